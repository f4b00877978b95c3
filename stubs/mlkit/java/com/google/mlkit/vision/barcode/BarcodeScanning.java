package com.google.mlkit.vision.barcode;

/**
 * Stand-in for ML Kit's BarcodeScanning (ML Kit cannot run under Robolectric); only what the app
 * calls.
 */
public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
