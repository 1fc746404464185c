/*
 * Binds a list of settlement accounts to a spinner, drawing each row from one layout as a bank
 * icon, bank name and shortened account number. The closed spinner uses getView, which hides the
 * check area. The open list uses getDropDownView, which shows the check area and checks the row
 * equal to selectPosition. Both read rows from lists, and getIconId picks each row's drawable from
 * keywords in the bank name. Each row keeps its child views in a ViewHolder stored as the view's
 * tag, so a recycled row skips the lookups.
 */
package com.albeza.bpaybox.spnadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albeza.bpaybox.entity.SettleAccount;
import com.albeza.bpaybox.home.cjs.R;

import java.util.ArrayList;

public class CardsSpnAdapter extends ArrayAdapter<SettleAccount> {
	// 适配器的Context
	private Context mContext;
	// 用来从我们指定的XML文件打开View布局并格式化它
	private LayoutInflater mInflater;
	// 集合数据
	private ArrayList<SettleAccount> lists;
	/**
	 * The row checked in the drop-down list. It starts at 0, so the first row shows as checked
	 * until setSelectPosition is called. Changing it does not redraw rows that are already shown.
	 */
	private int selectPosition;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Toast.makeText(mContext, "测试" + v.getId(), 0).show();
		}
	};

	/**
	 * 使用构造方法对成员进行初始化构造
	 * 
	 * @param context
	 * @param objects
	 */
	public CardsSpnAdapter(Context context, ArrayList<SettleAccount> objects) {

		// 如果我们指定我们的spinner这个布局，所有需要任何东西都将是我们该负责的TextView控件
		super(context, R.layout.card_tixian_item, objects);
		mContext = context;
		// 初始化LayoutInflater对象
		mInflater = LayoutInflater.from(mContext);
		// The same list instance goes to ArrayAdapter, but getCount, getItem, getPosition and row
		// binding all read it through lists.
		this.lists = objects;
	}

	/**
	 * Returns the live list, not a copy; changes made through it appear only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<SettleAccount> getLists() {
		return lists;
	}

	/**
	 * Only this field changes. ArrayAdapter keeps the constructor's list, but getCount, getItem
	 * and getPosition read lists, so they follow the new one.
	 */
	public void setLists(ArrayList<SettleAccount> lists) {
		this.lists = lists;
	}

	/**
	 * Only delegates. Neither setLists nor edits through getLists notify the spinner, so callers
	 * call this to make it re-read getCount and rebind rows.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Uses indexOf, so it matches by SettleAccount.equals, returns -1 when the item is absent and
	 * returns the first index for duplicates.
	 */
	@Override
	public int getPosition(SettleAccount item) {
		return lists.indexOf(item);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside lists.
	 */
	@Override
	public SettleAccount getItem(int position) {
		return lists.get(position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder tag, so inflating and the findViewById
		// calls run only for new rows.
		if (convertView == null) {
			holder = new ViewHolder();
			// 从我们自定义的布局文件实例化view
			convertView = mInflater.inflate(R.layout.card_tixian_item, parent,
					false);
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
		// Set on every bind because a recycled row keeps whatever visibility it had before.
		holder.rLayout.setVisibility(View.VISIBLE);

		// Evaluated on every bind so that a recycled row that was checked earlier gets unchecked.
		holder.tvCheck.setChecked(selectPosition == position);
		holder.img.setImageResource(getIconId(lists.get(position)
				.getBankName()));
		holder.tvName.setText(lists.get(position).getBankName());
		// The text is a prefix label, the last four characters, a space and a card-type label,
		// shown only when the number is longer than four characters. For "1234567890",
		// substring(6) gives "7890". A null number or one of four characters or fewer leaves the
		// text empty.
		holder.tvNum.setText(lists.get(position).getAccountNo() != null
				&& lists.get(position).getAccountNo().length() > 4 ? "尾号"
				+ lists.get(position).getAccountNo()
						.substring(
								lists.get(position).getAccountNo().length() - 4)
				+ " "
				+ "储蓄卡"
				: "");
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
			convertView = mInflater.inflate(R.layout.card_tixian_item, parent,
					false);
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
		// The closed spinner hides the check area and never touches the checked state.
		holder.rLayout.setVisibility(View.GONE);
		holder.img.setImageResource(getIconId(lists.get(position)
				.getBankName()));
		holder.tvName.setText(lists.get(position).getBankName());
		holder.tvNum.setText(lists.get(position).getAccountNo() != null
				&& lists.get(position).getAccountNo().length() > 4 ? "尾号"
				+ lists.get(position).getAccountNo()
						.substring(
								lists.get(position).getAccountNo().length() - 4)
				+ " "
				+ "储蓄卡"
				: "");
		return convertView;
	}

	/**
	 * 通过银行名称获取对应图片id
	 * 
	 * @param bankName
	 * @return
	 */
	public int getIconId(String bankName) {
		// The generic icon is the result for a null name or one that matches no keyword.
		int iconId = R.drawable.yh_null;

		if (bankName != null) {
			// Keywords are tested in order and the first one the name contains wins. Some longer
			// keywords come before shorter keywords they contain, so moving a branch can change
			// which icon a name gets.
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
			} else if (bankName.contains("中信实业")) {
				iconId = R.drawable.yh__0010_zxsyyh;
			} else if (bankName.contains("光大")) {
				iconId = R.drawable.yh__0011_zggdyh;
			} else if (bankName.contains("广东发展")) {
				iconId = R.drawable.yh__0012_gdfzyh;
			} else if (bankName.contains("浦东发展") || bankName.contains("浦发")) {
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
			} else if (bankName.contains("农村") || bankName.contains("农信")) {
				iconId = R.drawable.yh__0024_gzsncxyhzs;
			} else if (bankName.contains("平安")) {
				iconId = R.drawable.yh__0025_payh;
			} else if (bankName.contains("厦门")) {
				iconId = R.drawable.yh__0026_xmyh;
			} else if (bankName.contains("广发")) {
				iconId = R.drawable.yh__0027_gfyh;
			}
		}
		return iconId;
	}

	// ViewHolder类
	public final class ViewHolder {
		/**
		 * Filled once per inflated row and stored as its tag; getView and getDropDownView both
		 * cast the tag back to this type.
		 */
		public ImageView img;
		public TextView tvName;
		public TextView tvNum;
		public RelativeLayout rLayout;
		public CheckedTextView tvCheck;
	}
}
