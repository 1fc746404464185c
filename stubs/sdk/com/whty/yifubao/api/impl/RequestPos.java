package com.whty.yifubao.api.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.whty.yifubao.api.ICallBackPosInteface;
import com.whty.yifubao.api.IRequestPosInteface;

import standin.Reader;

/**
 * Stands in for the Tianyu TY63250 reader SDK's com.whty.yifubao.api.impl.RequestPos (a Bluetooth
 * reader that can't be had here). Each request is answered through the callback set, on the main
 * looper, with the card of standin.Reader; the chip code is reader.psam and the terminal number
 * reader.sn. Requests made while the reader is not open are answered by onReceiveError, and a MAC
 * needs the work key of a sign-up first.
 */
public class RequestPos implements IRequestPosInteface {

	private final Handler main = new Handler(Looper.getMainLooper());
	private ICallBackPosInteface callBack;
	private boolean open;
	private String workKey;

	public RequestPos(Context context) {
	}

	public void setCallBack(ICallBackPosInteface callBack) {
		this.callBack = callBack;
	}

	/** mode 0 is the audio jack, 1 Bluetooth. */
	public void requestOpenDevice(int mode, String btAddress, int timeout) {
		// The audio jack mode always opens, and Bluetooth opens on any well-formed address, since
		// checkBluetoothAddress checks only the format and no link is made.
		open = mode == 0 || BluetoothAdapter.checkBluetoothAddress(btAddress);
		final boolean ok = open;
		main.post(() -> callBack.onReceiveOpenDevice(ok));
	}

	public void requestCloseDevice() {
		open = false;
		main.post(() -> {
			callBack.onReceiveCloseDevice(true);
			callBack.deviceDisconn();
		});
	}

	public void requestDeviceInfo(int mode, int timeout) {
		answer(6, () -> callBack.onReceiveDeviceInfo(Reader.psam(), Reader.sn()));
	}

	public void requestGetCardCode(int mode, int timeout) {
		answer(7, () -> callBack.onReceiveCardCode(Reader.pan()));
	}

	public void checkCard(int mode, byte[] random, String amount, String terminalTime, byte flag) {
		final String rnd = Reader.random();
		final String encTrack2 = Reader.encrypt(Reader.psam() + rnd, Reader.track2Eq());
		answer(1, () -> {
			if (Reader.inserted()) {
				callBack.onReceiveEMVStartResult(Reader.psam(), Reader.sn(), encTrack2, "", rnd, Reader.pan(), "01", Reader.field55(rnd));
			} else {
				callBack.onReceiveCardInfo("01", Reader.psam(), Reader.sn(), "", encTrack2, "", "", rnd, Reader.pan(), Reader.expiry(), "");
			}
		});
	}

	public void requestMacDataEnc(byte[] random, byte[] macData, int timeout) {
		if (workKey == null) {
			main.post(() -> callBack.onReceiveError("9997", 2, "设备未签到"));
			return;
		}
		final String mac = Reader.encrypt(workKey + Reader.hex(random), Reader.hex(macData));
		answer(2, () -> callBack.onReceiveMacDataEnc(mac, Reader.hex(random)));
	}

	/** Hands the issuer's answer to the chip. */
	public void emvOnlineDataProcess(int mode, String field55, int timeout) {
		// The stub always answers "00" and echoes the issuer data back unchanged, whereas the chip
		// processes that data and gives its own answer.
		answer(1, () -> callBack.onReceiveEMVOnlineDataProcessResult("00", field55));
	}

	/** The key is taken when it is meant for this reader's chip. */
	public void requestPosSignUp(int posType, int keyIndex, String chipCode, String encKey, int timeout) {
		final boolean ok = open && Reader.psam().equals(chipCode) && encKey != null && encKey.matches("([0-9A-Fa-f]{2})+");
		if (ok) {
			workKey = encKey;
		}
		main.post(() -> callBack.onReceiveSignUp(ok));
	}

	/** This reader has no printer. */
	public void requestPrintData(String[] lines, int timeout) {
		main.post(() -> callBack.onReceivePrintOver(false));
	}

	public void emvStop() {
		main.removeCallbacksAndMessages(null);
	}

	private void answer(int tradeType, Runnable r) {
		main.post(open ? r : () -> callBack.onReceiveError("9997", tradeType, "设备未连接"));
	}
}
