package api;

import android.content.Context;

import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the paired-device screens: the member's device list and logging one out (with the
 * token the screen holds), and the QR login that pairs a second phone: create a login session,
 * check the phone that joined it, approve that phone (with the stored session's token).
 */
public final class ScanApi {
    private ScanApi() {
    }

    public static void fetchDevices(Context context, String token, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        Api.post(context, "device/list", params, listener);
    }

    public static void logoutDevice(Context context, String token, String deviceId, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("deviceid", deviceId);
        Api.post(context, "device/logout", params, listener);
    }

    public static void request(Context context, String memberId, String action, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("idmember", memberId);
        params.put("action", action);
        Api.post(context, "login/request", params, listener);
    }

    public static void checkStatus(Context context, String memberId, String sessionId, String token, ResponseListener listener) {
        Api.post(context, "login/status", pairing(memberId, sessionId, token), listener);
    }

    public static void approve(Context context, String memberId, String sessionId, String token, ResponseListener listener) {
        Api.post(context, "login/approve", pairing(memberId, sessionId, token), listener);
    }

    /** token here is the "t" of the second phone's QR code, not the session's credential. */
    private static Map<String, String> pairing(String memberId, String sessionId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("idmember", memberId);
        params.put("session", sessionId);
        params.put("t", token);
        return params;
    }
}
