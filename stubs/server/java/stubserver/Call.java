package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One request to the stand-in server: its form parameters, the caller's address and, for a member
 * endpoint, the member and device that the request's token belongs to.
 */
public final class Call {
    public final Map<String, String> params;
    public final String ip;
    public Member member;
    public Member.Device device;

    Call(Map<String, String> params, String ip) {
        this.params = params;
        this.ip = ip;
    }

    /** A form parameter, "" when it is missing. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** Code "00"; the server adds the member's profile fields. */
    public JSONObject ok() throws JSONException {
        return new JSONObject().put("0001", "00");
    }

    /** Code "01" with the reason as encoded "0101"; the server adds the member's profile fields. */
    public JSONObject fail(String reason) throws JSONException {
        return new JSONObject().put("0001", "01").put("0101", enc(reason));
    }

    /** A text field as the app's Decryptor reads it (the app passes the key ""). */
    public static String enc(String text) {
        return Codec.encode(text, "");
    }
}
