/*
 * Collects the app's shared settings as static final fields: integer page codes, names and keys
 * for stored data, server paths, channel identifier strings, folder paths under external storage
 * and one-byte device status codes. It has no methods and holds no mutable state, since every
 * field is final. The int and String literals are compile-time constants, so javac copies their
 * values into each class that reads them, and changing one means rebuilding those classes. The
 * folder paths call Environment, so they are not compile-time constants and are computed when this
 * class initializes.
 */
package com.albeza.bpaybox.utils;

import android.os.Environment;

import java.io.File;

/**
 * 常量类
 */
public class Constants {

    /********************【开发】*******************/

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信支付对应的ID
    public static final String LB_MerchantNo = "YOUR_LB_MERCHANT_NO";//拉卡拉商户号

    /********************【业务】*******************/
    public static final String TAG = "DEMOPAY_PAYBOX";
    /**
     * The flag values -100, -101 and -102 are negative, while the page codes below run from 0x00
     * to 0x18, so the two sets never share a value.
     */
    public static final int NO_SDCARD_DATA = -101;//没有SDcard数据。
    public static final int SET_BG = -102;//设置默认背景
    /**
     * 跳转标值
     */
    public static final int JUMP_FLAG = -100;
    /**
     * Page codes are written in hex: 0x0a is 10 and 0x18 is 24. Only the number is compared, so a
     * new page should take a value not already used in this list.
     */
    public static final int MAIN_HOME_ACT = 0x01;//主页面编号
    public static final int SNYG_ACT = 0x02;//刷卡收款页面编号
    public static final int RECEIVE_DEBT_ACT = 0x03;//普通账单收款页面编号
    public static final int SWIP_TRADE_FINISH_ACT = 0x04;//刷卡交易完成页面编号
    public static final int LOGIN_ACT = 0x05;//用户登录页面编号
    public static final int USER_CENTER_ACT = 0x06;//个人中心页面
    public static final int UPDATE_USER_PWD_ACT = 0x07;//修改密码页面
    public static final int PHONE_CHARGE_ACT = 0x08;//手机充值输入页面
    public static final int PHONE_CHARGE_COM_ACT = 0x09;//手机充值输入完成页面
    /*
    * 更多
    * */
    public static final int MORE_ACT = 0x0a;//更多页面编号
    public static final int ABOUT_ME_ACT = 0x0b;//关于我们页面编号
    public static final int USER_ADVICE_FEEDBACK_ACT = 0x0c;//用户反馈页面编号
    /*
    * 余额查询
    * */
    public static final int BALANCE_QUERY_ACT = 0x0d;//余额查询页面编号
    /*

     * 信用卡还款
     * */
    public static final int CREDIT_PAYMENT_ACT = 0x0e;//信用卡还款页面编号
    public static final int CREDIT_PAYMENT_COM_ACT = 0x0f;//信用卡还款完成页面编号
    public static final int CAIP_CHARGE_ACT = 0x10;//彩票充值页面编号
    public static final int CAIP_CHARGE_COM_ACT = 0x11;//彩票充值完成页面编号
    public static final int FORGET_PWD_ACT = 0x12;//密码重置页面编号
    public static final int BANK_TRANDSFER_ACT = 0x13;//银行转账页面编号
    public static final int BANK_TRANDSFER_COM_ACT = 0x00;//银行转账完成页面编号
    public static final int TRADE_MGR_ACT = 0x14;//交易管理页面
    public static final int HISTORY_TRADE_ACT = 0x15;//历史交易查询页面
    public static final int CAIP_WEBVIEW_ACT = 0x16;
    /**
     * Shares 0x15 with HISTORY_TRADE_ACT, so a check on the number alone matches both pages.
     */
    public static final int TRADE_DETAIL_ACT = 0x15;//交易详情页面
    /*
    *新手指南界面编号
     */
    public static final int NEW_GUIDE_ACT = 0x17;
    /*
     * 帮助界面编号
     */
    public static final int HELP_CENTER_ACT = 0x18;//帮助中心
    /**
     * 电影票
     */
    public static final int FILM_ACT = 0x18;
    /*
    * 文件名
    * */
    public static final String IS_READ_AGREEMENT_FILE = "agreement";
    /**
     * File and key names are plain strings looked up by value. After a rename, anything saved
     * under the old string is no longer found under the new one.
     */
    public static final String TEMP_REG_USERINFO_FILE = "reg_user";
    public static final String TEMP_DEVICE_FILE = "device_file";
    public static final String TEMP_DEVICE_BBPOS_FILE = "device_bbpos_file";
    public static final String LOCATION_STORAGE_FILE = "storage_location";
    public static final String LOCATION_STORAGE_PROVINCE_KEY = "province_location";
    public static final String LOCATION_STORAGE_CITY_KEY = "city_location";
    public static final String LOCATION_STORAGE_STREE_KEY = "stree_location";
    public static final String LOCATION_STORAGE_LATITUDE_KEY = "latitude_location";
    public static final String LOCATION_STORAGE_LONGITUDE_KEY = "longitude_location";
    public static final String DEVICE_CHOOSE_TYPE = "choose_device";
    public static final String TEMP_DEVICE_BLUEK = "false";
    public static final String TEMP_DEVICE_KSNK = "device_ksn";
    public static final String TEMP_DEVICE_SHOWDIALOGK = "SHOWDIALOGK";
    public static final String TEMP_DEVICE_NAMEK = "device_name";
    public static final String DEVICE_M368_KEY = "device_m368_key";
    public static final String IS_READ_LB_AGREEMENT_FILE = "lb_agreement";
    public static final String IS_HAPPY_NEW_YEAR = "isHappyNewYear";
    public static final String albezaLogin = "albezaLogin";
    public static final String paybox_show_toast = "paybox_show_toast";
    public static final String new_guide = "new_guide";
    public static final String storage_logo = "storage_logo";
    public static final String SIGNATURE_FILE = "signature";
    public static final String WALLET_FILE = "redpaper";
    /**
     * Holds the same string "redpaper" as WALLET_FILE, so either field names the same file.
     */
    public static final String REDPAPER_FILE = "redpaper";
    public static final String REDPAPER_REDPAPERK = "redpaperK";
    public static final String REDPAPER_REDPAPER_BALANCEK = "redBalanceK";
    public static final String REDPAPER_ISUSED = "isUsed";

