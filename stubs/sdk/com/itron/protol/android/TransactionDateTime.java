package com.itron.protol.android;

/** Stands in for the Itron reader SDK's transaction bean of the same name. */
public class TransactionDateTime {
	public String dateTime;

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
