/*
 * Supplies settlement accounts to a spinner through a plain BaseAdapter, drawing each row from one
 * layout as a bank icon, bank name and masked account number. getView and getDropDownView bind
 * rows the same way and both hide the check area. The static getIconId picks the drawable from
 * keywords in the bank name and can be called without an adapter. The selected position and
 * account are only stored here, for callers to set and read back.
 */
package com.albeza.bpaybox.spnadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albeza.bpaybox.entity.SettleAccount;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.utils.StringUtil;

import java.util.ArrayList;

public class CardsSpnBaseAdapter extends BaseAdapter {
	// 适配器的Context
	private Context mContext;
	// 用来从我们指定的XML文件打开View布局并格式化它
	private LayoutInflater mInflater;
	// 集合数据
	private ArrayList<SettleAccount> lists;
	private int selectPosition;
	private boolean flag;
	private SettleAccount selectSa;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Toast.makeText(mContext, "测试" + v.getId(), 0).show();
		}
	};
	
	
	/**
	 * Kept for callers; row binding does not consult it.
	 */
	public SettleAccount getSelectSa() {
		return selectSa;
	}
	public void setSelectSa(SettleAccount selectSa) {
		this.selectSa = selectSa;
	}
	/**
	 * 使用构造方法对成员进行初始化构造
	 */
	public CardsSpnBaseAdapter(Context context, ArrayList<SettleAccount> sas) {
		super();
		mContext = context;
		// 初始化LayoutInflater对象
		mInflater = LayoutInflater.from(mContext);
		// Kept by reference, not copied. A null list is tolerated by getCount, which reports no
		// rows, so no row is bound against it.
		this.lists = sas;
	}

	public ArrayList<SettleAccount> getLists() {
		return lists;
	}

	/**
	 * Replaces the list without notifying; call notifyDataSetChanged afterwards so the spinner
	 * re-reads it.
	 */
	public void setLists(ArrayList<SettleAccount> lists) {
		this.lists = lists;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A recycled row already holds its ViewHolder tag. Inflating with a null root means the
		// layout attributes on the row XML's root element are not applied.
		if (convertView == null) {
			holder = new ViewHolder();
			// 从我们自定义的布局文件实例化view
			convertView = mInflater.inflate(R.layout.card_tixian_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.ivCardIcon);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.card_item_txt_name);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.card_item_txt_num);
			holder.rLayout = (RelativeLayout) convertView
					.findViewById(R.id.card_item_rlayout_check);
			holder.tvCheck = (CheckedTextView) convertView
					.findViewById(R.id.card_item_checkedTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden in the open list as well, so neither the checked state nor selectPosition ever
		// shows in a row.
		holder.rLayout.setVisibility(View.GONE);

		holder.img.setImageResource(getIconId(lists.get(position)
				.getBankName()));
		holder.tvName.setText(lists.get(position).getBankName());
		String accNo = lists.get(position).getAccountNo();
		// StringUtil.getSecNo formats the number only when it is longer than four characters; a
		// null or shorter number leaves the text empty.
		holder.tvNum.setText(accNo != null
				&& accNo.length() > 4 ?StringUtil.getSecNo(accNo):"");
		return convertView;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	// 用来获得我们的view
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// 从我们自定义的布局文件实例化view
			convertView = mInflater.inflate(R.layout.card_tixian_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.ivCardIcon);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.card_item_txt_name);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.card_item_txt_num);
			holder.rLayout = (RelativeLayout) convertView
					.findViewById(R.id.card_item_rlayout_check);
			holder.tvCheck = (CheckedTextView) convertView
					.findViewById(R.id.card_item_checkedTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.rLayout.setVisibility(View.GONE);
		holder.img.setImageResource(getIconId(lists.get(position)
				.getBankName()));
		holder.tvName.setText(lists.get(position).getBankName());
		String accNo = lists.get(position).getAccountNo();
		holder.tvNum.setText(accNo != null
				&& accNo.length() > 4 ?StringUtil.getSecNo(accNo):"");
		flag = true;
		
		return convertView;
	}

	/**
	 * 通过银行名称获取对应图片id
	 * 
	 * @param bankName
	 * @return
	 */
	public static int getIconId(String bankName) {
		// The generic icon is the result for a null name or one that matches no keyword.
		int iconId = R.drawable.yh_null;

		if (bankName != null) {
			// Keywords are tested in order and the first one the name contains wins. Several
			// longer keywords, such as the city-prefixed rural one and the full city-bank one,
			// come before shorter keywords they contain, so reordering branches changes results.
			if (bankName.contains("浙商")) {
				iconId = R.drawable.yh__0000_zsyh;
			} else if (bankName.contains("盛京")) {
				iconId = R.drawable.yh__0001_sjyh;
			} else if (bankName.contains("宁波银行")) {
				iconId = R.drawable.yh__0002_nbyh;
			} else if (bankName.contains("大连银行")) {
				iconId = R.drawable.yh__0003_dlyh;
			} else if (bankName.contains("上海银行")) {
				iconId = R.drawable.yh__0004_shyh;
			} else if (bankName.contains("农业发展")) {
				iconId = R.drawable.yh__0005_zgnyfzyh;
			} else if (bankName.contains("中国人民")) {
				iconId = R.drawable.yh__0006_zgrmyh;
			} else if (bankName.contains("兴业")) {
				iconId = R.drawable.yh__0007_xyyh;
			} else if (bankName.contains("民生")) {
				iconId = R.drawable.yh__0008_zgmsyh;
			} else if (bankName.contains("北京银行")) {
				iconId = R.drawable.yh__0009_bjyh;
			} else if (bankName.contains("中信")) {
				iconId = R.drawable.yh__0010_zxsyyh;
			} else if (bankName.contains("光大")) {
				iconId = R.drawable.yh__0011_zggdyh;
			} else if (bankName.contains("广东发展")) {
				iconId = R.drawable.yh__0012_gdfzyh;
			} else if (bankName.contains("浦东发展")) {
				iconId = R.drawable.yh__0013_shpdfzyh;
			} else if (bankName.contains("华夏")) {
				iconId = R.drawable.yh__0014_hxyh;
			} else if (bankName.contains("深圳发展")) {
				iconId = R.drawable.yh__0015_szfzyh;
			} else if (bankName.contains("交通")) {
				iconId = R.drawable.yh__0016_jtyh;
			} else if (bankName.contains("广州市商业银行")) {
				iconId = R.drawable.yh__0017_gzssyyh;
			} else if (bankName.contains("邮政")) {
				iconId = R.drawable.yh__0018_zgyz;
			} else if (bankName.contains("建设")) {
				iconId = R.drawable.yh__0019_zgjsyh;
			} else if (bankName.contains("工商")) {
				iconId = R.drawable.yh__0020_zggsyh;
			} else if (bankName.contains("招商")) {
				iconId = R.drawable.yh__0021_zsyh;
			} else if (bankName.contains("中国银行")) {
				iconId = R.drawable.yh__0022_zgyh;
			} else if (bankName.contains("农业")) {
				iconId = R.drawable.yh__0023_zgnyyh;
			} else if (bankName.contains("深圳农村")) {
				iconId = R.drawable.yh__0032_szncyh;
			} else if (bankName.contains("农村") || bankName.contains("农信")) {
				iconId = R.drawable.yh__0024_gzsncxyhzs;
			} else if (bankName.contains("平安")) {
				iconId = R.drawable.yh__0025_payh;
			} else if (bankName.contains("东莞")) {
				iconId = R.drawable.yh__0028_dgyh;
			} else if (bankName.contains("杭州")) {
				iconId = R.drawable.yh__0029_hzyh;
			} else if (bankName.contains("江苏")) {
				iconId = R.drawable.yh__0030_jsyh;
			} else if (bankName.contains("宁波")) {
				iconId = R.drawable.yh__0031_nbyh;
			} 
		}
		return iconId;
	}

	
	@Override
	public int getCount() {
		// Reports 0 for a null or empty list, so the spinner does not ask for rows from a missing
		// list.
		return lists == null || lists.size() == 0 ? 0 : lists.size();
	}
	@Override
	public long getItemId(int position) {
		
		// Ids are plain positions, so an id does not follow its account when the list changes.
		return position;
	}
	@Override
	public SettleAccount getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside lists.
		return lists.get(position);
	}
	
	// ViewHolder类
	public final class ViewHolder {
		/**
		 * Filled once per inflated row and stored as its tag; both view methods cast the tag back
		 * to this type.
		 */
		public ImageView img;
		public TextView tvName;
		public TextView tvNum;
		public RelativeLayout rLayout;
		public CheckedTextView tvCheck;
	}
}
