/*
 * Hosts the delivery record screen: a header with back and query actions, a tab bar of three
 * buttons (cabinet, sort, filter) that each toggle a drop-down popup, and a DeliveryRecordFragment
 * as the default content. Choices made in the popups are written into the public static fields
 * sortType, filterType and selectedCabinetId, and then notifyListener tells the registered
 * OnSelectionChangedListener that the selection changed. The sort and filter popups send their row
 * clicks back to onClick. The cabinet popup lists cabinets through cabinetAdapter, whose rows
 * report clicks through CabListOnItemClick. The cabinets list is null until initData creates it,
 * and both the adapter and the cabinet popup read that list.
 */
package com.drasavia.courier.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.BaseActivity;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.util.DensityUtil;
import com.drasavia.courier.basicModule.view.HeaderView;
import com.drasavia.courier.deliveryRecord.DeliveryRecordFragment;
import com.drasavia.courier.deliveryRecord.entity.Cabinet;
import com.drasavia.courier.deliveryRecord.view.CabIdPopwindow;
import com.drasavia.courier.deliveryRecord.view.FilterPopwindow;
import com.drasavia.courier.deliveryRecord.view.SortPopwindow;
import com.drasavia.mobile.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryRecordActivity extends BaseActivity implements OnClickListener {

    private LinearLayout cabIdLayout;  //柜号
    private LinearLayout sortLayout;  //排序
    private LinearLayout filterLayout;  //筛选
    private HeaderView headerView;  //头部
    /**
     * Anchor view: the sort and filter popups drop down below it.
     */
    View lineView; //分割线
    RadioButton cabIdRadio;
    /**
     * The sort and filter radios are checked while their popup is open and cleared whenever any
     * popup closes.
     */
    private RadioButton sortRadio;
    private RadioButton filterRadio;
    private SortPopwindow sortPopup;
    private FilterPopwindow filterPopup;
    /**
     * Created on the first cabinet-tab click with the cabinets list and cabinetAdapter, then
     * reused for later clicks.
     */
    CabIdPopwindow cabIdPopup;

    public static String ORDER_DESC = "desc";
    public static String ORDER_ASC = "asc";
    /**
     * These three fields are static, so every instance shares them and they outlive the activity.
     * Being public, other classes can read them without a reference to the activity, and initData
     * resets all three on each start.
     */
    public static int sortType = 0;//0：未排序,1:顺序,2:倒序
    public static int filterType = 0;//0:无筛选,1:已取，2:未取,4:超时未取,6:退回
    /**
     * Kept as a string and compared case-insensitively with each cabinet id in getView; "0" is
     * used when no cabinet id extra was passed in.
     */
    public static String selectedCabinetId = "0"; //选中的柜子编号

    /**
     * Sent as the page and psize parameters of the cabinet request; nothing changes them, so every
     * request sends page 1 and psize 10000.
     */
    private int page = 1;
    private int pageSize = 10000;
    /**
     * Null until initData, then the list handed to cabIdPopup's constructor and read by
     * cabinetAdapter; it is cleared before each cabinet request.
     */
    List<Cabinet.CabinetInfo> cabinets = null;

    /**
     * Must be set through setSelectionListener before any popup choice is made, because
     * notifyListener calls it without a null check.
     */
    private OnSelectionChangedListener selectionListener = null;

    public interface OnSelectionChangedListener {
        public void onSelectionChanged();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dismissAllPopups();
            selectedCabinetId = "" + cabinets.get(position).id;
            notifyListener();
        }
    };
    /**
     * Builds rows from cabinets. getItem and getItemId both return the position, so callers work
     * with indexes into cabinets rather than with objects.
     */
    BaseAdapter cabinetAdapter = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CabinetViewHolder holder;
            AbsListView.LayoutParams params;
            if (convertView == null) {
                holder = new CabinetViewHolder();
                convertView = View.inflate(DeliveryRecordActivity.this,
                        R.layout.record_cabinet_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.addressView = (TextView) convertView.findViewById(R.id.tv_addr);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_selectStatus);
                convertView.setTag(holder);
            } else {
                holder = (CabinetViewHolder) convertView.getTag();
            }
            // The position is rewritten on every bind, so a recycled row's click handler looks up
            // the cabinet the row currently shows.
            holder.position = position;
            // A new listener is attached on each bind; it reads the holder back from the tag set
            // above.
            convertView.setOnClickListener(new CabListOnItemClick());
            // The first row is fixed at 35dp high and the other rows use MATCH_PARENT. Existing
            // params are reused when the view already has them. Width and height are always
            // reassigned because a recycled view may come from the other branch.
            if (position == 0) {
                params = (AbsListView.LayoutParams) convertView.getLayoutParams();
                if (params == null) {
                    params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(DeliveryRecordActivity.this, 35));
                }
                params.width = LayoutParams.MATCH_PARENT;
                params.height = DensityUtil.dpToPx(DeliveryRecordActivity.this, 35);
                convertView.setLayoutParams(params);
            } else {
                params = (AbsListView.LayoutParams) convertView.getLayoutParams();
                if (params == null) {
                    params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.MATCH_PARENT;
                convertView.setLayoutParams(params);
            }
            Cabinet.CabinetInfo cabinetInfo = cabinets.get(position);
            // A cabinet with no address hides the address line entirely instead of leaving it
            // blank.
            if (TextUtils.isEmpty(cabinetInfo.addr)) {
                holder.addressView.setVisibility(View.GONE);
            } else {
                holder.addressView.setVisibility(View.VISIBLE);
            }
            // Only the selected cabinet's row is enabled and shows the status icon. For example,
            // with selectedCabinetId "12", only the row whose id is 12 is highlighted; a null
            // selection highlights no row.
            if (selectedCabinetId != null && selectedCabinetId.equalsIgnoreCase("" + cabinetInfo.id)) {
                holder.nameView.setEnabled(true);
                holder.addressView.setEnabled(true);
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setEnabled(false);
                holder.addressView.setEnabled(false);
                holder.statusIcon.setVisibility(View.GONE);
            }
            holder.nameView.setText(cabinetInfo.name);
            holder.addressView.setText(cabinetInfo.addr);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return cabinets.size();
        }
    };


    @Override
    public int getLayoutResource() {
        return R.layout.activity_delivery_record;
    }

    @Override
    public void initView() {
        headerView = (HeaderView) findViewById(R.id.hv_header);
        lineView = findViewById(R.id.line);
        cabIdLayout = (LinearLayout) findViewById(R.id.ll_cabId);
        sortLayout = (LinearLayout) findViewById(R.id.ll_sort);
        filterLayout = (LinearLayout) findViewById(R.id.ll_Filter);
        cabIdRadio = (RadioButton) findViewById(R.id.rb_cabId);
        sortRadio = (RadioButton) findViewById(R.id.rb_sort);
        filterRadio = (RadioButton) findViewById(R.id.rb_Filter);
        cabIdLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        headerView.setTitle("投递记录");
        headerView.setLeftImg(R.drawable.back);
        headerView.setRightText("查询");
        headerView.setOnLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens QueryDeliveryRecordActivity on top of this screen without finishing it.
        headerView.setOnRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动查询页面
                startActivity(new Intent(DeliveryRecordActivity.this,
                        QueryDeliveryRecordActivity.class));
            }
        });
    }

    @Override
    public HeaderView getHeader() {
        return headerView;
    }

    @Override
    public void initData() {
        //读取参数
        Intent intent = getIntent();
        Integer recordType = null;
        String cabinet = null;
        if (intent != null) {
            recordType = intent.getIntExtra("KEY_RECORD_TYPE", 0);
            cabinet = intent.getStringExtra("KEY_CABINET_ID");
        }
        // Maps the record-type extra to the starting filter: 256 gives filterType 4, 257 gives 2,
        // and anything else gives 0. That includes the default 0 when the extra is absent.
        if (recordType == 256) {
            filterType = 4;
        }else if (recordType == 257) {
            filterType = 2;
        } else {
            filterType = 0;
        }
        // An empty or missing cabinet extra falls back to "0", and sortType always restarts at 0.
        if (!StringUtil.isEmpty(cabinet)) {
            selectedCabinetId = cabinet;
        } else {
            selectedCabinetId = "0";
        }
        sortType = 0;
        // A fresh empty list is made on each start, so no cabinets are listed before the first
        // request.
        cabinets = new ArrayList<Cabinet.CabinetInfo>();

    }

    @Override
    public Integer getContainerId() {
        return R.id.rl_viewHolder;
    }

    @Override
    public Fragment getDefaultFragment() {
        return new DeliveryRecordFragment();
    }

    /**
     * Handles both the three tab buttons and the rows inside the sort and filter popups, which
     * were built with this activity as their click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cabId:
                if (cabIdPopup == null) {
                    cabIdPopup = new CabIdPopwindow(this, cabinets, cabinetAdapter);
                }
                // The dismiss listener is attached again on every click; it clears all tab radios
                // however the popup is closed.
                cabIdPopup.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        clearRadioChecks();
                    }
                });
                // A tap on an open popup closes it. Otherwise the other popups are closed, the
                // cabinet list is emptied and refetched; this branch does not itself show
                // cabIdPopup.
                if (cabIdPopup.isShowing()) {
                    cabIdPopup.dismiss();
                } else {
                    dismissAllPopups();
                    cabinets.clear();
                    requestCabinets();
                }
                break;
            case R.id.ll_sort:
                if (sortPopup == null) {
                    sortPopup = new SortPopwindow(this, this);
                }
                sortPopup.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        clearRadioChecks();
                    }
                });
                if (sortPopup.isShowing()) {
                    sortPopup.dismiss();
                } else {
                    // dismissAllPopups clears every radio, so the sort radio has to be checked
                    // after it; in the opposite order it would end up unchecked.
                    dismissAllPopups();
                    sortRadio.setChecked(true);
                    sortPopup.setSelect();
                    sortPopup.showAsDropDown(lineView);
                }
                break;
            case R.id.ll_Filter:
                if (filterPopup == null) {
                    filterPopup = new FilterPopwindow(this, this);
                }
                filterPopup.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        clearRadioChecks();
                    }
                });
                if (filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    dismissAllPopups();
                    filterRadio.setChecked(true);
                    filterPopup.setSelect();
                    filterPopup.showAsDropDown(lineView);
                }
                break;
            // Each popup row stores its filter or sort code, closes its popup and notifies the
            // listener; the popup's dismiss listener then clears the radios.
            case R.id.rl_filterDefault:
                filterType = 0;
                dismissFilterPopup();
                notifyListener();
                break;
            case R.id.rl_havaTake:
                filterType = 1;
                dismissFilterPopup();
                notifyListener();
                break;
            case R.id.rl_noTake:
                filterType = 2;
                dismissFilterPopup();
                notifyListener();
                break;
            case R.id.rl_getBack:
                filterType = 6;
                dismissFilterPopup();
                notifyListener();
                break;
            case R.id.rl_timeoutNoTake:
                filterType = 4;
                dismissFilterPopup();
                notifyListener();
                break;
            case R.id.rl_sortDefault:
                sortType = 0;
                dismissSortPopup();
                notifyListener();
                break;
            case R.id.rl_sortSequence:
                sortType = 1;
                dismissSortPopup();
                notifyListener();
                break;
            case R.id.rl_sortReversed:
                sortType = 2;
                dismissSortPopup();
                notifyListener();
                break;
        }
    }

    /**
     * Requests the cabinet list with the fixed page parameters; the reply goes to a
     * CabinetListCallback that receives this activity for both of its arguments.
     */
    private void requestCabinets() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + page);
        params.put("psize", "" + pageSize);
        HttpHelper.getInstance().request(this, 100, "http://courier-api.example/capp/order/cab_list",
                params, new CabinetListCallback(this, this));
    }

    /**
     * Clears the radios first, then closes each popup that is showing. Each close also fires that
     * popup's dismiss listener, which clears the radios again.
     */
    final void dismissAllPopups() {
        clearRadioChecks();
        dismissSortPopup();
        dismissFilterPopup();
        dismissCabIdPopup();
    }

    final void clearRadioChecks() {
        cabIdRadio.setChecked(false);
        sortRadio.setChecked(false);
        filterRadio.setChecked(false);
    }

    /**
     * Each dismiss helper does nothing when its popup was never created or is already closed, so
     * dismissAllPopups can be called at any time.
     */
    private void dismissCabIdPopup() {
        if (cabIdPopup != null && cabIdPopup.isShowing()) {
            cabIdPopup.dismiss();
        }
    }

    private void dismissSortPopup() {
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
    }

    private void dismissFilterPopup() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
    }

    public void notifyListener() {
        selectionListener.onSelectionChanged();
    }

    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Finds the clicked cabinet through the holder stored as the row's tag, closes every popup,
     * stores that cabinet's id as the selection and notifies the listener.
     */
    class CabListOnItemClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            CabinetViewHolder holder = (CabinetViewHolder) v.getTag();
            dismissAllPopups();
            selectedCabinetId = "" + cabinets.get(holder.position).id;
            notifyListener();
        }
    }

    /**
     * Holds the cached child views of a cabinet row plus the position last bound to it.
     */
    class CabinetViewHolder {
        int position;
        TextView nameView;
        TextView addressView;
        ImageView statusIcon;
    }

}
