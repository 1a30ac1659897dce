/*
 * Shows the details of one cabinet delivery and sends either a confirm or a cancel request for its
 * order. initData copies the fragment arguments into fields, and initView fills the views from
 * them and wires the buttons. The small listener classes in this package call back into
 * confirmDelivery or cancelDelivery. Cancelling starts from the give-up button or from back press,
 * each behind a confirm dialog. giveUpButton, finishButton and receiverPhoneNumber are
 * package-visible so those listeners can reach them.
 */
package com.drasavia.courier.delivery;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drasavia.courier.PaymentMethodBean;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.basicModule.util.DialogUtil;
import com.drasavia.courier.common.entity.ExpressCompany;
import com.drasavia.courier.delivery.entity.DeliveryOpenCellResponse;

import java.util.HashMap;
import java.util.Map;

public class DeliveryConfirmFragment extends FastHeaderFragment {
    private TextView expressCompanyNameView;
    private TextView expressNumberView;
    private TextView receiverPhoneNumberView;
    private TextView cabinetNameView;
    private TextView cabinetBoxNumberView;
    private View cellCostLineView;
    private TableRow cellCostRow;
    private TextView cabinetBoxCostView;

    private View paymentMethodLine;
    private TableRow paymentMethodRow;
    private TextView paymentMethodView;
    private LinearLayout cabinetNumberRow;

    Button giveUpButton;
    Button finishButton;

    private String cabinetName;
    private String cabinetCode;
    private ExpressCompany expressCompany;
    private String expressCode;
    String receiverPhoneNumber;
    private PaymentMethodBean paymentMethodBean;
    private String cellCost;
    private DeliveryOpenCellResponse cellInfo;
    private String orderId;

    /**
     * Re-enables the give-up button that GiveUpClickListener disables, so it is usable again when
     * this screen resumes; giveUpButton must already be assigned by initView.
     */
    @Override
    public void onResume() {
        super.onResume();
        giveUpButton.setEnabled(true);
        giveUpButton.setClickable(true);
        getHeader().setTitle(R.string.delivery_confirm);
    }

    @Override
    public void initData() {
        // getArguments() must be non-null, and each Serializable entry must be of the cast type or
        // a ClassCastException is thrown.
        Bundle args = getArguments();
        cabinetName = args.getString("cabinet_name");
        cabinetCode = args.getString("cabinet_code");
        expressCompany = (ExpressCompany)args.getSerializable("express_company_info");
        expressCode = args.getString("express_code");
        receiverPhoneNumber = args.getString("receiver_phone_number");
        paymentMethodBean = (PaymentMethodBean)args.getSerializable("payment_method");
        cellCost = args.getString("cell_cost");
        // cellInfo may be null here; initView checks for that before reading its code.
        cellInfo = (DeliveryOpenCellResponse)args.getSerializable("cell_info");
        orderId = args.getString("order_id");
    }

