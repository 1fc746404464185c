package com.albeza.bpaybox.layoutadapter;

import android.view.View;

/**
 * 控件按设计稿尺寸缩放的信息，-1表示填满父控件
 */
public class LayoutInformation {

	/** 使用LinearLayout的布局参数 */
	public static final int L = 0;

	View view;
	double width;
	double height;
	double left;
	double top;

	public LayoutInformation(View view, double width, double height, double left, double top, int type) {
		this.view = view;
		this.width = width;
		this.height = height;
		this.left = left;
		this.top = top;
	}
}
