/*
 * One field of a server-sent payment form: a label to show, the name it is submitted under, its
 * type, its current value, and extra data for some types.
 */
package com.albeza.bpaybox.json.parse;

import java.util.List;

/**
 * 缴费表单项
 */
public class FormInfo {

	private String label;

	private String name;

	/** string, text, datemonth, verifycode, bill **/
	private String type;

	private String value;

	/** 验证码图片id **/
	private String vid;

	/**
	 * Choices for the field, each an OptionsInfo with an amount and a bill id; null unless the
	 * reply includes them.
	 */
	private List<OptionsInfo> options;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public List<OptionsInfo> getOptions() {
		return options;
	}

	public void setOptions(List<OptionsInfo> options) {
		this.options = options;
	}

}
