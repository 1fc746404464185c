/*
 * Queries data-flow recharge history for a phone number and date range, and pages the results into
 * a list. A single shared instance comes from getInstance, and onCreate must then run with the
 * Activity to bind views, attach the list footer, fill in today's dates and register listeners.
 * Tapping a date posts SHOW_DATAPICK to the activity, whose picker reports back through
 * mDateSetListener. The query button checks the range and calls reqPhoneHistoryHttp. Scrolling to
 * the footer requests the next page, and each reply adds rows to mListPhoneContent, which the
 * inner adapter shows.
 */
package com.albeza.bpaybox.phoneflow;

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
import android.widget.TextView;

import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.json.parse.ContentInfo;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.JsonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.sqlite.util.PhoneInfo;
import com.albeza.bpaybox.traderecord.mgr.CommonAdapter;
import com.albeza.bpaybox.utils.NetUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks on both date fields and the query button; because the instance is shared through
 * the static mPhoneCharge, its view fields point at whichever activity last called onCreate.
 */
public class PhoneFlowHistory implements View.OnClickListener {
	/**
	 * @Fields mContext 上下文
	 */
	private Context mContext;
	/**
	 * @Fields mYear 年
	 */
	public int mYear;
	/**
	 * @Fields mMonth  月
	 */
	public int mMonth;
	/**
	 * @Fields mDay 日
	 */
	public int mDay;
	/**
	 * @Fields mYearNow 当前年
	 */
	private String mYearNow;
	/**
	 * @Fields mMonthNow 当前月
	 */
	private String mMonthNow;
	/**
	 * @Fields mDayNow 当前日
	 */
	private String mDayNow;
	/**
	 * @Fields mStrEndTime 结束时间
	 */
	private String mStrEndTime;
	/**
	 * @Fields mStrStartTime 开始时间
	 */
	private String mStrStartTime;
	/**
	 * @Fields s_y 开始日期的年
	 */
	private String s_y = "";
	/**
	 * @Fields s_m 开始日期的月
	 */
	private String s_m = "";
	/**
	 * @Fields s_d 开始日期的日
	 */
	private String s_d = "";
	/**
	 * @Fields e_y 结束日期的年
	 */
	private String e_y = "";
	/**
	 * @Fields e_m 结束日期的月
	 */
	private String e_m = "";
	/**
	 * @Fields e_d 结束日期的日
	 */
	private String e_d = "";
	/**
	 * @Fields SHOW_DATAPICK 显示日期选择
	 */
	public static final int SHOW_DATAPICK = 0;
	/**
	 * @Fields DATE_DIALOG_ID 对话框ID
	 */
	public static final int DATE_DIALOG_ID = 1;
	/**
	 * @Fields mPhoneCharge 单例
	 */
	private static PhoneFlowHistory mPhoneCharge;
	/**
	 * @Fields mBtnQuery 查询按钮
	 */
	private Button mBtnQuery;
	private LinearLayout mLayoutQueryParent;
	/**
	 * Static, so the next page number lasts across getInstance calls; getInstance resets it to 1,
	 * and each successful reply sets it to the reply's page number plus 2.
	 */
	private static int currentPage = 1;
	/**
	 * Total page count from the last reply; the scroll listener stops requesting once currentPage
	 * goes past it.
	 */
	private int totalPage;
	private Message msg;
	/**
	 * Position just past the last visible row, counting the footer, updated on every scroll event.
	 */
	private int mLastItem = 0;
	/**
	 * @Fields mPhoneHostoryAdapter 适配器
	 */
	private PhoneHostoryAdapter mPhoneHostoryAdapter;
	/**
	 * @Fields mLayoutFoot 尾部布局
	 */
	private LinearLayout mLayoutFoot;
	/**
	 * @Fields mProgress 进度
	 */
	private ProgressBar mProgress;
	/**
	 * @Fields mListPhone 测试数据
	 */
	private List<PhoneInfo> mListPhone;
	/**
	 * Rows shown by the adapter; they are cleared only when a reply reports page 0, and otherwise
	 * each reply is added to the end.
	 */
	private List<ContentInfo> mListPhoneContent;
	/**
	 * @Fields mLvew 列表
	 */
	private ListView mLvew;
	private EditText mEdtxtPhoneNo;
	/**
	 * @Fields mTxtStartDate 显示开始日期TextView
	 */
	private TextView mTxtStartDate;
	/**
	 * @Fields mTxtEndDate 显示结束日期TextView
	 */
	private TextView mTxtEndDate;
	/**
	 * @Fields isStartTimeFlag 是否开始日期标识
	 */
	private boolean isStartTimeFlag = false;
	/**
	 * @Fields isEndTimeFlag 是否结束日期标识
	 */
	private boolean isEndTimeFlag = false;
	/**
	 * @Fields temp 临时值
	 */
	private int temp = -1;
	private LinearLayout mLayoutDataHeadTitle;
	private TextView txtLoadshow;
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
	/**
	 * Creates the single instance on first use; every call resets paging, putting currentPage back
	 * to 1 and temp to -1 so the scroll listener may request from page 1 again.
	 */
	public static PhoneFlowHistory getInstance() {
		if (mPhoneCharge == null) {
			mPhoneCharge = new PhoneFlowHistory();
		}
		currentPage = 1;
		mPhoneCharge.temp = -1;
		return mPhoneCharge ;
	}
	/**
	 * @Title: onCreate
	 * @Description: 初始化
	 * @param ctx    上下文参数
	 * @return void   
	 */
	public void onCreate(Context ctx) {
		// Order matters: bindWidget finds the ListView that setTradeListAdapter adds the footer
		// to, and the footer is attached before setWidget calls setAdapter, which older Android
		// versions require for footer views.
		mContext = ctx;
		bindWidget();
		setTradeListAdapter();
		setWidget();
		setListener();
	}

