/*
 * Shows an about page whose title and body arrive as HTML strings in the fragment arguments under
 * "title" and "content". initData copies them into fields, and initView renders both through
 * Html.fromHtml into two text views. So initView relies on initData having run first. onResume
 * resets the header title each time the fragment comes back to the foreground.
 */
package com.drasavia.courier.personalCenter.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;

/**
 * 个人中心-关于
 */
public class AboutUsFragment extends FastHeaderFragment {

    private String content;
    private String title;
    private TextView contentView;
    private TextView titleView;

    @Override
    public void initData() {
        // getArguments() returns null when no bundle was set, so whoever opens this fragment must
        // supply one with both keys.
        Bundle bundle = getArguments();
        content = bundle.getString("content");
        title = bundle.getString("title");
    }

    @Override
    public void initView() {
        contentView = (TextView) findViewById(R.id.tv_content);
        titleView = (TextView) findViewById(R.id.tv_title);
        // Html.fromHtml turns tags in the strings into styled text instead of showing them
        // literally.
        titleView.setText(Html.fromHtml(title));
        contentView.setText(Html.fromHtml(content));
    }

    @Override
    public void doService() {
    }

    @Override
    public void onResume() {
        super.onResume();
        getHeader().setTitle("关于");
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_personal_aboutus;
    }

}
