/*
 * Forwards count and image requests to an ImagesProvider built with Create, so construction waits
 * for the storages to list their assets. Positions pass through getIndex unchanged.
 */
package com.albelio.bing.adapters;

import android.content.Context;
import android.graphics.Bitmap;

public class ImagesBunchProvider {

    private ImagesProvider imagesProvider_;
    private Boolean updating_ = false;
    private final Object updatingMonitor = new Object();

    public ImagesBunchProvider(Context context){
        imagesProvider_ = ImagesProvider.Create(context);
    }

    public int getCount(){
        return imagesProvider_.getCount();
    }

    public Bitmap getImage(int idx, int screen_width){
        return imagesProvider_.getImage(getIndex(idx), screen_width);
    }

    public Bitmap getSmallImage(int idx){
        return imagesProvider_.getSmallImage(getIndex(idx));
    }

    public Bitmap getFullSizeImage(int idx){
        return imagesProvider_.getFullSizeImage(getIndex(idx));
    }

    /**
     * Identity mapping: adapter position i is provider index i.
     */
    private int getIndex(int i) { return i;
    }
}
