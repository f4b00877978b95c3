/*
 * Turns the reply to a schedule list request into actions on JadwalTrxActivity. A reply with
 * "0001" and "saldo" updates the stored user record in the background and passes the JSON to
 * onListResult on the UI thread. Other reply shapes show an update prompt, a logout dialog, or a
 * fallback error dialog. Every piece of UI work is posted through runOnUiThread.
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
 * Receives a list reply. search, orderby and status are passed back unchanged to onListResult.
 */
class JadwalTrxListResponseHandler implements ResponseListener {
    /**
     * The filter values are kept only to be passed back, so a "show more" click can request the
     * next page with the same filter.
     */
    final JadwalTrxActivity activity;
    final String search;
    final String orderby;
    final String status;

    JadwalTrxListResponseHandler(JadwalTrxActivity activity, String search, String orderby, String status) {
        this.activity = activity;
        this.search = search;
        this.orderby = orderby;
        this.status = status;
    }

    @Override
    public void onError(String error) {
        Api.handleFailure();
        activity.runOnUiThread(() -> {
            AppDialogs.show(
                    activity,
                    activity.getApplicationContext().getString(R.string.gagal),
                    activity.getApplicationContext().getString(R.string.nointernet),
                    activity.getApplicationContext().getString(R.string.kembali), () -> {
                        activity.getOnBackPressedDispatcher().onBackPressed();
                    }, true);
        });
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Decryptor crypt = new Decryptor();
            // This branch is tested first, so a reply with "0001" and "saldo" is treated as a list
            // page even if it also has "0101" to "0103".
            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {
                new BackgroundTask().execute(() -> {
                    // Each value has its single quotes doubled before it goes between single
                    // quotes in the assignment text sent to sendRequest.
                    activity.viewModel.sendRequest("user", "level='"+response.getString("level").replace("'","''")+"', saldo='"+response.getString("saldo").replace("'","''")+"', saldoewallet='"+response.getString("saldoewallet").replace("'","''")+"', saldoewallet2='"+response.getString("saldoewallet2").replace("'","''")+"', saldoewallet3='"+response.getString("saldoewallet3").replace("'","''")+"', saldoewallet4='"+response.getString("saldoewallet4").replace("'","''")+"', saldoewallet5='"+response.getString("saldoewallet5").replace("'","''")+"', komisi='"+response.getString("komisi").replace("'","''")+"', poin='"+response.getString("poin").replace("'","''")+"', nama='"+response.getString("nama").replace("'","''")+"', flashnews='"+response.getString("flashnews").replace("'","''")+"'", "1");
                    return null;
                }, output -> {
                });
                // Delivery goes through listListener, which onCreate sets to the activity itself.
                activity.runOnUiThread(() -> activity.listListener.onListResult(response, search, orderby, status));
                return;
            }
            if (response!=null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
                // Title, message and button text for the update prompt are decrypted from "0101"
                // to "0103".
                String JudulNewVersion=new String(crypt.decrypt(response.getString("0101"), ""));
                String KeteranganNewVersion=new String(crypt.decrypt(response.getString("0102"), ""));
                String ButtonNewVersion=new String(crypt.decrypt(response.getString("0103"), ""));
                activity.runOnUiThread(()->{
                    AppDialogs.show(
                            activity,
                            JudulNewVersion,
                            KeteranganNewVersion,
                            ButtonNewVersion, () -> {
                                // Tries the market: scheme first. If no activity handles it,
                                // ActivityNotFoundException leads to the web store page for the
                                // same package.
                                String appPackageName = activity.getPackageName();
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }, true);
                });
                return;
            }
            if (response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {
                // Only code "04" shows the dialog that sends MainActivity the logout extra. Other
                // codes with this shape return without any UI.
                if ("04".equals(response.getString("0001"))) {
                    final String judulketeranganstatustx = new String(crypt.decrypt(response.getString("0101"), ""));
                    final String keterangantx = new String(crypt.decrypt(response.getString("0102"), ""));
                    activity.runOnUiThread(() -> {
                        AppDialogs.show(
                                activity,
                                judulketeranganstatustx,
                                keterangantx,
                                activity.getApplicationContext().getString(R.string.ok), () -> {
                                    Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                                    intent.putExtra("logout", true);
                                    activity.startActivity(intent);
                                }, true);
                    });
                }
                return;
            }

            // Any other reply, including null, shows an error dialog that unlocks the app and
            // opens MainActivity.
            activity.runOnUiThread(() -> {
                AppDialogs.show(
                        activity,
                        activity.getApplicationContext().getString(R.string.error),
                        activity.getApplicationContext().getString(R.string.nointernet),
                        activity.getApplicationContext().getString(R.string.kembali), () -> {
                            activity.globals.setUnlocked(Boolean.TRUE);
                            Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                            activity.startActivity(intent);
                        }, true);
            });
        } catch (Exception ex) {
            // Exceptions, such as a missing key or a failed decryption, are only logged. No dialog
            // is shown.
            Log.e("exxx", "Gagal error", ex);
        }

    }
}
