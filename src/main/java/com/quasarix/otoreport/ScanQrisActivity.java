/*
 * Runs a back-camera QR scanner and a gallery-image scanner that both accept a payload starting
 * with "000201", parse it with QrisParser and hand it to KonfirmasiQrisActivity together with fee
 * settings. The fee settings come from QrisFeeRequest, sent once the user view model first
 * delivers a session with a non-empty token; ResponseHandler writes them into the package-visible
 * fields and sets feeDataLoaded. Camera frames are analysed on a single-thread executor and
 * dropped until that flag is set, and the qrisFound flag stops further frames after a match until
 * onResume or the gallery button clears it. The camera is bound after the permission check,
 * unbound in onPause and bound again in onResume.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import com.quasarix.otoreport.library.AppLockScreen;
import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.GlobalVariables;
import com.otoreport.multichipreload.R;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.attrs.UserViewModel;

import qris.QrisParser;

import request.QrisFeeRequest;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;

/**
 * Fields without the private modifier are written by ResponseHandler, which lives in the same
 * package.
 */
public class ScanQrisActivity extends AppCompatActivity {

    private GlobalVariables globalVariables;

    private PreviewView previewView;
    private ImageButton   flashButton;
    private ImageButton   galleryButton;
    private ProgressBar   progressBar;

    private ProcessCameraProvider  cameraProvider;
    private Camera camera;
    /** The camera analyzer's scanner; a new bind closes the one before, and onDestroy the last. */
    private BarcodeScanner scanner;
    /**
     * Single-thread executor on which the analyzer callback runs; shut down in onDestroy.
     */
    private ExecutorService executor;
    private boolean         flashOn    = false;
    /**
     * True once a payload has been accepted; the analyzer closes every frame unread while it is
     * set, and onResume or the gallery button resets it.
     */
    private boolean         qrisFound  = false;

    UserViewModel viewModel;
    private AppSession appSession = new AppSession();
    /**
     * Keeps the fee request to one send even when LiveData emits the session again later.
     */
    private boolean dataRequested = false;

    // State fee — di-set oleh ResponseHandler, di-forward ke KonfirmasiQrisActivity
    boolean feeDataLoaded = false;
    /**
     * Fee values stay as the server's strings and are forwarded unchanged as intent extras; they
     * are empty until a status "00" reply arrives.
     */
    String minimalAmount  = "";
    String feeType        = "";
    String feeNominal     = "";
    String feePercent     = "";
    String feeType2       = "";
    String feeNominal2    = "";
    String feePercent2    = "";

    /**
     * Both launchers end in scanGalleryImage; registered in onCreate so the gallery button can use
     * them.
     */
    private ActivityResultLauncher galleryLauncher;
    private ActivityResultLauncher                  filePickerLauncher;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {

        // Enabled before super.onCreate and only from API 35, the same check that guards the
        // insets listener set up later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);
        }

        super.onCreate(savedInstanceState);

        // Below API 34 openConfirmation applies the forward slide with overridePendingTransition
        // instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Forward: MainActivity slide ke KIRI, ScanQris masuk dari KANAN
            this.overrideActivityTransition(
                    OVERRIDE_TRANSITION_OPEN,
                    R.anim.slide_in_right,   // ScanQris masuk dari kanan
                    R.anim.slide_out_left   // MainMenu keluar ke kiri
            );

