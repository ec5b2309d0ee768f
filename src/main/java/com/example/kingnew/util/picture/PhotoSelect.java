/*
 * Shows a two-item chooser, camera or gallery, and starts the chosen app for a result; cancelling
 * the chooser finishes with no result. The camera writes to the fixed file cameraPath, while a
 * gallery pick is turned into a file path by UriUtils. onActivityResult decodes that file scaled
 * down so the longer side is at most MAX_SIDE, compresses it as JPEG at falling quality until it
 * fits maxImageSize, and stores both in PhotoCache before setting RESULT_OK. A failed or cancelled
 * pick sets no result, so the caller sees RESULT_CANCELED.
 */
package com.example.kingnew.util.picture;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.example.kingnew.util.IntentUtils;
import com.example.kingnew.util.StoragePaths;
import com.example.kingnew.util.UriUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Picks a photo with the camera or from the gallery. On success it leaves the photo in
 * PhotoCache.bitmap and, as JPEG of at most the extra "maxImageSize" bytes, PhotoCache.imageBytes,
 * and returns RESULT_OK with an empty Intent.
 */
public class PhotoSelect extends AppCompatActivity {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int MAX_SIDE = 1280;

    private String cameraPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same file name each time, so a new photo replaces the previous one.
        cameraPath = StoragePaths.getCacheTempDir(this) + "photo_select.jpg";
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Creates the cache folder so the capture has a place to be written.
                            new File(cameraPath).getParentFile().mkdirs();
                            startActivityForResult(IntentUtils.imageCaptureIntent(PhotoSelect.this, cameraPath), REQUEST_CAMERA);
                        } else {
                            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK) {
            // For the camera the returned Intent is not read; the photo is taken from cameraPath.
            // A null path skips decoding and ends with no result.
            path = requestCode == REQUEST_CAMERA ? cameraPath : UriUtils.getPath(this, data == null ? null : data.getData());
        }
        Bitmap bitmap = path == null ? null : decode(path);
        if (bitmap != null) {
            long maxSize = getIntent().getLongExtra("maxImageSize", Long.MAX_VALUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 100;
            // Quality runs 100, 90, … 10; the loop ends when the bytes fit or after the pass at
            // 10, so the stored bytes can still exceed maxSize. Without the extra the limit is
            // Long.MAX_VALUE and one pass at 100 is made.
            do {
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                quality -= 10;
            } while (out.size() > maxSize && quality > 0);
            PhotoCache.imageBytes = out.toByteArray();
            // The decoded bitmap is stored, not one read back from the compressed bytes.
            PhotoCache.bitmap = bitmap;
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }

    /** The image at the path, scaled down so that its longer side is at most MAX_SIDE. */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and loads no
        // pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: 4000x3000 gives 4000 > 1280, then 2000 > 1280, then 1000, so inSampleSize 4
        // yields about 1000x750. An unreadable file leaves the sizes at -1, the size stays 1, and
        // the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
