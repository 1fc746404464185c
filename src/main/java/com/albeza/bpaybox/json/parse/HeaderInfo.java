/*
 * The header of a JSON reply. succeed is the text true or false, so compare it as a string;
 * failure text may be in errMsg, error or both.
 */
package com.albeza.bpaybox.json.parse;

/**
 * json 应答的 header
 */
public class HeaderInfo {

	/** true 成功, false 失败 **/
	private String succeed;

	/** 失败信息 **/
	private String errMsg;

	/** 错误信息 **/
	private String error;

	public String getSucceed() {
		return succeed;
	}

	public void setSucceed(String succeed) {
		this.succeed = succeed;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

}
