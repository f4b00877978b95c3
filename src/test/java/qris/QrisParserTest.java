/*
 * Tests of QrisParser on payloads built from EMV tag-length-value fields. payload yields one
 * merchant, "TOKO MAJU" in BANDUNG, in static or dynamic form. ScanQrisActivityTest reuses it to
 * draw its QR pictures.
 */
package qris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class QrisParserTest {

    /** One EMV field: tag, two-digit length, value. */
    public static String tlv(String tag, String value) {
        // The length is padded to two digits, so tlv("58", "ID") gives "5802ID".
        return tag + String.format("%02d", value.length()) + value;
    }

    /** A QRIS payload of merchant "TOKO MAJU": dynamic with an amount when amount is not null. */
    public static String payload(String amount) {
        // Tag 01 is "12" with an amount and "11" without. Tags 54 and the 05 subfield of tag 62
        // appear only in the dynamic form, and the trailing tag 63 field is fixed text.
        return tlv("00", "01") + tlv("01", amount == null ? "11" : "12")
                + tlv("26", tlv("00", "ID.CO.BANKXYZ.WWW") + tlv("01", "936000140000012345") + tlv("02", "12345"))
                + tlv("51", tlv("00", "ID.CO.QRIS.WWW") + tlv("02", "ID1020001234567"))
                + tlv("52", "5812") + tlv("53", "360") + (amount == null ? "" : tlv("54", amount))
                + tlv("58", "ID") + tlv("59", "TOKO MAJU") + tlv("60", "BANDUNG") + tlv("61", "40111")
                + tlv("62", tlv("01", "INV-77") + (amount == null ? "" : tlv("05", "REF123"))) + "6304A1B2";
    }

    @Test
    public void dynamicCodeGivesAcquirerPlaceAndWholeAmount() {
        QrisParser.QrisData data = QrisParser.parse(payload("25000.00"));
        // The amount "25000.00" comes out as the whole number "25000".
        assertEquals("25000", data.amount);
        assertEquals("40111", data.postalCode);
        assertEquals("ID", data.countryCode);
        assertEquals("ID.CO.BANKXYZ.WWW", data.acquirerBank);
    }

    @Test
    public void staticCodeHasNoAmountAndFallsBackToTheBillNumber() {
        QrisParser.QrisData data = QrisParser.parse(payload(null));
        assertFalse(data.isDynamic);
        assertEquals("", data.amount);
        // A static code has no 05 reference, so the transaction id falls back to the bill number
        // "INV-77".
        assertEquals("INV-77", data.getTransactionId());
    }

    @Test
    public void truncatedPayloadKeepsTheFieldsBeforeTheFault() {
        String full = payload("25000");
        // Cutting 8 characters past the start of "5802ID" keeps the country field and only the
        // bare tag "59", whose length is missing.
        QrisParser.QrisData data = QrisParser.parse(full.substring(0, full.indexOf("5802ID") + 8));
        assertEquals("ID", data.countryCode);
        // The merchant name after the cut stays empty, while the fields before it are kept.
        assertEquals("", data.merchantName);
    }
}
