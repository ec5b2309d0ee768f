// Stand-in for the zxing scanner library (not served by any registry; the app names it by its
// obfuscated names). Camera scanning is a device, not rebuilt here; the QR image maker hands on to
// com.google.zxing:core and really encodes. Only the members that the app calls.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** The scanner's helpers: the scan layout, the torch and the QR image maker. */
public class a_2 {

    static final String LAYOUT_ID = "layout_id";

    /** Turns the camera's torch on or off: there is no camera here, so there is no torch. */
    public static void a(boolean lightOn) {
    }

    /** Sets the layout that the fragment shows while it scans. */
    public static void a(CaptureFragment fragment, int layoutId) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }

    /**
     * A square QR code image of the text, size pixels a side, black on white, with the logo (if
     * any) drawn at its centre, a fifth of its side. Null when the text can't be encoded.
     */
    public static Bitmap a(String text, int size, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            int side = Math.min(width, height) / 5;
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        }
        return bitmap;
    }

    /** Hears the scan results. */
    public interface a_3 {
        /** A code was read: its image, its text and its kind (1 barcode, 2 QR code, 3 unknown). */
        void a(Bitmap image, String result, int type);

        /** Reading failed. */
        void a();
    }
}
