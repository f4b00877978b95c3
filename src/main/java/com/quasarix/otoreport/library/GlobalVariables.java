package com.quasarix.otoreport.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's Application (named in the manifest): the screen in front, and whether the next
 * screen's onResume may skip the app lock because the move to it was made inside the app. Leaving
 * the foreground (no screen of the app started) clears that.
 */
public class GlobalVariables extends Application implements Application.ActivityLifecycleCallbacks {
    private Activity currentActivity;
    private boolean unlocked;
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    /** No screen of the app started any more (a rotation aside): the app left the foreground. */
    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0 && !activity.isChangingConfigurations()) {
            unlocked = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
