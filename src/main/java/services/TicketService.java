package services;

import android.app.Activity;

import com.quasarix.otoreport.network.Api;
import com.quasarix.otoreport.network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The complaint ticket requests: a page of a ticket's messages, and a reply, reopen or close.
 */
public final class TicketService {
    private TicketService() {
    }

    /** Loads the page of ticket kodetiket's messages that starts idpesan messages back from the newest. */
    public static void getDetail(Activity activity, String token, String kodetiket, String idpesan, boolean muatkembali, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("kodetiket", kodetiket);
        params.put("idpesan", idpesan);
        params.put("muatkembali", muatkembali ? "1" : "0");
        Api.post(activity, "tiket/detail", params, listener);
    }

    /** Sends pesan on ticket kodetiket with aksi "reply", "reopen" or "tutup" (close). */
    public static void sendReply(Activity activity, String token, String kodetiket, String judul, String pesan, String aksi, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("kodetiket", kodetiket);
        params.put("judul", judul);
        params.put("pesan", pesan);
        params.put("aksi", aksi);
        Api.post(activity, "tiket/balas", params, listener);
    }
}
