/*
 * Tests the gallery screen under Robolectric: paging, the video gate in front of set-wallpaper,
 * saving with storage granted or refused, sharing, rating, the timed-change menu and the crop
 * button. Gated actions follow the AppTesting pattern: trigger the action, answer the gate's
 * dialog, trigger it again, then poll until the background task's wallpaper or toast shows up.
 */
package com.albelio.bing;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albelio.bing.services.UpdateWallpaperService;
import com.velvolio.WallpapersTractorsJohnDeere.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    private GalleryActivity open(int position) {
        return AppTesting.start(GalleryActivity.class, new Intent().putExtra(GalleryActivity.POSITION_PARAM, position));
    }

    private static Bitmap shownImage(ViewPager pager) {
        // Asks the pager's adapter for the page at the current index, then reads the bitmap its
        // section_image view shows; the cast assumes the view holds a BitmapDrawable.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        ImageView image = page.getView().findViewById(R.id.section_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void opensAtThePositionAndSwipesToTheNextImage() {
        GalleryActivity activity = open(1);
        ViewPager pager = activity.findViewById(R.id.gallery_view_pager);
        assertEquals(1, pager.getCurrentItem());
        Bitmap first = shownImage(pager);
        // The provider's image is requested at the shown bitmap's width, so the pixel comparison
        // holds whatever size the page scaled to.
        assertTrue(first.sameAs(activity.getImagesProvider().getImage(1, first.getWidth())));

        pager.setCurrentItem(2);
        AppTesting.idle();
        Bitmap next = shownImage(pager);
        assertTrue(next.sameAs(activity.getImagesProvider().getImage(2, next.getWidth())));
        // Checks that the two images differ; without this, a pager that never changed page could
        // still pass.
        assertFalse(next.sameAs(first));
    }

    @Test
    public void setWallpaperAsksForAVideoAndOneVideoUnlocksOneSet() throws Exception {
        GalleryActivity activity = open(0);
        activity.findViewById(R.id.gallery_set_wallpaper_button).performClick();
        // Refusing the video leaves nothing unlocked, as isVideoShow stays false.
        AppTesting.answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isVideoShow());

        AppTesting.unlockWithVideo(() -> activity.findViewById(R.id.gallery_set_wallpaper_button).performClick());
        // Clearing the dialog record lets the null check below prove that the unlocked press
        // opened no dialog.
        ShadowDialog.reset();
        activity.findViewById(R.id.gallery_set_wallpaper_button).performClick();
        // The toast is waited for as well as the wallpaper, so the toast check does not run before
        // the task has finished.
        AppTesting.waitFor(() -> AppTesting.wallpaper(activity) != null
                && activity.getString(R.string.toast_wallpaper_set).equals(ShadowToast.getTextOfLatestToast()));
        // The wallpaper matches the full-size image 0 pixel for pixel.
        assertTrue(AppTesting.wallpaper(activity).sameAs(activity.getImagesProvider().getFullSizeImage(0)));
        assertNull(ShadowDialog.getLatestDialog());

        // One video unlocks one set: after the set, the next press asks again.
        activity.findViewById(R.id.gallery_set_wallpaper_button).performClick();
        AppTesting.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveStoresThePictureInTheGalleryOnceStorageIsGranted() throws Exception {
        GalleryActivity activity = open(0);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTesting.unlockWithVideo(() -> AppTesting.clickMenu(activity, R.id.gallery_action_save));
        AppTesting.clickMenu(activity, R.id.gallery_action_save);
        AppTesting.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.toast_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void saveStoresNothingWhenTheUserRefusesStorage() throws Exception {
        GalleryActivity activity = open(0);
        // Storage is not granted here, so the save has to request it.
        AppTesting.unlockWithVideo(() -> AppTesting.clickMenu(activity, R.id.gallery_action_save));
        AppTesting.clickMenu(activity, R.id.gallery_action_save);
        AppTesting.waitFor(() -> {
            // Once the activity has asked, the test answers with -1, which is
            // PackageManager.PERMISSION_DENIED. It repeats on each poll until the toast appears,
            // because the background task waits for that answer.
            if (shadowOf(activity).getLastRequestedPermission() != null) {
                activity.onRequestPermissionsResult(100,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
            }
            return ShadowToast.getTextOfLatestToast() != null;
        });
        assertEquals(activity.getString(R.string.toast_not_saved), ShadowToast.getTextOfLatestToast());
        // A refusal leaves the content resolver with no inserts at all.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void shareOffersThePictureToOtherApps() throws Exception {
        GalleryActivity activity = open(0);
        AppTesting.unlockWithVideo(() -> AppTesting.clickMenu(activity, R.id.gallery_action_share));
        AppTesting.clickMenu(activity, R.id.gallery_action_share);
        // The chooser carries the real ACTION_SEND intent under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI is opened through the content resolver, as a receiving app would open it,
        // and then decoded.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            Bitmap image = activity.getImagesProvider().getFullSizeImage(0);
            assertEquals(image.getWidth(), shared.getWidth());
            assertEquals(image.getHeight(), shared.getHeight());
            // Two pixels on the centre column are compared, at row 5 and the middle row, with each
            // channel within 0.05 on the 0..1 scale.
            for (int y : new int[]{5, image.getHeight() / 2}) {
                Color expected = image.getColor(image.getWidth() / 2, y);
                Color actual = shared.getColor(image.getWidth() / 2, y);
                assertEquals(expected.red(), actual.red(), 0.05);
                assertEquals(expected.green(), actual.green(), 0.05);
                assertEquals(expected.blue(), actual.blue(), 0.05);
            }
        }
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        GalleryActivity activity = open(0);
        // Rating is not gated, so one menu click starts the store activity at once.
        AppTesting.clickMenu(activity, R.id.gallery_action_rate);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getData().toString());
    }

    @Test
    public void intervalMenuStartsTheTimedChangeAndNeverStopsIt() {
        GalleryActivity activity = open(0);
        AppTesting.clickMenu(activity, R.id.gallery_change_5m);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateWallpaperService.class.getName(), started.getComponent().getClassName());
        // The 5-minute item passes 300, i.e. five times sixty.
        assertEquals(300, started.getIntExtra(UpdateWallpaperService.INTERVAL_PARAM, 0));

        // The never item stops the same service that the interval items start.
        AppTesting.clickMenu(activity, R.id.gallery_change_never);
        assertEquals(UpdateWallpaperService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void cropButtonOpensTheCropScreenOnTheCurrentImage() {
        GalleryActivity activity = open(2);
        activity.findViewById(R.id.gallery_resize_button).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen gets the gallery's current index, here 2.
        assertEquals(2, crop.getIntExtra(CropImageActivity.BITMAP_POSITION, -1));
    }
}
