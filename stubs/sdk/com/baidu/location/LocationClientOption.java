package com.baidu.location;

/** Stands in for the Baidu location SDK's request options; the stand-in fix honours the address option. */
public class LocationClientOption {

	public enum LocationMode { Hight_Accuracy }

	boolean needAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	/**
	 * Ignored here, so each start gives one fix, unlike the Baidu SDK, which repeats fixes at this
	 * interval.
	 */
	public void setScanSpan(int millis) {
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
