/*
 * Delivers a ticket-detail response to handleResultResponse together with the ticket code it was
 * requested for. On error it calls Api.handleFailure and, on the UI thread, shows a no-internet
 * dialog whose OK button runs an empty action, so unlike the action callback it does not navigate
 * back.
 */
package com.quasarix.otoreport;

import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;
import com.otoreport.multichipreload.R;

import org.json.JSONObject;

/**
 * Links a detail load to the activity, passing the ticket code along.
 */
class ReloadCallback implements ResponseListener {
    final TiketKomplainDetailActivity activity;
    final String ticketCode;

    ReloadCallback(TiketKomplainDetailActivity activity, String ticketCode) {
        this.activity = activity;
        this.ticketCode = ticketCode;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.handleResultResponse(response, ticketCode);
    }

    @Override
    public void onError(String error) {
        Api.handleFailure();
        activity.runOnUiThread(() -> AppDialogs.show(activity,activity.getApplicationContext().getString(R.string.error),activity.getApplicationContext().getString(R.string.nointernet),activity.getApplicationContext().getString(R.string.ok), () -> {}, true));
    }
}
