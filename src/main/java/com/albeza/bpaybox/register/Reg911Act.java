/*
 * Drives a three-step merchant sign-up form and uploads it as one multipart POST. The steps are
 * login password and security question, then business name, address, industry and card-reader
 * serial, then settlement bank details plus ID and card photos. onCreate wires the views, restores
 * a draft kept in a preferences file named after the mobile number, starts device and location
 * listeners, and asks the server which upload path to use. getTxtContent copies the views into
 * string fields, which the validators, the draft writer and the upload thread all read. Photo
 * slots live in the static lists Bimp.tempSelectBitmap and temp2SelectBitmap, indexed by grid
 * position. Upload, network and device outcomes reach the UI as numbered messages on one Handler.
 */
package com.albeza.bpaybox.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.albeza.bpaybox.agreement.NewAgreementAct;
import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.ListDialogView;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.bluetooth.BluetoothKSNAct;
import com.albeza.bpaybox.device.util.BBposEMVSwiperDevice;
import com.albeza.bpaybox.device.util.ConstantsDevice;
import com.albeza.bpaybox.device.util.DeviceControl;
import com.albeza.bpaybox.device.util.ItronI21Device;
import com.albeza.bpaybox.device.util.ItronSmallDevice;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.json.parse.BodyInfo;
import com.albeza.bpaybox.json.parse.Group;
import com.albeza.bpaybox.json.parse.ImageItem;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.pub.action.CommonAction;
import com.albeza.bpaybox.pub.action.JsonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.sqlite.util.ProvinceCity;
import com.albeza.bpaybox.tixian.TiXianCardAct;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.Bimp;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.EditSpaceTools;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.ISubCallback;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.PhotoProcess;
import com.albeza.bpaybox.utils.RegActNewDialog;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.utils.Tools;
import com.albeza.bpaybox.view.ArrayAdapter;
import com.albeza.bpaybox.view.KeyboardLayout;
import com.albeza.bpaybox.view.RegGridView;
import com.albeza.bpaybox.view.SpaceEditText;
import com.albeza.bpaybox.xml.parse.Datagram;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Reg911Act extends BaseAct implements View.OnClickListener, IActionListener,ISubCallback{
    /**
     * Request code for the camera intent started by takePhotoPic; onActivityResult matches it to
     * store the new photo path in the grid slot held in position.
     */
    private final static int TAKE_PICTURE = 241;
    TextView txt_linkBank;
    ArrayList<String> cardLists;
    /**
     * Used twice: as the request code when BluetoothKSNAct is opened from the device-number field,
     * and as the flag value in callback(int, Object) that opens the camera.
     */
    private final static int IS_HAPPY_NEW_YEAR = 242;
    private EditText EtxtMerchantName;
    private EditText EtxtIdcard;
    private EditText EtxtAuthCode;
    private EditText EtxtLoginPwd;
    private EditText EtxtLoginAgain;
    private EditText EtxtJiesuanAccountName;
    private SpaceEditText EtxtBankNo;
    private AutoCompleteTextView EtxtBankname;
    private TextView EtxtDeviceNo;
    private EditText eTxtbsProvice;
    private EditText eTxtbsCity;
    private EditText eTxtbsAddress;
    private EditText EtxtHangYe;
    EditText etxt_province;
    EditText etxt_city;
    private TextView mTxtMibaoQuestion;
    private EditText mEdtxtMibaoAnswer;
    private TextView mTxtAgreement;
    private CheckBox mCBoxAgreement;
    private CheckBox mCBoxFastTX;
    private Button mBtnNext;
    private Button mBtnChoicebsProvice, mBtnChoicebsCity;
    Button btn_user, btn_manage, btn_settle, btn_showimage, btn_province, btn_city, btn_cancel;
    LinearLayout llayout_kaihuhang, llayout_user, llayout_manage, llayout_settle, llayout_showimage;
    ArrayAdapter<String> adapter;
    KeyboardLayout rlayout_parent;
    /**
     * These request codes and the items array are not read anywhere in this class; photo capture
     * goes through TAKE_PICTURE instead.
     */
    private static final int CAMERA_WITH_DATA = 3023;// 请求码相机
    private static final int PHOTO_PICKED_WITH_DATA = 3021;// 请求码相册
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;// 已拍照方式获取图片
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2; // 已选取照片方式获取图片
    public static Bitmap bimap;
    private CharSequence[] items = {"照相", "取消"};
    private GridAdapter gridAdapter;
    private RegGridView noScrollgridview;
    private CustomDialogView mCustomDialogView;
    /**
     * Working copies of the form text, refilled from the views by getTxtContent before every
     * check, draft save and upload. The security question and answer start with defaults, but
     * getTxtContent overwrites them with whatever the views hold.
     */
    private String randomAuchcode= "", strName= "", strZZName= "", strUserIdcard= "", strMobile = "", strTempMoblie = "",
            strPwd= "", strPwdAgain= "", strAccount_name= "",
            strAccount_no= "", strBank_name= "", strSn = "",  strMibaoQuestion= "你的理想工作是什么?", strMibaoAnswer= "albeza";
    private String strbsProvice, strbsCity, strbsAddress;
    private Uri photoUri;
    private RegActNewDialog regActDialog;
    private int intScrY = 0;
    private int mPosition = 0;
    private String strMerchantNo;
    private String strIntent;
    private Bitmap photoBmp = null;
    private String strProvice, strCity;
    /**
     * mListBody and mListBankName are filled together by reqBankAcc, so name i comes from body
     * entry i. The index picked in the branch dialog therefore selects the matching cnaps number
     * in callBack. A null mListBody means no branch list is available, and the branch picker then
     * asks for manual entry.
     */
    private List<BodyInfo> mListBody = null;
    private List<String> mListHangYe=new ArrayList<String>();
    private List<String> mListBankName;
    /**
     * Cnaps number of the chosen branch. reqBankAcc resets it to null and callBack sets it, and
     * the upload sends it as cnaps_no.
     */
    private String mListBodyCode;
    String areaid = "";
    BaseApplication appBean;
    /**
     * Upload path returned by whichMethod.do in reqURLHttp. While it stays empty, uploadThread
     * falls back to its built-in path.
     */
    String newUrl = "";
    /**
     * Created on the main thread, so the upload callbacks, the device callback and BbposInitThread
     * post here to touch views safely. Codes: 1 upload accepted, 2 server refused, 3 unreadable
     * reply, 4 network failure, 5 connect reader, 6 serial read, 7 reader read failure, 9 photo
     * encoding failure, 10 delayed serial request.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // On success the draft preferences file is deleted so the next sign-up starts
                    // blank. The login screen is then brought up with CLEAR_TOP, which removes
                    // activities stacked above an existing login instance.
                    dismissDialog();
                    SharedPreStorageMgr.getIntance().delPrefsFile(tempFileName, Reg911Act.this);
                    MyToast.showToast(Reg911Act.this, (String) msg.obj);
                    Intent mIntent= new Intent(mContext, LoginAct.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    break;
                case 2:
                    // result was set to the server's error text just before this message was sent;
                    // the button label changes to invite another attempt.
                    Toast.makeText(Reg911Act.this, result, Toast.LENGTH_LONG).show();
                    mBtnNext.setText("上传数据失败，请重试");
                    dismissDialog();
                    break;
                case 3:
                    Toast.makeText(Reg911Act.this,
                            "服务器返回的数据有误", Toast.LENGTH_LONG).show();
                    dismissDialog();
                    break;
                case 4:
                    Toast.makeText(Reg911Act.this,
                            "网络异常，请求失败", Toast.LENGTH_LONG).show();
                    dismissDialog();
                    break;
                case 5:
                    // Chooses the reader driver from the app type. For type cjs with a single
                    // supported device it uses the I21 or the bbpos driver, and with more devices
                    // it does nothing here. Any other type uses the small itron driver. Each path
                    // first hands this activity to initDevControl as its listener and then asks
                    // for the serial.
                    if (appNameType.equals("cjs")) {
                        if (!AllUtill.checkIsMoreDevice(appName)) {
                            if (AllUtill.isI21Device(appName)) {
                                DeviceControl.getInstance().initDevControl("itron_I21_DEVICE", "正在连接设备...", mContext, Reg911Act.this);
                                ItronI21Device.getInstance().getKsn(mContext);
                            } else {
                                DeviceControl.getInstance().initDevControl("bbpos_cjs", "正在连接设备...", mContext, Reg911Act.this);
                                BBposEMVSwiperDevice.getInstance().cjsGetKSN(mContext);
                            }
                        }
                    } else {
                        DeviceControl.getInstance().initDevControl("itron_small_DEVICE", "正在连接设备...", mContext, Reg911Act.this);
                        ItronSmallDevice.getInstance().getKsn(mContext);
                    }
                    break;
                case 6:
                    // Filters readers by the first letter of the serial, case-insensitively. Under
                    // type cjs a serial such as "b1234" is refused because its upper-cased first
                    // letter is B; under other types a leading C is refused. Accepted or empty
                    // serials go into the device-number field.
                    if (appNameType.equals("cjs")) {
                        String ksn= (String) msg.obj;
                        if (!TextUtils.isEmpty(ksn) && ksn.substring(0, 1).toUpperCase().equals("B")) {
                            Toast.makeText(Reg911Act.this, "不支持的刷卡器,请更换", Toast.LENGTH_LONG).show();
                        } else {
                            EtxtDeviceNo.setText((String) msg.obj);
                            Toast.makeText(Reg911Act.this, "设备识别成功", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        String ksn= (String) msg.obj;
                        if (!TextUtils.isEmpty(ksn) && ksn.substring(0, 1).toUpperCase().equals("C")) {
                            Toast.makeText(Reg911Act.this, "不支持的刷卡器,请更换", Toast.LENGTH_LONG).show();
                        } else {
                            EtxtDeviceNo.setText((String) msg.obj);
                            Toast.makeText(Reg911Act.this, "设备识别成功", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 7:
                    Toast.makeText(Reg911Act.this,
                            "读取设备失败，请尝试重新插入", Toast.LENGTH_LONG).show();
                    break;
                case 9:
                    // Sent by uploadThread when building the photo parts threw; the upload was not
                    // posted, and the button label points the user at the photos.
                    Toast.makeText(Reg911Act.this, result, Toast.LENGTH_LONG).show();
                    mBtnNext.setText("图片异常，请检查拍照相片");
                    dismissDialog();
                    break;
                case 10:
                    // Sent by BbposInitThread after its two-second pause; the progress dialog is
                    // closed before SmallDeviceController is asked for the serial with this same
                    // handler.
                    dismissDialog();
                    SmallDeviceController.getInstance().cjsGetKSN(Reg911Act.this, handler);
                    break;
                default:
                    break;
            }
        };
    };
    private String strMerchant_type;
    private String strMerchant_type_no;
    /**
     * Set in initData to the mobile number followed by "reg_user". Every draft read and write uses
     * this name, so initData must run before setWidget, initImageData or saveUserInfo.
     */
    private String tempFileName = "";
    /**
     * Shared between the upload callbacks, which write it on a response, and handler case 2, which
     * shows it.
     */
    private String result;
    String tempPath, tempImageName;
    String bankName;
    private LocationClient mLocationClient;
    private String appName;
    private String appNameType;
    BaseApplication mBaseApp;
    String ksn;
    Bundle mBundle;
    private static final int MY_SCAN_REQUEST_CODE = 100;
    /**
     * Scratch reference reused while building placeholder photo slots; it holds no lasting state.
     */
    ImageItem takePhoto= null;
    private ScrollView mScrollvew;
    /**
     * Grid slot the user last tapped, set in createChoiceDialog; it stays -1 until a slot is
     * chosen and indexes tempSelectBitmap when the camera returns.
     */
    int position = -1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appName = getResources().getString(R.string.app_name);
        setContentView(R.layout.register_911_act);
        MyLogger.aLog().e("onCreate>>>>>>>>>>>>>>>>>>>>>>>");
        onViewStrToBackAndHome(this, "商户注册", false);
        // Order matters here: views are bound before initData, because its merchant lookup writes
        // into them. initData fixes strMobile and tempFileName before setWidget restores the draft
        // from that file. reqURLHttp runs last and holds a progress dialog until the upload path
        // is known.
        appBean= (BaseApplication) getApplication();
        bindWidget();
        initData();
        setWidget();
        initDevice();
        setLocationListener();
        reqURLHttp(); //访问地址链接
    }

    //设置定位监听
    private void setLocationListener() {
        ((BaseApplication)getApplication()).mLocationWhat = 1;
        ((BaseApplication)getApplication()).mLocationProvince = eTxtbsProvice;
        ((BaseApplication)getApplication()).mLocationCity = eTxtbsCity;
        // Before this start, the business province and city fields and mLocationWhat 1 are placed
        // on the application object, so the shared LocationClient begins with them already set.
        mLocationClient = ((BaseApplication)getApplication()).mLocationClient;
        mLocationClient.start();
    }

    @Override
    public void bindWidget() {
        super.bindWidget();
        // mContext comes from BaseAct and is cast to an Activity to reach the application object
        // used for the reader-present check in the menu.
        mBaseApp= ((BaseApplication) ((Activity) mContext).getApplication());
        EtxtMerchantName = (EditText) findViewById(R.id.reg_edtxt_merchant_name);
        EtxtIdcard = (EditText) findViewById(R.id.reg_edtxt_icard_num);
        EtxtAuthCode = (EditText) findViewById(R.id.reg_edtxt_authcode);
        EtxtLoginPwd = (EditText) findViewById(R.id.reg_edtxt_pwd);
        EtxtLoginAgain = (EditText) findViewById(R.id.reg_edtxt_pwd_again);
        EtxtJiesuanAccountName = (EditText) findViewById(R.id.reg_edtxt_account_name);
        EtxtBankNo = (SpaceEditText) findViewById(R.id.reg_edtxt_bankcardno);
        EtxtBankname = (AutoCompleteTextView) findViewById(R.id.reg_edtxt_bankname);
        EtxtDeviceNo = (TextView) findViewById(R.id.reg_edtxt_device_no);
        EtxtHangYe = (EditText) findViewById(R.id.reg_edtxt_hangye);
        mTxtMibaoQuestion = (TextView) findViewById(R.id.reg_edtxt_mibao_question);
        mEdtxtMibaoAnswer = (EditText) findViewById(R.id.reg_edtxt_mibao_answer);
        mTxtAgreement = (TextView) findViewById(R.id.reg_text_agreement);
        mCBoxAgreement = (CheckBox) findViewById(R.id.reg_cbox_agreement);
        mCBoxFastTX = (CheckBox) findViewById(R.id.reg_cbox);
        mBtnNext = (Button) findViewById(R.id.reg_btn_reg);
        llayout_kaihuhang = (LinearLayout) findViewById(R.id.reg_layout_choice_kaihu);
        eTxtbsProvice = (EditText) findViewById(R.id.reg_edtxt_bs_province);
        // Not focusable in touch mode, so a tap raises onClick and opens a picker dialog instead
        // of the keyboard; the same holds for the business city and the settlement province and
        // city fields.
        eTxtbsProvice.setFocusableInTouchMode(false);
        eTxtbsCity = (EditText) findViewById(R.id.reg_edtxt_bs_city);
        eTxtbsCity.setFocusableInTouchMode(false);//设置不可用输入框
        eTxtbsAddress = (EditText) findViewById(R.id.address_detail);
        mBtnChoicebsProvice = (Button) findViewById(R.id.reg_btn_choice_bs_province);
        mBtnChoicebsCity = (Button) findViewById(R.id.reg_btn_choice_bs_city);
        btn_user = (Button) findViewById(R.id.reg_btn_userinfo);
        btn_manage = (Button) findViewById(R.id.reg_btn_manage);
        btn_settle = (Button) findViewById(R.id.reg_btn_settle);
        btn_showimage = (Button) findViewById(R.id.reg_btn_show_image);
        llayout_user = (LinearLayout) findViewById(R.id.reg_layout_userinfo);
        llayout_manage = (LinearLayout) findViewById(R.id.reg_layout_manage);
        llayout_settle = (LinearLayout) findViewById(R.id.reg_layout_settle);
        llayout_showimage = (LinearLayout) findViewById(R.id.reg_layout_image);
        etxt_province = (EditText) findViewById(R.id.reg_edtxt_bs_province2);
        etxt_city = (EditText) findViewById(R.id.reg_edtxt_bs_city2);
        txt_bankname = (TextView) findViewById(R.id.reg_txt_bankname);
        txt_linkBank = (TextView) findViewById(R.id.reg_txt_card);
        btn_province = (Button) findViewById(R.id.reg_btn_choice_bs_province2);
        btn_city = (Button) findViewById(R.id.reg_btn_choice_bs_city2);
        btn_cancel = (Button) findViewById(R.id.reg_btn_cancel);
        rlayout_parent = (KeyboardLayout) findViewById(R.id.parent_layout);
        noScrollgridview = (RegGridView) findViewById(R.id.noScrollgridview);
        mHomeback.setOnClickListener(this);
        etxt_province.setFocusableInTouchMode(false);
        etxt_city.setFocusableInTouchMode(false);
    }

    private void initData() {
        ProvinceCity.getInstance().getCityIndo(this);
        strIntent= getIntent().getStringExtra("intentK");//接受intent的key值
        // On the "regfail" path the merchant and mobile numbers come from the intent extras, and
        // reqMerchantInfo refills the form from the server record.
        if ("regfail".equals(strIntent)) {
            strMerchantNo= getIntent().getExtras().getString("merchantNoK", "");
            strMobile = getIntent().getExtras().getString("mobileNoK", "");
            reqMerchantInfo();
        }
        mBundle = getIntent().getExtras();
        // Other callers pass the mobile number as "phone". It is read only when extras exist, so
        // without extras strMobile keeps its empty default.
        if(mBundle != null && !"regfail".equals(strIntent)) {
            strMobile = mBundle.getString("phone");
        }
        // The draft file name depends on strMobile, so each mobile number keeps its own draft.
        tempFileName= strMobile+"reg_user";
        // Industry choices shown by the industry picker, in this order; the picked text becomes
        // the merchant type and can feed getMerchantZZName.
        mListHangYe.add("百货商行");
        mListHangYe.add("茶叶商行");
        mListHangYe.add("电器商行");
        mListHangYe.add("服装商行");
        mListHangYe.add("家电商行");
        mListHangYe.add("建材商行");
        mListHangYe.add("日用品商行");
        mListHangYe.add("食品商行");
        mListHangYe.add("数码商行");
        mListHangYe.add("五金商行");
        mListHangYe.add("烟酒商行");
        mListHangYe.add("手机通讯店");
        mListHangYe.add("电器店");
        mListHangYe.add("音乐店");
        mListHangYe.add("服装店");
        mListHangYe.add("鞋行");
    }

    //adapter
    private void setAutoCompleteAdapter() {
        // Rebuilt on each successful branch lookup so the auto-complete list matches
        // mListBankName.
        adapter= new ArrayAdapter<String>(mContext, R.layout.simple_drop_autocomple_layout, mListBankName);
        EtxtBankname.setAdapter(adapter);
    }
    //设备初始化
    private void initDevice() {
        // The app type and name from resources decide which reader driver handler case 5 starts
        // and whether listeners are registered.
        appNameType = getResources().getString(R.string.app_name_type);
        appName = getResources().getString(R.string.app_name);
        // 传入handler
        DeviceControl.getInstance().setmHandler(handler);
        // M188 builds skip listener registration here, and onDestroy skips unregistering for the
        // same builds, so the two stay paired.
        if (AllUtill.isM188Device(appName) || AllUtill.isM188DeviceWallet(appName)) {
            //安卓摄卡设备已经单独初始化..
        } else {
            //注册设备监听
            DeviceControl.getInstance().registerDeviceListener(mContext);
            // The stored device name is blanked so a name left by an earlier session is not
            // reused.
            SharedPreStorageMgr.getIntance().saveStringValue("device_file",  mContext, "device_name", "");
        }
    }
    //cjs,czb初始化设备
    private void initBbpos() {
        // Shows a loading dialog and re-reads the app names; for type cjs it only writes a log
        // line.
        createDialog("加载设备中");
        appNameType = getResources().getString(R.string.app_name_type);
        appName = getResources().getString(R.string.app_name);
        if (appNameType.equals("cjs")) {
            MyLogger.aLog().e("-------cjs cjsInitDev");
        }
    }
    //设置监听
    @Override
    public void setWidget() {
        super.setWidget();
        //注册
        initImageData();
        // initImageData must fill the slot list before the restore loop below, because that loop
        // walks the list's current size.
        setImageAdapter();
        if ("cjs".equals(appName)) {
            mTxtAgreement.setText("阅读并同意《" + getResources().getString(R.string.app_name_new_zh) + "使用协议》");
        } else {
            mTxtAgreement.setText("阅读并同意《盛钱包使用协议》");
        }
        // Passwords are capped at 20 characters and also pass through EditSpaceTools;
        // checkWidgetUser applies the 6-to-20 rule on submit.
        EtxtLoginPwd.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20), new EditSpaceTools() });
        EtxtLoginAgain.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20), new EditSpaceTools() });
        EtxtMerchantName.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strNameK"));
        //设置用户信息
        boolean isSave = SharedPreStorageMgr.getIntance().getBooleanValue(tempFileName, this, "isSaveUserInfo");
        // The draft is restored only when saveUserInfo has run at least once for this mobile
        // number; the merchant name is set above either way.
        if(isSave) {
            EtxtMerchantName.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strNameK"));
            EtxtIdcard.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strUserIdcardK"));
            EtxtLoginPwd.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strPwdK"));
            EtxtLoginAgain.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strPwdAgainK"));
            EtxtJiesuanAccountName.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strAccount_nameK"));
            EtxtBankNo.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strAccount_noK"));
            etxt_province.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strProviceK"));
            etxt_city.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strCityK"));
            EtxtBankname.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strBank_nameK"));
            EtxtDeviceNo.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strSnK"));
            mTxtMibaoQuestion.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strMibaoQuestionK"));
            mEdtxtMibaoAnswer.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strMibaoAnswerK"));
            eTxtbsProvice.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strbsProvinceK"));
            eTxtbsCity.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strbsCityK"));
            eTxtbsAddress.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strbsAddressK"));
            EtxtHangYe.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "hangyeK"));
            etxt_province.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "settleProvinceK"));
            etxt_city.setText(SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "settleCityK"));
            strZZName = SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "strZZNameK");
            bankName = SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "bankNameK");
            txt_bankname.setText(bankName);
            boolean isHas = SharedPreStorageMgr.getIntance().getBooleanValue(tempFileName, this, "is_has_credit_card_K");

            // Re-attaches saved photo paths by slot index. This lines up because initImageData
            // built 5 or 7 slots from the same saved credit-card flag that saveUserInfo wrote with
            // those paths. Clearing the bitmap marks the slot as holding a file instead of a
            // placeholder.
            int size = Bimp.tempSelectBitmap.size();
            for (int i = 0; i < size; i++) {
                String tempath = SharedPreStorageMgr.getIntance().getStringValue(tempFileName, this, "reg_pic_" + i);
                if (!TextUtils.isEmpty(tempath)) {
                    Bimp.tempSelectBitmap.get(i).setImagePath(tempath);
                    Bimp.tempSelectBitmap.get(i).setBitmap(null);
                }
            }

            // This fires the checkbox listener attached in setImageAdapter. With a saved flag of
            // true the list already has 7 slots, so neither insert branch runs and
            // temp2SelectBitmap is only cleared before the grid refresh.
            mCBoxFastTX.setChecked(isHas);
        }

        EtxtBankNo.setOnClickListener(this);
        mTxtAgreement.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mTxtMibaoQuestion.setOnClickListener(this);
        llayout_kaihuhang.setOnClickListener(this);
        mBtnChoicebsProvice.setOnClickListener(this);
        mBtnChoicebsCity.setOnClickListener(this);
        eTxtbsProvice.setOnClickListener(this);
        eTxtbsCity.setOnClickListener(this);
        EtxtHangYe.setOnClickListener(this);
        etxt_province.setOnClickListener(this);
        etxt_city.setOnClickListener(this);
        btn_showimage.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        txt_linkBank.setOnClickListener(this);
        EtxtBankname.setOnClickListener(this);

        EtxtIdcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // After the ID field loses focus with more than 14 characters, a lower-case x is
                // upper-cased, e.g. "11010519900101123x" becomes "...123X".
                if(!TextUtils.isEmpty(EtxtIdcard.getText().toString())) {
                    if (!hasFocus) {
                        if(EtxtIdcard.getText().toString().length() > 14) {
                            String temp = EtxtIdcard.getText().toString().trim();
                            EtxtIdcard.setText(temp.replace("x", "X"));
                        }
                    }
                }
            }
        });
        EtxtBankNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!TextUtils.isEmpty(EtxtBankNo.getText().toString())) {
                    if (!hasFocus) {
                        // getVaules gives the card number without its spaces; once it has more
                        // than 13 digits, leaving the field triggers the card-bin lookup that
                        // fills txt_bankname.
                        if(EtxtBankNo.getVaules().length() > 13) {
                            cardbinHttp();
                        }
                    }
                }
            }
        });
        rlayout_parent.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

            @Override
            public void onKeyBoardStateChange(int state) {
                // On keyboard state -2 the ID and bank-number fields give up focus, which fires
                // their focus-loss listeners above without the user tapping elsewhere.
                switch (state) {
                    case -2:
                        if(EtxtIdcard.hasFocus()) {
                            EtxtIdcard.clearFocus();
                        }
                        if(EtxtBankNo.hasFocus()) {
                            EtxtBankNo.clearFocus();
                        }
                        break;
                }

            }
        });
        //针对更多终端的 显示不同的文字
        if (AllUtill.checkIsMoreDevice(appName) || AllUtill.isM188Device(appName) || AllUtill.isM188DeviceWallet(appName)) {
            EtxtDeviceNo.setHint("点击获取设备号");
            EtxtDeviceNo.setOnClickListener(this);
        } else {
            EtxtDeviceNo.setHint("插入设备，获取设备号");
        }
    }
    private void initImageData() {
        // Starts from empty slot lists, then adds four placeholders for ID front, ID back,
        // hand-held ID and bank card front. The two credit-card slots come next when the saved
        // flag is set, and the final placeholder comes last. That gives 5 slots normally and 7
        // with credit-card photos, and the checkbox listener and checkWidgetSettle rely on these
        // positions.
        Bimp.tempSelectBitmap.clear();
        Bimp.temp2SelectBitmap.clear();
        takePhoto= new ImageItem();
        //身份证正面照
        takePhoto.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a1));
        Bimp.tempSelectBitmap.add(takePhoto);
        takePhoto= new ImageItem();
        takePhoto.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a2));
        Bimp.tempSelectBitmap.add(takePhoto);
        takePhoto= new ImageItem();
        takePhoto.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a3));
        Bimp.tempSelectBitmap.add(takePhoto);
        takePhoto= new ImageItem();
        takePhoto.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a4));
        Bimp.tempSelectBitmap.add(takePhoto);
        boolean isHas = SharedPreStorageMgr.getIntance().getBooleanValue(tempFileName, this, "is_has_credit_card_K");
        if(isHas) {
            //手持信用卡照
            takePhoto= new ImageItem();
            takePhoto.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a8));
            Bimp.tempSelectBitmap.add(takePhoto);
            //信用卡正面照
            takePhoto= new ImageItem();
            takePhoto.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a9));
            Bimp.tempSelectBitmap.add(takePhoto);
        }
        takePhoto= new ImageItem();
        takePhoto.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a7));
        Bimp.tempSelectBitmap.add(takePhoto);
    }

    private void setImageAdapter() {
        // A transparent selector hides the default press highlight on grid cells.
        noScrollgridview.setSelector(new ColorDrawable(0));
        gridAdapter= new GridAdapter(this);
        noScrollgridview.setAdapter(gridAdapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped position is the slot index that the camera result and the upload
                // later use.
                createChoiceDialog(position);
            }
        });

        mCBoxFastTX.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the option on puts the two credit-card slots back at indices 4 and 5. If
                // temp2SelectBitmap still holds the pair stashed when it was last turned off, they
                // are reinserted with any photo paths. Otherwise, with the 5-slot layout, fresh
                // placeholders are inserted. The stash is then emptied.
                if(isChecked) {
                    if(Bimp.temp2SelectBitmap.size() == 2) {
                        Bimp.tempSelectBitmap.add(4,Bimp.temp2SelectBitmap.get(0));
                        Bimp.tempSelectBitmap.add(5,Bimp.temp2SelectBitmap.get(1));
                    } else if(Bimp.tempSelectBitmap.size()==5) {
                        takePhoto= new ImageItem();
                        takePhoto.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a8));
                        Bimp.tempSelectBitmap.add(4,takePhoto);
                        takePhoto= new ImageItem();
                        takePhoto.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.a9));
                        Bimp.tempSelectBitmap.add(5,takePhoto);
                    }
                    Bimp.temp2SelectBitmap.clear();
                    gridAdapter.update();
                }
                else{
                    // Turning the option off with 7 slots stashes slots 4 and 5 and removes index
                    // 4 twice. The first removal shifts the old slot 5 down to 4, so 7 slots
                    // become 5 and the final placeholder returns to index 4.
                    if (Bimp.tempSelectBitmap.size()== 7) {
                        Bimp.temp2SelectBitmap.add(Bimp.tempSelectBitmap.get(4));
                        Bimp.temp2SelectBitmap.add(Bimp.tempSelectBitmap.get(5));
                        Bimp.tempSelectBitmap.remove(4);
                        Bimp.tempSelectBitmap.remove(4);
                    }
                    gridAdapter.update();
                }
            }
        });
    }

    // 点击各个button和TextView获取信息
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_edtxt_bs_province:
                // Changing the business province clears the business city, so a city from another
                // province cannot remain.
                eTxtbsCity.setText("");
                ListDialogView.createListDialog(mContext, "选择经营省份", eTxtbsProvice, ProvinceCity.getInstance().initSheng(this));
                break;
            case R.id.reg_btn_choice_bs_province:
                // The province button also clears the industry; it is cleared by the city button
                // below as well.
                EtxtHangYe.setText(""); //所属行业
                eTxtbsCity.setText("");//选择经营城市
                ListDialogView.createListDialog(mContext, "选择经营省份", eTxtbsProvice, ProvinceCity.getInstance().initSheng(this));
                break;
            case R.id.reg_edtxt_bs_city:
                if (TextUtils.isEmpty(eTxtbsProvice.getText().toString())) {
                    MyToast.showToast(this, "请选择经营省份");
                } else {
                    // The city list is looked up by the area id of the selected province; the
                    // picker reports back through callBack under its own title.
                    areaid= ProvinceCity.getInstance().getShenAreaId(eTxtbsProvice.getText().toString().trim());
                    ListDialogView.createListDialog(mContext, "选择经营城市", eTxtbsCity, ProvinceCity.getInstance().initShi(this, areaid), this);
                }
                break;
            case R.id.reg_btn_choice_bs_city:
                EtxtHangYe.setText(""); //所属行业
                if (TextUtils.isEmpty(eTxtbsProvice.getText().toString())) {
                    MyToast.showToast(this, "请选择经营省份");
                } else {
                    areaid= ProvinceCity.getInstance().getShenAreaId(eTxtbsProvice.getText().toString().trim());
                    ListDialogView.createListDialog(mContext, "选择经营城市", eTxtbsCity, ProvinceCity.getInstance().initShi(this, areaid), this);
                }
                break;
            case R.id.home_head_back:
                // The title-bar back button keeps the draft before closing, like the hardware back
                // key.
                saveUserInfo();
                finish();
                break;
            case R.id.reg_btn_userinfo:
                // 选项卡内容
                btn_user.setBackgroundResource(R.drawable.btn_reg_left_press_shape);
                btn_manage.setBackgroundResource(R.drawable.btn_reg_mid_normal_shape);
                btn_settle.setBackgroundResource(R.drawable.btn_reg_right_normal_shape);
                btn_user.setTextColor(Color.parseColor("#ffffff"));
                btn_manage.setTextColor(Color.parseColor("#00B7EE"));
                btn_settle.setTextColor(Color.parseColor("#00B7EE"));
                llayout_user.setVisibility(View.VISIBLE);
                llayout_manage.setVisibility(View.GONE);
                llayout_settle.setVisibility(View.GONE);
                break;
            case R.id.reg_btn_manage:
                btn_user.setBackgroundResource(R.drawable.btn_reg_left_normal_shape);
                btn_manage.setBackgroundResource(R.drawable.btn_reg_mid_press_shape);
                btn_settle.setBackgroundResource(R.drawable.btn_reg_right_normal_shape);
                btn_user.setTextColor(Color.parseColor("#00B7EE"));
                btn_manage.setTextColor(Color.parseColor("#ffffff"));
                btn_settle.setTextColor(Color.parseColor("#00B7EE"));
                llayout_user.setVisibility(View.GONE);
                llayout_manage.setVisibility(View.VISIBLE);
                llayout_settle.setVisibility(View.GONE);
                break;
            case R.id.reg_btn_settle:
                btn_user.setBackgroundResource(R.drawable.btn_reg_left_normal_shape);
                btn_manage.setBackgroundResource(R.drawable.btn_reg_mid_normal_shape);
                btn_settle.setBackgroundResource(R.drawable.btn_reg_right_press_shape);
                btn_user.setTextColor(Color.parseColor("#00B7EE"));
                btn_manage.setTextColor(Color.parseColor("#00B7EE"));
                btn_settle.setTextColor(Color.parseColor("#ffffff"));
                llayout_user.setVisibility(View.GONE);
                llayout_manage.setVisibility(View.GONE);
                llayout_settle.setVisibility(View.VISIBLE);
                break;
            case R.id.reg_edtxt_mibao_question:
                createMibaoQChoiceDialog();
                break;
            case R.id.reg_edtxt_hangye:
                if (TextUtils.isEmpty(eTxtbsProvice.getText().toString())) {
                    MyToast.showToast(this, "请选择省份");
                } else if (TextUtils.isEmpty(eTxtbsCity.getText().toString())) {
                    MyToast.showToast(this, "请选择市区");
                } else {
                    // The industry picker opens only once the business province and city are set,
                    // matching the validation order in checkWidgetManage.
                    ListDialogView.createListDialog(mContext, "选择所属行业", EtxtHangYe, mListHangYe, this);
                }
                break;
            case R.id.reg_edtxt_device_no:
                // Result arrives in onActivityResult under IS_HAPPY_NEW_YEAR.
                Intent mIntent = new Intent(mContext,BluetoothKSNAct.class);
                mIntent.putExtra("intentK", "RegAct");
                startActivityForResult(mIntent, IS_HAPPY_NEW_YEAR);
                break;
            //支持的银行列表
            case R.id.reg_txt_card:
                // The supported-bank list is cached on the application object, so the network
                // request is made only while that cache is null.
                cardLists= appBean.getCardSupports();
                if (cardLists== null) {
                    //通讯数据
                    cardSupportHttp();
                } else {
                    goCardSupportAct();
                }
                break;
            //结算省份
            case R.id.reg_edtxt_bs_province2:
                // Settlement province requires a bank number first, because the later bank lookup
                // sends that number.
                if (TextUtils.isEmpty(EtxtBankNo.getText().toString())) {
                    MyToast.showToast(this, "请输入结算账号");
                } else {
                    ListDialogView.createListDialog(mContext, "选择省份", etxt_province, ProvinceCity
                            .getInstance().initSheng(this));
                }
                break;
            case R.id.reg_edtxt_bs_city2:
                // Opening the settlement city picker clears the old city. Picking a new one
                // reports "选择城市" through callBack, which starts reqBankAcc for the branch list.
                etxt_city.setText("");
                if (TextUtils.isEmpty(etxt_province.getText().toString())) {
                    MyToast.showToast(this, "请选择省份");
                } else {
                    String areaid2= ProvinceCity.getInstance().getShenAreaId(etxt_province.getText()
                            .toString().trim());
                    ListDialogView.createListDialog(mContext, "选择城市", etxt_city, ProvinceCity
                            .getInstance().initShi(this, areaid2), this);
                }
                break;
            case R.id.reg_edtxt_bankname:
                // The drop-down is shown only after a branch lookup has produced mListBody; before
                // that, adapter may still be unset.
                if (null != mListBody) {
                    adapter.notifyDataSetChanged();
                    AutoCompleteTextView view = (AutoCompleteTextView) v;
                    view.showDropDown();//显示下拉
                }
                break;
            //开户行支行点击
            case R.id.reg_layout_choice_kaihu:
                // Branch selection needs a settlement city; an empty or missing branch list leads
                // to a hint to type the branch name by hand.
                if(TextUtils.isEmpty(etxt_city.getText().toString())) {
                    MyToast.showToast(this, "请选择市区");
                } else if(mListBody == null || mListBody.size()== 0){
                    MyToast.showToast(this, "请手动填写开户行和支行信息，例如：民生银行深圳彩田支行");
                } else {
                    ListDialogView.createListDialog(mContext, "选择开户行信息", EtxtBankname, mListBankName,this);
                }
                break;
            case R.id.reg_btn_show_image:
                if (llayout_showimage.isShown()) {
                    llayout_showimage.setVisibility(View.GONE);
                    llayout_showimage.invalidate();
                } else {
                    llayout_showimage.setVisibility(View.VISIBLE);
                    llayout_showimage.invalidate();
                }
                break;
            case R.id.reg_text_agreement:
                Intent intent = new Intent(this, NewAgreementAct.class);
                intent.putExtra("accK", "");
                intent.putExtra("pwdK", "");
                startActivity(intent);
                break;
            case R.id.reg_btn_reg:
                // Main button: validates and advances the visible section, or uploads on the last
                // one.
                nextStep();
                break;
            case R.id.reg_btn_cancel:
                backStep();
                break;
            //扫描银行卡号
            case R.id.reg_txt_bankcardno_hint:
                // card.io is asked for the number only, with expiry, CVV and postal code off and
                // manual entry allowed; the result is handled under MY_SCAN_REQUEST_CODE.
                Intent scanIntent= new Intent(Reg911Act.this, CardIOActivity.class);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);
                startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
                break;
            case R.id.reg_btn_qrc:
                Intent scanIntent2= new Intent(Reg911Act.this, CardIOActivity.class);
                scanIntent2.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
                scanIntent2.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
                scanIntent2.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
                scanIntent2.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);
                scanIntent2.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);
                startActivityForResult(scanIntent2, MY_SCAN_REQUEST_CODE);
                break;
        }
    }

    private void nextStep() {
        // Fields are copied and the draft is saved on every press, even when validation fails, so
        // typed input survives leaving the screen.
        getTxtContent();
        saveUserInfo();
        if (llayout_user.isShown()) {
            if (checkWidgetUser()) {
                // 选项卡内容
                btn_user.setBackgroundResource(R.drawable.btn_reg_left_normal_shape);
                btn_manage.setBackgroundResource(R.drawable.btn_reg_mid_press_shape);
                btn_settle.setBackgroundResource(R.drawable.btn_reg_right_normal_shape);
                btn_user.setTextColor(Color.parseColor("#00B7EE"));
                btn_manage.setTextColor(Color.parseColor("#ffffff"));
                btn_settle.setTextColor(Color.parseColor("#00B7EE"));
                llayout_user.setVisibility(View.GONE);
                llayout_manage.setVisibility(View.VISIBLE);
                llayout_settle.setVisibility(View.GONE);
                mBtnNext.setText("下一步");
            }
        } else if (llayout_manage.isShown()) {
            if (checkWidgetManage()) {
                btn_user.setBackgroundResource(R.drawable.btn_reg_left_normal_shape);
                btn_manage.setBackgroundResource(R.drawable.btn_reg_mid_normal_shape);
                btn_settle.setBackgroundResource(R.drawable.btn_reg_right_press_shape);
                btn_user.setTextColor(Color.parseColor("#00B7EE"));
                btn_manage.setTextColor(Color.parseColor("#00B7EE"));
                btn_settle.setTextColor(Color.parseColor("#ffffff"));
                llayout_user.setVisibility(View.GONE);
                llayout_manage.setVisibility(View.GONE);
                llayout_settle.setVisibility(View.VISIBLE);
                mBtnNext.setText("完成");
            }
        } else if (llayout_settle.isShown()) {
            // createDialog returns true only when it opened a new progress dialog. A second press
            // while the upload dialog is showing therefore starts no second upload thread.
            if (checkWidgetSettle() && createDialog("正在上传资料，请稍后...")) {
                new uploadThread().start();
            }
        }
    }
    //返回
    private void backStep() {
        // Moves one section back and saves the draft; from the first section it closes the screen.
        saveUserInfo();
        if (llayout_user.isShown()) {
            finish();
        } else if (llayout_manage.isShown()) {
            // 选项卡内容
            btn_user.setBackgroundResource(R.drawable.btn_reg_left_press_shape);
            btn_manage.setBackgroundResource(R.drawable.btn_reg_mid_normal_shape);
            btn_settle.setBackgroundResource(R.drawable.btn_reg_right_normal_shape);
            btn_user.setTextColor(Color.parseColor("#ffffff"));
            btn_manage.setTextColor(Color.parseColor("#00B7EE"));
            btn_settle.setTextColor(Color.parseColor("#00B7EE"));
            llayout_user.setVisibility(View.VISIBLE);
            llayout_manage.setVisibility(View.GONE);
            llayout_settle.setVisibility(View.GONE);
            mBtnNext.setText("下一步");
        } else if (llayout_settle.isShown()) {
            // 选项卡内容
            btn_user.setBackgroundResource(R.drawable.btn_reg_left_normal_shape);
            btn_manage.setBackgroundResource(R.drawable.btn_reg_mid_press_shape);
            btn_settle.setBackgroundResource(R.drawable.btn_reg_right_normal_shape);
            btn_user.setTextColor(Color.parseColor("#00B7EE"));
            btn_manage.setTextColor(Color.parseColor("#ffffff"));
            btn_settle.setTextColor(Color.parseColor("#00B7EE"));
            llayout_user.setVisibility(View.GONE);
            llayout_manage.setVisibility(View.VISIBLE);
            llayout_settle.setVisibility(View.GONE);
            mBtnNext.setText("下一步");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (appNameType.equals("cjs") && (!AllUtill.checkIsMoreDevice(appName)) && (!AllUtill.isI21Device(appName)) && !AllUtill.isM188Device(appName) && !AllUtill.isM188DeviceWallet(appName)) {
            // The menu, and with it auto configuration, exists only for type cjs builds with a
            // single bbpos-style reader, i.e. not multi-device, I21 or M188.
            getMenuInflater().inflate(R.menu.activity_main, menu);
        }
        return true;
    }
    //菜单: 自动配置设备
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_auto_config) {
            if (appNameType.equals("cjs")) {
                // Auto configuration needs a reader already known to the application; otherwise
                // the user is asked to insert one.
                if (mBaseApp.isHaveDevice()) {
                    BBposEMVSwiperDevice.getInstance().cjsAutoConfig(mContext);
                } else {
                    MyToast.showToast(mContext, "请插入设备");
                }
            } else {
                MyToast.showToast(this, "当前设备不需要自动配置");
            }
        }
        return true;
    }
    //获取界面文本内容
    private void getTxtContent() {
        strbsProvice= eTxtbsProvice.getText().toString().trim();
        strbsCity= eTxtbsCity.getText().toString().trim();
        strbsAddress= eTxtbsAddress.getText().toString().trim();

        strName= EtxtMerchantName.getText().toString().trim();

        // The ID number is upper-cased for x the same way as on focus loss, in case it was never
        // unfocused.
        strUserIdcard= EtxtIdcard.getText().toString().trim().replace("x", "X");
        strPwd= EtxtLoginPwd.getText().toString().trim();
        strPwdAgain= EtxtLoginAgain.getText().toString().trim();
        strMibaoQuestion= mTxtMibaoQuestion.getText().toString().trim();
        strMibaoAnswer= mEdtxtMibaoAnswer.getText().toString().trim();
        strAccount_name= EtxtJiesuanAccountName.getText().toString().trim();
        // Spaces shown in the bank-number field are left out of the stored and uploaded value.
        strAccount_no= EtxtBankNo.getVaules();
        strProvice= etxt_province.getText().toString().trim();
        strCity= etxt_city.getText().toString().trim();
        strBank_name= EtxtBankname.getText().toString().trim();
        strSn= EtxtDeviceNo.getText().toString().trim();
        strMerchant_type= EtxtHangYe.getText().toString().trim();
    }
    //存储用户信息
    private void  saveUserInfo() {
        getTxtContent();
        // Sets the flag that makes setWidget restore this draft next time. Everything is written
        // under tempFileName, including passwords, the security answer and the credit-card flag,
        // which must be saved with the photo paths so restored indices line up.
        SharedPreStorageMgr.getIntance().saveBooleanValue(tempFileName, this, "isSaveUserInfo",true);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strNameK",strName);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName,this, "strUserIdcardK",strUserIdcard);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strMobileK", strMobile);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strPwdK", strPwd);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strPwdAgainK", strPwdAgain);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strMibaoQuestionK", strMibaoQuestion);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strMibaoAnswerK", strMibaoAnswer);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strAccount_nameK", strAccount_name);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strAccount_noK", strAccount_no);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strbsProvinceK", strbsProvice);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strbsCityK", strbsCity);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strbsAddressK", strbsAddress);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "hangyeK", EtxtHangYe.getText().toString());
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strSnK", strSn);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "settleProvinceK", strProvice);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "settleCityK", strCity);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strBank_nameK", strBank_name);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strZZNameK", strZZName);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "strZZNameK", strZZName);
        SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "bankNameK", bankName);
        SharedPreStorageMgr.getIntance().saveBooleanValue(tempFileName, this, "is_has_credit_card_K", mCBoxFastTX.isChecked());
        // One entry per current slot as reg_pic_i. A slot without a photo stores its empty or null
        // path, and the restore loop skips empty paths.
        int bitmpSize = Bimp.tempSelectBitmap.size();
        for (int i = 0; i < bitmpSize; i++) {
            SharedPreStorageMgr.getIntance().saveStringValue(tempFileName, this, "reg_pic_" + i, Bimp.tempSelectBitmap.get(i).getImagePath());
        }
    }
    //choice
    private void createChoiceDialog(int pos) {
        position = pos;
        // A new choice dialog is made only when none is showing, so rapid taps do not stack
        // dialogs, though position still moves to the latest tap.
        if (regActDialog == null || !regActDialog.isShowing()) {
            regActDialog= new RegActNewDialog(mContext, this , pos);
            regActDialog.show();
        }
    }
    //密保问题选择弹出框
    private void createMibaoQChoiceDialog() {
        // Questions come from the string array resource; the chosen text goes straight into the
        // question field.
        final String[] questionItems= this.getResources()
                .getStringArray(R.array.mibao_questions);
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setItems(questionItems, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTxtMibaoQuestion.setText(questionItems[which]);
            }
        });
        builder.create();
        builder.show();
    }
    //请求码返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogger.aLog().i("requestCode=" + requestCode);
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // Only on RESULT_OK: the slot takes the path set in takePhotoPic and drops its
                    // placeholder bitmap. position must still hold the slot tapped before the
                    // camera opened.
                    Bimp.tempSelectBitmap.get(position).setBitmap(null);
                    Bimp.tempSelectBitmap.get(position).setImagePath(tempPath);
                }
                break;
            case IS_HAPPY_NEW_YEAR:
                if (data != null) {
                    // BluetoothKSNAct may return "isHappyNewYear" as "true", which ticks the
                    // credit-card option and through its listener adds the two credit-card slots.
                    String succeed= data.getStringExtra("isHappyNewYear");
                    if (succeed != null && "true".equals(succeed)) {
                        mCBoxFastTX.setChecked(true);
                    }
                }
                break;
            case MY_SCAN_REQUEST_CODE:
                if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                    // The scanned card number from card.io replaces the bank-number field text.
                    EtxtBankNo.setText(((CreditCard) data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT)).cardNumber);
                }
                break;
            default:
                break;
        }
    }
    //返回键时保存用户信息
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key saves the draft before normal back handling closes the screen.
            case KeyEvent.KEYCODE_BACK:
                saveUserInfo();
                return super.onKeyDown(keyCode, event);
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Grid adapter whose rows are the shared slot list; it keeps no list of its own, so any change
     * to Bimp.tempSelectBitmap shows up after update. The selection and shape fields are plain
     * holders with no effect on drawing.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition= -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape= shape;
        }

        public GridAdapter(Context context) {
            inflater= LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        public int getCount() {
            return Bimp.tempSelectBitmap.size();
        }

        public Object getItem(int arg0) {

            return null;
        }

        public long getItemId(int arg0) {

            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition= position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * ListView Item设置
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row and its cached ImageView when one is given, and shows the
            // slot's current bitmap.
            ViewHolder holder= null;
            if (convertView == null) {

                convertView= inflater.inflate(R.layout.item_published_grida, parent, false);
                holder= new ViewHolder();
                holder.image= (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder= (ViewHolder) convertView.getTag();
            }
            holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            return convertView;
        }
        public class ViewHolder {
            public ImageView image;
        }
        /**
         * Created when the adapter is built in setImageAdapter on the main thread, so the refresh
         * posted by loading runs on the main thread.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        gridAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        /**
         * A short-lived thread posts message 1, so notifyDataSetChanged runs on a later main-loop
         * turn rather than inside the caller.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    Message message= new Message();
                    message.what= 1;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    private Bitmap getImageBtp(String picturePath) {
        // Returns null for an empty path. If decoding throws, any partial bitmap is recycled, the
        // user is told to retake the picture, and null is returned.
        photoBmp= null;
        try {
            if (TextUtils.isEmpty(picturePath)) {
                photoBmp= null;
            } else {
                photoBmp= PhotoProcess.getPhoto(null, picturePath, 2);
            }
        } catch (Exception e) {
            if (photoBmp != null && !photoBmp.isRecycled()) {
                photoBmp.recycle();
            }
            photoBmp= null;
            MyToast.showToast(this, "获取图片异常，请重新获取图片");
            e.printStackTrace();
        }
        return photoBmp;
    }

    private void setBitmap(ImageView imageView, Bitmap bitmap) {
        // A null bitmap leaves the view's current image untouched.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Encodes at JPEG quality 100 into memory; a null bitmap gives null bytes.
     */
    public byte[] getBitmapByte(Bitmap bitmap) {
        byte[] data= null;
        if (bitmap == null) {
            data= null;
        } else {
            ByteArrayOutputStream out= new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            data= out.toByteArray();
        }
        return data;
    }
    //校验用户信息
    private boolean checkWidgetUser() {
        // Checked in order, showing only the first failure: password present, accepted by
        // Tools.isTruePwd, confirmation present and equal, then question and answer present.
        boolean valid= false;
        if (TextUtils.isEmpty(strPwd)) {
            MyToast.showToast(this, "请输入登录密码");
        } else if (!Tools.isTruePwd(strPwd)) {
            MyToast.showToast(this, "请输入6到20位密码，需包含数字和字母");
        } else if (TextUtils.isEmpty(strPwdAgain)) {
            MyToast.showToast(this, "请确认登录密码");
        } else if (!strPwd.equals(strPwdAgain)) {
            MyToast.showToast(this, "两次密码输入不一致");
        } else if (TextUtils.isEmpty(strMibaoQuestion)) {
            MyToast.showToast(this, "请选择密保问题");
        } else if (TextUtils.isEmpty(strMibaoAnswer)) {
            MyToast.showToast(this, "请输入密保答案");
        } else {
            valid= true;
        }
        return valid;
    }
    //校验经营信息
    private boolean checkWidgetManage() {
        boolean valid= false;
        // The trimmed merchant name must be present and longer than one character; then the
        // business address parts, the industry and the reader serial must all be filled.
        if (TextUtils.isEmpty(strName)) {
            MyToast.showToast(this, "请输入正确的商户名称");
        } else if (strName.length() == 1) {
            MyToast.showToast(this, "您输入的商户名称太简短");
        } else if (TextUtils.isEmpty(strbsProvice)) {
            MyToast.showToast(this, "请选择经营地址省份");
        } else if (TextUtils.isEmpty(strbsCity)) {
            MyToast.showToast(this, "请选择经营地址市区");
        } else if (TextUtils.isEmpty(strbsAddress)) {
            MyToast.showToast(this, "请输入详细经营地址");
        } else if (TextUtils.isEmpty(EtxtHangYe.getText().toString())) {
            MyToast.showToast(this, "请选择所属行业");
        } else if (TextUtils.isEmpty(strSn)) {
            MyToast.showToast(this, "请获取机具编号");
        } else {
            valid= true;
        }
        return valid;
    }
    //校验结算信息
    private boolean checkWidgetSettle() {
        boolean valid= false;
        if (TextUtils.isEmpty(strAccount_name)) {
            MyToast.showToast(this, "请输入开户名称");
            valid= false;
        } else if (CardTools.getInstance().checkCard(strUserIdcard)) {
            MyToast.showToast(this, "请输入合法身份证号");
            valid= false;
        } else if (!CardTools.isBankCardNo(strAccount_no)) {
            MyToast.showToast(this, "请输入正确银行卡号");
            valid= false;
        } else if (TextUtils.isEmpty(strProvice)) {
            MyToast.showToast(this, "请选择开户行省份");
            valid= false;
        } else if (TextUtils.isEmpty(strCity)) {
            MyToast.showToast(this, "请选择开户行市区");
            valid= false;
        } else if (TextUtils.isEmpty(strBank_name)) {
            MyToast.showToast(this, "请选择或输入开户名称");
            valid= false;
        } else if(TextUtils.isEmpty(Bimp.tempSelectBitmap.get(0).getImagePath())) {
            MyToast.showToast(this, "请上传身份证正面图片");
            valid= false;
        }else if(TextUtils.isEmpty(Bimp.tempSelectBitmap.get(1).getImagePath())) {
            MyToast.showToast(this, "请上传身份证背面图片");
            valid= false;
        }else if(TextUtils.isEmpty(Bimp.tempSelectBitmap.get(2).getImagePath())) {
            MyToast.showToast(this, "请上传手持身份证图片");
            valid= false;
        } else if(TextUtils.isEmpty(Bimp.tempSelectBitmap.get(3).getImagePath())) {
            MyToast.showToast(this, "请上传银行卡正面图片");
            valid= false;
        } else if(mCBoxFastTX.isChecked()&&TextUtils.isEmpty(Bimp.tempSelectBitmap.get(4).getImagePath())) {
            MyToast.showToast(this, "请上传手持信用卡图片");
            valid= false;
        } else if(mCBoxFastTX.isChecked()&&TextUtils.isEmpty(Bimp.tempSelectBitmap.get(5).getImagePath())) {
            MyToast.showToast(this, "请上传信用卡正面照图片");
            valid= false;
        } else if (!mCBoxAgreement.isChecked()) {
            // The agreement box is checked last, so its reminder appears only after every other
            // field passes.
            checkAgreement();
            valid= false;
        } else {
            valid= true;
        }
        return valid;
    }
    //注册协议
    private void checkAgreement() {
        // The reminder's agreement name comes from the app name resources.
        if (getResources().getString(R.string.app_name).equals("yxbao")) {
            MyToast.showToast(this, "请同意《移联支付使用协议》");
        } else {
            MyToast.showToast(this, "请同意《" + getResources().getString(R.string.app_name_new_zh) + "使用协议》");
        }
    }
    private boolean createDialog(String str) {
        boolean status= false;
        // Opens a new non-dismissable progress dialog only when none is showing, and reports
        // whether it did; callers use false to skip duplicate work.
        if (mCustomDialogView== null || !mCustomDialogView.isShowing()) {
            mCustomDialogView= new CustomDialogView(this, true, true, str);
            mCustomDialogView.setCanceledOnTouchOutside(false);
            mCustomDialogView.show();
            status= true;
            MyLogger.aLog().i("<<<<<<<<<<<<<<createDialog>>>>>>>>>>>>>>>");
        }
        return status;
    }
    //关闭弹出窗口
    private void dismissDialog() {
        if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
            mCustomDialogView.dismiss();
            // The reference is cleared so the next createDialog builds a fresh dialog.
            mCustomDialogView = null;
        }
    }

    /**
     * Runs off the main thread to encode the photos. The response callbacks report through handler
     * messages, so views are touched on the main thread.
     */
    class uploadThread extends Thread {
        @Override
        public void run() {
            super.run();
            String url;
            // The path from reqURLHttp takes precedence; the built-in path is used only while
            // newUrl is empty.
            if(TextUtils.isEmpty(newUrl)) {
                url = AbstractHttp.BASE_URL2 + "/client/perAddByAgent.do";
            } else {
                url = AbstractHttp.BASE_URL2 + newUrl;
            }

            AsyncHttpClient client = new AsyncHttpClient();
            // Request timeout of 20000 ms, i.e. 20 seconds.
            client.setTimeout(20000);
            RequestParams params = new RequestParams();
            params.put("enctype", "multipart/form-data");
            // The name sent is from getMerchantZZName, so short names go up with city and industry
            // added. The password is sent as its Md5 encoding instead of the typed text.
            params.put("name", getMerchantZZName());
            params.put("province", strbsProvice);
            params.put("city", strbsCity);
            params.put("address", strbsAddress);
            params.put("id_card_no", strUserIdcard);
            params.put("mobile", strMobile);
            params.put("password", Md5.encode(strPwd));
            params.put("account_name", strAccount_name);
            params.put("account_no", strAccount_no);
            params.put("bank_name", strBank_name);
            params.put("account_province", strProvice);
            params.put("account_city", strCity);
            params.put("cnaps_no", mListBodyCode);
            params.put("sn", strSn);
            params.put("question", strMibaoQuestion);
            params.put("answer", strMibaoAnswer);
            params.put("add_type", "2");
            params.put("pos_type", AllUtill.getPosType(mContext));
            String appType = getResources().getString(R.string.app_type);
            params.put("appType", appType);

            //信用卡参数
            params.put("has_credit_card", mCBoxFastTX.isChecked() ? "1" : "0");
            try {
                // Each slot with a photo path becomes part "file" plus its index. A part name
                // comes from AllUtill.getImgName for the slot count and index, so 5 and 7 slots
                // can yield different names for one index. Empty slots are skipped.
                int size= Bimp.tempSelectBitmap.size();
                for (int i= 0; i < size; i++) {
                    if (!TextUtils.isEmpty(Bimp.tempSelectBitmap.get(i).getImagePath())) {
                        params.put("file" + i, getPicByteInputStream(i),
                                AllUtill.getImgName(size, i) + ".png");
                    }
                }
            } catch (Exception e1) {
                // Any failure while encoding photos posts message 9 and returns without sending
                // anything.
                Message msg = handler.obtainMessage();
                msg.what = 9;
                handler.sendMessage(msg);
                return;
            }
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    MyLogger.aLog().i("onSuccess content=" + content);
                    // result first holds the status and raw body; on a refused reply it is
                    // replaced with the server's error field for handler case 2.
                    result = statusCode+"content=\n"+content;
                    Message msg;
                    try {
                        JSONObject headerJson = new JSONObject(content).getJSONObject("header");
                        String isSucceed = headerJson.getString("succeed");
                        String message = headerJson.getString("error");
                        // The value is unused, but getString throws JSONException when errMsg is
                        // missing, so such a reply is reported as unreadable via message 3.
                        headerJson.getString("errMsg");
                        if("true".equals(isSucceed)) {
                            msg = handler.obtainMessage();
                            msg.what = 1;
                            // The server's error field travels as msg.obj and is shown as the
                            // toast on the success path.
                            msg.obj = message;
                            handler.sendMessage(msg);
                        } else {
                            result = message;
                            msg = handler.obtainMessage();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                        System.out.println("-------------succeed---------");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = handler.obtainMessage();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    System.out.println("-------------失败了---------" + content);
                    // result holds the failure body, but message 4 shows a fixed network-error
                    // text.
                    result = content;
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            });
        }
    }
    private ByteArrayInputStream getPicByteInputStream(int position2) {
        ByteArrayInputStream mByteArrayInputStream;
        // The photo is decoded from its file through Bimp.decodeFile with 300, then re-encoded as
        // JPEG. A null decode yields a null stream.
        byte[] bytes = getBitmapByte(Bimp.decodeFile(Bimp.tempSelectBitmap.get(position2).getImagePath(),300));
        if(bytes == null) {
            mByteArrayInputStream = null;
        } else {
            mByteArrayInputStream = new ByteArrayInputStream(bytes);
        }
        return mByteArrayInputStream;
    }

    private void reqURLHttp() {
        // The progress dialog stays up until the server answers. Failures open showMyDialog, whose
        // retry calls this method again.
        createDialog("查询数据中...");
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("mobile", strMobile);
        paramMap.put("merchant_no", strMerchantNo);
        Http.send(AbstractHttp.BASE_URL2 + "/auto/whichMethod.do", paramMap,
                this, false, new CommonAction() {

                    @Override
                    public void onSuccess(String ret) {
                        super.onSuccess(ret);
                        // The raw reply body is used as the upload path suffix without parsing.
                        newUrl = ret;
                        dismissDialog();
                    }

                    @Override
                    public void execute(AreaContext ctx) {
                    }

                    @Override
                    public void errHandle(Exception e) {
                        showMyDialog(mContext);
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        showMyDialog(mContext);
                        dismissDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    private void reqBankAcc() {
        // Clears the branch name and cnaps code first, so a branch from a previous account or city
        // cannot be submitted.
        EtxtBankname.setText("");
        mListBodyCode = null;
        HashMap<String, String> paramMap= new HashMap<String, String>();
        paramMap.put("account_no", EtxtBankNo.getVaules());
        // "市" is stripped from the city, e.g. "深圳市" is sent as "深圳".
        paramMap.put("cityName", etxt_city.getText().toString().trim().replace("市", ""));
        Http.send(AbstractHttp.BASE_URL2 + "/client/getBankAndCnap", paramMap, this, true, new JsonAction() {
            @Override
            public void execute(AreaContext ctx) {
                Group out= ctx.getDataOut();
                mListBody= out.getBody();
                mListBankName= new ArrayList<String>();
                String Succeed= out.getHeader().getSucceed();
                if ("true".equals(Succeed)) {
                    // Names are added in body order, so list index i means the same branch in both
                    // lists.
                    if (mListBody.size() != 0) {
                        for (BodyInfo bd: mListBody) {
                            mListBankName.add(bd.getBank_name());
                        }
                        setAutoCompleteAdapter();
                    } else {

                        // An empty body sets mListBody to null, which makes the branch picker ask
                        // for manual entry.
                        mListBody= null;
                    }
                }
                // A refused lookup closes any progress dialog, clears the branch name again and
                // shows the server's message.
                if ("false".equals(out.getHearder().getSucceed())) {
                    dismissDialog();
                    EtxtBankname.setText("");
                    String errMessage= out.getHearder().getErrMsg();
                    MyToast.showMyDialog(Reg911Act.this, errMessage);
                }
            }

            @Override
            public void errHandle(Exception e) {
                dismissDialog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                MyToast.showToast(Reg911Act.this, getString(R.string.eCli5001));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    TextView txt_bankname;
    /**
     * Asks the card-bin service for the bank of the typed number. The reply fills bankName and
     * txt_bankname, both saved with the draft. On refusal the label is blanked and the service
     * message shown.
     */
    private void cardbinHttp() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("cardNo", EtxtBankNo.getVaules());

        Http.send(NetworkConstant.HTTP_SVR + "bag/cardBin.do", paramMap,
                this, true, new CommonAction() {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        Datagram out = new Datagram(content);
                        // Datagram reads the success flag and message outside the body section of
                        // the reply.
                        String sfFlag = out.getNOBody("success");
                        String Msg = out.getNOBody("msg");
                        if(sfFlag.equals("true")) {
                            if(TextUtils.isEmpty(Msg)) {
                                bankName = "";
                                txt_bankname.setText(bankName);
                            } else {
                                bankName = Msg;
                                txt_bankname.setText(bankName);
                            }
                        } else {
                            bankName = "";
                            txt_bankname.setText(bankName);
                            MyToast.showToast(mContext, Msg);
                        }
                    }

                    @Override
                    public void execute(AreaContext ctx) {
                    }

                    @Override
                    public void errHandle(Exception e) {
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        txt_bankname.setText("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Only used on the "regfail" path. A successful reply overwrites the name, ID, security
     * question and answer, settlement account and business address fields. Refusals and unparsable
     * replies appear in a dialog.
     */
    private void reqMerchantInfo() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("mobile", strMobile);
        paramMap.put("merchant_no", strMerchantNo);
        Http.send(AbstractHttp.BASE_URL7 + "/client/getMerDetailByMob.do", paramMap,
                this, true, new CommonAction() {

                    @Override
                    public void onSuccess(String ret) {
                        super.onSuccess(ret);
                        JSONObject header;
                        try {
                            header = new JSONObject(ret).getJSONObject("header");
                            if (header.getString("succeed").equals("true")) {
                                JSONObject body = new JSONObject(ret).getJSONObject("body");
                                String merchantName = body.getString("merchant_name");
                                String idcard = body.getString("id_card_no");
                                String question = body.getString("question");
                                String answer = body.getString("answer");
                                String accName = body.getString("account_name");
                                String accNo = body.getString("account_no");
                                String province = body.getString("province");
                                String city = body.getString("city");
                                String address = body.getString("address");
                                // The bank name is read but not placed in any field; getString
                                // still throws when it is missing, so such a reply goes to the
                                // "数据异常" dialog.
                                body.getString("bank_name");
                                EtxtMerchantName.setText(merchantName);
                                EtxtIdcard.setText(idcard);
                                mTxtMibaoQuestion.setText(question);
                                mEdtxtMibaoAnswer.setText(answer);
                                EtxtJiesuanAccountName.setText(accName);
                                EtxtBankNo.setText(accNo);
                                eTxtbsProvice.setText(province);
                                eTxtbsCity.setText(city);
                                eTxtbsAddress.setText(address);
                            } else {
                                String errMessage = header.getString("errMsg");
                                MyToast.showMyDialog(Reg911Act.this, errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToast.showMyDialog(Reg911Act.this, "数据异常");
                        }
                    }

                    @Override
                    public void execute(AreaContext ctx) {
                    }

                    @Override
                    public void errHandle(Exception e) {
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        MyToast.showToast(Reg911Act.this, getString(R.string.eCli5001));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    //支持银行信息
    private void cardSupportHttp() {
        // Sent with no parameters. Every <stringList> value in the reply is collected, e.g.
        // "<stringList>A</stringList><stringList>B</stringList>" gives [A, B]. A non-empty result
        // is cached on the application before the list screen opens.
        HashMap<String, String>  paramMap= new HashMap<String, String>();
        Http.send(NetworkConstant.HTTP_SVR + "bag/supportBankName.do", paramMap, this, true,
                new CommonAction() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        boolean go = false;
                        if(content!=null){
                            ArrayList<String> lists= new ArrayList<String>();
                            if((lists=StringUtil.getAllMainText(content,"<stringList>(.+?)</stringList>", lists)).isEmpty()==false){
                                appBean.setCardSupports(lists);
                                goCardSupportAct();
                                go = true;
                            }
                        }
                        // A null body or one without any stringList tags counts as failure and
                        // shows a retry hint.
                        if(!go){
                            MyToast.showToast(mContext,"网络异常，获取信息失败，请重试!");
                        }
                    }

                    @Override
                    public void execute(AreaContext ctx) {
                    }

                    @Override
                    public void errHandle(Exception e) {
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        MyToast.showToast(Reg911Act.this, getString(R.string.eCli5001));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });
    }
    public void goCardSupportAct() {
        // TiXianCardAct is started with no extras.
        Intent mIntent= new Intent(this, TiXianCardAct.class);
        startActivity(mIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyLogger.aLog().e("onStart>>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A serial left in device_file under device_ksn, e.g. by a screen opened from here, is
        // shown in the device field and then blanked so it is used once.
        ksn = SharedPreStorageMgr.getIntance().getStringValue("device_file", this, "device_ksn");
        if (!TextUtils.isEmpty(ksn)) {
            EtxtDeviceNo.setText(ksn);
            SharedPreStorageMgr.getIntance().saveStringValue("device_file",  this, "device_ksn",""); //清空数据
        }
        // Refreshes the grid in case slots changed while another activity was in front.
        gridAdapter.update();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLogger.aLog().e("onResume>>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLogger.aLog().e("onPause>>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyLogger.aLog().e("onStop>>>>>>>>>>>>>>>>>>>>>>>intScrY=" + intScrY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLogger.aLog().e("onDestroy>>>>>>>>>>>>>>>>>>>>>>>");
        // Cancels the AuthCode instance requested with 60000L.
        AuthCode.getInstance(60000L).cancel();
        //解注册设备监听
        if (!AllUtill.isM188Device(appName) && !AllUtill.isM188DeviceWallet(appName)) {
            // Reader cleanup mirrors initDevice: nothing for M188 builds; otherwise the I21 device
            // is released when present and the device listener unregistered.
            if (AllUtill.isI21Device(appName)) {
                ItronI21Device.getInstance().deleteDevice();
            }
            DeviceControl.getInstance().unRegDeviceListener(mContext);
        }
        // The slot lists are static, so they are emptied here to keep photos from this screen out
        // of the next one.
        Bimp.tempSelectBitmap.clear();
        Bimp.temp2SelectBitmap.clear();
    }
    //调用相机拍照
    public void takePhotoPic() {
        String status= Environment.getExternalStorageState();
        // A camera photo needs mounted external storage; without it the user is told and no camera
        // opens.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            Log.v("TestFile",
                    "SD card is not avaiable/writeable right now.");
            Toast.makeText(this, "未检测到sdcard", Toast.LENGTH_LONG).show();
        } else {
            // The file name is the current time in milliseconds, under the app's "userinfos"
            // folder. tempPath is kept so onActivityResult can store the same path once the camera
            // returns.
            tempImageName = System.currentTimeMillis()+"";
            Intent intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f= new File(getExternalFilesDir("userinfos") + "/" + tempImageName+ ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(intent, TAKE_PICTURE);
            tempPath = getExternalFilesDir("userinfos") + "/" + tempImageName+ ".jpg";
        }
    }
    //zzname
    private String getMerchantZZName() {
        String tempMerchantName= EtxtMerchantName.getText().toString();
        String tempCity= eTxtbsCity.getText().toString();
        // Names under 4 characters are wrapped in city and industry. For example "老王" with city
        // "深圳市" and industry "五金商行" gives "深圳市老王五金商行"; longer names are used as typed. The result
        // is kept in strZZName and saved with the draft.
        if (tempMerchantName.length() < 4) {
            strZZName= tempCity + tempMerchantName
                    + EtxtHangYe.getText().toString();
        } else {
            strZZName= tempMerchantName;
        }
        return strZZName;
    }
    public void showMyDialog(Context mContext) {
        AlertDialog.Builder builder= new AlertDialog.Builder(mContext);
        builder.setTitle(" ");
        builder.setMessage("网络异常，请重新获取注册信息..");
        // Retry calls reqURLHttp again; cancel closes the screen.
        builder.setPositiveButton("重新获取",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reqURLHttp();
                    }
                });
        builder.setNegativeButton("取消返回",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        Dialog dialog= builder.create();
        dialog.show();
        // The dialog cannot be dismissed with back, so one of its two buttons must be chosen.
        dialog.setCancelable(false);
    }


    @Override
    public void callBack(Object obj) {
        // Picker results arrive here under the picker's title. Only the settlement city picker,
        // titled "选择城市", starts the branch lookup; the business city picker has a different title.
        Group out= (Group) obj;
        if (out.getName().equals("选择城市")) {
            reqBankAcc();
        } else if (out.getName().equals("选择开户行信息")) {
            // The picked index is parsed from the text and used in mListBody, which lines up with
            // the names shown.
            mListBodyCode= mListBody.get(Integer.parseInt(out.getStr())).getCnaps_no();
        } else if (out.getName().equals("选择所属行业")) {
            getMerchantZZName();
        }
    }
    @Override
    public void callback(int flag, Object obj) {
        // A flag equal to IS_HAPPY_NEW_YEAR opens the camera for the slot stored in position.
        if (flag == IS_HAPPY_NEW_YEAR) {
            //拍照
            takePhotoPic();
        }
    }

    @Override
    public void callback(Integer statValue, String action, String str) {
    }

    @Override
    public void callbackByte(Integer statValue, String action, byte[] arr) {
    }

    @Override
    public void callbackBigFile(Integer statValue, String action) {
    }

    //设备识别成功回调
    @Override
    public void callBack(int flag, Object obj) {
        // The three reader types report their serial with different flags, and all become handler
        // message 6 so the prefix check and field update run on the main thread.
        MyLogger.aLog().i("flag=" + flag);
        if (flag == ConstantsDevice.ITRON_SMALL_GET_KSN) {
            String ksn = (String) obj;
            handler.sendMessage(handler.obtainMessage(6, ksn));
        } else if (flag == ConstantsDevice.ITRON_I21_GET_KSN) {
            String ksn = (String) obj;
            handler.sendMessage(handler.obtainMessage(6, ksn));
        } else if (flag == ConstantsDevice.BBPOS_CJS_GET_KSN) {
            String ksn = (String) obj;
            handler.sendMessage(handler.obtainMessage( 6, ksn));
        }
    }

    @Override
    public void callBackStr(int flag, String str) {
    }

    /**
     * Waits two seconds, then sends message 10 so the serial is requested through
     * SmallDeviceController; an interrupt only cuts the wait short.
     */
    class BbposInitThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(10);
        }
    }
}
