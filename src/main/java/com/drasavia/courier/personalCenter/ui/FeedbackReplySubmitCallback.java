/*
 * Handles the server's answer to a submitted feedback reply. The body is parsed with the base
 * callback's Gson into a FeedBackInfo. A non-null result gets a success toast and is appended to
 * the fragment's conversation; a null result gets only a failure toast.
 */
package com.drasavia.courier.personalCenter.ui;

import android.content.Context;
import android.widget.Toast;

import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.personalCenter.entity.FeedBack;
import com.drasavia.mobile.common.utils.Messager;

class FeedbackReplySubmitCallback extends LoadingResponseCallback {
    final FeedbackCommunicateFragment fragment;

    FeedbackReplySubmitCallback(FeedbackCommunicateFragment feedbackCommunicateFragment, Context context) {
        super(context);
        this.fragment = feedbackCommunicateFragment;
    }

    @Override
    public Object parse(String content) {
        return parseFeedBackInfo(content);
    }

    @Override
    public void onSuccess(Object result) {
        handleSubmitResult((FeedBack.FeedBackInfo) result);
    }

    public void handleSubmitResult(FeedBack.FeedBackInfo reply) {
        if (reply != null) {
            Messager.showToast(fragment.getActivity(), "反馈提交成功！", Toast.LENGTH_SHORT);
            // The toast uses the fragment's activity as its context, and only a reply that parsed
            // is handed to the fragment to show.
            fragment.appendReply(reply);
        } else {
            Messager.showToast(fragment.getActivity(), "反馈提交失败！", Toast.LENGTH_SHORT);
        }
    }

    public FeedBack.FeedBackInfo parseFeedBackInfo(String content) {
        // Gson returns null for an empty body or a JSON null, and handleSubmitResult reports that
        // null as a failed submission.
        return getGson().fromJson(content, FeedBack.FeedBackInfo.class);
    }
}
