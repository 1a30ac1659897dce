/*
 * Finishes a successful feedback submission. It parses the server's FeedBackInfo, clears the
 * chosen photos and the shared image cache, closes the submit fragment, and then passes the new
 * item to the registered listener if one is set.
 */
package com.drasavia.courier.personalCenter.ui;

import android.content.Context;

import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.personalCenter.entity.FeedBack;
import com.drasavia.courier.personalCenter.image.ImageCacheHelper;

class FeedbackSubmitCallback extends LoadingResponseCallback {
	
	final FeedbackSubmitFragment fragment;
	
	FeedbackSubmitCallback(FeedbackSubmitFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public Object parse(String response) {
		return parseFeedBackInfo(response);
	}

	@Override
	public void onSuccess(Object result) {
		onSubmitSuccess((FeedBack.FeedBackInfo)result);
	}
	
	public void onSubmitSuccess(FeedBack.FeedBackInfo feedBackInfo) {
		// The cache and the file list are cleared before closing so that selected images do not
		// carry over to the next submission.
		ImageCacheHelper.clearAll();
		fragment.files.clear();
		fragment.photoAlbumAdapter.notifyDataSetChanged();
		fragment.closeTopFragment();
		if (fragment.mFeedbackSubmitListener != null)
			fragment.mFeedbackSubmitListener.onFeedbackSubmitted(feedBackInfo);
	}

	public FeedBack.FeedBackInfo parseFeedBackInfo(String response) {
		return getGson().fromJson(response, FeedBack.FeedBackInfo.class);
	}
}
