package w3;

import android.content.Context;

import com.otoreport.multichipreload.R;

import org.json.JSONObject;

/**
 * One device logged in to the member's account, as a row of the device list.
 */
public class DeviceItem {
    public String deviceId;
    public String name;
    public String os;
    public String lastLogin;

    public static DeviceItem create(Context context, JSONObject json) {
        DeviceItem item = new DeviceItem();
        item.deviceId = json.optString("deviceid");
        item.name = json.optString("name");
        item.os = json.optString("os");
        item.lastLogin = context.getString(R.string.devicelogintime, json.optString("login"));
        return item;
    }
}
