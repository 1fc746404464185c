package com.itron.protol.android;

/** Stands in for the Itron reader SDK's transaction bean of the same name. */
public class TransationType {
	public String type;

	public void setType(String type) {
		this.type = type;
	}
}
