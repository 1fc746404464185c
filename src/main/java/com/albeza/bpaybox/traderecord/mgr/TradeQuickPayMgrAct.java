/*
 * Shows a paged list of quick-pay orders with a collapsible date-range query panel in the list
 * header. onCreate builds the header and footer views, stores default query values (today's dates,
 * page 1) in the Session act map, and sends the first request through
 * TradeQuickPayMgrHttp.getOrderQueryData. Results come back through callBackAction as event
 * strings. On success it reads currPage, totalPage and TradeInfos from the same Session map,
 * appends the rows to mTradeInfos and stores the next page number. The scroll listener requests
 * further pages when the footer becomes visible, the query button validates the dates and restarts
 * from page 1, and onDestroy clears the Session act map.
 */
package com.albeza.bpaybox.traderecord.mgr;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import com.albeza.bpaybox.entity.Order;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.NetUtil;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 
 * 快捷订单页面
 * 
 */
public class TradeQuickPayMgrAct extends BaseAct implements IAction {
	private TextView txtStartDate, txtEndDate;
	private Spinner spTradeType;
	private ListView mLvewTrade;
	private LinearLayout mLayoutBoard,mLayoutParent;
	private Button btnQuery;

	private String[] mTransType;// 交易类型

	private List<Map<String, String>> mTradeInfos;// 流水记录
	private TradeListview mTradeListview;// adapter
	/**
	 * Tracks whether the query panel in the list header is open; the search button flips it, and a
	 * successful query flips it back as it hides the panel.
	 */
	private Boolean searchFlag = false;// 是否打开搜索页面
	private String mTypes = "";// 交易类型
	private LinearLayout mLlayoutQueryParent;
	private RelativeLayout mRlayoutStart, mRlayoutEnd, mRlayoutType;

	/**
	 * DATE_DIALOG_ID is the id passed to showDialog and matched in onCreateDialog and
	 * onPrepareDialog; SHOW_DATAPICK is the Message.what that the handler turns into that
	 * showDialog call.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_DATAPICK = 0;
	private String mStrStartTime, mStrEndTime;
	/**
	 * Shared by both date pickers; mMonth is zero-based like Calendar.MONTH and DatePicker, so
	 * every display adds 1.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * Set by the start or end row click so that only one of the two date texts takes the picker's
	 * result.
	 */
	private boolean isStartTimeFlag = false, isEndTimeFlag = false;
	private Message msg;

	private LinearLayout mLayoutFoot;
	private ProgressBar mProgress;
	private TextView txtLoadshow;
	/**
	 * Index just past the last visible list row, counting the header and footer rows, as set in
	 * onScroll.
	 */
	private int mLastItem = 0;// 记录当前listview最后一条数据
	/**
	 * currentPage is the page number of the last successful response and totalPage the count
	 * reported with it; both are read back from the Session.
	 */
	private int currentPage, totalPage;

