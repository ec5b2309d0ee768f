/*
 * Runs PhotoSelect through the gallery path. Started with a maxImageSize of 200000 bytes, it shows
 * a choice dialog; picking item 1 must start an ACTION_GET_CONTENT request. Returning a PNG from
 * the cache as that request's result must end the activity with RESULT_OK and leave the bitmap and
 * its bytes in PhotoCache, the bytes non-empty and no more than the limit.
 */
package com.example.kingnew.util.picture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectTest {

    @Test
    public void aGalleryPhotoIsLeftInTheCacheWithinTheSizeLimit() throws Exception {
        PhotoSelect select = Robolectric.buildActivity(PhotoSelect.class,
                new Intent().putExtra("maxImageSize", 200000L)).setup().get();
        File photo = new File(select.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 640 by 480 ARGB image saved as PNG at quality 100 is the file that the gallery
            // result points to.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // Feeds the pick back with the file's URI as its data, as a gallery choice would.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertNotNull(shadowOf(select).getResultIntent());
        assertNotNull(PhotoCache.bitmap);
        assertTrue(PhotoCache.imageBytes.length > 0 && PhotoCache.imageBytes.length <= 200000);
        assertTrue(select.isFinishing());
    }
}
