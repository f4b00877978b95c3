package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The registered-sender part of the stand-in server: the addresses each member may send requests
 * from. "list" with list name "pengirim" answers all of the member's senders, each with its type
 * ("tipe_pengirim": "S" SMS, "Y" YM, "G" a chat address) and address ("pengirim").
 */
public final class SenderPart implements Part {
    /** Senders by member id, each {tipe_pengirim, pengirim}, in the order they were added. */
    public final Map<String, List<String[]>> senders = new HashMap<>();

    public void addSender(String memberId, String tipe, String pengirim) {
        senders.computeIfAbsent(memberId, k -> new ArrayList<>()).add(new String[]{tipe, pengirim});
    }

    @Override
    public void register(StubServer server, State state) {
        server.on("list/pengirim", call -> {
            JSONArray rows = new JSONArray();
            for (String[] sender : senders.getOrDefault(call.member.id, List.of())) {
                rows.put(new JSONObject().put("tipe_pengirim", sender[0]).put("pengirim", sender[1]));
            }
            return call.ok().put("0101", rows);
        });
    }
}
