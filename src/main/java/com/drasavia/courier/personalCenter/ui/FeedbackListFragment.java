/*
 * Pages through the user's feedback items and opens either a thread or a new-feedback form.
 * requestFeedbackList sends currentPage and pageSize (15) to the list endpoint with a
 * FeedbackListCallback. Pulling down resets to page 1. Pulling up moves to the next page only
 * while fewer than totalCount items are held. feedbacks and totalCount are package-visible and are
 * not filled in this class.
 */
package com.drasavia.courier.personalCenter.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.adapter.SimpleListAdapter;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastListFragment;
import com.drasavia.courier.basicModule.util.LoadingAnimUtil;
import com.drasavia.courier.basicModule.view.HeaderView;
import com.drasavia.courier.personalCenter.entity.FeedBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackListFragment extends FastListFragment<FeedBack.FeedBackInfo> implements View.OnClickListener {

    List<FeedBack.FeedBackInfo> feedbacks = new ArrayList<FeedBack.FeedBackInfo>();

    LoadingAnimUtil loadingAnim = null;

    // 当前页
    int currentPage = 1;

    // 页面大小
    private int pageSize = 15;

    int totalCount;

    /**
     * Handed to each new FeedbackSubmitFragment so a submission can report back to this list.
     */
    FeedbackSubmitFragment.FeedbackSubmitListener submitListener = new FeedbackListSubmitListener(this);

    @Override
    public int getLayoutResourceOnItem(int position) {
        return R.layout.item_feedback;
    }

    @Override
    public void initData() {
        if (loadingAnim == null) {
            // Created only once, so later initData calls reuse the same loading view and reload
            // listener.
            loadingAnim = new LoadingAnimUtil(mContext, rootView, new FeedbackListReloadListener(this));
        }
    }

    @Override
    public void initView() {
        super.initView();
        // super.initView() runs first so the base list setup exists before the first page is
        // requested.
        requestFeedbackList();
    }

    @Override
    public void doService() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is reset on every resume because the thread screen hides the right panel.
        HeaderView header = getHeader();
        header.getRightPanel().setVisibility(View.VISIBLE);
        header.setTitle("意见反馈");
        header.setRightImg(R.drawable.icon_add);
        header.setOnRightClickListener(this);
        header.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });
    }

    final void requestFeedbackList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", currentPage + "");
        map.put("psize", pageSize + "");
        HttpHelper.getInstance().request(mContext, 100, "http://uc.courier-app.example/capp/feedback/list", map, new FeedbackListCallback(this));
    }

    @Override
    public void setView(SimpleListAdapter<FeedBack.FeedBackInfo>.ViewHolder holder) {
        FeedBack.FeedBackInfo item = holder.item;
        TextView contentView = holder.findTextView(R.id.tv_content);
        TextView timeView = holder.findTextView(R.id.tv_time);
        TextView replyContentView = holder.findTextView(R.id.tv_reply_content);
        ImageView replyIcon = holder.findImageView(R.id.iv_reply);
        // Shows the reply time when one exists, otherwise the creation time.
        if (!TextUtils.isEmpty(item.reply_time)) {
            timeView.setText(item.reply_time);
        } else {
            timeView.setText(item.create_time);
        }

        if (!TextUtils.isEmpty(item.reply_content)) {
            // Prefers the reply text over the original text and cuts it to 10 characters plus
            // "...". A 14-character reply shows its first 10 characters and "...", while 10 or
            // fewer show whole. When both texts are empty the view is left unchanged.
            replyContentView.setText(item.reply_content.length() <= 10 ? item.reply_content : item.reply_content.subSequence(0, 10) + "...");
        } else if (!TextUtils.isEmpty(item.content)) {
            replyContentView.setText(item.content.length() <= 10 ? item.content : item.content.subSequence(0, 10) + "...");
        }
        // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
        replyIcon.setVisibility(item.status == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears status to 0 and pushes the list to the adapter before opening the thread, so the
        // reply marker disappears for this item.
        FeedBack.FeedBackInfo item = feedbacks.get(position);
        item.status = 0;
        updateData(feedbacks);
        FeedbackCommunicateFragment fg = new FeedbackCommunicateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("feedback", item);
        fg.setArguments(bundle);
        showFragment(fg, true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        currentPage = 1;
        requestFeedbackList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // With totalCount 40 and 30 items held, page 3 is requested. With 40 held, the refresh is
        // completed at once, because no request would end the spinner.
        if (feedbacks.size() < totalCount) {
            currentPage++;
            requestFeedbackList();
        } else {
            getPullToRefreshListView().onRefreshComplete();
        }
    }

    @Override
    public void onClick(View view) {
        FeedbackSubmitFragment subMitFg = new FeedbackSubmitFragment();
        Bundle bundle = new Bundle();
        // Passes the current item count, so the form finishes the whole activity on back when the
        // list is empty.
        bundle.putInt("size", feedbacks.size());
        subMitFg.setArguments(bundle);
        subMitFg.setFeedbackSubmitListener(submitListener);
        showFragment(subMitFg, true);
    }

}
