/*
 * Query form for delivery records with two tabs, one that searches by express code and one that
 * searches by receiver phone. showExpressCodeInput and showPhoneInput toggle the input rows
 * between the two modes. The scan prompt launches ScanActivity and writes the scanned value back
 * into the code field. The query button validates the active tab's input, then showRecordList
 * pushes a DeliveryRecordListFragment that carries only that value.
 */
package com.drasavia.courier.query;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.common.ui.ScanActivity;
import com.drasavia.courier.common.format.DashFormatWatcher;
import com.drasavia.courier.common.view.TabSelectWidget;
import com.drasavia.mobile.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DeliveryRecordQueryFragment extends FastHeaderFragment {

	private TableRow expressCodeRow;
	private TextView expressCompanyNameText;
	EditText expressCodeEdit;
	private TextView expressCodePrompt;

	private TableRow receiverPhoneRow;
	EditText receiverPhoneEdit;
	ImageView clearPhoneIcon;
	
	private View expressCompanyNameLine;
	private Button queryButton;
	
	TabSelectWidget tabSelectWidget;
	
	@Override
	public void onResume() {
		super.onResume();
		getHeader().setTitle(R.string.query_query_package_record);
	}
	
	@Override
	public void initData() {
	}
	
	@Override
	public void initView() {
		expressCodeRow = (TableRow) findViewById(R.id.tr_expressCode);
		expressCompanyNameText= (TextView) findViewById(R.id.tv_expressCompanyName);
		expressCodeEdit = (EditText) findViewById(R.id.et_expressCode);
		expressCodePrompt = (TextView) findViewById(R.id.tv_expressCodePrompt);
		expressCodePrompt.setClickable(true);
		expressCodePrompt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ScanActivity.class);
				// Request code 257 is the one that onActivityResult matches to accept a scan
				// result.
				intent.putExtra("requesttype", 101);
				startActivityForResult(intent, 257);
			}
		});
		receiverPhoneRow = (TableRow)findViewById(R.id.tr_receiverPhoneNumber);
		receiverPhoneEdit = (EditText)findViewById(R.id.et_receiverPhoneNumber);
		receiverPhoneEdit.addTextChangedListener(new DashFormatWatcher(receiverPhoneEdit));
		receiverPhoneEdit.addTextChangedListener(new SearchTextWatcher(DeliveryRecordQueryFragment.this));
		clearPhoneIcon = (ImageView) findViewById(R.id.iv_clearReceiverPhone);
		clearPhoneIcon.setClickable(true);
		clearPhoneIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (receiverPhoneEdit!=null) {
					// setText(null) empties the field, which also runs the text watchers attached
					// above.
					receiverPhoneEdit.setText(null);
				}
			}
		});
		expressCompanyNameLine = findViewById(R.id.view_expressCompanyNameLine);
		queryButton = (Button) findViewById(R.id.bt_query);
		queryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 0 is handled as the express code query, matching ExpressCodeTabDesc
				// being added first in createTabItems; any other position is handled as the phone
				// query.
				if (tabSelectWidget.getSelectedTabPosition() == 0) {
					String expressCode = expressCodeEdit.getText().toString();
					if (StringUtil.isEmpty(expressCode)) {
						Toast.makeText(mContext, R.string.common_please_input_the_express_code, Toast.LENGTH_SHORT).show();
					} else {
						showRecordList(expressCode, null);
					}
				} else {
					// Dashes in the field are removed before validation, so 123-4567-8901 is
					// checked and sent as 12345678901.
					String receiverPhone = receiverPhoneEdit.getText().toString().replaceAll("-", "");
					if (StringUtil.isEmpty(receiverPhone) || !StringUtil.isPhoneNumber(receiverPhone)) {
						Toast.makeText(mContext, R.string.common_please_input_right_phone_number, Toast.LENGTH_SHORT).show();
					} else {
						showRecordList(null, receiverPhone);
					}
				}
			}
		});
		tabSelectWidget = (TabSelectWidget) findViewById(R.id.tsw_queryType);
		// The tab list comes from createTabItems, which can return null when the context is
		// missing or its activity is finishing.
		tabSelectWidget.initPayments(createTabItems(mContext), 
				new QueryTabSelectListener(this), 0);
	}

	final void showRecordList(String expressCode, String phone) {
		DeliveryRecordListFragment recordListFragment = new DeliveryRecordListFragment();
		Bundle bundle = new Bundle();
		// Only non-empty values are stored, so the list fragment reads null for the query mode
		// that is not in use.
		if (!StringUtil.isEmpty(expressCode)) {
			bundle.putString("express_code", expressCode);
		}
		if (!StringUtil.isEmpty(phone)) {
			bundle.putString("receiver_phone", phone);
		}
		recordListFragment.setArguments(bundle);
		showFragment(recordListFragment, true);
	}
	
	@Override
	public int getLayoutResource() {
		return R.layout.fragment_delivery_record;
	}

	@Override
	public void doService() {

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			if (256 == requestCode) {

			} else if (257 == requestCode) {
				// The scanned text arrives in the "value" extra and overwrites any code already
				// typed.
				String code = data.getStringExtra("value");
				expressCodeEdit.setText(code);
			}
		}
	}

	final void showExpressCodeInput() {
		// Express code mode shows the code row with its divider line and hides the phone row;
		// showPhoneInput does the reverse.
		expressCodeRow.setVisibility(View.VISIBLE);
		expressCompanyNameLine.setVisibility(View.VISIBLE);
		receiverPhoneRow.setVisibility(View.GONE);
	}
	
	final void showPhoneInput() {
		expressCodeRow.setVisibility(View.GONE);
		expressCompanyNameLine.setVisibility(View.GONE);
		receiverPhoneRow.setVisibility(View.VISIBLE);
	}

	private List<TabSelectWidget.TabItem> createTabItems(Context context) {
		List<TabSelectWidget.TabItem> tabItems;
		// Returns null instead of tabs when there is no context or the hosting activity is already
		// finishing. Otherwise it returns the express code tab followed by the phone tab.
		if (context == null) {
			tabItems = null;
		} else if (context instanceof Activity && ((Activity) context).isFinishing()) {
			tabItems = null;
		} else {
			tabItems = new ArrayList<TabSelectWidget.TabItem>();
			tabItems.add(new ExpressCodeTabDesc(this, context));
			tabItems.add(new PickupPhoneTabDesc(this, context));
		}
		return tabItems;
	}
}
