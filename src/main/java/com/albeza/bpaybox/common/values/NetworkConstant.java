/*
 * Gathers the network constants in one place: result codes, timeouts, text encodings, the server
 * base address, request-method and transport selectors, and the relative path of each server
 * endpoint. Endpoint paths are relative, so a full address is built by appending one to HTTP_SVR;
 * for example, HTTP_SVR followed by LOGIN_URL gives the server root plus bag/login.do. Because
 * HTTP_SVR is not final, it can be switched at runtime, and every address built afterwards points
 * at the new server.
 */
package com.albeza.bpaybox.common.values;

public class NetworkConstant {
    
    // 相应码
    public static final int RIGHT_CODE = 0;//返回正确码
    /**
     * Network failures are negative (-1 to -3) while success is 0, so a test for a value below
     * zero catches every failure code here.
     */
    public static final int TIMEOUT_ERROR = -2;//网络超时
    public static final int FORCE_CLOSE = -3;
    public static final int OTHER_ERROR = -1;
    /**
     * The file-related results are positive (1 and 2), so they never collide with success or with
     * the network failure codes.
     */
    public static final int SD_NOSPACE = 2;
    public static final int FILE_EXIT = 1;
    /**
     * Charset names in the form that Java's Charset.forName and String.getBytes accept.
     */
    public static final String ENCODE = "UTF-8";
    public static final String ENCODE_GBK = "gbk";

    // 连接超时
    public static final int REQUEST_TIMEOUT = 2 * 1000;
    // 读取超时
    public static final int RESPONSE_TIMEOUT = 30 * 1000;
    
    // 服务器地址
    public static String HTTP_SVR = "https://api-bag.example/";
    public static final String HTTP_ROOT = "/AppPrj";

    // json处理类型
    public static final int JSON_POST = 0;
    /**
     * The three request kinds are numbered 0 to 2, so one int selector can drive a switch over
     * POST, GET and PUT.
     */
    public static final int JSON_GET = 1;
    public static final int JSON_PUT = 2;
    // 请求通讯模式
    public static final int COMM_TYPE_HTTP = 1;
    /**
     * Transport selectors: 1 means plain HTTP and 2 means HTTPS; the download settings below pick
     * from these values.
     */
    public static final int COMM_TYPE_HTTPS = 2;


    // 端口定义
    public static final int HTTPS_PORT = 443;

    /**
     * Classpath location of a keystore in Bouncy Castle's BKS format.
     */
    public static final String BKS_RES_PATH = "/res/raw/https_keystore_wan.bks";

    /**
     * Image downloads and APK downloads both go over HTTPS.
     */
    public static final int IMG_DOWNLOAD_COMM_TYPE = COMM_TYPE_HTTPS;
    public static final int APK_DOWNLOAD_COMM_TYPE = COMM_TYPE_HTTPS;

    // 接口地址
    public static final String LOGIN_URL = "bag/login.do";
    public static final String LOGIN_CHECK = "bag/loginSearch.do";
    public static final String REG_URL = "bag/reg.do";
    public static final String SENDMSG_URL = "bag/validCode.do";

    public static final String AD_URL = "bagActivity/searchActivity.do";
    public static final String BANNER_AD_URL = "bagActivity/searchMainBanner.do";
    public static final String MSCARD_BAOMING_URL = "/bagActivity/msBankActivity.do";
    public static final String MSCARD_SEARCH_URL = "/bagActivity/userInfo.do";

    public static final String FORGET_URL = "bag/forget.do";

    public static final String FORGET_PAYPASSWORD_URL = "bag/modifyPayPassword.do";
    public static final String ORDER_LIST_URL = "bag/newOrderList.do";
    public static final String TIXIAN_CHECKBEFORE_URL = "bag/checkBeforeExtractionParams.do";
    public static final String TIXIAN_FAST_URL = "bag/fastExtraction.do";
    public static final String TIXIAN_URL = "bag/extraction.do";
    public static final String TIXIAN_CREAT_URL = "bag/checkExtraction.do";
    public static final String TIXIAN_CREATE_URL = "bag/checkExtractionParams.do";
    public static final String TIXIAN_QUERY_URL = "bag/extractionOrderList.do";
    /**
     * Holds the same path as RECHARGE_URL, so either name reaches the same endpoint.
     */
    public static final String CHARGE_URL = "bag/recharge.do";

    public static final String RECHARGE_QUERY_URL = "bag/rechargeOrderList.do";

    public static final String RECHARGE_URL = "bag/recharge.do";
    public static final String BEFORE_PAY_ORDER_QUERY_URL = "bag/findOrder.do";
    public static final String PHONE_PAY_URL = "bag/inc.do";
    public static final String PAY_ORDER_URL = "bag/pay.do";
    public static final String INCREMENTORDER_QUERY_URL = "bag/incrementOrderList.do";

    public static final String SET_TIXIAN_CARD_URL = "bag/modifyExtraction.do";
    public static final String SET_TIXIAN_URL = "bag/setExtraction.do";
    public static final String CARDBIN_URL = "bag/cardBin.do";
    public static final String CARDSUPPORT_URL = "bag/supportBankName.do";
    public static final String DEL_TIXIAN_URL = "bag/deleteExtraction.do";
    public static final String REDPAPER_SELECTBALANCE_URL = "bag/selectRedBag.do";
    public static final String REDPAPER_ADD_URL = "bag/addRedBalance.do";
    public static final String REDPAPER_GETMACHINE_URL = "bag/getMachines.do";



    public static final String TRANSFER_CREAT_URL = "bag/transferCreatOrderNo.do";
    public static final String TRANSFER_SELECT_URL = "bag/selectTransferOrder.do";
    public static final String TRANSFER_URL = "bag/transfer.do";
    public static final String TRANSFER_COMPLETE_URL = "bag/transferCompleteOrder.do";
    public static final String TRANSFER_CANCEL_URL = "bag/cancelTransferOrder.do";
    public static final String TRANSFER_REFRESH_URL = "bag/refresh.do";
    public static final String TRANSFER_FIND_STATE_URL = "bag/searchStatus.do";

    public static final String APPLY_T0EDU_RICH = "bag/saveTzeroExtractionRichFile.do";
    public static final String APPLY_T0EDU_BASE = "bag/saveTzeroExtractionFile.do";
    public static final String APPLY_NEW_T0EDU_BASE = "bag/autoSaveTzeroExtractionFile.do";


}
