/*
 * A single JUnit test builds BackendServer from the seed file with port 0 and exports its base URL
 * as the ephg.api.url system property before any activity exists. It then asks the package manager
 * for the launch intent and builds that activity. Visible texts are gathered by collect, and the
 * decor view is drawn into a bitmap for the PNG. The server is stopped in finally, so it shuts
 * down even when launching or drawing throws.
 */
package com.rensalor.ephg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here, where Robolectric is its host: the backend stand-in on 127.0.0.1, then the
 * manifest's launcher activity; prints the texts of the screen it shows and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer(0, "stubs/backend/seed.json");
        System.setProperty("ephg.api.url", backend.baseUrl());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // asSubclass throws ClassCastException if the launcher component is not an Activity;
            // setup takes the activity through create, start and resume until it is visible.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collect(screen, texts);
            // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
            // render real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + launch.getComponent().getShortClassName() + " against " + backend.baseUrl() + " shows:");
            System.out.print(texts);
            System.out.println("== screenshot: " + png);
        } finally {
            backend.stop();
        }
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped with all its children. Each visible
     * TextView with text, buttons and edit fields included, adds one indented line.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
