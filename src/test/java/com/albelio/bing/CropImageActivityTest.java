/*
 * Robolectric tests of the crop screen. Each test opens the screen on an image index, unlocks a
 * gated button through its video dialog, presses the button again, and then waits for the
 * background result: a wallpaper set on WallpaperManager or a toast with an insert into
 * MediaStore.
 */
package com.albelio.bing;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.provider.MediaStore;

import com.canhub.cropper.CropImageView;
import com.velvolio.WallpapersTractorsJohnDeere.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    private CropImageActivity open(int position) {
        return AppTesting.start(CropImageActivity.class, new Intent().putExtra(CropImageActivity.BITMAP_POSITION, position));
    }

    @Test
    public void setsTheCroppedImageAsWallpaper() throws Exception {
        CropImageActivity activity = open(2);
        CropImageView cropView = activity.findViewById(R.id.crop_image_view);
        Bitmap image = activity.getImagesProvider().getFullSizeImage(2);
        // The crop view holds the full-size image at index 2, so its whole-image rect equals that
        // bitmap's bounds.
        assertEquals(new Rect(0, 0, image.getWidth(), image.getHeight()), cropView.getWholeImageRect());
        // This crop is 110 - 10 = 100 pixels wide and 220 - 20 = 200 pixels high.
        cropView.setCropRect(new Rect(10, 20, 110, 220));

        // The first press only brings up the gate's dialog and answering OK unlocks it, so the
        // action itself runs on the second press.
        AppTesting.unlockWithVideo(() -> activity.findViewById(R.id.crop_set_wallpaper_button).performClick());
        activity.findViewById(R.id.crop_set_wallpaper_button).performClick();
        // The wallpaper is set off the main thread; waitFor keeps idling the main looper until it
        // appears or 20 seconds pass.
        AppTesting.waitFor(() -> AppTesting.wallpaper(activity) != null);
        Bitmap wallpaper = AppTesting.wallpaper(activity);
        // The wallpaper keeps the crop's exact 100x200 size.
        assertEquals("100x200", wallpaper.getWidth() + "x" + wallpaper.getHeight());
    }

    @Test
    public void savesTheCroppedImageToTheGallery() throws Exception {
        CropImageActivity activity = open(0);
        // Granting storage permission up front lets the save go ahead without a permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTesting.unlockWithVideo(() -> activity.findViewById(R.id.crop_save_to_gallery_button).performClick());
        activity.findViewById(R.id.crop_save_to_gallery_button).performClick();
        AppTesting.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.toast_saved), ShadowToast.getTextOfLatestToast());
        // The first insert targets the external images table, where
        // MediaStore.Images.Media.insertImage writes.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
    }
}
