/*
 * Holds app-wide constants: tag and stored-data name strings, server-relative endpoint paths,
 * external-storage folders built from ROOT, negative int flags, and integer status codes with the
 * FSK_ prefix. ROOT and the three folders appended to it are fixed when the class first loads.
 * Fields set from literals are compile-time constants that javac copies into the classes reading
 * them, so a changed value only takes effect in those callers once they are recompiled.
 */
package com.albeza.bpaybox.wallet.util;

import android.os.Environment;

import java.io.File;

public class Constants {
	/**
	 * JUMP_FLAG, NO_SDCARD_DATA and SET_BG use -100, -101 and -102. They are all negative and
	 * distinct from each other and from every FSK_ code.
	 */
	public final static int JUMP_FLAG 						= -100;
	
	public final static String TAG 							= "ALBEZA_PAYBOX";
	public final static String PACK_NAME 					= "cn.albeza.yfbquickpay";
	public static final String APP_ID 						= "YOUR_WECHAT_APP_ID";
	
	public final static String new_guide 					= "new_guide";
	public final static String DIVI_APP 					= "yxbao";
	public final static String DIVI_APPTWO					="tfbao";
	public final static String DIVI_APP_ZKZF				="zkzf";
	/**
	 * Read once from external storage when the class loads. It ends with a separator so subfolders
	 * append directly, e.g. SIGNATURE gives <external>/Paybox/albeza/signature/.
	 */
	public static final String ROOT 						= Environment.getExternalStorageDirectory() + File.separator
																	+ "Paybox"	+ File.separator	+ "albeza"
																	+ File.separator;
	/**
	 * Each subfolder adds its own trailing slash, so file names can be appended directly, as in
	 * APP_APK plus a name. Because ROOT is not a compile-time constant, these three are not
	 * inlined into callers and always follow ROOT.
	 */
	public static final String SIGNATURE 					= ROOT + "signature/";
	public static final String ADVERTISEMENT 				= ROOT + "advertisement/";
	public static final String APP_APK              		= ROOT + "apk/";
	public static final String storage_logo             = "storage_logo";
	public static final String SHARE_REDPAPER_NAME          = "redpaper_share.png";
	/**
	 * Endpoint constants are paths only, not full URLs, each starting with a slash and ending in
	 * .do, so they must be joined to a host before use.
	 */
	public static final String SIGN_DEVICE  =    "/mer/user/merSignDiv.do";
	public final static String REGISTER_URL 				= "/client/perAddByAgent.do";
	public final static String LOGIN_URL 					= "/mer/user/merLoginMbs.do";
	public final static String SEND_MSG_URL 				= "/mer/pub/sendSms.do";
	public final static String LOGOUT_URL 					= "/mer/user/merLogoutUser.do";
	public final static String USER_BALANCE_QUERY_URL= "/mer/merQueryBalnce.do";
	public final static String BANK_TRANFER_URL 			= "/mer/merCardTranfer.do";
	public final static String CHECK_BANK_CARD 			    = "/mer/merCardTransCheck.do";
	public final static String CREDIT_REPAY_URL 			= "/mer/merCreditLoan.do";
	public final static String SWIP_CARD_URL 				= "/mer/merGather.do";
	public final static String QUERY_URL 			        = "/mer/module/find.do";
	public final static String QUICKPAYMENT_URL 			= "/mer/module/fastPay.do";
	public final static String POS_PAY_URL 	= "/mer/module/posPay.do";
	public final static String CHECK_CREDIT_CARD 			= "/mer/merCreditCheck.do";
	public final static String HISTORY_TRADE_URL 			= "/mer/pub/merHisRecordQuery.do";
	public final static String PHONE_CHARGE_URL 			= "/mer/merMobileAmtAdd.do";
	public final static String PHONE_BALANCE_URL            = "/mer/merMobileAmtQuery.do";
	public final static String FORGET_URL 		    		= "/mer/pub/forgetPwd.do";
	public final static String PUBLIC_DATA_URL	            = "/mer/pub/merPubData.do";
	public final static String UPDATE_PWD_URL 				= "/mer/user/merUpdateLoginPwd.do";
	public final static String CAIP_LOGIN_URL               = "/mer/merLotteryLogin.do";
	public final static String CAIP_ORDER_URL               = "/mer/merLotteryOrder.do";
	public final static String CAIP_BALANCE_URL             = "/mer/merLotteryBalance.do";
	public final static String CAIP_RECHARGE_URL            = "/mer/merConsumeThird.do";
	public final static String USER_ADVICE_URL				= "/mer/user/merAdvice.do";

