/*
 * Pins CardTools against fixed inputs: identity-number checks, mobile and bank-card number checks,
 * star masking of card and identity numbers, and clean-up of a typed contact number into eleven
 * digits.
 */
package com.albeza.bpaybox.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class CardToolsTest {

	@Test
	public void checkCardAnswersTrueForABadIdNumber() {
		CardTools tools = CardTools.getInstance();
		// As asserted, checkCard gives false for these 18- and 15-character numbers and true for
		// the shorter ones below, the empty string included.
		assertFalse(tools.checkCard("11010519491231002X"));
		assertFalse(tools.checkCard("11010519491231002x"));
		assertFalse(tools.checkCard("130503670401001"));
		assertTrue(tools.checkCard("110105194912310021"));
		assertTrue(tools.checkCard("1101051949123100"));
		assertTrue(tools.checkCard(""));
	}

	@Test
	public void mobileAndBankCardNumbers() {
		assertTrue(CardTools.mobile("13800138000"));
		assertFalse(CardTools.mobile("23800138000"));
		assertFalse(CardTools.mobile("1380013800"));
		assertTrue(CardTools.isBankCardNo("6217000010001234569"));
		assertFalse(CardTools.isBankCardNo("6217000010001234567"));
		assertFalse(CardTools.isBankCardNo("621700001000"));
		assertEquals("621700******4569", CardTools.hideCardNumWithStar("6217000010001234569"));
		assertEquals("1101**********002X", CardTools.hideIdCard("11010519491231002X"));
	}

	@Test
	public void contactNumbersComeDownToElevenDigits() {
		// replaceBlank runs first, then phoneNumDispose turns "+86 138-0013 8000" into
		// 13800138000; calling it again on that result leaves it unchanged.
		String once = CardTools.phoneNumDispose(CardTools.replaceBlank("+86 138-0013 8000\n"));
		assertEquals("13800138000", once);
		assertEquals(once, CardTools.phoneNumDispose(once));
	}
}
