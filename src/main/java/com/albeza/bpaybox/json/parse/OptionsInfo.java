/*
 * One bill entry of a form field: its amount and its id, both kept as strings.
 */
package com.albeza.bpaybox.json.parse;

/**
 * 账单项
 */
public class OptionsInfo {

	/** 金额 **/
	private String amount;

	/** 账单id **/
	private String value;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
