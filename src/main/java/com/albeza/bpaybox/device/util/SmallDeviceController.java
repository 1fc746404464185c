/*
 * Drives two kinds of audio-jack card readers and turns what they read into a transaction request.
 * One shared instance listens for headset-plug broadcasts and keeps deviceFlag in step with the
 * jack. The CSwiper path runs on worker threads, and CSwiperListener fills paramMap. The
 * EmvSwipeController path starts audio, lets BbposInitThread send one command after a pause, and
 * handles replies in MyEmvSwipeControllerListener. After a card is read, callers set the URL and
 * next screen with setHttpUrl, then send paramMap through requestHttp or requestPayHttp; card
 * results reach the screen through mHandler, and status or error text goes to the dialog's own
 * handler.
 */
package com.albeza.bpaybox.device.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bbpos.emvswipe.CAPK;
import com.bbpos.emvswipe.EmvSwipeController;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.dialog.MyDialog;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.more.info.DeviceChoiceAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.receive.debt.TradeFailureFinishAct;
import com.albeza.bpaybox.register.RegAct;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringIsLawful;
import com.itron.android.ftf.Util;
import com.itron.android.lib.Logger;
import com.itron.cswiper4.CSwiper;
import com.itron.cswiper4.CSwiperStateChangedListener;
import com.itron.cswiper4.DecodeResult;
import com.itron.protol.android.TransactionDateTime;
import com.itron.protol.android.TransactionInfo;
import com.itron.protol.android.TransationCurrencyCode;
import com.itron.protol.android.TransationNum;
import com.itron.protol.android.TransationTime;
import com.itron.protol.android.TransationType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

/**
 * 刷卡设备控制，监听耳机口插拔并驱动各类刷卡设备
 *
 */
public class SmallDeviceController extends BroadcastReceiver {
	/**
	 * Device-type values stored under the choose_device preference key. SwipcardThread, the
	 * CSwiper prompts and onReceive branch on them, and SwipcardThread treats an empty stored
	 * value like DEVICE_YXB.
	 */
	public static final String DEVICE_CJS = "cjs";
	public static final String DEVICE_CJS2 = "cjs2";//超级刷II
	public static final String DEVICE_YXB = "yxb";//移小宝

	/**
	 * Toast text shown when onICResponse arrives while isRunning is set, in which case no second
	 * write-back thread is started.
	 */
	private static final String TOAST_RUNNING_MESSAGE="线程已启动，命令发送失败";
	private static final String icWriteBackData = "9F2608BEC5FDD8569CED7C9F2701809F101307020103A02002010A010000000000424E87069F37044C24C2199F360200149505000004E8009A031409189C01009F02060000000060005F2A02015682027C009F1A0201569F03060000000000009F3303E0E1C89F34034203009F3501229F1E0830303030303030318408A0000003330101029F090200209F4104000000029F631030313035303030300000000000000000";
	// IC卡回写使用的固定数据
	private static final byte[] icWriteData = Util.hexStringToByteArray("9F2608BEC5FDD8569CED7C9F2701809F101307020103A02002010A010000000000424E87069F37044C24C2199F360200149505000004E8009A031409189C01009F02060000000060005F2A02015682027C009F1A0201569F03060000000000009F3303E0E1C89F34034203009F3501229F1E0830303030303030318408A0000003330101029F090200209F4104000000029F631030313035303030300000000000000000");

	/**
	 * Keeps getKsn from starting a second reader thread. It is set before GetKsnThread starts and
	 * cleared when that thread ends or when CSwiperListener reports the reader unplugged.
	 */
	private boolean thrun = false;
	private String md5 = null;
	private CSwiperListener cSwiperListener;
	private String URL;
	private CustomDialogView mCustomDialogView;
	/**
	 * Created by CSwiper.GetInstance with a fresh CSwiperListener on every getKsn or swippingCard
	 * call. deleteDevice stops and deletes the reader but keeps the reference.
	 */
	public CSwiper cSwiperController;
	/**
	 * Set true on plug-in and false on unplug by onReceive. While it is false, checkDeviceState
	 * makes swipes and KSN reads return early.
	 */
	public boolean deviceFlag = false;
	private boolean isInsertDev = false;
	/**
	 * True while GetKsnThread waits on getKSN; cleared after that call and on any decode error.
	 */
	boolean readerBusy = false;
	/**
	 * True while a reader call started from a worker thread (statEmvSwiper or secondIssuance) is
	 * in progress. onICResponse checks it before starting a write-back.
	 */
	private boolean isRunning =false;

	/**
	 * Ksn, trackMsg and tradeTime hold values from the last card read; requestHttp and
	 * requestPayHttp concatenate them with the caller's value to build the transaction digest.
	 */
	private String Ksn;
	private String trackMsg;
	private String tradeTime;

	/**
	 * Request fields collected from the card read. swippingCard and BbposInitThread (for the ksn
	 * and swiper commands) replace it with a new map, so the request sends whatever the latest
	 * read put here.
	 */
	private HashMap<String, String> paramMap;
	/**
	 * mHandler belongs to the calling screen and gets results: what 1 with the masked card number,
	 * what 6 with a device number, and what 5 or 10 on plug-in. mHandlerDialog comes from the
	 * current CustomDialogView and gets status text as what 2 and error text as what 4.
	 */
	private Handler mHandler,mHandlerDialog;
	private Context mContext;
	/**
	 * Screen set through setDeviceContext. onReceive uses it to show the device-choice dialog or
	 * to open DeviceChoiceAct after a plug-in.
	 */
	private Context deviceContext;
	/**
	 * Screen opened after a successful response; set together with URL in setHttpUrl.
	 */
	private Class<?> cls;
	private GetKsnThread getksnThread;
	/**
	 * Instance shared through getInstance. onReceive reads and changes fields on this stored
	 * instance rather than on this, so registering getInstance() as the receiver keeps the two the
	 * same.
	 */
	private static SmallDeviceController mSmallDeviceController;

	BaseApplication mBApp;
	private String appNameType;
	private String appName;

	private  ProgressDialog progressDialog;//bbpos自动配置进度

	/**
	 * Name of the settings file in the external-storage folder that cjsSetConfig reads and
	 * onAutoConfigCompleted writes.
	 */
	private String filename = "settings.txt";
	/**
	 * Cleared by cjsInitDev when starting audio throws. BbposInitThread then sends no command.
	 */
	private boolean isInitOk = true;
	/**
	 * Obtained in cjsInitDev; cjsStopDevice resets it and sets it to null, and that null is how a
	 * later stop call sees that no session is open.
	 */
	EmvSwipeController emvSwipeController;
	MyEmvSwipeControllerListener mMyEmvSwipeControllerListener;

	/**
	 * Creates the shared instance on the first call and returns the same one on every later call.
	 */
	public static SmallDeviceController getInstance() {
		if (mSmallDeviceController == null) {
			mSmallDeviceController = new SmallDeviceController();
		}
		return mSmallDeviceController;
	}

	/**
	 * 注册监听器
	 * 
	 * @param ctx
	 */
	public void registerListener(Context ctx) {
		// The context is cast to Activity, so callers must pass an Activity. The insert flag is
		// reset so that only a later plug broadcast marks the device present.
		mBApp = (BaseApplication) ((Activity) ctx).getApplication();
		mBApp.setInsertDev(false);

		// ACTION_HEADSET_PLUG is a sticky broadcast, so onReceive also runs right after
		// registering, with the current jack state.
		ctx.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

	}

	/**
	 * 取消注册监听器
	 * 
	 * @param ctx
	 */
	public void unRegisterListener(Context ctx) {
		// The platform throws IllegalArgumentException if this receiver was never registered on
		// ctx.
		ctx.unregisterReceiver(this);
	}

	/**
	 * Reads the CSwiper KSN on a worker thread while a non-cancellable dialog is shown. Because of
	 * thrun, a repeat call does nothing until GetKsnThread finishes. The result arrives on
	 * mHandler as what 6, so a handler must already have been set through setmHandler or an
	 * earlier call.
	 */
	public void getKsn(Context ctx) {
		if (!thrun) {
			thrun = true;
			mCustomDialogView = new CustomDialogView(ctx, true, true,"正识别设备..");
			mCustomDialogView.show();
			mCustomDialogView.setCancelable(false);
			dialogListener();
			mHandlerDialog = mCustomDialogView.getMhandler();

			cSwiperListener = new CSwiperListener();
			// Each call binds a new listener, which replaces the callbacks from any earlier call.
			cSwiperController = CSwiper.GetInstance(ctx, cSwiperListener);
			getksnThread = new GetKsnThread();
			getksnThread.start();
		}
	}

