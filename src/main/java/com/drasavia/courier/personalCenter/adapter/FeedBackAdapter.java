/*
 * Maps each message to one of two row layouts by its is_inner value and fills that row's alias,
 * content and time. The two view types keep recycled rows matched to their layout, which getView
 * relies on when it reuses convertView without checking.
 */
package com.drasavia.courier.personalCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.personalCenter.entity.FeedBack;

import java.util.List;

/**
 * A feedback's conversation: the courier's own messages (is_inner ALIAS_ME) on one side, the
 * service's (ALIAS_JLB) on the other. It shows the list it is given, so additions to that list
 * appear after notifyDataSetChanged.
 */
public class FeedBackAdapter extends BaseAdapter {

    private final List<FeedBack.FeedBackInfo> list;
    private final Context context;

    public FeedBackAdapter(List<FeedBack.FeedBackInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Android needs each type in 0 to getViewTypeCount() - 1; the two types returned are
        // ALIAS_JLB and ALIAS_ME.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any is_inner other than ALIAS_JLB, unknown values included, shows as the courier's own
        // message.
        return list.get(position).is_inner == FeedBack.ALIAS_JLB ? FeedBack.ALIAS_JLB : FeedBack.ALIAS_ME;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedBack.FeedBackInfo info = list.get(position);
        int layout = getItemViewType(position) == FeedBack.ALIAS_JLB ? R.layout.item_feedback_reply_jlb : R.layout.item_feedback_reply_me;
        // A recycled row is reused without a check; getItemViewType makes the list pass back only
        // rows of the same type.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.tv_alias)).setText(info.getAlias(context));
        ((TextView) view.findViewById(R.id.tv_content)).setText(info.content);
        ((TextView) view.findViewById(R.id.tv_time)).setText(info.create_time);
        return view;
    }
}
