package com.albelio.bing;

import android.app.WallpaperManager;
import android.content.Intent;

import com.albelio.bing.services.UpdateWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWallpaperManager;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateWallpaperServiceTest {

    private final ShadowWallpaperManager wallpaper =
            shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()));

    private ServiceController<UpdateWallpaperService> start(int interval) {
        Intent intent = new Intent().putExtra(UpdateWallpaperService.INTERVAL_PARAM, interval);
        return Robolectric.buildService(UpdateWallpaperService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void eachTickSetsAWallpaper() throws Exception {
        ServiceController<UpdateWallpaperService> service = start(30);
        AppTesting.waitFor(() -> wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        service.destroy();
    }

    @Test
    public void aZeroIntervalLeavesNoTimer() throws Exception {
        ServiceController<UpdateWallpaperService> service = start(0);
        Thread.sleep(500);
        AppTesting.idle();
        assertNull(wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM));
        service.destroy();
    }
}
