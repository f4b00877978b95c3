/*
 * Builds each schedule request as a map of strings keyed by the server's field names and posts it
 * with Api.post to jadwal/simpan or jadwal/status, leaving the reply to listener.
 */
package api;

import android.content.Context;

import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests on a member's transaction schedules: save a new ("B") or edited ("E") schedule with
 * the edit dialog's fields, and delete ("D"), activate ("A") or deactivate ("N") one.
 */
public final class TrxApi {
    /**
     * Private, so the class is reached only through its static methods.
     */
    private TrxApi() {
    }

    /**
     * Every argument goes out as given: qty, tanggal, jam, hari and tgl are not parsed or checked
     * here, so a new schedule and an edit differ only in mode and id.
     */
    public static void saveSchedule(Context context, String memberId, String token, String mode, String id,
                                    String jenis, String kodeProduk, String tujuan, String qty, String endUser,
                                    String descNoTujuan, String textEndUser, String textQty, String tanggal,
                                    String frekuensi, String jam, String hari, String tgl, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("idmember", memberId);
        params.put("token", token);
        params.put("aksi", mode);
        params.put("id", id);
        params.put("jenis", jenis);
        params.put("kodeproduk", kodeProduk);
        params.put("tujuan", tujuan);
        params.put("qty", qty);
        params.put("enduser", endUser);
        params.put("descnotujuan", descNoTujuan);
        params.put("textnoenduser", textEndUser);
        params.put("textqty", textQty);
        params.put("tanggal", tanggal);
        params.put("frekuensi", frekuensi);
        params.put("jam", jam);
        params.put("hari", hari);
        params.put("tgl", tgl);
        Api.post(context, "jadwal/simpan", params, listener);
    }

    /**
     * action travels in aksi, the same field saveSchedule uses for its mode, but to another path,
     * and the schedule is picked out by id alone.
     */
    public static void setScheduleStatus(Context context, String memberId, String token, String action, String id, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("idmember", memberId);
        params.put("token", token);
        params.put("aksi", action);
        params.put("id", id);
        Api.post(context, "jadwal/status", params, listener);
    }
}
