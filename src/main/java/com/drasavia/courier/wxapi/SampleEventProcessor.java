/*
 * Receives broadcasts, hands each intent to the WXAPI SDK, and acts on the SDK's callbacks.
 * Requests of type 3 or 4 show a long toast, and other requests and all responses are ignored.
 */
package com.drasavia.courier.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SampleEventProcessor extends BroadcastReceiver implements IWXAPIEventHandler{

	private Context context;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept before handleIntent runs, because onReq needs a context for its toasts and may be
		// dispatched from that call.
		this.context = context;
		
	    IWXAPI api = WXAPIFactory.createWXAPI(context, null);
	    if(api.handleIntent(intent, this)){

        }
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		// 获取微信消息
		case 3:
			Toast.makeText(context, "get message from wx, processed here", Toast.LENGTH_LONG).show();
			break;
		// 展示微信消息
		case 4:
			Toast.makeText(context, "show message from wx, processed here", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every response type falls into the default branch, so responses have no effect here.
		switch (resp.getType()) {
		default:
			break;
	}
	}

}
