/*
 * Shows one delivery record and runs its actions: changing the receiver phone, resending the
 * pickup message, and taking the package back out of its cell. initData reads the record id, and
 * doService fetches the detail through RecordDetailCallback. bindRecordDetail then fills the views
 * and turns the action buttons on or off from the record's display bits. Each action listener
 * first runs checkVerifyStatus against the loaded recordDetail. Taking a package back calls
 * applyRetrieve, and open-cell results come back through dispatchOpenCellResult. The helper
 * listener classes use the package-private fields directly, so recordDetail, recordId, utilBar and
 * recordDetailLayout are shared state across this package.
 */
package com.drasavia.courier.query;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.basicModule.util.LoadingAnimUtil;
import com.drasavia.courier.basicModule.view.LoadingDialog;
import com.drasavia.courier.common.util.DateUtil;
import com.drasavia.courier.common.util.MoneyUtil;
import com.drasavia.courier.query.entity.DeliveryRecordDetail;
import com.drasavia.courier.query.view.ModifyPhoneNumberWindow;
import com.drasavia.mobile.common.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The sibling listener classes keep a reference to this fragment and read its package-private
 * fields and methods directly.
 */
public class QueryRecordDetailFragment extends FastHeaderFragment {
    @Override
    public void onResume() {
        super.onResume();
        this.getHeader().setTitle(R.string.query_package_detail);
    }

    /**
     * Set by initData from the "record_id" argument and non-null afterwards. It is sent as
     * order_id in the detail, check and resend requests, and TackBackConfirmListener passes it to
     * applyRetrieve.
     */
    String recordId;

    /**
     * Fails fast with a NullPointerException if the fragment was created without arguments or
     * without a "record_id" string, so later requests never send a null order_id.
     */
    @Override
    public void initData() {
        Bundle args = this.getArguments();
        if (args == null) {
            throw new NullPointerException("missing neccessary arguments");
        }
        recordId = args.getString("record_id");
        if (recordId == null) {
            throw new NullPointerException("missing neccessary order info entity");
        }
    }

    int pendingCount = 0;

    private TextView expressCompanyName;
    private TextView expressCode;
    private TextView receiverPhone;
    private TextView packageLocation;
    private TableRow cabinetCellCostRow;
    private TextView cabinetCellPrice;
    private TextView paymentMethod;
    private TextView packageStatus;
    private TextView deliveryTime;
    private TextView tackBackTime;
    private TextView expirationTime;
    private TextView timeoutPeriod;
    private TextView overtimeCost;

    private RelativeLayout modifyPhoneNumberLayout;
    private TextView modifyPhoneNumberText;
    private RelativeLayout resendPhoneMessageLayout;
    private TextView resendPhoneMessageText;
    private RelativeLayout tackBackPackageLayout;
    private TextView tackBackPackageText;
    private View cabinetCellPaymentLine;
    private View cabinetCellPaymentItemLine;
    private RelativeLayout receiverPhoneIcon;

    // Static entry point for classes outside the fragment.
    static void dispatchOpenCellResult(QueryRecordDetailFragment fragment, boolean succ) {
        fragment.showOpenCellResult(succ);
    }