    @Override
    public void initView() {
        expressCompanyNameView = (TextView)findViewById(R.id.tv_expressCompanyName);
        // expressCompany, and paymentMethodBean further down, are dereferenced directly, so both
        // arguments are required.
        expressCompanyNameView.setText(expressCompany.name);
        expressNumberView = (TextView)findViewById(R.id.tv_expressNumber);
        expressNumberView.setText(expressCode);
        receiverPhoneNumberView = (TextView)findViewById(R.id.tv_receiverPhoneNumber);
        receiverPhoneNumberView.setText(receiverPhoneNumber);
        ImageView ivRecevierPhone = (ImageView)findViewById(R.id.iv_receiverPhoneIcon);
        ivRecevierPhone.setClickable(true);
        ivRecevierPhone.setOnClickListener(new CallReceiverClickListener(this));

        cabinetNameView = (TextView)findViewById(R.id.tv_cabinetName);
        cabinetNameView.setText(cabinetName);
        cabinetNumberRow = (LinearLayout)findViewById(R.id.ll_cabinetNumber);
        cabinetBoxNumberView = (TextView)findViewById(R.id.tv_cabinetBoxNumber);
        if (cellInfo != null && cellInfo.code != null) {
            // Trims the code and adds one trailing space, e.g. " 12" shows as "12 "; a missing
            // cellInfo or code shows "0 " in the same format.
            cabinetBoxNumberView.setText(cellInfo.code.trim() + " ");
        } else {
            cabinetBoxNumberView.setText("0 ");
        }

        cellCostLineView = findViewById(R.id.view_cellCostLine);
        cellCostRow = (TableRow)findViewById(R.id.tr_cellCost);
        cabinetBoxCostView = (TextView)findViewById(R.id.tv_CabinetBoxCost);
        // cellCost is passed unchanged as the argument of the money_holder format string.
        cabinetBoxCostView.setText(mContext.getString(R.string.money_holder,cellCost));
        paymentMethodLine = findViewById(R.id.view_paymentMethod);
        paymentMethodRow = (TableRow)findViewById(R.id.tr_paymentMethod);
        paymentMethodView = (TextView)findViewById(R.id.tv_paymentMethod);
        paymentMethodView.setText(paymentMethodBean.getPaymentDesc());
        //支付方式含标志位2时隐藏格口费用栏
        if ((paymentMethodBean.getPaymentMethod() & 2) > 0) {
            // For example, a payment method value of 3 gives 3 & 2 = 2 and hides the line and row,
            // while 1 gives 0 and leaves them visible.
            hideCellCostRows();
        }

        //绑定取消、完成事件
        giveUpButton = (Button)findViewById(R.id.bt_giveUpDelivery);
        // giveUpListener and finishListener are field initializers, so both exist from
        // construction, before initView runs.
        giveUpButton.setOnClickListener(giveUpListener);
        finishButton = (Button)findViewById(R.id.bt_finishDelivery);
        finishButton.setOnClickListener(finishListener);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_delivery_confirm;
    }

    private View.OnClickListener giveUpListener = new GiveUpClickListener(this);
    @Override
    public void doService() { }

    private View.OnClickListener finishListener = new FinishDeliveryClickListener(this);
    /**
     * Back press asks the same cancel question as the give-up button; only the OK button has a
     * listener, and it runs cancelDelivery. Returns true whatever the user chooses.
     */
    @Override
    public boolean onFragmentBackPrefress(){
        DialogUtil.showCustomConfirmDialog(mContext,null,
                mContext.getString(R.string.delivery_ask_for_checking_cancel),
                mContext.getString(R.string.cancel), null,
                mContext.getString(R.string.ok),new BackPressGiveUpListener(this)).show();
        return true;
    }

    /**
     * Hides only the cell cost separator and row; cabinetBoxCostView keeps its text inside the
     * hidden row.
     */
    private void hideCellCostRows(){
        cellCostLineView.setVisibility(View.GONE);
        cellCostRow.setVisibility(View.GONE);
    }

    /**
     * Posts cabinet_code, cell_code and order_id through HttpHelper and is reached from the OK
     * button of either cancel dialog. cellInfo must be non-null here, since its code is read
     * directly.
     */
    final void cancelDelivery(){
        Map<String,String> deliveryCancelRequestData = new HashMap<String, String>();
        deliveryCancelRequestData.put("cabinet_code", cabinetCode);
        deliveryCancelRequestData.put("cell_code",cellInfo.code);
        deliveryCancelRequestData.put("order_id",orderId);
        HttpHelper.getInstance().request(mContext, null, "https://cabinet-service.example/capp/delivery/cancel",deliveryCancelRequestData,
                new CancelDeliveryCallback(this,mContext,mContext.getString(R.string.delivery_trying_to_cancel)));
    }

    /**
     * Sends only order_id; SubmitDeliveryCallback handles the outcome, with a progress message and
     * a false flag.
     */
    final void confirmDelivery(){
        Map<String,String> deliveryConfirmRequestData = new HashMap<String, String>();
        deliveryConfirmRequestData.put("order_id", orderId);
        HttpHelper.getInstance().request(mContext,null,"https://cabinet-service.example/capp/delivery/confirm",deliveryConfirmRequestData,
                new SubmitDeliveryCallback(this,mContext,mContext.getString(R.string.delivery_submitting_deliver_finish_result),false));
    }
}
