package com.bralerix.autolinker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every open activity of the app, so that finishAll can close them and
 * isAppInForeground can tell whether one of them is started.
 */
public class AutoLinkerApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static AutoLinkerApplication instance;
    private final List<Activity> activities = new ArrayList<>();
    private int startedCount;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public static boolean isAppInForeground() {
        return instance.startedCount > 0;
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(instance.activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
