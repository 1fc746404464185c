/*
 * Drives a card-swiper reader through the CSwiper library as one shared instance: initDevice
 * stores the handlers, context and callback that later results go to, then getKsn or swippingCard
 * builds a fresh listener and controller and starts a worker thread. The KSN thread reads the
 * device number, reports it through mHandler and the callback, then tears the reader down. During
 * a swipe, CSwiperListener receives library events, posts progress and error text to
 * mHandlerDialog, and on a completed decode fills paramMap and hands it to the callback. An IC
 * response starts a separate thread that writes a fixed data block back unless one is already
 * running. initDevice must run first, since several paths use its handlers and callback without
 * null checks.
 */
package com.albeza.bpaybox.device.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.ISubCallback;
import com.albeza.bpaybox.utils.MyLogger;
import com.itron.android.ftf.Util;
import com.itron.cswiper4.CSwiper;
import com.itron.cswiper4.CSwiperStateChangedListener;
import com.itron.cswiper4.DecodeResult;

import java.util.HashMap;

/**
 * 超级刷或是小宝设备的操作类
 * 读卡，IC卡回写
 * 获取设备编号（ksn）控制类
 */
public class ItronSmallDevice {

    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static ItronSmallDevice mItronSmallDevice;
    private static final String TOAST_RUNNING_MESSAGE = "线程已启动，命令发送失败";
    /**
     * GetKsnThread only reads the KSN while this is false; both that thread and onDeviceUnplugged
     * reset it to false.
     */
    private boolean thrun = false;
	/**
	 * Replaced on every getKsn and swippingCard call with the controller CSwiper.GetInstance
	 * returns for that call's new listener.
	 */
	public CSwiper cSwiperController;
	private ISubCallback mISubCallback;
	private CSwiperListener cSwiperListener;
	private Context deviceContext;
	private String tradeTime;
	@SuppressWarnings("unused")
	private String appName;
	private GetKsnThread getksnThread;
	@SuppressWarnings("unused")
	private String Ksn;
	private String trackMsg;
	/**
	 * Filled by onDecodeCompleted and passed as-is to the callback; swippingCard recreates it so
	 * keys such as seq and icMsg from an earlier card do not carry over.
	 */
	private HashMap<String, String> paramMap;
	private ProgressDialog progressDialog;
	private Handler mHandler;
	private Handler mHandlerDialog;
	private Context mContext;
	/**
	 * True while icWriteBackThread is inside secondIssuance; onICResponse checks it to show a
	 * toast instead of starting a second write-back.
	 */
	private boolean isRunning = false;
	
	public static ItronSmallDevice getInstance(){
		if (mItronSmallDevice == null) {
			mItronSmallDevice = new ItronSmallDevice();
		}
		return mItronSmallDevice;
	}
	
	/**
	 * Stores where results go: mHandler receives step status (what 2 success, 3 failure),
	 * mHandlerDialog receives dialog text (2 progress, 4 error), and action receives the KSN or
	 * card data.
	 */
	public void initDevice(String flag, Context ctx, Handler handler,Handler handlerDialog,ISubCallback action){
		mHandler = handler;
		mHandlerDialog = handlerDialog;
		mContext = ctx;
		mISubCallback = action;
	}
	
	/**
	 * 获取设备编号
	 * @param ctx
	 */
	public void getKsn(Context ctx) {
		// A new listener is bound on each call so the controller reports to this instance's
		// current listener.
		cSwiperListener = new CSwiperListener();
		cSwiperController = CSwiper.GetInstance(ctx, cSwiperListener);
		getksnThread = new GetKsnThread();
		getksnThread.start();
	}
	
	/**
    * 超级刷或是小宝初始化设备
    */
	public void swippingCard(Context ctx) {
		mContext = ctx;
		// Fresh map per swipe, created before the reader starts so onDecodeCompleted has somewhere
		// to write.
		paramMap = new HashMap<String, String>();
		cSwiperListener = new CSwiperListener();
		cSwiperController = CSwiper.GetInstance(ctx, cSwiperListener);
		SwipcardThread swipcard = new SwipcardThread();
		swipcard.start();
	}

	/**
	 * If stopCSwiper throws IllegalStateException the method returns, but the finally block still
	 * calls deleteCSwiper, so the controller is deleted in both cases.
	 */
	public void deleteDevice() {
		if (cSwiperController != null) {
			try {
				MyLogger.aLog().i("超级刷II或是小宝stopCSwiper ");
				cSwiperController.stopCSwiper();
			} catch (IllegalStateException e) {
				return;
			} finally {
				MyLogger.aLog().i("超级刷II或是小宝deleteCSwiper ");
				cSwiperController.deleteCSwiper();
			}
		}
	}
	
