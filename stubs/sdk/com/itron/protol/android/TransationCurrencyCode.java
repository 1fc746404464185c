package com.itron.protol.android;

/** Stands in for the Itron reader SDK's transaction bean of the same name. */
public class TransationCurrencyCode {
	public String code;

	public void setCode(String code) {
		this.code = code;
	}
}
