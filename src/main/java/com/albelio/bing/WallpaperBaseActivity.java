/*
 * Base activity that adds a storage-permission check and a cached reference to the shared image
 * provider. When write access is missing, IsExternalStorageGranted asks for it. It then waits on a
 * monitor until onRequestPermissionsResult signals or 60 seconds pass, and finally rechecks the
 * actual permission.
 */
package com.albelio.bing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.albelio.bing.adapters.ImagesBunchProvider;

public class WallpaperBaseActivity extends BaseAdActitvity {
    private static int  PERMISSION_REQUEST_EXT_STORAGE = 100;

    private ImagesBunchProvider imagesProvider_;

    public Boolean IsExternalStorageGranted()
    {
        if(!IsExternalStorageGrantedInternal())
        {
            // Reset before asking; the result callback sets it to true for this request code.
            requestProcessed = false;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_EXT_STORAGE);

            // Block until the permission result arrives or the timeout passes
            synchronized (requestProcessedMonitor)
            {
                try
                {
                    // The wait is capped at 60000 ms. The return value comes from a fresh
                    // permission check, not from the wait, so a timeout or an interrupt still
                    // reports the real permission state.
                    requestProcessedMonitor.wait(60000);
                }
                catch (InterruptedException e) { }
            }

            return IsExternalStorageGrantedInternal();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == PERMISSION_REQUEST_EXT_STORAGE)
        {
            requestProcessed = true;
            synchronized (requestProcessedMonitor)
            {
                // Wakes every thread waiting in IsExternalStorageGranted. Results for other
                // request codes are ignored.
                requestProcessedMonitor.notifyAll();
            }
        }
    }


    private Boolean requestProcessed;
    private Object requestProcessedMonitor = new Object();
    private Boolean IsExternalStorageGrantedInternal()
    {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once at creation from AppMobile, which builds the provider in
        // Application.onCreate before any activity starts.
        imagesProvider_ = ((AppMobile)getApplication()).imagesProvider;
    }

    public ImagesBunchProvider getImagesProvider()
    {
        return imagesProvider_;
    }
}
