/*
 * Tests the card-not-present quick pay path against the gateway that Gate starts once per class:
 * the order form's checks, the SMS code, the two photos, the confirm and result screens, and the
 * encryption Http applies to a request. The fill and smsCode helpers enter fixed holder data that
 * the form and gateway accept, so a test can break one field at a time to reach one check. photo
 * plays the camera's part by writing a small JPEG where the capture intent asks and then
 * delivering the result by hand.
 */
package com.albeza.bpaybox.receive.debt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.albeza.bpaybox.Gate;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import paygate.Paygate;

/** Quick payment (card not present): the order form, its checks and the encrypted, signed request. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

	/**
	 * The gateway is started once for the class. Its SMS record supplies the codes the form needs.
	 */
	public static Paygate gate;

	@BeforeClass
	public static void up() throws Exception {
		gate = Gate.start();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Fills the card form of the quick-pay screens: name, ID, card, expiry (MMYY), CVV2, phone. */
	public static void fill(Activity a, String card) {
		type(a, R.id.quickpayment_bankinfo_txt_username, "张三");
		type(a, R.id.quickpayment_bankinfo_txt_idcard, "110101199001011237");
		type(a, R.id.quickpayment_bankinfo_txt_bankcard, card);
		// The amount field takes the expiry as MMYY. The 1230 typed here reaches the confirm
		// screen as validDateK 3012, with the year before the month.
		type(a, R.id.quickpayment_bankinfo_edtxt_amount, "1230");
		type(a, R.id.quickpayment_bankinfo_edtxt_cvv2, "123");
		type(a, R.id.quickpayment_bankinfo_edtxt_phonenum, "13912345678");
	}

	/** Asks for the SMS code, waits for the app to take the reply and types the code the stand-in sent. */
	public static void smsCode(Activity a) throws Exception {
		// String.valueOf turns a missing message into the text "null", so the first code sent also
		// counts as a change.
		String last = String.valueOf(gate.sms("13912345678"));
		a.findViewById(R.id.quick_btn_authcode).performClick();
		// Waits for a new message rather than any message, because an earlier test may already
		// have texted this phone.
		assertTrue(Gate.waitFor(() -> !last.equals(String.valueOf(gate.sms("13912345678")))));
		assertTrue(Gate.settle());
		type(a, R.id.quick_edtxt_authcode, gate.sms("13912345678").replaceAll("\\D", ""));
	}

	private static void photo(QuickPaymentNewAct a, int id) throws Exception {
		a.findViewById(id).performClick();
		// Item 0 of the source dialog starts the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(a).getNextStartedActivity();
		// The screen names its output file in EXTRA_OUTPUT. Writing a 40 x 30 JPEG there before
		// RESULT_OK gives the screen a picture to read.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void orderPaidWithCardDataSmsCodeAndPhotos() throws Exception {
		Gate.signIn("13800000000", "123456", "演示商户");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		QuickPaymentNewAct form = Robolectric.buildActivity(QuickPaymentNewAct.class,
				new Intent().putExtra("amountK", "100.00")).setup().get();
		Gate.waitFor(() -> form.findViewById(R.id.quickpayment_llayout_parent).isShown());
		fill(form, "6222021001123456789");
		smsCode(form);
		// the camera closed without a picture leaves the slot empty
		form.findViewById(R.id.quickpayment_image_ivew_id).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		form.findViewById(R.id.quickpayment_bankinfo_btn_confirm).performClick();
		// Confirm stops at the first missing photo, which is the handheld ID picture.
		assertEquals("请上传个人手持身份证相片", ShadowToast.getTextOfLatestToast());
		photo(form, R.id.quickpayment_image_ivew_id);
		photo(form, R.id.quickpayment_image_ivew_bank);
		form.findViewById(R.id.quickpayment_bankinfo_btn_confirm).performClick();
		Intent confirm = Gate.next();
		assertEquals("3012", confirm.getStringExtra("validDateK"));
		QuickPaymentResultAct result = Gate.show(confirm);
		// The result screen shows the time as yyyy-MM-dd HH:mm.
		assertTrue(((TextView) result.findViewById(R.id.quickpay_txt_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		result.findViewById(R.id.quickpay_result_btn_next).performClick();
		Intent done = Gate.next();
		assertEquals(TradeFinishAct.class.getName(), done.getComponent().getClassName());
		assertEquals("100.00", done.getStringExtra("amount"));
		// tixianAmount arrives as 99.4 without a trailing zero, while amount keeps two decimals.
		assertEquals("99.4", done.getStringExtra("tixianAmount"));
	}

	@Test
	public void formRefusesEmptyAndBadFieldsAndTakesAScannedCard() throws Exception {
		QuickPaymentNewAct form = Robolectric.buildActivity(QuickPaymentNewAct.class,
				new Intent().putExtra("amountK", "100.00")).setup().get();
		// Each row holds a field, a bad value and the toast expected. fill resets the card fields
		// before each case, so each case breaks exactly one field. The ID and card values differ
		// from the valid ones only in their last digit.
		Object[][] cases = { { R.id.quickpayment_bankinfo_txt_username, "", "请输入持卡人姓名" },
				{ R.id.quickpayment_bankinfo_txt_idcard, "110101199001011234", "请输入有效身份证号" },
				{ R.id.quickpayment_bankinfo_txt_bankcard, "6222021001123456788", "请输入有效银行卡号" },
				{ R.id.quickpayment_bankinfo_edtxt_cvv2, "12", "请输入3位CVV2码" },
				{ R.id.quick_edtxt_authcode, "", "验证码不能为空" } };
		for (Object[] c : cases) {
			fill(form, "6222021001123456789");
			type(form, (Integer) c[0], (String) c[1]);
			form.findViewById(R.id.quickpayment_bankinfo_btn_confirm).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		fill(form, "");
		// Once the scan fills the card number, the form passes its card check and stops at the SMS
		// code, which the last case left empty.
		CreditCard scanned = new CreditCard("6222021001123456789", 0, 0, null, null, null);
		form.findViewById(R.id.quick_bankinfo_btn_qrc).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), CardIOActivity.RESULT_CARD_INFO,
				new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, scanned));
		form.findViewById(R.id.quickpayment_bankinfo_btn_confirm).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void requestIsSignedAndCutInto117CharacterRsaBlocks() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit key gives 128-byte cipher blocks, each holding at most 117 bytes of plain
		// text under PKCS#1 v1.5 padding (128 - 11).
		kpg.initialize(1024);
		KeyPair keys = kpg.generateKeyPair();
		Session.getSession().getEnv().remove("loginPubkeys");
		// The public key is Base64-encoded with flag 0, the default with line breaks, and replaces
		// loginPubkeys for this call.
		Session.getSession().getEnv().add("loginPubkeys", android.util.Base64.encodeToString(keys.getPublic().getEncoded(), 0));
		// 197 characters: with "sign=" and the 32 hex digits of its MD5, exactly two blocks of 117
		String temp = "name=张三&" + "x".repeat(188) + "&";
		// setReqParam is private and static, so it is called by reflection with a null receiver
		// and an empty map.
		Method m = Http.class.getDeclaredMethod("setReqParam", String.class, java.util.Map.class);
		m.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<String> blocks = (List<String>) m.invoke(null, temp, new HashMap<String, String>());
		// The key is removed before the asserts run, so a failing assert does not leave it in the
		// shared session.
		Session.getSession().getEnv().remove("loginPubkeys");
		assertEquals(2, blocks.size());
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		StringBuilder plain = new StringBuilder();
		for (String b : blocks) {
			// Each block is Base64 of ASCII text that itself holds Base64 of the RSA bytes. trim
			// drops whitespace around it before the inner decode.
			byte[] rsa = java.util.Base64.getDecoder().decode(new String(java.util.Base64.getDecoder().decode(b), "US-ASCII").trim());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < rsa.length; i += 128) {
				out.write(c.doFinal(rsa, i, 128));
			}
			plain.append(out.toString("UTF-8"));
		}
		// The signature is the MD5 of temp without its trailing &, appended after sign=.
		assertEquals(temp + "sign=" + Md5.encode(temp.substring(0, temp.length() - 1)), plain.toString());
	}
}
