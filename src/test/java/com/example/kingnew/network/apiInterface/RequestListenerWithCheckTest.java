/*
 * Logs the owner in through ApiClient.request with a RequestListenerWithCheck and checks both
 * outcomes. A good answer reaches onCheckedSuccess, while an error answer becomes a toast of the
 * server's message instead. In both cases onLoadEnd runs exactly once. The anonymous listener
 * records into fields that the assertions read.
 */
package com.example.kingnew.network.apiInterface;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.server.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RequestListenerWithCheckTest extends AppTestBase {

    private String checked;
    private int loadEnds;

    private void login(String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", Db.OWNER_ACCOUNT);
        params.put("password", password);
        ApiClient.request("user", "login", params, new RequestListenerWithCheck(RuntimeEnvironment.getApplication()) {
            @Override
            public void onCheckedSuccess(String body) {
                checked = body;
            }

            @Override
            protected void onLoadEnd() {
                // Calling super first keeps the base class's end-of-load step in place; the
                // counter only observes that it happened.
                super.onLoadEnd();
                loadEnds++;
            }
        });
        // The wait watches loadEnds because it rises on success and on error alike, so this one
        // helper serves both tests.
        waitFor(() -> loadEnds > 0);
    }

    @Test
    public void goodAnswerIsHandedOnThenTheLoadEnds() {
        login(Db.OWNER_PASSWORD);

        // The body handed on holds the token the server stored for the owner at login.
        assertTrue(checked.contains(server.db.userByAccount(Db.OWNER_ACCOUNT).token));
        assertEquals(1, loadEnds);
    }

    @Test
    public void errorAnswerShowsTheServersMessageAndSkipsTheHandler() {
        login("wrong");

        assertNull(checked);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, loadEnds);
    }
}
