/*
 * Holds the settlement bank card that withdrawals go to: an id plus the holder name, card number
 * and bank. All are Strings with getters and setters.
 */
package com.albeza.bpaybox.entity;

/**
 * 结算(提现)银行卡
 */
public class SettleAccount {

	String id;
	/**
	 * 户名
	 */
	String accountName;
	/**
	 * 卡号
	 */
	String accountNo;
	/**
	 * 开户银行
	 */
	String bankName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	@Override
	public String toString() {
		// Lists all four fields as stored; a null field prints as "null".
		return "SettleAccount [id=" + id + ", accountName=" + accountName + ", accountNo=" + accountNo + ", bankName=" + bankName + "]";
	}

}
