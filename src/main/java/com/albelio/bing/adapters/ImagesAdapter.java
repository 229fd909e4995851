/*
 * Supplies a list or grid view with one thumbnail per entry of an image provider, taking the entry
 * count and each small bitmap from that provider on demand. Rows are inflated from the layout
 * resource given at construction and reused when the view recycles them. A blank placeholder is
 * shown while the provider has no bitmap for a position.
 */
package com.albelio.bing.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.velvolio.WallpapersTractorsJohnDeere.R;

public class ImagesAdapter extends ArrayAdapter<Bitmap> {

    private ImagesBunchProvider imgProvider_;
    private int resource_id_;

    /**
     * The ArrayAdapter's own item list stays empty; the count and the bitmaps come from the
     * provider instead.
     */
    public ImagesAdapter(Context context, int resource_id, ImagesBunchProvider imgProvider) {
        super(context, resource_id);
        resource_id_ = resource_id;
        imgProvider_ = imgProvider;
    }

    @Override
    public int getCount() {
        return imgProvider_.getCount();
    }

    @Override
    public @NonNull
    View getView(int i, View view, @NonNull ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as it is, so only a new row is inflated; passing false leaves
        // it unattached so the list adds it itself.
        if (view == null){
            view = inflater.inflate(resource_id_, viewGroup, false);
        }

        ImageView imageView = view.findViewById(R.id.main_image);
        imageView.setImageBitmap(bitmapOrDefault(imgProvider_.getSmallImage(i)));

        return view;
    }

    private Bitmap bitmapOrDefault(Bitmap input){
        return input == null
                ? placeholderBitmap
                : input;
    }

    /**
     * Allocated once per adapter as it is constructed: 1280 × 1024 pixels at 4 bytes each is about
     * 5 MB, shared by every position that lacks a bitmap.
     */
    private Bitmap placeholderBitmap = Bitmap.createBitmap(1280, 1024, Bitmap.Config.ARGB_8888);
}