    /**
     * A bare folder name with no trailing separator, unlike ROOT. Joining it to ROOT gives ROOT +
     * "userinfos", and a file inside it still needs its own "/".
     */
    public static final String USERINFO_PIC = "userinfos";//注册上传用户头像信息文件夹
    /**
     * Server paths start with "/" and carry no scheme or host, so they must be joined to a base
     * address. A base that already ends in "/" would give "//" in the joined path.
     */
    public static final String REQ_ORDERID_URL = "/mer/billNo.do";//通过终端编号向网里终端请求交易订单号地址
    /**
     * Some paths end in ".do" and some, like this one, do not. The suffix is part of the path and
     * must be kept exactly as written.
     */
    public static final String SWIPER_AUTH_COOD = "/card/auth";//刷卡交易
    public static final String SIGN_AGREEMENT_CODE = "/mer/agreementSignUpload.do";
    //终端签到接口
    public static final String SIGN_UP_CODE = "/mer/workKey.do";
    /*
    * 账单收款
    * */
    public static final String QRC_URL = "/mer/bagSale.do";//到二维码收款接口URL路径
    public static final String USER_BALANCE_QUERY_URL = "/mer/merQueryBalnce.do";//余额查询URL路径
    /*
    * 手机充值
    * */
    public static final String PHONE_CHARGE_URL = "/mer/merMobileAmtAdd.do";//手机充值URL路径
    public static final String CAIP_ORDER_URL = "/mer/merLotteryOrder.do";//彩票订单请求地址
    public static final String ALIPAY_ACTIVE_CODE = "/order/payOrder.do";//支付宝激活二维码
    public static final String IMPROVE_LINES_URL = "/mer/merEdPicUpload.do";//完善商家信息界面

