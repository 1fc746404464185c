package com.albeza.bpaybox.pub.map;

<<<<<<< HEAD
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
=======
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

>>>>>>> b6162a5507f8a7decaa6c1644a0983e83bfa0cbb
}
