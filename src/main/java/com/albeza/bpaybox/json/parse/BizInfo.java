/*
 * Holds the list of form fields found under a payment query's biz section.
 */
package com.albeza.bpaybox.json.parse;

import java.util.List;

/**
 * 缴费查询应答的 params.biz
 */
public class BizInfo {

	private List<FormInfo> form;

	public List<FormInfo> getForm() {
		return form;
	}

	public void setForm(List<FormInfo> form) {
		this.form = form;
	}

}
