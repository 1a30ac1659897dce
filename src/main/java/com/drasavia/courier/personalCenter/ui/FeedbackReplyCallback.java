/*
 * Parses a feedback thread response and rebuilds FeedbackCommunicateFragment.replies, with the
 * original feedback first and then every reply in order, before refreshing the adapter.
 */
package com.drasavia.courier.personalCenter.ui;

import android.content.Context;

import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.personalCenter.entity.FeedbackReplyDetailsBean;

import java.util.ArrayList;

class FeedbackReplyCallback extends LoadingResponseCallback {
    final FeedbackCommunicateFragment fragment;

    FeedbackReplyCallback(FeedbackCommunicateFragment feedbackCommunicateFragment, Context context) {
        super(context);
        this.fragment = feedbackCommunicateFragment;
    }

    @Override
    public Object parse(String content) {
        return parseReplyDetails(content);
    }

    @Override
    public void onSuccess(Object result) {
        applyReplyDetails((FeedbackReplyDetailsBean) result);
    }

    public void applyReplyDetails(FeedbackReplyDetailsBean feedbackReplyDetailsBean) {

        // A new list is assigned instead of clearing the old one, so each response fully replaces
        // the previous thread. The feedback goes at index 0 and reply_list follows, so a thread
        // with 3 replies yields 4 entries.
        fragment.replies = new ArrayList<>();
        fragment.replies.add(feedbackReplyDetailsBean.feedback);
        fragment.replies.addAll(feedbackReplyDetailsBean.reply_list);

        fragment.refreshAdapter();
    }

    public FeedbackReplyDetailsBean parseReplyDetails(String content) {
        return getGson().fromJson(content, FeedbackReplyDetailsBean.class);
    }
}
