/*
 * Keeps the single Application instance in a static field for global access, a list of live
 * activities that BaseActivity adds to and removes from, and the current DeviceServer that
 * LoginHelper sets. getInstance returns null until Application.onCreate has run.
 */
package com.pelrerex.pro.ui;

import android.app.Activity;
import android.app.Application;

import com.pelrerex.pro.server.DeviceServer;

import java.util.ArrayList;
import java.util.List;

/** The app: the stack of its open screens and the server of the user's device. */
public class SleepApplication extends Application {
    private static SleepApplication instance;
    /**
     * An activity that finishes by itself stays listed until its onDestroy.
     */
    private final List<Activity> activities = new ArrayList<Activity>();
    private DeviceServer deviceServer;

    public static SleepApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    void pushActivity(Activity activity) {
        activities.add(activity);
    }

    void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes the activity and takes it off the stack. */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activities.remove(activity);
        }
    }

    /** Finishes every screen on the stack but those of the class cls. */
    public void finishAllExceptOne(Class<?> cls) {
        // Iterates over a copy because popActivity removes from the list; the class must match
        // exactly, so subclasses of cls are finished too.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass() != cls) {
                popActivity(activity);
            }
        }
    }

    public DeviceServer getDeviceServer() {
        return deviceServer;
    }

    public void setDeviceServer(DeviceServer deviceServer) {
        this.deviceServer = deviceServer;
    }
}
