/*
 * Builds the courier home screen. initView binds the count texts, the message icon and the
 * clickable tiles, and each tile starts an activity by intent action. doService requests the home
 * info; HomeInfoCallback writes the counts and stores the reply in countResponse, and openPage
 * passes its abnormal_count to every page it opens. onResume sets justResumed, which blocks the
 * delivery button until the callback's onFinish clears it while the fragment is resumed. It also
 * refreshes the message icon from the "msg_center_notice" preference.
 */
package com.drasavia.courier.home;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.home.entity.UntakePackageCountResponse;
import com.drasavia.mobile.common.utils.PreferenceHelper;

/**
 * 首页
 *
 */
public class HomeFragment extends FastHeaderFragment {
    private LinearLayout delayPackageLayout, untakePackageLayout;
    TextView overtimeCountText, noDelayCountText;
    ImageView deliveryButton, msgIcon;
    UntakePackageCountResponse countResponse;
    /**
     * Set true on every resume and cleared by HomeInfoCallback.onFinish. While it is true,
     * deliveryClick does nothing.
     */
    boolean justResumed = false;

    @Override
    public void initView() {
        delayPackageLayout = (LinearLayout) findViewById(R.id.ll_delayPackage);
        delayPackageLayout.setClickable(true);
        delayPackageLayout.setOnClickListener(delayPackageClick);

        untakePackageLayout = (LinearLayout) findViewById(R.id.ll_untakePackage);
        untakePackageLayout.setClickable(true);
        untakePackageLayout.setOnClickListener(untakePackageClick);

        deliveryButton = (ImageView) findViewById(R.id.iv_delivery);
        deliveryButton.setClickable(true);
        deliveryButton.setOnClickListener(deliveryClick);

        ImageView queryIcon = (ImageView) findViewById(R.id.iv_query);
        queryIcon.setClickable(true);
        queryIcon.setOnClickListener(queryClick);

        ImageView recordIcon = (ImageView) findViewById(R.id.iv_deliveryRecord);
        recordIcon.setClickable(true);
        recordIcon.setOnClickListener(deliveryRecordClick);

        ImageView cabinetIcon = (ImageView) findViewById(R.id.iv_cabinetNearby);
        cabinetIcon.setClickable(true);
        cabinetIcon.setOnClickListener(cabinetNearbyClick);

        ImageView rechargeIcon = (ImageView) findViewById(R.id.iv_recharge);
        rechargeIcon.setClickable(true);
        rechargeIcon.setOnClickListener(rechargeClick);

        ImageView personIcon = (ImageView) findViewById(R.id.iv_personalCenter);
        personIcon.setClickable(true);
        personIcon.setOnClickListener(personalCenterClick);

        overtimeCountText = (TextView)findViewById(R.id.tv_overtimePackageCount);
        noDelayCountText = (TextView) findViewById(R.id.tv_noDelayPackageCount);

        msgIcon = (ImageView)findViewById(R.id.iv_msgIcon);
        msgIcon.setClickable(true);
        msgIcon.setOnClickListener(msgCenterClick);
    }

    @Override
    public void onResume() {
        super.onResume();

        this.justResumed = true;
        // The icon follows the value stored under msg_center_notice. msgCenterClick writes false
        // there, so the plain icon stays after returning from the message center.
        if(!PreferenceHelper.getBoolean(mContext, "msg_center_notice")) {
            msgIcon.setImageResource(R.drawable.home_no_msg_icon);
        }
        else {
            msgIcon.setImageResource(R.drawable.home_has_msg_icon);
        }

        // The delivery button is reset to the normal selector on every resume. HomeInfoCallback
        // may later switch it to the msg selector or to the unselected image once the counts
        // arrive.
        deliveryButton.setImageResource(R.drawable.home_delivery_button_selector);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.home_fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void doService() {
        HttpHelper helper = HttpHelper.getInstance();
        String url = "http://courier-api.example/capp/index/info";
        // The reply goes to HomeInfoCallback with no loading message, error messages shown, and
        // the non-floating loading style.
        helper.request(mContext, null, url, null, new HomeInfoCallback(this, mContext, null, true, false));
    }

    private OnClickListener delayPackageClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both count tiles open the delivery record screen through the same action and differ
            // only in KEY_RECORD_TYPE: 256 here, 257 for untaken packages.
            Intent intent = new Intent("com.drasavia.courier.deliveryRecord");
            intent.putExtra("KEY_RECORD_TYPE", 256);
            startActivity(intent);
        }
    };

    private OnClickListener untakePackageClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent("com.drasavia.courier.deliveryRecord");
            intent.putExtra("KEY_RECORD_TYPE", 257);
            // Only the untaken tile sets DeliveryRecordActivity's static filterType, to 2, before
            // starting. The delayed tile leaves whatever value is already there.
            DeliveryRecordActivity.filterType = 2;
            startActivity(intent);
        }
    };


    public OnClickListener deliveryClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // ignored until the home info request started after resume has finished
            if(!justResumed) {
                openPage("com.drasavia.courier.delivery");
            }
        }
    };

    public OnClickListener queryClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            openPage("com.drasavia.courier.queryDeliveryRecord");
        }
    };

    public OnClickListener deliveryRecordClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            openPage("com.drasavia.courier.deliveryRecord");
        }
    };

    public OnClickListener cabinetNearbyClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            openPage("com.drasavia.courier.cabinetNearby");
        }
    };

    public OnClickListener rechargeClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            openPage("com.drasavia.courier.recharge");
        }
    };

    public OnClickListener personalCenterClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            openPage("com.drasavia.courier.personalCenter");
        }
    };

    /**
     * Every tile except the two count tiles opens its page here. The action string names the
     * target, and the page is started for a result with request code 256.
     */
    final void openPage(String path) {
        Intent intent = new Intent(path);
        // Before the home info reply arrives, countResponse is null and 0 is sent. For example,
        // after a reply with abnormal_count 3, the extra is 3.
        intent.putExtra("unusual_package_count", countResponse == null ? 0L : countResponse.abnormal_count);
        startActivityForResult(intent, 256);
    }

    public OnClickListener msgCenterClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is cleared before opening so that onResume, which reads the same
            // preference, keeps the plain icon.
            PreferenceHelper.putBoolean(mContext, "msg_center_notice", false);
            msgIcon.setImageResource(R.drawable.home_no_msg_icon);

            openPage("com.drasavia.courier.messageCenter");
        }
    };
}
