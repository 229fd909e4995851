/*
 * Applies a bitmap as the device wallpaper on an AsyncTask background thread, then optionally
 * shows a short toast on the main thread. The two-argument SetWallpaper turns the toast on, and
 * the three-argument form creates and starts one SetWPTask per call. doInBackground reports
 * success as a Boolean that onPostExecute checks together with the toast flag.
 */
package com.albelio.bing.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.velvolio.WallpapersTractorsJohnDeere.R;

public class WallpaperUtils {

    public static void SetWallpaper(Context context, Bitmap bmp) {
       SetWallpaper(context, bmp, true);
    }

    public static void SetWallpaper(Context context, Bitmap bmp,
                                    Boolean toast) {
        new SetWPTask(context, bmp, toast).execute();
    }

    private static class SetWPTask extends AsyncTask<Void, Void, Boolean>
    {
        private Context context_;
        private Bitmap bitmap_;
        private Boolean toast_;

        public SetWPTask(Context context, Bitmap bmp, Boolean toast)
        {
            context_ = context;
            bitmap_ = bmp;
            toast_ = toast;
        }

        /**
         * Any exception from WallpaperManager is logged and turned into false, so a failed attempt
         * shows no toast.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                WallpaperManager.getInstance(context_).setBitmap(bitmap_);
                return true;
            } catch (Exception e) {
                Log.e("WP", "Error occured in SetWallpaper", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean wallpaperSet) {
            super.onPostExecute(wallpaperSet);

            // The toast appears only when it was requested and the wallpaper was actually set.
            if (toast_ && wallpaperSet) {
                Toast.makeText(context_,
                        context_.getString(R.string.toast_wallpaper_set),
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
