/*
 * Reports soft-keyboard show and hide by watching its own height. Under adjustResize, the keyboard
 * shrinks this root layout and hiding it grows the layout back. onSizeChanged turns that change
 * into a state for the one registered listener.
 */
package com.albeza.bpaybox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 能感知软键盘弹出与收起的根布局（界面 adjustResize 时，键盘使布局高度变化）
 */
public class KeyboardLayout extends RelativeLayout {

	/** 软键盘弹出 */
	public static final int KEYBOARD_STATE_SHOW = -3;
	/** 软键盘隐藏 */
	public static final int KEYBOARD_STATE_HIDE = -2;

	private onKybdsChangeListener listener;

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An oldh of 0 means the first layout, which is not a keyboard change. Changes to width
		// alone are ignored.
		if (listener != null && oldh != 0 && h != oldh) {
			// Growing means the keyboard went away; shrinking means it appeared.
			listener.onKeyBoardStateChange(h > oldh ? KEYBOARD_STATE_HIDE : KEYBOARD_STATE_SHOW);
		}
	}
}
