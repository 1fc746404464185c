package com.itron.protol.android;

/** Stands in for the Itron reader SDK's transaction bean of the same name. */
public class TransationNum {
	public String num;

	public void setNum(String num) {
		this.num = num;
	}
}
