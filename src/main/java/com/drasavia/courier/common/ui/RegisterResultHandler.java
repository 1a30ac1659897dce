/*
 * Closes the registration screen when any message arrives, ignoring its content. It dismisses the
 * success dialog if one exists and finishes the host activity with RESULT_OK.
 */
package com.drasavia.courier.common.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class RegisterResultHandler extends Handler {
  final RegisterFragment fragment;

  RegisterResultHandler(RegisterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    if (fragment.dialog != null) {
      fragment.dialog.dismiss();
    }
    fragment.mContext.setResult(Activity.RESULT_OK);
    fragment.mContext.finish();
  }
}
