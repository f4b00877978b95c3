/*
 * Keeps the signed-in session in memory as userInfo, compares it with what the repository loads,
 * and publishes it through userLiveData so screens such as HomeFragment can react. Several
 * mutators change userInfo in place and post that same object again, which LiveData delivers even
 * though the reference is unchanged; loadUserInfo, saveUserInfo, resetUserInfo, logout and
 * resetSession swap in a new AppSession instead. filterData gathers per-wallet values and config
 * text and is read through getFilterData with no LiveData post. Many other methods just forward
 * their arguments to the repository.
 */
package app.attrs;

import android.app.Application;
import android.database.DatabaseUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quasarix.otoreport.library.AppRepository;
import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.DataItem;
import com.quasarix.otoreport.library.FilterData;

import java.util.ArrayList;
import java.util.List;

public class UserViewModel extends AndroidViewModel {
    private final AppRepository repository;
    /**
     * postValue may be called from any thread; several posts before the main thread runs collapse
     * into the last one.
     */
    private final MutableLiveData<AppSession> userLiveData = new MutableLiveData<>();

    private AppSession userInfo = new AppSession();

    private FilterData filterData = new FilterData();

    /**
     * Given its own new FilterData in the constructor, separate from the filterData field that the
     * save, reset and clear methods change.
     */
    private final MutableLiveData filterLiveData = new MutableLiveData();

    /**
     * Loads the stored session once when the ViewModel is made and posts it, so observers attached
     * afterwards receive it at once.
     */
    public UserViewModel(@NonNull Application application) {
        super(application);
        repository = AppRepository.getInstance(application.getApplicationContext());
        // Load user info dan update liveData
        userInfo = repository.loadSession();
        userLiveData.postValue(userInfo);
        // postValue hands over this same object, so the config value set afterwards is on the
        // object observers receive.
        userInfo.setConfigValue(repository.getConfig().getConfigValue());
        filterLiveData.postValue(new FilterData());
    }

    /**
     * The four reset methods and clearFilters only change filterData; nothing is posted, so
     * readers see the change on their next getFilterData call.
     */
    public void resetFilterOne() {

        filterData.resetFilterOne();
    }

    public void resetFilterTwo() {

        filterData.resetFilterTwo();
    }

    public void resetFilterThree() {

        filterData.resetFilterThree();
    }

    public void resetFilterFour() {

        filterData.resetFilterFour();
    }

    /**
     * Replaces userInfo with a fresh AppSession that has no values set here, commits it and posts
     * it.
     */
    public void resetUserInfo() {
        userInfo = new AppSession();
        userInfo.commit();

        // Trigger update ke LiveData
        userLiveData.postValue(userInfo);
    }

