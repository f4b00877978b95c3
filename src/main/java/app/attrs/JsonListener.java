package app.attrs;

import org.json.JSONObject;

/**
 * Takes a loaded page on the UI thread: the server's reply and three texts the request carried
 * along.
 */
public interface JsonListener {
    void onListResult(JSONObject response, String first, String second, String third);
}
