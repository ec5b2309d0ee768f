/*
 * Drives the one-key sign-in page that UserLoginActivity shows as a dialog. The helper starts the
 * activity, checks the dialog is showing and returns its content frame, whose first child holds
 * the two views. Tapping the first view must start UserLoginActivity again with isFromOneKeyLogin
 * set and close the page, and a start carrying that extra must not show the page again. On a fresh
 * page with GlobalData.isLoggedIn reset, tapping the second view must sign in to the experience
 * account and start MainActivity.
 */
package com.example.kingnew.util;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.MainActivity;
import com.example.kingnew.model.Constants;
import com.example.kingnew.user.aboutuser.UserLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginViewFactoryTest extends AppTestBase {

    /** The page that the launcher opens, with its two views: other ways, then the experience account. */
    private ViewGroup oneKeyPage() {
        start(UserLoginActivity.class, new Intent());
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        return (ViewGroup) page.findViewById(android.R.id.content);
    }

    @Test
    public void oneKeyPageLeadsToTheOtherSignInAndToTheExperienceAccount() {
        ViewGroup page = (ViewGroup) oneKeyPage().getChildAt(0);
        assertEquals(2, page.getChildCount());
        page.getChildAt(0).performClick();
        Intent other = started(UserLoginActivity.class);
        assertTrue(other.getBooleanExtra("isFromOneKeyLogin", false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Starting with the intent that the first view produced must leave the page closed, so the
        // other sign-in does not reopen the page over itself.
        start(UserLoginActivity.class, other);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Reset before reopening, so the wait below can only end once the experience sign-in sets
        // the flag again.
        GlobalData.isLoggedIn = false;
        ViewGroup again = (ViewGroup) oneKeyPage().getChildAt(0);
        again.getChildAt(1).performClick();
        // The sign-in completes after the click returns, so the test polls the flag instead of
        // checking at once.
        waitFor(() -> GlobalData.isLoggedIn);
        assertEquals(Constants.ExperienceZH, GlobalData.loginAccount);
        started(MainActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
