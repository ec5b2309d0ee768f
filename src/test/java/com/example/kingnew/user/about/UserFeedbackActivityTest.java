/*
 * Opens UserFeedbackActivity once per "form" extra and checks two things: the title, and that the
 * WebView loaded a page under the server's "pages/" path. It then fetches that page to check it is
 * headed by the same title.
 */
package com.example.kingnew.user.about;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserFeedbackActivityTest extends AppTestBase {

    /** Each "form" opens its own page under its title, and the server serves that page. */
    @Test
    public void eachFormShowsItsPageFromTheServer() throws Exception {
        // Each pair is {form extra, expected title}; the form is parsed to an int before it goes
        // into the intent.
        String[][] forms = {{"0", "用户反馈"}, {"1", "提现说明"}, {"2", "使用帮助"}};
        for (String[] form : forms) {
            UserFeedbackActivity screen = start(UserFeedbackActivity.class,
                    new Intent().putExtra("form", Integer.parseInt(form[0])));
            assertEquals(form[1], ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
            String url = shadowOf((WebView) screen.findViewById(R.id.user_feedback_view)).getLastLoadedUrl();
            // The url is the assert's message, so a failure shows what was actually loaded.
            assertTrue(url, url.startsWith(server.baseUrl() + "pages/"));
            try (InputStream in = new URL(url).openStream()) {
                String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
                // The served page must carry the title as its h3 heading, which ties each form to
                // its own page.
                assertTrue(page, page.contains("<h3>" + form[1] + "</h3>"));
            }
        }
    }
}
