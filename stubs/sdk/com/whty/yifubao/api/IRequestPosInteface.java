package com.whty.yifubao.api;

/** Stands in for the Tianyu TY63250 reader SDK's request interface; answers come to the ICallBackPosInteface set. */
public interface IRequestPosInteface {
	void setCallBack(ICallBackPosInteface callBack);
	void requestOpenDevice(int mode, String btAddress, int timeout);
	void requestCloseDevice();
	void requestDeviceInfo(int mode, int timeout);
	void requestGetCardCode(int mode, int timeout);
	void checkCard(int mode, byte[] random, String amount, String terminalTime, byte flag);
	void requestMacDataEnc(byte[] random, byte[] macData, int timeout);
	void emvOnlineDataProcess(int mode, String field55, int timeout);
	void requestPosSignUp(int posType, int keyIndex, String chipCode, String encKey, int timeout);
	void requestPrintData(String[] lines, int timeout);
	void emvStop();
}
