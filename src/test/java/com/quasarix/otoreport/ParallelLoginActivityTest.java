/*
 * Robolectric tests for ParallelLoginActivity, the list of a member's paired devices, run against
 * the server that ServerRule provides. Each test changes the member's data on that server
 * (devices, parallelLogin, the minimum version) or the stored server URL. It then loads or
 * refreshes the list through the refresh menu item and waits for the adapter, the empty-list text
 * or a dialog. The two logout tests share tapLogoutOfAPairedPhone and differ only in whether the
 * session still exists when the confirmation is accepted.
 */
package com.quasarix.otoreport;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.multichipreload.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.DevicePart;
import stubserver.Member;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParallelLoginActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private ParallelLoginActivity open() {
        return Robolectric.buildActivity(ParallelLoginActivity.class).setup().get();
    }

    private void addPhone() {
        // The device is added on the server only; the list shows it after its next load.
        server.member().devices.add(new Member.Device("M0001-2", "tok-2", "Redmi Note 12", "Android 14", "127.0.0.1", "2025-01-02 10:00"));
    }

    /** Opens the list with one paired phone and taps that phone's log-out button. */
    private ParallelLoginActivity tapLogoutOfAPairedPhone() {
        addPhone();
        ParallelLoginActivity a = open();
        server.await(() -> a.adapter.getItemCount() == 1);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // A measure and layout pass at 1080x1920 makes RecyclerView bind its rows. Without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDeviceLogout).performClick();
        return a;
    }

    @Test
    public void listLoadsInfoTextsAndAnEmptyListShowsNoData() {
        ParallelLoginActivity a = open();
        // The empty-list text appears once the first load finishes with no phone; the info texts
        // and step-two title are expected to match the server's infoTexts.
        server.await(() -> a.noDataText.getVisibility() == View.VISIBLE);
        DevicePart part = server.server().part(DevicePart.class);
        assertEquals(part.infoTexts.get("infohalaman"), a.infoText.getText().toString());
        assertEquals(part.infoTexts.get("desccardinfo"), a.cardDescText.getText().toString());
        assertEquals(View.VISIBLE, a.infoCard.getVisibility());
        assertEquals(part.infoTexts.get("titlestep2"), a.stepTwoTitle);

        addPhone();
        // Refresh loads from the server again, so the phone added after opening appears and the
        // empty text is hidden.
        shadowOf(a).clickMenuItem(R.id.refresh);
        server.await(() -> a.adapter.getItemCount() == 1);
        assertEquals(View.GONE, a.noDataText.getVisibility());
    }

    @Test
    public void loggingADeviceOutAfterConfirmingRemovesItOnReload() {
        ParallelLoginActivity a = tapLogoutOfAPairedPhone();

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        server.await(() -> a.adapter.getItemCount() == 0 && a.noDataText.getVisibility() == View.VISIBLE);
        // One device is left on the server after the logout.
        assertEquals(1, server.member().devices.size());
        assertEquals(a.getString(R.string.deviceberhasildilogoutkan), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingADeviceOutAfterTheSessionEndedShowsTheNoticeAndLogsOut() throws Exception {
        ParallelLoginActivity a = tapLogoutOfAPairedPhone();
        // Clearing devices after the tap but before confirming makes the logout request meet an
        // ended session.
        server.member().devices.clear();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        server.awaitEndedSessionLogout(a);
    }

    @Test
    public void serverRefusalsAndANetworkFailureShowTheirDialogs() {
        // Each step changes one server condition and refreshes; turning parallel login off first
        // gives a failure dialog with the server's message.
        server.member().parallelLogin = false;
        ParallelLoginActivity a = open();
        server.await(() -> "Login paralel tidak aktif untuk akun Anda.".equals(ServerRule.dialogText(android.R.id.message)));
        assertEquals(a.getString(R.string.gagal), ServerRule.dialogText(androidx.appcompat.R.id.alertTitle));

        server.member().devices.clear();
        shadowOf(a).clickMenuItem(R.id.refresh);
        server.await(() -> "Sesi Berakhir".equals(ServerRule.dialogText(androidx.appcompat.R.id.alertTitle)));

        // A minimum version of Long.MAX_VALUE is above any app version, so the update dialog
        // appears.
        server.server().state().minVersion = Long.MAX_VALUE;
        shadowOf(a).clickMenuItem(R.id.refresh);
        server.await(() -> "Pembaruan Aplikasi".equals(ServerRule.dialogText(androidx.appcompat.R.id.alertTitle)));

        // Port 1 on the local host is expected to refuse the connection, so the request fails and
        // the no-internet message is shown.
        a.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("url", "http://127.0.0.1:1/").commit();
        shadowOf(a).clickMenuItem(R.id.refresh);
        server.await(() -> a.getString(R.string.nointernet).equals(ServerRule.dialogText(android.R.id.message)));
    }
}
