package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The paired-device part of the stand-in server: a member's device list and logging a device out,
 * and the QR login that pairs a second phone. The main phone asks for a login session
 * (login/request) and shows its QR code; the second phone reads it and joins the session
 * (login/join, no token yet), then shows its own QR code with the session and a one-time "t"; the
 * main phone reads that, checks the joined phone (login/status) and approves it (login/approve),
 * which logs the second phone in as one more device of the member.
 */
public final class DevicePart implements Part {
    /** The texts of the device-list screen, sent as "1011". */
    public final Map<String, String> infoTexts = new HashMap<>(Map.of(
            "infohalaman", "Perangkat yang sedang login ke akun Anda.",
            "titlecardinfo", "Login Paralel",
            "desccardinfo", "Gunakan akun yang sama di beberapa HP.",
            "titlestep1", "Siapkan HP kedua",
            "descstep1", "Buka aplikasi di HP kedua dan pilih Login dengan QR.",
            "titlestep2", "Pindai QR code ini",
            "descstep2", "Pindai QR code di bawah dengan HP kedua.",
            "titlestep3", "Pindai QR HP kedua",
            "descstep3", "Pindai QR code yang muncul di HP kedua untuk menyetujui."));
    public int maxDevices = 3;
    public int qrLifetimeSeconds = 120;
    /** Open login sessions by id. */
    public final Map<String, Session> sessions = new HashMap<>();
    private State state;

    /** A QR login session, and the second phone once it joined. */
    public static final class Session {
        public final String id;
        public final String memberId;
        public final long expiresAt;
        public String t;
        public String name, os, ip;

        Session(String id, String memberId, long expiresAt) {
            this.id = id;
            this.memberId = memberId;
            this.expiresAt = expiresAt;
        }
    }

    @Override
    public void register(StubServer server, State state) {
        this.state = state;
        server.on("device/list", this::list);
        server.on("device/logout", this::logout);
        server.on("login/request", this::request);
        server.onPublic("login/join", this::join);
        server.on("login/status", this::status);
        server.on("login/approve", this::approve);
    }

    private JSONObject list(Call call) throws Exception {
        if (!call.member.parallelLogin) {
            return call.fail("Login paralel tidak aktif untuk akun Anda.");
        }
        JSONArray devices = new JSONArray();
        for (Member.Device d : call.member.devices) {
            if (d != call.device) {
                devices.put(new JSONObject().put("deviceid", d.id).put("name", d.name).put("os", d.os)
                        .put("ip", d.ip).put("login", d.login));
            }
        }
        return call.ok().put("0011", devices).put("1011", new JSONObject(infoTexts));
    }

    private JSONObject logout(Call call) throws Exception {
        for (Member.Device d : call.member.devices) {
            if (d != call.device && d.id.equals(call.param("deviceid"))) {
                call.member.devices.remove(d);
                return call.ok();
            }
        }
        return call.fail("Perangkat tidak ditemukan.");
    }

    private JSONObject request(Call call) throws Exception {
        if (!"create".equals(call.param("action"))) {
            return call.fail("Permintaan tidak dikenal.");
        }
        if (!call.member.parallelLogin) {
            return call.fail("Login paralel tidak aktif untuk akun Anda.");
        }
        if (call.member.devices.size() >= maxDevices) {
            return call.fail("Jumlah perangkat sudah mencapai batas " + maxDevices + ".");
        }
        Session s = new Session(UUID.randomUUID().toString(), call.member.id, state.nowSeconds() + qrLifetimeSeconds);
        sessions.put(s.id, s);
        return call.ok().put("sessionid", s.id).put("qrdata", "otoreport://login?session=" + s.id)
                .put("expire", qrLifetimeSeconds);
    }

    /** The second phone, which read the main phone's QR code, joins the session. */
    private JSONObject join(Call call) throws Exception {
        Session s = sessions.get(call.param("session"));
        if (s == null || s.t != null || state.nowSeconds() > s.expiresAt) {
            return call.fail("QR code tidak valid atau sudah kedaluwarsa.");
        }
        s.t = UUID.randomUUID().toString();
        s.name = call.param("name");
        s.os = call.param("os");
        s.ip = call.ip;
        return call.ok().put("qrdata", "otoreport://pair?session=" + s.id + "&t=" + s.t);
    }

    private Session joined(Call call) {
        Session s = sessions.get(call.param("session"));
        boolean valid = s != null && s.memberId.equals(call.member.id) && s.t != null
                && s.t.equals(call.param("t")) && state.nowSeconds() <= s.expiresAt;
        return valid ? s : null;
    }

    private JSONObject status(Call call) throws Exception {
        Session s = joined(call);
        if (s == null) {
            return call.fail("QR code tidak valid atau sudah kedaluwarsa.");
        }
        return call.ok().put("hp2_device_name", s.name).put("hp2_device_os", s.os).put("hp2_ip", s.ip)
                .put("ip_match", s.ip.equals(call.ip));
    }

    private JSONObject approve(Call call) throws Exception {
        Session s = joined(call);
        if (s == null) {
            return call.fail("QR code tidak valid atau sudah kedaluwarsa.");
        }
        sessions.remove(s.id);
        call.member.devices.add(new Member.Device(UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                s.name, s.os, s.ip, state.now()));
        return call.ok().put("0101", Call.enc("Perangkat " + s.name + " berhasil ditambahkan."));
    }
}
