/*
 * Drives a balance check through the UI, from the home grid's second tile to the screen showing
 * the balance, bank name and masked card number. The path goes through the query screen, where the
 * reader is configured and a card is read, and then through PIN entry. Gate is started once for
 * the class. CardSaleTest supplies the home screen and the helpers that plug the reader and type
 * the PIN.
 */
package com.albeza.bpaybox.checkbalance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.albeza.bpaybox.Gate;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.receive.debt.CardSaleTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A card's balance: from the home's tile, with the audio reader plugged and set up. */
@RunWith(RobolectricTestRunner.class)
public class BalanceQueryTest {

	@BeforeClass
	public static void up() throws Exception {
		Gate.start();
	}

	/**
	 * Reads a TextView's text by id; an id with no view gives a NullPointerException on getText,
	 * and a view of another type fails the cast.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void swipeAndPinShowTheBalanceTheBankHoldsForTheCard() throws Exception {
		Activity home = CardSaleTest.home();
		GridView[] grid = new GridView[1];
		// The one-element array lets the lambda hand back the grid it finds, since a lambda can
		// only capture effectively final locals; at least two tiles are needed because index 1 is
		// clicked.
		assertTrue(Gate.waitFor(() -> (grid[0] = (GridView) home.findViewById(R.id.gvew)) != null && grid[0].getChildCount() > 1));
		grid[0].getChildAt(1).findViewById(R.id.main_home_gvew_item_llayout).performClick();
		// Before the reader is plugged, the same tile click must start no activity.
		assertNull(shadowOf(home).getNextStartedActivity());
		CardSaleTest.plug(home);
		grid[0].getChildAt(1).findViewById(R.id.main_home_gvew_item_llayout).performClick();
		BalanceQuerySmallAct query = Gate.show(Gate.next());
		shadowOf(query).clickMenuItem(R.id.menu_auto_config);
		// The auto-config menu item is expected to end in the success toast before any card is
		// read.
		assertTrue(Gate.waitFor(() -> "配置成功".equals(ShadowToast.getTextOfLatestToast())));
		query.findViewById(R.id.balance_retry_img).performClick();
		// Waits until the prompt view shows any text before the PIN is typed and the next step is
		// tapped.
		assertTrue(Gate.waitFor(() -> text(query, R.id.balance_please_card).length() > 0));
		CardSaleTest.pin(query, R.id.balance_password, "123456");
		query.findViewById(R.id.check_next_step).performClick();
		BalanceQueryAct balance = Gate.show(Gate.next());
		assertEquals("10000.00", text(balance, R.id.com_balance));
		assertEquals("中国工商银行", text(balance, R.id.balance_txtvew_card_name));
		assertEquals("622202******6789", text(balance, R.id.com_bank_card));
	}
}
