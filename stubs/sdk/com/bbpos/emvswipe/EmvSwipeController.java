package com.bbpos.emvswipe;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import standin.Reader;

/**
 * Stands in for the BBPOS EMV reader SDK's com.bbpos.emvswipe.EmvSwipeController (the audio
 * readers and the Bluetooth M188: devices that can't be had here). It reads the card of
 * standin.Reader: a swiped card answers checkCard with MCR and its track data; an inserted card
 * (reader.insert=true) answers ICC and then walks the EMV steps, each one answered by the app's
 * matching call. Every callback comes on the main looper; stop, reset and cancel drop those not
 * yet made. Card data in TLV strings uses tags C0-C6 for the named fields below, as ASCII.
 */
public class EmvSwipeController {

	public enum Error {
		CMD_NOT_AVAILABLE, TIMEOUT, DEVICE_RESET, UNKNOWN, DEVICE_BUSY, INPUT_OUT_OF_RANGE, INPUT_INVALID_FORMAT,
		INPUT_ZERO_VALUES, INPUT_INVALID, CASHBACK_NOT_SUPPORTED, CRC_ERROR, COMM_ERROR, VOLUME_WARNING_NOT_ACCEPTED
	}

	public enum CheckCardResult {
		NONE, ICC, NOT_ICC, BAD_SWIPE, MCR, NO_RESPONSE, TRACK2_ONLY, NFC_TRACK2, USE_ICC_CARD
	}

	public enum TransactionResult {
		APPROVED, TERMINATED, DECLINED, CANCEL, CAPK_FAIL, NOT_ICC, CARD_BLOCKED, DEVICE_ERROR, CARD_NOT_SUPPORTED,
		MISSING_MANDATORY_DATA, NO_EMV_APPS, INVALID_ICC_DATA, CONDITION_NOT_SATISFIED, APPLICATION_BLOCKED, ICC_CARD_REMOVED
	}

	public enum EmvOption { START }

	public enum TransactionType { GOODS }

	public enum CheckCardMode { SWIPE_OR_INSERT }

	public enum DisplayText { }

	public enum NfcDataExchangeStatus { }

	public enum StartEmvResult { }

	public enum TerminalSettingStatus { }

	public enum BatteryStatus { }

	public enum AutoConfigError { }

	private static final List<String> NAMES = Arrays.asList("maskedPAN", "encTrack2Eq", "encTrack2EqRandomNumber",
			"onlineMessageKsn", "encOnlineMessage", "batchKsn", "encBatchMessage");

