/*
 * Handles the reply to the logout request sent from the confirmation dialog in
 * ParallelLoginActivity. It uses the same decision order as the device-list callback. Replies with
 * "0001" and "saldo" save the profile in the background and act on the code; other replies pick a
 * store, error or logout dialog according to which encrypted message keys are present. On code
 * "00" it shows a toast and calls activity.loadDevices, so a new DeviceLoadCallback refreshes the
 * list. Exceptions are logged and swallowed, and onError reports to Api before offering a back
 * dialog.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.library.AppLockScreen;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.Decryptor;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;

import org.json.JSONObject;

class LogoutCallback implements ResponseListener {
    /**
     * The screen that sent the logout request; it is used for the dialogs, the toast and the list
     * reload.
     */
    final ParallelLoginActivity activity;

    LogoutCallback(ParallelLoginActivity activity) { this.activity = activity; }


    @Override
    public void onResponse(JSONObject response) {
        try {
            Decryptor decryptor = new Decryptor();
            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {

                // Every response that carries "0001" and "saldo" also saves the profile fields in the
                // background. A missing field makes getString throw inside that task rather than
                // at this call.
                new BackgroundTask().execute(

                        () -> {

                            activity.viewModel.saveUserProfile(response.getString("level"),response.getString("saldo")
                                    ,response.getString("saldoewallet"),response.getString("saldoewallet2"),response.getString("saldoewallet3")
                                    ,response.getString("saldoewallet4"), response.getString("saldoewallet5"), response.getString("komisi")
                                    ,response.getString("poin"), response.getString("nama"), response.getString("flashnews"));

                            // Proses background di sini, contoh: save session
                            return null;
                        },
                        result -> {
                            // Hasil: bisa diupdate ke UI jika perlu
                        }
                );
                // The code is read only after the background profile save has been started, so
                // that save runs for every code, including ones that match neither branch below.
                String respcode = response.getString("0001");

                // This dialog, the toast and the reload below are not wrapped in runOnUiThread,
                // unlike the dialogs further down. They rely on onResponse being called on the main
                // thread.
                if ("01".equals(respcode) && !response.isNull("0101")) {

                    // The decrypted "0101" text is formatted by AppLockScreen.format and shown
                    // with a button that only closes the dialog; the list is not reloaded on this
                    // code.
                    String hasil = new String(decryptor.decrypt(response.getString("0101"), ""));
                    AppDialogs.show(activity, activity.getApplicationContext().getString(com.otoreport.multichipreload.R.string.gagal), AppLockScreen.format(hasil).toString(), activity.getApplicationContext().getString(com.otoreport.multichipreload.R.string.ok), () -> {
                    }, true);
                }else if ("00".equals(respcode)) {
                    Toast.makeText(activity, activity.getApplicationContext().getString(com.otoreport.multichipreload.R.string.deviceberhasildilogoutkan) , Toast.LENGTH_SHORT).show();
                             // The list is refreshed by a new network request rather than by
                             // removing the item locally, so what is shown afterwards comes from
                             // the server's reply.
                             activity.loadDevices();


                }
            } else {

                // Reached when the reply is null or lacks "0001" or "saldo". If all three of
                // "0101" to "0103" are present, the dialog's button sends the user to this app's
                // store page. It tries the market: URI first and falls back to the web page if no
                // app handles that URI.
                if (response != null  && !response.isNull("0101") &&  !response.isNull("0102")  && !response.isNull("0103")) {
                    String judul = new String(decryptor.decrypt(response.getString("0101"), ""));
                    String hasil = new String(decryptor.decrypt(response.getString("0102"), ""));
                    String textbutton = new String(decryptor.decrypt(response.getString("0103"), ""));

                    activity.runOnUiThread( () -> {
                        AppDialogs.show(activity, judul, hasil, textbutton, () -> {
                            String packageName = activity.getPackageName();
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (android.content.ActivityNotFoundException e) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        }, true);
                    });




                } else if (response == null  || response.isNull("0001") || response.isNull("0101") || response.isNull("0102")) {
                    // Covers a null reply, or one missing "0001", "0101" or "0102". The message is
                    // the decrypted "0101" when that key exists, and the no-internet string
                    // otherwise. The button opens MainActivity.
                    String hasil;
                    if(response != null && !response.isNull("0101")) {

                        hasil = new String(decryptor.decrypt(response.getString("0101"), ""));

                    }else{
                        hasil = activity.getApplicationContext().getString(com.otoreport.multichipreload.R.string.nointernet);
                    }
                    activity.runOnUiThread( () -> {
                        AppDialogs.show(activity, activity.getApplicationContext().getString(com.otoreport.multichipreload.R.string.error), hasil, activity.getApplicationContext().getString(com.otoreport.multichipreload.R.string.kembali), () -> {
                            Intent i = new Intent(activity. getApplicationContext(), MainActivity.class);
                            activity.startActivity(i);
                        }, true);
                    });



                }

                else
                {
                    // This branch is only reached when "0001", "0101" and "0102" are present but
                    // "saldo" is not. Code "04" leads to MainActivity with the "logout" extra set,
                    // and any other code does nothing.
                    String respcode = response.getString("0001");
                    if ("04".equals(respcode) ) {

                        String judul = new String(decryptor.decrypt(response.getString("0101"), ""));
                        String hasil = new String(decryptor.decrypt(response.getString("0102"), ""));

                        activity.runOnUiThread( () -> {
                            AppDialogs.show(activity, judul, hasil, activity.getApplicationContext().getString(com.otoreport.multichipreload.R.string.ok), () -> {
                                Intent i = new Intent(activity.getApplicationContext(), MainActivity.class);
                                i.putExtra("logout",true);
                                activity.startActivity(i);
                            }, true);
                        });


                    }    }

            }
        } catch (Exception e) {
            // Parsing, decrypting and view errors all end here. They are only logged, so neither a
            // dialog nor a reload follows.
            Log.e("exxx", "Gagal error", e);
        }
    }

    @Override
    public void onError(String error) {
        // The failure is reported to Api first. The dialog button then runs the back dispatcher,
        // which passes through the activity's registered back callback.
        Api.handleFailure();
        activity.runOnUiThread(() -> AppDialogs.show(activity,activity.getApplicationContext().getString(com.otoreport.multichipreload.R.string.gagal), activity.getApplicationContext().getString(com.otoreport.multichipreload.R.string.nointernet), activity.getApplicationContext().getString(com.otoreport.multichipreload.R.string.kembali), () -> {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }, true));

    }
}
