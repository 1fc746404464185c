/*
 * Activity that lists card-payment order records for a chosen date range and trade status, loading
 * them page by page. The list's header holds a hidden query form (start date, end date, status
 * spinner, query button) and its footer shows load progress or failure. Query parameters
 * (startDate, endDate, currPage, mpayStatus) are written into the shared Session act store before
 * each TradeMgrHttp.getOrderQueryData call, which is given this activity as its callback target.
 * Results arrive in callBackAction as a string flag; it reads totals, page counts and the
 * TradeInfos rows from the same store, appends the rows to mTradeInfos and advances currPage.
 * Scrolling to the footer asks for the next page while currentPage < totalPage, and the temp field
 * keeps the same page from being requested twice.
 */
package com.albeza.bpaybox.traderecord.mgr;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.StringChange;
import com.albeza.bpaybox.electronic.signature.ElectronicSignatureAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.NetUtil;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 消费记录查询界面
 */
public class TradeMgrAct extends BaseAct implements IAction {
	
	private TextView txtDateToday;				// 查询日期
	private TextView txtTradeAllMoneyName; 		// 消费总笔数/消费总金额
	private TextView txtTradeAllMoney;			// 消费总金额/总笔数
	private TextView txtAllAmount;				// 总消费：
	private TextView txtSuccessAmount;			// 成功笔：
	private TextView txtChexiaoAmount;			// 撤销：
	private TextView txtChongzhengAmount;		// 冲正：
	private LinearLayout mLlayoutQueryParent;	// 查询条件父容器
	private RelativeLayout mRlayoutStart;		// 开始日期
	private RelativeLayout mRlayoutEnd;			// 结束日期
	private RelativeLayout mRlayoutType;		// 交易类型
	private TextView txtStartDate;				// 开始日期
	private TextView txtEndDate;				// 结束日期
	private Spinner spTradeType;				// spinner
	private Button btnQuery;					// 查询
	private TextView txtLoadshow;				// foot中的文本
	private ListView mLvewTrade;				// 交易记录列表
	private ProgressBar mProgress;				// 进度圈
	private LinearLayout mLayoutFoot; 			// 脚布局
	private LinearLayout mLayoutParent;			// 父容器
	private TradeListview mTradeListview;		// adapter
	private List<Map<String, String>> mTradeInfos;	// 交易信息
	private List<TradeInfo> mListTradeData;		// 交易信息
	
	/**
	 * True while the header query form is shown; the title-bar right button toggles it, and a
	 * valid query flips it back.
	 */
	private Boolean searchFlag = false;			// 查询条件显示标志位
	private String mTypes = ""; 				// 交易状态
	/**
	 * Together with isEndTimeFlag, decides which date field onDateSet writes to; the two row click
	 * listeners set exactly one of them.
	 */
	private boolean isStartTimeFlag = false; 	// 是否更改开始时间
	private boolean isEndTimeFlag = false;		// 是否更改结束时间
	/**
	 * firstVisibleItem + visibleItemCount from the last onScroll, compared against the adapter
	 * count plus header and footer to detect the list's bottom.
	 */
	private int mLastItem = 0;					// 最后一个item
	
	private String mStrStartTime;				// 开始日期文本
	private String mStrEndTime;					// 结束日期文本
	/**
	 * Page just loaded and total pages, both parsed from Session in callBackAction; currentPage <
	 * totalPage keeps the footer's loading state and allows scroll loading.
	 */
	private int currentPage;					// 当前页
	private int totalPage;						// 总页数
	
	private String[] mTransType; 				// spinner数组
	
	// 时间日期
	private String s_y = ""; 			//定义开始年
	private String s_m = ""; 			//定义开始月
	private String s_d = ""; 			//定义开始日
	private String e_y = ""; 			//定义结束年
	private String e_m = ""; 			//定义结束月
	private String e_d = ""; 			//定义结束日
	/**
	 * Today's year, month and day, zero-padded like the sliced parts, so showDate can tell whether
	 * the start date is today by string equality.
	 */
	private String mYearNow;			//定义年
	private String mMonthNow;			//定义月
	private String mDayNow;				//定义日
	
	// 已请求过的页码，防止重复加载
	private int temp = -1;
	
