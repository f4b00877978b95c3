package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A QR login session from the server's reply to ScanApi.request: its id, the text the QR code
 * carries and how many seconds it stays valid.
 */
public class LoginSession {
    public String sessionId;
    public String qrData;
    public int expireSeconds;

    public static LoginSession fromJson(JSONObject json) throws JSONException {
        LoginSession session = new LoginSession();
        session.sessionId = json.getString("sessionid");
        session.qrData = json.getString("qrdata");
        session.expireSeconds = json.getInt("expire");
        return session;
    }
}
