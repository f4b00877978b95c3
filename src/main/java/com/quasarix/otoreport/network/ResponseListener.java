package com.quasarix.otoreport.network;

import org.json.JSONObject;

/**
 * Takes the answer to one request sent through Api, on the main thread: the server's JSON object
 * (null when the reply is no JSON object), or the failure's text when no reply came.
 */
public interface ResponseListener {
    void onResponse(JSONObject response);

    void onError(String error);
}
