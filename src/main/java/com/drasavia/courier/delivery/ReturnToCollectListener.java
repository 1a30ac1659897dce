/*
 * Dialog button handler that closes the confirm screen after incrementing the collect fragment's
 * resume count.
 */
package com.drasavia.courier.delivery;

import com.drasavia.courier.basicModule.util.DialogUtil;

class ReturnToCollectListener implements DialogUtil.OnButtonClickListener {
    final SubmitDeliveryCallback callback;
    ReturnToCollectListener(SubmitDeliveryCallback callback){
        this.callback = callback;
    }
    public void onClick(){
        // The fragment is found by its class name used as a tag; if no fragment is registered
        // under it, the next line fails on null.
        DeliveryExpressInfoCollectFragment fragment = (DeliveryExpressInfoCollectFragment)this.callback.confirmFragment.findFragmentByTag(DeliveryExpressInfoCollectFragment.class.getName());
        fragment.incrementResumeCount();
        this.callback.confirmFragment.closeFragment();
    }
}
