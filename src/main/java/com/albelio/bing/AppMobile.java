/*
 * Application object that starts AppMetrica analytics when a key is configured, locks every
 * activity to portrait as it is created, and builds the one ImagesBunchProvider that activities
 * reach through getApplication(). It also keeps the user's GDPR consent answer in a private
 * SharedPreferences file, and the ad code reads that answer to decide whether its requests ask for
 * non-personalized ads.
 */
package com.albelio.bing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.albelio.bing.adapters.ImagesBunchProvider;
import com.velvolio.WallpapersTractorsJohnDeere.R;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class AppMobile extends MultiDexApplication {

    /**
     * Shared image source for every screen. Application.onCreate runs before any activity is
     * created, so activities that read this field in their own onCreate find it set.
     */
    public ImagesBunchProvider imagesProvider = null;


    @Override
    public void onCreate() {
        super.onCreate();
        // An empty key resource skips analytics completely, including activity auto-tracking.
        if (!getString(R.string.appmetrica_key).isEmpty()) {
            YandexMetrica.activate(getApplicationContext(), YandexMetricaConfig.newConfigBuilder(getString(R.string.appmetrica_key)).build());
            YandexMetrica.enableActivityAutoTracking(this);
        }

        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {
                // Runs for every activity in the app at creation, so each screen is held in
                // portrait without the activity setting it itself.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        imagesProvider = new ImagesBunchProvider(getApplicationContext());
    }



    public void handleUncaughtException (Thread thread, Throwable e)
    {
        Log.e("AppMobile", "Uncaught Exception", e);
    }

    // Consent
    private static final String RESULT_GDPR = "result_gdpr";

    public static boolean isConsentInformation = false;
    public static final String CONSENT = "consent";

    /**
     * Tells whether any consent answer, true or false, was ever saved, because it checks only that
     * the key exists.
     */
    public static boolean wasConsentShowing (Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CONSENT, Context.MODE_PRIVATE);
        return prefs.contains(RESULT_GDPR);
    }

    /**
     * Returns false when no answer has been saved yet, so a user who never answered is treated
     * like one who declined.
     */
    public static boolean getResultGDPR(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CONSENT, Context.MODE_PRIVATE);
        return prefs.getBoolean(RESULT_GDPR, false);
    }

    public static void saveResultGDPR(Context context, boolean result) {
        SharedPreferences prefs = context.getSharedPreferences(CONSENT, Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so a following getResultGDPR sees the new value.
        prefs.edit().putBoolean(RESULT_GDPR, result).apply();
    }
}
