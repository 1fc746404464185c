/*
 * Takes a card payment for an amount passed in by the previous screen. The user starts a swipe,
 * and the code picks a card reader from the app type and the saved device type. The reader returns
 * card data through callBack(int, Object); that data is merged into the shared params map, and the
 * masked card number is shown through smallActhandler. On the next-step button, the PIN is
 * RSA-encrypted. The card may first go through /card/auth and an optional QuickAuthAct round trip.
 * Then reqHttp picks one of four payment requests by intentFlag; each adds an MD5 transMac and
 * opens a success or failure screen from the reply.
 */
package com.albeza.bpaybox.receive.debt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.bluetooth.BluetoothKSNAct;
import com.albeza.bpaybox.device.util.BBposEMVSwiperDevice;
import com.albeza.bpaybox.device.util.BBposM188Device;
import com.albeza.bpaybox.device.util.ConstantsDevice;
import com.albeza.bpaybox.device.util.DayYuTY63250Device;
import com.albeza.bpaybox.device.util.DeviceControl;
import com.albeza.bpaybox.device.util.ItronI21BDevice;
import com.albeza.bpaybox.device.util.ItronI21Device;
import com.albeza.bpaybox.device.util.ItronSmallDevice;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.dialog.MyDialog;
import com.albeza.bpaybox.entity.TiXianDetail;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.keyboard.KeyBoard;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.action.CommonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.AllInputJudge;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.AuthDialog;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.ISubCallback;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringIsLawful;

import java.util.HashMap;
import java.util.Map;

/**
 * Passed as `this` to DeviceControl.initDevControl before each swipe; results are then handled in
 * callBack(int, Object) and callBackStr, while the other ISubCallback methods are left empty.
 */
public class SmallReceiveDebtAct extends BaseAct implements ISubCallback {

