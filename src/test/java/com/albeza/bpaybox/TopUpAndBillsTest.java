/*
 * Robolectric tests that each sign in afresh, start from a home tile and drive phone top-up, data
 * top-up and bill payment through the screens. They check amounts, intent extras, toasts and lists
 * against what the Paygate server answers. The helpers wrap Gate: click and started both wait for
 * the loading dialog, click, and take the next started intent, either showing it or checking which
 * activity it names. The last test also sorts city entries directly with PinyinGroupComparator
 * before driving the city search.
 */
package com.albeza.bpaybox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albeza.bpaybox.electronic.signature.ElectronicSignatureAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.receive.debt.QuickPaymentPhoneCarAct;
import com.albeza.bpaybox.receive.debt.TradeFinishAct;
import com.albeza.bpaybox.sdmrecharge.PinyinGroupComparator;
import com.albeza.bpaybox.sdmrecharge.SDMHomeAct;
import com.albeza.bpaybox.sqlite.util.AddressInfo;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone top-up, data top-up and utility bills, from the home screen of the seeded merchant. */
@RunWith(RobolectricTestRunner.class)
public class TopUpAndBillsTest {

	@BeforeClass
	public static void gate() throws Exception {
		// Must run before the first activity is built.
		Gate.start();
	}

	/** Signs in and opens the home tile's screen. */
	private static <T extends Activity> T fromHome(int tile) throws Exception {
		// Every call signs in from a cleared session, so the tests do not depend on their order.
		Activity home = Gate.show(Gate.signIn("13800000000", "123456", "演示商户"));
		// The tile may not be in the view tree right after the home screen is shown, so the test
		// waits for it.
		assertTrue(Gate.waitFor(() -> home.findViewById(tile) != null));
		return click(home, tile);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits for the last request's loading dialog to close (a request sent while it shows is dropped). */
	private static void settle() throws Exception {
		assertTrue(Gate.settle());
	}

	/** Clicks and shows the screen that it starts. */
	private static <T extends Activity> T click(Activity a, int id) throws Exception {
		settle();
		a.findViewById(id).performClick();
		// If nothing started, Gate.next returns null and show throws on the missing component,
		// ending the test.
		return Gate.show(Gate.next());
	}

	private static Intent started(Activity a, int id, Class<?> screen) throws Exception {
		settle();
		a.findViewById(id).performClick();
		Intent intent = Gate.next();
		// Only the target class is checked; the intent is never shown, so payment screens are not
		// entered.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static ListView rows(Activity a, int min) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.terminal_buy_listview);
		// Footer views are subtracted so a footer alone never meets the minimum.
		assertTrue(Gate.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() >= min));
		return list;
	}

