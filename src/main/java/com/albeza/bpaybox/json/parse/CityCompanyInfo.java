/*
 * Parsed JSON for one province in the utilities flow: its code and name, the payment type as a
 * string code, its cities and its payment companies. Both lists stay null unless the reply sets
 * them, so check them before iterating.
 */
package com.albeza.bpaybox.json.parse;

import java.util.List;

/**
 * 水电煤: 省份及城市, 或某类缴费的单位
 */
public class CityCompanyInfo {

	/** 省份代码 **/
	private String code;

	/** 省份名称 **/
	private String name;

	/** 类型 1 水费，2 电费，3燃气 **/
	private String type;

	/** 省份下的城市, 可为空 **/
	private List<AreasInfo> areas;

	/** 缴费单位 **/
	private List<CategoriesInfo> categories;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<AreasInfo> getAreas() {
		return areas;
	}

	public void setAreas(List<AreasInfo> areas) {
		this.areas = areas;
	}

	public List<CategoriesInfo> getCategories() {
		return categories;
	}

	public void setCategories(List<CategoriesInfo> categories) {
		this.categories = categories;
	}

}
