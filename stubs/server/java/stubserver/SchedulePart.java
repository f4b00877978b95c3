package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The transaction-schedule part of the stand-in server: each member's schedules. "list" with list
 * name "jdwl" answers a page of up to twenty schedules from the offset asked (key0), filtered by a
 * search "tujuan=…" (key1): "0101" the rows, "0110" the next offset, "1001" the count of all
 * matching schedules and "0111" the heading. jadwal/simpan saves a new ("B") or edited ("E")
 * schedule; jadwal/status deletes ("D"), activates ("A") or deactivates ("N") one.
 */
public final class SchedulePart implements Part {
    static final int PAGE = 20;
    static final String[] FREQUENCIES = {"Harian", "Mingguan", "Bulanan", "Per 28 Hari"};
    static final String[] DAYS = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Products that may be scheduled: code → {name, provider}. */
    public final Map<String, String[]> products = new HashMap<>(Map.of(
            "S10", new String[]{"Telkomsel 10.000", "TELKOMSEL"},
            "PLN20", new String[]{"Token PLN 20.000", "PLN"}));
    /** Schedules by member id, then by schedule id, oldest first. */
    public final Map<String, Map<String, Schedule>> schedules = new HashMap<>();
    private int lastId;

    /** A schedule of the member, status "0" (active); jenis "1" once, "2" repeating. */
    public Schedule addSchedule(String memberId, String kodeproduk, String tujuan, String jenis, String frekuensi,
                                String tanggal, String hari, String tgl) {
        Schedule s = new Schedule(String.valueOf(++lastId));
        s.kodeproduk = kodeproduk;
        s.tujuan = tujuan;
        s.jenis = jenis;
        s.frekuensi = frekuensi;
        s.tanggal = tanggal;
        s.hari = hari;
        s.tgl = tgl;
        schedules.computeIfAbsent(memberId, k -> new LinkedHashMap<>()).put(s.id, s);
        return s;
    }

    @Override
    public void register(StubServer server, State state) {
        server.on("list/jdwl", this::list);
        server.on("jadwal/simpan", this::save);
        server.on("jadwal/status", this::status);
    }

