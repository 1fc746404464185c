/*
 * Names an app a transfer can go to: a display name and a type code, both plain Strings with
 * getters and setters.
 */
package com.albeza.bpaybox.entity;

/**
 * 钱包应用(转账对方所在应用)
 */
public class WalletApp {

	String appName;
	String appType;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

}
