package com.quasarix.otoreport.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's SQLite database: the stored member (user), the setting read by getConfig (config),
 * the transactions sent with saving (history), the cached category list (kategori) and the notices
 * sent by SMS (outbox).
 */
public class AppRepository extends SQLiteOpenHelper {
    private static AppRepository instance;
    private final Context context;

    private AppRepository(Context context) {
        super(context, "otoreport.db", null, 1);
        this.context = context;
    }

    /** One repository for the application; a new application context (as in each test) gets its own. */
    public static synchronized AppRepository getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppRepository(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (nokartu TEXT, name TEXT, level TEXT, referal TEXT, flashnews TEXT, saldo TEXT,"
                + " saldoewallet TEXT, saldoewallet2 TEXT, saldoewallet3 TEXT, saldoewallet4 TEXT, saldoewallet5 TEXT,"
                + " komisi TEXT, poin TEXT, nama TEXT, pin TEXT)");
        db.execSQL("CREATE TABLE config (hidesaldo TEXT)");
        db.execSQL("INSERT INTO config (hidesaldo) VALUES ('1')");
        db.execSQL("CREATE TABLE history (idtrx TEXT, tujuan TEXT, pesan TEXT, nomor TEXT, agen TEXT,"
                + " waktu TEXT DEFAULT CURRENT_TIMESTAMP)");
        db.execSQL("CREATE TABLE kategori (itemId TEXT, nama TEXT, keterangan TEXT, gambar TEXT, baru TEXT)");
        db.execSQL("CREATE TABLE outbox (nomor TEXT, pesan TEXT, idtrx TEXT, waktu TEXT DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored member, or an empty session ("" for account number, name and referral code). */
    public AppSession loadSession() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT nokartu, level, name, referal, flashnews, saldo,"
                + " saldoewallet, saldoewallet2, saldoewallet3, saldoewallet4, saldoewallet5, komisi, poin, nama, pin"
                + " FROM user LIMIT 1", null)) {
            if (!c.moveToFirst()) {
                AppSession empty = new AppSession();
                empty.setAccountNo("");
                empty.setCustName("");
                empty.setRefCode("");
                return empty;
            }
            return new AppSession(c.getString(0), c.getString(1), c.getString(2), c.getString(3), "0",
                    c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
                    c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13),
                    c.getString(14));
        }
    }

    /** Forgets the stored member. */
    public void resetSession() {
        getWritableDatabase().delete("user", null, null);
    }

    /** Replaces the stored member with this one. */
    public void insertUser(String nokartu, String name, String level, String referal, String flash, String saldo,
                           String saldoe, String saldoe2, String saldoe3, String saldoe4, String saldoe5,
                           String komisi, String poin, String nama, String pin) {
        ContentValues v = new ContentValues();
        v.put("nokartu", nokartu);
        v.put("name", name);
        v.put("level", level);
        v.put("referal", referal);
        v.put("flashnews", flash);
        v.put("saldo", saldo);
        v.put("saldoewallet", saldoe);
        v.put("saldoewallet2", saldoe2);
        v.put("saldoewallet3", saldoe3);
        v.put("saldoewallet4", saldoe4);
        v.put("saldoewallet5", saldoe5);
        v.put("komisi", komisi);
        v.put("poin", poin);
        v.put("nama", nama);
        v.put("pin", pin);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("user", null, null);
            db.insert("user", null, v);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Runs the caller's SET and WHERE text as given. */
    public void update(String table, String setValue, String whereClause) {
        getWritableDatabase().execSQL("UPDATE " + table + " SET " + setValue + " WHERE " + whereClause);
    }

    /** The number of rows of table that match the caller's condition. */
    public long count(String table, String where) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table, where);
    }

    /** The newest saved transaction whose field holds the value, or null. */
    public DataItem findItem(String field, String value) {
        ArrayList<HashMap<String, String>> found = rows("SELECT * FROM history WHERE " + field
                + " = ? ORDER BY rowid DESC LIMIT 1", value);
        if (found.isEmpty()) {
            return null;
        }
        DataItem item = new DataItem();
        item.putAll(found.get(0));
        return item;
    }

    /** The saved transactions, newest first. */
    public ArrayList getHistoryList() {
        return rows("SELECT * FROM history ORDER BY rowid DESC");
    }

    /** The rows of table with the text in any column. */
    public ArrayList search(String table, String text) {
        String[] columns;
        try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            columns = c.getColumnNames();
        }
        StringBuilder where = new StringBuilder();
        String[] args = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            where.append(i == 0 ? "" : " OR ").append(columns[i]).append(" LIKE ?");
            args[i] = "%" + text + "%";
        }
        return rows("SELECT * FROM " + table + " WHERE " + where, args);
    }

    public AppConfig getConfig() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT hidesaldo FROM config LIMIT 1", null)) {
            return new AppConfig(c.moveToFirst() ? c.getString(0) : "");
        }
    }

    /** Drops the cached category list, so that it is fetched anew. */
    public void refresh() {
        getWritableDatabase().delete("kategori", null, null);
    }

    /** Opening a category takes its "new" mark off. */
    public void loadCategory(String kategori) {
        ContentValues v = new ContentValues();
        v.put("baru", "0");
        getWritableDatabase().update("kategori", v, "itemId = ?", new String[]{kategori});
    }

    /** Wipes what the app keeps on the device (the setting stays). */
    public void clearCache() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("user", null, null);
        db.delete("history", null, null);
        db.delete("kategori", null, null);
        db.delete("outbox", null, null);
    }

    /** Changes the stored member's referral code. */
    public void updateReference(String reference) {
        ContentValues v = new ContentValues();
        v.put("referal", reference);
        getWritableDatabase().update("user", v, null, null);
    }

    /** Sends the transaction text to the centre's number; with flagSimpan "1" it is saved to history. */
    public void submitTransaction(String msg, String nosumber, String notujuan, String idtrx, String agen,
                                  String flagSimpan) {
        sendSms(nosumber, msg);
        if ("1".equals(flagSimpan)) {
            ContentValues v = new ContentValues();
            v.put("idtrx", idtrx);
            v.put("tujuan", notujuan);
            v.put("pesan", msg);
            v.put("nomor", nosumber);
            v.put("agen", agen);
            getWritableDatabase().insert("history", null, v);
        }
    }

    /** Sends the notice of transaction idtrx to a number and keeps it in the outbox. */
    public void sendNotice(String nokirim, String pesan, String idtrx) {
        sendSms(nokirim, pesan);
        ContentValues v = new ContentValues();
        v.put("nomor", nokirim);
        v.put("pesan", pesan);
        v.put("idtrx", idtrx);
        getWritableDatabase().insert("outbox", null, v);
    }

    /** Replaces the cached category list with these rows (maps keyed by kategori's columns). */
    public void submitList(List items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("kategori", null, null);
            for (Object item : items) {
                ContentValues v = new ContentValues();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) item).entrySet()) {
                    v.put(String.valueOf(e.getKey()), (String) e.getValue());
                }
                db.insert("kategori", null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Sends each item to the number as its own message and keeps each in the outbox. */
    public void sendList(String nokirim, List items) {
        for (Object item : items) {
            sendNotice(nokirim, String.valueOf(item), null);
        }
    }

    @SuppressWarnings("deprecation")
    private void sendSms(String number, String text) {
        SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
    }

    private ArrayList<HashMap<String, String>> rows(String sql, String... args) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.put(c.getColumnName(i), c.getString(i));
                }
                list.add(row);
            }
        }
        return list;
    }
}
