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

	public void onTabSelected(int i)
	{
            // The selected tab is read from the widget and not derived from the index i.
            expressFragment.selectedPayment = (PaymentMethodBean)expressFragment.paymentSelect.getSelectedTab();
            // The payment method string must match a CABINET_MODE constant name, or valueOf throws
            // IllegalArgumentException.
            expressFragment.cellInfoView.setMode(CabinetCellInfoView.CABINET_MODE.valueOf(expressFragment.selectedPayment.getPaymentMethod()));
        return;
	}
}
