/*
 * Turns a menu key into a screen launch. The constructor fills a HashMap once, pairing each string
 * key with a Runnable, and runAction looks a key up and runs its Runnable on the calling thread.
 * Each Runnable calls startActivity on the Activity given at construction, mostly with explicit
 * Intents that carry String extras. Product items send one shared layout of form extras, plus the
 * schedule mode fixed at construction, to IsiPulsaActivity or PilihKategoriActivity. Two settings
 * keys read the default SharedPreferences to choose between a fingerprint prompt, a lock screen or
 * opening settings directly, and the logout and exit keys start MainActivity with a boolean extra.
 */
package app.attrs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.CekSaldoActivity;
import com.quasarix.otoreport.DaftarkanAgenActivity;
import com.quasarix.otoreport.HistoryInboxActivity;
import com.quasarix.otoreport.HistoryMutasiActivity;
import com.quasarix.otoreport.HistoryTrxActivity;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.JadwalTrxActivity;
import com.quasarix.otoreport.ListDownlineActivity;
import com.quasarix.otoreport.ListPengirim;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.ParallelLoginActivity;
import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.PriceListActivity;
import com.quasarix.otoreport.RekapActivity;
import com.quasarix.otoreport.ScanQrisActivity;
import com.quasarix.otoreport.Settings2Activity;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.StrukActivity;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TiketKomplainActivity;
import com.quasarix.otoreport.TransaksiDownlineActivity;
import com.quasarix.otoreport.TransferSaldoActivity;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.library.AppLockScreen;
import com.quasarix.otoreport.library.AppSession;

import java.util.HashMap;
import java.util.Map;

/**
 * All fields are final, and the map is written only inside buildActionMap. After the constructor
 * returns, nothing in the class changes, so one instance can answer any number of runAction calls.
 */
public class MenuDispatcher {

    /**
     * Serves as the Context for every explicit Intent and as the launcher for every startActivity
     * call. The fingerprint branches also cast it to FragmentActivity, so that type is required
     * whenever the fingerprint preference is on.
     */
    private final Activity activity;
    private final AppSession session;
    /**
     * Sent unchanged as the modejadwal String extra by each product-launch method. The field is
     * final, so all forms opened by one dispatcher share the same mode, and a different mode needs
     * a new dispatcher.
     */
    private final String scheduleMode;          // default "0"
    /**
     * Lookups use String.equals on the whole key. A menu key must match character for character,
     * including case and any spaces, or runAction finds nothing.
     */
    private final Map<String, Runnable> actions;

    /** Constructor dengan default modejadwal = "0". */
    public MenuDispatcher(Activity activity, AppSession session) {
        // Delegates to the three-argument constructor so that both paths set the fields and build
        // the map in one place.
        this(activity, session, "0");
    }

    public MenuDispatcher(Activity activity, AppSession session, String scheduleMode) {
        this.activity = activity;
        this.session = session;
        this.scheduleMode = scheduleMode;
        // The map is built last, after activity and scheduleMode are assigned. The Runnables
        // capture this instance and read those fields only when they run, not when they are
        // stored.
        this.actions = buildActionMap();
    }

    /** Eksekusi aksi berdasarkan key menu. */
    public void runAction(String key) {
        // An empty key returns at once. A null key is not checked and throws NullPointerException
        // from isEmpty before the map lookup.
        if (key.isEmpty()) return;
        // A key with no entry gives null from the HashMap. It is then ignored without any message,
        // so a mistyped key appears as a tap that does nothing.
        Runnable r = actions.get(key);
        // The action runs synchronously. Any exception it throws reaches the caller, for example
        // ActivityNotFoundException when no app on the device handles one of the implicit view
        // Intents.
        if (r != null) r.run();
    }

