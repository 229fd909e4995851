/*
 * Tests the timed wallpaper service: a start with a positive interval leads to a wallpaper being
 * set, while a zero interval or a restart with a null intent sets none. Each test destroys the
 * service at the end.
 */
package com.albelio.bing;

import android.app.Service;
import android.content.Intent;

import com.albelio.bing.services.UpdateWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertNull;
@RunWith(RobolectricTestRunner.class)
public class UpdateWallpaperServiceTest {

    private ServiceController<UpdateWallpaperService> start(int interval) {
        Intent intent = new Intent().putExtra(UpdateWallpaperService.INTERVAL_PARAM, interval);
        // Runs onCreate, then onStartCommand with flags 0 and start id 1, as a first start does.
        return Robolectric.buildService(UpdateWallpaperService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void eachTickSetsAWallpaper() throws Exception {
        ServiceController<UpdateWallpaperService> service = start(30);
        // waitFor fails after 20 seconds if no wallpaper has been set by then.
        AppTesting.waitFor(() -> AppTesting.wallpaper(RuntimeEnvironment.getApplication()) != null);
        service.destroy();
    }

    @Test
    public void aZeroIntervalOrARestartWithoutIntentLeavesNoTimer() throws Exception {
        ServiceController<UpdateWallpaperService> service = start(0);
        // The system restarts a killed sticky service with a null intent.
        service.get().onStartCommand(null, Service.START_FLAG_RETRY, 2);
        // The real sleep gives any background thread time to act, and the idle then runs whatever
        // it posted to the main thread before the check.
        Thread.sleep(500);
        AppTesting.idle();
        assertNull(AppTesting.wallpaper(RuntimeEnvironment.getApplication()));
        // Destroying the service leaves no timer running into later tests.
        service.destroy();
    }
}