    /**
     * The three operation rows start with no click listener, so nothing can be tapped until
     * updateOperationButtons runs after the detail has loaded.
     */
    @Override
    public void initView() {
        modifyPhoneNumberLayout = (RelativeLayout) this.findViewById(R.id.rl_modifyPhoneNumber);
        modifyPhoneNumberLayout.setClickable(true);
        modifyPhoneNumberLayout.setOnClickListener(null);
        modifyPhoneNumberText = (TextView) this.findViewById(R.id.tv_modifyPhoneNumber);
        resendPhoneMessageLayout = (RelativeLayout) this.findViewById(R.id.rl_resendPhoneMessage);
        resendPhoneMessageLayout.setClickable(true);
        resendPhoneMessageLayout.setOnClickListener(null);
        resendPhoneMessageText = (TextView) this.findViewById(R.id.tv_resendPhoneMessage);
        tackBackPackageLayout = (RelativeLayout) this.findViewById(R.id.rl_tackBackPackage);
        tackBackPackageLayout.setClickable(true);
        tackBackPackageLayout.setOnClickListener(null);
        tackBackPackageText = (TextView) this.findViewById(R.id.tv_tackBackPackage);


        expressCompanyName = (TextView) this.findViewById(R.id.tv_expressCompanyName);
        expressCode = (TextView) this.findViewById(R.id.tv_expressCode);
        receiverPhone = (TextView) this.findViewById(R.id.tv_receiverPhone);
        packageLocation = (TextView) this.findViewById(R.id.tv_packageLocation);
        cabinetCellCostRow = (TableRow) this.findViewById(R.id.tr_cabinetCellCost);
        cabinetCellPrice = (TextView) this.findViewById(R.id.tv_cabinetCellPrice);
        this.cabinetCellPaymentLine = this.findViewById(R.id.view_cabinetCellPaymentLine);
        this.cabinetCellPaymentItemLine = this.findViewById(R.id.view_cabinetCellPaymentItemLine);
        paymentMethod = (TextView) this.findViewById(R.id.tv_methodOfPayment);
        packageStatus = (TextView) this.findViewById(R.id.tv_packageStatus);
        deliveryTime = (TextView) this.findViewById(R.id.tv_deliveryTime);
        tackBackTime = (TextView) this.findViewById(R.id.tv_packageTackBackTime);
        expirationTime = (TextView) this.findViewById(R.id.tv_expirationTime);
        timeoutPeriod = (TextView) this.findViewById(R.id.tv_timeoutPeriod);
        overtimeCost = (TextView) this.findViewById(R.id.tv_overtimeCost);
        recordDetailLayout = (RelativeLayout) this.findViewById(R.id.rl_recordDetail);
        utilBar = (LinearLayout) this.findViewById(R.id.ll_utilBar);

        // The loading helper wraps rootView and is given a RecordDetailRetryListener for retrying
        // after a failed load.
        loadingAnimUtil = new LoadingAnimUtil(mContext, rootView, new RecordDetailRetryListener(this));
    }

