/*
 * Stand-in for the WeChat SDK's (com.tencent.mm.sdk) answer base: WeChat's answer to a request,
 * carried to the app's entry activity as intent extras.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    /** 0 done, -1 failed, -2 cancelled by the user. */
    public int errCode;

    public abstract int getType();

    /** Writes this answer into the extras WeChat starts the entry activity with. */
    public void toBundle(Bundle bundle) {
        // Unlike the SDK, which also writes errStr and transaction, this stub writes only these
        // two.
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putInt("_wxapi_baseresp_errcode", errCode);
    }
}
