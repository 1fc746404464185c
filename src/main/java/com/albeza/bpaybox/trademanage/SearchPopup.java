/*
 * Shows a full-screen drop-down menu under a title view. The user picks which trade records to
 * list: all, outgoing or incoming. initPopContent must run first: it stores the context and title
 * view, inflates the menu, wires the listeners and checks the saved choice. Tapping a row sends a
 * first-page query, saves the choice under functionK in share_prefs_flag and closes the menu. The
 * reply goes to the hosting Activity, and on dismiss the title gets back its down arrow and the
 * chosen label. One shared instance is reused, so each initPopContent call overwrites the fields
 * left by the previous popup.
 */
package com.albeza.bpaybox.trademanage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.common.imp.ICallbackListener;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchPopup {
	/**
	 * These flag values are what gets stored under functionK in share_prefs_flag; TradeAct reads
	 * the same values back to choose its transType.
	 */
	public static final String QB_ALL = "1";// 全部交易标记
	public static final String QB_PAY = "2";// 支出交易标记
	public static final String QB_GET = "3";// 收入交易标记
	/**
	 * Cleared both by dismissPopWindow and by the dismiss listener, so it refers to a window only
	 * while one is showing.
	 */
	PopupWindow mSearchPopupWindow = null;// 进入交易首页显示交易总标题 点击弹出popupwindow
	Context mcontext;// 当前activity上下文
	public MyNetwork mCustom;// 请求网络类
	public BaseApplication appBean;
	String strMobileNo;// 用户手机号
	String strTitle;// 点击弹出popupwindow标题
	TextView mTxtTitle;
	/**
	 * Created on the first getInstance call and then kept in a static field, so its fields carry
	 * over between popups.
	 */
	static SearchPopup mSearchPopup = null;// 本类实例化

	public static SearchPopup getInstance() {
		if (null == mSearchPopup) {
			mSearchPopup = new SearchPopup();
		}
		return mSearchPopup;
	}

	/**
	 * popupwindow事件
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            popupwindow在指定View的下方显示
	 * @param txt
	 *            获取显示交易总类型（全部，支出，收入）TextView
	 * @return PopupWindow
	 */
	public PopupWindow initPopContent(final Context context, int id, TextView txt) {
		// context must be an Activity, because it is cast for getApplication and findViewById; it
		// is also cast to ICallbackListener when a request is sent.
		this.mcontext = context;
		this.mTxtTitle = txt;
		appBean = (BaseApplication) ((Activity) mcontext).getApplication();
		mCustom = new MyNetwork(appBean, mcontext);
		strMobileNo = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", mcontext, "mobileNo");
		LayoutInflater inflate = LayoutInflater.from(context);
		View linearlayout = inflate.inflate(R.layout.trade_record_title_layout, null);
		mIvewAll = (ImageView) linearlayout.findViewById(R.id.trade_record_title_ivew_recharge);
		mIvewPay = (ImageView) linearlayout.findViewById(R.id.trade_record_title_ivew_tixian);
		mIvewGet = (ImageView) linearlayout.findViewById(R.id.trade_record_title_ivew_other);
		mRlayoutAll = (RelativeLayout) linearlayout.findViewById(R.id.trade_record_title_rlayout_all);
		mRlayoutGet = (RelativeLayout) linearlayout.findViewById(R.id.trade_record_title_rlayout_get);
		mRlayoutPay = (RelativeLayout) linearlayout.findViewById(R.id.trade_record_title_rlayout_pay);
		// Focusable and sized MATCH_PARENT, so the menu covers the area below the anchor and takes
		// key and touch input.
		mSearchPopupWindow = new PopupWindow(linearlayout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		Drawable drawable = context.getResources().getDrawable(R.drawable.title_up);
		// The up arrow marks the menu as open; resetTextBg swaps it back to the down arrow.
		txt.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		dispathEvent(linearlayout);
		// Must come after the PopupWindow is built, because it registers the dismiss listener on
		// mSearchPopupWindow.
		setListener();
		setIvewBg();
		// On older Android releases a PopupWindow needs a background before an outside touch or
		// the back key will close it.
		mSearchPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mSearchPopupWindow.showAsDropDown(((Activity) mcontext).findViewById(id));
		return mSearchPopupWindow;
	}

	/**
	 * 得到进入交易首页时点击popupwindow图标 判断用户显示哪个图标提示选择哪个类型交易
	 */
	private void setIvewBg() {
		// Reads the last saved choice; any value other than 2 or 3 checks the All row, which also
		// covers a preference file that TradeAct.onDestroy has deleted.
		String itemFlag = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_flag", mcontext, "functionK");
		if (itemFlag.equals(QB_ALL)) {
			mIvewAll.setBackgroundResource(R.drawable.gou_bg);
		} else if (itemFlag.equals(QB_PAY)) {
			mIvewPay.setBackgroundResource(R.drawable.gou_bg);
		} else if (itemFlag.equals(QB_GET)) {
			mIvewGet.setBackgroundResource(R.drawable.gou_bg);
		} else {
			mIvewAll.setBackgroundResource(R.drawable.gou_bg);
		}
	}

	/**
	 * 设置popupwindow监听事件
	 */
	private void setListener() {
		mRlayoutAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 显示全部交易
				// An empty transType asks for all trades, matching TradeAct.STR_.
				reqQueryHttp("");// 发送全部交易网络请求
				// 保存当前的点击类型（全部，支出，收入）图标点击（全部）
				SharedPreStorageMgr.getIntance().saveStringValue(
						"share_prefs_flag", mcontext, "functionK", QB_ALL);
				// strTitle is not shown here; resetTextBg applies it when the dismiss listener
				// runs.
				strTitle = "全部";
				dismissPopWindow();
			}
		});
		mRlayoutPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 显示支出交易
				reqQueryHttp("less");// 发送支出交易网络请求
				// 保存当前的点击类型（全部，支出，收入）图标点击（支出）
				SharedPreStorageMgr.getIntance().saveStringValue(
						"share_prefs_flag", mcontext, "functionK", QB_PAY);
				strTitle = "支出";
				dismissPopWindow();
			}
		});
		mRlayoutGet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 显示收入交易
				reqQueryHttp("more");// 发送收入交易网络请求
				// 保存当前的点击类型（全部，支出，收入）图标点击（收入）
				SharedPreStorageMgr.getIntance().saveStringValue(
						"share_prefs_flag", mcontext, "functionK", QB_GET);
				strTitle = "收入";
				dismissPopWindow();
			}
		});
		// Runs for every kind of dismissal (row tap, tap on empty space, back key), so the title
		// is reset here rather than in each click handler.
		mSearchPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						mSearchPopupWindow = null;
						resetTextBg();// 重置TextBg（）交易左上角popupwindow弹出按钮背景
					}
				});
	}

	/**
	 * 发送充值交易记录网络请求
	 */
	private void reqRechargeQueryHttp() {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		qparams.add(new BasicNameValuePair("currPage", "1"));
		mCustom.sendRequest(qparams, (ICallbackListener) mcontext, mcontext,
				NetworkConstant.HTTP_SVR + "bag/rechargeOrderList.do",
				2, "客官别急，马上就来咯...",
				MyNetwork.GET);
	}

	/**
	 * 发送提现交易记录网络请求
	 */
	private void reqTixianQueryHttp() {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		qparams.add(new BasicNameValuePair("currPage", "1"));
		qparams.add(new BasicNameValuePair("transType", "1"));
		mCustom.sendRequest(qparams, (ICallbackListener) mcontext, mcontext,
				NetworkConstant.HTTP_SVR + "bag/extractionOrderList.do",
				2, "客官别急，马上就来咯...",
				MyNetwork.GET);
	}

	/**
	 * 发送收入交易记录网络请求
	 */
	private void reqIncrementQueryHttp() {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		qparams.add(new BasicNameValuePair("currPage", "1"));
		mCustom.sendRequest(qparams, (ICallbackListener) mcontext, mcontext,
				NetworkConstant.HTTP_SVR + "bag/incrementOrderList.do",
				2, "客官别急，马上就来咯...",
				MyNetwork.GET);
	}

	/**
	 * 发送交易记录request（请求）网络请求
	 */
	private void reqQueryHttp(String msg) {
		// transType is added only when msg equals one of the three TradeAct values. currPage is
		// fixed at 1, so a new filter always starts from the first page.
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		if (msg.equals(TradeAct.STR_)) {
			qparams.add(new BasicNameValuePair("transType", msg));
		} else if (msg.equals(TradeAct.STR_LESS)) {
			qparams.add(new BasicNameValuePair("transType", msg));
		} else if (msg.equals(TradeAct.STR_MORE)) {
			qparams.add(new BasicNameValuePair("transType", msg));
		}
		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		qparams.add(new BasicNameValuePair("currPage", "1"));
		// The reply for page 1 makes TradeAct.callback replace its list instead of appending to
		// it.
		mCustom.sendRequest(qparams, (ICallbackListener) mcontext, mcontext,
				NetworkConstant.HTTP_SVR + "bag/newOrderList.do",
				2, "客官别急，马上就来咯...",
				MyNetwork.GET);
	}

	/**
	 * 设置popupwindow触摸事件
	 */
	private void dispathEvent(View view) {
		// The root layout gets a touch only where no clickable row consumed it, so tapping empty
		// space in the full-screen menu closes it.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissPopWindow();
				return false;
			}
		});
	}

	/**
	 * 关闭popupwindow
	 */
	private void dismissPopWindow() {
		// dismiss fires the OnDismissListener, which also clears the field and resets the title
		// text.
		mSearchPopupWindow.dismiss();
		mSearchPopupWindow = null;
	}

	/**
	 * 重置TextBg（）交易左上角popupwindow弹出按钮背景
	 */
	private void resetTextBg() {
		Drawable drawable = mcontext.getResources()
				.getDrawable(R.drawable.title_down);
		mTxtTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		// strTitle holds the label of the row tapped just before the dismiss.
		mTxtTitle.setText(strTitle);
	}

	/**
	 * Each check image matches its row through the flag values 1, 2 and 3 in setIvewBg.
	 */
	ImageView mIvewAll;// 全部交易图标
	ImageView mIvewGet;// 收入交易图标
	ImageView mIvewPay;// 支出交易图标
	RelativeLayout mRlayoutAll;// 布局所有交易点击事件
	RelativeLayout mRlayoutPay;// 布局支出交易点击事件
	RelativeLayout mRlayoutGet;// 布局收入交易点击事件
}