    /********************【接口】*******************/
    public static final String GET_LINES_URL = "/mer/searchEdPic.do";//获取商家信息界面
    //刷卡支付URL路径
    public static final String SWIP_CARD_URL = "/mer/merGather.do";
    /*
    * 账单收款
    * */
    public static final String BAG = "BAG";
    public static final String DATAFLOW = "DATAFLOW";
    public static final String MOBILE = "MOBILE";
    public static final String PURCHASE = "PURCHASE";
    /**
     * Ends with "?sn=", so the serial value is appended directly. For example, "ABC123" gives
     * "/auto/isHappyNewYear?sn=ABC123". A value containing spaces or "&" would need URL encoding
     * first.
     */
    public static final String IS_HAPPY_NEWYEAR_URL = "/auto/isHappyNewYear?sn=";//判断是否需要显示过年界面
    //修改用户登录密码
    public static final String UPDATE_PWD_URL = "/mer/user/merUpdateLoginPwd.do";
    public static final String CHECK_OLD_NEW_REGISTER_URL = "/auto/whichMethod.do";
    public static final String CHECK_REGISTER_URL = "/auto/checkMobile.do";//验证手机是否注册
    public static final String REGISTER_URL = "/client/perAddByAgent.do";//用户注册
    public static final String LOGIN_APPINFO_URL = "/mer/user/appMapping.do";
    public static final String LOGIN_URL = "/mer/user/merLoginMbs.do";//用户登录URL
    public static final String SEND_MSG_URL = "/mer/pub/sendSms.do";
    public static final String USER_ADVICE_URL = "/mer/user/merAdvice.do";//提交用户反馈，建议等地址
    public static final String AUTH_CODE = "/mer/pub/sendSmsValidate.do";
    public static final String USERSMSVALIDATE_COOD = "/interface/userSmsValidate.do";//用户短信验证接口
    public static final String VERIFYUSER_COOD = "/interface/verifyUser";//验证用户
    public static final String USER_LOCATION_URL = "/mer/user/merDevInfo.do";//用户位置上传接口

    public static final String USER_CENTER_911_COOD = "/auto/accountClient";
    public static final String SDM_CATEGORIES_CODE = "/pubpay/categories.do";
    public static final String SDM_PAYAREA_CODE = "/pubpay/payArea.do";
    public static final String SDM_PAYBIZ_CODE = "/pubpay/payBiz.do";
    public static final String SDM_PAYPREQUERY_CODE = "/pubpay/payPrequery.do";
    public static final String SDM_PREPAY_CODE = "/pubpay/prepay.do";
    public static final String QUICKPAY_ORDERINFO_CODE = "/mer/module/getFastOrder.do";
    public static final String TRADE_MANAGE_QUERY_CODE = "/mer/posOrderListFastPay.do";
    public static final String ALIPAY_SCAN_CODE = "/pay/scanPayLoad";
    public static final String ALIPAY_QUERY_CODE = "/pay/queryResult";
    /**
     * Holds the same path as the scan field above, "/pay/scanPayLoad", so both fields reach one
     * endpoint.
     */
    public static final String ALIPAY_UNACTIVE_CODE = "/pay/scanPayLoad";//支付宝未激活二维码
    public static final String MOBILE_QUERY_CODE = "/api/szfsQrCodeOrderQuery";
    public static final String MOBILE_CALLBACK_CODE = "/kamobile/chargeMobile";
    public static final String MOBILE_QUERY2_CODE = "/kamobile/getMobileOrder";
    public static final String REQMERCHANT_INFO_CODE = "/client/getMerDetailByMob.do";//web服务，从服务器获取商户信息参数URL
    public static final String UPDATE_MERCHANT_INFO_CODE = "/client/updateMerInfo.do";//web服务，完善商户信息
    public static final String REQ_BANK_ACC_URL = "/client/getBankAndCnap";
    public static final String BANKTRANSFER_CODE = "/mer/module/transfer.do";
    public static final String BANKTRANSFER_FEE_CODE = "/byp/queryFee.do";
    public static final String BANKTRANSFER_HISTORY_CODE = "/transAcc/getTransFerAcc";
    public static final String BANKTRANSFER_DETAIL_CODE = "/transAcc/getTransAccInfo";
    public static final String BANK_TRANFER_URL = "/mer/merCardTranfer.do";//上传绑定的银行卡对账
    public static final String CAIP_BALANCE_URL = "/mer/merLotteryBalance.do";//彩票查询余额URL
    public static final String CAIP_RECHARGE_URL = "/mer/merConsumeThird.do";
    /*查询手机余额*/
    public static final String PHONE_BALANCE_URL = "/mer/merMobileAmtQuery.do";//查询手机余额
    /*
    * 信用卡还款
    * */
    public static final String CREDIT_REPAY_URL = "/mer/merCreditLoan.do";//信用卡还款
    public static final String CAIP_LOGIN_URL = "/mer/merLotteryLogin.do";//彩票登录URL
    public static final String CHECK_BANK_CARD = "/mer/merCardTransCheck.do";
    public static final String CHECK_CREDIT_CARD = "/mer/merCreditCheck.do";
    public static final String QUICKPAYMENT_CODE = "/mer/fastPay1.do";
    public static final String QUICKPAYMENT_URL = "/mer/module/fastPay.do";
    public static final String QUERY_URL = "/mer/module/find.do";
    public static final String POS_PAY_URL = "/mer/module/posPay.do";
    public static final String POS_PAY_URL1 = "/mer/module/posPay1.do";
    public static final String FAVCARDHOLDER_CODE = "/mer/favCardholder.do";
    public static final String ORDER_DETAIL_URL = "/mer/posOrderDetail.do";
    public static final String TRADE_MGR_URL = "/mer/posOrderList.do";//交易管理地址
    public static final String TRADE_CANCEL_URL = "/mer/merOrderCancel.do";
    public static final String HISTORY_TRADE_URL = "/mer/pub/merHisRecordQuery.do";//历史交易查询地址
    public static final String LOANSTAT_CODE = "/mer/user/loanStat.do";

