/*
 * Handles the server's answer to the approve request that ParalelScanQRHp2Activity.approveScan
 * sends, which disables the approve button before sending. Most failure paths below re-enable that
 * button so the user can retry. The handled outcomes end in a dialog whose button returns to
 * ParallelLoginActivity, runs the back handling, opens the app's store listing, or starts
 * MainActivity with a logout flag. The response is tested against sets of keys in a fixed order,
 * and the first branch that matches wins.
 */
package com.quasarix.otoreport;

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

class ApproveCallback implements ResponseListener {

    /**
     * Screen that sent the request; its package-private approveButton and viewModel are used here.
     */
    final ParalelScanQRHp2Activity activity;

    ApproveCallback(ParalelScanQRHp2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        // Re-enabled so the user can retry; approveScan disabled it before sending.
        activity.approveButton.setEnabled(true);
        Api.handleFailure();
        activity.runOnUiThread(() -> {
            AppDialogs.show(
                    activity,
                    activity.getApplicationContext().getString(R.string.gagal),
                    activity.getApplicationContext().getString(R.string.nointernet),
                    activity.getApplicationContext().getString(R.string.kembali),
                    () -> {
                        // Closing the failure dialog runs the activity's back handling rather than
                        // leaving the user on this screen.
                        activity.getOnBackPressedDispatcher().onBackPressed();
                    },
                    true);

        });
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Decryptor d = new Decryptor();

            // Branch for responses that carry both "0001" and "saldo": the profile is saved
            // whatever the code, then only "00", and "01" with "0101", show a dialog. Any other
            // code here shows nothing and leaves the approve button disabled.
            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {

                // The profile is written through the view model by a background task, and the
                // empty result callback means nothing waits for it, so the dialog below can appear
                // before the save ends. getString throws if any of these keys is absent.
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

                // On success the decrypted "0101" text is shown. OK starts ParallelLoginActivity
                // with CLEAR_TOP, which removes activities above it, and then finishes this
                // screen.
                if ("00".equals(status)) {
                    String message = new String(d.decrypt(response.getString("0101"), ""));
                    AppDialogs.show(
                            activity,
                            activity.getApplicationContext().getString(R.string.berhasil),
                            AppLockScreen.format(message).toString(),
                            activity.getApplicationContext().getString(R.string.ok),
                            () -> {
                                Intent intent = new Intent(activity.getApplicationContext(), ParallelLoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                            , true);
                } else if ("01".equals(status) && !response.isNull("0101")) {
                    // The "0101" check in the condition means getString below finds its key.
                    activity.approveButton.setEnabled(true);
                    String message = new String(d.decrypt(response.getString("0101"), ""));

                    AppDialogs.show(
                            activity,
                            activity.getApplicationContext().getString(R.string.gagal),
                            AppLockScreen.format(message).toString(),
                            activity.getApplicationContext().getString(R.string.ok),
                            () -> {
                                activity.getOnBackPressedDispatcher().onBackPressed();
                            },
                            true);
                }
            } else if (response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
                activity.approveButton.setEnabled(true);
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
                                // Opens the app's own listing through the market scheme; if no
                                // activity handles that intent, ActivityNotFoundException sends
                                // the user to the web listing instead.
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            },
                            true);
                });
            } else if (response == null || response.isNull("0001") || response.isNull("0101") || response.isNull("0102")) {
                activity.approveButton.setEnabled(true);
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
                activity.approveButton.setEnabled(true);
                String title = new String(d.decrypt(response.getString("0101"), ""));
                String msg = new String(d.decrypt(response.getString("0102"), ""));

                activity.runOnUiThread(() -> {
                    AppDialogs.show(
                            activity,
                            title,
                            msg,
                            activity.getApplicationContext().getString(R.string.ok),
                            () -> {
                                // MainActivity is started with the "logout" extra set to true;
                                // this screen is not finished here.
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
            // Any exception raised here, such as from getString or decrypt, is only logged. No
            // dialog appears, and the approve button keeps whatever state it had at that point.
            Log.e("exxx", "Gagal error", e);
        }
    }
}
