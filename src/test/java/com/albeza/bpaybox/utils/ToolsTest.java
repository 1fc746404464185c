/*
 * Checks the password rule and random digit codes of Tools, and the byte helpers that find an XML
 * declaration's encoding, an HTML meta charset and a byte pattern's index.
 */
package com.albeza.bpaybox.utils;

import static org.junit.Assert.*;

import com.albeza.bpaybox.xml.parse.DomUtil;

import org.junit.Test;

public class ToolsTest {

	@Test
	public void passwordRuleAndRandomCodes() {
		assertTrue(Tools.isTruePwd("abc123"));
		assertFalse(Tools.isTruePwd("123456"));
		assertFalse(Tools.isTruePwd("abcdef"));
		assertFalse(Tools.isTruePwd("ab12"));
		assertFalse(Tools.isTruePwd("abc123abc123abc123abc"));
		assertTrue(Tools.createRandom(6).matches("\\d{6}"));
	}

	@Test
	public void xmlDeclaredEncodingAndCharsetAreFound() throws Exception {
		assertEquals("GBK", DomUtil.getXmlEncoding("<?xml version=\"1.0\" encoding='GBK'?><a/>".getBytes("UTF-8")));
		assertNull(DomUtil.getXmlEncoding("<a/>".getBytes("UTF-8")));
		assertEquals("gb2312", DomUtil.getXmlCharset("<html><meta content=\"text/html; charset=gb2312\"></html>".getBytes("UTF-8")));
		// The search for "ab" starts at index 1: with 10 as the limit it finds the second "ab" at
		// 3, while with 3 that match is out of reach, giving -1.
		assertEquals(3, Tools.ArrayIndex("abcab".getBytes(), 1, 10, "ab".getBytes()));
		assertEquals(-1, Tools.ArrayIndex("abcab".getBytes(), 1, 3, "ab".getBytes()));
	}
}
