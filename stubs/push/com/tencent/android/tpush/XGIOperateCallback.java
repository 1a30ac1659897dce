/*
 * Stand-in for the push service's SDK (com.tencent.android.tpush), which no registry here serves:
 * the outcome of a register or unregister call.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
