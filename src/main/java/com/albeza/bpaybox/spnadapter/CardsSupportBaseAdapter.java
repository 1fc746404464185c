/*
 * Supplies rows for a spinner-style list of strings. Each row shows a bank icon, chosen by
 * matching substrings of the string, with the string itself as its label. getView and
 * getDropDownView both inflate the same row layout and keep its child views in a ViewHolder stored
 * as the view's tag. Each bind then hides the check area and fills the icon and text from lists at
 * the given position. getCount, getItem and getItemId all read that same list, so a caller that
 * replaces or edits it must call notifyDataSetChanged to refresh what is shown.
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

import java.util.ArrayList;

public class CardsSupportBaseAdapter extends BaseAdapter
{
	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Stored and returned through its accessors only; nothing else in the adapter reads it, so
	 * setting it does not change how rows are drawn.
	 */
	private int selectPosition;
    private boolean flag;
	/**
	 * The account the caller picked, held only so getSelectSa can return it again; no row depends
	 * on it.
	 */
	private SettleAccount selectSa;
	public SettleAccount getSelectSa() {
		return selectSa;
	}
	public void setSelectSa(SettleAccount selectSa) {
		this.selectSa = selectSa;
	}
	/**
	 * Keeps the given list itself, not a copy, so the caller's later edits show up after
	 * notifyDataSetChanged. A null list is accepted and makes getCount report zero.
	 */
	public CardsSupportBaseAdapter(Context context,ArrayList<String> lists)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.lists=lists;
	}
	private ArrayList<String> lists;
	public ArrayList<String> getLists() {
		return lists;
	}
	public void setLists(ArrayList<String> lists) {
		this.lists = lists;
	}
	
	@Override
	public void notifyDataSetChanged() {
		
		super.notifyDataSetChanged();
	}

	/**
	 * Builds each row of the open drop-down with the same binding steps as getView, so a change to
	 * the row layout or to the holder's fields has to be made in both methods.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available. Otherwise the holder stored as
		// the tag is reused, which skips the findViewById lookups.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView=mInflater.inflate(R.layout.card_support_item, null);
			holder.img=(ImageView)convertView.findViewById(R.id.ivCardIcon);
			holder.tvName=(TextView)convertView.findViewById(R.id.card_item_txt_name);
			holder.rLayout=(RelativeLayout)convertView.findViewById(R.id.card_item_rlayout_check);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		// Set on every bind because a recycled row keeps whatever visibility it had before.
		holder.rLayout.setVisibility(View.GONE);
		
		// position must be below getCount, since lists.get is called directly with it.
		holder.img.setImageResource(getIconId(lists.get(position)));
		holder.tvName.setText(lists.get(position));
		return convertView;
	} 
	
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
	public int getSelectPosition() {
		return this.selectPosition;
	}
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Toast.makeText(mContext, "测试"+v.getId(), 0).show();
		
			
		}
	};
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView=mInflater.inflate(R.layout.card_support_item, null);
			holder.img=(ImageView)convertView.findViewById(R.id.ivCardIcon);
			holder.tvName=(TextView)convertView.findViewById(R.id.card_item_txt_name);
			holder.rLayout=(RelativeLayout)convertView.findViewById(R.id.card_item_rlayout_check);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		// Hidden here on each bind as well, for the same recycled-row reason as in
		// getDropDownView.
		holder.rLayout.setVisibility(View.GONE);
		
		holder.img.setImageResource(getIconId(lists.get(position)));
		holder.tvName.setText(lists.get(position));
		flag=true;
		
		return convertView;
	}

	/**
	 * Holds the row's child views so they are looked up once per inflated row; this adapter fills
	 * only img, tvName and rLayout.
	 */
	public final class ViewHolder
	{
		public ImageView img;
		public TextView tvName;
		public TextView tvNum;
		public CheckedTextView tvCheck;
         public RelativeLayout rLayout;
	}
	/**
	 * Returns the first drawable whose key substring occurs in bcn, testing keys in the order
	 * written. It falls back to yh_null when bcn is null or matches no key. Because the first hit
	 * wins, a longer key must stay above any shorter key it contains: "农业发展" is tested before
	 * "农业", "深圳农村" before "农村", and "宁波银行" before "宁波", each giving a different drawable. A key
	 * placed below a shorter key it contains would never be reached.
	 */
	public static int getIconId(String bcn)
	{
		int iconId = R.drawable.yh_null;
		if(bcn!=null){
			if (bcn.contains("浙商")) {
				iconId = R.drawable.yh__0000_zsyh;
			}else if(bcn.contains("盛京")){
				iconId = R.drawable.yh__0001_sjyh;
			}else if(bcn.contains("宁波银行")){
				iconId = R.drawable.yh__0002_nbyh;
			}else if(bcn.contains("大连银行")){
				iconId = R.drawable.yh__0003_dlyh;
			}else if(bcn.contains("上海银行")){
				iconId = R.drawable.yh__0004_shyh;
			}else if(bcn.contains("农业发展")){
				iconId = R.drawable.yh__0005_zgnyfzyh;
			}else if(bcn.contains("中国人民")){
				iconId = R.drawable.yh__0006_zgrmyh;
			}else if(bcn.contains("兴业")){
				iconId = R.drawable.yh__0007_xyyh;
			}else if(bcn.contains("民生")){
				iconId = R.drawable.yh__0008_zgmsyh;
			}else if(bcn.contains("北京银行")){
				iconId = R.drawable.yh__0009_bjyh;
			}else if(bcn.contains("中信")){
				iconId = R.drawable.yh__0010_zxsyyh;
			}else if(bcn.contains("光大")){
				iconId = R.drawable.yh__0011_zggdyh;
			}else if(bcn.contains("广东发展")){
				iconId = R.drawable.yh__0012_gdfzyh;
			}else if(bcn.contains("浦东发展")||bcn.contains("浦发")){
				iconId = R.drawable.yh__0013_shpdfzyh;
			}else if(bcn.contains("华夏")){
				iconId = R.drawable.yh__0014_hxyh;
			}else if(bcn.contains("深圳发展")){
				iconId = R.drawable.yh__0015_szfzyh;
			}else if(bcn.contains("交通")){
				iconId = R.drawable.yh__0016_jtyh;
			}else if(bcn.contains("广州市商业银行")){
				iconId = R.drawable.yh__0017_gzssyyh;
			}else if(bcn.contains("邮政")){
				iconId = R.drawable.yh__0018_zgyz;
			}else if(bcn.contains("建设")){
				iconId = R.drawable.yh__0019_zgjsyh;
			}else if(bcn.contains("工商")){
				iconId = R.drawable.yh__0020_zggsyh;
			}else if(bcn.contains("招商")){
				iconId = R.drawable.yh__0021_zsyh;
			}else if(bcn.contains("中国银行")){
				iconId = R.drawable.yh__0022_zgyh;
			}else if(bcn.contains("农业")){
				iconId = R.drawable.yh__0023_zgnyyh;
			}else if(bcn.contains("深圳农村")){
				iconId = R.drawable.yh__0032_szncyh;
			}else if(bcn.contains("农村")||bcn.contains("农信")){
				iconId = R.drawable.yh__0024_gzsncxyhzs;
			}else if(bcn.contains("平安")){
				iconId = R.drawable.yh__0025_payh;
			}else if(bcn.contains("厦门")){
				iconId = R.drawable.yh__0026_xmyh;
			}else if(bcn.contains("广发")){
				iconId = R.drawable.yh__0027_gfyh;
			}// 28 dgyh 东莞银行
			else if(bcn.contains("东莞")){
				iconId = R.drawable.yh__0028_dgyh;
			}else if(bcn.contains("杭州")){
				iconId = R.drawable.yh__0029_hzyh;
			}else if(bcn.contains("江苏")){
				iconId = R.drawable.yh__0030_jsyh;
			}else if(bcn.contains("宁波")){
				iconId = R.drawable.yh__0031_nbyh;
			}
		}
		return iconId;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list as well as an empty one, so the widget asks for no rows that
		// getView would then fail to read.
		if(lists == null || lists.size()==0)
		{
			return 0;
		}
		return lists.size();
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the id, so an item's id changes whenever the list is reordered.
		return position;
	}

	@Override
	public String getItem(int position) {
		return lists.get(position);
	}
	
}
