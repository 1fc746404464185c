/*
 * Shows the phone numbers saved in the local database and lets the user pick one to top up.
 * onCreate binds views, loads every PhoneInfo row through DatabaseHelper's ORMLite DAO, and shows
 * them with backgrounds chosen by position, or shows the no-data layout when the table is empty.
 * Tapping a row stores its number in the session under "phoneNoK" and asks PhoneChargeAct to
 * switch to the charge view.
 */
package com.albeza.bpaybox.phonecharge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.sqlite.util.DatabaseHelper;
import com.albeza.bpaybox.sqlite.util.PhoneInfo;
import com.albeza.bpaybox.traderecord.mgr.CommonAdapter;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class PhoneManage implements  View.OnClickListener{
	
	private Context mContext;
	private LinearLayout mLayoutNodata;
	
	/**
	 * Single shared instance from getInstance; it keeps the context and list bound by the last
	 * onCreate.
	 */
	private static PhoneManage mPhoneCharge;
	
	private RuntimeExceptionDao<PhoneInfo, Integer> mPhoneInfoDAO;
	
	private List<PhoneInfo> mListPhone;

	private PhoneAdapter mPhoneAdapter;
	
	private ListView mLvew;
	
	public static PhoneManage getInstance() {
		if (mPhoneCharge == null) {
			mPhoneCharge = new PhoneManage();
		}
		return mPhoneCharge;
	}
	
	public void onCreate(Context ctx){
		this.mContext = ctx;
		bindWidget();
		setWidget();
		setListener();
	}
	
	private void setListener() {
		mLvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			// Reads mListPhone, the same list the adapter shows, so the position matches the
    			// tapped row.
    			Session.getSession().getAct().set("phoneNoK", mListPhone.get(position).getTeleno());
    			((PhoneChargeAct)mContext).initPChargeView();
			}
		});
	}
	
	public void bindWidget(){
		mLayoutNodata = (LinearLayout)((Activity)mContext).findViewById(R.id.phone_manage_rlayout_parent);
		mLvew = (ListView)((Activity)mContext).findViewById(R.id.terminal_buy_listview);
	}
	
	public void setWidget(){
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.phone_manage_line);
		Drawable drawable = new BitmapDrawable(bmp);
		mLvew.setDivider(drawable);
		
		// testData replaces this empty list with the query result, and the adapter is built
		// afterwards, so it receives the database rows.
		mListPhone = new ArrayList<PhoneInfo>();
		testData();
		mPhoneAdapter = new PhoneAdapter(mContext,mListPhone);
		mLvew.setAdapter(mPhoneAdapter);
	}
	
	private void testData(){
		DatabaseHelper dbHelper = new DatabaseHelper(mContext);
		mPhoneInfoDAO = dbHelper.getPhoneDataDao();
		mListPhone = mPhoneInfoDAO.queryForAll();
		// An empty table leaves the adapter with no rows and reveals the no-data layout.
		if(mListPhone.size() == 0){
			//显示无数据画面
			mLayoutNodata.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	private class PhoneAdapter extends CommonAdapter
	{

		public PhoneAdapter(Context mcontext, List<?> mListData) {
			super(mcontext, mListData);
		}

		@Override
		public View getView(final int position, View convertview, ViewGroup parent) {
			final ViewHolder vholder;
			View v = convertview;
			if(convertview == null){
				vholder = new ViewHolder();
				v = inflater.inflate(R.layout.phone_manage_item_layout, null);
				vholder.mRlayout = (RelativeLayout) v.findViewById(R.id.phone_item_rlayout_parent);
				vholder.mTxtPhoneNo = (TextView) v.findViewById(R.id.phone_item_txt_phoneno);
				vholder.mTxtAddress = (TextView) v.findViewById(R.id.phone_item_txt_address);
				v.setTag(vholder);
			}else{
				vholder = (ViewHolder)v.getTag();
			}
			// A single row gets update_bar; with several rows, the first uses the top piece, the
			// last the bottom piece and the rest the middle piece, e.g. three rows give up,
			// middle, bottom.
			if(position == 0){
				if(mListPhone.size() == 1){
					vholder.mRlayout.setBackgroundResource(R.drawable.update_bar);
				}else{
					vholder.mRlayout.setBackgroundResource(R.drawable.phone_manage_item_up);
				}
			}else if(position == mListPhone.size() - 1){
				vholder.mRlayout.setBackgroundResource(R.drawable.phone_manage_item_bottom);
			}else{
				vholder.mRlayout.setBackgroundResource(R.drawable.phone_manage_item_middle);
			}
			
			vholder.mTxtPhoneNo.setText(mListPhone.get(position).getTeleno());
			vholder.mTxtAddress.setText(mListPhone.get(position).getAddress());
			return v;
		}
	}
	
	private class ViewHolder
	{
		private TextView mTxtPhoneNo;
		private TextView mTxtAddress;
		private RelativeLayout mRlayout;
	}
	
	/**
	 * Defines no message cases, so every message falls to the default branch.
	 */
	Handler PhoneChargeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}
		}
	};
}