            // Back: ScanQris slide ke KANAN
            this.overrideActivityTransition(
                    OVERRIDE_TRANSITION_CLOSE,
                    R.anim.stay,            // MainActivity stay (sudah di posisi asalnya)
                    R.anim.slide_out_right  // Scanqris keluar ke kanan
            );
        }

        setContentView(R.layout.activity_scan_qris);

        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // The observer may fire several times; each emission replaces appSession, but requestData
        // runs only on the first one with a non-empty token.
        viewModel.getUserLiveData().observe(this, session -> {
            appSession = session;
            if (!appSession.getToken().isEmpty() && !dataRequested){
                requestData();
                dataRequested = true;
            }
        });

        Window window = getWindow();

        Toolbar toolbar   = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The cast requires the Application object to be a GlobalVariables; this activity is
        // registered as the current one before its views are bound.
        globalVariables = (GlobalVariables) getApplicationContext();
        globalVariables.setCurrentActivity(this);

        toolbar.setNavigationIcon(R.mipmap.ic_home_white);
        // The home icon marks the app unlocked before opening MainActivity; this activity is not
        // finished here.
        toolbar.setNavigationOnClickListener(v -> {
            globalVariables.setUnlocked(true);
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        });

        bindViews();

        // Created before checkCameraPermission, since a granted permission leads through
        // startCamera to bindCamera, which hands this executor to setAnalyzer.
        executor = Executors.newSingleThreadExecutor();
        checkCameraPermission();

        // Registered during onCreate, as the Activity Result API requires registration before the
        // activity is started.
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        scanGalleryImage(uri);
                    } else {
                        // User tap Gallery lalu cancel di layar picker internal
                        // Tidak melakukan apa-apa — user tetap di halaman scan
                    }
                }
        );

        filePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only a RESULT_OK carrying a data URI is scanned; a cancelled pick does
                    // nothing.
                    if (result.getResultCode() == android.app.Activity.RESULT_OK &&
                            result.getData() != null) {
                        android.net.Uri uri = result.getData().getData();
                        if (uri != null) {
                            scanGalleryImage(uri);
                        }
                    }
                }
        );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {

            ConstraintLayout rootLayout = findViewById(R.id.layoututama);
            if (rootLayout != null) {

                WindowCompat.setDecorFitsSystemWindows(window, false);

                ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, windowInsets) -> {
                    // Only bottom and side insets become padding; the top stays at 0 in both
                    // orientations, and returning CONSUMED keeps the insets from reaching child
                    // views.
                    int mask = WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout();

                    Insets insets = windowInsets.getInsets(mask);

                    boolean isLandscape = getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_LANDSCAPE;

                    if (isLandscape) {
                        // Both sides get the larger inset so the content stays centred; for
                        // example a left cutout of 80 px and a right inset of 0 give 80 px padding
                        // on each side.
                        int side = Math.max(insets.left, insets.right);
                        v.setPadding(side, 0, side, insets.bottom);
                        toolbar.setPadding(side, 0, side, 0);
                    } else {
                        // Portrait: no horizontal padding
                        v.setPadding(0, 0, 0, insets.bottom);
                        toolbar.setPadding(0, 0, 0, 0);
                    }

                    // consume everything
                    return WindowInsetsCompat.CONSUMED;
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the match flag so scanning starts again after returning from the confirmation
        // screen; rebinding happens only once startCamera has stored a provider, which does the
        // first bind itself.
        qrisFound = false;
        progressBar.setVisibility(View.GONE);
        if (cameraProvider != null) {
            bindCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unbind saat app ke background
        if (cameraProvider != null) {
            // Unbinding stops preview and analysis while hidden; onResume binds them again.
            cameraProvider.unbindAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scanner closed here is the last one bindCamera created, since each rebind closes the
        // one before.
        if (executor != null) executor.shutdown();
        if (scanner != null) scanner.close();
    }

    /* ── SETUP UI ─────────────────────────────────────────── */

    private void bindViews() {
        previewView   = findViewById(R.id.previewView);
        flashButton   = findViewById(R.id.btnFlash);
        galleryButton = findViewById(R.id.btnGallery);
        progressBar   = findViewById(R.id.progressBar);

        flashButton.setOnClickListener(v -> {
            // The flag and icon toggle even before a camera is bound. In that case only the icon
            // changes; bindCamera applies the flag to the torch.
            flashOn = !flashOn;
            if (camera != null) {
                camera.getCameraControl().enableTorch(flashOn);
            }
            flashButton.setImageResource(flashOn
                    ? R.drawable.ic_flash_on
                    : R.drawable.ic_flash_off);
        });

        galleryButton.setOnClickListener(v -> {
            // Reset so a gallery image can open the confirmation screen even after a camera match.
            qrisFound = false;
            try {
                // Metode 1: GetContent — slide-up picker otomatis
                // (Google Photos, My Files (samsung), Gallery, Dll)
                galleryLauncher.launch("image/*");

            } catch (android.content.ActivityNotFoundException e) {
                try {
                    // Metode 2: ACTION_PICK — fallback jika GetContent tidak ada
                    Intent pickIntent =
                            new Intent(Intent.ACTION_PICK);
                    pickIntent.setDataAndType(
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*"
                    );
                    filePickerLauncher.launch(pickIntent);

                } catch (android.content.ActivityNotFoundException e2) {
                    // Metode 3: tidak ada app picker sama sekali
                    AppLockScreen.showMessage(this,
                            "Galeri tidak tersedia di perangkat ini");
                }
            }
        });
    }

    /* ── PERMISSION ───────────────────────────────────────── */

    private void checkCameraPermission() {
        // A granted permission starts the camera at once; otherwise the system dialog appears and
        // onRequestPermissionsResult continues under request code 1001.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.CAMERA},
                    1001
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // An empty grantResults, which the platform delivers when the request is interrupted,
            // is treated as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                showPermissionDenied();
            }
        }
    }

    private void showPermissionDenied() {
        // Not cancelable, so the user must either ask again or leave the screen; when the system
        // no longer shows its own dialog, asking again returns a denial and brings this dialog
        // back.
        new AlertDialog.Builder(this)
                .setTitle(getString( R.string.ijinkameratitle))
                .setMessage(getString( R.string.pesan_izin_kamera))

                // ✅ REQUEST dari OS
                .setPositiveButton(getString( R.string.tombolijinkan), (dialog, which) -> {
                    checkCameraPermission(); // memunculkan dialog sistem
                })

                // ✅ PILIHAN HALAMAN SEBELUMNYA
                .setNegativeButton(getString( R.string.tomboltolak), (dialog, which) -> {
                    finish(); // kembali ke Activity sebelumnya
                })

                .setCancelable(false)
                .show();
    }

    /* ── CAMERA ───────────────────────────────────────────── */

    private void startCamera() {
        // The listener runs on the main executor, where the provider is stored and the use cases
        // are bound.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindCamera();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
                // This listener already runs on the main thread, so runOnUiThread shows the
                // message straight away.
                runOnUiThread(() ->
                        AppLockScreen.showMessage(this, "Gagal membuka kamera")
                );
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Builds the preview, a QR-only ML Kit scanner and an analysis use case, then replaces
     * whatever was bound with them. Called from startCamera and from each onResume after the
     * first, so every call creates a new scanner.
     */
    private void bindCamera() {
        if (cameraProvider == null) return;

        // Preview use case — tampilkan viewfinder
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // Barcode scanner — ML Kit configuration (QR codes only)
        if (scanner != null) scanner.close();
        scanner = BarcodeScanning.getClient(
                new BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                        .build()
        );

        // ImageAnalysis — pindai QRIS per frame
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        // Each frame is skipped if a match was already made or the proxy has no image; otherwise
        // it goes to ML Kit and the proxy is closed only when that task completes, so with
        // KEEP_ONLY_LATEST only the newest waiting frame is kept meanwhile.
        imageAnalysis.setAnalyzer(
                executor,
                imageProxy -> {
                    // Read here on the executor thread; set by the success listener below, which
                    // ML Kit runs on the main thread.
                    if (qrisFound) {
                        imageProxy.close();
                        return;
                    }
                    Image mediaImage = imageProxy.getImage();
                    if (mediaImage == null) {
                        imageProxy.close();
                        return;
                    }
                    // The frame's rotation is passed so ML Kit reads the image upright.
                    scanner.process(InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees()))
                            .addOnSuccessListener(barcodes -> {
                                // Hanya diproses setelah data fee diterima
                                if (feeDataLoaded) {
                                    // The first barcode whose raw value starts with "000201" is
                                    // taken and the rest of the frame is ignored; while
                                    // feeDataLoaded is false the whole result is dropped, so a
                                    // code seen before the fee reply is never opened.
                                    for (Barcode barcode : barcodes) {
                                        String raw = barcode.getRawValue();
                                        if (raw != null
                                                && raw.startsWith("000201")) {
                                            // Set before openConfirmation so frames that finish in
                                            // the meantime are skipped.
                                            qrisFound = true;
                                            openConfirmation(raw);
                                            return;
                                        }
                                    }
                                }
                            })
                            .addOnFailureListener(e -> { })
                            // Frame selalu dilepas agar frame berikutnya bisa dianalisis
                            .addOnCompleteListener(task -> imageProxy.close());
                }
        );

        // Bind ke lifecycle
        CameraSelector cameraSelector =
                CameraSelector.DEFAULT_BACK_CAMERA;

        try {
            // Clearing earlier use cases lets startCamera and onResume both call bindCamera
            // without binding twice.
            cameraProvider.unbindAll(); // unbind semua use case dulu

            // On failure the exception is only printed and camera keeps its previous value.
            camera = cameraProvider.bindToLifecycle(
                    this,
                    cameraSelector,
                    preview,
                    imageAnalysis
            );
            // A new bind starts with the torch off; the flash button's state is applied again.
            if (flashOn) camera.getCameraControl().enableTorch(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ── QR FOUND ─────────────────────────────────────────── */

    private void requestData() {
        // The handler gets this activity so it can write the fee fields and show dialogs.
        QrisFeeRequest.send(this, appSession.getToken(), new ResponseHandler(this));
    }

    private void openConfirmation(String rawQris) {
        runOnUiThread(() -> {
            // The spinner stays visible until onResume hides it after the user comes back.
            progressBar.setVisibility(View.VISIBLE);

            QrisParser.QrisData data =
                    QrisParser.parse(rawQris);

            Intent intent = new Intent(
                    ScanQrisActivity.this,
                    KonfirmasiQrisActivity.class
            );

            intent.putExtra("raw_qris",    rawQris);
            intent.putExtra("merchant_name", data.merchantName);
            intent.putExtra("merchant_city", data.merchantCity);
            intent.putExtra("postal_code",   data.postalCode);
            intent.putExtra("country_code",  data.countryCode);
            intent.putExtra("amount", data.amount);
            intent.putExtra("is_dynamic", data.isDynamic);
            intent.putExtra("acquirer_bank", data.acquirerBank);
            intent.putExtra("merchant_pan", data.merchantPan);
            intent.putExtra("transaction_id", data.getTransactionId());
            // Fee extras are the strings ResponseHandler stored; a gallery match does not check
            // feeDataLoaded, so they may still be empty there.
            intent.putExtra("minimal",   minimalAmount);
            intent.putExtra("jenisfee",  feeType);
            intent.putExtra("nominalfee",feeNominal);
            intent.putExtra("persenfee", feePercent);
            intent.putExtra("jenisfee2", feeType2);
            intent.putExtra("nominalfee2", feeNominal2);
            intent.putExtra("persenfee2", feePercent2);

            startActivity(intent);
            // Below API 34 the slide is set right after startActivity, as
            // overridePendingTransition requires; from API 34 the transition set in onCreate is
            // used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                );
            }
        });
    }

    /* ── GALLERY SCAN ─────────────────────────────────────── */

    private void scanGalleryImage(Uri uri) {
        // Shown at once; each failure path below hides it again, while a match leaves it for
        // openConfirmation.
        progressBar.setVisibility(View.VISIBLE);

        InputImage image;
        try {
            // fromFilePath opens the image behind the URI and throws IOException when it cannot be
            // read.
            image = InputImage.fromFilePath(this, uri);
        } catch (IOException e) {
            Log.e("exxx",e.toString());
            progressBar.setVisibility(View.GONE);
            AppLockScreen.showMessage(this, R.string.gagalscanqris);
            return;
        }

        // A scanner separate from the camera one, closed when its single task completes.
        BarcodeScanner galleryScanner = BarcodeScanning.getClient(
                new BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                        .build()
        );

        galleryScanner.process(image)
                .addOnSuccessListener(barcodes -> {
                    // Same acceptance rule as the camera path, but without waiting for
                    // feeDataLoaded.
                    for (Barcode barcode : barcodes) {
                        String raw = barcode.getRawValue();
                        if (raw != null
                                && raw.startsWith("000201")) {
                            qrisFound = true;
                            openConfirmation(raw);
                            return;
                        }
                    }
                    // Reached when no barcode matches, including an image with no barcode at all.
                    runOnUiThread(() -> {
                        progressBar.setVisibility(View.GONE);
                        AppLockScreen.showMessage(this, R.string.gallery_no_qris);
                    });
                })
                .addOnFailureListener(e -> {
                    Log.e("exxx",e.toString());
                    runOnUiThread(() -> {
                        progressBar.setVisibility(View.GONE);
                        AppLockScreen.showMessage(this, R.string.gagalscanqris);
                    });
                })
                .addOnCompleteListener(task -> galleryScanner.close());
    }
}
