/*
 * Personal center screen: it shows the courier's phone number and balance and routes row taps to
 * password reset, information completion, feedback, contact and about web pages, upgrade checks
 * and logout. initData registers a feedback broadcast receiver, creates the upgrade helper and
 * reads the stored courier status. initView binds views and click listeners, and doService
 * requests the account, whose callback writes back into the package-visible fields. courierStatus
 * is shared state, set from stored user info and again by that callback, and it decides both the
 * complete-information row's visibility and what tapping it does. A stored feedback_notice flag
 * drives the help-center dot.
 */
package com.drasavia.courier.personalCenter;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.common.ui.LoginActivity;
import com.drasavia.courier.common.ui.PerfectInformationActivity;
import com.drasavia.courier.common.util.UpGradeHelper;
import com.drasavia.courier.common.util.UserUtils;
import com.drasavia.courier.personalCenter.ui.ModifyPSWFragment;
import com.drasavia.courier.personalCenter.ui.WebViewFragment;
import com.drasavia.mobile.common.utils.ClientUtil;
import com.drasavia.mobile.common.utils.PreferenceHelper;

/**
 * 个人中心
 *
 */

public class PersonalCenterFragment extends FastHeaderFragment implements View.OnClickListener {
    /**
     * 电话号码
     */
    TextView phoneNumberText;
    /**
     * 余额
     */
    TextView balanceText;
    /**
     * 重置密码总布局
     */
    private LinearLayout resetPswLayout;
    /**
     * 完善信息总布局
     */
    LinearLayout perfectInfoLayout;
    /**
     * 意见反馈总布局
     */
    private LinearLayout feedbackLayout;
    /**
     * 联系我们总布局
     */
    private LinearLayout contactLayout;
    /**
     * 检查更新总布局
     */
    private LinearLayout updateLayout;
    /**
     * 关于总布局
     */
    private LinearLayout aboutLayout;
    /**
     * 退出账号按钮
     */
    private Button logoutButton;
    /**
     * 分割线
     */
    View dividerView;
    /**
     * app版本更新助手
     */
    private UpGradeHelper upGradeHelper;
    /**
     * 快递员身份
     */
    int courierStatus;
    /**
     * 帮助中心提示点
     **/
    private ImageView helpCenterDot;
    /**
     * Created with the fragment, registered in initData and unregistered in onDestroy.
     */
    private FeedbackReceiver feedbackReceiver = new FeedbackReceiver();

    @Override
    public void initData() {
        if (feedbackReceiver != null && mContext != null) {
            mContext.registerReceiver(feedbackReceiver, new IntentFilter("feedback_new_msg"));
        }
        upGradeHelper = new UpGradeHelper(mContext, true);
        //拿到快递员的身份信息
        courierStatus = UserUtils.getUserInfo().courier.status;
    }

