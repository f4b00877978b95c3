package qris;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a QRIS payload: an EMV merchant-presented QR code, a row of tag-length-value fields (a
 * two-digit tag, a two-digit length, then that many characters). Some fields are templates that
 * hold fields of their own in the same form.
 */
public final class QrisParser {

    private QrisParser() {
    }

    /** A malformed payload gives the fields read before the fault; the others stay empty. */
    public static QrisData parse(String payload) {
        Map<String, String> fields = fields(payload);
        QrisData data = new QrisData();
        // Point of initiation method: "11" static (the payer types the amount), "12" dynamic.
        data.isDynamic = "12".equals(fields.get("01"));
        // The amount may carry a fraction ("25000.00"); a zero one is dropped, as screens take digits.
        data.amount = value(fields, "54").replaceFirst("\\.0*$", "");
        data.countryCode = value(fields, "58");
        data.merchantName = value(fields, "59");
        data.merchantCity = value(fields, "60");
        data.postalCode = value(fields, "61");
        // Merchant account information templates 26 to 51: the first one that holds a merchant PAN
        // (sub-field 01) names its acquirer by its globally unique identifier (sub-field 00).
        for (int tag = 26; tag <= 51; tag++) {
            Map<String, String> account = fields(fields.get(String.valueOf(tag)));
            if (!value(account, "01").isEmpty()) {
                data.acquirerBank = value(account, "00");
                data.merchantPan = value(account, "01");
                break;
            }
        }
        // Additional data field template: 01 bill number, 05 reference label.
        Map<String, String> additional = fields(fields.get("62"));
        data.billNumber = value(additional, "01");
        data.referenceLabel = value(additional, "05");
        return data;
    }

    private static Map<String, String> fields(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null) {
            return fields;
        }
        int at = 0;
        while (at + 4 <= text.length()) {
            int length;
            try {
                length = Integer.parseInt(text.substring(at + 2, at + 4));
            } catch (NumberFormatException e) {
                break;
            }
            if (length < 0 || at + 4 + length > text.length()) {
                break;
            }
            fields.put(text.substring(at, at + 2), text.substring(at + 4, at + 4 + length));
            at += 4 + length;
        }
        return fields;
    }

    private static String value(Map<String, String> fields, String tag) {
        String value = fields.get(tag);
        return value == null ? "" : value;
    }

    /** The fields ScanQrisActivity forwards; a field the payload lacks is empty. */
    public static class QrisData {
        public String merchantName = "";
        public String merchantCity = "";
        public String postalCode = "";
        public String countryCode = "";
        public String amount = "";
        public boolean isDynamic;
        public String acquirerBank = "";
        public String merchantPan = "";
        private String billNumber = "";
        private String referenceLabel = "";

        /** The reference label, else the bill number; empty when the code carries neither. */
        public String getTransactionId() {
            return referenceLabel.isEmpty() ? billNumber : referenceLabel;
        }
    }
}
