package com.quasarix.otoreport.library;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The display settings every screen reads: bottomMenu ("yes" gives the pages room for a bottom menu)
 * and language ("id" shows amounts grouped with dots). The constructor loads the stored values.
 */
public class setting {
    public static String bottomMenu = "no";
    public static String language = "id";

    public setting(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        bottomMenu = prefs.getString("bottomMenu", "no");
        language = prefs.getString("language", "id");
    }
}
