/*
 * Holds the data for one home-screen function: an icon source for the image loader, a label, a
 * module name, the module's web address, the payment methods to offer, and a sort value.
 * MyGridviewAdapter uses the label to decide what a tap opens, and ViewPagerAdapter cuts lists of
 * these into pages of nine.
 */
package com.albeza.bpaybox.home;

/**
 * 功能模块地址数据
 */
public class HomeInfo {

	private String androidIcon;
	private String iconName;
	private String moudleName;
	private String moudleUrl;
	private String payMethod;
	private int sort;

	public String getAndroidIcon() {
		return androidIcon;
	}

	public void setAndroidIcon(String androidIcon) {
		this.androidIcon = androidIcon;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getMoudleName() {
		return moudleName;
	}

	public void setMoudleName(String moudleName) {
		this.moudleName = moudleName;
	}

	public String getMoudleUrl() {
		return moudleUrl;
	}

	public void setMoudleUrl(String moudleUrl) {
		this.moudleUrl = moudleUrl;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

}
