/*
 * Spreads a list of home functions across pre-built page ViewGroups, nine items per page.
 * instantiateItem cuts the slice for the page index and gives that page's GridView a new
 * MyGridviewAdapter over it. getItemPosition always answers POSITION_NONE, so notifyDataSetChanged
 * rebuilds every page. While that refresh runs, isUpdate makes destroyItem remove index 0 until
 * finishUpdate clears the flag.
 */
package com.albeza.bpaybox.home;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.albeza.bpaybox.home.cjs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的PagerAdapter
 */
public class ViewPagerAdapter extends PagerAdapter {

	/**
	 * Must hold exactly as many pages as mList needs at nine per page, rounded up. With one page
	 * too many, the last page's subList starts past the end of mList.
	 */
	public List<ViewGroup> pageViews;

	private Context ctxt;

	private LayoutInflater mInflater;

	public List<HomeInfo> mList;

	private boolean isUpdate = false;

	public ViewPagerAdapter(Context ctxt, List<HomeInfo> list, List<ViewGroup> list2) {
		this.ctxt = ctxt;
		this.mList = list;
		this.pageViews = list2;
		this.mInflater = LayoutInflater.from(ctxt);
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		// 数据刷新后固定移除第一页
		if (isUpdate)
			arg1 = 0;
		((ViewPager) arg0).removeView(pageViews.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {
		isUpdate = false;
	}

	@Override
	public int getCount() {

		return pageViews.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		ViewGroup view = pageViews.get(arg1);
		List<HomeInfo> mListCopyData = new ArrayList<HomeInfo>();
		// Example with 20 items and 3 pages: 20 % 9 = 2, so pages 0 and 1 take items 0–8 and 9–17,
		// and the last page takes subList(18, 20). With 18 items, every page takes a full nine.
		if (mList.size() % 9 == 0) {
			// subList returns a view backed by mList rather than a copy, so the page's grid reads
			// mList directly.
			mListCopyData = mList.subList(arg1 * 9, arg1 * 9 + 9);
		} else {
			if (arg1 == pageViews.size() - 1) {
				mListCopyData = mList.subList(arg1 * 9, arg1 * 9 + mList.size() % 9);
			} else {
				mListCopyData = mList.subList(arg1 * 9, arg1 * 9 + 9);
			}
		}

		// 每一个viewpage里的gridview
		GridView myGrid = (GridView) view.findViewById(R.id.gvew);
		// Each call builds a new grid adapter, so a recreated page shows its current slice.
		MyGridviewAdapter mgrid = new MyGridviewAdapter(ctxt, mListCopyData);
		myGrid.setAdapter(mgrid);
		((ViewPager) arg0).addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {

		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {

		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

	@Override
	public int getItemPosition(Object object) {

		// Marking every page as gone makes the pager destroy and re-instantiate all pages after a
		// data change.
		return POSITION_NONE;
	}

	@Override
	public void notifyDataSetChanged() {
		// The flag is set before the super call so the destroyItem calls it triggers already see
		// it.
		isUpdate = true;
		super.notifyDataSetChanged();
	}
}
