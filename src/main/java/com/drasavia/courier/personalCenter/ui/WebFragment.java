/*
 * Shows the HTML string from the content argument as styled text in a TextView, with the title
 * argument in the header. Both values are read from the arguments Bundle in initData, so the
 * Bundle must be set before then. No page is loaded from a URL.
 */
package com.drasavia.courier.personalCenter.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;

public class WebFragment extends FastHeaderFragment {
    private String content;
    private String title;
    private TextView contentView;
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        content = bundle.getString("content");
        title = bundle.getString("title");
        getHeader().setTitle(title);
    }

    @Override
    public void initView() {
        contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setText(Html.fromHtml(content));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_common_webtext;
    }

    @Override
    public void doService() {

    }
}
