package com.example.kingnew.idcard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Text view that lowers its own text size on each draw until the text fits on one line. The size
 * only shrinks, so a shorter text set later keeps the smaller size.
 */
public class SingleLineZoomTextView extends AppCompatTextView {
	private Paint paint;
	private float textSize;

	public SingleLineZoomTextView(Context context) {
		super(context);
	}

	public SingleLineZoomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleLineZoomTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 重设text的大小，使其足以显示在一行之中
	 */
	private void fitTextToWidth(String text, int textWidth) {
		// The width is 0 before layout, so fitting waits until the view has been measured.
		if (textWidth > 0) {

			textSize = this.getTextSize();// 初始textSize
			// Trial sizes are measured on a copy so the view's own paint keeps its size until the
			// final value is set.
			paint = new Paint();
			paint.set(this.getPaint());

			Drawable[] drawables = this.getCompoundDrawables();// 四个方向的drawable数组
			int compoundDrawablesWidth = 0;
			for (int i = 0; i < drawables.length; i++) {
				if (drawables[i] != null) {
					// 累计四个方向上的图片占的像素宽度
					compoundDrawablesWidth += drawables[i].getBounds().width();
				}
			}

			// 文本行实际要显示的宽度，减去左右padding和drawablePadding
			textWidth = textWidth - this.getPaddingLeft()
					- this.getPaddingRight() - getCompoundDrawablePadding()
					- compoundDrawablesWidth;

			// 测量一下当前textSize能占多长，如果超长会自动减textSize，直到长度够显示
			float curTextWidth = measureTextWidth(textSize, text);
			// Steps down 1 px at a time. Text that measures 300 px at 40 px in 270 px of room ends
			// near 36 px, since width grows about in step with size. With no room left after the
			// padding and drawables, no size fits, so the size is kept.
			while (textWidth > 0 && curTextWidth > textWidth) {
				textSize--;
				curTextWidth = measureTextWidth(textSize, text);
				paint.setTextSize(textSize);
			}
			// Changing the size redraws the view; the next pass finds the text fitting and leaves
			// the size as it is.
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	/**
	 * 测量当前字体大小，text占的像素宽度
	 */
	private float measureTextWidth(float textSize, String text) {
		paint.setTextSize(textSize);
		return paint.measureText(text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs after the text has been drawn at the old size, so a new size shows on the following
		// draw.
		fitTextToWidth(this.getText().toString(), this.getWidth());
	}
}
