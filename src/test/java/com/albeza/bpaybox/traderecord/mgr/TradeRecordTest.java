/*
 * Drives the card-sales record screens, bank transfer and trade history through Robolectric
 * against a Paygate server started fresh for each test, so every test creates its own sales with
 * sale(), which posts the app's request shapes through send(). Screens are reached either by
 * building an activity directly or by taking the next started intent from Gate.next and showing it
 * with Gate.show, so steps must run in the order the app starts its screens. open, row and click
 * share one convention: the card list holds two entries besides the sales, and sale rows start one
 * position in. sign and swipe wrap the signature-pad and card-reader steps that several flows
 * repeat.
 */
package com.albeza.bpaybox.traderecord.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albeza.bpaybox.Gate;
import com.albeza.bpaybox.banktransfer.BankTransferDetailAct;
import com.albeza.bpaybox.banktransfer.BankTransferHistoryAct;
import com.albeza.bpaybox.banktransfer.BankTransferNewAct;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.electronic.signature.ElectronicHttp;
import com.albeza.bpaybox.electronic.signature.SignWarmAct;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.receive.debt.CardSaleTest;
import com.albeza.bpaybox.receive.debt.SwipTradeFinishAct;
import com.albeza.bpaybox.receive.debt.TradeFinishAct;
import com.albeza.bpaybox.trade_history.HistoryTradeAct;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import paygate.Paygate;

