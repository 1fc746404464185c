/*
 * Draws the 27 index letters evenly down the view's height and maps a touch's y position to a
 * letter. When a press or move reaches a new letter, choose records it, the listener is told once
 * and the optional dialog shows it. Lifting or cancelling clears choose and hides the dialog, and
 * every touch redraws the highlight.
 */
package com.albeza.bpaybox.sdmrecharge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条：按住或滑到某个字母时通知监听者，并在中间的提示框显示该字母
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private TextView mTextDialog;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/** 显示当前字母的提示框 */
	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
			// Each baseline sits at the bottom of its slot; with height 540 each slot is 20 pixels
			// and A is drawn at y 20.
			canvas.drawText(LETTERS[i], getWidth() / 2, h * i + h, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With height 540, a touch at y 105 gives 105 / 540 * 27 = 5.25, truncated to 5, which is
		// F; touches far enough outside the bar give an index outside 0 to 26 and are ignored.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		return true;
	}
}