    /**
     * Stores ten values for wallet slot 1; the third is its balance and is copied into userInfo as
     * well. Nothing is posted, so observers see the new balance only on the next post.
     */
    public void saveDetailsOne(String nilai1, String nilai2, String nilai3, String nilai4, String nilai5,
                               String nilai6, String nilai7, String nilai8,
                               String nilai9, String nilai10) {
        filterData.setWallet1Value1(nilai1);
        filterData.setWallet1Value2(nilai2);
        filterData.setWallet1Saldo(nilai3);
        filterData.setWallet1Value4(nilai4);
        filterData.setWallet1Value5(nilai5);
        filterData.setWallet1Value6(nilai6);
        filterData.setWallet1Value7(nilai7);
        filterData.setWallet1Value8(nilai8);
        filterData.setWallet1Value9(nilai9);
        filterData.setWallet1Value10(nilai10);
        userInfo.setSaldoEwallet(nilai3);
    }
    /**
     * Same scheme as saveDetailsOne for slot 2, with the third value also going to
     * setSaldoEwallet2.
     */
    public void saveDetailsTwo(String nilai1, String nilai2, String nilai3, String nilai4, String nilai5,
                               String nilai6, String nilai7, String nilai8,
                               String nilai9, String nilai10) {
        filterData.setWallet2Value1(nilai1);
        filterData.setWallet2Value2(nilai2);
        filterData.setWallet2Saldo(nilai3);
        filterData.setWallet2Value4(nilai4);
        filterData.setWallet2Value5(nilai5);
        filterData.setWallet2Value6(nilai6);
        filterData.setWallet2Value7(nilai7);
        filterData.setWallet2Value8(nilai8);
        filterData.setWallet2Value9(nilai9);
        filterData.setWallet2Value10(nilai10);
        userInfo.setSaldoEwallet2(nilai3);
    }
    /**
     * Slot 3 version; the third value also goes to setSaldoEwallet3.
     */
    public void saveDetailsThree(String nilai1, String nilai2, String nilai3, String nilai4, String nilai5,
                                 String nilai6, String nilai7, String nilai8,
                                 String nilai9, String nilai10) {
        filterData.setWallet3Value1(nilai1);
        filterData.setWallet3Value2(nilai2);
        filterData.setWallet3Saldo(nilai3);
        filterData.setWallet3Value4(nilai4);
        filterData.setWallet3Value5(nilai5);
        filterData.setWallet3Value6(nilai6);
        filterData.setWallet3Value7(nilai7);
        filterData.setWallet3Value8(nilai8);
        filterData.setWallet3Value9(nilai9);
        filterData.setWallet3Value10(nilai10);
        userInfo.setSaldoEwallet3(nilai3);
    }
    /**
     * Slot 4 version; the third value also goes to setSaldoEwallet4.
     */
    public void saveDetailsFour(String nilai1, String nilai2, String nilai3, String nilai4, String nilai5,
                                String nilai6, String nilai7, String nilai8,
                                String nilai9, String nilai10) {
        filterData.setWallet4Value1(nilai1);
        filterData.setWallet4Value2(nilai2);
        filterData.setWallet4Saldo(nilai3);
        filterData.setWallet4Value4(nilai4);
        filterData.setWallet4Value5(nilai5);
        filterData.setWallet4Value6(nilai6);
        filterData.setWallet4Value7(nilai7);
        filterData.setWallet4Value8(nilai8);
        filterData.setWallet4Value9(nilai9);
        filterData.setWallet4Value10(nilai10);
        userInfo.setSaldoEwallet4(nilai3);
    }
    /**
     * Slot 5 version; the third value also goes to setSaldoEwallet5.
     */
    public void saveDetailsFive(String nilai1, String nilai2, String nilai3, String nilai4, String nilai5,
                                String nilai6, String nilai7, String nilai8,
                                String nilai9, String nilai10) {
        filterData.setWallet5Value1(nilai1);
        filterData.setWallet5Value2(nilai2);
        filterData.setWallet5Saldo(nilai3);
        filterData.setWallet5Value4(nilai4);
        filterData.setWallet5Value5(nilai5);
        filterData.setWallet5Value6(nilai6);
        filterData.setWallet5Value7(nilai7);
        filterData.setWallet5Value8(nilai8);
        filterData.setWallet5Value9(nilai9);
        filterData.setWallet5Value10(nilai10);
        userInfo.setSaldoEwallet5(nilai3);
    }



    /**
     * Posts only when the flag actually changes, so repeated calls with the same value wake no
     * observers.
     */
    public void setWalletVisible(boolean visible) {
        if (userInfo.isWalletVisible() != visible) {
            userInfo.setWalletVisible(visible);
            userLiveData.postValue(userInfo); // trigger LiveData observer
        }
    }
    /**
     * Same change check as setWalletVisible, for the code visibility flag.
     */
    public void setCodeVisible(boolean visible) {
        if (userInfo.isCodeVisible() != visible) {
            userInfo.setCodeVisible(visible);
            userLiveData.postValue(userInfo); // trigger LiveData observer
        }
    }

    /**
     * Flips whether the balances show or are masked, and tells the observers.
     */
    public void toggleBalance() {
        // "1" becomes "0"; any other value, including null or "0", becomes "1".
        userInfo.setDisplayState("1".equals(userInfo.getDisplayState()) ? "0" : "1");
        userLiveData.postValue(userInfo);
    }

    /**
     * Commits the current userInfo without posting it.
     */
    public void commitUserInfo() {
        userInfo.commit();
    }

