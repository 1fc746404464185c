/*
 * Drives partner pages and payment screens under Robolectric against the server QuickPayTest sets
 * up, sharing its gate and type helper. A page intent carries name, URL and pay methods. link
 * hands an order URL to the page's WebViewClient as if the page navigated. The started activities
 * are then followed with Gate.next and Gate.show, and each test checks where it lands: session
 * values, the server's sales list, a toast, or the next activity's extras and text.
 */
package com.albeza.bpaybox.webviews;

import static com.albeza.bpaybox.receive.debt.QuickPayTest.gate;
import static com.albeza.bpaybox.receive.debt.QuickPayTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.albeza.bpaybox.Gate;
import com.albeza.bpaybox.alipaywx.pay.QRActiveAct;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.lbcharge.LBChargeAct;
import com.albeza.bpaybox.lbcharge.LBQuickPaymentAct;
import com.albeza.bpaybox.lbcharge.LBSwiperChargeAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.receive.debt.CardSaleTest;
import com.albeza.bpaybox.receive.debt.QuickPayTest;
import com.albeza.bpaybox.receive.debt.QuickSwipAct;
import com.albeza.bpaybox.receive.debt.SmallReceiveDebtAct;
import com.albeza.bpaybox.receive.debt.SwipAct;
import com.albeza.bpaybox.receive.debt.TradeFinishAct;
import com.albeza.bpaybox.receive.msg.MsgBroadcastReceiver;
import com.google.zxing.CaptureActivity;
import com.unionpay.uppay.PayActivity;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Partner pages paid in the app, credit-card repayment by UnionPay, Longbao top-up and scan payments. */
@RunWith(RobolectricTestRunner.class)
public class PartnerPayTest {

	@BeforeClass
	public static void up() throws Exception {
		// gate is QuickPayTest's static field, so its setup runs here before gate.url() is used.
		QuickPayTest.up();
	}

	/**
	 * Both order-link tests take their page from here; one then picks the quick layout on
	 * QuickSwipAct, the other the pos layout.
	 */
	private static Intent page(String name, String path) {
		return new Intent().putExtra("functionName", name).putExtra("functionUrl", gate.url() + path).putExtra("functionPayMethod", "pos,fastPay");
	}

	/** The partner page navigating to its order link. */
	private static void link(WebView view, String url) {
		// Calls the client directly rather than loading the URL, so only the client's handling of
		// the link runs.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
	}

	@Test
	public void partnerOrderLinkIsPaidByQuickPay() throws Exception {
		Gate.signIn("13800000000", "123456", "演示商户");
		String no = gate.bill("88.00", "交通违章");
		HtmlWebViewAct web = Robolectric.buildActivity(HtmlWebViewAct.class, page("交通违章", "cxy/index?1=1")).setup().get();
		// Order number and back URL are joined by "|"; the quick-pay intent then carries that
		// order number under phoneNo.
		link(web.getWebView(), gate.url() + "cxy/pay?orderNo=" + no + "|backUrl=" + gate.url() + "cxy/index");
		Gate.<QuickSwipAct>show(Gate.next()).findViewById(R.id.quickswip_act_llayout_quick).performClick();
		Intent quick = Gate.next();
		assertEquals(no, quick.getStringExtra("phoneNo"));
		android.app.Activity pay = Gate.show(quick);
		QuickPayTest.fill(pay, "6222021001123456789");
		QuickPayTest.smsCode(pay);
		pay.findViewById(R.id.quickpayment_bankinfo_btn_confirm).performClick();
		assertEquals(TradeFinishAct.class.getName(), Gate.next().getComponent().getClassName());
		// After quick pay the session's act holds the page's name as transType and the bill
		// amount.
		assertEquals("交通违章", Session.getSession().getAct().getString("transType"));
		assertEquals("88.00", Session.getSession().getAct().getString("amount"));
	}

	@Test
	public void partnerOrderLinkIsPaidByCard() throws Exception {
		android.app.Activity home = CardSaleTest.home();
		String no = gate.bill("75.30", "交通违章");
		HtmlWebViewAct web = Robolectric.buildActivity(HtmlWebViewAct.class, page("交通违章", "cxy/index?1=1")).setup().get();
		link(web.getWebView(), gate.url() + "cxy/pay?orderNo=" + no + "|backUrl=" + gate.url() + "cxy/index");
		Gate.<QuickSwipAct>show(Gate.next()).findViewById(R.id.quickswip_act_llayout_pos).performClick();
		Gate.<SwipAct>show(Gate.next()).findViewById(R.id.swip_btn_confirm).performClick();
		CardSaleTest.swipe(home, Gate.next());
		assertEquals(TradeFinishAct.class.getName(), Gate.next().getComponent().getClassName());
		// The last sale on the server's list for this merchant is the one just swiped.
		List<Map<String, String>> sales = gate.sales("13800000000");
		assertEquals("75.30", sales.get(sales.size() - 1).get("amount"));
		assertEquals("交通违章", sales.get(sales.size() - 1).get("transType"));
	}

