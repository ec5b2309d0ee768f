/*
 * Starts the about page and checks its version label. It then taps the user-agreement row, checks
 * the WebViewActivity intent it starts (target and title extra), and fetches that intent's
 * relative url from the test server to confirm the page exists.
 */
package com.example.kingnew.user.about;

import android.content.Intent;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.user.videoweb.WebViewActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KingNewAboutTest extends AppTestBase {

    /** The page names the app and its version, and the agreement opens from the server. */
    @Test
    public void showsTheVersionAndOpensTheAgreement() throws Exception {
        KingNewAbout about = start(KingNewAbout.class, new Intent());
        assertEquals("店管家 4.1.0", ((TextView) about.findViewById(R.id.version_code_tv)).getText().toString());

        about.findViewById(R.id.user_protocol_ll).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title"));
        // The url extra has no host. It is joined to the server's base URL, the same way
        // WebViewActivity resolves it in its own test.
        try (InputStream in = new URL(server.baseUrl() + agreement.getStringExtra("url")).openStream()) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token. The page
            // must contain the agreement's title.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("用户协议"));
        }
    }
}
