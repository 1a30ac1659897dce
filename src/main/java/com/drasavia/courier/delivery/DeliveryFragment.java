/*
 * Fragment that only supplies the fragment_delivery layout; its service, view and data hooks do
 * nothing.
 */
package com.drasavia.courier.delivery;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.BaseFragment;

public class DeliveryFragment extends BaseFragment
{
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_delivery;
    }

    @Override
    public void doService() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
