/*
 * A tap on one of the three payment rows posts the stored amount as recharge_amount to that way's
 * order endpoint. The order answer, parsed with Gson, goes to the matching library: Alipay's order
 * string to a PayTask on a worker thread, WeChat's signed fields to a PayReq sent through the
 * WeChat API, and UnionPay's trade number to UPPayAssistEx.startPay. The Alipay and UnionPay
 * outcomes both end in showResult, which turns a paid flag into one of two toasts. The amount
 * comes from the arguments in initData and feeds both the header text and every order request.
 */
package com.drasavia.courier.recharge;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.net.LoadingResponseCallback;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.common.util.MoneyUtil;
import com.drasavia.courier.recharge.entity.AlipayResponse;
import com.drasavia.courier.recharge.entity.WeixinPayResponse;
import com.drasavia.courier.recharge.entity.YinLianPayResponse;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择充值方式: asks the server for the chosen way's order of recharge_money_amount cents and hands
 * it to that way's payment service. Alipay's and UnionPay's answers are shown here; WeChat's goes to
 * WXPayEntryActivity.
 */
public class RechargeWaySelectFragment extends FastHeaderFragment implements View.OnClickListener {

	/**
	 * This is the recharge amount in cents, as passed in the arguments. It is shown as whole yuan
	 * and sent to the server unchanged.
	 */
	private long amount;

	@Override
	public void onResume() {
		super.onResume();
		getHeader().setTitle(R.string.recharge_way_select_title);
	}

	@Override
	public void initData() {
		// getLong returns 0 when the key is absent, so a missing argument leads to a zero-amount
		// order.
		amount = getArguments().getLong("recharge_money_amount");
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_rechargeAmount)).setText(
				mContext.getString(R.string.money_symbol_holder, MoneyUtil.formatCentsAsWholeYuan(amount)));
		findViewById(R.id.ll_alipay).setOnClickListener(this);
		findViewById(R.id.ll_weixin).setOnClickListener(this);
		findViewById(R.id.ll_yinlian).setOnClickListener(this);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_recharge_way_select;
	}

	/**
	 * Left empty because this screen makes no request when it opens; requests start only from the
	 * row taps.
	 */
	@Override
	public void doService() {
	}

	@Override
	public void onClick(View v) {
		// A new map is built for each tap. The same single parameter goes to whichever endpoint
		// the tapped row selects, and a tap on any other view sends nothing.
		Map<String, String> params = new HashMap<String, String>();
		params.put("recharge_amount", String.valueOf(amount));
		if (v.getId() == R.id.ll_alipay) {
			HttpHelper.getInstance().request(mContext, null, "http://api.example/capp/recharge/alipay", params,
					new LoadingResponseCallback<AlipayResponse>(mContext) {
						@Override
						public AlipayResponse parse(String json) {
							return getGson().fromJson(json, AlipayResponse.class);
						}

						@Override
						public void onSuccess(AlipayResponse response) {
							// The order string from the answer goes straight to payByAlipay, and
							// no toast appears until the blocking pay call returns.
							payByAlipay(response.i_am_body);
						}
					});
		} else if (v.getId() == R.id.ll_weixin) {
			HttpHelper.getInstance().request(mContext, null, "http://api.example/capp/recharge/weixin", params,
					new LoadingResponseCallback<WeixinPayResponse>(mContext) {
						@Override
						public WeixinPayResponse parse(String json) {
							return getGson().fromJson(json, WeixinPayResponse.class);
						}

						@Override
						public void onSuccess(WeixinPayResponse response) {
							PayReq req = new PayReq();
							req.appId = response.appid;
							req.partnerId = response.partnerid;
							req.prepayId = response.prepayid;
							req.packageValue = response.packageValue;
							req.nonceStr = response.noncestr;
							// PayReq holds the timestamp as a String, so the answer's value is
							// converted with String.valueOf.
							req.timeStamp = String.valueOf(response.timestamp);
							req.sign = response.sign;
							// A new API object is created for each payment from the answer's appid
							// instead of being kept in a field.
							WXAPIFactory.createWXAPI(mContext, response.appid).sendReq(req);
						}
					});
		} else if (v.getId() == R.id.ll_yinlian) {
			HttpHelper.getInstance().request(mContext, null, "http://api.example/capp/recharge/yinlian", params,
					new LoadingResponseCallback<YinLianPayResponse>(mContext) {
						@Override
						public YinLianPayResponse parse(String json) {
							return getGson().fromJson(json, YinLianPayResponse.class);
						}

						@Override
						public void onSuccess(YinLianPayResponse response) {
							// The answer comes to the activity's onActivityResult, which hands it here.
							UPPayAssistEx.startPay(mContext, null, null, response.trade_no, "00");
						}
					});
		}
	}

	/** Alipay's pay blocks, so it runs on its own thread; status 9000 means paid. */
	private void payByAlipay(final String orderInfo) {
		// The PayTask is built on the calling UI thread; only the blocking pay call moves to the
		// worker thread.
		final PayTask task = new PayTask(mContext);
		new Thread() {
			@Override
			public void run() {
				final String result = task.pay(orderInfo);
				// The result is posted back to the UI thread before showResult makes its toast.
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// This is a plain substring test on the result text. Any other status,
						// such as a cancel or a failure, falls to the second toast, since
						// showResult has only two messages.
						showResult(result.contains("resultStatus={9000}"));
					}
				});
			}
		}.start();
	}

	/** UnionPay's answer: pay_result is success, fail or cancel. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored. Any pay_result other than success, compared without
		// case, shows the canceled toast.
		if (data != null) {
			showResult("success".equalsIgnoreCase(data.getStringExtra("pay_result")));
		}
	}

	private void showResult(boolean paid) {
		Toast.makeText(mContext, paid ? R.string.recharge_success : R.string.recharge_canceled_by_user, Toast.LENGTH_SHORT).show();
	}
}
