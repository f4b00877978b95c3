package com.quasarix.otoreport.library;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/** Records that something happened in the app (e.g. "bayarQris"), with its details if any. */
public final class EventLogger {

    private EventLogger() {
    }

    public static void logEvent(Activity activity, String event, Bundle details) {
        Log.i("EventLogger", activity.getClass().getSimpleName() + ": " + event + (details == null ? "" : " " + details));
    }
}
