/*
 * Holds app-wide settings and the names used with Android SharedPreferences. A few fields are
 * plain mutable statics (the version, the device id, the DES key and its loaded flag), so any code
 * can overwrite them at runtime, and every later reader then sees the new value. The rest are
 * final constants: the names of two preference files, the keys stored in them, and the on-device
 * paths for cached images and the downloaded APK.
 */
package com.albeza.bpaybox.common.values;

import android.os.Environment;

public class MLifeCnstVlues {

    public static String VER = "1.0";

    public static String DEVICE_ID = "0102546";

    /**
     * Not final, so it can be replaced at runtime; its string length equals DES_KEY_LEN, the
     * 8-byte key size that DES uses.
     */
    public static String DES_KEY = "01234567";

    /**
     * Starts false and nothing in this class sets it, so it holds whatever the last writer stored.
     */
    public static boolean DES_KEY_LOADED = false;

    public static int DES_KEY_LEN = 8;

    public static String MLIFE_INFO = "mlife_infos";

    // <!--sharepres flag begin-->定义sharepreferences中文件和所用到的键
    public static final String STR_SHAREPREFS_FLAG_FILE = "share_prefs_flag";

    public static final String STR_SHAREPREFS_FLAG_CHOICE_FUNCTIONK = "functionK";

    // 双键功能
    public static final String STR_SHAREPREFS_FLAG_CHOICE_TWO_FUNCTIONK = "function_twoK";
    // <!--sharepres flag end-->

    // <!--sharepres user begin-->定义sharepreferences中文件和所用到的键
    public static final String STR_SHAREPREFS_USER_FILE = "share_prefs_user";

    public static final String STR_SHAREPREFS_USER_LOGINKEYK = "loginkey";

    public static final String STR_SHAREPREFS_USER_VERSIONCODEK = "versioncode";

    public static final String STR_SHAREPREFS_USER_REDBALANCE = "redbalance";

    // 用户真实名字
    public static final String STR_SHAREPREFS_USER_REALNAMEK = "realname";

    public static final String STR_SHAREPREFS_USER_MOBILENOK = "mobileNo";

    public static final String STR_SHAREPREFS_USER_BALANCEK = "balance";

    public static final String STR_SHAREPREFS_USER_BALANCEK_T1 = "balance1";

    /*
     * 用户积分
     */
    public static final String STR_SHAREPREFS_USER_JIFEN = "integral";

    /*
     * 是否需要验证账户信息
     */
    public static final String STR_SHAREPREFS_USER_ISAUTH = "isAuth";

    public static final String STR_SHAREPREFS_USER_SETTLEACCOUNTNOK = "settleaccountno";

    public static final String STR_SHAREPREFS_USER_SETTLEACCOUNTNAMEK = "settleaccountname";

    /**
     * 固定分润费率
     */
    public static final String STR_SHAREPREFS_USER_FIXED_FEEK = "fixed_fee";

    public static final String STR_SHAREPREFS_USER_BASEAMOUNT = "baseamount";

    public static final String STR_SHAREPREFS_USER_EXPAMOUNT = "experienceAmount";
    /*
     * 阶梯费： T0-即时达额度
     */
    public static final String STR_SHAREPREFS_USER_T0EDU = "dayExtractionMaxAmount";
    /**
     * 阶梯费： 剩余T0-即时达额度
     */
    public static final String STR_SHAREPREFS_USER_T0EDU_SY = "dayExtractionMaxAmountCount";
    /*
     * 阶梯费： 单笔扣费费率
     */
    public static final String STR_SHAREPREFS_USER_CHARGE_T0 = "charget0";
    /*
     * 阶梯费： 单笔扣费费率
     */
    public static final String STR_SHAREPREFS_USER_CHARGE_T1 = "charget1";
    /*
     * 阶梯费： 对应的百分比费率
     */
    public static final String STR_SHAREPREFS_USER_FEEK = "fee";

    /***
     * 用户公告标题
     */
    public static final String STR_SHAREPREFS_USER_NOTICE = "notice";

    // 图片缓存目录
    public static final String IMGE_PATH_SDCARD = Environment.getExternalStorageDirectory() + "/YFBQuickPay/imgCache/";

    /**
     * Starts and ends with a slash, so it can sit between a storage root and APK_NAME without
     * extra separators; unlike the image cache path above, it holds no storage root of its own.
     */
    public static final String APK_DIR = "/YFBQuickPay/apk/";

    public static final String APK_NAME = "YFBQuickPay.apk";

}
