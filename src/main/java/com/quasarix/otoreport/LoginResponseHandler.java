/*
 * Turns the server's reply to a device-login request into either a shown QR code or a dialog on
 * the ParalelLoginAddDevice screen that created it. onResponse branches on which keys the JSON
 * carries. A reply with a result code and a balance refreshes the saved user profile in the
 * background. Then, for code "00", it stores the parsed session on the activity and asks the
 * activity to render the QR. Replies lacking those keys lead to a logout notice, an error dialog
 * or an app-store prompt, and transport failures arrive through onError instead.
 */
package com.quasarix.otoreport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.library.AppLockScreen;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.Decryptor;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;
import com.otoreport.multichipreload.R;

import org.json.JSONObject;

import model.LoginSession;

/**
 * Writes the activity's loginInfo and profile directly, so it must be built with the activity that
 * will render the result.
 */
class LoginResponseHandler implements ResponseListener {
    final ParalelLoginAddDevice activity;

    LoginResponseHandler(ParalelLoginAddDevice activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jo) {
        try {
            Decryptor d = new Decryptor();
            // This branch runs for a null response and for one without 0001 or without the profile fields ("04").
            if (jo == null || jo.isNull("0001") || jo.isNull("saldo")) {
                // The three display keys pick the dialog: with 0101, 0102 and 0103 all present,
                // the else branch shows a store-page prompt; otherwise it is a logout notice or an
                // error.
                if (jo == null || jo.isNull("0101") || jo.isNull("0102") || jo.isNull("0103")) {
                    // Trace: a reply with 0001 "04", 0101 and 0102 but no 0103 lands here and logs
                    // out, while the same reply with any other code shows nothing at all.
                    if (jo != null && !jo.isNull("0001") && !jo.isNull("0101") && !jo.isNull("0102")) {
                        if ("04".equals(jo.getString("0001"))) {
                            // Title and message are decrypted before posting to the UI thread, so
                            // a decrypt failure ends in the catch and no dialog appears.
                            String judul = new String(d.decrypt(jo.getString("0101"), ""));
                            String pesan = new String(d.decrypt(jo.getString("0102"), ""));
                            activity.runOnUiThread(() ->
                                    AppDialogs.show(activity,
                                            judul,
                                            pesan,
                                            activity.getApplicationContext().getString(R.string.ok),
                                            () -> {
                                                Intent mIntent = new Intent(this.activity.getApplicationContext(), MainActivity.class);
                                                // Confirming opens MainActivity with logout set to
                                                // true, unlike the error path below, which starts it
                                                // without extras.
                                                mIntent.putExtra("logout", true);
                                                this.activity.startActivity(mIntent);
                                            },
                                            true)
                            );
                        }
                    } else {
                        String msg;
                        // Falls back to the generic no-internet text when jo is null or carries no
                        // encrypted message.
                        if (jo != null && !jo.isNull("0101")) {
                            msg = new String(d.decrypt(jo.getString("0101"), ""));
                        } else {
                            msg = activity.getApplicationContext().getString(R.string.nointernet);
                        }
                        activity.runOnUiThread(() ->
                                AppDialogs.show(activity,
                                        activity.getApplicationContext().getString(R.string.error),
                                        msg,
                                        this.activity.getApplicationContext().getString(R.string.kembali),
                                        () -> {
                                            Intent mIntent = new Intent(this.activity.getApplicationContext(), MainActivity.class);
                                            this.activity.startActivity(mIntent);
                                        },
                                        true)
                        );
                    }
                } else {
                    // Reached only when all three display keys are present but 0001 or saldo is
                    // missing; 0103 supplies the button label.
                    String judul = new String(d.decrypt(jo.getString("0101"), ""));
                    String pesan = new String(d.decrypt(jo.getString("0102"), ""));
                    String tombol = new String(d.decrypt(jo.getString("0103"), ""));
                    activity.runOnUiThread(() ->
                                AppDialogs.show(activity,
                                        judul,
                                        pesan,
                                        tombol,
                                        () -> {
                                            final String appPackageName = activity.getPackageName();
                                            try {
                                                // Tries the market scheme first; when no installed
                                                // app handles it, ActivityNotFoundException switches
                                                // to the web store URL for the same package name.
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                        },
                                        true)
                    );
                }
            } else {
                // User data is refreshed in the background for every response that has 0001 and
                // saldo, whatever its code.
                new BackgroundTask().execute(() -> {
                            // org.json getString throws JSONException for a missing key, so the
                            // profile is saved only when all eleven fields are present.
                            activity.viewModel.saveUserProfile(
                                    jo.getString("level"),
                                    jo.getString("saldo"),
                                    jo.getString("saldoewallet"),
                                    jo.getString("saldoewallet2"),
                                    jo.getString("saldoewallet3"),
                                    jo.getString("saldoewallet4"),
                                    jo.getString("saldoewallet5"),
                                    jo.getString("komisi"),
                                    jo.getString("poin"),
                                    jo.getString("nama"),
                                    jo.getString("flashnews")
                            );
                            // The task returns nothing and its result callback is empty, so the
                            // code below does not wait for the save.
                            return null;
                        }, result -> {
                        }
                );

                // "00" means success and "01" means failure; any other code falls through without
                // a dialog.
                if ("00".equals(jo.getString("0001"))) {

                    // loginInfo must be set before showQrCode, which reads its qrData and
                    // expireSeconds.
                    activity.loginInfo= LoginSession.fromJson(jo);
                    activity.showQrCode();

                } else if ("01".equals(jo.getString("0001"))) {
                    // A "01" reply without 0101 shows nothing.
                    if (!jo.isNull("0101")) {
                        String msg = new String(d.decrypt(jo.getString("0101"), ""));
                        // The message passes through AppLockScreen.format before display, and the
                        // dialog's action does nothing, so the user stays on the current step.
                        AppDialogs.show(activity,
                                activity.getApplicationContext().getString(R.string.gagal),
                                AppLockScreen.format(msg).toString(),
                                activity.getApplicationContext().getString(R.string.ok),
                                () -> {
                                },
                                true);
                    }
                }
            }
        } catch (Exception e) {
            // Any JSON or decryption failure in the branches above is only logged and no dialog is
            // shown.
            Log.e("exxx", "Gagal error", e);
        }
    }


    @Override
    public void onError(String error) {
        // Api.handleFailure() runs before the dialog is shown. Its action re-dispatches back on the
        // activity.
        com.quasarix.otoreport.network.Api.handleFailure();
        activity.runOnUiThread(() ->
                AppDialogs.show(activity,
                        activity.getApplicationContext().getString(R.string.gagal),
                        activity.getApplicationContext().getString(R.string.nointernet),
                        activity.getApplicationContext().getString(R.string.kembali),
                        () -> {
                            // Dispatches back through the activity's registered callbacks, so on a
                            // later step this returns one step rather than closing the screen.
                            activity.getOnBackPressedDispatcher().onBackPressed();
                        },
                        true)
        );
    }

}
