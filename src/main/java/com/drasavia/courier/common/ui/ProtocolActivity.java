/*
 * Shows the usage agreement. initData reads the protocol.txt asset into protocolContent, and
 * initView puts that text in a scrolling TextView under a header whose left button finishes the
 * activity.
 */
package com.drasavia.courier.common.ui;

import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.BaseActivity;
import com.drasavia.courier.basicModule.view.HeaderView;
import com.drasavia.mobile.common.utils.StringUtil;

import java.io.IOException;

/**
 * 协议页面
 */
public class ProtocolActivity extends BaseActivity {
    private HeaderView header;
    private TextView protocolText;

    /**
     * Starts empty so a failed asset read leaves a blank page rather than null text.
     */
    private String protocolContent = "";
    @Override
    public int getLayoutResource() {
        return R.layout.activity_common_protocol;
    }

    @Override
    public void initData() {

        // initView displays protocolContent, so the text shows only if this read has already run;
        // an IOException is printed and the page stays empty.
        try {
            protocolContent = StringUtil.streamToString(getAssets().open("protocol.txt"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // header
        header = (HeaderView) findViewById(R.id.hv_header);
        header.setTitle("使用协议");
        header.setLeftImg(R.drawable.back);
        header.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolActivity.this.finish();
            }
        });

        protocolText = (TextView) findViewById(R.id.tv_protocol);
        // Lets the TextView scroll long agreement text itself.
        protocolText.setMovementMethod(ScrollingMovementMethod.getInstance());
        protocolText.setText(protocolContent);
    }

    @Override
    public Integer getContainerId() {
        // Returns no container and no default fragment, so the content comes from the layout
        // alone.
        return null;
    }

    @Override
    public Fragment getDefaultFragment() {
        return null;
    }
}
