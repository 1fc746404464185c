/*
 * Drives the phone top-up history screen: it binds views already inflated in the host activity,
 * lets the user choose a start and end date, checks them, then requests pages of history from the
 * server and appends them to a list with a loading footer. onCreate must run first; it wires
 * views, footer, adapter and listeners in that order. Date taps send a message to PhoneChargeAct's
 * dateandtimeHandler, and picked dates come back through mDateSetListener, which writes into
 * whichever field's flag is set. Paging state lives in the static currentPage plus totalPage and
 * temp, shared by the query button, the scroll listener and the response callback.
 */
package com.albeza.bpaybox.phonecharge;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.json.parse.ContentInfo;
import com.albeza.bpaybox.pub.action.JsonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.sqlite.util.PhoneInfo;
import com.albeza.bpaybox.traderecord.mgr.CommonAdapter;
import com.albeza.bpaybox.utils.NetUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PhoneHistory implements View.OnClickListener{
	
	private Context mContext;
	private Message msg;
	
	// 开始时间.
	private TextView mTxtStartDate;
	// 结束时间.
	private TextView mTxtEndDate;
	private LinearLayout mLayoutQueryParent;
	
	private LinearLayout mLayoutDataHeadTitle;
	
	private EditText mEdtxtPhoneNo;
	private Button mBtnQuery;
	
	/**
	 * Single shared instance handed out by getInstance; it keeps the context and views bound by
	 * the most recent onCreate.
	 */
	private static PhoneHistory mPhoneCharge;

	/**
	 * Date being edited; mMonth is 0-based like Calendar.MONTH, so the text "07" is held as 6.
	 */
	public int mYear;
	public int mMonth;
	public int mDay;
	
	public static final int SHOW_DATAPICK = 0;
	public static final int DATE_DIALOG_ID = 1;

	// 历史记录strat标识.
	private boolean isStartTimeFlag = false;
	// 历史记录end标识.
	private boolean isEndTimeFlag = false;
	
	private LinearLayout mLayoutFoot;
	private TextView txtLoadshow;
	private ProgressBar mProgress;
	
	private List<ContentInfo> mListPhoneContent;
	
	private List<PhoneInfo> mListPhone;

	private PhoneHostoryAdapter mPhoneHostoryAdapter;
	
	// 用来标记是否正在向最后一个滑动.
	private int mLastItem = 0;
	
	private ListView mLvew;
	
	/**
	 * Today's date as zero-padded strings, built once in initTime and used by selectTradeRecord as
	 * the upper limit for the end date.
	 */
	private String mYearNow;
	private String mMonthNow;
	private String mDayNow;
	
	// 入参开始年.
	private String s_y = "";
	// 入参开始月.
	private String s_m = "";
	// 入参开始日.
	private String s_d = "";
	// 入参结束年.
	private String e_y = "";
	// 入参结束月.
	private String e_m = "";
	// 入参结束日.
	private String e_d = "";
	
	/**
	 * Highest page number already requested; a scroll only starts a request when currentPage is
	 * above it, so repeated idle events at the bottom do not send the same page twice.
	 */
	private int temp = -1;
	
	/**
	 * Each call resets paging to page 1 and clears temp, so a screen reopened through this method
	 * starts a fresh query even though the instance is reused.
	 */
	public static PhoneHistory getInstance() {
		if (mPhoneCharge == null) {
			mPhoneCharge = new PhoneHistory();
		}
		currentPage = 1;
		mPhoneCharge.temp = -1;
		return mPhoneCharge;
	}
	
	/**
	 * bindWidget must come first because every later step uses the bound views, and the footer is
	 * added before setWidget calls setAdapter, the order older ListView versions require for
	 * footers.
	 */
	public void onCreate(Context ctx){
		this.mContext = ctx;
		bindWidget();
		
		setTradeListAdapter();
		
		setWidget();
		setListener();
	}
	
	public void bindWidget(){
		mLayoutQueryParent = (LinearLayout)((Activity)mContext).findViewById(R.id.trade_llayout_query_parent);
		mLayoutDataHeadTitle = (LinearLayout)((Activity)mContext).findViewById(R.id.phone_item_rlayout_parent);
		mLvew = (ListView)((Activity)mContext).findViewById(R.id.terminal_buy_listview);
		mEdtxtPhoneNo = (EditText)((Activity)mContext).findViewById(R.id.trade_mgr_listview_item_head_edtxt_phone);
		mTxtStartDate = (TextView)((Activity)mContext).findViewById(R.id.trade_mgr_listview_item_head_txt_startdate);
		mTxtEndDate = (TextView)((Activity)mContext).findViewById(R.id.trade_mgr_listview_item_head_txt_enddate);
		mBtnQuery = (Button)((Activity)mContext).findViewById(R.id.trade_mgr_listview_item_head_btn_query);
	}
	
	public void setWidget(){
		
		testData();
		
		// initTime fills both date fields before the lines below copy their text into
		// mStrStartTime and mStrEndTime.
		initTime();
		
		Resources res = mContext.getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.phone_manage_line);
		Drawable drawable = new BitmapDrawable(res, bmp);
		
		// The adapter is built on this same list, so later addAll plus notifyDataSetChanged is
		// enough to show new rows.
		mListPhoneContent = new ArrayList<ContentInfo>();
		mPhoneHostoryAdapter = new PhoneHostoryAdapter(mContext,mListPhoneContent);
		mLvew.setDivider(drawable);
		mLvew.setAdapter(mPhoneHostoryAdapter);
		
		mStrStartTime = mTxtStartDate.getText().toString();
		mStrEndTime = mTxtEndDate.getText().toString();
		
		mTxtStartDate.setOnClickListener(this);
		mTxtEndDate.setOnClickListener(this);
		mBtnQuery.setOnClickListener(this);
	}
	
	private void setListener() {
		mLvew.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// mLastItem equals the adapter count plus one only when the footer row is visible,
				// i.e. the user reached the bottom; a load also needs the scroll to be idle, pages
				// to remain, and more than one row on screen.
				if (mLastItem == (mPhoneHostoryAdapter.getCount() + 1) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && currentPage <= totalPage && mLastItem > 1) {
					
					if (!NetUtil.isNetConnected(mContext)) {
						MyToast.showMyDialog(mContext, mContext.getString(R.string.eCli5003));
						mLayoutFoot.setVisibility(View.VISIBLE);
						mProgress.setVisibility(View.GONE);
						txtLoadshow.setText(R.string.trade_load_fail);
					} else {
						Log.i("TAG", "foot be show 1");
						mLayoutFoot.setVisibility(View.VISIBLE);
						mProgress.setVisibility(View.VISIBLE);
						txtLoadshow.setText(R.string.trade_loading);
						// Example: after the first response sets currentPage to 2, temp becomes 2
						// on the next bottom scroll and later scrolls are ignored until a response
						// raises currentPage again or a failure resets temp to -1.
						if(currentPage > temp){
							temp = currentPage;
							reqPhoneHistoryHttp();
						}
						
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Index just past the last visible row, footer included.
				mLastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}
	
	private void setTradeListAdapter() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The footer starts hidden and is shown by the scroll listener or updateListView to report
		// loading or failure.
		View footerView = inflater.inflate(R.layout.trade_mgr_listview_foot_layout, null);
		mLayoutFoot = (LinearLayout) footerView.findViewById(R.id.trade_lists_item_foot_llayout);
		mProgress = (ProgressBar)footerView.findViewById(R.id.trade_list_item_foot_progress);
		txtLoadshow = (TextView) footerView.findViewById(R.id.trade_list_item_foot_txt);
		mLvew.addFooterView(footerView);
		mLayoutFoot.setVisibility(View.GONE);
	}
	
	/**
	 * Builds 19 PhoneInfo entries, numbered 0 to 18, in mListPhone.
	 */
	private void testData(){
		mListPhone = new ArrayList<PhoneInfo>();
		for(int i = 0;i < 19;i ++){
			PhoneInfo mPhoneInfo = new PhoneInfo();
			mPhoneInfo.setTeleno("1380013800" + i);
			mPhoneInfo.setAddress("广东深圳" + i);
			mListPhone.add(mPhoneInfo);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.trade_mgr_listview_item_head_txt_startdate:
			mStrStartTime = mTxtStartDate.getText().toString();
			// The substring offsets assume the yyyy-MM-dd text written by initTime and the update
			// methods; the month loses 1 to match DatePicker's 0-based months.
			mYear = Integer.parseInt(mStrStartTime.substring(0, 4));
			mMonth = Integer.parseInt(mStrStartTime.substring(5, 7)) - 1;
			mDay = Integer.parseInt(mStrStartTime.substring(8, 10));
			// Only one flag is set, so the later onDateSet updates just the field that was tapped.
			isStartTimeFlag = true;
			isEndTimeFlag = false;
			// A new Message is built each time because a Message already handed to a Handler
			// cannot be sent again.
			msg = new Message();
			msg.what = SHOW_DATAPICK;
			((PhoneChargeAct)mContext).dateandtimeHandler.sendMessage(msg);
			break;
		case R.id.trade_mgr_listview_item_head_txt_enddate:
			mStrEndTime = mTxtEndDate.getText().toString();
			mYear = Integer.parseInt(mStrEndTime.substring(0, 4));
			mMonth = Integer.parseInt(mStrEndTime.substring(5, 7)) - 1;
			mDay = Integer.parseInt(mStrEndTime.substring(8, 10));
			isEndTimeFlag = true;
			isStartTimeFlag = false;
			msg = new Message();
			msg.what = SHOW_DATAPICK;
			((PhoneChargeAct)mContext).dateandtimeHandler.sendMessage(msg);
			break;
		case R.id.trade_mgr_listview_item_head_btn_query:
			// The query resets nothing on the paging state; it sends whatever currentPage holds,
			// which is 1 after getInstance.
			if (selectTradeRecord()) {
				reqPhoneHistoryHttp();
			}
			break;
		default:
			break;
		}
	}
	
	// 历史记录时间.
	private String mStrStartTime;
	private String mStrEndTime;
	
	/**
	 * Both date fields start at today, and the zero-padded today strings are kept for the end-date
	 * limit; padding keeps each part a fixed width, otherwise month 1 day 12 and month 11 day 2
	 * would both concatenate to "112".
	 */
	private void initTime(){
		// 获取系统日期
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		mYearNow = new StringBuilder().append(mYear).toString();
		mMonthNow = mMonth + 1 < 10 ? "0" + (mMonth + 1) : new StringBuilder().append(mMonth + 1).toString();
		mDayNow = mDay < 10 ? "0" + mDay : new StringBuilder().append(mDay).toString();
		
		mTxtStartDate.setText(new StringBuilder()
			// Month is 0 based so add 1
			.append(mYear).append("-")
			.append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : mMonth + 1).append("-")
			.append(mDay < 10 ? "0" + mDay : mDay).append(""));

		mTxtEndDate.setText(new StringBuilder()
				// Month is 0 based so add 1
				.append(mYear).append("-")
				.append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : mMonth + 1).append("-")
				.append(mDay < 10 ? "0" + mDay : mDay).append(""));
	}
	/**
	 * Returns true only when the end date is not after today and not before the start date; every
	 * rejection shows a toast and returns false. Concatenating the zero-padded parts gives an
	 * eight-digit number whose numeric order matches calendar order and fits in an int.
	 */
	private boolean selectTradeRecord() {
		boolean isSelectFlag = false;
		String startTime  = mTxtStartDate.getText().toString();
		String endTime = mTxtEndDate.getText().toString();
		
		s_y = startTime.substring(0, 4);
		s_m = startTime.substring(5, 7);
		s_d = startTime.substring(8, 10);
		e_y = endTime.substring(0, 4);
		e_m = endTime.substring(5, 7);
		e_d = endTime.substring(8, 10);
		
		// 以yyyyMMdd整体比较结束日期与当天日期
		if(Integer.parseInt(e_y + e_m + e_d) <= Integer.parseInt(mYearNow + mMonthNow + mDayNow)){
			// Year, then month, then day are compared; equal dates pass because the day test uses
			// >=.
			if(Integer.parseInt(e_y) > Integer.parseInt(s_y)){
				isSelectFlag = true;
			}else if(Integer.parseInt(e_y) == Integer.parseInt(s_y)){
				if(Integer.parseInt(e_m) > Integer.parseInt(s_m)){
					isSelectFlag = true;
				}else if(Integer.parseInt(e_m) == Integer.parseInt(s_m)){
					if(Integer.parseInt(e_d) >= Integer.parseInt(s_d)){
						isSelectFlag = true;
					}else{
						isSelectFlag = false;
						MyToast.showToast(mContext, "开始日期不能大于结束日期");
					}
				}else if(Integer.parseInt(e_m) < Integer.parseInt(s_m)){
					isSelectFlag = false;
					MyToast.showToast(mContext, "开始日期不能大于结束日期");
				}
			}else if(Integer.parseInt(e_y) < Integer.parseInt(s_y)){
				isSelectFlag = false;
				MyToast.showToast(mContext, "开始日期不能大于结束日期");
			}
		}else{
			isSelectFlag = false;
			MyToast.showToast(mContext, "结束日期不能大于当天日期");
		}
		return isSelectFlag;
	}
	/** 更新时间显示. */
	private void updateStartDateDisplay() {
		// Skipped when the end field was the one tapped, so the same onDateSet call changes only
		// one field.
		if (isStartTimeFlag) {
			mTxtStartDate.setText(new StringBuilder()
					// Month is 0 based so add 1
					.append(mYear).append("-")
					.append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : mMonth + 1).append("-")
					.append(mDay < 10 ? "0" + mDay : mDay).append(""));
		}
	}
	
	private void updateEndDateDisplay() {
		if (isEndTimeFlag) {
			mTxtEndDate.setText(new StringBuilder()
					// Month is 0 based so add 1
					.append(mYear).append("-")
					.append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : mMonth + 1).append("-")
					.append(mDay < 10 ? "0" + mDay : mDay).append(""));
		}
	}
	// 第几页
	private static int currentPage = 1;
	/**
	 * Total page count reported by the last successful response.
	 */
	private int totalPage;
	
	/**
	 * 查询历史记录
	 */
	private void reqPhoneHistoryHttp() {
		// The dates are sent exactly as displayed, in yyyy-MM-dd form.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobile_no", mEdtxtPhoneNo.getText().toString());
		paramMap.put("create_time_begin", mTxtStartDate.getText().toString());
		paramMap.put("create_time_end", mTxtEndDate.getText().toString());
		// A currentPage of 0 is sent as page 1.
		paramMap.put("p", new StringBuilder().append(currentPage == 0 ? 1 : currentPage).toString());
		
		Http.send(AbstractHttp.BASE_URL4 + "/" + "kamobile/mobHistoryList", paramMap, mContext, true, new JsonAction() {
			
			@Override
			public void onFinish() {
				super.onFinish();

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Clearing temp lets the next bottom scroll retry the same page; the footer
				// switches to the failure text.
				PhoneHistory.this.temp = -1;
				updateListView(2);
				MyToast.showToast(mContext, mContext
						.getString(R.string.eCli5001));
			}

			@Override
			public void errHandle(Exception e) {

			}

			@Override
			public void execute(AreaContext ctx) {
				// 总共页数
				totalPage = Integer.parseInt(ctx.getDataOut().getTotalPages());
				// 当前页标
				currentPage = Integer.parseInt(ctx.getDataOut().getNumber());
				
				// A total of 0 pages leaves the list and query form unchanged and only shows the
				// no-records toast.
				if (totalPage > 0) {
					mLayoutDataHeadTitle.setVisibility(View.VISIBLE);
					// 隐藏查询条件布局
					mLayoutQueryParent.setVisibility(View.GONE);
					// The response number appears to be 0-based: with 3 pages, a response numbered
					// 2 is the last and takes the flag 4 path.
					if (totalPage == currentPage + 1) {
						updateListView(4);
					} else {
						// 说明是第一页数据填充.
						if (currentPage == 0 && totalPage > currentPage) {
							mListPhoneContent.clear();
							updateListView(3);
	 					} else {
	 						updateListView(3);
						}
					}
					// Adding 2 turns the 0-based response number into the 1-based number of the
					// next page to request; a response numbered 0 leads to p=2 next.
					currentPage = currentPage + 2;
				
					// Rows are appended after the footer state is set, and the notify call makes
					// the shared adapter redraw.
					mListPhoneContent.addAll(ctx.getDataOut().getContent());
					mPhoneHostoryAdapter.notifyDataSetChanged();
				} else {
					MyToast.showToast(mContext, "暂无充值记录");
				}
				
			}
		});
	}
	/**
	 * 更新ListView
	 * @param flag 1:数据加载完毕(隐藏底部) 2:数据加载失败(底部显示加载失败,请重新刷新), 3:数据加载中(底部embed加载动画),4:数据加载完毕(无分页)
	 */
	private void updateListView(int flag) {
		if (flag == 1) {
			mProgress.setVisibility(View.GONE);
			mLayoutFoot.setVisibility(View.GONE);
		} else if (flag == 2) {
			mLayoutFoot.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			txtLoadshow.setText(R.string.trade_load_fail);
		} else if (flag == 3) {
			mLayoutFoot.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.VISIBLE);
			txtLoadshow.setText(R.string.trade_loading);
		} else if (flag == 4) {
			// Flag 4 removes the footer view that is passed in.
			mLvew.removeFooterView(mLayoutFoot);
		}
	}
	
	protected DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() {
	
		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {
			// Stores the picked date, then both update methods run; their flags ensure only the
			// tapped field's text changes.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateStartDateDisplay();// 更新页面现实的内容
			updateEndDateDisplay();
		}
	};

	
	private class PhoneHostoryAdapter extends CommonAdapter
	{
		public PhoneHostoryAdapter(Context mcontext, List<?> mListData) {
			super(mcontext, mListData);
		}

		/**
		 * Rows are reused through the ViewHolder in the tag, and each row reads date, number and
		 * amount from mListPhoneContent at its position.
		 */
		@Override
		public View getView(final int position, View convertview, ViewGroup arg2) {
			final ViewHolder vholder;
			View v = convertview;
			if(convertview == null){
				vholder = new ViewHolder();
				v = inflater.inflate(R.layout.phone_history_item_layout, null);
				vholder.mTxtDate = (TextView) v.findViewById(R.id.phone_history_item_txt_date);
				vholder.mTxtPhoneNo = (TextView) v.findViewById(R.id.phone_history_item_txt_phoneno);
				vholder.mTxtAmount = (TextView) v.findViewById(R.id.phone_history_item_txt_amount);
				
				v.setTag(vholder);
			}else{
				vholder = (ViewHolder)v.getTag();
			}
			vholder.mTxtDate.setText(mListPhoneContent.get(position).getCreate_time());
			vholder.mTxtPhoneNo.setText(mListPhoneContent.get(position).getMobile());
			vholder.mTxtAmount.setText(mListPhoneContent.get(position).getAmount());
			return v;
		}
	}
	
	/**
	 * Caches the row's child views so reused rows skip findViewById; in this class mRlayout is
	 * never assigned.
	 */
	private class ViewHolder
	{
		private TextView mTxtDate;
		private TextView mTxtPhoneNo;
		private TextView mTxtAmount;
		private RelativeLayout mRlayout;
	}
	
	/**
	 * Receives SHOW_DATAPICK and DATE_DIALOG_ID but takes no action for either.
	 */
	Handler PhoneChargeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_DATAPICK:
				
				break;
			case DATE_DIALOG_ID:
				
				break;

			default:
				break;
			}
		}
	};
}
