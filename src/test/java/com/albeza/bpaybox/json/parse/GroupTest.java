/*
 * Parses sample server replies into Group with fastjson and reads values back through the nested
 * getters, so each field name must map onto a typed bean or list.
 */
package com.albeza.bpaybox.json.parse;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import org.junit.Test;

public class GroupTest {

	@Test
	public void bankReplyFillsHeaderUnderBothSpellingsAndTypedBody() {
		Group out = JSON.parseObject("{\"header\":{\"succeed\":\"true\",\"errMsg\":\"\"},"
				+ "\"body\":[{\"bank_name\":\"中国银行\",\"cnaps_no\":\"104100000004\"}]}", Group.class);
		assertEquals("true", out.getHeader().getSucceed());
		// Both getter spellings must return the same object, so one parsed header serves callers
		// of either.
		assertSame(out.getHeader(), out.getHearder());
		assertEquals("中国银行", out.getBody().get(0).getBank_name());
	}

	@Test
	public void nestedListsHoldTheirBeans() {
		Group out = JSON.parseObject("{\"resp\":\"00\",\"params\":{\"biz\":{\"form\":[{\"type\":\"bill\",\"label\":\"账单\","
				+ "\"options\":[{\"amount\":\"12.30\",\"value\":\"B1\"}]}]}}}", Group.class);
		OptionsInfo bill = out.getParams().getBiz().getForm().get(0).getOptions().get(0);
		assertEquals("B1", bill.getValue());
		// The citys key is unquoted, which fastjson's default parser features accept; the
		// assertions then reach into the areas and categories lists.
		Group citys = JSON.parseObject("{citys:[{\"code\":\"44\",\"name\":\"广东\",\"areas\":[{\"code\":\"4401\",\"name\":\"广州\"}],"
				+ "\"type\":\"1\",\"categories\":[{\"code\":\"9\",\"name\":\"自来水\"}]}]}", Group.class);
		assertEquals("广州", citys.getCitys().get(0).getAreas().get(0).getName());
		assertEquals("自来水", citys.getCitys().get(0).getCategories().get(0).getName());
	}
}
