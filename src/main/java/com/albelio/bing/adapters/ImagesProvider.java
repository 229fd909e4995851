/*
 * Lets callers count images and fetch thumbnails or decoded images by position, handing each
 * request to a single asset-backed storage. Create fills it on the calling thread. CreateAsync
 * returns at once and fills it on a background thread, so getCount reads zero until that Update
 * finishes. Update sums the storages' counts and appends one index record per image, and negative
 * positions return null.
 */
package com.albelio.bing.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class ImagesProvider {

    private List<ImageIndex> images_ = new ArrayList<>();
    private ImagesStorage[] imagesStorages_;

    public static ImagesProvider Create(Context context){
        ImagesProvider provider = new ImagesProvider(context);
        provider.Update();
        return provider;
    }

    public static ImagesProvider CreateAsync(final Context context){
        final ImagesProvider provider = new ImagesProvider(context);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                provider.Update();
            }
        });
        return provider;
    }



    public int getCount(){
        return images_.size();
    }

    public Bitmap getSmallImage(int idx){
        if (idx < 0){
            return null;
        }
        // Throws IndexOutOfBoundsException for a position at or beyond getCount() before the
        // storage is asked.
        images_.get(getImageIdx(idx));
        return imagesStorages_[0].getSmallImage(idx);
    }

    public Bitmap getImage(int idx, int screenWidth){
        if (idx < 0){
            return null;
        }
        images_.get(getImageIdx(idx));
        return imagesStorages_[0].getImage(idx, screenWidth);
    }

    public Bitmap getFullSizeImage(int idx){
        return getImage(idx, -1);
    }

    /**
     * Each call appends records numbered from 0; with the asset storage a second call adds none
     * because that storage then returns 0.
     */
    public int Update(){
        int total = 0;
        for (ImagesStorage storage: imagesStorages_){
            total += storage.Update();
        }
        // For example, a total of 12 gives the records (0,0) through (11,11).
        for (int i=0;i< total;++i){
            images_.add(new ImageIndex(i, i));
        }

        return total;
    }

    private ImagesProvider(Context context) {
        List<ImagesStorage> storageList = new ArrayList<>();
        storageList.add(new ImagesAssetsStorage(context));
        // Every lookup uses element 0 of this array.
        imagesStorages_ = storageList.toArray(new ImagesStorage[storageList.size()]);
    }
    private int getImageIdx(int i) {
        return i;
    }
    private final class ImageIndex {
        ImageIndex(int storage, int idx){
            storageIdx=storage;
            imageIdx=idx;
        }
        int storageIdx;
        int imageIdx;
    }
}
