/*
 * A GridView that asks to be tall enough for all its rows, so an enclosing ScrollView scrolls the
 * page instead of the grid.
 */
package com.albeza.bpaybox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：在 ScrollView 中显示全部格子
 */
public class RegGridView extends GridView {

	public RegGridView(Context context) {
		super(context);
	}

	public RegGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes GridView measure every row. The value is shifted right by
		// two because the top two bits of a measure spec hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
