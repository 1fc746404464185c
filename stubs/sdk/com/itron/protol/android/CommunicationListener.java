package com.itron.protol.android;

/** Stands in for the Itron Bluetooth reader SDK's listener interface. */
public interface CommunicationListener {
	void onTimeout();
	void onShowMessage(String message);
	void onWaitingcard();
	void onWaitingOper();
	void onWaitingPin();
	void onICWaitingOper();
	void onError(int code, String message);
}
