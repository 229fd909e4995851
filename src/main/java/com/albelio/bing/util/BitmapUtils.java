/*
 * Decodes image streams into RGB_565 bitmaps and shrinks or crops them to requested bounds.
 * DecodeStream optionally reads the image's bounds first, either from a separate size stream or by
 * resetting a markable input, to choose a sampling factor through CalcSampleSize, then decodes and
 * passes the result to ResizeImage. resizeToSmallImage scales a bitmap toward the width from
 * GeneralUtils and then has fitSmallBitmap centre-crop it to a 5:4 width-to-height shape.
 */
package com.albelio.bing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils  {

    public static int SmallImageSampleSize = 10;

    public static Bitmap DecodeStream(InputStream is, int height, int width) {
        return DecodeStream(is, height, width, 1, null, null);
    }

    /**
     * When bounds are read, the computed sample size replaces the sampleSize argument, which
     * otherwise is used as given; a decode failure returns null and so does an IOException.
     */
    public static Bitmap DecodeStream(InputStream is,
                                      int height,
                                      int width,
                                      int sampleSize,
                                      InputStream sizeStream,
                                      Bitmap inBitmap
                                      ) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inBitmap = inBitmap;
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        try {
            if (is.markSupported() || sizeStream != null) {
                options.inSampleSize = CalcSampleSize(
                        sizeStream == null ? is : sizeStream, height, width);
                // Reading bounds consumes the main stream, so it is rewound unless a separate size
                // stream supplied them.
                if (sizeStream == null) {
                    is.reset();
                }
            }

            Bitmap bmp = BitmapFactory.decodeStream(is, null, options);

            if (bmp == null) return bmp;

            return ResizeImage(bmp, height, width);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Scales down, keeping the aspect ratio, so that the bitmap fits every positive bound; a bound
     * of zero or less is ignored, and smaller bitmaps come back unchanged. For example, 2000x1000
     * with width 800 and height 500 gives ratios 2.5 and 2, so 2.5 is used and the result is
     * 800x400.
     */
    public static Bitmap ResizeImage(Bitmap bmp, int height, int width) {
        if (((height > 0) && (bmp.getHeight() > height))
                || ((width > 0) && bmp.getWidth() > width)) {

            double heightRatio = height <= 0 ? 1 : (double) bmp.getHeight()
                    / height;
            double widthRatio = width <= 0 ? 1 : (double) bmp.getWidth() / width;

            double ratio = Math.max(heightRatio, widthRatio);

            int newHeight = (int) (bmp.getHeight() / ratio);
            int newWidth = (int) (bmp.getWidth() / ratio);

            bmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
        }

        return bmp;
    }

    /**
     * Centre-crops to a 5:4 ratio; for 1000x500 the ratio is 2, so the width becomes 625 and the
     * crop starts at x 188, while 400x400 keeps height 320 starting at y 40.
     */
    public static Bitmap fitSmallBitmap(Bitmap bmp)
    {
        if (bmp == null) return  null;

        double ratio = (double) bmp.getWidth() / bmp.getHeight();

        if (ratio == 1.25) {
            return  bmp;
        }

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        if (ratio > 1.25) {
            width = (int) (bmp.getHeight() *
                    1.25 + 0.5);
            return Bitmap.createBitmap(bmp, bmp.getWidth() / 2 - width / 2,
                    0, width, height);
        }

        height = (int) (bmp.getWidth()
                / 1.25 + 0.5);
        return Bitmap.createBitmap(bmp, 0, bmp.getHeight() /  2 - height / 2,
                width, height);
    }

    public static Bitmap resizeToSmallImage(Bitmap bmp)
    {
        double smallImageWidth = GeneralUtils.getSmallImageWidth();

        double ratio = (double) bmp.getWidth() / bmp.getHeight();

        // For wide images, limiting the height to width/1.25 leaves enough width for the later
        // crop to produce exactly the small image width.
        if (ratio > 1.25) {
            bmp = ResizeImage(bmp,
                    (int) (smallImageWidth /
                            1.25),
                    -1);
        } else {
            bmp = ResizeImage(bmp, -1, (int) smallImageWidth);
        }

        return fitSmallBitmap(bmp);
    }

    /**
     * Integer division gives the factor, so 3000 px against a 1000 px bound gives 3; an unset
     * bound yields MIN_VALUE, and the result is never below 1.
     */
    private static int CalcSampleSize(InputStream is, int height,
                                     int width) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);

        // Calculate inSampleSize
        int heightRatio = height <= 0 ? Integer.MIN_VALUE : options.outHeight / height;
        int widthRatio = width > 0 ? options.outWidth / width : Integer.MIN_VALUE;

        return Math.max(1, Math.max(heightRatio, widthRatio));
    }
}
