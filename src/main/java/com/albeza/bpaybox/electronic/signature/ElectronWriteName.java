/*
 * Records a handwritten signature. Touch events draw black, round-capped lines into an off-screen
 * white bitmap, and onDraw copies that bitmap to the screen. intNum counts finger-downs, and
 * isSignature turns true once any movement has drawn a line. recyBitp frees the bitmap, after
 * which the view must not draw again.
 */
package com.albeza.bpaybox.electronic.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板：笔迹画在一张白底位图上，清除时由界面换一块新的
 */
public class ElectronWriteName extends View {

	/** 笔画数 */
	public int intNum = 0;
	private boolean isSignature = false;
	private final Bitmap bitmap;
	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX;
	private float lastY;

	/**
	 * @param width 画板宽（屏幕宽）
	 * @param height 画板高（屏幕高）
	 */
	public ElectronWriteName(Context context, int width, int height) {
		super(context);
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		paint.setColor(Color.BLACK);
		// 8 dp converted to pixels, for example a density of 2.0 gives a 16 px stroke.
		paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/** 界面销毁时释放位图 */
	public void recyBitp() {
		bitmap.recycle();
	}

	public boolean isSignature() {
		return isSignature;
	}

	public void setSignature(boolean isSignature) {
		this.isSignature = isSignature;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for the bitmap's size and lets the parent's measure spec cut it down.
		setMeasuredDimension(resolveSize(bitmap.getWidth(), widthMeasureSpec), resolveSize(bitmap.getHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas c) {
		c.drawBitmap(bitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// A down only counts a stroke and sets the start point below. A tap without movement draws
		// nothing.
		case MotionEvent.ACTION_DOWN:
			intNum++;
			break;
		case MotionEvent.ACTION_MOVE:
			// Joins the previous event point to this one, so the line follows the finger in short
			// segments.
			canvas.drawLine(lastX, lastY, event.getX(), event.getY(), paint);
			isSignature = true;
			break;
		}
		lastX = event.getX();
		lastY = event.getY();
		invalidate();
		// Consuming every event keeps move events coming after the down.
		return true;
	}
}
