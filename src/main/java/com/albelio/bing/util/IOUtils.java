/*
 * Gives the app-private folders for small and big images under the context's files dir; each
 * returns null when that dir is null, and neither creates the folder.
 */
package com.albelio.bing.util;

import android.content.Context;

import java.io.File;

public class IOUtils {
    public static File getSmallImagesDir(Context context)
    {
        if (context.getFilesDir() != null) {
            return new File(context.getFilesDir(), "small_img");
        }

        return null;
    }

    public static File getBigImagesDir(Context context)
    {
        if (context.getFilesDir() != null) {
            return new File(context.getFilesDir(), "big_img");
        }

        return null;
    }
}
