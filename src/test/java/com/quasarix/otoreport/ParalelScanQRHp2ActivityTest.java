/*
 * Robolectric tests for ParalelScanQRHp2Activity, the screen that reviews a phone joining a
 * parallel login session. scanJoinedPhone creates a session and a join through ServerRule.post and
 * opens the screen with that session id. It then passes analyzeFrame a camera frame from frame()
 * that holds the join's qrdata as a QR code. The tests check the phone details, approving,
 * rejecting, and the ended-session logout at both the status check and approval.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.Image;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.otoreport.multichipreload.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParalelScanQRHp2ActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** A camera frame (Y plane only) showing text as a QR code. */
    private static ImageProxy frame(String text) throws Exception {
        // Builds a grey image in which each byte of y is one pixel in row-major order: 0 where the
        // QR matrix is set and 255 elsewhere. For size 300, index 301 is column 301 % 300 = 1 of
        // row 301 / 300 = 1.
        int size = 300;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] y = new byte[size * size];
        for (int i = 0; i < y.length; i++) {
            y[i] = (byte) (m.get(i % size, i / size) ? 0 : 255);
        }
        // The only plane has a row stride equal to the width and a pixel stride of 1, which
        // matches the packed array. The buffer is wrapped again on each call, so every read starts
        // at position 0.
        Image.Plane plane = new Image.Plane() {
            public int getRowStride() { return size; }
            public int getPixelStride() { return 1; }
            public ByteBuffer getBuffer() { return ByteBuffer.wrap(y); }
        };
        Image image = new Image() {
            public int getFormat() { return 35; }
            public int getWidth() { return size; }
            public int getHeight() { return size; }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public Plane[] getPlanes() { return new Plane[]{plane}; }
            public void close() { }
        };
        // Dynamic proxies answer only what the analysis reads: ImageInfo reports a 90-degree
        // rotation, and ImageProxy returns the image and the info. Every other method returns
        // null, which throws NullPointerException if a method with a primitive return type is
        // called.
        ImageInfo info = (ImageInfo) Proxy.newProxyInstance(ImageInfo.class.getClassLoader(), new Class<?>[]{ImageInfo.class},
                (p, method, args) -> method.getName().equals("getRotationDegrees") ? 90 : null);
        return (ImageProxy) Proxy.newProxyInstance(ImageProxy.class.getClassLoader(), new Class<?>[]{ImageProxy.class},
                (p, method, args) -> method.getName().equals("getImage") ? image : method.getName().equals("getImageInfo") ? info : null);
    }

    private ParalelScanQRHp2Activity open(String sessionId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParalelScanQRHp2Activity.class)
                .putExtra("idmem", "M0001").putExtra("extra_session_id", sessionId);
        return Robolectric.buildActivity(ParalelScanQRHp2Activity.class, intent).setup().get();
    }

    /** Opens the screen for a new login session that a phone joined, and scans that phone's QR. */
    private ParalelScanQRHp2Activity scanJoinedPhone() throws Exception {
        // Creates a session for member M0001 and joins it with the phone name and OS that the info
        // panel later shows. The join response carries the qrdata that the frame encodes.
        String session = server.post("login/request", "token=tok-M0001&idmember=M0001&action=create").getString("sessionid");
        JSONObject joined = server.post("login/join", "session=" + session + "&name=Redmi+Note+12&os=Android+14");
        ParalelScanQRHp2Activity a = open(session);
        // Waits until the screen reports its camera failure, so startup is over before the test
        // supplies the frame itself through analyzeFrame.
        server.await(() -> a.getString(R.string.gagalmembukakamera).equals(ShadowToast.getTextOfLatestToast()));

        // The scanner client looks only for QR codes. The info panel becoming visible marks the
        // scanned session as handled.
        ParalelScanQRHp2Activity.analyzeFrame(a, BarcodeScanning.getClient(new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()), frame(joined.getString("qrdata")));
        server.await(() -> a.infoPanel.getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void frameWithTheSessionShowsThePhoneAndApproveReturnsToTheList() throws Exception {
        ParalelScanQRHp2Activity a = scanJoinedPhone();
        assertEquals("Redmi Note 12", a.deviceNameText.getText().toString());
        assertEquals("Android 14", a.deviceOsText.getText().toString());
        // Once the phone is shown, the scan layout is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.layoutscan).getVisibility());

        a.approveButton.performClick();
        // The success message names the approved phone, and the member's device list then holds 2
        // entries.
        server.await(() -> "Perangkat Redmi Note 12 berhasil ditambahkan.".equals(ServerRule.dialogText(android.R.id.message)));
        assertEquals(2, server.member().devices.size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ParallelLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void endedSessionAtTheStatusCheckShowsItsNoticeAndLogsOut() throws Exception {
        String session = server.post("login/request", "token=tok-M0001&idmember=M0001&action=create").getString("sessionid");
        JSONObject joined = server.post("login/join", "session=" + session + "&name=Redmi+Note+12&os=Android+14");
        ParalelScanQRHp2Activity a = open(session);
        // Devices are cleared after the screen opens but before the frame arrives, so the ended
        // session shows up at the status check that the scan triggers.
        server.member().devices.clear();
        ParalelScanQRHp2Activity.analyzeFrame(a, BarcodeScanning.getClient(new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()), frame(joined.getString("qrdata")));
        server.awaitEndedSessionLogout(a);
    }

    @Test
    public void endedSessionAtApproveShowsItsNoticeAndLogsOut() throws Exception {
        ParalelScanQRHp2Activity a = scanJoinedPhone();
        server.member().devices.clear();
        a.approveButton.performClick();
        server.awaitEndedSessionLogout(a);
        // After the ended-session logout the approve button is enabled again, so a failed approval
        // does not leave it stuck disabled.
        assertTrue(a.approveButton.isEnabled());
    }

    @Test
    public void rejectGoesBackToTheList() {
        // The test sets up no session on the server for this id; reject still goes back to the
        // list.
        ParalelScanQRHp2Activity a = open("none");
        a.findViewById(R.id.btnReject).performClick();
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(ParallelLoginActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing ParallelLoginActivity in the task and
        // removes the screens above it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }
}
