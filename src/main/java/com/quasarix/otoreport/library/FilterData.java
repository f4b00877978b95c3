/*
 * Keeps a fixed grid of five rows of ten strings plus four loose texts, all starting as "" because
 * the constructor runs clear. The setters each write one cell or one text in place. The resets
 * blank a whole row at a time and never touch the texts. No setter checks its argument, so a null
 * passed in stays in its cell or text until a reset or clear overwrites it.
 */
package com.quasarix.otoreport.library;

import app.attrs.AppBaseEntity;

import java.util.Arrays;

/**
 * The details of the member's five wallets (ten values each, the third being the balance) and the
 * texts set by UserViewModel.saveConfig. resetFilterOne..Four empty the details of wallets 1 to 4;
 * clear empties everything.
 */
public class FilterData extends AppBaseEntity {
    /**
     * The row is the wallet number minus one and the column is the value number minus one. For
     * example, setWallet3Saldo writes wallets[2][2]. The array is final and its size is fixed, so
     * every setter's constant indexes stay in range.
     */
    private final String[][] wallets = new String[5][10];
    /**
     * These four texts are emptied only by clear; none of the resetFilter methods change them.
     */
    private String adminHp;
    private String ayat;
    private String pesan;
    private String msgEwallet;

    public FilterData() {
        // Without this call every cell and text would start as null instead of "".
        clear();
    }

    /**
     * Arrays.fill replaces each of the row's ten cells with "" in place. An index outside 0 to 4
     * would throw ArrayIndexOutOfBoundsException, but every caller passes a constant in range.
     */
    private void resetWallet(int wallet) {
        Arrays.fill(wallets[wallet], "");
    }

    /**
     * Each reset blanks only its own row, leaving the other wallets and the four texts as they
     * were.
     */
    public void resetFilterOne() {
        resetWallet(0);
    }

    public void resetFilterTwo() {
        resetWallet(1);
    }

    public void resetFilterThree() {
        resetWallet(2);
    }

    public void resetFilterFour() {
        resetWallet(3);
    }

    public void clear() {
        // The loop runs over wallets.length, so it covers all five rows, including row 4, which no
        // single reset touches.
        for (int i = 0; i < wallets.length; i++) {
            resetWallet(i);
        }
        // Clearing the texts too makes the object match a freshly constructed one.
        adminHp = "";
        ayat = "";
        pesan = "";
        msgEwallet = "";
    }

    public void setAdminHp(String adminHp) {
        this.adminHp = adminHp;
    }

    public void setAyat(String ayat) {
        this.ayat = ayat;
    }

    public void setPesan(String pesan) {
        this.pesan = pesan;
    }

    public void setMsgEwallet(String msgEwallet) {
        this.msgEwallet = msgEwallet;
    }


    /**
     * Each setter stores the value as given. For example, setWallet1Saldo("5000") puts "5000" in
     * wallets[0][2], and setWallet1Value10 writes the last column, wallets[0][9].
     */
    public void setWallet1Value1(String value) { wallets[0][0] = value; }
    public void setWallet1Value2(String value) { wallets[0][1] = value; }
    public void setWallet1Saldo(String value) { wallets[0][2] = value; }
    public void setWallet1Value4(String value) { wallets[0][3] = value; }
    public void setWallet1Value5(String value) { wallets[0][4] = value; }
    public void setWallet1Value6(String value) { wallets[0][5] = value; }
    public void setWallet1Value7(String value) { wallets[0][6] = value; }
    public void setWallet1Value8(String value) { wallets[0][7] = value; }
    public void setWallet1Value9(String value) { wallets[0][8] = value; }
    public void setWallet1Value10(String value) { wallets[0][9] = value; }

    /**
     * Wallet 2 uses row 1; as in every row, its third column is the one named Saldo.
     */
    public void setWallet2Value1(String value) { wallets[1][0] = value; }
    public void setWallet2Value2(String value) { wallets[1][1] = value; }
    public void setWallet2Saldo(String value) { wallets[1][2] = value; }
    public void setWallet2Value4(String value) { wallets[1][3] = value; }
    public void setWallet2Value5(String value) { wallets[1][4] = value; }
    public void setWallet2Value6(String value) { wallets[1][5] = value; }
    public void setWallet2Value7(String value) { wallets[1][6] = value; }
    public void setWallet2Value8(String value) { wallets[1][7] = value; }
    public void setWallet2Value9(String value) { wallets[1][8] = value; }
    public void setWallet2Value10(String value) { wallets[1][9] = value; }

    public void setWallet3Value1(String value) { wallets[2][0] = value; }
    public void setWallet3Value2(String value) { wallets[2][1] = value; }
    public void setWallet3Saldo(String value) { wallets[2][2] = value; }
    public void setWallet3Value4(String value) { wallets[2][3] = value; }
    public void setWallet3Value5(String value) { wallets[2][4] = value; }
    public void setWallet3Value6(String value) { wallets[2][5] = value; }
    public void setWallet3Value7(String value) { wallets[2][6] = value; }
    public void setWallet3Value8(String value) { wallets[2][7] = value; }
    public void setWallet3Value9(String value) { wallets[2][8] = value; }
    public void setWallet3Value10(String value) { wallets[2][9] = value; }

    public void setWallet4Value1(String value) { wallets[3][0] = value; }
    public void setWallet4Value2(String value) { wallets[3][1] = value; }
    public void setWallet4Saldo(String value) { wallets[3][2] = value; }
    public void setWallet4Value4(String value) { wallets[3][3] = value; }
    public void setWallet4Value5(String value) { wallets[3][4] = value; }
    public void setWallet4Value6(String value) { wallets[3][5] = value; }
    public void setWallet4Value7(String value) { wallets[3][6] = value; }
    public void setWallet4Value8(String value) { wallets[3][7] = value; }
    public void setWallet4Value9(String value) { wallets[3][8] = value; }
    public void setWallet4Value10(String value) { wallets[3][9] = value; }

    /**
     * Wallet 5 uses row 4, the last; only clear empties this row.
     */
    public void setWallet5Value1(String value) { wallets[4][0] = value; }
    public void setWallet5Value2(String value) { wallets[4][1] = value; }
    public void setWallet5Saldo(String value) { wallets[4][2] = value; }
    public void setWallet5Value4(String value) { wallets[4][3] = value; }
    public void setWallet5Value5(String value) { wallets[4][4] = value; }
    public void setWallet5Value6(String value) { wallets[4][5] = value; }
    public void setWallet5Value7(String value) { wallets[4][6] = value; }
    public void setWallet5Value8(String value) { wallets[4][7] = value; }
    public void setWallet5Value9(String value) { wallets[4][8] = value; }
    public void setWallet5Value10(String value) { wallets[4][9] = value; }
}
