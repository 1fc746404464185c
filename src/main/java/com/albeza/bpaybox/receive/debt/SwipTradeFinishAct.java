/*
 * Shows the result screen after a card swipe trade and saves its receipt. Trade fields come from
 * the intent extras when the "/mer/merGather.do" flag is present, or from the session when there
 * are no extras at all. The stored signature image is displayed and uploaded. The confirm button
 * checks the cardholder phone, sends the SMS and phone-record requests, shows a progress dialog
 * and after two seconds runs mActRunnable. That runnable crops a screenshot of the trade block
 * into a receipt file and then opens either a withdrawal notice screen or the home screen.
 * signBitmap, intentFlag, isScreen and mCustomDialogView are shared between these steps.
 */
package com.albeza.bpaybox.receive.debt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.common.imp.ICallbackListener;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.electronic.signature.ElectronicHttp;
import com.albeza.bpaybox.entity.TiXianDetail;
import com.albeza.bpaybox.home.LocationHttp;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.location.util.UserLocation;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.storage.util.SDcardStorageUtil;
import com.albeza.bpaybox.tixian.TiXianFastErrorAct;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.wallet.util.MoneyTools;
import com.albeza.bpaybox.xml.parse.Datagram;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers itself as the ICallbackListener for sendRequest calls; callback only reacts to the
 * fast-extraction URL, and the byte and big-file callbacks do nothing.
 */
public class SwipTradeFinishAct extends BaseAct implements ICallbackListener {

	private LinearLayout mLlayout;
	private TextView mTxtAppName, mTxtAppUrl;

	private TextView txtOrderId, txtShangHuName, txtTradeType, txtMerchantId, txtTradeTime, txtTradeMoney,
			txtTradeCardNo, txtDeviceNo;
	private ImageView mIvewSignature;
	private EditText mEdtxtPhone;
	private TextView txtWX;
	private Button mSure;
	private LinearLayout mLlayoutTradeInfo, mLlayoutFooter;
	private ScrollView mSvew;

	private CustomDialogView mCustomDialogView;
	/**
	 * Holds the signature loaded in onCreate until getXiaoPiao replaces it with the cropped
	 * receipt; onDestroy recycles whichever bitmap is current then.
	 */
	private Bitmap signBitmap;

	private String strTransType; // 交易类型
	private String strOrderId; // 订单号
	private String strTransTime; // 交易时间
	private String strAmount; // 交易金额
	private String strCardNo; // 银行卡号
	private String strFee; // 手续费
	private String strDaShangHu; // 服务商户
	private String strTerminalNo; // 设备号
	private String strPosMid; // 商户号

	/**
	 * Net amount after fee, made by string concatenation of a double, so Java's double formatting
	 * applies (for example 99.4 becomes "99.4").
	 */
	private String strTixianAmount; // 实际可以提现的金额

	private Intent mIntent;
	/**
	 * Stays empty unless the extras carry intentK; only the value "/mer/merGather.do" loads fields
	 * from extras and allows the withdrawal branch in mActRunnable.
	 */
	private String intentFlag = ""; // 刷卡交易界面传过来的intent的标识

	/**
	 * Set in setInitView from the T0 fee threshold, but mActRunnable overwrites it from
	 * mBApp.isToFastTixian() before it is read.
	 */
	private boolean isIntentToTixian = false;
	/**
	 * Once the manual-screenshot hint has been shown, checkPhoneHeight lets the next tap go on
	 * even when the trade block is still taller than the screen.
	 */
	private boolean isScreen = false; // 是否已提示手动截屏
	boolean isNeedShowDialog; // 是否需要显示提示对话框

	/**
	 * Created with the activity on the main thread, so the delayed mActRunnable runs on the UI
	 * thread and may touch views.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Width, Height and LlayoutHeight are refreshed on every confirm tap by checkPhoneHeight.
	 */
	private int Width; // Screen width
	private int Height; // Screen height
	private int LlayoutHeight; // llayout height

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order below matters: views must exist before setInitView fills them, and strOrderId
		// must be set before the signature upload and UserLocation use it.
		setContentView(R.layout.swip_trade_success_act);

