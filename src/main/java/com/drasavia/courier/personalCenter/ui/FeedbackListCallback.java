/*
 * Handles the network response for one page of the feedback list. It parses the JSON into a
 * FeedBack, merges that page's list into FeedbackListFragment.feedbacks, and sets the
 * pull-to-refresh mode by whether all items are loaded. The fragment's currentPage decides whether
 * the loading animation shows at start and whether the list is replaced or appended, so callers
 * must set currentPage before sending the request. When no feedback exists, it opens
 * FeedbackSubmitFragment with the fragment's submitListener attached.
 */
package com.drasavia.courier.personalCenter.ui;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.personalCenter.entity.FeedBack;

class FeedbackListCallback extends INetResponseCallback {
    final FeedbackListFragment fragment;

    FeedbackListCallback(FeedbackListFragment feedbackListFragment) {
        this.fragment = feedbackListFragment;
    }

    @Override
    public Object parse(String content) {
        return parseFeedBack(content);
    }

    @Override
    public void onSuccess(Object result) {
        applyFeedBackList((FeedBack) result);
    }

    @Override
    public void onStart() {
        // Only the first page shows the full loading animation; later pages show none from here.
        if (fragment.currentPage == 1) {
            fragment.loadingAnim.showLoading();
        }
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (fragment.getPullToRefreshListView() != null) {
            fragment.getPullToRefreshListView().onRefreshComplete();
        }
    }

    public void applyFeedBackList(FeedBack feedBacks) {
        if (feedBacks != null) {
            // Page 1 replaces the held items and later pages append to them, so a refresh does not
            // duplicate earlier entries.
            if (fragment.currentPage == 1) {
                fragment.feedbacks.clear();
            }
            fragment.feedbacks.addAll(feedBacks.list);

            fragment.totalCount = feedBacks.count;
            fragment.updateData(fragment.feedbacks);

            // With a count of 23 and 23 items held, pull-up is turned off (PULL_FROM_START only);
            // with 15 held, BOTH keeps pull-up available for the next page.
            if (fragment.feedbacks.size() >= fragment.totalCount) {
                fragment.getPullToRefreshListView().onRefreshComplete();
                fragment.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                fragment.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
            }

            if (fragment.feedbacks.size() > 0) {// 判断feedbackList是否为空
                fragment.loadingAnim.hideLoading();
            } else {
                // The size put in the bundle is always 0, because this branch runs only when the
                // list is empty.
                FeedbackSubmitFragment submitFragment = new FeedbackSubmitFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("size", fragment.feedbacks.size());
                submitFragment.setArguments(bundle);
                submitFragment.setFeedbackSubmitListener(fragment.submitListener);
                fragment.showFragment(submitFragment, true);
                fragment.loadingAnim.showWarning("暂无意见反馈");
            }
        }
    }

    public FeedBack parseFeedBack(String content) {
        return getGson().fromJson(content, FeedBack.class);
    }

    @Override
    public void onServerError(ServerResponseException serverError) {
        super.onServerError(serverError);
        fragment.loadingAnim.showWarning(serverError.getErrorMsg());
    }

    @Override
    public void onNetError(NetResponseException e) {
        super.onNetError(e);
        fragment.loadingAnim.showNetworkError(e.getMsg());
    }
}
