/*
 * Seeds the server's home banners for two platforms, then calls ActivityDataLoader.loadBanner. It
 * waits on a callback flag and checks that GlobalData.bannerList holds only the "dian" banner.
 */
package com.example.kingnew.util;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.server.HomeEndpoints;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class ActivityDataLoaderTest extends AppTestBase {

    /**
     * Builds a banner record for the server's home data; only platform and image url are set.
     */
    private static HomeEndpoints.Banner banner(String platform, String imageUrl) {
        HomeEndpoints.Banner banner = new HomeEndpoints.Banner();
        banner.platform = platform;
        banner.imageUrl = imageUrl;
        return banner;
    }

    @Test
    public void loadsTheBannersOfTheAppIntoGlobalData() {
        server.db.home.banners.add(banner("dian", "img/home.png"));
        // A second platform's banner, which the loader must not keep.
        server.db.home.banners.add(banner("dianPackRecycle", "img/recycle.png"));
        GlobalData.bannerList = new ArrayList<>();
        // A one-slot array, because the anonymous callback can only change a final reference. 0
        // means still waiting, 1 loaded and -1 error.
        final int[] outcome = {0};
        ActivityDataLoader.loadBanner(RuntimeEnvironment.getApplication(), new ActivityDataLoader.BannerCallback() {
            @Override
            public void onBannerLoaded() {
                outcome[0] = 1;
            }

            @Override
            public void onBannerError(String errorMsg) {
                outcome[0] = -1;
            }
        });
        waitFor(() -> outcome[0] != 0);

        // Fails here, not in waitFor, if the error callback ran.
        assertEquals(1, outcome[0]);
        // Only the "dian" banner of the two seeded ones ends up in the list.
        assertEquals(1, GlobalData.bannerList.size());
        assertEquals("img/home.png", GlobalData.bannerList.get(0).getImageUrl());
    }
}