    @Override
    public void initView() {
        phoneNumberText = (TextView) findViewById(R.id.tv_phoneNumber);
        balanceText = (TextView) findViewById(R.id.tv_account);
        resetPswLayout = (LinearLayout) findViewById(R.id.ll_resetPSW);
        perfectInfoLayout = (LinearLayout) findViewById(R.id.ll_perfectInfo);
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
        contactLayout = (LinearLayout) findViewById(R.id.ll_contact);
        updateLayout = (LinearLayout) findViewById(R.id.ll_updata);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
        helpCenterDot = (ImageView) findViewById(R.id.iv_helpCenterDot);
        dividerView = findViewById(R.id.line);
        logoutButton = (Button) findViewById(R.id.btn_loginOut);
        resetPswLayout.setOnClickListener(this);
        perfectInfoLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        // There is no else branch: for other statuses the row and divider keep the layout's own
        // visibility until the account callback sets them.
        if (courierStatus == LoginActivity.STATUS_INCOMPLETE || courierStatus == LoginActivity.STATUS_REVIEWING_AGAIN || courierStatus == LoginActivity.STATUS_REVIEWING) {
            perfectInfoLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getHeader().setTitle("个人中心");
        // Rereading on resume picks up the flag cleared by FeedbackActivity while this screen was
        // hidden.
        updateFeedbackDot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws if the receiver was never registered, as when mContext was
        // null in initData; the catch keeps onDestroy from failing.
        try {
            if (feedbackReceiver != null && mContext != null) {
                mContext.unregisterReceiver(feedbackReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_personal_center;
    }

    /**
     * The result goes to AccountInfoCallback, which fills the phone and balance views bound in
     * initView and may change courierStatus.
     */
    @Override
    public void doService() {
        //快递请求账号信息
        HttpHelper.getInstance().request(mContext, 100, "https://acc.courier-app.example/capp/account/getbyuid"
                , null, new AccountInfoCallback(this, mContext));


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //重置密码
            case R.id.ll_resetPSW:
                showFragment(new ModifyPSWFragment(), true);
                break;
            case R.id.ll_perfectInfo:
                // Only the reviewing and incomplete statuses act on a tap; for any other status
                // the tap does nothing.
                if (courierStatus == LoginActivity.STATUS_REVIEWING) {
                    //审核中
                    DialogUtil.showAlertDialog(mContext, "", "正在审核中,请耐心等待", null).show();
                } else if (courierStatus == LoginActivity.STATUS_INCOMPLETE) {
                    startActivity(new Intent(mContext, PerfectInformationActivity.class));
                }

                break;
            //意见反馈
            case R.id.ll_feedback:
                // The flag is cleared here as well as in FeedbackActivity.onResume, so the dot is
                // already off when this screen comes back.
                PreferenceHelper.putBoolean(mContext, "feedback_notice", false);
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.ll_contact:
                Bundle contactData = new Bundle();
                // The user id is appended to the query string as returned, and WebViewFragment
                // receives the page through the url and title arguments.
                String contactUrl = "https://web.courier-app.example/capp/user/contact?uid=" + UserUtils.getUserId();
                contactData.putString("url", contactUrl);
                contactData.putString("title", "联系我们");
                WebViewFragment contactWebFragment = new WebViewFragment();
                contactWebFragment.setArguments(contactData);
                showFragment(contactWebFragment, true);
                break;
            case R.id.ll_updata:
                // Both listeners are replaced on every tap, each new pair bound to this fragment,
                // before the check starts.
                upGradeHelper.setStatusListener(new LatestVersionListener(this));
                upGradeHelper.setButtonListener(new UpgradeButtonListener(this));
                upGradeHelper.checkUpgrade();
                break;
            case R.id.ll_about:
                Bundle data = new Bundle();
                String url = "https://web.courier-app.example/capp/user/about?uid=" + UserUtils.getUserId() + "&version=" + ClientUtil.getVersionName(mContext);
                data.putString("url", url);
                data.putString("title", "关于");
                WebViewFragment aboutFragment = new WebViewFragment();
                aboutFragment.setArguments(data);
                showFragment(aboutFragment, true);
                break;
            //退出登录
            case R.id.btn_loginOut:
                // Every notification is cancelled as soon as the button is tapped, before the user
                // answers the dialog, so they stay cleared even if logout is declined.
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                DialogUtil.showConfirmDialog(mContext, "", "确定退出登录吗？", new LogoutButtonListener(this), null).show();
                break;
            default:
                break;
        }
    }

    /**
     * 帮助中心小点更新
     */
    private void updateFeedbackDot() {
        // The dot follows the stored flag alone, not any data carried by a broadcast.
        boolean feedbackDot = PreferenceHelper.getBoolean(mContext, "feedback_notice");
        if (feedbackDot) {
            helpCenterDot.setVisibility(View.VISIBLE);
        } else {
            helpCenterDot.setVisibility(View.GONE);
        }
    }

    /**
     * Reacts to the feedback_new_msg broadcast by rereading the stored flag and ignores the
     * intent's contents, so the dot changes only if the flag has already been set.
     */
    private class FeedbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateFeedbackDot();
        }
    }
}
