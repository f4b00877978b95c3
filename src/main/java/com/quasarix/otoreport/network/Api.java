package com.quasarix.otoreport.network;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.otoreport.multichipreload.R;
import com.quasarix.otoreport.library.AppRepository;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's requests to its server through one Volley request queue (no cache: every reply
 * reflects the server's state). Each request is a form
 * POST to the server's base URL plus a path; it carries the app's version code and, unless the
 * caller gives one, the stored session's token. The base URL is a setting: the "url" entry of the
 * "server" preferences, else R.string.server_url.
 */
public final class Api {
    private static RequestQueue queue;

    private Api() {
    }

    private static String baseUrl(Context context) {
        return context.getSharedPreferences("server", Context.MODE_PRIVATE)
                .getString("url", context.getString(R.string.server_url));
    }

    public static void post(Context context, String path, Map<String, String> params, ResponseListener listener) {
        Context app = context.getApplicationContext();
        Map<String, String> form = new HashMap<>(params);
        if (!form.containsKey("token")) {
            form.put("token", AppRepository.getInstance(app).loadSession().getToken());
        }
        form.put("version", String.valueOf(versionCode(app)));
        StringRequest request = new StringRequest(Request.Method.POST, baseUrl(app) + path, reply -> {
            JSONObject json;
            try {
                json = new JSONObject(reply);
            } catch (JSONException e) {
                json = null;
            }
            listener.onResponse(json);
        }, error -> listener.onError(error.toString())) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        };
        queue(app).add(request);
    }

    /** After a failed request: drops the queue with whatever it still holds; the next post makes a new one. */
    public static void handleFailure() {
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
            queue = null;
        }
    }

    /** Before a reload: cancels the requests still pending, so that only the reload's reply lands. */
    public static void prepareRefresh() {
        if (queue != null) {
            queue.cancelAll(request -> true);
        }
    }

    private static RequestQueue queue(Context app) {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    private static long versionCode(Context app) {
        try {
            return PackageInfoCompat.getLongVersionCode(app.getPackageManager().getPackageInfo(app.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
