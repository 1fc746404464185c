/*
 * Turns a list of string maps into SettleAccount objects, copying the accountName, accountNo,
 * bankName and id keys into the matching setters and logging each result.
 */
package com.albeza.bpaybox.entity;

import com.albeza.bpaybox.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EntityParseUtil {
	public static ArrayList<SettleAccount> getSettleAccount(
			List<Map<String, String>> lists) {
		// Null or empty input returns null, not an empty list, so callers must check for null; a
		// missing key leaves that field null.
		ArrayList<SettleAccount> saLists = null;
		if(lists == null || lists.isEmpty()) {
			return saLists;
		}
		saLists = new ArrayList<SettleAccount>();
		for (Map<String, String> map : lists) {
			SettleAccount sa = new SettleAccount();
			sa.setAccountName(map.get("accountName"));
			sa.setAccountNo(map.get("accountNo"));
			sa.setBankName(map.get("bankName"));
			sa.setId(map.get("id"));
			saLists.add(sa);
			
			MyLogger.rLog().i("sa=" + sa);
		}
		return saLists;
	}
}