	/**
	 * Message code handled by dateandtimeHandler; the click listeners send the literal 0, which
	 * matches it.
	 */
	private static final int SHOW_DATAPICK = 0;				
	private static final int DATE_DIALOG_ID = 1;
	/**
	 * Date picker state; mMonth is zero-based as in Calendar and DatePicker, so it is shifted by
	 * one whenever it is shown as text.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private Message msg;

	//date and time
	private DatePickerDialog.OnDateSetListener mDateSetListener = 
		new DatePickerDialog.OnDateSetListener() {
	
		// One picker serves both fields: both updaters run, but only the one whose flag is set
		// writes its text.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			   
			updateStartDateDisplay();//显示选择的开始时间
			updateEndDateDisplay(); //显示选择的结束时间
		}
	};
	

	/** 通知UI更新界面 */
	Handler dateandtimeHandler = new Handler() {
		// showDialog builds the dialog through onCreateDialog only the first time and runs
		// onPrepareDialog on every showing.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: setTradeListAdapter inflates the header views that initTime,
		// setTradeTypesSpinner and setListener touch, so it must run before them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_mgr_layout);
		initHeadLeftAndRight(TradeMgrAct.this, "刷卡订单", true);
		
		bindWidget();	
		setWidget();
		setTradeListAdapter();
		initTime();
		setTradeTypesSpinner();
		setListener();
		// First request uses the today range and page "1" seeded in bindWidget.
		TradeMgrHttp.getOrderQueryData(this, TradeMgrAct.this);
	}

	@Override
	public void bindWidget() {
		// Seeds the query with today for both ends and page "1", so the first request lists only
		// today's orders.
		super.bindWidget();
		txtDateToday = (TextView) findViewById(R.id.trade_txt_date);
		txtTradeAllMoneyName = (TextView) findViewById(R.id.trade_txt_tradeAllMonenyName);
		txtTradeAllMoney = (TextView) findViewById(R.id.trade_txt_tradeAllMoney);
		txtAllAmount = (TextView) findViewById(R.id.trade_txt_all_amount);
		txtSuccessAmount = (TextView) findViewById(R.id.trade_txt_success_amount);
		txtChexiaoAmount = (TextView) findViewById(R.id.trade_txt_chexiao_amount);
		txtChongzhengAmount= (TextView) findViewById(R.id.trade_txt_chongzheng_amount);
		mLvewTrade = (ListView) findViewById(R.id.trade_all_pay_list);
		mLayoutParent = (LinearLayout) findViewById(R.id.trade_mgr_linear_parent);
		
		//设置查询今天
		txtDateToday.setText(DateTools.getDateTime());
		//查询参数
		Session.getSession().getAct().add("startDate", DateTools.getDateTime());
		Session.getSession().getAct().add("endDate", DateTools.getDateTime());
		Session.getSession().getAct().set("currPage", "1");
	}

