/*
 * Reads facts about the running app from the package manager: its version code, version name,
 * package name and integer meta-data from the manifest. The version lookups absorb a failed
 * package lookup into a default value, while the meta-data lookup lets it propagate to the caller.
 */
package com.drasavia.mobile.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

public class ClientUtil {
    
    public static final String tag = ClientUtil.class.getSimpleName();
    
    public static int getVersionCode(Context context) {
        // -1 comes back when the package lookup fails, so callers can tell a failure apart from a
        // real version code.
        int versionCode = -1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (NameNotFoundException e) {
            Log.e(tag, "Error while get versionCode ", e.getCause());
        }
        return versionCode;
    }
    
    public static String getVersionName(Context context) {
        // Stays empty when the package lookup fails.
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
    
    public static int getMetaDataInt(Context context, String name) throws NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // GET_META_DATA is required; without it info.metaData is left null and the method returns
        // 0.
        ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        int value = 0;
        if (info != null && info.metaData != null) {
            // A missing key, or one that does not hold an int, yields 0, the same result as having
            // no meta-data at all.
            value = info.metaData.getInt(name, 0);
        }
        return value;
    }
    
    /*************  退出应用程序 *****************/
    private static void exitApplication(final Activity activity) {
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finish();
    }

}
