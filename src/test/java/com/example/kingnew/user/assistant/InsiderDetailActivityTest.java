package com.example.kingnew.user.assistant;

import android.content.Intent;

import com.example.kingnew.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InsiderDetailActivityTest extends AppTestBase {

    /** The permission row, bound by its number, opens the permission details. */
    @Test
    public void permissionRowOpensTheDetails() {
        InsiderDetailActivity detail = start(InsiderDetailActivity.class, new Intent());
        detail.findViewById(2131231072).performClick();

        assertEquals(PermissionDetailActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
