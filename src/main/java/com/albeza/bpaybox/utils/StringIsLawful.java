/*
 * An instance-method wrapper that hands the empty check straight to Tools.isStrEmpty.
 */
package com.albeza.bpaybox.utils;

/**
 * 字符串是否为空，同 Tools.isStrEmpty
 */
public class StringIsLawful {

	public boolean isStrEmpty(String str) {
		return Tools.isStrEmpty(str);
	}
}
