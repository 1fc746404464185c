package com.albeza.bpaybox.apk.load;

/**
 * @description 共享文件存储程序
 */

public final class Shared {
	/** 下载附件信息 */
	public static final String DOWNLOADAFFIXINFO = "AFFIXINFO";
	/** 是否提醒 */
	public static final String WHETHERWARNING = "WHETHERWARNING";
	/** 是否自动登录 */
	public final static String AUTOLOGIN = "AUTOLOGIN";
}
