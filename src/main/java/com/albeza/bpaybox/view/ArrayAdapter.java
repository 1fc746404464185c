/*
 * An auto-complete adapter with two lists: mObjects holds the caller's full list and mShown holds
 * what is displayed. getCount, getItem and getView all read mShown. The Filter builds a new list
 * in performFiltering, which runs on a worker thread. publishResults, which runs on the main
 * thread, swaps that list into mShown and notifies the view. The two threads meet only through the
 * mShown reference.
 */
package com.albeza.bpaybox.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动完成输入框的适配器：过滤时保留包含输入文字的项（如输入“彩田”可找到“民生银行深圳彩田支行”），
 * 不改动调用者的列表
 * 
 * @param <T> 以 toString() 显示和过滤
 */
public class ArrayAdapter<T> extends BaseAdapter implements Filterable {

	private final List<T> mObjects;
	/**
	 * This starts as the very same list object as mObjects; after the first filter pass it is
	 * always a new ArrayList.
	 */
	private List<T> mShown;
	private final int mResource;
	private final LayoutInflater mInflater;

	/**
	 * @param resource 每一项的布局，根控件为 TextView
	 */
	public ArrayAdapter(Context context, int resource, List<T> objects) {
		mInflater = LayoutInflater.from(context);
		mResource = resource;
		mObjects = objects;
		mShown = objects;
	}

	@Override
	public int getCount() {
		return mShown.size();
	}

	@Override
	public T getItem(int position) {
		return mShown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given. The cast requires the layout's root to be a
		// TextView.
		TextView view = (TextView) (convertView == null ? mInflater.inflate(mResource, parent, false) : convertView);
		view.setText(getItem(position).toString());
		return view;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<T> list = new ArrayList<T>();
				// The loop runs over a copy of the full list.
				for (T item : new ArrayList<T>(mObjects)) {
					// A null constraint keeps every item. Matching is a case-sensitive substring
					// test on toString(), so an empty constraint also keeps everything.
					if (constraint == null || item.toString().contains(constraint)) {
						list.add(item);
					}
				}
				FilterResults results = new FilterResults();
				results.values = list;
				results.count = list.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				mShown = (List<T>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
