/*
 * Abstract base activity that holds the app's ad policy. It reads the ad switches and the gallery
 * ad interval from resources, calls showAd on every period-th page, and keeps a per-activity flag
 * that gates paid actions behind a rewarded video. Subclasses supply showAd, showBackAd and
 * showVideo. showVideoDialog calls showVideo when the user agrees, and the reward callback later
 * opens the gate through setVideoShow(true).
 */
package com.albelio.bing;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velvolio.WallpapersTractorsJohnDeere.R;

public abstract class BaseActivityMain extends AppCompatActivity {

    protected static final boolean DEVELOPER_MODE = true;

    public static final int MAX_COUNT = 0;

    protected static int mCountRun = 0;

    private int mCountItemShow;

    private boolean isVideoShow = false;

    private int periodShow = 0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interval is read once here, before any page change can reach showCountAd.
        periodShow = getPeriod();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void showCountAd(int position) {
        mCountItemShow++;
        // Uses the page position, not the running count. With gallery_interval 3, positions 0, 3
        // and 6 call showAd, while 1, 2 and 4 do not.
        if (position % periodShow == 0) {
            showAd();
        }
    }

    /**
     * True only between onResume and onPause, that is, while this activity is in the foreground.
     */
    protected boolean isActivityShow = false;

    @Override
    protected void onResume() {
        super.onResume();
        isActivityShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityShow = false;
    }

    public abstract void showAd();

    public abstract void showBackAd();

    public abstract void showVideo();

    /**
     * OK starts the video through the subclass's showVideo. This dialog grants nothing itself; the
     * gate opens only when something later calls setVideoShow(true).
     */
    public void showVideoDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivityMain.this);
        builder.setMessage(R.string.video_msg);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showVideo();
                        dialog.dismiss();
                    }
                }
        );

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );

        builder.create().show();
    }

    public void setVideoShow(boolean videoShow) {
        this.isVideoShow = videoShow;
    }

    /**
     * When isShowVideoSettings returns false, the gate is open for every action. With this class's
     * version returning true, the stored flag decides.
     */
    public boolean isVideoShow() {
        if (!isShowVideoSettings()) {
            return true;
        }

        return isVideoShow;
    }

    protected void menuMoreApp() {
        // Builds a store search for all apps from the publisher named in the AccountName resource.
        String url = "market://search?q=pub:" + getString(R.string.AccountName);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // If no app on the device handles the market scheme, this throws, and the catch leaves
            // the menu action doing nothing.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app store on the device handles the market link.
        }
    }

    private int getPeriod() {
        return getResources().getInteger(R.integer.gallery_interval);
    }

    protected boolean isShowStart () {
        return getResources().getBoolean(R.bool.show_start_ad);
    }

    protected boolean isShowStartGallary() {
        return getResources().getBoolean(R.bool.show_start_gallery_ad);
    }

    protected boolean isShowBack() {
        return getResources().getBoolean(R.bool.show_back_ad);
    }

    protected boolean isShowVideoSettings() {
        return true;
    }

}
