package com.albelio.bing;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.velvolio.WallpapersTractorsJohnDeere.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the screens: picks menu items, answers dialogs; and waiting for the
 * app's background tasks to post their results.
 */
final class AppTesting {

    /** Takes a screen to resumed, as the launcher or another screen's intent does. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The home-screen wallpaper that WallpaperManager holds, or null when none was set. */
    static Bitmap wallpaper(Context context) {
        return shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    static void clickMenu(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    /** Answers the latest dialog with the given button, e.g. AlertDialog.BUTTON_POSITIVE. */
    static void answerDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** Unlocks one gated action the way a user does: the gate asks, the user says OK. */
    static void unlockWithVideo(Runnable gatedAction) {
        gatedAction.run();
        idle();
        answerDialog(AlertDialog.BUTTON_POSITIVE);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AppTesting() {
    }
}