	@Test
	public void repaymentLinkPaysItsTnByUnionPayAndToastsTheAnswer() throws Exception {
		CreditHtmlWebViewAct credit = Robolectric.buildActivity(CreditHtmlWebViewAct.class, page("信用卡还款", "credit/toCredit")).setup().get();
		// Each row pairs a result set on PayActivity with the expected toast; a null row sets
		// none.
		String[][] answers = { { null, "用户取消了支付" }, { "success", "支付成功" }, { "fail", "交易失败" } };
		for (String[] a : answers) {
			if (a[0] != null) {
				PayActivity.setNextResult(a[0]);
			}
			// %7C%7C is "||" encoded; the tn after it must reach the plugin intent unchanged.
			link(credit.getWebView(), gate.url() + "credit/pay?orderNo=C1001%7C%7Ctn=201612150000001");
			Intent plugin = shadowOf(credit).getNextStartedActivity();
			assertEquals("201612150000001", plugin.getStringExtra("tn"));
			PayActivity unionpay = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
			shadowOf(credit).receiveResult(plugin, shadowOf(unionpay).getResultCode(), shadowOf(unionpay).getResultIntent());
			assertEquals(a[1], ShadowToast.getTextOfLatestToast());
		}
		// A result code of 0 with no intent, outside the loop, gives the failure toast.
		shadowOf(credit).receiveResult(new Intent(credit, PayActivity.class), 0, null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longbaoAccountCheckedAndCodedBeforeTheCardTopUp() throws Exception {
		Gate.signIn("13800000000", "123456", "演示商户");
		LBSwiperChargeAct lb = Robolectric.buildActivity(LBSwiperChargeAct.class,
				new Intent().putExtra("amountK", "50").putExtra("billNo", "0")).setup().get();
		type(lb, R.id.lbcharge_edtxt_phone, "13900000001");
		lb.findViewById(R.id.lb_swiper_btn_authcode).performClick();
		assertTrue(Gate.waitFor(() -> gate.sms("13900000001") != null));
		// Lets the code request's answer be handled before the digits are typed.
		assertTrue(Gate.settle());
		type(lb, R.id.lb_swiper_edtxt_authcode, gate.sms("13900000001").replaceAll("\\D", ""));
		lb.findViewById(R.id.lbcharge_btn_next).performClick();
		Intent swipe = Gate.next();
		// The next step hands the swipe to SmallReceiveDebtAct, with the phone and the sending
		// activity's simple name as flag.
		assertEquals(SmallReceiveDebtAct.class.getName(), swipe.getComponent().getClassName());
		assertEquals("13900000001", swipe.getStringExtra("lbPhoneK"));
		assertEquals("LBSwiperChargeAct", swipe.getStringExtra("flagK"));
	}

	@Test
	public void longbaoQuickPayReadsTheCardFromTheAudioReaderChosenAtTheFirstPlug() throws Exception {
		// A reader is plugged on the home screen first; the swipe below waits until the card field
		// ends in 6789.
		CardSaleTest.plug(CardSaleTest.home());
		LBChargeAct charge = Robolectric.buildActivity(LBChargeAct.class, new Intent().putExtra("amountK", "50")).setup().get();
		charge.findViewById(R.id.lbcharge_btn_next).performClick();
		LBQuickPaymentAct quick = Gate.show(Gate.next());
		quick.findViewById(R.id.quick_bankinfo_btn_swip).performClick();
		assertTrue(Gate.waitFor(() -> ((TextView) quick.findViewById(R.id.quickpayment_bankinfo_txt_bankcard)).getText().toString().endsWith("6789")));
	}

	@Test
	public void scannedBuyerCodeIsChargedAndThePushShowsTheResult() throws Exception {
		Gate.signIn("13800000000", "123456", "演示商户");
		// intentK selects the alipay_pay path, amountK gives the amount, and the scan result is
		// put in by hand as the buyer's code.
		Robolectric.buildActivity(CaptureActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
				.putExtra("intentK", "alipay_pay").putExtra("amountK", "12.00").putExtra(CaptureActivity.EXTRA_SCAN_RESULT, "280012345678901234")).setup();
		QRActiveAct active = Gate.show(Gate.next());
		assertEquals("12.00元", ((TextView) active.findViewById(R.id.alipay_get_txt_amount)).getText().toString());
		// Lets the charge request finish before the result button asks for the outcome.
		Gate.settle();
		active.findViewById(R.id.alipay_btn_active_result).performClick();
		assertTrue(Gate.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("收款成功", shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MainHomeAct.class.getName(), Gate.next().getComponent().getClassName());
		// A push body with header.succeed and body fields, handed straight to MsgBroadcastReceiver
		// as a message with the title used for this kind of result.
		String msg = "{\"header\":{\"succeed\":\"true\"},\"body\":{\"state\":\"SUCCESS\",\"transTime\":\"2016-12-15 10:00:00\",\"totalFee\":\"12.00\","
				+ "\"merchantName\":\"演示商户\",\"orderNo\":\"Q100001\",\"service\":\"weixin\"}}";
		new MsgBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_TITLE, "WeChatAliPaySuccessMessage").putExtra(JPushInterface.EXTRA_MESSAGE, msg));
		android.app.Activity result = Gate.show(Gate.next());
		// totalFee "12.00" is shown with one decimal, unlike the "12.00元" on QRActiveAct.
		assertEquals("12.0元", ((TextView) result.findViewById(R.id.alipay_order_amount)).getText().toString());
	}
}
