/*
 * Puts a newly submitted feedback at the top of FeedbackListFragment's list and redraws it; a null
 * info changes nothing.
 */
package com.drasavia.courier.personalCenter.ui;

import com.drasavia.courier.personalCenter.entity.FeedBack;

class FeedbackListSubmitListener implements FeedbackSubmitFragment.FeedbackSubmitListener {
    final FeedbackListFragment fragment;

    FeedbackListSubmitListener(FeedbackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFeedbackSubmitted(FeedBack.FeedBackInfo info) {
        if (info != null) {//提交成功时，将刚刚提交的反馈添加到信息列表中显示
            // hideLoading runs first because the list may still be showing the empty-list warning.
            fragment.loadingAnim.hideLoading();
            fragment.feedbacks.add(0, info);
            fragment.updateData(fragment.feedbacks);
        }
    }
}
