package com.quasarix.otoreport.library;

import android.app.Activity;
import android.app.Application;

/**
 * The app's Application (named in the manifest): the screen in front, and whether the next
 * screen's onResume may skip the app lock because the move to it was made inside the app.
 */
public class GlobalVariables extends Application {
    private Activity currentActivity;
    private boolean unlocked;

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
