/*
 * Shows the confirmation screen for a scanned QRIS code and sends the payment once the user
 * accepts. onCreate reads the merchant data and the two fee sets from the Intent, then
 * bindTransactionDetails fills the views. For a dynamic QR the amount comes from the Intent and
 * the fee is computed once. For a static QR the user types the amount, and AmountTextWatcher
 * recomputes fee and total from this activity's package-private fields. The fee fields must be set
 * before bindTransactionDetails runs, since both amount paths read them. On Bayar, the amount is
 * validated, the user confirms and may pass fingerprint or PIN checks, a fresh UUID is committed
 * to preferences, and QrisPaymentRequest is sent with a QrisPaymentCallback.
 */
package com.quasarix.otoreport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import app.attrs.UserViewModel;

import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.setting;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.otoreport.multichipreload.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

import payment.QrisPaymentRequest;

public class KonfirmasiQrisActivity extends base.BaseActivity {

    /**
     * The views and fee fields below are package-private because AmountTextWatcher reads and
     * writes them directly.
     */
    TextInputEditText amountInput;
    TextInputLayout amountLayout;
    TextView feeTextView;
    TextView feeValueView;
    TextView totalValueView;
    /**
     * Minimum amount that selects the first fee set. Amounts below it use the fields ending in 2.
     */
    String minimalAmount = "";
    /**
     * "1" selects the percentage in feePercent; any other value selects the fixed amount in
     * feeNominal.
     */
    String feeType = "";
    String feeNominal = "";
    String feePercent = "";
    String feeType2 = "";
    String feeNominal2 = "";
    String feePercent2 = "";
    GlobalVariables globalVariables;
    /**
     * Replaced by the first session the UserViewModel emits. Its token is what processPayment
     * sends.
     */
    private AppSession appSession = new AppSession();
    /**
     * Only the first LiveData emission is kept. Later ones, such as those after
     * QrisPaymentCallback saves a fresh profile, leave appSession as it is.
     */
    private boolean profileLoaded = false;
    private String rawQris = "";
    /**
     * Assigned only on the static-QR path when Bayar is pressed. For a dynamic QR it stays "", and
     * that empty string is sent.
     */
    private String amountValue = "";
    UserViewModel viewModel;
    /**
     * "id" turns on grouped output such as "10.152"; other codes show plain numbers.
     */
    String languageCode = "id";

