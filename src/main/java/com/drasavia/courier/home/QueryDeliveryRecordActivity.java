/*
 * Hosts DeliveryRecordQueryFragment as the default fragment of a back-header activity, with an
 * empty initData.
 */
package com.drasavia.courier.home;

import android.support.v4.app.Fragment;

import com.drasavia.courier.basicModule.template.BackHeaderActivity;
import com.drasavia.courier.query.DeliveryRecordQueryFragment;

/**
 * 查询投件记录
 */
public class QueryDeliveryRecordActivity extends BackHeaderActivity {

    @Override
    public void initData() {

    }

    @Override
    public Fragment getDefaultFragment() {
        return new DeliveryRecordQueryFragment();
    }
}