	/**
	 * @Title: bindWidget   
	 * @Description: 控件绑定 
	 * @return void   
	 */
	public void bindWidget() {
		// Every lookup casts mContext to Activity, so onCreate must receive an Activity whose
		// content view holds these ids.
		mLayoutQueryParent = (LinearLayout) ((Activity) mContext).findViewById(R.id.trade_llayout_query_parent);
		mLayoutDataHeadTitle = (LinearLayout)((Activity)mContext).findViewById(R.id.phone_item_rlayout_parent);
		mLvew = (ListView)((Activity)mContext).findViewById(R.id.terminal_buy_listview);
		mEdtxtPhoneNo = (EditText)((Activity)mContext).findViewById(R.id.trade_mgr_listview_item_head_edtxt_phone);
		mTxtStartDate = (TextView)((Activity)mContext).findViewById(R.id.trade_mgr_listview_item_head_txt_startdate);
		mTxtEndDate = (TextView)((Activity)mContext).findViewById(R.id.trade_mgr_listview_item_head_txt_enddate);
		mBtnQuery = (Button)((Activity)mContext).findViewById(R.id.trade_mgr_listview_item_head_btn_query);
		mLayoutDataHeadTitle.setVisibility(View.GONE);
	}

	/**
	 * @Title: setWidget   
	 * @Description: 设置控件 
	 * @return void   
	 */
	public void setWidget() {
		// Fills mListPhone with sample entries; that list is separate from mListPhoneContent,
		// which the adapter shows.
		testData();
		
		// Must run before the two reads below so that mStrStartTime and mStrEndTime capture
		// today's formatted date.
		initTime();
		
		Resources res = mContext.getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.phone_manage_line);
		Drawable drawable = new BitmapDrawable(res, bmp);
		mListPhoneContent = new ArrayList<ContentInfo>();
		mPhoneHostoryAdapter = new PhoneHostoryAdapter(mContext, mListPhoneContent);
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
				// 滚动到尾部（含尾部视图）且停止滚动时加载下一页
				if (mLastItem == (mPhoneHostoryAdapter.getCount() + 1) && scrollState == SCROLL_STATE_IDLE && currentPage <= totalPage && mLastItem > 1) {
					// Reaching here needs mLastItem to equal the row count plus one for the
					// footer, e.g. 20 rows scrolled fully into view gives 21; mLastItem > 1 rules
					// out an empty list where only the footer is visible. Without a connection the
					// footer shows the load-failure text and no request is sent.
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
						// temp holds the highest page already requested, so repeated idle events
						// at the bottom send one request per page; onFailure resets it to -1 so
						// the same page can be tried again.
						if(currentPage > temp){
							temp = currentPage;
							reqPhoneHistoryHttp();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Because the ListView counts the footer as a row, this sum reaches the adapter
				// count plus one when the footer is on screen.
				mLastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}

	/**
	 * @Title: setTradeListAdapter   
	 * @Description:加载列表尾部 
	 * @return void   
	 */
	private void setTradeListAdapter() {
		// The footer is inflated without a parent and starts hidden; it appears only when a page
		// load starts or fails.
		View footerView = LayoutInflater.from(mContext).inflate(R.layout.trade_mgr_listview_foot_layout, null);
		mLayoutFoot = (LinearLayout) footerView.findViewById(R.id.trade_lists_item_foot_llayout);
		mProgress = (ProgressBar) footerView.findViewById(R.id.trade_list_item_foot_progress);
		txtLoadshow = (TextView) footerView.findViewById(R.id.trade_list_item_foot_txt);
		mLvew.addFooterView(footerView);
		mLayoutFoot.setVisibility(View.GONE);
	}
	/**
	 * Builds 19 PhoneInfo entries whose phone and address strings end in the loop index.
	 */
	private void testData(){
		mListPhone = new ArrayList<PhoneInfo>();
		for(int i=0;i<19;i++){
			PhoneInfo mPhoneInfo = new PhoneInfo();
			mPhoneInfo.setTeleno("1350000000"+i);
			mPhoneInfo.setAddress("广东深圳"+i);
			mListPhone.add(mPhoneInfo);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_mgr_listview_item_head_txt_startdate:
			mStrStartTime = mTxtStartDate.getText().toString();
			// Dates are shown as yyyy-MM-dd, so fixed substrings give year, month and day; the
			// month is stored zero-based to match Calendar and DatePicker. Text in any other shape
			// throws from substring or parseInt.
			mYear = Integer.parseInt(mStrStartTime.substring(0, 4));
			mMonth = Integer.parseInt(mStrStartTime.substring(5, 7)) - 1;
			mDay = Integer.parseInt(mStrStartTime.substring(8, 10));
			// The two flags tell mDateSetListener which field the picked date belongs to; each tap
			// sets exactly one of them.
			isStartTimeFlag = true;
			isEndTimeFlag = false;
			// The picker is shown through the activity's dateandtimeHandler, so mContext must be a
			// PhoneFlowAct or this cast throws.
			msg = new Message();
			msg.what = SHOW_DATAPICK;
			((PhoneFlowAct)mContext).dateandtimeHandler.sendMessage(msg);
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
			((PhoneFlowAct)mContext).dateandtimeHandler.sendMessage(msg);
			break;
		case R.id.trade_mgr_listview_item_head_btn_query:
			// Sends a request only when selectTradeRecord accepts the dates; the request uses
			// whatever currentPage holds at that moment.
			if(selectTradeRecord()){
				reqPhoneHistoryHttp();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * @Title: initTime
	 * @Description: 获取时间，初始为当前日期
	 * @return void   
	 */
	private void initTime() {
		// Calendar months start at 0, so the month is shifted by one and both month and day are
		// padded to two digits, e.g. month index 2 and day 5 become "03" and "05".
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// These padded strings are kept to build today's yyyyMMdd number for the range check in
		// selectTradeRecord.
		mYearNow = mYear + "";
		mMonthNow = mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1) + "";
		mDayNow = mDay < 10 ? "0" + mDay : mDay + "";
		mTxtStartDate.setText(new StringBuilder().append(mYear).append("-").append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(mDay < 10 ? "0" + mDay : mDay).append(""));
		mTxtEndDate.setText(new StringBuilder().append(mYear).append("-").append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(mDay < 10 ? "0" + mDay : mDay).append(""));

	}

	/**
	 * @Title: selectTradeRecord   
	 * @Description:  查询时候判断时间是否合法参数（合法返回true,否则false）
	 * @return boolean   
	 */
	private boolean selectTradeRecord() {
		// Reads both fields by position, so both must be in yyyy-MM-dd form.
		boolean isSelectFlag = false;
		String startTime = mTxtStartDate.getText().toString();
		String endTime = mTxtEndDate.getText().toString();
		s_y = startTime.substring(0, 4);
		s_m = startTime.substring(5, 7);
		s_d = startTime.substring(8, 10);
		e_y = endTime.substring(0, 4);
		e_m = endTime.substring(5, 7);
		e_d = endTime.substring(8, 10);
		// 以 yyyyMMdd 整数比较结束日期与当天日期
		if (Integer.parseInt(e_y + e_m + e_d) > Integer.parseInt(mYearNow + mMonthNow + mDayNow)) {
			// The padding keeps the joined digits in date order when read as a number, and eight
			// digits fit in an int. An end date later than today is rejected before start and end
			// are compared at all.
			isSelectFlag = false;
			MyToast.showToast(mContext, "结束日期不能大于当天日期");
		} else {
			// Compares year, then month, then day; equal dates pass, so a one-day range is
			// allowed. Example: same year and month, end day 15 and start day 20, which fails with
			// the start-after-end toast.
			if (Integer.parseInt(e_y) > Integer.parseInt(s_y)) {
				isSelectFlag = true;
			} else if (Integer.parseInt(e_y) == Integer.parseInt(s_y)) {
				if (Integer.parseInt(e_m) > Integer.parseInt(s_m)) {
					isSelectFlag = true;
				} else if (Integer.parseInt(e_m) == Integer.parseInt(s_m)) {
					if (Integer.parseInt(e_d) >= Integer.parseInt(s_d)) {
						isSelectFlag = true;
					} else {
						isSelectFlag = false;
						MyToast.showToast(mContext, "开始日期不能大于结束日期");
					}
				} else if (Integer.parseInt(e_m) < Integer.parseInt(s_m)) {
					isSelectFlag = false;
					MyToast.showToast(mContext, "开始日期不能大于结束日期");
				}
			} else if (Integer.parseInt(e_y) < Integer.parseInt(s_y)) {
				isSelectFlag = false;
				MyToast.showToast(mContext, "开始日期不能大于结束日期");
			}

		}
		// Every rejected case returns false after showing a toast.
		return isSelectFlag;
	}

	/**
	 * @Title: updateStartDateDisplay   
	 * @Description: 更新开始日期 
	 * @return void   
	 */
	private void updateStartDateDisplay() {
		// Only the field whose flag onClick set is rewritten, in the same padded format that
		// initTime uses.
		if (isStartTimeFlag) {
			mTxtStartDate
					.setText(new StringBuilder().append(mYear).append("-").append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(mDay < 10 ? "0" + mDay : mDay).append(""));
		}
	}

	/**
	 * @Title: updateEndDateDisplay   
	 * @Description:  更新结束日期 
	 * @return void   
	 */
	private  void updateEndDateDisplay() {
		if (isEndTimeFlag) {
			mTxtEndDate.setText(new StringBuilder().append(mYear).append("-").append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(mDay < 10 ? "0" + mDay : mDay).append(""));
		}
	}

	/**
	 * @Title: mDateSetListener   
	 * @Description: 日期选择回调，更新开始或结束日期 
	 */
	protected DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based like mMonth, so it is stored unchanged; the update methods
			// add one when formatting.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateStartDateDisplay();
			updateEndDateDisplay();
		}

	};
	/**
	 * @Title: reqPhoneHistoryHttp   
	 * @Description: 获取交易记录 
	 * @return void   
	 */
	private void reqPhoneHistoryHttp() {
		// The phone number and both dates are read straight from the views, so any edits made
		// since the last query also reach next-page requests.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobile_no", mEdtxtPhoneNo.getText().toString());
		paramMap.put("create_time_begin", mTxtStartDate.getText().toString());
		paramMap.put("create_time_end", mTxtEndDate.getText().toString());
		// merchantNo comes from the logged-in user's map in Session.
		paramMap.put("merchantNo", Session.getSession().getUser().get("merchantNo"));
		// A currentPage of 0 is sent as page 1.
		paramMap.put("p", currentPage == 0 ? "1" : currentPage + "");
		StringBuilder url = new StringBuilder();
		url.append(AbstractHttp.BASE_URL4);
		url.append("/dataflow/history");
		Http.send(url.toString(), paramMap, mContext, true, new JsonAction() {
			@Override
			public void execute(final AreaContext ctx) {
				totalPage = Integer.parseInt(ctx.getDataOut().getTotalPages());
				currentPage = Integer.parseInt(ctx.getDataOut().getNumber());
				// A total of 0 leaves the list and footer untouched and only shows the no-records
				// toast.
				if (totalPage > 0) {
					mLayoutDataHeadTitle.setVisibility(View.GONE);
					mLayoutQueryParent.setVisibility(View.GONE);
					// A page number plus one equal to totalPage marks the final page, which sends
					// flag 4 to updateListView.
					if(totalPage == currentPage+1){//加载完成
						updateListView(4);
					}else if(currentPage == 0 && totalPage>currentPage){//请求的第一页的数据，和总页数不相等时需要尾部加载更多
						mListPhoneContent.clear();
						updateListView(3);
					}else{
						updateListView(3);
					}
					// Next p to send. Example with totalPage 3: reply number 0 gives p 2, number 1
					// gives p 3, and number 2 sends flag 4 and gives 4, which is past totalPage
					// and stops further scroll loads.
					currentPage = currentPage+2;
					// Rows are added after the footer state is set, and notifyDataSetChanged then
					// redraws the list.
					mListPhoneContent.addAll(ctx.getDataOut().getContent());
					mPhoneHostoryAdapter.notifyDataSetChanged();
				} else {
					MyToast.showToast(mContext, "暂无充值记录");
				}
			}


			@Override
			public void errHandle(Exception e) {


			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Resets the request guard so that scrolling again retries the failed page, and
				// shows the failure text in the footer.
				temp = -1;
				updateListView(2);
				MyToast.showToast(mContext, mContext.getString(R.string.eCli5001));
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	/**
	 * @Title: updateListView   
	 * @Description: 列表控制（1 隐藏尾部，2 加载失败，3 加载中，4 移除尾部）   
	 * @return void   
	 */
	private void updateListView(int flag) {
		// Flags 2 and 3 keep the footer visible with failure or loading text; the reply callbacks
		// send 2 on failure, 3 while more pages remain and 4 for the final page.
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
			mLvew.removeFooterView(mLayoutFoot);
		}
	}

	/**
	 * @ClassName: PhoneHostoryAdapter 
	 * @Description: 适配器   
	 */
	private class PhoneHostoryAdapter extends CommonAdapter {
		/**
		 * Rows are read from mListPhoneContent, the same list setWidget passes here, so adding to
		 * it and calling notifyDataSetChanged updates what is shown.
		 */
		public PhoneHostoryAdapter(Context mcontext, List<?> mListData) {
			super(mcontext, mListData);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views carry their ViewHolder as the tag, which avoids calling
			// findViewById again for each row.
			ViewHolder holder = null;
			View v = convertView;
			if (convertView == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.phone_flow_list_item, null);
				holder.tvTime = (TextView) v.findViewById(R.id.phoneflow_order_time);
				holder.tvState = (TextView) v.findViewById(R.id.phoneflow_order_state);
				holder.tvMsg = (TextView) v.findViewById(R.id.phoneflow_order_phoneno);
				holder.tvPrice = (TextView) v.findViewById(R.id.phoneflow_order_price);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.tvTime.setText(mListPhoneContent.get(position).getCreate_time());
			String state = mListPhoneContent.get(position).getStatus();
			// Only the exact status "SUCCESS" shows the success label; any other value, including
			// null, shows the failure label.
			if("SUCCESS".equals(state)){
				state = "交易成功"; 
			}else{
				state = "交易失败";
			}
			holder.tvState.setText(state);
			// The amount is shown with an "M" suffix and the price with a yuan suffix, each joined
			// to the value as given.
			holder.tvMsg.setText(mListPhoneContent.get(position).getMobile() + " —— " + mListPhoneContent.get(position).getAmount()+"M");
			holder.tvPrice.setText(mListPhoneContent.get(position).getPrice()+"元");
			return v;
		}

	}

	/**
	 * Holds the four text views of one row, so getView can reuse them when a row view is recycled.
	 */
	private class ViewHolder {
		public TextView tvTime;
		public TextView tvState;
		public TextView tvMsg;
		public TextView tvPrice;
	}
}
