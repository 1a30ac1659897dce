/*
 * Receives the home info reply started by HomeFragment.doService. The body is parsed with a new
 * Gson into an UntakePackageCountResponse. showCounts writes that result into the fragment's count
 * texts and delivery button image, and stores it as countResponse for openPage. onFinish releases
 * the fragment's justResumed block only if the fragment is resumed at that moment.
 */
package com.drasavia.courier.home;

import android.content.Context;

import com.google.gson.Gson;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.home.entity.UntakePackageCountResponse;

class HomeInfoCallback extends LoadingResponseCallback {
    final HomeFragment fragment;

    HomeInfoCallback(HomeFragment homeFragment, Context context, String message, boolean showErrorMsg, boolean isFloating) {
        super(context, message, showErrorMsg, isFloating);
        fragment = homeFragment;
    }

    @Override
    public Object parse(String response) {
        return parseCount(response);
    }

    @Override
    public void onSuccess(Object result) {
        showCounts((UntakePackageCountResponse)result);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // If the fragment is not resumed when the request ends, justResumed is left as it is. Any
        // later resume sets it to true again anyway.
        if(fragment.isResumed()) {
            fragment.justResumed = false;
        }
    }

    public void showCounts(UntakePackageCountResponse result) {
        fragment.countResponse = result;
        
        // A null result resets both counts to "0" and shows the unselected delivery image; Gson
        // returns null for an empty body. A missing individual count also shows as "0".
        if(result == null) {
            fragment.noDelayCountText.setText("0");
            fragment.overtimeCountText.setText("0");
            fragment.deliveryButton.setImageResource(R.drawable.delivery_unselected);
        }
        else {
            fragment.noDelayCountText.setText(result.unpickup_count == null ? "0" : result.unpickup_count + "");
            fragment.overtimeCountText.setText(result.expire_count == null ? "0" : result.expire_count + "");
            // A zero or negative abnormal count picks the plain selector. Any positive count, for
            // example 2, picks the msg selector.
            if(result.abnormal_count <= 0) {
                fragment.deliveryButton.setImageDrawable(fragment.mContext.getResources().getDrawable(R.drawable.home_delivery_button_selector));
            }
            else {
                fragment.deliveryButton.setImageDrawable(fragment.mContext.getResources().getDrawable(R.drawable.home_delivery_button_msg_selector));
            }
        }
    }

    public UntakePackageCountResponse parseCount(String response) {
        Gson parser = new Gson();
        return parser.fromJson(response, UntakePackageCountResponse.class);
    }
}
