/*
 * Started service that rotates the wallpaper: the int extra under INTERVAL_PARAM gives a period in
 * seconds, and a timer then picks a random full-size image from the images provider and sets it
 * without a toast. Each start cancels the previous timer first, so only the latest interval
 * applies and an interval of 0 just stops the rotation; onDestroy cancels the timer too.
 */
package com.albelio.bing.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.albelio.bing.adapters.ImagesProvider;
import com.albelio.bing.util.WallpaperUtils;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateWallpaperService extends Service {

    public static String INTERVAL_PARAM = "interval";

    private Timer timer;
    private ImagesProvider imagesProvider;
    private Random random = new Random();

    public UpdateWallpaperService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        imagesProvider = ImagesProvider.Create(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);

        if (timer != null) {
            timer.cancel();
        }

        // A restart by the system brings a null intent, which counts as a missing interval.
        int interval = intent == null ? 0 : intent.getIntExtra(INTERVAL_PARAM, 0);

        if (interval == 0) {
            return result;
        }

        timer = new Timer();
        // Delay 0 makes the first change happen at once, and an interval of 60 gives a period of
        // 60000 ms. The task runs on the Timer's own background thread, not the main thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                int index = random.nextInt(imagesProvider.getCount());
                Bitmap image =  imagesProvider.getFullSizeImage(index);
                WallpaperUtils.SetWallpaper(getApplicationContext(), image, false);
            }
        }, 0, interval * 1000);

        return result;
    }
}
