/*
 * Reacts to a phone message send request. On success it shows a confirming toast and reloads the
 * record detail. parse returns null, so nothing from the reply body is read.
 */
package com.drasavia.courier.query;

import android.content.Context;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.LoadingResponseCallback;

class PhoneMessageSendCallback extends LoadingResponseCallback<Object> {

    final QueryRecordDetailFragment fragment;

    PhoneMessageSendCallback(QueryRecordDetailFragment fragment, Context context, String message) {
        super(context, message);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        Toast.makeText(fragment.mContext, R.string.phone_message_sended_succ, Toast.LENGTH_SHORT).show();
        fragment.loadRecordDetail();
    }

    @Override
    public Object parse(String json) {
        return null;
    }
}
