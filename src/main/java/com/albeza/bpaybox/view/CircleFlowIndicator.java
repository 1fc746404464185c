/*
 * Draws one dot per real banner picture, taking the count from ViewFlow.getViewsCount(). ViewFlow
 * calls setViewFlow when the indicator is attached and onSwitched on every page change. onSwitched
 * maps the adapter position to a dot and redraws. Measuring and drawing both space the dots 3
 * radii apart.
 */
package com.albeza.bpaybox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横幅的圆点指示器：每张实际图片一个圆点，当前一张为实心白点
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow viewFlow;
	private int current;
	private final float radius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4 dp converted to pixels.
		radius = 4 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		requestLayout();
	}

	@Override
	public void onSwitched(View view, int position) {
		// The adapter may run through far more positions than there are pictures, so the modulo
		// picks the dot; position 7 with 3 pictures lights dot 1. This needs setViewFlow to have
		// been called first and a nonzero count.
		current = position % viewFlow.getViewsCount();
		invalidate();
	}

	/** ViewFlow 按页切换，不滚动 */
	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = viewFlow == null ? 0 : viewFlow.getViewsCount();
		// The width is 3r per dot plus one extra r; the height is 3r.
		setMeasuredDimension(resolveSize((int) (radius * 3 * count + radius), widthMeasureSpec),
				resolveSize((int) (radius * 3), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewFlow == null) {
			return;
		}
		int count = viewFlow.getViewsCount();
		// Centres the row of dots. For example, r = 4, count 3 and width 100 give (100 - 36 + 4) /
		// 2 + 4 = 38, so the dot centres sit at 38, 50 and 62.
		float left = (getWidth() - radius * 3 * count + radius) / 2 + radius;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(left + i * radius * 3, getHeight() / 2, radius, paint);
		}
	}
}
