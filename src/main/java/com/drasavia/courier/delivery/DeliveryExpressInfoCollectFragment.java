/*
 * Collects the details a courier enters before depositing a parcel into one cabinet: express
 * company, tracking code, receiver phone, payment side and cell size. doService fetches the
 * cabinet's info by its code. bindCabinetInfo fills the payment tabs, cell list, name and balance
 * from that info and then runs the courier-audit and overdue-parcel dialogs. The submit listener
 * validates the form in a fixed order and asks the server to allocate a cell. showConfirmFragment
 * hands everything to the confirmation page and stores the typed values in savedState, which the
 * next bind restores once and then clears.
 */
package com.drasavia.courier.delivery;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavia.courier.PaymentMethodBean;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.basicModule.util.DialogUtil.OnButtonClickListener;
import com.drasavia.courier.basicModule.util.LoadingAnimUtil;
import com.drasavia.courier.basicModule.util.LoadingCallback;
import com.drasavia.courier.common.entity.CourierInfo;
import com.drasavia.courier.common.entity.ExpressCompany;
import com.drasavia.courier.common.format.DashFormatWatcher;
import com.drasavia.courier.common.ui.ChooseExpressActivity;
import com.drasavia.courier.common.ui.PerfectInformationActivity;
import com.drasavia.courier.common.ui.ScanActivity;
import com.drasavia.courier.common.util.MoneyUtil;
import com.drasavia.courier.common.view.TabSelectWidget;
import com.drasavia.courier.delivery.entity.CabinetCellInfoBean;
import com.drasavia.courier.delivery.entity.CabinetInfoBean;
import com.drasavia.courier.delivery.entity.DeliveryOpenCellResponse;
import com.drasavia.courier.delivery.view.CabinetCellInfoView;
import com.drasavia.mobile.common.utils.RegularUtil;
import com.drasavia.mobile.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryExpressInfoCollectFragment extends FastHeaderFragment
{

    /**
     * Cabinet whose info is fetched and whose code is sent with the allocation request; it is also
     * kept in the arguments so it survives recreation.
     */
    String cabinetCode;

    /**
     * Server info for the cabinet; while it is null, bindCabinetInfo returns without touching the
     * views.
     */
    CabinetInfoBean cabinetInfo;

    LoadingCallback loadingAnim;

    private TextView cabinetNameView;

    private TextView balanceView;

    private RelativeLayout chooseCompanyLayout;

    private TextView expressCompanyNameView;

    /**
     * Company picked in ChooseExpressActivity. Submit stops while it is null, and when its
     * exp_rule is not blank the typed code must match that rule.
     */
    ExpressCompany expressCompany;

    EditText expressCodeInput;

    private TextView expressCodePrompt;

    EditText receiverPhoneInput;

    ImageView clearPhoneButton;

    TabSelectWidget paymentSelect;

    CabinetCellInfoView cellInfoView;

    private Button submitButton;

    /**
     * Raised through incrementResumeCount; a positive value makes the next onResume wipe the form
     * and reset it to zero.
     */
    private int resumeCount;

    /**
     * When set, bindCabinetInfo reselects the tab whose payment method code equals this one's.
     */
    PaymentMethodBean selectedPayment;

    /**
     * Form values captured on the way to the confirm page; the next bindCabinetInfo restores them
     * and sets this back to null.
     */
    private SavedFormState savedState;

    /** The system recreates the fragment with this one; initData takes the code from the arguments. */
    public DeliveryExpressInfoCollectFragment() {
    }

    /**
     * Stores the code both in the field and in the arguments, because initData overwrites the
     * field from the arguments.
     */
    public DeliveryExpressInfoCollectFragment(String cabinetCode) {
        this.cabinetCode = cabinetCode;
        Bundle arguments = new Bundle();
        arguments.putString("cabinet_code", cabinetCode);
        setArguments(arguments);
    }

    @Override
    public void onResume() {
        getHeader().setTitle(R.string.delivery_collect_express_info);
        // A positive count also discards the saved form, so the next bind has nothing to restore
        // into the blanked fields.
        if (resumeCount > 0) {
            savedState = null;
            clearInputs();
            resetResumeCount();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initData() {
        savedState = null;
        cabinetCode = getArguments().getString("cabinet_code");
    }

    @Override
    public void initView() {
        // Loading overlay over rootView; its retry listener is given this fragment.
        loadingAnim = new LoadingAnimUtil(mContext, rootView, new ExpressInfoRetryListener(this));
        submitButton = (Button) findViewById(R.id.bt_decideToDeliver);
        submitButton.setOnClickListener(submitListener);

        cabinetNameView = (TextView) findViewById(R.id.tv_cabinetName);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        chooseCompanyLayout = (RelativeLayout) findViewById(R.id.rl_chooseExpressCompany);
        expressCompanyNameView = (TextView) findViewById(R.id.tv_expressCompanyName);
        expressCodeInput = (EditText) findViewById(R.id.et_expressCode);
        expressCodePrompt = (TextView) findViewById(R.id.tv_expressCodePrompt);
        expressCodePrompt.setClickable(true);
        expressCodePrompt.setOnClickListener(scanListener);
        receiverPhoneInput = (EditText) findViewById(R.id.et_receiverPhoneNumber);
        // The phone field has two watchers, DashFormatWatcher first; any dashes in the text are
        // stripped again before validation, sending and forwarding.
        receiverPhoneInput.addTextChangedListener(new DashFormatWatcher(receiverPhoneInput));
        receiverPhoneInput.addTextChangedListener(new ExpressInfoTextWatcher(this));
        clearPhoneButton = (ImageView) findViewById(R.id.iv_clearReceiverPhone);
        clearPhoneButton.setClickable(true);
        clearPhoneButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                receiverPhoneInput.setText("");
            }
        });
        paymentSelect = (TabSelectWidget) findViewById(R.id.pmsw_paymentSelect);
        cellInfoView = (CabinetCellInfoView) findViewById(R.id.cciv_cellsInfo);

        chooseCompanyLayout.setClickable(true);
        chooseCompanyLayout.setOnClickListener(chooseCompanyListener);
        // Shows the name of a company that is already chosen, or clears the label when none is.
        refreshCompanyName();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.delivery_express_info_collect;
    }

    @Override
    public void doService() {
        requestCabinetInfo();
    }

    /**
     * The response goes to CabinetInfoCallback, which is given this fragment.
     */
    final void requestCabinetInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cabinet_code", cabinetCode);
        HttpHelper.getInstance().request(mContext,
                null,
                "https://cabinet-api.example/capp/cabinet/info",
                params,
                new CabinetInfoCallback(this));
    }

    final void bindCabinetInfo() {
        if (cabinetInfo == null) {
            return;
        }
        refreshCompanyName();

        // pay_mask: 0 means free, bit 2 paid by the user, bit 1 paid by the courier
        List<PaymentMethodBean> payments = new ArrayList<PaymentMethodBean>();
        // Example: pay_mask 3 gives two tabs, pay by user (method 2) then pay by courier (method
        // 1), with the first preselected. pay_mask 1 gives only the courier tab, preselected by
        // the single-entry rule below. pay_mask 0 gives one free tab with method 0.
        Integer paymentIndex = null;
        if (cabinetInfo.pay_mask == 0) {
            PaymentMethodBean no = new PaymentMethodBean();
            no.setPaymentMethod(cabinetInfo.pay_mask);
            no.setPaymentDesc(mContext.getString(R.string.free_for_delivery));
            payments.add(no);
            paymentIndex = 0;
        }
        if ((cabinetInfo.pay_mask & 2) != 0) {
            PaymentMethodBean client = new PaymentMethodBean();
            client.setPaymentMethod(cabinetInfo.pay_mask & 2);
            client.setPaymentDesc(mContext.getString(R.string.delivery_pay_by_user));
            payments.add(client);
            paymentIndex = 0;
        }
        if ((cabinetInfo.pay_mask & 1) != 0) {
            PaymentMethodBean courier = new PaymentMethodBean();
            courier.setPaymentMethod(cabinetInfo.pay_mask & 1);
            courier.setPaymentDesc(mContext.getString(R.string.delivery_pay_by_courier));
            payments.add(courier);
        }

        if (paymentIndex == null && payments != null && payments.size() == 1) {
            paymentIndex = 0;
        }
        // A remembered payment overrides the default only if its method code is among the new
        // tabs. Without one, the widget's current position replaces the default.
        if (selectedPayment != null) {
            for (int i = 0; payments != null && i < payments.size(); i++) {
                if (payments.get(i).getPaymentMethod() == selectedPayment.getPaymentMethod()) {
                    paymentIndex = i;
                    break;
                }
            }
        } else {
            paymentIndex = paymentSelect.getSelectedTabPosition();
        }
        paymentSelect.initPayments(payments, new PaymentTabSelectListener(this), paymentIndex);

        // -1 means no cell is selected. A saved cell is matched by its type, since no position is
        // stored.
        Integer cellIndex = -1;
        if (savedState != null && savedState.cell != null) {
            for (int i = 0; cabinetInfo.avail_cells != null && i < cabinetInfo.avail_cells.size(); i++) {
                if (cabinetInfo.avail_cells.get(i).type == savedState.cell.type) {
                    cellIndex = i;
                    break;
                }
            }
        } else {
            cellIndex = cellInfoView.getSelectCabinetCellPosition();
        }
        // drop the selection when that cell type has no idle cells left
        if (cabinetInfo.avail_cells != null && cellIndex >= 0 && cellIndex < cabinetInfo.avail_cells.size() && cabinetInfo.avail_cells.get(cellIndex).idle_count <= 0) {
            cellIndex = -1;
        }
        // Example: a saved type found at index 1 whose idle_count is 0 leaves cellIndex at -1, so
        // nothing is selected and submit will ask for a cell.
        cellInfoView.setCellInfo(cabinetInfo.avail_cells, null, cellIndex);
        cabinetNameView.setText(cabinetInfo.name);
        String balanceText = mContext.getString(R.string.balance_holder, MoneyUtil.formatCentsAsYuan(cabinetInfo.user.balance));
        SpannableString balanceSpannable = new SpannableString(balanceText);
        // Colors the text from offset 4 up to, but not including, the last character: red when the
        // balance is zero or negative, green when it is positive.
        if (cabinetInfo.user.balance <= 0) {
            balanceSpannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_color_red)), 4, balanceText.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            balanceSpannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_color_green)), 4, balanceText.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        balanceView.setText(balanceSpannable);

        // Restores the code and phone exactly as they were typed, dashes included; clearing
        // savedState right after makes this restore happen only once.
        if (savedState != null) {
            expressCodeInput.setText(savedState.expressCode);
            receiverPhoneInput.setText(savedState.receiverPhone);
        }
        savedState = null;

        // Without courier data the page cannot go on, so a toast is shown and the fragment is
        // closed.
        if (cabinetInfo.courier == null) {
            Toast.makeText(mContext, R.string.delivery_has_no_courier_info, Toast.LENGTH_SHORT).show();
            closeFragment();
        } else {
            // An account under re-audit gets a dialog that neither cancel nor an outside touch can
            // dismiss; its only button finishes the hosting activity.
            if (CourierInfo.COURIER_AUDIT_STATUS.REAUDITING.getStatus() == cabinetInfo.courier.status) {
                Dialog dialog = DialogUtil.showAlertDialogWithButton(mContext,
                        mContext.getString(R.string.prompt),
                        mContext.getString(R.string.delivery_courier_status_is_in_auditing),
                        mContext.getString(R.string.delivery_i_know),
                        new OnButtonClickListener()
                        {
                            @Override
                            public void onClick() {
                                mContext.finish();
                            }
                        });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(dialogKeyListener);
                dialog.show();
            } else if (CourierInfo.COURIER_AUDIT_STATUS.AUDIT_FAILED.getStatus() == cabinetInfo.courier.status) {
                String adviceResult = cabinetInfo.courier.reject_reason;
                if (!StringUtil.isEmpty(adviceResult) && adviceResult.equalsIgnoreCase("none")) {
                }
                Dialog dialog = DialogUtil.showCustomConfirmDialog(mContext,
                        mContext.getString(R.string.prompt),
                        mContext.getString(R.string.delivery_courier_audit_not_pass_promot,
                                cabinetInfo.courier.reject_reason == null ? " " : cabinetInfo.courier.reject_reason),
                        mContext.getString(R.string.cancel),
                        new OnButtonClickListener()
                        {
                            @Override
                            public void onClick() {
                                mContext.finish();
                            }
                        },
                        mContext.getString(R.string.delivery_go_to_improve_material),
                        new OnButtonClickListener()
                        {
                            @Override
                            public void onClick() {
                                Intent intent = new Intent(mContext, PerfectInformationActivity.class);
                                startActivity(intent);
                                mContext.finish();
                            }
                        });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(dialogKeyListener);
                dialog.show();
            }
            // The overdue check runs after the audit checks, whatever they showed. The flag
            // becomes true only when timeout_count is zero, so while overdue parcels remain the
            // dialog reappears on every bind.
            if (!delayPromptShown) {
                if (cabinetInfo.timeout_count > 0) {
                    Dialog dialog = DialogUtil.showCustomConfirmDialog(mContext,
                            null,
                            mContext.getString(R.string.delivery_has_too_many_delay_packages, "" + cabinetInfo.timeout_count),
                            mContext.getString(R.string.cancel),
                            new DialogUtil.OnButtonClickListener()
                            {
                                @Override
                                public void onClick() {
                                    mContext.finish();
                                }
                            },
                            mContext.getString(R.string.delivery_check_delay_package),
                            new DialogUtil.OnButtonClickListener()
                            {
                                @Override
                                public void onClick() {
                                    // Opens the record list by action, with record type 256 and
                                    // this cabinet's id. Unlike the cancel button, this button
                                    // leaves the activity running.
                                    Intent intent = new Intent("com.drasavia.courier.deliveryRecord");
                                    intent.putExtra("KEY_RECORD_TYPE", 256);
                                    intent.putExtra("KEY_CABINET_ID", cabinetInfo.id);
                                    startActivity(intent);
                                }
                            });
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnKeyListener(dialogKeyListener);
                    dialog.show();
                } else {
                    delayPromptShown = true;
                }
            }
        }
    }

    /**
     * Does nothing while the view has not been looked up; otherwise it shows the chosen company's
     * name or clears the label.
     */
    private void refreshCompanyName() {
        if (expressCompanyNameView != null && expressCompany != null) {
            expressCompanyNameView.setText(expressCompany.name);
        } else if (expressCompanyNameView != null) {
            expressCompanyNameView.setText(null);
        }
    }

    /**
     * Blanks the shown fields and empties the payment tabs and cell list; the expressCompany field
     * itself keeps its value.
     */
    private void clearInputs() {
        expressCompanyNameView.setText("");
        paymentSelect.initPayments(null, null);
        expressCodeInput.setText("");
        receiverPhoneInput.setText("");
        cellInfoView.setCellInfo(null, null);
    }

    /**
     * Called with the server's allocation response. It reads the current widgets, so their values
     * must still be in place. The phone goes out without dashes, and the cell fee is formatted
     * from the selected cell's use_fee.
     */
    final void showConfirmFragment(DeliveryOpenCellResponse cellInfo) {
        PaymentMethodBean paymentMethod = (PaymentMethodBean) paymentSelect.getSelectedTab();
        String expressCode = expressCodeInput.getText().toString();
        String receiverPhoneNum = receiverPhoneInput.getText().toString().replaceAll("-", "");
        CabinetCellInfoBean cellSize = cellInfoView.getSelectCabinetCell();
        Fragment nextFragment = new DeliveryConfirmFragment();
        Bundle data = new Bundle();
        data.putString("cabinet_code", cabinetCode);
        data.putString("cabinet_name", cabinetInfo.name);
        data.putSerializable("express_company_info", expressCompany);
        data.putString("express_code", expressCode);
        data.putString("receiver_phone_number", receiverPhoneNum);
        data.putSerializable("payment_method", paymentMethod);
        data.putString("cell_cost", MoneyUtil.formatCentsAsYuan(cellSize.use_fee));
        data.putSerializable("cell_info", cellInfo);
        data.putString("order_id", "" + cellInfo.order_id);
        nextFragment.setArguments(data);
        showFragment(nextFragment, true);

        // kept so the form can be restored when coming back to this page
        savedState = new SavedFormState();
        savedState.expressCode = expressCodeInput.getText().toString();
        savedState.receiverPhone = receiverPhoneInput.getText().toString();
        savedState.cell = cellInfoView.getSelectCabinetCell();
    }

    /**
     * Synchronized on the same monitor as resetResumeCount, so an increment and a reset never
     * interleave.
     */
    public synchronized void incrementResumeCount() {
        resumeCount++;
    }

    public synchronized void resetResumeCount() {
        resumeCount = 0;
    }

    private OnClickListener chooseCompanyListener = new OnClickListener()
    {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, ChooseExpressActivity.class);
            // Request code 256 routes the chosen company back through onActivityResult.
            startActivityForResult(intent, 256);
        }
    };

    private OnClickListener submitListener = new OnClickListener()
    {

        @Override
        public void onClick(View v) {
            // Checks stop at the first failure with a toast, in this order: company, payment tab,
            // code present, code matching the company rule, phone present, phone valid without
            // dashes, cell chosen. Example: a typed code with no company chosen yields only the
            // company toast.
            if (expressCompany == null) {
                Toast.makeText(mContext, R.string.common_choose_express_company, Toast.LENGTH_SHORT).show();
            } else {
                PaymentMethodBean paymentMethodBean = (PaymentMethodBean) paymentSelect.getSelectedTab();
                if (paymentMethodBean == null) {
                    Toast.makeText(mContext, R.string.delivery_please_choose_payment_method, Toast.LENGTH_SHORT).show();
                } else {
                    String expressCode = expressCodeInput.getText().toString();
                    if (StringUtil.isEmpty(expressCode)) {
                        Toast.makeText(mContext, R.string.common_please_input_the_express_code, Toast.LENGTH_SHORT).show();
                    } else if (!StringUtil.isEmpty(expressCompany.exp_rule.trim())
                            && !RegularUtil.containsMatch(expressCode, expressCompany.exp_rule.trim())) {
                        // Reached only when exp_rule is non-blank after trimming and RegularUtil
                        // finds no match for it in the typed code.
                        Toast.makeText(mContext, R.string.common_please_input_the_correct_express_code, Toast.LENGTH_SHORT).show();
                    } else {
                        String receiverPhone = receiverPhoneInput.getText().toString();
                        if (StringUtil.isEmpty(receiverPhone)) {
                            Toast.makeText(mContext, R.string.delivery_please_input_the_receiver_phone_number, Toast.LENGTH_SHORT).show();
                        } else if (!StringUtil.isPhoneNumber(receiverPhone.replaceAll("-", ""))) {
                            Toast.makeText(mContext, R.string.common_please_input_right_phone_number, Toast.LENGTH_SHORT).show();
                        } else {
                            CabinetCellInfoBean cellSize = cellInfoView.getSelectCabinetCell();
                            if (cellSize == null) {
                                Toast.makeText(mContext, R.string.delivery_please_choose_the_cabinet_cell, Toast.LENGTH_SHORT).show();
                            } else {
                                // Cell type, payment method and company id are sent as decimal
                                // strings; the phone is trimmed and stripped of dashes.
                                allocateCell(cabinetCode,
                                        cellSize.type + "",
                                        paymentMethodBean.getPaymentMethod() + "",
                                        expressCode,
                                        expressCompany.id + "",
                                        receiverPhone.trim().replaceAll("-", ""));
                            }

                        }
                    }
                }
            }
        }

        private void allocateCell(String cabinetCode,
                                  String cellType,
                                  String payMenthod,
                                  String expCode,
                                  String expressCompanyId,
                                  String consigneePhone) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("cabinet_code", cabinetCode);
            params.put("cell_type", cellType);
            params.put("pay_side", payMenthod);
            params.put("exp_code", expCode);
            // The deposit time is the device clock, in milliseconds since the epoch.
            params.put("in_time", System.currentTimeMillis() + "");
            params.put("express_id", expressCompanyId);
            params.put("consignee_phone", consigneePhone);
            // The callback shows the opening message while it waits; InsufficientFundsMatcher is
            // attached as its error handler.
            HttpHelper.getInstance().request(mContext,
                    null,
                    "https://cabinet-api.example/capp/delivery/allocate_cell",
                    params,
                    new OpenCellCallback(DeliveryExpressInfoCollectFragment.this, mContext, mContext.getString(R.string.delivery_trying_to_open_the_cell))
                            .setErrorHandler(new InsufficientFundsMatcher(DeliveryExpressInfoCollectFragment.this)));
        }
    };

    private OnClickListener scanListener = new OnClickListener()
    {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, ScanActivity.class);
            // Request code 257; the scanned text comes back in the "value" extra.
            intent.putExtra("requesttype", 101);
            startActivityForResult(intent, 257);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are used. A company result with no data intent sets the company to null
        // and clears the label; a scan result with no data empties the code field.
        if (256 == requestCode && Activity.RESULT_OK == resultCode) {
            expressCompany = data != null ? ((ExpressCompany) data.getSerializableExtra("ExpressCompany")) : null;
            refreshCompanyName();
        } else if (257 == requestCode && Activity.RESULT_OK == resultCode) {
            String scanCode = data != null ? data.getStringExtra("value") : null;
            expressCodeInput.setText(scanCode);
        }
    }

    /**
     * Shared by every blocking dialog that bindCabinetInfo shows.
     */
    private DialogInterface.OnKeyListener dialogKeyListener = new ExpressInfoBackKeyListener(this);

    /**
     * Becomes true only when a bind finds no overdue parcels; after that this instance never shows
     * the overdue dialog again.
     */
    private boolean delayPromptShown = false;

    /**
     * Snapshot of the form; expressCode and receiverPhone hold the raw field text.
     */
    private class SavedFormState
    {
        public String expressCode;

        public String receiverPhone;

        public CabinetCellInfoBean cell;
    }
}