    /**
     * A second put with a key already in the map replaces the earlier action. Each key must
     * therefore appear only once in this table, or the first mapping is lost without any sign.
     */
    private Map<String, Runnable> buildActionMap() {
        // A plain HashMap is enough because the map is only read by exact key and never iterated,
        // so its order does not matter.
        Map<String, Runnable> m = new HashMap<>();

        // The keys are opaque strings compared as a whole. The twenty product entries that follow
        // all open a form screen with the same set of extras and the constructor's schedule mode.
        m.put("87194",  this::openPrepaidTopUp);      // PREPAID REGULER
        m.put("87195",  this::openInternetData);      // PAKET DATA
        // Unlike its neighbours on either side, which open IsiPulsaActivity, this entry opens
        // PilihKategoriActivity.
        m.put("126964", this::openInternetVoucherData);//DATA VOUCHER
        m.put("87196",  this::openCallSmsPackage);    // TELPON & SMS
        m.put("87198",  this::openPlnToken);          // PLN TOPUP
        m.put("87197",  this::openPlnPostpaid);       // PLN TAGIHAN
        m.put("87199",  this::openTelkom);            // TELKOM
        m.put("87200",  this::openPdam);              // PDAM
        m.put("87201",  this::openBpjs);              // BPJS
        m.put("199208", this::openTvPayment);         // BAYAR TV
        m.put("240229", this::openHaloCard);          // KARTU HALO
        m.put("87204",  this::openGojek);             // GOJEK
        m.put("87205",  this::openGrab);              // GRAB
        m.put("89561",  this::openDanaTopUp);         // DANA
        m.put("89416",  this::openLinkAjaTopUp);      // LINKAJA
        m.put("89553",  this::openOvoTopUp);          // OVO
        m.put("199207", this::openShopeePay);         // SHOPEE
        m.put("420996", this::openMaximTopUp);        // MAXIM
        m.put("89663",  this::openGameVoucher);       // VOUCHER GAME
        m.put("126327", this::openVoucherInject);     // INJECT VOUCHER DATA

        // From here on, most entries open a single-purpose screen with only title and jenis
        // extras. The exceptions are 87214, which checks authentication first, and 87215, which
        // uses an implicit view Intent.
        m.put("87206",  this::openAccountInfo);       // INFO AKUN
        m.put("87221",  this::openPriceList);         // DAFTAR HARGA
        m.put("87208",  this::openAddBalance);        // TAMBAH SALDO
        // Same result as sidemenu8730. Both open TransferSaldoActivity with identical extras,
        // through two separate methods that must be edited together.
        m.put("87209",  this::openBalanceTransfer);   // TRANSFER SALDO
        // Same result as sidemenu8731. openAgentSignup and openAgentRegistration send identical
        // Intents.
        m.put("87210",  this::openAgentSignup);       // DAFTARKAN AGEN
        m.put("87211",  this::openInbox);             // PESAN
        m.put("87212",  this::openPrintReceipt);      // CETAK STRUK
        m.put("87213",  this::openDownlineList);      // LIST DOWNLINE
        // Runs the same three-way check as sidemenu8733. openSettingsGuarded and
        // openSettingsWithAuth match line for line, so a change to the guard belongs in both.
        m.put("87214",  this::openSettingsGuarded);   // PENGATURAN
        // Same result as sidemenu8729. openWhatsAppContact and openWhatsApp build identical view
        // Intents.
        m.put("87215",  this::openWhatsAppContact);   // CHAT WHATSAPP
        // Opens ListPengirim, the same class as sidemenu8732. The two entries differ only in the
        // title extra.
        m.put("87216",  this::openParallelList);      // LIST PARALEL
        m.put("87217",  this::openDownlineTransactions);// Jumlah Transaksi Downline
        // This entry opens HistoryTrxActivity. The next three open HistoryMutasiActivity and
        // differ only in the jenis extra each one sends.
        m.put("87223",  this::openTransactionHistory); // HISTORY TRANSAKSI
        m.put("87224",  this::openBalanceTopUpHistory);// TAMBAH SALDO (history)
        m.put("87218",  this::openTransferSaldoHistory);// TRANSFER SALDO (history)
        m.put("87219",  this::openCommissionExchangeHistory);// TUKAR KOMISI
        m.put("527630", this::openRecap);             // REKAP

        // === SIDE MENU ===
        m.put("sidemenu8729", this::openWhatsApp);
        // Side-menu keys share the map with the numeric keys above. The sidemenu prefix keeps them
        // from colliding with those keys.
        m.put("sidemenu8731", this::openAgentRegistration);
        m.put("sidemenu8730", this::openTransferSaldo);
        m.put("sidemenu8732", this::openRegisteredSenders);
        // These four screens are started with no extras.
        m.put("sidemenuqris", () -> activity.startActivity(new Intent(activity, ScanQrisActivity.class)));
        // Opens ParallelLoginActivity. The main-menu key 87216 opens ListPengirim instead, so the
        // two parallel entries lead to different screens.
        m.put("sidemenuparalel", () -> activity.startActivity(new Intent(activity, ParallelLoginActivity.class)));
        m.put("sidemenujadwal", () -> activity.startActivity(new Intent(activity, JadwalTrxActivity.class)));
        m.put("sidemenukomplain", () -> activity.startActivity(new Intent(activity, TiketKomplainActivity.class)));
        // Opens an external handler through an implicit view Intent, not an in-app screen.
        m.put("sidemenu8737", this::openWebsite);
        // Requires FragmentActivity when the fingerprint preference is on, because of the cast
        // inside openSettingsWithAuth.
        m.put("sidemenu8733", this::openSettingsWithAuth);
        // Opens Settings2Activity directly, without the fingerprint or lock check that the 8733
        // entry runs.
        m.put("sidemenu8734", this::openSettings2);
        // Shows the page inside WebViewActivity rather than handing the address to an external
        // browser as sidemenu8737 does.
        m.put("sidemenu29083",this::openPrivacyPolicy);
        // Clears the screens below before MainActivity handles the logout extra.
        m.put("sidemenu8735", this::logout);
        // Restarts MainActivity in a cleared task with the keluar extra.
        m.put("sidemenu8736", this::exitApp);

        // The map is returned as a mutable HashMap. Only this class holds a reference to it, and
        // nothing adds to it after construction.
        return m;
    }

