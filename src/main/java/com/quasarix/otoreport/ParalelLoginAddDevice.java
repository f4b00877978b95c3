/*
 * Runs a three-step guide for logging in on an additional device. Step index 0 is an introductory
 * page; step 1 requests a login session from ScanApi and shows the returned QR code with a
 * countdown; step 2 opens the QR scanner with the account number and session id. goToStep drives
 * every transition: it slides images and text, updates dots and buttons, and requests a fresh code
 * when step 1 has none or it expired. LoginResponseHandler writes loginInfo and calls showQrCode,
 * and the shared currentStep, qrReady and qrExpired flags decide whether a reply is rendered and
 * whether another request is needed. Back presses walk the steps backwards before leaving.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import app.attrs.UserViewModel;

import base.BaseActivity;

import com.quasarix.otoreport.library.AppLockScreen;
import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.setting;
import com.google.android.material.button.MaterialButton;
import com.otoreport.multichipreload.R;

import api.ScanApi;

import model.LoginSession;
import qrcode.QrCodeGenerator;

public class ParalelLoginAddDevice extends BaseActivity {
    private OnBackPressedCallback backPressedCallback;
    private ImageView[] stepImages;
    private View[] dotViews;
    private TextView titleView;
    private TextView descriptionView;
    private TextView timerView;
    private LinearLayout continueContainer;
    private LinearLayout scanContainer;
    private MaterialButton continueButton;
    private MaterialButton scanButton;
    private MaterialButton cancelButton;
    private CardView qrOverlayCard;
    private ImageView qrOverlayImage;
    private ProgressBar progressBar;
    private CountDownTimer countdownTimer;
    private GlobalVariables globalVariables;
    private setting settings;
    /**
     * Filled from intent extras in onCreate; goToStep indexes them by step, so each needs three
     * entries.
     */
    private String[] stepTitles = new String[0];
    private String[] stepDescriptions = new String[0];

    private int currentStep = 0; // 0 = Step 1, 1 = Step 2, 2 = Step 3
    /**
     * Package-visible so LoginResponseHandler can save the profile fields from a login reply.
     */
    UserViewModel viewModel;
    /**
     * Replaced by the UserViewModel's live data in onCreate; its account number is sent with each
     * login request and passed to the scanner.
     */
    private AppSession state = new AppSession();
    /**
     * Ensures invalidateOptionsMenu runs only once, the first time a non-empty account number
     * arrives.
     */
    boolean optionsMenuShown = false;
    /**
     * Set by LoginResponseHandler on a "00" reply; openScanner will not continue while it is null.
     */
    LoginSession loginInfo;
    /**
     * The countdown's finish sets this, and a newly rendered code clears it; together with qrReady
     * it decides whether entering step 1 sends a new request.
     */
    private boolean qrExpired = false;
    /**
     * Becomes true once a code has rendered, and nothing here sets it back to false.
     */
    private boolean qrReady = false;

    /**
     * Posted with a delay and removed before each reschedule and in onDestroy; keeping one
     * instance lets removeCallbacks find it.
     */
    private final Runnable showOverlayRunnable = () ->
            qrOverlayCard.setVisibility(View.VISIBLE);
    private final Runnable showTimerRunnable = () ->
            timerView.setVisibility(View.VISIBLE);
    /**
     * Shows the spinner and hides any old QR image; showQrCode or showError hides the spinner
     * again.
     */
    private void requestLogin() {

        progressBar.setVisibility(View.VISIBLE);
        qrOverlayImage.setVisibility(View.GONE);
        ScanApi.request(this, state.getAccountNo(), "create",
                new LoginResponseHandler(this));
    }

    /* ===== STEP HANDLING ===== */
    private void goToStep(int newStep) {

        // Direction comes from comparing indices, e.g. 1 to 2 is forward and 2 to 1 is backward;
        // equal indices count as backward.
        boolean isForward = newStep > currentStep;

        // Reads stepImages[currentStep] before currentStep changes, so the old image is the one
        // moved out.
        slideImage(
                stepImages[currentStep],
                stepImages[newStep],
                isForward
        );

        slideText(titleView, stepTitles[newStep], isForward);
        slideText(descriptionView, stepDescriptions[newStep], isForward);

        updateDots(newStep);
        updateContainers(newStep);
        // updateQrOverlay hides the spinner, so it must run before requestLogin below shows it
        // again.
        updateQrOverlay(newStep);

        // Updated before the request, so a reply handled by showQrCode sees currentStep equal to
        // 1.
        currentStep = newStep;

        if (newStep == 1) {
            // STEP 2
            if (!qrReady || qrExpired) {
                requestLogin();
            }
            // The timer appears 200 ms after entering; leaving step 1 cancels a pending post so it
            // cannot reappear on another step.
            timerView.postDelayed(showTimerRunnable, 200);
        } else {
            timerView.removeCallbacks(showTimerRunnable);
            timerView.setVisibility(View.GONE);
        }
    }

    /* ===== NEXT ===== */
    private void nextStep() {
        // Caps at the last index 2, so pressing continue on step 2 does nothing.
        if (currentStep + 1 < 3) {
            goToStep(currentStep + 1);
        }
    }

    private void openScanner() {
        // Without a session or account number the user is sent back to step 1, which requests a
        // new code if none rendered or it expired.
        if(loginInfo==null || state==null|| state.getAccountNo().isEmpty()) {
            AppLockScreen.showMessage(
                    this,
                    getApplicationContext().getString(R.string.nointernet));
            goToStep(1);
        }else {
            Intent intent = new Intent(this, ParalelScanQRHp2Activity.class);
            intent.putExtra("idmem", state.getAccountNo());
            // The scanner receives the account number as idmem and the session id from the login
            // reply.
            intent.putExtra("extra_session_id", loginInfo.sessionId);
            startActivity(intent);
        }
    }


    /* ===== QR ERROR ===== */
    private void showError(String msg) {

        // Hides the spinner that requestLogin showed; qrReady is untouched, so the next visit to
        // step 1 requests again if no code has ever rendered.
        progressBar.setVisibility(View.GONE);
        AppLockScreen.showMessage(
                this,
                msg);

    }

    /**
     * Only renders while the QR step is shown. A response arriving on another step hides the
     * spinner and leaves qrReady unchanged, so the next visit to step 2 requests again only if no
     * code was shown yet or it expired.
     */
    final void showQrCode() {

        progressBar.setVisibility(View.GONE);

        if (currentStep == 1) {

            try {

                // Encodes loginInfo.qrData with size argument 470; a failure here skips the flags
                // and the countdown below.
                Bitmap qrBitmap = QrCodeGenerator.generate(loginInfo.qrData, 470);

                qrOverlayImage.setImageBitmap(qrBitmap);
                qrOverlayImage.setVisibility(View.VISIBLE);

                // animasi fade-in
                qrOverlayCard.setAlpha(0f);
                qrOverlayCard.setVisibility(View.VISIBLE);
                qrOverlayCard.animate()
                        .alpha(1f)
                        .setDuration(220)
                        .start();

            } catch (Exception e) {
                showError(getApplicationContext().getString(R.string.gagalbuatqrcode));
                return;
            }

            // Flags change only after a successful render, and the countdown restarts with the
            // reply's expireSeconds.
            qrReady = true;
            qrExpired = false;
            startCountdown(loginInfo.expireSeconds);
        }
    }

    /* ===== ANIMATION HELPERS ===== */

    private void slideImage(ImageView out, ImageView in, boolean isForward) {

        // Falls back to the parent's width when the image has not been laid out yet and reports 0.
        int width = out.getWidth();
        if (width == 0) {
            width = ((View) out.getParent()).getWidth();
        }
        // With width 400 moving forward, the incoming image starts at +400 and slides to 0 while
        // the outgoing one slides to -400; backward mirrors the signs.
        float offset = isForward ? width : -width;
        in.setTranslationX(offset);
        in.setVisibility(View.VISIBLE);

        out.animate()
                .translationX(isForward ? -width : width)
                .setDuration(220)
                .withEndAction(() -> {
                    // The outgoing view is hidden and reset to translation 0, so it sits in place
                    // when it slides back in later.
                    out.setVisibility(View.INVISIBLE);
                    out.setTranslationX(0);
                })
                .start();

        in.animate()
                .translationX(0)
                .setDuration(220)
                .start();
    }

    private void slideText(TextView view, String newText, boolean isForward) {

        // Moves a quarter of the view width, e.g. 80 px for a 320 px view, or 60 px before layout.
        float dist = view.getWidth() > 0
                ? view.getWidth() * 0.25f
                : 60f;

        view.animate()
                .translationX(isForward ? -dist : dist)
                .alpha(0f)
                .setDuration(110)
                .withEndAction(() -> {
                    // The text changes while fully transparent, then enters from the opposite
                    // side; the two 110 ms halves add up to the image slide's 220 ms.
                    view.setText(newText);
                    view.setTranslationX(isForward ? dist : -dist);

                    view.animate()
                            .translationX(0)
                            .alpha(1f)
                            .setDuration(110)
                            .start();
                })
                .start();
    }

    private void startCountdown(int expireSeconds) {

        // Cancels any running timer so that only one countdown writes timerView.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        // Multiplies as a long; e.g. 60 seconds gives 60000 ms, with a tick every second.
        long millisInFuture = expireSeconds * 1000L;
        long tickInterval = 1000L;

        countdownTimer = new CountDownTimer(millisInFuture, tickInterval) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division truncates, so 4500 ms left shows 4.
                long seconds = millisUntilFinished / 1000;
                timerView.setText(getApplicationContext().getString(R.string.berlaku) + " " + seconds +" "+ getApplicationContext().getString(R.string.detiklagi));
            }

            @Override
            public void onFinish() {


                timerView.setText(
                        getApplicationContext().getString(R.string.qrcodeexpired));

                // Marks the code expired so the next entry into step 1 requests a new one; the QR
                // image itself stays on screen.
                qrExpired = true;

                AppLockScreen.showMessage(
                        ParalelLoginAddDevice.this,
                        getApplicationContext()
                                .getString(R.string.paralellogintimeout));
            }
        };

        countdownTimer.start();
    }
    private void updateContainers(int step) {

        // On the last step the continue container gives way to the scan container; the other steps
        // show only the continue container.
        boolean isLastStep = (step == 2);

        continueContainer.setVisibility(
                isLastStep ? View.GONE : View.VISIBLE
        );

        scanContainer.setVisibility(
                isLastStep ? View.VISIBLE : View.GONE
        );


    }
    private void updateDots(int activeIndex) {
        // Only the dot at activeIndex gets the selected background.
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i].setBackgroundResource(
                    i == activeIndex
                            ? R.drawable.bg_dot_selected
                            : R.drawable.bg_dot_unselected
            );
        }
    }
    private void updateQrOverlay(int step) {

        boolean isStep2 = (step == 1);

        // hentikan jadwal overlay sebelumnya
        qrOverlayCard.removeCallbacks(showOverlayRunnable);

        // The overlay appears 200 ms after entering step 1 only if a code has already rendered;
        // otherwise it stays hidden until showQrCode fades it in.
        if (isStep2 && qrReady) {

            // muncul dengan delay
            qrOverlayCard.postDelayed(showOverlayRunnable, 200);

        } else {

            // bukan step 2 atau QR belum siap
            qrOverlayCard.setVisibility(View.GONE);
        }

        // Always hides the spinner, even on steps where no request is in flight.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EdgeToEdge.enable is called only on API 35 and later, and before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parallel_login_add);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The application context must be a GlobalVariables instance; this activity registers
        // itself there as the current activity.
        globalVariables = (GlobalVariables) getApplicationContext();
        globalVariables.setCurrentActivity(this);
        settings = new setting(this);
        mToolbar.setNavigationIcon(R.mipmap.ic_home_white);
        mToolbar.setNavigationOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));});

        Intent intent =getIntent();
        String titlestep1 = intent.getStringExtra("titlestep1");
        String descstep1 = intent.getStringExtra("descstep1");
        String titlestep2 = intent.getStringExtra("titlestep2");
        String descstep2 = intent.getStringExtra("descstep2");
        String titlestep3 = intent.getStringExtra("titlestep3");
        String descstep3 = intent.getStringExtra("descstep3");


        // Index i of each array holds the text for step i, read by goToStep during transitions.
        stepTitles = new String[]{
                titlestep1,

                titlestep2,

                titlestep3
        };

        stepDescriptions = new String[]{
                descstep1,

                descstep2,

                descstep3
        };



        // Init views
        stepImages = new ImageView[]{
                findViewById(R.id.imgStep1),
                findViewById(R.id.imgStep2),
                findViewById(R.id.imgStep3)
        };

        dotViews = new View[]{
                findViewById(R.id.dot1),
                findViewById(R.id.dot2),
                findViewById(R.id.dot3)
        };
        timerView = findViewById(R.id.tvTimer);
        titleView = findViewById(R.id.tvTitle);
        descriptionView = findViewById(R.id.tvDescription);
        continueContainer = findViewById(R.id.containerContinue);
        scanContainer = findViewById(R.id.containerScan);

        continueButton = findViewById(R.id.btnContinue);
        scanButton = findViewById(R.id.btnScanQr);
        cancelButton = findViewById(R.id.btnCancel);

        qrOverlayCard = findViewById(R.id.cardQrOverlay);
        qrOverlayImage = findViewById(R.id.imgQrOverlay);
        progressBar = findViewById(R.id.progressQr);

        // initial state
        titleView.setText(titlestep1);
        descriptionView.setText(descstep1);
        currentStep = 0;

        ImageView closeButton = findViewById(R.id.btnClose);

        closeButton.setOnClickListener(v -> finish());
        cancelButton.setOnClickListener(v -> finish());
        continueButton.setOnClickListener(v -> nextStep());
        scanButton.setOnClickListener(v -> openScanner());
        viewModel= new ViewModelProvider(this).get(UserViewModel.class);
        // Each emission replaces state; the options menu is invalidated once, when the first
        // non-empty account number arrives.
        viewModel.getUserLiveData().observe(this, userSessionObj -> {
                this.state = userSessionObj;
                if (!userSessionObj.getAccountNo().isEmpty()&& !optionsMenuShown) {
                    invalidateOptionsMenu();
                    optionsMenuShown = true;
                }

        });
        // On step 0 it disables itself and re-dispatches so the default back handling runs, then
        // re-enables; on later steps it moves one step back.
        backPressedCallback= new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if(currentStep==0) {
                    backPressedCallback.setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    backPressedCallback.setEnabled(true);
                    globalVariables.setUnlocked(true);
                }else{
                    goToStep(currentStep - 1);
                }

            }
        };
        getOnBackPressedDispatcher().addCallback(this,backPressedCallback);
        // Added after backPressedCallback, so the dispatcher calls this one first; it steps aside,
        // lets backPressedCallback handle the press, then marks the app unlocked.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setEnabled(false);      // matikan callback
                getOnBackPressedDispatcher().onBackPressed(); // teruskan ke backPressedCallback (mundur satu step; di step pertama perilaku bawaan)
                setEnabled(true);      // aktifkan kembali
                globalVariables.setUnlocked(true);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.menurefresh,  menu);
        // Inflating menurefresh supplies the refresh item handled in onOptionsItemSelected.
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onTick and onFinish from touching views of a destroyed
        // activity.
        if (countdownTimer != null)
            countdownTimer.cancel();

        // hentikan overlay agar tidak muncul setelah destroy
        qrOverlayCard.removeCallbacks(showOverlayRunnable);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();
        if (id == R.id.refresh) {
            // Refresh requests a new session on any step, but the reply renders a QR only while
            // step 1 is shown.
            requestLogin();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
