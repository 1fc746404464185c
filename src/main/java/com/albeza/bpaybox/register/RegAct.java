/*
 * Runs a merchant self-registration form that collects identity, contact, login,
 * security-question, settlement-account and business-location fields, up to nine photos and a
 * card-reader serial, then posts them all in one multipart request. Typed values are copied to the
 * "reg_user" preferences file whenever a photo slot is tapped and are read back in setWidget, so
 * the form survives leaving the screen; a successful upload deletes that file. The photo slots
 * share three pieces of state: mPosition and IvewTemp name the slot being filled, and UrlList
 * keeps one file path per slot that camera and gallery results write into. Card-reader events
 * arrive through callBack, are forwarded to the Handler as message 6 and land in the device field,
 * and upload outcomes reach the same Handler as message codes 1 to 4 or 9. Picking an opening-bank
 * city starts a branch lookup whose results feed the bank-name picker and the cnaps_no value sent
 * with the upload.
 */
package com.albeza.bpaybox.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.albeza.bpaybox.agreement.NewAgreementAct;
import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.catchexception.BaseApplication;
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
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.CommonAction;
import com.albeza.bpaybox.pub.action.JsonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.sqlite.util.ProvinceCity;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.EditSpaceTools;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.ISubCallback;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.PhotoProcess;
import com.albeza.bpaybox.utils.RegActDialog;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.Tools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegAct extends BaseAct implements View.OnClickListener, IActionListener, ISubCallback {
    /**
     * Request code matched in onActivityResult to a camera capture. It only has to differ from the
     * gallery and card-scan codes.
     */
    private final static int CAMERA_WITH_DATA = 3023;
    private final static int PHOTO_PICKED_WITH_DATA = 3021;
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    private static final int MY_SCAN_REQUEST_CODE = 100; // one can choose
    // any number
    // you want
    private ImageView IvewOne, IvewTwo, IvewThree, IvewFour, IvewFive, IvewSix, IvewSeven, IvewEight, IvewNine;
    /**
     * Industry names for the industry picker. The picker reports the chosen position, and callBack
     * uses that position as an index into this list, so order matters.
     */
    private List<String> mListHangYe;
    private EditText EtxtHangYe, EtxtZZMerchantName;
    private TextView EtxtDeviceNo, EtxtKaiHuProvice, EtxtKaiHuCity, mTxtGetCard;
    private EditText EtxtMerchantName, EtxtIdcard, EtxtPhoneNo, EtxtAuthCode, EtxtLoginPwd, EtxtLoginAgain, EtxtJiesuanAccountName, EtxtBankNo, EtxtBankname,
            mEdtxtMibaoAnswer, eTxtbsProvice, eTxtbsCity, eTxtbsAddress;
    private TextView mTxtAgreement, mTxtMibaoQuestion;
    private Button mBtnQRC, mBtnChoiceKaiHu, mBtnChoicebsCity, mBtnChoicebsProvice, mBtnAuthCode, mBtnNext;
    private CheckBox mCBoxAgreement;
    private ScrollView mScrollvew;
    private CustomDialogView mCustomDialogView;
    private ImageView IvewTemp;// 临时控件对象
    private CharSequence items[] = {"照相", "取消"};
    private String app_name;
    String tempImageName;
    String ksn;
    BaseApplication mBaseApp;
    /**
     * Code generated on the device when an SMS code is requested. checkInput compares the typed
     * code against it, so it stays empty and never matches until a code has been sent.
     */
    private String randomAuchcode = "";// 验证码
    /**
     * strTempMoblie keeps the number the last code was sent to. If the phone field is edited
     * afterwards, checkInput sees a mismatch, clears the typed code and asks for a new one.
     */
    private String strName = "", strZZName = "", strUserIdcard = "", strMobile = "", strTempMoblie = "", strAuthCode = "", strPwd = "", strPwdAgain = "", strMibaoQuestion,
            strMibaoAnswer, strAccount_name = "", strAccount_no = "", strBank_name = "", strSn = "", strMerchantNo, strIntent, strbsProvice, strbsCity, strbsAddress, strProvice,
            strCity;
    /**
     * Scroll offset recorded in onStop.
     */
    private int intScrY = 0;
    /**
     * One entry per photo slot, indexed 0 to 8 like mPosition. setWidget fills it with nine empty
     * strings, and an empty string means the slot has no photo yet.
     */
    private List<String> UrlList = new ArrayList<String>();
    private Uri photoUri;
    /**
     * Index of the slot the pending camera or gallery result belongs to. It is written to the
     * saved-instance bundle so a recreated activity still knows the slot.
     */
    private int mPosition = 0;
    private Bitmap photoBmp = null;
    private RegActDialog regActDialog;
    private LocationClient mLocationClient;
    /**
     * Branch list from the last reqBankAcc reply. It is set to null when a successful reply is
     * empty, and the bank-choice button then asks for the bank to be typed by hand.
     */
    private List<BodyInfo> mListBody = null;
    private List<String> mListBankName;
    /**
     * cnaps number of the branch picked in the bank dialog, sent as cnaps_no. reqBankAcc resets it
     * to null, so a bank name typed by hand is uploaded without one.
     */
    private String mListBodyCode;
    private String appName, appNameType;
    /**
     * Text shown by the Handler for codes 2 and 9. The HTTP callbacks write it before they post
     * their message.
     */
    private String result;

    /**
     * The call order matters. bindWidget must fill the view fields before setWidget and
     * restorePhotoTarget use them, and restorePhotoTarget runs after binding so it can map the
     * saved slot index to an ImageView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appName = getResources().getString(R.string.app_name);
        // The layout depends on the app-name resource, so every view looked up in bindWidget must
        // exist in both register_act_htb and register_act.
        if (AllUtill.checkIsHTB(appName)) {
            setContentView(R.layout.register_act_htb);
        } else {
            setContentView(R.layout.register_act);

        }
        MyLogger.aLog().e("onCreate>>>>>>>>>>>>>>>>>>>>>>>");
        onViewStrToBackAndHome(this, "商户注册", false);
        bindWidget();
        initData();
        setWidget();
        initDevice();
        if (savedInstanceState != null) {
            restorePhotoTarget(savedInstanceState);
        }
        setLocationListener();
    }

    /**
     * 设置定位监听
     *
     * @Title setLocationListener
     */
    private void setLocationListener() {
        // 设置定位监听,1 代表从注册里调用省市
        ((BaseApplication) getApplication()).mLocationWhat = 1;
        ((BaseApplication) getApplication()).mLocationProvince = eTxtbsProvice;
        ((BaseApplication) getApplication()).mLocationCity = eTxtbsCity;
        // The location client belongs to the application object and is shared. This screen only
        // starts it, after handing the business province and city fields to the application.
        mLocationClient = ((BaseApplication) getApplication()).mLocationClient;
        mLocationClient.start();
    }

    /**
     * Caches every form view. Casting mContext to Activity requires the base class to have set it
     * to this activity before this point.
     */
    @Override
    public void bindWidget() {
        super.bindWidget();
        // Used by the options menu to ask whether a reader is connected.
        mBaseApp = (BaseApplication) ((Activity) mContext).getApplication();
        EtxtMerchantName = (EditText) findViewById(R.id.reg_edtxt_merchant_name);
        EtxtIdcard = (EditText) findViewById(R.id.reg_edtxt_icard_num);
        EtxtPhoneNo = (EditText) findViewById(R.id.reg_edtxt_phone_num);
        EtxtAuthCode = (EditText) findViewById(R.id.reg_edtxt_authcode);
        EtxtLoginPwd = (EditText) findViewById(R.id.reg_edtxt_pwd);
        EtxtLoginAgain = (EditText) findViewById(R.id.reg_edtxt_pwd_again);
        EtxtJiesuanAccountName = (EditText) findViewById(R.id.reg_edtxt_account_name);
        EtxtBankNo = (EditText) findViewById(R.id.reg_edtxt_bankcardno);
        EtxtKaiHuProvice = (TextView) findViewById(R.id.reg_edtxt_provice);
        EtxtKaiHuCity = (TextView) findViewById(R.id.reg_edtxt_city);
        EtxtBankname = (EditText) findViewById(R.id.reg_edtxt_bankname);
        EtxtDeviceNo = (TextView) findViewById(R.id.reg_edtxt_device_no);
        EtxtHangYe = (EditText) findViewById(R.id.reg_edtxt_hangye);
        EtxtZZMerchantName = (EditText) findViewById(R.id.reg_edtxt_zz_merchant);
        mTxtMibaoQuestion = (TextView) findViewById(R.id.reg_edtxt_mibao_question);
        mEdtxtMibaoAnswer = (EditText) findViewById(R.id.reg_edtxt_mibao_answer);
        mTxtAgreement = (TextView) findViewById(R.id.reg_text_agreement);
        mTxtGetCard = (TextView) findViewById(R.id.reg_txt_bankcardno_hint);
        mCBoxAgreement = (CheckBox) findViewById(R.id.reg_cbox_agreement);
        IvewOne = (ImageView) findViewById(R.id.imageView1);
        IvewTwo = (ImageView) findViewById(R.id.imageView2);
        IvewThree = (ImageView) findViewById(R.id.imageView3);
        IvewFour = (ImageView) findViewById(R.id.imageView4);
        IvewFive = (ImageView) findViewById(R.id.imageView5);
        IvewSix = (ImageView) findViewById(R.id.imageView6);
        IvewSeven = (ImageView) findViewById(R.id.imageView7);
        IvewEight = (ImageView) findViewById(R.id.imageView8);
        IvewNine = (ImageView) findViewById(R.id.imageView9);
        mBtnAuthCode = (Button) findViewById(R.id.reg_btn_authcode);
        mBtnNext = (Button) findViewById(R.id.reg_btn_reg);
        mBtnChoiceKaiHu = (Button) findViewById(R.id.reg_btn_choice_kaihu);
        mBtnQRC = (Button) findViewById(R.id.reg_btn_qrc);
        eTxtbsProvice = (EditText) findViewById(R.id.reg_edtxt_bs_province);
        // Turning off focus-in-touch keeps the keyboard from opening on the business province and
        // city fields. A tap then reaches onClick and opens the list picker, so these fields are
        // filled from the picker, from code or from the application object.
        eTxtbsProvice.setFocusableInTouchMode(false);
        eTxtbsCity = (EditText) findViewById(R.id.reg_edtxt_bs_city);
        eTxtbsCity.setFocusableInTouchMode(false);
        eTxtbsAddress = (EditText) findViewById(R.id.address_detail);
        mBtnChoicebsProvice = (Button) findViewById(R.id.reg_btn_choice_bs_province);
        mBtnChoicebsCity = (Button) findViewById(R.id.reg_btn_choice_bs_city);
        mScrollvew = (ScrollView) findViewById(R.id.reg_scrvew_parent);
    }

    private void initData() {
        // Loads the province and city data that every province or city picker and area-id lookup
        // relies on later.
        ProvinceCity.getInstance().getCityIndo(this);
        strIntent = getIntent().getStringExtra("intentK");
        // A launch marked "regfail" carries a merchant number and mobile number, and
        // reqMerchantInfo uses them to prefill the form from the server. If its reply arrives
        // after setWidget has restored saved values, the returned fields replace them.
        if ("regfail".equals(strIntent)) {
            strMerchantNo = getIntent().getExtras().getString("merchantNoK", "");
            strMobile = getIntent().getExtras().getString("mobileNoK", "");
            reqMerchantInfo();
        }
        // The list is rebuilt on every onCreate, so its positions always match what callBack
        // indexes.
        mListHangYe = new ArrayList<String>();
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

    /**
     * Points DeviceControl at this screen's Handler so reader events reach it. Builds whose app
     * name passes isM188Device or isM188DeviceWallet skip the device listener, and onDestroy skips
     * unregistering it under the same test.
     */
    private void initDevice() {
        appNameType = getResources().getString(R.string.app_name_type);
        appName = getResources().getString(R.string.app_name);
        DeviceControl.getInstance().setmHandler(handler);
        if (!(AllUtill.isM188Device(appName)) && !(AllUtill.isM188DeviceWallet(appName))) {
            DeviceControl.getInstance().registerDeviceListener(mContext);
            // Clears the saved device name each time a listener is registered.
            SharedPreStorageMgr.getIntance().saveStringValue("device_file", mContext, "device_name", "");
        }
    }

    private void initBbpos() {
        createDialog("加载设备中");
        appNameType = getResources().getString(R.string.app_name_type);
        appName = getResources().getString(R.string.app_name);
        if (appNameType.equals("cjs")) {
            MyLogger.aLog().e("-------cjs cjsInitDev");
        }

    }

    /**
     * Restores the form, attaches listeners and prepares the photo slots. It runs once from
     * onCreate, after bindWidget.
     */
    @Override
    public void setWidget() {
        super.setWidget();

        if ("cjs".equals(appName)) {
            mTxtAgreement.setText("阅读并同意《" + getResources().getString(R.string.app_name_new_zh) + "使用协议》");
        } else {
            mTxtAgreement.setText("阅读并同意《盛钱包使用协议》");
        }
        // Caps both password fields at 20 characters, the top of the 6-to-20 range checkInput
        // reports, and also applies EditSpaceTools as a filter.
        EtxtLoginPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new EditSpaceTools()});
        EtxtLoginAgain.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new EditSpaceTools()});
        // Keys read here mirror those written by saveUserInfo in the "reg_user" file. A key that
        // was never written restores whatever getStringValue returns for a missing entry.
        EtxtMerchantName.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strNameK"));
        EtxtIdcard.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strUserIdcardK"));
        EtxtPhoneNo.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strMobileK"));
        EtxtLoginPwd.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strPwdK"));
        EtxtLoginAgain.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strPwdAgainK"));
        EtxtJiesuanAccountName.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strAccount_nameK"));
        EtxtBankNo.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strAccount_noK"));
        EtxtKaiHuProvice.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strProviceK"));
        EtxtKaiHuCity.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strCityK"));
        EtxtBankname.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strBank_nameK"));
        EtxtDeviceNo.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strSnK"));
        mTxtMibaoQuestion.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strMibaoQuestionK"));
        mEdtxtMibaoAnswer.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strMibaoAnswerK"));
        eTxtbsProvice.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strbsProvinceK"));
        eTxtbsCity.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strbsCityK"));
        eTxtbsAddress.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "strbsAddressK"));
        EtxtHangYe.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "hangyeK"));
        EtxtZZMerchantName.setText(SharedPreStorageMgr.getIntance().getStringValue("reg_user", this, "zzMerchantNameK"));
        // For zszf the sixth slot gets a different placeholder image, matching the different
        // prompt that createChoiceDialog and checkInput use for that slot.
        if (appName.equals("zszf")) {
            IvewSix.setImageResource(R.drawable.a8);
        }
        IvewOne.setOnClickListener(this);
        IvewTwo.setOnClickListener(this);
        IvewThree.setOnClickListener(this);
        IvewFour.setOnClickListener(this);
        IvewFive.setOnClickListener(this);
        IvewSix.setOnClickListener(this);
        IvewSeven.setOnClickListener(this);
        IvewEight.setOnClickListener(this);
        IvewNine.setOnClickListener(this);
        EtxtKaiHuProvice.setOnClickListener(this);
        EtxtKaiHuCity.setOnClickListener(this);
        EtxtBankNo.setOnClickListener(this);
        mTxtAgreement.setOnClickListener(this);
        mBtnAuthCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mTxtMibaoQuestion.setOnClickListener(this);
        mTxtGetCard.setOnClickListener(this);
        mBtnChoiceKaiHu.setOnClickListener(this);
        mBtnChoicebsProvice.setOnClickListener(this);
        mBtnChoicebsCity.setOnClickListener(this);
        eTxtbsProvice.setOnClickListener(this);
        eTxtbsCity.setOnClickListener(this);
        mBtnQRC.setOnClickListener(this);
        EtxtHangYe.setOnClickListener(this);
        // UrlList must hold nine entries before any slot tap, photo result or checkInput call,
        // because all of them use get or set by index and would throw on an empty list.
        for (int i = 0; i < 9; i++) {
            UrlList.add("");
        }
        // The watcher is added after the saved merchant name has been restored above, so restoring
        // does not wipe the restored industry and composed name. Later edits, including the one
        // reqMerchantInfo makes, do wipe them.
        EtxtMerchantName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The composed merchant name is built from the merchant name when an industry is
                // picked, so any change to the name clears both fields and forces a fresh pick.
                EtxtZZMerchantName.setText("");
                EtxtHangYe.setText("");

            }
        });
        // For multi-device and M188 builds the serial is fetched by tapping the field, which opens
        // BluetoothKSNAct. Other builds fill the field from the Handler when a reader reports its
        // serial.
        if (AllUtill.checkIsMoreDevice(appName) || AllUtill.isM188Device(appName) || AllUtill.isM188DeviceWallet(appName)) {
            EtxtDeviceNo.setHint("点击获取设备号");
            EtxtDeviceNo.setOnClickListener(this);
        } else {
            EtxtDeviceNo.setHint("插入设备，获取设备号");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Picking a new business province clears the city, industry and composed name, because
            // the composed name can include the city.
            case R.id.reg_edtxt_bs_province:
                EtxtZZMerchantName.setText("");
                EtxtHangYe.setText("");
                eTxtbsCity.setText("");
                // The list dialog writes the chosen entry straight into eTxtbsProvice.
                ListDialogView.createListDialog(mContext, "选择经营省份", eTxtbsProvice, ProvinceCity.getInstance().initSheng(this));
                break;
            case R.id.reg_btn_choice_bs_province:
                EtxtZZMerchantName.setText("");
                EtxtHangYe.setText("");
                eTxtbsCity.setText("");
                ListDialogView.createListDialog(mContext, "选择经营省份", eTxtbsProvice, ProvinceCity.getInstance().initSheng(this));

                break;
            case R.id.reg_edtxt_bs_city:
                EtxtZZMerchantName.setText("");
                EtxtHangYe.setText("");
                // A city list can only be built for a known province. The trimmed province text is
                // turned into an area id, and that id selects the cities.
                if (TextUtils.isEmpty(eTxtbsProvice.getText().toString())) {
                    MyToast.showToast(this, "请选择经营省份");
                    return;
                }
                String areaid = ProvinceCity.getInstance().getShenAreaId(eTxtbsProvice.getText().toString().trim());
                ListDialogView.createListDialog(mContext, "选择经营城市", eTxtbsCity, ProvinceCity.getInstance().initShi(this, areaid), this);

                break;
            case R.id.reg_btn_choice_bs_city:
                EtxtZZMerchantName.setText("");
                EtxtHangYe.setText("");
                if (TextUtils.isEmpty(eTxtbsProvice.getText().toString())) {
                    MyToast.showToast(this, "请选择经营省份");
                    return;
                }
                String areaid2 = ProvinceCity.getInstance().getShenAreaId(eTxtbsProvice.getText().toString().trim());
                ListDialogView.createListDialog(mContext, "选择经营城市", eTxtbsCity, ProvinceCity.getInstance().initShi(this, areaid2), this);
                break;
            // The phone number must pass CardTools.mobile before a code is sent. The countdown is
            // 120000 ms for the htb and cjshtb app names and 60000 ms otherwise; AuthCode sends
            // the code and drives the button countdown.
            case R.id.reg_btn_authcode:
                if (CardTools.mobile(EtxtPhoneNo.getText().toString().trim())) {
                    long millisInFuture;
                    String app_name = mContext.getResources().getString(R.string.app_name);
                    boolean isHTB = app_name.equals("htb") || app_name.equals("cjshtb");
                    if (isHTB) {
                        millisInFuture = 120000;// 2分钟
                    } else {
                        millisInFuture = 60000;// 1分钟
                    }
                    // Records the number the code is sent to, for the match check in checkInput.
                    strTempMoblie = EtxtPhoneNo.getText().toString().trim();
                    // The six-character code is made on the device and sent with the request, and
                    // checkInput verifies the typed code against this local copy.
                    randomAuchcode = Tools.createRandom(6);
                    AuthCode.getInstance(millisInFuture).rqSendMsgHttp(this, mBtnAuthCode, randomAuchcode, strTempMoblie);
                } else {
                    MyToast.showToast(this, "请输入合法手机号");
                }
                break;
            // Each photo slot stores its view and index before the dialog opens, so a later camera
            // or gallery result knows where to go. saveUserInfo then writes the typed fields to
            // preferences before the camera takes over. imageView9 at the end of the switch
            // follows the same pattern for index 8.
            case R.id.imageView1:
                IvewTemp = (ImageView) v;
                mPosition = 0;
                createChoiceDialog();
                saveUserInfo();
                break;
            case R.id.imageView2:
                IvewTemp = (ImageView) v;
                mPosition = 1;
                createChoiceDialog();
                saveUserInfo();
                break;
            case R.id.imageView3:
                IvewTemp = (ImageView) v;
                mPosition = 2;
                createChoiceDialog();
                saveUserInfo();
                break;
            case R.id.imageView4:
                IvewTemp = (ImageView) v;
                mPosition = 3;
                createChoiceDialog();
                saveUserInfo();
                break;
            case R.id.imageView5:
                IvewTemp = (ImageView) v;
                mPosition = 4;
                createChoiceDialog();
                saveUserInfo();
                break;
            case R.id.imageView6:
                IvewTemp = (ImageView) v;
                mPosition = 5;
                createChoiceDialog();
                saveUserInfo();
                break;
            case R.id.imageView7:
                IvewTemp = (ImageView) v;
                mPosition = 6;
                createChoiceDialog();
                saveUserInfo();
                break;
            case R.id.imageView8:
                IvewTemp = (ImageView) v;
                mPosition = 7;
                createChoiceDialog();
                saveUserInfo();
                break;
            // Fills mTxtMibaoQuestion from the R.array.mibao_questions list.
            case R.id.reg_edtxt_mibao_question:
                createMibaoQChoiceDialog();
                break;
            case R.id.reg_edtxt_hangye:
                // The industry picker needs the merchant name and business city, because callBack
                // may build the composed name from city + name + industry.
                if (TextUtils.isEmpty(EtxtMerchantName.getText().toString())) {
                    MyToast.showToast(this, "请输入商户全称");
                    return;
                }
                if (TextUtils.isEmpty(eTxtbsProvice.getText().toString())) {
                    MyToast.showToast(this, "请选择省份");
                    return;
                }
                if (TextUtils.isEmpty(eTxtbsCity.getText().toString())) {
                    MyToast.showToast(this, "请选择市区");
                    return;
                }
                ListDialogView.createListDialog(mContext, "选择所属行业", EtxtHangYe, mListHangYe, this);
                break;

            // BluetoothKSNAct is started for a serial. onRestart reads the "device_ksn" value from
            // "device_file" preferences when this screen comes back and shows it here.
            case R.id.reg_edtxt_device_no:
                Intent mIntent = new Intent(mContext, BluetoothKSNAct.class);
                mIntent.putExtra("intentK", "RegAct");
                startActivity(mIntent);
                break;
            case R.id.reg_text_agreement:
                Intent intent = new Intent(this, NewAgreementAct.class);
                intent.putExtra("accK", "");
                intent.putExtra("pwdK", "");
                startActivity(intent);

                break;
            // createDialog returns true only when it has shown a new progress dialog. A second tap
            // while an upload is still showing its dialog therefore does not start another
            // uploadThread.
            case R.id.reg_btn_reg:
                if (checkInput()) {
                    if (createDialog("正在上传资料，请稍后...")) {
                        new uploadThread().start();
                    }

                }
                break;
            case R.id.reg_txt_bankcardno_hint:
                // Opens the card scanner with expiry, CVV and postal code not required. The result
                // comes back under MY_SCAN_REQUEST_CODE and fills the bank-number field.
                Intent scanIntent = new Intent(this, CardIOActivity.class);
                // customize these values to suit your needs.
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);
                // MY_SCAN_REQUEST_CODE is arbitrary and is only used within this
                // activity.
                scanIntent.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);
                startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);

                break;
            // Same scan as the bank-number hint, started from the other button, with the same
            // request code.
            case R.id.reg_btn_qrc:
                Intent scanIntent2 = new Intent(this, CardIOActivity.class);
                // customize these values to suit your needs.
                scanIntent2.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
                scanIntent2.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
                scanIntent2.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
                scanIntent2.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);
                // MY_SCAN_REQUEST_CODE is arbitrary and is only used within this
                // activity.
                scanIntent2.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);
                startActivityForResult(scanIntent2, MY_SCAN_REQUEST_CODE);
                break;
            case R.id.reg_edtxt_provice:
                // reqBankAcc sends the account number, so the opening-bank province can only be
                // picked once an account number is present.
                if (TextUtils.isEmpty(EtxtBankNo.getText().toString())) {
                    MyToast.showToast(this, "请输入结算账号");
                    return;
                }
                ListDialogView.createListDialog(mContext, "选择省份", EtxtKaiHuProvice, ProvinceCity.getInstance().initSheng(this));
                break;
            // Picking from this list leads to callBack with the "选择城市" dialog name, and callBack
            // then calls reqBankAcc.
            case R.id.reg_edtxt_city:
                if (TextUtils.isEmpty(EtxtKaiHuProvice.getText().toString())) {
                    MyToast.showToast(this, "请选择省份");
                    return;
                }
                String areaid3 = ProvinceCity.getInstance().getShenAreaId(EtxtKaiHuProvice.getText().toString().trim());
                ListDialogView.createListDialog(mContext, "选择城市", EtxtKaiHuCity, ProvinceCity.getInstance().initShi(this, areaid3), this);
                break;
            // The bank-name list is rebuilt from mListBody in the same order, so the index the
            // dialog reports can be used directly on mListBody in callBack to fetch the cnaps
            // number.
            case R.id.reg_btn_choice_kaihu:
                if (TextUtils.isEmpty(EtxtKaiHuCity.getText().toString())) {
                    MyToast.showToast(this, "请选择市区");
                    return;
                }
                // mListBody is null or empty when no lookup has run or the lookup found nothing,
                // and then the bank name has to be typed.
                if (mListBody == null || mListBody.size() == 0) {
                    MyToast.showToast(this, "请手动填写开户行和支行信息，例如：民生银行深圳彩田支行");
                    return;
                }
                mListBankName = new ArrayList<String>();
                for (BodyInfo bd : mListBody) {
                    mListBankName.add(bd.getBank_name());
                }
                ListDialogView.createListDialog(mContext, "选择开户行信息", EtxtBankname, mListBankName, this);
                break;
            case R.id.imageView9:
                IvewTemp = (ImageView) v;
                mPosition = 8;
                createChoiceDialog();
                saveUserInfo();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if ((appNameType.equals("cjs") || appNameType.equals("cjsqyb")) && !(AllUtill.checkIsMoreDevice(appName)) && !(AllUtill.isI21Device(appName))
                && !(AllUtill.isM188Device(appName)) && !(AllUtill.isM188DeviceWallet(appName))) {
            // The auto-config menu is inflated only for cjs or cjsqyb app types that are not
            // multi-device, I21 or M188 builds.
            getMenuInflater().inflate(R.menu.activity_main, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Auto-config runs only when the application reports a connected reader. A non-cjs app
        // type gets a message instead.
        if (id == R.id.menu_auto_config) {
            if (appNameType.equals("cjs") || appNameType.equals("cjsqyb")) {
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

    /**
     * Snapshots every form field, trimmed, into the str fields. saveUserInfo, checkInput and the
     * upload thread all read these snapshots, so each caller refreshes them first.
     */
    private void getTxtContent() {
        strbsProvice = eTxtbsProvice.getText().toString().trim();
        strbsCity = eTxtbsCity.getText().toString().trim();
        strbsAddress = eTxtbsAddress.getText().toString().trim();
        strName = EtxtMerchantName.getText().toString().trim();
        strZZName = EtxtZZMerchantName.getText().toString().trim();
        strUserIdcard = EtxtIdcard.getText().toString().trim();
        strMobile = EtxtPhoneNo.getText().toString().trim();
        strAuthCode = EtxtAuthCode.getText().toString().trim();
        strPwd = EtxtLoginPwd.getText().toString().trim();
        strPwdAgain = EtxtLoginAgain.getText().toString().trim();
        strMibaoQuestion = mTxtMibaoQuestion.getText().toString().trim();
        strMibaoAnswer = mEdtxtMibaoAnswer.getText().toString().trim();
        strAccount_name = EtxtJiesuanAccountName.getText().toString().trim();
        strAccount_no = EtxtBankNo.getText().toString().trim();
        strProvice = EtxtKaiHuProvice.getText().toString().trim();
        strCity = EtxtKaiHuCity.getText().toString().trim();
        strBank_name = EtxtBankname.getText().toString().trim();
        strSn = EtxtDeviceNo.getText().toString().trim();
    }

    /**
     * Writes the current form to the "reg_user" preferences file. The industry and composed name
     * are saved untrimmed, straight from their fields.
     */
    private void saveUserInfo() {
        getTxtContent();
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strNameK", strName);
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strUserIdcardK", strUserIdcard);
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strMobileK", strMobile);
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strPwdK", strPwd);
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strPwdAgainK", strPwdAgain);
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strMibaoQuestionK", strMibaoQuestion);
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strMibaoAnswerK", strMibaoAnswer);
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strAccount_nameK", strAccount_name);
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strAccount_noK", strAccount_no);
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strbsProvinceK", strbsProvice);
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strbsCityK", strbsCity);
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strbsAddressK", strbsAddress);
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "hangyeK", EtxtHangYe.getText().toString());
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "zzMerchantNameK", EtxtZZMerchantName.getText().toString());
        SharedPreStorageMgr.getIntance().saveStringValue("reg_user", this, "strSnK", strSn);
    }

    private void createChoiceDialog() {
        // The dialog's position is copied first so the zszf remap below changes only the prompt,
        // while mPosition still names the slot the photo is stored in.
        int tempPosition = mPosition;
        if (regActDialog == null || regActDialog.isShowing() == false) {
            // A slot that already has a photo passes its path to the dialog. An empty slot passes
            // an empty path.
            if (!TextUtils.isEmpty(UrlList.get(tempPosition))) {
                regActDialog = new RegActDialog(mContext, this, UrlList.get(tempPosition), tempPosition);
            } else {
                // zszf 的第六张图片使用单独的提示
                if (appName.equals("zszf") && mPosition == 5) {
                    // Example: zszf with slot index 5 passes 9 to the dialog for a different
                    // prompt, but the photo is still stored at UrlList index 5.
                    tempPosition = mPosition + 4;
                }
                regActDialog = new RegActDialog(mContext, this, "", tempPosition);
            }
            regActDialog.show();
        }
    }

    /**
     * Public entry point that starts the camera for the current slot.
     */
    public void resultPhoto() {
        takePhotoPicture();
    }

    private void createMibaoQChoiceDialog() {
        CharSequence[] questionItems = getResources().getStringArray(R.array.mibao_questions);
        AlertDialog.Builder builder = new AlertDialog.Builder(RegAct.this);
        builder.setItems(questionItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTxtMibaoQuestion.setText(questionItems[which]);
            }

        });
        builder.create();
        builder.show();
    }

    private void takePhotoPicture() {
        // The camera output goes to app-specific external storage, so it needs mounted storage.
        // Without it a toast is shown and nothing starts.
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            Log.v("TestFile", "SD card is not avaiable/writeable right now.");
            Toast.makeText(this, "未检测到sdcard", Toast.LENGTH_LONG).show();
            return;
        }
        // The millisecond timestamp names the file. It is kept in tempImageName and in the
        // saved-instance bundle, because the camera result carries no path and setTakePhotoPicture
        // rebuilds the path from this name.
        tempImageName = System.currentTimeMillis() + "";
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The "output" extra tells the camera to write the full image to
        // userinfos/<timestamp>.jpg.
        intent.putExtra("output", Uri.fromFile(new File(getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg")));
        MyLogger.aLog().i("takePhotoPicture path=" + getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg");
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    private void getPictureFromPhone() {
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, PHOTO_PICKED_WITH_DATA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogger.aLog().i("requestCode=" + requestCode);
        MyLogger.aLog().i("resultCode=" + resultCode);
        // Any result code other than RESULT_OK or the one extra accepted value is treated as
        // cancelled and ignored.
        if (!((resultCode == Activity.RESULT_OK) || (resultCode == 13274384))) {
            return;
        }
        switch (requestCode) {
            case MY_SCAN_REQUEST_CODE:
                MyLogger.aLog().i("MY_SCAN_REQUEST_CODE");
                String resultDisplayStr = "";
                // The card number is followed by the expiry, CVV-length and postal-code lines when
                // present. All of this text, or the scan-failed text when there is no result,
                // replaces the bank-number field.
                if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                    CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                    // Never log a raw card number. Avoid displaying it, but if necessary use getFormattedCardNumber()
                    resultDisplayStr += (scanResult.cardNumber + "\n");
                    MyLogger.aLog().i("scan result received");
                    if (scanResult.isExpiryValid()) {
                        resultDisplayStr += ("Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n");
                    }

                    if (scanResult.cvv != null) {
                        // Never log or display a CVV
                        resultDisplayStr += ("CVV has " + scanResult.cvv.length() + " digits.\n");
                    }

                    if (scanResult.postalCode != null) {
                        resultDisplayStr += ("Postal Code: " + scanResult.postalCode + "\n");
                    }
                } else {
                    resultDisplayStr = "扫描失败";
                }
                EtxtBankNo.setText(resultDisplayStr);
                break;
            case CAMERA_WITH_DATA:
                // The camera result is read from the file named by tempImageName, not from data.
                setTakePhotoPicture();
                break;
            case PHOTO_PICKED_WITH_DATA:
                // The gallery result needs both an intent and a content Uri. A missing one only
                // shows a toast and leaves the slot unchanged.
                if (data == null) {
                    Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                    return;
                }
                photoUri = data.getData();
                if (photoUri == null) {
                    Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                    return;
                }
                setPhotoImage(data);
                break;
            default:
                break;
        }
    }

    /**
     * 正确获取照相返回的数据
     *
     * @Title setTakePhotoPicture
     */
    private void setTakePhotoPicture() {
        MyLogger.aLog().i("图片地址：=" + getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg");
        // Stores the camera file path in the current slot and rebuilds it from tempImageName,
        // which restorePhotoTarget restores after a recreation.
        UrlList.set(mPosition, getExternalFilesDir("userinfos") + "/" + tempImageName + ".jpg");
        String picturePath = UrlList.get(mPosition);

        // Only in the fuzf build: a photo in slot index 6 reveals the eighth view, and one in
        // index 7 reveals the ninth, so the optional slots appear one at a time.
        if (getResources().getString(R.string.app_name).equals("fuzf")) {
            if (mPosition == 6) {
                if (IvewEight.getVisibility() != View.VISIBLE) {
                    IvewEight.setVisibility(View.VISIBLE);
                }
            } else if (mPosition == 7) {
                if (IvewNine.getVisibility() != View.VISIBLE) {
                    IvewNine.setVisibility(View.VISIBLE);
                }
            }
        }
        // Cleared first so the catch block never recycles a bitmap from an earlier slot.
        photoBmp = null;
        try {
            photoBmp = PhotoProcess.getPhoto(null, picturePath, 2);
        } catch (Exception e) {
            if (photoBmp != null && !photoBmp.isRecycled()) {
                photoBmp.recycle();
            }
            photoBmp = null;
            MyToast.showToast(this, "获取图片异常，请重新获取图片");
            e.printStackTrace();
            return;
        }
        // Shows the preview in the tapped view. After a recreation this relies on
        // restorePhotoTarget having set IvewTemp again.
        IvewTemp.setImageBitmap(photoBmp);
    }

    /**
     * 获取手机图库
     *
     * @param data
     * @Title setPhotoImage
     */
    private void setPhotoImage(Intent data) {
        // Turns the gallery Uri into a file path through the "_data" column. If the query or
        // column lookup throws, the outer catch only prints the error and the slot keeps its old
        // path.
        photoUri = data.getData();

        try {
            String[] proj = {"_data"};
            Cursor cursor = managedQuery(photoUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            MyLogger.aLog().i("setPhotoImage path=" + path);
            // The path is stored before decoding, so the slot counts as filled even if the preview
            // decode fails just below.
            UrlList.set(mPosition, path);
            photoBmp = null;
            try {
                photoBmp = PhotoProcess.getPhoto(null, path, 2);
            } catch (Exception e) {
                e.printStackTrace();
                if (photoBmp != null && !photoBmp.isRecycled()) {
                    photoBmp.recycle();
                }
                photoBmp = null;
                MyToast.showToast(this, "获取图片异常，请重新获取图片");
                return;
            }
            IvewTemp.setImageBitmap(photoBmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the file at a reduced size in two passes. It returns null for an empty path or a
     * missing file, and getPicByteInputStream then sends a null stream for that slot.
     */
    private Bitmap decodeFile(String path, int picsize) {
        Bitmap bitmap = null;
        MyLogger.aLog().i("decodeFile path=" + path);
        if (TextUtils.isEmpty(path)) {
            return bitmap;
        }
        try {
            // Decode image size
            File f = new File(path);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The bounds-only pass reads outWidth and outHeight without allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);
            // The new size we want to scale to
            final int REQUIRED_SIZE = picsize;

            // Find the correct scale value. It should be the power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            // Halves both sides while the halved shorter side stays at or above the target.
            // Example: a 3264x2448 file with a target of 300 starts from 2448 and goes to 1224,
            // 612 and 306 (scale 8), then stops because 153 is below 300.
            int scale = 1;
            while (true) {
                if (width_tmp > height_tmp) {
                    width_tmp = height_tmp;
                }
                if (width_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inJustDecodeBounds = false;
            // inSampleSize 8 decodes that example at about 408x306.
            o2.inSampleSize = scale;
            o2.inInputShareable = true;
            o2.inPurgeable = true;
            MyLogger.aLog().i("decodeFile scale=" + scale);
            return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {
        }
        return bitmap;
    }

    /**
     * 将bitmap转换成byte[]
     *
     * @param bitmap
     * @return byte[]
     * @Title getBitmapByte
     */
    public byte[] getBitmapByte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Re-encodes the bitmap as JPEG at quality 100. A null bitmap gives null, and callers pass
        // that on as a null stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * Validates the fields in a fixed order and shows only the first problem found. Each branch
     * returns false right after its toast, and true means every check passed.
     */
    private boolean checkInput() {
        getTxtContent();
        Session.getSession().getEnv().get("loginPubkeys");
        // The serial comes first, so a form without a reader serial is rejected before anything
        // else is checked.
        if (TextUtils.isEmpty(strSn)) {
            MyToast.showToast(this, "请获取机具编号");
            return false;

        } else if (TextUtils.isEmpty(strName)) {
            MyToast.showToast(this, "请输入商户名称");
            return false;
        } else if (strName.length() == 1) {
            MyToast.showToast(this, "您输入的商户名称太简短");
            return false;

        } else if (TextUtils.isEmpty(strbsProvice)) {
            MyToast.showToast(this, "请选择经营地址省份");
            return false;
        } else if (TextUtils.isEmpty(strbsCity)) {
            MyToast.showToast(this, "请选择经营地址市区");
            return false;
        } else if (TextUtils.isEmpty(strbsAddress)) {
            MyToast.showToast(this, "请输入详细经营地址");
            return false;
        } else if (TextUtils.isEmpty(strbsAddress)) {
            MyToast.showToast(this, "请输入详细经营地址");
            return false;
        } else if (TextUtils.isEmpty(EtxtHangYe.getText().toString())) {
            MyToast.showToast(this, "请选择所属行业");
            return false;
        } else if (CardTools.getInstance().checkCard(strUserIdcard)) {
            MyToast.showToast(this, "请输入合法身份证号");
            return false;
        } else if (!CardTools.mobile(strMobile)) {
            MyToast.showToast(this, "请输入合法手机号");
            return false;
        } else if (TextUtils.isEmpty(strAuthCode)) {
            MyToast.showToast(this, "请输入验证码");
            return false;
        } else if (!strTempMoblie.equals(strMobile)) {
            EtxtAuthCode.setText("");
            MyToast.showToast(this, "请重新获取验证码");
            return false;
        } else if (!randomAuchcode.equals(strAuthCode)) {
            MyToast.showToast(this, "验证码输入错误");
            return false;
        } else if (TextUtils.isEmpty(strPwd)) {
            MyToast.showToast(this, "请输入登录密码");
            return false;
        } else if (!Tools.isTruePwd(strPwd)) {
            MyToast.showToast(this, "请输入6到20位密码，需包含数字和字母");
            return false;
        } else if (TextUtils.isEmpty(strPwdAgain)) {
            MyToast.showToast(this, "请确认登录密码");
            return false;
        } else if (!strPwd.equals(strPwdAgain)) {
            MyToast.showToast(this, "两次密码输入不一致");
            return false;
        } else if (TextUtils.isEmpty(strMibaoQuestion)) {
            MyToast.showToast(this, "请选择密保问题");
            return false;
        } else if (TextUtils.isEmpty(strMibaoAnswer)) {
            MyToast.showToast(this, "请输入密保答案");
            return false;
        } else if (TextUtils.isEmpty(strAccount_name)) {
            MyToast.showToast(this, "请输入结算账户名称");
            return false;
        } else if (!CardTools.isBankCardNo(strAccount_no)) {
            MyToast.showToast(this, "请输入正确银行卡号");
            return false;
        } else if (TextUtils.isEmpty(strProvice)) {
            MyToast.showToast(this, "请选择开户行省份");
            return false;
        } else if (TextUtils.isEmpty(strCity)) {
            MyToast.showToast(this, "请选择开户行市区");
            return false;
        } else if (TextUtils.isEmpty(strBank_name)) {
            MyToast.showToast(this, "请选择开户行名");
            return false;
        } else if (TextUtils.isEmpty(UrlList.get(0).toString())) {
            MyToast.showToast(this, "请上传身份证正面图片");
            return false;
        } else if (TextUtils.isEmpty(UrlList.get(1).toString())) {
            MyToast.showToast(this, "请上传身份证背面图片");
            return false;
        } else if (TextUtils.isEmpty(UrlList.get(2).toString())) {
            MyToast.showToast(this, "请上传手持身份证图片");
            return false;
        } else if (TextUtils.isEmpty(UrlList.get(3).toString())) {
            MyToast.showToast(this, "请上传银行卡正面图片");
            return false;
        } else if (TextUtils.isEmpty(UrlList.get(4).toString())) {
            MyToast.showToast(this, "请上传银行卡背面图片");
            return false;
        } else if (TextUtils.isEmpty(UrlList.get(5).toString())) {
            if (appName.equals("zszf")) {
                MyToast.showToast(this, "请上传手持信用卡照片或是本人上半身照");
            } else {
                MyToast.showToast(this, "请上传经营场所证明（租赁协议）");
            }
            return false;

        } else if (!mCBoxAgreement.isChecked()) {
            checkAgreement();
            return false;
        }

        return true;
    }

    /**
     * The yxbao build names a fixed agreement, and other builds build the name from
     * app_name_new_zh.
     */
    private void checkAgreement() {
        if (getResources().getString(R.string.app_name).equals("yxbao")) {
            MyToast.showToast(this, "请同意《移联支付使用协议》");
        } else {
            MyToast.showToast(this, "请同意《" + getResources().getString(R.string.app_name_new_zh) + "使用协议》");
        }
    }

    private int getUrlListSize() {
        int intTemp = 0;
        for (String item : UrlList) {
            if (!TextUtils.isEmpty(item)) {
                intTemp++;
            }
        }
        return intTemp;
    }

    private boolean createDialog(String message) {
        boolean shown = false;
        // A new dialog is created only when none is showing. The return value tells the caller
        // whether this call showed it, which guards against duplicate uploads.
        if (mCustomDialogView == null || mCustomDialogView.isShowing() == false) {
            mCustomDialogView = new CustomDialogView(this, true, true, message);
            mCustomDialogView.setCanceledOnTouchOutside(false);
            mCustomDialogView.show();
            MyLogger.aLog().i("<<<<<<<<<<<<<<createDialog>>>>>>>>>>>>>>>");
            shown = true;
        }
        return shown;
    }

    private void dismissDialog() {
        if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
            mCustomDialogView.dismiss();
            // Dropping the reference makes the next createDialog build a new dialog.
            mCustomDialogView = null;
        }
    }

    /**
     * Builds and posts the registration request. It reads the str fields that checkInput captured
     * through getTxtContent, so edits made after the tap are not sent.
     */
    class uploadThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The request goes to BASE_URL2 with a 20-second timeout.
            String url = AbstractHttp.BASE_URL2 + "/client/perAddByAgent.do";
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(20000);
            RequestParams params = new RequestParams();
            params.put("enctype", "multipart/form-data");
            // "name" carries the composed merchant name from EtxtZZMerchantName, not the raw
            // merchant name field.
            params.put("name", strZZName);
            params.put("province", strbsProvice);
            params.put("city", strbsCity);
            params.put("address", strbsAddress);
            params.put("id_card_no", strUserIdcard);
            params.put("mobile", strMobile);
            // The password is sent as the Md5.encode result of the trimmed password.
            params.put("password", Md5.encode(strPwd));
            params.put("account_name", strAccount_name);
            params.put("account_no", strAccount_no);
            params.put("bank_name", strBank_name);
            // May be null when no branch was picked from the lookup list.
            params.put("cnaps_no", mListBodyCode);
            params.put("sn", strSn);
            params.put("question", strMibaoQuestion);
            params.put("answer", strMibaoAnswer);
            params.put("add_type", "1");
            // pos_type by build: a cjs app type with an M188 build sends 7; an M188 wallet build
            // sends 6 for htbIII and 5 otherwise; other cjs builds send 5; every non-cjs app type
            // sends 3.
            if ("cjs".equals(appNameType)) {
                if (AllUtill.isM188Device(appName)) {
                    params.put("pos_type", "7");
                } else if (AllUtill.isM188DeviceWallet(appName)) {
                    if (appName.equals("htbIII")) {
                        params.put("pos_type", "6");
                    } else {
                        params.put("pos_type", "5");
                    }
                } else {
                    params.put("pos_type", "5");
                }
            } else {
                params.put("pos_type", "3");
            }
            String appType = getResources().getString(R.string.app_type);
            params.put("appType", appType);
            // Each slot is decoded, shrunk and re-encoded in turn on this thread. Empty slots add
            // null streams.
            try {
                params.put("file1", getPicByteInputStream(0), "a1.png");
                params.put("file2", getPicByteInputStream(1), "a2.png");
                params.put("file3", getPicByteInputStream(2), "a3.png");
                params.put("file4", getPicByteInputStream(3), "a4.png");
                params.put("file5", getPicByteInputStream(4), "a5.png");
                params.put("file6", getPicByteInputStream(5), "a6.png");
                params.put("file7", getPicByteInputStream(6), "a7.png");
                params.put("file8", getPicByteInputStream(7), "a8.png");
                params.put("file9", getPicByteInputStream(8), "a9.png");
            } catch (Exception e1) {
                // If building any stream throws, message 9 is sent and no request is made.
                Message msg = handler.obtainMessage();
                msg.what = 9;
                handler.sendMessage(msg);
                return;
            }
            // The callbacks only set result and post a code, so all UI work happens in the
            // Handler.
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    MyLogger.aLog().i("onSuccess content=" + content);
                    result = statusCode + "content=\n" + content;
                    try {
                        Message msg;
                        // The reply must hold a header object with succeed and error strings.
                        // "true" posts code 1; any other value copies error into result and posts
                        // 2; a missing key or bad JSON posts 3.
                        JSONObject headerJson = new JSONObject(content).getJSONObject("header");
                        String isSucceed = headerJson.getString("succeed");
                        String error = headerJson.getString("error");

                        if (("true").equals(isSucceed)) {
                            msg = handler.obtainMessage();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            result = error;
                            msg = handler.obtainMessage();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                        System.out.println("-------------succeed---------");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                }

                // A transport failure stores the response text in result and posts code 4.
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    System.out.println("-------------失败了---------" + content);
                    result = content;
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            });

        }
    }

    private ByteArrayInputStream getPicByteInputStream(int position) {
        // Decodes the slot's file with a target of 300, then JPEG-encodes it. The result is null
        // when the slot is empty or the file cannot be opened.
        byte[] by = getBitmapByte(decodeFile(UrlList.get(position), 300));
        ByteArrayInputStream mByteArrayInputStream;
        if (by == null) {
            mByteArrayInputStream = null;
        } else {
            mByteArrayInputStream = new ByteArrayInputStream(by);
        }
        return mByteArrayInputStream;
    }

    /**
     * Handler codes: 1 upload succeeded, 2 server refused, 3 unreadable reply, 4 network failure,
     * 5 connect and read the serial, 6 serial received in obj, 7 reader failed, 8 bitmap in obj
     * for the current slot, 9 image error, 10 fetch the serial through SmallDeviceController.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success deletes the "reg_user" draft so the next registration starts empty, then
                // opens LoginAct with FLAG_ACTIVITY_CLEAR_TOP.
                case 1:
                    Toast.makeText(RegAct.this, "上传成功", Toast.LENGTH_LONG).show();
                    dismissDialog();
                    SharedPreStorageMgr.getIntance().delPrefsFile("reg_user", RegAct.this);
                    MyToast.showToast(RegAct.this, "恭喜你注册成功，我们将尽快审核");
                    Intent mIntent = new Intent(mContext, LoginAct.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    break;
                case 2:
                    Toast.makeText(RegAct.this, result, Toast.LENGTH_LONG).show();
                    mBtnNext.setText("上传数据失败，请重试");
                    dismissDialog();
                    break;
                case 3:
                    Toast.makeText(RegAct.this, "服务器返回的数据有误", Toast.LENGTH_LONG).show();
                    dismissDialog();
                    break;
                case 4:
                    Toast.makeText(RegAct.this, "网络异常，请求失败", Toast.LENGTH_LONG).show();
                    dismissDialog();
                    break;
                // The reader driver follows the app type. cjs and cjsqyb use I21 or the cjs driver
                // unless the build is multi-device, and every other type uses the small device.
                // Each driver reports its serial through callBack, which posts code 6.
                case 5:// 获取KSN
                    if (appNameType.equals("cjs") || appNameType.equals("cjsqyb")) {
                        if (!AllUtill.checkIsMoreDevice(appName)) {
                            if (AllUtill.isI21Device(appName)) {
                                DeviceControl.getInstance().initDevControl("itron_I21_DEVICE", "正在连接设备...",
                                        mContext, RegAct.this);
                                ItronI21Device.getInstance().getKsn(mContext);
                            } else {
                                DeviceControl.getInstance().initDevControl("bbpos_cjs", "正在连接设备...",
                                        mContext, RegAct.this);
                                BBposEMVSwiperDevice.getInstance().cjsGetKSN(mContext);
                            }
                        }
                    } else {
                        DeviceControl.getInstance().initDevControl("itron_small_DEVICE", "正在连接设备...",
                                mContext, RegAct.this);
                        ItronSmallDevice.getInstance().getKsn(mContext);
                    }
                    break;
                case 6:
                    if (appNameType.equals("cjs") || appNameType.equals("cjsqyb")) {
                        String ksn = (String) msg.obj;
                        // cjs and cjsqyb builds refuse serials starting with "B" or "b", and other
                        // builds refuse "C" or "c" below. An empty serial passes the test and is
                        // written to the field as is.
                        if (!TextUtils.isEmpty(ksn) && ksn.substring(0, 1).toUpperCase().equals("B")) {
                            Toast.makeText(RegAct.this, "不支持的刷卡器,请更换", Toast.LENGTH_LONG).show();
                            break;
                        }
                        EtxtDeviceNo.setText(ksn);
                        Toast.makeText(RegAct.this, "设备识别成功", Toast.LENGTH_LONG).show();
                    } else {
                        String ksn = (String) msg.obj;
                        if (!TextUtils.isEmpty(ksn) && ksn.substring(0, 1).toUpperCase().equals("C")) {
                            Toast.makeText(RegAct.this, "不支持的刷卡器,请更换", Toast.LENGTH_LONG).show();
                            break;
                        }
                        EtxtDeviceNo.setText(ksn);
                        Toast.makeText(RegAct.this, "设备识别成功", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 7:
                    Toast.makeText(RegAct.this, "读取设备失败，请尝试重新插入", Toast.LENGTH_LONG).show();
                    break;
                // Shows a bitmap passed in obj in whichever slot IvewTemp points to.
                case 8:
                    IvewTemp.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 9:
                    Toast.makeText(RegAct.this, result, Toast.LENGTH_LONG).show();
                    mBtnNext.setText("图片异常，请检查拍照相片");
                    dismissDialog();
                    break;
                // Closes the progress dialog before asking SmallDeviceController for the serial,
                // handing it this Handler for the reply.
                case 10:
                    dismissDialog();
                    SmallDeviceController.getInstance().cjsGetKSN(RegAct.this, handler);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取银行卡所属地区的所有支行id 信息
     *
     * @Title reqBankAcc
     */
    private void reqBankAcc() {
        // The bank name and cnaps number belong to the previous city, so both are cleared before a
        // new lookup.
        EtxtBankname.setText("");
        mListBodyCode = null;
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("account_no", EtxtBankNo.getText().toString().trim());
        // The lookup sends the account number and the city name with the character 市 removed.
        paramMap.put("cityName", EtxtKaiHuCity.getText().toString().trim().replace("市", ""));
        Http.send(AbstractHttp.BASE_URL2 + "/client/getBankAndCnap", paramMap, this, true, new JsonAction() {
            @Override
            public void execute(AreaContext ctx) {
                Group out = ctx.getDataOut();
                // mListBody takes whatever the reply held, even when the header says failure.
                mListBody = out.getBody();
                if ("true".equals(out.getHearder().getSucceed())) {
                    // A successful but empty reply becomes null, so the bank-choice button asks
                    // for manual entry.
                    if (mListBody.size() == 0) {
                        mListBody = null;
                    }
                }
                // A failed reply closes any progress dialog, clears the bank name and shows the
                // server's errMsg.
                if ("false".equals(out.getHearder().getSucceed())) {
                    dismissDialog();
                    EtxtBankname.setText("");
                    String errMessage = out.getHearder().getErrMsg();
                    MyToast.showMyDialog(RegAct.this, errMessage);
                }

            }

            @Override
            public void errHandle(Exception e) {
                dismissDialog();

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                MyToast.showToast(RegAct.this, getString(R.string.eCli5001));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Prefills the form for a merchant whose earlier registration failed. All body values are read
     * before any field is set, so a missing key throws JSONException before any field changes.
     */
    private void reqMerchantInfo() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("mobile", strMobile);
        paramMap.put("merchant_no", strMerchantNo);
        Http.send(AbstractHttp.BASE_URL7 + "/client/getMerDetailByMob.do", paramMap, this, true, new CommonAction() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject headerObj = new JSONObject(response).getJSONObject("header");
                    if (headerObj.getString("succeed").equals("true")) {
                        // bank_name is read but not displayed; a missing bank_name still ends in
                        // the "数据异常" dialog.
                        JSONObject bodyObj = new JSONObject(response).getJSONObject("body");
                        String merchantName = bodyObj.getString("merchant_name");
                        String idcard = bodyObj.getString("id_card_no");
                        String question = bodyObj.getString("question");
                        String answer = bodyObj.getString("answer");
                        String accName = bodyObj.getString("account_name");
                        String accNo = bodyObj.getString("account_no");
                        String province = bodyObj.getString("province");
                        String city = bodyObj.getString("city");
                        String address = bodyObj.getString("address");
                        bodyObj.getString("bank_name");
                        // Setting the merchant name fires the text watcher, which clears any
                        // restored industry and composed name, so the industry must be picked
                        // again.
                        EtxtMerchantName.setText(merchantName);
                        EtxtIdcard.setText(idcard);
                        EtxtPhoneNo.setText(strMobile);
                        mTxtMibaoQuestion.setText(question);
                        mEdtxtMibaoAnswer.setText(answer);
                        EtxtJiesuanAccountName.setText(accName);
                        EtxtBankNo.setText(accNo);
                        eTxtbsProvice.setText(province);
                        eTxtbsCity.setText(city);
                        eTxtbsAddress.setText(address);
                    } else {
                        // A failed header shows the server's errMsg, and the form keeps its
                        // current values.
                        String errMessage = headerObj.getString("errMsg");
                        MyToast.showMyDialog(RegAct.this, errMessage);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.showMyDialog(RegAct.this, "数据异常");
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
                MyToast.showToast(RegAct.this, getString(R.string.eCli5001));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /*************************** activity生命周期Start *******************************/
    @Override
    protected void onStart() {
        super.onStart();
        MyLogger.aLog().e("onStart>>>>>>>>>>>>>>>>>>>>>>>");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A serial stored in "device_file" preferences, read from the "device_ksn" key, is shown
        // once and then cleared, so a later return does not apply it again.
        ksn = SharedPreStorageMgr.getIntance().getStringValue("device_file", this, "device_ksn");
        if (TextUtils.isEmpty(ksn)) {
            // Posting the scroll lets it run after layout, when fullScroll can reach the real
            // bottom.
            mScrollvew.post(new Runnable() {
                @Override
                public void run() {
                    mScrollvew.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        } else {
            EtxtDeviceNo.setText(ksn);
            SharedPreStorageMgr.getIntance().saveStringValue("device_file", this, "device_ksn", "");
        }
        MyLogger.aLog().e("onRestart>>>>>>>>>>>>>>>>>>>>>>>mScrollvew.getHeight()=" + mScrollvew.getHeight());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls by the ScrollView's own height rather than its content height.
        mScrollvew.scrollTo(0, mScrollvew.getHeight());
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
        // Kept only for logging.
        intScrY = mScrollvew.getScrollY();
        MyLogger.aLog().e("onStop>>>>>>>>>>>>>>>>>>>>>>>intScrY=" + intScrY);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are needed to place a camera result after recreation: the file name rebuilds
        // the path, and the index picks the slot and view.
        outState.putString("tempImageName", tempImageName);
        outState.putInt("mPosition", mPosition);
    }

    private void restorePhotoTarget(Bundle state) {
        tempImageName = state.getString("tempImageName");
        mPosition = state.getInt("mPosition", 0);
        ImageView[] views = { IvewOne, IvewTwo, IvewThree, IvewFour, IvewFive, IvewSix, IvewSeven, IvewEight, IvewNine };
        // An index outside 0 to 8 leaves IvewTemp unset.
        if (mPosition >= 0 && mPosition < views.length) {
            IvewTemp = views[mPosition];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLogger.aLog().e("onDestroy>>>>>>>>>>>>>>>>>>>>>>>");
        // Cancels the code countdown so it does not keep running after the screen is gone.
        AuthCode.getInstance(60000L).cancel();
        // Device cleanup follows the same M188 test as initDevice, so only a registered listener
        // is unregistered. I21 builds also release the I21 device.
        if (!AllUtill.isM188Device(appName) && !AllUtill.isM188DeviceWallet(appName)) {
            if (AllUtill.isI21Device(appName)) {
                ItronI21Device.getInstance().deleteDevice();
            }
            DeviceControl.getInstance().unRegDeviceListener(mContext);
        }

    }

    /*************************** activity生命周期End *******************************/
    @Override
    public void callBack(Object obj) {
        // Dispatches on the dialog name carried in Group. Any other name does nothing.
        Group out = (Group) obj;
        if (out.getName().equals("选择城市")) {
            reqBankAcc();// 请求获取开户行及支行信息
        } else if (out.getName().equals("选择开户行信息")) {
            // getStr holds the picked position, which lines up with mListBody because the
            // bank-name list was built from it in order.
            mListBodyCode = mListBody.get(Integer.parseInt(out.getStr())).getCnaps_no();
        } else if (out.getName().equals("选择所属行业")) {
            String tempMerchantName = EtxtMerchantName.getText().toString();
            String tempCity = eTxtbsCity.getText().toString();
            // Names under four characters are padded with the city and industry. Example: city
            // "X", name "ABC" and industry index 2 give "X" + "ABC" + "电器商行"; a name of four or
            // more characters is used unchanged.
            if (tempMerchantName.length() < 4) {
                EtxtZZMerchantName.setText(tempCity + tempMerchantName + mListHangYe.get(Integer.parseInt(out.getStr())));
            } else {
                EtxtZZMerchantName.setText(tempMerchantName);
            }

        }

    }

    /**
     * Only this flag value starts the camera, and every other flag is ignored.
     */
    @Override
    public void callback(int flag, Object obj) {
        // 对话框选择了拍照
        if (flag == 241) {
            takePhotoPicture();
        }

    }

    @Override
    public void callback(Integer statValue, String url, String text) {

    }

    @Override
    public void callbackByte(Integer statValue, String url, byte[] arr) {

    }

    @Override
    public void callbackBigFile(Integer statValue, String url) {

    }

    @Override
    public void callBack(int flag, Object obj) {
        MyLogger.aLog().i("flag=" + flag);
        // All three reader types deliver the serial the same way, as Handler code 6, so the prefix
        // check there applies whichever driver answered.
        if (flag == ConstantsDevice.ITRON_SMALL_GET_KSN) {
            String sn = (String) obj;
            handler.sendMessage(handler.obtainMessage(6, sn));
        } else if (flag == ConstantsDevice.ITRON_I21_GET_KSN) {
            String sn = (String) obj;
            handler.sendMessage(handler.obtainMessage(6, sn));
        } else if (flag == ConstantsDevice.BBPOS_CJS_GET_KSN) {
            String sn = (String) obj;
            handler.sendMessage(handler.obtainMessage(6, sn));
        }

    }

    @Override
    public void callBackStr(int flag, String text) {

    }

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
