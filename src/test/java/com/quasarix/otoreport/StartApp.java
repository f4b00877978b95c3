/*
 * Stores one sample member through AppRepository and opens MainActivity at a fixed 360 by 720 dp
 * hdpi size. It idles the main looper, draws the decor view into a bitmap and saves it as a PNG.
 * It then walks the view tree and writes the visible texts to a text file.
 */
package com.quasarix.otoreport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasarix.otoreport.library.AppRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches MainActivity for a stored sample member and writes
 * what the screen shows to target/start/screen.png and the texts of its views to screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The greeting template keeps its [nama] and [saldo] placeholders, so the screenshot shows
        // how the home screen fills them in.
        AppRepository.getInstance(RuntimeEnvironment.getApplication()).insertUser("AG001", "BUDI", "2", "",
                "Selamat datang [nama], saldo Anda [saldo]", "150.000", "0", "0", "0", "0", "0", "5.000", "10",
                "Budi", "tok");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work and layout so the decor view has its final size and content before it
        // is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so this relies on layout having run
        // above.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File dir = new File("target/start");
        // The result of mkdirs is ignored; an existing directory is fine and files are
        // overwritten.
        dir.mkdirs();
        try (OutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            write(root, texts);
        }
        System.out.println("Wrote " + new File(dir, "screen.png").getAbsolutePath());
    }

    /**
     * Depth-first walk in child order. A view that is not shown is skipped together with its whole
     * subtree, and only TextViews (buttons included) with non-empty text are printed.
     */
    private static void write(View view, PrintWriter out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print the text alone; others get their resource entry name, as
            // in "title: text".
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            out.println(id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                write(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
