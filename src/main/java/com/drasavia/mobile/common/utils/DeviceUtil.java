/*
 * Collects device identity and screen facts: a hardware identifier with fallbacks, the model name,
 * the screen size as text, and a JSON summary of the MAC address and device id. Screen width and
 * height each query the default display through the application context, and getResolution joins
 * the two. Both identifier lookups fall back step by step when an earlier source gives nothing.
 */
package com.drasavia.mobile.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.drasavia.mobile.common.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class DeviceUtil {
    /**
     * 获取手机串号
     * 
     * @param context
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // May return null or an empty string, for example on devices without telephony; the block
        // below covers that case.
        deviceId = tm.getDeviceId();

        if (deviceId == null || deviceId.length() <= 0) {
            try {
                // SystemProperties is a hidden platform class, so the ro.serialno property is read
                // through reflection; invoke passes the Class as the receiver, which a static
                // method ignores.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                deviceId = (String) (get.invoke(c, "ro.serialno"));
            } catch (SecurityException e) {
                Logger.info("DeviceUtil", e.getLocalizedMessage());
            } catch (IllegalArgumentException e) {
                Logger.info("DeviceUtil", e.getLocalizedMessage());
            } catch (ClassNotFoundException e) {
                Logger.info("DeviceUtil", e.getLocalizedMessage());
            } catch (NoSuchMethodException e) {
                Logger.info("DeviceUtil", e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Logger.info("DeviceUtil", e.getLocalizedMessage());
            } catch (InvocationTargetException e) {
                Logger.info("DeviceUtil", e.getLocalizedMessage());
            }
        }
        return deviceId;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机分辨率
     * 
     * @param context
     */
    public static String getResolution(Context context) {
        int width = DeviceUtil.getScreenWidth(context);
        int height = DeviceUtil.getScreenHeight(context);
        // Example: a display 1080 wide and 1920 high gives "1080*1920".
        return width + "*" + height;
    }

    /**
     * 获取手机屏幕宽度
     * 
     * @param context
     */
    public static int getScreenWidth(Context context) {
        Display display = DeviceUtil.getDisplay(context);
        return display.getWidth();
    }

    /**
     * 获取手机屏幕高度
     * 
     * @param context
     */
    public static int getScreenHeight(Context context) {
        Display display = DeviceUtil.getDisplay(context);
        return display.getHeight();
    }

    /**
     * 获取显示
     * 
     * @param context
     */
    private static Display getDisplay(Context context) {
        // The window service is looked up from the application context, so any Context works as
        // the argument.
        WindowManager windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    /**
     * 获取设备信息
     * 
     * @param context
     */
    public static String getDeviceInfoJson(Context context) {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            String deviceid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getDeviceId();
            String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
            // The MAC is stored before the fallbacks run, so "mac" always holds the raw address,
            // even when it also becomes the device id.
            json.put("mac", mac);
            // Fallback order: telephony id, then the MAC address, then the Android ID from secure
            // settings; each step runs only if the previous result is null or empty.
            if (TextUtils.isEmpty(deviceid)) {
                deviceid = mac;
            }
            if (TextUtils.isEmpty(deviceid)) {
                deviceid = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", deviceid);
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
