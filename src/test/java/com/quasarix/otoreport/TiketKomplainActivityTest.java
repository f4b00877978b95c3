/*
 * Robolectric tests of the complaint-ticket list against TicketPart in the stub server. They cover
 * opening the list from the side menu, row texts and status labels, and opening a thread. Closing
 * the ticket there and returning reloads the list. A "show more" row pages in older tickets, and
 * an ended session logs out. The ticket helper seeds the stub before a screen opens. The text and
 * click helpers build a fresh row view from the adapter for each read or tap.
 */
package com.quasarix.otoreport;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.otoreport.multichipreload.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.TicketPart;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TiketKomplainActivityTest {
    @Rule public ServerRule server = new ServerRule();

    /**
     * Messages alternate from i = 1: odd ones are "inbox" and even ones "outbox". With 2 messages
     * that gives "inbox" "T2 pesan 1", then "outbox" "T2 pesan 2".
     */
    private TicketPart.Ticket ticket(String kode, String status, int messages) {
        TicketPart part = server.server().part(TicketPart.class);
        TicketPart.Ticket t = part.addTicket("M0001", kode, status, "Judul " + kode);
        for (int i = 1; i <= messages; i++) {
            part.addMessage(t, i % 2 == 1 ? "inbox" : "outbox", kode + " pesan " + i);
        }
        return t;
    }

    /**
     * getView with no recycled view inflates a new row, so each call reflects the adapter's
     * current data.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static void click(ListView list, int row) {
        // The row index is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void sideMenuListsTheTicketsAndATapOpensItsThread() throws Exception {
        // T1 is open ("0") with 12 messages and T2 closed ("3") with 2. The list shows the
        // later-added T2 first.
        TicketPart.Ticket t1 = ticket("T1", "0", 12);
        ticket("T2", "3", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.sidemenukomplain);
        // The screen is built from the intent the side menu actually started, and the controller
        // is kept so its lifecycle can be driven later.
        ActivityController<TiketKomplainActivity> listScreen = Robolectric.buildActivity(TiketKomplainActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        TiketKomplainActivity screen = listScreen.get();
        ListView list = screen.findViewById(R.id.list);
        server.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("#T2", text(list, 0, R.id.notiket));
        assertEquals("(Ditutup)", text(list, 0, R.id.belumdibaca));
        // The row shows the ticket's last message, "T2 pesan 2", not its first.
        assertEquals("T2 pesan 2", text(list, 0, R.id.isipesan));
        assertEquals("(Terbuka)", text(list, 1, R.id.belumdibaca));

        click(list, 1);
        // Row 1 is T1, so the thread opens with T1's code and its open status "0" as extras.
        TiketKomplainDetailActivity thread = (TiketKomplainDetailActivity) ServerRule.next(screen);
        assertEquals("T1", thread.getIntent().getStringExtra("kodedata"));
        assertEquals("0", thread.getIntent().getStringExtra("status"));
        ListView messages = thread.findViewById(R.id.list);
        // Ten messages and the thread's own "show more" row.
        server.await(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 11);

        // Closed in the thread, then Back: the list loads again and shows the new status.
        listScreen.pause().stop();
        // Menu item 2 closes the ticket; the list screen is stopped meanwhile, as it would be
        // behind the thread.
        thread.onOptionsItemSelected(((Toolbar) thread.findViewById(R.id.toolbar)).getMenu().findItem(2));
        // Waits for the stub's own ticket to change, proving the close request reached the server.
        server.await(() -> "3".equals(t1.status));
        thread.finish();
        // Restarting the stopped list screen triggers the reload that brings the new status.
        listScreen.restart().start().resume();
        server.await(() -> "(Ditutup)".equals(text(list, 1, R.id.belumdibaca)));
        // The reload replaces the rows instead of adding to them, so the count stays 2.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void showMoreRowLoadsTheNextTickets() {
        // Twelve open tickets with one message each, more than one page holds.
        for (int i = 1; i <= 12; i++) {
            ticket("T" + i, "0", 1);
        }
        TiketKomplainActivity screen = Robolectric.buildActivity(TiketKomplainActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // The first page holds 11 rows: the ten newest tickets (T12 down to T3) plus a trailing
        // "show more" row.
        server.await(() -> list.getAdapter().getCount() == 11);
        assertEquals("#T12", text(list, 0, R.id.notiket));
        assertEquals(screen.getString(R.string.showmore), text(list, 10, R.id.notiket));

        // Tapping the "show more" row at index 10 fetches the rest. The two older tickets replace
        // it, so 10 + 2 gives 12 rows, ending with T2 and T1.
        click(list, 10);
        server.await(() -> list.getAdapter().getCount() == 12);
        assertEquals("#T2", text(list, 10, R.id.notiket));
        assertEquals("#T1", text(list, 11, R.id.notiket));
    }

    @Test
    public void endedSessionShowsItsMessageAndItsButtonLogsOut() throws Exception {
        // Without devices the stub reports the session as ended on the list request.
        server.member().devices.clear();
        TiketKomplainActivity screen = Robolectric.buildActivity(TiketKomplainActivity.class).setup().get();
        // Nothing but the logged-out home is left.
        server.awaitEndedSessionLogout(screen);
    }
}
