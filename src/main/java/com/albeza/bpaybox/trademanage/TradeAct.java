/*
 * Lists the user's trade records a page at a time, with a month title bar and totals, and lets the
 * user switch between all, outgoing and incoming trades through SearchPopup. The chosen type is
 * kept under functionK in share_prefs_flag, shared with SearchPopup; onLoading and callback both
 * read it, and onDestroy deletes that file. Requests send mobileNo, currPage and transType, and
 * replies reach callback, where page 1 replaces the list and later pages are appended.
 * intCurrentPage advances until the reply's currPage equals totalPage.
 */
package com.albeza.bpaybox.trademanage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.entity.Order;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.utils.ToastShow;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.xml.parse.Datagram;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TradeAct extends WalletBaseAct implements View.OnClickListener,
		TradeRefeshListView.LoadMoreDataListener {
	private OrderAdapter adapter;
	private MonthIndexer indexer;
	TradeRefeshListView mTradeRefeshListView;// 交易listview
	/**
	 * transType values sent to the server: empty for all, less for outgoing and more for incoming;
	 * the item dialog compares against the last two.
	 */
	public static final String STR_ = "";
	public static final String STR_LESS = "less";
	public static final String STR_MORE = "more";
	String strMobileNo;
	String strMsgCode;
	/**
	 * Next page to request; set to 1 when a first page or an empty result arrives, and raised by
	 * one after each page that is not the last.
	 */
	int intCurrentPage = 1;// 手机号，请求类型，当前页数

	RelativeLayout mRlayoutTitle;// 显示按月交易总标题布局
	TextView mTxtMonth;// 显示按月交易标题
	TextView mTxtGet;// 显示总收入
	TextView mTxtPay;// 显示总支出
	List<Map<String, String>> tradeList = new ArrayList<Map<String, String>>();// 交易记录列表

	/**
	 * Only "more" changes anything; onLoading clears it after the first load, so later loads
	 * follow the saved flag.
	 */
	public String str_extra;// 标记其他页面进入交易标题信息（收入，支出，全部）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_record_act);
		// Another screen can open this one on incoming trades by passing transType=more; saving
		// flag 3 keeps SearchPopup's check mark in step with the list.
		str_extra = getIntent().getStringExtra("transType");
		String str = "全部";
		if ("more".equals(str_extra)) {
			// 保存当前的点击类型（全部，支出，收入）图标点击（收入）
			SharedPreStorageMgr.getIntance()
					.saveStringValue("share_prefs_flag",
							TradeAct.this, "functionK", SearchPopup.QB_GET);
			str = "收入";
		}
		onViewLeftAndRight(TradeAct.this, str, false);
		// bindWidget must run before setWidget and onLoading, which use the views and adapter it
		// creates; onLoading then sends the first request.
		bindWidget();
		initData();
		setWidget();
		initListener();
		onLoading();
	}

	@Override
	public void bindWidget() {
		mTradeRefeshListView = (TradeRefeshListView) findViewById(R.id.trade_rocord_listview);
		mRlayoutTitle = (RelativeLayout) findViewById(R.id.trade_record_rlayout_title_parent);
		mTxtMonth = (TextView) findViewById(R.id.trade_record_title_txt);
		mTxtGet = (TextView) findViewById(R.id.trade_record_txt_get);
		mTxtPay = (TextView) findViewById(R.id.trade_item_txt_pay);
		// The adapter is built over tradeList itself, so the screen updates by changing that list
		// and then notifying or resetting the adapter.
		adapter = new OrderAdapter(this, R.layout.trade_record_list_item_layout,
				tradeList, "");
	}

	// 设置listview显示数据
	private void setupmlistview(String msg) {
		// A new indexer is built from tradeList for every page received, and the list view's title
		// bar and the adapter get the same one.
		indexer = new MonthIndexer(tradeList);
		mTradeRefeshListView.setTitleLayout(mRlayoutTitle, mTxtMonth, indexer);
		mTradeRefeshListView.setMoreDataListener(this);
		// msg here is the saved functionK flag (1, 2 or 3), not a transType value.
		adapter.setMsg(msg);
		adapter.setIndexer(indexer);
	}

	@Override
	public void initData() {

	}

	@Override
	public void setWidget() {
		// Read once here; reqOrderHttp sends it with every page request.
		strMobileNo = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", TradeAct.this,
				"mobileNo");
		Drawable drawable = getResources().getDrawable(R.drawable.title_down);
		mHometitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
				drawable, null);
		mHometitle.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		mTradeRefeshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String time = tradeList.get(position).get("createTime");// 交易时间
				String msg = tradeList.get(position).get("msg");// 交易内容
				String state = tradeList.get(position).get("transType");// 交易类型
				String strTempState = "";// 交易类型
				String amount = tradeList.get(position).get("amount");// 交易金额
				String openStatus = tradeList.get(position).get("openStatus");// 交易状态
				String channel = tradeList.get(position).get("channel");// 交易方式
				String bankNo = tradeList.get(position).get("accountNo");// 卡号
				// A record with no openStatus is shown as a successful trade.
				if (openStatus == null) {
					openStatus = "交易成功";
				}
				// Any transType other than more or less leaves the type label empty.
				if (STR_MORE.equals(state)) {
					strTempState = "收入";
				} else if (STR_LESS.equals(state)) {
					strTempState = "支出";
				}
				Order order = new Order(null, channel, null, null, null, time,
						msg, state, amount, strTempState, bankNo, openStatus);
				showOrderMsg(order);
			}
		});
	}

	/**
	 * 显示订单交易信息
	 */
	public void showOrderMsg(Order od) {
		AlertDialog.Builder builder = new AlertDialog.Builder(TradeAct.this);
		builder.setIcon(R.drawable.app_logo);
		builder.setTitle("订单信息");
		String tixianMsg = "";
		// The card line appears only for channel 0 with a non-null accountNo, masked by
		// StringUtil.getSecNo.
		if ("0".equals(od.getChannel())) {// 交易方式为0且有卡号时显示提现卡号
			if (od.getBankNo() != null) {
				tixianMsg = "提现卡号:" + StringUtil.getSecNo(od.getBankNo())
						+ "\n";
			}
		}
		// Removing ".0" drops a zero fraction of a second from createTime, e.g. "12:30:45.0"
		// becomes "12:30:45".
		builder.setMessage(tixianMsg + "交易时间:"
				+ od.getCreateTime().replace(".0", "") + "\n" + "交易内容:"
				+ od.getMsg() + "\n" + "交易类型:" + od.getTempState() + "\n"
				+ "交易金额:" + od.getAmount() + "元" + "\n" + "交易状态:"
				+ od.getOpenStatus());

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);// 允许取消对话框
		Dialog dlg = builder.create();
		dlg.show();
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_head_title:// 点击交易总标题唤起popupwindow
			// The shared SearchPopup is pointed at this Activity on each tap, so its requests
			// report back to this callback.
			SearchPopup.getInstance().initPopContent(TradeAct.this,
					R.id.home_head_title, mHometitle);
			break;
		default:
			break;
		}
	}

	// 发送交易记录
	// request（请求）
	private void reqOrderHttp(int curret, String msg) {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		// Pages are numbered from 1.
		qparams.add(new BasicNameValuePair("currPage", curret + ""));
		qparams.add(new BasicNameValuePair("transType", msg));
		sendRequest(
				qparams,
				this,
				this,
				NetworkConstant.HTTP_SVR
						+ "bag/newOrderList.do",
				2, "客官别急，马上就来咯...",
				MyNetwork.GET);
	}

	@Override
	public void onLoading() {
		// Read again on each load, so a filter picked in SearchPopup also applies to the later
		// pages loaded here.
		strMsgCode = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_flag", TradeAct.this,
				"functionK");
		// The intent's "more" wins only on the first load; clearing str_extra hands control back
		// to the saved flag.
		if ("more".equals(str_extra)) {
			strMsgCode = SearchPopup.QB_GET;
			str_extra = "";
		}
		// Flag 1 or any unknown value asks for all trades, 2 for outgoing and 3 for incoming.
		if (strMsgCode.equals(SearchPopup.QB_ALL)) {
			reqOrderHttp(intCurrentPage, TradeAct.STR_);
		} else if (strMsgCode.equals(SearchPopup.QB_PAY)) {
			reqOrderHttp(intCurrentPage, TradeAct.STR_LESS);
		} else if (strMsgCode.equals(SearchPopup.QB_GET)) {
			reqOrderHttp(intCurrentPage, TradeAct.STR_MORE);
		} else {
			reqOrderHttp(intCurrentPage, TradeAct.STR_);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁时删除保存的交易类型标记
		SharedPreStorageMgr.getIntance().deleteFile(
				"share_prefs_flag", TradeAct.this);
	}

	@Override
	public void callback(Integer opt, String err, String args) {
		// -1 means the request failed; hiding the footer progress bar stops the load-more footer
		// from staying busy.
		if (opt.intValue() == -1) {// 网络请求异常
			DialogUtils.getDialog(this, "网络不给力，请重试");
			mTradeRefeshListView.setHideFooterProgressBar();
		} else if (opt.intValue() == 0) {// 网络请求成功请求的数据
			// 去除bagextractionHis标签
			args = StringUtil.replace(args, "<bagextractionHis>",
					"", 0);
			args = StringUtil.replace(args,
					"</bagextractionHis>", "", 0);
			Datagram ret = new Datagram(args);
			String sfFlag = ret.getHeader("succeed");// 成功标识
			String errMsg = ret.getHeader("errMsg");// 错误提示
			// Read again because SearchPopup may have changed the flag while the request was in
			// flight.
			strMsgCode = SharedPreStorageMgr.getIntance().getStringValue(// 交易标识
					"share_prefs_flag", TradeAct.this,
					"functionK");
			if (sfFlag.equals("true")) {// succeed==true
				List<Map<String, String>> tList = ret.getItems();// 获得交易列表
				String tempTotal = ret.get("totalPage");// 总页数
				String tempCurrPage = ret.get("currPage");// 当前页数
				// An empty result clears the rows, hides the month title and sends intCurrentPage
				// back to 1.
				if (tempTotal.equals("0") || tList == null || tList.isEmpty()) {
					ToastShow.showToast(TradeAct.this, "暂无交易数据");
					mRlayoutTitle.setVisibility(View.INVISIBLE);
					tradeList.clear();
					intCurrentPage = 1;
					adapter.notifyDataSetChanged();
				} else {// 根据总页数重新设置listview
					// Page 1 means a new query, so the list is replaced and the adapter set again;
					// the footer is added back if isRemoveFooter reports it gone.
					if (tempCurrPage.equals("1")) {
						if (mTradeRefeshListView.isRemoveFooter()) {
							mTradeRefeshListView.addFView();
						}
						tradeList.clear();
						intCurrentPage = 1;
						tradeList.addAll(tList);
						setupmlistview(strMsgCode);
						mTradeRefeshListView.setAdapter(adapter);
					} else {
						tradeList.addAll(tList);
						setupmlistview(strMsgCode);
						adapter.notifyDataSetChanged();
					}
					// Example with totalPage 3: page 1 resets intCurrentPage to 1 and then raises
					// it to 2, page 2 raises it to 3, and page 3 equals totalPage, so
					// downRefreshCompleted is called and the counter stays 3.
					if (tempCurrPage.equals(tempTotal)) {
						mTradeRefeshListView.downRefreshCompleted();
					} else {
						intCurrentPage = intCurrentPage + 1;
					}
					mRlayoutTitle.setVisibility(View.VISIBLE);
					mTradeRefeshListView.setHideFooterProgressBar();
				}
			} else {
				// Any succeed value other than "true" shows the server's errMsg.
				DialogUtils.getDialog(this, errMsg);
			}
		}
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {

	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {

	}
}
