/*
 * Redraws the feedback fragment's photo album list when a message with what 0 arrives; other
 * message codes are ignored.
 */
package com.drasavia.courier.personalCenter.ui;

import android.os.Handler;
import android.os.Message;

class FeedbackSubmitHandler extends Handler {
	
	final FeedbackSubmitFragment fragment;
	
	FeedbackSubmitHandler(FeedbackSubmitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.photoAlbumAdapter.notifyDataSetChanged();
			break;
		}
	}
}
