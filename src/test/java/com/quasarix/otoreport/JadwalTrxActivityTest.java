/*
 * Exercises JadwalTrxActivity, the schedule list screen, against a stub server whose SchedulePart
 * the tests seed and inspect directly. Each test seeds schedules for member M0001 and opens the
 * activity with an intent: an empty one for the list, or product extras for the add dialog. It
 * then waits on server.await until the result header is filled. Row helpers go through the
 * ListView adapter, whose items are maps keyed by field name, while the pop-up menu and alert
 * helpers drive the edit, delete, deactivate, activate and copy actions. Assertions read either
 * the rows shown or the stub's stored schedules.
 */
package com.quasarix.otoreport;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.multichipreload.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

import stubserver.SchedulePart;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JadwalTrxActivityTest {
    @Rule public ServerRule server = new ServerRule();
    /**
     * Set by open, or directly in the network test; every helper reads whichever activity was
     * opened last.
     */
    private JadwalTrxActivity activity;

    private SchedulePart part() {
        return server.server().part(SchedulePart.class);
    }

    /** A one-time schedule of S10 to tujuan. */
    private SchedulePart.Schedule seed(String tujuan) {
        // Every seeded row has the same product S10 and the time 2030-01-05 10:30, so only the
        // destination tells rows apart; the edit test reads that date back as "5 Jan 2030".
        return part().addSchedule("M0001", "S10", tujuan, "1", "", "2030-01-05 10:30:00", "", "");
    }

    private void open(Intent intent) {
        // setClass fills in the component, so tests can pass a bare Intent that carries only
        // extras.
        intent.setClass(RuntimeEnvironment.getApplication(), JadwalTrxActivity.class);
        activity = Robolectric.buildActivity(JadwalTrxActivity.class, intent).setup().get();
        // A non-empty result header marks the end of the first load, so no row is read before the
        // list exists.
        server.await(() -> !text(activity.findViewById(R.id.hasilpencarian)).isEmpty());
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private ListView list() {
        return activity.findViewById(R.id.list);
    }

    private int count() {
        // Before a load the list has no adapter, and that counts as zero rows, so await conditions
        // can poll count() safely.
        return list().getAdapter() == null ? 0 : list().getAdapter().getCount();
    }

    private Map row(int i) {
        return (Map) list().getAdapter().getItem(i);
    }

    private void clickRow(int i) {
        // getView builds the row so that performItemClick has a real view; both the position and
        // the id are i.
        list().performItemClick(list().getAdapter().getView(i, null, list()), i, i);
    }

    /** Picks item id in the pop-up menu of row i. */
    private void rowMenu(int i, int id) {
        clickRow(i);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The pop-up's listener is called with the chosen menu item, just as a tap on that item
        // would call it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    private MenuItem toolbarItem(int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private AlertDialog awaitAlert() {
        // The wait passes only when the latest dialog is both an AlertDialog and showing; the edit
        // dialog, which is not an AlertDialog, keeps it waiting.
        server.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the positive button of the alert shown, and runs what it posted. */
    private void yes() {
        awaitAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button click queued on the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits the edit dialog, confirms, and closes the success alert (which reloads the list). */
    private void submit() {
        activity.dialog.findViewById(R.id.btnSubmit).performClick();
        // Two alerts follow in turn: first the confirmation, then the server's answer, whose title
        // must be "Berhasil" before it is closed.
        yes();
        assertEquals("Berhasil", text(awaitAlert().findViewById(androidx.appcompat.R.id.alertTitle)));
        yes();
        // A successful save must also have closed the edit dialog.
        assertFalse(activity.dialog.isShowing());
    }

    private Intent addIntent() {
        // These are the extras a product choice hands to this screen; when they are present, the
        // activity opens its add dialog as soon as it starts.
        return new Intent().putExtra("id", "S10").putExtra("tujuan", "0812").putExtra("namaproduk", "Telkomsel 10.000")
                .putExtra("namaprovider", "TELKOMSEL").putExtra("descnotujuan", "Nomor Tujuan:");
    }

    @Test
    public void longListShowsMoreAndLoadsNextPage() {
        // Twenty-five seeds are more than one page holds: the first load shows 20 schedules plus a
        // "showmore" row, 21 rows in all.
        for (int i = 0; i < 25; i++) {
            seed("08" + i);
        }
        open(new Intent());
        assertEquals("Jadwal Transaksi (25)", text(activity.findViewById(R.id.hasilpencarian)));
        assertEquals(21, count());
        // pesancp is the product and the destination joined by a dot, so the first seed gives
        // "S10." + "080".
        assertEquals("S10.080", row(0).get("pesancp"));
        assertEquals("showmore", row(20).get("iddata"));
        // Clicking the "showmore" row fetches the next five schedules, and the count of 25 = 20 +
        // 5 shows that the marker row is gone.
        clickRow(20);
        server.await(() -> count() == 25);
        // The last row is the seed with i = 24, so its destination is "08" + 24 = "0824".
        assertEquals("0824", row(24).get("tujuan"));
        // After a reload the first page's "show more" row goes again when clicked.
        activity.onOptionsItemSelected(toolbarItem(R.id.refresh));
        server.await(() -> count() == 21);
        clickRow(20);
        server.await(() -> count() == 25);
        assertEquals("0824", row(24).get("tujuan"));
        // A search with no match after "show more" empties the list shown.
        MenuItem item = toolbarItem(R.id.search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("0999", true);
        server.await(() -> count() == 0);
        // With no match, the header shows the nodata string instead of a count.
        assertEquals(activity.getString(R.string.nodata), text(activity.findViewById(R.id.hasilpencarian)));
    }

    @Test
    public void searchFiltersAndClosingBringsFullListBack() {
        seed("0811");
        seed("0822");
        open(new Intent());
        MenuItem item = toolbarItem(R.id.search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // Passing true to setQuery submits the search, which should leave only the one matching
        // row.
        search.setQuery("0822", true);
        server.await(() -> count() == 1);
        assertEquals("0822", row(0).get("tujuan"));
        // The search view's close button clears the query, and the full list of two rows comes
        // back.
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        server.await(() -> count() == 2);
    }

    @Test
    public void productEntryOpensItsScreenInScheduleMode() {
        open(new Intent());
        activity.onOptionsItemSelected(toolbarItem(R.id.tambahdata));
        activity.findViewById(R.id.menu87194).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IsiPulsaActivity.class.getName(), next.getComponent().getClassName());
        // The product screen is started with "modejadwal" set to "1", the same tile
        // IsiPulsaActivityTest follows into the add dialog.
        assertEquals("1", next.getStringExtra("modejadwal"));
    }

    @Test
    public void productOutputExtraOpensAddDialog() {
        // "output" holds JSON product lists; the dialog shows the entry whose kode matches "id",
        // so PLN20 gives "Token 20", even though it is not the first entry.
        open(new Intent().putExtra("id", "PLN20").putExtra("tujuan", "5512")
                .putExtra("output", "{\"0101\":[{\"kode\":\"S10\",\"bnama\":\"X\",\"nama\":\"Y\"},{\"kode\":\"PLN20\",\"bnama\":\"PLN\",\"nama\":\"Token 20\"}]}"));
        assertTrue(activity.dialog.isShowing());
        assertEquals("Tambah Jadwal", text(activity.dialog.findViewById(R.id.JudulSection)));
        assertEquals("Token 20", text(activity.dialog.findViewById(R.id.keteranganproduk)));
        assertEquals("5512", text(activity.dialog.findViewById(R.id.nomordipilih)));
    }

    @Test
    public void savesOneTimeAndRepeatingSchedules() {
        open(addIntent());
        assertEquals("0812", text(activity.dialog.findViewById(R.id.nomordipilih)));
        // The add dialog opens with a date and a time already filled in, and the test keeps them
        // to compare with the saved row.
        String tanggal = text(activity.dialog.findViewById(R.id.tanggal));
        String jam = text(activity.dialog.findViewById(R.id.jam));
        submit();
        server.await(() -> count() == 1);
        SchedulePart.Schedule s = part().schedules.get("M0001").values().iterator().next();
        assertEquals("1 S10 0812 Nomor Tujuan:", s.jenis + " " + s.kodeproduk + " " + s.tujuan + " " + s.descnotujuan);
        // The date is shown in the form "5 Jan 2030"; parsing it with this pattern and printing
        // the LocalDate gives "2030-01-05", which is how the row's waktujadwal starts.
        LocalDate date = LocalDate.parse(tanggal, DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US));
        assertEquals(date + " " + jam, row(0).get("waktujadwal"));
        assertEquals("Sekali", row(0).get("jenisjadwal"));
        // Tab 0 daily, 1 weekly (Wednesday), 2 monthly (the 15th).
        String[] want = {"Setiap hari ", "Setiap Rabu ", "Setiap tanggal 15 "};
        for (int tab = 0; tab < 3; tab++) {
            open(addIntent());
            Dialog d = activity.dialog;
            String time = text(d.findViewById(R.id.jam));
            // Choosing repeating shows a RecyclerView of frequency tabs, and waiting for its four
            // children lets it lay them out before a tab is clicked.
            d.findViewById(R.id.radio_berulang).performClick();
            RecyclerView tabs = d.findViewById(R.id.recyclerView);
            server.await(() -> tabs.getChildCount() == 4);
            tabs.getChildAt(tab).performClick();
            // Idling applies the tab click, so the form for that frequency is showing before any
            // spinner is set.
            shadowOf(Looper.getMainLooper()).idle();
            // The weekly day spinner is set to index 2 for "Rabu", and the monthly date spinner to
            // index 14 for the 15th.
            if (tab > 0) {
                ((Spinner) d.findViewById(tab == 1 ? R.id.spinner : R.id.spinnertgl)).setSelection(tab == 1 ? 2 : 14);
            }
            submit();
            // The one-time save came first, so tab 0 makes 2 rows and tab 2 makes 4, and each new
            // schedule is the last row.
            int n = tab + 2;
            server.await(() -> count() == n);
            assertEquals(want[tab] + time, row(n - 1).get("waktujadwal"));
        }
    }

    @Test
    public void repeatingChosenAgainAfterOneTimeSubmitsTheWeeklyTabItMarks() {
        open(addIntent());
        Dialog d = activity.dialog;
        d.findViewById(R.id.radio_berulang).performClick();
        RecyclerView tabs = d.findViewById(R.id.recyclerView);
        server.await(() -> tabs.getChildCount() == 4);
        tabs.getChildAt(0).performClick();
        // Going to one-time and back to repeating leaves the weekly form showing, and the saved
        // frekuensi must be "2", matching that form and not the tab 0 clicked earlier.
        d.findViewById(R.id.radio_sekali).performClick();
        d.findViewById(R.id.radio_berulang).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.formsetmingguan).getVisibility());
        submit();
        server.await(() -> count() == 1);
        assertEquals("2", part().schedules.get("M0001").values().iterator().next().frekuensi);
    }

    @Test
    public void rowMenuEditsDeletesDeactivatesAndActivates() {
        SchedulePart.Schedule s = seed("0811");
        open(new Intent());
        rowMenu(0, R.id.editjadwal);
        assertEquals("Edit Jadwal", text(activity.dialog.findViewById(R.id.JudulSection)));
        // The seeded time of 2030-01-05 appears in the edit dialog as "5 Jan 2030".
        assertEquals("5 Jan 2030", text(activity.dialog.findViewById(R.id.tanggal)));
        activity.dialog.findViewById(R.id.radio_berulang).performClick();
        submit();
        server.await(() -> "Berulang Mingguan".equals(row(0).get("jenisjadwal")));
        // The edit updates the same stored schedule object, so s.jenis reads "2" after the change
        // to repeating.
        assertEquals("2", s.jenis);

        // Each action needs one confirmation; after deactivating, the row's status is "9", and
        // after activating it is "0".
        rowMenu(0, R.id.nonaktifkanjadwal);
        yes();
        server.await(() -> "9".equals(row(0).get("status")));
        rowMenu(0, R.id.aktifkanjadwal);
        yes();
        server.await(() -> "0".equals(row(0).get("status")));

        rowMenu(0, R.id.hapusjadwal);
        // Picking delete stores nothing yet; the first yes confirms, the second closes the answer
        // alert, and only then is the list empty.
        assertEquals(1, part().schedules.get("M0001").size());
        yes();
        yes();
        server.await(() -> count() == 0);
        assertEquals(activity.getString(R.string.nodata), text(activity.findViewById(R.id.hasilpencarian)));
    }

    @Test
    public void editDialogShowsAPer28DayScheduleAsSaved() {
        // The schedule is seeded with the values the dialog must show as per 28 days: the monthly
        // form's time 12:15 and the per-28-day label, with the daily and weekly forms hidden.
        part().addSchedule("M0001", "S10", "0811", "2", "4", "2030-01-05 12:15:00", "", "5");
        open(new Intent());
        rowMenu(0, R.id.editjadwal);
        Dialog d = activity.dialog;
        assertEquals("12:15", text(d.findViewById(R.id.jambulanan)));
        assertEquals(View.GONE, d.findViewById(R.id.formsetharian).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.formsetmingguan).getVisibility());
        assertEquals(activity.getString(R.string.pilihfrekuensiper28hari), text(d.findViewById(R.id.txtpilihbulanan)));
        assertNotEquals(Color.WHITE, ((TextView) d.findViewById(R.id.btnCancel)).getCurrentTextColor());
    }

    @Test
    public void copyPutsTextOnClipboard() {
        seed("0811");
        open(new Intent());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        rowMenu(0, R.id.copypesan);
        // Copy puts the row's pesancp "S10.0811" on the clipboard and shows it in a toast followed
        // by the dikopi2 text.
        assertEquals("S10.0811", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("S10.0811 " + activity.getString(R.string.dikopi2), ShadowToast.getTextOfLatestToast());
        // The clipboard is cleared first, so the check that follows proves the long click copied
        // the text again.
        clipboard.setText("");
        list().getOnItemLongClickListener().onItemLongClick(list(), list().getAdapter().getView(0, null, list()), 0, 0);
        assertEquals("S10.0811", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void missingDateShowsItsMessage() {
        // The time field holds a word instead of a date, so the edit dialog has no date to submit,
        // and saving only shows a toast while the dialog stays open.
        part().addSchedule("M0001", "S10", "0811", "1", "", "rusak", "", "");
        open(new Intent());
        rowMenu(0, R.id.editjadwal);
        activity.dialog.findViewById(R.id.btnSubmit).performClick();
        yes();
        assertEquals("Semua kolom wajib diisi", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.dialog.isShowing());
    }

    @Test
    public void refreshReloads() {
        seed("0811");
        open(new Intent());
        // Seeded after the list has loaded, so only the refresh can bring the second row in.
        seed("0822");
        activity.onOptionsItemSelected(toolbarItem(R.id.refresh));
        server.await(() -> count() == 2);
    }

    @Test
    public void serverRefusalShowsItsText() {
        seed("0811");
        open(new Intent());
        // Emptying the stub's store after loading makes the action refer to a schedule the server
        // no longer has, so the server answers with its refusal text.
        part().schedules.get("M0001").clear();
        rowMenu(0, R.id.nonaktifkanjadwal);
        AlertDialog d = awaitAlert();
        assertEquals("Gagal", text(d.findViewById(androidx.appcompat.R.id.alertTitle)));
        assertEquals("Jadwal tidak ditemukan", text(d.findViewById(android.R.id.message)));
    }

    @Test
    public void networkFailureShowsDialogThatLeaves() {
        // Points the stored server url at a loopback port with nothing listening, so the first
        // load fails; the alert shows the nointernet text, and its button finishes the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("server", Context.MODE_PRIVATE).edit()
                .putString("url", "http://127.0.0.1:1/").commit();
        activity = Robolectric.buildActivity(JadwalTrxActivity.class).setup().get();
        assertEquals(activity.getString(R.string.nointernet), text(awaitAlert().findViewById(android.R.id.message)));
        yes();
        assertTrue(activity.isFinishing());
    }
}
