package com.itron.protol.android;

/** Stands in for the Itron reader SDK's transaction bean handed to an EMV read. */
public class TransactionInfo {
	public TransactionDateTime dateTime;
	public TransationCurrencyCode currencyCode;
	public TransationNum num;
	public TransationTime time;
	public TransationType type;

	public void setDateTime(TransactionDateTime dateTime) {
		this.dateTime = dateTime;
	}

	public void setCurrencyCode(TransationCurrencyCode currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setNum(TransationNum num) {
		this.num = num;
	}

	public void setTime(TransationTime time) {
		this.time = time;
	}

	public void setType(TransationType type) {
		this.type = type;
	}
}
