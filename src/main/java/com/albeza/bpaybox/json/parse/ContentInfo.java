/*
 * One recharge record parsed from JSON, with every field kept as the reply's raw string. Amounts,
 * prices and times are never converted here, so any arithmetic or formatting is left to the
 * caller.
 */
package com.albeza.bpaybox.json.parse;

/**
 * 话费/流量充值记录
 */
public class ContentInfo {

	private String amount;

	private String create_time;

	private String mobile;

	private String price;

	/** SUCCESS 成功 **/
	private String status;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
