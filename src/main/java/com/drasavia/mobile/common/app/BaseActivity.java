/*
 * Base class for the app's activities. onCreate locks portrait orientation, registers the activity
 * with Abase, records the display size in pixels, and calls the subclass hooks initView then
 * initData. The lifecycle callbacks log their own names and report resume and pause to
 * MobclickAgent analytics. onDestroy removes the activity through Abase.
 */
package com.drasavia.mobile.common.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.drasavia.mobile.common.log.Logger;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
	/**
	 * Static, so one value is shared by every subclass: it holds the class name of whichever
	 * activity last ran onCreate or onRestart, and log lines from other live activities carry that
	 * name.
	 */
	public static String simpleName;
	public Activity activity;
	/**
	 * Set to 0 on resume, 2 on pause, 1 on stop and 3 on destroy; before the first onResume it is
	 * also 0, the int default.
	 */
	public int lifecycleState;
	/**
	 * 获取窗口的尺寸并赋值，你可以用它来调试
	 */
	public int screenWidth, screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		simpleName = this.getClass().getSimpleName();
		Logger.v(simpleName, "---------onCreate ");
		activity = this;
		//强制竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//添加到Activity堆栈中
		Abase.getInstance().addActivity(this);
		
		//接受窗口的内容尺寸大小
		DisplayMetrics dm = new DisplayMetrics();
		// Values are raw pixels of the default display; a 1080 by 1920 screen gives screenWidth
		// 1080 and screenHeight 1920.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Logger.d(simpleName, screenWidth + "屏幕的左宽有高" + screenHeight);
		
		//调用初始化，防止没有留意
		initView(savedInstanceState);
		//调用初始化，防止没有留意
		initData(savedInstanceState);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onStart() {
		Logger.v(simpleName, "---------onStart ");
		super.onStart();
	}

	@Override
	protected void onResume() {
		lifecycleState = 0;
		Logger.v(simpleName, "---------onResume ");
		//统计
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
		//统计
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
		Logger.v(simpleName, "---------onDestroy ");
		//从堆栈中移除
		Abase.getInstance().finishActivity(this);
		super.onDestroy();
	}

	/**
	 * 初始话界面数据
	 * @param savedInstanceState
	 */
	public abstract void initView(Bundle savedInstanceState);

	/**
	 * 初始化数据
	 * @param savedInstanceState
	 */
	public abstract void initData(Bundle savedInstanceState);

}
