/*
 * Receives the result of a push-service call and only logs it under the TPush tag: the token plus
 * the flag on success, or the error code and message on failure.
 */
package com.drasavia.courier.common.util;

import com.drasavia.mobile.common.log.Logger;
import com.tencent.android.tpush.XGIOperateCallback;

final class PushOperateCallback implements XGIOperateCallback {

    @Override
    public void onSuccess(Object data, int flag) {
        Logger.d("TPush", "+++ unregister push sucess. token:" + data + " ,flag " + flag);
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Logger.d("TPush", "+++ register push fail. token:" + data
                + ", errCode:" + errCode + ",msg:" + msg);
    }
}
