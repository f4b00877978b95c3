/*
 * Builds MainActivity, taps a side-menu item and takes the screen it started, then waits for that
 * screen's server-backed content. The QRIS, paired-device and schedule screens are checked in one
 * test. The registered-senders screen is checked in another, including its title and the text of
 * its rows. Data is seeded into the stub's parts for member M0001 before the menu is opened.
 */
package com.quasarix.otoreport;

import android.widget.ListView;
import android.widget.TextView;

import com.otoreport.multichipreload.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Member;
import stubserver.SchedulePart;
import stubserver.SenderPart;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The side-menu items that open the QRIS, paired-device, schedule and registered-sender screens. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    /**
     * A fresh rule per test keeps the devices, schedules and senders added below from leaking into
     * other tests.
     */
    @Rule public ServerRule server = new ServerRule();

    /**
     * Callers cast the returned screen to the class they expect, so a wrong menu id fails as a
     * ClassCastException.
     */
    private Object open(int menuItem) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(menuItem);
        return ServerRule.next(main);
    }

    @Test
    public void qrisPairedDevicesAndSchedulesOpenWithTheirContent() throws Exception {
        // Two phones paired to this one, which the list leaves out.
        server.member().devices.add(new Member.Device("M0001-2", "tok-2", "HP Kedua", "Android 14", "127.0.0.1", "2025-01-02 10:00"));
        // Three devices exist in all once both are added; the awaited count of 2 depends on the
        // list dropping the phone in use.
        server.member().devices.add(new Member.Device("M0001-3", "tok-3", "HP Ketiga", "Android 13", "127.0.0.1", "2025-01-03 10:00"));
        // One schedule for the member, so the schedule list below waits for exactly one row.
        server.server().part(SchedulePart.class).addSchedule("M0001", "S10", "08123", "1", "", "2025-01-02 10:00:00", "", "");

        ScanQrisActivity qris = (ScanQrisActivity) open(R.id.sidemenuqris);
        server.await(() -> qris.feeDataLoaded);

        ParallelLoginActivity devices = (ParallelLoginActivity) open(R.id.sidemenuparalel);
        server.await(() -> devices.adapter.getItemCount() == 2);

        JadwalTrxActivity schedules = (JadwalTrxActivity) open(R.id.sidemenujadwal);
        ListView list = schedules.findViewById(R.id.list);
        // The adapter is null until the schedules arrive, so it is checked before counting.
        server.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void registeredSendersListTheMembersSenders() throws Exception {
        SenderPart part = server.server().part(SenderPart.class);
        // Sender type "S" with a phone number and type "G" with a mail address; rows keep this
        // order.
        part.addSender("M0001", "S", "08123456789");
        part.addSender("M0001", "G", "toko@gmail.com");

        ListPengirim screen = (ListPengirim) open(R.id.sidemenu8732);
        // The title is read at once, without waiting, so the screen must set it when it opens.
        assertEquals("Pengirim Terdaftar", screen.getTitle().toString());
        ListView list = screen.findViewById(R.id.list);
        server.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        TextView jenis = list.getAdapter().getView(1, null, list).findViewById(R.id.jenis);
        // Type "G" in row 1 is shown as "GTalk/Hangout", not as the raw code.
        assertEquals("GTalk/Hangout", jenis.getText().toString());
        TextView pengirim = list.getAdapter().getView(0, null, list).findViewById(R.id.pengirim);
        assertEquals("08123456789", pengirim.getText().toString());
    }
}
