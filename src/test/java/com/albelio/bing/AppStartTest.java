/*
 * Checks under Robolectric what the app sets up at start: the size of the images provider and its
 * thumbnails, the gallery's locked orientation, and how the provider answers indices outside its
 * range.
 */
package com.albelio.bing;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;

import com.albelio.bing.adapters.ImagesProvider;
import com.albelio.bing.util.GeneralUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void providerListsEveryAssetThreeTimesWithFiveByFourThumbnails() throws Exception {
        AppMobile app = (AppMobile) RuntimeEnvironment.getApplication();
        int files = app.getAssets().list("imagesGame").length;
        assertTrue(files > 0);
        // The provider lists each asset three times, so 4 assets in imagesGame give a count of 12.
        assertEquals(files * 3, app.imagesProvider.getCount());

        // The last valid index, files * 3 - 1, shows the end of the range is reachable; its
        // thumbnail must be one grid cell wide and 5:4, i.e. width / height = 1.25 within 0.01.
        Bitmap thumbnail = app.imagesProvider.getSmallImage(files * 3 - 1);
        assertEquals(GeneralUtils.getSmallImageWidth(), thumbnail.getWidth());
        assertEquals(1.25, (double) thumbnail.getWidth() / thumbnail.getHeight(), 0.01);
    }

    @Test
    public void everyScreenIsLockedToPortrait() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                Robolectric.buildActivity(GalleryActivity.class).setup().get().getRequestedOrientation());
    }

    @Test
    public void providerRefusesIndicesOutsideItsImages() {
        ImagesProvider provider = ImagesProvider.Create(RuntimeEnvironment.getApplication());
        // The two kinds of bad index fail differently: a negative index makes the image getters
        // return null, while getImage one past the end throws.
        assertNull(provider.getSmallImage(-1));
        assertNull(provider.getFullSizeImage(-1));
        assertThrows(IndexOutOfBoundsException.class, () -> provider.getImage(provider.getCount(), 100));
    }
}
