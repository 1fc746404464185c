/*
 * Holds a merchant's fee settings as Strings. feeType and ladderFee can be set but have no getter.
 * The rate, cap, maximum and quick-pay fee can be both set and read.
 */
package com.albeza.bpaybox.entity;

/**
 * 商户手续费
 */
public class PosMerchantFee {

	/**
	 * 商户手续费类型 0纯代，1返现
	 */
	String feeType;
	/**
	 * 收取费率
	 */
	String feeRate;
	/**
	 * 单笔封顶
	 */
	String feeCapAmount;
	/**
	 * 单笔最大手续费
	 */
	String feeMaxAmount;
	/**
	 * 手续费阶梯(返现策略)
	 */
	String ladderFee;
	/**
	 * 快捷支付手续费费率
	 */
	String fastPayFee;

	/**
	 * Stored only; nothing in this class reads feeType back.
	 */
	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public String getFeeRate() {
		return feeRate;
	}

	public void setFeeRate(String feeRate) {
		this.feeRate = feeRate;
	}

	public String getFeeCapAmount() {
		return feeCapAmount;
	}

	public void setFeeCapAmount(String feeCapAmount) {
		this.feeCapAmount = feeCapAmount;
	}

	public String getFeeMaxAmount() {
		return feeMaxAmount;
	}

	public void setFeeMaxAmount(String feeMaxAmount) {
		this.feeMaxAmount = feeMaxAmount;
	}

	public void setLadderFee(String ladderFee) {
		this.ladderFee = ladderFee;
	}

	public String getFastPayFee() {
		return fastPayFee;
	}

	public void setFastPayFee(String fastPayFee) {
		this.fastPayFee = fastPayFee;
	}

}
