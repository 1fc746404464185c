/*
 * Fades a view out or in with an alpha animation of the given length in milliseconds. Each
 * direction keeps one static animation that is shared by all views.
 */
package com.albeza.bpaybox.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 功能描述：控件隐藏于显示时带有透明过渡动画
 */
public class AnimationUtil {

	/**
	 * 功能描述：控件隐藏时带有透明过渡动画
	 * @param view
	 * @param currentTimeMillis 动画持续时间
	 */
	public static void setHideAnimation(View view, int currentTimeMillis) {  
		if (view == null || currentTimeMillis < 0) {
			return;
		}
		// Cancels the last fade-out started here, even if it ran on a different view.
		if (mHideAnimation != null) {
			mHideAnimation.cancel();
		}
		mHideAnimation = new AlphaAnimation(1.0f, 0);  
		mHideAnimation.setDuration(currentTimeMillis);//设置动画持续时间  
		// Fill-after holds the view at zero alpha once the animation ends; its visibility is not
		// changed.
		mHideAnimation.setFillAfter(true);  
		view.startAnimation(mHideAnimation);  
	}

	private static AlphaAnimation mHideAnimation = null;
	private static AlphaAnimation mShowAnimation = null;
	/**
	 * 功能描述：控件显示时带有透明过渡动画
	 * @param view
	 * @param currentTimeMillis 动画持续时间
	 */
	public static void setShowAnimation(View view, int currentTimeMillis) {  
		if (view == null || currentTimeMillis < 0) {
			return;
		}
		if (mShowAnimation != null) {
			mShowAnimation.cancel();
		}
		mShowAnimation = new AlphaAnimation(0, 1.0f);  
		mShowAnimation.setDuration(currentTimeMillis);//设置动画持续时间  
		mShowAnimation.setFillAfter(true);  
		view.startAnimation(mShowAnimation);  
	}
}
