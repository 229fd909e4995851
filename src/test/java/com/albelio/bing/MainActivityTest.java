/*
 * Robolectric tests of the launcher screen: one grid cell per provider image, a tap opening the
 * gallery at that index, the consent dialog shown on first start and not again once answered, and
 * the more-apps search link. The consent test relies on the stored answer lasting across
 * activities within one test.
 */
package com.albelio.bing;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvolio.WallpapersTractorsJohnDeere.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        return AppTesting.start(MainActivity.class, new Intent());
    }

    @Test
    public void gridHoldsOneCellPerImageAndATapOpensTheGalleryThere() {
        MainActivity activity = start();
        GridView grid = activity.findViewById(R.id.main_grid);
        // The grid's adapter count equals the provider's count, so there is one cell per listed
        // image, including repeats.
        assertEquals(activity.getImagesProvider().getCount(), grid.getAdapter().getCount());
        // Children exist only after layout, so setup must have laid out the grid before the click
        // below.
        assertTrue(grid.getChildCount() > 0);

        // performItemClick goes through the activity's own item listener, as a real tap would.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra(GalleryActivity.POSITION_PARAM, -1));
    }

    @Test
    public void consentIsAskedUntilAnsweredAndTheAnswerIsStored() {
        MainActivity activity = start();
        // While the dialog is still up, the flag reads false; it flips only once an answer is
        // given.
        assertFalse(AppMobile.wasConsentShowing(activity));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.consent_msg), message.getText().toString());

        // Answering no marks the question as shown and stores a false result.
        AppTesting.answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(AppMobile.wasConsentShowing(activity));
        assertFalse(AppMobile.getResultGDPR(activity));

        // Clearing the record first means the null check below concerns only the second start,
        // which finds the stored answer and shows no dialog.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void moreAppsSearchesTheStoreForThePublisher() {
        MainActivity activity = start();
        AppTesting.clickMenu(activity, R.id.main_action_more_apps);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The link searches the store by publisher, using the AccountName string resource.
        assertEquals("market://search?q=pub:" + activity.getString(R.string.AccountName),
                store.getData().toString());
    }
}
