/*
 * Shows the account's scheduled transactions in a paged list and lets the user add, edit,
 * activate, deactivate or delete them. onCreate builds the screen, and when the user LiveData
 * first reports an account number it calls loadSchedules. The reply reaches onListResult, which
 * rebuilds or extends results and wires row clicks either to the next page or to a pop-up menu for
 * that schedule. showScheduleDialog copies a schedule into activity fields, which the dialog
 * widgets, spinner callbacks and pickers keep updating, and submitSchedule sends those fields as
 * they stand. onCreate creates the formats, spinner adapters and tab labels before it may open the
 * dialog from the launch intent, because the dialog reads them.
 */
package com.quasarix.otoreport;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.library.AppLockScreen;
import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.setting;
import com.quasarix.otoreport.network.Api;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.otoreport.multichipreload.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.attrs.JsonListener;
import app.attrs.MenuDispatcher;
import app.attrs.ResultAdapter;
import app.attrs.UserViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ListApi;
import api.TrxApi;

import base.BaseActivity;

/**
 * Screen that lists scheduled transactions, with a dialog to add or edit a schedule and a pop-up
 * menu on each row. List pages arrive through onListResult, which JadwalTrxListResponseHandler
 * reaches via listListener.
 */
public class JadwalTrxActivity extends BaseActivity implements JsonListener, AdapterView.OnItemSelectedListener {

    /**
     * Rows come from listAdapter. Click and long-click listeners are attached again on every page
     * that onListResult handles.
     */
    private ListView listView;
    private ResultAdapter listAdapter;
    /**
     * Raw list of HashMap<String,String> rows behind listAdapter. A first page or an empty reply
     * replaces it with a new list, and later pages append to it.
     */
    private ArrayList results;
    // Last searched destination; empty while the full list is shown
    private String searchQuery = "";
    private Toolbar toolbar;
    GlobalVariables globals;
    UserViewModel viewModel;
    private Window window;
    /**
     * Behaviour of the slide-up menu panel. It starts hidden and is opened by bt_expand or the
     * tambahdata action.
     */
    private BottomSheetBehavior bottomSheet;
    /**
     * Runs the action that belongs to a menu id when one of the menu views in the bottom sheet is
     * clicked.
     */
    private MenuDispatcher menuController;
    /**
     * totalCount is the offset from key "0110" of the last page received. previousCount is the
     * offset seen at the previous "show more" click, so the placeholder row is dropped only once
     * per new page; a first page, which starts a new list, resets it.
     */
    private int totalCount = 0;
    private int previousCount = 0;
    /**
     * Set to "main" when the launch intent carries back=main. Back then opens MainActivity instead
     * of the default back action.
     */
    private String backTarget = "";
    /**
     * Replaced by the value the user LiveData delivers. Until then it is a freshly constructed
     * AppSession.
     */
    private AppSession session = new AppSession();
    /**
     * Filled on a background thread in onCreate, so it may still be null when the options menu is
     * built. onCreateOptionsMenu handles that case.
     */
    private SearchableInfo searchableInfo;
    /**
     * Makes the first load run only once even if the user LiveData emits several times.
     */
    private boolean searchHandled = false;
    /**
     * The only schedule dialog. showScheduleDialog dismisses the previous one before it builds a
     * new one.
     */
    AlertDialog dialog;
    /**
     * Set to this in onCreate. JadwalTrxListResponseHandler delivers pages through it, so it must
     * be assigned before the first load can return.
     */
    JsonListener listListener=null;

    /**
     * Builds and shows the add/edit dialog. Empty jenis, frekuensi, tanggal, tgl and hari mean a
     * new schedule: once-only type, a weekly repeat preset, today's weekday and day of month, and
     * a start five minutes ahead. Row values are stored in fields so submitSchedule can send the
     * unchanged ones too. No argument may be null, because isEmpty is called on them.
     */
    private void showScheduleDialog(String idData, String kodeProduk, String namaProvider, String namaProduk, String tujuan, String jumlah, String nomorEndUser, String descNoTujuan, String titleQty, String titleEndUser, String jenis, String frekuensi, String tanggal, String tgl, String hari) {
        this.productCode = kodeProduk;
        this.destination = tujuan;
        this.qty = jumlah;
        this.endUser = nomorEndUser;
        this.destinationNote = descNoTujuan;
        this.textqty = titleQty;
        this.textenduser = titleEndUser;
        // "B" creates a new schedule, "E" edits an existing one
        if (jenis.isEmpty()) {
            editMode = "B";
            scheduleType = "1";
            selectedId = "";
        } else {
            editMode = "E";
            scheduleType = jenis;
            selectedId = idData;
        }
        // Reopening from the row menu while a dialog is up would otherwise leave two dialogs open.
        // Both would write to the same shared fields.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(this).create();

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_jadwaltrxedit, null);
        TextView operator = (TextView) dialogView.findViewById(R.id.operator);
        TextView kodeproduk = (TextView) dialogView.findViewById(R.id.kodeproduk);
        TextView keteranganproduk = (TextView) dialogView.findViewById(R.id.keteranganproduk);
        TextView judul = (TextView) dialogView.findViewById(R.id.JudulSection);
        TextView txtnomortujuan = (TextView) dialogView.findViewById(R.id.textmasukkannomor);
        TextView nomortujuan = (TextView) dialogView.findViewById(R.id.nomordipilih);
        TextView txtqty = (TextView) dialogView.findViewById(R.id.textqty);
        TextView jumlahqty = (TextView) dialogView.findViewById(R.id.jumlahqty);
        TextView txtenduser = (TextView) dialogView.findViewById(R.id.textenduser);
        TextView enduser = (TextView) dialogView.findViewById(R.id.nomorenduser);
        LinearLayout tampilqty = (LinearLayout) dialogView.findViewById(R.id.tampilqty);
        LinearLayout tampilenduser = (LinearLayout) dialogView.findViewById(R.id.tampilenduser);

        txtnomortujuan.setText(destinationNote);
        nomortujuan.setText(destination);
        // The quantity block is shown only when qty is a non-empty value other than "0". The
        // end-user block is likewise shown only when endUser is non-empty.
        if (qty.isEmpty() || "0".equals(qty)) {
            tampilqty.setVisibility(View.GONE);
        }  else {
            tampilqty.setVisibility(View.VISIBLE);
            txtqty.setText(textqty);
            jumlahqty.setText(qty);
        }
        if (endUser.isEmpty()) {
            tampilenduser.setVisibility(View.GONE);
        }  else {
            tampilenduser.setVisibility(View.VISIBLE);
            txtenduser.setText(textenduser);
            enduser.setText(endUser);
        }

        operator.setText(namaProvider);
        kodeproduk.setText(productCode);
        keteranganproduk.setText(namaProduk);


