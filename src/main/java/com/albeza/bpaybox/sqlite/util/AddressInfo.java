/*
 * Carries one province and city pair for the utility-payment city list, along with a sort letter
 * used for grouping. It is a plain bean filled through setters, and because it is Serializable it
 * can travel inside an Intent or Bundle.
 */
package com.albeza.bpaybox.sqlite.util;

import java.io.Serializable;

/**
 * 水电煤缴费城市: 省份及城市
 */
public class AddressInfo implements Serializable {

	/**
	 * Pinned so serialized instances keep matching this class while its fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/** 省份代码 **/
	private String code;

	/** 省份名称 **/
	private String name;

	/** 城市代码 **/
	private String subcode;

	/** 城市名称 **/
	private String subname;

	/** 拼音首字母 A-Z, 其他为# **/
	private String sortletters;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubcode() {
		return subcode;
	}

	public void setSubcode(String subcode) {
		this.subcode = subcode;
	}

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public String getSortletters() {
		return sortletters;
	}

	public void setSortletters(String sortletters) {
		this.sortletters = sortletters;
	}

}
