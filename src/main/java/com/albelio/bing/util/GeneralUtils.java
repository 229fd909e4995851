package com.albelio.bing.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

public class GeneralUtils {

    /**
     * Column count of the main screen's grid.
     */
    public static final int GRID_COLUMNS = 2;

    /**
     * Width in pixels of one cell of the main screen's grid.
     */
    public static int getSmallImageWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels / GRID_COLUMNS;
    }

    /**
     * Opens this app's own store page.
     */
    public static void RateApp(Activity activity) {
        String url = "market://details?id=" + activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No app store on the device handles the market link.
        }
    }
}
