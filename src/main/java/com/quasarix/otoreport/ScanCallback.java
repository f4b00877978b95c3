/*
 * Handles the server's answer to the status check that ParalelScanQRHp2Activity sends after a
 * matching QR scan. A "00" code reveals the overlay and info panel and fills them with the second
 * device's name, OS, IP and network badge, so the user can approve or reject. The other branches
 * mirror ApproveCallback's key tests and end in dialogs that go back, open the store listing, or
 * start MainActivity for logout. Unlike ApproveCallback, it never touches the approve button, and
 * it hides the progress bar only on "00".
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

import org.json.JSONObject;

class ScanCallback implements ResponseListener {

    /**
     * Screen whose package-private views and viewModel this callback updates.
     */
    final ParalelScanQRHp2Activity activity;

    ScanCallback(ParalelScanQRHp2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        Api.handleFailure();
        // Any request failure ends in a dialog whose button runs the activity's back handling.
        activity.runOnUiThread(() ->
                AppDialogs.show(
                        activity,
                    activity.getApplicationContext().getString(R.string.gagal),
                    activity.getApplicationContext().getString(R.string.nointernet),
                    activity.getApplicationContext().getString(R.string.kembali),
                    () -> {
                        activity.getOnBackPressedDispatcher().onBackPressed();
                    },
                true));
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Decryptor d = new Decryptor();

            // Any response carrying "0001" and the profile fields is handled here, whatever its
            // code. The later branches see the rest ("04" carries no profile fields).
            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {
                // Saves the profile fields in a background task without waiting for it; getString
                // throws if any of these keys is absent.
                new BackgroundTask().execute(() -> {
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

                        (result) -> {

                        });


                String status = response.getString("0001");
                // Missing device fields fall back to "-", so a response without "hp2_ip" shows
                // "IP: -". A missing "ip_match" shows the different-network badge.
                if ("00".equals(status)) {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.overlay.setVisibility(View.VISIBLE);
                    activity.infoPanel.setVisibility(View.VISIBLE);
                    activity.deviceNameText.setText(response.optString("hp2_device_name", "-"));
                    activity.deviceOsText.setText(response.optString("hp2_device_os", "-"));
                    activity.deviceIpText.setText("IP: " + response.optString("hp2_ip", "-"));
                    activity.setNetworkBadge(response.optBoolean("ip_match", false));

                } else if ("01".equals(status) && !response.isNull("0101")) {
                    String message = new String(d.decrypt(response.getString("0101"), ""));
                    AppDialogs.show(
                            activity,
                            activity.getApplicationContext().getString(R.string.gagal),
                            AppLockScreen.format(message).toString(),
                            activity.getApplicationContext().getString(R.string.ok),
                            () -> activity.getOnBackPressedDispatcher().onBackPressed(), true);
                }
            } else if (response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
                String title = new String(d.decrypt(response.getString("0101"), ""));
                String msg = new String(d.decrypt(response.getString("0102"), ""));
                String btn = new String(d.decrypt(response.getString("0103"), ""));

                activity.runOnUiThread(() -> {
                    AppDialogs.show(
                            activity,
                            title,
                            msg,
                            btn,
                            () -> {
                                final String appPackageName = activity.getPackageName();
                                // The market scheme opens a store app; if none handles it,
                                // ActivityNotFoundException falls back to the web listing.
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            },
                            true);
                });
            } else if (response == null || response.isNull("0001") || response.isNull("0101") || response.isNull("0102")) {
                String msg;
                if (response != null && !response.isNull("0101")) {
                    msg = new String(d.decrypt(response.getString("0101"), ""));
                } else {
                    msg = activity.getApplicationContext().getString(R.string.nointernet);
                }
                activity.runOnUiThread(() -> AppDialogs.show(
                        activity,
                        activity.getApplicationContext().getString(R.string.error),
                        msg,
                        activity.getApplicationContext().getString(R.string.kembali),
                        () -> activity.getOnBackPressedDispatcher().onBackPressed(),
                        true));
            } else if ("04".equals(response.getString("0001"))) {
                String title = new String(d.decrypt(response.getString("0101"), ""));
                String msg = new String(d.decrypt(response.getString("0102"), ""));

                activity.runOnUiThread(() -> {
                    AppDialogs.show(
                            activity,
                            title,
                            msg,
                            activity.getApplicationContext().getString(R.string.ok),
                            () -> {
                                Intent intent = new Intent(
                                        activity.getApplicationContext(),
                                        MainActivity.class
                                );
                                intent.putExtra("logout", true);
                                activity.startActivity(intent);
                            },
                        true);
                });
            }

        } catch (Exception e) {
            // Exceptions from getString or decrypt are only logged. The user sees no dialog, and
            // the progress bar may stay visible.
            Log.e("exxx", "Gagal error", e);
        }
    }
}
