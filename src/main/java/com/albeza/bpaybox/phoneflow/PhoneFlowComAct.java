/*
 * Confirmation screen for a data-flow top-up: it reads the order details from the launching
 * intent's extras, shows them, and puts the order number and callback URL into the session's
 * activity store. It also saves the phone number to the local database on a background thread if
 * no row for it exists. Tapping a pay button records the pay type and asks the server for a bill
 * number. The reply then leads to a blacklist page, a one-time warning dialog, or the card-swipe
 * or quick-payment screen. The pay type must be set before the request, because the reply handler
 * reads it when it routes to payment.
 */
package com.albeza.bpaybox.phoneflow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.electronic.signature.BlackErrorAct;
import com.albeza.bpaybox.electronic.signature.ElectronicSignatureAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.receive.debt.QuickPaymentPhoneCarAct;
import com.albeza.bpaybox.receive.debt.SmallReceiveDebtAct;
import com.albeza.bpaybox.sqlite.util.DatabaseHelper;
import com.albeza.bpaybox.sqlite.util.PhoneInfo;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 话费流量确认页面
 */
public class PhoneFlowComAct extends BaseAct implements View.OnClickListener, IActionListener {

	private Context mContext;
	private BaseApplication mBApp;
	private Intent mIntent;
	private Button mBtnCard;
	private Button		mBtnQuick;
	private TextView mTxtPhoneNo;
	private TextView mTxtAddr;
	private TextView mTxtPhoneType;
	private TextView mTxtChargeAmount;
	private TextView mTxtPayAmount;

	/**
	 * Filled from intent extras in setWidget and read later by the click handlers, the payment
	 * launchers and DBThread.
	 */
	String strMobile;
	String strProvice;
	String strPhonetype;
	String strAmount;
	String strUrl;
	String strOrder;
	String strPrice;

	private static final View mBtnStepNext = null;

