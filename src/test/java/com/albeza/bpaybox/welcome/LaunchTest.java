/*
 * Robolectric tests that start WelcomAct and follow each screen change through the intents that
 * Gate.next hands back, opening the next activity with Gate.show when the flow must go on. Session
 * is cleared before each test, but preferences written during a test stay for the rest of that
 * test, so a second launch sees what the first one stored. The offline test temporarily changes
 * the static AbstractHttp.PUBLIC_URL and restores it. The partner test RSA-encrypts the
 * credentials with the public key in docs/partner-public-key.pem before passing them as launch
 * extras.
 */
package com.albeza.bpaybox.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.albeza.bpaybox.Gate;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.more.info.NewGuideAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.receive.debt.ReceiveDebtAct;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Runs once, before any test in the class, so all three tests share whatever Gate.start sets
	 * up.
	 */
	@BeforeClass
	public static void gate() throws Exception {
		Gate.start();
	}

	/** Each launch is a new process: no session is left from the last one. */
	@Before
	public void newProcess() {
		Session.getSession().clearAll();
	}

	@Test
	public void firstStartShowsGuideThenSignInAndLaterStartsSkipIt() throws Exception {
		// The session was just cleared and the guide flag has not been written yet, so this launch
		// is expected to lead to the guide.
		Robolectric.buildActivity(WelcomAct.class).setup();
		Intent intent = Gate.next();
		assertEquals(NewGuideAct.class.getName(), intent.getComponent().getClassName());
		NewGuideAct guide = Gate.show(intent);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Index count - 1 is the last page, for example 3 of 4 pages; false jumps there without
		// smooth scrolling, and the start button is looked up only after this jump.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		// The button is waited for rather than found at once, because it may not exist right after
		// the page change.
		Gate.waitFor(() -> guide.findViewById(R.id.start_btn_open_t0) != null);
		guide.findViewById(R.id.start_btn_open_t0).performClick();
		intent = Gate.next();
		assertEquals(LoginAct.class.getName(), intent.getComponent().getClassName());
		assertEquals("NewGuideAct", intent.getStringExtra("intentK"));
		assertEquals("openT0", intent.getStringExtra("functionK"));
		// The guide saves this flag before moving on to LoginAct.
		assertEquals("11.0.0", SharedPreStorageMgr.getIntance().getStringValue("new_guide", RuntimeEnvironment.getApplication(), "newguideflagK"));

		// A second launch in the same test still has the flag stored above, so it goes straight to
		// the home screen.
		Robolectric.buildActivity(WelcomAct.class).setup();
		assertEquals(MainHomeAct.class.getName(), Gate.next().getComponent().getClassName());
	}

	@Test
	public void offlineShowsRetryDialogAndRetryGoesOn() throws Exception {
		String server = AbstractHttp.PUBLIC_URL;
		// Nothing listens on port 1 of the loopback address, so the launch request fails quickly.
		AbstractHttp.PUBLIC_URL = "http://127.0.0.1:1";
		try {
			WelcomAct left = Robolectric.buildActivity(WelcomAct.class).setup().get();
			left.onBackPressed(); // the user leaves while the first request is under way
			assertTrue(left.isFinishing());
			Robolectric.buildActivity(WelcomAct.class).setup();
			// waitFor returns whether the condition came true, and assertTrue fails the test if
			// the dialog never appears.
			assertTrue(Gate.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
			assertEquals(1, ShadowDialog.getShownDialogs().size()); // none on the closed screen
		} finally {
			// The URL is restored before the retry click below, so the retry uses the saved server
			// address, and the next test also sees the saved address.
			AbstractHttp.PUBLIC_URL = server;
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络异常，请重试", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Retrying without the guide flag goes on to the guide, as on a first start.
		assertEquals(NewGuideAct.class.getName(), Gate.next().getComponent().getClassName());
	}

	@Test
	public void partnerAppSignsInAndOpensItsTrade() throws Exception {
		SharedPreStorageMgr.getIntance().saveBooleanValue("agreement", RuntimeEnvironment.getApplication(), "演示商户", true);
		// Removes the PEM header and footer lines and all whitespace, leaving the Base64 body of
		// the X.509 key.
		String key = new String(Files.readAllBytes(Paths.get("docs/partner-public-key.pem")), "US-ASCII").replaceAll("-----[A-Z ]+-----|\\s", "");
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key))));
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), WelcomAct.class).putExtra("tradeType", "swiper");
		// Each credential is encrypted on its own and Base64-encoded, because the extras carry
		// strings.
		launch.putExtra("uid", Base64.getEncoder().encodeToString(cipher.doFinal("13800000000".getBytes("UTF-8"))));
		launch.putExtra("pwd", Base64.getEncoder().encodeToString(cipher.doFinal("123456".getBytes("UTF-8"))));
		Robolectric.buildActivity(WelcomAct.class, launch).setup();
		Intent intent = Gate.next();
		assertEquals(LoginAct.class.getName(), intent.getComponent().getClassName());
		// Opening LoginAct is what produces the next intent, which logs in automatically with the
		// decrypted extras.
		Gate.show(intent);
		intent = Gate.next();
		assertEquals(MainHomeAct.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("isAutoLogin", false));
		Gate.show(intent);
		intent = Gate.next();
		assertEquals(ReceiveDebtAct.class.getName(), intent.getComponent().getClassName());
		// The launch extra tradeType comes out as intentK on the payment screen.
		assertEquals("swiper", intent.getStringExtra("intentK"));
	}
}
