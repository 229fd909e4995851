/*
 * Crops one full-size image from the application's shared imagesProvider, picked by the index
 * passed in BITMAP_POSITION, and lets the user save the crop to the gallery or set it as
 * wallpaper. Both actions check isVideoShow(). When it is set, the action uses the current crop
 * and then clears the flag, so each granted video unlocks one action; otherwise showVideoDialog is
 * called.
 */
package com.albelio.bing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.canhub.cropper.CropImageView;
import com.albelio.bing.util.GalleryUtils;
import com.albelio.bing.util.WallpaperUtils;
import com.velvolio.WallpapersTractorsJohnDeere.R;

public class CropImageActivity extends WallpaperBaseActivity {
    /**
     * The key for the intent extra; GalleryActivity puts the pager's current item under it.
     */
    public static String BITMAP_POSITION = "BITMAP_POS";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bitmap image = null;
        try
        {
            // A missing extra falls back to index 0.
            int bitmapIndex = getIntent().getIntExtra(BITMAP_POSITION, 0);
            image = ((AppMobile)getApplication()).imagesProvider.getFullSizeImage(bitmapIndex);
        }
        catch (Exception e) { }

        final CropImageView cropImageView = findViewById(R.id.crop_image_view);
        cropImageView.setImageBitmap(image);

        Button saveToGalleryButton = findViewById(R.id.crop_save_to_gallery_button);
        saveToGalleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v ) {
                if (isVideoShow()) {
                    // The crop is read at click time, so it reflects the user's current crop
                    // rectangle.
                    GalleryUtils.SaveToGallery(CropImageActivity.this, cropImageView.getCroppedImage());
                    setVideoShow(false);
                } else {
                    showVideoDialog();
                }
            }
        });

        Button setWallpaperButton = findViewById(R.id.crop_set_wallpaper_button);
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v ) {
                if (isVideoShow()) {
                    WallpaperUtils.SetWallpaper(getApplicationContext(),  cropImageView.getCroppedImage());
                    setVideoShow(false);
                } else {
                    showVideoDialog();
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // The back ad is requested before super finishes the activity.
        showBackAd();
        super.onBackPressed();
    }
}
