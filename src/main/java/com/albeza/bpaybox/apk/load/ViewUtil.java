/*
 * Shows or hides a view with a 300 ms fade through AnimationUtil. The constructor's Context is not
 * used.
 */
package com.albeza.bpaybox.apk.load;

import android.content.Context;
import android.view.View;

import com.albeza.bpaybox.utils.AnimationUtil;

/**
 * 控件带透明过渡动画的显示与隐藏
 */
public class ViewUtil {

	private static final int DURATION = 300;

	public ViewUtil(Context context) {
	}

	public void showAnimView(View view) {
		view.setVisibility(View.VISIBLE);
		AnimationUtil.setShowAnimation(view, DURATION);
	}

	/**
	 * @param keepSpace 隐藏后仍占位（INVISIBLE），否则 GONE
	 */
	public void hideAnimView(View view, boolean keepSpace) {
		AnimationUtil.setHideAnimation(view, DURATION);
		// keepSpace chooses INVISIBLE, which keeps the layout slot, over GONE, which collapses it.
		view.setVisibility(keepSpace ? View.INVISIBLE : View.GONE);
	}
}
