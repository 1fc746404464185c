/*
 * Exercises each reader driver singleton through its init, open and read calls, and checks the
 * card data it hands back. Results come back two ways. Handler messages are recorded in handled as
 * "what:obj" strings, and ISubCallback.callBack(int, Object) results are kept by code in calls.
 * Tests wait on one or the other. The system properties reader.insert and reader.sn are set before
 * some reads to get a chip read or another serial, and are cleared after every test.
 */
package com.albeza.bpaybox.device.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.albeza.bpaybox.Gate;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.ISubCallback;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reader drivers turning what the reader stand-ins hand back into the app's card data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardReaderTest {

	/**
	 * Masked card number expected back: six leading digits, nine asterisks and four trailing
	 * digits, 19 characters in all.
	 */
	private static final String MASKED = "622202*********6789";
	/**
	 * JUnit creates a new instance for each test method, so each test gets a fresh activity to
	 * pass to the drivers as context.
	 */
	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> handled = new ArrayList<String>();
	/**
	 * Bound to the main looper, so its messages reach handled only when that looper is processed.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A message with what 1 and the masked number is recorded as "1:622202*********6789".
			handled.add(msg.what + ":" + msg.obj);
		}
	};
	/**
	 * Keyed by callback code, so a repeated code keeps only the latest object; tests clear it
	 * between reads to wait on a fresh result.
	 */
	private final Map<Integer, Object> calls = new HashMap<Integer, Object>();
	private final ISubCallback callback = new ISubCallback() {
		public void callBack(int what, Object obj) {
			calls.put(what, obj);
		}
		// The other callback variants are ignored; only the int-coded results are checked.
		public void callBack(Object obj) { }
		public void callBackStr(int what, String str) { }
		public void callback(Integer code, String desc, String string) { }
		public void callbackByte(Integer code, String desc, byte[] data) { }
		public void callbackBigFile(Integer code, String des) { }
	};

	/**
	 * System properties are process-wide, so a value left set here would change what later tests
	 * read.
	 */
	@After
	public void clearCard() {
		System.clearProperty("reader.insert");
		System.clearProperty("reader.sn");
	}

	/**
	 * Waits until a callback with this code has been recorded.
	 */
	private void waitFor(int what) throws InterruptedException {
		Gate.waitFor(() -> calls.containsKey(what));
	}

	@SuppressWarnings("unchecked")
	private Map<String, String> card(int what) throws InterruptedException {
		waitFor(what);
		return (Map<String, String>) calls.get(what);
	}

	@Test
	@Config(application = BaseApplication.class)
	public void swipeOnPluggedReaderReachesThePage() throws Exception {
		SmallDeviceController sdc = SmallDeviceController.getInstance();
		sdc.setDeviceContext(act);
		sdc.registerListener(act);
		// The device type is saved before the plug event and the swipe that follow.
		SharedPreStorageMgr.getIntance().saveChooseDeviceType("choose_device", act, "choose_device", SmallDeviceController.DEVICE_YXB);
		// plugging the reader: delivered as a phone does, with the registering activity as context
		sdc.onReceive(act, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
		sdc.swippingCard(act, handler);
		// One handler message is expected, with what 1 and the masked number. The same number must
		// also be stored in the session under cardNoK. divNo here is the 20-character value.
		Gate.waitFor(() -> !handled.isEmpty());
		assertEquals("[1:" + MASKED + "]", handled.toString());
		assertEquals(MASKED, Session.getSession().getAct().getString("cardNoK"));
		assertEquals("FFFF9876543210E00001", sdc.getParamMap().get("divNo"));
		// trackMsg must be 48 uppercase hex characters, that is 24 bytes.
		assertTrue(sdc.getParamMap().get("trackMsg").matches("[0-9A-F]{48}"));
	}

	@Test
	public void audioReaderTellsChipFromStripe() throws Exception {
		ItronI21Device.getInstance().initDevice("0", act, handler, handler, callback);
		ItronI21Device.getInstance().swippingCard(act);
		// With reader.insert unset, the first read must come back as a stripe read: isICcard is No
		// and there is no seq.
		Map<String, String> stripe = card(226);
		assertEquals("No", stripe.get("isICcard"));
		assertNull(stripe.get("seq"));
		// calls is cleared so card(226) waits for the second read instead of returning the first
		// map at once.
		calls.clear();
		System.setProperty("reader.insert", "true");
		ItronI21Device.getInstance().swippingCard(act);
		Map<String, String> chip = card(226);
		// With the property set, the same call must give a chip read with seq 001 and icMsg
		// starting 9F2608.
		assertEquals("Yes", chip.get("isICcard"));
		assertEquals("001", chip.get("seq"));
		assertTrue(chip.get("icMsg").startsWith("9F2608"));
		assertEquals(MASKED, chip.get("cardNo"));
	}

	@Test
	public void bbposChipReadGoesThroughEmvSteps() throws Exception {
		// Set before init so the very first read is a chip read; this driver's divNo is the
		// 16-character form rather than the controller's 20.
		System.setProperty("reader.insert", "true");
		BBposEMVSwiperDevice.getInstance().initDevice("0", act, handler, handler, callback);
		BBposEMVSwiperDevice.getInstance().cjsSwiperCard(act);
		Map<String, String> chip = card(994);
		assertEquals("FFFF9876543210E0", chip.get("divNo"));
		assertEquals("001", chip.get("seq"));
		assertEquals("ic", chip.get("readCardType"));
		assertEquals(MASKED, chip.get("cardNo"));
		assertNotNull(chip.get("BBData"));
	}

	@Test
	public void bbposDeviceNumberNeedsA32CharacterSerial() throws Exception {
		BBposEMVSwiperDevice.getInstance().initDevice("0", act, handler, handler, callback);
		BBposEMVSwiperDevice.getInstance().cjsGetKSN(act);
		waitFor(993);
		// With no serial property, the KSN call is expected to report 8800000000000001 on code
		// 993.
		assertEquals("8800000000000001", calls.get(993));
		// Both records are cleared so the second call's outcome is judged on its own.
		calls.clear();
		handled.clear();
		// With reader.sn set to a 16-character serial, the driver must post a what-3 error message
		// to the handler and make no 993 callback.
		System.setProperty("reader.sn", "8800000000000001");
		BBposEMVSwiperDevice.getInstance().cjsGetKSN(act);
		Gate.waitFor(() -> handled.contains("3:获取设备编号错误"));
		assertTrue(handled.contains("3:获取设备编号错误"));
		assertFalse(calls.containsKey(993));
	}

	@Test
	public void bluetoothItronReportsALostLinkAsFF() throws Exception {
		ItronI21BDevice.getInstance().initDevice("0", act, handler, handler, callback);
		// Releasing before any open leaves no link, so startSwiper is expected to report FF on
		// code 1510; after openDevice reports 1504, the same call yields a stripe map on 1506.
		ItronI21BDevice.getInstance().releaseCSwiper();
		ItronI21BDevice.getInstance().startSwiper(act);
		waitFor(1510);
		assertEquals("FF", calls.get(1510));
		ItronI21BDevice.getInstance().openDevice(0, "00:11:22:33:44:55", callback, act);
		waitFor(1504);
		ItronI21BDevice.getInstance().startSwiper(act);
		Map<String, String> stripe = card(1506);
		assertEquals(MASKED, stripe.get("cardNo"));
		assertEquals("5A48000000000001", stripe.get("divNo"));
	}

	@Test
	public void tianyuCardIsSignedByTheReaderAfterSignUp() throws Exception {
		DayYuTY63250Device ty = DayYuTY63250Device.getInstance();
		ty.initDevice("0", act, handler, handler, callback);
		// The steps run in order: open (2016), then sign-up with a terminal number, a 32-hex key
		// and 3000 (2019), then a swipe with an amount (2018).
		ty.openDevice(DayYuTY63250Device.COMM_MODE_BLUETOOTH, "00:11:22:33:44:55", callback);
		waitFor(2016);
		ty.requestPosSignUp(0, 1, "5A48000000000001", "00112233445566778899AABBCCDDEEFF", 3000);
		waitFor(2019);
		HashMap<String, String> money = new HashMap<String, String>();
		money.put("money", "100.00");
		ty.startSwipCard(money);
		Map<String, String> stripe = card(2018);
		// Unlike the other drivers, this one returns the full 19-digit card number, with
		// newTransMacFlag set to yes and a 32-hex, 16-byte abstractK.
		assertEquals("6222021001123456789", stripe.get("cardNo"));
		assertEquals("5A48000000000001", stripe.get("divNo"));
		assertEquals("yes", stripe.get("newTransMacFlag"));
		assertTrue(stripe.get("abstractK").matches("[0-9A-F]{32}"));
	}

	@Test
	public void m188OpensReadsItsNumberAndSwipes() throws Exception {
		BBposM188Device m188 = BBposM188Device.getInstance();
		// stopConnection is called before init so the open below starts with no earlier connection
		// held by the singleton.
		m188.stopConnection();
		m188.initDevice("0", act, handler, handler, callback);
		m188.openDevice(BBposM188Device.COMM_MODE_BLUETOOTH, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), callback);
		waitFor(1760);
		m188.requestDeviceInfo(0);
		waitFor(1761);
		assertEquals("8800000000000001", calls.get(1761));
		HashMap<String, String> keys = new HashMap<String, String>();
		// encDataKey is 48 hex characters, 24 bytes; the swipe map's trackMsgTwo must likewise be
		// 48 uppercase hex characters.
		keys.put("encDataKey", "00112233445566778899AABBCCDDEEFF0011223344556677");
		keys.put("money", "1.00");
		m188.startSwipCard(keys);
		Map<String, String> stripe = card(1762);
		assertEquals("FFFF9876543210E0", stripe.get("divNo"));
		assertTrue(stripe.get("trackMsgTwo").matches("[0-9A-F]{48}"));
	}
}
