/*
 * Holds application-wide state: a static instance set in onCreate, the current user's info, and a
 * list of open activities. Activities are added at the end and removed by reference, searching
 * from the newest. finishAllActivities finishes them from newest to oldest.
 */
package com.drasavia.courier.home;

import android.app.Activity;
import android.app.Application;

import com.drasavia.courier.basicModule.util.AppContext;
import com.drasavia.courier.common.entity.UserInfo;
import com.drasavia.courier.common.util.UserUtils;
import com.drasavia.mobile.common.utils.PropertyUtils;

import java.util.LinkedList;
import java.util.List;

public class CourierApplication extends Application {

    private UserInfo userInfo;
    private static CourierApplication instance;

    private List<Activity> activities = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        PropertyUtils.setProperty("key_jlb_debug", "true");

        // 初始化设备信息
        AppContext.getInstance().initDeviceInfo(this);

        // The instance is set only after device info is initialised, and getInstance throws until
        // then.
        instance = this;
        UserUtils.init(this);
    }


    /**
     * Throws IllegalStateException if called before onCreate has set the instance.
     */
    public static CourierApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException("App has not been initialize...");
        }
        return instance;
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }


    public synchronized void addActivity(Activity activity) {
        this.activities.add(activity);

    }

    public synchronized void removeActivity(Activity activity) {
        // The search runs from the newest entry, compares by reference and removes only the first
        // match it finds.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activity == activities.get(i)) {
                activities.remove(i);
                break;
            }
        }
    }

    /**
     * Each pass removes the newest entry before finishing it, until the list is empty.
     */
    public void finishAllActivities() {
        while (activities.size() > 0) {
            Activity activity = activities.get(activities.size() - 1);
            activities.remove(activities.size() - 1);
            activity.finish();
        }
    }

    /** Leaves the app: every open activity finishes. */
    public void exitApp() {
        finishAllActivities();
    }
}
