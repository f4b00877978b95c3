/*
 * Turns the server's reply to a schedule status change into one alert on the UI thread and, after
 * a success, reloads the schedule list from offset 0. onResponse tests the reply shapes in a fixed
 * order: a balance-bearing result, then an update prompt, then a "04" logout notice, then a
 * generic failure, and the first match wins. A balance-bearing reply also starts a background
 * update of the stored user fields, which runs alongside the alert. The callbacks use
 * activity.viewModel, activity.dialog and activity.loadSchedules, so the handler needs the
 * JadwalTrxActivity that sent the request.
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
 * Handles the reply to setScheduleStatus. action is the "D", "A" or "N" sent, kept so a deletion
 * can also close the edit dialog.
 */
class JadwalTrxStatusResponseHandler implements ResponseListener {
    /**
     * Supplies the fields and loadSchedules used by the callbacks. Every alert is posted through
     * its runOnUiThread.
     */
    final JadwalTrxActivity activity;
    /**
     * Only compared with "D", so "A" and "N" are handled the same way here.
     */
    final String action;

    JadwalTrxStatusResponseHandler(JadwalTrxActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onError(String error) {
        // On a network failure the list is not reloaded, so rows keep their previous status.
        Api.handleFailure();
        activity.runOnUiThread(() -> {
            // OK has an empty action, so the user has to retry the change by hand.
            AppDialogs.show(
                    activity,
                    activity.getApplicationContext().getString(R.string.gagal),
                    activity.getApplicationContext().getString(R.string.nointernet),
                    activity.getApplicationContext().getString(R.string.ok), () -> {
                    }, true);
        });
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // One instance serves every decrypt in the branches below.
            Decryptor crypt = new Decryptor();
            // Same order as the other replies. A reply carrying "0001" and "saldo" is checked
            // first, even if it also holds "0101".
            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {
                // Read before the background task starts, so the alert depends only on this code
                // and not on the update.
                String resultcode = response.getString("0001");
                new BackgroundTask().execute(() -> {
                    // Single quotes are doubled so each value stays inside its quoted literal. The
                    // alerts below do not wait for this update.
                    activity.viewModel.sendRequest("user", "level='" + response.getString("level").replace("'", "''") + "', saldo='" + response.getString("saldo").replace("'", "''") + "', saldoewallet='" + response.getString("saldoewallet").replace("'", "''") + "', saldoewallet2='" + response.getString("saldoewallet2").replace("'", "''") + "', saldoewallet3='" + response.getString("saldoewallet3").replace("'", "''") + "', saldoewallet4='" + response.getString("saldoewallet4").replace("'", "''") + "', saldoewallet5='" + response.getString("saldoewallet5").replace("'", "''") + "', komisi='" + response.getString("komisi").replace("'", "''") + "', poin='" + response.getString("poin").replace("'", "''") + "', nama='" + response.getString("nama").replace("'", "''") + "', flashnews='" + response.getString("flashnews").replace("'", "''") + "'", "1");
                    // The task returns null because only its side effect matters, and the empty
                    // completion callback ignores the result.
                    return null;
                }, output -> {
                });
                // On "00" the title comes from "1001" and the message from "0101", both decrypted
                // before the alert is shown.
                if ("00".equals(resultcode)) {
                    // This inner try keeps a missing "1001" or a failed decrypt from reaching the
                    // outer catch. Either failure is logged and no alert appears, but the balance
                    // update above has already started.
                    try {
                        final String keterangan = new String(crypt.decrypt(response.getString("0101"), ""));
                        final String judul = new String(crypt.decrypt(response.getString("1001"), ""));
                        // Both texts are decrypted before posting, so the UI thread only shows
                        // them.
                        activity.runOnUiThread(() -> {
                            AppDialogs.show(
                                    activity,
                                    judul,
                                    keterangan,
                                    activity.getApplicationContext().getString(R.string.ok), () -> {
                                        // A deleted schedule also closes the open edit dialog
                                        if ("D".equals(action)) {
                                            // The null check lets a successful delete go through
                                            // when no edit dialog exists.
                                            if (activity.dialog != null) {
                                                activity.dialog.dismiss();
                                            }
                                        }
                                        // Every success reloads from offset 0, so extra pages and
                                        // any search filter are dropped.
                                        activity.loadSchedules("0", "", "", "");
                                    }, true);
                        });
                    } catch (Exception ex) {
                        // Logged only, so the user sees no result and the list is not reloaded.
                        Log.e("exxx", "Gagal error", ex);
                    }
                } else if ("01".equals(resultcode)) {
                    try {
                        // For example, "01" without "0101" shows gagal with the nointernet text,
                        // and "01" with it shows the decrypted message. Any other code, such as
                        // "02", matches neither test and shows nothing, although the update still
                        // runs.
                        String keterangan = !response.isNull("0101") ? new String(crypt.decrypt(response.getString("0101"), "")) : activity.getApplicationContext().getString(R.string.nointernet);
                        activity.runOnUiThread(() -> {
                            AppDialogs.show(
                                    activity,
                                    activity.getApplicationContext().getString(R.string.gagal),
                                    keterangan,
                                    activity.getApplicationContext().getString(R.string.ok), () -> {
                                    }, true);
                        });
                    } catch (Exception ex) {
                        // A failed decrypt of "0101" ends here, and no alert appears.
                        Log.e("exxx", "Gagal error", ex);
                    }
                }
            } else if (response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
                // All three texts are decrypted before the alert. A failure in any one of them
                // reaches the outer catch and skips the prompt entirely.
                String JudulNewVersion = new String(crypt.decrypt(response.getString("0101"), ""));
                String KeteranganNewVersion = new String(crypt.decrypt(response.getString("0102"), ""));
                String ButtonNewVersion = new String(crypt.decrypt(response.getString("0103"), ""));
                activity.runOnUiThread(() -> {
                    AppDialogs.show(
                            activity,
                            JudulNewVersion,
                            KeteranganNewVersion,
                            ButtonNewVersion, () -> {
                                // The running app's package name builds both store links, so the
                                // prompt opens this app's own listing.
                                String appPackageName = activity.getPackageName();
                                try {
                                    // The market: scheme is tried first. ActivityNotFoundException
                                    // means no app handles it, so the web address is opened
                                    // instead.
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }, true);
                });
            } else if (response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {
                // With "0001" other than "04", nothing is shown.
                if ("04".equals(response.getString("0001"))) {
                    // On "04" both texts are decrypted first. OK then starts MainActivity with
                    // logout set to true, and this screen is not finished here.
                    final String judulketeranganstatustx = new String(crypt.decrypt(response.getString("0101"), ""));
                    final String keterangantx = new String(crypt.decrypt(response.getString("0102"), ""));
                    activity.runOnUiThread(() -> {
                        AppDialogs.show(
                                activity,
                                judulketeranganstatustx,
                                keterangantx,
                                activity.getApplicationContext().getString(R.string.ok), () -> {
                                    // The Intent uses the application context, but it is started
                                    // from the activity, so no new-task flag is needed.
                                    Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                                    intent.putExtra("logout", true);
                                    activity.startActivity(intent);
                                }, true);
                    });
                }
            } else {
                // Also reached with a null response, which shows the nointernet text.
                String keterangantx = response != null && !response.isNull("0101") ? new String(crypt.decrypt(response.getString("0101"), "")) : activity.getApplicationContext().getString(R.string.nointernet);
                // For example, a reply holding only "0101" lands here and shows that text
                // decrypted, while an empty reply shows nointernet. OK does nothing.
                activity.runOnUiThread(() -> {
                    AppDialogs.show(
                            activity,
                            activity.getApplicationContext().getString(R.string.gagal),
                            keterangantx,
                            activity.getApplicationContext().getString(R.string.ok), () -> {
                            }, true);
                });
            }
        } catch (Exception ex) {
            // Decrypt or JSON failures are logged and no alert appears.
            Log.e("exxx", "Gagal error", ex);
        }
    }
}