	@Test
	public void phoneTopUpOffersCardQuickAndQrAndThePaidOrderIsInTheHistoryAndTheNumberBook() throws Exception {
		Activity charge = fromHome(R.id.main_btn_recharge);
		type(charge, R.id.phone_charge_edtxt_phoneno, "13912345678");
		// Picks the 100 face value before pressing Next.
		charge.findViewById(R.id.phone_charge_btn_100).performClick();
		Activity confirm = click(charge, R.id.phone_charge_btn_next);
		assertEquals("中国移动", text(confirm.getWindow().getDecorView(), R.id.phone_phoneno_txt_type));
		// The confirm screen shows a pay amount of 99.50, not the 100 chosen.
		assertEquals("￥99.50", text(confirm.getWindow().getDecorView(), R.id.phone_phoneno_txt_payamount));

		Intent card = started(confirm, R.id.phone_card_btn_next, ElectronicSignatureAct.class);
		// Keeps the phoneNo extra of the card path so the quick-pay path can be compared against
		// it.
		String order = card.getStringExtra("phoneNo");
		assertEquals("99.50", card.getStringExtra("moneyK"));
		assertEquals("phoneOrCar", card.getStringExtra("intentK"));
		// billNo must parse as a positive long.
		assertTrue(Long.parseLong(card.getStringExtra("billNo")) > 0);
		// The quick-pay button must carry the same phoneNo extra as the card button.
		assertEquals(order, started(confirm, R.id.phone_quick_btn_next, QuickPaymentPhoneCarAct.class).getStringExtra("phoneNo"));

		// The QR path opens an intermediate screen whose confirm button leads to the finish
		// screen.
		Activity qr = click(confirm, R.id.phone_qrc_btn_next);
		started(qr, R.id.check_comfire, TradeFinishAct.class);

		// Back on the charge screen, which is still alive, the history is queried; the row shows
		// the face value 100, not the 99.50 paid.
		settle();
		charge.findViewById(R.id.phone_charge_btn_history).performClick();
		charge.findViewById(R.id.trade_mgr_listview_item_head_btn_query).performClick();
		ListView list = rows(charge, 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("13912345678", text(row, R.id.phone_history_item_txt_phoneno));
		assertEquals("100", text(row, R.id.phone_history_item_txt_amount));

		// The number book lists the number with its area text; clicking the first row writes the
		// number back into the input.
		charge.findViewById(R.id.phone_charge_btn_phoneno_manage).performClick();
		list = rows(charge, 1);
		assertEquals("全国中国移动", text(list.getAdapter().getView(0, null, list), R.id.phone_item_txt_address));
		// A null view is enough for the list's item-click listener.
		list.performItemClick(null, 0, 0);
		assertEquals("13912345678", text(charge.getWindow().getDecorView(), R.id.phone_charge_edtxt_phoneno));
	}

	@Test
	public void wrongNumbersAndAMissingPackageAreRefused() throws Exception {
		Activity charge = fromHome(R.id.main_btn_recharge);
		// Ten digits, so the number is refused with a toast.
		type(charge, R.id.phone_charge_edtxt_phoneno, "1391234567");
		charge.findViewById(R.id.phone_charge_btn_next).performClick();
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		// Null here means the click started no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Opened directly by intent rather than from home, reusing this test's signed-in session.
		Activity flow = Gate.show(new Intent(charge, com.albeza.bpaybox.phoneflow.PhoneFlowAct.class));
		// A number starting with 2 is refused as soon as it is typed, and the field is cleared.
		type(flow, R.id.phone_flow_edtxt_phoneno, "23912345678");
		assertEquals("手机号输入不正确", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(flow.getWindow().getDecorView(), R.id.phone_flow_edtxt_phoneno));
		// a number looked up, no package chosen (PhoneFlow is one per process: typing a number clears a package an earlier top-up chose)
		type(flow, R.id.phone_flow_edtxt_phoneno, "13012345678");
		ViewGroup suits = (ViewGroup) flow.findViewById(R.id.phone_flow_llayout_flow_msg);
		// Waits for the lookup reply to fill the package rows.
		assertTrue(Gate.waitFor(() -> suits.getChildCount() > 0));
		flow.findViewById(R.id.phone_flow_btn_next).performClick();
		assertEquals("信息不完整,请核对", ShadowToast.getTextOfLatestToast());
		// a package chosen, then another number typed: Next before its lookup answers orders nothing
		((ViewGroup) suits.getChildAt(0)).getChildAt(1).performClick();
		type(flow, R.id.phone_flow_edtxt_phoneno, "13112345678");
		// The reset means the next assertion can only see a toast raised by this click.
		ShadowToast.reset();
		flow.findViewById(R.id.phone_flow_btn_next).performClick();
		assertEquals("信息不完整,请核对", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dataTopUpOrdersTheChosenPackageOfTheNumber() throws Exception {
		Activity flow = fromHome(R.id.main_btn_flow);
		type(flow, R.id.phone_flow_edtxt_phoneno, "13012345678");
		ViewGroup suits = (ViewGroup) flow.findViewById(R.id.phone_flow_llayout_flow_msg);
		assertTrue(Gate.waitFor(() -> suits.getChildCount() > 0));
		ViewGroup line = (ViewGroup) suits.getChildAt(0);
		// The row's buttons run from 30M at index 0 to 1G at index 3; index 1 is picked below.
		assertEquals("30M", ((Button) line.getChildAt(0)).getText().toString());
		assertEquals("1G", ((Button) line.getChildAt(3)).getText().toString());
		line.getChildAt(1).performClick();
		// The price label follows the chosen package.
		assertEquals("10元", text(flow.getWindow().getDecorView(), R.id.phone_flow_price));

		Activity confirm = click(flow, R.id.phone_flow_btn_next);
		// The button at index 1 is the 100M package.
		assertEquals("100M", text(confirm.getWindow().getDecorView(), R.id.flow_txt_amount));
		assertEquals("中国联通", text(confirm.getWindow().getDecorView(), R.id.flow_txt_type));
		Intent card = started(confirm, R.id.flow_btn_next_card, ElectronicSignatureAct.class);
		// The card path passes the price with two decimals.
		assertEquals("10.00", card.getStringExtra("moneyK"));
		// The quick path marks the business type in intentK.
		assertEquals("DATAFLOW", started(confirm, R.id.flow_btn_next_quick, QuickPaymentPhoneCarAct.class).getStringExtra("intentK"));
	}

	@Test
	public void utilityBillIsQueriedForTheChosenCityAndPaidThroughUnionPay() throws Exception {
		Activity home = fromHome(R.id.main_btn_water_ele_gas);
		// Waits for the bill screen's loading dialog before any tile is pressed.
		settle();
		// a location fix stored earlier in this run (BaseApplication stores one for the registration screens; sign-in asks for none)
		SharedPreStorageMgr.getIntance().saveStringValue("storage_location", home, "city_location", "上海市");
		// With a city already stored, pressing water asks whether to use it; choosing yes tries
		// that city.
		home.findViewById(R.id.main_btn_water).performClick();
		AlertDialog located = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt shows the stored city name without its 市 suffix.
		assertEquals("当前城市为上海", shadowOf(located).getMessage().toString());
		located.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The refusal comes after a request, hence the wait.
		assertTrue(Gate.waitFor(() -> "不支持当前地区".equals(ShadowToast.getTextOfLatestToast())));
		home.findViewById(R.id.main_btn_water).performClick();
		// Choosing no picks the city by hand and opens the city list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Activity city = Gate.show(Gate.next());

		ListView cities = (ListView) city.findViewById(R.id.sdm_lvew);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			names.add(((AddressInfo) cities.getAdapter().getItem(i)).getSubname());
		}
		// The list holds exactly these three cities, in this order.
		assertEquals(List.of("北京", "广州", "深圳"), names);
		// Position 2 is the third entry, 深圳.
		cities.performItemClick(null, 2, 2);
		Activity sub = Gate.show(Gate.next());
		// Waits until the form container becomes visible.
		assertTrue(Gate.waitFor(() -> sub.findViewById(R.id.sdm_sub_layout_parent).isShown()));
		sub.findViewById(R.id.sdm_sub_btn_).performClick();
		// A query with no user code is refused with a toast.
		assertEquals("请输入用户编号", ShadowToast.getTextOfLatestToast());
		type(sub, R.id.sdm_sub_txt_usercode, "3300012345");
		// With a code present, the same button queries and opens the bill detail.
		Activity detail = click(sub, R.id.sdm_sub_btn_);
		assertEquals("广东 深圳", text(detail.getWindow().getDecorView(), R.id.sdm_dt_txt_address));
		assertEquals("43.45元", text(detail.getWindow().getDecorView(), R.id.sdm_dt_txt_amount));

		// Sets the result the PayActivity built below will report.
		PayActivity.setNextResult("success");
		// the plug-in is the screen started last (Robolectric's for-result list holds every start of the test)
		Intent pay = started(detail, R.id.sdm_sub_btn_, PayActivity.class);
		// tn must be exactly 21 digits.
		assertTrue(pay.getStringExtra("tn").matches("\\d{21}"));
		// Builds the plug-in screen from the same intent and reads its result code and data.
		Activity plugin = Robolectric.buildActivity(PayActivity.class, pay).create().get();
		// Hands that result back to the detail screen as onActivityResult input.
		shadowOf(detail).receiveResult(pay, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		// On success the detail screen goes back to the bill home screen and shows a toast.
		assertEquals(SDMHomeAct.class.getName(), Gate.next().getComponent().getClassName());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void citiesGroupByPinyinInitialWithOthersLastAndACitySearchedForIsTheOneChosen() throws Exception {
		List<AddressInfo> list = new ArrayList<AddressInfo>();
		// The letters are given out of order, with # among them.
		for (String letter : new String[] { "S", "#", "B", "G" }) {
			AddressInfo info = new AddressInfo();
			info.setSortletters(letter);
			list.add(info);
		}
		Collections.sort(list, new PinyinGroupComparator());
		// # sorts after every letter, and the letters sort alphabetically.
		assertEquals("#", list.get(3).getSortletters());
		assertEquals("B", list.get(0).getSortletters());

		Activity home = fromHome(R.id.main_btn_water_ele_gas);
		settle();
		home.findViewById(R.id.main_btn_gas).performClick();
		// Choosing no skips any stored city and opens the city list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Activity city = Gate.show(Gate.next());
		AutoCompleteTextView search = (AutoCompleteTextView) city.findViewById(R.id.sdm_edtxt_search1);
		// The listener is called directly instead of opening the dropdown.
		AdapterView.OnItemClickListener pick = search.getOnItemClickListener();
		// Position 1 of the search list yields 广州 here.
		pick.onItemClick(null, null, 1, 1);
		Intent sub = Gate.next();
		assertEquals("广州", sub.getStringExtra("subnameK"));
		// The gas tile's function code is coal.
		assertEquals("coal", sub.getStringExtra("functionK"));
	}
}
