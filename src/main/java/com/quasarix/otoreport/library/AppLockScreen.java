package com.quasarix.otoreport.library;

import android.app.Activity;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.otoreport.multichipreload.R;

/**
 * The app lock's password prompt and the short texts screens show.
 */
public class AppLockScreen {

    /** HTML text as styled text. */
    public static Spanned format(String text) {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Activity activity, int message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for the app-lock password stored as "setpassword". The right one closes the prompt, a
     * wrong one asks again, and cancelling leaves the screen. Until then the prompt covers the
     * screen.
     */
    public static void show(Activity activity) {
        show(activity, null);
    }

    /**
     * As show(activity), and the right password then runs onUnlocked. With onUnlocked the prompt
     * guards what that opens, so cancelling only closes the prompt.
     */
    public static void show(Activity activity, Runnable onUnlocked) {
        EditText password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint(R.string.katasandi);
        AlertDialog prompt = new AlertDialog.Builder(activity)
                .setTitle(R.string.kunciaplikasi)
                .setView(password)
                .setCancelable(false)
                .setPositiveButton(R.string.tombolmasuk, (dialog, which) -> {
                    String stored = PreferenceManager.getDefaultSharedPreferences(activity).getString("setpassword", null);
                    if (!password.getText().toString().equals(stored)) {
                        showMessage(activity, R.string.katasandisalah);
                        show(activity, onUnlocked);
                    } else if (onUnlocked != null) {
                        onUnlocked.run();
                    }
                })
                .setNegativeButton(R.string.tombolbatal, (dialog, which) -> {
                    if (onUnlocked == null) {
                        activity.finish();
                    }
                })
                .show();
        // A full dim hides the screen behind the prompt.
        prompt.getWindow().setDimAmount(1f);
    }
}
