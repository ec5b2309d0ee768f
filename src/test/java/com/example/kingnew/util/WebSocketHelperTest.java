/*
 * Checks when MainActivity opens a push socket to the test server and what a money push over it
 * produces. Each test signs in and sets WebSocketHelper.connectState to -1 first. With the store's
 * voice flag at 1, home opens one socket; a pushed 12.5 then reaches the event bus as
 * RECEIVE_MONEY_TOAST and shows a toast, and destroying home closes the socket. With no flag, the
 * state reaches 0 and no socket opens.
 */
package com.example.kingnew.util;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.MainActivity;
import com.example.kingnew.javabean.MessageEvent;
import com.example.kingnew.model.MessageCollectUtil;
import com.example.kingnew.server.HomeEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class WebSocketHelperTest extends AppTestBase {

    @Before
    public void signInAsOwner() {
        signIn();
        // -1 differs from 0, so the wait for state 0 below only ends once home has set the state
        // itself.
        WebSocketHelper.connectState = -1;
    }

    @Test
    public void moneyPushedToTheStoreReachesTheEventBusAndHome() {
        server.db.voiceFlags.put(GlobalData.groupId, 1);
        EventRecorder recorder = new EventRecorder();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> HomeEndpoints.openSockets(server, GlobalData.groupId) == 1);

        // 12.5 comes back with two decimals, as "12.50", in both the event data and the toast
        // text.
        HomeEndpoints.moneyReceived(server, GlobalData.groupId, 12.5);
        waitFor(() -> recorder.first(MessageCollectUtil.RECEIVE_MONEY_TOAST) != null);
        recorder.stop();

        MessageEvent event = recorder.first(MessageCollectUtil.RECEIVE_MONEY_TOAST);
        assertEquals("12.50", event.getData());
        assertEquals("收款到账 12.50 元", ShadowToast.getTextOfLatestToast());
        home.destroy();
        waitFor(() -> HomeEndpoints.openSockets(server, GlobalData.groupId) == 0);
    }

    @Test
    public void withTheVoiceFlagOffHomeOpensNoSocket() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> WebSocketHelper.connectState == 0);
        // After the state reaches 0, settle lets queued work run, so a socket opened late would
        // still show in the count below.
        settle();

        assertEquals(0, HomeEndpoints.openSockets(server, GlobalData.groupId));
        home.destroy();
    }
}
