package com.example.kingnew.idcard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame over the camera preview that an ID card is held in: a card-shaped window (85.6 by 54
 * mm) across 85% of the width, in the middle, with the rest darkened. Its bounds are in view
 * pixels, which the camera screen crops the photo to.
 */
public class CameraTopRectView extends View {

    private static final float CARD_RATIO = 54f / 85.6f;

    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private int rectLeft;
    private int rectTop;
    private int rectRight;
    private int rectBottom;

    public CameraTopRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(Color.argb(150, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int rectWidth = (int) (w * 0.85f);
        int rectHeight = Math.min((int) (rectWidth * CARD_RATIO), h);
        rectLeft = (w - rectWidth) / 2;
        rectTop = (h - rectHeight) / 2;
        rectRight = rectLeft + rectWidth;
        rectBottom = rectTop + rectHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), rectTop, shade);
        canvas.drawRect(0, rectBottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, rectTop, rectLeft, rectBottom, shade);
        canvas.drawRect(rectRight, rectTop, getWidth(), rectBottom, shade);
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, border);
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    public int getRectLeft() {
        return rectLeft;
    }

    public int getRectTop() {
        return rectTop;
    }

    public int getRectRight() {
        return rectRight;
    }

    public int getRectBottom() {
        return rectBottom;
    }
}
