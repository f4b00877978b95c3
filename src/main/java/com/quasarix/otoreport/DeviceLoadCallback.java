/*
 * Handles the reply to the device-list request made by ParallelLoginActivity.loadDevices. It turns
 * the JSON into list items, info texts and dialogs on that activity. onResponse first checks
 * whether the reply carries both "0001" and "saldo". If it does, the profile is saved in the
 * background and the code in "0001" decides what happens next. Otherwise one of three dialogs is
 * picked according to which of "0101", "0102" and "0103" are present. The callback writes straight
 * into the activity's package-private fields, so the step strings read by the add-device button
 * are only filled after a "00" reply.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.library.AppLockScreen;
import com.quasarix.otoreport.library.BackgroundTask;
import com.quasarix.otoreport.library.Decryptor;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;
import com.otoreport.multichipreload.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import w3.DeviceItem;

class DeviceLoadCallback implements ResponseListener {
    /**
     * Activity whose views, adapter and strings each reply updates; set once in the constructor
     * and used by every branch, including the dialog actions.
     */
    final ParallelLoginActivity activity;

    DeviceLoadCallback(ParallelLoginActivity activity) { this.activity = activity; }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A new Decryptor is made for each reply, and every encrypted message field ("0101",
            // "0102", "0103") goes through decrypt before it is shown.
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

                // The code is read only after the background save has been started, so the profile
                // is saved whichever code arrives, including codes that match no branch below.
                String respcode = response.getString("0001");

                // The views below are touched directly, without runOnUiThread. This relies on
                // onResponse being called on the main thread.
                if ("01".equals(respcode) && !response.isNull("0101")) {
                    // The decrypted "0101" text is passed through AppLockScreen.format before
                    // display, and the dialog's button only closes it; the list and info texts
                    // stay untouched on this code.
                    String hasil = new String(decryptor.decrypt(response.getString("0101"), ""));
                    AppDialogs.show(activity, activity.getApplicationContext().getString(R.string.gagal), AppLockScreen.format(hasil).toString(), activity.getApplicationContext().getString(R.string.ok), () -> {
                    }, true);
                }else if ("00".equals(respcode)) {
                    // The list is built fresh on each reply and handed to the adapter whole, so a
                    // refresh replaces the items instead of appending. An absent or empty "0011"
                    // array gives an empty list and shows the no-data text.
                    List<DeviceItem> newDevices = new ArrayList<>();
                    JSONArray json =  response.optJSONArray("0011");

                    if (json != null && json.length() > 0) {
                          activity.noDataText.setVisibility(View.GONE);
                        for (int i = 0; i < json.length(); i++) {
                            // optJSONObject returns null for an element that is not a JSON object,
                            // and that null goes to DeviceItem.create unchanged.
                            newDevices.add(DeviceItem.create(activity.getApplicationContext(), json.optJSONObject(i)));
                        }
                    } else {
                        activity.noDataText.setVisibility(View.VISIBLE);
                    }
                    activity.adapter.setItems(newDevices);


                    // getJSONObject throws if "1011" is missing, and by then the list has already
                    // been replaced. The catch below logs the exception, and none of the info
                    // texts or step strings change.
                    JSONObject infolabel = response.getJSONObject("1011");

                    // The six step strings are kept on the activity only so they can be passed as
                    // extras when the add-device screen is opened.
                    activity.infoPageText = infolabel.getString("infohalaman");
                    activity.cardTitle = infolabel.getString("titlecardinfo");
                    activity.cardDesc = infolabel.getString("desccardinfo");
                    activity.stepOneTitle = infolabel.getString("titlestep1");
                    activity.stepOneDesc = infolabel.getString("descstep1");
                    activity.stepTwoTitle = infolabel.getString("titlestep2");
                    activity.stepTwoDesc = infolabel.getString("descstep2");
                    activity.stepThreeTitle = infolabel.getString("titlestep3");
                    activity.stepThreeDesc = infolabel.getString("descstep3");
                    activity.infoText.setText(activity.infoPageText);
                    activity.cardTitleText.setText(activity.cardTitle);
                    activity.cardDescText.setText(activity.cardDesc);


                        // The info text and the card are only ever made visible here, never hidden
                        // again. Once a reply has shown them, a later reply with empty strings
                        // leaves them visible with blank text.
                        if (!activity.infoPageText.isEmpty())
                            activity.infoText.setVisibility(View.VISIBLE);

                        // The card needs both a non-empty title and a non-empty description; for
                        // example, a title with an empty description keeps the card hidden.
                        if (!activity.cardTitle.isEmpty() && !activity.cardDesc.isEmpty())
                            activity.infoCard.setVisibility(View.VISIBLE);




                }
            } else {

                // Reached when the reply is null or lacks "0001" or "saldo". If all three of
                // "0101", "0102" and "0103" are present, they become the title, message and button
                // text of a dialog whose button opens this app's store page.
                if (response != null  && !response.isNull("0101") &&  !response.isNull("0102")  && !response.isNull("0103")) {
                    String judul = new String(decryptor.decrypt(response.getString("0101"), ""));
                    String hasil = new String(decryptor.decrypt(response.getString("0102"), ""));
                    String textbutton = new String(decryptor.decrypt(response.getString("0103"), ""));

                     activity.runOnUiThread( () -> {
                         AppDialogs.show(activity, judul, hasil, textbutton, () -> {
                                    String packageName = activity.getPackageName();
                                    try {
                                        // The market: URI needs an installed store app. If no
                                        // activity handles it, the ActivityNotFoundException is
                                        // caught and the web URL for the same package is opened
                                        // instead.
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                    } catch (android.content.ActivityNotFoundException e) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                                    }
                                }, true);
                            });




                } else if (response == null  || response.isNull("0001") || response.isNull("0101") || response.isNull("0102")) {
                    String hasil;
                    if(response != null  && !response.isNull("0101")) {

                        hasil = new String(decryptor.decrypt(response.getString("0101"), ""));

                    }else{
                        hasil = activity.getApplicationContext().getString(R.string.nointernet);
                    }
                      activity.runOnUiThread( () -> {
                        AppDialogs.show(activity, activity.getApplicationContext().getString(R.string.error), hasil, activity.getApplicationContext().getString(R.string.kembali), () -> {
                            Intent i = new Intent(activity. getApplicationContext(), MainActivity.class);
                            activity.startActivity(i);
                        }, true);
                    });



                }

                else
                {
                    // Here "0001", "0101" and "0102" are all present but "saldo" is not. Only code
                    // "04" acts, and its button restarts MainActivity with the "logout" extra set.
                    // Any other code does nothing.
                    String respcode = response.getString("0001");
                    if ("04".equals(respcode) ) {

                        String judul = new String(decryptor.decrypt(response.getString("0101"), ""));
                        String hasil = new String(decryptor.decrypt(response.getString("0102"), ""));

                         activity.runOnUiThread( () -> {
                            AppDialogs.show(activity, judul, hasil, activity.getApplicationContext().getString(R.string.ok), () -> {
                                Intent i = new Intent(activity.getApplicationContext(), MainActivity.class);
                                i.putExtra("logout",true);
                                activity.startActivity(i);
                            }, true);
                        });


                    }
                }

            }
        } catch (Exception e) {
            // Every exception from parsing, decrypting or updating views ends here. It is logged
            // and swallowed, so a malformed reply stops at the failing step with no dialog shown.
            Log.e("exxx", "Gagal error", e);
        }
    }

    @Override
    public void onError(String error) {
        // The failure is reported to Api before the dialog appears. The dialog's button calls the
        // back dispatcher, which runs the activity's registered back callback, including its
        // setUnlocked call.
        Api.handleFailure();
        activity.runOnUiThread(() -> AppDialogs.show(activity,activity.getApplicationContext().getString(R.string.gagal), activity.getApplicationContext().getString(R.string.nointernet), activity.getApplicationContext().getString(R.string.kembali), () -> {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }, true));

    }
}
