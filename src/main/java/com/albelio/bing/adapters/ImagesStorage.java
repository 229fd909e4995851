/*
 * Source of bitmaps by index; Update loads entries and reports how many.
 */
package com.albelio.bing.adapters;

import android.graphics.Bitmap;

public interface ImagesStorage {
    int getCount();
    Bitmap getImage(int idx, int screenWidth);
    Bitmap getSmallImage(int idx);
    int Update();
}
