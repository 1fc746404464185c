package com.albeza.bpaybox.xml.parse;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DatagramTest {

	private static final String REPLY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><package>"
			+ "<header><succeed>TRUE</succeed><errCode>2005</errCode><errMsg>密码错误</errMsg><mbsSeqNo>42</mbsSeqNo></header>"
			+ "<body><merchantNo>898</merchantNo>"
			+ "<items id=\"fee\"><item id=\"a\"><rate>0.78</rate></item><item id=\"b\" rate=\"0.60\"><rate>1</rate></item></items>"
			+ "<items id=\"menu\"><item><iconName>收款</iconName></item></items>"
			+ "</body><loginPubkey>KEY</loginPubkey></package>";

	@Test
	public void replyIsReadByHeaderBodyAndItems() {
		Datagram out = new Datagram(REPLY);
		assertTrue(out.getSucceed());
		assertEquals("2005", out.getErrCode());
		assertEquals("密码错误", out.getErrMsg());
		assertEquals("42", out.getMbsSeqNo());
		assertEquals("898", out.get("merchantNo"));
		assertEquals("KEY", out.getNOBody("loginPubkey"));
		assertEquals(3, out.getItems().size());

		List<Map<String, String>> menu = out.getItems("menu");
		assertEquals(1, menu.size());
		assertEquals("收款", menu.get(0).get("iconName"));

		assertEquals("0.78", out.getItem("a").get("rate"));
		// an attribute overwrites a child of the same name
		assertEquals("0.60", out.getItem("b").get("rate"));
	}

	@Test
	public void onlyTrueSucceeds() {
		assertFalse(new Datagram("<package><header><succeed>false</succeed></header></package>").getSucceed());
	}
}
