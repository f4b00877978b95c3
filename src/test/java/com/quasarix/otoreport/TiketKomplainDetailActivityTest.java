/*
 * Robolectric tests of a single complaint thread, opened with "kodedata" and "status" extras and
 * backed by TicketPart. They cover the title and status text, and paging with a leading "show
 * more" row and a refresh that goes back to the first page. They also cover replies shown before
 * the server stores them, reopen and close through toolbar items 1 and 2, copying on long press,
 * an empty reply, and the app-lock prompt on return. Server refusal and network failure dialogs
 * are covered too. open sets controller and activity and waits for the first rows, and every other
 * helper reads from that activity, so open must run first in each test.
 */
package com.quasarix.otoreport;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.otoreport.multichipreload.R;
import com.quasarix.otoreport.library.GlobalVariables;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.TicketPart;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TiketKomplainDetailActivityTest {
    @Rule public ServerRule server = new ServerRule();
    /**
     * Kept so tests can pause, stop and restart the same screen.
     */
    private ActivityController<TiketKomplainDetailActivity> controller;
    private TiketKomplainDetailActivity activity;

    /** Ticket T1 of the member with messages m1..mN (alternately from the member and the answer). */
    private TicketPart.Ticket ticket(String status, int messages) {
        // Every ticket here is T1 of member M0001, which matches the "kodedata" extra that open
        // sends.
        TicketPart part = server.server().part(TicketPart.class);
        TicketPart.Ticket t = part.addTicket("M0001", "T1", status, "Saldo belum masuk");
        for (int i = 1; i <= messages; i++) {
            // Odd messages are "inbox" and even ones "outbox", so m1 is inbox and m2 outbox.
            part.addMessage(t, i % 2 == 1 ? "inbox" : "outbox", "m" + i);
        }
        return t;
    }

    private void open(String status) {
        // The status extra is passed on its own and may differ from the stub's status;
        // serverRefusalShowsItsText relies on that.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiketKomplainDetailActivity.class)
                .putExtra("kodedata", "T1").putExtra("status", status);
        controller = Robolectric.buildActivity(TiketKomplainDetailActivity.class, intent).setup();
        activity = controller.get();
        // Blocks until the first rows arrive; count treats a missing adapter as zero rows.
        server.await(() -> count() > 0);
    }

    private ListView list() {
        return activity.findViewById(R.id.list);
    }

    private int count() {
        return list().getAdapter() == null ? 0 : list().getAdapter().getCount();
    }

    private Map row(int i) {
        // Each row is a Map keyed by names such as "pesan", "jenis" and "iddata".
        return (Map) list().getAdapter().getItem(i);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private void reply(String text) {
        ((EditText) activity.findViewById(R.id.textchat)).setText(text);
        // Text is set before the tap, so the send handler reads it from the field.
        activity.findViewById(R.id.btnChat).performClick();
    }

    private AlertDialog awaitDialog() {
        // Waits for a dialog that is actually showing, not just the latest one created.
        server.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTicketWithTitleStatusAndThread() {
        ticket("2", 3);
        open("2");
        // Status "2" appears in the title as "(Ditahan)".
        assertEquals("Tiket Komplain #T1 (Ditahan)", text(R.id.JudulSection));
        assertEquals("Saldo belum masuk", text(R.id.judulkomplain));
        // Three messages fit on one page, so there is no "show more" row and rows map to m1..m3.
        assertEquals(3, count());
        assertEquals("m1", row(0).get("pesan"));
        assertEquals("outbox", row(1).get("jenis"));
        assertEquals("m3", row(2).get("pesan"));
        // The reply box stays visible for a held ticket, not only for an open one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chat).getVisibility());
    }

    @Test
    public void showMoreLoadsTheOlderPageAndRefreshStartsAnew() {
        ticket("0", 12);
        open("0");
        // Twelve messages give 11 rows: a leading "show more" row (iddata "showmore") and the
        // newest ten, m3 to m12.
        assertEquals(11, count());
        assertEquals("showmore", row(0).get("iddata"));
        assertEquals("m3", row(1).get("pesan"));
        // Tapping the show-more row loads m1 and m2 in its place: 10 + 2 gives 12 rows, ordered
        // oldest first.
        list().performItemClick(list().getAdapter().getView(0, null, list()), 0, 0);
        server.await(() -> count() == 12);
        assertEquals("m1", row(0).get("pesan"));
        assertEquals("m12", row(11).get("pesan"));
        // Refresh discards the older page and goes back to the newest ten with the show-more row
        // on top.
        activity.onOptionsItemSelected(menu().findItem(R.id.refresh));
        server.await(() -> count() == 11 && "showmore".equals(row(0).get("iddata")));
        assertEquals("m3", row(1).get("pesan"));
    }

    @Test
    public void replyShowsAtOnceAndIsSent() {
        TicketPart.Ticket t = ticket("0", 1);
        open("0");
        reply("halo admin");
        // The reply shows in the list and the field is cleared before the server answers; the stub
        // only stores it later.
        assertEquals(2, count());
        assertEquals("halo admin", row(1).get("pesan"));
        assertEquals("", text(R.id.textchat));
        server.await(() -> t.messages.size() == 2);
        assertEquals("halo admin", t.messages.get(1).pesan);
    }

    @Test
    public void reopenAndCloseSwitchReplyBoxTitleAndMenu() {
        TicketPart.Ticket t = ticket("3", 1);
        open("3");
        // A closed ticket hides the reply box, shows item 1 (reopen) and hides item 2 (close).
        assertEquals(View.GONE, activity.findViewById(R.id.chat).getVisibility());
        assertTrue(menu().findItem(1).isVisible());
        assertFalse(menu().findItem(2).isVisible());
        // Reopening brings back the reply box, switches the title to "(Terbuka)" and swaps which
        // menu item is visible.
        activity.onOptionsItemSelected(menu().findItem(1));
        server.await(() -> activity.findViewById(R.id.chat).getVisibility() == View.VISIBLE);
        assertEquals("Tiket Komplain #T1 (Terbuka)", text(R.id.JudulSection));
        assertFalse(menu().findItem(1).isVisible());
        assertTrue(menu().findItem(2).isVisible());
        assertEquals("0", t.status);
        // Closing reverses all of it, and the stub's status goes back to "3".
        activity.onOptionsItemSelected(menu().findItem(2));
        server.await(() -> activity.findViewById(R.id.chat).getVisibility() == View.GONE);
        assertEquals("Tiket Komplain #T1 (Ditutup)", text(R.id.JudulSection));
        assertTrue(menu().findItem(1).isVisible());
        assertEquals("3", t.status);
    }

    @Test
    public void longPressCopiesAMessage() {
        ticket("0", 1);
        open("0");
        View rowView = list().getAdapter().getView(0, null, list());
        // Calls the listener directly because the list view cannot receive a real long press here.
        list().getOnItemLongClickListener().onItemLongClick(list(), rowView, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("m1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Pesan disalin", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshReloadsTheThread() {
        TicketPart.Ticket t = ticket("0", 1);
        open("0");
        // A message added after opening stays hidden until refresh asks the server again.
        server.server().part(TicketPart.class).addMessage(t, "outbox", "jawaban admin");
        activity.onOptionsItemSelected(menu().findItem(R.id.refresh));
        server.await(() -> count() == 2);
        assertEquals("jawaban admin", row(1).get("pesan"));
    }

    @Test
    public void emptyReplyShowsItsMessage() {
        ticket("0", 1);
        open("0");
        // The empty reply is turned down before any request, so the row count stays at 1.
        reply("");
        assertEquals("Semua kolom wajib diisi", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count());
    }

    @Test
    public void appLockAsksForThePasswordOnReturn() {
        // App lock is on with a password set in the default shared preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("gunakanapplock", true).putString("setpassword", "1234").commit();
        GlobalVariables globals = (GlobalVariables) RuntimeEnvironment.getApplication();
        // Marked unlocked, so the first open shows no prompt; only leaving and coming back asks
        // for the password.
        globals.setUnlocked(true);
        ticket("0", 1);
        open("0");
        assertNull(ShadowDialog.getLatestDialog());
        // Stop then restart stands in for the user leaving the app and returning to it.
        controller.pause().stop();
        controller.restart().start().resume();
        AlertDialog d = awaitDialog();
        assertEquals("Kunci Aplikasi", text(d, androidx.appcompat.R.id.alertTitle));
        // The thread behind the prompt is dimmed out whole.
        assertEquals(1f, d.getWindow().getAttributes().dimAmount, 0f);
        assertTrue((d.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
    }

    @Test
    public void serverRefusalShowsItsText() {
        // The stub holds the ticket as closed while the screen opens it as open, so the reply box
        // shows and the server refuses the reply.
        ticket("3", 1);
        open("0");
        reply("halo");
        AlertDialog d = awaitDialog();
        assertEquals("Gagal", text(d, androidx.appcompat.R.id.alertTitle));
        // The dialog shows the refusal text sent by the server, not a fixed message.
        assertEquals("Tiket sudah ditutup", text(d, android.R.id.message));
    }

    @Test
    public void networkFailureShowsDialogThatLeaves() {
        ticket("0", 1);
        open("0");
        // The server address is read from the "server" preferences when the reply is sent, so
        // changing it after opening sends the reply to an address it cannot reach.
        activity.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("url", "http://127.0.0.1:1/").commit();
        reply("halo");
        AlertDialog d = awaitDialog();
        assertEquals("Error", text(d, androidx.appcompat.R.id.alertTitle));
        assertEquals(activity.getString(R.string.nointernet), text(d, android.R.id.message));
        // The dialog's positive button closes the thread screen.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        server.await(activity::isFinishing);
    }
}