	public final static String QRC_URL 		        = "/mer/bagSale.do";
	
	public final static String USER_LOCATION_URL 			= "/mer/user/merDevInfo.do";
	
	public final static String ADINFO_URL 					= "/mer/pub/merGetAdInfo.do";
	
	/**
	 * These name strings are matched by value wherever they are used, so editing a value, unlike
	 * renaming the field, changes what other code looks up.
	 */
	public final static String REDPAPER_FILE 				= "redpaper";
	public final static String REDPAPER_REDPAPERK 			= "redpaperK";
	public final static String REDPAPER_REDPAPER_BALANCEK 	= "redBalanceK";
	public final static String REDPAPER_ISUSED 				= "isUsed";

	public final static String SIGN_UPLOAD_URL 				= "/mer/signUpload.do";
	
	public final static String IS_READ_AGREEMENT_FILE 		= "agreement";

	
	public final static String ORDER_DETAIL_URL 			= "/mer/posOrderDetail.do";
	public final static String TRADE_CANCEL_URL 			= "/mer/merOrderCancel.do";
	public final static String TRADE_MGR_URL 			    = "/mer/posOrderList.do";
	public final static int NO_SDCARD_DATA 					= -101;

	public final static String BAG                  		= "BAG";
	/**
	 * Like BAG, it is a compile-time constant, so its value is embedded in every class that reads
	 * it.
	 */
	public final static String BAG_HMAC             		= "YOUR_BAG_HMAC_KEY";
	public final static String MOBLIE                       = "MOBILE";
	public final static String PURCHASE                     = "PURCHASE";

	public final static String albezaLogin 		        	= "albezaLogin";
	public static final int APP_VER 						= 112;
	public static final int SET_BG 							= -102;

	public static final String SIGNATURE_FILE 				= "signature";
	public static final String APPLY_EDU_BASE_FILE 			= "applyedubase";
	public static final String USERINFO_PIC 				= "userinfos";
	
	public static final String paybox_show_toast 			= "paybox_show_toast";

	/**
	 * FSK_ status codes are distinct values between 0 and 255. They are not declared in numeric
	 * order (15 comes before 14, and 255 before 254), so look them up by name rather than by
	 * position.
	 */
	public static final int FSK_SUCCESS = 0;
	public static final int FSK_TIME_OUT = 1;
    public static final int FSK_PSAM_ATTESTATION_FAIL = 2;
    public static final int FSK_PSAM_POWERON_FAIL_OR_INEXISTENCE = 3;
    public static final int FSK_PASM_OPER_FAIL = 4;
    public static final int FSK_USER_EXIT = 10;
    public static final int FSK_MAC_CRC_ERROR = 11;
    public static final int FSK_DEVICE_ENC_FAIL = 12;
    public static final int FSK_PSAM_EXCEPTION = 15;
    public static final int FSK_USER_CANCEL = 14;
    public static final int FSK_NO_SPACE = 64;
    public static final int FSK_GET_POWER_FAIL = 80;
    public static final int FSK_NOMATCH_MAIN_ORDER = 32;
    public static final int FSK_NOMATCH_SUB_ORDER = 33;
    /**
     * Codes from 128 up exceed Java's signed byte range. If one is compared against a raw byte,
     * that byte must first be widened with & 0xFF, since (byte)0x80 reads as -128.
     */
    public static final int FSK_REC_DATA_SUCCESS = 128;
    public static final int FSK_SEND_DATA_AGAIN_FAIL = 224;
    public static final int FSK_DEVICE_DAIJI_SHOW_FAIL = 225;
    public static final int FSK_UNRECOG = 240;
    public static final int FSK_UNRECOG_MAIN_ORDERCODE = 241;
    public static final int FSK_UNRECOG_SUB_ORDERCODE = 242;
    public static final int FSK_NONSUPPORT_ORDER = 243;
    public static final int FSK_RANDOM_LENGTH_ERROR = 244;
    public static final int FSK_NONSUPPORT_BUJIAN = 245;
    public static final int FSK_NONSUPPORT_MOSHI = 246;
    public static final int FSK_DATA_LENGTH_ERROR = 247;
    public static final int FSK_DATA_CONTENT_ERROR = 252;
    public static final int FSK_DEVICE_ID_ERROR = 253;
    public static final int FSK_CRC_AND_ERROR = 255;
    public static final int FSK_MAC_TK_CRC_ERROR = 254;
}
