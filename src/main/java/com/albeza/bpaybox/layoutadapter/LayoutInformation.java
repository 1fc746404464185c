/*
 * Carries one view and its design-pixel width, height, left and top to MyLayoutAdapter, which
 * reads these package-private fields directly.
 */
package com.albeza.bpaybox.layoutadapter;

import android.view.View;

/**
 * 一个控件按设计稿的尺寸和位置（设计稿像素，-1 为填满父布局）
 */
public class LayoutInformation {

	/** 控件在 LinearLayout 中 */
	public static final int L = 1;

	View view;
	double width;
	double height;
	double left;
	double top;

	/**
	 * @param type 父布局类型，目前只有 L
	 */
	public LayoutInformation(View view, double width, double height, double left, double top, int type) {
		this.view = view;
		this.width = width;
		this.height = height;
		this.left = left;
		this.top = top;
	}
}
