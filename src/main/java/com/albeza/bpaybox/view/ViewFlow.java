package com.albeza.bpaybox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterViewFlipper;

/**
 * 横幅轮播：一次显示适配器的一项，定时切到下一项，左右滑动切换
 */
public class ViewFlow extends AdapterViewFlipper {

	private ViewSwitchListener mViewSwitchListener;
	private FlowIndicator mIndicator;
	/** 实际图片数量（适配器的项数可以是其无限循环） */
	private int mSideBuffer = 1;
	private final GestureDetector mGesture;

	public interface ViewSwitchListener {
		/**
		 * @param position 切换到的适配器位置
		 */
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (velocityX < 0) {
					showNext();
				} else {
					showPrevious();
				}
				return true;
			}
		});
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) {
		mViewSwitchListener = l;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public int getViewsCount() {
		return mSideBuffer;
	}

	/** 自动切换的间隔（毫秒） */
	public void setTimeSpan(int ms) {
		setFlipInterval(ms);
	}

	public void startAutoFlowTimer() {
		startFlipping();
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		if (mIndicator != null) {
			mIndicator.onSwitched(getCurrentView(), getDisplayedChild());
		}
		if (mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(getCurrentView(), getDisplayedChild());
		}
	}

	/** 图片可点击时触摸事件交给图片，这里只看是否是滑动 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		mGesture.onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}
