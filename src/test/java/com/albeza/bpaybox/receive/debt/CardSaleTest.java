/*
 * Drives the receive-by-card screens end to end under Robolectric against a gateway that Gate
 * starts once per class, then checks both the screens and the gateway's records of sales and
 * texts. The tests chain shared steps: home signs in, amount types on the keypad, pay signs and
 * calls swipe, and swipe plugs, chooses and swipes the reader and then enters the PIN. Each step
 * takes the intent the app last started from Gate.next and opens it with Gate.show, so the steps
 * must run in the order the app starts its screens. One test sets the reader.track2 system
 * property, and the @After method clears it.
 */
package com.albeza.bpaybox.receive.debt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.albeza.bpaybox.Gate;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.device.bluetooth.BluetoothKSNAct;
import com.albeza.bpaybox.device.util.DeviceControl;
import com.albeza.bpaybox.device.util.ItronI21BDevice;
import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.electronic.signature.BlackErrorAct;
import com.albeza.bpaybox.electronic.signature.ElectronicSignatureAct;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.more.info.DeviceChoiceAct;
import com.albeza.bpaybox.tixian.TiXianFastAct;
import com.albeza.bpaybox.tixian.TiXianFastErrorAct;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.net.URL;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import paygate.Paygate;

/** Receiving a payment by card: amount, signature, reader, PIN, sale and receipt; T+0 with the sale; the rules on the way. */
@RunWith(RobolectricTestRunner.class)
public class CardSaleTest {

	/**
	 * The seeded merchant's mobile number, which home signs in with. The gateway's sales are
	 * looked up by this number.
	 */
	static final String MOBILE = "13800000000";
	/**
	 * The gateway is shared by every test in the class. Tests read its sales and SMS records and
	 * change its state through blacklist, review and its URL, so sales from earlier tests stay in
	 * place.
	 */
	static Paygate gate;

	@BeforeClass
	public static void up() throws Exception {
		gate = Gate.start();
	}

	@After
	public void card() {
		// A system property would otherwise outlive the test that set it and reach every later
		// test in the same JVM.
		System.clearProperty("reader.track2");
	}

	/** Signs the seeded merchant in and shows the home screen. */
	public static Activity home() throws Exception {
		// as a new process: no reader dialog nor plugged reader of an earlier test
		DeviceControl.mDeviceControl = null;
		SmallDeviceController.getInstance().setDeviceFlag(false);
		// Marks external storage as mounted and registers StatFs figures for its directory, so
		// code that asks for the storage state or its free space gets a usable answer.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		// Signs in with mobile, password and merchant name, then opens the screen that sign-in
		// leads to.
		return Gate.show(Gate.signIn(MOBILE, "123456", "演示商户"));
	}

