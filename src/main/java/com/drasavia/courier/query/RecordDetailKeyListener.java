/*
 * Handles keys on a dialog of the detail screen. On Back it cancels and clears whichever retrieve
 * callbacks exist, then cancels the dialog and consumes the key.
 */
package com.drasavia.courier.query;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RecordDetailKeyListener implements DialogInterface.OnKeyListener {

	final QueryRecordDetailFragment fragment;

	RecordDetailKeyListener(QueryRecordDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN is acted on, so the matching Back release and every other key return
		// false and pass on.
		if (null != event && event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (fragment.retrieveApplyCallback != null) {
					fragment.retrieveApplyCallback.cancel();
					fragment.retrieveApplyCallback = null;
				}
				if (fragment.retrieveCheckCallback != null) {
					fragment.retrieveCheckCallback.cancel();
					fragment.retrieveCheckCallback = null;
				}
				dialog.cancel();
				return true;
			default:
				return false;
			}
		}
		return false;
	}
}
