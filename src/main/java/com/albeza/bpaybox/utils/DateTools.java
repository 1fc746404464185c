/*
 * Formats dates and times as strings or as a comparable number: the current moment, a date some
 * days away, or a moment given field by field.
 */
package com.albeza.bpaybox.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间字符串
 */
public class DateTools {

	/** 交易时间 yyyyMMddHHmmss，用于订单号、流水号 */
	public static String getCurrentTradeTime() {
		// A new formatter is created per call, since SimpleDateFormat keeps mutable state.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getCurrentSignatureTime() {
		return StringUtil.DateToStr(new Date(), 1);
	}

	/** 今天 yyyy-MM-dd */
	public static String getDateTime() {
		return StringUtil.DateToStr(new Date(), 2);
	}

	/** 今天是星期几，如 "星期一" */
	public static String getWeekday() {
		return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date());
	}

	/** 今天起第 offsetDays 天的日期 yyyy-MM-dd */
	public static String getDayDate(int offsetDays) {
		Calendar c = Calendar.getInstance();
		// Negative offsets give past days, and the month and year roll over as needed.
		c.add(Calendar.DATE, offsetDays);
		return StringUtil.DateToStr(c.getTime(), 2);
	}

	/** 该时刻的 yyyyMMddHHmmss 数值，可与 posMerchantCreateTime 比较 */
	public static long getLongTime(int year, int month, int day, int hour, int minute, int second) {
		// Each field is zero-padded to a fixed width, so month 3 and day 5 become 03 and 05 and
		// the resulting number keeps time order.
		return Long.parseLong(String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute, second));
	}
}