        LinearLayout section1=(LinearLayout)dialogView.findViewById(R.id.setsekali);
        LinearLayout section2=(LinearLayout)dialogView.findViewById(R.id.setberulang);
        LinearLayout formsetharian=(LinearLayout)dialogView.findViewById(R.id.formsetharian);
        LinearLayout formsetmingguan=(LinearLayout)dialogView.findViewById(R.id.formsetmingguan);
        LinearLayout formsetbulanan=(LinearLayout)dialogView.findViewById(R.id.formsetbulanan);
        TextView pilihfrekuensibulanan=(TextView)dialogView.findViewById(R.id.txtpilihbulanan);
        RecyclerView recyclerView = (RecyclerView)dialogView.findViewById(R.id.recyclerView);

        // Tab positions 0 to 3 set repeatType "1" to "4" and show the matching form. Positions 2
        // and 3 share the monthly form and differ only in its label text.
        tabAdapter = new TabAdapter(tabs, (position, title, itemView)->{
            // Memberi tanda (check mark) pada tab yang diklik (dipilih)
            tabAdapter.setSelectedTab(position);

            // Memberi tahu adaptor bahwa data pada adaptor telah diubah
            tabAdapter.notifyDataSetChanged();
            if (position==0) {
                repeatType="1";
                formsetharian.setVisibility(View.VISIBLE);
                formsetmingguan.setVisibility(View.GONE);
                formsetbulanan.setVisibility(View.GONE);
            } else if (position==1) {
                repeatType="2";
                formsetharian.setVisibility(View.GONE);
                formsetmingguan.setVisibility(View.VISIBLE);
                formsetbulanan.setVisibility(View.GONE);
            } else if (position==2) {
                repeatType="3";
                formsetharian.setVisibility(View.GONE);
                formsetmingguan.setVisibility(View.GONE);
                formsetbulanan.setVisibility(View.VISIBLE);
                pilihfrekuensibulanan.setText(getApplicationContext().getString(R.string.pilihfrekuensibulanan));
            } else if (position==3) {
                repeatType="4";
                formsetharian.setVisibility(View.GONE);
                formsetmingguan.setVisibility(View.GONE);
                formsetbulanan.setVisibility(View.VISIBLE);
                pilihfrekuensibulanan.setText(getApplicationContext().getString(R.string.pilihfrekuensiper28hari));
            }
        });
        // With no stored weekday, one is taken from calendar, which holds the activity's creation
        // time unless the date picker has changed it.
        if (hari.isEmpty()) {
            this.dayOfWeek="0";
            // Monday is "1", Sunday is "7"
            switch ((calendar.get(Calendar.DAY_OF_WEEK) - 1) == 0 ? 6 : calendar.get(Calendar.DAY_OF_WEEK) - 2) {
                case 0:
                    this.dayOfWeek="1";
                    break;

                case 1:
                    this.dayOfWeek="2";
                    break;

                case 2:
                    this.dayOfWeek="3";
                    break;

                case 3:
                    this.dayOfWeek="4";
                    break;

                case 4:
                    this.dayOfWeek="5";
                    break;

                case 5:
                    this.dayOfWeek="6";
                    break;

                case 6:
                    this.dayOfWeek="7";
                    break;

                default:
                    break;
            }
        } else {
            this.dayOfWeek=hari;
        }

        Spinner dayspinner = (Spinner) dialogView.findViewById(R.id.spinner);
        Spinner datespinner = (Spinner) dialogView.findViewById(R.id.spinnertgl);
        dayspinner.setAdapter(dayAdapter);
        // The spinner index is dayOfWeek minus one, so "1" selects the first entry of hariList.
        // hari from a row must be numeric, or parseInt throws NumberFormatException.
        dayspinner.setSelection(Integer.parseInt(this.dayOfWeek)-1);
        // onItemSelected writes later picks back into dayOfWeek. Both spinners share that one
        // listener.
        dayspinner.setOnItemSelectedListener(this);

        if (tgl.isEmpty()) {
            this.dayOfMonth="1";
            // Days after the 28th fall back to the 1st
            int date = calendar.get(Calendar.DAY_OF_MONTH) - 1;
            if (date > 27) {
                date = 0;
            }
            switch (date) {
                case 0:
                    this.dayOfMonth="1";
                    break;

                case 1:
                    this.dayOfMonth="2";
                    break;

                case 2:
                    this.dayOfMonth="3";
                    break;

                case 3:
                    this.dayOfMonth="4";
                    break;

                case 4:
                    this.dayOfMonth="5";
                    break;

                case 5:
                    this.dayOfMonth="6";
                    break;

                case 6:
                    this.dayOfMonth="7";
                    break;

                case 7:
                    this.dayOfMonth="8";
                    break;

                case 8:
                    this.dayOfMonth="9";
                    break;

                case 9:
                    this.dayOfMonth="10";
                    break;

                case 10:
                    this.dayOfMonth="11";
                    break;

                case 11:
                    this.dayOfMonth="12";
                    break;

                case 12:
                    this.dayOfMonth="13";
                    break;

                case 13:
                    this.dayOfMonth="14";
                    break;

                case 14:
                    this.dayOfMonth="15";
                    break;

                case 15:
                    this.dayOfMonth="16";
                    break;

                case 16:
                    this.dayOfMonth="17";
                    break;

                case 17:
                    this.dayOfMonth="18";
                    break;

                case 18:
                    this.dayOfMonth="19";
                    break;

                case 19:
                    this.dayOfMonth="20";
                    break;

                case 20:
                    this.dayOfMonth="21";
                    break;

                case 21:
                    this.dayOfMonth="22";
                    break;

                case 22:
                    this.dayOfMonth="23";
                    break;

                case 23:
                    this.dayOfMonth="24";
                    break;

                case 24:
                    this.dayOfMonth="25";
                    break;

                case 25:
                    this.dayOfMonth="26";
                    break;

                case 26:
                    this.dayOfMonth="27";
                    break;

                case 27:
                    this.dayOfMonth="28";
                    break;

                default:
                    break;
            }
        } else {
            this.dayOfMonth=tgl;
        }

        datespinner.setAdapter(dateAdapter);
        // Same index rule as the weekday spinner: dayOfMonth "28" selects index 27, the last of
        // the 28 entries.
        datespinner.setSelection(Integer.parseInt(this.dayOfMonth)-1);
        datespinner.setOnItemSelectedListener(this);


        // The repeat-frequency tabs scroll as one horizontal row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(tabAdapter);

        RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.radio_jenisjadwal);
        RadioButton sekali=(RadioButton)dialogView.findViewById(R.id.radio_sekali);
        RadioButton berulang=(RadioButton)dialogView.findViewById(R.id.radio_berulang);
        // scheduleType "1" shows the once-only section. Any other value shows the repeat section.
        if ("1".equals(scheduleType)) {
            sekali.setChecked(true);
            berulang.setChecked(false);
            section1.setVisibility(View.VISIBLE);
            section2.setVisibility(View.GONE);

            // Position 100 matches none of the three or four tabs that onCreate adds, so no tab
            // appears selected while once-only is chosen.
            tabAdapter.setSelectedTab(100);

            // Memberi tahu adaptor bahwa data pada adaptor telah diubah
            tabAdapter.notifyDataSetChanged();
            formsetharian.setVisibility(View.GONE);
            formsetmingguan.setVisibility(View.GONE);
            formsetbulanan.setVisibility(View.GONE);
        } else {
            berulang.setChecked(true);
            sekali.setChecked(false);
            section1.setVisibility(View.GONE);
            section2.setVisibility(View.VISIBLE);

            // A repeating schedule with no stored frequency opens on the weekly tab, position 1.
            if (frekuensi.isEmpty()) {
                this.repeatType="2";
                tabAdapter.setSelectedTab(1);
                formsetharian.setVisibility(View.GONE);
                formsetmingguan.setVisibility(View.VISIBLE);
                formsetbulanan.setVisibility(View.GONE);
            } else {
                this.repeatType = frekuensi;
                // The tab index is frekuensi minus one, so "3" marks position 2, the monthly tab.
                // frekuensi must be numeric.
                tabAdapter.setSelectedTab(Integer.parseInt(frekuensi)-1);
                if("1".equals(frekuensi)) {
                    formsetharian.setVisibility(View.VISIBLE);
                    formsetmingguan.setVisibility(View.GONE);
                    formsetbulanan.setVisibility(View.GONE);
                }
                if("2".equals(frekuensi)) {
                    formsetharian.setVisibility(View.GONE);
                    formsetmingguan.setVisibility(View.VISIBLE);
                    formsetbulanan.setVisibility(View.GONE);
                }
                if("3".equals(frekuensi) || "4".equals(frekuensi)) {
                    formsetharian.setVisibility(View.GONE);
                    formsetmingguan.setVisibility(View.GONE);
                    formsetbulanan.setVisibility(View.VISIBLE);
                    // setText gets a string resource id here, so the label comes from resources
                    // just as in the tab listener.
                    pilihfrekuensibulanan.setText("3".equals(frekuensi) ? R.string.pilihfrekuensibulanan : R.string.pilihfrekuensiper28hari);
                }
            }
            // Memberi tahu adaptor bahwa data pada adaptor telah diubah
            tabAdapter.notifyDataSetChanged();
        }

        // radio_sekali clears the tab mark and hides every repeat form. Any other choice sets
        // scheduleType "2", marks position 1 (repeatType "2") and shows formsetmingguan.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_sekali) {
                scheduleType="1";
                section1.setVisibility(View.VISIBLE);
                section2.setVisibility(View.GONE);

                tabAdapter.setSelectedTab(100);

                // Memberi tahu adaptor bahwa data pada adaptor telah diubah
                tabAdapter.notifyDataSetChanged();
                formsetharian.setVisibility(View.GONE);
                formsetmingguan.setVisibility(View.GONE);
                formsetbulanan.setVisibility(View.GONE);
            } else {
                scheduleType="2";
                repeatType="2";
                section1.setVisibility(View.GONE);
                section2.setVisibility(View.VISIBLE);
                tabAdapter.setSelectedTab(1);
                // Memberi tahu adaptor bahwa data pada adaptor telah diubah
                tabAdapter.notifyDataSetChanged();
                formsetharian.setVisibility(View.GONE);
                formsetmingguan.setVisibility(View.VISIBLE);
                formsetbulanan.setVisibility(View.GONE);
            }
        });

        EditText datePicker = (EditText) dialogView.findViewById(R.id.tanggal);
        EditText timePicker = (EditText) dialogView.findViewById(R.id.jam);
        EditText timePickerHarian = (EditText) dialogView.findViewById(R.id.jamharian);
        EditText timePickerMingguan = (EditText) dialogView.findViewById(R.id.jammingguan);
        EditText timePickerBulanan = (EditText) dialogView.findViewById(R.id.jambulanan);
        // A new schedule has no stored timestamp, so the start is calculated from calendar.
        if (tanggal.isEmpty()) {
            // New schedules start five minutes from now
            startDate = dateFormat.format(calendar.getTimeInMillis()+TimeUnit.MINUTES.toMillis(5));

            // Example: calendar at 23:57 gives startTime "00:02", and startDate becomes the
            // following day in "d MMM yyyy" form.
            startTime = timeFormat.format(calendar.getTimeInMillis()+TimeUnit.MINUTES.toMillis(5));
        } else {
            // Stored timestamps use "yyyy-MM-dd HH:mm:ss". If parsing fails, startDate and
            // startTime keep whatever an earlier dialog or the field defaults left there.
            Date date = null;
            try {
                date = dateTimeParser.parse(tanggal);
            } catch (ParseException e) {
                Log.e("exxx", "error exception", e);
            }
            if (date != null) {
                startDate = dateFormat.format(date);
                startTime = timeFormat.format(date);
            }
        }

        // All four time fields start with the same startTime. Only the date field and the first
        // time field belong to the once-only section.
        datePicker.setText(startDate);
        timePicker.setText(startTime);
        timePickerHarian.setText(startTime);
        timePickerMingguan.setText(startTime);
        timePickerBulanan.setText(startTime);

        // Changes the shared calendar, so later defaults and the picker's starting date follow the
        // date chosen here.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Uses the same pattern as dateFormat, so a picked date and a default date look
                // the same when submitted.
                SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.US);
                startDate = sdf.format(calendar.getTimeInMillis());
                datePicker.setText(startDate);
            }
        };

        datePicker.setOnClickListener(view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(JadwalTrxActivity.this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            DatePicker dp = datePickerDialog.getDatePicker();
            // The minimum is one second before now, so today stays selectable while earlier days
            // are blocked.
            dp.setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.show();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        timePicker.setOnClickListener(view -> {

            // Reads the hour and minute back from the field text, which must hold "H:M". Times
            // written by the callbacks are not zero-padded: 9:05 becomes "9:5", which still splits
            // into 9 and 5.
            String[] timeArray=timePicker.getText().toString().split(":");
            int hour=Integer.parseInt(timeArray[0]);
            int min=Integer.parseInt(timeArray[1]);
            TimePickerDialog tp = new TimePickerDialog(JadwalTrxActivity.this, (view1, hourOfDay, minute) -> {
                // Each of the four time pickers writes the same startTime field, so the last time
                // chosen in any section is the one submitted.
                startTime = hourOfDay+":"+minute;
                timePicker.setText(startTime);
            }, hour, min, false);
            tp.show();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        timePickerHarian.setOnClickListener(view -> {
            String[] timeArray=timePickerHarian.getText().toString().split(":");
            int hour=Integer.parseInt(timeArray[0]);
            int min=Integer.parseInt(timeArray[1]);
            TimePickerDialog tp = new TimePickerDialog(JadwalTrxActivity.this, (view1, hourOfDay, minute) -> {
                startTime = hourOfDay+":"+minute;
                timePickerHarian.setText(startTime);
            }, hour, min, false);
            tp.show();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        timePickerMingguan.setOnClickListener(view -> {
            String[] timeArray=timePickerMingguan.getText().toString().split(":");

            int hour=Integer.parseInt(timeArray[0]);
            int min=Integer.parseInt(timeArray[1]);
            TimePickerDialog tp = new TimePickerDialog(JadwalTrxActivity.this, (view1, hourOfDay, minute) -> {
                startTime = hourOfDay+":"+minute;
                timePickerMingguan.setText(startTime);
            }, hour, min, false);
            tp.show();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        timePickerBulanan.setOnClickListener(view -> {
            String[] timeArray=timePickerBulanan.getText().toString().split(":");
            int hour=Integer.parseInt(timeArray[0]);
            int min=Integer.parseInt(timeArray[1]);
            TimePickerDialog tp = new TimePickerDialog(JadwalTrxActivity.this, (view1, hourOfDay, minute) -> {
                startTime = hourOfDay+":"+minute;
                timePickerBulanan.setText(startTime);
            }, hour, min, false);
            tp.show();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        Button cancel=(Button)dialogView.findViewById(R.id.btnCancel);
        Button submit=(Button)dialogView.findViewById(R.id.btnSubmit);
        // An empty idData means a new schedule, which matches editMode "B" set above.
        if (idData.isEmpty()) {
            judul.setText(R.string.tambahjadwal);
        } else {
            judul.setText(R.string.editjadwal);
        }
        // Cancelling only closes the dialog. Fields edited so far keep their values until the next
        // showScheduleDialog overwrites them.
        cancel.setOnClickListener(view -> dialog.dismiss());
        submit.setOnClickListener(view -> {
            // The user confirms first. Only then are the fields checked and sent.
            AppDialogs.showConfirm(this,
                    getApplicationContext().getString(R.string.konfirmasi),
                    getApplicationContext().getString(R.string.andayakin),
                    getApplicationContext().getString(R.string.ya),
                    ()->{
                        // Example: scheduleType "1" with an empty startDate fails and shows
                        // semuawajibdiisi. scheduleType "2" with repeatType "3" and startTime
                        // "08:00" passes. A new schedule (empty idData) also needs a productCode,
                        // but an edit does not.
                        if (scheduleType.isEmpty() || (idData.isEmpty() && productCode.isEmpty())
                            || !(("1".equals(scheduleType) && !startDate.isEmpty() && !startTime.isEmpty()) || ("2".equals(scheduleType) && !repeatType.isEmpty() && !startTime.isEmpty()))) {
                            AppLockScreen.showMessage(this, R.string.semuawajibdiisi);
                        } else {
                            submitSchedule();
                        }
                    },
                    getApplicationContext().getString(R.string.tidak),
                    ()-> {
            });
        });

        // The custom view replaces the AlertDialog content. Its buttons are the layout's own
        // Cancel and Submit.
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * dateTimeParser reads the stored schedule timestamp. dateFormat and timeFormat produce the
     * text that is shown and submitted.
     */
    private SimpleDateFormat dateTimeParser;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private TabAdapter tabAdapter;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Labels for the frequency tabs. The index of a tab equals repeatType minus one.
     */
    private final ArrayList tabs = new ArrayList();
    /**
     * "1" is once-only and "2" is repeating. Edits take the row's jenis value instead.
     */
    private String scheduleType = "1";
    private String startDate = "";
    /**
     * "1" to "4" follow tab positions 0 to 3. It is reset to "2" whenever the repeating option is
     * chosen.
     */
    private String repeatType = "2";
    private String startTime = "";
    /**
     * dayOfWeek runs from "1" (first hariList entry) to "7". dayOfMonth runs from "1" to "28",
     * both as strings.
     */
    private String dayOfWeek = "";
    private String dayOfMonth = "";
    /**
     * "B" for a new schedule and "E" for an edit. It is sent unchanged as the first action field
     * of saveSchedule.
     */
    private String editMode = "";
    private String selectedId = "";
    private String productCode = "";
    private String destination = "";
    private String qty = "";
    private String endUser = "";
    private String destinationNote = "";
    private String textenduser = "";
    private String textqty = "";
    /**
     * Created with the activity. The date picker callback changes it in place.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Kept in step with the bottom sheet state by the callback in onCreate. Read by back handling
     * and the outside-touch listener.
     */
    private boolean sheetExpanded = false;
    /**
     * Copied from the session level when the LiveData delivers a logged-in user.
     */
    private String userCode = "";

    /**
     * Sends every dialog field. editMode "B" with an empty selectedId adds a schedule; "E" with
     * the row id edits one. JadwalTrxSubmitResponseHandler handles the reply.
     */
    private void submitSchedule() {
        // The arguments are positional, so their order must match the parameter list of
        // TrxApi.saveSchedule.
        TrxApi.saveSchedule(this,
                session.getAccountNo(),
                session.getToken(),
                editMode,
                selectedId,
                scheduleType,
                productCode,
                destination,
                qty,
                endUser,
                destinationNote,
                textenduser,
                textqty,
                startDate,
                repeatType,
                startTime,
                dayOfWeek,
                dayOfMonth,
                new JadwalTrxSubmitResponseHandler(this)
        );
    }

    /**
     * action is "D", "A" or "N" from the row menu. JadwalTrxStatusResponseHandler reloads the list
     * on success.
     */
    private void sendScheduleAction(String action, String id) {
        // The row id and action code are sent with the session's account number and token.
        TrxApi.setScheduleStatus(this,
                session.getAccountNo(),
                session.getToken(),
                action,
                id,
                new JadwalTrxStatusResponseHandler(this, action)
        );
    }

    /**
     * An empty query is ignored. A non-empty one is remembered so that the search close button
     * knows a filtered list is showing.
     */
    private void searchDestination(String query) {
        if (!query.isEmpty()) {
            searchQuery = query;
            // The filter is sent as the text "tujuan=" followed by the query, starting at offset
            // "0".
            this.loadSchedules("0", "tujuan=" + query,"","");
        }
    }

    /**
     * num is the row offset, for example "0" for the first page or the last totalCount for the
     * next one. The key list order is offset, search, orderby, status. The handler keeps search,
     * orderby and status so "show more" can repeat the same filter.
     */
    public void loadSchedules(String num, String search, String orderby, String status) {
        ArrayList<String> key=new ArrayList<>();
        key.add(num);
        key.add(search);
        key.add(orderby);
        key.add(status);
        ListApi.fetch(
                this,
                session.getAccountNo(),
                "jdwl",
                key,
                1,
                new JadwalTrxListResponseHandler(this, search, orderby, status));
    }

    /**
     * Runs on the UI thread, because the list handler posts it through runOnUiThread. It either
     * starts a new list or appends a page, then adds the "show more" row if needed.
     */
    @Override
    public void onListResult(JSONObject response, String search, String orderby, String status) {
        // Stays 0 on an empty reply or if parsing fails before "1001" is read, so no placeholder
        // row is added.
        int jumlah = 0;
        try {
            // An empty result is either a "0101" that is not JSON array text or a "1001" at or
            // below zero. totalCount returns to 0, so the adapter is bound again at the end.
            if (!new AppDialogs().isJsonArray(response.getString("0101")) || response.getInt("1001") <= 0) {
                results = new ArrayList();
                listAdapter = new ResultAdapter(this, results);
                totalCount = 0;
                TextView titlesearch=(TextView)findViewById(R.id.hasilpencarian);
                titlesearch.setText(getString(R.string.nodata));
            } else {
                String judulPencarian = response.getString("0111");
                jumlah = response.getInt("1001");
                totalCount = response.getInt("0110");
                TextView titlesearch=(TextView)findViewById(R.id.hasilpencarian);
                titlesearch.setText(judulPencarian);
                // The first page starts a new list, later pages are appended
                if (totalCount<=20) {
                    results = new ArrayList();
                    listAdapter = new ResultAdapter(this, results);
                    previousCount = 0;
                }

                // Each array element becomes one HashMap row. getString throws JSONException if a
                // key is missing, which stops the loop at that element.
                JSONArray result = response.getJSONArray("0101");
                if (result.length() > 0) {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject dataresult = result.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("iddata", dataresult.getString("id"));
                        map.put("kodereseller", dataresult.getString("kode_reseller"));
                        // Both "keterangan" and "pesancp" take infotujuan. pesancp is the text the
                        // copy menu item puts on the clipboard.
                        map.put("keterangan", dataresult.getString("infotujuan"));
                        map.put("pesancp", dataresult.getString("infotujuan"));
                        map.put("jenisjadwal", dataresult.getString("jenistxt"));
                        map.put("waktujadwal", dataresult.getString("infowaktu"));
                        map.put("jenis", dataresult.getString("jenis"));
                        map.put("frekuensi", dataresult.getString("frekuensi"));
                        map.put("tanggal", dataresult.getString("tanggal"));
                        map.put("tgl", dataresult.getString("tgl"));
                        map.put("hari", dataresult.getString("hari"));
                        map.put("status", dataresult.getString("status"));
                        map.put("kodeproduk", dataresult.getString("kodeproduk"));
                        map.put("tujuan", dataresult.getString("tujuan"));
                        map.put("qty", dataresult.getString("qty"));
                        map.put("enduser", dataresult.getString("enduser"));
                        map.put("namaproduk", dataresult.getString("namaproduk"));
                        map.put("namaprovider", dataresult.getString("namaprovider"));
                        map.put("descnotujuan", dataresult.getString("descnotujuan"));
                        map.put("textnoenduser", dataresult.getString("textnoenduser"));
                        map.put("textqty", dataresult.getString("textqty"));
                        results.add(map);
                    }
                }
            }
        } catch (JSONException ex) {
            Log.e("exxx", "Gagal error", ex);
        }

        // Placeholder row that loads the next page when clicked
        if (totalCount>0 && totalCount<jumlah) {
            HashMap<String, String> map = new HashMap<>();
            map.put("iddata", "showmore");
            map.put("kodereseller", "");
            map.put("keterangan", "");
            map.put("keterangan2", "");
            map.put("pesancp", "");
            map.put("jenisjadwal", getString(R.string.showmore));
            map.put("waktujadwal", "");
            map.put("jenis", "");
            map.put("frekuensi", "");
            map.put("tanggal", "");
            map.put("tgl", "");
            map.put("hari", "");
            map.put("status", "");
            map.put("kodeproduk", "");
            map.put("tujuan", "");
            map.put("qty", "");
            map.put("enduser", "");
            map.put("namaproduk", "");
            map.put("namaprovider", "");
            map.put("descnotujuan", "");
            map.put("textnoenduser", "");
            map.put("textqty", "");
            results.add(map);
        }
        listAdapter.notifyDataSetChanged();
        // A long press copies whatever text the row's pesancp view shows, which can differ from
        // the map value if the adapter formats it.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            TextView message=view.findViewById(R.id.pesancp);
            String copypesan=message.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("dikopi",copypesan);
            clipboard.setPrimaryClip(clip);
            AppLockScreen.showMessage(this, copypesan + " " + getApplicationContext().getString(R.string.dikopi));
            return true;
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getRootView().getWindowToken(), 0);
            // Holds the list as it is at click time. The pop-up callback later reads the same
            // position from it.
            ArrayList rows=results;
            // The row type comes from the visible idData text. Only the placeholder shows
            // "showmore".
            String rowId = ((TextView) view.findViewById(R.id.idData)).getText().toString();
            HashMap<String, String> map = (HashMap<String, String>) rows.get(position);
            if ("showmore".equals(rowId)) {
                // Passes the search, orderby and status this page was loaded with, so the next
                // page keeps the same filter.
                loadSchedules(Integer.toString(totalCount),search,orderby,status);
                // Example: first page, totalCount 20, previousCount 0. The first click removes the
                // placeholder and sets previousCount to 20. A second click before the next page
                // arrives finds 20==20 and removes nothing.
                if (previousCount != totalCount) {
                    results.remove(position);
                }
                previousCount = totalCount;
                listAdapter.notifyDataSetChanged();
            } else {
                TextView anchor = view.findViewById(R.id.waktujadwal);

                PopupMenu popup = new PopupMenu(getApplicationContext(), anchor);
                // status "9" gets the activate menu, "1" gets the finished menu, and any other
                // status gets the default menu.
                if ("9".equals(map.get("status"))) {
                    popup.getMenuInflater().inflate(R.menu.menujadwaltrxaktifkan, popup.getMenu());
                } else if ("1".equals(map.get("status"))) {
                    popup.getMenuInflater().inflate(R.menu.menujadwaltrxselesai, popup.getMenu());
                } else {
                    popup.getMenuInflater().inflate(R.menu.menujadwaltrx, popup.getMenu());
                }
                popup.show();

                popup.setOnMenuItemClickListener(item -> {
                    // The row is read again when an item is chosen, using the position from the
                    // click.
                    HashMap<String, String> clickedRow = (HashMap<String, String>) rows.get(position);
                    if (item.getItemId() == R.id.copypesan) {
                        String pesan = clickedRow.get("pesancp");
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("dikopi",pesan);
                        clipboard.setPrimaryClip(clip);
                        AppLockScreen.showMessage(this, pesan + " " + getApplicationContext().getString(R.string.dikopi2));
                        return true;
                    }
                    if (item.getItemId() == R.id.editjadwal) {
                        // Opens the edit dialog with the stored values. A non-empty jenis switches
                        // it to edit mode "E".
                        showScheduleDialog(
                                clickedRow.get("iddata"),
                                clickedRow.get("kodeproduk"),
                                clickedRow.get("namaprovider"),
                                clickedRow.get("namaproduk"),
                                clickedRow.get("tujuan"),
                                clickedRow.get("qty"),
                                clickedRow.get("enduser"),
                                clickedRow.get("descnotujuan"),
                                clickedRow.get("textqty"),
                                clickedRow.get("textnoenduser"),
                                clickedRow.get("jenis"),
                                clickedRow.get("frekuensi"),
                                clickedRow.get("tanggal"),
                                clickedRow.get("tgl"),
                                clickedRow.get("hari")
                        );
                        return true;
                    }
                    if (item.getItemId() == R.id.hapusjadwal) {
                        // selectedId is a shared field. The confirm callback reads it when the
                        // user answers, not at this moment.
                        selectedId = clickedRow.get("iddata");
                        AppDialogs.showConfirm(this,
                                getApplicationContext().getString(R.string.konfirmasi),
                                getApplicationContext().getString(R.string.andayakin),
                                getApplicationContext().getString(R.string.ya),
                                ()->{
                                    sendScheduleAction("D", selectedId);
                                },
                                getApplicationContext().getString(R.string.tidak),
                                ()-> { }
                        );
                        return true;
                    }
                    // Activate and deactivate send "A" or "N" straight away, with no confirmation.
                    if (item.getItemId() == R.id.aktifkanjadwal) {
                        selectedId = clickedRow.get("iddata");
                        sendScheduleAction("A", selectedId);
                        return true;
                    }
                    if (item.getItemId() == R.id.nonaktifkanjadwal) {
                        selectedId = clickedRow.get("iddata");
                        sendScheduleAction("N", selectedId);
                    }
                    // Any item, known or not, counts as handled.
                    return true;
                });
            }
        });
        // Only a first page or an empty reply binds the adapter again. Appended pages rely on the
        // notifyDataSetChanged call above.
        if (totalCount<=20) {
            listView.setAdapter(listAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge drawing is turned on only for VANILLA_ICE_CREAM and later, before
        // super.onCreate runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_transaksi);
        this.window = this.getWindow();
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        // The lookup runs off the main thread. onCreateOptionsMenu repeats it on the main thread
        // if the result has not arrived.
        new Thread(()-> {
            searchableInfo=((SearchManager)getSystemService(SEARCH_SERVICE)).getSearchableInfo(getComponentName());
        }).start();
        // The application object is registered with this activity as current. onResume registers
        // it again on each return.
        globals = ((GlobalVariables) getApplicationContext());
        globals.setCurrentActivity(this);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        toolbar.setNavigationOnClickListener(v -> {
            globals.setUnlocked(Boolean.TRUE);
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        });
        this.listView = (ListView) findViewById(R.id.list);
        final Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that case is checked before
        // the comparison.
        if ((intent.getStringExtra("back")!=null) && "main".equals(intent.getStringExtra("back"))) {
            backTarget = "main";
        }
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            searchHandled = false;
        }
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // Only a user with a non-empty account number triggers loading. The first such emission
        // runs either the intent's search or the full list from offset "0".
        viewModel.getUserLiveData().observe(this, user -> {
            session = user;
            if (!session.getAccountNo().isEmpty()) {
                userCode = session.getLevel();
                if (!searchHandled) {
                    searchHandled = true;
                    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                        String query = intent.getStringExtra(SearchManager.QUERY);
                        if (query!=null) {
                            searchDestination(query);
                        }
                    } else {
                        loadSchedules("0", "","","");
                    }
                }
            }
        });
        // Receives the session object held at this point. LiveData observers run only after the
        // activity starts, so this is still the first AppSession.
        menuController = new MenuDispatcher(this, session, "1");
        ArrayList<MenuEntry> listMenu = new ArrayList<>();


        // Each menu view runs its own id through menuController and is added to listMenu for the
        // level check below.
        LinearLayout menu87194 = ((LinearLayout) findViewById(R.id.menu87194));
        menu87194.setOnClickListener(v -> {
            menuController.runAction("87194");
        });
        MenuEntry menuEntry87194 = new MenuEntry("87194", "", menu87194);
        listMenu.add(menuEntry87194);

        LinearLayout menu87195 = ((LinearLayout) findViewById(R.id.menu87195));
        menu87195.setOnClickListener(v -> {
            menuController.runAction("87195");
        });
        MenuEntry menuEntry87195 = new MenuEntry("87195", "", menu87195);
        listMenu.add(menuEntry87195);

        LinearLayout menu126964 = ((LinearLayout) findViewById(R.id.menu126964));
        menu126964.setOnClickListener(v -> {
            menuController.runAction("126964");
        });
        MenuEntry menuEntry126964 = new MenuEntry("126964", "", menu126964);
        listMenu.add(menuEntry126964);

        LinearLayout menu87196 = ((LinearLayout) findViewById(R.id.menu87196));
        menu87196.setOnClickListener(v -> {
            menuController.runAction("87196");
        });
        MenuEntry menuEntry87196 = new MenuEntry("87196", "", menu87196);
        listMenu.add(menuEntry87196);

        LinearLayout menu87198 = ((LinearLayout) findViewById(R.id.menu87198));
        menu87198.setOnClickListener(v -> {
            menuController.runAction("87198");
        });
        MenuEntry menuEntry87198 = new MenuEntry("87198", "", menu87198);
        listMenu.add(menuEntry87198);

        LinearLayout menu87197 = ((LinearLayout) findViewById(R.id.menu87197));
        menu87197.setOnClickListener(v -> {
            menuController.runAction("87197");
        });
        MenuEntry menuEntry87197 = new MenuEntry("87197", "", menu87197);
        listMenu.add(menuEntry87197);

        LinearLayout menu87199 = ((LinearLayout) findViewById(R.id.menu87199));
        menu87199.setOnClickListener(v -> {
            menuController.runAction("87199");
        });
        MenuEntry menuEntry87199 = new MenuEntry("87199", "", menu87199);
        listMenu.add(menuEntry87199);

        LinearLayout menu87200 = ((LinearLayout) findViewById(R.id.menu87200));
        menu87200.setOnClickListener(v -> {
            menuController.runAction("87200");
        });
        MenuEntry menuEntry87200 = new MenuEntry("87200", "", menu87200);
        listMenu.add(menuEntry87200);

        LinearLayout menu87201 = ((LinearLayout) findViewById(R.id.menu87201));
        menu87201.setOnClickListener(v -> {
            menuController.runAction("87201");
        });
        MenuEntry menuEntry87201 = new MenuEntry("87201", "", menu87201);
        listMenu.add(menuEntry87201);

        LinearLayout menu199208 = ((LinearLayout) findViewById(R.id.menu199208));
        menu199208.setOnClickListener(v -> {
            menuController.runAction("199208");
        });
        MenuEntry menuEntry199208 = new MenuEntry("199208", "", menu199208);
        listMenu.add(menuEntry199208);

        LinearLayout menu240229 = ((LinearLayout) findViewById(R.id.menu240229));
        menu240229.setOnClickListener(v -> {
            menuController.runAction("240229");
        });
        MenuEntry menuEntry240229 = new MenuEntry("240229", "", menu240229);
        listMenu.add(menuEntry240229);

        LinearLayout menu87204 = ((LinearLayout) findViewById(R.id.menu87204));
        menu87204.setOnClickListener(v -> {
            menuController.runAction("87204");
        });
        MenuEntry menuEntry87204 = new MenuEntry("87204", "", menu87204);
        listMenu.add(menuEntry87204);

        LinearLayout menu87205 = ((LinearLayout) findViewById(R.id.menu87205));
        menu87205.setOnClickListener(v -> {
            menuController.runAction("87205");
        });
        MenuEntry menuEntry87205 = new MenuEntry("87205", "", menu87205);
        listMenu.add(menuEntry87205);

        LinearLayout menu89561 = ((LinearLayout) findViewById(R.id.menu89561));
        menu89561.setOnClickListener(v -> {
            menuController.runAction("89561");
        });
        MenuEntry menuEntry89561 = new MenuEntry("89561", "", menu89561);
        listMenu.add(menuEntry89561);

        LinearLayout menu89416 = ((LinearLayout) findViewById(R.id.menu89416));
        menu89416.setOnClickListener(v -> {
            menuController.runAction("89416");
        });
        MenuEntry menuEntry89416 = new MenuEntry("89416", "", menu89416);
        listMenu.add(menuEntry89416);

        LinearLayout menu89553 = ((LinearLayout) findViewById(R.id.menu89553));
        menu89553.setOnClickListener(v -> {
            menuController.runAction("89553");
        });
        MenuEntry menuEntry89553 = new MenuEntry("89553", "", menu89553);
        listMenu.add(menuEntry89553);

        LinearLayout menu199207 = ((LinearLayout) findViewById(R.id.menu199207));
        menu199207.setOnClickListener(v -> {
            menuController.runAction("199207");
        });
        MenuEntry menuEntry199207 = new MenuEntry("199207", "", menu199207);
        listMenu.add(menuEntry199207);

        LinearLayout menu420996 = ((LinearLayout) findViewById(R.id.menu420996));
        menu420996.setOnClickListener(v -> {
            menuController.runAction("420996");
        });
        MenuEntry menuEntry420996 = new MenuEntry("420996", "", menu420996);
        listMenu.add(menuEntry420996);

        LinearLayout menu89663 = ((LinearLayout) findViewById(R.id.menu89663));
        menu89663.setOnClickListener(v -> {
            menuController.runAction("89663");
        });
        MenuEntry menuEntry89663 = new MenuEntry("89663", "", menu89663);
        listMenu.add(menuEntry89663);

        LinearLayout menu126327 = ((LinearLayout) findViewById(R.id.menu126327));
        menu126327.setOnClickListener(v -> {
            menuController.runAction("126327");
        });
        MenuEntry menuEntry126327 = new MenuEntry("126327", "", menu126327);
        listMenu.add(menuEntry126327);


        // A menu view is hidden when AppDialogs.containsText matches its id against the user level
        // wrapped in "|"; otherwise it is shown.
        for (int i = 0; i < listMenu.size(); i++) {
            MenuEntry menuEntrySatuan = listMenu.get(i);
            // Uses the user info the view model holds now. Later changes to the user do not re-run
            // this check.
            if (AppDialogs.containsText(menuEntrySatuan.getMenuId(), "|" + viewModel.getUserInfo().getLevel() + "|")) {
                menuEntrySatuan.getView().setVisibility(View.GONE);
            } else {
                menuEntrySatuan.getView().setVisibility(View.VISIBLE);
            }
        }
        // Tapping the main layout closes an open sheet and the keyboard. Returning false lets the
        // view's normal touch handling still run.
        findViewById(R.id.layoutJadwalTrx).setOnTouchListener((v, event)-> {
            if (sheetExpanded) {
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                sheetExpanded = false;
            }
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getRootView().getWindowToken(), 0);
            return false;
        });
        View bottomSheetView = findViewById(R.id.bottom_sheet);
        this.bottomSheet = BottomSheetBehavior.from(bottomSheetView);
        this.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        // While the sheet is expanded it cannot be dragged. It then closes only through bt_expand,
        // back, a tap outside, or a state change set in code.
        this.bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View sheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View sheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setDraggable(false);
                    sheetExpanded = true;
                } else {
                    bottomSheet.setDraggable(true);
                    sheetExpanded = false;
                }
            }
        });
        findViewById(R.id.bt_expand).setOnClickListener(v -> {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // An empty adapter exists before the first page arrives, so the list has something to bind
        // to.
        results = new ArrayList();
        listAdapter = new ResultAdapter(this, results);

        tabs.add(getApplicationContext().getString(R.string.harian));
        tabs.add(getApplicationContext().getString(R.string.mingguan));
        tabs.add(getApplicationContext().getString(R.string.bulanan));
        // The fourth tab, and with it repeatType "4", appears only when setting.language is "id".
        if ("id".equals(setting.language)) {
            tabs.add(getApplicationContext().getString(R.string.per28hari));
        }
        List hariList=new ArrayList();
        hariList.add(getApplicationContext().getString(R.string.senin));
        hariList.add(getApplicationContext().getString(R.string.selasa));
        hariList.add(getApplicationContext().getString(R.string.rabu));
        hariList.add(getApplicationContext().getString(R.string.kamis));
        hariList.add(getApplicationContext().getString(R.string.jumat));
        hariList.add(getApplicationContext().getString(R.string.sabtu));
        hariList.add(getApplicationContext().getString(R.string.minggu));

        // Seven weekday entries, first to last, match dayOfWeek "1" to "7".
        dayAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item,hariList);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Twenty-eight entries match the 1 to 28 range that showScheduleDialog allows for
        // dayOfMonth.
        final String[] tgllist=new String[]{"   1 ", "   2 ", "   3 ", "   4 ", "   5 ", "   6 ", "   7 ", "   8 ",
            "   9 ", "  10  ", "  11  ", "  12  ", "  13  ", "  14  ", "  15  ", "  16  ", "  17  ",
            "  18  ", "  19  ", "  20  ", "  21  ", "  22  ", "  23  ", "  24  ", "  25  ", "  26  ", "  27  ", "  28  "};
        dateAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item,tgllist);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        dateTimeParser=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Must be set before a list reply can arrive. It is, because the first load waits for the
        // LiveData observer, which runs after onCreate.
        listListener=this;

        // The extras pre-fill the dialog fields. Objects.toString turns a missing extra into "".
        this.productCode = Objects.toString(intent.getStringExtra("id"), "");
        String namaProduk = Objects.toString(intent.getStringExtra("namaproduk"), "");
        String namaProvider = Objects.toString(intent.getStringExtra("namaprovider"), "");
        this.destination = Objects.toString(intent.getStringExtra("tujuan"), "");
        this.qty = Objects.toString(intent.getStringExtra("qty"), "");
        this.endUser = Objects.toString(intent.getStringExtra("enduser"), "");
        this.destinationNote = Objects.toString(intent.getStringExtra("descnotujuan"), "");
        this.textqty = Objects.toString(intent.getStringExtra("titleqty"), "");
        this.textenduser = Objects.toString(intent.getStringExtra("titlenoenduser"), "");
        // With an "output" JSON, the dialog opens only if an entry in its "0101" array has a
        // "kode" equal to the id extra. The provider and product names come from that entry's
        // bnama and nama.
        if (intent.hasExtra("output") && !"".equals(intent.getStringExtra("output"))) {
            try {
                JSONObject products=new JSONObject(intent.getStringExtra("output"));
                JSONArray dataproduk=products.getJSONArray("0101");
                if (dataproduk.length()>0) {
                    for (int i = 0; i < dataproduk.length(); i++) {
                        JSONObject keyProduk = dataproduk.getJSONObject(i);
                        if (productCode.equals(keyProduk.getString("kode"))) {
                            showScheduleDialog(
                                    "",
                                    keyProduk.getString("kode"),
                                    keyProduk.getString("bnama"),
                                    keyProduk.getString("nama"),
                                    this.destination,
                                    this.qty,
                                    this.endUser,
                                    this.destinationNote,
                                    this.textqty,
                                    this.textenduser,
                                    "",
                                    "",
                                    "",
                                    "",
                                    ""
                            );
                            break;
                        }
                    }
                }
            } catch (JSONException ex) {
                Log.e("exxx", "Gagal error", ex);
            }
        } else if (intent.hasExtra("id") && intent.hasExtra("tujuan") && !"".equals(intent.getStringExtra("id")) && !"".equals(intent.getStringExtra("tujuan"))) {
            showScheduleDialog(
                    "",
                    this.productCode,
                    namaProvider,
                    namaProduk,
                    this.destination,
                    this.qty,
                    this.endUser,
                    this.destinationNote,
                    this.textqty,
                    this.textenduser,
                    "",
                    "",
                    "",
                    "",
                    ""
            );
        }
        // Back first closes an open bottom sheet, then goes to MainActivity when backTarget is
        // "main", and otherwise falls back to the default back action.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (sheetExpanded) {
                    sheetExpanded = false;
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    return;
                }
                if ("main".equals(backTarget)) {
                    globals.setUnlocked(Boolean.TRUE);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
                else {
                    // The callback disables itself so the dispatcher reaches the next handler
                    // instead of calling this one again. It re-enables itself afterwards for the
                    // next press.
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        LinearLayout layoutUtama = (LinearLayout) findViewById(R.id.layoututama);
        if (layoutUtama!=null) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
            LinearLayout menusendiri = (LinearLayout) bottomSheetView.findViewById(R.id.kontenmenumenu);
            // This holds the display density cast to int, so 2.75 becomes 2 and px*50 is 100
            // pixels.
            final int px = (int) (Resources.getSystem().getDisplayMetrics().density);
            ViewCompat.setOnApplyWindowInsetsListener(layoutUtama, (v, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                int lebar=AppDialogs.getScreenWidth(this);
                int tinggi=AppDialogs.getScreenHeight(this);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Landscape pads both sides by the larger side inset. Example: left 0 and
                    // right 96 pad 96 on each side.
                    int offset=Math.max(insets.left, insets.right);
                    v.setPadding(offset, 0, offset, 0);
                    toolbar.setPadding(offset, 0, offset, 0);
                    // The sheet's scroll area is 7/11 of the screen height in landscape and half
                    // of it in portrait. Example: 1100 gives 700 in landscape.
                    bottomSheetView.findViewById(R.id.scroll).getLayoutParams().height=tinggi*7/11;
                    bottomSheetView.setPadding(0,0,0,0);
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) bottomSheetView.getLayoutParams();
                    mlp.leftMargin= offset;
                    mlp.rightMargin= offset;
                    bottomSheetView.setLayoutParams(mlp);
                    // Example: width 1980 gives 1980*5/9+20 = 1120, and the menu is centred.
                    menusendiri.getLayoutParams().width=lebar*5/9+20;
                    ((FrameLayout.LayoutParams) menusendiri.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
                    menusendiri.setPadding(0, 0, 0, px*50);
                } else {
                    v.setPadding(0,0,0,0);
                    toolbar.setPadding(0, 0, 0, 0);
                    bottomSheetView.findViewById(R.id.scroll).getLayoutParams().height=tinggi/2;
                    bottomSheetView.setPadding(0,0,0,0);
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) bottomSheetView.getLayoutParams();
                    mlp.leftMargin= 0;
                    mlp.rightMargin= 0;
                    bottomSheetView.setLayoutParams(mlp);
                    menusendiri.getLayoutParams().width=lebar;
                    ((FrameLayout.LayoutParams) menusendiri.getLayoutParams()).gravity = Gravity.START;
                    // In portrait the bottom padding adds the system-bar inset so the last menu
                    // row clears the navigation bar.
                    menusendiri.setPadding(0, 0, 0, insets.bottom+(px*20));
                }
                // The insets are consumed, so child views do not receive them again.
                return WindowInsetsCompat.CONSUMED;
            });
        }
    }

    private ArrayAdapter dayAdapter;
    private ArrayAdapter dateAdapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menambahkan tombol action bar pada action bar apps di activity ini
        this.getMenuInflater().inflate(R.menu.searchjadwal, menu);
        // The search item's action view is styled and wired only if the menu layout supplies a
        // SearchView.
        MenuItem menuItem=menu.findItem(R.id.search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        if (searchView!=null) {
            searchView.setMaxWidth(Integer.MAX_VALUE);
            EditText searchText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            searchText.setHintTextColor(ContextCompat.getColor(this, R.color.warnanamaaplikasi));
            searchText.setTextColor(ContextCompat.getColor(this, R.color.warnanamaaplikasi));
            searchText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            ImageView closeBtn = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            // The close button clears the text and reloads the full list only if a search has set
            // searchQuery. It then collapses the view.
            closeBtn.setOnClickListener(v -> {
                ((EditText)findViewById(androidx.appcompat.R.id.search_src_text)).setText("");
                if (!searchQuery.isEmpty())
                    this.loadSchedules("0","","","");
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            });
            // Uses the value from the onCreate thread when it has arrived, and otherwise looks it
            // up here.
            if (searchableInfo!=null) {
                searchView.setSearchableInfo(searchableInfo);
            } else {
                searchView.setSearchableInfo( ((SearchManager) getSystemService(SEARCH_SERVICE)).getSearchableInfo(getComponentName()) );
            }
            searchView.setQueryHint(getString(R.string.search));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // false leaves text changes to SearchView's default handling. Searching
                    // happens only on submit.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String s) {
                    if (s != null) {
                        // Cari
                        searchDestination(s);
                    }
                    return true;
                }
            });
            searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> av, View v, int position, long id) {
        Spinner spinner = (Spinner) av;
        if (spinner.getId() == R.id.spinner) {
            ((TextView) av.getChildAt(0)).setTextColor(getResources().getColor(R.color.warnatextinput));
            dayOfWeek=Integer.toString(position+1);
        } else if (spinner.getId() == R.id.spinnertgl) {
            ((TextView) av.getChildAt(0)).setTextColor(getResources().getColor(R.color.warnatextinput));
            dayOfMonth=Integer.toString(position+1);
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> av) { }

    // menghandle klik item menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if ( id == R.id.tambahdata) {
            this.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            return true;
        }
        if (id == R.id.refresh) {
            // Api.prepareRefresh runs before the reload from offset "0", which rebuilds the list
            // as a first page.
            Api.prepareRefresh();
            loadSchedules("0","","","");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as current again after another screen may have registered
        // itself.
        globals.setCurrentActivity(this);
    }
}