    /*
    * 拉卡拉
    * */
    public static final String LB_SWIPER_MSG_CODE = "/getValidateLB.do";
    public static final String LB_SWIPER_PAY_CODE = "/mer/paylb.do";
    public static final String LB_SWIPER_CERT_MSG_CODE = "/goPageToPayLB.do";
    public static final String QUICKPAYMENT_LB_CODE = "/mer/fastPaylb.do";

    public static final String QUICKPAY_PIC_CODE = "/mer/fastPicUpload.do";
    public static final String ADINFO_URL = "/mer/pub/merGetAdInfo.do";//获取广告界面信息
    public static final String AD_URL = "/bagActivity/searchActivity.do";//查询广告信息

    // 各渠道应用标识
    public static final String DIVI_APP = "yxbao";
    /**
     * These channel identifiers are plain strings, and String.equals is case-sensitive, so
     * "htbIII" and "htbiii" do not match.
     */
    public static final String DIVI_APPTWO = "tfbao";
    public static final String DIVI_APP_XZF = "xzf";
    public static final String DIVI_APP_ZLZF = "zlzf";
    public static final String DIVI_APP_MJT = "mjt";
    public static final String DIVI_APP_CJS = "cjs";
    public static final String DIVI_APP_CJSTS = "cjsts";
    public static final String DIVI_APP_CJSHTB = "cjshtb";
    public static final String DIVI_APP_CJSHTBIII = "htbIII";
    public static final String DIVI_APP_CJSTTD = "cjsttd";
    public static final String DIVI_APP_CJSQS = "cjsqs";
    public static final String DIVI_APP_CJSLF = "cjslf";
    public static final String DIVI_APP_CJSZSB = "cjszsb";
    public static final String DIVI_APP_CJSJFT = "cjsjft";
    public static final String DIVI_APP_FKZF = "fuzf";
    public static final String DIVI_APP_ZKZF = "zkzf";
    public static final String DIVI_APP_ZHTB = "zhtb";
    public static final String DIVI_APP_LB = "lb";
    public static final String DIVI_APP_WSY = "wsy";
    public static final String DIVI_APP_QBT = "qbt";
    public static final String DIVI_APP_QYB = "qyb";
    public static final String DIVI_APP_CJSZYZF = "cjszyzf";
    public static final String DIVI_APP_HTB = "htb";
    /**
     * Holds "htbIII", the same value as DIVI_APP_CJSHTBIII, so a check on the value cannot tell
     * these two fields apart.
     */
    public static final String DIVI_APP_THBIII = "htbIII";