/** Trade records, re-sign and refund, bank transfer and trade history against a stand-in of their own (each test starts with no sales). */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordTest {

	/**
	 * Masked card number sent with every sale; swipe waits for its last four digits to appear on
	 * screen.
	 */
	private static final String CARD = "622202*********6789";
	private Paygate gate;
	/**
	 * Home activity from setup, which swipe reuses to plug the reader.
	 */
	private Activity home;
	/**
	 * Set by the Action in send when its request finishes; send resets it to null first, so the
	 * wait sees only the current answer.
	 */
	private AreaContext reply;

	@Before
	public void signIn() throws Exception {
		// A new server for each test means the record lists start empty, and every row count below
		// relies on that.
		gate = Paygate.start(0);
		// Set before home() so that any requests home() causes reach this server.
		AbstractHttp.usePaygate(gate.url());
		home = CardSaleTest.home();
		assertEquals(MainHomeAct.class, home.getClass());
	}

	@After
	public void stop() {
		// Pairs with the start in signIn; a test that fails midway still stops its server here.
		gate.stop();
	}

	@Test
	public void unsignedSaleIsReSignedThenRefundedWithSupervisorPasswordAndSwipe() throws Exception {
		// sale posts only the payment and uploads no signature, so the row shows the
		// failed-signature state until it is re-signed.
		sale("12.00");
		TradeMgrAct list = open(1);
		assertEquals("签名失败", text(row(list, 0), R.id.trade_list_item_state));
		// Tapping an unsigned row asks first; the positive button leads to the signature screen
		// opened with intentK reSign.
		click(list, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		sign("reSign");
		assertEquals(MainHomeAct.class.getName(), Gate.next().getComponent().getClassName());

		// Each open builds a fresh screen and waits for its first page, so the state read below is
		// what the server returns now.
		list = open(1);
		assertEquals("交易成功", text(row(list, 0), R.id.trade_list_item_state));
		TradeDetailAct detail = detail(list);
		assertEquals("12.00", text(detail.getWindow().getDecorView(), R.id.trade_mgr_order_txt_trade_money));
		// The correct supervisor password leads to a second signature, with intentK back, before
		// the refund screen opens.
		supervisor(detail, "123456");
		sign("back");
		TradeBackOutAct refund = Gate.show(Gate.next());
		// The refund needs a swiped card and its PIN before next step succeeds.
		swipe(refund, R.id.balance_retry_img, R.id.balance_please_card);
		CardSaleTest.pin(refund, R.id.balance_password, "123456");
		refund.findViewById(R.id.trade_backout_small_act_btn_nextstep).performClick();
		assertEquals(SwipTradeFinishAct.class.getName(), Gate.next().getComponent().getClassName());

		list = open(1);
		// The sale stays listed, now marked as revoked, and the revoke counter reads 1.
		assertEquals("已撤销", text(row(list, 0), R.id.trade_list_item_state));
		assertEquals("1", ((TextView) list.findViewById(R.id.trade_txt_chexiao_amount)).getText().toString());
	}

	@Test
	public void quickPaySalesListOnTheirOwnScreen() throws Exception {
		// A quick-pay order made directly through send; open(0) then checks that the card list
		// does not show it, because it waits for only the two extra entries.
		send("/order/payOrder.do", "subject", "收款", "total_fee", "8.00", "dynamic_id", "280000000000000000", "out_trade_no", "Q1");
		TradeMgrAct cards = open(0);
		cards.findViewById(R.id.home_head_title).performClick();
		// The title opens a popup; its pay entry finishes the card screen and starts the quick-pay
		// screen.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.trade_record_title_rlayout_pay).performClick();
		assertTrue(cards.isFinishing());
		TradeQuickPayMgrAct quick = Gate.show(Gate.next());
		ListView lv = (ListView) quick.findViewById(R.id.trade_all_pay_list);
		// Three entries are the one order plus the two extra entries, so position 1 is the order.
		assertTrue(Gate.waitFor(() -> lv.getCount() == 3));
		assertEquals("消费", text(lv.getAdapter().getView(1, null, lv), R.id.trade_list_item_state));
		lv.performItemClick(null, 1, 0);
		String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(msg, msg.contains("交易金额:8.00元"));
	}

	@Test
	public void wrongSupervisorPasswordStartsNoRefundAndTheReceiptIsReprinted() throws Exception {
		TradeMgrAct none = open(0);
		String order = sale("5.00");
		// Uploads a small bitmap as the order's signature, using the empty list screen as context,
		// and the app returns home; the row then opens the detail directly rather than the re-sign
		// dialog.
		ElectronicHttp.UpLoad(none, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), order, 1);
		assertEquals(MainHomeAct.class.getName(), Gate.next().getComponent().getClassName());
		TradeDetailAct detail = detail(open(1));
		// A wrong password shows a toast and starts nothing, which is checked by the detail having
		// no next started activity.
		supervisor(detail, "654321");
		assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
		detail.findViewById(R.id.trade_mgr_order_btn_print_order_again).performClick();
		View receipt = Gate.show(Gate.next()).getWindow().getDecorView();
		// The reprinted receipt carries the order id that sale returned and the seeded merchant
		// number.
		assertEquals(order, text(receipt, R.id.swip_trade_success_txt_orderid));
		assertEquals("89813800000000", text(receipt, R.id.swip_trade_success_txt_merchant_id));
	}

	@Test
	public void noSalesShowsZeroTotalsAndSaysSo() throws Exception {
		// With no sales a toast appears and the total reads 0, while open still sees its two extra
		// entries.
		TradeMgrAct list = open(0);
		assertEquals("暂无消费记录", ShadowToast.getTextOfLatestToast());
		assertEquals("0", ((TextView) list.findViewById(R.id.trade_txt_all_amount)).getText().toString());
	}

	@Test
	public void secondPageLoadsOnceAndTheLastRowClosesTheFooter() throws Exception {
		// Eleven sales against a page of ten: open(10) waits for 12 entries, which leaves the
		// eleventh sale for the second page.
		for (int i = 0; i < 11; i++) {
			sale("1.00");
		}
		TradeMgrAct list = open(10);
		ListView lv = (ListView) list.findViewById(R.id.trade_all_pay_list);
		View foot = list.findViewById(R.id.trade_lists_item_foot_llayout);
		assertEquals(View.VISIBLE, foot.getVisibility());
		assertEquals("11", ((TextView) list.findViewById(R.id.trade_txt_all_amount)).getText().toString());
		// The scroll listener is called by hand with first 0 and 12 of 12 entries visible, so the
		// end of the list is reached, then with the idle state; the pair is sent twice to check
		// that only one more page is fetched.
		AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
		for (int i = 0; i < 2; i++) {
			scroll.onScroll(lv, 0, 12, 12);
			scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		// 13 = 11 sales + 2 extra entries, reached after one extra page load.
		assertTrue(Gate.waitFor(() -> lv.getCount() == 13));
		// Ten more looper runs 50 ms apart give a duplicate request time to arrive; the count must
		// still be 13.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(13, lv.getCount());
		// Building the view of the last sale row, index 10, is what sets the footer to GONE.
		row(list, 10);
		assertEquals(View.GONE, foot.getVisibility());
	}

	@Test
	public void bankTransferPaysThePayeeByCardAndShowsInHistory() throws Exception {
		// The transfer form is built directly rather than reached from the home screen.
		BankTransferNewAct form = Robolectric.buildActivity(BankTransferNewAct.class).setup().get();
		((EditText) form.findViewById(R.id.bank_edtxt_receaccount)).setText("6222020200001234562");
		// Tapping the bank field looks up the bank for the typed card number, and the answer
		// arrives later, hence the wait for non-empty text.
		form.findViewById(R.id.bank_txt_banklogo).performClick();
		TextView bank = (TextView) form.findViewById(R.id.bank_txt_banklogo);
		assertTrue(Gate.waitFor(() -> bank.getText().length() > 0));
		assertEquals("中国工商银行", bank.getText().toString());
		((EditText) form.findViewById(R.id.bank_edtxt_rece_user)).setText("张三");
		((EditText) form.findViewById(R.id.bank_edtxt_transfer_amount)).setText("100");
		form.findViewById(R.id.bank_next_step).performClick();
		Activity confirm = Gate.show(Gate.next());
		// The confirm screen shows a fee of 2.00 for 100; the detail later shows the total 102.00
		// = 100 + 2.
		assertEquals("2.00元", text(confirm.getWindow().getDecorView(), R.id.banktransfer_txt_transfer_fee));
		confirm.findViewById(R.id.bank_next_step).performClick();
		// Confirming leads first to the signature screen with intentK transfer and then to the
		// card swiper.
		sign("transfer");
		Activity swiper = Gate.show(Gate.next());
		swipe(swiper, R.id.bank_swiper_btn, R.id.bank_swiper_edtxt_bankno);
		CardSaleTest.pin(swiper, R.id.bank_swiper_edtxt_pwd, "123456");
		swiper.findViewById(R.id.bank_next_step).performClick();
		assertEquals(TradeFinishAct.class.getName(), Gate.next().getComponent().getClassName());

		BankTransferHistoryAct history = Robolectric.buildActivity(BankTransferHistoryAct.class).setup().get();
		ListView lv = (ListView) history.findViewById(R.id.terminal_buy_listview);
		// The history list has no extra entries, so a count of 1 is the one transfer just made, at
		// position 0.
		assertTrue(Gate.waitFor(() -> lv.getCount() == 1));
		assertEquals("转账成功", text(lv.getAdapter().getView(0, null, lv), R.id.banktransfer_txt_tradestate)); // the order's own status
		lv.performItemClick(null, 0, 0);
		Activity detail = Gate.show(Gate.next());
		assertEquals(BankTransferDetailAct.class, detail.getClass());
		// The detail fills its fields from a later request, so the payee name is awaited before
		// the total is read.
		assertTrue(Gate.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.banktransfer_txt_rece_rec_user).equals("张三")));
		assertEquals("102.00元", text(detail.getWindow().getDecorView(), R.id.banktransfer_txt_transfer_total));
	}

	@Test
	public void tradeHistoryListsTheMerchantsSales() throws Exception {
		sale("3.00");
		HistoryTradeAct history = Robolectric.buildActivity(HistoryTradeAct.class).setup().get();
		assertTrue(Gate.waitFor(() -> history.findViewById(R.id.his_view).getVisibility() == View.VISIBLE));
		// The history list has one extra entry besides its rows, so a count of 2 means one sale.
		assertEquals(1, ((ListView) history.findViewById(R.id.trade_his_list)).getAdapter().getCount() - 1);
	}

	/** A card sale the stand-in approves, made with the app's own request code; its order id. */
	private String sale(String amount) throws Exception {
		// Fetches a bill number first; its orderId is sent as billNo and, plus 20181818, feeds the
		// hmac, e.g. bill 1000 gives the hmac input 13800000000 + amount + null + 20182818.
		String bill = send("/mer/billNo.do").getOut().get("orderId"), pwd = EncRSA.EncPass("123456");
		// transMac and hmac are MD5 over the fields the app hashes, with the literal text null in
		// the place that WalletTest fills with its trackMsg; the returned orderId is the new
		// sale's order number.
		return send("/mer/merGather.do", "amount", amount, "cardNo", CARD, "cardPwd", pwd, "billNo", bill, "transMac", Md5.encode("null" + pwd + amount),
				"hmac", Md5.encode("13800000000" + amount + "null" + (Long.parseLong(bill) + 20181818))).getOut().get("orderId");
	}

	private AreaContext send(String url, String... kv) throws Exception {
		// kv alternates keys and values; an odd count throws on the missing value.
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		// Settled first so that nothing earlier is still in flight when reply is reset.
		Gate.settle();
		reply = null;
		Http.send(url, params, RuntimeEnvironment.getApplication(), false, new Action() {
			public void execute(AreaContext ctx) {
			}

			public void errHandle(Exception e) {
			}

			// area is the answer the Action holds when the request ends, stored only after
			// super.onFinish has run.
			public void onFinish() {
				super.onFinish();
				reply = area;
			}
		});
		// Returns whatever reply holds when waitFor returns.
		Gate.waitFor(() -> reply != null);
		return reply;
	}

	/** The card-sales screen as the home grid starts it, once it shows its first page. */
	private TradeMgrAct open(int rows) throws Exception {
		Gate.settle();
		TradeMgrAct act = Robolectric.buildActivity(TradeMgrAct.class).setup().get();
		ListView lv = (ListView) act.findViewById(R.id.trade_all_pay_list);
		// Ready means the parent layout is visible and the list holds exactly rows plus two
		// entries, so callers pass the number of sales they expect.
		assertTrue(Gate.waitFor(() -> act.findViewById(R.id.trade_mgr_linear_parent).getVisibility() == View.VISIBLE && lv.getCount() == rows + 2));
		return act;
	}

	private View row(TradeMgrAct act, int i) {
		ListView lv = (ListView) act.findViewById(R.id.trade_all_pay_list);
		// Position i + 1 skips the leading extra entry, so i counts sale rows from 0.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	private void click(TradeMgrAct act, int i) {
		((ListView) act.findViewById(R.id.trade_all_pay_list)).performItemClick(null, i + 1, 0);
	}

	private TradeDetailAct detail(TradeMgrAct list) throws Exception {
		click(list, 0);
		// The detail is the next activity that the row click starts.
		return Gate.show(Gate.next());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private void supervisor(TradeDetailAct detail, String pwd) {
		// Fails here if the detail does not show its revoke button.
		assertTrue(detail.findViewById(R.id.trade_mgr_order_btn_trade_chexiao).isShown());
		detail.findViewById(R.id.trade_mgr_order_btn_trade_chexiao).performClick();
		// The latest dialog is the password prompt, and its own view is the password field.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(pwd);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog's buttons answer through the main looper
	}

	/** Signs on the signature screen the app opened next (after its signing notice, three strokes) and taps 完成. */
	private void sign(String intentK) throws Exception {
		// The intentK extra names the flow the signature belongs to: reSign, back or transfer in
		// these tests.
		Activity act = Gate.show(Gate.next());
		assertEquals(intentK, act.getIntent().getStringExtra("intentK"));
		// the signing notice opens on top; the user reads it and taps 我知道了
		SignWarmAct notice = Gate.show(Gate.next());
		notice.findViewById(R.id.sign_warm_know).performClick();
		assertTrue(notice.isFinishing());
		View pad = ((ViewGroup) act.findViewById(R.id.write_user_name_space)).getChildAt(0);
		// y = 20, 40, 60 gives three strokes from x 10 to x 300, each a DOWN followed by a MOVE
		// with no UP.
		for (int y = 20; y < 80; y += 20) {
			pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
			pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, y, 0));
		}
		act.findViewById(R.id.home_head_home).performClick();
	}

	/** Plugs the reader, swipes the stand-in's card with the screen's button and waits for the card number. */
	private void swipe(Activity act, int button, int card) throws Exception {
		CardSaleTest.plug(home);
		act.findViewById(button).performClick();
		assertTrue(Gate.waitFor(() -> text(act.getWindow().getDecorView(), card).contains("6789")));
	}
}
