/*
 * Checks MoneyTools: yuan and fen string conversion, string sums and differences, exact double
 * arithmetic, empty strings read as zero, and amounts limited to two decimals.
 */
package com.albeza.bpaybox.wallet.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class MoneyToolsTest {

	@Test
	public void yuanAndFenAndStringSums() {
		assertEquals("1250", MoneyTools.changeY2F("12.5"));
		assertEquals("12.50", MoneyTools.changeF2Y(MoneyTools.changeY2F("12.5")));
		// 0.005 yuan becomes one fen on the way in, so it comes back as 0.01.
		assertEquals("0.01", MoneyTools.changeF2Y(MoneyTools.changeY2F("0.005")));
		assertEquals("102.50", MoneyTools.addStr("100.00", "2.5"));
		assertEquals(0, Double.parseDouble(MoneyTools.reduceStr("0.00", "0")), 0);
	}

	@Test
	public void balancesAreExactAndEmptyPrefsReadAsZero() {
		assertEquals(0, MoneyTools.string2Double(""), 0);
		assertEquals(0, MoneyTools.string2BigDecimal(""), 0);
		assertEquals(1.01, MoneyTools.string2BigDecimal("1.005"), 0);
		// Plain doubles give 0.19999999999999998 and 0.30000000000000004 here; a delta of 0
		// demands exactly 0.2 and 0.3.
		assertEquals(0.2, MoneyTools.sub(0.3, 0.1), 0);
		assertEquals(0.3, MoneyTools.add(0.1, 0.2), 0);
	}

	@Test
	public void amountFormat() {
		assertTrue(MoneyTools.isAmount("100.0"));
		assertTrue(MoneyTools.isAmount("12.34"));
		assertFalse(MoneyTools.isAmount("12.345"));
		assertFalse(MoneyTools.isAmount("1.0E7"));
		assertFalse(MoneyTools.isAmount("-1"));
	}
}