    /**
     * Reloads the session and copies its fields into the existing userInfo object, so anything
     * holding that reference sees the new values. commit and the userLiveData call run only
     * when at least one field differs.
     */
    public void  syncUserInfo() {
        // Ambil data terbaru dari repository
        AppSession updatedSession = repository.loadSession();

        // Lakukan pengecekan perbedaan antara userInfo dan updatedSession
        boolean isAccountNoDiff   = !(userInfo.getAccountNo()  == null ? "" : userInfo.getAccountNo()  )
                .equals(updatedSession.getAccountNo() );
        // Here and in the account-number check above, a null current value counts as "", so null
        // against a loaded "" is no change.
        boolean isCustNameDiff    = !(userInfo.getCustName()  == null ? "" : userInfo.getCustName()  )
                .equals(updatedSession.getCustName() );
        boolean isRefCodeDiff     = !(userInfo.getRefCode()  != null ? userInfo.getRefCode() : "")
                .equals(updatedSession.getRefCode() );

        // The other eleven fields are compared with equals on the current value directly.
        boolean isAgentLevelDiff    = !userInfo.getLevel().equals(updatedSession.getLevel());
        boolean isSaldoDiff    = !userInfo.getSaldo().equals(updatedSession.getSaldo());
        boolean isSaldoEwalletDiff    = !userInfo.getSaldoEwallet().equals(updatedSession.getSaldoEwallet());
        boolean isSaldoEwallet2Diff    = !userInfo.getSaldoEwallet2().equals(updatedSession.getSaldoEwallet2());
        boolean isSaldoEwallet3Diff    = !userInfo.getSaldoEwallet3().equals(updatedSession.getSaldoEwallet3());
        boolean isSaldoEwallet4Diff    = !userInfo.getSaldoEwallet4().equals(updatedSession.getSaldoEwallet4());
        boolean isSaldoEwallet5Diff    = !userInfo.getSaldoEwallet5().equals(updatedSession.getSaldoEwallet5());

        boolean isKomisiDiff    = !userInfo.getKomisi().equals(updatedSession.getKomisi());
        boolean isPoinDiff    = !userInfo.getPoin().equals(updatedSession.getPoin());
        boolean isNamaAgenDiff    = !userInfo.getNama().equals(updatedSession.getNama());
        boolean isFlashDiff    = !userInfo.getFlashNews().equals(updatedSession.getFlashNews());

        // Jika ada salah satu field yang berbeda, lakukan update
        if (isAccountNoDiff || isCustNameDiff || isRefCodeDiff || isAgentLevelDiff || isSaldoDiff ||
                isSaldoEwalletDiff || isSaldoEwallet2Diff || isSaldoEwallet3Diff || isSaldoEwallet4Diff || isSaldoEwallet5Diff
        || isKomisiDiff || isPoinDiff || isNamaAgenDiff || isFlashDiff) {

            // Update userInfo dengan field baru
            userInfo.setAccountNo(updatedSession.getAccountNo());
            // Fields are copied into the existing object rather than replacing it; display state
            // and visibility flags stay as they were.
            userInfo.setRefCode(updatedSession.getRefCode());
            userInfo.setCustName(updatedSession.getCustName());
            userInfo.setLevel(updatedSession.getLevel());

            // Balances are copied with the *Value getters, while the comparisons above use
            // getSaldo and its siblings.
            userInfo.setSaldo(updatedSession.getSaldoValue());
            userInfo.setSaldoEwallet(updatedSession.getSaldoEwalletValue());
            userInfo.setSaldoEwallet2(updatedSession.getSaldoEwallet2Value());
            userInfo.setSaldoEwallet3(updatedSession.getSaldoEwallet3Value());
            userInfo.setSaldoEwallet4(updatedSession.getSaldoEwallet4Value());
            userInfo.setSaldoEwallet5(updatedSession.getSaldoEwallet5Value());

            userInfo.setKomisi(updatedSession.getKomisi());
            userInfo.setPoin(updatedSession.getPoin());
            userInfo.setNama(updatedSession.getNama());
            userInfo.setFlashNews(updatedSession.getFlashNews());

            // The commit and post run only on a difference, so an unchanged session is neither
            // recommitted nor re-posted.
            userInfo.commit();

            // Update LiveData untuk refresh UI
            userLiveData.postValue(userInfo);
        }
    }

