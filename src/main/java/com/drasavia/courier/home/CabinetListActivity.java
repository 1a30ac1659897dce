/*
 * Hosts the nearby cabinet list. It sets up a header with a title and a back button and supplies
 * the container along with CabinetListFragment as the default fragment. It also sends taps on the
 * refresh icon to the fragment's locate. The location text view lives in this layout, and the list
 * fragment reaches it through the activity.
 */
package com.drasavia.courier.home;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.BaseActivity;
import com.drasavia.courier.basicModule.view.HeaderView;
import com.drasavia.courier.expressCabinetNearby.CabinetListFragment;

public class CabinetListActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView header;
    private TextView locationDesc;
    private ImageView refreshButton;

    private CabinetListFragment listFragment;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_cabinetlist;
    }

    @Override
    public void initView() {
        header = (HeaderView) findViewById(R.id.hv_header);
        locationDesc = (TextView) findViewById(R.id.tv_locationDes);
        refreshButton = (ImageView) findViewById(R.id.iv_localRefresh);
        // A tap re-runs location, which on success resets the list to page one.
        refreshButton.setOnClickListener(this);

        //设置抬头标题
        header.setTitle("附近快递柜");
        //左键
        header.setLeftImg(R.drawable.back);
        header.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's back arrow behaves like the system back button.
                onBackPressed();
            }
        });
    }

    @Override
    public HeaderView getHeader() {
        return header;
    }

    @Override
    public void initData() {

    }

    @Override
    public Integer getContainerId() {
        return R.id.rl_viewHolder;
    }

    @Override
    public Fragment getDefaultFragment() {
        // A reference is kept so that the refresh click can reach the fragment without a lookup.
        listFragment = new CabinetListFragment();
        return listFragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment may not exist yet, so the click is ignored until it does. A recreated
        // activity finds the one restored from the saved state.
        if (listFragment == null) {
            listFragment = (CabinetListFragment) findFragmentByTag(CabinetListFragment.class.getName());
        }
        if (listFragment != null) {
            listFragment.locate();
        }
    }
}
