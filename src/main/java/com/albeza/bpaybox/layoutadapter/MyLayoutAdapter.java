package com.albeza.bpaybox.layoutadapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 按屏幕与设计稿的比例设置控件大小和边距
 */
public class MyLayoutAdapter {

	private double scaleW;
	private double scaleH;

	public MyLayoutAdapter(Context context, double designWidth, double designHeight) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		scaleW = dm.widthPixels / designWidth;
		scaleH = dm.heightPixels / designHeight;
	}

	public void setViewLayout(List<LayoutInformation> list) {
		for (LayoutInformation info : list) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scale(info.width, scaleW), scale(info.height, scaleH));
			params.setMargins(scale(info.left, scaleW), scale(info.top, scaleH), 0, 0);
			info.view.setLayoutParams(params);
		}
	}

	private int scale(double value, double scale) {
		return value < 0 ? (int) value : (int) (value * scale);
	}
}