	private List<TradeInfo> mListTradeData;// 往listview中添加數據

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTradeListAdapter must run before initTime and setListener, because both use the
		// header widgets it looks up; bindWidget stores the Session defaults before the first
		// request at the end of onCreate.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_mgr_layout);
		initHeadLeftAndRight(this, "快捷订单", true);
		bindWidget();
		setTradeListAdapter();
		initTime();
		setTradeTypesSpinner();
		setListener();
		TradeQuickPayMgrHttp.getOrderQueryData(this, this);
	}

	@Override
	public void bindWidget() {
		mLayoutBoard = (LinearLayout) findViewById(R.id.trade_mgr_llayout_board);
		mLvewTrade = (ListView) findViewById(R.id.trade_all_pay_list);
		mLayoutParent = (LinearLayout) findViewById(R.id.trade_mgr_linear_parent);// 搜索条下边的父容器

		// Both query dates default to the value DateTools.getDateTime returns, and the page starts
		// at 1 until the query button replaces them.
		Session.getSession().getAct().add("startDate", DateTools.getDateTime());
		Session.getSession().getAct().add("endDate", DateTools.getDateTime());
		Session.getSession().getAct().set("currPage", "1");

		// The board starts hidden; mLayoutParent is made visible again on the first callback of
		// any result event.
		mLayoutBoard.setVisibility(View.GONE);// 填写完信息后不顯示
		mHomeRight.setBackgroundResource(R.drawable.btn_search_selector);// 搜索图标
		Drawable dw = getResources().getDrawable(R.drawable.title_down);
		mHometitle.setCompoundDrawablesWithIntrinsicBounds(null, null, dw, null);

		// 保存当前为快捷订单查询
		SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_flag", this, "function_twoK", SwipQuickPaySearchPopup.QUICKPAY_FLAG);
	}

	/**
	 * 
	 * <p>
	 * Title: setTradeListAdapter
	 * </p>
	 * <p>
	 * Description: 设置交易流水ListView的adapter
	 * </p>
	 * 
	 * void
	 * 
	 */
	private void setTradeListAdapter() {
		View headView = LayoutInflater.from(this).inflate(R.layout.trade_mgr_listview_head_layout, null);
		View footView = LayoutInflater.from(this).inflate(R.layout.trade_mgr_listview_foot_layout, null);
		mLlayoutQueryParent = (LinearLayout) headView.findViewById(R.id.trade_llayout_query_parent);
		mRlayoutStart = (RelativeLayout) headView.findViewById(R.id.trade_list_head_startdate);
		mRlayoutEnd = (RelativeLayout) headView.findViewById(R.id.trade_list_head_enddate);
		mRlayoutType = (RelativeLayout) headView.findViewById(R.id.trade_list_head_type);
		txtStartDate = (TextView) headView.findViewById(R.id.trade_mgr_listview_item_head_txt_startdate);
		txtEndDate = (TextView) headView.findViewById(R.id.trade_mgr_listview_item_head_txt_enddate);
		spTradeType = (Spinner) headView.findViewById(R.id.trade_mgr_listview_item_head_sp_tradetype);
		btnQuery = (Button) headView.findViewById(R.id.trade_mgr_listview_item_head_btn_query);

		mLayoutFoot = (LinearLayout) footView.findViewById(R.id.trade_lists_item_foot_llayout);
		mProgress = (ProgressBar) footView.findViewById(R.id.trade_list_item_foot_progress);
		txtLoadshow = (TextView) footView.findViewById(R.id.trade_list_item_foot_txt);

		// Header and footer occupy list positions 0 and data count + 1, so data rows are offset by
		// one. That is why the item click uses position - 1 and the scroll check adds 1 + 1.
		mLvewTrade.addHeaderView(headView);
		mLvewTrade.addFooterView(footView);

		// The type row is hidden, so the spinner stays at its default and mpayStatus keeps
		// whatever the listener last stored.
		mRlayoutType.setVisibility(View.GONE);// 代表快捷订单查询先不要交易类型选择框
		mRlayoutEnd.setBackgroundResource(R.drawable.btn_list_foot_selector);

		// Both the query panel and the loading footer start hidden; the search button and the
		// paging logic show them.
		mLlayoutQueryParent.setVisibility(View.GONE);
		mLayoutFoot.setVisibility(View.GONE);
		// The adapter receives this same list. callBackAction appends to it and getView reads it
		// directly, so clearing it and calling notifyDataSetChanged empties the list view.
		mTradeInfos = new ArrayList<Map<String, String>>();
		mTradeListview = new TradeListview(this, mTradeInfos);
		mLvewTrade.setAdapter(mTradeListview);
	}

	/**
	 * Today's date as zero-padded strings, used by selectTradeRecord to reject an end date after
	 * today.
	 */
	private String mYearNow, mMonthNow, mDayNow;// 先将当天日期的年月日获取下来

	/**
	 * 
	 * <p>
	 * Title: initTime
	 * </p>
	 * <p>
	 * Description: 设置交易流水的开始结束日期的初始时间
	 * </p>
	 * 
	 * void
	 * 
	 */
	private void initTime() {
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DATE);
		mYearNow = String.valueOf(mYear);
		// Pads to two digits: Calendar.MONTH 2 gives mMonth + 1 = 3 and then "03"; day 5 gives
		// "05".
		mMonthNow = mMonth + 1 < 10 ? "0" + (mMonth + 1) : String.valueOf(mMonth + 1);
		mDayNow = mDay < 10 ? "0" + mDay : String.valueOf(mDay);
		// Display format is yyyy年MM月dd日 with two-digit month and day, and the substring offsets
		// used elsewhere depend on exactly this layout.
		txtStartDate.setText(new StringBuilder().append(mYear).append("年").append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("月").append((mDay < 10) ? "0" + mDay : mDay).append("日"));
		txtEndDate.setText(new StringBuilder().append(mYear).append("年").append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("月").append((mDay < 10) ? "0" + mDay : mDay).append("日"));
	}

	/**
	 * Parts of the dates last checked by selectTradeRecord; the query button joins them into
	 * yyyy-MM-dd for the Session.
	 */
	private String s_y = "", s_m = "", s_d = "";
	private String e_y = "", e_m = "", e_d = "";

	/**
	 * 
	 * <p>
	 * Title: selectTradeRecord
	 * </p>
	 * <p>
	 * Description:请求交易流水条件判断
	 * </p>
	 * 
	 * @return boolean
	 * 
	 */
	private boolean selectTradeRecord() {
		// Returns true only when end date ≤ today and start ≤ end; each rejecting branch shows a
		// toast naming the broken rule.
		boolean isSelectFlag = false;

		String tempStart = txtStartDate.getText().toString();// 查询开始日期
		String tempEnd = txtEndDate.getText().toString();// 查询结束日期

		// 开始年月日
		s_y = tempStart.substring(0, 4);
		// In yyyy年MM月dd日 each Chinese character is one char, so the year is chars 0–3, the month
		// 5–6 and the day 8–9.
		s_m = tempStart.substring(5, 7);
		s_d = tempStart.substring(8, 10);

		// 结束年月日
		e_y = tempEnd.substring(0, 4);
		e_m = tempEnd.substring(5, 7);
		e_d = tempEnd.substring(8, 10);

		// 以yyyyMMdd整数比较结束日期与当天日期
		if (Integer.parseInt(e_y + e_m + e_d) <= Integer.parseInt(mYearNow + mMonthNow + mDayNow)) {
			// Compares year, then month, then day, which orders dates the same way as comparing
			// yyyyMMdd integers: a later end year passes even if its month number is smaller.
			if (Integer.parseInt(e_y) > Integer.parseInt(s_y)) {// 若结束年大于开始年
				isSelectFlag = true;
			} else if (Integer.parseInt(e_y) == Integer.parseInt(s_y)) {// 若结束年等于开始年
				if (Integer.parseInt(e_m) > Integer.parseInt(s_m)) {// 若结束月大于开始月
					isSelectFlag = true;
				} else if (Integer.parseInt(e_m) == Integer.parseInt(s_m)) {// 若结束月等于开始月
					// An equal start and end day is allowed, so a single-day range is valid.
					if (Integer.parseInt(e_d) >= Integer.parseInt(s_d)) {// 若结束日等于或大于开始日
						isSelectFlag = true;
					} else {// 若结束日小于开始日
						isSelectFlag = false;
						MyToast.showToast(this, "开始日期不能大于结束日期");
					}
				} else if (Integer.parseInt(e_m) < Integer.parseInt(s_m)) {// 若结束月小于开始月
					isSelectFlag = false;
					MyToast.showToast(this, "开始日期不能大于结束日期");
				}
			} else if (Integer.parseInt(e_y) < Integer.parseInt(s_y)) {// 若结束年小于开始年
				isSelectFlag = false;
				MyToast.showToast(this, "开始日期不能大于结束日期");
			}
		} else {
			isSelectFlag = false;
			MyToast.showToast(this, "结束日期不能大于当天日期");
		}
		return isSelectFlag;
	}

	/**
	 * 
	 * <p>
	 * Title: updateStartDateDisplay
	 * </p>
	 * <p>
	 * Description: 更新开始日期的显示
	 * </p>
	 * 
	 * void
	 * 
	 */
	private void updateStartDateDisplay() {
		// Both update methods run on every date-set callback; the flag makes only the field whose
		// row was clicked change.
		if (isStartTimeFlag) {
			txtStartDate.setText(new StringBuilder().append(mYear).append("年").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("月").append((mDay < 10) ? "0" + mDay : mDay).append("日"));
		}
	}

	/**
	 * 
	 * <p>
	 * Title: updateEndDateDisplay
	 * </p>
	 * <p>
	 * Description: 更新結束日期的显示
	 * </p>
	 * 
	 * void
	 * 
	 */
	private void updateEndDateDisplay() {
		if (isEndTimeFlag) {
			txtEndDate.setText(new StringBuilder().append(mYear).append("年").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("月").append((mDay < 10) ? "0" + mDay : mDay).append("日"));
		}
	}

	/**
	 * 设置日期监听
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear is zero-based, matching how mMonth is stored and later displayed with + 1.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateStartDateDisplay();
			updateEndDateDisplay();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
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

	/**
	 * 
	 * <p>
	 * Title: setTradeTypesSpinner
	 * </p>
	 * <p>
	 * Description: 设置交易类型的Spinner
	 * </p>
	 * 
	 * void
	 * 
	 */
	private void setTradeTypesSpinner() {
		Resources mRes = getResources();
		mTransType = mRes.getStringArray(R.array.tradequery_quick_transtype_name);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.tradequery_quick_transtype_name, R.layout.trade_mgr_listview_head_spinner_layout);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTradeType.setAdapter(adapter);
		// Stores "" at first; the listener maps position 0 to "", 1 to PURCHASE, 2 to BAG and 3 to
		// MOBILE, and any other position leaves the previous value.
		Session.getSession().getAct().add("mpayStatus", mTypes);
		spTradeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				if (position == 0) {
					mTypes = "";
				} else if (position == 1) {
					mTypes = "PURCHASE";
				} else if (position == 2) {
					mTypes = "BAG";
				} else if (position == 3) {
					mTypes = "MOBILE";
				}
				Session.getSession().getAct().add("mpayStatus", mTypes);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 
	 * <p>
	 * Title: setListener
	 * </p>
	 * <p>
	 * Description: 设置各种点击事件
	 * </p>
	 * 
	 * void
	 * 
	 */
	private void setListener() {
		// 设置标题的点击事件
		mHometitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Opens the search popup anchored to the title view.
				SwipQuickPaySearchPopup.getInstance().initPopContent(TradeQuickPayMgrAct.this, R.id.home_head_title, mHometitle);
			}
		});
		// 头部左边的返回按钮事件
		mHomeLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 设置右边搜索按钮的点击事件
		mHomeRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!searchFlag) {
					// Opens the panel and scrolls to the top first, because the panel lives inside
					// the list header and would otherwise be off screen.
					searchFlag = searchFlag ? false : true;
					// 滚动到列表顶部
					mLvewTrade.setSelectionFromTop(0, 0);
					mLlayoutQueryParent.setVisibility(View.VISIBLE);
				} else {
					searchFlag = !searchFlag ? true : false;
					mLlayoutQueryParent.setVisibility(View.GONE);
				}
			}
		});

		// ListView头部查询框的查询的R.id.trade_list_head_startdate开始日期的点击事件
		mRlayoutStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mStrStartTime = txtStartDate.getText().toString();
				// Parses the current yyyy年MM月dd日 text back into the picker fields, subtracting 1
				// to get the zero-based month.
				mYear = Integer.parseInt(mStrStartTime.substring(0, 4));
				mMonth = Integer.parseInt(mStrStartTime.substring(5, 7)) - 1;
				mDay = Integer.parseInt(mStrStartTime.substring(8, 10));
				isStartTimeFlag = true;
				isEndTimeFlag = false;
				// The dialog is shown through the handler's message queue rather than called
				// directly; a new Message is built on every click.
				msg = new Message();
				msg.what = SHOW_DATAPICK;
				dateandtimeHandler.sendMessage(msg);
			}
		});

		// ListView头部查询框的查询的R.id.trade_list_head_enddate结束日期的点击事件
		mRlayoutEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mStrEndTime = txtEndDate.getText().toString();
				mYear = Integer.parseInt(mStrEndTime.substring(0, 4));
				mMonth = Integer.parseInt(mStrEndTime.substring(5, 7)) - 1;
				mDay = Integer.parseInt(mStrEndTime.substring(8, 10));
				isEndTimeFlag = true;
				isStartTimeFlag = false;
				msg = new Message();
				msg.what = SHOW_DATAPICK;
				dateandtimeHandler.sendMessage(msg);
			}
		});
		// ListView头部查询框的查询的R.id.trade_mgr_listview_item_head_btn_query查询按钮的事件
		btnQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				if (selectTradeRecord()) {
					// The panel was open when this button was tapped, so the flip leaves
					// searchFlag false, matching the panel being hidden.
					searchFlag = !searchFlag;
					// Resetting temp lets the first scroll-load of the new result set pass the
					// currentPage > temp guard.
					temp = -1;// 重置已加载的页码标记
					mLlayoutQueryParent.setVisibility(View.GONE);
					mLayoutFoot.setVisibility(View.GONE);
					// Cleared before the request so the pages of the new query append to an empty
					// list instead of the old rows.
					mTradeInfos.clear();
					mTradeListview.notifyDataSetChanged();
					Session.getSession().getAct().add("startDate", s_y + "-" + s_m + "-" + s_d);
					Session.getSession().getAct().add("endDate", e_y + "-" + e_m + "-" + e_d);
					Session.getSession().getAct().set("currPage", "1");// 发送请求数据时，当前页数初始为1
					TradeQuickPayMgrHttp.getOrderQueryData(TradeQuickPayMgrAct.this, TradeQuickPayMgrAct.this);
				}
			}
		});

		mLvewTrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 忽略头部和底部视图的点击
				if (position < 1 || position > mTradeInfos.size()) {
					return;
				}
				// The Order only carries fields into showOrderMsg; the orderId is placed in its
				// msg field, which the dialog shows as the order number.
				Order mOrder = new Order();
				mOrder.setBankNo(mTradeInfos.get(position - 1).get("payCardNo"));
				mOrder.setAmount(mTradeInfos.get(position - 1).get("amount"));
				mOrder.setCreateTime(mTradeInfos.get(position - 1).get("transTime"));
				mOrder.setMsg(mTradeInfos.get(position - 1).get("orderId"));
				mOrder.setOpenStatus(mTradeInfos.get(position - 1).get("payStatus"));
				showOrderMsg(mOrder);
			}
		});
		mLvewTrade.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Header, data rows and footer add up to getCount() + 2 rows, so this holds once
				// the footer row is visible, scrolling has stopped, and more pages remain.
				if (mLastItem == mTradeListview.getCount() + 1 + 1 && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (currentPage < totalPage)) {
					// Given the equality above, mLastItem > 2 means at least one data row is
					// loaded.
					if (mLastItem > 2) {// 当数据比较少时，可以不用滑动加载
						if (!NetUtil.isNetConnected(TradeQuickPayMgrAct.this)) {// 是否网络连接
							MyToast.showMyDialog(TradeQuickPayMgrAct.this, getString(R.string.eCli5003));
							mLayoutFoot.setVisibility(View.VISIBLE);
							mProgress.setVisibility(View.GONE);
							txtLoadshow.setText(R.string.trade_load_fail);
						} else {
							Log.i("TAG", "foot be show 1");
							mLayoutFoot.setVisibility(View.VISIBLE);
							mProgress.setVisibility(View.VISIBLE);
							txtLoadshow.setText(R.string.trade_loading);
							// temp holds the last page number that triggered a request. With
							// currentPage 1 and temp -1 the request goes out and temp becomes 1;
							// further idle scrolls do nothing until a response sets currentPage to
							// 2.
							if (currentPage > temp) {// 加载更多
								temp = currentPage;
								TradeQuickPayMgrHttp.getOrderQueryData(TradeQuickPayMgrAct.this, TradeQuickPayMgrAct.this);
							}
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Counts header and footer too, which is why the check above compares against
				// getCount() + 2.
				mLastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}

	/**
	 * 显示订单信息对话框
	 * 
	 * @param order
	 * @return :void
	 */
	public void showOrderMsg(Order order) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.app_logo);
		builder.setTitle("订单信息");
		// The card number is masked with stars before it is shown.
		String tixianMsg = "交易卡号:" + CardTools.hideCardNumWithStar(order.getBankNo()) + "\n";
		// The ".0" removal strips a trailing fractional part from the stored time; the type line
		// is fixed text and does not depend on transType.
		builder.setMessage(tixianMsg + "交易时间:" + order.getCreateTime().replace(".0", "") + "\n交易订单号:" + order.getMsg() + "\n交易类型:" + "消费" + "\n交易金额:" + order.getAmount() + "元" + "\n交易状态:"
				+ order.getOpenStatus());
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * -1 means no page request is pending; the value is reset by a new query and by a failure
	 * callback.
	 */
	private int temp = -1;// 当前页面只能点击加载更多一次，所以通过此变量设置只加载一次

	// 此handler是用来触发onCreateDialog
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;

			}
		}
	};

	@Override
	public void callBackAction(Object obj) {
		// The callback argument must be a String event name; each branch handles one event.
		String event = (String) obj;
		if (event.equals("OrderQuerySuccess")) {
			if(!mLayoutParent.isShown()){
				mLayoutParent.setVisibility(View.VISIBLE);
			}
			currentPage = Integer.parseInt(Session.getSession().getAct().getString("currPage"));
			totalPage = Integer.parseInt(Session.getSession().getAct().getString("totalPage"));
			// The loading footer shows while pages remain; getView hides it when it draws the last
			// row of the final page.
			if (currentPage < totalPage) {
				Log.i("TAG", "foot be show 2");
				mLayoutFoot.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.VISIBLE);
				txtLoadshow.setText(R.string.trade_loading);
			}
			// New rows are appended, so pages accumulate in the list until a new query clears it.
			List<Map<String, String>> listTradeInfos = (List<Map<String, String>>) Session.getSession().getAct().getObject("TradeInfos");
			for (Map<String, String> tradeInfo : listTradeInfos) {
				mTradeInfos.add(tradeInfo);
			}
			Session.getSession().getAct().add("currPage", currentPage + 1);
			mTradeListview.notifyDataSetChanged();
		} else if (event.equals("OrderQueryFail")) {
			if(!mLayoutParent.isShown()){
				mLayoutParent.setVisibility(View.VISIBLE);
			}
			// Resetting temp allows the same page to be requested again on the next qualifying
			// scroll.
			temp = -1;// 允许再次请求加载失败的页
			mLayoutFoot.setVisibility(View.VISIBLE);// 显示加载失败的底部栏
			mProgress.setVisibility(View.GONE);
			txtLoadshow.setText(R.string.trade_load_fail);
		} else if (event.equals("OrderQueryFail2")) {
			if(!mLayoutParent.isShown()){
				mLayoutParent.setVisibility(View.VISIBLE);
			}
			// Handles an empty result by hiding the footer and showing a no-records toast.
			mProgress.setVisibility(View.GONE);
			MyToast.showToast(TradeQuickPayMgrAct.this, "暂无消费记录");
			mLayoutFoot.setVisibility(View.GONE);
		} else if (event.equals("OrderDetailSuccess")) {
			Intent intent = new Intent(TradeQuickPayMgrAct.this, TradeDetailAct.class);
			startActivity(intent);
		} else if (event.equals("OrderDetailFail")) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the screen directly rather than passing the key on.
			TradeQuickPayMgrAct.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Clears everything under the Session act map, including the query keys and results this
		// screen stored.
		Session.getSession().getAct().clear();
		mTradeInfos.clear();
		mTradeInfos = null;
		super.onDestroy();
	}

	/**
	 * 
	 * 交易记录的适配器
	 * <p>
	 * Title: TradeListview
	 * </p>
	 */
	private class TradeListview extends CommonAdapter {
		/**
		 * Given mTradeInfos, so the adapter and the activity share one list.
		 */
		public TradeListview(Context context, List<Map<String, String>> listData) {
			super(context, listData);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			// A new row inflates its views and caches them in a ViewHolder tag; a recycled row
			// reuses the cached views.
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.trade_mgr_listview_item, null);
				holder.rlayout = (RelativeLayout) view.findViewById(R.id.trade_list_item_rlayout);
				holder.txtMoney = (TextView) view.findViewById(R.id.trade_list_item_money);
				holder.txtState = (TextView) view.findViewById(R.id.trade_list_item_state);
				holder.txtDate = (TextView) view.findViewById(R.id.trade_list_item_date);
				holder.txtCardNum = (TextView) view.findViewById(R.id.trade_list_item_cardnum);
				holder.txtTime = (TextView) view.findViewById(R.id.trade_list_item_time);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// position here is the data index without the header. A lone row, the first row and
			// the last row of the final page each get their own background, and every other row
			// gets the middle one.
			int size = mListData.size();
			if (size == 1) {
				holder.rlayout.setBackgroundResource(R.drawable.btn_update_selector);
			} else if (position == 0) {
				holder.rlayout.setBackgroundResource(R.drawable.btn_list_head_selector);
			} else if (currentPage == totalPage && position == size - 1) {
				holder.rlayout.setBackgroundResource(R.drawable.btn_list_foot_selector);
				mLayoutFoot.setVisibility(View.GONE);
			} else {
				holder.rlayout.setBackgroundResource(R.drawable.btn_list_middle_selector);
			}

			holder.txtMoney.setText(mTradeInfos.get(position).get("amount"));
			// The label comes from a substring match on transType, checked in the order PURCHASE,
			// BAG, MOBILE.
			if (mTradeInfos.get(position).get("transType").contains("PURCHASE")) {
				holder.txtState.setText("消费");
			} else if (mTradeInfos.get(position).get("transType").contains("BAG")) {
				holder.txtState.setText("钱包充值");
			} else if (mTradeInfos.get(position).get("transType").contains("MOBILE")) {
				holder.txtState.setText("手机充值");
			}
			holder.txtCardNum.setText(StringChange.hideCardNumWithStar(mTradeInfos.get(position).get("payCardNo")));

			String dateAndTime = mTradeInfos.get(position).get("transTime");
			int dateLength = dateAndTime.length();
			// transTime is split at fixed offsets: chars 0–9 are shown as the date and 11–18 as
			// the time, skipping the separator at 10. Strings shorter than 19 chars blank both
			// fields.
			if (dateLength < 19) {
				holder.txtDate.setText("");
				holder.txtTime.setText("");
			} else {
				String date = dateAndTime.substring(0, 10);
				String time = dateAndTime.substring(11, 19);
				holder.txtDate.setText(date);
				holder.txtTime.setText(time);
			}
			return view;
		}

		/**
		 * Holds the row's views so recycled rows skip the findViewById lookups.
		 */
		public class ViewHolder {
			RelativeLayout rlayout;
			TextView txtMoney, txtState, txtDate, txtCardNum, txtTime;
		}
	}
}
