/*
 * Posts only the token to the qris/fee path through Api, which gives the listener either the reply
 * or the error text.
 */
package request;

import android.content.Context;

import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/** Asks the server for the member's QRIS fee settings. */
public final class QrisFeeRequest {

    private QrisFeeRequest() {
    }

    public static void send(Context context, String token, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        Api.post(context, "qris/fee", params, listener);
    }
}
