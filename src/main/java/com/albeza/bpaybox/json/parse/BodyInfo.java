/*
 * Serializable bean holding a bank's Chinese name and CNAPS number, which callers read and write
 * only through its snake_case getters and setters; serialVersionUID is fixed at 1.
 */
package com.albeza.bpaybox.json.parse;

import java.io.Serializable;

public class BodyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 银行中文名称 **/
	private String bank_name;
	
	/** 银行CNAPS联行号 **/
	private String cnaps_no;

	/** 银行中文名称 **/
	public String getBank_name() {
		return bank_name;
	}

	/** 银行中文名称 **/
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	/** 银行CNAPS联行号 **/
	public String getCnaps_no() {
		return cnaps_no;
	}

	/** 银行CNAPS联行号 **/
	public void setCnaps_no(String cnaps_no) {
		this.cnaps_no = cnaps_no;
	}

}
