/*
 * Shows the conversation thread for one feedback item and lets the user post replies. initData
 * reads the serialized FeedBackInfo under "feedback" and requests its detail by id. If no item was
 * passed, it closes the fragment instead. The send button validates the text and posts it with the
 * item's id. refreshAdapter and appendReply are not called in this class; they are package-visible
 * for other classes in this package.
 */
package com.drasavia.courier.personalCenter.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.basicModule.view.HeaderView;
import com.drasavia.courier.common.util.KeyboardUtil;
import com.drasavia.courier.personalCenter.adapter.FeedBackAdapter;
import com.drasavia.courier.personalCenter.entity.FeedBack;
import com.drasavia.mobile.common.utils.Messager;
import com.drasavia.mobile.common.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈沟通
 */
public class FeedbackCommunicateFragment extends FastHeaderFragment implements View.OnClickListener {

    private EditText inputView;
    private ListView listView;
    private FeedBack.FeedBackInfo feedback;
    private FeedBackAdapter adapter;
    /**
     * Not assigned in this class. Both refreshAdapter and appendReply need it non-null before they
     * run.
     */
    List<FeedBack.FeedBackInfo> replies;

    @Override
    public void initData() {
        Bundle mBundle = getArguments();
        feedback = (FeedBack.FeedBackInfo) mBundle.getSerializable("feedback");
        if (feedback != null) {
            // Appending an empty string turns a null id into the text "null" rather than throwing.
            loadDetail(feedback.id + "");
        } else {
            // data not found, ui invalid.
            closeFragment();
        }
    }

    @Override
    public void initView() {
        HeaderView header = getHeader();
        // FeedbackListFragment makes the right panel visible in its onResume, and this screen
        // hides it.
        header.getRightPanel().setVisibility(View.GONE);
        header.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTopFragment();
            }
        });
        findViewById(R.id.bt_send).setOnClickListener(this);

        inputView = (EditText) findViewById(R.id.ev_suggestionContext);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void doService() {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_personal_feedback_suggestionresult;
    }

    private void loadDetail(String feedbackId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("feedback_id", feedbackId);
        HttpHelper.getInstance().request(mContext, 100, "http://uc.courier-app.example/capp/feedback/detail", params, new FeedbackReplyCallback(this, this.getActivity()));
    }

    /**
     * Builds a new adapter over replies on every call, then scrolls to the last row so the newest
     * message shows. getCount() - 1 is that row's index, for example 4 for five messages.
     */
    final void refreshAdapter() {
        adapter = new FeedBackAdapter(replies, getActivity());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onClick(View view) {
        // 发送留言
        String content = inputView.getText().toString().trim();
        // Checks run in order: empty text first, then emoji; only text that passes both is sent.
        if (TextUtils.isEmpty(content)) {
            Messager.showToast(mContext, "意见反馈不能为空", Toast.LENGTH_SHORT);
        } else if (StringUtil.containsEmoji(content)) {
            Messager.showToast(mContext, "意见反馈不能包含表情", Toast.LENGTH_SHORT);
        } else {
            submitReply(content);
        }
    }

    private void submitReply(String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("feedback_id", feedback.id);
        HttpHelper.getInstance().request(mContext, 100, "http://uc.courier-app.example/capp/feedback/reply/submit", params, new FeedbackReplySubmitCallback(this, this.getActivity()));
    }

    /**
     * Needs adapter from an earlier refreshAdapter call. It clears and hides the input, then sets
     * is_inner to 0 so getAlias labels the reply as the user's own. It appends the reply and
     * scrolls to the new last row.
     */
    void appendReply(FeedBack.FeedBackInfo reply) {
        inputView.setText("");
        KeyboardUtil.hideKeyboard(mContext, inputView);
        reply.is_inner = 0;
        replies.add(reply);
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

}
