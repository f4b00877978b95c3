/*
 * Tests the QRIS payment confirmation screen, opened as ScanQrisActivity would open it, with fee
 * settings taken from the stub server's QrisPart for the member. The tests check the fee and total
 * shown for dynamic and static codes, and the amount checks done on pay. They also cover payment
 * with no lock, with a PIN and with a fingerprint, along with the server's refusals. A payment
 * counts as done when a transaction screen intent carries the stub's code "QR1001" and the
 * member's balance has fallen from 150000 by the total.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.otoreport.multichipreload.R;
import com.quasarix.otoreport.library.AppRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import qris.QrisParserTest;
import stubserver.QrisPart;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class KonfirmasiQrisActivityTest {
    @Rule public ServerRule server = new ServerRule();

    /** The confirmation as ScanQrisActivity opens it for "TOKO MAJU"; amount null = a static code. */
    private KonfirmasiQrisActivity open(String amount) {
        // The fee set is read from the stub when open runs, so a test that changes a field
        // beforehand sees that change in the extras.
        QrisPart.Fees f = server.server().part(QrisPart.class).fees(server.member());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KonfirmasiQrisActivity.class)
                .putExtra("raw_qris", QrisParserTest.payload(amount)).putExtra("merchant_name", "TOKO MAJU")
                .putExtra("amount", amount).putExtra("is_dynamic", amount != null)
                .putExtra("minimal", f.minimal).putExtra("jenisfee", f.jenisfee).putExtra("nominalfee", f.nominalfee)
                .putExtra("persenfee", f.persenfee).putExtra("jenisfee2", f.jenisfee2)
                .putExtra("nominalfee2", f.nominalfee2).putExtra("persenfee2", f.persenfee2);
        return Robolectric.buildActivity(KonfirmasiQrisActivity.class, intent).setup().get();
    }

    private static String text(KonfirmasiQrisActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the latest dialog to show this message, and gives its title. */
    private String awaitDialog(String message) {
        server.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog may be null or may have no message view, as the PIN dialog
            // doesn't; either way the wait goes on.
            TextView m = d == null ? null : d.findViewById(android.R.id.message);
            return m != null && message.equals(m.getText().toString());
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Searches the view tree depth-first and returns the first EditText, so the PIN field can be
     * found without knowing its ID.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Pay and confirm; with the PIN lock the PIN dialog follows. */
    private static void pay(KonfirmasiQrisActivity a) {
        a.findViewById(R.id.btnBayar).performClick();
        // The pay button shows a confirmation, and its positive button goes on to the payment or,
        // when a lock is set, to the lock step.
        clickLatestDialog();
    }

    private Intent assertPaidAndOpened(KonfirmasiQrisActivity a, long total) {
        // The one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign to a local variable.
        Intent[] next = new Intent[1];
        server.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(TransaksiProsesActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("QR1001", next[0].getStringExtra("kodetransaksi"));
        assertEquals("TOKO MAJU", next[0].getStringExtra("tujuan"));
        assertEquals(String.valueOf(total), next[0].getStringExtra("harga"));
        // The stub member starts at 150000, so a total of 25175 leaves 124825, the balance the
        // next test waits for.
        assertEquals(150000 - total, server.member().saldo);
        return next[0];
    }

    @Test
    public void dynamicCodeTakesTheFirstFeeSetFromMinimalAndTheSecondBelow() {
        // With persenfee at 1.5, 10000 gives a fee of 150 and a total of 10150; 9999 is below the
        // minimal, so the second set applies and its 500 gives 10499, shown without the ": "
        // prefix.
        server.server().part(QrisPart.class).fees(server.member()).persenfee = "1.5";
        KonfirmasiQrisActivity a = open("10000");
        assertEquals("10.000", text(a, R.id.tvAmount));
        assertEquals(a.getString(R.string.feeqris) + " 1.5%", text(a, R.id.tvFee));
        assertEquals(": 150", text(a, R.id.nilaiFee));
        assertEquals(": 10.150", text(a, R.id.nilaiTotalBayar));

        a = open("9999");
        assertEquals("500", text(a, R.id.nilaiFee));
        assertEquals("10.499", text(a, R.id.nilaiTotalBayar));

        // 1.2 % of 48,500 is 582 exactly, as the typed amount and the server take it.
        server.server().part(QrisPart.class).fees(server.member()).persenfee = "1.2";
        a = open("48500");
        assertEquals(": 582", text(a, R.id.nilaiFee));
        assertEquals(": 49.082", text(a, R.id.nilaiTotalBayar));
    }

    @Test
    public void staticCodeFormatsTheTypedAmountAndPayRefusesEmptyOrZero() {
        KonfirmasiQrisActivity a = open(null);
        // Setting the text runs the screen's amount formatting, so "25000" reads back as "25.000",
        // and the default first set gives a fee of 175.
        a.amountInput.setText("25000");
        assertEquals("25.000", a.amountInput.getText().toString());
        assertEquals(": 175", text(a, R.id.nilaiFee));
        assertEquals(": 25.175", text(a, R.id.nilaiTotalBayar));
        a.amountInput.setText("5000");
        assertEquals("500", text(a, R.id.nilaiFee));
        assertEquals("5.500", text(a, R.id.nilaiTotalBayar));

        // An empty amount and "0" each set their own error on the amount layout, and neither shows
        // any dialog.
        a.amountInput.setText("");
        a.findViewById(R.id.btnBayar).performClick();
        assertEquals(a.getString(R.string.amount_error), a.amountLayout.getError().toString());
        a.amountInput.setText("0");
        a.findViewById(R.id.btnBayar).performClick();
        assertEquals(a.getString(R.string.amount_error_zero), a.amountLayout.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void payWithoutLockSendsThePaymentAndOpensTheTransaction() {
        // Home is paused and stopped before the payment, so when it is restarted it must show the
        // balance saved afterwards.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.pause().stop();
        KonfirmasiQrisActivity a = open(null);
        a.amountInput.setText("25000");
        pay(a);
        Intent next = assertPaidAndOpened(a, 25175);
        // The home that the member returns to shows the new balance.
        server.await(() -> "124825".equals(AppRepository.getInstance(a).loadSession().getSaldo()));
        home.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("124825", ((TextView) home.get().findViewById(R.id.infosaldo)).getText().toString());
        TransaksiProsesActivity t = Robolectric.buildActivity(TransaksiProsesActivity.class, next).setup().get();
        assertEquals("No. Transaksi: QR1001\nPembayaran ke TOKO MAJU sedang diproses.\nTanggal: " + next.getStringExtra("tanggal")
                + "\nProduk: QRIS\nTujuan: TOKO MAJU\nStatus: Diproses\nHarga: 25175",
                ((TextView) t.findViewById(R.id.detailtransaksi)).getText().toString());
        // The payment the stub received carries the uuid kept in the default preferences.
        assertEquals(PreferenceManager.getDefaultSharedPreferences(a).getString("uuid", null),
                server.server().part(QrisPart.class).payments.get(0).uuid);
    }

    @Test
    public void payWithThePinSendsThePayment() {
        // With the app lock on and the password "1234", pay asks for the PIN; typing it and
        // pressing OK completes the payment of 20000 plus a fee of 140.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("gunakanapplock", true).putString("setpassword", "1234").commit();
        KonfirmasiQrisActivity a = open("20000");
        pay(a);
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("1234");
        clickLatestDialog();
        assertPaidAndOpened(a, 20140);
    }

    @Test
    public void payWithFingerprintSendsThePayment() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("gunakanfingerprint", true).commit();
        KonfirmasiQrisActivity a = open("20000");
        pay(a);
        // Success is reported by calling the prompt's callback, read from BiometricViewModel's
        // mClientCallback field, with a result built by reflection.
        BiometricPrompt.AuthenticationCallback callback = ReflectionHelpers.getField(
                new ViewModelProvider(a).get(BiometricViewModel.class), "mClientCallback");
        callback.onAuthenticationSucceeded(ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult.class,
                ReflectionHelpers.ClassParameter.from(BiometricPrompt.CryptoObject.class, null),
                ReflectionHelpers.ClassParameter.from(int.class, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)));
        assertPaidAndOpened(a, 20140);
    }

    @Test
    public void serverRefusalsShowTheirTexts() {
        // An amount of "0" reaches the server, which refuses it; with a balance of 100, the
        // payment of 20140 is refused and the balance stays unchanged.
        KonfirmasiQrisActivity a = open("0");
        pay(a);
        assertEquals(a.getString(R.string.gagal), awaitDialog("Nominal pembayaran tidak valid."));

        server.member().saldo = 100;
        a = open("20000");
        pay(a);
        assertEquals("Saldo Tidak Cukup", awaitDialog("Saldo Anda tidak cukup untuk membayar Rp 20140."));
        assertEquals(100, server.member().saldo);
    }

    @Test
    public void networkFailureShowsItsDialog() {
        KonfirmasiQrisActivity a = open("20000");
        // The url is changed after the screen has opened, so only the payment request goes to a
        // port with nothing listening.
        a.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("url", "http://127.0.0.1:9/").commit();
        pay(a);
        assertEquals(a.getString(R.string.gagal), awaitDialog(a.getString(R.string.nointernet)));
    }
}
