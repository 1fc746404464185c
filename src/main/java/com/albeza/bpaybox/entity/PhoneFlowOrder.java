/*
 * Read-only record of a data top-up: four String fields with getters only, and nothing in this
 * class assigns them.
 */
package com.albeza.bpaybox.entity;

/**
 * 流量充值记录
 */
public class PhoneFlowOrder {

	String createtime;
	String phone;
	String price;
	String state;

	public String getCreatetime() {
		return createtime;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}

	public String getState() {
		return state;
	}

}
