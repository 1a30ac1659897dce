/*
 * Reloads the delivery record list from its first page whenever DeliveryRecordActivity reports a
 * changed selection, so the new rows replace the old ones.
 */
package com.drasavia.courier.deliveryRecord;

import com.drasavia.courier.home.DeliveryRecordActivity;

class ReloadRecordListener implements DeliveryRecordActivity.OnSelectionChangedListener
{
    final DeliveryRecordFragment fragment;

    ReloadRecordListener(DeliveryRecordFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged()
    {
        fragment.page = 1;
        fragment.doService();
    }
}
