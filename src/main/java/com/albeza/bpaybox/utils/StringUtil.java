/*
 * Static helpers for pulling text out of tagged strings, converting date strings, URL-encoding,
 * making random strings and doing text replacements. The regex extractors compile the caller's
 * pattern and take capture group 1 of a match. They pass it through replace, then trim it with
 * getMiddleText while it still contains "a href=". getNodeText and getAllMap build on
 * getMiddleText for <node>...</node> content. The date helpers share the "yyyy-MM-dd HH:mm:ss"
 * pattern through StringToDate and DateToString; both print the stack trace and return null on
 * failure. No state is kept between calls.
 */
package com.albeza.bpaybox.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	

	/**
	 * Returns the text after the first left up to the next right found after it, e.g. "a<b>x</b>"
	 * with "<b>" and "</b>" gives "x"; if either marker is absent or right does not follow left,
	 * the nested indexOf gives -1 and null is returned.
	 */
	public static String getMiddleText(String src, String left, String right) {
		if (src.indexOf(left) != -1 && src.indexOf(right) != -1) {
			if (src.indexOf(right, src.indexOf(left) + left.length()) >= src
					.indexOf(left)) {
				return src.substring(src.indexOf(left) + left.length(),
						src.indexOf(right, src.indexOf(left) + left.length()));
			}
		}
		return null;
	}
	/**
	 * Parses date, adds addDay days through Calendar so month and year roll over (negative values
	 * move back), and formats it again keeping the time of day; a non-numeric addDay or an
	 * unparsable date leaves the result null.
	 */
	public static String addDate(String date,String addDay){
		String result = null;
		try{ 
			Date resultDate = StringUtil.StringToDate(date); 
			Calendar c = Calendar.getInstance(); 
			c.setTime(resultDate); 
			c.add(Calendar.DATE,Integer.parseInt(addDay)); 
			result =StringUtil.DateToString(c.getTime());
			} catch(Exception e){ 
			
			}
		return result;

	}
	/**
	 * Returns "" for null input, and also when qq is not numeric or the date does not parse,
	 * because result keeps its initial value when the exception is caught.
	 */
	public static String getResultCode(String qq,String date){
		if(qq==null||date==null){
			return "";
		}else{
			String result="";
			try{
				Date d=StringUtil.StringToDate(date);
				long l=d.getTime();
				long q=Long.parseLong(qq);
				// The three doubles are joined with no separator and use Java's double text form,
				// so each piece has a decimal point and may have an exponent.
				result=((l+q)*3.14)+""+(l/1.618)+""+(q*21.4);
			}catch(Exception e){
			}
			return result;
		}	
	}

	/**
	 * Masks the six characters that run from 10 to 4 before the end, e.g. in 16 chars
	 * "1234567890123456" sub is "789012". Because replace treats sub as a regex and replaces every
	 * occurrence, the same text elsewhere is masked too. Inputs shorter than 10 characters throw
	 * inside the try and come back unchanged.
	 */
	public static String getSecNo(String src) {
		if (src == null) {
			return null;
		}
		try {
			String sub = src.substring(src.length() - 10, src.length() - 4);
			src = StringUtil.replace(src, sub, "******", 0);
		} catch (Exception e) {
		}
		return src;
	}
	
	/**
	 * Returns the content of the first <node>...</node> pair, e.g. node "key" on "<key>a</key>"
	 * gives "a"; null if either argument is null or the tags are missing.
	 */
	public static String getNodeText(String src, String node){
		if(src == null || node == null){
			return null;
		}else{
			return getMiddleText(src, "<" + node + ">", "</" + node + ">");
		}
	}
	
	public static String changeNum(String src) {
		String s = src;
		s = StringUtil.replace(s, "\ufffd\ufffd", "0", 0);
		s = StringUtil.replace(s, "\ufffd\ufffd", "1", 0);
		s = StringUtil.replace(s, "\ufffd\ufffd", "2", 0);
		s = StringUtil.replace(s, "\ufffd\ufffd", "3", 0);
		s = StringUtil.replace(s, "\ufffd\ufffd", "4", 0);
		s = StringUtil.replace(s, "\ufffd\ufffd", "5", 0);
		s = StringUtil.replace(s, "\ufffd\ufffd", "6", 0);
		s = StringUtil.replace(s, "\ufffd\ufffd", "7", 0);
		s = StringUtil.replace(s, "\ufffd\ufffd", "8", 0);
		s = StringUtil.replace(s, "\ufffd\ufffd", "9", 0);
		return s;
	}

	/**
	 * Adds group 1 of every match to the caller's list and returns that same list, so list must be
	 * non-null once any match is found, and regex needs at least one group.
	 */
	public static ArrayList<String> getAllMainText(String src, String regex,
			ArrayList<String> list) {
		if (src == null || regex == null) {
			return null;
		} else {
			Pattern pattern1 = Pattern.compile(regex);
			Matcher matcher1 = pattern1.matcher(src);
			while (matcher1.find()) {
				String text = StringUtil.replace(matcher1.group(1), "", "",
						0);
				// Each pass keeps only what follows the first a href=" up to the appended marker,
				// peeling links one at a time; if a href= has no quote after it, the text becomes
				// null, the loop stops and null is added.
				while (StringUtil.exist(text, "a href=")) {
					text = StringUtil.getMiddleText(text + "\ufffd\ufffd\ufffd\ufffd", "a href=\"",
							"\ufffd\ufffd\ufffd\ufffd");
				}
				list.add(text);
			}
		}
		return list;
	}
	
	/**
	 * For each match, reads the <key> and <value> nodes of group 1; a repeated key overwrites the
	 * earlier value, and missing tags give null keys or values, which HashMap accepts.
	 */
	public static Map<String, String> getAllMap(String src, String regex){
		if (src == null || regex == null) {
			return null;
		} else {
			Map<String, String> map = new HashMap<String, String>();
			Pattern pattern1 = Pattern.compile(regex);
			Matcher matcher1 = pattern1.matcher(src);
			while (matcher1.find()) {
				String text = matcher1.group(1);
				String key = StringUtil.getNodeText(text, "key");
				String value = StringUtil.getNodeText(text, "value");
				map.put(key, value);
			}
			return map;
		}
	}
	
	/**
	 * Draws codes 48..122 and keeps only '0'-'9', 'A'-'Z' and 'a'-'z' (58-64 and 91-96 are
	 * rejected and redrawn). Because the loop is do-while, a size of 0 or below ends after one
	 * draw, giving one character, or "" if that draw was rejected.
	 */
	public static String getRandomCode(int size) {
		String randomCode = "";
		Random r = new Random();
		int j = 0;
		do {
			j = r.nextInt(75) + 48;
			// keep only digits and letters
			if (j > 57 && j < 97 && (j < 65 || j > 90))
				continue;
			
			char c = (char) j;
			randomCode += c;
		} while (randomCode.length() < size);
		System.out.println("code=" + randomCode);
		return randomCode;
	}

	/**
	 * True when nowDate is strictly later than endDate, false when equal or earlier, and true if
	 * either string fails to parse; the parsed values and a branch marker go to standard output.
	 */
	public static boolean invalidDate(String nowDate, String endDate) {
		boolean flag = true;
		Date nowD = StringUtil.StringToDate(nowDate);
		Date endD = StringUtil.StringToDate(endDate);
		System.out.println( nowD );
		System.out.println( endD );
		if (nowD != null && endD != null) {
			if (nowD.getTime() > endD.getTime()){
				System.out.println("2");
				return flag;
			}
			else{
				System.out.println("3");
				return !flag;
			}				
		}
		return flag;
	}

	public static String getNowDate() {
		Date nowDate = new Date();
		SimpleDateFormat format = new SimpleDateFormat("");
		return format.format(nowDate);
	}

	public static String getNowDate2() {
		Date nowDate = new Date();
		SimpleDateFormat format = new SimpleDateFormat("");
		return format.format(nowDate);
	}

	/**
	 * Uses a new formatter on every call. A parse error or null input prints the trace and returns
	 * null. The formatter is lenient by default, so a field such as month 13 rolls over instead of
	 * failing.
	 */
	public static Date StringToDate(String dateStr) {
		DateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = dd.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Inverse of StringToDate; a null date makes format throw, which is caught, printed and
	 * returned as null.
	 */
	public static String DateToString(Date date) {
		DateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = null;
		try {
			dateStr = dd.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	/**
	 * URL-encodes message as UTF-8, e.g. a space becomes "+".
	 */
	public static String uft8ToAnsi(String message) {
		String result = null;
		try {
			result = URLEncoder.encode(message, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reverses uft8ToAnsi; a malformed % escape throws IllegalArgumentException, which is not
	 * caught here.
	 */
	public static String ansiToUtf8(String message) {
		String result = null;
		try {
			result = URLDecoder.decode(message, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Null-tolerant contains check used by replace and the extraction loops.
	 */
	public static boolean exist(String src, String text) {
		if (src == null || text == null) {
			return false;
		} else {
			return src.contains(text);
		}
	}

	/**
	 * Each character's code is uniform in 31070..38463 inclusive; a size of 0 or less gives an
	 * empty string.
	 */
	public static String randomStr(int size) {
		String result = "";
		Random r = new Random();
		for (int i = 0; i < size; i++) {
			int j = r.nextInt(7394) + 31070;
			char c = (char) j;
			result += c;
		}
		return result;
	}

	public static String toText(String src) {
		Pattern pattern1 = Pattern.compile("",
				Pattern.DOTALL);
		Matcher matcher1 = pattern1.matcher(src);
		String text = matcher1.replaceAll("");
		return text.trim();
	}

	/**
	 * Uses only the first match; with no match, text stays null, the href loop is skipped and null
	 * is returned.
	 */
	public static String getMainText(String src, String regex) {
		if (src == null || regex == null) {
			return null;
		} else {
			String text = null;
			Pattern pattern1 = Pattern.compile(regex);
			Matcher matcher1 = pattern1.matcher(src);
			if (matcher1.find()) {
				text = StringUtil.replace(matcher1.group(1), "", "", 0);
			}
			while (StringUtil.exist(text, "a href=")) {
				text = StringUtil.getMiddleText(text + "\ufffd\ufffd\ufffd\ufffd", "a href=\"",
						"\ufffd\ufffd\ufffd\ufffd");
			}
			return text;
		}
	}

	/**
	 * Type 1 gives date and time, type 2 gives date only. A type outside 1 to 4 leaves dd null, so
	 * format throws a NullPointerException that is caught and printed, and null is returned; a
	 * null type throws before that.
	 */
	public static String DateToStr(Date date, Integer type) {
		DateFormat dd = null;
		if (type.intValue() == 1) {
			dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		} else if (type.intValue() == 2) {
			dd = new SimpleDateFormat("yyyy-MM-dd");
		} else if (type.intValue() == 3) {
			dd = new SimpleDateFormat("");
		} else if (type.intValue() == 4) {
			dd = new SimpleDateFormat("");
		}
		String dateStr = null;
		try {
			dateStr = dd.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	/**
	 * Loops over all matches and keeps group 1 of the last one; no match returns null.
	 */
	public static String getLastText(String src, String regex) {
		if (src == null || regex == null) {
			return null;
		} else {
			String text = null;
			Pattern pattern1 = Pattern.compile(regex);
			Matcher matcher1 = pattern1.matcher(src);
			while (matcher1.find()) {
				text = StringUtil.replace(matcher1.group(1), "", "", 0);
			}
			while (StringUtil.exist(text, "a href=")) {
				text = StringUtil.getMiddleText(text + "\ufffd\ufffd\ufffd\ufffd", "a href=\"",
						"\ufffd\ufffd\ufffd\ufffd");
			}
			return text;
		}
	}

	/**
	 * Handles only the first match, exactly as getMainText does; the list overload collects every
	 * match.
	 */
	public static String getAllMainText(String src, String regex) {
		if (src == null || regex == null) {
			return null;
		} else {
			String text = null;
			Pattern pattern1 = Pattern.compile(regex);
			Matcher matcher1 = pattern1.matcher(src);
			if (matcher1.find()) {
				text = StringUtil.replace(matcher1.group(1), "", "", 0);
			}
			while (StringUtil.exist(text, "a href=")) {
				text = StringUtil.getMiddleText(text + "\ufffd\ufffd\ufffd\ufffd", "a href=\"",
						"\ufffd\ufffd\ufffd\ufffd");
			}
			return text;
		}
	}

	public static String getCode(String src) {
		String code = StringUtil.getMiddleText(src, "",
				"");
		code = code.trim();
		// Replaces the numeric references &#0048; to &#0057; with the digits 0 to 9, the innermost
		// call first.
		return StringUtil.replace(StringUtil.replace(
				StringUtil.replace(StringUtil.replace(
						StringUtil.replace(StringUtil.replace(
								StringUtil.replace(StringUtil.replace(
										StringUtil.replace(StringUtil.replace(
												code, "&#0048;", "0", 0),
												"&#0049;", "1", 0), "&#0050;",
												"2", 0), "&#0051;", "3", 0),
										"&#0052;", "4", 0), "&#0053;", "5", 0),
						"&#0054;", "6", 0), "&#0055;", "7", 0), "&#0056;", "8",
				0), "&#0057;", "9", 0);
	}

	/**
	 * Replaces every occurrence when times <= 0, otherwise up to times from the left. oldtext is a
	 * regex and newtext a replacement string, e.g. replace("a.b", ".", "-", 0) gives "---". A null
	 * src or oldtext returns src unchanged.
	 */
	public static String replace(String src, String oldtext, String newtext,
			int times) {
		if (StringUtil.exist(src, oldtext)) {
			if (times <= 0) {
				src = src.replaceAll(oldtext, newtext);
			} else {
				for (int i = 0; i < times; i++) {
					if (src.indexOf(oldtext) == -1)
						break;
					src = src.replaceFirst(oldtext, newtext);
				}
			}
		}
		return src;
	}

	/**
	 * Separator is a regex and trailing empty strings are dropped; a null src throws.
	 */
	public static String[] split(String src, String separator) {
		return src.split(separator);
	}

	/**
	 * In-place ascending insertion sort that swaps each element left while it is not greater than
	 * its neighbour, e.g. [3,1,2] to [1,3,2] to [1,2,3]; a null element throws on unboxing.
	 */
	public static Integer[] charu(Integer[] array) {
		for (int i = 0; i < array.length - 1; i++) {
			for (int j = i + 1; j > 0; j--)
				if (array[j] <= array[j - 1]) {
					int num = array[j];
					array[j] = array[j - 1];
					array[j - 1] = num;
				} else
					break;
		}
		return array;
	}
}
