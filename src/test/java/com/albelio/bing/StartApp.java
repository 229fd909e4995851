/*
 * Finds the package's launcher activity through the package manager, takes it to resumed, runs
 * pending main-looper work, then draws the window's decor view into a bitmap and saves it as a
 * PNG. Native graphics mode makes the drawing produce real pixels rather than empty ones.
 */
package com.albelio.bing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: resolves this package's launcher activity from the manifest, takes
 * it to resumed and writes what the screen shows to target/screen.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry; if the package had none it would be
        // null, and the next line would throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs work posted during setup, so the picture shows the screen after start rather
        // than mid-start.
        shadowOf(activity.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // setup has laid out the decor view, so its size is nonzero; createBitmap throws on a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path resolves against the working directory, so the target folder must already exist
        // or the stream fails to open.
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + launcher.getName() + " written to " + file);
    }
}