    /**
     * Stores four config texts in filterData only; userInfo is not touched and nothing is posted.
     */
    public void saveConfig(String adminhp,String ayat,String pesan,String msgewalet) {
        filterData.setAdminHp(adminhp);
        filterData.setAyat(ayat);
        filterData.setPesan(pesan);
        filterData.setMsgEwallet(msgewalet);

    }
    /**
     * resetFlags runs on the shared userInfo before the post, so observers get the state it
     * leaves.
     */
    public void resetFlags() {
        userInfo.resetFlags();
        // Trigger update ke LiveData
        userLiveData.postValue(userInfo);
    }
    /**
     * Hands the three strings to repository.update as given; saveUserProfile builds its SET text
     * with sqlLiteral before calling the same method.
     */
    public void sendRequest(String table, String setValue, String whereClause) {
        repository.update(table, setValue, whereClause);
    }

    /**
     * Re-posts the unchanged userInfo so observers run again.
     */
    public void refreshUserInfo() {
        // Trigger manual observer dengan update liveData
        userLiveData.postValue(userInfo);
    }
    public void sendNotice(String nokirim,String pesan,String idtrx) {
        repository.sendNotice(nokirim,pesan,idtrx);
    }

    /**
     * Writes the profile to the repository and mirrors it only when some field differs and
     * profileSaldo is non-empty; an empty profileSaldo blocks the update even if other fields
     * changed. Account number, name and reference code are not part of this update.
     */
    public void saveUserProfile(String profileAgen, String profileSaldo, String profileSaldoe, String profileSaldoe2,
                                String profileSaldoe3,String profileSaldoe4,String profileSaldoe5,String profileKomisi,String profilePoin,String profileName,String profileFlash) {
        // Ambil data saat ini dari userInfo
        boolean isAgenDiff    = !userInfo.getLevel().equals(profileAgen);
        boolean isSaldoDiff    = !userInfo.getSaldo().equals(profileSaldo);
        boolean isSaldoe1Diff    = !userInfo.getSaldoEwallet().equals(profileSaldoe);
        boolean isSaldoe2Diff    = !userInfo.getSaldoEwallet2().equals(profileSaldoe2);
        boolean isSaldoe3Diff    = !userInfo.getSaldoEwallet3().equals(profileSaldoe3);
        boolean isSaldoe4Diff    = !userInfo.getSaldoEwallet4().equals(profileSaldoe4);
        boolean isSaldoe5Diff    = !userInfo.getSaldoEwallet5().equals(profileSaldoe5);
        boolean isKomisiDiff    = !userInfo.getKomisi().equals(profileKomisi);
        boolean isPoinDiff    = !userInfo.getPoin().equals(profilePoin);
        boolean isNamaDiff    = !userInfo.getNama().equals(profileName);
        boolean isFlashDiff    = !userInfo.getFlashNews().equals(profileFlash);

        // Jika ada salah satu field yang berbeda, lakukan update
        if ((isAgenDiff || isSaldoDiff || isSaldoe1Diff|| isSaldoe2Diff|| isSaldoe3Diff|| isSaldoe4Diff|| isSaldoe5Diff
                || isKomisiDiff|| isPoinDiff|| isNamaDiff|| isFlashDiff)&!profileSaldo.isEmpty()) {
            // Panggil repository untuk update database
            String field = "level=" + sqlLiteral(profileAgen) + ", saldo=" + sqlLiteral(profileSaldo) + ", saldoewallet=" + sqlLiteral(profileSaldoe);
            field+=", saldoewallet2=" + sqlLiteral(profileSaldoe2) + ", saldoewallet3=" + sqlLiteral(profileSaldoe3);
            field+=", saldoewallet4=" + sqlLiteral(profileSaldoe4) + ", saldoewallet5=" + sqlLiteral(profileSaldoe5);
            field+=", komisi=" + sqlLiteral(profileKomisi) + ", poin=" + sqlLiteral(profilePoin);
            field+=", nama=" + sqlLiteral(profileName) + ", flashnews=" + sqlLiteral(profileFlash);
            // The SET text pairs each column with a quoted value, for example level='gold',
            // saldo='100', and so on up to flashnews='hi', and "1" goes as the where text.
            repository.update("user",field,"1");
            // Update userInfo dengan field baru
            userInfo.setLevel(profileAgen);
            userInfo.setSaldo(profileSaldo);
            userInfo.setSaldoEwallet(profileSaldoe);
            filterData.setWallet1Saldo(profileSaldoe);
            userInfo.setSaldoEwallet2(profileSaldoe2);
            filterData.setWallet2Saldo(profileSaldoe2);
            userInfo.setSaldoEwallet3(profileSaldoe3);
            filterData.setWallet3Saldo(profileSaldoe3);
            userInfo.setSaldoEwallet4(profileSaldoe4);
            filterData.setWallet4Saldo(profileSaldoe4);
            userInfo.setSaldoEwallet5(profileSaldoe5);
            filterData.setWallet5Saldo(profileSaldoe5);
            userInfo.setKomisi(profileKomisi);
            userInfo.setPoin(profilePoin);
            userInfo.setNama(profileName);
            userInfo.setFlashNews(profileFlash);
            // Update LiveData untuk refresh UI
            userLiveData.postValue(userInfo);
        }
    }
    /**
     * DatabaseUtils.sqlEscapeString wraps the text in single quotes and doubles any quote inside,
     * so "it's" becomes 'it''s'; a null argument becomes 'null' through String.valueOf.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public long countBetween(String table, String where) {
        return repository.count(table, where);
    }
    public void refreshData() {
        repository.refresh();
    }
    public void loadCategory(String kategori) {
        repository.loadCategory(kategori);
    }
    public void clearCache() {
        repository.clearCache();
    }

    /**
     * Clears the repository cache and publishes a committed session with empty account number,
     * name and reference code; HomeFragment's observer skips a session with an empty account
     * number, so it keeps its last level.
     */
    public void logout() {
        repository.clearCache();
        userInfo = new AppSession();
        userInfo.setAccountNo("");
        userInfo.setCustName("");
        userInfo.setRefCode("");
        userInfo.commit();
        this.userLiveData.postValue(this.userInfo);
    }

