/*
 * Static helpers that build and show AlertDialogs and a BiometricPrompt, plus screen-size and text
 * checks. Outcomes reach callers only through Runnable callbacks, and no state is kept between
 * calls. The PIN dialog checks the same "setpassword" preference key that AppLockScreen uses.
 */
package com.quasarix.otoreport.library;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.otoreport.multichipreload.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The dialogs every screen shows (message, confirm, fingerprint, PIN) and small helpers.
 */
public class AppDialogs {

    /** A message with one button; the button runs onClick. */
    public static void show(Activity activity, String title, String message, String button, Runnable onClick, boolean cancelable) {
        // Each call builds a new dialog. When cancelable is true, back or an outside touch
        // dismisses it without running onClick.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(button, (dialog, which) -> onClick.run())
                .show();
    }

    /** A question with a yes and a no button. */
    public static void showConfirm(Activity activity, String title, String message, String yes, Runnable onYes, String no, Runnable onNo) {
        // Cancelable is left at its default, so back dismisses the dialog without running either
        // callback.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yes, (dialog, which) -> onYes.run())
                .setNegativeButton(no, (dialog, which) -> onNo.run())
                .show();
    }

    /** Fingerprint authentication: onGranted on success, onError when it ends without success. */
    public static void authenticate(FragmentActivity activity, Runnable onGranted, Runnable onError) {
        // Callbacks run on the main thread through the main executor. A single failed attempt is
        // not handled, so the prompt stays open for a retry; only an error, including a tap on the
        // cancel button, runs onError.
        BiometricPrompt prompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        onGranted.run();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        onError.run();
                    }
                });
        // BiometricPrompt requires a negative button text when device credentials are not allowed,
        // and build() throws without it.
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.sidikjari))
                .setNegativeButtonText(activity.getString(R.string.tombolbatal))
                .build());
    }

    /**
     * Asks for the PIN and checks it against the stored "setpassword": onSuccess when it matches,
     * onWrong when it does not, onCancel when the dialog is cancelled.
     */
    public static void showPinDialog(Activity activity, Runnable onSuccess, Runnable onWrong, Runnable onCancel) {
        EditText pin = new EditText(activity);
        // A numeric keypad with the digits masked.
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.masukkanpin)
                .setView(pin)
                .setCancelable(false)
                .setPositiveButton(R.string.tombolmasuk, (dialog, which) -> {
                    // Read when the button is tapped, so a changed PIN counts at once. With
                    // nothing stored the value is null, equals never matches it, and onWrong runs.
                    String stored = PreferenceManager.getDefaultSharedPreferences(activity).getString("setpassword", null);
                    if (pin.getText().toString().equals(stored)) {
                        onSuccess.run();
                    } else {
                        onWrong.run();
                    }
                })
                .setNegativeButton(R.string.tombolbatal, (dialog, which) -> onCancel.run())
                .show();
    }

    /** Whether text holds part, e.g. a level list "|1|12|" and a level "|1|". */
    public static boolean containsText(String text, String part) {
        // A plain substring test: "|1|12|" with "|1|" gives true, while "|1|12|" with "|2|" gives
        // false because the bars keep "2" inside "12" from matching.
        return text.contains(part);
    }

    public static int getScreenWidth(Activity activity) {
        // Taken from the current display metrics in pixels, so the value changes with orientation.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Unlike the other helpers, this is an instance method. It returns true only when the whole
     * text parses as a JSON array, so a JSON object string gives false.
     */
    public boolean isJsonArray(String text) {
        try {
            new JSONArray(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
