/*
 * Routes the result of a ticket action request back to TiketKomplainDetailActivity, keeping the
 * action name so handleTicketResponse can apply the matching header and menu change. On a network
 * error it calls Api.handleFailure and shows a no-internet dialog whose button performs a back
 * press.
 */
package com.quasarix.otoreport;

import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;
import com.otoreport.multichipreload.R;

import org.json.JSONObject;

class ActionCallback implements ResponseListener {
    final TiketKomplainDetailActivity activity;
    final String action;

    ActionCallback(TiketKomplainDetailActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.handleTicketResponse(response, action);
    }

    @Override
    public void onError(String error) {
        Api.handleFailure();
        activity.runOnUiThread(() -> AppDialogs.show(activity,activity.getApplicationContext().getString(R.string.error),activity.getApplicationContext().getString(R.string.nointernet),activity.getApplicationContext().getString(R.string.kembali), () -> ActionCallback.this.activity.getOnBackPressedDispatcher().onBackPressed(), true));
    }
}
