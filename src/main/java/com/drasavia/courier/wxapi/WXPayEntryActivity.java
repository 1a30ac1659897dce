/*
 * Shows the outcome of a payment returned through the WXAPI SDK. The activity passes its launch
 * intent, and any later intent, to the SDK, which calls back onResp. For a response of type 5 it
 * toasts a message chosen by errCode, then opens RechargeActivity with a flag extra and finishes
 * itself.
 */
package com.drasavia.courier.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.home.RechargeActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果返回
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created in onCreate; onNewIntent relies on it already being set.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pay_result);

			// 通过WXAPIFactory工厂，获得IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent() return this newest intent when the activity is reused
		// instead of recreated.
		setIntent(intent);
		api.handleIntent(intent, this);// 接收请求调用这个方法把intent传递进来
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

		// 5 为微信支付的回调类型
		if (resp.getType() == 5) {
				// errCode 0 shows the success string; any other code, -2 included, shows the
				// cancel string.
				if (resp.errCode == 0) {
					Toast.makeText(this, R.string.recharge_success, Toast.LENGTH_SHORT).show();
				} else if(resp.errCode == -2){
					Toast.makeText(this, R.string.recharge_canceled_by_user, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, R.string.recharge_canceled_by_user, Toast.LENGTH_SHORT).show();
				}
				// The boolean extra marks that RechargeActivity is opened from a payment result;
				// responses of other types neither navigate nor finish this activity.
				Intent intent = new Intent(this,RechargeActivity.class);
				intent.putExtra("KEY_WEIXIN_RECHARGE_RESULT", true);	
				startActivity(intent);
				this.finish();
		}
	}
}
