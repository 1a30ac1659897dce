/*
 * Stand-in for the WeChat SDK's (com.tencent.mm.sdk) API to the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Unlike the SDK's interface, this has only these two methods and no registerApp.
 */
public interface IWXAPI {

    /** Hands the request to WeChat; its answer comes back to the app's entry activity. */
    boolean sendReq(BaseReq req);

    /** Passes WeChat's answer carried by intent to handler; false when intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
