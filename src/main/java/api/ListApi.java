package api;

import android.content.Context;

import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of a member's list from the server: the list's name ("jdwl" for transaction
 * schedules) and its keys in order, sent as key0, key1… (for schedules: offset, search, order and
 * status), with the stored session's token.
 */
public final class ListApi {
    private ListApi() {
    }

    public static void fetch(Context context, String memberId, String listName, ArrayList<String> keys, int mode, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("idmember", memberId);
        params.put("list", listName);
        params.put("mode", String.valueOf(mode));
        for (int i = 0; i < keys.size(); i++) {
            params.put("key" + i, keys.get(i));
        }
        Api.post(context, "list", params, listener);
    }
}
