/*
 * Checks AllInputJudge's field checks and its input helpers on a bare application. The checks
 * either return a boolean or show a toast.
 */
package com.albeza.bpaybox.utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllInputJudgeTest {
	private final Context c = RuntimeEnvironment.getApplication();
	private final AllInputJudge judge = AllInputJudge.getInstance();

	@Test
	public void swipeJudgeAnswersTrueWhenCardOrPinIsMissing() {
		// swipCardJudge returns true when input is missing: an empty card shows 请先刷卡, and a
		// 3-digit PIN also fails.
		assertTrue(judge.swipCardJudge(c, "", "123456"));
		assertEquals("请先刷卡", ShadowToast.getTextOfLatestToast());
		assertTrue(judge.swipCardJudge(c, "621700******4569", "123"));
		assertFalse(judge.swipCardJudge(c, "621700******4569", "123456"));
	}

	@Test
	public void loginAndPasswordChangeJudges() {
		// A 10-digit mobile and an empty password are both rejected.
		assertFalse(judge.loginJudge(c, "1380013800", "abc123"));
		assertFalse(judge.loginJudge(c, "13800138000", ""));
		assertTrue(judge.loginJudge(c, "13800138000", "888888"));
		assertFalse(judge.updatePsswdJudge(c, null, "888888", "abc123", "abc124"));
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		// Matching new passwords of 123456 are still rejected, while abc123 passes.
		assertFalse(judge.updatePsswdJudge(c, null, "888888", "123456", "123456"));
		assertTrue(judge.updatePsswdJudge(c, null, "888888", "abc123", "abc123"));
		assertFalse(judge.adviceJudge(c, " ", "13800138000"));
	}

	@Test
	public void fieldsDropSpacesAndExtraDecimalsAndTheIpPanelShowsOnItsWord() {
		EditText pwd = new EditText(c);
		// EditSpaceTools is used as an input filter that drops spaces, so "ab c1 2" is stored as
		// "abc12".
		pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new EditSpaceTools() });
		LinearLayout panel = new LinearLayout(c);
		panel.setVisibility(View.INVISIBLE);
		AllInputJudge.ipSet(pwd, panel);
		pwd.setText("ab c1 2");
		assertEquals("abc12", pwd.getText().toString());
		assertEquals(View.INVISIBLE, panel.getVisibility());
		// The panel turns visible only when the field's text is "ipSet".
		pwd.setText("ipSet");
		assertEquals(View.VISIBLE, panel.getVisibility());

		EditText amount = new EditText(c);
		AllInputJudge.setEditListener(amount);
		// Digits past the second decimal place are dropped: 12.345 becomes 12.34.
		amount.setText("12.345");
		assertEquals("12.34", amount.getText().toString());
	}
}