    public static final String DIVI_APP_CJSLY = "cjsly";
    public static final String DIVI_APP_CJSMDKF = "cjsmdkf";
    public static final String DIVI_APP_CJSPFB = "cjspfb";
    public static final String DIVI_APP_CJSQYB = "cjsqyb";
    public static final String DIVI_APP_CJSTFB = "cjstfb";
    public static final String DIVI_APP_CJSRDB = "cjsrdb";
    public static final String DIVI_APP_CJYJBF = "cjsyjb";
    public static final String DIVI_APP_CJSXRZF = "cjsxrzf";
    /**
     * Field names and values do not always line up: DIVI_APP_CJSZSZF is "zszf", DIVI_APP_CJSMJT is
     * "mjtII" and DIVI_APP_FKZF is "fuzf". Find a channel by its value, not by its field name.
     */
    public static final String DIVI_APP_CJSZSZF = "zszf";
    public static final String DIVI_APP_CJSYBZF = "ybzf";
    public static final String DIVI_APP_CJSMJT = "mjtII";
    public static final String DIVI_APP_CJSSHENGQIANBAO = "shengqianbao";
    public static final String DIVI_APP_CJSXZF = "xzfII";
    public static final String DIVI_APP_CJSWKZF = "cjswkzf";
    public static final String DIVI_APP_CJSJYB = "jyb";
    public static final String DIVI_APP_CJSZYF = "cjszyf";
    public static final String DIVI_APP_CJSAYZF = "cjsayzf";
    public static final String DIVI_APP_CJSHXS = "cjshxs";
    public static final String DIVI_APP_CJSXSZF = "cjsxszf";
    public static final String DIVI_APP_CJSXJZF = "xjzf";
    public static final String DIVI_APP_CJSHKZF = "hkzf";
    public static final String DIVI_APP_CJSWF = "cjswf";
    public static final String DIVI_APP_CFTX = "cftx";
    public static final String DIVI_APP_CJSWSF = "cjswsf";
    /**
     * 公共接口
     */
    public static final String PUBLIC_DATA_URL = "/mer/pub/merPubData.do";//公共接口数据信息
    public static final String PHONE_BIN_URL = "/kamobile/getMobPrc";//查询手机号所在省份
    /**
     * Same path as QUICKPAYMENT_URL, "/mer/module/fastPay.do", so both fields reach one endpoint.
     */
    public static final String PHONE_QUICKPAYMENT_CODE = "/mer/module/fastPay.do";
    /*
    * 手机充值
    * */
    public static final String PHONE_HISTORY_URL = "/kamobile/mobHistoryList";//手机充值历史记录
    public static final String PHONE_FLOW_INFO = "/dataflow/getInfo";
    public static final String MOBILE_QRC_CODE = "/api/szfsQrCodeOrder";
    public static final String PHONE_FLOW_CHARGE_URL = "/dataflow/recharge";
    public static final String PHONE_FLOW_HISTORY = "/dataflow/history";
    /**
     * 文件路径
     */
    public static final String ROOT = Environment.getExternalStorageDirectory() + File.separator + "Paybox" + File.separator + "demopay" + File.separator;// 文件夹根目录
    /**
     * Paths are fixed once, when the class loads, from the external storage directory at that
     * moment. Each folder value ends with a separator so names can be appended directly: with
     * storage at /sdcard, ALBEZA is /sdcard/Paybox/demopay/ and APK is
     * /sdcard/Paybox/demopay/apk/. ROOT and ALBEZA are built from the same parts and name the same
     * folder.
     */
    public static final String PAYBOX = Environment.getExternalStorageDirectory() + File.separator + "Paybox" + File.separator;
    public static final String ALBEZA = PAYBOX + "demopay" + File.separator;
    public static final String APK = ALBEZA + "apk" + File.separator;
    /**
     * SIGNATURE and ADVERTISEMENT append a literal "/" where the folders above use File.separator.
     * On Android both are "/", so with storage at /sdcard, SIGNATURE is
     * /sdcard/Paybox/demopay/signature/.
     */
    public static final String SIGNATURE = ROOT + "signature/";
    public static final String ADVERTISEMENT = ROOT + "advertisement/";
    public static final String PWD_SET_MESSAGE_VAL = "/mer/pub/oemForgetPwd.do";//密码重置或设置 验证码验证接口
    public static final String FORGET_URL = "/mer/pub/forgetPwd.do";
    public static final String GET_PWD_SET_MESSAGE = "/mer/pub/sendPwdValidate.do";//获取密码设置或重置时验证码
    public static final String PORGET_PWD_SETTING = "/mer/pub/oemUpdatePwd.do";//密码设置接口
    public static final String LOGOUT_URL = "/mer/user/merLogoutUser.do";//用户登出
    public static final String SIGN_UPLOAD_URL = "/mer/signUpload.do";//上传签名接口

