package com.whty.yifubao.api;

/** Stands in for the Tianyu TY63250 reader SDK's callback interface. */
public interface ICallBackPosInteface {
	void onOpenCard(boolean ok);
	void onCloseCard(boolean ok);
	void onResetCard(boolean ok, String atr);
	void onSendAPDU(String response);
	void onReceiveEncPin(String encPin);
	void onReceiveCloseDevice(boolean ok);
	void deviceDisconn();
	void onReceiveOpenDevice(boolean ok);
	void onReceiveDeviceInfo(String chipCode, String terminalNum);
	void onReceiveSignUp(boolean ok);
	void onReceiveCardInfo(String formatID, String chipCode, String terminalNum, String encTrack1, String encTrack2,
			String encTrack3, String encPin, String randomNum, String pan, String validDate, String holderName);
	void onReceiveCardCode(String cardCode);
	void onReceiveMacDataEnc(String encMac, String randomNum);
	void onReceivePrintOver(boolean ok);
	void onReceiveError(String statusCode, int tradeType, String message);
	void onReceiveEMVStartResult(String chipCode, String terminalNum, String encTrack2, String encPin, String randomNum,
			String pan, String cardSequence, String field55);
	void onReceiveEMVOnlineDataProcessResult(String respCode, String respData);
	void onReceiveUpdateParam(boolean ok);
}
