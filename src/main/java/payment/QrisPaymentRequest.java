package payment;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays a scanned QRIS code from the member's balance. The amount is the typed one (empty for a
 * dynamic code, whose payload carries it); "uuid" is the key the confirmation screen stores for
 * each payment.
 */
public final class QrisPaymentRequest {

    private QrisPaymentRequest() {
    }

    public static void send(Context context, String token, String qris, String amount, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("qris", qris);
        params.put("nominal", amount);
        params.put("uuid", PreferenceManager.getDefaultSharedPreferences(context).getString("uuid", ""));
        Api.post(context, "qris/pay", params, listener);
    }
}
