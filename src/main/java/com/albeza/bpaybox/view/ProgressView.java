/*
 * A horizontal ProgressBar that draws a caller-set label centred on top of the bar. The label is
 * drawn after the bar, and setText invalidates the view so the label repaints.
 */
package com.albeza.bpaybox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 中间带文字的横向进度条
 */
public class ProgressView extends ProgressBar {

	private String text = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		// Passes the platform's horizontal bar attribute as the default style.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		// 14 sp converted to pixels.
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Ascent is negative, so (height - ascent - descent) / 2 puts the middle of the text
		// exactly at the view's middle.
		canvas.drawText(text, getWidth() / 2, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
	}
}
