package com.albeza.bpaybox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import paygate.Paygate;

/**
 * The server stand-in the app talks to (it reads paygate.url when it starts, so start this in
 * @BeforeClass), and the waits a test needs while android-async-http answers on its own thread.
 */
public class Gate {

	private static Paygate gate;

	public static Paygate start() throws Exception {
		if (gate == null) {
			gate = Paygate.start(0);
		}
		System.setProperty("paygate.url", gate.url());
		return gate;
	}

	/** Idles the main looper until the condition holds (30 s at most). */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return done.getAsBoolean();
	}

	/** The next screen the app starts, waiting for it; null if none. */
	public static Intent next() throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Shows the screen the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T show(Intent intent) throws Exception {
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}
}