    // ============ IMPLEMENTASI ACTION ============

    private void openPrepaidTopUp() {
        // Pakai IsiPulsaActivity dengan jenis=PREPAID
        Intent i = new Intent(activity, IsiPulsaActivity.class);
        // jenis picks the product that IsiPulsaActivity shows. Every extra here is put as a
        // String, so a reader must use getStringExtra, and getIntExtra on these keys would return
        // its default value.
        i.putExtra("jenis", "PREPAID");
        i.putExtra("title", "Pulsa Reguler");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        // The text contains an HTML br tag, which shows as a line break only where the screen
        // renders HTML. The TV, Halo, Shopee and Maxim items send the same sentence with a plain
        // space instead.
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        // flowmenu differs by item. The IsiPulsaActivity items send 5 or 1, and the
        // PilihKategoriActivity items send 4 or 3.
        i.putExtra("flowmenu", "5");
        i.putExtra("subkategori", "0");
        // The length limits are numeric strings. Every product item sends the same six values: 2
        // and 0 for the target, 2 and 0 for the end user, and 1 and 0 for the quantity.
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        // Read from the final field when this method runs. Two dispatchers built with different
        // modes open the same form with different modejadwal values.
        i.putExtra("modejadwal", scheduleMode);
        // Starts the form on top of this screen. This screen stays in the back stack, so pressing
        // back from the form returns here.
        activity.startActivity(i);
    }

