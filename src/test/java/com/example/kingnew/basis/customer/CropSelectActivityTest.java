/*
 * Robolectric tests of CropSelectActivity. A crop is picked from the category tree, or from the
 * store's common crops, which come from what its customers plant. A previous choice is marked when
 * the screen opens, and switching categories picks nothing. open waits until the category list
 * shows its five entries. picked checks that the screen finished with RESULT_OK and returns the
 * cropName extra.
 */
package com.example.kingnew.basis.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.util.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.LinkedHashSet;

import static com.example.kingnew.basis.customer.CustomerTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CropSelectActivityTest extends AppTestBase {

    @Before
    public void signInFirst() {
        signIn();
        // One crop the store's customers plant; the screen offers it as the single common crop.
        server.db.customerCrops.put(GlobalData.storeId, new LinkedHashSet<>(Collections.singleton("番茄")));
        // The static tree is cleared, so each test loads it again instead of reusing one from an
        // earlier test.
        CropTreeHolder.cropTree = null;
    }

    private CropSelectActivity open(Intent intent) {
        CropSelectActivity screen = start(CropSelectActivity.class, intent);
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.list_rv)).getAdapter().getItemCount() == 5);
        return screen;
    }

    private void tap(Activity screen, int list, int position, int view) {
        // Clicks the given child view of the row at that position in the given list.
        row((RecyclerView) screen.findViewById(list), position).findViewById(view).performClick();
    }

    private String picked(Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getStringExtra("cropName");
    }

    @Test
    public void picksACropFromTheTreeOrTheStoresCommonCrops() {
        CropSelectActivity screen = open(new Intent());
        // The store's customers plant 番茄: it is offered as a common crop.
        waitFor(() -> ((ViewGroup) screen.findViewById(R.id.com_crop_fl)).getChildCount() == 1);

        // Category row 3, then row 2 of its sub-list, picks 葡萄.
        tap(screen, R.id.list_rv, 3, R.id.crop_ll);
        tap(screen, R.id.sub_list_rv, 2, R.id.crop_ll);
        assertEquals("葡萄", picked(screen));

        CropSelectActivity again = open(new Intent());
        waitFor(() -> ((ViewGroup) again.findViewById(R.id.com_crop_fl)).getChildCount() == 1);
        ((ViewGroup) again.findViewById(R.id.com_crop_fl)).getChildAt(0).performClick();
        assertEquals("番茄", picked(again));
    }

    @Test
    public void aPreviousChoiceIsMarkedAndChangingCategoriesPicksNothing() {
        // The earlier choice comes in as cropName; the screen opens on its category, with that
        // crop's row checked.
        CropSelectActivity screen = open(new Intent().putExtra("cropName", "黄瓜"));
        RecyclerView sub = (RecyclerView) screen.findViewById(R.id.sub_list_rv);
        waitFor(() -> sub.getAdapter().getItemCount() == 5);
        assertTrue(((CheckBox) row(sub, 1).findViewById(R.id.check_box)).isChecked());

        // Away to the grains and back: rows are reused, and a reused check box picks nothing.
        tap(screen, R.id.list_rv, 0, R.id.crop_ll);
        row(sub, 1);
        tap(screen, R.id.list_rv, 2, R.id.crop_ll);
        row(sub, 1);
        // Still open, so no crop was picked while the rows were rebound.
        assertFalse(screen.isFinishing());

        // A direct click on a check box does pick, and finishes with that crop.
        row(sub, 2).findViewById(R.id.check_box).performClick();
        assertEquals("辣椒", picked(screen));
    }
}
