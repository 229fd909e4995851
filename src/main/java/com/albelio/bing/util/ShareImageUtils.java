/*
 * Shares a bitmap by writing it as a PNG to a fixed file under the app's big-images folder, then
 * sending a content URI for that file through a chooser. Each call overwrites the same share.png.
 */
package com.albelio.bing.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.velvolio.WallpapersTractorsJohnDeere.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShareImageUtils {

    /**
     * Writes the image to the app's own big_img folder and offers it to other apps through the
     * FileProvider declared in the manifest.
     */
    public static void ShareImage(Activity activity, Bitmap bmp) {
        File dir = IOUtils.getBigImagesDir(activity);
        File file = new File(dir, "share.png");
        // The folder must exist before the stream is opened; if mkdirs fails, the open throws an
        // IOException that is caught below.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ShareImageUtils", "ShareImage", e);
            // When the write fails, nothing is shared and the error is only logged.
            return;
        }
        // The authority must match the provider's; getUriForFile throws IllegalArgumentException
        // for a file outside the paths that provider shares.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The read grant lets the chosen app open the content URI without any storage permission
        // of its own.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
