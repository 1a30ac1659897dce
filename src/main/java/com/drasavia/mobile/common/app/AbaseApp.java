/*
 * Sets up app-wide state when the application starts. It keeps the application context in a static
 * field and passes it to Abase.init. It also logs the process id and the memory class reported by
 * ActivityManager.
 */
package com.drasavia.mobile.common.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.drasavia.mobile.common.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于后台持有Application对象
 */
public class AbaseApp extends Application {
	private static Context appContext;
	protected ActivityManager activityManager;
	private static Map<String,Object> cache = new HashMap<String, Object>();

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this.getApplicationContext();
		Logger.i("内核启动", "PID:" + android.os.Process.myPid());
		Abase.init(appContext);
		if (activityManager == null) {
			activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		}
		Logger.i("MemoryClass ： ", activityManager.getMemoryClass() + "Mib");
	}

}
