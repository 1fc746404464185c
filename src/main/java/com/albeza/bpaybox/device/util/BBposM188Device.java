/*
 * Drives a BBPOS EmvSwipeController card reader over Bluetooth through a lazily created shared
 * instance. initDevice stores the handlers and the callback and creates the controller once.
 * openDevice, requestDeviceInfo and startSwipCard then start asynchronous reader operations whose
 * results arrive in the inner M188Listener. The listener sends progress text to mHandlerDialog,
 * success (what 2) or failure text (what 3) to mHandler, and results to the ISubCallback under
 * ConstantsDevice codes. stopConnection tears the controller down, so initDevice must run again
 * before the next use.
 */
package com.albeza.bpaybox.device.util;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.bbpos.emvswipe.EmvSwipeController;
import com.bbpos.emvswipe.EmvSwipeController.CheckCardMode;
import com.bbpos.emvswipe.EmvSwipeController.CheckCardResult;
import com.bbpos.emvswipe.EmvSwipeController.EmvOption;
import com.bbpos.emvswipe.EmvSwipeController.TransactionResult;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.ISubCallback;
import com.albeza.bpaybox.utils.MyLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * BBPOS M188 蓝牙刷卡器操作类
 * 打开设备回调1760，设备编号回调1761，刷卡数据回调1762（磁道数据放在trackMsgTwo）
 */
public class BBposM188Device {
	public static final int COMM_MODE_BLUETOOTH = 1;//蓝牙
	public static final int COMM_MODE_BLUETOOTH_4 = 2;//蓝牙4.0
	private static BBposM188Device mBBposM188Device;
	private EmvSwipeController emvSwipeController;
	private Handler mHandler, mHandlerDialog;
	private ISubCallback mISubCallback;
	/**
	 * Card data for the current swipe, recreated by startSwipCard. The listener fills it on either
	 * the magnetic or the chip path and hands this same map to the callback.
	 */
	private HashMap<String, String> paramMap;
	/**
	 * Kept from startSwipCard because the reader asks for the amount later, in onRequestSetAmount.
	 */
	private String strMoney;//交易金额（元）

	public static BBposM188Device getInstance() {
		if (mBBposM188Device == null) {
			mBBposM188Device = new BBposM188Device();
		}
		return mBBposM188Device;
	}

	/**
	 * 保存handler与回调，设备对象只创建一次，stopConnection后重新创建
	 */
	public void initDevice(String device, Context ctx, Handler handler, Handler handlerDialog, ISubCallback action) {
		mHandler = handler;
		mHandlerDialog = handlerDialog;
		mISubCallback = action;
		// Later calls only replace the handlers and the callback. The listener reads these fields
		// when events arrive, so the latest ones receive results.
		if (emvSwipeController == null) {
			emvSwipeController = EmvSwipeController.getInstance(ctx, new M188Listener());
		}
	}

	/**
	 * 打开蓝牙设备，结果在onDeviceHere中回调1760
	 * @param mode COMM_MODE_BLUETOOTH 或 COMM_MODE_BLUETOOTH_4
	 */
	public void openDevice(int mode, BluetoothDevice device, ISubCallback action) {
		mISubCallback = action;
		MyLogger.aLog().i("M188 打开设备 mode=" + mode + " 地址=" + device.getAddress());
		// mode is only logged; both modes use the same startBluetooth call.
		emvSwipeController.startBluetooth(device);
	}

	/** 获取设备编号，结果在onReturnKsn中回调1761 */
	public void requestDeviceInfo(int mode) {
		// mode is not used.
		emvSwipeController.getKsn();
	}

	/**
	 * 刷卡
	 * @param data encPinKey、encMacKey、encDataKey 为工作密钥，money 为交易金额（元）
	 */
	public void startSwipCard(HashMap<String, String> data) {
		// A fresh map per swipe keeps an earlier card's data out of this result.
		// onReturnTransactionResult also checks this map for cardNo.
		paramMap = new HashMap<String, String>();
		strMoney = data.get("money");
		// The caller's entries, including the key entries and money, are copied into a Hashtable
		// for checkCard. The put sets checkCardTimeout to 120, replacing any value the caller
		// gave.
		Hashtable<String, String> table = new Hashtable<String, String>(data);
		table.put("checkCardTimeout", "120");
		emvSwipeController.checkCard(table);
	}

	/** 断开设备 */
	public void stopConnection() {
		// A second call does nothing because the controller is nulled. After this, initDevice must
		// create a new controller before any other call.
		if (emvSwipeController != null) {
			emvSwipeController.stopBluetooth();
			emvSwipeController.resetEmvSwipeController();
			emvSwipeController = null;
			MyLogger.aLog().i("关闭M188");
		}
	}

	class M188Listener implements EmvSwipeController.EmvSwipeControllerListener {

		@Override
		public void onDeviceHere(boolean isHere) {
			// Success is reported twice: message 2 to mHandler if it is set, and the open-device
			// code to the callback, which must be set. Absence reaches only mHandler.
			if (isHere) {
				if (mHandler != null) mHandler.sendMessage(mHandler.obtainMessage(2, "success"));
				mISubCallback.callBack(ConstantsDevice.BBPOS_M368_OPEN_DEVICE, "success");
			} else if (mHandler != null) {
				mHandler.sendMessage(mHandler.obtainMessage(3, "打开设备失败"));
			}
		}

		/**
		 * 设备编号取csn的前16位，csn须为32位
		 */
		@Override
		public void onReturnKsn(Hashtable<String, String> result) {
			String csn = result.get("csn");
			// Only a csn of exactly 32 characters is accepted, and its characters 0 to 15 become
			// the device number. Any other length, or a missing csn, gives the failure message.
			if (csn != null && csn.length() == 32) {
				if (mHandler != null) mHandler.sendMessage(mHandler.obtainMessage(2, "success"));
				mISubCallback.callBack(ConstantsDevice.BBPOS_M368_GET_KSN, csn.substring(0, 16));
			} else if (mHandler != null) {
				mHandler.sendMessage(mHandler.obtainMessage(3, "获取设备编号错误"));
			}
		}

