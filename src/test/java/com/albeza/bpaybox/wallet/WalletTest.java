/*
 * Runs wallet flows for two merchants registered once on a class-wide Paygate server. B makes card
 * sales through plain URL requests to have money, then withdraws and pays; C receives payments,
 * replaces its withdrawal card and pay password, and applies for same-day withdrawal. Each test
 * begins with signIn, which shows the home screen that opens the wallet session, and wallet()
 * waits for the login key that session stores. Requests in flight are tracked in the application's
 * hs collection; settle waits for it to stay empty, and code builds on settle so SMS codes are
 * typed only after the app has handled the answer. Balances are compared as numbers parsed by yuan
 * from preferences or screen text.
 */
package com.albeza.bpaybox.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.albeza.bpaybox.Gate;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.entity.SettleAccount;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.transfer.TransferConfirmAct;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.google.zxing.CaptureActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import paygate.Paygate;

/** Wallet jobs of two merchants of its own: B sells, withdraws and pays; C is paid, keeps its cards and applies for T+0. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/**
	 * Mobiles of the two merchants; name() maps B to SellerB and any other number to PayeeC.
	 */
	static final String B = "13712000012", C = "13712000013";
	static Paygate gate;

	@BeforeClass
	public static void up() throws Exception {
		// One server for the class, so registrations and every sale pile up across tests; balances
		// are therefore read before each step instead of being assumed.
		gate = Gate.start();
		// Registers each merchant with an MD5 of password 123456; only the Chinese bank name is
		// URL-encoded, since the other values are plain ASCII.
		for (String m : new String[] { B, C }) {
			get("client/perAddByAgent.do?mobile=" + m + "&password=" + Md5.encode("123456") + "&name=" + name(m) + "&id_card_no=110101199001011234"
					+ "&account_name=" + name(m) + "&account_no=6222020200007654321&bank_name=" + URLEncoder.encode("中国工商银行", "UTF-8"));
			gate.review(m, true);
		}
	}

	static String name(String m) {
		return B.equals(m) ? "SellerB" : "PayeeC";
	}

	static String get(String path) throws Exception {
		// The path is appended to gate.url() exactly as given, and the whole body is read and
		// decoded as UTF-8.
		try (InputStream in = new URL(gate.url() + path).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Signs in as a new process would and shows home, which opens the wallet to the session. */
	static void signIn(String m) throws Exception {
		// Gate.signIn returns the intent of the next screen; showing it runs home, which starts
		// the wallet session.
		Gate.show(Gate.signIn(m, "123456", name(m)));
	}

	/** A card sale of B through the stand-in's own request handling (CardSaleTest drives the app's own card path). */
	static void sale(String amount) throws Exception {
		// (?s) lets the pattern span lines, and the captured digits are the bill number; if no
		// orderId tag is present, the body comes back unchanged and parseLong throws. trackMsg is
		// T, that same T goes into both MACs, and hmac adds 20181818 to the bill, e.g. bill 7
		// gives B + amount + T + 20181825.
		String bill = get("mer/billNo.do?loginMobile=" + B).replaceAll("(?s).*<orderId>(\\d+)</orderId>.*", "$1"), pin = EncRSA.EncPass("123456");
		get("mer/merGather.do?loginMobile=" + B + "&amount=" + amount + "&cardNo=6222020200001234567&trackMsg=T&billNo=" + bill + "&cardPwd=" + URLEncoder.encode(pin, "UTF-8")
				+ "&transMac=" + Md5.encode("T" + pin + amount) + "&hmac=" + Md5.encode(B + amount + "T" + (Long.parseLong(bill) + 20181818L)));
	}

	static WalletMainAct wallet() throws Exception {
		WalletMainAct w = Robolectric.buildActivity(WalletMainAct.class).setup().get();
		// The wallet is usable once its sign-in has stored loginkey in the share_prefs_user
		// preferences.
		assertTrue(Gate.waitFor(() -> !pref("loginkey").isEmpty()));
		return w;
	}

	static String pref(String key) {
		return SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", RuntimeEnvironment.getApplication(), key);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return Gate.show(Gate.next());
	}

	/** The SMS code sent to m, once the app has the answer too (an answer still on its way cancels the next request's dialog and with it that request). */
	static String code(String m, String before) throws Exception {
		// The caller records the previous SMS before asking for a code, so a new code is told
		// apart from an old one by inequality.
		Gate.waitFor(() -> gate.sms(m) != null && !gate.sms(m).equals(before));
		settle();
		// Digits only, so the SMS text around the code is dropped.
		return gate.sms(m).replaceAll("\\D", "");
	}

	/** Until no wallet request is in flight and the last answer has been handled. */
	static void settle() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// A one-element array lets the lambda keep a count across polls.
		int[] quiet = { 0 };
		// Each poll with hs empty adds one and returns true once the count passes 2, so on the
		// third empty poll in a row; a poll with a request in flight resets the count to 0 and
		// returns false.
		Gate.waitFor(() -> app.hs.isEmpty() ? ++quiet[0] > 2 : (quiet[0] = 0) > 0);
	}

	static double yuan(String s) {
		// Drops everything but digits and dots, so 余额1,234.50元 gives 1234.5; text with two dots
		// would not parse.
		return Double.parseDouble(s.replaceAll("[^0-9.]", ""));
	}

	@Test
	public void walletRefreshesTheBalanceASaleRaisedAndItsLedgerSearchKeepsOnlyPayments() throws Exception {
		signIn(B);
		ActivityController<WalletMainAct> wallet = Robolectric.buildActivity(WalletMainAct.class).setup();
		assertTrue(Gate.waitFor(() -> !pref("loginkey").isEmpty()));
		// Read before the sale, so the final check sees only the rise the sale causes.
		double before = yuan(text(wallet.get(), R.id.home_txt_balance_t1));
		sale("100.00");
		Activity trades = click(wallet.get(), R.id.home_btn_order);
		ListView list = trades.findViewById(R.id.trade_rocord_listview);
		assertTrue(Gate.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) != null));
		// A 100.00 sale is listed as +99.22, which is 0.78 less than the sale.
		assertEquals("+99.22", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.trade_record_item_txt_money)).getText().toString());
		trades.findViewById(R.id.home_head_title).performClick();
		// Choosing the popup's pay entry filters the ledger, and the wait passes once no row with
		// transType more remains.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.trade_record_title_rlayout_pay).performClick();
		assertTrue(Gate.waitFor(() -> {
			Adapter a = list.getAdapter();
			for (int i = 0; i < a.getCount(); i++) {
				if (a.getItem(i) != null && "more".equals(((Map<?, ?>) a.getItem(i)).get("transType"))) {
					return false;
				}
			}
			return true;
		}));
		assertEquals("支出", text(trades, R.id.home_head_title));
		wallet.pause().stop().restart().start().resume(); // back from the ledger: bag/refresh.do
		// The shown balance must rise by 99.22, within 0.001, the same figure as the ledger row.
		assertTrue(Gate.waitFor(() -> Math.abs(yuan(text(wallet.get(), R.id.home_txt_balance_t1)) - before - 99.22) < 0.001));
	}

	@Test
	public void withdrawalTakesAmountAndSmsCodeAndLowersTheBalance() throws Exception {
		signIn(B);
		sale("100.00");
		WalletMainAct w = wallet();
		// balance1 from preferences is the figure the withdrawal lowers, read after wallet() so
		// that it includes the new sale.
		double before = yuan(pref("balance1"));
		Activity amount = click(w, R.id.home_btn_tixian);
		// The T1 option is chosen before anything is typed into its amount field.
		amount.findViewById(R.id.tixian_btn_t1).performClick();
		type(amount, R.id.tixian_amount_edtxt_amount_t1, "50");
		Activity sms = click(amount, R.id.tixian_amount_btn_confirm);
		// Remembered so that code() waits for the code this click triggers.
		String last = gate.sms(B);
		sms.findViewById(R.id.tixian_btn_authcode).performClick();
		type(sms, R.id.tixian_edtxt_authcode, code(B, last));
		Activity result = click(sms, R.id.tixian_btn_confirm);
		assertTrue(text(result, R.id.trade_result_txt_msg).startsWith("提现申请已受理"));
		// The stored balance drops by the 50 withdrawn, e.g. 199.22 becomes 149.22.
		assertEquals(before - 50, yuan(pref("balance1")), 0.001);
		result.findViewById(R.id.trade_result_btn_confirm).performClick();
		assertEquals(WalletMainAct.class.getName(), Gate.next().getComponent().getClassName());
	}

	/** The transfer chooser of the wallet: 0 by mobile, 1 face to face. */
	static <T extends Activity> T transfer(WalletMainAct w, int way) throws Exception {
		w.findViewById(R.id.home_btn_chargeto).performClick();
		ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.transfer_list_view_show_choose);
		// The item is clicked with both position and id equal to way.
		ways.performItemClick(null, way, way);
		return Gate.show(Gate.next());
	}

	/** C typed twice as payee: the stand-in names C's wallet app, which the user picks. */
	static void payee(Activity form) throws Exception {
		type(form, R.id.transfer_edtxt_phoneno, C);
		type(form, R.id.transfer_edtxt_phoneno_again, C);
		// The choice dialog opens only once the answer for the typed payee has come, so it is
		// awaited before item 0 is clicked.
		assertTrue(Gate.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	@Test
	public void faceToFaceThePayerScansThePayeesCodeAndPays() throws Exception {
		signIn(C);
		Activity qr = transfer(wallet(), 1);
		((Spinner) qr.findViewById(R.id.spn_transfer_what)).setSelection(1); // today's balance
		// Idling lets the spinner's selection listener run before the amount is typed.
		shadowOf(Looper.getMainLooper()).idle();
		type(qr, R.id.transfer_edtxt_amount, "5");
		Activity show = click(qr, R.id.transfer_btn_confirm);
		assertTrue(((android.widget.ImageView) show.findViewById(R.id.iv_qr_image_show)).getDrawable() != null);
		// The order id in the QR screen's intent is what B's scan receives below.
		String order = show.getIntent().getStringExtra("transferId");
		// B signs in within the same process, and C's QR screen stays open for the last step.
		signIn(B);
		sale("100.00");
		wallet().findViewById(R.id.home_btn_scan_qr).performClick();
		Intent scan = Gate.next();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The scanner does not run; its result extra is set to the order id before the capture
		// screen is shown.
		Gate.show(scan.putExtra(CaptureActivity.EXTRA_SCAN_RESULT, order));
		TransferConfirmAct confirm = Gate.show(Gate.next());
		assertTrue(Gate.waitFor(() -> B.equals(text(confirm, R.id.tv_transfer_pay_num))));
		settle(); // the order now names B as payer
		assertEquals(C, text(confirm, R.id.tv_transfer_get_num));
		type(confirm, R.id.transfer_edtxt_paypwd, "123456");
		Activity result = click(confirm, R.id.transfer_btn_go_sure);
		assertEquals("交易成功", text(result, R.id.tv_transfer_result_txt_msg));
		assertEquals("5.00", text(result, R.id.tv_transfer_amount));
		// C finishes from its QR screen and sees the order as done, paid from today's balance as
		// chosen on the spinner.
		Activity payee = click(show, R.id.qrc_btn_finish);
		assertEquals("交易成功", text(payee, R.id.tv_transfer_result_txt_msg));
		assertEquals("今天余额", text(payee, R.id.tv_transfer_type));
	}

	@Test
	public void byMobileThePayeeIsTypedTwiceAndThePaymentConfirmed() throws Exception {
		signIn(B);
		sale("100.00");
		Activity form = transfer(wallet(), 0);
		// Read after the form opens, so it reflects the sale above.
		double before = yuan(pref("balance1"));
		payee(form);
		type(form, R.id.transfer_edtxt_amount, "10");
		type(form, R.id.transfer_edtxt_paypwd, "123456");
		Activity confirm = click(form, R.id.transfer_btn_confirm);
		assertEquals(C, text(confirm, R.id.tv_transfer_get_num));
		Activity result = click(confirm, R.id.transfer_btn_go_sure);
		assertEquals("交易成功", text(result, R.id.tv_transfer_result_txt_msg));
		// The payer's stored balance drops by the 10 paid.
		assertEquals(before - 10, yuan(pref("balance1")), 0.001);
	}

	@Test
	public void accountCentreReplacesTheWithdrawalCardAndResetsThePayPassword() throws Exception {
		signIn(C);
		Activity centre = click(wallet(), R.id.home_btn_account_b);
		// Last login time in yyyy-MM-dd HH:mm:ss form.
		assertTrue(text(centre, R.id.usercenter_txt_login_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		Spinner cards = centre.findViewById(R.id.spn_tixian_card_what);
		centre.findViewById(R.id.btn_delete_tixian_card).performClick();
		// Deleting C's only card empties the spinner, so the card added next sits at position 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Gate.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, cards.getAdapter().getCount());
		centre.findViewById(R.id.btn_add_tixian_card).performClick();
		// The add intent is kept, because the card screen's result is later handed back against it
		// by hand.
		Intent add = Gate.next();
		Activity card = Gate.show(add);
		card.findViewById(R.id.home_head_home).performClick(); // the banks that take withdrawals
		ListView banks = Gate.<Activity>show(Gate.next()).findViewById(R.id.card_list);
		assertEquals("中国建设银行", ((TextView) banks.getAdapter().getView(1, null, banks).findViewById(R.id.card_item_txt_name)).getText().toString());
		type(card, R.id.tixian_edtxt_bankcardno, "6217000000000000004");
		// Focus moves from the first card field to the second before the repeat is typed; the bank
		// name is filled in afterwards, hence the wait.
		card.findViewById(R.id.tixian_edtxt_bankcardno).requestFocus();
		card.findViewById(R.id.tixian_edtxt_bankcardno_again).requestFocus();
		type(card, R.id.tixian_edtxt_bankcardno_again, "6217000000000000004");
		assertTrue(Gate.waitFor(() -> "中国建设银行".equals(text(card, R.id.tixian_edtxt_bankname))));
		String last = gate.sms(C);
		card.findViewById(R.id.tixian_btn_authcode).performClick();
		type(card, R.id.tixian_edtxt_authcode, code(C, last));
		card.findViewById(R.id.tixian_btn_confirm).performClick();
		assertTrue(Gate.waitFor(card::isFinishing));
		// The card screen's result code and intent are passed to the centre explicitly, and its
		// result handling puts the new card into the spinner.
		shadowOf(centre).receiveResult(add, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
		assertEquals("6217000000000000004", ((SettleAccount) cards.getAdapter().getItem(0)).getAccountNo());
		Activity pwd = click(centre, R.id.usercenter_btn_fog_py_pwd);
		last = gate.sms(C);
		pwd.findViewById(R.id.forgetpwd_btn_authcode).performClick();
		type(pwd, R.id.forgetpwd_edtxt_authcode, code(C, last));
		// Sets C's pay password to 654321.
		type(pwd, R.id.forgetpwd_edtxt_login_pwd, "654321");
		type(pwd, R.id.forgetpwd_edtxt_login_pwd_again, "654321");
		Activity back = click(pwd, R.id.forgetpwd_btn_confirm);
		assertEquals("支付密码找回成功", ShadowToast.getTextOfLatestToast());
		// After the reset the app returns to the wallet home.
		assertTrue(back instanceof WalletMainAct);
	}

	@Test
	public void creditLimitApplicationUploadsBothCardPhotosAndGoesUnderReview() throws Exception {
		signIn(C);
		Activity centre = click(wallet(), R.id.home_btn_account_b);
		// Settled so the centre has finished loading before its apply button is used.
		settle();
		Activity agreement = click(centre, R.id.btn_apply_tixian_today);
		Activity manner = click(agreement, R.id.agreement_next_step);
		manner.findViewById(R.id.agreement_next_step_xyk).performClick(); // no photos yet: nothing to send
		assertEquals("", text(manner, R.id.apply_edu_tx4_xyk));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (int slot : new int[] { R.id.apply_edu_xyk_1, R.id.apply_edu_xyk_2 }) {
			manner.findViewById(slot).performClick();
			Intent camera = Gate.next();
			// Each slot starts the camera with its own output file; a PNG written there is
			// returned as RESULT_OK to fill that slot.
			try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			shadowOf(manner).receiveResult(camera, Activity.RESULT_OK, null);
		}
		manner.findViewById(R.id.agreement_next_step_xyk).performClick();
		// With both photos present the application is sent, and the field then shows 审核中.
		assertTrue(Gate.waitFor(() -> "审核中".equals(text(manner, R.id.apply_edu_tx4_xyk))));
		// A fresh account centre shows the same-day button as 提现管理 once the application exists.
		Activity again = Robolectric.buildActivity(com.albeza.bpaybox.usercenter.UserCenterAct.class).setup().get();
		assertTrue(Gate.waitFor(() -> "提现管理".equals(text(again, R.id.btn_apply_tixian_today))));
	}

	@Test
	public void amountsAboveTheBalanceAreRefusedAndSoIsAWrongPayPassword() throws Exception {
		signIn(B);
		sale("100.00");
		WalletMainAct w = wallet();
		Activity amount = click(w, R.id.home_btn_tixian);
		amount.findViewById(R.id.tixian_btn_t1).performClick();
		// The toast appears as the amount is typed, before any confirm.
		type(amount, R.id.tixian_amount_edtxt_amount_t1, "9999999");
		assertEquals("提现金额不能超过可用金额", ShadowToast.getTextOfLatestToast());
		amount.findViewById(R.id.tixian_amount_btn_confirm).performClick();
		// Confirming after the refusal is rejected too, with a second toast.
		assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
		Activity form = transfer(w, 0);
		type(form, R.id.transfer_edtxt_amount, "9999999");
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		// An amount above the balance is cleared from the transfer field.
		assertEquals("", text(form, R.id.transfer_edtxt_amount));
		payee(form);
		type(form, R.id.transfer_edtxt_amount, "1");
		type(form, R.id.transfer_edtxt_paypwd, "111111");
		form.findViewById(R.id.transfer_btn_confirm).performClick();
		// A wrong pay password ends at an alert built from the server's answer and starts no
		// screen.
		assertTrue(Gate.waitFor(() -> "支付密码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aScannedOrderMustBeAWalletOrderOf33Digits() throws Exception {
		signIn(B);
		wallet();
		// Each pair is a scanned text and the toast it must raise: 3 letters, 5 digits, and 33
		// digits that name no order.
		for (String[] scan : new String[][] { { "abc", "无效订单！" }, { "12345", "订单有误！" }, { "123456789012345678901234567890123", "订单不存在或已失效" } }) {
			Gate.show(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("intentK", "wallet").putExtra(CaptureActivity.EXTRA_SCAN_RESULT, scan[0]));
			TransferConfirmAct confirm = Gate.show(Gate.next());
			assertTrue(Gate.waitFor(() -> scan[1].equals(ShadowToast.getTextOfLatestToast())));
			// Only the 33-digit case finishes the confirm screen; for abc, length 3, isFinishing
			// must be false.
			assertEquals(scan[0].length() == 33, confirm.isFinishing());
		}
	}
}