	/**
	 * 服务端返回的订单号
	 */
	private long orderIdKeyBefore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.phone_flow_confirm_act);
		mContext = this;

		onViewStrToBackAndHome(this, "流量充值", false);
		bindWidget();
		setWidget();
		setListener();
	}

	
	/**
	 * 将控件实例化
	 */
	@Override
	public void bindWidget() {
		super.bindWidget();

		mTxtPhoneNo = (TextView) findViewById(R.id.flow_txt_phoneno);
		mTxtAddr = (TextView) findViewById(R.id.flow_txt_addr);
		mTxtPhoneType = (TextView) findViewById(R.id.flow_txt_type);
		mTxtChargeAmount = (TextView) findViewById(R.id.flow_txt_amount);
		mTxtPayAmount = (TextView) findViewById(R.id.flow_txt_price);
		mBtnQuick = (Button) findViewById(R.id.flow_btn_next_quick);
		mBtnCard = (Button) findViewById(R.id.flow_btn_next_card);

		// The quick-payment button is shown only when the user's payMethod is exactly "11"; any
		// other value hides it.
		if(Session.getSession().getUser().getString("payMethod").equals("11")){
			mBtnQuick.setVisibility(View.VISIBLE);
		}else{
			mBtnQuick.setVisibility(View.GONE);
		}
	}

	@Override
	public void setWidget() {
		super.setWidget();
		// Every value comes from the launching intent's extras, so the caller must supply them
		// before this activity starts.
		strMobile = getIntent().getExtras().getString("mobile");
		strProvice = getIntent().getExtras().getString("province");
		strPhonetype = getIntent().getExtras().getString("catName");
		strAmount = getIntent().getExtras().getString("amount");
		strPrice = getIntent().getExtras().getString("price");
		strUrl = getIntent().getExtras().getString("backUrl");
		strOrder = getIntent().getExtras().getString("orderNo");
		
		// Storing these in the session's activity map keeps them reachable through the session
		// beyond this activity.
		Session.getSession().getAct().set("orderNo", strOrder);
		Session.getSession().getAct().set("mczUrl", strUrl);

		mTxtPhoneNo.setText(strMobile);
		mTxtAddr.setText(strProvice);
		mTxtPhoneType.setText(strPhonetype);
		
		String mMorG;
		// Integer division turns megabytes into whole gigabytes, e.g. "2048" gives 2048/1000 = 2,
		// shown as "2G"; "500" stays "500M". A non-numeric amount makes parseInt throw.
		if(Integer.parseInt(strAmount)>=1000){
			mMorG = (Integer.parseInt(strAmount)/1000) + "G";
		}else{
			mMorG = (Integer.parseInt(strAmount)) + "M";
		}
		mTxtChargeAmount.setText(mMorG);
		mTxtPayAmount.setText(strPrice + "元");

		mBtnQuick.setOnClickListener(this);
		mBtnCard.setOnClickListener(this);
		// Started only after strMobile, strProvice and strPhonetype are set, because the thread
		// reads them.
		new DBThread().start();

	}

	private void setListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_charge_btn_next:
			mIntent = new Intent(mContext, SmallReceiveDebtAct.class);
			mIntent.putExtra("moneyK", strAmount);
			mIntent.putExtra("flagK", "SwipAct");
			startActivity(mIntent);
			break;
		case R.id.flow_btn_next_card:
			// payType is set before the request because the response handler calls gotoPay, which
			// branches on it.
			payType = "0";
				reqOrderId();
			break;
		case R.id.flow_btn_next_quick:
			payType = "1";
			reqOrderId();
			break;
		default:
			MyToast.showToast(mContext, "即将开放，敬请期待");
			break;
		}
	}

	/**
	 * Only "0" (card swipe) and "1" (quick pay) lead anywhere; any other value does nothing.
	 */
	private void gotoPay() {
		if ("0".equals(payType)) {
			gotoSwipPay();
		}else if("1".equals(payType)){
			gotoQuickPay();
		}
	}
	
	/**
	 * 初始化黑名单提示信息框
	 */
	private void createBlackListStatusDialog() {
		// The dialog can't be cancelled, so its single confirm button is the only way out, and it
		// continues to payment.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("温馨提示");
		builder.setMessage("机具异常交易频繁，请确认卡片信息后再试");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				gotoPay();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * 去刷卡支付
	 */
	private void gotoSwipPay() {
		// The card-swipe screen gets the price as the amount, the order number under the key
		// "phoneNo", and the server's bill number as a string under "billNo".
		mIntent = new Intent(mContext, ElectronicSignatureAct.class);
		mIntent.putExtra("moneyK", strPrice);
		mIntent.putExtra("intentK", "phoneOrCar");
		mIntent.putExtra("phoneNo", strOrder);
		mIntent.putExtra("billNo", String.valueOf(orderIdKeyBefore));
		mIntent.putExtra("insurance", "0");
		startActivity(mIntent);
	}
	
	/**
	 * 去快捷支付
	 */
	private void gotoQuickPay() {
		// Unlike the swipe path, quick payment gets no bill number, only the price and the order
		// number.
		mIntent = new Intent(mContext, QuickPaymentPhoneCarAct.class);
		mIntent.putExtra("amountK", strPrice);
		mIntent.putExtra("phoneNo", strOrder);
		mIntent.putExtra("intentK", "DATAFLOW");
		startActivity(mIntent);
	}

	@Override
	public void callBack(Object obj) {

	}

	/**
	 * Builds its own DatabaseHelper, assigns the shared DAO field, and inserts a PhoneInfo whose
	 * address is province followed by carrier name, but only if no row has this number.
	 */
	class DBThread extends Thread {
		@Override
		public void run() {
			super.run();
			DatabaseHelper dbHelper = new DatabaseHelper(mContext);
			mPhoneInfoDAO = dbHelper.getPhoneDataDao();

			boolean isExist = searchTeleNoIsExist(strMobile);

			if (!isExist) {
				PhoneInfo mPhoneInfo = new PhoneInfo();
				mPhoneInfo.setTeleno(strMobile);
				mPhoneInfo.setAddress(strProvice + strPhonetype);
				mPhoneInfoDAO.createIfNotExists(mPhoneInfo);
			}
		}
	}

	/**
	 * Assigned on DBThread before searchTeleNoIsExist uses it.
	 */
	private RuntimeExceptionDao<PhoneInfo, Integer> mPhoneInfoDAO;

	/**
	 * Returns true when at least one row matches the number; both an empty result and an
	 * SQLException give false, and false leads to an insert.
	 */
	private boolean searchTeleNoIsExist(String teleno) {

		try {
			List<PhoneInfo> users = mPhoneInfoDAO.queryBuilder().where().eq("teleno", teleno).query();
			if (users.size() > 0) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;

	}
	

	/**
	 * "0" means card swipe and "1" means quick payment; it is set in onClick and read in gotoPay.
	 */
	String payType;

	/**
	 * Sends the logged-in POS mobile and merchant number to the bill-number endpoint; all routing
	 * to payment happens inside the response action.
	 */
	private void reqOrderId() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userName", Session.getSession().getUser().getString("posMobile"));
		params.put("merchantNo", Session.getSession().getUser().getString("merchantNo"));
		
		Http.send("/mer/billNo.do", params, PhoneFlowComAct.this, true, new Action() {
			
			@Override
			public void execute(AreaContext ctx) {
				// When succeed is "true" but orderId is empty, nothing happens and no message is
				// shown.
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {
					if (!TextUtils.isEmpty(ctx.getOut().get("orderId"))) {
						// A merchant already on the blacklist is sent to the blacklist page and
						// never reaches payment.
						if ("true".equals(ctx.getOut().get("merchantGoBlackList"))) {
							// 黑名单显示页面
							String blackMsg = ctx.getOut().get("merchantGoBlackListMsg");
							Intent mIntent = new Intent(mContext, BlackErrorAct.class);
							mIntent.putExtra("blackMsg", blackMsg);
							startActivity(mIntent);
						} else {
							try {
								// If parsing fails, orderIdKeyBefore keeps its previous value (0
								// before any success); an error dialog is shown and the flow stops.
								orderIdKeyBefore = Long.parseLong(ctx.getOut().get("orderId"));
								MyLogger.aLog().i("获取到的orderIdKey=" + orderIdKeyBefore);
							} catch (Exception e) {
								MyLogger.aLog().i("计算orderIdKey异常");
								MyToast.showMyDialog(PhoneFlowComAct.this, "获取订单号异常");
								return;
							}
							// 判断是否显示进入黑名单提示
							if ("true".equals(ctx.getOut().get("preMerchantGoBlackListTip"))) {
								MyLogger.aLog().i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>ctx.getOut().get(preMerchantGoBlackListTip)=" + ctx.getOut().get("preMerchantGoBlackListTip"));
								boolean blackState = SharedPreStorageMgr.getIntance().getBooleanValue("share_prefs_user_blacklist", mContext, Session.getSession().getUser().getString("posMobile") + "_blacklist");
								MyLogger.aLog().i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>blackState=" + blackState);
								if (!blackState) {
									MyLogger.aLog().i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>blackState=");
									createBlackListStatusDialog();
									// 存储blackState
									SharedPreStorageMgr.getIntance().saveBooleanValue("share_prefs_user_blacklist", mContext, Session.getSession().getUser().getString("posMobile") + "_blacklist", true);
									// The first time this user is warned, the dialog's confirm
									// button goes on to payment. The flag saved above makes later
									// taps go straight on to payment.
									return; // 结束， 不往下走了
								}
							}
							gotoPay();
						}
					}
				}
				// Only the literal "false" shows the server's errMsg; any other header value ends
				// silently.
				if ("false".equals(ctx.getOut().getHeader("succeed"))) {
					String errMessage = ctx.getOut().getHeader("errMsg");
					MyToast.showMyDialog(PhoneFlowComAct.this, errMessage);
				}
			}
			
			@Override
			public void errHandle(Exception e) {
				// Rethrowing and catching at once only prints the stack trace; the user sees no
				// message for a transport error.
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		});
	}

	@Override
	public void callback(int flag, Object obj) {
		
	}

}
