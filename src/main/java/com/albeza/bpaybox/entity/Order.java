/*
 * Carries one transaction record for display in seven String fields. They are filled by the
 * twelve-argument constructor or by setters, and read through getters.
 */
package com.albeza.bpaybox.entity;

/**
 * 交易记录(订单信息对话框)
 */
public class Order {

	/**
	 * 交易方式
	 */
	String channel;
	/**
	 * 交易时间
	 */
	String createTime;
	/**
	 * 交易内容
	 */
	String msg;
	/**
	 * 交易金额
	 */
	String amount;
	/**
	 * 交易类型(收入/支出)
	 */
	String tempState;
	/**
	 * 卡号
	 */
	String bankNo;
	/**
	 * 交易状态
	 */
	String openStatus;

	/**
	 * Leaves every field null, for filling through setters.
	 */
	public Order() {
	}

	/**
	 * Slots 1, 3, 4 and 5 are null at every call; they and transType are read nowhere, so they are not
	 * kept.
	 */
	public Order(String slot1, String channel, String slot3, String slot4, String slot5, String createTime,
			String msg, String transType, String amount, String tempState, String bankNo, String openStatus) {
		// Every parameter is a String, so the compiler cannot catch an argument passed in the
		// wrong position. channel is the second argument, and createTime through openStatus start
		// at the sixth, with transType skipped.
		this.channel = channel;
		this.createTime = createTime;
		this.msg = msg;
		this.amount = amount;
		this.tempState = tempState;
		this.bankNo = bankNo;
		this.openStatus = openStatus;
	}

	public String getChannel() {
		return channel;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTempState() {
		return tempState;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getOpenStatus() {
		return openStatus;
	}

	public void setOpenStatus(String openStatus) {
		this.openStatus = openStatus;
	}

}
