/*
 * Exercises the merchant's account screens, namely the centre, password change and reset, and
 * resubmitting flagged sign-up data, against one Paygate server shared by the whole class. Because
 * the server and the seeded merchant's state outlive each test, tests that change that state
 * restore it: the password test ends by setting 123456 again, and the flag tests restore the
 * merchant in a finally block. signIn, open911 and openBus bring the app to a known screen and
 * settle pending requests before the test reads it.
 */
package com.albeza.bpaybox.user.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albeza.bpaybox.Gate;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.pub.Session;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import paygate.Paygate;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	static final String MOBILE = "13800000000";
	static Paygate gate;

	@BeforeClass
	public static void gate() throws Exception {
		// Started once for the class and never stopped here, so each test sees what earlier ones
		// left on this server.
		gate = Gate.start();
	}

	/** Signs the seeded merchant in and answers the screen sign-in opens, once its request is done. */
	static String signIn(String pwd) throws Exception {
		// Settled after sign-in so its requests have finished before the caller reads the class
		// name of the next screen.
		String next = Gate.signIn(MOBILE, pwd, "演示商户").getComponent().getClassName();
		Gate.settle();
		return next;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void centreShowsTheMerchantAndSignsOut() throws Exception {
		signIn("123456");
		UserCenterAct centre = Robolectric.buildActivity(UserCenterAct.class).setup().get();
		assertEquals("演示商户", text(centre, R.id.user_pos));
		assertEquals("商户号：89813800000000", text(centre, R.id.user_center_merchantno));
		assertEquals("结算账号：622202******4567", text(centre, R.id.user_center_js_accno));
		assertEquals("账号余额：0.00元", text(centre, R.id.user_txt_account_balance));
		centre.findViewById(R.id.exit).performClick();
		assertEquals(LoginAct.class.getName(), Gate.next().getComponent().getClassName());
		// Signing out clears the session's merchant number to an empty string.
		assertEquals("", Session.getSession().getUser().getString("merchantNo"));
	}

	@Test
	public void passwordIsChangedThenResetWithAnSmsCode() throws Exception {
		signIn("123456");
		UserCenterAct centre = Robolectric.buildActivity(UserCenterAct.class).setup().get();
		centre.findViewById(R.id.update_pwd_layout).performClick();
		UpdateUserPwdAct change = Gate.show(Gate.next());
		type(change, R.id.input_old_pwd, "123456");
		type(change, R.id.input_new_pwd, "abc123");
		type(change, R.id.input_again_new_pwd, "abc123");
		change.findViewById(R.id.com_update_pwd).performClick();
		// A successful change sends the user back to login; signing in with the new password then
		// reaches home.
		assertEquals(LoginAct.class.getName(), Gate.next().getComponent().getClassName());
		assertEquals(MainHomeAct.class.getName(), signIn("abc123"));

		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		login.findViewById(R.id.find_pwd_text).performClick();
		ForgetSetPwdAct forget = Gate.show(Gate.next());
		type(forget, R.id.forget_edtxt_phone, MOBILE);
		type(forget, R.id.forget_edtxt_idcard, "110101199001011237");
		// The code request is sent with phone and ID card filled in; the toast confirms that a
		// code went out.
		forget.findViewById(R.id.reg_btn_authcode).performClick();
		assertTrue(Gate.waitFor(() -> "已向你手机发送短信验证码".equals(ShadowToast.getTextOfLatestToast())));
		// The server's SMS text is stripped to its digits to get the code.
		type(forget, R.id.reg_edtxt_authcode, gate.sms(MOBILE).replaceAll("\\D", ""));
		forget.findViewById(R.id.forget_layout_confirm).performClick();
		// The next screen receives the mobile whose password it resets.
		Intent intent = Gate.next();
		assertEquals(MOBILE, intent.getStringExtra("mobile"));
		SettingPwdAct set = Gate.show(intent);
		type(set, R.id.setting_pwd_one_et, "123456");
		type(set, R.id.setting_pwd_two_et, "123456");
		set.findViewById(R.id.confirm_btn).performClick();
		// Setting 123456 again leaves the shared merchant as the other tests expect it.
		assertEquals(LoginAct.class.getName(), Gate.next().getComponent().getClassName());
		assertEquals(MainHomeAct.class.getName(), signIn("123456"));
	}

	@Test
	public void reviewNotesLeadToResubmittedBusinessAndAccountDataWithAPhoto() throws Exception {
		signIn("123456");
		// Flags the address, the bank name and the ID-front photo with one note, which comes back
		// as the examination extra of the first entry.
		gate.review(MOBILE, "address,bank_name,sfzzm", "请更正经营地址、开户行并重拍身份证正面照");
		try {
			UserCenter911Act centre = open911();
			centre.findViewById(R.id.user_center_911_rl01).performClick();
			assertEquals("请更正经营地址、开户行并重拍身份证正面照", Gate.next().getStringExtra("examination"));
			centre.findViewById(R.id.user_center_911_rl02).performClick();
			UserCenterBus911Act bus = Gate.show(Gate.next());
			type(bus, R.id.user_bus_911_et03, "朝阳区建国路2号");
			bus.findViewById(R.id.user_bus_911_btn).performClick();
			// Submitting the business data alone returns home, and the server holds the new
			// address.
			assertEquals(MainHomeAct.class.getName(), Gate.next().getComponent().getClassName());
			assertEquals("朝阳区建国路2号", gate.info(MOBILE, "address"));

			open911().findViewById(R.id.user_center_911_rl03).performClick();
			UserCenterAcc911Act acc = Gate.show(Gate.next());
			type(acc, R.id.user_acc_911_et05, "中国工商银行北京分行");
			acc.findViewById(R.id.user_acc_911_btn).performClick();
			// The account form refuses to submit while the flagged photo has not been retaken.
			assertEquals("请重新上传审核失败的图片！", ShadowToast.getTextOfLatestToast());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			acc.findViewById(R.id.imageView1).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.photo_dialog_btn).performClick();
			Intent camera = Gate.next();
			// The camera intent names the file to write; a PNG written there serves as the photo
			// and is delivered with receiveResult as RESULT_OK.
			Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			shadowOf(acc).receiveResult(camera, Activity.RESULT_OK, null);
			acc.findViewById(R.id.user_acc_911_btn).performClick();
			assertEquals(MainHomeAct.class.getName(), Gate.next().getComponent().getClassName());
			assertEquals("中国工商银行北京分行", gate.info(MOBILE, "bank_name"));
			try (InputStream in = new URL(gate.url() + gate.info(MOBILE, "attachments0")).openStream()) {
				assertEquals(0xff, in.read()); // the photo the app sends is a JPEG, the one on file was a PNG
			}
		} finally {
			// Restores the merchant whatever the outcome, because the class shares one server.
			gate.review(MOBILE, true);
		}
	}

	@Test
	public void aFlaggedCityMayBeCorrectedWithinItsProvince() throws Exception {
		signIn("123456");
		try {
			gate.review(MOBILE, "province", "请更正经营省份");
			UserCenterBus911Act bus = openBus();
			pick(bus, R.id.bus_edtxt_bs_province, 2); // 广东省
			pick(bus, R.id.bus_edtxt_bs_city, 0); // 广州市
			bus.findViewById(R.id.user_bus_911_btn).performClick();
			assertEquals(MainHomeAct.class.getName(), Gate.next().getComponent().getClassName());

			gate.review(MOBILE, "city", "请更正经营城市");
			bus = openBus();
			pick(bus, R.id.bus_edtxt_bs_city, 1); // 深圳市, same province
			bus.findViewById(R.id.user_bus_911_btn).performClick();
			assertEquals(MainHomeAct.class.getName(), Gate.next().getComponent().getClassName());
			// The server holds the second city, so the second submission replaced the first.
			assertEquals("深圳市", gate.info(MOBILE, "city"));
		} finally {
			gate.review(MOBILE, true);
		}
	}

	private UserCenterBus911Act openBus() throws Exception {
		open911().findViewById(R.id.user_center_911_rl02).performClick();
		return Gate.show(Gate.next());
	}

	private static void pick(Activity a, int field, int item) {
		a.findViewById(field).performClick();
		// The field opens a list dialog, and item counts from 0 in that list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private UserCenter911Act open911() throws Exception {
		Gate.settle();
		UserCenter911Act centre = Robolectric.buildActivity(UserCenter911Act.class).setup().get();
		// rl01 becoming visible marks the screen as loaded.
		assertTrue(Gate.waitFor(() -> centre.findViewById(R.id.user_center_911_rl01).getVisibility() == View.VISIBLE));
		return centre;
	}

	@Test
	public void newPasswordsThatDifferAreNotSent() throws Exception {
		// Built directly with the mobile extra, so no sign-in or SMS is needed to reach it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingPwdAct.class).putExtra("mobile", MOBILE);
		SettingPwdAct set = Robolectric.buildActivity(SettingPwdAct.class, intent).setup().get();
		type(set, R.id.setting_pwd_one_et, "123456");
		type(set, R.id.setting_pwd_two_et, "123465");
		set.findViewById(R.id.confirm_btn).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		// The mismatch stops at a toast, and no dialog of any kind has opened.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
