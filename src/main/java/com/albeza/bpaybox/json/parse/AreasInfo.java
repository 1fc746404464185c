/*
 * A code and name pair inherited unchanged from CategoriesInfo.
 */
package com.albeza.bpaybox.json.parse;

/**
 * 省份下的城市: code 城市代码, name 城市名称 (the same code/name pair as a company)
 */
public class AreasInfo extends CategoriesInfo {

	private static final long serialVersionUID = 1L;

}
