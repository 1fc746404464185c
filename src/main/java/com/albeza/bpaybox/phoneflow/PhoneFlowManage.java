/*
 * Lists the phone numbers stored in the local database and turns a tapped row into the next step
 * of the phone flow. onCreate must run first with the hosting Activity, because every later step
 * finds views through mContext. setWidget loads all PhoneInfo rows through the ORMLite DAO into
 * mListPhone, and the adapter reads that same list. A row click puts that row's number into the
 * session's act area under "phoneNoK" and asks the hosting PhoneFlowAct to switch to its charge
 * view.
 */
package com.albeza.bpaybox.phoneflow;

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

public class PhoneFlowManage implements View.OnClickListener {

	private Context mContext;
	private ListView mLvew;
	private LinearLayout mLayoutNodata;
	private PhoneAdapter mPhoneAdapter;
	private List<PhoneInfo> mListPhone;
	private RuntimeExceptionDao<PhoneInfo, Integer> mPhoneInfoDAO;

	/**
	 * Created on the first getInstance call and reused afterwards, so each later onCreate replaces
	 * the Context and views held by the same object.
	 */
	private static PhoneFlowManage mPhoneCharge;

	public static PhoneFlowManage getInstance() {
		if (mPhoneCharge == null) {
			mPhoneCharge = new PhoneFlowManage();
		}
		return mPhoneCharge;
	}
	/**
	 * bindWidget has to run before setWidget, because setWidget sets the divider on mLvew and
	 * testData may show mLayoutNodata.
	 */
	public void onCreate(Context ctx) {
		this.mContext = ctx;
		
		bindWidget();
		setWidget();
		setListener();
	}

	private void setListener() {
		// The click position indexes mListPhone directly, and the cast means the Context given to
		// onCreate must be a PhoneFlowAct or a click throws ClassCastException.
		mLvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 以 set(KEY, VALUE) 的形式将参数暂存于 Session 的 act区域
				Session.getSession().getAct().set("phoneNoK", mListPhone.get(position).getTeleno());
				((PhoneFlowAct) mContext).initPChargeView();
			}
		});

	}

	public void bindWidget() {
		mLayoutNodata = (LinearLayout) ((Activity) mContext).findViewById(R.id.phone_manage_rlayout_parent);
		mLvew = (ListView) ((Activity) mContext).findViewById(R.id.terminal_buy_listview);
	}

	public void setWidget() {
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.phone_manage_line);
		Drawable drawable = new BitmapDrawable(bmp);
		mLvew.setDivider(drawable);
		mListPhone = new ArrayList<PhoneInfo>();

		// This swaps the empty list created above for the query result, so the adapter has to be
		// built after this call to see the rows.
		testData();
		mPhoneAdapter = new PhoneAdapter(mContext, mListPhone);
		mLvew.setAdapter(mPhoneAdapter);
	}

	/**
	 * Draws each row from the outer mListPhone rather than from the list passed to the superclass,
	 * which is the same object after setWidget.
	 */
	private class PhoneAdapter extends CommonAdapter {

		public PhoneAdapter(Context mcontext, List<?> mListData) {
			super(mcontext, mListData);
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewHolder vholder = null;
			// Only a new row is inflated and its views looked up once, and a recycled row reuses
			// the holder stored in its tag.
			if (convertview == null) {

				vholder = new ViewHolder();

				convertview = inflater.inflate(R.layout.phone_manage_item_layout, null);
				vholder.mRlayout = (RelativeLayout) convertview.findViewById(R.id.phone_item_rlayout_parent);
				vholder.mTxtPhoneNo = (TextView) convertview.findViewById(R.id.phone_item_txt_phoneno);
				vholder.mTxtAddress = (TextView) convertview.findViewById(R.id.phone_item_txt_address);

				convertview.setTag(vholder);
			} else {
				vholder = (ViewHolder) convertview.getTag();
			}
			// Picks the row background by position so the list reads as one grouped block. With
			// three rows, row 0 gets the top piece, row 1 the middle and row 2 the bottom, while a
			// single row gets update_bar.
			if (position == 0) {
				if (mListPhone.size() == 1) {
					vholder.mRlayout.setBackgroundResource(R.drawable.update_bar);
				} else {
					vholder.mRlayout.setBackgroundResource(R.drawable.phone_manage_item_up);
				}
			} else if (position == mListPhone.size() - 1) {
				vholder.mRlayout.setBackgroundResource(R.drawable.phone_manage_item_bottom);
			} else {
				vholder.mRlayout.setBackgroundResource(R.drawable.phone_manage_item_middle);
			}
			vholder.mTxtPhoneNo.setText(mListPhone.get(position).getTeleno());
			vholder.mTxtAddress.setText(mListPhone.get(position).getAddress());

			return convertview;
		}

	}

	/**
	 * Caches a row's views so getView can skip findViewById on recycled rows.
	 */
	private class ViewHolder {
		private RelativeLayout mRlayout;
		private TextView mTxtPhoneNo;
		private TextView mTxtAddress;
	}

	/**
	 * Opens a new DatabaseHelper on each call and loads every PhoneInfo row at once. An empty
	 * result makes the no-data layout visible.
	 */
	private void testData() {
		DatabaseHelper dbHelper = new DatabaseHelper(mContext);
		mPhoneInfoDAO = dbHelper.getPhoneDataDao();

		mListPhone = mPhoneInfoDAO.queryForAll();

		if (mListPhone.size() == 0) {
			mLayoutNodata.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * getInstance must first run on a thread that has one.
	 */
	Handler PhoneChargeHandler = new Handler() {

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