	/**
	 * Starts a CSwiper read for screen ctx, whose handler later gets the masked card number as
	 * what 1. It returns at once when no device is plugged in. While mCustomDialogView is non-null
	 * it only prints a line, so a second swipe waits until the dialog is dismissed and
	 * dialogListener clears the field.
	 */
	public void swippingCard(Context ctx, Handler handler) {
		this.mContext = ctx;
		this.mHandler = handler;
		if (checkDeviceState(ctx)) {
			return;
		}
		if (mCustomDialogView == null) {
			mCustomDialogView = new CustomDialogView(ctx, true, true,"正在连接设备..");
			mCustomDialogView.show();
			mCustomDialogView.setCancelable(false);
			mHandlerDialog = mCustomDialogView.getMhandler();

			dialogListener();
			// A fresh map for each swipe keeps fields from an earlier card out of this request.
			paramMap = new HashMap<String, String>();

			cSwiperListener = new CSwiperListener();
			cSwiperController = CSwiper.GetInstance(ctx, cSwiperListener);

			SwipcardThread swiper = new SwipcardThread();
			swiper.start();
		}else{
			System.out.println(" 请初始设备-------------");
		}
	}

	/**
	 * Clearing the field on dismiss is what lets swippingCard, cjsSwiperCard and cjsGetKSN open a
	 * new session. Any dismiss path frees the controller this way, not only the ones that also
	 * null the field.
	 */
	private void dialogListener(){
		mCustomDialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mCustomDialogView = null;
			}
		});
	}

	/**
	 * 检测设备是否插入
	 * @param ctx 业务页面
	 * @return true 设备未插入  false 设备正常
	 */
	private boolean checkDeviceState(Context ctx){
		// The toast is shown on mContext, which every caller sets to ctx just before calling.
		boolean flg = false;
		if (!deviceFlag) {
			MyToast.showDevToast(mContext, "请插入设备", false);
			flg = true;
		}
		return flg;
	}

	/**
	 * 获取小盒子KSN
	 * 
	 * @return
	 */
	public String getSmallboxKsn(Handler handler) {
		// Reads the KSN on the caller's thread. It returns null if the reader throws, and also if
		// cSwiperController has never been created, because that exception is caught as well. The
		// handler is only stored for later callbacks.
		mHandler = handler;

		String ksn = null;
		try {
			ksn = cSwiperController.getKSN();
		} catch (Exception e) {
		}
		return ksn;
	}

	/**
	 * Runs the getKSN call off the main thread. With a non-empty KSN and a set mHandler, it closes
	 * the dialog and posts the KSN as what 6; otherwise the dialog stays open. An
	 * IllegalStateException only closes the dialog. deleteDevice always runs afterwards, and thrun
	 * is cleared last so getKsn can start again.
	 */
	class GetKsnThread extends Thread {
		@Override
		public void run() {
			if (thrun) {
				readerBusy = true;
				try {
					String ksn = cSwiperController.getKSN();
					if (mHandler != null && !TextUtils.isEmpty(ksn)) {
						mCustomDialogView.dismiss();
						mCustomDialogView = null;
						mHandler.sendMessage(mHandler.obtainMessage(6, ksn));
					}
					readerBusy = false;
				} catch (IllegalStateException e) {
					readerBusy = false;
					if (mHandler != null) {
						mCustomDialogView.dismiss();
						mCustomDialogView = null;
					}
				}finally{
					deleteDevice();
				}
			}
			thrun = false;
		};
	}

	/**
	 * Callbacks from CSwiper. Most failures delete the reader and post text as what 4 to the
	 * dialog handler. onDecodeCompleted fills paramMap and posts the masked card number as what 1
	 * to the screen.
	 */
	class CSwiperListener implements CSwiperStateChangedListener {

		@Override
		public void onCardSwipeDetected() {
		}

		@Override
		public void onDecodeError(DecodeResult decodeResult) {
			// A plain swipe failure keeps the reader running so the card can be swiped again,
			// while other decode errors stop and delete it. Only the CRC, unknown and
			// communication errors post a message.
			if (decodeResult != DecodeResult.DECODE_SWIPE_FAIL) {
				cSwiperController.stopCSwiper();
				cSwiperController.deleteCSwiper();
			}
			readerBusy = false;
			if (decodeResult == DecodeResult.DECODE_CRC_ERROR) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "校验错误"));
			}
			if (decodeResult == DecodeResult.DECODE_UNKNOWN_ERROR) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "异常错误"));
			}
			if (decodeResult == DecodeResult.DECODE_COMM_ERROR) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "通讯错误"));
			}
		}

		@Override
		public void onInterrupted() {
			// Interruption, a missing device, a timeout and reader errors all delete the reader
			// without stopping it first, then post text as what 4.
			cSwiperController.deleteCSwiper();
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "用户中断操作"));
		}

		@Override
		public void onNoDeviceDetected() {
			cSwiperController.deleteCSwiper();
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "未检测到刷卡设备"));
		}

		@Override
		public void onTimeout() {
			cSwiperController.deleteCSwiper();
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "操作超时"));
		}

		@Override
		public void onDecodingStart() {
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "开始解码.."));
		}

		@Override
		public void onWaitingForCardSwipe() {

			// The saved device type picks the prompt: DEVICE_CJS and DEVICE_CJS2 ask for a swipe
			// or an inserted card, DEVICE_YXB gets no prompt, and any other value gets the
			// swipe-only prompt.
			String devType = SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device", mContext, "choose_device");
			if (devType.equals(DEVICE_CJS)) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "请刷卡或者插卡.."));
			}else if (devType.equals(DEVICE_YXB)) {

			}else if (devType.equals(DEVICE_CJS2)) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "请刷卡或者插卡.."));
			}else {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "请刷卡.."));
			}
		}

		@Override
		public void onWaitingForDevice() {
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "查找设备中.."));
		}

		@Override
		public void onDevicePlugged() {
		}

		@Override
		public void onDeviceUnplugged() {
			// Clearing thrun lets getKsn start again after the reader is pulled out.
			thrun = false;
		}

		@Override
		public void onError(int errcode, String detail) {
			cSwiperController.deleteCSwiper();
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "error"
					+ detail));
		}

		@Override
		public void onDecodeCompleted(String formatID, String ksn,
				String encTracks, int track1Length, int track2Length,
				int track3Length, String randomNumber, String maskedPAN,
				String pan, String expiryDate, String cardHolderName,
				String mac, int cardType, byte[] cardSeriNo, byte[] ic55Data) {
			
			// The trade time is taken at read time and reused both as transTime and in the digest
			// input of requestHttp and requestPayHttp.
			tradeTime = DateTools.getCurrentTradeTime();
			StringBuffer strb = new StringBuffer();
			// The log summary masks track data, the random number, expiry and holder name. Format,
			// KSN, lengths, masked card number, MAC, card type and serial are logged in plain
			// text.
			strb.append("formatID:" + formatID + "\n");
			strb.append("ksn:" + ksn + "\n");
			strb.append("track1Length :" + track1Length + "\n");
			strb.append("track2Length:" + track2Length + "\n");
			strb.append("track3Length:" + track3Length + "\n");
			strb.append("encTracks: ***\n");
			strb.append("randomNumber: ***\n");
			strb.append("maskedPAN :" + maskedPAN + "\n");
			strb.append("expiryDate: ***\n");
			strb.append("cardHolderName : ***\n");
			strb.append("cardHolderName : " + tradeTime);

			// IC55域解析
			String cardSeriNoStr = "";
			String ic55DataStr = "";
			if (cardSeriNo != null) {
				cardSeriNoStr = Util
						.BinToHex(cardSeriNo, 0, cardSeriNo.length);
			}
			if (ic55Data != null) {
				ic55DataStr = Util.BinToHex(ic55Data, 0, ic55Data.length);
			}
			strb.append("mac: " + mac + "\n");
			strb.append("cardType: " + cardType + "\n");
			strb.append("cardSeriNo: " + cardSeriNoStr + "\n");
			strb.append("ic55Data: ***");
			// Kept for the digest, which hashes Ksn + trackMsg + caller value + tradeTime.
			Ksn = ksn;
			trackMsg = encTracks;
			MyLogger.aLog().i(strb);
			

			// paramMap must already exist here; swippingCard creates it, getKsn does not.
			paramMap.put("divNo", ksn);
			paramMap.put("track1Length", String.valueOf(track1Length));
			paramMap.put("track2Length", String.valueOf(track2Length));
			paramMap.put("track3Length", String.valueOf(track3Length));
			paramMap.put("trackMsg", encTracks);
			paramMap.put("cardNo", maskedPAN);
			paramMap.put("expiryDate", expiryDate);
			paramMap.put("transTime", tradeTime);
			paramMap.put("Div_random", randomNumber);
			// 新的MAC加密方式标志
			paramMap.put("newTransMacFlag", "yes");

			// Sequence number and field 55 data are added only when the reader returned a card
			// serial, as for a chip read. A two-character serial is left-padded to three, e.g. 01
			// becomes 001.
			if (!TextUtils.isEmpty(cardSeriNoStr)){
				if (cardSeriNoStr.length()==2){
					cardSeriNoStr = "0"+cardSeriNoStr;
				}
				paramMap.put("seq", cardSeriNoStr);
				paramMap.put("icMsg", ic55DataStr);
			}

			// The number is stored in the session action as cardNoK before the screen is told, so
			// the screen can read it when it handles what 1.
			Session.getSession().getAct().set("cardNoK", maskedPAN);
			mHandler.sendMessage(mHandler.obtainMessage(1, maskedPAN));
			mCustomDialogView.dismiss();
			// The reader is stopped and deleted after each read, so the next swipe needs a new
			// swippingCard call.
			deleteDevice();
		}

		/**
		 * The prompt depends on the saved device type: none for DEVICE_CJS, a swipe prompt for
		 * DEVICE_YXB, and a keep-card-inserted prompt for DEVICE_CJS2.
		 */
		@Override
		public void EmvOperationWaitiing() {
			MyLogger.aLog().d("ic卡插入，请勿拔出");
			String devType = SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device", mContext, "choose_device");
			if (devType.equals(DEVICE_CJS)) {

			}else if (devType.equals(DEVICE_YXB)) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "请刷卡"));
			}else if (devType.equals(DEVICE_CJS2)) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "IC卡插入，请勿拔出"));
			}
		}

		@Override
		public void onICResponse(int result, byte[] resultScript, byte[] data) {
			MyLogger.aLog().d("ic回写");
			String scriptStr = "";
			String dataStr = "";
			if (resultScript != null) {
				scriptStr = Util.BinToHex(resultScript, 0, resultScript.length);
			}
			if (data != null) {
				dataStr = Util.BinToHex(data, 0, data.length);
			}
			if(isRunning){
				MyToast.showDevToast(mContext, TOAST_RUNNING_MESSAGE, false);
			}else{
				new Thread(new icWriteBackThread()).start();
			}
		}
	}


	/**
	 * 计算MAC并发送交易请求
	 * 
	 */
	public void requestHttp(final Context context, final Handler hand,String md5) {

			// The digest input is Ksn + trackMsg + the caller's md5 + tradeTime, e.g. A1, B2, C3
			// and D4 give A1B2C3D4. It is hashed with Md5.encode and sent as transMac; the md5
			// parameter is overwritten by the hash.
			String macInput=Ksn+trackMsg+md5+tradeTime;

			MyLogger.aLog().i("md之前数据："+macInput);
			md5 = Md5.encode(macInput);
			MyLogger.aLog().i("md之后数据："+md5);

			paramMap.put("transMac", md5);

			// Sends paramMap to the URL set by setHttpUrl. The Action methods below handle the
			// reply.
			Http.send(URL, paramMap, context, true, new Action() {

				@Override
				public void execute(AreaContext ctx) {
					// For the cjs build the EmvSwipeController device is stopped once a reply
					// arrives, unless the saved type is cjs2. appName is only set in onReceive, so
					// a plug event must have happened first.
					if (appName.equals("cjs")) {
						String cusType = SharedPreStorageMgr.getIntance().
								getStringValue("choose_device", mContext, "choose_device");
						if (!cusType.equals("cjs2")) {
							MyLogger.aLog().e("-------onDestroy cjsStopDevice");
							SmallDeviceController.getInstance().cjsStopDevice();
						}
					}
					String mbsSeqNo = ctx.getOut().getHeader("mbsSeqNo");
					String mbsSeqNoUser = Session.getSession().getUser().get("mbsSeqNo");

					// The reply's mbsSeqNo must match the one on the session user. Otherwise only
					// a conflict dialog appears and no screen opens.
					if (!mbsSeqNo.equals(mbsSeqNoUser)) {
						MyDialog.showMsgDialog(context, "数据冲突");
					}else{
						//判断操作是否成功 调取不同的地方
						if ("true".equals(ctx.getOut().getHeader("succeed"))) {
							responseParams(ctx);

							// The balance-query screen handles the result itself, through hand as
							// what 2. Every other target screen is started with an Intent.
							if (cls.getName().toString().equals("com.albeza.bpaybox.checkbalance.BalanceQuerySmallAct")) {
								hand.sendMessage(hand.obtainMessage(2, ""));
							} else {
								Intent intent = new Intent(context, cls);
								Log.i("TAG", context.getClass().getName().toString());
								((Activity) context).startActivity(intent);
							}
						}

						// On failure the server's errMsg is stored as errMsgK and
						// TradeFailureFinishAct opens. A succeed header with any other value opens
						// nothing.
						if ("false".equals(ctx.getOut().getHeader("succeed"))) {
							String errMessage = ctx.getOut().getHeader("errMsg");
							Session.getSession().getAct().set("errMsgK", errMessage);

							Intent intent = new Intent(context, TradeFailureFinishAct.class);
							Log.i("TAG", context.getClass().getName().toString());
							((Activity) context).startActivity(intent);
						}
					}
				}
				// Copies reply fields into the action context for the result screen. transType
				// comes from the reply, except that certain caller screens, matched by full class
				// name, replace it with a fixed label.
				private void responseParams(AreaContext ctx){
					String classname = context.getClass().getName().toString();
					String transType = ctx.getOut().get("transType");
					// partnerName comes from the session user's posName, not from the reply.
					ctx.getAct().add("partnerName", Session.getSession().getUser().get("posName"));

					if (classname.equals("com.albeza.bpaybox.banktransfer.BankTransferComAct")) {
						transType = "转账汇款";
					} else if (classname
							.equals("com.albeza.bpaybox.creditpayment.CreditPaymentComAct")) {
						transType = "信用卡还款";
					} else if (classname.equals("com.albeza.bpaybox.phonecharge.PhoneChargeAct")) {
						transType = "手机充值";
					}else if (classname.equals("com.albeza.bpaybox.caip.CaipChargeComAct")) {
						transType = "彩票充值";
					}else if (classname.equals("com.albeza.bpaybox.caip.PhoneChargeComAct")) {
						transType = "手机充值";
					}

					String balance = ctx.getOut().get("balance");
					String bankName = ctx.getOut().get("bankName");
					String CardName = ctx.getOut().get("CardName");
					String accType = ctx.getOut().get("accType");
					String bananceType = ctx.getOut().get("bananceType");
					String currencyType = ctx.getOut().get("currencyType");
					String orderId = ctx.getOut().get("orderId");
					// Falls back to the lower-case orderid key when orderId is empty.
					if (new StringIsLawful().isStrEmpty(orderId)) {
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
					String userId = ctx.getOut().get("posMid");
					String bjournal = ctx.getOut().get("bjournal");
					String terminalNo = ctx.getOut().get("terminalNo");
					String acqMerchantName = ctx.getOut().get("acqMerchantName");

					ctx.getAct().add("balance", balance);
					ctx.getAct().add("bankName", bankName);
					ctx.getAct().add("CardName", CardName);
					ctx.getAct().add("accType", accType);
					ctx.getAct().add("bananceType", bananceType);
					ctx.getAct().add("currencyType", currencyType);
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
				@Override
				public void errHandle(Exception e) {
					// Rethrows and catches at once, so the error is only printed and no screen
					// changes.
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

	/**
	 * Builds the same digest and sends the same way as requestHttp, with three differences.
	 * Success is read from the success field with getStrFas. The next screen is started from
	 * mContext, the screen of the latest swipe, not from context. No mbsSeqNo check is made.
	 */
	public void requestPayHttp(final Context context, final Handler hand,String md5) {

		String macInput=Ksn+trackMsg+md5+tradeTime;

		MyLogger.aLog().i("md之前数据："+macInput);
		md5 = Md5.encode(macInput);
		MyLogger.aLog().i("md之后数据："+md5);

		paramMap.put("transMac", md5);

		Http.send(URL, paramMap, context, true, new Action() {

			@Override
			public void execute(AreaContext ctx) {
				if ("true".equals(ctx.getOut().getStrFas("success"))) {
					if (appName.equals("cjs")) {
						String cusType = SharedPreStorageMgr.getIntance().
								getChooseDeviceType("choose_device", mContext, "choose_device");
						if (!cusType.equals("cjs2")) {
							MyLogger.aLog().e("-------onDestroy cjsStopDevice");
							SmallDeviceController.getInstance().cjsStopDevice();
						}
					}
					// Result fields go into the session action, so the next screen reads them from
					// the session rather than from the reply context.
					Session.getSession().getAct()
							.set("transType", ctx.getOut().get("transType"));
					Session.getSession().getAct()
							.set("orderId", ctx.getOut().get("orderId"));
					Session.getSession().getAct()
							.set("transTime", ctx.getOut().get("transTime"));
					Session.getSession().getAct()
							.set("amount", ctx.getOut().get("amount"));
					Session.getSession().getAct()
							.set("cardNoK", ctx.getOut().get("cardNo"));
					Session.getSession().getAct()
							.set("terminalNo", ctx.getOut().get("terminalNo"));
					Session.getSession().getAct()
							.set("posMid", ctx.getOut().get("posMid"));
					Session.getSession().getAct()
							.set("acqMerchantName", ctx.getOut().get("acqMerchantName"));

					Intent intent = new Intent(mContext, cls);
					Log.i("TAG", mContext.getClass().getName().toString());
					((Activity) mContext).startActivity(intent);
				}

				// On failure the msg field becomes errMsgK and TradeFailureFinishAct opens.
				if ("false".equals(ctx.getOut().getStrFas("success"))) {
					String errMessage = ctx.getOut().getStrFas("msg");
					Session.getSession().getAct().set("errMsgK", errMessage);

					((Activity) mContext).startActivity(new Intent(mContext, TradeFailureFinishAct.class));
				}
			}

			@Override
			public void errHandle(Exception e) {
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

	/**
	 * Takes the low two bytes of a time-seeded random long (bits 0–7, then 8–15), converts them
	 * with StringChange.bcd2Str, and appends the user's stored userRandom. For example, a long
	 * ending in 0x1234 gives bytes {0x34, 0x12}.
	 */
	private String addRandom() {
		byte[] random = new byte[2];
		Random bb = new Random(System.currentTimeMillis());
		long apd = Math.abs(bb.nextLong());
		for (int it = 0; it < random.length; it++) {
			random[it] = (byte) (apd >> (it * 8));
		}
		String userRandom = null;
		if (Session.getSession().getUser() != null) {
			userRandom = Session.getSession().getUser().getString("userRandom");
		}
		return StringChange.bcd2Str(random) + userRandom;
	}

	/**
	 * @return the paramMap
	 */
	public HashMap<String, String> getParamMap() {
		// Returns the live map, not a copy, so callers can add request fields before requestHttp
		// or requestPayHttp.
		return paramMap;
	}

	/**
	 * @param paramMap
	 *            the paramMap to set
	 */
	public void setParamMap(HashMap<String, String> paramMap) {
		// Replaces the map. The next card read writes into the replacement unless a start call
		// creates a new one first.
		this.paramMap = paramMap;
	}

	/**
	 * Handles jack changes: the state extra is 0 on unplug and 1 on plug-in. The context is cast
	 * to Activity, so the receiver has to be registered on an Activity.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
			if (intent.hasExtra("state")) {
				BaseApplication mBApp = (BaseApplication) ((Activity) context)
						.getApplication();
				if (intent.getIntExtra("state", 0) == 0) {
					// An unplug is acted on only when the application had recorded a plugged
					// device. The controller is then marked absent and any open reader dialog is
					// closed.
					if (mBApp.isInsertDev()) {
						mBApp.setInsertDev(true);
						mSmallDeviceController.deviceFlag = false;
						if (mSmallDeviceController.mCustomDialogView != null
								&& mSmallDeviceController.mCustomDialogView.isShowing()) {
							mSmallDeviceController.mCustomDialogView.dismiss();
						}
						// appNameType and appName are read from resources on each event;
						// requestHttp and requestPayHttp rely on appName being set here.
						appNameType = context.getResources().getString(R.string.app_name_type);
						appName = context.getResources().getString(R.string.app_name);
						// In the cjs build, shutdown follows the saved device type: DEVICE_CJS
						// uses cjsStopDevice, DEVICE_CJS2 uses deleteDevice, and other values stop
						// nothing. Other builds stop and delete the CSwiper reader if one exists.
						if (appNameType.equals("cjs")) {
							System.out.println("deviceContext   _ "+deviceContext);
							String cusType = SharedPreStorageMgr.getIntance().
									getChooseDeviceType("choose_device", context, "choose_device");
							if (cusType.equals(DEVICE_CJS)) {
								getInstance().cjsStopDevice();
							} else if (cusType.equals(DEVICE_CJS2)) {
								getInstance().deleteDevice();
							}
						} else {
							if (context instanceof RegAct) {
								if (mSmallDeviceController.cSwiperController != null) {
									mSmallDeviceController.cSwiperController.stopCSwiper();
									mSmallDeviceController.cSwiperController.deleteCSwiper();
								}
							} else {
								if (mSmallDeviceController.cSwiperController != null) {
									mSmallDeviceController.cSwiperController.stopCSwiper();
									mSmallDeviceController.cSwiperController.deleteCSwiper();
								}
							}
						}

						mSmallDeviceController.deviceFlag = false;
						System.out.println("xxxxxxxxxxxxxxxxxxxx----" + " "+deviceFlag);
						MyToast.showDevToast(context, "设备拔出", false);
					}
				}
				// On plug-in the device is marked present, then the build and the current screen
				// decide what happens next.
				if (intent.getIntExtra("state", 0) == 1) {
					mBApp.setInsertDev(true);
					mSmallDeviceController.deviceFlag = true;
					appNameType = context.getResources().getString(R.string.app_name_type);
					appName = context.getResources().getString(R.string.app_name);
					if (appNameType.equals("cjs")) {
						System.out.println("deviceContext   _ "+deviceContext);
						// On the registration screen, builds other than cjs and cjsqyb post what
						// 10, or what 5 for the three listed build names. The cjs and cjsqyb
						// builds instead ask which device type is attached.
						if (context instanceof RegAct) {
							if (!appName.equals(DEVICE_CJS)&&!appName.equals("cjsqyb")) {
								if (!appName.equals("cjsayzf")&&!appName.equals("ybzf")&&!appName.equals("cjsmdkf")) {
									if (mHandler != null) {
										mHandler.sendMessage(mHandler.obtainMessage(10, "启动读取设备号"));
									}
								}else{
									if (mHandler != null) {
										mHandler.sendMessage(mHandler.obtainMessage(5, "启动读取设备号"));
									}
								}
							} else {
								chooseDeviceDialog(getDeviceContext());
							}
						} else {
							// On other screens, the cjs and cjsqyb builds open DeviceChoiceAct
							// only when no device type has been saved yet.
							if (appName.equals(DEVICE_CJS)||appName.equals("cjsqyb")) {
								String devType = SharedPreStorageMgr.getIntance().
										getChooseDeviceType("choose_device", context, "choose_device");
								if (TextUtils.isEmpty(devType)) {
									Intent mIntent = new Intent(getDeviceContext(), DeviceChoiceAct.class);
									getDeviceContext().startActivity(mIntent);
								}
							}
						}
					} else {
						// Builds other than cjs react only on the registration screen, by posting
						// what 5.
						if (context instanceof RegAct) {
							if (mHandler != null) {
								mHandler.sendMessage(mHandler.obtainMessage(5, "启动读取设备号"));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Offers the two device types, labelled with the app's display name. Picking one saves
	 * DEVICE_CJS or DEVICE_CJS2 under choose_device and, on the registration screen, posts what 5
	 * to mHandler. Cancelling saves nothing.
	 */
	public void chooseDeviceDialog(final Context context) {
		String appName = context.getResources().getString(R.string.app_name_zh);

		CharSequence[] items = {appName,appName+"二代"};
		new AlertDialog.Builder(context)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							SharedPreStorageMgr.getIntance().saveChooseDeviceType("choose_device",
									context, "choose_device",DEVICE_CJS);
							if (context instanceof RegAct) {
								if (mHandler != null) {
									mHandler.sendMessage(mHandler.obtainMessage(5, "启动读取设备号"));
								}
							}
							break;

						case 1:
							SharedPreStorageMgr.getIntance().saveChooseDeviceType("choose_device",
									context, "choose_device",DEVICE_CJS2);
							if (context instanceof RegAct) {
								if (mHandler != null) {
									mHandler.sendMessage(mHandler.obtainMessage(5, "启动读取设备号"));
								}
							}
							break;
						default:
							break;
						}
					}
				}).setCancelable(true).create().show();
	}

	/**
	 * Starts the reader for the saved device type on a worker thread. An empty type or DEVICE_YXB
	 * starts a plain swipe with a timeout of 30. DEVICE_CJS2 starts a chip-and-swipe session with
	 * transaction info built from the current time. Any other type posts a start-failure message,
	 * and an IllegalStateException deletes the reader.
	 */
	class SwipcardThread extends Thread {
		public void run() {
			super.run();
			try {
				String cusType = SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device",mContext, "choose_device");

				if (TextUtils.isEmpty(cusType)||cusType.equals(DEVICE_YXB)) {
					MyLogger.aLog().i("启动移小宝");
					cSwiperController.startCSwiper(0, null, null, 30);
				}else if (cusType.equals(DEVICE_CJS2)){
					MyLogger.aLog().i("启动cjs2");
					Logger logger = Logger.getInstance(
							SmallDeviceController.class		);
					logger.setDebug( true  );

					// Marks the reader busy so onICResponse does not start a write-back during the
					// start call.
					isRunning=true;
					TransactionInfo info=new TransactionInfo();
					Date date=new Date();
					TransactionDateTime dateTime=new TransactionDateTime();
					// Date and time are formatted from the same Date object so they agree; the
					// time part, e.g. 14:07:09, becomes 140709.
					SimpleDateFormat sdf=new SimpleDateFormat("yyMMdd");
					dateTime.setDateTime(sdf.format(date));
					TransationTime time=new TransationTime();
					SimpleDateFormat sdf2 =new SimpleDateFormat("HHmmss");
					time.setTime( sdf2.format(date));
					TransationCurrencyCode currencyCode=new TransationCurrencyCode();
					currencyCode.setCode( "0156" );
					TransationNum num=new TransationNum();
					num.setNum( "00000001" );
					TransationType type=new TransationType();
					type.setType("00");
					info.setDateTime(dateTime);
					info.setCurrencyCode(currencyCode);
					info.setNum(num);
					info.setTime(time);
					info.setType(type);

					String b1 = "00100100";
					String b2 = "00000010";
					// The two bit strings become byte values through Util.binaryStr2Byte and are
					// sent as the first two of four option bytes; the other two are zero.
					int c1 = Util.binaryStr2Byte(b1);
					int c2 = Util.binaryStr2Byte(b2);
					cSwiperController.statEmvSwiper(( byte )0,new byte[]{( byte )c1,( byte )c2,0,0}, null, "100", null, 50, info);
					isRunning=false;
				}else{
					MyLogger.aLog().i("启动其他  什么也不做");
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "矮油，启动设备失败了"));
				}
			} catch (IllegalStateException e) {
				cSwiperController.deleteCSwiper();
			}
		}

	}

	public Context getDeviceContext() {
		return deviceContext;
	}

	public void setDeviceContext(Context deviceContext) {
		this.deviceContext = deviceContext;
	}

	public boolean isDeviceFlag() {
		return deviceFlag;
	}

	public void setDeviceFlag(boolean deviceFlag) {
		this.deviceFlag = deviceFlag;
	}

	/**
	 * 关闭超级刷II或小宝设备
	 */
	public void deleteDevice() {
		// Stops, then deletes, the CSwiper reader if one was ever created. If stop throws
		// IllegalStateException, the catch returns early but the finally block still deletes the
		// reader.
		if (cSwiperController != null) {
			try {
				MyLogger.aLog().i("超级刷II或是小宝stopCSwiper ");
				cSwiperController.stopCSwiper();
			} catch (IllegalStateException e) {
				return;
			} finally{
				MyLogger.aLog().i("超级刷II或是小宝deleteCSwiper ");
				cSwiperController.deleteCSwiper();
			}
		}
	}

	/**
	 * @param url
	 *            the URL to set
	 */
	public void setHttpUrl(String url, Class<?> cls) {
		// Must be called before requestHttp or requestPayHttp: URL is where paramMap is sent, and
		// cls is the screen opened on success.
		this.URL = url;
		this.cls = cls;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * Sends the fixed icWriteData to the card with secondIssuance. isRunning stays set while the
	 * call runs, so onICResponse does not start another write-back.
	 */
	private class icWriteBackThread implements Runnable {

		@Override
		public void run() {
			// IC卡回写
				isRunning=true;
				cSwiperController.secondIssuance("00",icWriteData);
				isRunning=false;
		}

	}

	/**
	 * 初始化设备
	 * @param ctx
	 */
	public void cjsInitDev(final Context ctx)
	{
		// Binds a new listener to the EmvSwipeController and starts audio. If that throws,
		// isInitOk is cleared, the dialog gets an error as what 4, and any configuration progress
		// dialog closes. The saved auto-configuration is loaded afterwards in either case.
		this.mContext=ctx;

		isInitOk = true;
		try {
			mMyEmvSwipeControllerListener = new MyEmvSwipeControllerListener();

			emvSwipeController=EmvSwipeController.getInstance(ctx, mMyEmvSwipeControllerListener);
			emvSwipeController.startAudio();

			MyLogger.aLog().e("BBPOSemvSwipeController.startAudio();");
		} catch (Exception e) {
			isInitOk = false;
			if (mHandlerDialog != null) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "初始化设备失败，请关闭其他录音程序"));
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		//加载自动配置数据
		cjsSetConfig();
	}

	/**
	 * Reads the whole settings file into memory and passes it to setAutoConfig when it is not
	 * empty. A missing file or any other error is only logged, and the start that called it
	 * carries on.
	 */
	public void cjsSetConfig(){
		try {
			String inputDirectory=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.bbpos.emvswipe.ui/";
			FileInputStream fis;
			byte[] temp;
			fis = new FileInputStream(inputDirectory+filename);
			// available() serves as the file size, and one read fills the buffer.
			temp = new byte[fis.available()];
			fis.read(temp);
			fis.close();
			MyLogger.aLog().e("BBPos  setConfig="+new String(temp));
			if (!TextUtils.isEmpty(new String(temp))) {
				emvSwipeController.setAutoConfig(new String(temp));
			}
		} catch (Exception e) {
			MyLogger.aLog().e("配置失败不影响设备启动");
		}

	}

	/**
	 * Starts a card check on the EmvSwipeController path. It returns at once if no device is
	 * plugged in or a dialog session is already open. Otherwise it opens the dialog, starts audio,
	 * and lets BbposInitThread send checkCard after a pause.
	 */
	public void cjsSwiperCard(final Context ctx, final Handler handler)
	{
		this.mContext=ctx;
		this.mHandler = handler;
		if (checkDeviceState(ctx)) {
			return;
		}
		if (mCustomDialogView == null) {
			mCustomDialogView = new CustomDialogView(ctx, true, true,"正在连接设备..");
			mCustomDialogView.show();
			mCustomDialogView.setCancelable(false);
			mHandlerDialog = mCustomDialogView.getMhandler();
			dialogListener();

			cjsInitDev(ctx);
			new BbposInitThread("swiper").start();
		}
	}

	/**
	 * 获取KSN
	 */
	public void cjsGetKSN(final Context ctx,Handler handler)
	{
		// Same guarded setup as cjsSwiperCard, but BbposInitThread sends getKsn, and the answer
		// arrives in onReturnKsn.
		this.mContext=ctx;
		this.mHandler = handler;
		if (checkDeviceState(ctx)) {
			return;
		}
		if (mCustomDialogView == null) {
			mCustomDialogView = new CustomDialogView(ctx, true, true,"正在连接设备..");
			mCustomDialogView.show();
			mCustomDialogView.setCancelable(false);
			mHandlerDialog = mCustomDialogView.getMhandler();
			dialogListener();

			cjsInitDev(ctx);
			new BbposInitThread("ksn").start();
		}else{
			MyLogger.aLog().e("BBPos  else cjsGetKSN;");
		}
		
	}

	/**
	 * 自动配置设备
	 * @param ctx
	 */
	public void cjsAutoConfig(final Context ctx){
		// Starts audio and auto-configuration, then shows a horizontal progress bar that
		// onAutoConfigProgressUpdate moves. No device or dialog check is made first. The command
		// thread waits two seconds, so the dialog is showing before progress arrives.
		cjsInitDev(ctx);
		new BbposInitThread("autoconfig").start();

		progressDialog = new ProgressDialog(ctx);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("自动配置");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setIndeterminate(false);
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				emvSwipeController.cancelAutoConfig();
				// Nulling the field keeps the completion and error callbacks from closing the
				// cancelled dialog again.
				progressDialog = null;
				cjsStopDevice();
			}
		});
		progressDialog.show();
	}

	/**
	 * Waits two seconds after audio starts, then sends one command picked by the type string: ksn,
	 * swiper or autoconfig. Nothing is sent if cjsInitDev failed or the type is unknown.
	 */
	class BbposInitThread extends Thread{

		String tempType = "";

		public BbposInitThread(String type) {
			tempType = type;
		}

		@Override
		public void run() {
			super.run();
			// The pause gives the reader time after startAudio. If the sleep is interrupted, the
			// command is still sent.
			try { Thread.sleep(2000); } catch (InterruptedException e) { e.printStackTrace(); }

			if (tempType.equals("ksn")) {
				if (isInitOk) {
					// A new paramMap is made for each ksn or swiper command, so a map from an
					// earlier read is never reused.
					paramMap = new HashMap<String, String>();

					emvSwipeController.getKsn();

					MyLogger.aLog().e("BBPos   cjsGetKSN;");
				}
			}else if (tempType.equals("swiper")) {
				if (isInitOk) {
					MyLogger.aLog().e("BBPos  swiper;");
					paramMap = new HashMap<String, String>();

					Hashtable<String, String> table = new Hashtable<String, String>();
					table.put("checkCardTimeout", "120");

					emvSwipeController.checkCard();
				}
			}else if (tempType.equals("autoconfig")) {
				if (isInitOk) {
					MyLogger.aLog().e("BBPos  autoconfig;");
					emvSwipeController.startAutoConfig();
				}
			}
		}
	}

	/**
	 * 关闭设备
	 */
	public void cjsStopDevice()
	{
		// Stops audio, resets the controller and drops the reference, so a second call only logs.
		// Most failure callbacks end by calling it.
		if (emvSwipeController != null) {
			MyLogger.aLog().e("BBPos  cjsStopDevice;");

			emvSwipeController.stopAudio();
			emvSwipeController.resetEmvSwipeController();
			emvSwipeController = null;
		}else{
			MyLogger.aLog().e("BBPos  cjsStopDevice else;");
		}
	}


	/**
	 * Callbacks from EmvSwipeController. For a chip card, checkCard leads to an ICC result, then
	 * startEmv, then the amount, PIN and final-confirm requests, then onRequestOnlineProcess,
	 * which fills paramMap, and finally onReturnTransactionResult. A magnetic swipe fills paramMap
	 * directly in the MCR branch.
	 */
	class MyEmvSwipeControllerListener implements EmvSwipeController.EmvSwipeControllerListener{

		@SuppressWarnings("deprecation")
		@Override
		public void onRequestDisplayText(EmvSwipeController.DisplayText displayText) {
		}

		/*
		*等待读卡动作时触发；提示刷卡或插卡
		*/
		@Override
		public void onWaitingForCard(EmvSwipeController.CheckCardMode checkCardMode) {
			// Shown for every check mode, since the mode is not inspected.
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "请刷卡或插卡.."));
		}

		@Override
		public void onReturnCheckCardResult(EmvSwipeController.CheckCardResult checkCardResult, Hashtable<String, String> decodeData) {
			// NONE is reported to the user as a timeout, and the device is stopped.
			if (checkCardResult == EmvSwipeController.CheckCardResult.NONE) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "刷卡或插卡已超时"));
				cjsStopDevice();
			}else if (checkCardResult == EmvSwipeController.CheckCardResult.ICC) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "正在识别.."));

				// The chip session starts with the current time as twelve digits: two each for
				// year, month, day, hour, minute and second.
				SimpleDateFormat simple = new SimpleDateFormat("yyMMddHHmmss");
				String date = simple.format(new Date());
				MyLogger.aLog().i("当前交易时间：date="+date);
				emvSwipeController.startEmv(EmvSwipeController.EmvOption.START, date);
			}
			else if (checkCardResult == EmvSwipeController.CheckCardResult.NOT_ICC) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "不是正确的IC卡"));
					cjsStopDevice();
			}
			else if (checkCardResult == EmvSwipeController.CheckCardResult.BAD_SWIPE) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "刷卡不良好"));
					cjsStopDevice();
			}
			else if (checkCardResult == EmvSwipeController.CheckCardResult.MCR) {
				// substring(0, 16) below requires the reader's ksn to have at least 16 characters.
				String formatID = decodeData.get("formatID");
				String maskedPAN = decodeData.get("maskedPAN");
				String pan = decodeData.get("PAN");
				String expiryDate = decodeData.get("expiryDate");
				String cardHolderName = decodeData.get("cardholderName");
				String ksn = decodeData.get("ksn");
				String serviceCode = decodeData.get("serviceCode");
				String track1Length = decodeData.get("track1Length");
				String track2Length = decodeData.get("track2Length");
				String track3Length = decodeData.get("track3Length");
				String encTracks = decodeData.get("encTracks");
				String encTrack1 = decodeData.get("encTrack1");
				String encTrack2 = decodeData.get("encTrack2");
				String encTrack3 = decodeData.get("encTrack3");
				String partialTrack = decodeData.get("partialTrack");
				String trackEncoding = decodeData.get("trackEncoding");
				String finalMessage = decodeData.get("finalMessage");
				String randomNumber = decodeData.get("randomNumber");

				tradeTime = DateTools.getCurrentTradeTime();
				StringBuffer strb = new StringBuffer();
				strb.append("formatID:" + formatID + "\n");
				strb.append("ksn:" + ksn.substring(0,16) + "\n");
				strb.append("track1Length :" + track1Length + "\n");
				strb.append("track2Length:" + track2Length + "\n");
				strb.append("track3Length:" + track3Length + "\n");
				strb.append("encTracks: ***\n");
				strb.append("encTrack1: ***\n");
				strb.append("encTrack2: ***\n");
				strb.append("encTrack3: ***\n");
				strb.append("randomNumber: ***\n");
				strb.append("maskedPAN :" + maskedPAN + "\n");
				strb.append("expiryDate: ***\n");
				strb.append("cardHolderName : ***\n");
				strb.append("cardHolderName : " + tradeTime);

				// Ksn keeps the full value while divNo gets its first 16 characters. The digest
				// uses the full Ksn and all of encTracks, while the trackMsg field sent in
				// paramMap is encTrack2.
				Ksn = ksn;
				trackMsg = encTracks;
				MyLogger.aLog().i("CheckCardResult.MCR"+strb);
				

				paramMap.put("divNo", ksn.substring(0,16));
				paramMap.put("track1Length", String.valueOf(track1Length));
				paramMap.put("track2Length", String.valueOf(track2Length));
				paramMap.put("track3Length", String.valueOf(track3Length));
				paramMap.put("trackMsg", encTrack2);
				paramMap.put("Div_random", randomNumber);
				paramMap.put("cardNo", maskedPAN);
				paramMap.put("expiryDate", expiryDate);
				paramMap.put("transTime", tradeTime);


				Session.getSession().getAct().set("cardNoK", maskedPAN);
				mHandler.sendMessage(mHandler.obtainMessage(1, maskedPAN));
				// A swipe stops the device here. A chip read keeps it open until
				// onReturnTransactionResult.
				mCustomDialogView.dismiss();

				cjsStopDevice();
			}
			else if (checkCardResult == EmvSwipeController.CheckCardResult.NO_RESPONSE) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "刷卡或插卡不正常"));
					cjsStopDevice();
			}
			else if (checkCardResult == EmvSwipeController.CheckCardResult.TRACK2_ONLY) {
				MyLogger.aLog().i("CheckCardResult.TRACK2_ONLY");
				String formatID = decodeData.get("formatID");
				String maskedPAN = decodeData.get("maskedPAN");
				String pan = decodeData.get("PAN");
				String expiryDate = decodeData.get("expiryDate");
				String cardHolderName = decodeData.get("cardholderName");
				String ksn = decodeData.get("ksn");
				String serviceCode = decodeData.get("serviceCode");
				String track1Length = decodeData.get("track1Length");
				String track2Length = decodeData.get("track2Length");
				String track3Length = decodeData.get("track3Length");
				String encTracks = decodeData.get("encTracks");
				String encTrack1 = decodeData.get("encTrack1");
				String encTrack2 = decodeData.get("encTrack2");
				String encTrack3 = decodeData.get("encTrack3");
				String partialTrack = decodeData.get("partialTrack");
				String trackEncoding = decodeData.get("trackEncoding");
				String finalMessage = decodeData.get("finalMessage");

					// A track-2-only read is reported as a magnetic-card error, and the device is
					// stopped.
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "磁条卡异常"));
					cjsStopDevice();
			}
			else if (checkCardResult == EmvSwipeController.CheckCardResult.NFC_TRACK2) {
				String formatID = decodeData.get("formatID");
				String maskedPAN = decodeData.get("maskedPAN");
				String pan = decodeData.get("PAN");
				String expiryDate = decodeData.get("expiryDate");
				String cardHolderName = decodeData.get("cardholderName");
				String ksn = decodeData.get("ksn");
				String serviceCode = decodeData.get("serviceCode");
				String track1Length = decodeData.get("track1Length");
				String track2Length = decodeData.get("track2Length");
				String track3Length = decodeData.get("track3Length");
				String encTracks = decodeData.get("encTracks");
				String encTrack1 = decodeData.get("encTrack1");
				String encTrack2 = decodeData.get("encTrack2");
				String encTrack3 = decodeData.get("encTrack3");
				String partialTrack = decodeData.get("partialTrack");
				String trackEncoding = decodeData.get("trackEncoding");
				String finalMessage = decodeData.get("finalMessage");

				// A contactless track read only closes the dialog. Nothing reaches the screen, and
				// the device stays open.
				mCustomDialogView.dismiss();
			}
			else if (checkCardResult == EmvSwipeController.CheckCardResult.USE_ICC_CARD) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "请使用IC卡"));
					cjsStopDevice();
			}
			else {
					// Any other result is reported as a magnetic-card error, and the device is
					// stopped.
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "磁条卡异常"));
					cjsStopDevice();
			}

		}

		/*
		*交易结果回传，失败时提示原因；最终都关闭设备
		*/
		@Override
		public void onReturnTransactionResult(EmvSwipeController.TransactionResult transactionResult, Hashtable<String, String> data) {
			// APPROVED stops the device and returns without a message, because the card data were
			// already posted from onRequestOnlineProcess. Every other result is mapped to text,
			// posted as what 4, and followed by a stop.
			if (transactionResult == EmvSwipeController.TransactionResult.APPROVED) {
				cjsStopDevice();
			}

			String msg = "";
			if (transactionResult == EmvSwipeController.TransactionResult.APPROVED) {
				return;
			}else if (transactionResult == EmvSwipeController.TransactionResult.TERMINATED) {
				msg = "设备终止";
			}else if (transactionResult == EmvSwipeController.TransactionResult.DECLINED) {
				msg = "读取不成功";
			}else if (transactionResult == EmvSwipeController.TransactionResult.CANCEL) {
				msg = "设备取消";
			}else if (transactionResult == EmvSwipeController.TransactionResult.CAPK_FAIL) {
				msg = "不成功〔CAPK失败〕";
			}else if (transactionResult == EmvSwipeController.TransactionResult.NOT_ICC) {
				msg = "不是IC卡";
			}else if (transactionResult == EmvSwipeController.TransactionResult.CARD_BLOCKED) {
				msg = "卡被锁";
			}else if (transactionResult == EmvSwipeController.TransactionResult.DEVICE_ERROR) {
				msg = "设备错误";
			}else if (transactionResult == EmvSwipeController.TransactionResult.CARD_NOT_SUPPORTED) {
				msg = "不支持的卡";
			}else if (transactionResult == EmvSwipeController.TransactionResult.MISSING_MANDATORY_DATA) {
				msg = "缺少必要的数据";
			}else if (transactionResult == EmvSwipeController.TransactionResult.NO_EMV_APPS) {
				msg = "无EMV应用程序";
			}else if (transactionResult == EmvSwipeController.TransactionResult.INVALID_ICC_DATA) {
				msg = "无效的ICC数据";
			}else if (transactionResult == EmvSwipeController.TransactionResult.CONDITION_NOT_SATISFIED) {
				msg = "条件未符合";
			}else if (transactionResult == EmvSwipeController.TransactionResult.APPLICATION_BLOCKED) {
				msg = "应用程序被锁";
			}else if (transactionResult == EmvSwipeController.TransactionResult.ICC_CARD_REMOVED) {
				msg = "卡已被拔出";
			}else {
				msg = "设备未知错误";
			}

			MyLogger.aLog().e("onReturnTransactionResult:"+transactionResult);
			// The message is posted only if a dialog handler exists, but the device is stopped
			// regardless.
			if (mHandlerDialog != null) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, msg));
			}
			cjsStopDevice();
		}

		@Override
		public void onReturnEmvCardDataResult(boolean isSuccess, String tlv) {
		}

		/*
		*PIN输入请求，直接回送固定值
		*/
		@Override
		public void onRequestPinEntry() {
			MyLogger.aLog().e("--------------------onRequestPinEntry--------------------");
			// The PIN request is answered at once with a fixed value, so no PIN is collected from
			// the user here.
			emvSwipeController.sendPinEntryResult("000000");
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "读取中.."));
		}

		@Override
		public void onRequestSelectApplication(ArrayList<String> appList) {
		}

		@Override
		public void onRequestSetAmount() {
			MyLogger.aLog().e("--------------------onRequestSetAmount--------------------");
			// The amount request is answered with fixed values and the GOODS type, whatever the
			// transaction amount is.
			emvSwipeController.setAmount("10", "", "156", EmvSwipeController.TransactionType.GOODS);
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "正在读取中.."));
		}

		@Override
		public void onRequestTerminalTime() {

		}

		@Override
		public void onRequestVerifyID(String data) {

		}

		@Override
		public void onReturnApduResult(boolean isSuccess, String apdu, int apduLength) {

		}

		@Override
		public void onReturnBatchData(String tlv) {
			MyLogger.aLog().e("onReturnBatchData");
			String content = "";
			// Decodes the TLV into tag/value pairs and logs them sorted by key. The fields picked
			// out afterwards stay in local variables and do not reach paramMap.
			Hashtable<String, String> decodeData = EmvSwipeController.decodeTlv(tlv);
			Object[] keys = decodeData.keySet().toArray();
			Arrays.sort(keys);
			for (Object key: keys) {
				String value = decodeData.get(key);
				content += key + ": " + value + "\n";
			}
			MyLogger.aLog().e("BBPOS onReturnBatchData ="+content);

			tradeTime = DateTools.getCurrentTradeTime();

			String tempExpiryDate= decodeData.get("5f24");
			String expiryDate=null;
			// Tag 5f24 holds six digits, and the first four are kept as the expiry, e.g. 251231
			// gives 2512. Any other length leaves the expiry null.
			if(!TextUtils.isEmpty(tempExpiryDate)
					&&tempExpiryDate.length()==6){
				expiryDate=tempExpiryDate.substring(0, 4);
			}
			String track2Data= decodeData.get("encTrack2Eq");
			String encPan=decodeData.get("encPAN");
			String dynamicKeyData=decodeData.get("encTrack2EqRandomNumber");
			String encBatchMessage=decodeData.get("encBatchMessage");
			// Tag 5f34 is prefixed with 0, e.g. 01 becomes 001. When the tag is absent, the
			// sequence is empty.
			String seq=decodeData.get("5f34")==null?"":"0"+decodeData.get("5f34");
			String field99=decodeData.get("99");
			String maskedPAN=decodeData.get("maskedPAN");
		}

		/*
		*联机处理请求，解析TLV数据并回传卡号
		*/
		@Override
		public void onRequestOnlineProcess(String tlv) {
			MyLogger.aLog().e("--------------------onRequestOnlineProcess--------------------tlv="+tlv);
			// The reader is answered with a fixed value before anything is parsed. The later
			// server request made through requestHttp is not passed back to the reader.
			emvSwipeController.sendOnlineProcessResult("8A023030");
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "马上就好.."));

			String content = "";
			Hashtable<String, String> decodeData = EmvSwipeController.decodeTlv(tlv);
			Object[] keys = decodeData.keySet().toArray();
			Arrays.sort(keys);
			for (Object key: keys) {
				String value = decodeData.get(key);
				content += key + ": " + value + "\n";
			}
			MyLogger.aLog().e("BBPOS onRequestOnlineProcess ="+content);

			tradeTime = DateTools.getCurrentTradeTime();

			String tempExpiryDate= decodeData.get("5f24");
			String expiryDate=null;
			if(!TextUtils.isEmpty(tempExpiryDate)
					&&tempExpiryDate.length()==6){
				expiryDate=tempExpiryDate.substring(0, 4);
			}
			String track2Data= decodeData.get("encTrack2Eq");
			String encPan=decodeData.get("encPAN");
			String dynamicKeyData=decodeData.get("encTrack2EqRandomNumber");
			String encBatchMessage=decodeData.get("encOnlineMessage");
			String seq=decodeData.get("5f34")==null?"":"0"+decodeData.get("5f34");
			String field99=decodeData.get("99");
			String maskedPAN=decodeData.get("maskedPAN");

			// divNo is the first 16 characters of onlineMessageKsn, so that tag must be present
			// with at least 16 characters. BBData carries the encOnlineMessage value.
			paramMap.put("divNo", decodeData.get("onlineMessageKsn").substring(0, 16));
			paramMap.put("trackMsg",track2Data);
			paramMap.put("Div_random", dynamicKeyData);
			paramMap.put("BBData", encBatchMessage);
			paramMap.put("seq", seq);
			paramMap.put("cardNo", maskedPAN);
			paramMap.put("expiryDate", expiryDate);
			paramMap.put("transTime", tradeTime);
			// 新的MAC加密方式标志
			paramMap.put("newTransMacFlag", "yes");

			// As with a swipe, the number goes into the session before the screen gets what 1. The
			// device is stopped later, when onReturnTransactionResult arrives.
			Session.getSession().getAct().set("cardNoK", maskedPAN);
			mHandler.sendMessage(mHandler.obtainMessage(1, maskedPAN));

			if (mCustomDialogView != null) {
				mCustomDialogView.dismiss();
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		@Deprecated
		public void onRequestReferProcess(String pan) {

		}

		@Override
		@Deprecated
		public void onRequestAdviceProcess(String tlv) {
			
		}

		/*
		*出错时提示并关闭设备
		*/
		@SuppressWarnings("deprecation")
		@Override
		public void onError(EmvSwipeController.Error errorState) {
			// Errors are handled only while a dialog handler exists; without one, nothing is
			// posted and the device keeps running. VOLUME_WARNING_NOT_ACCEPTED returns without
			// stopping. Every other error posts text and stops the device.
			if (mHandlerDialog != null) {
				if (errorState == EmvSwipeController.Error.CMD_NOT_AVAILABLE) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "命令不可用"));
				}else if (errorState == EmvSwipeController.Error.TIMEOUT) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "设备无应答"));
				}else if (errorState == EmvSwipeController.Error.DEVICE_RESET) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "设备已重置"));
				}else if (errorState == EmvSwipeController.Error.UNKNOWN) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "未知的错误"));
				}else if (errorState == EmvSwipeController.Error.DEVICE_BUSY) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "设备忙碌"));
				}else if (errorState == EmvSwipeController.Error.INPUT_OUT_OF_RANGE) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "超出范围的输入"));
				}else if (errorState == EmvSwipeController.Error.INPUT_INVALID_FORMAT) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "输入格式无效"));
				}else if (errorState == EmvSwipeController.Error.INPUT_ZERO_VALUES) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "输入是零值"));
				}else if (errorState == EmvSwipeController.Error.INPUT_INVALID) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "输入无效"));
				}else if (errorState == EmvSwipeController.Error.CASHBACK_NOT_SUPPORTED) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "不支持提款"));
				}else if (errorState == EmvSwipeController.Error.CRC_ERROR) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "CRC错误"));
				}else if (errorState == EmvSwipeController.Error.COMM_ERROR) {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "通讯错误"));
				}else if (errorState == EmvSwipeController.Error.VOLUME_WARNING_NOT_ACCEPTED) {
					return;
				}else {
					mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "设备未知错误"));
				}

				cjsStopDevice();
				MyLogger.aLog().e("onError:"+errorState);
			}
		}

		/*
		*自动配置完成，成功时把配置写入外部存储
		*/
		@Override
		public void onAutoConfigCompleted(boolean isSuccess, String settings) {
			// Closes the progress dialog. On success it overwrites the same file that cjsSetConfig
			// reads, so the next cjsInitDev applies these settings. Write errors are ignored, and
			// the device is stopped either way.
			MyLogger.aLog().i("设备配置：onReturnAutoConfigResult="+isSuccess+"\nsettings="+settings);
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			String content = "配置结果："+isSuccess;
			if (isSuccess) {
				MyToast.showToast(mContext, "配置成功");
				content+="\n配置："+settings;
				try {
					String outputDirectory=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.bbpos.emvswipe.ui/";
					File directory = new File(outputDirectory);
					if(!directory.isDirectory()) {
						directory.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(outputDirectory+filename, false);
					fos.write(settings.getBytes());
					fos.flush();
					fos.close();
					content+="\n设置写入到外部存储";
				} catch (Exception e) {
				}
			}else {
				MyLogger.aLog().i("设备配置：onAutoConfigError 自动配置失败");
				MyToast.showToast(mContext, "自动配置完成");
			}
			cjsStopDevice();
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onBatteryLow(EmvSwipeController.BatteryStatus batteryStatus) {

		}

		@Override
		public void onDevicePlugged() {
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onDeviceUnplugged() {
		}

		@Override
		public void onNoDeviceDetected() {

		}

		@Override
		public void onPowerDown() {
		}

		@Override
		public void onRequestCheckServerConnectivity() {
		}

		@Override
		public void onRequestClearDisplay() {

		}

		/*
		*最终确认请求，直接确认
		*/
		@Override
		public void onRequestFinalConfirm() {
			MyLogger.aLog().i("onRequestFinalConfirm");
			// The final confirmation is always accepted.
			emvSwipeController.sendFinalConfirmResult(true);
		}

		@Override
		public void onAutoConfigProgressUpdate(double percentage) {
			if (progressDialog != null) {
				// The percentage is cut to an int for the 0–100 bar, e.g. 42.7 shows as 42.
				progressDialog.setProgress((int) percentage);
			}

		}

		@SuppressWarnings("deprecation")
		@Override
		public void onAutoConfigError(EmvSwipeController.AutoConfigError autoConfigError) {
				// Closes the progress dialog and stops the device, so another attempt needs a new
				// cjsAutoConfig call.
				MyLogger.aLog().i("设备配置：onAutoConfigError 自动配置失败");
				MyToast.showToast(mContext, "自动配置结束");
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

			cjsStopDevice();
		}

		@Override
		public void onBatchDataDetected() {

		}

		@Override
		public void onDeviceHere(boolean isHere) {

		}

		@SuppressWarnings("deprecation")
		@Override
		public void onOnlineProcessDataDetected() {

		}

		@Override
		public void onReturnApduResultWithPkcs7Padding(boolean isSuccess, String apdu) {

		}

		@Override
		public void onReturnCAPKDetail(CAPK capk) {

		}

		@Override
		public void onReturnCAPKList(List<CAPK> capkList) {

		}

		@Override
		public void onReturnCAPKLocation(String location) {

		}

		@Override
		public void onReturnCancelCheckCardResult(boolean isSuccess) {

		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReturnDeviceInfo(Hashtable<String, String> deviceInfo) {

		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReturnEncryptDataResult(String encData, String ksn) {

		}

		@Override
		public void onReturnNfcDataResult(EmvSwipeController.NfcDataExchangeStatus status, String data, int length) {
		}

		@Override
		public void onReturnPowerOffIccResult(boolean isSuccess) {

		}

		@Override
		public void onReturnPowerOffNfcResult(boolean isSuccess) {

		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLength) {

		}

		@Override
		public void onReturnPowerOnNfcResult(boolean isSuccess, String nfcCardDetected, int length) {

		}

		@Override
		public void onReturnReadTerminalSettingResult(EmvSwipeController.TerminalSettingStatus status, String tagValue) {

		}

		@Override
		public void onReturnReversalData(String tlv) {

		}

		@SuppressWarnings("deprecation")
		@Override
		@Deprecated
		public void onReturnStartEmvResult(EmvSwipeController.StartEmvResult result, String ksn) {

		}

		@SuppressWarnings("deprecation")
		@Override
		@Deprecated
		public void onReturnTransactionLog(String transactionLog) {

		}

		@SuppressWarnings("deprecation")
		@Override
		@Deprecated
		public void onReturnTransactionResult(EmvSwipeController.TransactionResult transactionResult) {

		}

		@Override
		public void onReturnUpdateTerminalSettingResult(EmvSwipeController.TerminalSettingStatus status) {

		}

		@Override
		public void onReturnViposBatchExchangeApduResult(Hashtable<Integer, String> data) {

		}

		@Override
		public void onReturnViposExchangeApduResult(String apdu) {

		}

		@Override
		public void onReversalDataDetected() {

		}

		@Override

		public void onReturnUpdateCAPKResult (boolean isSuccess){

		}

		@Override
		public void onReturnEmvLoadLog (String[]strings){

		}

		@Override
		public void onReturnEmvCardBalance ( boolean b, String s){

		}

		@Override
		public void onReturnEmvTransactionLog ( String[]strings){

		}

		@Override
		public void onReturnEmvReport (String s) {

		}

		@Override
		public void onReturnEmvReportList (Hashtable < String, String > hashtable) {

		}

		@Override
		public void onReturnEmvCardNumber (String s){

		}

		@Override
		public void onReturnEncryptPinResult (Hashtable< String, String > hashtable) {

		}

		@Override
		public void onReturnKsn (Hashtable< String, String > ksnTable){
			// Reads the returned key table; missing entries leave emvKsn and csn empty. The screen
			// gets the first 16 characters of csn as what 6 only when emvKsn is non-empty, csn has
			// at least 16 characters, and mHandler is set. For example, a 20-character csn yields
			// its first 16. The device is stopped in every case.
			String PinKsn = null;
			String TrackKsn = null;
			String emvKsn = "";
			String uid = null;
			String csn = "";

			if (ksnTable.get("pinKsn") != null) {
				PinKsn = ksnTable.get("pinKsn");
			}
			if (ksnTable.get("trackKsn") != null) {
				TrackKsn = ksnTable.get("trackKsn");
			}
			if (ksnTable.get("emvKsn") != null) {
				emvKsn = ksnTable.get("emvKsn");
			}
			if (ksnTable.get("uid") != null) {
				uid = ksnTable.get("uid");
			}
			if (ksnTable.get("csn") != null) {
				csn = ksnTable.get("csn");
			}

			if (mHandler != null && !TextUtils.isEmpty(emvKsn) && csn.length() >= 16) {
				if (mCustomDialogView != null) {
					mCustomDialogView.dismiss();
				}
				mHandler.sendMessage(mHandler.obtainMessage(6, csn.substring(0, 16)));
			}

			cjsStopDevice();
		}
	}
}
