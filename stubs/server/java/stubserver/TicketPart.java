package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The complaint-ticket part of the stand-in server: each member's tickets (status, title and
 * message thread). tiket/detail answers a page of up to ten messages, newest first, counted from
 * the offset asked ("idpesan"); tiket/balas adds a reply to the thread ("aksi" "reply"), or reopens
 * ("reopen") or closes ("tutup") the ticket.
 */
public final class TicketPart implements Part {
    static final int PAGE = 10;

    /** Tickets by member id, then by ticket code. */
    public final Map<String, Map<String, Ticket>> tickets = new HashMap<>();
    private int lastMessageId;
    private State state;

    /** A ticket of the member; status "0" open, "2" on hold, "3" closed. */
    public Ticket addTicket(String memberId, String kode, String status, String judul) {
        Ticket t = new Ticket(status, judul);
        tickets.computeIfAbsent(memberId, k -> new HashMap<>()).put(kode, t);
        return t;
    }

    /** Adds a message to the end of the thread: jenis "inbox" from the member, "outbox" the answer. */
    public Message addMessage(Ticket t, String jenis, String pesan) {
        Message m = new Message(String.valueOf(++lastMessageId), state.now(), pesan, jenis);
        t.messages.add(m);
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
        public String status;
        public final String judul;
        /** Oldest first. */
        public final List<Message> messages = new ArrayList<>();

        Ticket(String status, String judul) {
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
