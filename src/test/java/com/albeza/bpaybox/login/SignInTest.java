/*
 * Covers sign-in outcomes through the login screen, against the Paygate returned by Gate.start().
 * The cases are a known merchant reaching home and its receive tile, a wrong password, a rejected
 * registration, and a first sign-in routed through the agreement. Gate is started once per class,
 * and the session is cleared before each test. Each test reads the next started activity with
 * Gate.next() and opens it with Gate.show().
 */
package com.albeza.bpaybox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.albeza.bpaybox.Gate;
import com.albeza.bpaybox.agreement.NewAgreementAct;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.receive.debt.ReceiveDebtAct;
import com.albeza.bpaybox.register.UpdateMerchantAct;
import com.albeza.bpaybox.user.center.UpdateUserPwdAct;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import paygate.Paygate;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@BeforeClass
	public static void gate() throws Exception {
		Gate.start();
	}

	@Before
	public void newProcess() {
		// Clearing the session stands for a fresh process: without it, the user from an earlier
		// test's sign-in would still be present.
		Session.getSession().clearAll();
	}

	private static void signIn(String mobile, String pwd) {
		// Gets a login screen from Gate.signInScreen with these credentials and taps its login
		// button.
		Gate.signInScreen(mobile, pwd).findViewById(R.id.login_bt).performClick();
	}

	private static String dialogMessage() throws Exception {
		// Asserts that a dialog appeared before reading android.R.id.message from the latest one.
		assertTrue(Gate.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void rightPasswordReachesHomeWhoseReceiveTileTakesACardPayment() throws Exception {
		// Saving the agreement flag under the merchant name makes sign-in go straight to home; the
		// last test shows that without it the agreement screen comes first.
		SharedPreStorageMgr.getIntance().saveBooleanValue("agreement", RuntimeEnvironment.getApplication(), "演示商户", true);
		signIn("13800000000", "123456");
		Intent intent = Gate.next();
		assertEquals(MainHomeAct.class.getName(), intent.getComponent().getClassName());
		assertEquals("演示商户", Session.getSession().getUser().getString("posName"));
		assertTrue(Session.getSession().getUser().getString("merchantNo").length() > 0);
		MainHomeAct home = Gate.show(intent);
		// isSaveCard must be true on the application once home is up.
		assertTrue(((BaseApplication) home.getApplication()).isSaveCard());
		GridView[] grid = new GridView[1];
		// The one-element array lets the lambda hand back the grid it finds.
		Gate.waitFor(() -> (grid[0] = (GridView) home.findViewById(R.id.gvew)) != null && grid[0].getChildCount() > 0);
		View tile = grid[0].getChildAt(0).findViewById(R.id.main_home_gvew_item_llayout);
		assertEquals("收款", ((TextView) tile.findViewById(R.id.main_home_gvew_item_txtvew_title)).getText().toString());
		tile.performClick();
		intent = Gate.next();
		assertEquals(ReceiveDebtAct.class.getName(), intent.getComponent().getClassName());
		// The first tile must carry the receive title and open ReceiveDebtAct with intentK swiper.
		assertEquals("swiper", intent.getStringExtra("intentK"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		signIn("13800000000", "654321");
		assertEquals("手机号或密码错误", dialogMessage());
		// A failed sign-in must start no activity; only the dialog reports the server's message.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void rejectedRegistrationOffersToCorrectTheData() throws Exception {
		Paygate gate = Gate.start();
		// The account's review is set to failed only for this sign-in and restored in finally, so
		// later tests on the same account see it approved even if the assertion fails.
		gate.review("13800000000", false);
		try {
			signIn("13800000000", "123456");
			assertEquals("您的注册资料审核未通过，请修改资料后重新提交", dialogMessage());
		} finally {
			gate.review("13800000000", true);
		}
		// The positive button must open UpdateMerchantAct with intentK regfail and the account's
		// merchant number.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent intent = Gate.next();
		assertEquals(UpdateMerchantAct.class.getName(), intent.getComponent().getClassName());
		assertEquals("regfail", intent.getStringExtra("intentK"));
		assertEquals("89813800000000", intent.getStringExtra("merchantNoK"));
	}

	@Test
	public void firstSignInAsksForTheAgreementAndTheDefaultPasswordIsChangedFirst() throws Exception {
		signIn("13800000000", "123456");
		Intent intent = Gate.next();
		assertEquals(NewAgreementAct.class.getName(), intent.getComponent().getClassName());
		// The password typed at sign-in is passed to the agreement screen as pwdK; the test swaps
		// it for another value before opening the screen, and accepting must still lead to
		// UpdateUserPwdAct.
		assertEquals("123456", intent.getStringExtra("pwdK"));
		intent.putExtra("pwdK", "888888");
		NewAgreementAct agreement = Gate.show(intent);
		agreement.findViewById(R.id.agreement_next_accept).performClick();
		assertEquals(UpdateUserPwdAct.class.getName(), Gate.next().getComponent().getClassName());
	}
}