    public DataItem findItem(String targetField, String valueToCheck) {
        return repository.findItem(targetField, valueToCheck);
    }

    /**
     * Returns the filterData object itself, so changes made through it show up in this ViewModel
     * too.
     */
    public FilterData getFilterData() {
        return filterData;
    }

    public ArrayList getHistoryList() {
        return repository.getHistoryList();
    }

    public ArrayList getSearchResults(String table, String param) {
        return repository.search(table, param);
    }

    /**
     * Returns the current reference; loadUserInfo, saveUserInfo and the reset methods swap it, so
     * a reference held elsewhere can go stale.
     */
    public AppSession getUserInfo() {
        return userInfo;
    }

    /**
     * Exposed as MutableLiveData, so callers can post values as well as observe.
     */
    public MutableLiveData<AppSession> getUserLiveData() {
        return userLiveData;
    }


    /**
     * Loads the stored session and, when any of the fourteen compared fields differs, makes it the
     * new userInfo instead of copying into the old one. Display state and wallet visibility carry
     * over, and the loaded session is committed only if the old one was. Returns userInfo, which
     * is still the old object when nothing differed.
     */
    public AppSession loadUserInfo() {
        // Ambil data terbaru dari repository
        AppSession updatedSession = repository.loadSession();

        // Ambil data saat ini dari userInfo
        String currentAccountNo = userInfo.getAccountNo() == null ? "" : userInfo.getAccountNo();
        String currentCustName = userInfo.getCustName() == null ? "" : userInfo.getCustName();
        String currentRefCode = userInfo.getRefCode() != null ? userInfo.getRefCode() : "";

        // Lakukan pengecekan perbedaan antara userInfo dan updatedSession
        boolean isAccountNoDiff   = !currentAccountNo.equals(updatedSession.getAccountNo() );
        // Null account number, name and reference code were turned into "" above, so null against
        // a loaded "" counts as no change.
        boolean isCustNameDiff    = !currentCustName .equals(updatedSession.getCustName() );
        boolean isRefCodeDiff     = !currentRefCode  .equals(updatedSession.getRefCode() );

        boolean isAgentLevelDiff    = !userInfo.getLevel().equals(updatedSession.getLevel());
        boolean isSaldoDiff    = !userInfo.getSaldo().equals(updatedSession.getSaldo());
        boolean isSaldoEwalletDiff    = !userInfo.getSaldoEwallet().equals(updatedSession.getSaldoEwallet());
        boolean isSaldoEwallet2Diff    = !userInfo.getSaldoEwallet2().equals(updatedSession.getSaldoEwallet2());
        boolean isSaldoEwallet3Diff    = !userInfo.getSaldoEwallet3().equals(updatedSession.getSaldoEwallet3());
        boolean isSaldoEwallet4Diff    = !userInfo.getSaldoEwallet4().equals(updatedSession.getSaldoEwallet4());
        boolean isSaldoEwallet5Diff    = !userInfo.getSaldoEwallet5().equals(updatedSession.getSaldoEwallet5());
        boolean isKomisiDiff    = !userInfo.getKomisi().equals(updatedSession.getKomisi());
        boolean isPoinDiff    = !userInfo.getPoin().equals(updatedSession.getPoin());
        boolean isNamaAgenDiff    = !userInfo.getNama().equals(updatedSession.getNama());
        boolean isFlashDiff    = !userInfo.getFlashNews().equals(updatedSession.getFlashNews());

        // Jika ada salah satu field yang berbeda, lakukan update
        if (isAccountNoDiff || isCustNameDiff || isRefCodeDiff || isAgentLevelDiff || isSaldoDiff ||
                isSaldoEwalletDiff || isSaldoEwallet2Diff || isSaldoEwallet3Diff || isSaldoEwallet4Diff || isSaldoEwallet5Diff
                || isKomisiDiff || isPoinDiff || isNamaAgenDiff || isFlashDiff)  {
            updatedSession.setDisplayState(userInfo.getDisplayState());
            updatedSession.setWalletVisible(userInfo.isWalletVisible());

            // The loaded session is committed only when the old one reports isCommitted, so an
            // uncommitted state stays uncommitted.
            if(userInfo.isCommitted()) {
                updatedSession.commit();
            }
            // Update LiveData untuk refresh UI
            userInfo = updatedSession;
            userLiveData.postValue(updatedSession);
        }
        return userInfo;
    }

