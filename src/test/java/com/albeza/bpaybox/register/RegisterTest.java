/*
 * Runs merchant registration against the gateway Gate starts once per class: the phone check by
 * SMS code, the three-tab form, review on the gateway, and the sign-in outcome before and after
 * review. Before each test the session is cleared and storage mounted, as a new process would find
 * them. The helpers act for the user: type, click, pick a list row, and camera, which writes a
 * picture where the screen's capture intent asked. signIn returns either the alert text or the
 * short name of the screen started, so one string covers both outcomes.
 */
package com.albeza.bpaybox.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.albeza.bpaybox.Gate;
import com.albeza.bpaybox.device.bluetooth.BluetoothKSNAct;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import paygate.Paygate;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * ID and CARD pass the app's ID and card checks. The refused cases below change only their
	 * last digit.
	 */
	static final String ID = "110101199001011237", CARD = "6222021001123456789";
	static Paygate gate;

	@BeforeClass
	public static void up() throws Exception {
		gate = Gate.start();
	}

	@Before
	public void newProcess() {
		// The session outlives a single test, so clearAll drops the previous test's user area.
		Session.getSession().clearAll();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Picks a row of the list dialog now showing. */
	static void pick(int row) {
		// clickOnItem selects a row in the list of the latest alert dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
	}

	static boolean toasted(String text) throws Exception {
		// The toast may follow a network answer, so the latest toast is polled.
		return Gate.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The camera the screen just started takes a picture into the file it asked for. */
	static void camera(Activity a) throws Exception {
		Intent shot = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// EXTRA_OUTPUT is a file URI, and its path is where the screen later reads the picture.
		File f = new File(((android.net.Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// ImageIO writes a real 40 x 30 JPEG on the JVM side.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
		shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
	}

	static String signIn(String mobile, String pwd) throws Exception {
		// After reset, any alert seen later comes from this sign-in.
		ShadowAlertDialog.reset();
		LoginAct login = Gate.signInScreen(mobile, pwd);
		click(login, R.id.login_bt);
		// Waits until either an alert or a started activity shows up. The wait's result is ignored
		// because the next lines handle both outcomes.
		Gate.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || shadowOf(login).peekNextStartedActivity() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A pending merchant gets the review alert's text. An approved one gets the short class
		// name of the screen started, such as NewAgreementAct.
		return d == null ? shadowOf(login).getNextStartedActivity().getComponent().getShortClassName() : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void newMerchantRegistersAndSignsInOnceApproved() throws Exception {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		click(login, R.id.login_text_register);
		RegAuthPhoneAct auth = Gate.show(Gate.next());
		type(auth, R.id.reg_edtxt_phone_num, "13900000001");
		click(auth, R.id.reg_btn_authcode);
		assertTrue(Gate.waitFor(() -> gate.sms("13900000001") != null));
		// The six digits after the label in the SMS are the code.
		Matcher code = Pattern.compile("验证码为:(\\d{6})").matcher(gate.sms("13900000001"));
		assertTrue(code.find());
		type(auth, R.id.reg_edtxt_authcode, code.group(1));
		click(auth, R.id.home_head_home);
		Intent next = shadowOf(auth).getNextStartedActivity();
		assertEquals("13900000001", next.getStringExtra("phone"));
		// The controller is kept so the lifecycle can be driven again after the reader step.
		ActivityController<Reg911Act> c = Robolectric.buildActivity(Reg911Act.class, next).setup();
		Reg911Act reg = c.get();
		// user tab
		type(reg, R.id.reg_edtxt_pwd, "abc123");
		type(reg, R.id.reg_edtxt_pwd_again, "abc123");
		click(reg, R.id.reg_edtxt_mibao_question);
		pick(0);
		type(reg, R.id.reg_edtxt_mibao_answer, "北京");
		click(reg, R.id.reg_btn_reg);
		// business tab: the location fills province and city
		assertTrue(Gate.waitFor(() -> "上海市".equals(((TextView) reg.findViewById(R.id.reg_edtxt_bs_city)).getText().toString())));
		type(reg, R.id.reg_edtxt_merchant_name, "好运来便利店");
		type(reg, R.id.address_detail, "南京东路1号");
		click(reg, R.id.reg_edtxt_hangye);
		pick(0);
		click(reg, R.id.reg_edtxt_device_no);
		Intent ksnAct = shadowOf(reg).getNextStartedActivity();
		assertEquals(BluetoothKSNAct.class.getName(), ksnAct.getComponent().getClassName());
		assertEquals("RegAct", ksnAct.getStringExtra("intentK"));
		// what the reader screen leaves for a registration: the reader's KSN
		SharedPreStorageMgr.getIntance().saveStringValue("device_file", reg, "device_ksn", "FFFF9876543210E00001");
		// Runs the lifecycle of coming back from the reader screen, so that the stored KSN is in
		// place when the form resumes.
		c.pause().stop().restart().resume();
		click(reg, R.id.reg_btn_reg);
		// settlement tab: card number from card.io, branch from /client/getBankAndCnap
		type(reg, R.id.reg_edtxt_account_name, "李四");
		type(reg, R.id.reg_edtxt_icard_num, ID);
		click(reg, R.id.reg_btn_qrc);
		Intent scan = shadowOf(reg).getNextStartedActivity();
		assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(reg).receiveResult(scan, CardIOActivity.RESULT_CARD_INFO,
				new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard(CARD, 0, 0, null, null, null)));
		click(reg, R.id.reg_edtxt_bs_province2);
		pick(0);
		click(reg, R.id.reg_edtxt_bs_city2);
		pick(0);
		// The bank names arrive from the network after a city is picked. Waiting for the adapter
		// keeps the branch pick from running too early.
		assertTrue(Gate.waitFor(() -> ((android.widget.AutoCompleteTextView) reg.findViewById(R.id.reg_edtxt_bankname)).getAdapter() != null));
		click(reg, R.id.reg_layout_choice_kaihu);
		pick(0);
		// Each grid slot opens the photo dialog, whose button starts the camera. Every slot gets
		// one picture.
		AdapterView<?> grid = (AdapterView<?>) reg.findViewById(R.id.noScrollgridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			grid.performItemClick(null, i, i);
			ShadowDialog.getLatestDialog().findViewById(R.id.photo_dialog_btn).performClick();
			camera(reg);
		}
		((CheckBox) reg.findViewById(R.id.reg_cbox_agreement)).setChecked(true);
		click(reg, R.id.reg_btn_reg);
		assertTrue(toasted("注册成功，请等待审核"));
		assertEquals(LoginAct.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		assertEquals("您的注册资料正在审核中，请耐心等待", signIn("13900000001", "abc123"));
		// Approving on the gateway changes the next sign-in from the review alert to a started
		// screen.
		gate.review("13900000001", true);
		assertTrue(signIn("13900000001", "abc123").endsWith("NewAgreementAct"));
	}

	@Test
	public void rejectedMerchantCorrectsAndResubmits() throws Exception {
		// Seeds a merchant directly through the gateway's perAddByAgent endpoint, with an MD5
		// password and URL-encoded Chinese fields, so the test starts from the rejected state.
		HttpURLConnection http = (HttpURLConnection) new URL(gate.url() + "client/perAddByAgent.do").openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(("mobile=13900000002&password=" + Md5.encode("abc123") + "&name=" + URLEncoder.encode("小店", "UTF-8") + "&id_card_no=" + ID
					+ "&account_no=" + CARD + "&account_name=wang&province=" + URLEncoder.encode("上海市", "UTF-8") + "&city=" + URLEncoder.encode("上海市", "UTF-8") + "&address=x").getBytes("UTF-8"));
		}
		assertEquals(200, http.getResponseCode());
		gate.review("13900000002", false);
		assertEquals("您的注册资料审核未通过，请修改资料后重新提交", signIn("13900000002", "abc123"));
		// Confirming the rejection alert starts the update screen with intentK set to regfail.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = Gate.next();
		assertEquals("regfail", next.getStringExtra("intentK"));
		UpdateMerchantAct upd = Gate.show(next);
		// The stored data load into the form after it opens. The name is polled first, and then
		// the ID is checked once.
		assertTrue(Gate.waitFor(() -> "小店".equals(((TextView) upd.findViewById(R.id.reg_edtxt_merchant_name)).getText().toString())));
		assertEquals(ID, ((TextView) upd.findViewById(R.id.reg_edtxt_icard_num)).getText().toString());
		type(upd, R.id.reg_edtxt_merchant_name, "小店便利");
		type(upd, R.id.address_detail, "南京东路2号");
		type(upd, R.id.reg_edtxt_account_name, "王五");
		click(upd, R.id.reg_edtxt_provice);
		pick(0);
		click(upd, R.id.reg_edtxt_city);
		pick(0);
		// The branch list depends on a network answer after the city pick, so the button is
		// clicked again until the branch-choice dialog appears.
		assertTrue(Gate.waitFor(() -> {
			click(upd, R.id.reg_btn_choice_kaihu);
			return ShadowAlertDialog.getLatestAlertDialog() != null && "选择开户行信息".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		}));
		pick(1);
		// Seven fixed photo views, each filled through the photo dialog and the camera.
		int[] photos = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6, R.id.imageView7 };
		for (int id : photos) {
			click(upd, id);
			ShadowDialog.getLatestDialog().findViewById(R.id.photo_dialog_btn).performClick();
			camera(upd);
		}
		((CheckBox) upd.findViewById(R.id.reg_cbox_agreement)).setChecked(true);
		click(upd, R.id.reg_btn_reg);
		assertTrue(toasted("恭喜你提交资料成功，我们将尽快审核"));
		assertEquals(LoginAct.class.getName(), shadowOf(upd).getNextStartedActivity().getComponent().getClassName());
		assertEquals("您的注册资料正在审核中，请耐心等待", signIn("13900000002", "abc123"));
	}

	@Test
	public void phoneStepRefusesARegisteredNumberAndAWrongCode() throws Exception {
		RegAuthPhoneAct auth = Robolectric.buildActivity(RegAuthPhoneAct.class).setup().get();
		// The reset comes after setup, so a dialog created during setup is not mistaken for the
		// refusal.
		ShadowAlertDialog.reset();
		// The seeded merchant's number is already registered, so asking for a code raises an alert
		// instead of sending an SMS.
		type(auth, R.id.reg_edtxt_phone_num, "13800000000");
		click(auth, R.id.reg_btn_authcode);
		assertTrue(Gate.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("该手机号已注册或不合法", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
		type(auth, R.id.reg_edtxt_phone_num, "13900000003");
		click(auth, R.id.reg_btn_authcode);
		assertTrue(Gate.waitFor(() -> gate.sms("13900000003") != null));
		String sent = gate.sms("13900000003").replaceAll(".*验证码为:(\\d{6}).*", "$1");
		// Types whichever of two codes differs from the one sent, so the typed code is always
		// wrong.
		type(auth, R.id.reg_edtxt_authcode, sent.equals("000000") ? "111111" : "000000");
		click(auth, R.id.home_head_home);
		assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(auth).getNextStartedActivity());
	}

	@Test
	public void formRefusesEmptyPasswordForeignReaderBadIdAndBadCard() throws Exception {
		Reg911Act reg = Robolectric.buildActivity(Reg911Act.class, new Intent().putExtra("phone", "13900000004")).setup().get();
		// Submitting the empty user tab shows a toast and keeps that tab visible.
		click(reg, R.id.reg_btn_reg);
		assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
		assertTrue(reg.findViewById(R.id.reg_layout_userinfo).isShown());
		// cjs readers: a KSN starting with B is another maker's reader
		reg.callBack(209, "BFFF9876543210E00001");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("不支持的刷卡器,请更换", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) reg.findViewById(R.id.reg_edtxt_device_no)).getText().toString());
		reg.callBack(209, "FFFF9876543210E00001");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("FFFF9876543210E00001", ((TextView) reg.findViewById(R.id.reg_edtxt_device_no)).getText().toString());
		// The settle button opens the settlement tab directly.
		click(reg, R.id.reg_btn_settle);
		type(reg, R.id.reg_edtxt_account_name, "李四");
		type(reg, R.id.reg_edtxt_icard_num, "110101199001011234");
		click(reg, R.id.reg_btn_reg);
		assertEquals("请输入合法身份证号", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.reg_edtxt_icard_num, ID);
		// The ID now passes, so the card number is the next field checked.
		type(reg, R.id.reg_edtxt_bankcardno, "6222021001123456788");
		click(reg, R.id.reg_btn_reg);
		assertEquals("请输入正确银行卡号", ShadowToast.getTextOfLatestToast());
	}
}
