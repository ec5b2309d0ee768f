/*
 * A replacement span that measures and paints its text at its own size and in its own colours, on
 * a rounded box of the background colour.
 */
package com.example.kingnew.myview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a label: in its own colour and size on a rounded box of the background
 * colour, padded on each side.
 */
public class HighlightSpanStyle extends ReplacementSpan {

    private final int bgColor;
    private final int textColor;
    private final int textSize;
    private final int padding;

    public HighlightSpanStyle(int bgColor, int textColor, int textSize, int padding) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.textSize = textSize;
        this.padding = padding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The paint is copied so the size change stays out of the paint that the layout passes in.
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        // Width is the text at the span's size plus padding on both sides, and draw uses the same
        // sum, so the box fills the room reserved here; with padding 8, a 40-pixel text takes 56.
        return (int) p.measureText(text, start, end) + 2 * padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        float width = p.measureText(text, start, end) + 2 * padding;
        Paint.FontMetrics fm = p.getFontMetrics();
        // Ascent is negative, so the box reaches from half a padding above the text's top to half
        // a padding below its bottom, around baseline y.
        float boxTop = y + fm.ascent - padding / 2f;
        float boxBottom = y + fm.descent + padding / 2f;
        p.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, boxTop, x + width, boxBottom), padding, padding, p);
        p.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, p);
    }
}
