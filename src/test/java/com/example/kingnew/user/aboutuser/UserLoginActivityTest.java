/*
 * Signs in through the login screen against the test server. Before each test, GlobalData is reset
 * to logged out and a fresh UserLoginActivity is built. `type` fills both fields and taps login.
 * The tests check a good sign-in (which fills GlobalData from the server's records), a wrong
 * password (which keeps the server's message), and an empty password (refused locally).
 */
package com.example.kingnew.user.aboutuser;

import android.content.Intent;
import android.widget.EditText;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.server.Db;
import com.example.kingnew.util.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserLoginActivityTest extends AppTestBase {

    private UserLoginActivity login;

    /**
     * Clears the login flag and token so no earlier test's session leaks in. setup() takes the
     * activity through create, start and resume.
     */
    @Before
    public void openLogin() {
        GlobalData.isLoggedIn = false;
        GlobalData.token = "";
        login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    /**
     * Replaces both fields' text each call, then taps login.
     */
    private void type(String account, String password) {
        ((EditText) login.findViewById(R.id.account_et)).setText(account);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void signInOpensHomeWithTheUserFromTheServer() {
        type(Db.OWNER_ACCOUNT, Db.OWNER_PASSWORD);
        // The screen finishes only after a successful sign-in, so this waits out the server round
        // trip.
        waitFor(() -> login.isFinishing());

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Db.User owner = server.db.userByAccount(Db.OWNER_ACCOUNT);
        // Each GlobalData field must equal the server's record for the owner: id, token, account,
        // password, first store, and the group of that store.
        assertEquals(owner.userId, GlobalData.userId);
        assertEquals(owner.token, GlobalData.token);
        assertEquals(Db.OWNER_ACCOUNT, GlobalData.loginAccount);
        assertEquals(Db.OWNER_PASSWORD, GlobalData.password);
        assertEquals(owner.storeIds.get(0), GlobalData.storeId);
        assertEquals("示例农资店", GlobalData.currentStore.getStoreName());
        assertEquals(server.db.stores.get(GlobalData.storeId).groupId, GlobalData.groupId);
        // The owner has one store, so storeList holds exactly one entry.
        assertEquals(1, GlobalData.storeList.size());
    }

    @Test
    public void wrongPasswordStaysWithTheServersMessage() {
        type(Db.OWNER_ACCOUNT, "wrong");
        // The toast comes from the server's reply, so the test waits for it instead of reading it
        // at once.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(GlobalData.isLoggedIn);
    }

    @Test
    public void emptyFieldIsRefusedWithoutARequest() {
        type(Db.OWNER_ACCOUNT, "");
        // No request is awaited here; settle only runs pending work so a stray request would have
        // landed.
        settle();

        assertEquals(login.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());
        // The server's owner still has no token, so no sign-in reached the server.
        assertNull(server.db.userByAccount(Db.OWNER_ACCOUNT).token);
        assertTrue(!login.isFinishing());
    }
}