	class GetKsnThread extends Thread {
		@Override
		public void run() {
			if (!thrun) {
				// readerBusy is true only while getKSN runs, and the finally block clears it whether
				// the read succeeds or fails.
				readerBusy = true;
				try {
					// A null or empty KSN counts as failure and sends what 3 instead of calling
					// the callback.
					String ksn = cSwiperController.getKSN();
					if (mHandler != null && !TextUtils.isEmpty(ksn)) {
						mHandler.sendMessage(mHandler.obtainMessage(2,"success"));
						// The KSN reaches the caller under ITRON_SMALL_GET_KSN only after the
						// success status has been posted.
						mISubCallback.callBack(ConstantsDevice.ITRON_SMALL_GET_KSN, ksn);
					} else {
						if (mHandler != null) {
							mHandler.sendMessage(mHandler.obtainMessage(
									3,
									"获取设备编号失败"));
						}
					}
				} catch (IllegalStateException e) {
					mHandler.sendMessage(mHandler.obtainMessage(
							3, "启动设备失败"));
				} finally {
					readerBusy = false;
					// The reader is deleted after every attempt, success or failure, so the next
					// getKsn must obtain a new controller.
					deleteDevice();
				}
			}
			thrun = false;
		}
	}

	class SwipcardThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				MyLogger.aLog().i("启动移小宝");
				// Starts the reader on this worker thread; if the library rejects the start with
				// IllegalStateException the controller is deleted without stopCSwiper.
				cSwiperController.startCSwiper(0, null, null, 30);
			} catch (IllegalStateException e) {
				cSwiperController.deleteCSwiper();
			}
		}
	}
	
	boolean readerBusy = false;	//判断线程标志
	
	
	class CSwiperListener implements CSwiperStateChangedListener {
		public void onCardSwipeDetected() { }
		@Override
		public void onDecodeError(DecodeResult paramDecodeResult) {
			// A plain swipe failure leaves the reader running, while every other decode result
			// stops and deletes it.
			if (paramDecodeResult != DecodeResult.DECODE_SWIPE_FAIL){
				cSwiperController.stopCSwiper();
				cSwiperController.deleteCSwiper();
			}
			readerBusy = false;
			// Only CRC, unknown and communication errors post a dialog message; a swipe failure
			// posts nothing.
			if (paramDecodeResult == DecodeResult.DECODE_CRC_ERROR) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "校验错误"));
			}
			if (paramDecodeResult == DecodeResult.DECODE_UNKNOWN_ERROR) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "异常错误"));
			}
			if (paramDecodeResult == DecodeResult.DECODE_COMM_ERROR) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "通讯错误"));
			}
		}

		/**
		 * Interruption, missing device, timeout and onError all delete the controller and post
		 * what 4 with their own text.
		 */
		public void onInterrupted() {
			cSwiperController.deleteCSwiper();
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "用户中断操作"));

		}

		public void onNoDeviceDetected() {
			cSwiperController.deleteCSwiper();
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "未检测到刷卡设备"));

		}

		public void onTimeout() {
			cSwiperController.deleteCSwiper();
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "操作超时"));
		}

		/**
		 * Progress events post what 2 and leave the reader running.
		 */
		public void onDecodingStart() {
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "开始解码.."));
		}

		public void onWaitingForCardSwipe() {
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "请刷卡.."));
		}

		public void onWaitingForDevice() {
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "查找设备中.."));
		}

		public void onDevicePlugged() {}

		public void onDeviceUnplugged() {
			thrun = false;
		}

		public void onError(int errcode, String paramString) {
			cSwiperController.deleteCSwiper();
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(4, "error" + paramString));
		}

		public void onDecodeCompleted(String formatID, String ksn,
				String encTracks, int track1Length, int track2Length,
				int track3Length, String randomNumber, String maskedPAN,
				String pan, String expiryDate, String cardHolderName,
				String mac, int cardType, byte[] cardSeriNo,
				byte[] ic55Data) {
			// Captured once so the log line and transTime carry the same value.
			tradeTime = DateTools.getCurrentTradeTime();
			// The log records only whether encTracks, PAN, expiry, holder name and IC data are
			// present, not their values.
			StringBuffer strb = new StringBuffer();
			strb.append("formatID:" + formatID + "\n");
			strb.append("ksn:" + ksn + "\n");
			strb.append("track1Length :" + track1Length + "\n");
			strb.append("track2Length:" + track2Length + "\n");
			strb.append("track3Length:" + track3Length + "\n");
			strb.append("encTracks present:" + !TextUtils.isEmpty(encTracks) + "\n");
			strb.append("randomNumber: " + randomNumber + "\n");
			strb.append("maskedPAN present:" + !TextUtils.isEmpty(maskedPAN) + "\n");
			strb.append("expiryDate present:" + !TextUtils.isEmpty(expiryDate) + "\n");
			strb.append("cardHolderName present: " + !TextUtils.isEmpty(cardHolderName) + "\n");
			strb.append("cardHolderName : " + tradeTime);
			String cardSeriNoStr = "";
			String ic55DataStr = "";
			if (cardSeriNo != null) {
				cardSeriNoStr = Util.BinToHex(cardSeriNo, 0,
						cardSeriNo.length);
			}
			if (ic55Data != null) {
				ic55DataStr = Util.BinToHex(ic55Data, 0, ic55Data.length);
			}
			strb.append("mac: " + mac + "\n");
			strb.append("cardType: " + cardType + "\n");
			strb.append("cardSeriNo: " + cardSeriNoStr + "\n");
			strb.append("ic55Data present:" + !TextUtils.isEmpty(ic55DataStr));
			Ksn = ksn;
			trackMsg = encTracks;
			
			
			MyLogger.aLog().i(strb);
			// These keys are what the ITRON_SMALL_ENC_TRACKMSG callback receives; numeric lengths
			// are stored as strings.
			paramMap.put("divNo", ksn);
			paramMap.put("track1Length", new StringBuilder(
					String.valueOf(track1Length)).toString());
			paramMap.put("track2Length", new StringBuilder(
					String.valueOf(track2Length)).toString());
			paramMap.put("track3Length", new StringBuilder(
					String.valueOf(track3Length)).toString());
			paramMap.put("trackMsg", encTracks);
			paramMap.put("cardNo", maskedPAN);
			paramMap.put("expiryDate", expiryDate);
			paramMap.put("transTime", tradeTime);
			paramMap.put("Div_random", randomNumber);
			paramMap.put("newTransMacFlag", "yes");// 是否使用新的算法计算mac
			paramMap.put("isICcard", "No");// 非IC卡
			paramMap.put("readCardType", "track");
			// seq and icMsg are added only when the card serial number is present; a one-byte
			// serial such as "01" is padded to "001".
			if (!TextUtils.isEmpty(cardSeriNoStr)) {
				if (cardSeriNoStr.length() == 2) {
					cardSeriNoStr = "0" + cardSeriNoStr;
				}
				paramMap.put("seq", cardSeriNoStr);// 智能手机格式处理补位00,此处ic卡序列号补位
				paramMap.put("icMsg", ic55DataStr);
			}
			if (mHandler != null) {
				mHandler.sendMessage(mHandler.obtainMessage(
							2, "success"));// 第一步发送请求成功
			}
			
			// The masked PAN is also kept in the session under cardNoK.
			Session.getSession().getAct().set("cardNoK",maskedPAN);
			mISubCallback.callBack(ConstantsDevice.ITRON_SMALL_ENC_TRACKMSG, paramMap);
			// Teardown happens after the callback returns, so the callback runs while the
			// controller still exists.
			deleteDevice();
		}
		
		@Override
		public void EmvOperationWaitiing() {
			MyLogger.aLog().d("EmvOperationWaitiing");
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "请刷卡"));
		}

		@Override
		public void onICResponse(int result, byte[] resuiltScript, byte[] data) {
			String icResult = "ic回写";
			MyLogger.aLog().d(icResult);
			if(resuiltScript!=null){
				Util.BinToHex(resuiltScript, 0,resuiltScript.length);
			}
			if(data!=null){
				Util.BinToHex(data, 0,data.length);
			}
			// Starts at most one write-back thread at a time; a response arriving during a write
			// shows TOAST_RUNNING_MESSAGE instead.
			if (isRunning)
				MyToast.showDevToast(mContext,TOAST_RUNNING_MESSAGE,false);
			else
				new Thread(new icWriteBackThread()).start();
		}

	};
	
    private static final String icWriteBackData="9F2608BEC5FDD8569CED7C9F2701809F101307020103A02002010A010000000000424E87069F37044C24C2199F360200149505000004E8009A031409189C01009F02060000000060005F2A02015682027C009F1A0201569F03060000000000009F3303E0E1C89F34034203009F3501229F1E0830303030303030318408A0000003330101029F090200209F4104000000029F631030313035303030300000000000000000";
    /**
     * Converted once when the class loads and reused by every write-back.
     */
    private static final byte[] icWriteData=Util.hexStringToByteArray(icWriteBackData);
    
    private class icWriteBackThread implements Runnable{

		@Override
		public void run() {
			// The flag is set and cleared on this thread around the secondIssuance call, which
			// onICResponse reads to refuse overlapping writes.
			isRunning = true;
			cSwiperController.secondIssuance("00", icWriteData);
			isRunning = false;
		}
    	
    }
}
