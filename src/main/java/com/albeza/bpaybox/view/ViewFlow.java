/*
 * A banner that holds exactly one child: the adapter's view at mPosition. setSelection is the one
 * path for every change; setAdapter, the timer and flings all call it. It rebuilds the child, lays
 * it out and notifies the indicator and then the switch listener. mSideBuffer is only the count
 * reported to the indicator and is separate from the adapter's item count.
 */
package com.albeza.bpaybox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 横幅轮播：一次显示适配器的一项，定时切到下一项，左右滑动切换。
 * 适配器的项数可以很大（无限循环），只取当前一项
 */
public class ViewFlow extends AdapterView<Adapter> {

	private Adapter mAdapter;
	private int mPosition;
	/**
	 * The current child, passed back to the adapter as convertView so the same view can be reused.
	 */
	private View mView;
	private ViewSwitchListener mViewSwitchListener;
	private FlowIndicator mIndicator;
	/** 实际图片数量 */
	private int mSideBuffer = 1;
	/**
	 * The delay between automatic moves, in milliseconds. It is read on every repost, so
	 * setTimeSpan takes effect from the next step.
	 */
	private int mTimeSpan = 3000;
	private final GestureDetector mGesture;
	private final Runnable mAutoFlow = new Runnable() {
		@Override
		public void run() {
			// At the last adapter position setSelection changes nothing, but the runnable still
			// reposts itself and keeps running until its callbacks are removed.
			setSelection(mPosition + 1);
			postDelayed(this, mTimeSpan);
		}
	};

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
		// onDown returns true so the detector keeps following the gesture and can report a fling.
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A leftward fling (negative x velocity) moves forward and a rightward one moves
				// back; setSelection ignores targets out of range.
				setSelection(mPosition + (velocityX < 0 ? 1 : -1));
				return true;
			}
		});
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// Drops the old child so a view from the previous adapter is never offered as convertView.
		mView = null;
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mView;
	}

	@Override
	public void setSelection(int position) {
		// With no adapter, a negative position or a position past the end, nothing changes and no
		// callbacks fire.
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		mPosition = position;
		// The InLayout variants do not request layout themselves; the requestLayout below does
		// that once.
		removeAllViewsInLayout();
		mView = mAdapter.getView(position, mView, this);
		addViewInLayout(mView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		requestLayout();
		invalidate();
		if (mIndicator != null) {
			mIndicator.onSwitched(mView, position);
		}
		if (mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(mView, position);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mView != null) {
			// The child always fills this view exactly, whatever its own layout params say.
			mView.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
			mView.layout(0, 0, right - left, bottom - top);
		}
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) {
		mViewSwitchListener = l;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		// The argument must be non-null. The indicator gets this view back so it can read
		// getViewsCount.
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
		mTimeSpan = ms;
	}

	public void startAutoFlowTimer() {
		// Removing the callback first keeps a repeated call from starting a second timer alongside
		// the first.
		removeCallbacks(mAutoFlow);
		postDelayed(mAutoFlow, mTimeSpan);
	}

	/** 图片可点击时触摸事件交给图片，这里只看是否是滑动 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		mGesture.onTouchEvent(event);
		// Returns false so child views still get the touch while the detector sees every event and
		// can spot a fling.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach this view itself go to the same detector.
		return mGesture.onTouchEvent(event);
	}
}
