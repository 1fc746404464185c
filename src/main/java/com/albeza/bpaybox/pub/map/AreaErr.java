/*
 * Stores errCode and errMsg through the inherited get and set. isErr reports an error only for a
 * non-empty errCode, so a message without a code does not count.
 */
package com.albeza.bpaybox.pub.map;

/**
 * Holds the errCode and errMsg of the last reply's header. Each AreaContext creates a fresh
 * instance.
 */
public class AreaErr extends Area {

	private static final long serialVersionUID = 1L;

	public String getErrCode() {
		return get("errCode");
	}

	public void setErrCode(String errCode) {
		set("errCode", errCode);
	}

	public void setErrMsg(String errMsg) {
		set("errMsg", errMsg);
	}

	/**
	 * True when the reply carries a non-empty errCode.
	 */
	public boolean isErr() {
		String errCode = getErrCode();
		return errCode != null && errCode.length() > 0;
	}

}
