/*
 * Starts the delivery flow by reading the unusual-package count from the launching intent. It then
 * picks the first screen in initView instead of through a default fragment.
 */
package com.drasavia.courier.home;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.drasavia.courier.basicModule.template.BackHeaderActivity;
import com.drasavia.courier.delivery.DeliveryCabinetNumberScanFragment;
import com.drasavia.courier.delivery.DeliveryUnusualPackageFragment;
import com.drasavia.mobile.common.log.Logger;

public class DeliveryActivity extends BackHeaderActivity {

    /**
     * Stays 0 when there is no intent or no extra, which leads to the cabinet scanning screen.
     */
    private long unusualPackageCount;
    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        super.initView();

        final Intent intent = getIntent();
        if ( intent != null ) {
            unusualPackageCount = intent.getLongExtra("unusual_package_count", 0);
        }
        // Logs whether an intent was present and which count was read.
        Logger.log("lk_test", "[" + ( intent == null ? "null" : "not null" ) + "] unusual_package_count = [" + unusualPackageCount + "]");

        // Zero or a negative count goes straight to cabinet scanning; any unusual packages are
        // shown first. A recreated activity gets its fragments back from the saved state instead.
        if (getSupportFragmentManager().findFragmentById(getContainerId()) != null) {
            return;
        }
        if ( unusualPackageCount <= 0 ) {
            showFragment(new DeliveryCabinetNumberScanFragment(), true);
        } else {
            showFragment(new DeliveryUnusualPackageFragment(), true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Fragment getDefaultFragment() {
        // Returns null because the first fragment is chosen in initView from the intent.
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
