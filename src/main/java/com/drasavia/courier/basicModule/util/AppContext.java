/*
 * Keeps one process-wide instance that gathers app and device facts once and joins them into a URL
 * query string with the keys p1 to p10. getDeviceInfo caches that string and builds it on first
 * use. logOut finishes all activities tracked by the application and then opens the login screen.
 */
package com.drasavia.courier.basicModule.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.drasavia.courier.common.ui.LoginActivity;
import com.drasavia.courier.home.CourierApplication;
import com.drasavia.mobile.common.utils.ClientUtil;
import com.drasavia.mobile.common.utils.DeviceUtil;
import com.drasavia.mobile.common.utils.NetUtils;
import com.drasavia.mobile.common.utils.StringUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @Desc : 应用程序上下文环境
 */
public class AppContext implements Serializable {

	private static final long serialVersionUID = -112694060236207947L;

	private AppContext() {
	}

	private static AppContext appContext;

	/**
	 * Creates the single instance lazily; the second null check inside the lock stops two threads
	 * that both passed the first check from each creating one.
	 */
	public static AppContext getInstance() {
		if (appContext == null) {
			synchronized (AppContext.class) {
				if (appContext == null) {
					appContext = new AppContext();
				}
			}
		}
		return appContext;
	}

	// 终端的信息
	private String deviceInfo;
	// 应用程序包名
	private String APP_PKG;
	// 版本号
	private String VERSION_ID;
	// 版本名称
	private String VERSION_NAME;
	// 型号
	private String DEVICE;
	// 网络类型
	private int netType;
	// IMEI码
	private String imei;
	// 安卓id
	private String androidId;
	// 屏幕尺寸
	private String screenSize;
	// android系统名字
	private String androidName;
	// system的sdk版本号
	private int SDK_LEVEL;
	// 渠道号
	private String CHANNEL_ID;

	/**
	 * 获取头部信息（如果未初始化，则自动初始化）
	 */
	public String getDeviceInfo(Context context) {
		// A non-empty cached string is reused, so values such as netType stay as they were on the
		// first build. An empty string, as left by an encoding failure, triggers a rebuild.
		if (!StringUtil.isEmpty(deviceInfo)) {
			return deviceInfo;
		}
		initDeviceInfo(context);
		return deviceInfo;
	}

	/**
	 * Can be called directly to rebuild the string with current values, such as a changed network
	 * type.
	 */
	public void initDeviceInfo(Context context) {
		APP_PKG = ClientUtil.getPackageName(context);
		VERSION_ID = ClientUtil.getVersionCode(context) + "";
		VERSION_NAME = ClientUtil.getVersionName(context);
		DEVICE = DeviceUtil.getModel();
		netType = NetUtils.getNetworkType(context);
		imei = DeviceUtil.getDeviceId(context);
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);// 安卓id
		screenSize = DeviceUtil.getResolution(context);
		androidName = Build.VERSION.RELEASE;// String
		SDK_LEVEL = Build.VERSION.SDK_INT;// int
		try {
			// If the package lookup throws NameNotFoundException, the channel is sent as an empty
			// p2.
			CHANNEL_ID = ClientUtil.getMetaDataInt(context,"UMENG_CHANNEL") + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			CHANNEL_ID = "";
		}

		try {
			// Free-text values are URL-encoded, so a space or & inside them stays part of the
			// value. The channel, version code, network type, screen size and SDK level are
			// appended as they are.
			deviceInfo = "p1=" + URLEncoder.encode(DEVICE, "utf-8") + "&p2=" + CHANNEL_ID + "&p3=" + VERSION_ID + "&p4=" + URLEncoder.encode(VERSION_NAME, "utf-8")
					+ "&p5=" + netType + "&p6=" + URLEncoder.encode(androidId, "utf-8") + "&p7=" + screenSize + "&p8=" + URLEncoder.encode(imei, "utf-8") + "&p9="
					+ SDK_LEVEL + "&p10=" + URLEncoder.encode(androidName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support utf-8, so this branch is not expected to run; if it
			// does, deviceInfo is empty and the next getDeviceInfo call retries.
			deviceInfo = "";
			e.printStackTrace();
		}
	}

	public void logOut(Context context) {
		// A null context or an activity already finishing skips the logout entirely.
		if (context == null || (context instanceof Activity && ((Activity) context).isFinishing()))
			return;
		// finishAllActivities runs before the login activity is started.
		CourierApplication.getInstance().finishAllActivities();
		context.startActivity(new Intent(context, LoginActivity.class));
	}

}
