/*
 * A TextView that always reports itself focused, because the platform runs a marquee only on a
 * focused view. This lets several such views scroll at once without taking focus.
 */
package com.albeza.bpaybox.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一直滚动显示的文字（不需要获得焦点），布局中设 singleLine 和 ellipsize="marquee"
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
