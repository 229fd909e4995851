/*
 * Builds the launcher screen and routes the user from it. A grid of thumbnails comes from the
 * images provider that the base activity supplies, and tapping one opens the gallery at that
 * index. On first creation the screen asks for ads consent and stores the answer through
 * AppMobile. The options menu routes its more-apps item to the inherited handler.
 */
package com.albelio.bing;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.albelio.bing.adapters.ImagesAdapter;
import com.albelio.bing.util.GeneralUtils;
import com.velvolio.WallpapersTractorsJohnDeere.R;

/**
 * Launcher screen: a grid of thumbnails that opens the gallery, the ads-consent question and the
 * "More apps" menu.
 */
public class MainActivity extends WallpaperBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        GridView gridView = findViewById(R.id.main_grid);
        gridView.setNumColumns(GeneralUtils.GRID_COLUMNS);
        // The adapter and the click handler below share the same provider order, so the grid
        // position can be passed to the gallery unchanged.
        gridView.setAdapter(new ImagesAdapter(this, R.layout.main_image_item, getImagesProvider()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                intent.putExtra(GalleryActivity.POSITION_PARAM, position);
                startActivity(intent);
            }
        });

        // The dialog appears on every creation until AppMobile reports that consent was already
        // shown.
        if (!AppMobile.wasConsentShowing(this)) {
            showConsentDialog();
        }
    }

    private void showConsentDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener: Yes stores true and No stores false.
                // Dismissing the dialog without a button never calls it.
                AppMobile.saveResultGDPR(MainActivity.this, which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        new AlertDialog.Builder(this)
                .setMessage(R.string.consent_msg)
                .setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.no, listener)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only this item is handled here; the others fall through to the superclass.
        if (item.getItemId() == R.id.main_action_more_apps) {
            menuMoreApp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
