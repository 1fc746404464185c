/*
 * Extends AgreementListView with paging and a pinned month heading. A footer row, either tapped or
 * reached by scrolling to the end while idle, asks the LoadMoreDataListener for another page.
 * isLoading blocks repeat requests until the caller calls setHideFooterProgressBar.
 * downRefreshCompleted removes the footer, so nothing more loads until addFView restores it. While
 * the list scrolls, the month of the first visible item, found through the MonthIndexer given to
 * setTitleLayout, is passed to pinTitle.
 */
package com.albeza.bpaybox.trademanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.agreement.AgreementListView;
import com.albeza.bpaybox.home.cjs.R;

/**
 * 交易记录列表：月份标题固定在顶部，滑到底部或点击底部“更多”时加载下一页
 */
public class TradeRefeshListView extends AgreementListView {

	private LoadMoreDataListener mListener;
	private MonthIndexer mIndexer;
	private View mFooter;
	private View mFooterProgress;
	private boolean isLoading;
	private boolean isRemoveFooter;

	public interface LoadMoreDataListener {
		void onLoading();
	}

	public TradeRefeshListView(Context context) {
		this(context, null);
	}

	public TradeRefeshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = LayoutInflater.from(context).inflate(R.layout.footer_listview, null);
		mFooterProgress = mFooter.findViewById(R.id.footer_progressBar);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Clears the loading flag and hides the spinner before the footer is first shown.
		setHideFooterProgressBar();
		addFView();
	}

	public void setMoreDataListener(LoadMoreDataListener listener) {
		mListener = listener;
	}

	public void setTitleLayout(RelativeLayout titleLayout, TextView titleTxt, MonthIndexer indexer) {
		mIndexer = indexer;
		setTitleViews(titleLayout, titleTxt);
	}

	/** 本页加载结束（成功或失败），可以再加载 */
	public void setHideFooterProgressBar() {
		isLoading = false;
		mFooterProgress.setVisibility(View.GONE);
	}

	public boolean isRemoveFooter() {
		return isRemoveFooter;
	}

	public void addFView() {
		// The footer is added as a non-selectable row with no data; taps reach it only through its
		// own click listener.
		addFooterView(mFooter, null, false);
		isRemoveFooter = false;
	}

	/** 已加载到最后一页：去掉底部，不再加载 */
	public void downRefreshCompleted() {
		removeFooterView(mFooter);
		isRemoveFooter = true;
	}

	private void loadMore() {
		// Each guard stops a request: one already running, the last page reached, or no listener
		// set.
		if (!isLoading && !isRemoveFooter && mListener != null) {
			isLoading = true;
			mFooterProgress.setVisibility(View.VISIBLE);
			mListener.onLoading();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so this fires once the footer row itself is on screen.
		// After the footer is removed it fires at the last data row, but loadMore then does
		// nothing.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Skipped until setTitleLayout supplies an indexer whose list exists.
		if (mIndexer != null && mIndexer.getmListDataTemp() != null) {
			int section = mIndexer.getSectionForPosition(firstVisibleItem);
			// The third argument is the position the indexer reports for the following section.
			pinTitle(firstVisibleItem, mIndexer.getmListDataTemp().get(section) + "月", mIndexer.getPositionForSection(section + 1));
		}
	}
}
