/*
 * Home-screen grid of shortcut buttons. onCreateView picks a layout from the app_name string
 * resource, bindWidget finds every button in it, and setWidget sends all their clicks to onClick.
 * onClick lets a click through only if the user was logged in when the fragment was created, with
 * the credit-card application button as the one exception; otherwise it shows the login dialog.
 * Most cases open HtmlWebViewAct with a title in functionName and a page address in functionUrl,
 * some with the session merchantNo appended. The two loan entries first report a statistic through
 * reqLoanStat.
 */
package com.albeza.bpaybox.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.dialog.MyDialog;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.phonecharge.PhoneChargeAct;
import com.albeza.bpaybox.phoneflow.PhoneFlowAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.IPubAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.receive.debt.ReceiveDebtAct;
import com.albeza.bpaybox.sdmrecharge.SDMHomeAct;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.wallet.WalletMainAct;
import com.albeza.bpaybox.webviews.CreditHtmlWebViewAct;
import com.albeza.bpaybox.webviews.HtmlWebViewAct;
import com.google.zxing.CaptureActivity;

import java.util.HashMap;
import java.util.List;

public class MainHomeFragment1 extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Set to the host activity in onCreate and used for starting activities, toasts and dialogs.
	 */
	Context mContext;
	private Button mBtnRece;
	private Button mBtnBalance;
	private Button mBtnQRcode;
	private Button mBtnRecharge;
	private Button mBtnCar;
	private Button mBtnCredit;
	private Button mBtnLbcharge;
	private Button mBtnWallet;
	private Button mBtnWaterEleGas;// 水电煤
	private Button mBtnFlow;
	private Button mBtnQQ;// qq钱包
	private Button mBtnLoans;// 贷款
	private Button mBtnBorrowing;// 极速贷款
	private Button mBtnQBB;// 钱贝宝
	private Button mBtnCreditApply;// 信用卡申请
	private ImageButton mBtnBorrowingExplain;// 极速贷款说明
	private ImageButton mBtnCreditExplain;// 信用卡申请说明

	/**
	 * Page for the fast-loan button; onClick adds a hyphen and the merchantNo after its last query
	 * value.
	 */
	String moneyURL = "http://www.niiwoo.com/h5/project/fast-loan/fast150.html?s=10000";
	String moneyExplainURL = "http://m.mupay.cn/jsjk/index.html";
	String creditExplainURL = "http://payapp.example/credit/application.html";// 信用卡申请帮助
	String creditURL = "http://lkwap1.guangguang.net.cn/wybk.php?prov=44&city=3&bankid=105944200000083";

	/**
	 * Shared by every click; each case builds a new Intent here before starting it.
	 */
	private Intent mIntent;
	private String app_name;
	/**
	 * Read once in onCreate, and onClick uses this saved value. A login after creation takes
	 * effect only when the fragment is created again.
	 */
	private boolean isLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// mBApp is set by super.onCreate, so that call has to come first.
		isLogin = mBApp.isHasLogin();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// The tests run in order, so a name that matches an earlier test never reaches
		// isM188Device. For example, "cjsqyb" inflates main_home_pageqyb1. Any name not listed,
		// such as "qbt", falls through to main_home_pageyxb1, the same layout "jyb" gets.
		app_name = mContext.getResources().getString(R.string.app_name);
		if ((app_name.equals("lb"))) {
			// Inflating with a null parent means the root's layout parameters are not taken from
			// the container.
			view = inflater.inflate(R.layout.main_home_pagelb1, null);
		} else if (app_name.equals("zhtb")) {
			view = inflater.inflate(R.layout.main_home_page_zhtb1, null);
		} else if (app_name.equals("jyb")) {
			view = inflater.inflate(R.layout.main_home_pageyxb1, null);
		} else if (AllUtill.isM188Device(app_name)) {
			view = inflater.inflate(R.layout.main_home_pageyxb1_2, null);
		} else if (app_name.equals("qyb") || app_name.equals("cjsqyb")) {
			view = inflater.inflate(R.layout.main_home_pageqyb1, null);
		} else if (app_name.equals("xzf") || app_name.equals("xzfII")) {
			view = inflater.inflate(R.layout.main_home_page_yxb4, null);
		} else {
			view = inflater.inflate(R.layout.main_home_pageyxb1, null);
		}
		// bindWidget has to run before setWidget, because setWidget calls methods on the fields
		// that bindWidget fills.
		bindWidget(view);
		setWidget();
		return view;
	}

	// 获取控件
	private void bindWidget(View view) {
		// Every layout chosen above must contain all of these ids. A missing one leaves its field
		// null, and setWidget then throws a NullPointerException on it.
		mBtnRece = (Button) view.findViewById(R.id.main_btn_receive);
		mBtnBalance = (Button) view.findViewById(R.id.main_btn_balance);
		mBtnQRcode = (Button) view.findViewById(R.id.main_btn_qrcode);
		mBtnRecharge = (Button) view.findViewById(R.id.main_btn_recharge);
		mBtnCar = (Button) view.findViewById(R.id.main_btn_car);
		mBtnCredit = (Button) view.findViewById(R.id.main_btn_credit);
		mBtnLbcharge = (Button) view.findViewById(R.id.main_btn_lbcharge);
		mBtnWallet = (Button) view.findViewById(R.id.main_btn_wallet);
		mBtnWaterEleGas = (Button) view.findViewById(R.id.main_btn_water_ele_gas);
		mBtnFlow = (Button) view.findViewById(R.id.main_btn_flow);
		mBtnQBB = (Button) view.findViewById(R.id.main_btn_qbb);
		mBtnLoans = (Button) view.findViewById(R.id.main_btn_loans);
		mBtnBorrowing = (Button) view.findViewById(R.id.main_btn_borrowing);
		mBtnCreditApply = (Button) view.findViewById(R.id.main_btn_creditTwo);
		mBtnBorrowingExplain = (ImageButton) view
				.findViewById(R.id.main_btn_borrowing_explain);
		mBtnCreditExplain = (ImageButton) view
				.findViewById(R.id.main_btn_creditTwo_explain);
	}

	// 绑定事件
	private void setWidget() {
		mBtnRece.setOnClickListener(this);
		mBtnBalance.setOnClickListener(this);
		mBtnQRcode.setOnClickListener(this);
		mBtnRecharge.setOnClickListener(this);
		mBtnCar.setOnClickListener(this);
		mBtnCredit.setOnClickListener(this);
		mBtnLbcharge.setOnClickListener(this);
		mBtnWallet.setOnClickListener(this);
		mBtnWaterEleGas.setOnClickListener(this);
		mBtnFlow.setOnClickListener(this);
		mBtnQBB.setOnClickListener(this);
		mBtnLoans.setOnClickListener(this);
		mBtnBorrowing.setOnClickListener(this);
		mBtnCreditApply.setOnClickListener(this);
		mBtnBorrowingExplain.setOnClickListener(this);
		mBtnCreditExplain.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only main_btn_creditTwo gets past this test without a login. Every other id needs
		// isLogin to be true.
		if (isLogin || v.getId() == R.id.main_btn_creditTwo) {
			switch (v.getId()) {
			case R.id.main_btn_receive:// 扫码刷卡
				// Only the "qbt" app stops here when no province is stored, showing a toast and
				// opening nothing. All other apps go on even if the location is empty.
				String tempProvice = SharedPreStorageMgr.getIntance()
						.getStringValue("storage_location", mContext,
								"province_location");
				String appName = getResources().getString(R.string.app_name);
				if (TextUtils.isEmpty(tempProvice) && appName.equals("qbt")) {
					MyToast.showToast(mContext, "定位失败，请重新定位！");
					return;
				}
				mIntent = new Intent(mContext, ReceiveDebtAct.class);
				// The same activity is opened with intentK "swiper" here and "lbcharge" in the
				// lbcharge case.
				mIntent.putExtra("intentK", "swiper");
				mContext.startActivity(mIntent);
				break;
			case R.id.main_btn_wallet:// 钱包
				getWalletData();
				break;
			case R.id.main_btn_recharge:// 充值
				mIntent = new Intent(mContext, PhoneChargeAct.class);
				mContext.startActivity(mIntent);
				break;
			case R.id.main_btn_water_ele_gas:// 水电煤
				mIntent = new Intent(mContext, SDMHomeAct.class);
				// The fragment's startActivity is used here instead of mContext's, but both start
				// from the host activity.
				startActivity(mIntent);
				break;
			case R.id.main_btn_balance:// 积分管理
				// The points button only shows an upgrade toast.
				MyToast.showToast(mContext, "功能升级中，敬请期待!");
				break;
			case R.id.main_btn_credit:
				mIntent = new Intent(mContext, CreditHtmlWebViewAct.class);// 信用卡还款
				mIntent.putExtra("functionName", "信用卡还款");
				// The address ends with the merchantNo of the session user, so a logged-in session
				// user is needed.
				mIntent.putExtra(
						"functionUrl",
						"http://203.0.113.10:5781/credit/toCredit?merchantNo="
								+ Session.getSession().getUser().getString("merchantNo"));
				// Both web-view cases pass the same payment methods, "pos,fastPay", as one
				// comma-separated extra.
				mIntent.putExtra("functionPayMethod", "pos,fastPay");
				mContext.startActivity(mIntent);
				break;
			case R.id.main_btn_car:// 交通违章
				mIntent = new Intent(mContext, HtmlWebViewAct.class);
				mIntent.putExtra("functionName", "交通违章");
				mIntent.putExtra("functionUrl", "http://203.0.113.10:5781/"
						+ "cxy/index?1=1&merchantNo="
						+ Session.getSession().getUser().getString("merchantNo"));
				mIntent.putExtra("functionPayMethod", "pos,fastPay");
				mContext.startActivity(mIntent);
				break;

			case R.id.main_btn_qrcode:// 扫一扫
				mIntent = new Intent(mContext, CaptureActivity.class);
				// The scanner is opened with an empty intentK, unlike the receive and lbcharge
				// cases.
				mIntent.putExtra("intentK", "");
				mContext.startActivity(mIntent);
				break;
			case R.id.main_btn_lbcharge:
				mIntent = new Intent(mContext, ReceiveDebtAct.class);
				mIntent.putExtra("intentK", "lbcharge");
				mContext.startActivity(mIntent);
				break;
			case R.id.main_btn_flow:// 流量管理
				mIntent = new Intent(mContext, PhoneFlowAct.class);
				startActivity(mIntent);
				break;
			case R.id.main_btn_loans:// 贷款
				mIntent = new Intent(mContext, HtmlWebViewAct.class);
				mIntent.putExtra("functionName", "新锐贷");
				mIntent.putExtra("functionUrl",
						"https://www.xinruidai.com/mobile/index");
				mContext.startActivity(mIntent);
				break;
			case R.id.main_btn_qbb:// 钱贝宝
				mIntent = new Intent(mContext, HtmlWebViewAct.class);
				mIntent.putExtra("functionName", "一键理财");
				mIntent.putExtra("functionUrl",
						"http://wap.qian88.com.cn/bems_qyb.html");
				mContext.startActivity(mIntent);
				break;
			case R.id.main_btn_borrowing:// 极速贷款
				// The statistic request is sent without waiting for it, and the page opens
				// whatever the request's outcome.
				reqLoanStat("1");
				mIntent = new Intent(mContext, HtmlWebViewAct.class);
				mIntent.putExtra("functionName", "极速贷款");
				mIntent.putExtra("functionUrl", moneyURL + "-"
						+ Session.getSession().getUser().getString("merchantNo"));
				mContext.startActivity(mIntent);
				break;
			case R.id.main_btn_borrowing_explain:
				mIntent = new Intent(mContext, HtmlWebViewAct.class);
				mIntent.putExtra("functionName", "产品说明");
				mIntent.putExtra("functionUrl", moneyExplainURL);
				mContext.startActivity(mIntent);
				break;
			case R.id.main_btn_creditTwo:// 信用卡申请
				reqLoanStat("2");
				mIntent = new Intent(mContext, HtmlWebViewAct.class);
				mIntent.putExtra("functionName", "信用卡申请");
				mIntent.putExtra("functionUrl", creditURL);
				mContext.startActivity(mIntent);
				break;
			case R.id.main_btn_creditTwo_explain:
				mIntent = new Intent(mContext, HtmlWebViewAct.class);
				mIntent.putExtra("functionName", "信用卡申请帮助");
				mIntent.putExtra("functionUrl", creditExplainURL);
				mContext.startActivity(mIntent);
				break;
			default:
				MyToast.showToast(mContext, "即将开放，敬请期待!");
				break;
			}
		} else {// 没有登录
			// Any gated click shows the login dialog when not logged in.
			MyDialog.showMyDialog(mContext);
		}

	}

	/**
	 * Called with type "1" from the fast-loan button and "2" from the credit-card application
	 * button. The same pos type goes out under both pos_type and posType: "5" when app_name_type
	 * is "cjs" and "3" otherwise. Both callbacks are empty, so the response and any error are
	 * ignored.
	 */
	private void reqLoanStat(String type) {// type 1 是极速贷款 2 是信用卡申请
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("merchantNo", Session.getSession().getUser().getString("merchantNo"));
		paramMap.put("businessType", type);
		String appNameType = getResources()
				.getString(R.string.app_name_type);
		if ("cjs".equals(appNameType)) {
			paramMap.put("pos_type", "5");
			paramMap.put("posType", "5");
		} else {
			paramMap.put("pos_type", "3");
			paramMap.put("posType", "3");
		}
		Http.send("/mer/user/loanStat.do", paramMap, mContext, false, new IPubAction() {
			
			@Override
			public void execute(AreaContext ctx) {

			}
			
			@Override
			public void errHandle(Exception e) {

			}
		});
	}

	private void getWalletData() {
		// When mBApp.isBlack101102() is true, a message with the support phone number from
		// resources is shown and the wallet does not open.
		if (mBApp.isBlack101102()) {
			MyDialog.showMsgDialog(mContext, "您的交易存在风险，钱包功能暂时关闭，请联系客服"
					+ getResources().getString(R.string.lib_telephone));
		} else {
			// This local mIntent hides the field of the same name, so the field is left unchanged.
			Intent mIntent = new Intent(mContext, WalletMainAct.class);
			mContext.startActivity(mIntent);
		}
	}

	/**
	 * Scans every installed package and returns true at the first case-insensitive match with a
	 * fixed package name, or false if none matches. The time it takes grows with the number of
	 * installed packages.
	 */
	public boolean isMobile_spExist() {
		PackageManager manager = mContext.getPackageManager();
		List<PackageInfo> installedPackages = manager
				.getInstalledPackages(0);
		for (int i = 0; i < installedPackages.size(); i++) {
			PackageInfo pI = installedPackages.get(i);
			if (pI.packageName.equalsIgnoreCase("com.albeza.hzc"))
				return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
