/*
 * Checks how the app reacts to JPush broadcasts sent through the application with the app's
 * category and a title. A message that arrives while a screen is up is shown at once as an alert.
 * An opened notification starts the home screen with its alert text as msg. A received
 * notification is held until the next screen is created, which shows it once.
 */
package com.albeza.bpaybox.receive.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.more.info.MoreAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MsgBroadcastReceiverTest {

	private static void push(String action, String extra, String text) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).addCategory("com.albeza.bpaybox.home.cjs")
				.putExtra(JPushInterface.EXTRA_TITLE, "系统通知").putExtra(extra, text));
		// The broadcast is handled on the main looper, so the looper is idled before any check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String shown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when there is no alert or the latest one has been dismissed.
		return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void messageShowsOnTheScreenAndATappedNotificationOpensHome() {
		Robolectric.buildActivity(MoreAct.class).setup();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "今晚23点系统维护");
		assertEquals("今晚23点系统维护", shown());
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "您有一笔交易到账");
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainHomeAct.class.getName(), home.getComponent().getClassName());
		assertEquals("您有一笔交易到账", home.getStringExtra("msg"));
	}

	@Test
	public void notificationIsKeptUntilTheNextScreenShowsItOnce() {
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_ALERT, "费率调整通知");
		Robolectric.buildActivity(MoreAct.class).setup();
		assertEquals("费率调整通知", shown());
		// Confirming the alert consumes the held notification. reset then clears Robolectric's
		// dialog record, so a later screen that shows nothing reads as null.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(MoreAct.class).setup();
		assertNull(shown());
	}
}