	@Override
	public void setWidget() {
		// mHomeRight and mHometitle come from BaseAct; the title gets a down-arrow drawable
		// because tapping it opens a popup in setListener.
		super.setWidget();
		//设置二清界面
		SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_flag",
				TradeMgrAct.this, "function_twoK",
				SwipQuickPaySearchPopup.SWIPER_FLAG);
		// 设置标题
		mHomeRight.setBackgroundResource(R.drawable.btn_search_selector);
		Drawable drawable = getResources().getDrawable(R.drawable.title_down);
		mHometitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
	}

	/**
	 * Adding a header and a footer shifts positions: adapter row i is list position i + 1, and the
	 * list count is adapter rows plus two.
	 */
	private void setTradeListAdapter(){
		View headerView = LayoutInflater.from(TradeMgrAct.this).inflate(R.layout.trade_mgr_listview_head_layout, null);
		View footerView = LayoutInflater.from(TradeMgrAct.this).inflate(R.layout.trade_mgr_listview_foot_layout, null);
		
		mLlayoutQueryParent = (LinearLayout) headerView.findViewById(R.id.trade_llayout_query_parent);
		mRlayoutStart = (RelativeLayout) headerView.findViewById(R.id.trade_list_head_startdate);
		mRlayoutEnd = (RelativeLayout) headerView.findViewById(R.id.trade_list_head_enddate);
		mRlayoutType = (RelativeLayout) headerView.findViewById(R.id.trade_list_head_type);
		txtStartDate = (TextView) headerView.findViewById(R.id.trade_mgr_listview_item_head_txt_startdate);
		txtEndDate = (TextView) headerView.findViewById(R.id.trade_mgr_listview_item_head_txt_enddate);
		spTradeType = (Spinner) headerView.findViewById(R.id.trade_mgr_listview_item_head_sp_tradetype);
		btnQuery = (Button) headerView.findViewById(R.id.trade_mgr_listview_item_head_btn_query);

		mLayoutFoot = (LinearLayout) footerView.findViewById(R.id.trade_lists_item_foot_llayout);
		mProgress = (ProgressBar) footerView.findViewById(R.id.trade_list_item_foot_progress);
		txtLoadshow = (TextView) footerView.findViewById(R.id.trade_list_item_foot_txt);
				
		mLvewTrade.addHeaderView(headerView);
		mLvewTrade.addFooterView(footerView);	
		// The query form stays hidden until the right title button is pressed, and the footer
		// until a page says more remain.
		mLlayoutQueryParent.setVisibility(View.GONE);	// 一开始不显示查询
		mLayoutFoot.setVisibility(View.GONE);
		
		// The adapter is given this list, and callBackAction appends into the same list before
		// calling notifyDataSetChanged.
		mTradeInfos = new ArrayList<Map<String, String>>();
		mTradeListview = new TradeListview(TradeMgrAct.this,mTradeInfos);
		mLvewTrade.setAdapter(mTradeListview);
	}
	
	  //获取系统时间
	 private void initTime() { 
		  // Sets the picker state and both date texts to the current day.
		  final Calendar c = Calendar.getInstance();
		  mYear = c.get(Calendar.YEAR);
		  mMonth = c.get(Calendar.MONTH);
		  mDay = c.get(Calendar.DAY_OF_MONTH);
		
		  //获取当前时间
		  mYearNow = mYear+"";
		  // Month index 2 becomes "03" and day 7 becomes "07", matching the two-digit parts sliced
		  // from the texts.
		  mMonthNow = (mMonth+1)<10? "0"+(mMonth+1) : (mMonth+1)+"";
		  mDayNow = mDay<10? "0"+mDay : mDay+"";
		  
		  //设置日期的显示
		  txtStartDate.setText(new StringBuilder().append(mYear) 
		          .append("年").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
		          .append("月").append((mDay < 10)? "0" + mDay : mDay).append("日"));
		  txtEndDate.setText(new StringBuilder().append(mYear) 
		          .append("年").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
		          .append("月").append((mDay < 10)? "0" + mDay : mDay).append("日"));
	}

	 /**
	  * 选择时间跨度
	  * @return
	  */
	private boolean selectTradeRecord(){
		/*
		 * 开始日期   s_y,s_m,s_d
		 * 结束日期   e_y,e_m,e_d
		 * 选择日期的逻辑关系：开始的年，月，日不能大于结束的年，月，日
		 */
			
		boolean isSelectFlag = false;
		String startTime = txtStartDate.getText().toString();
		String endTime = txtEndDate.getText().toString();
		s_y = startTime.substring(0, 4);  // 年月日的切割
		s_m = startTime.substring(5, 7);
		s_d = startTime.substring(8, 10);
		e_y = endTime.substring(0, 4);
		e_m = endTime.substring(5, 7);
		e_d = endTime.substring(8, 10);

		if (Integer.parseInt(e_y) > Integer.parseInt(s_y)) {
			isSelectFlag = true;
		} else if (Integer.parseInt(e_y) == Integer.parseInt(s_y)) {
			if (Integer.parseInt(e_m) > Integer.parseInt(s_m)) {
				isSelectFlag = true;
			} else if (Integer.parseInt(e_m) == Integer.parseInt(s_m)) {
				if (Integer.parseInt(e_d) >= Integer.parseInt(s_d)) {
					isSelectFlag = true;
				} else {
					MyToast.showToast(TradeMgrAct.this, "开始日期不能大于结束日期");
				}
			} else {
				MyToast.showToast(TradeMgrAct.this, "开始月份不能大于结束月份");
			}
		} else {
			MyToast.showToast(TradeMgrAct.this, "开始年份不能大于结束年份");
		}
		return isSelectFlag;
	}
	   
	//选择开始时间
 private void updateStartDateDisplay() {
		if (isStartTimeFlag == true) {
		     txtStartDate.setText(new StringBuilder().append(mYear) 
		          .append("年").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
		          .append("月").append((mDay < 10)? "0" + mDay : mDay)
		          .append("日")); 
		}
	}
	   
	//选择结束时间
 private void updateEndDateDisplay() {
		if (isEndTimeFlag == true) {
		     txtEndDate.setText(new StringBuilder().append(mYear) 
		          .append("年").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
		          .append("月").append((mDay < 10)? "0" + mDay : mDay)
		          .append("日"));
		}
	}
			
	@Override
	protected Dialog onCreateDialog(int id) {
		// The Activity keeps the built dialog, so later showings only go through onPrepareDialog.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}
	
	// 设置交易种类
	private void setTradeTypesSpinner() {
		// Spinner position maps to mpayStatus: 0 becomes "" and any other position becomes its
		// index as text, so the third entry sends "2".
		Resources mRes = getResources();
		mTransType = mRes.getStringArray(R.array.tradequery_transtype_name);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				TradeMgrAct.this, R.array.tradequery_transtype_name,
				R.layout.trade_mgr_listview_head_spinner_layout);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTradeType.setAdapter(adapter);
		//默认设置全部
		Session.getSession().getAct().add("mpayStatus", mTypes);
		spTradeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					mTypes = "";
				} else {
					mTypes = position + "";
				}
				Session.getSession().getAct().add("mpayStatus", mTypes);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * 设置日期
	 */
	private void showDate(){
		selectTradeRecord();
		// When the start is today, only the end date is shown, with the trade_total_money label;
		// otherwise it shows "start至end" with the trade_total label.
		if(s_y.equals(mYearNow) && s_m.equals(mMonthNow) && s_d.equals(mDayNow)){
			txtDateToday.setText(new StringBuilder().append(e_y).append("-")
			.append(e_m).append("-").append(e_d).toString());
			txtTradeAllMoneyName.setText(R.string.trade_total_money);
		}else{
			txtDateToday.setText(new StringBuilder().append(s_y).append("-")
			.append(s_m).append("-").append(s_d).append("至").append(e_y).append("-")
			.append(e_m).append("-").append(e_d).toString());
			txtTradeAllMoneyName.setText(R.string.trade_total);
		}
	}
 
	/**
	 * 交易记录列表适配器
	 */
	private class TradeListview extends CommonAdapter{

		/**
		 * Row adapter over the activity's mTradeInfos.
		 */
		public TradeListview(Context mcontext,List<Map<String, String>> mListData) {
			super(mcontext, mListData);
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewHolder mvieHolder;
			View view;
			if(convertview == null){
				mvieHolder = new ViewHolder();
				view = inflater.inflate(R.layout.trade_mgr_listview_item, null);
				// 设置控件
				mvieHolder.rlayout = (RelativeLayout) view.findViewById(R.id.trade_list_item_rlayout);
				mvieHolder.txtMoney = (TextView) view.findViewById(R.id.trade_list_item_money);
				mvieHolder.txtState = (TextView) view.findViewById(R.id.trade_list_item_state);
				mvieHolder.txtDate = (TextView) view.findViewById(R.id.trade_list_item_date);
				mvieHolder.txtCardNum = (TextView) view.findViewById(R.id.trade_list_item_cardnum);
				mvieHolder.txtTime = (TextView) view.findViewById(R.id.trade_list_item_time);
				
				view.setTag(mvieHolder);
			}else{
				view = convertview;
				mvieHolder = (ViewHolder) view.getTag();
			}
			// 设置数据
			int size = mListData.size();
			// position is the adapter row, not the list position, so 0 is the first record under
			// the header.
			if (size == 1) {
				// 只有一条记录
				mvieHolder.rlayout.setBackgroundResource(R.drawable.btn_update_selector);
			} else if (position == 0) {
				// 显示头布局
				mvieHolder.rlayout.setBackgroundResource(R.drawable.btn_list_head_selector);
			} else if (currentPage == totalPage && position == (size - 1)) {
				// 显示当前totalPage页尾布局
				mvieHolder.rlayout.setBackgroundResource(R.drawable.btn_list_foot_selector);
				mLayoutFoot.setVisibility(View.GONE);
			} else {
				// 显示中间布局
				mvieHolder.rlayout.setBackgroundResource(R.drawable.btn_list_middle_selector);
			}
			mvieHolder.txtMoney.setText(mTradeInfos.get(position).get("amount"));
			// Status text containing 撤销 is red, 冲正 orange, anything else green.
			if (mTradeInfos.get(position).get("payStatus").contains("撤销")) {
				mvieHolder.txtState.setText(mTradeInfos.get(position).get("payStatus"));
				mvieHolder.txtState.setTextColor(Color.parseColor("#FF3535"));
			}else if (mTradeInfos.get(position).get("payStatus").contains("冲正")) {
				mvieHolder.txtState.setText(mTradeInfos.get(position).get("payStatus"));
				mvieHolder.txtState.setTextColor(Color.parseColor("#F2A141"));
			}else {
				mvieHolder.txtState.setText(mTradeInfos.get(position).get("payStatus"));
				mvieHolder.txtState.setTextColor(Color.parseColor("#4CD020"));
			}
			mvieHolder.txtCardNum.setText(StringChange.hideCardNumWithStar(mTradeInfos.get(position).get("payCardNo")));
			
			// transTime must be at least 19 characters, as in "yyyy-MM-dd HH:mm:ss": characters
			// 0–10 are the date and 11–19 the time; shorter values blank both fields.
			String dateAndTime = mTradeInfos.get(position).get("transTime");
			int dateLength = dateAndTime.length();
			if(dateLength < 19){
				mvieHolder.txtDate.setText("");
				mvieHolder.txtTime.setText("");
			}else{
				String date = dateAndTime.substring(0, 10);
				String time = dateAndTime.substring(11, 19);
				mvieHolder.txtDate.setText(date);
				mvieHolder.txtTime.setText(time);
			}
			return view;
		}
		
		/**
		 * Cached child views of one row, stored in the row's tag.
		 */
		public class ViewHolder{
			RelativeLayout rlayout;
			TextView txtState;
			TextView txtMoney;
			TextView txtDate;
			TextView txtTime;
			TextView txtCardNum;
		}
	}
	
	// 拦截签名判断
	public void showSignFailMsg(final String tempMoney,final String orderId){
		// Positive button opens ElectronicSignatureAct in "reSign" mode, passing the amount and
		// the order id to sign for.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("由于你的电子签名不合规范或者签名未成功上传\n请重新电子签名");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    // 进入电子签名
				Intent mIntent = new Intent(mContext,ElectronicSignatureAct.class);
				mIntent.putExtra("moneyK", tempMoney);
				mIntent.putExtra("intentK", "reSign");
				mIntent.putExtra("reSignorderId", orderId);
				mContext.startActivity(mIntent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		Dialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Sets the click, item and scroll listeners; it needs the header and footer views from
	 * setTradeListAdapter.
	 */
	private void setListener() {
		
		// 弹窗按钮
		mHometitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Title tap opens the quick-pay search popup anchored on the title.
				SwipQuickPaySearchPopup.getInstance().initPopContent(TradeMgrAct.this,
						R.id.home_head_title, mHometitle);
			}
		});
		
		// 返回
		mHomeLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 查询按钮
		mHomeRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置状态
				if(searchFlag == false){
					searchFlag = searchFlag ? false : true;
					mLvewTrade.setSelectionFromTop(0, 0);
					mLlayoutQueryParent.setVisibility(View.VISIBLE);
				}else{
					searchFlag = searchFlag ? false : true;
					mLlayoutQueryParent.setVisibility(View.GONE);
				}
				}
		});
		
		mRlayoutStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parses the shown text back into picker state, subtracting one from the month for
				// DatePicker, and marks the start field as the target.
				mStrStartTime = txtStartDate.getText().toString();
				mYear = Integer.parseInt(mStrStartTime.substring(0, 4));
				mMonth = Integer.parseInt(mStrStartTime.substring(5, 7)) - 1;
				mDay = Integer.parseInt(mStrStartTime.substring(8, 10));

				isStartTimeFlag = true;
				isEndTimeFlag = false;
				msg = new Message();
				msg.what = 0;
				dateandtimeHandler.sendMessage(msg);
			}
		});
		
		mRlayoutEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the start row, but the end field becomes the target.
				mStrEndTime = txtEndDate.getText().toString();
				mYear = Integer.parseInt(mStrEndTime.substring(0, 4));
				mMonth = Integer.parseInt(mStrEndTime.substring(5, 7)) - 1;
				mDay = Integer.parseInt(mStrEndTime.substring(8, 10));

				isEndTimeFlag = true;
				isStartTimeFlag = false;
				msg = new Message();
				msg.what = 0;
				dateandtimeHandler.sendMessage(msg);
			}
		});
		
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens unless the range is valid; the toasts from selectTradeRecord
				// explain why.
				if (selectTradeRecord()) {
					searchFlag = searchFlag ? false : true;
					// Starts a fresh query: clears the old rows first, because results are
					// appended, then sends dates as yyyy-MM-dd and page "1".
					temp = -1;
					mLlayoutQueryParent.setVisibility(View.GONE);
					mLayoutFoot.setVisibility(View.GONE);
					mTradeInfos.clear(); // 首先删除之前的数据
					mTradeListview.notifyDataSetChanged();
					Session.getSession().getAct().add("startDate", s_y + "-" + s_m + "-" + s_d);
					Session.getSession().getAct().add("endDate", e_y + "-" + e_m + "-" + e_d);
					Session.getSession().getAct().set("currPage", "1");
					TradeMgrHttp.getOrderQueryData(TradeMgrAct.this,TradeMgrAct.this);
				}
			}
		});
		
		// listview list条目的点击
		mLvewTrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List position 0 is the header and the last is the footer, so only rows in
				// between are handled, at index position - 1.
				if (position > 0 && position < mLvewTrade.getCount() - 1) {
					// 点击条目,带一个参数获取到的orderId
					if (mTradeInfos.get(position-1).get("payStatus").contains("签名失败")) {
						// 重新签名
						showSignFailMsg(mTradeInfos.get(position-1).get("amount"),mTradeInfos.get(position-1).get("orderId"));
					}else {
						TradeMgrHttp.getOrderDetailData(TradeMgrAct.this, TradeMgrAct.this,mTradeInfos.get(position-1).get("orderId"));
					}
				}
			}
		});
		
		// listview 滚动加载
		mLvewTrade.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动状态改变 
				if (mLastItem == mTradeListview.getCount()+2
						&& scrollState == SCROLL_STATE_IDLE) {
					// 滚到底部,调用方法刷新
					if (currentPage<totalPage && mLastItem>2) {
						if(!NetUtil.isNetConnected(TradeMgrAct.this)){
							// 没有网络，提示用户
							MyToast.showMyDialog(TradeMgrAct.this,getString(R.string.eCli5003));	
							mLayoutFoot.setVisibility(View.VISIBLE);
							mProgress.setVisibility(View.GONE);
							txtLoadshow.setText(R.string.trade_load_fail);
						}else{
							// 有网络加载数据
							Log.i("TAG", "foot be show 1");
							mLayoutFoot.setVisibility(View.VISIBLE);
							mProgress.setVisibility(View.VISIBLE);
							txtLoadshow.setText(R.string.trade_loading);
							// With page 1 loaded, currentPage 1 beats temp -1, so temp becomes 1
							// and the request goes out; later idle events at the bottom skip until
							// page 2 arrives and raises currentPage.
							if (currentPage >  temp) { //防止多次重复加载
								 temp = currentPage; //必须设置在加载代码之前
								 TradeMgrHttp.getOrderQueryData(TradeMgrAct.this, TradeMgrAct.this);
							 } 
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 记录当前可见的最后一个item位置
				mLastItem = (firstVisibleItem + visibleItemCount);
			}
		});
	}
	
	@Override
	public void callBackAction(Object event) {
		String flag = (String) event;
		if(flag.equals("OrderQuerySuccess")){
			showDate();
			if(!mLayoutParent.isShown()){
				mLayoutParent.setVisibility(View.VISIBLE);
			}
			currentPage = Integer.parseInt(Session.getSession().getAct().getString("currPage"));
			totalPage = Integer.parseInt(Session.getSession().getAct().getString("totalPage"));
			txtTradeAllMoney.setText(Session.getSession().getAct().getString("orderAmount"));
			txtAllAmount.setText(Session.getSession().getAct().getString("allCount"));
			txtSuccessAmount.setText(Session.getSession().getAct().getString("successCount"));
			txtChexiaoAmount.setText(Session.getSession().getAct().getString("cancelCount"));
			txtChongzhengAmount.setText(Session.getSession().getAct().getString("reversalCount"));
			// More pages remain, so the footer shows the loading state that scroll loading keeps.
			if(currentPage < totalPage){
				// 数据未加载完全
				Log.i("TAG", "foot be show 2");
				mLayoutFoot.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.VISIBLE);
				txtLoadshow.setText(R.string.trade_loading);
			}
			// Rows are appended, not replaced; the query button clears the list before a new
			// search.
			List<Map<String, String>> tradeInfos = (List<Map<String, String>>) Session.getSession().getAct().getObject("TradeInfos");
			for(Map<String, String> info: tradeInfos) {
				mTradeInfos.add(info);
			}
			Session.getSession().getAct().add("currPage", currentPage+1);
			mTradeListview.notifyDataSetChanged();
		}else if(flag.equals("OrderQuerySuccess2")){
			showDate();
			if(!mLayoutParent.isShown()){
				mLayoutParent.setVisibility(View.VISIBLE);
			}
			currentPage = Integer.parseInt(Session.getSession().getAct().getString("currPage"));
			totalPage = Integer.parseInt(Session.getSession().getAct().getString("totalPage"));
			txtTradeAllMoney.setText(Session.getSession().getAct().getString("orderAmount"));
			txtAllAmount.setText(Session.getSession().getAct().getString("allCount"));
			txtSuccessAmount.setText(Session.getSession().getAct().getString("successCount"));
			txtChexiaoAmount.setText(Session.getSession().getAct().getString("cancelCount"));
			txtChongzhengAmount.setText(Session.getSession().getAct().getString("reversalCount"));
			List<Map<String, String>> tradeInfos = (List<Map<String, String>>) Session.getSession().getAct().getObject("TradeInfos");
			for(Map<String, String> info: tradeInfos) {
				mTradeInfos.add(info);
			}
			Session.getSession().getAct().add("currPage", currentPage+1);
			mTradeListview.notifyDataSetChanged();
		}else if(flag.equals("OrderQueryFail")){
			// 承载父容器布局可见性
			if(!mLayoutParent.isShown()){
				mLayoutParent.setVisibility(View.VISIBLE);
			}
			txtTradeAllMoney.setText("0.00");
			txtAllAmount.setText("0");
			txtSuccessAmount.setText("0");
			txtChexiaoAmount.setText("0");
			txtChongzhengAmount.setText("0");
            
			temp = -1;// 允许再次请求加载失败的页
			mLayoutFoot.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			txtLoadshow.setText(R.string.trade_load_fail);
		}else if(flag.equals("OrderQueryFail2")){
			// 承载父容器布局可见性
			if(!mLayoutParent.isShown()){
				mLayoutParent.setVisibility(View.VISIBLE);
			}
			showDate();
			txtTradeAllMoney.setText("0.00");
			txtAllAmount.setText("0");
			txtSuccessAmount.setText("0");
			txtChexiaoAmount.setText("0");
			txtChongzhengAmount.setText("0");
            
			mProgress.setVisibility(View.GONE);
			MyToast.showToast(TradeMgrAct.this, "暂无消费记录");
			mLayoutFoot.setVisibility(View.GONE);
		}else if(flag.equals("OrderDetailSuccess")){
			// Opens TradeDetailAct after a detail request succeeds.
			Intent intent =new Intent(TradeMgrAct.this,TradeDetailAct.class);
			startActivity(intent);
		}else if(flag.equals("OrderDetailFail")){
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Clears the shared act store so this screen's query parameters and results do not stay
		// there, then drops the row list.
		Session.getSession().getAct().clear();
		mTradeInfos.clear();
		mTradeInfos = null;
		super.onDestroy();
	}
}
