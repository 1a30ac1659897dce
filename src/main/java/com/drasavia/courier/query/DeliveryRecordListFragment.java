/*
 * Lists delivery records that match an express code or a receiver phone taken from the fragment
 * arguments, fetched ten per page from the order search service. doService and pull-down both
 * reload page 1. Pull-up asks the adapter for its next page, and each request hands its page
 * number to DeliveryRecordListCallback. Rows show the company, time, phone, code and a colored
 * status. Tapping a row opens that record's detail fragment.
 */
package com.drasavia.courier.query;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.adapter.SimpleListAdapter;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.template.FastListFragment;
import com.drasavia.courier.basicModule.util.LoadingAnimUtil;
import com.drasavia.courier.query.entity.DeliveryRecordInfo;
import com.drasavia.mobile.common.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class DeliveryRecordListFragment extends FastListFragment<DeliveryRecordInfo> {
	
	private String expressCode;
	private String receiverPhone;
	
	LoadingAnimUtil loadingAnimUtil;
	
	@Override
	public void onResume() {
		super.onResume();
		getHeader().setTitle(R.string.query_query_package_record);
	}

	@Override
	public void initData() {
		// These keys match the ones written by DeliveryRecordQueryFragment.showRecordList, which
		// stores only the non-empty value, so the other field stays null.
		Bundle bundle = getArguments();
		expressCode = bundle.getString("express_code");
		receiverPhone = bundle.getString("receiver_phone");
	}

	@Override
	public void initView() {
		super.initView();
		// Retries from the loading view go through DeliveryRecordListRefreshCallback, which is
		// given this fragment.
		loadingAnimUtil = new LoadingAnimUtil(mContext, rootView, 
				new DeliveryRecordListRefreshCallback(this));
	}

	@Override
	public int getLayoutResourceOnItem(int position) {
		return R.layout.fragment_query_record_list_item;
	}

	@Override
	public void setView(SimpleListAdapter.ViewHolder holder) {
		DeliveryRecordInfo info = (DeliveryRecordInfo) holder.item;

		TextView tv = holder.findTextView(R.id.tv_expressCompanyHolder);
		// The company falls back to 未知 both when express_info is absent and when its name is
		// empty, so every branch sets the cell's text.
		if (info.express_info!=null) {
			if (TextUtils.isEmpty(info.express_info.name)) {
				tv.setText("未知");
			}else{
				tv.setText(info.express_info.name);
			}
		}else{
			tv.setText("未知");
		}
		holder.setText(R.id.tv_deliveyTime, info.in_time);
		holder.setText(R.id.tv_receiverPhoneNumber, info.consignee_phone);
		
		if (StringUtil.isEmpty(info.out_time)) {
		}
		
		String deliveryStatus = info.status_desc;
		// A missing status description is shown as an empty string.
		if (StringUtil.isEmpty(deliveryStatus)) {
			deliveryStatus = "";
		}
		
		holder.setText(R.id.tv_expressCode, info.exp_code);
		
		TextView statusTxt = holder.findTextView(R.id.tv_deliveryStatus);
		statusTxt.setText(deliveryStatus);
		// 按投递状态码设置文字颜色
		switch (info.status) {
			case 10101:
				statusTxt.setTextColor(getResources().getColor(R.color.orange_line));
				break;
			case 10102:
				statusTxt.setTextColor(getResources().getColor(R.color.green));
				break;
			case 10104:
				statusTxt.setTextColor(getResources().getColor(R.color.txt_color_green));
				break;
			case 10130:
				statusTxt.setTextColor(getResources().getColor(R.color.txt_color_red));
				break;
			default:
				statusTxt.setTextColor(getResources().getColor(R.color.txt_color_black));
				break;
		}
	}
	
	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DeliveryRecordInfo info = adapter.getItem(position);
		showRecordDetail(info);
	}

	/**
	 * The detail fragment receives only the record id under "record_id". A null item fails at once
	 * with a NullPointerException instead of opening an empty detail view.
	 */
	private void showRecordDetail(DeliveryRecordInfo recordInfo) {
		if (recordInfo == null)
			throw new NullPointerException("record detail should not be null here...");
		QueryRecordDetailFragment detailFragment = new QueryRecordDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("record_id", recordInfo.id);
		detailFragment.setArguments(bundle);
		showFragment(detailFragment, true);
	}

	@Override
	public void doService() {
		loadPage(1);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		loadPage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		// Pull-up continues from the page that the adapter reports as next, rather than counting
		// pages here.
		loadPage(adapter.getNextPageToLoad());
	}
	
	private void loadPage(int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("exp_code", expressCode);
		params.put("consignee_phone", receiverPhone);
		// The page number is sent as text and psize fixes ten records per page. The same page
		// number is passed to the callback along with this fragment.
		params.put("page", "" + page);
		params.put("psize", "10");
		HttpHelper.getInstance().request(mContext, null, 
				"http://api.example/capp/order/search", 
				params, 
				new DeliveryRecordListCallback(this, page));
	}
}
