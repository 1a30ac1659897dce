/*
 * Shows one cabinet's name, address, code and free-cell counts. The cabinet comes from the
 * "nearByCabinetInfo" argument set by CabinetListFragment.onItemClick. initView fills its views
 * from the cabinet read in initData, so it depends on initData having run first. On resume it
 * hides the activity's location row and sets its own title. The list fragment shows the row again
 * when it resumes.
 */
package com.drasavia.courier.expressCabinetNearby.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.courier.expressCabinetNearby.entity.NearByCabinet;

public class CabinetDetailFragment extends FastHeaderFragment {
    private NearByCabinet.NearByCabinetInfo cabinet;
    private LinearLayout locationLayout;

    private TextView nameView;
    private TextView addressView;
    private TextView codeView;
    private TextView bigCountView;
    private TextView midCountView;
    private TextView smallCountView;
    private TextView tinyCountView;

    @Override
    public void initData() {
        // The key must match the one used in CabinetListFragment.onItemClick, or this cast
        // receives nothing.
        cabinet = (NearByCabinet.NearByCabinetInfo) getArguments().getSerializable("nearByCabinetInfo");
    }

    @Override
    public void initView() {
        //抬头
        locationLayout = (LinearLayout) mContext.findViewById(R.id.ll_location);
        //名字
        nameView = (TextView) findViewById(R.id.tv_cabName);
        //地址
        addressView = (TextView) findViewById(R.id.tv_cabAddr);
        //编码
        codeView = (TextView) findViewById(R.id.tv_cabCode);
        //可用格口大小
        bigCountView = (TextView) findViewById(R.id.tv_bigCnt);
        midCountView = (TextView) findViewById(R.id.tv_midCnt);
        smallCountView = (TextView) findViewById(R.id.tv_smlCnt);
        tinyCountView = (TextView) findViewById(R.id.tv_tinyCnt);
        //赋值
        nameView.setText(cabinet.name);
        addressView.setText(cabinet.addr);
        codeView.setText(cabinet.code);
        // The counts are ints, and appending "" turns them into text. Without it, setText(int)
        // would treat the number as a string resource id.
        bigCountView.setText(cabinet.avail_cells.big_cnt + "");
        midCountView.setText(cabinet.avail_cells.mid_cnt + "");
        smallCountView.setText(cabinet.avail_cells.sml_cnt + "");
        tinyCountView.setText(cabinet.avail_cells.tiny_cnt + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 定位
        locationLayout.setVisibility(View.GONE);
        //主标题
        getHeader().setTitle("柜体信息");
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_cabinet_detail;
    }

    @Override
    public void doService() {

    }
}