    /**
     * Gate for every operation. It returns true only when recordDetail is loaded and verify_status
     * is null, 1 or 4. Each false result first shows a toast or dialog, so callers just return.
     */
    final boolean checkVerifyStatus() {
        if (recordDetail == null) {
            Toast.makeText(mContext, R.string.query_account_info_is_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        // For status 3, an empty description or "none" (any case) becomes a single space before it
        // is formatted into the message. The confirm dialog's second button opens
        // PerfectInformationActivity.
        if (recordDetail.verify_status != null && recordDetail.verify_status == 3) {
            String vsStr = recordDetail.verify_status_desc;
            if (StringUtil.isEmpty(vsStr) || vsStr.equalsIgnoreCase("none")) {
                vsStr = " ";
            }
            Dialog d = DialogUtil.showCustomConfirmDialog(mContext,
                    mContext.getString(R.string.prompt),
                    mContext.getString(R.string.delivery_courier_audit_not_pass_promot, vsStr),
                    mContext.getString(R.string.cancel), new AuditRejectedCancelListener(this),
                    mContext.getString(R.string.delivery_go_to_improve_material),
                    new ImproveMaterialClickListener(this));
            d.show();

            return false;
        }

        // Status 2 shows a one-button alert with a null button listener.
        if (recordDetail.verify_status != null && recordDetail.verify_status == 2) {
            Dialog d = DialogUtil.showAlertDialogWithButton(mContext, null,
                    mContext.getString(R.string.delivery_courier_status_is_in_auditing),
                    mContext.getString(R.string.delivery_i_know), null);
            d.show();

            return false;
        }
        // Any other non-null status is shown with its raw number appended, for example status 5
        // gives the unknown-status text followed by " 5".
        if (recordDetail.verify_status != null
                && recordDetail.verify_status != 4 && recordDetail.verify_status != 1) {
            Dialog d = DialogUtil.showAlertDialogWithButton(mContext, null,
                    mContext.getString(R.string.delivery_unknown_auditing_status) + " " + recordDetail.verify_status,
                    mContext.getString(R.string.delivery_i_know), null);
            d.show();

            return false;
        }

        return true;
    }

    /**
     * Reads display as a bit mask: bit 1 allows modify phone, bit 2 allows resend message, and bit
     * 4 allows take back. For example, 5 (binary 101) enables modify phone and take back and grays
     * out resend. An enabled row gets its listener and black text. A disabled row loses its
     * listener and turns gray.
     */
    public void updateOperationButtons(int display) {
        // Only 0 hides the bar. A value with none of the three low bits set, such as 8, still
        // shows the bar with all three rows gray.
        if (display == 0) {
            utilBar.setVisibility(View.GONE);
        } else {
            utilBar.setVisibility(View.VISIBLE);
        }

        boolean canModifyPhone = (display & 1) > 0;
        boolean canResendMessage = (display & 2) > 0;
        boolean canTackBack = (display & 4) > 0;

        if (canModifyPhone) {
            modifyPhoneNumberLayout.setOnClickListener(modifyPhoneClickListener);
            modifyPhoneNumberText.setTextColor(mContext.getResources().getColor(R.color.txt_color_black));
        } else {
            modifyPhoneNumberLayout.setOnClickListener(null);
            modifyPhoneNumberText.setTextColor(mContext.getResources().getColor(R.color.txt_color_gray));
        }

        if (canResendMessage) {
            resendPhoneMessageLayout.setOnClickListener(resendPhoneClickListener);
            resendPhoneMessageText.setTextColor(mContext.getResources().getColor(R.color.txt_color_black));
        } else {
            resendPhoneMessageLayout.setOnClickListener(null);
            resendPhoneMessageText.setTextColor(mContext.getResources().getColor(R.color.txt_color_gray));
        }

        if (canTackBack) {
            tackBackPackageLayout.setOnClickListener(tackBackClickListener);
            tackBackPackageText.setTextColor(mContext.getResources().getColor(R.color.txt_color_black));
        } else {
            tackBackPackageLayout.setOnClickListener(null);
            tackBackPackageText.setTextColor(mContext.getResources().getColor(R.color.txt_color_gray));
        }
    }

    LoadingAnimUtil loadingAnimUtil;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_query_record_detail;
    }

    /**
     * Called by the template to fetch data, and by DeliveryRecordListRefreshCallback's counterpart
     * pattern; here it simply reloads the record detail.
     */
    @Override
    public void doService() {
        loadRecordDetail();
    }

    /**
     * Null until RecordDetailCallback stores a response. checkVerifyStatus and bindRecordDetail
     * both treat null as not loaded yet.
     */
    DeliveryRecordDetail recordDetail;

    /**
     * Posts order_id to the detail endpoint. RecordDetailCallback handles the result, and
     * OpenCellResultListener reuses this method to refresh after an open-cell result.
     */
    final void loadRecordDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", this.recordId);
        HttpHelper.getInstance().request(mContext, null,
                "https://courier-api.example/capp/order/detail", params, new RecordDetailCallback(this));
    }