		initView();
		setInitView();
		setListener();
		upLoadSignaturePicture();

		UserLocation mUserLocation = new UserLocation(SwipTradeFinishAct.this);
		mUserLocation.setParams(strTransType, strOrderId);
	}

	/**
	 * @Description：上传签名图片
	 */
	private void upLoadSignaturePicture() {
		// The file name is keyed by the session value tempOrderIdK, not strOrderId; getXiaoPiao
		// uses the same key to name the receipt file.
		String fileName = "signature" + "/" + Session.getSession().getAct().getString("tempOrderIdK") + ".png";
		signBitmap = SDcardStorageUtil.getBitmapFromSD(fileName);
		Drawable signDraw = new BitmapDrawable(signBitmap);

		// The background is set even when the bitmap could not be read, but the upload only runs
		// for a non-null bitmap.
		mIvewSignature.setBackgroundDrawable(signDraw);
		if (signBitmap != null) {
			try {
				ElectronicHttp.UpLoad(this, signBitmap, strOrderId, 0);
			} catch (FileNotFoundException e) {
				// A missing file is only printed, and the screen continues without the upload.
				e.printStackTrace();
			}

		}
	}

	private void initView() {

		mLlayout = (LinearLayout) this.findViewById(R.id.swip_trade_llayout_head_parent);
		mTxtAppName = (TextView) this.findViewById(R.id.swip_trade_success_txt_merchant_appname);
		mTxtAppUrl = (TextView) this.findViewById(R.id.swip_trade_success_txt_merchant_app_www);

		txtOrderId = (TextView) this.findViewById(R.id.swip_trade_success_txt_orderid);
		txtShangHuName = (TextView) this.findViewById(R.id.swip_trade_success_txt_merchantname);
		txtTradeType = (TextView) this.findViewById(R.id.swip_trade_success_txt_transtype);
		txtMerchantId = (TextView) this.findViewById(R.id.swip_trade_success_txt_merchant_id);
		txtTradeTime = (TextView) this.findViewById(R.id.swip_trade_success_txt_tradedate);
		txtTradeMoney = (TextView) this.findViewById(R.id.swip_trade_success_txt_trade_money);
		txtTradeCardNo = (TextView) this.findViewById(R.id.swip_trade_success_txt_cardNo);
		txtDeviceNo = (TextView) this.findViewById(R.id.swip_trade_success_txt_deviceno);
		mIvewSignature = (ImageView) this.findViewById(R.id.swip_trade_success_ivew_signature);
		mEdtxtPhone = (EditText) this.findViewById(R.id.swip_trade_success_edtxt_phoneNo);
		txtWX = (TextView) this.findViewById(R.id.swip_trade_success_txt_wx);
		mSure = (Button) this.findViewById(R.id.swip_trade_success_btn_sure);
		mLlayoutTradeInfo = (LinearLayout) this.findViewById(R.id.swip_trade_llayout_orderinfo);
		mLlayoutFooter = (LinearLayout) this.findViewById(R.id.swip_finish_explain);
		mSvew = (ScrollView) this.findViewById(R.id.swip_trade_svew_);
		// Built here so setListener can attach its dismiss listener; createDialog later shows a
		// fresh instance that does not get that listener.
		mCustomDialogView = new CustomDialogView(this, true, true, "正在为你保存小票至手机，请稍后...");

	}

	private void setInitView() {

		String app_name = getResources().getString(R.string.app_name);
		mTxtAppUrl.setText(getResources().getString(R.string.lib_url));

		// The "qyb" build shows a logo background in place of the name and URL text.
		if (app_name.equals("qyb")) {
			mLlayout.setBackgroundResource(R.drawable.app_name_logo);
			mTxtAppName.setVisibility(View.INVISIBLE);
			mTxtAppUrl.setVisibility(View.INVISIBLE);
		}

		// When extras exist but lack intentK, or carry another flag, every trade field stays null;
		// the session is read only when there are no extras at all.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			if (mBundle.containsKey("intentK")) {
				intentFlag = mBundle.getString("intentK");

				if (intentFlag.equals("/mer/merGather.do")) {
					strTransType = mBundle.getString("transType");
					strOrderId = mBundle.getString("orderId");
					strTransTime = mBundle.getString("transTime");
					strAmount = mBundle.getString("amount");
					strCardNo = mBundle.getString("cardNo");
					strTerminalNo = mBundle.getString("terminalNo");
					strPosMid = mBundle.getString("posMid");
					strFee = mBundle.getString("fee");
					strDaShangHu = mBundle.getString("acqMerchantName");

				}
			}

		} else {
			strTransType = Session.getSession().getAct().getString("transType");
			strOrderId = Session.getSession().getAct().getString("orderId");
			strTransTime = Session.getSession().getAct().getString("transTime");
			strAmount = Session.getSession().getAct().getString("amount");
			strCardNo = Session.getSession().getAct().getString("cardNo");
			strTerminalNo = Session.getSession().getAct().getString("terminalNo");
			strPosMid = Session.getSession().getAct().getString("posMid");
			strFee = Session.getSession().getAct().getString("fee");
			strDaShangHu = Session.getSession().getAct().getString("acqMerchantName");

		}

		// Example, if string2Double parses as written: amount "100.00" and fee "0.60" give
		// tixianAmount 99.4.
		double toatlAmount = MoneyTools.string2Double(strAmount);
		double feeAmount = MoneyTools.string2Double(strFee);
		double tixianAmount = MoneyTools.sub(toatlAmount, feeAmount);

		// 读取存储的T0费率
		double dbCharget0 = MoneyTools.string2Double(SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", mContext, "charget0"));

		// Strict comparison: a net amount equal to the stored charget0 value does not count.
		if (tixianAmount > dbCharget0) {
			isIntentToTixian = true;
		} else {
			isIntentToTixian = false;
		}

		strTixianAmount = tixianAmount + "";

		txtShangHuName.setText(strDaShangHu);
		txtTradeCardNo.setText(CardTools.hideCardNumWithStar(strCardNo));
		txtDeviceNo.setText(strTerminalNo);
		txtMerchantId.setText(strPosMid);
		txtTradeType.setText(strTransType);
		txtOrderId.setText(strOrderId);
		txtTradeTime.setText(strTransTime);
		// Converts yuan to fen and back before display, so the amount shown is the form MoneyTools
		// produces, not the raw extra.
		txtTradeMoney.setText(MoneyTools.changeF2Y(MoneyTools.changeY2F(strAmount)) + "元");

	}

	private void setListener() {

		mSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String app_name = getResources().getString(R.string.app_name);

				String phone = mEdtxtPhone.getText().toString();
				boolean mobile = CardTools.mobile(phone);

				// An invalid phone stops the tap before any dialog, request or screenshot.
				if (!mobile) {
					MyToast.showToast(SwipTradeFinishAct.this, "请输入合法的持卡人手机号");
					return;
				}

				// 判断当前手机是否需要截屏
				boolean isOver = checkPhoneHeight(); // no is over screen
				// False only on the first tap where the trade block is taller than the display;
				// that tap just shows the hint.
				if (isOver) {

					// Scrolls to the top so the screenshot cropped from the top-left corner starts
					// at the head of the receipt.
					mSvew.scrollTo(0, 0);
					// createDialog returns true when a progress dialog is already showing, so a
					// repeated tap posts no second runnable.
					if (!createDialog()) {
						// 这些应用可发送短信
						if (app_name.equals("qyb") || app_name.equals("lb") || app_name.equals("cjsqyb")) {

							rqSendMsgHttp(); // Send Msg
							rqRecordPhoneHttp(); // User Phone info save
							// Waits 2000 ms (500 * 4) before dismissing the dialog and taking the
							// screenshot.
							mHandler.postDelayed(mActRunnable, 500 * 4);

						} else {

							rqRecordPhoneHttp(); // User Phone info save
							mHandler.postDelayed(mActRunnable, 500 * 4);
						}
					}

				}

			}
		});

		mCustomDialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing the field makes createDialog and disMissDialog treat the dialog as
				// gone.
				mCustomDialogView = null;
			}
		});
	}

	/**
	 * @Description：判断交易信息区域高度是否超出屏幕
	 * @return 未超出或已提示过手动截屏时返回true
	 */
	private boolean checkPhoneHeight() {
		boolean isMax = true;
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Width = display.getWidth();
		Height = display.getHeight();
		// Compares the measured height of the trade block with the full display height, not with
		// the visible content area.
		LlayoutHeight = mLlayoutTradeInfo.getHeight();

		if (LlayoutHeight > Height) {
			// 判断手动截屏
			if (!isScreen) {
				createHintDialog();
				isMax = false;
			}

		}

		return isMax;
	}

	/**
	 * @Description：截屏并保存小票图片
	 */
	private void getXiaoPiao() {

		View decorview = getWindow().getDecorView();
		decorview.setDrawingCacheEnabled(true);
		decorview.buildDrawingCache();
		// The decor view's cache gives a bitmap of the whole activity window as currently drawn.
		Bitmap Bmp = decorview.getDrawingCache(); // 得到截屏缓冲区

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int w = display.getWidth(); // 得到屏幕宽度
		int h = display.getHeight(); // 得到屏幕高度
		int llayoutH = mLlayoutTradeInfo.getHeight(); // 得到整个交易信息区域的高度

		MyLogger.aLog().i("getXiaoPiao w=" + w + "," + "h=" + h + "," + "llayoutH=" + llayoutH);

		// Clamps the crop height so Bitmap.createBitmap is not asked for rows beyond the display
		// height.
		if (llayoutH > h) {
			llayoutH = h;
		}

		if (Bmp != null) {
			signBitmap = Bitmap.createBitmap(Bmp, 0, 0, w, llayoutH);

			// Written under the "signature" directory as "xiaopiao" + tempOrderIdK + ".png",
			// beside the signature file.
			SDcardStorageUtil.storeInSD(signBitmap, "signature", "xiaopiao"
					+ Session.getSession().getAct().getString("tempOrderIdK") + ".png");
		}

		decorview.destroyDrawingCache();
	}

	/**
	 * @Description：保存小票后跳转到相应页面
	 */
	private Runnable mActRunnable = new Runnable() {

		@Override
		public void run() {

			// disMiss ProgressDialog
			disMissDialog();
			getXiaoPiao();

			// Reads the current fast-withdrawal flag from the application object, replacing the
			// value computed in setInitView.
			isIntentToTixian = mBApp.isToFastTixian();

			// Needs all three: the trade came through the merGather flag, the app requested a fast
			// withdrawal, and AllUtill.isM188Device(appName) is false.
			if (intentFlag.equals("/mer/merGather.do") && isIntentToTixian && !AllUtill.isM188Device(appName)) {

				TiXianDetail tx = mBApp.getTx();

				if (tx != null) {
					isNeedShowDialog = tx.isNeedHintDialog();
				} else {
					// Without a TiXianDetail there is nothing to warn about, so the flow goes home
					// with the submitted-request toast.
					isNeedShowDialog = false;
				}
				if (isNeedShowDialog) {
					Intent intent = new Intent(mContext, TiXianFastErrorAct.class);
					// Opens the notice screen in the not-enough-T0-amount mode.
					intent.putExtra("showFlagK", TiXianFastErrorAct.strT0NoEnoughAmount);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {

					intentMain(); //提到首页
					MyToast.showToast(mContext, "您的提现请求已提交，请稍后查询并以查询结果为准。");

				}

			} else {
				String function911 = Session.getSession().getUser().getString("function911");
				// Same rule as showOpenT0Dialog: function911 is "no", the app is not in T0 mode
				// and openStatus is not "9" leads to the T0-not-available notice.
				if (("no".equals(function911)) && !mBApp.isTzero()
						&& !"9".equals(Session.getSession().getUser().getString("openStatus"))) {

					Intent intent = new Intent(mContext, TiXianFastErrorAct.class);
					intent.putExtra("showFlagK", TiXianFastErrorAct.strT0NoAmount);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					MyToast.showToast(SwipTradeFinishAct.this, "已经为您保存了小票\n感谢您的使用，谢谢！");

				} else {
					intentMain();//转首页
					MyToast.showToast(SwipTradeFinishAct.this, "已经为您保存了小票\n感谢您的使用，谢谢！");

				}

			}

		}
	};

	/**
	 * @Description：获取快速提现申请单
	 */
	private void getFastTiXianPayHttp() {

		String mobileNo = Session.getSession().getUser().get("LoginMobile");
		Session.getSession().getUser().get("LoginPwd");
		String channel = getResources().getString(R.string.app_type);
		TiXianDetail tx = mBApp.getTx();
		// Requires mBApp.getTx() to be non-null; tx is dereferenced without a check.
		isNeedShowDialog = tx.isNeedHintDialog();

		String HMAC = mobileNo + tx.getAmount() + channel + "HMAC_KEY_PLACEHOLDER";
		// The hmac is the MD5 of mobile number, amount, channel and a fixed suffix concatenated in
		// that order.
		String temHamac = Md5.encode(HMAC);
		String encAfterPass = null;

		List<NameValuePair> qparams = new ArrayList<NameValuePair>();

		// mobileNo and loginKey come from shared preferences, while the hmac uses the session's
		// LoginMobile.
		String strMobileNo = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "mobileNo");
		String strLoginKey = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "loginkey");

		qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
		qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
		qparams.add(new BasicNameValuePair("amount", tx.getAmount() + ""));
		qparams.add(new BasicNameValuePair("hmac", temHamac));
		qparams.add(new BasicNameValuePair("settleId", tx.getSettleId()));
		qparams.add(new BasicNameValuePair("payPassword", encAfterPass));
		qparams.add(new BasicNameValuePair("duplicateTimeStamp", tx.getDuplicateTimeStamp()));
		// Request code 2 with POST; the response arrives in callback under the fast-extraction
		// URL.
		sendRequest(qparams, this, mContext, NetworkConstant.HTTP_SVR + "bag/fastExtraction.do", 2, "玩命加载中...",
				MyNetwork.POST);

	}

	/**
	 * @Description：记录短信发送号码
	 */
	private void rqRecordPhoneHttp() {

		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobile", mEdtxtPhone.getText().toString());
		// Pairs the entered phone with this order; the Action callbacks below do nothing beyond
		// the superclass calls.
		paramMap.put("id", strOrderId);

		Http.send("/mer/favCardholder.do", paramMap, this, false, new Action() {
			@Override
			public void execute(AreaContext ctx) {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void errHandle(Exception e) {
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}

		});
	}

	/**
	 * @Description：发送电子小票短信
	 */
	private void rqSendMsgHttp() {

		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobile", mEdtxtPhone.getText().toString());
		// Requires strCardNo to have at least four characters and strOrderId at least eight.
		// Example: order "ABCDEFGH1234" with terminal "T1" links to id "1234_T1".
		paramMap.put("context", "您尾号" + strCardNo.substring(strCardNo.length() - 4) + " 银行卡于" + strTransTime
				+ strTransType + strAmount + "元，查看电子小票：" + AbstractHttp.BASE_URL2 + "/boss/mer/stp?id="
				+ strOrderId.substring(8) + "_" + strTerminalNo + "\n"
				+ getResources().getString(R.string.app_name_zh) + getResources().getString(R.string.msg_show));

		Http.send("/mer/pub/sendSms.do", paramMap, this, false, new Action() {
			@Override
			public void execute(AreaContext ctx) {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void errHandle(Exception e) {
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}

		});
	}

	/**
	 * @Description：上传交易定位信息
	 */
	private void uploadLocation() {

		// Requires strTransType to be non-null. The two named trade types map to PURCHASE and
		// REVOCATION, and any other type maps to OTHER.
		if (strTransType.equals("消费")) {
			Session.getSession().getAct().set("user_transType", "PURCHASE");
		} else if (strTransType.equals("消费撤销")) {
			Session.getSession().getAct().set("user_transType", "REVOCATION");
		} else {
			Session.getSession().getAct().set("user_transType", "OTHER");
		}
		// LocationHttp.uploadLocation is called only after user_transType and user_orderId are set
		// in the session.
		Session.getSession().getAct().set("user_orderId", strOrderId);
		LocationHttp.uploadLocation(this);
	}

	/**
	 * @Description：显示保存小票的进度对话框
	 * @return 对话框已在显示时返回true
	 */
	private boolean createDialog() {

		// Returns true when a dialog is already showing; otherwise it shows a new one and returns
		// false, which lets the caller start the save flow.
		boolean showFlag = false;

		// Create ProgressDlg
		if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
			showFlag = true;
		}

		if (!showFlag) {
			mCustomDialogView = new CustomDialogView(this, true, true, "正在为你保存小票，请稍后...");
			mCustomDialogView.show();
		}

		return showFlag;
	}

	private void disMissDialog() {
		// disMiss ProgressDialog
		if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
			// Dismisses the dialog and drops the reference only when one is showing; otherwise it
			// does nothing.
			mCustomDialogView.dismiss();
			mCustomDialogView = null;
		}
	}

	/**
	 * @Description：提示用户手动截屏
	 */
	private void createHintDialog() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(SwipTradeFinishAct.this);

		mBuilder.create();
		mBuilder.setTitle("温馨提示");
		mBuilder.setMessage("您的小屏幕手机已经容纳不下小票信息咯，请手动截屏保存小票信息！");
		mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		// Builder.show() builds and shows its own dialog, and both buttons only close it.
		mBuilder.show();
		// Set as soon as the hint is shown, whichever button is pressed later.
		isScreen = true;
	}

	/**
	 * Opens the T0 notice screen only under the function911, isTzero and openStatus rule also used
	 * in mActRunnable.
	 */
	private void showOpenT0Dialog() {

		String function911 = Session.getSession().getUser().getString("function911");
		if (("no".equals(function911)) && !mBApp.isTzero()
				&& !"9".equals(Session.getSession().getUser().getString("openStatus"))) {

			Intent intent = new Intent(mContext, TiXianFastErrorAct.class);
			intent.putExtra("showFlagK", TiXianFastErrorAct.strT0NoAmount);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		int keyvalue = 0;
		keyvalue = event.getKeyCode();

		switch (keyvalue) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is always consumed, so this screen can be left only through the confirm
			// flow.
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// release bitmap memory
		if (signBitmap != null && !signBitmap.isRecycled()) {
			signBitmap.recycle();
			signBitmap = null;
			MyLogger.aLog().i("onDestroy bitmap资源释放");
		}

	}

	@Override
	public void callback(Integer statValue, String url, String content) {
		// A status of -1 on the fast-extraction URL shows a retry dialog, and other URLs are
		// ignored.
		if (statValue == -1 && url.equals(NetworkConstant.HTTP_SVR + "bag/fastExtraction.do")) {
			DialogUtils.getDialog(SwipTradeFinishAct.this, "网络不给力，请重试");
			return;
		}

		if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR + "bag/fastExtraction.do")) {
			String sfFlag;
			Datagram out = new Datagram(content);

			sfFlag = out.getNOBody("success");
			String Msg = out.getNOBody("msg");

			// Clears the app's fast-withdrawal flag before branching, so both success and failure
			// reset it.
			mBApp.setToFastTixian(false);
			if ("true".equals(sfFlag)) {

				intentMain();
				MyToast.showToast(mContext, "提现成功");

			} else {

				// A failed withdrawal shows the server's msg text, then goes to the home screen.
				MyToast.showToast(mContext, Msg);
				intentMain(); // 提现失败，转回首页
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