    private JSONObject list(Call call) throws Exception {
        String search = call.param("key1");
        String tujuan = search.startsWith("tujuan=") ? search.substring("tujuan=".length()) : "";
        List<Schedule> matching = new ArrayList<>();
        for (Schedule s : own(call).values()) {
            if (s.tujuan.contains(tujuan)) {
                matching.add(s);
            }
        }
        int offset = call.param("key0").isEmpty() ? 0 : Integer.parseInt(call.param("key0"));
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(offset + PAGE, matching.size()); i++) {
            page.put(row(call.member.id, matching.get(i)));
        }
        String heading = tujuan.isEmpty() ? "Jadwal Transaksi (" + matching.size() + ")"
                : "Hasil pencarian " + tujuan + " (" + matching.size() + ")";
        return call.ok().put("0101", page).put("0110", offset + page.length()).put("1001", matching.size())
                .put("0111", heading);
    }

    private JSONObject save(Call call) throws Exception {
        Schedule s;
        if ("B".equals(call.param("aksi"))) {
            s = new Schedule(null);
        } else if ("E".equals(call.param("aksi"))) {
            s = own(call).get(call.param("id"));
            if (s == null) {
                return call.fail("Jadwal tidak ditemukan");
            }
        } else {
            return call.fail("Aksi tidak dikenal");
        }
        if (!products.containsKey(call.param("kodeproduk"))) {
            return call.fail("Produk tidak ditemukan");
        }
        if (call.param("tujuan").isEmpty()) {
            return call.fail("Nomor tujuan wajib diisi");
        }
        String jenis = call.param("jenis");
        String frekuensi = call.param("frekuensi");
        if (!"1".equals(jenis) && !("2".equals(jenis) && frekuensi.matches("[1-4]"))) {
            return call.fail("Jenis jadwal tidak valid");
        }
        if ("2".equals(jenis) && (("2".equals(frekuensi) && !call.param("hari").matches("[1-7]"))
                || (frekuensi.matches("[34]") && !call.param("tgl").matches("[1-9]|1[0-9]|2[0-8]")))) {
            return call.fail("Hari atau tanggal jadwal tidak valid");
        }
        String tanggal;
        try {
            LocalDate date = "1".equals(jenis)
                    ? LocalDate.parse(call.param("tanggal"), DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US))
                    : LocalDate.now();
            LocalTime time = LocalTime.parse(call.param("jam"), DateTimeFormatter.ofPattern("H:m"));
            tanggal = LocalDateTime.of(date, time).format(STORED);
        } catch (DateTimeParseException e) {
            return call.fail("Tanggal atau jam tidak valid");
        }
        boolean isNew = s.id == null;
        if (isNew) {
            s = addSchedule(call.member.id, "", "", "", "", "", "", "");
        }
        s.kodeproduk = call.param("kodeproduk");
        s.tujuan = call.param("tujuan");
        s.qty = call.param("qty");
        s.enduser = call.param("enduser");
        s.descnotujuan = call.param("descnotujuan");
        s.textnoenduser = call.param("textnoenduser");
        s.textqty = call.param("textqty");
        s.jenis = jenis;
        s.frekuensi = "1".equals(jenis) ? "" : frekuensi;
        s.tanggal = tanggal;
        s.hari = call.param("hari");
        s.tgl = call.param("tgl");
        return call.ok().put("1001", Call.enc("Berhasil"))
                .put("0101", Call.enc(isNew ? "Jadwal transaksi berhasil ditambahkan." : "Jadwal transaksi berhasil diubah."));
    }

    private JSONObject status(Call call) throws Exception {
        Schedule s = own(call).get(call.param("id"));
        if (s == null) {
            return call.fail("Jadwal tidak ditemukan");
        }
        String done;
        switch (call.param("aksi")) {
            case "D":
                own(call).remove(s.id);
                done = "dihapus";
                break;
            case "A":
                s.status = "0";
                done = "diaktifkan";
                break;
            case "N":
                s.status = "9";
                done = "dinonaktifkan";
                break;
            default:
                return call.fail("Aksi tidak dikenal");
        }
        return call.ok().put("1001", Call.enc("Berhasil")).put("0101", Call.enc("Jadwal transaksi berhasil " + done + "."));
    }

    private Map<String, Schedule> own(Call call) {
        return schedules.computeIfAbsent(call.member.id, k -> new LinkedHashMap<>());
    }

    private JSONObject row(String memberId, Schedule s) throws Exception {
        String[] product = products.getOrDefault(s.kodeproduk, new String[]{s.kodeproduk, ""});
        String jam = s.tanggal.length() >= 16 ? s.tanggal.substring(11, 16) : "";
        String jenistxt;
        String infowaktu;
        if ("1".equals(s.jenis)) {
            jenistxt = "Sekali";
            infowaktu = s.tanggal.length() >= 10 ? s.tanggal.substring(0, 10) + " " + jam : jam;
        } else {
            int f = Integer.parseInt(s.frekuensi);
            jenistxt = "Berulang " + FREQUENCIES[f - 1];
            infowaktu = f == 1 ? "Setiap hari " + jam
                    : f == 2 ? "Setiap " + DAYS[Integer.parseInt(s.hari) - 1] + " " + jam
                    : f == 3 ? "Setiap tanggal " + s.tgl + " " + jam
                    : "Setiap 28 hari dari tanggal " + s.tgl + " " + jam;
        }
        return new JSONObject().put("id", s.id).put("kode_reseller", memberId)
                .put("infotujuan", s.kodeproduk + "." + s.tujuan).put("jenistxt", jenistxt).put("infowaktu", infowaktu)
                .put("jenis", s.jenis).put("frekuensi", s.frekuensi).put("tanggal", s.tanggal).put("tgl", s.tgl)
                .put("hari", s.hari).put("status", s.status).put("kodeproduk", s.kodeproduk).put("tujuan", s.tujuan)
                .put("qty", s.qty).put("enduser", s.enduser).put("namaproduk", product[0]).put("namaprovider", product[1])
                .put("descnotujuan", s.descnotujuan).put("textnoenduser", s.textnoenduser).put("textqty", s.textqty);
    }

    /** A transaction schedule; status "0" active, "9" inactive, "1" done. */
    public static final class Schedule {
        public final String id;
        public String kodeproduk, tujuan, qty = "", enduser = "", descnotujuan = "", textnoenduser = "", textqty = "";
        public String jenis, frekuensi, tanggal, hari, tgl;
        public String status = "0";

        Schedule(String id) {
            this.id = id;
        }
    }
}
