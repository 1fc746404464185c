package com.itron.cswiper4;

/** Stands in for the Itron audio card reader SDK's listener interface. */
public interface CSwiperStateChangedListener {
	void onCardSwipeDetected();
	void onDecodeError(DecodeResult result);
	void onInterrupted();
	void onNoDeviceDetected();
	void onTimeout();
	void onDecodingStart();
	void onWaitingForCardSwipe();
	void onWaitingForDevice();
	void onDevicePlugged();
	void onDeviceUnplugged();
	void onError(int code, String message);
	void onDecodeCompleted(String formatID, String ksn, String encTracks, int track1Length, int track2Length,
			int track3Length, String randomNumber, String maskedPAN, String pan, String expiryDate,
			String cardHolderName, String mac, int cardType, byte[] cardSeriNo, byte[] ic55Data);
	void EmvOperationWaitiing();
	void onICResponse(int result, byte[] resultScript, byte[] data);
}
