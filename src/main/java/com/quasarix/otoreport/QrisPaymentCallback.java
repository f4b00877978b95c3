/*
 * Handles the server's reply to the QRIS payment request and turns it into dialogs or navigation
 * on the UI thread. The reply is a JSON object with coded keys whose text fields are decoded with
 * Decryptor. The branches are tried in order. A reply with a status and balance first saves the
 * user profile, then switches on status "01", "00" or "03". Otherwise, keys "0101" to "0103"
 * trigger an app-update prompt, and status "04" with a title and message forces logout. Anything
 * else shows a generic failure. Exceptions are logged, not rethrown, so a malformed reply can end
 * with no dialog at all.
 */
package com.quasarix.otoreport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.Decryptor;
import com.quasarix.otoreport.library.EventLogger;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;
import com.otoreport.multichipreload.R;

import org.json.JSONException;
import org.json.JSONObject;

class QrisPaymentCallback implements ResponseListener {

    /**
     * Supplies the context for dialogs and intents, the view model used to save the profile, and
     * globalVariables.
     */
    final KonfirmasiQrisActivity activity;
    QrisPaymentCallback(final KonfirmasiQrisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        // Api.handleFailure() runs before the no-internet dialog. Dialogs are posted to the UI thread.
        Api.handleFailure();
        activity.runOnUiThread(() -> AppDialogs.show(activity, activity.getApplicationContext().getString( R.string.gagal ), activity.getApplicationContext().getString( R.string.nointernet ), activity.getApplicationContext().getString( R.string.ok ), ()->{

        }, true));
    }

