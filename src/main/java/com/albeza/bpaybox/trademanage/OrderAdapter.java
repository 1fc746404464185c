/*
 * Renders order-query rows from string maps, showing the note, a trimmed time, the status, a
 * signed amount and a month header on the first row of each month group. Grouping comes from a
 * MonthIndexer, which must be set through setIndexer before any row is drawn and built from the
 * same list, since its positions are matched against adapter positions.
 */
package com.albeza.bpaybox.trademanage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;

import java.util.List;
import java.util.Map;

/**
 * 订单查询的adapter
 */
public class OrderAdapter extends ArrayAdapter<Map<String, String>> {
	private int resource;
	private MonthIndexer mIndexer;
	/**
	 * Stored at construction and compared with equals in getView, so it must not be null.
	 */
	private String Msg;
	public OrderAdapter(Context context, int textViewResourceId,
			List<Map<String, String>> objects, String msg) {
		super(context, textViewResourceId, objects);
		resource = textViewResourceId;
		Msg = msg;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, String> content = getItem(position);
		ViewHolder vHolder;
		RelativeLayout layout;
		// Inflates and caches the child views once per row; a recycled row is expected to carry
		// this adapter's holder tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(resource, null);
			vHolder.mRlayout = (RelativeLayout) layout.findViewById(R.id.trade_record_item_rlayout_title_parent);
			vHolder.mTxtTitle = (TextView) layout.findViewById(R.id.trade_record_item_title_txt);
			vHolder.mIvew = (ImageView) layout.findViewById(R.id.trade_record_item_ivew);
			vHolder.mTxtType = (TextView) layout.findViewById(R.id.trade_record_item_txt);
			vHolder.mTxtNote = (TextView) layout.findViewById(R.id.trade_record_item_txt_order_note);
			vHolder.mTxtMoney = (TextView) layout.findViewById(R.id.trade_record_item_txt_money);
			vHolder.mTxtDate = (TextView) layout.findViewById(R.id.trade_record_item_txt_time);
			vHolder.mTxtStatus = (TextView) layout.findViewById(R.id.trade_record_item_txt_status);
			vHolder.mTxtNum = (TextView) layout.findViewById(R.id.trade_record_item_txt_order_num);
			layout.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
			layout = (RelativeLayout) convertView;
		}

		String tempTime = "";
		// Drops the last two characters of createTime. Example: a 21-character value shows its
		// first 19.
		if (!TextUtils.isEmpty(content.get("createTime"))) {
			int size = content.get("createTime").length();
			tempTime = content.get("createTime").substring(0, size -2);
		}
		vHolder.mTxtNote.setText(content.get("msg"));
		vHolder.mTxtDate.setText(tempTime);
		// A missing openStatus shows the default success label.
		vHolder.mTxtStatus.setText(content.get("openStatus") != null ? content.get("openStatus") : "交易成功");
		vHolder.mIvew.setBackgroundResource(R.drawable.order_query_bg);
		vHolder.mTxtType.setText("订单查询");
		// 各类型目前显示相同
		if (Msg.equals("1") || Msg.equals("3")) {
		} else if (Msg.equals("2")) {
		}
		/**
		 * transType:正负标识 more:+ less:— 
		 */
		if (content.get("transType").equals("more")) {
			// transType must be present: "more" prefixes a plus sign, "less" a minus sign, and any
			// other value shows the amount as is.
			vHolder.mTxtMoney.setText("+" + content.get("amount"));
		} else if (content.get("transType").equals("less")) {
			vHolder.mTxtMoney.setText("-" + content.get("amount"));
		} else {
			vHolder.mTxtMoney.setText(content.get("amount"));
		}

		// A row gets the month header only when it is its group's first position. Example: months
		// 04, 04, 05 put group 1's start at position 2, so only rows 0 and 2 show a header,
		// labeled from the indexer's month list.
		int section = mIndexer.getSectionForPosition(position);
		int partition = mIndexer.getPositionForSection(section);
		if (position == partition ) {//  分组的第一项，显示月份标题
            vHolder.mTxtTitle.setText(mIndexer.getmListDataTemp().get(section) + "月");
            vHolder.mRlayout.setVisibility(View.VISIBLE);
		} else {
			vHolder.mRlayout.setVisibility(View.GONE);
		}
		return layout;
	}
	
	/**
	 * The indexer's month list is built when the indexer is constructed, so it describes the data
	 * as it was then.
	 */
	public void setIndexer(MonthIndexer indexer) {
		this.mIndexer = indexer;
	}

	private class ViewHolder {
		RelativeLayout mRlayout;// 标题的容器
		TextView mTxtTitle;
		ImageView mIvew;
		TextView mTxtType;
		TextView mTxtNote;
		TextView mTxtMoney;
		TextView mTxtDate;
		TextView mTxtStatus;
		TextView mTxtNum;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}
}
