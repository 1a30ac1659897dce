/*
 * Hosts the message center and shows either the message list or a single notice's web page,
 * depending on whether it was opened from a push. isPush and noticeId are read from the launch
 * intent in initData and again in onNewIntent. They decide the default fragment, the header's left
 * button and back handling. For a push, back and the left button finish the activity instead of
 * popping fragments. Resuming the screen clears the msg_center_notice preference flag.
 */
package com.drasavia.courier.personalCenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.drasavia.courier.basicModule.template.BackHeaderActivity;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.common.util.UserUtils;
import com.drasavia.mobile.common.utils.PreferenceHelper;

public class MessageCenterActivity extends BackHeaderActivity {
    boolean isPush = false;//是否是推送来的点击消息
    private MessageCenterFragment messageFragment;
    /**
     * 0 when the intent has no notice_id extra.
     */
    private int noticeId;
    @Override
    public void initData() {
        isPush = getIntent().getBooleanExtra("isPush",false);
        noticeId = getIntent().getIntExtra("notice_id",0);
        Log.e("MessageCenterActivity" ,noticeId +"");
    }

    @Override
    public void initView() {
        super.initView();
        getHeader().setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPush)
                    finish();//推送来的点击消息左上角按钮相当于点击返回
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceHelper.putBoolean(this,"msg_center_notice",false);
        //进入消息中心后清除消息提醒标记
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        isPush = intent.getBooleanExtra("isPush",false);
        noticeId = intent.getIntExtra("notice_id",0);
        // A repeat intent rebuilds the shown fragment from the new extras, so a second push while
        // the activity is alive shows that notice in place.
        if(isPush){
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://api.courier.example/web/notice/detail?uid=" + UserUtils.getUserId() + "&notice_id=" + noticeId);
            bundle.putString("title","消息详情");
            WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(bundle);
            showFragment(fragment,false);
        }else{
            messageFragment = new MessageCenterFragment();
            showFragment(messageFragment,false);
        }
    }

    @Override
    public Fragment getDefaultFragment() {
        FastHeaderFragment fragment = null;
        // Builds the same page as onNewIntent's push branch, with the current user id and the
        // notice id appended as query parameters.
        if(isPush){
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://api.courier.example/web/notice/detail?uid=" + UserUtils.getUserId() + "&notice_id=" + noticeId);
            bundle.putString("title",  "消息详情");
            WebViewFragment
                    webFragment = new WebViewFragment();
            webFragment.setArguments(bundle);
            fragment = webFragment;
        }else{
            messageFragment = new MessageCenterFragment();
            fragment = messageFragment;
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // A push launch has no list underneath it, so back closes the activity.
        if(isPush){
            finish();
        }else{
            super.onBackPressed();
        }
    }
}