	/** Plugs an audio reader: the headset plug reaches the receivers registered for it, with the home that registered them as context. */
	public static void plug(Activity home) throws Exception {
		// A state of 1 with a microphone describes a plugged jack device that can both send and
		// receive.
		Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1);
		// Robolectric lists the receivers registered with the application. Only those whose filter
		// has the headset action are called, and they are called directly with home as context,
		// not through sendBroadcast.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.intentFilter.hasAction(Intent.ACTION_HEADSET_PLUG)) {
				w.broadcastReceiver.onReceive(home, plug);
			}
		}
		// a reader plugged for the first time: the user tells its generation
		Gate.<DeviceChoiceAct>show(Gate.next()).findViewById(R.id.device_cjs).performClick();
	}

	/** Types the PIN on the app's own keypad, whose digits are shuffled. */
	public static void pin(Activity screen, int field, String digits) {
		screen.findViewById(field).performClick();
		View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int[] keys = { R.id.id_keypad_0, R.id.id_keypad_1, R.id.id_keypad_2, R.id.id_keypad_3, R.id.id_keypad_4, R.id.id_keypad_5, R.id.id_keypad_6,
				R.id.id_keypad_7, R.id.id_keypad_8, R.id.id_keypad_9 };
		// Key ids say nothing about the digit a key shows, so each digit is found by its label.
		// For 123456 the ten keys are scanned six times, and one key is clicked on each pass.
		for (char c : digits.toCharArray()) {
			for (int id : keys) {
				if (((TextView) pad.findViewById(id)).getText().toString().equals(String.valueOf(c))) {
					pad.findViewById(id).performClick();
				}
			}
		}
		pad.findViewById(R.id.id_keypad_done).performClick();
	}

	/** The amount screen as the home's receive tile opens it, with keys pressed on its keypad. */
	static ReceiveDebtAct amount(Activity home, int... keys) {
		// setup takes the activity through create, start and resume, so its keypad can be clicked
		// straight away. The swiper value of intentK selects the card-reader path.
		ReceiveDebtAct act = Robolectric.buildActivity(ReceiveDebtAct.class, new Intent(home, ReceiveDebtAct.class).putExtra("intentK", "swiper")).setup().get();
		for (int k : keys) {
			act.findViewById(k).performClick();
		}
		return act;
	}

	/** Signs on the signature screen, plugs the reader, swipes and enters the PIN: the swipe screen, with the sale sent. */
	static SmallReceiveDebtAct pay(Activity home, Intent signing) throws Exception {
		ElectronicSignatureAct sign = Gate.show(signing);
		Gate.next(); // the signing notice on top
		// The drawing view is the first child of the signature area. Touches are sent to it
		// directly, not through the screen.
		View pad = ((ViewGroup) sign.findViewById(R.id.write_user_name_space)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// Four strokes at y = 40, 80, 120 and 160. Each stroke moves right in 10 px steps and
		// stops 10 px short of the pad's width, while y + x % 40 makes it zigzag (at x = 20 the
		// point is at y + 20), so the pad holds real ink.
		for (int y = 40; y < 200; y += 40) {
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
			for (int x = 20; x < pad.getWidth() - 10; x += 10) {
				pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + x % 40, 0));
			}
		}
		// The head button confirms the signature. The screen then starts the swipe screen, and
		// swipe opens that intent.
		sign.findViewById(R.id.home_head_home).performClick();
		return swipe(home, Gate.next());
	}

	/** On the swipe screen the intent opens: plugs the reader, chooses it, swipes and enters the PIN; the payment is sent. */
	public static SmallReceiveDebtAct swipe(Activity home, Intent intent) throws Exception {
		SmallReceiveDebtAct swipe = Gate.show(intent);
		plug(home);
		// The first retry finds no reader chosen and opens the choice screen. After a reader is
		// chosen, retry is clicked again to start the swipe.
		swipe.findViewById(R.id.balance_retry_img).performClick();
		// no reader chosen yet: the first audio reader, no Bluetooth
		BluetoothKSNAct choose = Gate.show(Gate.next());
		// The dialog raised over the choice screen must be closed with its negative button before
		// the audio reader can be picked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
		choose.findViewById(R.id.device_cjs).performClick();
		swipe.findViewById(R.id.balance_retry_img).performClick();
		// The card prompt gets its text only after the reader answers, which happens after the
		// click returns. The PIN is typed only once that text is there.
		assertTrue(Gate.waitFor(() -> text(swipe, R.id.balance_please_card).length() > 0));
		pin(swipe, R.id.balance_password, "123456");
		// Next step sends the sale. The screen that follows depends on the gateway's answer and
		// the merchant's T+0 state: a receipt, a failure screen or holder verification.
		swipe.findViewById(R.id.receive_debt_small_act_btn_nextstep).performClick();
		return swipe;
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void cardSaleEndsOnTheSignedReceiptThatIsTextedToTheHolder() throws Exception {
		Activity home = home();
		// The keys 1, 2, point, 3, 4 and done give 12.34, which the signature screen receives as
		// moneyK.
		amount(home, R.id.id_keypad_1, R.id.id_keypad_2, R.id.id_keypad_point, R.id.id_keypad_3, R.id.id_keypad_4, R.id.id_keypad_done);
		Intent signing = Gate.next();
		assertEquals("12.34", signing.getStringExtra("moneyK"));
		pay(home, signing);
		SwipTradeFinishAct receipt = Gate.show(Gate.next());
		// This is the first sale recorded for the merchant. Its amount, orderId, transTime and
		// signed fields are compared with the receipt and the text.
		Map<String, String> sale = gate.sales(MOBILE).get(0);
		assertEquals("12.34", sale.get("amount"));
		assertEquals("12.34元", text(receipt, R.id.swip_trade_success_txt_trade_money));
		// The receipt masks the card number, keeping the first six and the last four digits.
		assertEquals("622202******6789", text(receipt, R.id.swip_trade_success_txt_cardNo));
		assertEquals(sale.get("orderId"), text(receipt, R.id.swip_trade_success_txt_orderid));
		// The signature reaches the gateway after the receipt is already showing, so the signed
		// flag is polled.
		assertTrue(Gate.waitFor(() -> "true".equals(gate.sales(MOBILE).get(0).get("signed"))));
		assertTrue(Gate.settle());
		((EditText) receipt.findViewById(R.id.swip_trade_success_edtxt_phoneNo)).setText("13912345678");
		receipt.findViewById(R.id.swip_trade_success_btn_sure).performClick();
		// Moves the main looper's clock three seconds forward, so that tasks the send button
		// posted with a delay get to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(Gate.waitFor(() -> gate.sms("13912345678") != null));
		// The text names the card by its last four digits, uses the gateway's transTime and states
		// the amount.
		assertTrue(gate.sms("13912345678").contains("6789 银行卡于" + sale.get("transTime") + "消费12.34元"));
		// no T+0 yet: the merchant is offered to open it
		Intent offer = Gate.next();
		assertEquals(TiXianFastErrorAct.class.getName(), offer.getComponent().getClassName());
		assertEquals(TiXianFastErrorAct.strT0NoAmount, offer.getStringExtra("showFlagK"));
	}

	@Test
	public void withTPlusZeroOpenTheSaleIsSettledAtOnceAfterTheHolderIsVerified() throws Exception {
		// Calling the gateway's saveTzeroExtractionFile endpoint for the merchant opens T+0 before
		// the app signs in.
		new URL(gate.url() + "bag/saveTzeroExtractionFile.do?mobileNo=" + MOBILE).openStream().close();
		Activity home = home();
		ReceiveDebtAct amount = amount(home, R.id.id_keypad_5, R.id.id_keypad_0, R.id.id_keypad_0, R.id.id_keypad_0, R.id.id_keypad_done);
		// With T+0 open, done on the amount screen first offers the fast settlement screen instead
		// of the signature.
		Intent offer = Gate.next();
		TiXianFastAct fast = Gate.show(offer);
		assertTrue(Gate.waitFor(() -> text(fast, R.id.tixian_fast_tixian_txt_bankname).contains("4567")));
		assertEquals("4961.00元", text(fast, R.id.tixian_fast_tixian_amount));
		assertEquals("4936.19元", text(fast, R.id.tixian_fast_can_tixian_amount));
		// Tapping the bank info raises a dialog. It is dismissed before the rest of the screen is
		// used.
		fast.findViewById(R.id.tixian_fast_layout_bankinfo).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		fast.findViewById(R.id.tixian_fast_txt_lay1).performClick();
		fast.findViewById(R.id.tixian_fast_tixian_btn_go).performClick();
		// Robolectric does not pass results between activities by itself. The fast screen's result
		// code and intent are therefore given to the amount screen by hand, and the amount screen
		// then starts the signature.
		shadowOf(amount).receiveResult(offer, shadowOf(fast).getResultCode(), shadowOf(fast).getResultIntent());
		SmallReceiveDebtAct swipe = pay(home, Gate.next());
		// a big sale with T+0: the holder verifies by SMS first
		Intent verify = Gate.next();
		QuickAuthAct auth = Gate.show(verify);
		((EditText) auth.findViewById(R.id.quickpayment_bankinfo_txt_username)).setText("张三");
		((EditText) auth.findViewById(R.id.quickpayment_bankinfo_txt_idcard)).setText("110101199001011237");
		((EditText) auth.findViewById(R.id.quickpayment_bankinfo_edtxt_phonenum)).setText("13912340000");
		auth.findViewById(R.id.quick_btn_authcode).performClick();
		assertTrue(Gate.waitFor(() -> gate.sms("13912340000") != null));
		assertTrue(Gate.settle());
		((EditText) auth.findViewById(R.id.quick_edtxt_authcode)).setText(gate.sms("13912340000").replaceAll("\\D", ""));
		auth.findViewById(R.id.start_dialog_btn).performClick();
		// If no dialog with a txt_msg view shows up, the assertion fails with the latest toast as
		// its message.
		assertTrue(ShadowToast.getTextOfLatestToast(), Gate.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null));
		ShadowDialog.getLatestDialog().findViewById(R.id.start_dialog_btn).performClick();
		// The verification screen's result is again delivered by hand, this time to the swipe
		// screen, which then starts the receipt.
		shadowOf(swipe).receiveResult(verify, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
		assertEquals(SwipTradeFinishAct.class.getName(), Gate.next().getComponent().getClassName());
		// Earlier tests may already have recorded sales for the same merchant, so the last sale is
		// the one checked here.
		Map<String, String> sale = gate.sales(MOBILE).get(gate.sales(MOBILE).size() - 1);
		assertEquals("5000.00", sale.get("amount"));
		assertEquals("true", sale.get("instant"));
	}

	@Test
	public void amountKeypadKeepsTwoDecimalsAndTheSaleNeedsAnAmountBelowTenMillion() throws Exception {
		Activity home = home();
		// After the 00 key, the latest popup window is the pay-method list.
		ReceiveDebtAct act = amount(home, R.id.id_keypad_00);
		// pay methods offered: card and quick pay (payMethod 11), no scan pay in this flavour
		View methods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Row 01 is hidden. Row 03 selects quick pay, and the keypad's label then names it once
		// the looper has run.
		assertEquals(View.GONE, methods.findViewById(R.id.debt_popu_rl_01).getVisibility());
		methods.findViewById(R.id.debt_popu_rl_03).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("快捷支付", text(act, R.id.id_keypad_tv));
		// Only 00 has been typed, so the amount is zero and done is refused with a toast.
		act.findViewById(R.id.id_keypad_done).performClick();
		assertEquals("请输入正确的金额！", ShadowToast.getTextOfLatestToast());
		// Leading zeros are dropped and only two decimals are kept: 0, 0, 1, point, 2, 3, 4 gives
		// 1.24, and the 4 is ignored.
		for (int k : new int[] { R.id.id_keypad_0, R.id.id_keypad_0, R.id.id_keypad_1, R.id.id_keypad_point, R.id.id_keypad_2, R.id.id_keypad_3, R.id.id_keypad_4 }) {
			act.findViewById(k).performClick();
		}
		assertEquals("1.24", text(act, R.id.input_number_edit));
		// The price line spells the same amount in Chinese capital numerals.
		assertEquals("金额：壹元贰角肆分", text(act, R.id.price));
		act.findViewById(R.id.id_keypad_del_all).performClick();
		// After clearing, seven nines (9999999) are refused with the too-large toast, and no
		// screen starts.
		for (int i = 0; i < 7; i++) {
			act.findViewById(R.id.id_keypad_9).performClick();
		}
		act.findViewById(R.id.id_keypad_done).performClick();
		assertEquals("您输入的交易金额过大！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void blackListedMerchantGetsTheRiskNoticeInsteadOfASale() throws Exception {
		// The second argument is the notice text the gateway returns for this merchant. Passing
		// null in finally lifts the block so that later tests can still sell.
		gate.blacklist(MOBILE, "您的账户交易异常，已暂停收款，");
		try {
			amount(home(), R.id.id_keypad_8, R.id.id_keypad_done);
			BlackErrorAct notice = Gate.show(Gate.next());
			// The notice screen shows the gateway's text followed by a phone number.
			assertEquals("您的账户交易异常，已暂停收款，400-000-0000", text(notice, R.id.tixian_fast_error_txt_msg));
		} finally {
			gate.blacklist(MOBILE, null);
		}
	}

	@Test
	public void declinedCardEndsOnTheFailureScreenWithTheBanksReason() throws Exception {
		// The reader returns these track 2 data for this test only, because the @After method
		// clears them.
		System.setProperty("reader.track2", "6222021001123456789=15011010000000000");
		Activity home = home();
		amount(home, R.id.id_keypad_6, R.id.id_keypad_done);
		pay(home, Gate.next());
		// The declined sale leads to the failure screen instead of the receipt, and the bank's
		// reason is shown as its message.
		TradeFailureFinishAct failed = Gate.show(Gate.next());
		assertEquals("卡片已过期", text(failed, R.id.swip_failure_errmsg));
		// Confirming on the failure screen starts the home screen.
		failed.findViewById(R.id.swip_finish_sure).performClick();
		assertEquals(MainHomeAct.class.getName(), Gate.next().getComponent().getClassName());
	}

	@Test
	public void swipeScreenWantsACardAndSendsBackToPairingWhenTheBluetoothReaderIsGone() throws Exception {
		Activity home = home();
		// The extras are the ones the signature screen passes on: the amount, flagK naming the
		// sender, a bill number and insurance.
		Intent intent = new Intent(home, SmallReceiveDebtAct.class).putExtra("moneyK", "1.00").putExtra("flagK", "ElectronicSignatureAct").putExtra("billNo", "1")
				.putExtra("insurance", "0");
		SmallReceiveDebtAct swipe = Robolectric.buildActivity(SmallReceiveDebtAct.class, intent).setup().get();
		// Next step before any swipe only shows a toast and starts nothing.
		swipe.findViewById(R.id.receive_debt_small_act_btn_nextstep).performClick();
		assertEquals("请先刷卡", ShadowToast.getTextOfLatestToast());
		// Stores an ITRON I21B Bluetooth reader as the chosen device and releases its swiper, so
		// that retry finds the reader disconnected.
		SharedPreStorageMgr.getIntance().saveStringValue("device_file", swipe, "device_name", "ITRON_I21B_DEVICE");
		SharedPreStorageMgr.getIntance().saveBooleanValue("device_file", swipe, "false", true);
		ItronI21BDevice.getInstance().releaseCSwiper();
		swipe.findViewById(R.id.balance_retry_img).performClick();
		Intent pair = Gate.next();
		assertEquals(BluetoothKSNAct.class.getName(), pair.getComponent().getClassName());
		// intentK names the swipe screen as the caller of pairing.
		assertEquals("SmallReceiveDebtAct", pair.getStringExtra("intentK"));
		assertEquals("设备已经断开连接，请重新连接设备", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the connecting dialog closes, so pairing can open the reader
		// Starting pairing from this path leaves the application's fast-settlement flag off.
		assertFalse(((BaseApplication) swipe.getApplication()).isToFastTixian());
	}
}
