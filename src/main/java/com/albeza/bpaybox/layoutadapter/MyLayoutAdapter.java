/*
 * Scales design-pixel sizes and margins to the screen: width and left use the width ratio, height
 * and top use the height ratio.
 */
package com.albeza.bpaybox.layoutadapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 按屏幕与设计稿的比例设置控件的大小和边距
 */
public class MyLayoutAdapter {

	private final double scaleX;
	private final double scaleY;

	public MyLayoutAdapter(Context context, double designWidth, double designHeight) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		scaleX = dm.widthPixels / designWidth;
		scaleY = dm.heightPixels / designHeight;
	}

	public void setViewLayout(List<LayoutInformation> list) {
		for (LayoutInformation info : list) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(scale(info.width, scaleX), scale(info.height, scaleY));
			lp.setMargins(scale(info.left, scaleX), scale(info.top, scaleY), 0, 0);
			info.view.setLayoutParams(lp);
		}
	}

	/** 负值（MATCH_PARENT、WRAP_CONTENT）保持不变 */
	private int scale(double value, double scale) {
		// On a 1080-pixel screen with a 720 design width the factor is 1.5, so 200 becomes 300;
		// the cast truncates, so 101 becomes 151.
		return value < 0 ? (int) value : (int) (value * scale);
	}
}