	public BaseApplication mBaseApp;
	private Context mContext;
	/**
	 * Read from the "moneyK" extra and used unchanged as the displayed amount, every request's
	 * amount field, the BBPOS and TY63250 swipe data, and part of both the hmac and transMac
	 * inputs.
	 */
	public String tradeMoney;

	
	public Button mBtnStepNext, mBtnTryAgainSwipping;
	public TextView mEdPassword, mTxtMoney, mTxtvewBankAccount, mTxtMoneyName;
	public String mPhoneNo;
	private RadioGroup mRaGroup;
	private RadioButton mRadBtnLG, mRadBtnPF;
	LinearLayout mLayoutParent;
	String strLBPhone;
	public String insurance;
	/**
	 * Read from the "flagK" extra; reqHttp uses it to choose the endpoint and fields, so an intent
	 * without it fails at the first equals call in bindWidget.
	 */
	public String intentFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_debt_small_act);
		mContext = this;
		initHeadLeftAndRight(this, "刷卡", false);
		
		// bindWidget must run before setListener, because the listeners are attached to the views
		// that bindWidget looks up.
		bindWidget();
		setListener();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The auto-config menu is inflated only for the "cjs" app type, and not for the I21, M188
		// or M188 wallet app names.
		if (appNameType.equals("cjs") && !AllUtill.isI21Device(appName) && !AllUtill.isM188Device(appName) && !AllUtill.isM188DeviceWallet(appName)) {
			getMenuInflater().inflate(R.menu.activity_main, menu);
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Auto-config uses the same device-selection rules as swippiingCard: with no saved device
		// it opens the Bluetooth picker, and a saved "bbpos_cjs" reader is configured; any other
		// saved type gets no action.
		if (id == R.id.menu_auto_config) {
			if (appNameType.equals("cjs")) {
				if (AllUtill.checkIsMoreDevice(appName)) {
					String devType = SharedPreStorageMgr.getIntance().getStringValue("device_file", mContext, "device_name");
					if (TextUtils.isEmpty(devType)) {
						Intent intent = new Intent(mContext, BluetoothKSNAct.class);
						intent.putExtra("intentK", "SmallReceiveDebtAct");
						this.startActivity(intent);
					} else {
						// An audio-jack setup with nothing plugged in is stopped here, before any
						// reader call.
						if (mBaseApp.isAudio() && !mBaseApp.isHaveDevice()) {
							MyToast.showToast(mContext, "请插入设备");
						} else {
							if (devType.equals("bbpos_cjs")) {
								BBposEMVSwiperDevice.getInstance().cjsAutoConfig(mContext);
							} else if (devType.equals("itron_I21_DEVICE")) {
								MyToast.showToast(this, "当前设备不需要自动配置");
							}
						}
					}
				} else {
					if (mBaseApp.isHaveDevice()) {
						if (AllUtill.isI21Device(appName)) {
							MyToast.showToast(this, "当前设备不需要自动配置");
						} else {
							BBposEMVSwiperDevice.getInstance().cjsAutoConfig(mContext);
						}
					} else {
						MyToast.showToast(mContext, "请插入设备");
					}
				}
			} else {
				MyToast.showToast(this, "当前设备不需要自动配置");
			}
		}
		return true;
	}

	public void bindWidget() {
		super.bindWidget();
		// The Application cast relies on the app's Application class being BaseApplication; its
		// isAudio and isHaveDevice are checked before each swipe.
		mBaseApp = (BaseApplication) ((Activity) mContext).getApplication();
		// getExtras() must not be null, and "flagK" must be present; "moneyK", "phoneNo" and
		// "insurance" may be missing, in which case they stay null.
		tradeMoney = this.getIntent().getExtras().getString("moneyK");
		intentFlag = this.getIntent().getExtras().getString("flagK");
		mPhoneNo = this.getIntent().getExtras().getString("phoneNo");
		insurance = this.getIntent().getExtras().getString("insurance"); 
		mTxtMoneyName = (TextView) findViewById(R.id.receive_debt_small_act_txt_name);
		mTxtMoney = (TextView) findViewById(R.id.receive_debt_small_act_txt_money);
		mTxtvewBankAccount = (TextView) findViewById(R.id.balance_please_card);
		mEdPassword = (TextView) findViewById(R.id.balance_password);
		mBtnTryAgainSwipping = (Button) findViewById(R.id.balance_retry_img);
		mBtnStepNext = (Button) findViewById(R.id.receive_debt_small_act_btn_nextstep);
		mTxtMoneyName.setText("刷卡金额:");
		mTxtMoney.setText(tradeMoney + "元");
		if(appNameType.equals("cjs")) {
			mBtnTryAgainSwipping.setText("刷卡/插卡");
		}
		
		mLayoutParent = (LinearLayout) findViewById(R.id.receive_debt_llayout_parent);

		mRaGroup = (RadioGroup) findViewById(R.id.recevie_rg_parent);
		mRadBtnLG = (RadioButton) findViewById(R.id.recevie_rg_rbtn_lg);
		mRadBtnPF = (RadioButton) findViewById(R.id.recevie_rg_rbtn_pf);
		if(appName.equals("fuzf")) {
			intentFlag.equals("ElectronicSignatureAct");
		}
		// For the three signature and LB flows, "billNo" must be a decimal long: Long.parseLong
		// throws on null or non-numeric text. For any other flag, both order keys stay 0.
		if(intentFlag.equals("ElectronicSignatureAct")) {
			String tempBillNo = getIntent().getExtras().getString("billNo");
			orderIdKeyBefore = Long.parseLong(tempBillNo);
			// Worked example: billNo "1000" gives orderIdKeyBefore 1000 and orderIdKeyAfter 1000 +
			// 20181818 = 20182818. calHmac signs with the After value but sends the Before value
			// as billNo.
			orderIdKeyAfter = orderIdKeyBefore + 20181818L; // 计算的orderId值
			MyLogger.aLog().i("计算之后的orderIdKey=" + orderIdKeyAfter);
		} else if(intentFlag.equals("LBSwiperChargeAct")) {
			String tempBillNo = getIntent().getExtras().getString("billNo");
			orderIdKeyBefore = Long.parseLong(tempBillNo);
			orderIdKeyAfter = orderIdKeyBefore + 20181818L;
			MyLogger.aLog().i("计算之后的orderIdKey=" + orderIdKeyAfter);
			// Only the LB flow reads lbPhoneK; reqHttp later puts it in the "phone" field.
			strLBPhone = getIntent().getExtras().getString("lbPhoneK");
		} else if(intentFlag.equals("ElectronicSignaturePhoneCarAct")){
			String tempBillNo = getIntent().getExtras().getString("billNo");
			orderIdKeyBefore = Long.parseLong(tempBillNo);
			orderIdKeyAfter = orderIdKeyBefore + 20181818L;	
			MyLogger.aLog().i("计算之后的orderIdKey=" + orderIdKeyAfter);
		}
		
	}
	
	/**
	 * Holds the RSA-encrypted PIN from the last next-step press, and every request method reads
	 * it. If EncPass throws, the earlier value is kept, which is null before the first success.
	 */
	String encAfterPass = null;
	/**
	 * Set in bindWidget and read by calHmac; the Before value goes out as billNo, and the After
	 * value goes into the signed string.
	 */
	long orderIdKeyBefore=0, orderIdKeyAfter=0;
	public void setWidget() {
		super.setWidget();

	}

	private void setListener() {
		mBtnTryAgainSwipping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the shown card number makes the input check fail on next-step until a
				// new card result arrives through message 1.
				mTxtvewBankAccount.setText("");
				swippiingCard(mContext); // 刷卡
			}
		});

		mEdPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The PIN field is filled by the app's own KeyBoard, so the shown text is what
				// gets encrypted on next-step.
				KeyBoard.createKeyBoard(mContext, mEdPassword, "");
			}
		});

		mBtnStepNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pass = mEdPassword.getText().toString();
				// The code goes on only when swipCardJudge returns false. The check gets the
				// activity plus the shown card text and PIN, and on true nothing is sent.
				if (!AllInputJudge.getInstance().swipCardJudge(SmallReceiveDebtAct.this,
						              mTxtvewBankAccount.getText().toString(), pass)) {
					// Encrypts the PIN before either request path, because both reqCardBinHttp's
					// later reqHttp and the direct reqHttp put encAfterPass in "cardPwd".
					try {
						encAfterPass = EncRSA.EncPass(pass);	
					} catch (Exception e) {
						e.printStackTrace();
					}					
					// 提交数据给后台
					if(!"9".equals(Session.getSession().getUser().getString("openStatus"))) {
						// Any openStatus other than "9", including a missing one, first goes
						// through card authentication; "9" submits the payment at once.
						reqCardBinHttp();
					} else {
						reqHttp();
					}
				}
			}
		});

		mHomeLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title-bar back button and the hardware back key both go through
				// closeActDevice.
				closeActDevice();
			}
		});

	}

	public void swippiingCard(Context ctx) {
		// A fresh params map is made on every swipe, so fields from an earlier card never carry
		// over. It is also the only place params is created, so reqHttp and reqCardBinHttp need a
		// swipe first.
		params = new HashMap<String, String>();
		// appNameType is re-read from resources so the device choice below always uses the
		// built-in app type.
		appNameType = getResources().getString(R.string.app_name_type);
		if (appNameType.equals("cjs")) {
			// Multi-device and M188 apps pick the reader from the device type saved by the
			// Bluetooth picker; other cjs apps go to the single-device branch below.
			if (AllUtill.checkIsMoreDevice(appName) || AllUtill.isM188Device(appName) || AllUtill.isM188DeviceWallet(appName)) {
				String devType = SharedPreStorageMgr.getIntance().getStringValue("device_file", mContext, "device_name");
				// With no saved device type, the picker is opened, and "intentK" tells it which
				// screen sent the user.
				if (TextUtils.isEmpty(devType)) {
					Intent intent = new Intent(mContext, BluetoothKSNAct.class);
					intent.putExtra("intentK", "SmallReceiveDebtAct");
					this.startActivity(intent);
				} else {
					if (mBaseApp.isAudio() && !mBaseApp.isHaveDevice()) {
						MyToast.showToast(mContext, "请插入设备");
					} else {
						if (devType.equals("itron_I21_DEVICE")) {
							DeviceControl.getInstance().initDevControl("itron_I21_DEVICE", "连接设备中", ctx, this);
							ItronI21Device.getInstance().swippingCard(mContext);
						} else if (devType.equals("ITRON_I21B_DEVICE")) {
							// The I21B, BBPOS and TY63250 readers also need the stored connection
							// flag; when it is false, the user is toasted and sent back to the
							// picker instead of swiping.
							boolean isConnect = SharedPreStorageMgr.getIntance().getBooleanValue("device_file", mContext, "false");	
							if(isConnect) {
								DeviceControl.getInstance().initDevControl("ITRON_I21B_DEVICE", "连接设备中", ctx, this);
								ItronI21BDevice.getInstance().startSwiper(mContext);
							}else {
								MyToast.showToast(mContext, "设备已经断开连接，请重新连接设备");
								Intent intent = new Intent(mContext, BluetoothKSNAct.class);
								intent.putExtra("intentK", "SmallReceiveDebtAct");
								this.startActivity(intent);
							}
						} else if (devType.equals("bbpos_cjs")) {
							DeviceControl.getInstance().initDevControl("bbpos_cjs", "连接设备中", ctx, this);
							BBposEMVSwiperDevice.getInstance().cjsSwiperCard(mContext);
						}else if(devType.equals("BBPOS_DEVICE")){
							boolean isConnect = SharedPreStorageMgr.getIntance().getBooleanValue("device_file", mContext, "false");
							if (isConnect) {
								HashMap<String, String> data = new HashMap<String, String>();
								String keyContent = SharedPreStorageMgr.getIntance().getStringValue("device_bbpos_file", mContext, "device_m368_key");
								// The stored BBPOS key blob must be exactly 144 characters. It is
								// split into three 48-character keys: [0,48) for PIN, [48,96) for
								// MAC and [96,144) for data. Any other length aborts with a toast.
								if (TextUtils.isEmpty(keyContent) || keyContent.length() != 144) {
									Toast.makeText(mContext, "操作失败，请重新连接设备.", Toast.LENGTH_LONG).show();
								} else {
									data.put("encPinKey", keyContent.substring(0, 48));
									data.put("encMacKey", keyContent.substring(48, 96));
									data.put("encDataKey", keyContent.substring(96));
									data.put("money", tradeMoney);
									DeviceControl.getInstance().initDevControl("BBPOS_DEVICE", "连接设备中", ctx, this);
									BBposM188Device.getInstance().startSwipCard(data);
								}
							}else{
								MyToast.showToast(mContext, "设备已经断开连接，请重新连接设备");
								Intent intent = new Intent(mContext, BluetoothKSNAct.class);
								intent.putExtra("intentK", "SmallReceiveDebtAct");
								this.startActivity(intent);
							}
						}else if(devType.equals("TY63250")){
							boolean isConnect = SharedPreStorageMgr.getIntance().getBooleanValue("device_file", mContext, "false");
							if (isConnect) {
								HashMap<String, String> data = new HashMap<String, String>();
								data.put("money", tradeMoney);
								DeviceControl.getInstance().initDevControl("TY63250", "连接设备中", ctx, this);
								DayYuTY63250Device.getInstance().startSwipCard(data);
							}else{
								MyToast.showToast(mContext, "设备已经断开连接，请重新连接设备");
								Intent intent = new Intent(mContext, BluetoothKSNAct.class);
								intent.putExtra("intentK", "SmallReceiveDebtAct");
								this.startActivity(intent);
							}
						}
					}
				}
			} else {
				// Single-device cjs apps need a device present: I21 app names use the I21 driver,
				// and all others use the BBPOS cjs swiper.
				if (mBaseApp.isHaveDevice()) {
					if (AllUtill.isI21Device(appName)) {
						DeviceControl.getInstance().initDevControl("itron_I21_DEVICE", "连接设备中", ctx, this);
						ItronI21Device.getInstance().swippingCard(mContext);
					} else {
						DeviceControl.getInstance().initDevControl("bbpos_cjs", "连接设备中", ctx, this);
						BBposEMVSwiperDevice.getInstance().cjsSwiperCard(mContext);
					}
				} else {
					MyToast.showToast(mContext, "请插入设备");
				}
			}
		} else {
			// Apps that are not cjs always use the small Itron reader, and only when the app
			// reports a device present.
			if (mBaseApp.isHaveDevice()) {
				DeviceControl.getInstance().initDevControl("itron_small_DEVICE", "连接设备中", ctx, this);
				ItronSmallDevice.getInstance().swippingCard(mContext);
			} else {
				MyToast.showToast(mContext, "请插入设备");
			}
		}
	}
	/**
	 * Shared request map: swippiingCard creates it, callBack fills it with card fields and a
	 * "diviDevice" tag, and reqCardBinHttp and reqHttp read it and add to it.
	 */
	HashMap<String, String> params;
	private void reqHttp() {
		// The SwipAct flow does not call calHmac, so its request carries no hmac or billNo, and
		// orderIdKeyBefore and orderIdKeyAfter stay 0 for it.
		if (intentFlag.equals("SwipAct")) {
			params.put("orderNo", Session.getSession().getAct().getString("orderNo"));
			params.put("url", Session.getSession().getAct().getString("mczUrl"));
			params.put("amount", tradeMoney);
			params.put("cardPwd", encAfterPass);
			requestReChargeJFHttp(params);
		} else if (intentFlag.equals("ElectronicSignatureAct")) {
			// When fast withdrawal is on and a TiXianDetail exists, fastGetMoney is "1" with its
			// settleId. If fast withdrawal is on but the detail is null, fastGetMoney is left out
			// entirely.
			if(mBApp.isToFastTixian()){
				TiXianDetail tx = mBApp.getTx();
				if(tx!=null){
					params.put("fastGetMoney", "1");
					params.put("settleId", tx.getSettleId());
				}
			}else{
				params.put("fastGetMoney", "0");
			}
			params.put("tradeId", "merGather");
			params.put("amount", tradeMoney);
			params.put("cardPwd", encAfterPass);
			params.put("insurance", insurance);
            // The "qbt" app adds the stored province, city, street and coordinates to the payment
            // request.
            if (appName.equals("qbt")) {
            	params.put("province", SharedPreStorageMgr.getIntance().getStringValue("storage_location", this, "province_location"));
        		params.put("city",SharedPreStorageMgr.getIntance().getStringValue("storage_location", this, "city_location"));
        		params.put("stree", SharedPreStorageMgr.getIntance().getStringValue("storage_location", this, "stree_location"));
        		params.put("latitude", SharedPreStorageMgr.getIntance().getStringValue("storage_location", this, "latitude_location"));
        		params.put("longitude",SharedPreStorageMgr.getIntance().getStringValue("storage_location", this, "longitude_location"));
            }
            if(appName.equals("fuzf") && intentFlag.equals("ElectronicSignatureAct")){
            	params.put("feeType", "");
            }
			// calHmac must run before requestPayHttp, because it writes the billNo and hmac fields
			// into the same map that is sent.
			calHmac(params);
			requestPayHttp(params);
		}
		
		else if (intentFlag.equals("LBSwiperChargeAct")) {
			// 使用lb_phone，更改phone数据
			params.put("phone", strLBPhone);
			params.put("amount", tradeMoney);
			params.put("cardPwd", encAfterPass);
			calHmac(params);
			requestReChargeLBHttp(params); 
		} else if(intentFlag.equals("ElectronicSignaturePhoneCarAct")) {
			params.put("orderNo", Session.getSession().getAct().getString("orderNo"));
			params.put("url", Session.getSession().getAct().getString("mczUrl"));
			params.put("amount", tradeMoney);
			params.put("cardPwd", encAfterPass);
			calHmac(params);
			requestReChargeHttp(params);
		}
	}

	/**
	 * Signs the order: MD5 of posMobile + tradeMoney + trackMsg + orderIdKeyAfter, joined as plain
	 * strings. For example, "139…" + "100.00" + trackMsg + "20182818" is hashed to one hex string.
	 */
	private void calHmac(Map<String, String> params) {
		String tempTrackMsg = params.get("trackMsg");
		// String concatenation turns a missing trackMsg or posMobile into the text "null", so the
		// hash is still computed.
		String tempHmac = Session.getSession().getUser().getString("posMobile") + tradeMoney + tempTrackMsg + orderIdKeyAfter; 
		String hmac = Md5.encode(tempHmac);
		MyLogger.aLog().i("hmac md5后=" + hmac);		
		// billNo is sent as the parsed value before the offset, while the hash covers the offset
		// value, so both keys from bindWidget are needed.
		params.put("billNo", "" + orderIdKeyBefore);
        params.put("hmac", hmac);
	}

	private void closeActDevice() {
		// The activity is finished first. The reader is released later in onDestroy, not here.
		SmallReceiveDebtAct.this.finish();
		if (appName.equals("cjs")) {
			SharedPreStorageMgr.getIntance().getStringValue("choose_device", mContext, "choose_device");
		}
	}

	private void requestPayHttp(Map<String, String> paramMap) {
		// The transaction MAC is the MD5 of divNo + trackMsg + encrypted PIN + amount + transTime.
		// Any of these missing from params adds the text "null", and the same formula is repeated
		// in every request method.
		String macInput = paramMap.get("divNo") + paramMap.get("trackMsg") + encAfterPass + tradeMoney + paramMap.get("transTime");
		String transMac = Md5.encode(macInput);
		MyLogger.aLog().i("md之后数据：" + transMac);
		paramMap.put("transMac", transMac);
		Http.send("/mer/merGather.do", paramMap, mContext, true, new Action() {
			public void execute(AreaContext ctx) {
				// The reply is acted on only when its mbsSeqNo header equals the one in the
				// logged-in user's session. On a mismatch, a conflict dialog is shown and neither
				// result screen opens.
				String mbsSeqNo = ctx.getOut().getHeader("mbsSeqNo");
				String mbsSeqNoUser = Session.getSession().getUser().get("mbsSeqNo");
				if(!mbsSeqNo.equals(mbsSeqNoUser)){
					MyDialog.showMsgDialog(mContext, "数据冲突");
					return;
				}
				// On success, the reply fields are passed as extras to SwipTradeFinishAct. A
				// "succeed" header that is neither "true" nor "false" leads to no screen at all.
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {
					// 跳转到支付成功界面
					Intent intent = new Intent(mContext, SwipTradeFinishAct.class);
					intent.putExtra("transType", ctx.getOut().get("transType"));
					intent.putExtra("orderId", ctx.getOut().get("orderId"));
					intent.putExtra("transTime", ctx.getOut().get("transTime"));
					intent.putExtra("amount", ctx.getOut().get("amount"));
					intent.putExtra("cardNo", ctx.getOut().get("cardNo"));
					intent.putExtra("terminalNo", ctx.getOut().get("terminalNo"));
					intent.putExtra("posMid", ctx.getOut().get("posMid"));
					intent.putExtra("acqMerchantName", ctx.getOut().get("acqMerchantName"));
					intent.putExtra("fee", ctx.getOut().get("fee"));
					intent.putExtra("intentK", "/mer/merGather.do");
					startActivity(intent);
					Log.i("TAG", mContext.getClass().getName().toString());
				}
				
				// On failure, the server's errMsg is left in the session act under "errMsgK" for
				// TradeFailureFinishAct to read.
				if ("false".equals(ctx.getOut().getHeader("succeed"))) {
					// 交易失败
					String errMessage = ctx.getOut().getHeader("errMsg");
					Session.getSession().getAct().set("errMsgK", errMessage);
					Intent intent = new Intent(mContext, TradeFailureFinishAct.class);
					Log.i("TAG", mContext.getClass().getName().toString());
					((Activity) mContext).startActivity(intent);
				}
			}
			

			public void errHandle(Exception e) {
				try {
					// Rethrowing inside the try only hands the exception to the catch, which
					// prints it; the user gets no message from this path.
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			public void onFinish() {
				super.onFinish();
			}
		});
	}

	private void requestReChargeHttp(HashMap<String, String> params) {
		String macInput = params.get("divNo") + params.get("trackMsg") + encAfterPass + tradeMoney + params.get("transTime");
		String transMac = Md5.encode(macInput);
		MyLogger.aLog().i("md之后数据：" + transMac);
		params.put("transMac", transMac);
		// Used by the ElectronicSignaturePhoneCarAct flow. The result comes from the "success" and
		// "msg" fields through getStrFas, not from headers, and there is no mbsSeqNo check.
		Http.send("/mer/module/posPay1.do", params, mContext, true, new Action() {
			public void execute(AreaContext ctx) {
				if ("true".equals(ctx.getOut().getStrFas("success"))) {
					Session.getSession().getAct().set("transType", ctx.getOut().getStrFas("transType"));
					// The stored transTime is the phone's current time from DateTools, not a time
					// taken from the reply.
					Session.getSession().getAct().set("transTime", DateTools.getCurrentSignatureTime());
					Session.getSession().getAct().set("amount", ctx.getOut().getStrFas("amount"));
					Intent intent = new Intent(mContext, TradeFinishAct.class);
					((Activity) mContext).startActivity(intent);
				}
				if ("false".equals(ctx.getOut().getStrFas("success"))) {
					// 交易失败
					String errMessage = ctx.getOut().getStrFas("msg");
					Session.getSession().getAct().set("errMsgK", errMessage);
					((Activity) mContext).startActivity(new Intent(mContext, TradeFailureFinishAct.class));
				}
			}

			public void errHandle(Exception e) {
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	private void requestReChargeJFHttp(HashMap<String, String> params) {
		String macInput = params.get("divNo") + params.get("trackMsg") + encAfterPass + tradeMoney + params.get("transTime");
		String transMac = Md5.encode(macInput);
		MyLogger.aLog().i("md之后数据：" + transMac);
		params.put("transMac", transMac);
		// Same handling as requestReChargeHttp but sent to posPay.do; the SwipAct flow uses it,
		// and the request has no hmac.
		Http.send("/mer/module/posPay.do", params, mContext, true, new Action() {
			public void execute(AreaContext ctx) {
				if ("true".equals(ctx.getOut().getStrFas("success"))) {
					Session.getSession().getAct().set("transType", ctx.getOut().getStrFas("transType"));
					Session.getSession().getAct().set("transTime", DateTools.getCurrentSignatureTime());
					Session.getSession().getAct().set("amount", ctx.getOut().getStrFas("amount"));
					Intent intent = new Intent(mContext, TradeFinishAct.class);
					((Activity) mContext).startActivity(intent);
				}
				if ("false".equals(ctx.getOut().getStrFas("success"))) {
					// 交易失败
					String errMessage = ctx.getOut().getStrFas("msg");
					Session.getSession().getAct().set("errMsgK", errMessage);
					((Activity) mContext).startActivity(new Intent(mContext, TradeFailureFinishAct.class));
				}
			}

			public void errHandle(Exception e) {
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	private void requestReChargeLBHttp(HashMap<String, String> params) {
		String macInput = params.get("divNo") + params.get("trackMsg") + encAfterPass + tradeMoney + params.get("transTime");
		String transMac = Md5.encode(macInput);
		MyLogger.aLog().i("md之后数据：" + transMac);
		params.put("transMac", transMac);
		// Used by the LB recharge flow; it has the same mbsSeqNo and succeed-header rules as
		// requestPayHttp, but success goes to TradeFinishAct.
		Http.send("/mer/paylb.do", params, mContext, true, new Action() {
			public void execute(AreaContext ctx) {
				String mbsSeqNo = ctx.getOut().getHeader("mbsSeqNo");
				String mbsSeqNoUser = Session.getSession().getUser().get("mbsSeqNo");
				if(!mbsSeqNo.equals(mbsSeqNoUser)){
					MyDialog.showMsgDialog(mContext, "数据冲突");
					return;
				}
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {
					// The reply fields are copied into the act context before TradeFinishAct
					// starts, so that screen can read them from there.
					responseParams(ctx);
					// 跳转到支付成功界面
					Intent intent = new Intent(mContext, TradeFinishAct.class);
					Log.i("TAG", mContext.getClass().getName().toString());
					((Activity) mContext).startActivity(intent);
				}
				
				if ("false".equals(ctx.getOut().getHeader("succeed"))) {
					// 交易失败
					String errMessage = ctx.getOut().getHeader("errMsg");
					Session.getSession().getAct().set("errMsgK", errMessage);
					Intent intent = new Intent(mContext, TradeFailureFinishAct.class);		
					Log.i("TAG", mContext.getClass().getName().toString());					
					((Activity) mContext).startActivity(intent);
				}
			}
			

			private void responseParams(AreaContext ctx) {
				mContext.getClass().getName().toString();
				
				String transType = ctx.getOut().get("transType");
				ctx.getAct().add("partnerName", Session.getSession().getUser().get("posName"));

				String orderId = ctx.getOut().get("orderId");
				StringIsLawful strIsLaw = new StringIsLawful();
				// If "orderId" is empty by StringIsLawful's test, the reply's lowercase "orderid"
				// field is used instead.
				boolean flag = strIsLaw.isStrEmpty(orderId);
				if(flag) {
					orderId = ctx.getOut().get("orderid");
				}
				String creditNo = ctx.getOut().get("creditNo");
				String amount = ctx.getOut().get("amount");
				String cardNo = ctx.getOut().get("cardNo");
				String transTime = ctx.getOut().get("transTime");
				String bankId = ctx.getOut().get("bankId");
				String bankCardNo = ctx.getOut().get("bankCardNo");
				String userName = ctx.getOut().get("userName");
				String fee = ctx.getOut().get("fee");
				String remark = ctx.getOut().get("remark");
				String mobile = ctx.getOut().get("mobile");
				String price = ctx.getOut().get("price");
				String mobileDesc = ctx.getOut().get("mobileDesc");
				String payTime = ctx.getOut().get("payTime");
				//额外数据
				String userId = ctx.getOut().get("posMid");
				String bjournal = ctx.getOut().get("bjournal");
				String terminalNo = ctx.getOut().get("terminalNo");
				String acqMerchantName = ctx.getOut().get("acqMerchantName");			
				
				ctx.getAct().add("orderId", orderId);
				ctx.getAct().add("creditNo", creditNo);
				ctx.getAct().add("amount", amount);
				ctx.getAct().add("cardNo", cardNo);
				ctx.getAct().add("transTime", transTime);
				ctx.getAct().add("bankId", bankId);
				ctx.getAct().add("bankCardNo", bankCardNo);
				ctx.getAct().add("userName", userName);
				ctx.getAct().add("fee", fee);
				ctx.getAct().add("remark", remark);
				ctx.getAct().add("transType", transType);
				ctx.getAct().add("mobile", mobile);
				ctx.getAct().add("price", price);
				ctx.getAct().add("mobileDesc", mobileDesc);
				ctx.getAct().add("payTime", payTime);
				ctx.getAct().add("posMid", userId);
				ctx.getAct().add("bjournal", bjournal);
				ctx.getAct().add("terminalNo", terminalNo);
				ctx.getAct().add("acqMerchantName", acqMerchantName);
			}

			public void errHandle(Exception e) {
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	//smallbox,BBpos等设备，查询安全认证
	HashMap<String, String> carbinParams;
	/**
	 * Filled from the authentication reply's cardBin object and passed to QuickAuthAct by
	 * createAuthDialog.
	 */
	String cardno;
	String bankName;
	private void reqCardBinHttp() {
		// Built anew for each check from the card fields in params, and sent to /card/auth.
		carbinParams = new HashMap<String, String>();
		// A full card number, meaning not empty and free of *, x and X mask characters, is sent
		// as-is with the amount. Otherwise the encrypted track data is sent, chosen by the
		// diviDevice tag that callBack set.
		if(!TextUtils.isEmpty(params.get("cardNo")) && !params.get("cardNo").contains("*") && !params.get("cardNo").contains("x") && !params.get("cardNo").contains("X")) {
			carbinParams.put("cardNo", params.get("cardNo")); 
			carbinParams.put("amount", tradeMoney);
		} else if("spos2".equals(params.get("diviDevice"))) {
			String s = params.get("cardNo");
			carbinParams.put("diviDevice", "spos2");
			carbinParams.put("Div_random", params.get("Div_random"));
			carbinParams.put("trackMsg", params.get("trackMsg"));
			carbinParams.put("divNo", params.get("divNo"));
			carbinParams.put("amount", tradeMoney);
		} else if("spos".equals(params.get("diviDevice"))) {
			carbinParams.put("diviDevice", "spos");
			carbinParams.put("Div_random", params.get("Div_random"));
			carbinParams.put("trackMsg", params.get("trackMsg"));
			carbinParams.put("divNo", params.get("divNo"));
			carbinParams.put("amount", tradeMoney);
		} else if ("M188".equals(params.get("diviDevice"))) {
			carbinParams.put("diviDevice", "M188");
			carbinParams.put("Div_random", params.get("Div_random"));
			carbinParams.put("trackMsg", params.get("trackMsgTwo"));
			carbinParams.put("divNo", params.get("divNo"));
			carbinParams.put("amount", tradeMoney);
		} else if ("smallbox".equals(params.get("diviDevice"))) {
			carbinParams.put("diviDevice", "smallbox");
			carbinParams.put("Div_random", params.get("Div_random"));
			carbinParams.put("trackMsg", params.get("trackMsg"));
			carbinParams.put("divNo", params.get("divNo"));
		}
		// Only an isICcard value of exactly "Yes" sends "true"; anything else, or no value, sends
		// "false".
		if("Yes".equals(params.get("isICcard"))){
			carbinParams.put("isIccard", "true");
		}else{
			carbinParams.put("isIccard", "false");
		}
		carbinParams.put("posType", AllUtill.authPosType(mContext));
		// Only onSuccess and onFailure handle the result here; the execute and errHandle overrides
		// are left empty.
		Http.send("/card/auth", carbinParams, mContext, true, new CommonAction() {
			@Override
			public void execute(AreaContext ctx) {
				
			}
			
			@Override
			public void errHandle(Exception e) {
				
			}
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				JSONObject jObj;
				try {
					jObj = new JSONObject();
					jObj = JSONObject.parseObject(response);
					// Reply format: success, mustValidate and isT1 booleans, a cardBin object with
					// cardNo and bankName, and msg on failure. Any parse or cast exception goes to
					// the catch toast.
					boolean state = jObj.getBoolean("success");
					if(state){
						boolean mustValidate = jObj.getBoolean("mustValidate");
						boolean isT1 = jObj.getBoolean("isT1");
						// Card authentication is shown only when mustValidate is true and either
						// fast withdrawal is on or isT1 is true; every other successful reply goes
						// straight to payment.
						if(mustValidate){
							if(mBApp.isToFastTixian()){
								JSONObject cardbin = (JSONObject) jObj.get("cardBin"); 
								cardno = cardbin.getString("cardNo");
								bankName = cardbin.getString("bankName");
								createAuthDialog(cardno, bankName);
							}else if(isT1){
								JSONObject cardbin = (JSONObject) jObj.get("cardBin"); 
								cardno = cardbin.getString("cardNo");
								bankName = cardbin.getString("bankName");
								createAuthDialog(cardno,bankName);
							}else{
								// Payment goes through message 3, so reqHttp runs on
								// smallActhandler's thread rather than directly inside the network
								// callback.
								smallActhandler.sendEmptyMessage(3);
							}
						}else{
							smallActhandler.sendEmptyMessage(3);
						}
					}else{
						// A rejected check shows the server's msg and sends nothing; the user can
						// press next-step again.
						String msg = jObj.getString("msg");
						MyToast.showToast(mContext, msg);
					}
					
				} catch (Exception e) {
					MyToast.showToast(mContext, "认证返回数据异常");
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A network failure only toasts, so params keeps the card data and next-step can
				// retry.
				MyToast.showToast(mContext, "认证网络请求失败");
			}

		});
	}
	
	/**
	 * Moves device and network results onto the handler's thread: 1 shows the masked card number,
	 * 2 handles a disconnect and 3 submits the payment.
	 */
	Handler smallActhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// msg.obj is the raw card number from the reader; only a star-masked form is put
				// on screen.
				mTxtvewBankAccount.setText(CardTools.hideCardNumWithStar((String) msg.obj));
				break;
			case 2:
				// The device's progress dialog is dismissed before the picker opens, so it does
				// not stay on screen over it.
				DeviceControl.getInstance().disMissDialog();
				MyToast.showToast(mContext, "设备已经断开连接，请重新连接设备");
				Intent intent = new Intent(mContext, BluetoothKSNAct.class);
				intent.putExtra("intentK", "SmallReceiveDebtAct");
				mContext.startActivity(intent);
				break;
			case 3:
				reqHttp();
				break;
			}
		}
	};
	
	/**
	 * QuickAuthAct is started for a result, and onActivityResult decides whether the payment goes
	 * on.
	 */
	private void createAuthDialog(String cardno, String bankname){
		mIntent = new Intent(mContext, QuickAuthAct.class);
		mIntent.putExtra("cardno", cardno);
		mIntent.putExtra("bankname", bankname);
		((Activity) mContext).startActivityForResult(mIntent, AUTH_REQUESTCODE);
	}
	
	/**
	 * AUTH_REQUESTCODE (0xF001) marks the QuickAuthAct request. Result 255 submits as-is, and 254
	 * first turns off fast withdrawal.
	 */
	public static int AUTH_T1_RESULTCODE = 254,AUTH_RESULTCODE = 255,AUTH_REQUESTCODE = 0xF001; 
	public AuthDialog authDialog;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLogger.aLog().i("requestCode="+requestCode+"resultCode="+resultCode);
		// Other result codes, such as a cancelled QuickAuthAct, do nothing, so no payment is sent.
		if(requestCode==AUTH_REQUESTCODE){
			if(resultCode==AUTH_RESULTCODE){
				reqHttp();
			}else if(resultCode==AUTH_T1_RESULTCODE){
				mBApp.setToFastTixian(false);
				reqHttp();
			}
		}
	}

	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so that it always goes through closeActDevice; other keys
		// go to the base class.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				closeActDevice();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
		// The I21 reader is released if the app name is an I21 device or the saved device type is
		// "itron_I21_DEVICE"; other readers are not released here.
		if (AllUtill.isI21Device(appName)) {
			ItronI21Device.getInstance().deleteDevice();
		} else {
			String devType = SharedPreStorageMgr.getIntance().getStringValue("device_file", mContext, "device_name");
			if (!TextUtils.isEmpty(devType)) {
				if (devType.equals("itron_I21_DEVICE")) {
					ItronI21Device.getInstance().deleteDevice();
				}
			}
		}
	}

	@Override
	public void callback(Integer statValue, String url, String str) {

	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {

	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {

	}

	@Override
	public void callBack(Object obj) {

	}

	@Override
	public void callBack(int flag, Object obj) {
		// Each reader reports under its own flag. Its card map is merged into params, overwriting
		// same-named keys, and tagged with the diviDevice value that reqCardBinHttp uses to choose
		// fields.
		MyLogger.aLog().i("flag="+flag);
		if (flag == ConstantsDevice.ITRON_SMALL_ENC_TRACKMSG) {
			HashMap<String, String> cardInfo = (HashMap<String, String>) obj;
			this.params.putAll(cardInfo);
			params.put("diviDevice", "smallbox");
			smallActhandler.sendMessage(smallActhandler.obtainMessage(1, cardInfo.get("cardNo")));
		} else if (flag == ConstantsDevice.ITRON_I21_ENC_TRACKMSG) {
			HashMap<String, String> cardInfo = (HashMap<String, String>) obj;
			this.params.putAll(cardInfo);
			params.put("diviDevice", "spos2");
			smallActhandler.sendMessage(smallActhandler.obtainMessage(1, cardInfo.get("cardNo")));
		} else if (flag == ConstantsDevice.ITRON_I21B_ENC_TRACKMSG) {
			HashMap<String, String> cardInfo = (HashMap<String, String>) obj;
			this.params.putAll(cardInfo);
			params.put("diviDevice", "spos2");
			smallActhandler.sendMessage(smallActhandler.obtainMessage(1, cardInfo.get("cardNo")));
		} else if (flag == ConstantsDevice.ITRON_I21B_DEVICE_ERROR) {
			String s = (String) obj;

			// 设备断开
			if (s.contains("FF")) {
				smallActhandler.sendMessage(smallActhandler.obtainMessage(2, ""));
			}
		} else if (flag == ConstantsDevice.BBPOS_CJS_ENC_TRACKMSG) {
			HashMap<String, String> cardInfo = (HashMap<String, String>) obj;
			this.params.putAll(cardInfo);
			params.put("diviDevice", "spos");
			smallActhandler.sendMessage(smallActhandler.obtainMessage(1, cardInfo.get("cardNo")));
		} else if (flag == ConstantsDevice.BBPOS_M368_ENC_TRACKMSG) {
			HashMap<String, String> cardInfo = (HashMap<String, String>) obj;
			this.params.putAll(cardInfo);
			params.put("diviDevice", "M188");
			smallActhandler.sendMessage(smallActhandler.obtainMessage(1, cardInfo.get("cardNo")));
			MyLogger.aLog().i("卡号是：" + CardTools.hideCardNumWithStar(cardInfo.get("cardNo")));
		} else if(flag == ConstantsDevice.DAY_YU_63250_ENC_TRACKMSG){		
			HashMap<String, String> cardInfo = (HashMap<String, String>) obj;
			this.params.putAll(cardInfo);
			smallActhandler.sendMessage(smallActhandler.obtainMessage(1, cardInfo.get("cardNo")));
			MyLogger.aLog().i("卡号是：" + CardTools.hideCardNumWithStar(cardInfo.get("cardNo")));
		}
		
	}

	@Override
	public void callBackStr(int flag, String str) {
		// Flag 2 turns off fast withdrawal and submits the payment; flag 1 and any other flag do
		// nothing.
		if(flag==1){
			
		}else if(flag==2){
			mBApp.setToFastTixian(false);
			reqHttp();
		}
	}

}
