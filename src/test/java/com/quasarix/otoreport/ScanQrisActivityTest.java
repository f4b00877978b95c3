/*
 * Robolectric tests of the QRIS scan screen, run against the stub server that ServerRule supplies.
 * They cover four cases: fee settings loaded at start, an ended session at that load, a gallery
 * picture holding a QRIS code that leads to the confirmation screen, and a picture without one
 * that shows a toast. openWithFees builds the activity and blocks until feeDataLoaded is set, so
 * the picture tests only pick once fees are in place. pickPicture renders the text as a PNG and
 * serves it from a content URI through the shadow content resolver. It then answers the screen's
 * gallery request with that URI, as the real picker would.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.otoreport.multichipreload.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import qris.QrisParserTest;
import stubserver.QrisPart;
import testsupport.ServerRule;

/**
 * Native graphics mode lets bitmaps decoded from the picked PNG carry real pixels, which the scan
 * of the picture depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanQrisActivityTest {
    /**
     * JUnit makes a new test-class instance per test, so each test gets a fresh rule and any
     * member or fee edits stay within it.
     */
    @Rule public ServerRule server = new ServerRule();

    /**
     * The confirmation extras include fee values, so picture tests must wait for feeDataLoaded
     * before picking, or those extras may still be unset.
     */
    private ScanQrisActivity openWithFees() {
        ScanQrisActivity activity = Robolectric.buildActivity(ScanQrisActivity.class).setup().get();
        server.await(() -> activity.feeDataLoaded);
        return activity;
    }

    /** Picks a picture (PNG of the given QR text, or a blank one) in the gallery picker. */
    private static void pickPicture(Activity activity, String qr) throws Exception {
        // A plain 300 by 300 RGB canvas, the same size as the encoded matrix, so every matrix cell
        // maps to one pixel.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // With null text no matrix is made, and the picture stays blank.
        BitMatrix matrix = qr == null ? null : new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // The null check short-circuits before matrix is touched, so a null qr yields an
                // all-white image, while set modules become black.
                image.setRGB(x, y, qr != null && matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri uri = Uri.parse("content://media/picture/1");
        // The supplier builds a new stream on every call, so each read of the URI gets the whole
        // PNG from its first byte.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        activity.findViewById(R.id.btnGallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Confirms the gallery button asked for content to pick rather than opening some other
        // screen.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Clears the started list so a later getNextStartedActivity sees the screen opened by the
        // scan, not the picker intent.
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void feeSettingsLoadAndUnblockScanning() {
        // Only minimal and persenfee2 are changed here; the other asserted values (type 1, 0.7
        // percent, nominal 500) are the stub's own defaults.
        QrisPart.Fees fees = server.server().part(QrisPart.class).fees(server.member());
        fees.minimal = "20000";
        fees.persenfee2 = "1.5";
        ScanQrisActivity activity = openWithFees();
        assertEquals("20000", activity.minimalAmount);
        assertEquals("1", activity.feeType);
        assertEquals("0.7", activity.feePercent);
        assertEquals("500", activity.feeNominal2);
        assertEquals("1.5", activity.feePercent2);
    }

    @Test
    public void endedSessionAtTheFeeLoadShowsItsNoticeAndLogsOut() throws Exception {
        // With no devices left for the member, the stub treats the session as ended when the fee
        // request arrives.
        server.member().devices.clear();
        ScanQrisActivity activity = Robolectric.buildActivity(ScanQrisActivity.class).setup().get();
        server.awaitEndedSessionLogout(activity);
    }

    @Test
    public void pictureWithQrisOpensConfirmationWithMerchantAndFees() throws Exception {
        ScanQrisActivity activity = openWithFees();
        // payload("25000") builds a dynamic code with amount 25000 and reference REF123 under tag
        // 62.
        pickPicture(activity, QrisParserTest.payload("25000"));
        Intent[] next = new Intent[1];
        // Polls until a screen starts; the one-slot array lets the lambda hand the intent back
        // out.
        server.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(KonfirmasiQrisActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("TOKO MAJU", next[0].getStringExtra("merchant_name"));
        assertEquals("BANDUNG", next[0].getStringExtra("merchant_city"));
        assertEquals("936000140000012345", next[0].getStringExtra("merchant_pan"));
        assertEquals("25000", next[0].getStringExtra("amount"));
        assertTrue(next[0].getBooleanExtra("is_dynamic", false));
        assertEquals("REF123", next[0].getStringExtra("transaction_id"));
        // minimal is 10000 here because this test leaves the stub's fee defaults untouched.
        assertEquals("10000", next[0].getStringExtra("minimal"));
        assertEquals("0.7", next[0].getStringExtra("persenfee"));
        assertEquals("500", next[0].getStringExtra("nominalfee2"));
    }

    @Test
    public void pictureWithoutQrisShowsItsMessage() throws Exception {
        ScanQrisActivity activity = openWithFees();
        // A null text gives a blank white picture with nothing to decode.
        pickPicture(activity, null);
        String expected = activity.getString(R.string.gallery_no_qris);
        server.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // Besides the toast, no screen may start for a picture without a code.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
