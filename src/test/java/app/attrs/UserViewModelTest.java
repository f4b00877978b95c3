/*
 * Robolectric tests of UserViewModel on the app's stored rows. A member saved by one model is read
 * back by a new one, and display state such as the masked balance and wallet and code visibility
 * survives reloads. Observers are told only of real changes. Transactions, notices, categories and
 * the reference code are stored, sent or cleared. LiveData values reach seen only after idle()
 * runs the main looper.
 */
package app.attrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.SmsManager;

import com.quasarix.otoreport.library.AppRepository;
import com.quasarix.otoreport.library.AppSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class UserViewModelTest {
    /**
     * Every session the observer added by memberModel receives, in order; tests count the entries
     * to see which calls notify.
     */
    private final List<AppSession> seen = new ArrayList<>();

    private static UserViewModel model() {
        // Each call builds a new model on the test application; a new model reads back what
        // earlier ones stored.
        return new UserViewModel(RuntimeEnvironment.getApplication());
    }

    private static AppRepository repository() {
        return AppRepository.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A model holding a saved member, observed into seen (cleared after the first delivery). */
    private UserViewModel memberModel() {
        UserViewModel m = model();
        // Argument order, going by the getters checked below: account, customer name, level, ref
        // code, flash news, balance, e-wallet balances one to five, komisi, poin, nama, token.
        m.saveUserInfo("A1", "Cust", "L1", "REF", "Saldo [saldo]", "100", "e1", "e2", "e3", "e4", "e5",
                "7", "9", "Agen", "tok");
        m.getUserLiveData().observeForever(seen::add);
        // Idling delivers the current value and clearing drops it, so seen holds only later
        // notifications.
        idle();
        seen.clear();
        return m;
    }

    private static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void savedMemberIsLoadedByANewModel() {
        UserViewModel first = memberModel();
        // The model that saved holds a committed session; the session a new model loads is not
        // committed.
        assertTrue(first.getUserInfo().isCommitted());

        UserViewModel next = model();
        AppSession s = next.getUserInfo();
        assertEquals(Arrays.asList("A1", "Cust", "L1", "REF", "Saldo [saldo]", "100", "e1", "e5", "7", "9", "Agen", "tok"),
                Arrays.asList(s.getAccountNo(), s.getCustName(), s.getLevel(), s.getRefCode(), s.getFlashNews(),
                        s.getSaldo(), s.getSaldoEwallet(), s.getSaldoEwallet5(), s.getKomisi(), s.getPoin(),
                        s.getNama(), s.getToken()));
        assertFalse(s.isCommitted());
        // The stored row and the session built by saveUserInfo hold the same fields.
        assertSame(s, next.loadUserInfo());
        idle();
        assertSame(s, next.getUserLiveData().getValue());
    }

    @Test
    public void loadAndSyncTakeAChangedRowAndKeepDisplayState() {
        UserViewModel m = memberModel();
        m.toggleBalance();
        m.setWalletVisible(false);
        AppSession before = m.getUserInfo();

        // Writes the user row directly, giving a set list and then a condition, so the stored row
        // no longer matches the session.
        m.sendRequest("user", "saldo='250', nama='Baru'", "nokartu='A1'");
        AppSession loaded = m.loadUserInfo();
        // A changed row yields a new session with the new values; it keeps the masked balance text
        // and the hidden wallet, while getSaldoValue gives the real 250.
        assertNotSame(before, loaded);
        assertEquals("250", loaded.getSaldoValue());
        assertEquals("Baru", loaded.getNama());
        assertEquals("******", loaded.getSaldo());
        assertFalse(loaded.isWalletVisible());
        assertTrue(loaded.isCommitted());

        m.sendRequest("user", "komisi='8'", "1");
        // syncUserInfo updates the current object in place: komisi becomes 8, and the balance and
        // the display state "1" stay; observers last receive that object.
        m.syncUserInfo();
        assertSame(loaded, m.getUserInfo());
        assertEquals("8", loaded.getKomisi());
        assertEquals("250", loaded.getSaldoValue());
        assertEquals("1", loaded.getDisplayState());
        idle();
        assertSame(loaded, seen.get(seen.size() - 1));
    }

    @Test
    public void saveUserProfileWritesOnlyChangesWithABalance() {
        UserViewModel m = memberModel();
        m.saveUserProfile("L1", "100", "e1", "e2", "e3", "e4", "e5", "7", "9", "Agen", "Saldo [saldo]");
        // Identical values, or a new level with an empty balance, write nothing and notify nobody,
        // so a new model still reads L1.
        m.saveUserProfile("L2", "", "e1", "e2", "e3", "e4", "e5", "7", "9", "Agen", "Saldo [saldo]");
        idle();
        assertTrue(seen.isEmpty());
        assertEquals("L1", model().getUserInfo().getLevel());

        // A balance together with changes writes once and notifies once, and the name with an
        // apostrophe is stored unchanged.
        m.saveUserProfile("L2", "300", "e1", "e2", "e3", "e4", "x5", "7", "9", "O'Neil", "Saldo [saldo]");
        idle();
        assertEquals(1, seen.size());
        assertEquals("300", m.getUserInfo().getSaldo());
        AppSession stored = model().getUserInfo();
        assertEquals(Arrays.asList("L2", "300", "x5", "O'Neil"),
                Arrays.asList(stored.getLevel(), stored.getSaldo(), stored.getSaldoEwallet5(), stored.getNama()));
    }

    @Test
    public void toggleBalanceMasksAndUnmasksWhereTheSettingAllows() {
        UserViewModel m = memberModel();
        assertTrue(m.getUserInfo().isBalanceHideable());
        m.toggleBalance();
        idle();
        // The first toggle masks the balance and wallet 3 with six asterisks, while getSaldoValue
        // keeps "100".
        AppSession s = seen.get(0);
        assertEquals(Arrays.asList("******", "******", "100"),
                Arrays.asList(s.getSaldo(), s.getSaldoEwallet3(), s.getSaldoValue()));
        m.toggleBalance();
        idle();
        assertEquals(2, seen.size());
        // The second toggle unmasks the same object s and sends a second notification.
        assertEquals("100", s.getSaldo());
        assertEquals("e3", s.getSaldoEwallet3());

        // A hidesaldo of '0' in the config row makes a new model report the balance as not
        // hideable.
        m.sendRequest("config", "hidesaldo='0'", "1");
        assertFalse(model().getUserInfo().isBalanceHideable());
    }

    @Test
    public void visibilityNotifiesOnlyOnAChange() {
        UserViewModel m = memberModel();
        // Setting a visibility to the value it already has notifies nothing.
        m.setWalletVisible(true);
        m.setCodeVisible(true);
        idle();
        assertTrue(seen.isEmpty());
        m.setWalletVisible(false);
        idle();
        m.setWalletVisible(false);
        m.setCodeVisible(false);
        idle();
        m.setCodeVisible(false);
        idle();
        // Only two changes notified: the wallet going false, then the code going false; the
        // repeated calls did not.
        assertEquals(2, seen.size());
        assertFalse(m.getUserInfo().isWalletVisible());
        assertFalse(m.getUserInfo().isCodeVisible());
    }

    @Test
    public void logoutWipesAndResetSessionForgetsOnlyTheMember() {
        UserViewModel m = memberModel();
        m.submitTransaction("PULSA 081", "0800", "081", "t1", "A1", "1");
        m.resetSession();
        // resetSession empties and commits both the session and the stored member, but keeps the
        // one history entry.
        assertEmptyCommitted(m.getUserInfo());
        assertEquals("", model().getUserInfo().getAccountNo());
        assertEquals(1, m.getHistoryList().size());

        m = memberModel();
        m.logout();
        // logout does the same and also empties history; observers last receive the emptied
        // session.
        assertEmptyCommitted(m.getUserInfo());
        assertEquals("", model().getUserInfo().getAccountNo());
        assertEquals(0, m.getHistoryList().size());
        idle();
        assertSame(m.getUserInfo(), seen.get(seen.size() - 1));
    }

    private static void assertEmptyCommitted(AppSession s) {
        assertEquals(Arrays.asList("", "", "", ""),
                Arrays.asList(s.getAccountNo(), s.getCustName(), s.getRefCode(), s.getSaldo()));
        assertTrue(s.isCommitted());
    }

    @Test
    public void transactionsAndNoticesAreSentAndKept() {
        UserViewModel m = memberModel();
        m.submitTransaction("PULSA 081", "0800", "081", "t1", "A1", "1");
        m.submitTransaction("PULSA 082", "0800", "082", "t2", "A1", "0");
        // After the call with "0", the last SMS sent is that call's text to 0800.
        assertEquals("0800", lastSms().getDestinationAddress());
        assertEquals("PULSA 082", lastSms().getText());
        m.submitTransaction("PULSA 083", "0800", "083", "t3", "A1", "1");

        ArrayList history = m.getHistoryList();
        // Only the two calls with "1" went into history, newest first; the destination of the "0"
        // call is not found there.
        assertEquals(2, history.size());
        assertEquals("t3", ((HashMap) history.get(0)).get("idtrx"));
        assertEquals("t1", m.findItem("tujuan", "081").get("idtrx"));
        assertNull(m.findItem("tujuan", "082"));
        assertEquals(1, m.getSearchResults("history", "083").size());
        // countBetween takes an SQL-style condition; of t1 to t3 only t1 and t3 are stored, which
        // gives 2.
        assertEquals(2, m.countBetween("history", "idtrx BETWEEN 't1' AND 't3'"));

        // Notices go out by SMS and are kept in outbox: one row for t1, and one row per list item,
        // the last one sent being "b".
        m.sendNotice("0812", "Sukses t1", "t1");
        assertEquals("0812", lastSms().getDestinationAddress());
        m.sendList("0813", Arrays.asList("a", "b"));
        assertEquals("b", lastSms().getText());
        assertEquals(1, m.countBetween("outbox", "idtrx = 't1'"));
        assertEquals(2, m.countBetween("outbox", "nomor = '0813'"));

        // clearCache empties history and outbox and forgets the member, and a new model reports
        // the balance as hideable again.
        m.clearCache();
        assertEquals(0, m.countBetween("history", "1"));
        assertEquals(0, m.countBetween("outbox", "1"));
        assertEquals("", model().getUserInfo().getAccountNo());
        assertTrue(model().getUserInfo().isBalanceHideable());
    }

    @Test
    public void categoriesAndReferenceAreKept() {
        UserViewModel m = memberModel();
        List<HashMap<String, String>> rows = new ArrayList<>();
        for (String id : new String[]{"k1", "k2"}) {
            HashMap<String, String> row = new HashMap<>();
            row.put("itemId", id);
            row.put("nama", "Pulsa " + id);
            row.put("keterangan", "");
            row.put("gambar", "");
            row.put("baru", "1");
            rows.add(row);
        }
        m.submitList(rows);
        assertEquals(1, m.getSearchResults("kategori", "Pulsa k2").size());
        m.loadCategory("k1");
        // Loading k1 leaves only one of the two rows marked baru "1".
        assertEquals(1, m.countBetween("kategori", "baru = '1'"));
        // refreshData removes every category row.
        m.refreshData();
        assertEquals(0, m.countBetween("kategori", "1"));

        m.updateReference("REF2");
        // A new model and a count of user rows both see the new reference.
        assertEquals("REF2", model().getUserInfo().getRefCode());
        assertEquals(1, repository().count("user", "referal = 'REF2'"));
    }

    @Test
    public void walletDetailsSetTheSessionOnly() {
        UserViewModel m = memberModel();
        // The third argument of each details call sets wallet balance one, three or five; wallet 2
        // keeps e2.
        m.saveDetailsOne("1", "2", "w1", "4", "5", "6", "7", "8", "9", "10");
        m.saveDetailsThree("1", "2", "w3", "4", "5", "6", "7", "8", "9", "10");
        m.saveDetailsFive("1", "2", "w5", "4", "5", "6", "7", "8", "9", "10");
        m.saveConfig("0811", "ayat", "pesan", "ewallet");
        m.resetFilterOne();
        m.clearFilters();
        AppSession s = m.getUserInfo();
        assertEquals(Arrays.asList("w1", "e2", "w3", "w5"),
                Arrays.asList(s.getSaldoEwallet(), s.getSaldoEwallet2(), s.getSaldoEwallet3(), s.getSaldoEwallet5()));
        // None of these calls notifies anyone or writes to storage: a new model still reads wallet
        // 1 as e1.
        idle();
        assertTrue(seen.isEmpty());
        assertEquals("e1", model().getUserInfo().getSaldoEwallet());
    }
}
