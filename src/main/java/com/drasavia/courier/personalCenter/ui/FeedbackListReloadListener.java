/*
 * Retry action for the feedback list's loading view: it resets the fragment to page 1 so the
 * reload replaces the list, then requests the list again.
 */
package com.drasavia.courier.personalCenter.ui;

import com.drasavia.courier.basicModule.util.LoadingAnimUtil;

class FeedbackListReloadListener implements LoadingAnimUtil.RetryListener {
    final FeedbackListFragment fragment;

    FeedbackListReloadListener(FeedbackListFragment feedbackListFragment) {
        this.fragment = feedbackListFragment;
    }

    @Override
    public void onRetry() {
        fragment.currentPage = 1;
        fragment.requestFeedbackList();
    }
}