		@Override
		public void onWaitingForCard(CheckCardMode checkCardMode) {
			// mHandlerDialog has no null check here, so it must be set whenever a card read is
			// started.
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "请刷卡或插卡.."));
		}

		/**
		 * 磁条卡在此回调1762，IC卡继续startEmv，数据在onRequestOnlineProcess中回调
		 */
		@Override
		public void onReturnCheckCardResult(CheckCardResult result, Hashtable<String, String> decodeData) {
			// MCR results are mapped from decodeData and sent at once. ICC starts the EMV flow
			// with the current time formatted as yyMMddHHmmss, and its data arrives later in
			// onRequestOnlineProcess. Any other result sends a card error.
			if (result == CheckCardResult.MCR) {
				paramMap.put("cardNo", decodeData.get("maskedPAN"));
				// ksn must be present and at least 16 characters long, or substring throws.
				paramMap.put("divNo", decodeData.get("ksn").substring(0, 16));//设备编号
				paramMap.put("trackMsgTwo", decodeData.get("encTrack2"));//二磁道加密数据
				paramMap.put("Div_random", decodeData.get("randomNumber"));
				paramMap.put("expiryDate", decodeData.get("expiryDate"));
				paramMap.put("track2Length", decodeData.get("track2Length"));
				paramMap.put("transTime", DateTools.getCurrentTradeTime());
				paramMap.put("isICcard", "No");
				paramMap.put("readCardType", "track");
				if (mHandler != null) mHandler.sendMessage(mHandler.obtainMessage(2, "success"));
				mISubCallback.callBack(ConstantsDevice.BBPOS_M368_ENC_TRACKMSG, paramMap);
			} else if (result == CheckCardResult.ICC) {
				mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "正在识别.."));
				emvSwipeController.startEmv(EmvOption.START, new SimpleDateFormat("yyMMddHHmmss").format(new Date()));
			} else if (mHandler != null) {
				mHandler.sendMessage(mHandler.obtainMessage(3, "卡异常"));
			}
		}

		@Override
		public void onRequestSetAmount() {
			// Passes on the money value kept from startSwipCard unchanged, with an empty second
			// amount.
			emvSwipeController.setAmount(strMoney, "", "156", EmvSwipeController.TransactionType.GOODS);
		}

		/**
		 * 密码在刷卡后的页面输入，此处回送固定值
		 */
		@Override
		public void onRequestPinEntry() {
			emvSwipeController.sendPinEntryResult("000000");
			mHandlerDialog.sendMessage(mHandlerDialog.obtainMessage(2, "读取中.."));
		}

		@Override
		public void onRequestFinalConfirm() {
			// Final confirmation is always accepted without asking the user.
			emvSwipeController.sendFinalConfirmResult(true);
		}

		/**
		 * IC卡数据在此回调1762
		 */
		@Override
		public void onRequestOnlineProcess(String tlv) {
			// The reply goes back to the reader before the TLV is decoded, so the card flow moves
			// on regardless of how the mapping below turns out.
			emvSwipeController.sendOnlineProcessResult("8A023030");
			Hashtable<String, String> decodeData = EmvSwipeController.decodeTlv(tlv);
			String expiryDate = decodeData.get("5f24");
			paramMap.put("cardNo", decodeData.get("maskedPAN"));
			// onlineMessageKsn must hold at least 16 characters; its first 16 become divNo, as on
			// the magnetic path.
			paramMap.put("divNo", decodeData.get("onlineMessageKsn").substring(0, 16));
			paramMap.put("trackMsgTwo", decodeData.get("encTrack2Eq"));
			paramMap.put("Div_random", decodeData.get("encTrack2EqRandomNumber"));
			paramMap.put("BBData", decodeData.get("encOnlineMessage"));
			// A present 5f34 value gains a leading 0, for example "01" becomes "001". An absent
			// one becomes the empty string.
			paramMap.put("seq", decodeData.get("5f34") == null ? "" : "0" + decodeData.get("5f34"));
			// Keeps the first four of six characters, for example "123456" becomes "1234". Any
			// other length, or no value at all, gives null.
			paramMap.put("expiryDate", expiryDate != null && expiryDate.length() == 6 ? expiryDate.substring(0, 4) : null);
			paramMap.put("transTime", DateTools.getCurrentTradeTime());
			paramMap.put("isICcard", "Yes");
			paramMap.put("readCardType", "ic");
			if (mHandler != null) mHandler.sendMessage(mHandler.obtainMessage(2, "success"));
			mISubCallback.callBack(ConstantsDevice.BBPOS_M368_ENC_TRACKMSG, paramMap);
		}

		@Override
		public void onReturnTransactionResult(TransactionResult result, Hashtable<String, String> data) {
			MyLogger.aLog().i("M188 交易结果：" + result);
			// Failure is reported only when no card number was collected, so a result arriving
			// after a successful read sends no error. Before any swipe, paramMap is null and
			// nothing is sent.
			if (paramMap != null && !paramMap.containsKey("cardNo") && mHandler != null) {
				mHandler.sendMessage(mHandler.obtainMessage(3, "交易失败：" + result));
			}
		}

		@Override
		public void onError(EmvSwipeController.Error error) {
			// Every reader error goes to mHandler as failure text carrying the error's name.
			if (mHandler != null) mHandler.sendMessage(mHandler.obtainMessage(3, "设备错误：" + error));
		}
	}
}
