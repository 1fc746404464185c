/*
 * One transfer record parsed from JSON, with every value kept as the reply's raw string, so
 * amounts, fees and times are never converted here. The payee_ and payfor_ groups each hold an
 * account name, an account number and a bank name. Getter and setter names keep the underscores of
 * the JSON keys, so renaming a field or accessor can change which key it reads. A reply that omits
 * a key leaves that field null, so callers should check values before formatting or comparing
 * them.
 */
package com.albeza.bpaybox.json.parse;

/**
 * 转账记录
 */
public class DataInfo {

	private String amount;

	private String create_time;

	private String fee;

	private String order_no;

	private String order_status;

	private String payee_account_name;

	private String payee_account_no;

	private String payee_bank_name;

	private String payfor_account_name;

	private String payfor_account_no;

	private String payfor_bank_name;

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

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getPayee_account_name() {
		return payee_account_name;
	}

	public void setPayee_account_name(String payee_account_name) {
		this.payee_account_name = payee_account_name;
	}

	public String getPayee_account_no() {
		return payee_account_no;
	}

	public void setPayee_account_no(String payee_account_no) {
		this.payee_account_no = payee_account_no;
	}

	public String getPayee_bank_name() {
		return payee_bank_name;
	}

	public void setPayee_bank_name(String payee_bank_name) {
		this.payee_bank_name = payee_bank_name;
	}

	public String getPayfor_account_name() {
		return payfor_account_name;
	}

	public void setPayfor_account_name(String payfor_account_name) {
		this.payfor_account_name = payfor_account_name;
	}

	public String getPayfor_account_no() {
		return payfor_account_no;
	}

	public void setPayfor_account_no(String payfor_account_no) {
		this.payfor_account_no = payfor_account_no;
	}

	public String getPayfor_bank_name() {
		return payfor_bank_name;
	}

	public void setPayfor_bank_name(String payfor_bank_name) {
		this.payfor_bank_name = payfor_bank_name;
	}

}
