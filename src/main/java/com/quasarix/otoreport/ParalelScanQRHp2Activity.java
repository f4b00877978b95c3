/*
 * Pairs this device with a second one: it scans a QR code with the back camera, then asks the
 * server to check and approve the pairing. The camera path runs checkCameraPermission, startCamera
 * and bindCamera, then calls analyzeFrame on one worker thread for each frame. A QR code whose
 * "session" query parameter equals the intent's session id stores its "t" value in scanToken and
 * sets scanned. onScanMatched then stops the camera and calls ScanApi.checkStatus, and
 * ScanCallback fills the device panel on success. The approve button sends memberId, sessionId and
 * scanToken through ScanApi.approve to ApproveCallback. Several views and viewModel are
 * package-private so those callbacks can update them.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import app.attrs.UserViewModel;

import com.quasarix.otoreport.library.AppSession;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.otoreport.multichipreload.R;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.ScanApi;

import base.BaseActivity;

public class ParalelScanQRHp2Activity extends BaseActivity {

    private PreviewView previewView;
    private Camera camera;

    private ConstraintLayout scanLayout;

    private ProcessCameraProvider cameraProvider;
    /**
     * Single worker thread for frame analysis; it is created in onCreate before any bind and shut
     * down in onDestroy.
     */
    private ExecutorService executor;
    /** The camera analyzer's scanner, closed in onDestroy. */
    private BarcodeScanner barcodeScanner;

    private TextView instructionText;
    ProgressBar progressBar;
    View overlay;

    LinearLayout infoPanel;
    TextView deviceNameText, deviceOsText, deviceIpText;
    private TextView networkBadge;

    Button approveButton;
    private Button rejectButton;

    /**
     * Set once a matching QR code is found and never cleared in this class, so analyzeFrame closes
     * every later frame unread.
     */
    private boolean scanned = false;
    private AppSession memberInfo = new AppSession();

    /**
     * memberId and sessionId come from the launching intent; scanToken stays null until
     * isMatchingQr accepts a code.
     */
    private String memberId, scanToken;
    private String sessionId;
    /**
     * Created in onCreate; ApproveCallback and ScanCallback save the returned profile through it.
     */
    UserViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Edge-to-edge is turned on only from API 35, before super.onCreate. The inset handling
        // below is limited to the same versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);
        }

        super.onCreate(savedInstanceState);
        // Activity transition overrides exist from API 34; older versions keep the default
        // animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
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

        setContentView(R.layout.activity_pair_confirm);
        Window window = getWindow();
        Toolbar mainToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mainToolbar);
        mainToolbar.setNavigationIcon(R.mipmap.ic_home_white);
        // The home icon starts MainActivity without calling finish() on this screen.
        mainToolbar.setNavigationOnClickListener((View v) -> {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        });

        scanLayout = findViewById(R.id.layoutscan);
        previewView = findViewById(R.id.previewView);
        instructionText = findViewById(R.id.tvScanInstruction);
        progressBar = findViewById(R.id.progressBar);
        infoPanel = findViewById(R.id.infoPanel);
        deviceNameText = findViewById(R.id.tvDeviceName);
        deviceOsText = findViewById(R.id.tvDeviceOs);
        deviceIpText = findViewById(R.id.tvDeviceIp);
        networkBadge = findViewById(R.id.tvNetworkBadge);
        approveButton = findViewById(R.id.btnApprove);
        rejectButton = findViewById(R.id.btnReject);
        overlay = findViewById(R.id.overlay);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
            // infoPanel takes the system-bar and cutout insets. In landscape both sides get the
            // larger of the left and right insets so content stays centred: left 0 and right 48
            // pads 48 on each side. In portrait only the bottom inset applies and the toolbar
            // padding is reset. Returning CONSUMED stops the insets from reaching the panel's
            // children.
            androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(infoPanel, (v, insets) -> {
                Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                    v.setPadding(Math.max(systemInsets.left, systemInsets.right), 0, Math.max(systemInsets.left, systemInsets.right), systemInsets.bottom);
                    mainToolbar.setPadding(Math.max(systemInsets.left, systemInsets.right), 0, Math.max(systemInsets.left, systemInsets.right), 0);
                } else {
                    v.setPadding(0, 0, 0, systemInsets.bottom);
                    mainToolbar.setPadding(0, 0, 0, 0);
                }
                return WindowInsetsCompat.CONSUMED;
            });
        }


        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
        viewModel.getUserLiveData().observe(this, user -> {
            this.memberInfo = user;
        });

        // Missing extras leave these null. With a null sessionId no QR code can match, because
        // isMatchingQr compares with session.equals.
        memberId = getIntent().getStringExtra("idmem");
        sessionId = getIntent().getStringExtra("extra_session_id");

        // The overlay and info panel stay hidden until ScanCallback receives a "00" status.
        overlay.setVisibility(View.GONE);
        infoPanel.setVisibility(View.GONE);

        // Reject returns to ParallelLoginActivity, clearing activities above it, and finishes this
        // screen.
        rejectButton.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), ParallelLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });

        approveButton.setOnClickListener(v -> {
            approveScan();
        });

        // Must exist before bindCamera runs, because it is handed to setAnalyzer.
        executor = Executors.newSingleThreadExecutor();
        checkCameraPermission();
    }

    ///
    /// ==========================================================================
    /// CAMERA
    /// ==========================================================================
    ///
    private void checkCameraPermission() {
        // Starts the camera at once when permission is already held; otherwise the answer arrives
        // in onRequestPermissionsResult under request code 2001.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 2001);
        }
    }

    private void startCamera() {
        // The listener runs on the main executor after the future completes, so future.get()
        // returns without blocking and binding happens on the UI thread. A failed or interrupted
        // lookup only shows a toast.
        ListenableFuture<ProcessCameraProvider> future =
                ProcessCameraProvider.getInstance(this);
        future.addListener(() -> {
            try {
                cameraProvider = future.get();
                bindCamera();
            } catch (ExecutionException | InterruptedException e) {
                runOnUiThread(() ->
                        Toast.makeText(this, this.getApplicationContext().getString(R.string.gagalmembukakamera), Toast.LENGTH_LONG).show());
            }
        }, androidx.core.content.ContextCompat.getMainExecutor(this));
    }

    private void bindCamera() {
        // Nothing can be bound until startCamera has obtained the provider.
        if (cameraProvider == null) {
            return;
        }

        Preview preview =
                new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // Each bind creates a new scanner limited to QR codes and keeps it in the field so
        // onDestroy can close it.
        barcodeScanner =
                BarcodeScanning.getClient(
                        new BarcodeScannerOptions.Builder()
                                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                                .build()
                );

        // KEEP_ONLY_LATEST hands the analyzer only the newest frame and drops those that arrive
        // while one is still open. Because analyzeFrame keeps each frame open until ML Kit
        // finishes, frames are processed one at a time.
        ImageAnalysis imageAnalysis =
                new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();

        imageAnalysis.setAnalyzer(
                executor,
                imageProxy -> analyzeFrame(this,
                        barcodeScanner, imageProxy));

        try {
            // Earlier use cases are unbound first so only this preview and analysis stay bound.
            // The binding follows this activity's lifecycle.
            cameraProvider.unbindAll();
            camera = cameraProvider.bindToLifecycle(
                    this,
                    CameraSelector.DEFAULT_BACK_CAMERA,
                    preview,
                    imageAnalysis
            );
        } catch (Exception e) {
            runOnUiThread(() ->
                    Toast.makeText(this, this.getApplicationContext().getString(R.string.gagalmembukakamera), Toast.LENGTH_LONG).show());
        }
    }

    private void unbindCamera() {
        // Does nothing when the provider was never obtained, e.g. after camera permission was
        // refused.
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
    }

    ///
    /// ==========================================================================
    /// SCAN STATUS
    /// ==========================================================================
    ///
    private void checkScanStatus() {
        // The progress bar stays visible until ScanCallback hides it on a "00" status.
        progressBar.setVisibility(View.VISIBLE);

        ScanApi.checkStatus(this, memberId,
                sessionId,
                scanToken,
                new ScanCallback(this));
    }

    private void approveScan() {
        // Disabled before sending so repeated taps cannot submit twice; ApproveCallback re-enables
        // it on its failure paths.
        approveButton.setEnabled(false);
        ScanApi.approve(this, memberId,
                sessionId,
                scanToken,
                new ApproveCallback(this));
    }


    ///
    /// ==========================================================================
    /// UI STATE
    /// ==========================================================================
    ///
    final void setNetworkBadge(boolean match) {
        // The match flag comes from the "ip_match" value that ScanCallback reads, and picks the
        // symbol and localized text shown.
        if (match) {
            networkBadge.setText("✓ " + this.getApplicationContext().getString(R.string.devicejaringansama));
        } else {
            networkBadge.setText("⚠ " + this.getApplicationContext().getString(R.string.devicejaringanberbeda));
        }
    }

    @Override
    protected void onDestroy() {
        // Camera, executor and scanner are released in that order; shutdown lets an already queued
        // analysis task finish but accepts no new ones.
        super.onDestroy();
        unbindCamera();
        if (executor != null) executor.shutdown();
        if (barcodeScanner != null) barcodeScanner.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request from checkCameraPermission is handled. An empty grantResults, as
        // when the request is interrupted, counts as a denial.
        if (requestCode == 2001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                // The dialog cannot be dismissed without a choice: retry asks again through
                // checkCameraPermission, and cancel closes this screen.
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle(this.getApplicationContext().getString(R.string.ijinkamera2))
                        .setMessage(this.getApplicationContext().getString(R.string.ijinkamerascanner))
                        .setPositiveButton(this.getApplicationContext().getString(R.string.cobalagi), (dialog, which) -> {
                            checkCameraPermission();
                        })
                        .setNegativeButton(this.getApplicationContext().getString(R.string.cancel), (dialog, which) -> {
                            finish();
                        })
                        .setCancelable(false)
                        .show();
            }
        }
    }

    ///
    /// ==========================================================================
    /// QR CHECKER
    /// ==========================================================================
    ///
    private boolean isMatchingQr(String value) {
        try {
            // Accepts a URI whose query holds both "session" and "t". For example,
            // session=abc&t=xyz with sessionId "abc" stores "xyz" as scanToken and returns true. A
            // different session, a missing parameter, or a parse error such as an opaque URI
            // returns false and leaves scanToken unchanged.
            Uri uri = Uri.parse(value);

            String session = uri.getQueryParameter("session");
            String token = uri.getQueryParameter("t");

            if (session == null || token == null) return false;


            if (session.equals(sessionId)) {
                scanToken = token;
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    ///
    /// ==========================================================================
    /// QR HANDLER
    /// ==========================================================================
    ///
    private void onScanMatched() {
        // Views may only change on the UI thread. There the camera is unbound, the scan views are
        // hidden, and the status check starts, in that order.
        runOnUiThread(() -> {

            unbindCamera();
            scanLayout.setVisibility(View.GONE);
            previewView.setVisibility(View.GONE);
            instructionText.setVisibility(View.GONE);
            // SCAN MODE OFF → verification mode
            checkScanStatus();

        });

    }
    /**
     * Static analyzer body, called for each camera frame on the executor thread. Every exit closes
     * the ImageProxy, which CameraX needs before it delivers another frame. On the ML Kit path the
     * close waits for the complete listener, so the image stays valid while processing runs
     * asynchronously.
     */
    public static void analyzeFrame(
            ParalelScanQRHp2Activity activity,
            BarcodeScanner scanner,
            ImageProxy imageProxy) {
        if (activity.scanned) {
            imageProxy.close();
            return;
        }
        @SuppressLint("UnsafeOptInUsageError")
        Image mediaImage = imageProxy.getImage();
        if (mediaImage == null) {
            imageProxy.close();
            return;
        }
        // The frame's rotation is passed along so the scanner reads the image upright.
        InputImage image = InputImage.fromMediaImage(
                mediaImage,
                imageProxy.getImageInfo().getRotationDegrees()
        );
        scanner.process(image)
                .addOnSuccessListener(barcodes -> {
                    // Codes with no raw value, or that do not match the session, are skipped. The
                    // first match sets scanned and stops the loop, so one frame calls
                    // onScanMatched only once.
                    for (Barcode barcode : barcodes) {
                        String raw = barcode.getRawValue();
                        if (raw == null) continue;
                        // ✅ VALIDASI QR SPESIFIK
                        if (activity.isMatchingQr(raw)) {
                            activity.scanned = true;
                            activity.onScanMatched();

                            break;
                        }
                    }
                })
                .addOnFailureListener(e -> {
                    // optional log
                })
                .addOnCompleteListener(task -> {
                    imageProxy.close();
                });
    }
}
