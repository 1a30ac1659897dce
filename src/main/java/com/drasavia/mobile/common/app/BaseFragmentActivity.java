/*
 * FragmentActivity counterpart of BaseActivity, without the screen metrics. onCreate forces
 * portrait, registers with Abase, runs super.onCreate, then calls the hooks initView and initData.
 * Other callbacks log their names, update lifecycleState, and report resume and pause to
 * MobclickAgent.
 */
package com.drasavia.mobile.common.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.drasavia.mobile.common.log.Logger;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Static like BaseActivity's field but separate from it, so it names the last subclass of this
	 * class to run onCreate or onRestart.
	 */
	public static String simpleName;
	public Activity activity;
	public int lifecycleState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		simpleName = this.getClass().getSimpleName();
		activity = this;

		//强制竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//添加到Activity堆栈中
		Abase.getInstance().addActivity(this);
		// super.onCreate runs before the hooks, so fragments restored by FragmentActivity already
		// exist when initView and initData run.
		super.onCreate(savedInstanceState);
		initView(savedInstanceState);
		initData(savedInstanceState);
		Logger.v(simpleName, "---------onCreate ");

	}

	@Override
	protected void onStart() {
		Logger.v(simpleName, "---------onStart ");
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Same codes as BaseActivity: 0 resumed, 2 paused, 1 stopped, 3 destroyed.
		lifecycleState = 0;
		Logger.v(simpleName, "---------onResume ");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onStop() {
		lifecycleState = 1;
		Logger.v(simpleName, "---------onStop ");
		super.onStop();
	}

	@Override
	protected void onPause() {
		lifecycleState = 2;
		Logger.v(simpleName, "---------onPause ");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		simpleName = this.getClass().getSimpleName();
		Logger.v(simpleName, "---------onRestart ");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		lifecycleState = 3;

		//从堆栈中移除
		Abase.getInstance().finishActivity(this);
		Logger.v(simpleName, "---------onDestroy ");
		super.onDestroy();
	}

	public abstract void initView(Bundle savedInstanceState);

	public abstract void initData(Bundle savedInstanceState);

}