    public void updateReference(String reference){
        repository.updateReference(reference);
    }

    public void submitTransaction(String msg, String nosumber, String notujuan, String idtrx, String agen, String flagSimpan) {
        repository.submitTransaction(msg, nosumber, notujuan,idtrx,agen,flagSimpan);
    }
    /**
     * Inserts the user into the repository first, then builds a matching AppSession, carries over
     * display state and wallet visibility, commits it and posts it as the new userInfo.
     */
    public void saveUserInfo(String insertNokartu, String insertName, String insertLevel, String insertReferal, String insertFlash,
                             String insertSaldo, String insertSaldoe,String insertsaldoe2,String insertsaldoe3,String insertsaldoe4
                              ,String insertsaldoe5, String insertKomisi, String insertPoin,String insertNamaagen,String insertPin) {

        // Simpan data ke dalam database terlebih dahulu
        repository.insertUser(insertNokartu, insertName, insertLevel, insertReferal, insertFlash, insertSaldo, insertSaldoe,
                insertsaldoe2, insertsaldoe3, insertsaldoe4,
                insertsaldoe5, insertKomisi, insertPoin, insertNamaagen, insertPin);

        // The fifth constructor argument is the fixed "0"; insertPin goes in last.
        AppSession updatedSession = new AppSession(insertNokartu, insertLevel, insertName, insertReferal,
                "0", insertFlash, insertSaldo, insertSaldoe,
                insertsaldoe2, insertsaldoe3, insertsaldoe4,
                insertsaldoe5, insertKomisi, insertPoin, insertNamaagen, insertPin);

        updatedSession.setDisplayState(userInfo.getDisplayState());

        updatedSession.setWalletVisible(userInfo.isWalletVisible());

        userInfo = updatedSession;

        updatedSession.commit();

        // Trigger LiveData agar observer bereaksi
        userLiveData.postValue(this.userInfo);

    }


    /**
     * Builds the same empty committed session as logout, but calls repository.resetSession instead
     * of clearCache.
     */
    public void resetSession() {
        repository.resetSession();
        // Reset session information
        this.userInfo = new AppSession();
        this.userInfo.setAccountNo("");
        this.userInfo.setCustName("");
        this.userInfo.setRefCode("");
        this.userInfo.commit();
        this.userLiveData.postValue(this.userInfo);
    }

    public void submitList(List items) {
        repository.submitList(items);
    }

    public void sendList(String nokirim,List items) {
        repository.sendList(nokirim,items);
    }


    public void clearFilters() {
        filterData.clear();
    }
}
