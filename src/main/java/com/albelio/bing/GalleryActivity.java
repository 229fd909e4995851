/*
 * Shows a swipeable gallery over the images in the application-wide imagesProvider, opening at the
 * index passed in POSITION_PARAM. Each page is a PlaceholderFragment that reads its index from its
 * arguments and loads an image sized to the screen width. Selecting a page calls showCountAd with
 * its position. Buttons and menu items act on the pager's current item: resize opens
 * CropImageActivity, while set wallpaper, save and share check isVideoShow() and clear it after
 * use. Items in the settings menu group start UpdateWallpaperService with an interval in seconds,
 * or stop it.
 */
package com.albelio.bing;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albelio.bing.adapters.ImagesBunchProvider;
import com.albelio.bing.services.UpdateWallpaperService;
import com.albelio.bing.util.GalleryUtils;
import com.albelio.bing.util.GeneralUtils;
import com.albelio.bing.util.ShareImageUtils;
import com.albelio.bing.util.WallpaperUtils;
import com.velvolio.WallpapersTractorsJohnDeere.R;

public class GalleryActivity extends WallpaperBaseActivity {

    private static int LoadMoreThreshold = 5;
    public static String POSITION_PARAM = "position";

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        int bitmapIndex = getIntent().getIntExtra(POSITION_PARAM, 0);
        mViewPager = findViewById(R.id.gallery_view_pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Set after setAdapter, because the pager needs an adapter to move to a position.
        mViewPager.setCurrentItem(bitmapIndex);
        // Registered after setCurrentItem, so the starting page does not trigger showCountAd; only
        // later selections do.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showCountAd(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Button resizeButton = findViewById(R.id.gallery_resize_button);
        resizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v ) {
                Intent intent = new Intent(GalleryActivity.this, CropImageActivity.class);
                // The current pager index is passed so the crop screen opens the same image.
                intent.putExtra(CropImageActivity.BITMAP_POSITION, mViewPager.getCurrentItem());
                startActivity(intent);
            }
        });


        Button setWallpaperButton = findViewById(R.id.gallery_set_wallpaper_button);
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isVideoShow()) {
                    // The full-size image is fetched at click time for the page shown right then.
                    Bitmap currentBitmap = mSectionsPagerAdapter.getImagesProvider().getFullSizeImage(mViewPager.getCurrentItem());
                    WallpaperUtils.SetWallpaper(getApplicationContext(), currentBitmap);
                    setVideoShow(false);
                } else {
                    showVideoDialog();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Clears what super wrote into outState, so nothing from that bundle is kept.
        outState.clear();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        int groupId = item.getGroupId();
        // 0 means no interval item matched; the check after the switch relies on this to tell
        // interval items apart from other items in the group.
        int WPChangeInterval = 0;

        // The full-size image is fetched before the item is known, so it is also fetched for the
        // rate and interval items.
        Bitmap currentBitmap = mSectionsPagerAdapter.getImagesProvider().getFullSizeImage(mViewPager.getCurrentItem());

        if (id == R.id.gallery_action_set_wp) {
            if (isVideoShow()) {
                WallpaperUtils.SetWallpaper(getApplicationContext(), currentBitmap);
                setVideoShow(false);
            } else {
               showVideoDialog();
            }
            return true;
        } else if (id == R.id.gallery_action_save) {
            if (isVideoShow()) {
                GalleryUtils.SaveToGallery(this, currentBitmap);
                setVideoShow(false);
            } else {
               showVideoDialog();
            }
            return true;
        } else if (id == R.id.gallery_action_share) {
            if (isVideoShow()) {
                ShareImageUtils.ShareImage(this, currentBitmap);
                setVideoShow(false);
            } else {
                showVideoDialog();
            }
            return true;
        }


        else if (id == R.id.gallery_action_rate)
        {
            GeneralUtils.RateApp(this);
            return true;
        }

        else if(groupId == R.id.action_settings_group)
        {
            // Intervals are in seconds; for example, the 5-hour item gives 60*60*5 = 18000.
            switch(id)
            {
                case(R.id.gallery_change_30s):
                    WPChangeInterval = 30;
                    break;
                case(R.id.gallery_change_1m):
                    WPChangeInterval = 60;
                    break;
                case(R.id.gallery_change_5m):
                    WPChangeInterval = 300;
                    break;
                case(R.id.gallery_change_30m):
                    WPChangeInterval = 30*60;
                    break;
                case(R.id.gallery_change_1h):
                    WPChangeInterval = 60*60;
                    break;
                case(R.id.gallery_change_5h):
                    WPChangeInterval = 60*60*5;
                    break;
                case(R.id.gallery_change_1d):
                    WPChangeInterval = 60*60*24;
                    break;
                case(R.id.gallery_change_never):
                    // "Never" stops the service and returns before the interval check, so
                    // WPChangeInterval stays 0 here.
                    stopService(new Intent(GalleryActivity.this, UpdateWallpaperService.class));
                    return true;
            }
            // Group items with no matching case keep 0 and fall through to super.
            if(WPChangeInterval != 0)
            {
                // Each selection sends a new start intent carrying the chosen seconds under
                // INTERVAL_PARAM.
                startService(new Intent(this, UpdateWallpaperService.class).putExtra(UpdateWallpaperService.INTERVAL_PARAM, WPChangeInterval));
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean isShowStart() {
        // The gallery answers isShowStart with its own gallery-specific setting.
        return isShowStartGallary();
    }


    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            imagesProvider_ = ((AppMobile)getApplication()).imagesProvider;
        }

        private ImagesBunchProvider imagesProvider_ = null;
        /**
         * Reads the provider from the application on every call, not from imagesProvider_, so it
         * follows whatever the application holds now.
         */
        public ImagesBunchProvider getImagesProvider()
        {
            return ((AppMobile)getApplication()).imagesProvider;
        }

        @Override
        public Fragment getItem(int position) {
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // With no provider, the pager has 0 pages.
            return getImagesProvider() != null ? getImagesProvider().getCount() : 0;
        }
    }

    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_BITMAP_POS = "section_bitmap_pos";

        /**
         * The position is stored in the fragment's arguments, which the fragment framework keeps
         * when it recreates the fragment; onCreateView reads it back from there.
         */
        public static PlaceholderFragment newInstance(int bitmapPos) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_BITMAP_POS, bitmapPos);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.image_gallery, container, false);
            ImageView imageView = rootView.findViewById(R.id.section_image);

            int bitmapIndex = getArguments().getInt(ARG_SECTION_BITMAP_POS);
            // The system display width in pixels, for example 1080 on a 1080-pixel-wide screen, is
            // the width requested for the page image.
            int wantedWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            Bitmap image = ((AppMobile)getActivity().getApplication()).imagesProvider.getImage(bitmapIndex, wantedWidth);
            imageView.setImageBitmap(image);


            return rootView;
        }
    }
}