    public static final String SIGN_DEVICE = "/mer/user/merSignDiv.do";//绑定设备接口

    /*
    * 状态码定义
    * */
    public static final int FSK_SUCCESS = 0x00;
    /**
     * Status codes are single-byte values from 0x00 to 0xff. A raw Java byte holding a code of
     * 0x80 or more is negative, so mask it first: (byte) 0xf1 is -15, and only (b & 0xff) equals
     * 0xf1, which is 241.
     */
    public static final int FSK_TIME_OUT = 0x01;//主机无返回
    public static final int FSK_PSAM_ATTESTATION_FAIL = 0x02; //加密机认证失败
    public static final int FSK_PSAM_POWERON_FAIL_OR_INEXISTENCE = 0x03;//PSAM未知、上电失败或不存在
    public static final int FSK_PASM_OPER_FAIL = 0x04;//PSPASM运行失败
    public static final int FSK_USER_EXIT = 0x0a;//用户退出操作
    public static final int FSK_MAC_CRC_ERROR = 0x0b;
    public static final int FSK_DEVICE_ENC_FAIL = 0x0c;
    public static final int FSK_USER_CANCEL = 0x0e;//人机交互界面，用户点击取消
    public static final int FSK_PSAM_EXCEPTION = 0x0f;//-ERROR PSAM卡异常
    public static final int FSK_NOMATCH_MAIN_ORDER = 0x20;
    public static final int FSK_NOMATCH_SUB_ORDER = 0x21;
    public static final int FSK_GET_POWER_FAIL = 0x50;//获取电量失败
    public static final int FSK_NO_SPACE = 0x40;//没有多余的n容量的缓冲区
    /**
     * 0x80 is a second success-style code next to FSK_SUCCESS (0x00), so a test for 0 alone does
     * not match this value.
     */
    public static final int FSK_REC_DATA_SUCCESS = 0x80;//收到正确的数据
    public static final int FSK_SEND_DATA_AGAIN_FAIL = 0xe0;
    public static final int FSK_DEVICE_DAIJI_SHOW_FAIL = 0xe1;
    public static final int FSK_UNRECOG_MAIN_ORDERCODE = 0xf1;//不能识别的主指令码
    public static final int FSK_UNRECOG_SUB_ORDERCODE = 0xf2;//不能识别的子指令
    public static final int FSK_NONSUPPORT_ORDER = 0xf3;//非法/不支持指令
    public static final int FSK_RANDOM_LENGTH_ERROR = 0xf4;//随机因子长度错误
    public static final int FSK_NONSUPPORT_BUJIAN = 0xf5;//不支持补见入库
    public static final int FSK_NONSUPPORT_MOSHI = 0xf6;//不支持的功能模式
    public static final int FSK_DATA_LENGTH_ERROR = 0xf7;//数据长度错误
    public static final int FSK_DATA_CONTENT_ERROR = 0xfc;
    public static final int FSK_DEVICE_ID_ERROR = 0xfd;
    public static final int FSK_MAC_TK_CRC_ERROR = 0xfe;//MAC/TK校验错误
    public static final int FSK_CRC_AND_ERROR = 0xff;//及校验和检错
    /**
     * Declared last but sits just below 0xf1. A range test such as code >= 0xf0 takes in this
     * value and every code up to 0xff, while code >= 0xf1 leaves it out.
     */
    public static final int FSK_UNRECOG = 0xf0;


}
