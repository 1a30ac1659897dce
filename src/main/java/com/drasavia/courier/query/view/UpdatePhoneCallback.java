/*
 * Handles the response to the phone-update request sent by ModifyPhoneNumberWindow. On success it
 * shows a toast and passes the new phone to the window's callback. When the request finishes it
 * closes the window.
 */
package com.drasavia.courier.query.view;

import android.content.Context;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.LoadingResponseCallback;

class UpdatePhoneCallback extends LoadingResponseCallback<Object> {
    final ModifyPhoneNumberWindow window;
    final String newPhone;

    UpdatePhoneCallback(ModifyPhoneNumberWindow window, Context context, String loadingTips, String newPhone) {
        super(context, loadingTips);
        this.window = window;
        this.newPhone = newPhone;
    }

    @Override
    public void onFinish() {
        // super.onFinish runs first and window.dismiss second; this is the only place the popup
        // closes after the request.
        super.onFinish();
        window.dismiss();
    }

    @Override
    public void onSuccess(Object response) {
        // The window's context is used for the toast, not the context passed to super.
        Toast.makeText(window.mContext, R.string.query_updateing_receiver_phone_succ, Toast.LENGTH_LONG).show();
        if (window.onModifySuccCallback != null) {
            // Passes the dash-free number that was sent, not the text shown in the field.
            window.onModifySuccCallback.onPhoneModified(newPhone);
        }
    }

    @Override
    public Object parse(String response) {
        // The response body is ignored; onSuccess uses only the stored newPhone.
        return null;
    }
}
