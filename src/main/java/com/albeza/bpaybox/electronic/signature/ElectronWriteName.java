package com.albeza.bpaybox.electronic.signature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板：白底，手指画出黑色笔迹；清除时由界面换一块新的
 */
public class ElectronWriteName extends View {

	/** 笔画数 */
	public int intNum = 0;
	private boolean isSignature = false;
	private final int width;
	private final int height;
	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * @param width 画板宽（屏幕宽）
	 * @param height 画板高（屏幕高）
	 */
	public ElectronWriteName(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public boolean isSignature() {
		return isSignature;
	}

	public void setSignature(boolean isSignature) {
		this.isSignature = isSignature;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(event.getX(), event.getY());
			intNum++;
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(event.getX(), event.getY());
			isSignature = true;
			break;
		}
		invalidate();
		return true;
	}
}
