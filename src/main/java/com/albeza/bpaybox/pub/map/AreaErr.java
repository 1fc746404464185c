package com.albeza.bpaybox.pub.map;

import android.text.TextUtils;

/**
 * 服务器返回的错误码和错误信息
 */
public class AreaErr {

	private String errCode;

	private String errMsg;

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public boolean isErr() {
		return !TextUtils.isEmpty(errCode);
	}
}
