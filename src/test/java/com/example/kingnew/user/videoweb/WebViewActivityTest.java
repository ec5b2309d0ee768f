/*
 * Starts WebViewActivity with a host-less url and a title, and checks that the WebView loaded the
 * url under the server's base URL and that the title is shown.
 */
package com.example.kingnew.user.videoweb;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTestBase {

    /** A page of the app's server (a url without a host) opens under the server's base URL. */
    @Test
    public void showsTheServersPageUnderItsTitle() {
        WebViewActivity screen = start(WebViewActivity.class,
                new Intent().putExtra("url", "pages/agreement.html").putExtra("title", "用户协议"));
        WebView webView = (WebView) screen.findViewById(R.id.web_view);
        // "pages/agreement.html" is joined straight onto baseUrl, so baseUrl must end with the
        // path separator for this to match.
        assertEquals(server.baseUrl() + "pages/agreement.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
    }
}