    /**
     * Asks the server about the retrieve for this order and keeps the returned callback in
     * retrieveCheckCallback.
     */
    final void checkRetrieve() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", this.recordId);
        retrieveCheckCallback = HttpHelper.getInstance().request(mContext, null,
                "https://courier-api.example/capp/retrieve/check", params, new ConfirmCellOpenCallback(this));
    }

    /**
     * Dialogs are shown only while the fragment is resumed. If the result arrives while the
     * fragment is paused, nothing is shown and no reload is triggered.
     */
    private void showOpenCellResult(boolean succ) {
        if (this.isResumed()) {
            DialogUtil.OnButtonClickListener listener = new OpenCellResultListener(this);

            if (succ) {
                DialogUtil.showAlertDialog(mContext, null,
                        mContext.getString(R.string.query_open_cell_success), listener).show();
            } else {
                DialogUtil.showAlertDialog(mContext, null,
                        mContext.getString(R.string.query_open_cell_failed), listener).show();
            }
        }
    }

    /**
     * Does nothing until recordDetail is set. Missing text fields show as empty strings, and the
     * action buttons are refreshed last from recordDetail.display.
     */
    final void bindRecordDetail() {
        if (recordDetail == null) {
            return;
        }

        // pay_side is tested in order: 0 means free, bit 0x1 means the courier pays and the
        // cell-cost row is shown, and bit 0x2 means the user pays. A value of 3 therefore takes
        // the courier branch. A value such as 4 matches no branch and leaves the payment text
        // unchanged. The cost row is only ever made visible here, never hidden.
        if (recordDetail.pay_side == 0) {
            paymentMethod.setText(R.string.free);
        } else if ((recordDetail.pay_side & 0x1) > 0) {
            showCabinetCellCost();
            cabinetCellPrice.setText(mContext.getString(R.string.money_holder,
                    MoneyUtil.formatCentsAsYuan(recordDetail.use_fee)));
            paymentMethod.setText(R.string.delivery_pay_by_courier);
        } else if ((recordDetail.pay_side & 0x2) > 0) {
            paymentMethod.setText(R.string.delivery_pay_by_user);
        }

        // A missing express_info or an empty name falls back to the "unknown" string.
        String expressCompanyNameStr = recordDetail.express_info == null ? "" : recordDetail.express_info.name;
        if (StringUtil.isEmpty(expressCompanyNameStr)) {
            expressCompanyNameStr = mContext.getString(R.string.unknown);
        }

        expressCompanyName.setText(expressCompanyNameStr);
        expressCode.setText(recordDetail.exp_code == null ? "" : recordDetail.exp_code);
        receiverPhone.setText(recordDetail.consignee_phone == null ? "" : recordDetail.consignee_phone);
        packageLocation.setText(recordDetail.address == null ? "" : recordDetail.address);

        packageStatus.setText(recordDetail.status_desc == null ? "" : recordDetail.status_desc);
        // Times arrive with seconds and are shown without them, reformatted from "yyyy-MM-dd
        // HH:mm:ss" to "yyyy-MM-dd HH:mm".
        if (StringUtil.isEmpty(recordDetail.in_time)) {
            deliveryTime.setText("");
        } else {
            deliveryTime.setText(DateUtil.reformatTime(recordDetail.in_time,
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        }

        // An empty out_time shows the not-yet-taken-back text instead of a blank.
        if (StringUtil.isEmpty(recordDetail.out_time)) {
            tackBackTime.setText(R.string.package_have_not_been_taken_back);
        } else {
            tackBackTime.setText(DateUtil.reformatTime(recordDetail.out_time,
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        }

        if (StringUtil.isEmpty(recordDetail.end_time)) {
            expirationTime.setText("");
        } else {
            // Four spaces are appended to the reformatted end time before it goes into the
            // before_holder template.
            expirationTime.setText(mContext.getString(R.string.before_holder,
                    DateUtil.reformatTime(recordDetail.end_time,
                            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")+"    "));
        }
        if (StringUtil.isEmpty(recordDetail.expire_time)) {
            timeoutPeriod.setText("");
        } else {
            // expire_time is inserted into hour_holder as it is, with no reformatting.
            timeoutPeriod.setText(mContext.getString(R.string.hour_holder, recordDetail.expire_time));
        }
        overtimeCost.setText(mContext.getString(R.string.money_holder,
                MoneyUtil.formatCentsAsYuan(recordDetail.expire_fee)));

        // The icon is looked up and given a new listener on every bind. The listener reads
        // recordDetail when clicked, so it always uses the latest data.
        receiverPhoneIcon = (RelativeLayout) this.findViewById(R.id.rl_receiverPhoneIcon);
        receiverPhoneIcon.setClickable(true);
        receiverPhoneIcon.setOnClickListener(new ReceiverPhoneClickListener(this));

        updateOperationButtons(recordDetail.display);
    }

    /**
     * Shows the cost row and both divider lines together so the row and its separators stay in
     * step.
     */
    private void showCabinetCellCost() {
        this.cabinetCellCostRow.setVisibility(View.VISIBLE);
        this.cabinetCellPaymentLine.setVisibility(View.VISIBLE);
        this.cabinetCellPaymentItemLine.setVisibility(View.VISIBLE);
    }

    /**
     * Shared with ModifyPhoneClickListener and DimViewDismissListener: utilBar anchors the popup,
     * and recordDetailLayout holds the dimming overlay.
     */
    LinearLayout utilBar;
    RelativeLayout recordDetailLayout;

    ModifyPhoneNumberWindow modifyPhoneNumberWindow;

    /**
     * These listeners are built during field initialisation, before initView runs. They are
     * attached only by updateOperationButtons.
     */
    private View.OnClickListener modifyPhoneClickListener = new ModifyPhoneClickListener(this);

    /**
     * Given to each new ModifyPhoneNumberWindow as its success callback.
     */
    ModifyPhoneNumberWindow.PhoneModifyCallback phoneModifyCallback = new PhoneNumberModifyListener(this);

    private View.OnClickListener resendPhoneClickListener = new ResendMessageClickListener(this);

    /**
     * Called from ResendMessageConfirmListener after the user confirms. PhoneMessageSendCallback
     * receives the sending-message text together with the context.
     */
    final void resendPhoneMessage() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", this.recordId);
        HttpHelper.getInstance().request(mContext, null,
                "https://courier-api.example/capp/pickup/repeat_sms", params, new PhoneMessageSendCallback(
                this, mContext, mContext.getString(R.string.sending_the_phone_message)));
    }

    private View.OnClickListener tackBackClickListener = new TackBackClickListener(this);

    /**
     * Created once on the first applyRetrieve and reused. It cannot be cancelled by tapping
     * outside or by setCancelable, and key events go to RecordDetailKeyListener.
     */
    LoadingDialog cellOpenDialog;

    /**
     * Posts a retrieve request for the given order and fee. PollingStartCallback handles success,
     * and InsufficientFundsErrorHandler handles its error case.
     */
    final void applyRetrieve(String orderId, Long fee) {
        if (cellOpenDialog == null) {
            cellOpenDialog = new LoadingDialog(mContext, mContext.getString(R.string.query_opening_the_cell));
            cellOpenDialog.setCancelable(false);
            cellOpenDialog.setCanceledOnTouchOutside(false);
            cellOpenDialog.setOnKeyListener(new RecordDetailKeyListener(this));
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        // A null fee is sent as "0". Otherwise the number is sent as decimal text, for example 800
        // gives "800".
        params.put("retrieve_fee", fee == null ? "0" : ""+fee);
        this.retrieveApplyCallback = HttpHelper.getInstance().request(mContext, null,
                "https://courier-api.example/capp/retrieve/apply", params,
                new PollingStartCallback(this).setErrorHandler(new InsufficientFundsErrorHandler(this)));
    }

    /**
     * These hold the callbacks returned by the apply and check requests, so other classes in the
     * package can reach the in-flight requests.
     */
    INetResponseCallback<? extends Object> retrieveApplyCallback;
    INetResponseCallback<? extends Object> retrieveCheckCallback;
    /**
     * The handler is created with the fragment itself. delayMillis holds 3000 for code that uses
     * this handler.
     */
    Handler handler = new RecordDetailPollHandler(this);
    final int delayMillis = 3000;
}
