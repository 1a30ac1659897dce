/*
 * Returns the shared activity_base layout and the rl_viewHolder container id to the base class. In
 * initView it caches the HeaderView found by id, and hands it out through getHeader() so
 * subclasses never look it up themselves.
 */
package com.drasavia.courier.basicModule.template;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.BaseActivity;
import com.drasavia.courier.basicModule.view.HeaderView;

/**
 * @Desc : 已经封装好HeaderView的Activity
 */
public abstract class FastHeaderActivity extends BaseActivity {
	private HeaderView headerView;

	@Override
	public void initView() {
		// Until initView runs, getHeader() returns null.
		headerView = (HeaderView) findViewById(R.id.hv_header);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public int getLayoutResource() {
		return R.layout.activity_base;
	}
	@Override
	public Integer getContainerId() {
		// This id must exist inside activity_base.
		return R.id.rl_viewHolder;
	}

	@Override
	public HeaderView getHeader() {
		return headerView;
	}


}
