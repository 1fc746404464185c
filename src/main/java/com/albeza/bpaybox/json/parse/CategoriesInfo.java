/*
 * A serializable code and name pair parsed from JSON, reused unchanged by AreasInfo for the cities
 * of a province.
 */
package com.albeza.bpaybox.json.parse;

import java.io.Serializable;

/**
 * 缴费单位
 */
public class CategoriesInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 缴费单位代码 **/
	private String code;

	/** 缴费单位名称 **/
	private String name;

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

}