	private final EmvSwipeControllerListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());
	/** The work key the card data is encrypted under (the M188's, handed to checkCard), else the KSN. */
	private String dataKey = Reader.ksn();
	private String random;

	private EmvSwipeController(EmvSwipeControllerListener listener) {
		this.listener = listener;
	}

	public static EmvSwipeController getInstance(Context context, EmvSwipeControllerListener listener) {
		return new EmvSwipeController(listener);
	}

	/** The stand-in reader is on the audio jack; there is no signal to start. */
	public void startAudio() {
	}

	public void stopAudio() {
		main.removeCallbacksAndMessages(null);
	}

	public void resetEmvSwipeController() {
		main.removeCallbacksAndMessages(null);
	}

	/** Connects to the reader over Bluetooth; onDeviceHere tells whether it answered. */
	public void startBluetooth(BluetoothDevice device) {
		// isHere depends only on the address being well formed and no connection is tried, unlike
		// the SDK, which links to the reader over Bluetooth.
		main.post(() -> listener.onDeviceHere(BluetoothAdapter.checkBluetoothAddress(device.getAddress())));
	}

	public void stopBluetooth() {
		main.removeCallbacksAndMessages(null);
	}

	/** Audio settings tune the jack signal; the stand-in reader needs none. */
	public void setAutoConfig(String settings) {
	}

	/** The stand-in reader works with the default settings. */
	public void startAutoConfig() {
		main.post(() -> {
			listener.onAutoConfigProgressUpdate(100);
			listener.onAutoConfigCompleted(true, "");
		});
	}

	public void cancelAutoConfig() {
		main.removeCallbacksAndMessages(null);
	}

	public void getKsn() {
		main.post(() -> {
			Hashtable<String, String> t = new Hashtable<String, String>();
			t.put("csn", Reader.sn());
			t.put("emvKsn", Reader.ksn());
			t.put("trackKsn", Reader.ksn());
			t.put("pinKsn", Reader.ksn());
			listener.onReturnKsn(t);
		});
	}

	public void checkCard() {
		checkCard(new Hashtable<String, String>());
	}

	/** params may hold "encDataKey", the work key to encrypt the card data under. */
	public void checkCard(Hashtable<String, String> params) {
		if (params.containsKey("encDataKey")) {
			dataKey = params.get("encDataKey");
		}
		random = Reader.random();
		main.post(() -> {
			listener.onWaitingForCard(CheckCardMode.SWIPE_OR_INSERT);
			if (Reader.inserted()) {
				listener.onReturnCheckCardResult(CheckCardResult.ICC, new Hashtable<String, String>());
				return;
			}
			// A card is always present here, so no TIMEOUT or NO_RESPONSE ever comes, unlike the
			// SDK, which waits for a swipe or insert and can time out.
			String t2 = Reader.track2();
			Hashtable<String, String> t = new Hashtable<String, String>();
			t.put("formatID", "01");
			t.put("maskedPAN", Reader.maskedPan());
			t.put("expiryDate", Reader.expiry());
			t.put("serviceCode", t2.substring(t2.indexOf('=') + 5, t2.indexOf('=') + 8));
			t.put("ksn", Reader.ksn());
			t.put("track1Length", "0");
			t.put("track2Length", String.valueOf(t2.length()));
			t.put("track3Length", "0");
			t.put("encTrack2", encTrack2());
			t.put("encTracks", encTrack2());
			t.put("randomNumber", random);
			listener.onReturnCheckCardResult(CheckCardResult.MCR, t);
		});
	}

	public void startEmv(EmvOption option) {
		main.post(() -> listener.onRequestSetAmount());
	}

	public void startEmv(EmvOption option, String terminalTime) {
		startEmv(option);
	}

	public void setAmount(String amount, String cashback, String currency, TransactionType type) {
		// The amount, cashback, currency and type are not kept by this stub, while the SDK hands
		// them to the reader for the EMV transaction.
		main.post(() -> listener.onRequestPinEntry());
	}

	public void sendPinEntryResult(String pin) {
		main.post(() -> listener.onRequestFinalConfirm());
	}

	public void sendFinalConfirmResult(boolean confirmed) {
		main.post(() -> {
			if (confirmed) {
				listener.onRequestOnlineProcess(emvTlv("onlineMessageKsn", "encOnlineMessage"));
			} else {
				listener.onReturnTransactionResult(TransactionResult.CANCEL, new Hashtable<String, String>());
			}
		});
	}

	/** The issuer's answer: tag 8A "3030" (response code 00) approves the transaction. */
	public void sendOnlineProcessResult(String tlv) {
		final boolean approved = "3030".equals(decodeTlv(tlv).get("8a"));
		main.post(() -> listener.onReturnBatchData(emvTlv("batchKsn", "encBatchMessage")));
		main.post(() -> {
			listener.onReturnTransactionResult(approved ? TransactionResult.APPROVED : TransactionResult.DECLINED,
					new Hashtable<String, String>());
		});
	}

	/** EMV tags come back by their lower-case hex tag, C0-C6 by name. */
	public static Hashtable<String, String> decodeTlv(String tlv) {
		Hashtable<String, String> t = new Hashtable<String, String>();
		byte[] b = Reader.bytes(tlv);
		int i = 0;
		while (i < b.length) {
			int start = i;
			if ((b[i++] & 0x1F) == 0x1F) {
				while ((b[i++] & 0x80) != 0) {
				}
			}
			String tag = tlv.substring(2 * start, 2 * i).toLowerCase();
			int len = b[i++] & 0xFF;
			if (len > 0x80) {
				int n = len & 0x7F;
				for (len = 0; n > 0; n--) {
					len = len << 8 | b[i++] & 0xFF;
				}
			}
			String value = tlv.substring(2 * i, 2 * (i + len));
			i += len;
			boolean named = tag.compareTo("c0") >= 0 && tag.compareTo("c6") <= 0;
			t.put(named ? NAMES.get(tag.charAt(1) - '0') : tag, named ? new String(Reader.bytes(value)) : value);
		}
		return t;
	}

	private String encTrack2() {
		return Reader.encrypt(dataKey + random, Reader.track2Eq());
	}

	private String emvTlv(String ksnName, String messageName) {
		return named("maskedPAN", Reader.maskedPan()) + named("encTrack2Eq", encTrack2())
				+ named("encTrack2EqRandomNumber", random) + named(ksnName, Reader.ksn())
				+ named(messageName, Reader.encrypt(dataKey + random, Reader.field55(random)))
				+ "5F340101" + "5F2403" + Reader.expiry() + "31";
	}

	private static String named(String name, String value) {
		String v = Reader.hex(value.getBytes());
		int n = v.length() / 2;
		return "C" + NAMES.indexOf(name) + (n >= 0x80 ? "81" : "") + String.format("%02X", n) + v;
	}

	/** Every callback has an empty default body, so a listener overrides only those it uses. */
	public interface EmvSwipeControllerListener {
		default void onWaitingForCard(CheckCardMode mode) { }
		default void onReturnCheckCardResult(CheckCardResult result, Hashtable<String, String> decodeData) { }
		default void onReturnKsn(Hashtable<String, String> ksnTable) { }
		default void onReturnBatchData(String tlv) { }
		default void onReturnReversalData(String tlv) { }
		default void onReturnTransactionResult(TransactionResult result, Hashtable<String, String> data) { }
		default void onReturnTransactionResult(TransactionResult result) { }
		default void onReturnStartEmvResult(StartEmvResult result, String ksn) { }
		default void onReturnTransactionLog(String log) { }
		default void onRequestReferProcess(String pan) { }
		default void onRequestAdviceProcess(String tlv) { }
		default void onRequestOnlineProcess(String tlv) { }
		default void onRequestPinEntry() { }
		default void onRequestSetAmount() { }
		default void onRequestFinalConfirm() { }
		default void onRequestSelectApplication(ArrayList<String> apps) { }
		default void onRequestTerminalTime() { }
		default void onRequestDisplayText(DisplayText text) { }
		default void onRequestClearDisplay() { }
		default void onRequestCheckServerConnectivity() { }
		default void onRequestVerifyID(String data) { }
		default void onError(Error error) { }
		default void onAutoConfigProgressUpdate(double percentage) { }
		default void onAutoConfigCompleted(boolean isDefaultSettings, String settings) { }
		default void onAutoConfigError(AutoConfigError error) { }
		default void onBatteryLow(BatteryStatus status) { }
		default void onDevicePlugged() { }
		default void onDeviceUnplugged() { }
		default void onDeviceHere(boolean isHere) { }
		default void onNoDeviceDetected() { }
		default void onPowerDown() { }
		default void onOnlineProcessDataDetected() { }
		default void onBatchDataDetected() { }
		default void onReversalDataDetected() { }
		default void onReturnCancelCheckCardResult(boolean isSuccess) { }
		default void onReturnEncryptPinResult(Hashtable<String, String> data) { }
		default void onReturnDeviceInfo(Hashtable<String, String> deviceInfo) { }
		default void onReturnCAPKList(List<CAPK> capkList) { }
		default void onReturnCAPKDetail(CAPK capk) { }
		default void onReturnCAPKLocation(String location) { }
		default void onReturnUpdateCAPKResult(boolean isSuccess) { }
		default void onReturnEmvReportList(Hashtable<String, String> list) { }
		default void onReturnEmvReport(String report) { }
		default void onReturnEmvCardBalance(boolean isSuccess, String balance) { }
		default void onReturnEmvLoadLog(String[] log) { }
		default void onReturnEmvTransactionLog(String[] log) { }
		default void onReturnEmvCardNumber(String cardNumber) { }
		default void onReturnEmvCardDataResult(boolean isSuccess, String tlv) { }
		default void onReturnViposExchangeApduResult(String apdu) { }
		default void onReturnViposBatchExchangeApduResult(Hashtable<Integer, String> data) { }
		default void onReturnEncryptDataResult(String encData, String ksn) { }
		default void onReturnNfcDataResult(NfcDataExchangeStatus status, String data, int length) { }
		default void onReturnPowerOffIccResult(boolean isSuccess) { }
		default void onReturnPowerOffNfcResult(boolean isSuccess) { }
		default void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLength) { }
		default void onReturnPowerOnNfcResult(boolean isSuccess, String nfcCardDetected, int length) { }
		default void onReturnReadTerminalSettingResult(TerminalSettingStatus status, String tagValue) { }
		default void onReturnUpdateTerminalSettingResult(TerminalSettingStatus status) { }
		default void onReturnApduResult(boolean isSuccess, String apdu, int apduLength) { }
		default void onReturnApduResultWithPkcs7Padding(boolean isSuccess, String apdu) { }
	}
}
