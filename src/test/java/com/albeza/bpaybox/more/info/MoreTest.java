/*
 * Signs in through Gate, then follows three entries of the More screen. The about page must show
 * the version text, and a help item must reveal its answer. The feedback form must refuse an empty
 * entry and send a filled one. The Paygate kept from Gate.start() lets the test read back what the
 * server stored for the account.
 */
package com.albeza.bpaybox.more.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albeza.bpaybox.Gate;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.cjs.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paygate.Paygate;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	static Paygate gate;

	@BeforeClass
	public static void gate() throws Exception {
		gate = Gate.start();
	}

	@Test
	public void aboutShowsTheVersionHelpAnswersAndFeedbackIsSent() throws Exception {
		Gate.signIn("13800000000", "123456", "演示商户");
		MoreAct more = Robolectric.buildActivity(MoreAct.class).setup().get();
		more.findViewById(R.id.about_albeza_layout).performClick();
		AboutMeAct about = Gate.show(Gate.next());
		// The about page's version view must hold the version text.
		assertEquals("版本号V1.0.0", ((TextView) about.findViewById(R.id.client_ver)).getText().toString());

		more.findViewById(R.id.help_center_layout).performClick();
		HelpCenterAct help = Gate.show(Gate.next());
		help.findViewById(R.id.help_rlayout_two).performClick();
		TextView answer = (TextView) help.findViewById(R.id.help_txt_two_instroduce);
		assertEquals(View.VISIBLE, answer.getVisibility());
		// The answer view must become visible and hold the lib_help_two_instroduce string
		// resource.
		assertEquals(help.getString(R.string.lib_help_two_instroduce), answer.getText().toString());

		more.findViewById(R.id.idea_advance_layout).performClick();
		UserAdviceFeedbackAct feedback = Gate.show(Gate.next());
		// The latest dialog is remembered so the empty submit below can be shown to open no new
		// dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		feedback.findViewById(R.id.advice_commit).performClick();
		assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog()); // nothing sent
		((EditText) feedback.findViewById(R.id.user_advice)).setText("希望增加夜间模式");
		((EditText) feedback.findViewById(R.id.user_contact)).setText("13800000000");
		feedback.findViewById(R.id.advice_commit).performClick();
		// A sent entry must return to MainHomeAct with the thanks toast, and the server must hold
		// the text under advice for that account.
		assertEquals(MainHomeAct.class.getName(), Gate.next().getComponent().getClassName());
		assertEquals("感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
		assertEquals("希望增加夜间模式", gate.info("13800000000", "advice"));
	}
}
