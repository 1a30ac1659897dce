/*
 * Shows the recharge screen: account name, balance and a grid of recharge options loaded from the
 * config URL. Tapping an option opens RechargeWaySelectFragment with that option's amount.
 * initView builds the views and the empty adapter; doService then requests the options through
 * RechargeOptionsCallback, and RechargeRetryListener is handed to the loading animation for
 * retries. Amounts are in cents and are converted to yuan for display by MoneyUtil.
 */
package com.drasavia.courier.recharge;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.adapter.SimpleListAdapter;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.basicModule.util.DensityUtil;
import com.drasavia.courier.basicModule.util.LoadingAnimUtil;
import com.drasavia.courier.common.entity.UserInfo;
import com.drasavia.courier.common.util.MoneyUtil;
import com.drasavia.courier.common.util.UserUtils;
import com.drasavia.courier.recharge.entity.RechargeOption;

import java.util.List;

public class RechargeFragment extends FastHeaderFragment {

	private GridView rechargeTypeGrid;

	private TextView accountNameView;
	/**
	 * These three fields are package-private, so same-package classes built with this fragment can
	 * reach them.
	 */
	TextView balanceView;
	LoadingAnimUtil loadingAnim;
	RechargeTypeAdapter adapter;

	@Override
	public void onResume() {
		super.onResume();
		getHeader().setTitle(R.string.recharge_title);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		rechargeTypeGrid = (GridView) findViewById(R.id.gv_recharegeType);

		rechargeTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem(position) returns the RechargeOption at the tapped cell.
				goToRechargeWaySelectPage(adapter.getItem(position));
			}

            private void goToRechargeWaySelectPage(RechargeOption option) {
                Fragment fragment = new RechargeWaySelectFragment();
                Bundle bundle = new Bundle();
                // Stored as a long under "recharge_money_amount" and passed to the next fragment
                // as its arguments.
                bundle.putLong("recharge_money_amount", option.recharge_amount);
                fragment.setArguments(bundle);
                showFragment(fragment, true);
            }
        });

		// Created with no items; the grid stays empty until the options are set on it.
		adapter = new RechargeTypeAdapter(mContext);

		rechargeTypeGrid.setAdapter(adapter);

		accountNameView = (TextView) findViewById(R.id.tv_account);
		balanceView = (TextView) findViewById(R.id.tv_balance);
		UserInfo info = UserUtils.getUserInfo();
		// With no stored user, the name is blanked and the balance reads 0 without the red
		// highlight.
		if (info != null) {
			accountNameView.setText(info.name);
			// info.balance is in cents; showBalance expects the yuan string.
			showBalance(MoneyUtil.formatCentsAsYuan(info.balance));
		} else {
      accountNameView.setText("");
			balanceView.setText(mContext.getString(R.string.money_holder, 0 ));
		}

		// The loading view covers ll_recharge and calls RechargeRetryListener with this fragment
		// on retry.
		loadingAnim = new LoadingAnimUtil(mContext, findViewById(R.id.ll_recharge), new RechargeRetryListener(this));
	}

	/** Shows the balance, given in yuan, in the money_holder text. */
	void showBalance(String yuan) {
		String balanceText = mContext.getString(R.string.money_holder, yuan);
		SpannableString balanceSpannable = new SpannableString(balanceText);
		// The red span covers all but the last character of the formatted text; for a 10-character
		// text, characters 0 through 8 are red.
		balanceSpannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_color_red)), 0, balanceText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		balanceView.setText(balanceSpannable);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_recharge;
	}

	@Override
	public void doService() {
		// doService is where the network load happens; initView only builds the views.
		loadRechargeOptions();
	}

	private void loadRechargeOptions() {
		// No query parameters and no extra view are passed with the request.
		HttpHelper.getInstance().request(mContext, null, "http://config.example/capp/recharge_conf", null, new RechargeOptionsCallback(this));
	}

	class RechargeTypeAdapter extends SimpleListAdapter<RechargeOption> {

		public RechargeTypeAdapter(Context context, List<RechargeOption> items) {
			super(context, items);
		}

		public RechargeTypeAdapter(Context context) {
			super(context);
		}

		@Override
		public void setView(ViewHolder holder) {
			// three cells per row, minus the horizontal margins
			int width = (rechargeTypeGrid.getMeasuredWidth() - DensityUtil.dpToPx(mContext, 23.0F) * 2
					- DensityUtil.dpToPx(mContext, 23.0F) * 2) / 3;
			// Height is set equal to width, so each option cell is square.
			holder.view.getLayoutParams().width = width;
			holder.view.getLayoutParams().height = width;

			RechargeOption option = holder.item;
			// The amount is shown in whole yuan behind the money symbol.
			holder.setText(R.id.tv_rechargeMoney, mContext.getString(R.string.money_symbol_holder, MoneyUtil.formatCentsAsWholeYuan(option.recharge_amount)));
			// A null or non-positive reward hides both the promotion badge and its text; a reward
			// of 500 cents shows the text with 5 yuan.
			if (option.reward_amount != null && option.reward_amount > 0) {
				holder.show(R.id.iv_salePromotion);
				holder.show(R.id.tv_salePromotionCopy);
				holder.setText(R.id.tv_salePromotionCopy,
                    mContext.getString(R.string.recharge_sale_promotion_present_money_holder,
                            MoneyUtil.formatCentsAsWholeYuan(option.reward_amount)));
			} else {
				holder.hide(R.id.iv_salePromotion);
				holder.hide(R.id.tv_salePromotionCopy);
			}
		}

		@Override
		public int getLayoutResourceOnItem(int position) {
			// Every position uses the same item layout.
			return R.layout.fragment_recharge_type_item;
		}
	}

}
