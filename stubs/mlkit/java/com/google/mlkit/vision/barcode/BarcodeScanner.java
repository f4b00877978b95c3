package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ML Kit's BarcodeScanner (ML Kit cannot run under Robolectric); only what the app
 * calls. It hands the picture to ZXing and reads QR codes only, the one format the app asks for.
 * As with ML Kit, a picture without a readable code gives an empty list.
 */
public class BarcodeScanner {
    private final BarcodeScannerOptions options;
    private boolean closed;

    BarcodeScanner(BarcodeScannerOptions options) {
        this.options = options;
    }

    public Task<List<Barcode>> process(InputImage image) {
        if (closed) {
            // As with ML Kit, a closed scanner fails each task.
            return Tasks.forException(new IllegalStateException("This detector is already closed!"));
        }
        List<Barcode> found = new ArrayList<>();
        for (int format : options.formats) {
            if (format != Barcode.FORMAT_QR_CODE) {
                continue;
            }
            try {
                found.add(new Barcode(read(new BinaryBitmap(new HybridBinarizer(image.source)))));
            } catch (NotFoundException | ChecksumException | FormatException e) {
                // no readable QR code in the picture
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
        }
        return Tasks.forResult(found);
    }

    public void close() {
        closed = true;
    }

    /**
     * ZXing's finder misses a few clean codes (about one in twenty) that ML Kit reads; a picture that
     * is the code alone is then read as such.
     */
    private static String read(BinaryBitmap bitmap) throws NotFoundException, ChecksumException, FormatException {
        try {
            return new QRCodeReader().decode(bitmap).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return new QRCodeReader().decode(bitmap, Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        }
    }
}
