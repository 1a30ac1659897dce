/*
 * Runs the cell-open polling loop for the fragment. Each message 256 raises pendingCount and calls
 * checkRetrieve. The fourth one closes the dialog, resets the counter, drops queued 256 messages
 * and reports a failed open.
 */
package com.drasavia.courier.query;

import android.os.Handler;
import android.os.Message;

class RecordDetailPollHandler extends Handler {

	final QueryRecordDetailFragment fragment;

	RecordDetailPollHandler(QueryRecordDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 256:
			// check the cell state at most three times, then report failure
			fragment.pendingCount++;
			// For example, counts 1, 2 and 3 check again, and count 4 gives up.
			if (fragment.pendingCount > 3) {
				if (fragment.cellOpenDialog != null) {
					fragment.cellOpenDialog.cancel();
				}
				fragment.pendingCount = 0;
				// Removing queued 256 messages stops any check that is already scheduled from
				// starting a new round.
				fragment.handler.removeMessages(256);
				QueryRecordDetailFragment.dispatchOpenCellResult(fragment, false);
			} else {
				fragment.checkRetrieve();
			}
			break;
		default:
			break;
		}
	}
}
