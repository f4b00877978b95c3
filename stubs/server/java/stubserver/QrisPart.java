package stubserver;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The QRIS part of the stand-in server: each member's fee settings (qris/fee) and paying a scanned
 * code from the balance (qris/pay). An amount at or above "minimal" takes the first fee set, a lower
 * one the second; a fee type "1" is a percentage of the amount (rounded up), any other a nominal.
 * A payment answers "01" for an amount that is no positive whole number, "03" when the balance does
 * not cover amount plus fee, else takes both off the balance and answers "00" with the transaction.
 */
public final class QrisPart implements Part {
    /** Fee settings by member id; a member without an entry gets the defaults of Fees. */
    public final Map<String, Fees> fees = new HashMap<>();
    /** The payments made, oldest first. */
    public final List<Payment> payments = new ArrayList<>();
    private State state;

    /** A member's fee settings, as the server sends them (texts). */
    public static final class Fees {
        public String minimal = "10000";
        public String jenisfee = "1", nominalfee = "0", persenfee = "0.7";
        public String jenisfee2 = "2", nominalfee2 = "500", persenfee2 = "0";
    }

    /** One payment that went through. */
    public static final class Payment {
        public final String id, memberId, merchant, uuid;
        public final long amount, fee;

        Payment(String id, String memberId, String merchant, String uuid, long amount, long fee) {
            this.id = id;
            this.memberId = memberId;
            this.merchant = merchant;
            this.uuid = uuid;
            this.amount = amount;
            this.fee = fee;
        }
    }

    public Fees fees(Member m) {
        return fees.computeIfAbsent(m.id, id -> new Fees());
    }

    @Override
    public void register(StubServer server, State state) {
        this.state = state;
        server.on("qris/fee", this::fee);
        server.on("qris/pay", this::pay);
    }

    private JSONObject fee(Call call) throws Exception {
        Fees f = fees(call.member);
        return call.ok().put("0011", new JSONObject().put("minimal", f.minimal)
                .put("jenisfee", f.jenisfee).put("nominalfee", f.nominalfee).put("persenfee", f.persenfee)
                .put("jenisfee2", f.jenisfee2).put("nominalfee2", f.nominalfee2).put("persenfee2", f.persenfee2));
    }

    private JSONObject pay(Call call) throws Exception {
        Map<String, String> qris = fields(call.param("qris"));
        // A dynamic code carries its amount (tag 54); for a static one the app sends the typed one.
        String text = call.param("nominal").isEmpty() ? qris.getOrDefault("54", "").replaceFirst("\\.0*$", "") : call.param("nominal");
        long amount = text.matches("\\d{1,12}") ? Long.parseLong(text) : 0;
        if (amount <= 0) {
            return call.fail("Nominal pembayaran tidak valid.");
        }
        Fees f = fees(call.member);
        boolean first = amount >= Double.parseDouble(f.minimal);
        String type = first ? f.jenisfee : f.jenisfee2;
        long fee = "1".equals(type)
                ? new BigDecimal(first ? f.persenfee : f.persenfee2).multiply(BigDecimal.valueOf(amount)).movePointLeft(2).setScale(0, RoundingMode.CEILING).longValue()
                : Long.parseLong(first ? f.nominalfee : f.nominalfee2);
        if (call.member.saldo < amount + fee) {
            return new JSONObject().put("0001", "03").put("1001", Call.enc("Saldo Tidak Cukup"))
                    .put("0101", Call.enc("Saldo Anda tidak cukup untuk membayar Rp " + (amount + fee) + "."));
        }
        call.member.saldo -= amount + fee;
        String merchant = qris.getOrDefault("59", "");
        Payment p = new Payment("QR" + (1001 + payments.size()), call.member.id, merchant, call.param("uuid"), amount, fee);
        payments.add(p);
        return call.ok().put("0101", Call.enc("Pembayaran ke " + merchant + " sedang diproses."))
                .put("0111", Call.enc(p.id)).put("1110", Call.enc("ok"))
                .put("0110", new JSONObject().put("tanggal", state.now()).put("produk", "QRIS")
                        .put("tujuan", merchant).put("status", "Diproses").put("harga", String.valueOf(amount + fee)));
    }

    /** The top-level tag-length-value fields of a QRIS payload. */
    private static Map<String, String> fields(String payload) {
        Map<String, String> fields = new HashMap<>();
        for (int at = 0; at + 4 <= payload.length(); ) {
            String digits = payload.substring(at + 2, at + 4);
            int length = digits.matches("\\d\\d") ? Integer.parseInt(digits) : -1;
            if (length < 0 || at + 4 + length > payload.length()) {
                break;
            }
            fields.put(payload.substring(at, at + 2), payload.substring(at + 4, at + 4 + length));
            at += 4 + length;
        }
        return fields;
    }
}