    @Override
    public void onResponse(final JSONObject response) {
        try {
            Decryptor decryptor = new Decryptor();

            // Tested first, so a reply that has both "0001" and "saldo" takes this branch even if
            // it also carries the update or logout keys.
            if(response != null && !response.isNull("0001") && !response.isNull("saldo")){
                final String status = response.getString( "0001" );
                // The profile is saved off the UI thread. Its result callback does nothing, so the
                // dialogs below do not wait for the save.
                new BackgroundTask().execute(() -> {
                    activity.viewModel.saveUserProfile(
                            response.getString( "level" ),
                            response.getString( "saldo" ),
                            response.getString( "saldoewallet" ),
                            response.getString( "saldoewallet2" ),
                            response.getString( "saldoewallet3" ),
                            response.getString( "saldoewallet4" ),
                            response.getString( "saldoewallet5" ),
                            response.getString( "komisi" ),
                            response.getString( "poin" ),
                            response.getString( "nama" ),
                            response.getString( "flashnews" )
                    );
                    return null;
                }, result -> {
                });

                // Status values other than "01", "00" and "03" only save the profile and show
                // nothing.
                switch (status) {
                    case "01":
                        try {
                            String ket = "";
                            // Without "0101", the failure dialog falls back to the no-internet
                            // text.
                            if (!response.isNull("0101")) {
                                String err = response.getString("0101");
                                byte[] decryptedKet = decryptor.decrypt(err, "");
                                // new String uses the platform default charset, which is UTF-8 on
                                // Android.
                                ket = new String(decryptedKet);
                            } else {
                                ket = activity.getApplicationContext().getString(R.string.nointernet);
                            }
                            String finalKet = ket;
                            activity.runOnUiThread(() -> {
                                AppDialogs.show(activity, activity.getApplicationContext().getString(R.string.gagal), finalKet, activity.getApplicationContext().getString(R.string.ok), ()->{
                                }, true);
                            });
                        } catch (Exception e) {
                            Log.e("exxx", "Gagal error", e);
                        }
                        break;
                    case "00":
                        EventLogger.logEvent(activity, "bayarQris", null);
                        String ket = "";
                        String informasi = "";
                        String no_transaksi = "";
                        // The three fields are decrypted in order inside one try. If any step
                        // fails, the later ones stay "", so informasi is not "ok" and the else
                        // branch runs.
                        try{
                            String err = response.getString("0101");
                            byte[] decryptedKet = decryptor.decrypt(err, "");
                            ket = new String(decryptedKet);

                            String trx = response.getString("0111");
                            byte[] decryptedTrx = decryptor.decrypt(trx, "");
                            no_transaksi = new String(decryptedTrx);

                            String info = response.getString("1110");
                            byte[] decryptedInfo = decryptor.decrypt(info, "");
                            informasi = new String(decryptedInfo);
                        } catch (Exception e) {
                            Log.e("exxx","Gagal error",e);
                        }
                        // Success opens TransaksiProsesActivity. This screen stays open
                        // underneath.
                        if("ok".equals(informasi)) {
                            // Read before posting to the UI thread. A missing "0110" throws
                            // JSONException here, which the outer catch logs, and nothing is
                            // shown.
                            JSONObject data = response.getJSONObject("0110");
                            String finalKet = ket;
                            String finalNo_transaksi = no_transaksi;
                            activity.runOnUiThread(() -> {
                                try {

                                    Intent intent = new Intent(activity.getApplicationContext(), TransaksiProsesActivity.class);
                                    intent.putExtra("kodetransaksi", finalNo_transaksi);
                                    intent.putExtra("keterangan", finalKet);
                                    intent.putExtra("tanggal", data.getString("tanggal"));
                                    intent.putExtra("produk", data.getString("produk"));
                                    intent.putExtra("tujuan", data.getString("tujuan"));
                                    intent.putExtra("status", data.getString("status"));
                                    intent.putExtra("harga", data.getString("harga"));
                                    activity.startActivity(intent);
                                }catch (JSONException e){
                                    Log.e("exxx", "Gagal error", e);
                                }
                            });
                        }else {
                            try {
                                String err = response.getString("0101");
                                byte[] decryptedKet = decryptor.decrypt(err, "");
                                String pesan = new String(decryptedKet);
                                String encryptedJudul = response.getString("1001");
                                byte[] decryptedJudul = decryptor.decrypt(encryptedJudul, "");
                                String judul = new String(decryptedJudul);
                                // Not cancellable, so the user must press OK.
                                activity.runOnUiThread(() -> {
                                    // Not cancellable. OK sets the unlocked flag and opens MainActivity.
                                    AppDialogs.show(activity, judul, pesan, activity.getApplicationContext().getString(R.string.ok), ()->{
                                        activity.globalVariables.setUnlocked(true);
                                        Intent intent = new Intent( activity.getApplicationContext(), MainActivity.class );
                                        activity.startActivity( intent );
                                    }, false);
                                });
                            }catch (Exception e) {
                                Log.e("exxx","Gagal error",e);
                            }
                        }
                        break;
                    case "03":
                        // Shows a cancellable dialog and leaves the user on this screen.
                        try {
                            String err = response.getString("0101");
                            byte[] decryptedKet = decryptor.decrypt(err, "");
                            String pesan = new String(decryptedKet);
                            String encryptedJudul = response.getString("1001");
                            byte[] decryptedJudul = decryptor.decrypt(encryptedJudul, "");
                            String judul = new String(decryptedJudul);
                            activity.runOnUiThread(() -> {
                                AppDialogs.show(activity, judul, pesan, activity.getApplicationContext().getString(R.string.ok), ()->{
                                }, true);
                            });
                        }catch (Exception e) {
                            Log.e("exxx","Gagal error",e);
                        }
                        break;
                }
            }else if(response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")){
                //informasi Update
                byte[] decryptedTitle = decryptor.decrypt(response.getString("0101"), "");
                final String title = new String(decryptedTitle);
                byte[] decryptedMsg = decryptor.decrypt(response.getString("0102"), "");
                final String msg = new String(decryptedMsg);
                byte[] decryptedButtonLabel = decryptor.decrypt(response.getString("0103"), "");
                final String buttonLabel = new String(decryptedButtonLabel);
                activity.runOnUiThread(() -> AppDialogs.show(activity, title, msg, buttonLabel, ()->{
                    String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }, true));
            }else if(response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")){
                final String status = response.getString("0001");
                // Only status "04" is handled here; any other status in this shape shows nothing.
                if("04".equals(status)) {
                    // Paksa logout
                    byte[] decryptedTitle = decryptor.decrypt(response.getString("0101"), "");
                    final String title = new String(decryptedTitle);
                    byte[] decryptedMsg = decryptor.decrypt(response.getString("0102"), "");
                    final String msg = new String(decryptedMsg);
                    activity.runOnUiThread(() -> AppDialogs.show(activity, title, msg, activity.getApplicationContext().getString(R.string.ok), () -> {
                        Intent intent = new Intent( activity.getApplicationContext(), MainActivity.class );
                        // The "logout" extra asks MainActivity to end the session. This dialog
                        // cannot be cancelled.
                        intent.putExtra( "logout", true );
                        activity.startActivity( intent );
                    }, false));
                }
            }else {

                // A null response also lands here and shows the no-internet text.
                final String ket = (response != null && !response.isNull("0101")) ? new String(decryptor.decrypt(response.getString("0101"), "")) : activity.getApplicationContext().getString(R.string.nointernet);
                activity.runOnUiThread(() -> {
                    AppDialogs.show(activity, activity.getApplicationContext().getString(R.string.gagal), ket, activity.getApplicationContext().getString(R.string.ok), ()->{
                    }, true);
                });
            }
        } catch (Exception e) {
            // Errors from every branch end here and are only logged.
            Log.e("exxx","Gagal error",e);
        }
    }
}
