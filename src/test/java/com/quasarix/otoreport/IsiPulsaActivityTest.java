/*
 * Drives the schedule-add flow from start to finish against the stub server held by ServerRule.
 * MainActivity's side menu opens the schedule screen, whose "+" menu and product tile start
 * IsiPulsaActivity. Choosing a product with a destination finishes that screen and hands its
 * intent to a new JadwalTrxActivity whose add dialog is already filled. The helpers must be called
 * in that order, since each one takes the intent or activity the previous one produced. Saving
 * confirms once and waits for the server's alert, and the tests then read SchedulePart to check
 * what was stored, or that nothing was.
 */
package com.quasarix.otoreport;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.otoreport.multichipreload.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SchedulePart;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IsiPulsaActivityTest {
    @Rule public ServerRule server = new ServerRule();

    /** Opens the schedule screen from MainActivity's side menu, presses "+" and taps the tile: the intent that starts. */
    static Intent tapScheduleTile(ServerRule server, int tile) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.sidemenujadwal);
        JadwalTrxActivity schedules = (JadwalTrxActivity) ServerRule.next(main);
        // The result header stays empty until the first load from the server is done, so the "+"
        // menu is not used before then.
        server.await(() -> !text(schedules.findViewById(R.id.hasilpencarian)).isEmpty());
        schedules.onOptionsItemSelected(((Toolbar) schedules.findViewById(R.id.toolbar)).getMenu().findItem(R.id.tambahdata));
        // tile is the view ID of a product entry shown after "+". Clicking it only records the
        // intent, which is returned instead of being launched.
        schedules.findViewById(tile).performClick();
        return shadowOf(schedules).getNextStartedActivity();
    }

    /** The product screen started by intent, once its products are listed. */
    static IsiPulsaActivity openProducts(ServerRule server, Intent intent) {
        IsiPulsaActivity products = Robolectric.buildActivity(IsiPulsaActivity.class, intent).setup().get();
        // Waits until the list has an adapter, which the test takes as the sign that the products
        // have arrived, so no tap hits an empty list.
        server.await(() -> ((ListView) products.findViewById(R.id.list)).getAdapter() != null);
        return products;
    }

    /** Types the destination, taps product i, and starts the schedule screen that the product screen hands over to. */
    static JadwalTrxActivity choose(IsiPulsaActivity products, String tujuan, int i) {
        ((EditText) products.findViewById(R.id.nomortujuan)).setText(tujuan);
        ListView list = products.findViewById(R.id.list);
        // getView builds row i so that performItemClick has a real view to pass; both the position
        // and the id are i.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        assertTrue(products.isFinishing());
        // The intent the finished product screen started is what opens the schedule screen with
        // its add dialog showing.
        return Robolectric.buildActivity(JadwalTrxActivity.class, shadowOf(products).getNextStartedActivity()).setup().get();
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** The add dialog as it shows the product and destination: operator, code, name, destination. */
    static String filled(Dialog d) {
        // The four texts are joined with single spaces, so an empty destination leaves a trailing
        // space, as in "TELKOMSEL S10 Telkomsel 10.000 ".
        return text(d.findViewById(R.id.operator)) + " " + text(d.findViewById(R.id.kodeproduk)) + " "
                + text(d.findViewById(R.id.keteranganproduk)) + " " + text(d.findViewById(R.id.nomordipilih));
    }

    /** Presses the add dialog's save button and confirms: the alert with the server's answer. */
    private AlertDialog save(JadwalTrxActivity schedule) {
        // The save button first shows a confirmation alert, and its positive button sends the
        // request; the wait then needs a showing AlertDialog before it returns the latest one.
        schedule.dialog.findViewById(R.id.btnSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        server.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void chosenProductFillsAddDialogAndSaves() throws Exception {
        IsiPulsaActivity products = openProducts(server, tapScheduleTile(server, R.id.menu87194));
        assertEquals("Pulsa Reguler", products.getTitle().toString());
        assertEquals("Nomor Tujuan:", text(products.findViewById(R.id.textnomortujuan)));
        JadwalTrxActivity schedule = choose(products, "0856", 1);
        assertEquals("Tambah Jadwal", text(schedule.dialog.findViewById(R.id.JudulSection)));
        // Item 1 in the stub's product list is the Indosat one, followed by the typed destination
        // "0856".
        assertEquals("INDOSAT I10 Indosat 10.000 0856", filled(schedule.dialog));
        AlertDialog answer = save(schedule);
        assertEquals("Berhasil", text(answer.findViewById(androidx.appcompat.R.id.alertTitle)));
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = schedule.findViewById(R.id.list);
        // Closing the success alert reloads the list, and a count of one means the saved schedule
        // has come back from the server.
        server.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Reads the first schedule stored under member M0001 from the stub itself, to check the
        // fields the app sent.
        SchedulePart.Schedule s = server.server().part(SchedulePart.class).schedules.get("M0001").values().iterator().next();
        assertEquals("I10 0856 Nomor Tujuan:", s.kodeproduk + " " + s.tujuan + " " + s.descnotujuan);
    }

    @Test
    public void emptyDestinationGetsTheSaveRefusal() throws Exception {
        JadwalTrxActivity schedule = choose(openProducts(server, tapScheduleTile(server, R.id.menu87194)), "", 0);
        assertEquals("TELKOMSEL S10 Telkomsel 10.000 ", filled(schedule.dialog));
        AlertDialog answer = save(schedule);
        assertEquals("Gagal", text(answer.findViewById(androidx.appcompat.R.id.alertTitle)));
        assertEquals("Nomor tujuan wajib diisi", text(answer.findViewById(android.R.id.message)));
        // After the refusal the add dialog is still open, and the member's store in the stub is
        // still empty.
        assertTrue(schedule.dialog.isShowing());
        assertTrue(server.server().part(SchedulePart.class).schedules.get("M0001").isEmpty());
    }
}
