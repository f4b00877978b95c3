/*
 * Receives the reply to the fee request sent by ScanQrisActivity and turns it into activity state
 * or a dialog. onResponse picks one of four branches by which keys the JSON carries: profile plus
 * status, a three-part prompt that opens the app's store page, a bare status, or a fallback error.
 * On status "00" it copies the fee settings from the "0011" object into the activity's
 * package-visible fields and then sets feeDataLoaded, the flag the camera analyzer waits on before
 * it accepts a QR code. Every dialog is posted through runOnUiThread, so the callbacks may arrive
 * on any thread.
 */
package com.quasarix.otoreport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.Decryptor;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;
import com.otoreport.multichipreload.R;

import org.json.JSONObject;

/**
 * Holds the activity it was built with and writes into that activity's fields directly, so each
 * handler belongs to one activity instance.
 */
class ResponseHandler implements ResponseListener {

    private final ScanQrisActivity activity;

    ResponseHandler(ScanQrisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        // Api.handleFailure runs on the calling thread before the dialog is queued; the dialog's
        // button runs the activity's back handling, leaving feeDataLoaded false.
        Api.handleFailure();
        activity.runOnUiThread(() -> {
            AppDialogs.show(
                    activity,
                    activity.getApplicationContext().getString(R.string.gagal),
                    activity.getApplicationContext().getString(R.string.nointernet),
                    activity.getApplicationContext().getString(R.string.kembali),
                    () -> activity.getOnBackPressedDispatcher().onBackPressed(),
                    true
            );
        });
    }

    @Override
    public void onResponse(JSONObject response) {
        // Any exception thrown on this thread below, from JSON access or decryption, ends in the
        // catch at the bottom: it is only logged, no dialog appears and feeDataLoaded keeps its
        // previous value.
        try {
            // One Decryptor instance serves every branch below.
            Decryptor decryptor = new Decryptor();

            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {
                // The profile is saved whenever "0001" and "saldo" are present, whatever the code. A missing
                // profile key throws inside the background task, not here.
                new BackgroundTask().execute(
                        () -> {
                            // Runs inside BackgroundTask, off this thread; the result callback
                            // does nothing, so the status handling below goes on without waiting
                            // for the save.
                            activity.viewModel.saveUserProfile(
                                    response.getString("level"),
                                    response.getString("saldo"),
                                    response.getString("saldoewallet"),
                                    response.getString("saldoewallet2"),
                                    response.getString("saldoewallet3"),
                                    response.getString("saldoewallet4"),
                                    response.getString("saldoewallet5"),
                                    response.getString("komisi"),
                                    response.getString("poin"),
                                    response.getString("nama"),
                                    response.getString("flashnews")
                            );
                            return null;
                        },
                        result -> {
                            // tidak ada aksi tambahan
                        }
                );

                // Read after the save is queued; a status other than "00" or "01" falls through
                // with no dialog and no fee data.
                String status = response.getString("0001");

                if ("00".equals(status)) {
                    // getJSONObject throws if "0011" is missing, which lands in the catch with no
                    // fee fields written.
                    JSONObject objfee = response.getJSONObject("0011");

                    activity.minimalAmount = objfee.getString("minimal");
                    activity.feeType       = objfee.getString("jenisfee");
                    activity.feeNominal    = objfee.getString("nominalfee");
                    activity.feePercent    = objfee.getString("persenfee");
                    activity.feeType2      = objfee.getString("jenisfee2");
                    activity.feeNominal2   = objfee.getString("nominalfee2");
                    activity.feePercent2   = objfee.getString("persenfee2");

                    // Set only after all seven fee strings are stored; ScanQrisActivity's analyzer
                    // ignores every camera QR code until this is true.
                    activity.feeDataLoaded = true;

                } else if ("01".equals(status)) {
                    // Uses the decrypted "0101" text when that key is present, otherwise the
                    // literal "Error.".
                    final String msg = !response.isNull("0101")
                            ? new String(decryptor.decrypt(response.getString("0101"), ""))
                            : "Error.";

                    activity.runOnUiThread(() -> {
                        AppDialogs.show(
                                activity,
                                activity.getApplicationContext().getString(R.string.error),
                                msg,
                                activity.getApplicationContext().getString(R.string.kembali),
                                () -> {
                                    // Opens MainActivity without finishing the scan activity.
                                    Intent intent = new Intent(
                                            activity.getApplicationContext(),
                                            MainActivity.class
                                    );
                                    activity.startActivity(intent);
                                },
                                true
                        );
                    });

                }

            } else if (response != null
                    && !response.isNull("0101")
                    && !response.isNull("0102")
                    && !response.isNull("0103")) {

                // Reached only when "0001" or "saldo" is missing, so a reply carrying all three
                // prompt keys is shown here even if it also has "0001", and never reaches the
                // status "04" branch.
                final String titles = new String(decryptor.decrypt(response.getString("0101"), ""));
                final String messages = new String(decryptor.decrypt(response.getString("0102"), ""));
                final String textBtn = new String(decryptor.decrypt(response.getString("0103"), ""));

                activity.runOnUiThread(() -> {
                    AppDialogs.show(
                            activity,
                            titles,
                            messages,
                            textBtn,
                            () -> {
                                // Tries the market: URI first and falls back to the web store page
                                // when no activity handles it.
                                final String appPackageName = activity.getPackageName();
                                try {
                                    activity.startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + appPackageName)
                                    ));
                                } catch (ActivityNotFoundException anfe) {
                                    activity.startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)
                                    ));
                                }
                            },
                            true
                    );
                });

            } else if (response != null && !response.isNull("0001")) {

                String status = response.getString("0001");

                // Only status "04" shows a dialog in this branch; any other status is ignored.
                // getString throws when "0101" or "0102" is absent, which ends in the catch.
                if ("04".equals(status)) {
                    final String titles = new String(decryptor.decrypt(response.getString("0101"), ""));
                    final String messages = new String(decryptor.decrypt(response.getString("0102"), ""));

                    activity.runOnUiThread(() -> {
                        AppDialogs.show(
                                activity,
                                titles,
                                messages,
                                activity.getApplicationContext().getString(R.string.ok),
                                () -> {
                                    Intent intent = new Intent(
                                            activity.getApplicationContext(),
                                            MainActivity.class
                                    );
                                    // Only this path adds the "logout" extra to the MainActivity
                                    // intent.
                                    intent.putExtra("logout", true);
                                    activity.startActivity(intent);
                                },
                                true
                        );
                    });
                }

            } else {
                // Reached when the reply is null or lacks "0001": the decrypted "0101" text is
                // shown if present, otherwise the no-internet string.
                String errorMsg = (response != null && !response.isNull("0101"))
                        ? new String(decryptor.decrypt(response.getString("0101"), ""))
                        : activity.getApplicationContext().getString(R.string.nointernet);

                activity.runOnUiThread(() -> {
                    AppDialogs.show(
                            activity,
                            activity.getApplicationContext().getString(R.string.error),
                            errorMsg,
                            activity.getApplicationContext().getString(R.string.kembali),
                            () -> {
                                Intent intent = new Intent(
                                        activity.getApplicationContext(),
                                        MainActivity.class
                                );
                                activity.startActivity(intent);
                            },
                            true
                    );
                });
            }
        } catch (Exception e) {
            // Logged only; the user sees nothing for a failure caught here.
            Log.e("exxx", "Gagal error", e);
        }
    }
}
