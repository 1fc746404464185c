/*
 * Lists AddressInfo rows and shows a letter header only on the first row of each first-letter
 * group. This works only if the list is already grouped by the first character of sortletters.
 */
package com.albeza.bpaybox.sdmrecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.sqlite.util.AddressInfo;

import java.util.List;

/**
 * 按拼音首字母排好序的城市列表，每组第一行上方显示该组字母
 */
public class SortAdapter extends BaseAdapter {

	private final List<AddressInfo> list;
	private final LayoutInflater inflater;

	public SortAdapter(Context context, List<AddressInfo> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.sdm_city_item, parent, false);
		}
		AddressInfo info = list.get(position);
		TextView letter = (TextView) view.findViewById(R.id.sdm_city_txt_letter);
		letter.setText(info.getSortletters());
		// With rows lettered B, B, C, only positions 0 and 2 show headers; charAt(0) needs a
		// non-empty sortletters.
		letter.setVisibility(position == getPositionForSection(info.getSortletters().charAt(0)) ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.sdm_city_txt_name)).setText(info.getSubname());
		return view;
	}

	/**
	 * @return 首字母为 section 的第一行的位置，没有时为 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// The char is compared with the int section by its code, so pass a letter such as 'B'
			// or its code 66.
			if (list.get(i).getSortletters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
