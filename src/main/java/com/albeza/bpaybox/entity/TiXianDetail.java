/*
 * Holds the data for the withdrawal-success screen: amount, timestamp, settle id and whether a
 * hint dialog is needed. It has plain getters and setters and no validation.
 */
package com.albeza.bpaybox.entity;

/**
 * 提现成功界面数据
 * 
 */
public class TiXianDetail {
	
	/**
	 * 提现金额
	 */
	String amount;
	/**
	 * 时间戳
	 */
	String duplicateTimeStamp;

	/**
	 * The boolean uses the is/set bean pattern, so its accessors are isNeedHintDialog and
	 * setNeedHintDialog.
	 */
	boolean isNeedHintDialog;

	String settleId;

	public boolean isNeedHintDialog() {
		return isNeedHintDialog;
	}

	public void setNeedHintDialog(boolean isNeedHintDialog) {
		this.isNeedHintDialog = isNeedHintDialog;
	}

	public String getSettleId() {
		return settleId;
	}

	public void setSettleId(String settleId) {
		this.settleId = settleId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDuplicateTimeStamp() {
		return duplicateTimeStamp;
	}

	public void setDuplicateTimeStamp(String duplicateTimeStamp) {
		this.duplicateTimeStamp = duplicateTimeStamp;
	}

}
