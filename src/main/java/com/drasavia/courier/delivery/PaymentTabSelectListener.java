package com.drasavia.courier.delivery;

import com.drasavia.courier.PaymentMethodBean;
import com.drasavia.courier.common.view.TabSelectWidget;
import com.drasavia.courier.delivery.view.CabinetCellInfoView;

//支付方式监听器
class PaymentTabSelectListener implements TabSelectWidget.OnTabSelectedListener
{
    final   DeliveryExpressInfoCollectFragment    expressFragment;

	PaymentTabSelectListener(DeliveryExpressInfoCollectFragment deliveryexpressinfocollectfragment)
	{
        super();
	    this.expressFragment = deliveryexpressinfocollectfragment;
	}

	public void onTabSelected(int position)
	{
            // The selected tab is read from the widget and not derived from the position.
            expressFragment.selectedPayment = (PaymentMethodBean)expressFragment.paymentSelect.getSelectedTab();
            // valueOf maps the payment method number to its mode; any other number gives FREE.
            expressFragment.cellInfoView.setMode(CabinetCellInfoView.CABINET_MODE.valueOf(expressFragment.selectedPayment.getPaymentMethod()));
	}
}
