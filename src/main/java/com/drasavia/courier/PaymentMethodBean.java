package com.drasavia.courier;

import com.drasavia.courier.common.view.TabSelectWidget;

import java.io.Serializable;

/**
 * One way to pay for a cell, as a payment tab: 0 free, 1 paid by the courier, 2 paid by the user.
 */
public class PaymentMethodBean implements TabSelectWidget.TabItem, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * CABINET_MODE.valueOf reads this: 1 and 2 give the paid modes, and any other value gives
     * FREE.
     */
    private int paymentMethod;
    private String paymentDesc;

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentDesc() {
        return paymentDesc;
    }

    public void setPaymentDesc(String paymentDesc) {
        this.paymentDesc = paymentDesc;
    }

    /**
     * The tab label is paymentDesc, so a null description gives a null label.
     */
    @Override
    public String getTabDesc() {
        return paymentDesc;
    }
}
