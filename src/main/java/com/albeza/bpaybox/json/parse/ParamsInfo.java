/*
 * Holds biz, the middle step of the params.biz.form path.
 */
package com.albeza.bpaybox.json.parse;

/**
 * 缴费查询应答的 params
 */
public class ParamsInfo {

	private BizInfo biz;

	public BizInfo getBiz() {
		return biz;
	}

	public void setBiz(BizInfo biz) {
		this.biz = biz;
	}

}
