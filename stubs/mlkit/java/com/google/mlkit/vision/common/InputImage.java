package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.net.Uri;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for ML Kit's InputImage (ML Kit cannot run under Robolectric); only what the app calls.
 * It holds the picture's brightness for ZXing: a camera frame's Y plane, or a picture file's
 * pixels. A QR code reads in any orientation, so the rotation is not needed.
 */
public class InputImage {
    public final LuminanceSource source;

    private InputImage(LuminanceSource source) {
        this.source = source;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane y = image.getPlanes()[0];
        byte[] data = new byte[y.getBuffer().remaining()];
        y.getBuffer().get(data);
        return new InputImage(new PlanarYUVLuminanceSource(data, y.getRowStride(), image.getHeight(),
                0, 0, image.getWidth(), image.getHeight(), false));
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("not a picture: " + uri);
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new InputImage(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
    }
}
