/*
 * Tests BitmapUtils' scaling, cropping and stream decoding. Most tests use blank ARGB bitmaps, so
 * only sizes and instance identity are checked; the decode test reads a real asset.
 */
package com.albelio.bing;

import android.graphics.Bitmap;

import com.albelio.bing.util.BitmapUtils;
import com.albelio.bing.util.GeneralUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private static void assertSize(int width, int height, Bitmap bmp) {
        // Comparing sizes as one "WxH" string makes a failure report both dimensions at once.
        assertEquals(width + "x" + height, bmp.getWidth() + "x" + bmp.getHeight());
    }

    @Test
    public void resizeOnlyShrinksAndKeepsTheAspectRatio() {
        // The second argument bounds the height and a third of 0 leaves the width free: 1920x1080
        // scaled by 540/1080 = 0.5 gives 960x540. With 400 as the width bound, the smaller factor
        // 400/1920 wins, giving 400x225.
        assertSize(960, 540, BitmapUtils.ResizeImage(bitmap(1920, 1080), 540, 0));
        assertSize(400, 225, BitmapUtils.ResizeImage(bitmap(1920, 1080), 540, 400));
        Bitmap small = bitmap(100, 50);
        // A bitmap already within both bounds comes back as the same instance, not a copy.
        assertSame(small, BitmapUtils.ResizeImage(small, 540, 960));
    }

    @Test
    public void fitSmallBitmapCropsToFiveByFourAroundTheCentre() {
        // 200x100 is wider than 5:4, so the width is cut to 100 * 1.25 = 125; 100x200 is taller,
        // so the height is cut to 100 / 1.25 = 80.
        assertSize(125, 100, BitmapUtils.fitSmallBitmap(bitmap(200, 100)));
        assertSize(100, 80, BitmapUtils.fitSmallBitmap(bitmap(100, 200)));
        Bitmap exact = bitmap(125, 100);
        assertSame(exact, BitmapUtils.fitSmallBitmap(exact));
        assertNull(BitmapUtils.fitSmallBitmap(null));
    }

    @Test
    public void resizeToSmallImageEndsAtTheGridCellWidth() {
        int width = GeneralUtils.getSmallImageWidth();
        // Both a 4:1 and a 1:2 input end exactly one grid cell wide, whichever side was longer.
        assertEquals(width, BitmapUtils.resizeToSmallImage(bitmap(width * 4, width)).getWidth());
        assertEquals(width, BitmapUtils.resizeToSmallImage(bitmap(width * 2, width * 4)).getWidth());
    }

    @Test
    public void decodeProbesTheSizeThenRewindsTheStream() throws Exception {
        String asset = "imagesGame/" + RuntimeEnvironment.getApplication().getAssets().list("imagesGame")[0];
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            // The asset stream is read once for the size and again for the pixels; a 100-wide
            // result shows the second read still saw the image.
            Bitmap bmp = BitmapUtils.DecodeStream(in, -1, 100);
            assertEquals(100, bmp.getWidth());
        }
    }
}
