package com.quasarix.otoreport.library;

import app.attrs.AppBaseEntity;

/**
 * The member's session as UserViewModel holds it. A new AppSession has a null account number,
 * customer name and referral code, a display state of "0" and "" in every other text. While the
 * display state is "1" the balance is hidden: getSaldo and getSaldoEwallet..5 give the mask and
 * the *Value getters the stored values.
 */
public class AppSession extends AppBaseEntity {
    private static final String MASK = "******";

    private String accountNo;
    private String custName;
    private String refCode;
    private String level = "";
    private String flashNews = "";
    private String saldo = "";
    private String saldoEwallet = "";
    private String saldoEwallet2 = "";
    private String saldoEwallet3 = "";
    private String saldoEwallet4 = "";
    private String saldoEwallet5 = "";
    private String komisi = "";
    private String poin = "";
    private String nama = "";
    private String token = "";
    private String displayState = "0";
    /** The app's setting, not the member's: every session shares it. */
    private static String configValue = "";
    private boolean walletVisible = true;
    private boolean codeVisible = true;
    private boolean committed;

    public AppSession() {
    }

    public AppSession(String accountNo, String level, String custName, String refCode, String displayState,
                      String flashNews, String saldo, String saldoEwallet, String saldoEwallet2,
                      String saldoEwallet3, String saldoEwallet4, String saldoEwallet5, String komisi,
                      String poin, String nama, String token) {
        this.accountNo = accountNo;
        this.level = level;
        this.custName = custName;
        this.refCode = refCode;
        this.displayState = displayState;
        this.flashNews = flashNews;
        this.saldo = saldo;
        this.saldoEwallet = saldoEwallet;
        this.saldoEwallet2 = saldoEwallet2;
        this.saldoEwallet3 = saldoEwallet3;
        this.saldoEwallet4 = saldoEwallet4;
        this.saldoEwallet5 = saldoEwallet5;
        this.komisi = komisi;
        this.poin = poin;
        this.nama = nama;
        this.token = token;
    }

    private String shown(String value) {
        return "1".equals(displayState) ? MASK : value;
    }

    public String getAccountNo() { return accountNo; }
    public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
    public String getCustName() { return custName; }
    public void setCustName(String custName) { this.custName = custName; }
    public String getRefCode() { return refCode; }
    public void setRefCode(String refCode) { this.refCode = refCode; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getFlashNews() { return flashNews; }
    public void setFlashNews(String flashNews) { this.flashNews = flashNews; }
    public String getKomisi() { return komisi; }
    public void setKomisi(String komisi) { this.komisi = komisi; }
    public String getPoin() { return poin; }
    public void setPoin(String poin) { this.poin = poin; }
    public String getNama() { return nama; }
    public void setNama(String nama) { this.nama = nama; }
    /** The credential that the stored session holds and every request sends. */
    public String getToken() { return token; }

    public String getSaldo() { return shown(saldo); }
    public String getSaldoValue() { return saldo; }
    public void setSaldo(String saldo) { this.saldo = saldo; }
    public String getSaldoEwallet() { return shown(saldoEwallet); }
    public String getSaldoEwalletValue() { return saldoEwallet; }
    public void setSaldoEwallet(String saldoEwallet) { this.saldoEwallet = saldoEwallet; }
    public String getSaldoEwallet2() { return shown(saldoEwallet2); }
    public String getSaldoEwallet2Value() { return saldoEwallet2; }
    public void setSaldoEwallet2(String saldoEwallet2) { this.saldoEwallet2 = saldoEwallet2; }
    public String getSaldoEwallet3() { return shown(saldoEwallet3); }
    public String getSaldoEwallet3Value() { return saldoEwallet3; }
    public void setSaldoEwallet3(String saldoEwallet3) { this.saldoEwallet3 = saldoEwallet3; }
    public String getSaldoEwallet4() { return shown(saldoEwallet4); }
    public String getSaldoEwallet4Value() { return saldoEwallet4; }
    public void setSaldoEwallet4(String saldoEwallet4) { this.saldoEwallet4 = saldoEwallet4; }
    public String getSaldoEwallet5() { return shown(saldoEwallet5); }
    public String getSaldoEwallet5Value() { return saldoEwallet5; }
    public void setSaldoEwallet5(String saldoEwallet5) { this.saldoEwallet5 = saldoEwallet5; }

    /** "0" shows the balances, "1" hides them. */
    public String getDisplayState() { return displayState; }
    public void setDisplayState(String displayState) { this.displayState = displayState; }
    public boolean isWalletVisible() { return walletVisible; }
    public void setWalletVisible(boolean walletVisible) { this.walletVisible = walletVisible; }
    public boolean isCodeVisible() { return codeVisible; }
    public void setCodeVisible(boolean codeVisible) { this.codeVisible = codeVisible; }

    /** The stored setting from AppConfig: "1" lets the member hide the balance. */
    public void setConfigValue(String value) { configValue = value; }
    public boolean isBalanceHideable() { return "1".equals(configValue); }

    /** Marks the session as the confirmed one, matching what is stored. */
    public void commit() { committed = true; }
    public boolean isCommitted() { return committed; }

    /** Puts the flags back as a new session has them: shown balance, visible wallet and code, not committed. */
    public void resetFlags() {
        displayState = "0";
        walletVisible = true;
        codeVisible = true;
        committed = false;
    }
}
