/*
 * Robolectric tests for ParalelLoginAddDevice, run against the server that ServerRule provides to
 * each test. One test clears the member's devices before the login request and expects the
 * ended-session notice and logout. The other walks the three steps forward and back and decodes
 * the QR shown in step two to match it against the screen's login data. It then lets the QR
 * lifetime run out and checks the timeout notice and that a fresh session is requested.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.otoreport.multichipreload.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.DevicePart;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParalelLoginAddDeviceTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Advances the paused main looper's clock by millis and runs every task that falls due in that
     * span. The timer and step changes therefore happen only as far as the test moves the clock.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String decodeQr(ImageView view) throws Exception {
        // Reads the ImageView's bitmap back as ARGB pixels and decodes it with ZXing. PURE_BARCODE
        // tells the reader the image holds only the code, with no perspective or surrounding
        // content. The cast fails if the view holds anything other than a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void endedSessionAtTheLoginRequestShowsItsNoticeAndLogsOut() throws Exception {
        // With no devices left the session counts as ended, so the login request made by the
        // continue click should end in the notice and logout.
        server.member().devices.clear();
        ParalelLoginAddDevice a = Robolectric.buildActivity(ParalelLoginAddDevice.class).setup().get();
        a.findViewById(R.id.btnContinue).performClick();
        server.awaitEndedSessionLogout(a);
    }

    @Test
    public void stepsMoveBothWaysAndStepTwoShowsTheLoginQrUntilItExpires() throws Exception {
        DevicePart part = server.server().part(DevicePart.class);
        // A 5-second lifetime keeps expiry within test time. After the 2100 ms idle about 2.9 s
        // remain, so the timer reads 2 or 3 seconds. The later idles of 300, 300 and 4000 ms bring
        // the total to 6.7 s, past the end.
        part.qrLifetimeSeconds = 5;
        // The step titles come from these extras, so the title text shows which step is current.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParalelLoginAddDevice.class)
                .putExtra("titlestep1", "Satu").putExtra("titlestep2", "Dua").putExtra("titlestep3", "Tiga");
        ParalelLoginAddDevice a = Robolectric.buildActivity(ParalelLoginAddDevice.class, intent).setup().get();
        TextView title = a.findViewById(R.id.tvTitle);
        TextView timer = a.findViewById(R.id.tvTimer);
        ImageView qr = a.findViewById(R.id.imgQrOverlay);

        a.findViewById(R.id.btnContinue).performClick();
        server.await(() -> qr.getVisibility() == View.VISIBLE);
        // Kept so that the end of the test can show that going back after expiry requested a new
        // session instead of reusing this one.
        String firstSession = a.loginInfo.sessionId;
        assertEquals(part.sessions.get(firstSession).memberId, "M0001");
        assertEquals(a.loginInfo.qrData, decodeQr(qr));
        idle(2100);
        assertEquals("Dua", title.getText().toString());
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("Berlaku [23] detik lagi"));

        // Back from step two returns to step one and hides the timer. Two continue clicks then
        // reach step three, and since the session count stays at 1, moving between steps started
        // no second login request.
        a.getOnBackPressedDispatcher().onBackPressed();
        idle(300);
        assertEquals("Satu", title.getText().toString());
        assertEquals(View.GONE, timer.getVisibility());
        a.findViewById(R.id.btnContinue).performClick();
        a.findViewById(R.id.btnContinue).performClick();
        idle(300);
        assertEquals("Tiga", title.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.containerScan).getVisibility());
        assertEquals(1, part.sessions.size());

        idle(4000);
        assertEquals(a.getString(R.string.paralellogintimeout), ShadowToast.getTextOfLatestToast());
        a.getOnBackPressedDispatcher().onBackPressed();
        // Back after expiry requests a new login: the session id changes and the server now holds
        // two sessions.
        server.await(() -> !firstSession.equals(a.loginInfo.sessionId));
        assertEquals(2, part.sessions.size());
        assertNotEquals(firstSession, a.loginInfo.sessionId);
    }
}
