package com.albeza.bpaybox.version.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albeza.bpaybox.Gate;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.welcome.WelcomAct;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import paygate.Paygate;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

	static Paygate gate;

	@BeforeClass
	public static void gate() throws Exception {
		gate = Gate.start();
	}

	@After
	public void noNewerVersion() {
		gate.release(null, "0");
		Session.getSession().getEnv().clear();
	}

	/** Starts the app (its splash asks merPubData) and opens sign-in, which offers the update. */
	private Dialog offer(String downFlag) throws Exception {
		gate.release("2.0.0", downFlag);
		Robolectric.buildActivity(WelcomAct.class).setup();
		Gate.next();
		Robolectric.buildActivity(LoginAct.class).setup();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("新版本修复了已知问题,版本2.0.0", ((TextView) offer.findViewById(R.id.message)).getText().toString());
		return offer;
	}

	@Test
	public void optionalUpdateDownloadsTheApkAndOpensTheInstaller() throws Exception {
		Dialog offer = offer("1");
		assertEquals(View.VISIBLE, offer.findViewById(R.id.negativeButton).getVisibility());
		offer.findViewById(R.id.positiveButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent install = Gate.next();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("PK\u0003\u0004 paybox 2.0.0", new String(Files.readAllBytes(Paths.get(install.getData().getPath()))));
	}

	@Test
	public void forcedUpdateCannotBeDismissed() throws Exception {
		Dialog offer = offer("2");
		assertEquals(View.GONE, offer.findViewById(R.id.negativeButton).getVisibility());
		offer.onBackPressed();
		assertTrue(offer.isShowing());
	}
}
