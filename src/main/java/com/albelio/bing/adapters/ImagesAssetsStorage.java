/*
 * Lists the images in the app's "imagesGame" asset folder and decodes them on request, either at a
 * requested width or as cached thumbnails. Update must run first: it builds the path list, sizes
 * the thumbnail cache to match and starts a background pass that fills the cache through
 * getSmallImage. That method is synchronized, so the preload and callers on other threads never
 * run it at the same time. Before Update the count is zero and the cache is empty.
 */
package com.albelio.bing.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.albelio.bing.util.BitmapUtils;
import com.albelio.bing.util.GeneralUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagesAssetsStorage implements ImagesStorage {
    /**
     * Number of times the asset listing is repeated, so 4 files give 12 entries.
     */
    private static final int COUNT=3;
    private ArrayList<String> images_ = new ArrayList<>();
    private boolean is_initialized_ = false;
    private Context context_;
    private Bitmap[] smallBitmaps = new Bitmap[0];

    ImagesAssetsStorage(Context context) { context_ = context; }

    @Override
    public int getCount() {
        return images_.size();
    }

    @Override
    public Bitmap getImage(int idx, int max_width) {
        Bitmap bitmap = null;
        // An index outside 0 to getCount()-1 throws here; a failed open or read is logged and
        // yields null.
        String filename = images_.get(idx);
        AssetManager manager = context_.getAssets();
        try (InputStream stream = manager.open(filename)) {
            bitmap = BitmapUtils.DecodeStream(stream, -1, max_width, 1, null, null);
        } catch (IOException e){
            Log.e("ImagesAssetsStorage", "getImage", e);
        }
        return bitmap;
    }

    @Override
    public synchronized Bitmap getSmallImage(int idx) {
        Bitmap smallBitmap = smallBitmaps[idx];
        // If the stored result is null, the next call decodes the image again.
        if (smallBitmap == null){
            int width = GeneralUtils.getSmallImageWidth();
            Bitmap bitmap = getImage(idx, width);
            bitmap = BitmapUtils.fitSmallBitmap(bitmap);
            smallBitmaps[idx] = smallBitmap = bitmap;
        }

        return smallBitmap;
    }

    @Override
    public int Update() {
        // Repeat calls return 0, so the provider, which appends this count to its index list, does
        // not add the entries twice.
        if (is_initialized_){
            return 0;
        }
        try{
            AssetManager manager = context_.getAssets();
            String[] files = manager.list("imagesGame");
            List<String> newImages = new ArrayList<>(Arrays.asList(files));
            for (int i=0;i<COUNT; ++i){
                images_.addAll(newImages);
            }
            is_initialized_ = true;
            // Entries become full asset paths, e.g. "a.jpg" becomes "imagesGame/a.jpg".
            for (int i=0; i<images_.size(); ++i){
                images_.set(i, "imagesGame/" + images_.get(i));
            }

            // Sized after the list is complete so that every index getImage accepts has a slot.
            smallBitmaps = new Bitmap[images_.size()];

            // Preload thumbnails in the background
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Each slot goes through the synchronized getSmallImage, so a thumbnail a
                    // caller has already decoded is reused rather than decoded again.
                    for (int i=0; i<smallBitmaps.length; ++i){
                        smallBitmaps[i] = getSmallImage(i);
                    }
                }
            });

        } catch (Exception e){
            // When the failure comes before initialization is marked, a later Update call tries
            // the listing again.
            Log.e("ImagesAssetsStorage", "error in Update", e);
        }
        return images_.size();
    }
}