    /**
     * Re-entry guard that AmountTextWatcher sets while it rewrites the amount field.
     */
    boolean formatting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate, and only on API 35 and up. The matching
        // insets handling below uses the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // On API 34 and up, the open and close slide animations are registered here. Older
            // versions use overridePendingTransition in the back callback instead.
            overrideActivityTransition(
                    OVERRIDE_TRANSITION_OPEN,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
            );
            overrideActivityTransition(
                    OVERRIDE_TRANSITION_CLOSE,
                    R.anim.stay,
                    R.anim.slide_out_right
            );
        }
        setContentView(R.layout.activity_konfirmasi_qris);

        Window window = this.getWindow();
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Assumes the application object is a GlobalVariables; any other application class makes
        // this cast throw.
        globalVariables = (GlobalVariables) getApplicationContext();
        globalVariables.setCurrentActivity(this);
        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        // The home icon unlocks the app and starts MainActivity without finishing this screen.
        toolbar.setNavigationOnClickListener((v)-> {
            globalVariables.setUnlocked(true);
            Intent intent = new Intent( getApplicationContext(), MainActivity.class );
            startActivity( intent );
        });
        // Either branch leaves languageCode equal to setting.language.
        if("id".equals(setting.language)) {
            languageCode = "id";
        }else{
            languageCode = setting.language;
        }
        final LinearLayout content = findViewById(R.id.layoututama);
        // Tapping the background hides the soft keyboard.
        content.setOnTouchListener((v, event) -> {

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

            // return false is important in order to perform the other actions associated to the event
            return false;
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
            // Pads the content only for the bottom bar, and in landscape for the side bars or
            // cutout. The top is left at 0 so the toolbar sits under the status bar.
            ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
                androidx.core.graphics.Insets bars =
                        insets.getInsets(WindowInsetsCompat.Type.systemBars()
                                | WindowInsetsCompat.Type.displayCutout());

                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Uses the larger of the two side insets on both sides, so the layout stays
                    // centred when only one side has a cutout.
                    int horizontalPadding = Math.max(bars.left, bars.right);
                    content.setPadding(horizontalPadding, 0, horizontalPadding, bars.bottom);
                    toolbar.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                } else {
                    content.setPadding(0, 0, 0, bars.bottom);
                    toolbar.setPadding(0, 0, 0, 0);
                }

                // Consuming the insets stops child views from padding for the same bars again.
                return WindowInsetsCompat.CONSUMED;
            });
        }


        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // The observer is tied to this activity's lifecycle, so it is removed when the activity is
        // destroyed.
        viewModel.getUserLiveData().observe(this, session -> {
            if (!profileLoaded) {
                appSession = session;
                profileLoaded = true;
            }
        });

        // Get data from Intent
        Intent intent = getIntent();
        rawQris = intent.getStringExtra("raw_qris");
        String name = intent.getStringExtra("merchant_name");
        String city = intent.getStringExtra("merchant_city");
        String pan = intent.getStringExtra("merchant_pan");
        String postal = intent.getStringExtra("postal_code");
        String country = intent.getStringExtra("country_code");
        String amount = intent.getStringExtra("amount");
        boolean isDynamic = intent.getBooleanExtra("is_dynamic", false);
        String acquirer = intent.getStringExtra("acquirer_bank");
        String txnId = intent.getStringExtra("transaction_id");
        // Minimal and fee values stay strings until used. The dynamic path parses them with Double,
        // the watcher with Integer.
        minimalAmount = intent.getStringExtra("minimal");

        // The "2" set is the one used below minimalAmount.
        feeType = intent.getStringExtra("jenisfee");
        feeNominal = intent.getStringExtra("nominalfee");
        feePercent = intent.getStringExtra("persenfee");
        feeType2 = intent.getStringExtra("jenisfee2");
        feeNominal2 = intent.getStringExtra("nominalfee2");
        feePercent2 = intent.getStringExtra("persenfee2");

        // Bind data to UI
        bindTransactionDetails(name, city, pan, postal, country, amount, isDynamic, acquirer, txnId);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The callback disables itself so that the dispatcher's onBackPressed falls
                // through to the default back handling, which finishes the activity, instead of
                // calling this callback again. It is re-enabled afterwards.
                this.setEnabled(false);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // Sets the close animation on versions where overrideActivityTransition in
                    // onCreate is unavailable.
                    overridePendingTransition(R.anim.stay,R.anim.slide_out_right);
                }
                getOnBackPressedDispatcher().onBackPressed(); // kembali seperti biasa
                this.setEnabled(true);
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Fills the merchant and amount views and wires the two buttons. It also stores feeTextView,
     * feeValueView, totalValueView, amountLayout and amountInput in fields, so it must run before
     * AmountTextWatcher is attached.
     */
    private void bindTransactionDetails(String name, String city, String pan,
                                        String postal, String country, String amount, boolean isDynamic,
                                        String acquirer, String txnId) {
        // Ambil referensi View dari XML
        TextView tvNoTransaksi = findViewById(R.id.tvNoTransaksi);
        TextView tvMerchantName = findViewById(R.id.tvMerchantName);
        TextView tvMerchantCity = findViewById(R.id.tvMerchantCity);
        TextView tvMerchantPan = findViewById(R.id.tvMerchantPan);
        TextView tvAquirer = findViewById(R.id.tvAquirer);

        // Bagian Amount
        TextView tvAmount = findViewById(R.id.tvAmount);
        feeTextView = findViewById(R.id.tvFee);
        feeValueView = findViewById(R.id.nilaiFee);
        TextView tvTotalBayar = findViewById(R.id.tvTotalBayar);
        totalValueView = findViewById(R.id.nilaiTotalBayar);

        // Bagian Transaction ID
        View layoutTransactionId = findViewById(R.id.layoutTransactionId);

        // Input amount manual
        amountLayout = findViewById(R.id.tilAmount);
        amountInput = findViewById(R.id.etAmount);

        // Tombol
        Button btnScanAgain = findViewById(R.id.btnScanAgain);
        Button btnBayar = findViewById(R.id.btnBayar);

        // Font untuk input nominal
        Typeface customFont = Typeface.create("sans-serif", Typeface.NORMAL);
        amountLayout.setTypeface(customFont);

        // Transaction ID
        if (txnId != null && !txnId.isEmpty()) {
            layoutTransactionId.setVisibility(View.VISIBLE);
            tvNoTransaksi.setText( txnId);
        } else {
            layoutTransactionId.setVisibility(View.GONE);
        }

        // Acquirer bank
        tvAquirer.setText((acquirer != null && !acquirer.isEmpty()) ? getApplicationContext().getString(R.string.aquirer, acquirer) : getString(R.string.unknown));


        // Merchant details
        tvMerchantName.setText((name != null && !name.isEmpty()) ? name : getString(R.string.unknown));


        StringBuilder locationBuilder = new StringBuilder();
        // A missing city becomes the unknown string, still followed by the postal code and country
        // when present. Parts are joined with ", ".
        locationBuilder.append((city != null && !city.isEmpty()) ? city : getString(R.string.unknown));
        if (postal != null && !postal.isEmpty()) {
            locationBuilder.append(", ").append(postal);
        }
        if (country != null && !country.isEmpty()) {
            locationBuilder.append(", ").append(country);
        }
        tvMerchantCity.setText(locationBuilder.toString());


        tvMerchantPan.setText((pan != null && !pan.isEmpty()) ? getApplicationContext().getString(R.string.merchant_pan, pan) : getString(R.string.unknown));

        // Logic amount
        if (isDynamic) {
            // QR dinamis → tampilkan amount, sembunyikan input manual
            tvAmount.setVisibility(View.VISIBLE);
            amountLayout.setVisibility(View.GONE);
            // The fee settings read here come from the same Intent as the amount.
            if (amount != null && !amount.isEmpty()) {
                try {
                    // Shows the grouped amount first. If a later parse throws
                    // NumberFormatException, the catch replaces it with the unknown string.
                    tvAmount.setText(formatThousands(amount));
                    double amountx = Double.parseDouble(amount);
                    double minimalx = Double.parseDouble(minimalAmount);
                    // The same minimum rule as AmountTextWatcher applies, but with doubles, so a
                    // minimum such as "10000.5" is accepted here.
                    if(amountx >= minimalx) {
                        if("1".equals(feeType)) {
                            feeTextView.setText(getApplicationContext().getString(R.string.feeqris) + " " + feePercent + "%");
                            // The fee is reckoned in decimals and any fraction is rounded up. For
                            // example, 10001 at 1.5% is 150.015, so the fee is 151 and the total is
                            // 10152; 25000 at 1.1% is 275 exactly.
                            double feeAmountx = BigDecimal.valueOf(amountx).multiply(BigDecimal.valueOf(Double.parseDouble(feePercent))).movePointLeft(2).setScale(0, RoundingMode.CEILING).doubleValue();
                            double finalAmountx = amountx + feeAmountx;
                            // Indonesian drops the fraction through the long cast and groups the
                            // digits. Other languages show the double text, such as "10152.0".
                            feeValueView.setText(getApplicationContext().getString(R.string.titikduanilai, "id".equals(languageCode) ? formatThousands(String.valueOf((long) feeAmountx)) : String.valueOf(feeAmountx)));
                            totalValueView.setText(getApplicationContext().getString(R.string.titikduanilai, "id".equals(languageCode) ? formatThousands(String.valueOf((long) finalAmountx)) : String.valueOf(finalAmountx)));
                        }else{
                            // For a fixed fee the nominal string is shown as received, grouped for
                            // Indonesian, while the total is the double sum.
                            double finalAmountx = amountx + Double.parseDouble(feeNominal);
                            feeValueView.setText(getApplicationContext().getString(R.string.titikduanilai, "id".equals(languageCode) ? formatThousands(feeNominal) : feeNominal));
                            totalValueView.setText(getApplicationContext().getString(R.string.titikduanilai, "id".equals(languageCode) ? formatThousands(String.valueOf((long) finalAmountx)) : String.valueOf(finalAmountx)));
                        }
                    }else{
                        // Below the minimum, the fee and total views get the bare number, without
                        // the R.string.titikduanilai wrapper.
                        if("1".equals(feeType2)) {
                            feeTextView.setText(getApplicationContext().getString(R.string.feeqris) + " " + feePercent2 + "%");
                            double feeAmountx = BigDecimal.valueOf(amountx).multiply(BigDecimal.valueOf(Double.parseDouble(feePercent2))).movePointLeft(2).setScale(0, RoundingMode.CEILING).doubleValue();
                            double finalAmountx = amountx + feeAmountx;
                            feeValueView.setText("id".equals(languageCode) ? formatThousands(String.valueOf((long) feeAmountx)) : String.valueOf(feeAmountx));
                            totalValueView.setText("id".equals(languageCode) ? formatThousands(String.valueOf((long) finalAmountx)) : String.valueOf(finalAmountx));
                        }else{
                            double finalAmountx = amountx + Double.parseDouble(feeNominal2);
                            feeValueView.setText("id".equals(languageCode) ? formatThousands(feeNominal2) : feeNominal2);
                            totalValueView.setText("id".equals(languageCode) ? formatThousands(String.valueOf((long) finalAmountx)) : String.valueOf(finalAmountx));
                        }
                    }
                } catch (NumberFormatException e) {
                    tvAmount.setText(getString(R.string.unknown));
                }
            } else {
                tvAmount.setText(getString(R.string.unknown));
            }
        } else {
            // QR statis → sembunyikan amount, tampilkan input manual
            tvAmount.setVisibility(View.GONE);
            amountLayout.setVisibility(View.VISIBLE);
            // The watcher is attached only for a static QR. The dynamic field is hidden and never
            // edited.
            addAmountWatcher();
            // Posting defers focus and the keyboard until the view is laid out and attached.
            // Requesting them during onCreate may have no effect.
            amountInput.post(() -> {
                // Pastikan view dapat fokus
                amountInput.requestFocus();

                // Tampilkan keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(amountInput, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }

        // Klik tombol Scan Ulang
        btnScanAgain.setOnClickListener((v)-> {
            // Closing this screen returns to whatever started it, presumably the scanner.
            finish();
        });

        // Klik tombol Bayar
        btnBayar.setOnClickListener((v)-> {
            // Jika static → ambil dari input manual
            if (!isDynamic) {
                // Only the static path checks its amount. For a dynamic QR, amountValue stays "".
                if (!validateAmount()) {
                    return;
                } else {
                    if("id".equals(setting.language)) {
                        // Indonesian sends the digits only: "25.000" becomes "25000".
                        amountValue = String.valueOf(parseAmount());
                    }else{
                        // Other languages send the field text as shown. The watcher groups with
                        // dots for every language, so this is for example "25.000".
                        amountValue = (amountInput.getText() != null)
                                ? amountInput.getText().toString()
                                : "";
                    }
                }
            }

            // After the user confirms, fingerprint takes priority. PIN is used only when the app
            // lock is on and a non-empty password is saved. Otherwise the payment is sent
            // directly.
            AppDialogs.showConfirm(KonfirmasiQrisActivity.this, getApplicationContext().getString(R.string.konfirmasi), getApplicationContext().getString(R.string.andayakin), getApplicationContext().getString(R.string.ya), () -> {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean enable_lock = prefs.getBoolean("gunakanapplock", false);
                boolean enable_fingerprint = prefs.getBoolean("gunakanfingerprint", false);
                String unlock_password = prefs.getString("setpassword", null);
                if(enable_fingerprint){
                    AppDialogs.authenticate(KonfirmasiQrisActivity.this, ()->{
                        String uuidString = UUID.randomUUID().toString();
                        // Every path stores a fresh random UUID under "uuid" before sending.
                        // commit writes it synchronously, so it is saved before processPayment
                        // runs.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("uuid", uuidString);
                        editor.commit();
                        processPayment();
                    }, ()->{
                    });
                }else if(enable_lock && unlock_password != null && !unlock_password.isEmpty()){
                    requestPinAuthentication();
                }else{
                    String uuidString = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("uuid", uuidString);
                    editor.commit();
                    processPayment();
                }
            }, getApplicationContext().getString(R.string.tidak), ()->{
            });
        });
    }

    /**
     * Inserts a dot before each remaining group of three digits counted from the right. For
     * "1234567", dots follow the 1st and 4th characters, giving "1.234.567". "123" and "" come
     * back unchanged. Every character counts as a digit, so input should be digits only.
     */
    final String formatThousands(String number) {
        StringBuilder result = new StringBuilder();
        int len = number.length();

        for (int i = 0; i < len; i++) {
            result.append(number.charAt(i));
            int leftDigits = len - i - 1;
            if (leftDigits > 0 && leftDigits % 3 == 0) {
                result.append('.');
            }
        }
        return result.toString();
    }

    private void addAmountWatcher() {
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
    }

    /**
     * Rejects an empty field and a zero value, showing the matching error and refocusing the
     * input. It does not check minimalAmount; lower amounts are valid and take the second fee set.
     */
    private boolean validateAmount() {
        String raw = (amountInput.getText() != null)
                ? amountInput.getText().toString().replaceAll("[^\\d]", "")
                : "";

        if (raw.isEmpty()) {
            amountLayout.setError(getString(R.string.amount_error));
            amountInput.requestFocus();
            return false;
        }

        // raw is digits only here, so this parse fails only past Long.MAX_VALUE.
        long value = Long.parseLong(raw);
        if (value == 0L) {
            amountLayout.setError(getString(R.string.amount_error_zero));
            amountInput.requestFocus();
            return false;
        }

        amountLayout.setError(null);
        return true;
    }

    /**
     * Returns the digits typed as a long, or 0 for a null or empty field or an overflowing value.
     */
    public long parseAmount() {
        if (amountInput.getText() == null) return 0L;
        String raw = amountInput.getText().toString().replaceAll("[^\\d]", "");
        if (raw.isEmpty()) return 0L;
        try {
            return Long.parseLong(raw);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private void processPayment() {
        // appSession is the first session the view model emitted, or the one created with the
        // activity if none has arrived yet.
        QrisPaymentRequest.send(this, appSession.getToken(), rawQris, amountValue,  new QrisPaymentCallback(this));
    }

    public void requestPinAuthentication() {
        // The second callback reopens the PIN dialog, so it keeps coming back until the first or
        // third callback ends it. Only the first callback stores a UUID and sends the payment.
        AppDialogs.showPinDialog(KonfirmasiQrisActivity.this, ()->{
            String uuidString = UUID.randomUUID().toString();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(KonfirmasiQrisActivity.this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("uuid", uuidString);
            editor.commit();
            processPayment();
        }, ()->{
            requestPinAuthentication();
        }, ()->{
        });
    }
}
