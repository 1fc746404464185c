/*
 * A ListView that listens to its own scroll and keeps a separately laid-out header showing the
 * section of the first visible row, using a SortIndexer. setTitleLayout must supply the header
 * views and the indexer first. Until the indexer and its data list are set, onScroll does nothing.
 * On each scroll the section's title is written, and the header is shifted up by however far the
 * next section's first row has pushed into it.
 */
package com.albeza.bpaybox.agreement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 分组标题固定在顶部的列表：标题栏在界面布局中盖在列表上方，
 * 显示第一行所在分组的标题，下一组的首行到达时把它推上去
 */
public class AgreementListView extends ListView implements AbsListView.OnScrollListener {

	private RelativeLayout mTitleLayout;
	private TextView mTitleTxt;
	private SortIndexer mIndexer;

	public AgreementListView(Context context) {
		this(context, null);
	}

	public AgreementListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public AgreementListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public void setTitleLayout(RelativeLayout titleLayout, TextView titleTxt, SortIndexer indexer) {
		mIndexer = indexer;
		setTitleViews(titleLayout, titleTxt);
	}

	protected void setTitleViews(RelativeLayout titleLayout, TextView titleTxt) {
		mTitleLayout = titleLayout;
		mTitleTxt = titleTxt;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mIndexer != null && mIndexer.getmListDataTemp() != null) {
			// The section index is used twice: to fetch the title from getmListDataTemp, and, plus
			// one, to ask where the next section starts.
			int section = mIndexer.getSectionForPosition(firstVisibleItem);
			pinTitle(firstVisibleItem, mIndexer.getmListDataTemp().get(section), mIndexer.getPositionForSection(section + 1));
		}
	}

	/**
	 * @param title 第一行所在分组的标题
	 * @param nextSectionPosition 下一组首行的位置（没有下一组时为 0）
	 */
	protected void pinTitle(int firstVisibleItem, String title, int nextSectionPosition) {
		mTitleTxt.setText(title);
		float offset = 0;
		View first = getChildAt(0);
		// The header moves only when the next section starts on the second visible row and the
		// first row's bottom sits above the header's bottom. Example: a 60 px header with the
		// first row ending at 20 px gives 20 - 60 = -40, so the header slides 40 px up. Otherwise
		// offset stays 0 and the header returns to place.
		if (first != null && nextSectionPosition == firstVisibleItem + 1 && first.getBottom() < mTitleLayout.getHeight()) {
			offset = first.getBottom() - mTitleLayout.getHeight();
		}
		mTitleLayout.setTranslationY(offset);
	}
}
