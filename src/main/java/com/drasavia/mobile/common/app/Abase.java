/*
 * Keeps a single shared instance that tracks open activities in a static stack, and stores the
 * application context passed to init.
 */
package com.drasavia.mobile.common.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 
 * 管理我们自己的资源；
 */
public class Abase {

	private static Stack<Activity> activityStack;

	private static Abase instance;

	private static Context context = null;

	private Abase() {
	}

	public static void init(Context apContext){
		context = apContext.getApplicationContext();
	}
	
	
	/**
	 * 单一实例
	 */
	public static Abase getInstance() {
		if (instance == null) {
			instance = new Abase();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		// The stack is made on the first add, so finishActivity expects addActivity to have run at
		// least once.
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 关闭当前Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}
}
