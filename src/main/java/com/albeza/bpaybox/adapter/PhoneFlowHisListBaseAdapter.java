/*
 * Feeds a list of phone flow orders into a list or spinner widget, one row per order, showing its
 * creation time, state, phone number and price. getView and getDropDownView build the same row.
 * Each inflates phone_flow_list_item once, caches its four text views in a ViewHolder stored as
 * the row's tag, and on reuse only rebinds text from getItem. The list is held by reference, so a
 * caller changes it and then calls notifyDataSetChanged to redraw.
 */
package com.albeza.bpaybox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albeza.bpaybox.entity.PhoneFlowOrder;
import com.albeza.bpaybox.home.cjs.R;

import java.util.ArrayList;

public class PhoneFlowHisListBaseAdapter extends BaseAdapter {

	/**
	 * Shared with the caller rather than copied here, and it may be null, which getCount treats as
	 * empty.
	 */
	private ArrayList<PhoneFlowOrder> lists;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Only stored and returned by its two accessors; neither row builder reads it.
	 */
	private int selectPosition;

	public PhoneFlowHisListBaseAdapter(Context context,
			ArrayList<PhoneFlowOrder> lists) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.lists = lists;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.phone_flow_list_item, null);
			holder.tvTime = (TextView) convertView.findViewById(R.id.phoneflow_order_time);
			holder.tvState = (TextView) convertView.findViewById(R.id.phoneflow_order_state);
			holder.tvMsg = (TextView) convertView.findViewById(R.id.phoneflow_order_phoneno);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.phoneflow_order_price);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PhoneFlowOrder order = getItem(position);
		holder.tvTime.setText(order.getCreatetime());
		holder.tvState.setText(order.getState());
		holder.tvMsg.setText(order.getPhone());
		holder.tvPrice.setText(order.getPrice());
		
		return convertView;
	}
	
	
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
	
	public int getSelectPosition() {
		return selectPosition;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.phone_flow_list_item, null);
			holder.tvTime = (TextView) convertView.findViewById(R.id.phoneflow_order_time);
			holder.tvState = (TextView) convertView.findViewById(R.id.phoneflow_order_state);
			holder.tvMsg = (TextView) convertView.findViewById(R.id.phoneflow_order_phoneno);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.phoneflow_order_price);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PhoneFlowOrder order = getItem(position);
		holder.tvTime.setText(order.getCreatetime());
		holder.tvState.setText(order.getState());
		holder.tvMsg.setText(order.getPhone());
		holder.tvPrice.setText(order.getPrice());
		
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list yields 0 so the widget asks for no rows; for example, a list of three orders
		// gives 3.
		return lists != null && lists.size() != 0 ? lists.size() : 0;// 判断是否为空集，是就为0
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an order's id changes if the list is reordered.
		return position;
	}

	@Override
	public PhoneFlowOrder getItem(int position) {
		// Positions come from the widget and stay below getCount, so with a null list this is not
		// reached.
		return lists.get(position);
	}

	/**
	 * Holds the four text views found once per inflated row, so reused rows skip repeated
	 * findViewById calls.
	 */
	public final class ViewHolder {
		public TextView tvTime;
		public TextView tvState;
		public TextView tvMsg;
		public TextView tvPrice;
	}
}
