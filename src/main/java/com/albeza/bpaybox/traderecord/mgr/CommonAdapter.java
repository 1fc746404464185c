/*
 * Base list adapter that answers count and item lookups straight from the caller's list and shares
 * one LayoutInflater, leaving getView to subclasses.
 */
package com.albeza.bpaybox.traderecord.mgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有调用者的数据列表（调用者改动列表后 notifyDataSetChanged），子类实现 getView
 */
public abstract class CommonAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater inflater;
	protected List<?> mListData;

	public CommonAdapter(Context context, List<?> listData) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.mListData = listData;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when rows are inserted or removed.
		return position;
	}
}
