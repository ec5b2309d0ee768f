/*
 * Checks that tapping the permission row on InsiderDetailActivity starts PermissionDetailActivity,
 * reading the started intent from the activity's shadow.
 */
package com.example.kingnew.user.assistant;

import android.content.Intent;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InsiderDetailActivityTest extends AppTestBase {

    /** The permission row opens the permission details. */
    @Test
    public void permissionRowOpensTheDetails() {
        InsiderDetailActivity detail = start(InsiderDetailActivity.class, new Intent());
        // The tap starts no screen by itself in Robolectric; the intent is queued and read below.
        detail.findViewById(R.id.permission_detail_tv).performClick();

        assertEquals(PermissionDetailActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
