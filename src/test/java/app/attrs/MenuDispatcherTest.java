/*
 * Robolectric tests of MenuDispatcher.runAction on a StrukActivity host. Each menu key must start
 * a given screen with given extras. When the preferences turn a lock on, the settings keys first
 * ask for the stored password or a biometric prompt. run fires one key with a fresh AppSession and
 * the argument "1", idles the main looper and returns the next intent the host started, or null
 * when none was.
 */
package app.attrs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.CekSaldoActivity;
import com.quasarix.otoreport.HistoryMutasiActivity;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.StrukActivity;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuDispatcherTest {
    private FragmentActivity host;

    @Before
    public void setUp() {
        // A fresh host for each test, so no intent started in an earlier test is left on it.
        host = Robolectric.buildActivity(StrukActivity.class).setup().get();
    }

    private Intent run(String key) {
        new MenuDispatcher(host, new AppSession(), "1").runAction(key);
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow hands out each started intent once, so a later run sees only what its own key
        // started.
        return shadowOf(host).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent i) {
        // Compares component class names, so it fits only explicit intents.
        assertEquals(screen.getName(), i.getComponent().getClassName());
    }

    @Test
    public void productScreensGetTheirExtrasAndTheScheduleMode() {
        Intent pulsa = run("87194");
        assertOpens(IsiPulsaActivity.class, pulsa);
        assertEquals("PREPAID", pulsa.getStringExtra("jenis"));
        // The modejadwal extra must equal the "1" that run passes to the dispatcher.
        assertEquals("1", pulsa.getStringExtra("modejadwal"));
        Intent pdam = run("87200");
        assertOpens(PilihKategoriActivity.class, pdam);
        assertEquals("1", pdam.getStringExtra("modejadwal"));
    }

    @Test
    public void accountScreensAndTheThreeHistoryKinds() {
        Intent info = run("87206");
        assertOpens(CekSaldoActivity.class, info);
        assertEquals("Info Akun", info.getStringExtra("title"));
        // Each history key opens the same screen, and they differ only in the jenis extra.
        String[][] kinds = {{"87224", "tambahsaldo"}, {"87218", "transfersaldo"}, {"87219", "tukarkomisi"}};
        for (String[] kind : kinds) {
            Intent h = run(kind[0]);
            assertOpens(HistoryMutasiActivity.class, h);
            assertEquals(kind[1], h.getStringExtra("jenis"));
        }
    }

    @Test
    public void whatsAppWebsiteAndPrivacyPage() {
        // One side-menu key must open a fixed chat link; the website key only needs to start a
        // VIEW intent.
        assertEquals(Uri.parse("https://wa.me/6280000000000"), run("sidemenu8729").getData());
        assertEquals(Intent.ACTION_VIEW, run("sidemenu8737").getAction());
        Intent privacy = run("sidemenu29083");
        assertOpens(WebViewActivity.class, privacy);
        // The privacy intent is checked by launching it: the first child of the WebViewActivity's
        // content is a WebView, and it must have loaded the policy page.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://shop.example/privacypolicy.php", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void logoutAndExitRestartMainActivity() {
        Intent logout = run("sidemenu8735");
        assertOpens(MainActivity.class, logout);
        // Logout and exit both restart MainActivity and are told apart by the logout and keluar
        // extras; exit also clears the task.
        assertTrue(logout.getBooleanExtra("logout", false));
        Intent exit = run("sidemenu8736");
        assertOpens(MainActivity.class, exit);
        assertTrue(exit.getBooleanExtra("keluar", false));
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void settingsGuardWithoutLockOpensSettings() {
        // With no lock preference set, the guard opens settings at once.
        assertOpens(SettingsActivity.class, run("87214"));
    }

    @Test
    public void settingsGuardWithAppLockAsksForTheStoredPasswordThenOpensSettings() {
        // commit writes synchronously, so the lock is on before the key runs.
        PreferenceManager.getDefaultSharedPreferences(host).edit()
                .putBoolean("gunakanapplock", true).putString("setpassword", "4321").commit();
        // Nothing starts yet; the guard shows a password dialog instead.
        assertNull(run("sidemenu8733"));
        AlertDialog cancelled = (AlertDialog) ShadowDialog.getLatestDialog();
        cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling leaves the screen that asked as it was.
        assertFalse(cancelled.isShowing() || host.isFinishing());
        assertNull(run("sidemenu8733"));
        AlertDialog lock = (AlertDialog) ShadowDialog.getLatestDialog();
        // A wrong password must bring up a new dialog that asks again.
        enter(lock, "1234");
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != lock && again.isShowing());
        enter(again, "4321");
        // Only the stored password closes the dialog and starts settings.
        assertFalse(again.isShowing());
        assertOpens(SettingsActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /**
     * Searches the view tree depth-first for the first EditText; returns null when there is none.
     */
    private static EditText field(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = field(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static void enter(AlertDialog dialog, String password) {
        // Types into the dialog's field, presses the positive button, then idles so the click's
        // work finishes.
        field(dialog.getWindow().getDecorView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsGuardWithFingerprintAsksForIt() {
        PreferenceManager.getDefaultSharedPreferences(host).edit()
                .putBoolean("gunakanfingerprint", true).putBoolean("gunakanapplock", true)
                .putString("setpassword", "4321").commit();
        // With fingerprint also on, the guard starts nothing and shows the biometric fragment
        // instead of a password dialog.
        assertNull(run("87214"));
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
