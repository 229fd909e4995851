package com.albelio.bing.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.albelio.bing.WallpaperBaseActivity;
import com.velvolio.WallpapersTractorsJohnDeere.R;

public class GalleryUtils {

    public static void SaveToGallery(WallpaperBaseActivity activity, Bitmap bmp) {
        new SaveTask(activity, bmp).execute();
    }

    /**
     * IsExternalStorageGranted blocks while the permission dialog is answered on the main thread,
     * so the check and the insert run in the background. The toast tells whether it was saved.
     */
    private static class SaveTask extends AsyncTask<Void, Void, Boolean>
    {
        private WallpaperBaseActivity activity_;
        private Bitmap bitmap_;

        public SaveTask(WallpaperBaseActivity activity, Bitmap bmp)
        {
            activity_ = activity;
            bitmap_ = bmp;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return activity_.IsExternalStorageGranted()
                    && MediaStore.Images.Media.insertImage(activity_.getContentResolver(), bitmap_,
                    activity_.getString(R.string.app_name), null) != null;
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            Toast.makeText(activity_,
                    saved ? R.string.toast_saved : R.string.toast_not_saved,
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
