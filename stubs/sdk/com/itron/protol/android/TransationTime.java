package com.itron.protol.android;

/** Stands in for the Itron reader SDK's transaction bean of the same name. */
public class TransationTime {
	public String time;

	public void setTime(String time) {
		this.time = time;
	}
}
