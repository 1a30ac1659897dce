/*
 * Forwards each click to listener.onRetry(); listener must be assigned before the first click.
 */
package com.drasavia.courier.basicModule.util;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    LoadingAnimUtil.RetryListener listener;

    @Override
    public void onClick(View view) {
        listener.onRetry();
    }
}