    /**
     * Matches openPrepaidTopUp except for jenis, title and the end-user prompt, which asks for a
     * product ID or code instead of the buyer's phone number.
     */
    private void openInternetData() {
        // Pakai IsiPulsaActivity dengan jenis=INTERNET
        Intent i = new Intent(activity, IsiPulsaActivity.class);
        i.putExtra("jenis", "INTERNET");
        i.putExtra("title", "Paket Data Internet");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "ID PRODUK");
        i.putExtra("textnoenduser", "Mausukkan ID PRODUK/KODE");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "5");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Uses the prepaid form's wording but targets PilihKategoriActivity with flowmenu 4, which
     * routes it through the category screen first.
     */
    private void openInternetVoucherData() {
        // Pakai PilihKategoriActivity dengan jenis=VOUCHERDATA
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "VOUCHERDATA");
        i.putExtra("title", "Voucher Data Internet");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Uses the same product-ID end-user prompt as openInternetData. It is the only item that sends
     * styleinputenduser as 1.
     */
    private void openCallSmsPackage() {
        // Pakai IsiPulsaActivity dengan jenis=PAKETTLP (paket telpon dan sms)
        Intent i = new Intent(activity, IsiPulsaActivity.class);
        i.putExtra("jenis", "PAKETTLP");
        // The title holds the HTML entity &amp;. It reads as "&" only where the screen renders
        // HTML.
        i.putExtra("title", "Telpon &amp; SMS");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "ID PRODUK");
        i.putExtra("textnoenduser", "Mausukkan ID PRODUK/KODE");
        // Every other product item sends 0 here. A shared helper for these extras would need to
        // take this value as a parameter.
        i.putExtra("styleinputenduser", "1");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "5");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * jenis contains a space and is sent exactly as written. The target prompt asks for a customer
     * ID rather than a phone number.
     */
    private void openPlnToken() {
        // Pakai IsiPulsaActivity dengan jenis=TOKEN PLN
        Intent i = new Intent(activity, IsiPulsaActivity.class);
        i.putExtra("jenis", "TOKEN PLN");
        i.putExtra("title", "TOKEN PLN");
        i.putExtra("descnotujuan", "ID Pelanggan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "5");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * The first of three IsiPulsaActivity items that send flowmenu 1. openTelkom and openBpjs are
     * the other two.
     */
    private void openPlnPostpaid() {
        // Pakai IsiPulsaActivity dengan jenis=PLNPASCA
        Intent i = new Intent(activity, IsiPulsaActivity.class);
        i.putExtra("jenis", "PLNPASCA");
        i.putExtra("title", "Tagihan PLN");
        i.putExtra("descnotujuan", "ID Pelanggan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "1");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Matches openPlnPostpaid except for jenis, title and the target prompt, which asks for a
     * destination number instead of a customer ID.
     */
    private void openTelkom() {
        // Pakai IsiPulsaActivity dengan jenis=TELKOM
        Intent i = new Intent(activity, IsiPulsaActivity.class);
        i.putExtra("jenis", "TELKOM");
        i.putExtra("title", "Telkom");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "1");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Targets PilihKategoriActivity with flowmenu 4 and a customer-ID prompt. No other item
     * combines that prompt with that screen.
     */
    private void openPdam() {
        // Pakai PilihKategoriActivity dengan jenis=PDAM
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "PDAM");
        i.putExtra("title", "PDAM");
        i.putExtra("descnotujuan", "ID Pelanggan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Matches openPlnPostpaid except for jenis and title. Both ask for a customer ID and send
     * flowmenu 1.
     */
    private void openBpjs() {
        // Pakai IsiPulsaActivity dengan jenis=BPJS
        Intent i = new Intent(activity, IsiPulsaActivity.class);
        i.putExtra("jenis", "BPJS");
        i.putExtra("title", "BPJS");
        i.putExtra("descnotujuan", "ID Pelanggan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "1");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * The first PilihKategoriActivity item with flowmenu 3. openGojek, openOvoTopUp and
     * openMaximTopUp send the same value.
     */
    private void openTvPayment() {
        // Pakai PilihKategoriActivity dengan jenis=TV
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "TV");
        i.putExtra("title", "BAYAR TV");
        // One of two items (with openVoucherInject) whose descnotujuan starts with "Masukkan".
        i.putExtra("descnotujuan", "Masukkan ID Pelanggan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        // Plain space instead of the HTML br tag used by most items.
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "3");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * The only item whose target prompt uses the shorter form "No Tujuan:". Otherwise it matches
     * openPdam apart from jenis and title.
     */
    private void openHaloCard() {
        // Pakai PilihKategoriActivity dengan jenis=HALO
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "HALO");
        i.putExtra("title", "Kartu Halo");
        i.putExtra("descnotujuan", "No Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        // Plain space instead of the HTML br tag, as in openTvPayment.
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Targets PilihKategoriActivity with flowmenu 3 and the standard phone-number prompts.
     */
    private void openGojek() {
        // Pakai PilihKategoriActivity dengan jenis=GOJEK
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "GOJEK");
        i.putExtra("title", "GOJEK/GOPAY");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "3");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Matches openPrepaidTopUp except for jenis and title. It uses the same screen, prompts and
     * flowmenu 5.
     */
    private void openGrab() {
        // Pakai IsiPulsaActivity dengan jenis=GRAB
        Intent i = new Intent(activity, IsiPulsaActivity.class);
        i.putExtra("jenis", "GRAB");
        i.putExtra("title", "GRAB");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "5");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Matches openPrepaidTopUp except for jenis and title.
     */
    private void openDanaTopUp() {
        // Pakai IsiPulsaActivity dengan jenis=DANA
        Intent i = new Intent(activity, IsiPulsaActivity.class);
        i.putExtra("jenis", "DANA");
        i.putExtra("title", "SALDO DANA");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "5");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Matches openPrepaidTopUp except for jenis and title. Its title uses mixed case, unlike most
     * product titles.
     */
    private void openLinkAjaTopUp() {
        // Pakai IsiPulsaActivity dengan jenis=LINKAJA
        Intent i = new Intent(activity, IsiPulsaActivity.class);
        i.putExtra("jenis", "LINKAJA");
        i.putExtra("title", "LinkAja");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "5");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Matches openGojek except for jenis and title. Both go to PilihKategoriActivity with flowmenu
     * 3.
     */
    private void openOvoTopUp() {
        // Pakai PilihKategoriActivity dengan jenis=OVO
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "OVO");
        i.putExtra("title", "OVO");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "3");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Matches openPrepaidTopUp except for jenis, title and the end-user text, which uses a plain
     * space instead of the br tag.
     */
    private void openShopeePay() {
        // Pakai IsiPulsaActivity dengan jenis=SHOPEE
        Intent i = new Intent(activity, IsiPulsaActivity.class);
        i.putExtra("jenis", "SHOPEE");
        i.putExtra("title", "SHOPEE PAY");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        // Plain space instead of the HTML br tag.
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "5");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Matches openOvoTopUp except for jenis, title and the plain-space end-user text.
     */
    private void openMaximTopUp() {
        // Pakai PilihKategoriActivity dengan jenis=MAXIM
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "MAXIM");
        i.putExtra("title", "MAXIM");
        i.putExtra("descnotujuan", "Nomor Tujuan:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "3");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * The target prompt asks for a game ID. Like the other flowmenu 4 items, it goes to
     * PilihKategoriActivity.
     */
    private void openGameVoucher() {
        // Pakai PilihKategoriActivity dengan jenis=GAME
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "GAME");
        i.putExtra("title", "VOUCHER GAME");
        i.putExtra("descnotujuan", "ID GAME:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * jenis and title are separate strings, and jenis is sent exactly as written here. Any code
     * that compares against it must use this same text.
     */
    private void openVoucherInject() {
        // Pakai PilihKategoriActivity dengan jenis=INJECT VOUCER
        Intent i = new Intent(activity, PilihKategoriActivity.class);
        i.putExtra("jenis", "INJECT VOUCER");
        i.putExtra("title", "INJECT VOUCHER DATA");
        // Asks for a serial number as the target, one of only two prompts that begin with
        // "Masukkan".
        i.putExtra("descnotujuan", "Masukkan Nomor Seri:");
        i.putExtra("styleinput", "0");
        i.putExtra("titlenoenduser", "Nomor HP Pembeli");
        i.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
        i.putExtra("styleinputenduser", "0");
        i.putExtra("titleqty", "Tentukan Jumlah");
        i.putExtra("textqty", "Silakan tentukan jumlah/nominal");
        i.putExtra("styleinputqty", "0");
        i.putExtra("textvcrawal", "Voucher Awal");
        i.putExtra("textjmlvcr", "Jumlah Voucher");
        i.putExtra("textvcrakhir", "Voucher Akhir");
        i.putExtra("flowmenu", "4");
        i.putExtra("subkategori", "0");
        i.putExtra("mintujuan", "2");
        i.putExtra("maxtujuan", "0");
        i.putExtra("minenduser", "2");
        i.putExtra("maxenduser", "0");
        i.putExtra("minpjgqty", "1");
        i.putExtra("maxpjgqty", "0");
        i.putExtra("tujuan", "");
        i.putExtra("modejadwal", scheduleMode);
        activity.startActivity(i);
    }

    /**
     * Only title and jenis are sent. modejadwal is not sent, so the schedule mode does not reach
     * this screen or any other non-product screen.
     */
    private void openAccountInfo() {
        // CekSaldoActivity: title "Info Akun", jenis kosong
        Intent i = new Intent(activity, CekSaldoActivity.class);
        i.putExtra("title", "Info Akun");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    private void openRecap() {
        // RekapActivity: extras title & jenis kosong
        Intent i = new Intent(activity, RekapActivity.class);
        // Sent with an empty title, like the history screens (openTransactionHistory and the three
        // HistoryMutasi methods).
        i.putExtra("title", "");
        // jenis is sent empty. Only the HistoryMutasiActivity launches below send a non-empty
        // jenis outside the product forms.
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Same two-extra pattern as the other main-menu screens. The title is in English, unlike its
     * neighbours.
     */
    private void openPriceList() {
        Intent i = new Intent(activity, PriceListActivity.class);
        i.putExtra("title", "Price List");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Opens TiketDepositActivity under the "Tambah Saldo" title. The history of the same name,
     * 87224, opens HistoryMutasiActivity instead.
     */
    private void openAddBalance() {
        Intent i = new Intent(activity, TiketDepositActivity.class);
        i.putExtra("title", "Tambah Saldo");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Identical to openTransferSaldo. Keep the two in step when changing either one.
     */
    private void openBalanceTransfer() {
        Intent i = new Intent(activity, TransferSaldoActivity.class);
        i.putExtra("title", "Transfer Saldo");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Identical to openAgentRegistration.
     */
    private void openAgentSignup() {
        Intent i = new Intent(activity, DaftarkanAgenActivity.class);
        i.putExtra("title", "Daftarkan Agen");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Opens HistoryInboxActivity under the "Pesan" title, with an empty jenis.
     */
    private void openInbox() {
        Intent i = new Intent(activity, HistoryInboxActivity.class);
        i.putExtra("title", "Pesan");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Opens StrukActivity with the same two-extra pattern.
     */
    private void openPrintReceipt() {
        Intent i = new Intent(activity, StrukActivity.class);
        i.putExtra("title", "Cetak Struk");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Opens ListDownlineActivity. The downline transaction count opens a different class,
     * TransaksiDownlineActivity.
     */
    private void openDownlineList() {
        Intent i = new Intent(activity, ListDownlineActivity.class);
        i.putExtra("title", "List Downline");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Chooses one of three paths from stored preferences each time it runs, so a change to those
     * settings takes effect on the next tap without rebuilding the dispatcher.
     */
    private void openSettingsGuarded() {
        SharedPreferences sharedpreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        // Both flags default to false when unset. With no stored preferences, the method falls
        // through to the last branch and opens settings with no check.
        boolean gunakanfingerprint = sharedpreferences.getBoolean("gunakanfingerprint", false);
        boolean gunakanapplock = sharedpreferences.getBoolean("gunakanapplock", false);
        // Defaulting to null lets the lock branch tell an unset password from a stored one. The
        // check below also rejects an empty string.
        String setpassword = sharedpreferences.getString("setpassword", null);

        // Fingerprint takes priority. When both the fingerprint and app-lock flags are on, only
        // the fingerprint prompt runs and the lock screen is never shown.
        if (gunakanfingerprint) {
            // The cast throws ClassCastException if the dispatcher was built with an Activity that
            // is not a FragmentActivity. The first Runnable opens settings, and the second
            // restarts MainActivity.
            AppDialogs.authenticate(
                    (FragmentActivity) activity,
                    () -> {
                        // onGranted
                        Intent i = new Intent(activity, SettingsActivity.class);
                        activity.startActivity(i);
                    },
                    () -> {
                        // onError → keluarkan aplikasi
                        Intent intent = Intent.makeRestartActivityTask(
                                new Intent(activity, MainActivity.class).getComponent()
                        );
                        // makeRestartActivityTask already sets NEW_TASK and CLEAR_TASK, so
                        // MainActivity starts as the root of a cleared task. CLEAR_TOP is added as
                        // well.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // NO_HISTORY keeps MainActivity out of the back stack once the user
                        // navigates away from it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // MainActivity receives keluar as a boolean extra, the same one exitApp
                        // sends.
                        intent.putExtra("keluar", true);
                        activity.startActivity(intent);
                        // Finishes the current screen after starting MainActivity. exitApp sends
                        // the same Intent but has no finish call.
                        activity.finish();
                    }
            );
        } else if (gunakanapplock && setpassword != null && !setpassword.isEmpty()) {
            // Tampilkan layar kunci aplikasi
            AppLockScreen.show(activity, () -> activity.startActivity(new Intent(activity, SettingsActivity.class)));
        } else {
            // Reached when fingerprint is off and either the app lock is off or no non-empty
            // password is stored. A lock flag set with an empty password opens settings with no
            // check.
            Intent i = new Intent(activity, SettingsActivity.class);
            activity.startActivity(i);
        }
    }

    /**
     * Sends no extras and runs no authentication, unlike the route to SettingsActivity.
     */
    private void openSettings2() {
        Intent i = new Intent(activity, Settings2Activity.class);
        activity.startActivity(i);
    }

    /**
     * An implicit view Intent, so the system chooses which app handles the web link. If no app on
     * the device can handle it, startActivity throws ActivityNotFoundException.
     */
    private void openWhatsApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://wa.me/6280000000000"));
        activity.startActivity(intent);
    }

    /**
     * Same implicit-view pattern as openWhatsApp, for a web address. It has the same
     * ActivityNotFoundException risk when no browser is installed.
     */
    private void openWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://shop.example"));
        activity.startActivity(intent);
    }

    /**
     * target carries the page address and modekhusus is a String flag. Both are read by
     * WebViewActivity, and this method sends no title.
     */
    private void openPrivacyPolicy() {
        Intent i = new Intent(activity, WebViewActivity.class);
        i.putExtra("target", "https://shop.example/privacypolicy.php");
        i.putExtra("modekhusus", "1");
        activity.startActivity(i);
    }

    /**
     * Identical to openBalanceTransfer. Both entries land on the same screen with the same extras.
     */
    private void openTransferSaldo() {
        Intent i = new Intent(activity, TransferSaldoActivity.class);
        i.putExtra("title", "Transfer Saldo");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Identical to openAgentSignup.
     */
    private void openAgentRegistration() {
        Intent i = new Intent(activity, DaftarkanAgenActivity.class);
        i.putExtra("title", "Daftarkan Agen");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Opens ListPengirim under the "Pengirim Terdaftar" title. openParallelList opens the same
     * class with a different title.
     */
    private void openRegisteredSenders() {
        Intent i = new Intent(activity, ListPengirim.class);
        i.putExtra("title", "Pengirim Terdaftar");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Starts MainActivity with a plain explicit Intent and no task flags. finishAffinity then
     * removes the screens that share this task's affinity.
     */
    private void logout() {
        Intent i = new Intent(activity, MainActivity.class);
        // MainActivity handles the "logout" extra. This screen and those below it still show the
        // old member, so they are finished.
        i.putExtra("logout", true);
        activity.startActivity(i);
        activity.finishAffinity();
    }

    private void exitApp() {
        // Keluar aplikasi: restart MainActivity dalam task baru + kirim extra 'keluar'.
        Intent intent = Intent.makeRestartActivityTask(
                new Intent(activity, MainActivity.class).getComponent()
        );
        // makeRestartActivityTask sets NEW_TASK and CLEAR_TASK, so the task MainActivity belongs
        // to is cleared before MainActivity starts. This method adds no finish call of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Same boolean extra that the fingerprint error callbacks send, so MainActivity handles
        // both paths the same way.
        intent.putExtra("keluar", true);
        activity.startActivity(intent);
    }

    /**
     * Reuses ListPengirim, so both list entries open the same class, told apart only by title.
     */
    private void openParallelList() {
        Intent i = new Intent(activity, ListPengirim.class);
        i.putExtra("title", "List Paralel");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * The title is shortened to "Jml". The class opened is TransaksiDownlineActivity.
     */
    private void openDownlineTransactions() {
        Intent i = new Intent(activity, TransaksiDownlineActivity.class);
        i.putExtra("title", "Jml Transaksi Downline");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * Line-for-line copy of openSettingsGuarded. The same preference keys, priority order, cast
     * requirement and error restart apply here.
     */
    private void openSettingsWithAuth() {
        SharedPreferences sharedpreferences =
                PreferenceManager.getDefaultSharedPreferences(activity);
        boolean gunakanfingerprint = sharedpreferences.getBoolean("gunakanfingerprint", false);
        boolean gunakanapplock = sharedpreferences.getBoolean("gunakanapplock", false);
        String setpassword = sharedpreferences.getString("setpassword", null);

        // Fingerprint again takes priority over the app lock when both flags are on.
        if (gunakanfingerprint) {
            AppDialogs.authenticate(
                    (FragmentActivity) activity,
                    () -> {
                        Intent i = new Intent(activity, SettingsActivity.class);
                        activity.startActivity(i);
                    },
                    () -> {
                        Intent intent = Intent.makeRestartActivityTask(
                                new Intent(activity, MainActivity.class).getComponent()
                        );
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("keluar", true);
                        activity.startActivity(intent);
                        activity.finish();
                    }
            );
        } else if (gunakanapplock && setpassword != null && !setpassword.isEmpty()) {
            // The right password opens settings, as the fingerprint branch does.
            AppLockScreen.show(activity, () -> activity.startActivity(new Intent(activity, SettingsActivity.class)));
        } else {
            // Opens settings with no check when fingerprint is off and no usable lock password is
            // stored.
            Intent i = new Intent(activity, SettingsActivity.class);
            activity.startActivity(i);
        }
    }

    /**
     * Identical to openWhatsApp. A change to the link or Intent must be made in both methods.
     */
    private void openWhatsAppContact() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://wa.me/6280000000000"));
        activity.startActivity(intent);
    }

    /**
     * Both extras are sent empty. This is the only history screen that uses HistoryTrxActivity.
     */
    private void openTransactionHistory() {
        Intent i = new Intent(activity, HistoryTrxActivity.class);
        i.putExtra("title", "");
        i.putExtra("jenis", "");
        activity.startActivity(i);
    }

    /**
     * The three HistoryMutasiActivity launches differ only in jenis: tambahsaldo here, then
     * transfersaldo and tukarkomisi.
     */
    private void openBalanceTopUpHistory() {
        Intent i = new Intent(activity, HistoryMutasiActivity.class);
        i.putExtra("title", "");
        i.putExtra("jenis", "tambahsaldo");
        activity.startActivity(i);
    }

    /**
     * Same screen and empty title as openBalanceTopUpHistory. Only the jenis string changes.
     */
    private void openTransferSaldoHistory() {
        Intent i = new Intent(activity, HistoryMutasiActivity.class);
        i.putExtra("title", "");
        i.putExtra("jenis", "transfersaldo");
        activity.startActivity(i);
    }

    /**
     * The last HistoryMutasiActivity variant, with jenis set to tukarkomisi.
     */
    private void openCommissionExchangeHistory() {
        Intent i = new Intent(activity, HistoryMutasiActivity.class);
        i.putExtra("title", "");
        i.putExtra("jenis", "tukarkomisi");
        activity.startActivity(i);
    }
}
