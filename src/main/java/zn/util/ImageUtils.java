package zn.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.example.kingnew.R;
import com.example.kingnew.util.ToastUtil;

/**
 * Saves images into the phone's picture gallery.
 */
public class ImageUtils {

    /** Saves the bitmap under the name into the gallery and says whether that worked. */
    public static void saveBitmap(Context context, Bitmap bitmap, String name) {
        String uri = null;
        try {
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        ToastUtil.show(context, context.getString(uri != null ? R.string.image_saved : R.string.image_save_failed));
    }
}
