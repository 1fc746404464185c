/*
 * A single test that walks the app as on a first run. It resolves the launcher activity through
 * the package manager and shows it. It then loops: print the screen's visible texts, perform that
 * screen's user action, and follow the next started intent. The loop stops at the home screen or
 * when nothing starts. If nothing starts but a dialog is showing, the dialog's texts are printed
 * so the dead end shows in the output.
 */
package com.albeza.bpaybox;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.cjs.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (mvn -q test -Dtest=StartApp): starts the server stand-in, launches the
 * manifest's launcher as a phone does and prints each screen it reaches. Where a screen waits for
 * the user, it does what a first-time user does, signing in as the merchant the stand-in seeds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@BeforeClass
	public static void gate() throws Exception {
		Gate.start();
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The same intent a phone's launcher sends: MAIN plus LAUNCHER, limited to this package.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Gate.show needs an explicit class, so the resolved activity's name is filled in.
		launch.setClassName(app, app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
		Activity screen = Gate.show(launch);
		// The home screen breaks out before any step is taken on it; any other screen that starts
		// nothing ends the loop with screen set to null.
		while (screen != null) {
			print(screen.getClass().getName(), screen.getWindow().getDecorView());
			if (screen instanceof MainHomeAct) {
				break;
			}
			userStep(screen);
			Intent next = Gate.next();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (next == null && dialog != null && dialog.isShowing()) {
				print("  dialog", dialog.getWindow().getDecorView());
			}
			screen = next == null ? null : Gate.show(next);
		}
	}

	private static void userStep(Activity screen) throws Exception {
		// Screens are matched by simple class name. Screens not listed get no action, and the loop
		// just waits for whatever they start on their own.
		switch (screen.getClass().getSimpleName()) {
		case "NewGuideAct":
			ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
			// Jumps to the last guide page without animation, then waits for the start button
			// before clicking it.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			Gate.waitFor(() -> screen.findViewById(R.id.start_btn_open_t0) != null);
			screen.findViewById(R.id.start_btn_open_t0).performClick();
			break;
		case "LoginAct":
			((EditText) screen.findViewById(R.id.login_account)).setText("13800000000");
			((EditText) screen.findViewById(R.id.login_pwd)).setText("123456");
			screen.findViewById(R.id.login_bt).performClick();
			break;
		case "NewAgreementAct":
			screen.findViewById(R.id.agreement_next_accept).performClick();
			break;
		case "EleSignatureAct":
			// The signature pad is the first child of its container.
			View pad = ((ViewGroup) screen.findViewById(R.id.write_user_name_space)).getChildAt(0);
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
				// One stroke: action codes 0 (down), 2 (move) and 1 (up) put the touch at x 20,
				// 100 and 60 with y 60, so the pad holds a drawn line.
				pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20 + 40 * action, 60, 0));
			}
			screen.findViewById(R.id.home_head_home).performClick();
			break;
		default:
		}
	}

	private static void print(String title, View root) {
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println(title + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// isShown also checks ancestors, so hidden views and their whole subtree are skipped.
		if (!view.isShown()) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so their labels and typed values appear as
		// well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
