package com.example.kingnew.util;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.MainActivity;
import com.example.kingnew.model.Constants;
import com.example.kingnew.user.aboutuser.UserLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginViewFactoryTest extends AppTestBase {

    @Test
    public void oneKeyPageLeadsToTheOtherSignInAndToTheExperienceAccount() {
        Application app = RuntimeEnvironment.getApplication();
        List<View> views = LoginViewFactory.buildAuthPage(app, false).getCustomViews();
        assertEquals(2, views.size());

        views.get(0).performClick();
        Intent other = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), other.getComponent().getClassName());
        assertTrue(other.getBooleanExtra("isFromOneKeyLogin", false));

        GlobalData.isLoggedIn = false;
        views.get(1).performClick();
        waitFor(() -> GlobalData.isLoggedIn);
        assertEquals(Constants.ExperienceZH, GlobalData.shopName);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertEquals(1, LoginViewFactory.buildAuthPage(app, true).getCustomViews().size());
    }
}
