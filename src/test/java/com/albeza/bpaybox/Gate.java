/*
 * Test helpers shared by the test classes. start brings up one Paygate per JVM and publishes its
 * URL as the paygate.url system property. waitFor is the polling loop the other helpers build on;
 * it idles the Robolectric main looper so queued HTTP replies get delivered. next, show and settle
 * move from one screen to the next, and signIn resets process-wide session state before driving
 * the login screen.
 */
package com.albeza.bpaybox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import paygate.Paygate;

/**
 * The server stand-in the app talks to (it reads paygate.url when it starts, so start this in
 * @BeforeClass), the waits a test needs while android-async-http answers on its own thread, and
 * signing in.
 */
public class Gate {

	/**
	 * Static, so every test class in the same JVM shares one server.
	 */
	private static Paygate gate;

	public static Paygate start() throws Exception {
		if (gate == null) {
			gate = Paygate.start(0);
		}
		// Set on every call, not only the first, so the property is in place for each class that
		// calls start.
		System.setProperty("paygate.url", gate.url());
		return gate;
	}

	/** Idles the main looper until the condition holds (30 s at most). */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 600 rounds of 50 ms. Each round first runs whatever the HTTP thread has posted to
		// the main looper.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Checks once more so the caller learns whether the condition held or the wait ran out.
		return done.getAsBoolean();
	}

	/** The next screen the app starts, waiting for it; null if none. */
	public static Intent next() throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the recorded intent, so the array keeps it once found
		// and the final check in waitFor still sees it.
		waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Shows the screen the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T show(Intent intent) throws Exception {
		// The intent needs an explicit component. setup drives the new activity through create,
		// start and resume until it is visible.
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** Waits for the loading dialog of the last request to close: Http sends nothing while one shows. */
	public static boolean settle() throws InterruptedException {
		// True when no dialog has been shown at all or the latest one is closed.
		return waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** A new sign-in screen with the mobile and password typed in. */
	public static LoginAct signInScreen(String mobile, String pwd) {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		((EditText) login.findViewById(R.id.login_account)).setText(mobile);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		return login;
	}

	/**
	 * Signs in as a new process would (no server key or loading dialog of an earlier test), the
	 * merchant's agreement accepted before: the screen sign-in opens.
	 */
	public static Intent signIn(String mobile, String pwd, String merchantName) throws Exception {
		// Both resets are process-wide, so without them a key or customer left by an earlier test
		// in the same JVM would carry over.
		Session.getSession().getEnv().clear();
		Http.setCus(null);
		// The flag is stored under the merchant's name, the same key the app checks for that
		// merchant.
		SharedPreStorageMgr.getIntance().saveBooleanValue("agreement", RuntimeEnvironment.getApplication(), merchantName, true);
		LoginAct login = signInScreen(mobile, pwd);
		// Waits out any loading dialog the login screen opened on start, since a click made while
		// it shows is dropped.
		settle();
		login.findViewById(R.id.login_bt).performClick();
		// The intent is returned but not shown; it is null if nothing starts within the wait.
		return next();
	}
}
