package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The complaint-ticket part of the stand-in server: each member's tickets (status, title and
 * message thread). tiket/detail answers a page of up to ten messages, newest first, counted from
 * the offset asked ("idpesan"); "list" with list name "tiket" answers a page of up to ten of the
 * member's tickets, newest first, from the offset asked (key0), each with its last message and
 * whether the member has read the last answer ("dibaca"); tiket/balas adds a reply to the thread ("aksi" "reply"), or reopens
 * ("reopen") or closes ("tutup") the ticket.
 */
public final class TicketPart implements Part {
    static final int PAGE = 10;

    /** Tickets by member id, then by ticket code, oldest first. */
    public final Map<String, Map<String, Ticket>> tickets = new HashMap<>();
    private int lastMessageId;
    private State state;

    /** A ticket of the member; status "0" open, "2" on hold, "3" closed. */
    public Ticket addTicket(String memberId, String kode, String status, String judul) {
        Ticket t = new Ticket(kode, status, judul);
        tickets.computeIfAbsent(memberId, k -> new LinkedHashMap<>()).put(kode, t);
        return t;
    }

    /** Adds a message to the end of the thread: jenis "inbox" from the member, "outbox" the answer. */
    public Message addMessage(Ticket t, String jenis, String pesan) {
        Message m = new Message(String.valueOf(++lastMessageId), state.now(), pesan, jenis);
        t.messages.add(m);
        t.dibaca = !"outbox".equals(jenis);
        return m;
    }

    @Override
    public void register(StubServer server, State state) {
        this.state = state;
        server.on("tiket/detail", call -> {
            Ticket t = ticket(call);
            if (t == null) {
                return call.fail("Tiket tidak ditemukan");
            }
            t.dibaca = true;
            int offset = Integer.parseInt(call.param("idpesan"));
            JSONArray page = new JSONArray();
            int end = Math.max(t.messages.size() - offset, 0);
            for (int i = end - 1; i >= Math.max(end - PAGE, 0); i--) {
                Message m = t.messages.get(i);
                page.put(new JSONObject().put("id", m.id).put("tgldata", m.tgl).put("pesan", m.pesan)
                        .put("jenis", m.jenis).put("status", "0"));
            }
            int count = offset + page.length();
            return call.ok().put("0101", page).put("judul", t.judul).put("status", t.status)
                    .put("0110", count).put("1101", count < t.messages.size() ? "1" : "0");
        });
        server.on("list/tiket", call -> {
            List<Ticket> own = new ArrayList<>(tickets.getOrDefault(call.member.id, Map.of()).values());
            int offset = call.param("key0").isEmpty() ? 0 : Integer.parseInt(call.param("key0"));
            JSONArray page = new JSONArray();
            for (int i = own.size() - 1 - offset; i >= Math.max(own.size() - offset - PAGE, 0); i--) {
                Ticket t = own.get(i);
                Message last = t.messages.isEmpty() ? null : t.messages.get(t.messages.size() - 1);
                page.put(new JSONObject().put("notiket", "#" + t.kode).put("idtiketcp", t.kode).put("iddata", t.kode)
                        .put("judul", t.judul).put("isipesan", last == null ? "" : last.pesan)
                        .put("waktu", last == null ? "" : last.tgl).put("status", t.status).put("dibaca", t.dibaca ? "1" : "0"));
            }
            int count = offset + page.length();
            return call.ok().put("0101", page).put("0110", count).put("1101", count < own.size() ? "1" : "0");
        });
        server.on("tiket/balas", call -> {
            Ticket t = ticket(call);
            if (t == null) {
                return call.fail("Tiket tidak ditemukan");
            }
            switch (call.param("aksi")) {
                case "reply":
                    if ("3".equals(t.status)) {
                        return call.fail("Tiket sudah ditutup");
                    }
                    addMessage(t, "inbox", call.param("pesan"));
                    return call.ok();
                case "reopen":
                    t.status = "0";
                    return call.ok();
                case "tutup":
                    t.status = "3";
                    return call.ok();
                default:
                    return call.fail("Aksi tidak dikenal");
            }
        });
    }

    private Ticket ticket(Call call) {
        Map<String, Ticket> own = tickets.get(call.member.id);
        return own == null ? null : own.get(call.param("kodetiket"));
    }

    public static final class Ticket {
        public final String kode;
        public String status;
        public final String judul;
        /** Oldest first. */
        public final List<Message> messages = new ArrayList<>();
        /** False while the last message is an answer ("outbox") that the member has not loaded. */
        public boolean dibaca = true;

        Ticket(String kode, String status, String judul) {
            this.kode = kode;
            this.status = status;
            this.judul = judul;
        }
    }

    public static final class Message {
        public final String id;
        public final String tgl;
        public final String pesan;
        public final String jenis;

        Message(String id, String tgl, String pesan, String jenis) {
            this.id = id;
            this.tgl = tgl;
            this.pesan = pesan;
            this.jenis = jenis;
        }
    }
}
