/*
 * Checks the string shapes DateTools returns for trade and signature times, matches today's and
 * offset dates against a SimpleDateFormat on the same Calendar, and tests the long cutoff used
 * against a create time.
 */
package com.albeza.bpaybox.utils;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class DateToolsTest {

	@Test
	public void datesComeInTheFormatsTheServerAndScreensUse() {
		assertTrue(DateTools.getCurrentTradeTime().matches("20\\d{12}"));
		assertTrue(DateTools.getCurrentSignatureTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		Calendar c = Calendar.getInstance();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals(day.format(c.getTime()), DateTools.getDateTime());
		c.add(Calendar.DATE, -7);
		assertEquals(day.format(c.getTime()), DateTools.getDayDate(-7));
		assertTrue(DateTools.getWeekday().startsWith("星期"));
	}

	@Test
	public void longTimeComparesWithAnAccountsCreateTime() {
		// Times given as yyyyMMddHHmmss digits and parsed to long fall below the cutoff only when
		// earlier: 19:59:59 that evening is less, a time in October is not.
		long cutoff = DateTools.getLongTime(2015, 9, 20, 20, 0, 0);
		assertTrue(Long.parseLong("20150920195959") < cutoff);
		assertFalse(Long.parseLong("20151001080000") < cutoff);
	}
}
