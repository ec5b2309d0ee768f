package com.example.kingnew.idcard.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SingleLineZoomTextViewTest.SizedPaint.class)
public class SingleLineZoomTextViewTest {

    /** Robolectric's own paint measures text by its length alone; here a character is half as wide as the text size. */
    @Implements(Paint.class)
    public static class SizedPaint extends ShadowPaint {
        @Implementation
        @Override
        protected float measureText(String text) {
            return text.length() * getTextSize() / 2;
        }
    }

    /** An ID number too long for the row is drawn smaller until it fits, and then stays so. */
    @Test
    public void shrinksTheTextUntilItFitsOnOneLine() {
        SingleLineZoomTextView view = laidOut(300, 10, "身份证号:  11010119900307123X");
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888));

        view.draw(canvas);
        // 25 characters in 280 pixels: 22 pixels is the largest whole size that fits.
        assertEquals(22f, view.getTextSize(), 0f);
        view.draw(canvas);
        assertEquals(22f, view.getTextSize(), 0f);
    }

    /** In a view narrower than its padding no size fits, and the text keeps its size. */
    @Test
    public void keepsTheSizeWhenNoRoomIsLeft() {
        SingleLineZoomTextView view = laidOut(100, 60, "张三");
        view.draw(new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)));
        assertEquals(40f, view.getTextSize(), 0f);
    }

    /** The view at 40 pixel text, laid out that wide and 60 high, with that padding left and right. */
    private static SingleLineZoomTextView laidOut(int width, int padding, String text) {
        SingleLineZoomTextView view = new SingleLineZoomTextView(RuntimeEnvironment.getApplication());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        view.setPadding(padding, 0, padding, 0);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 60);
        return view;
    }
}
