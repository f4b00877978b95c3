package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.otoreport.multichipreload.R;
import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.library.Decryptor;
import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The reply to a list request of a screen that shows rows (complaint tickets, registered senders,
 * product categories, products). A page ("0001" "00") hands its "0101" rows, each as a map of its fields, to onRows.
 * Any other reply shows its message ("0101" and "0102" as title and text, or "0101" alone); after
 * an ended session ("04") the button opens MainActivity with "logout". A failure shows nointernet.
 */
abstract class ListReply implements ResponseListener {
    private final Activity activity;

    ListReply(Activity activity) {
        this.activity = activity;
    }

    abstract void onRows(ArrayList<HashMap<String, String>> rows, JSONObject page) throws JSONException;

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response != null && "00".equals(response.optString("0001"))) {
                ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                JSONArray array = response.getJSONArray("0101");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject row = array.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        map.put(key, row.getString(key));
                    }
                    rows.add(map);
                }
                onRows(rows, response);
                return;
            }
            Decryptor dec = new Decryptor();
            boolean titled = response != null && !response.isNull("0102");
            String title = titled ? new String(dec.decrypt(response.getString("0101"), "")) : activity.getString(R.string.gagal);
            String message = titled ? new String(dec.decrypt(response.getString("0102"), ""))
                    : response != null && !response.isNull("0101") ? new String(dec.decrypt(response.getString("0101"), ""))
                    : activity.getString(R.string.nointernet);
            boolean ended = response != null && "04".equals(response.optString("0001"));
            AppDialogs.show(activity, title, message, activity.getString(R.string.ok), () -> {
                if (ended) {
                    activity.startActivity(new Intent(activity, MainActivity.class).putExtra("logout", true));
                }
            }, true);
        } catch (JSONException e) {
            Log.e("exxx", "Gagal error", e);
        }
    }

    @Override
    public void onError(String error) {
        Api.handleFailure();
        AppDialogs.show(activity, activity.getString(R.string.gagal), activity.getString(R.string.nointernet),
                activity.getString(R.string.ok), () -> {}, true);
    }
}
