/*
 * Launches MainActivity through the full create, start, resume and visible lifecycle, then draws
 * the main window and the what's-new dialog into PNG files. The drawing uses Robolectric's native
 * graphics mode, so the views are actually rendered.
 */
package com.belvirex.fidgetspinner;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start, not a test: launches MainActivity as a device would and writes pictures of
 * the main screen and of the what's-new dialog into target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        // Runs the pending main-thread work so that layout and the dialog are settled before
        // anything is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        save(activity.getWindow().getDecorView(), "main-screen.png");
        save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "whats-new.png");
    }

    private static void save(View view, String name) throws IOException {
        // A view with zero width or height would make createBitmap throw, so the view must already
        // be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must exist, or FileOutputStream throws.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }
}
