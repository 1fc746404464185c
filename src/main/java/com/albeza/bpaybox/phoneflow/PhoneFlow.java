/*
 * Runs a mobile data top-up screen through one shared controller bound to its Activity. onCreate
 * finds the views, fills the phone field's drop-down from saved history and wires the listeners.
 * Typing a valid 11-digit number sends a GET whose answer reaches callback, which turns the
 * returned package table into rows of buttons sorted by price. Picking a button fills mStrAmount
 * and mStrPrice and sets go. The next button needs go and a valid number, then reqPhoneInfoHttp
 * posts the order, opens PhoneFlowComAct on success and adds the number to the front of the stored
 * history.
 */
package com.albeza.bpaybox.phoneflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.common.imp.ICallbackListener;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.JsonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.sqlite.util.DatabaseHelper;
import com.albeza.bpaybox.sqlite.util.PhoneInfo;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringUtil;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Serves as the click listener for the fixed buttons and as the network callback for the info
 * request, so both paths write the same selection fields that the submit step reads.
 */
public class PhoneFlow implements View.OnClickListener, ICallbackListener {

    /**
     * Created lazily by getInstance and kept for the process; each onCreate call replaces its
     * context and views on the same object.
     */
    private static PhoneFlow mPhoneCharge;
    /**
     * Built in onCreate, so sendRequest and getFlowInfoHttp may only run after onCreate.
     */
    public MyNetwork mCustom;//联网请求
    public BaseApplication appBean;
    /**
     * Assigned only by setTestData.
     */
    private RuntimeExceptionDao<PhoneInfo, Integer> mPhoneInfoDAO;
    private Context mContext;
    /**
     * 联系人按钮/快速充值按钮
     */
    private Button mBtnPhoneRecord, mBtn10m, mBtn30m, mBtn70m, mBtn150m, mBtn200m, mBtn300m, mBtn1g, mBtnMore, mBtnNext;
    /**
     * 手机号码/充值金额控件/相关信息文字/最近充值手机号码
     */
    private AutoCompleteTextView mEdtxtPhone;
    private TextView mTvtxtPrice, mTvtxtProvince, mTvtxtWarm;
    private String[] mStrAmounts = {"50", "100", "300", "500"};
    /**
     * 手机号码/省份/价格/运营商
     */
    private String mStrMobileno, mStrProvince, mStrPrice = "", mStrCatName, mStrFlowHis = "", mStrAmount = "";//充值金额,充值手机号码,运营商,归属地
    /**
     * 快速充值金额+更多功能布局
     */
    private LinearLayout mLayoutAmount, mLayoutShowMore, mLayoutFlowMsg, mLayoutCatName, mLayoutPrice, mLayoutWarm;
    /**
     * Set to false when a new valid number is typed and again when its package info arrives; set
     * to true only by a click on a package button built in callback. The next button refuses to
     * submit while it is false.
     */
    private boolean go; // 充值按钮是否可点击
    //移动更多的流量套餐
    LinearLayout mFlowBtnLay;//动态移动流量套餐按钮的布局

    /**
     * Lazy creation with no locking; every later call returns the same object.
     */
    public static PhoneFlow getInstance() {
        if (mPhoneCharge == null) {
            mPhoneCharge = new PhoneFlow();
        }
        return mPhoneCharge;
    }

    /**
     * 页面启动调用
     */
    public void onCreate(Context ctx) {
        // The context must be stored first because bindWidget casts it to Activity to find views.
        // The cast to PhoneFlowAct also means ctx must be that activity. bindWidget must run
        // before setWidget and initListener, which use the bound fields.
        this.mContext = ctx;
        appBean = (BaseApplication) ((PhoneFlowAct) mContext).getApplication();
        mCustom = new MyNetwork(appBean, mContext);
        bindWidget();
        setWidget();
        initListener();
    }

    // 为EditText添加监听事件
    public void initListener() {
        mEdtxtPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field after each edit. Only a length of exactly 11 starts a
                // lookup, so shorter or longer text does nothing and keeps the previous selection
                // state.
                mStrMobileno = mEdtxtPhone.getText().toString();
                if (!TextUtils.isEmpty(mStrMobileno) && mStrMobileno.length() == 11) {
                    boolean isMobile = CardTools.mobile(mEdtxtPhone.getText().toString());
                    // A rejected number clears the field. That fires this watcher again with empty
                    // text, which falls through without action.
                    if (isMobile) {
                        // Hides the extra layout and clears go, so a package chosen for an earlier
                        // number can't be submitted for this one until a new choice is made.
                        mLayoutShowMore.setVisibility(View.GONE);
                        go = false;
                        getFlowInfoHttp(mStrMobileno);
                    } else {
                        mEdtxtPhone.setText("");
                        MyToast.showToast(mContext, "手机号输入不正确");
                    }
                }
            }
        });
    }

    //根据输入的号码获取流量信息
    private void getFlowInfoHttp(String mobileNo) {
        // The URL built here must match the string compared in callback character for character,
        // or the response is ignored. Wait-dialog type 1 and an empty message go to MyNetwork
        // unchanged.
        List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("mobile_no", mobileNo));
        sendRequest(qparams, this, mContext, AbstractHttp.BASE_URL4 + "/dataflow/getInfo", 1, "", MyNetwork.GET);

    }

    /**
     * Handles statValue -1 with a network dialog and 0 by parsing; any other status with a body
     * does nothing. A null body gives a toast. Any exception from a missing JSON key or a
     * non-numeric price is caught below and shown as the same network toast.
     */
    @Override
    public void callback(Integer statValue, String url, String str) {


        try {
            if (str != null) {
                if (statValue == -1) {
                    DialogUtils.getDialog(mContext, "网络不给力，请重试");
                } else if (statValue == 0) {
                    JSONObject ob = new JSONObject(str);
                    JSONObject headOb = ob.getJSONObject("header");
                    final String succeed = headOb.getString("succeed");
                    String errMsg = headOb.getString("errMsg");

                    // Only the getInfo URL is handled on success; any other successful URL passing
                    // through here is ignored.
                    if ("true".equals(succeed)) {

                        if (url.equals(AbstractHttp.BASE_URL4 + "/dataflow/getInfo")) {
                            go = false;
                            System.out.println(str);
                            mStrCatName = ob.getString("catName");
                            String content = ob.getString("content");
                            mStrProvince = ob.getString("province");


                            //切换成显示内容
                            mLayoutWarm.setVisibility(View.VISIBLE);
                            mLayoutCatName.setVisibility(View.VISIBLE);
                            mTvtxtProvince.setText(mStrCatName + mStrProvince);
                            mTvtxtWarm.setText(content);

                            // suits: 流量额度 -> 价格，newSuits 为其反向映射
                            JSONObject obSuits = ob.getJSONObject("suits");
                            Iterator<String> keys = obSuits.keys();
                            JSONObject newSuits = new JSONObject();
                            ArrayList<String> keyStrs = new ArrayList<>();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = obSuits.getString(key);
                                newSuits.put(value, key);
                                keyStrs.add(value);
                            }

                            //按大小顺序排序价格
                            //为保证混插排序值准确性，将String[]数组转成Integer[]进行排序
                            Integer[] keyInts = new Integer[keyStrs.size()];
                            for (int i = 0; i < keyInts.length; i++) {
                                keyInts[i] = Integer.parseInt(keyStrs.get(i));
                            }
                            //排序后的价格数组
                            Integer[] newprices = StringUtil.charu(keyInts);

                            // Removes rows from an earlier number so the new list replaces them,
                            // and hides the old price until a new button is clicked.
                            mLayoutFlowMsg.removeAllViews();
                            mLayoutPrice.setVisibility(View.GONE);
                            mFlowBtnLay = new LinearLayout(mContext);
                            mFlowBtnLay.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout.LayoutParams layoutParam;
                            // IDs are raised before use, so the buttons get 10000001, 10000002 and
                            // so on. The same IDs key amountMaps and are used with findViewById to
                            // restyle buttons on click.
                            int mBtnId = 10000000, mBtnCount = 0;
                            Button mbtn;
                            final ArrayList<Integer> mBtnIdLists = new ArrayList<>();
                            final Map<Integer, String> amountMaps = new HashMap<>();

                            for (Integer x : newprices) {
                                // A new row starts on the 5th, 9th, 13th button. Example with 6
                                // prices: the row holding buttons 1 to 4 is attached when the
                                // count reaches 5, and buttons 5 and 6 go into a fresh row. Only
                                // rows started here get the 10-pixel top margin; the first row has
                                // no layout params set.
                                mBtnCount++;
                                //超过4个进行换行
                                if (mBtnCount > 4 && mBtnCount % 4 == 1) {
                                    layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                    layoutParam.setMargins(0, 10, 0, 0);
                                    mLayoutFlowMsg.addView(mFlowBtnLay);
                                    mFlowBtnLay = new LinearLayout(mContext);
                                    mFlowBtnLay.setOrientation(LinearLayout.HORIZONTAL);
                                    mFlowBtnLay.setLayoutParams(layoutParam);
                                }
                                mBtnId++;
                                layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                layoutParam.setMargins(20, 0, 20, 0);
                                mbtn = new Button(mContext);
                                // Looks up the amount with the int turned back into text. It only
                                // matches when the server's price string has no leading zeros or
                                // sign: "05" becomes 5, "5" is missing, and the JSONException ends
                                // the whole build.
                                String amountStr = newSuits.getString(x + "");
                                amountMaps.put(mBtnId, amountStr);
                                String mMorG = "";
                                // Amounts of 1000 or more are shown in whole G by integer
                                // division: 1024 gives "1G", 1500 also gives "1G", 500 gives
                                // "500M".
                                if (Integer.parseInt(amountStr) >= 1000) {
                                    mMorG = (Integer.parseInt(amountStr) / 1000) + "G";
                                } else {
                                    mMorG = Integer.parseInt(amountStr) + "M";
                                }
                                mbtn.setText(mMorG);
                                mbtn.setBackgroundResource(R.drawable.btn_phone_flow_selector);
                                mbtn.setLayoutParams(layoutParam);
                                mbtn.setSingleLine(); // 不允许换行      去除原button的换行适配。
                                mbtn.setId(mBtnId); // 设置每一个按钮的id
                                mFlowBtnLay.addView(mbtn);
                                mBtnIdLists.add(mBtnId);
                                //购买的流量额度
                                mbtn.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The amount comes from the clicked view's ID, and the
                                        // price is read again from the captured suits object. A
                                        // lookup failure only prints a trace, which leaves the
                                        // previous mStrPrice in place.
                                        mStrAmount = amountMaps.get(v.getId());
                                        try {
                                            mStrPrice = obSuits.getString(mStrAmount);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The list holds Integer and getId returns int, so the
                                        // comparison unboxes and compares values. Every other
                                        // dynamic button gets the normal background and the
                                        // clicked one gets the pressed one.
                                        for (int i = 0; i < mBtnIdLists.size(); i++) {
                                            if (mBtnIdLists.get(i) != v.getId()) {
                                                mLayoutFlowMsg.findViewById(mBtnIdLists.get(i)).setBackgroundResource(R.drawable.phone_charge_amount);
                                            } else {
                                                mLayoutFlowMsg.findViewById(mBtnIdLists.get(i)).setBackgroundResource(R.drawable.phone_charge_amount_press);
                                            }
                                        }

                                        //显示流量套餐的价格
                                        mLayoutPrice.setVisibility(View.VISIBLE);
                                        mTvtxtPrice.setText(mStrPrice + "元");
                                        go = true;
                                    }
                                });
                            }
                            // 如果不够4个 人为添加不可见的
                            if (mFlowBtnLay.getChildCount() != 0 && mFlowBtnLay.getChildCount() % 4 != 0) {
                                int nowCount = mFlowBtnLay.getChildCount();
                                for (int i = 0; i < (4 - nowCount); i++) {
                                    layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                    layoutParam.setMargins(20, 0, 20, 0);
                                    mbtn = new Button(mContext);
                                    mbtn.setBackgroundResource(R.drawable.btn_phone_flow_selector);
                                    mbtn.setLayoutParams(layoutParam);
                                    mbtn.setSingleLine(); // 不允许换行      去除原button的换行适配。
                                    mbtn.setVisibility(View.INVISIBLE);
                                    mFlowBtnLay.addView(mbtn);
                                }
                            }
                            // The loop attaches a row only when it starts the next one, so the
                            // last row is attached here. The fixed quick-amount buttons are hidden
                            // once the server list is shown.
                            mLayoutAmount.setVisibility(View.GONE);
                            mLayoutFlowMsg.addView(mFlowBtnLay);
                        }
                    } else {
                        // A failed lookup shows the server's errMsg, and the layout from any
                        // earlier number stays as it was.
                        DialogUtils.getDialog(mContext, errMsg);
                    }
                }
            } else {
                MyToast.showToast(mContext, "网络异常，请重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyToast.showToast(mContext, "网络异常，请重试");
        }
    }

    /**
     * 获取控件
     */
    public void bindWidget() {
        // The Activity must already have its content view set, or these lookups return null.
        // initAutoComplete runs right after the phone field is bound because it configures that
        // field.
        mEdtxtPhone = (AutoCompleteTextView) ((Activity) mContext)
                .findViewById(R.id.phone_flow_edtxt_phoneno);
        initAutoComplete();
        mBtnPhoneRecord = (Button) ((Activity) mContext)
                .findViewById(R.id.phone_flow_btn_phonerecord);
        mBtn10m = (Button) ((Activity) mContext)
                .findViewById(R.id.phone_flow_btn_10m);
        mBtn30m = (Button) ((Activity) mContext)
                .findViewById(R.id.phone_flow_btn_30m);
        mBtn70m = (Button) ((Activity) mContext)
                .findViewById(R.id.phone_flow_btn_70m);
        mBtn150m = (Button) ((Activity) mContext)
                .findViewById(R.id.phone_flow_btn_150m);
        mBtn200m = (Button) ((Activity) mContext)
                .findViewById(R.id.phone_flow_btn_200m);
        mBtn300m = (Button) ((Activity) mContext)
                .findViewById(R.id.phone_flow_btn_300m);
        mBtn1g = (Button) ((Activity) mContext)
                .findViewById(R.id.phone_flow_btn_1g);
        mBtnMore = (Button) ((Activity) mContext)
                .findViewById(R.id.phone_flow_btn_more);
        mBtnNext = (Button) ((Activity) mContext)
                .findViewById(R.id.phone_flow_btn_next);
        mLayoutFlowMsg = (LinearLayout) ((Activity) mContext).findViewById(R.id.phone_flow_llayout_flow_msg);
        mLayoutAmount = (LinearLayout) ((Activity) mContext)
                .findViewById(R.id.phone_flow_llayout_amount_content); // 充值快捷按钮总布局
        mLayoutPrice = (LinearLayout) ((Activity) mContext).findViewById(R.id.phone_flow_llayout_price);
        mLayoutShowMore = (LinearLayout) ((Activity) mContext)
                .findViewById(R.id.phone_flow_llayout_show_more);
        mLayoutWarm = (LinearLayout) ((Activity) mContext).findViewById(R.id.phone_flow_llayout_warm);
        mLayoutCatName = (LinearLayout) ((Activity) mContext).findViewById(R.id.phone_flow_lay_provice_catName);


        mTvtxtPrice = (TextView) ((Activity) mContext).findViewById(R.id.phone_flow_price);
        mTvtxtProvince = (TextView) ((Activity) mContext).findViewById(R.id.phone_flow_provice_catname);
        mTvtxtWarm = (TextView) ((Activity) mContext).findViewById(R.id.phone_flow_tv_warm);


        // These sections stay hidden until a package list arrives or a fixed button is pressed.
        mLayoutWarm.setVisibility(View.GONE);
        mLayoutCatName.setVisibility(View.GONE);
        mLayoutPrice.setVisibility(View.GONE);
        mLayoutShowMore.setVisibility(View.GONE);
    }

    // 获取并显示最近充值的电话号码
    private void initAutoComplete() {
        // History is a comma-separated string with the newest number first, since reqPhoneInfoHttp
        // adds to the front. Only entries of length 11 are kept. Example: "13800000000,123,"
        // yields one suggestion, and the empty part after the last comma is dropped.
        mStrFlowHis = SharedPreStorageMgr.getIntance().getStringValue(
                "albezaLogin", mContext, "flowHistory");
        ArrayList<String> phoneLists = new ArrayList<String>();
        if (!TextUtils.isEmpty(mStrFlowHis)) {
            String[] hisArrays = mStrFlowHis.split(",");
            for (String s : hisArrays) {
                if (!TextUtils.isEmpty(s) && s.length() == 11)
                    phoneLists.add(s);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                mContext, android.R.layout.simple_dropdown_item_1line,
                phoneLists);
        mEdtxtPhone.setAdapter(adapter);
        // The drop-down is capped at 350 pixels. A click on the field opens it even when nothing
        // has been typed, so stored numbers can be picked straight away.
        mEdtxtPhone.setDropDownHeight(350);
        mEdtxtPhone.setThreshold(0);
        mEdtxtPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoCompleteTextView view = (AutoCompleteTextView) v;
                view.showDropDown();
            }
        });
    }

    public void setWidget() {
        // The session number is written before initListener adds the watcher, so this prefill does
        // not start a lookup by itself.
        if (!TextUtils.isEmpty(Session.getSession().getAct()
                .getString("phoneNoK"))) {
            mEdtxtPhone.setText(Session.getSession().getAct()
                    .getString("phoneNoK"));
        }

        mBtnPhoneRecord.setOnClickListener(this);
        mBtn10m.setOnClickListener(this);
        mBtn30m.setOnClickListener(this);
        mBtn70m.setOnClickListener(this);
        mBtn150m.setOnClickListener(this);
        mBtn200m.setOnClickListener(this);
        mBtn300m.setOnClickListener(this);
        mBtn1g.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fixed buttons set only mStrPrice and the highlight, with prices 10m 3, 30m 5, 70m
        // 10, 150m 20, 200m 30, 300m 50 and 1g 100. They do not set mStrAmount or go, so next
        // still refuses until a server-built button is chosen.
        switch (v.getId()) {
            case R.id.phone_flow_btn_phonerecord:
                getPhoneContact();
                break;

            case R.id.phone_flow_btn_10m:
                mStrPrice = "3";
                mLayoutPrice.setVisibility(View.VISIBLE);
                mLayoutShowMore.setVisibility(View.GONE);
                mTvtxtPrice.setText(mStrPrice + "元");
                mBtn10m.setBackgroundResource(R.drawable.phone_charge_amount_press);
                mBtn30m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn70m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn150m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn200m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn300m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn1g.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtnMore.setBackgroundResource(R.drawable.phone_charge_amount);
                break;
            case R.id.phone_flow_btn_30m:
                mStrPrice = "5";
                mLayoutPrice.setVisibility(View.VISIBLE);
                mLayoutShowMore.setVisibility(View.GONE);
                mTvtxtPrice.setText(mStrPrice + "元");
                mBtn10m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn30m.setBackgroundResource(R.drawable.phone_charge_amount_press);
                mBtn70m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn150m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn200m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn300m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn1g.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtnMore.setBackgroundResource(R.drawable.phone_charge_amount);
                break;
            case R.id.phone_flow_btn_70m:
                mStrPrice = "10";
                mLayoutPrice.setVisibility(View.VISIBLE);
                mLayoutShowMore.setVisibility(View.GONE);
                mTvtxtPrice.setText(mStrPrice + "元");
                mBtn10m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn30m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn70m.setBackgroundResource(R.drawable.phone_charge_amount_press);
                mBtn150m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn200m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn300m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn1g.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtnMore.setBackgroundResource(R.drawable.phone_charge_amount);
                break;
            case R.id.phone_flow_btn_150m:
                mStrPrice = "20";
                mLayoutPrice.setVisibility(View.VISIBLE);
                mLayoutShowMore.setVisibility(View.GONE);
                mTvtxtPrice.setText(mStrPrice + "元");
                mBtn10m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn30m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn70m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn150m.setBackgroundResource(R.drawable.phone_charge_amount_press);
                mBtn200m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn300m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn1g.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtnMore.setBackgroundResource(R.drawable.phone_charge_amount);
                break;
            case R.id.phone_flow_btn_200m:
                mStrPrice = "30";
                mLayoutPrice.setVisibility(View.VISIBLE);
                mLayoutShowMore.setVisibility(View.GONE);
                mTvtxtPrice.setText(mStrPrice + "元");
                mBtn10m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn30m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn70m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn150m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn200m.setBackgroundResource(R.drawable.phone_charge_amount_press);
                mBtn300m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn1g.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtnMore.setBackgroundResource(R.drawable.phone_charge_amount);
                break;
            case R.id.phone_flow_btn_300m:
                mStrPrice = "50";
                mLayoutPrice.setVisibility(View.VISIBLE);
                mLayoutShowMore.setVisibility(View.GONE);
                mTvtxtPrice.setText(mStrPrice + "元");
                mBtn10m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn30m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn70m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn150m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn200m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn300m.setBackgroundResource(R.drawable.phone_charge_amount_press);
                mBtn1g.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtnMore.setBackgroundResource(R.drawable.phone_charge_amount);
                break;
            case R.id.phone_flow_btn_1g:
                mStrPrice = "100";
                mLayoutPrice.setVisibility(View.VISIBLE);
                mLayoutShowMore.setVisibility(View.GONE);
                mTvtxtPrice.setText(mStrPrice + "元");
                mBtn10m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn30m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn70m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn150m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn200m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn300m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn1g.setBackgroundResource(R.drawable.phone_charge_amount_press);
                mBtnMore.setBackgroundResource(R.drawable.phone_charge_amount);
                break;
            // Opens the extra layout and hides the price line. Every fixed button gets the normal
            // background except this one.
            case R.id.phone_flow_btn_more:
                mLayoutPrice.setVisibility(View.GONE);
                mLayoutShowMore.setVisibility(View.VISIBLE);
                mBtn10m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn30m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn70m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn150m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn200m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn300m.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtn1g.setBackgroundResource(R.drawable.phone_charge_amount);
                mBtnMore.setBackgroundResource(R.drawable.phone_charge_amount_press);
                break;
            // The number is checked again because go is cleared only when a new valid 11-digit
            // number is typed. An edit to 10 digits after choosing a package leaves go true.
            case R.id.phone_flow_btn_next:
                if (!go) {//选择面额后，go才为true
                    MyToast.showToast(mContext, "信息不完整,请核对");
                    return;
                }
                boolean isMobile = CardTools.mobile(mEdtxtPhone.getText().toString());
                if (isMobile) {
                    reqPhoneInfoHttp();
                } else {
                    MyToast.showToast(mContext, "请输入正确手机号");
                }
                break;
            default:
                break;
        }
    }

    // 网络请求
    public void sendRequest(List<NameValuePair> paramList, ICallbackListener iCallbackListener, Context ct, String url, int waitDialogType, String msg, String sendMethod) {
        // Passes everything unchanged to the MyNetwork instance built in onCreate.
        mCustom.sendRequest(paramList, iCallbackListener, ct, url, waitDialogType, msg, sendMethod);
    }

    /**
     * No-op: this screen only handles text responses.
     */
    @Override
    public void callbackByte(Integer statValue, String url, byte[] arr) {

    }

    @Override
    public void callbackBigFile(Integer statValue, String url) {

    }

    /**
     * 跳转至充值确认页面
     */
    private void startConfirmAct() {
        // Sends the locally held selection as extras under the same keys that reqPhoneInfoHttp
        // fills from the server reply, without orderNo and backUrl.
        Intent mIntent = new Intent(mContext, PhoneFlowComAct.class);
        mIntent.putExtra("mobile", mStrMobileno);
        mIntent.putExtra("province", mStrProvince);
        mIntent.putExtra("catName", mStrCatName);
        mIntent.putExtra("amount", mStrAmount);
        mIntent.putExtra("price", mStrPrice);
        mContext.startActivity(mIntent);
    }

    /**
     * 数据库测试数据
     */
    private void setTestData() {
        // The loop runs once, for i = 0, so it inserts a single row with teleno "13900000000"
        // unless that row already exists.
        DatabaseHelper dbHelper = new DatabaseHelper(mContext);
        mPhoneInfoDAO = dbHelper.getPhoneDataDao();
        for (int i = 0; i < 1; i++) {
            PhoneInfo mPhoneInfo = new PhoneInfo();
            mPhoneInfo.setTeleno("1390000000" + i);
            mPhoneInfo.setAddress("广东移动");
            mPhoneInfoDAO.createIfNotExists(mPhoneInfo);
        }
    }

    /**
     * 获取联系人电话
     */
    private void getPhoneContact() {
        try {
            // Opens the contact picker with request code 1. Any exception, such as no app to
            // handle the pick, is swallowed, so the button then does nothing.
            Intent i = new Intent();
            i.setAction(Intent.ACTION_PICK);
            i.setData(ContactsContract.Contacts.CONTENT_URI);
            ((Activity) mContext).startActivityForResult(i, 1);
        } catch (Exception e) {
        }

    }

    /**
     * 提交流量充值请求
     */
    private void reqPhoneInfoHttp() {

        // The number is read from the field rather than mStrMobileno. Amount, price, carrier and
        // province come from the last lookup and the last button chosen.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("mobile_no", mEdtxtPhone.getText().toString());
        paramMap.put("amount", mStrAmount);
        paramMap.put("price", mStrPrice);
        paramMap.put("catName", mStrCatName);
        paramMap.put("province", mStrProvince);
        paramMap.put("merchantNo", Session.getSession().getUser().get("merchantNo"));

        Http.send(AbstractHttp.BASE_URL4 + "/dataflow/recharge", paramMap, mContext, true, new JsonAction() {

            @Override
            public void execute(AreaContext ctx) {

                // On success, the confirm screen gets the server's echoed values, including
                // orderNo and backUrl. The returned mobile is then added to the front of the
                // history string read at start-up, unless StringUtil.exist finds it there already.
                String errMsg = ctx.getDataOut().getHeader().getErrMsg();

                MyLogger.aLog().i("ctx.getDataOut().getAmount()=" + ctx.getDataOut().getAmount());

                if ("true".equals(ctx.getDataOut().getHeader().getSucceed())) {
                    // 跳转到流量充值确认界面
                    Intent intent = new Intent(mContext, PhoneFlowComAct.class);
                    intent.putExtra("amount", ctx.getDataOut().getAmount());
                    intent.putExtra("price", ctx.getDataOut().getPrice());
                    intent.putExtra("backUrl", ctx.getDataOut().getBackUrl());
                    intent.putExtra("catName", ctx.getDataOut().getCatName());
                    intent.putExtra("mobile", ctx.getDataOut().getMobile());
                    intent.putExtra("orderNo", ctx.getDataOut().getOrderNo());
                    intent.putExtra("province", ctx.getDataOut().getProvince());
                    ((Activity)mContext).startActivity(intent);
                    if (!StringUtil.exist(mStrFlowHis, ctx.getDataOut().getMobile())) {
                        SharedPreStorageMgr.getIntance().saveStringValue(
                                "albezaLogin", mContext, "flowHistory",
                                ctx.getDataOut().getMobile() + "," + mStrFlowHis);
                    }

                }

                // Only the exact string "false" shows the error dialog; any other header value
                // leads to neither navigation nor a message.
                if ("false".equals(ctx.getDataOut().getHeader().getSucceed())) {
                    MyToast.showMyDialog(mContext, errMsg);
                }
            }

            @Override
            public void errHandle(Exception e) {
                // A reply that can't be parsed gives a toast and a warning log, with no dialog.
                MyToast.showToast(mContext, "解析数据异常");
                MyLogger.aLog().w("异常信息：" + e);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Transport failures show the eCli5001 string resource after the parent handler
                // runs.
                MyToast.showToast(mContext, mContext.getString(R.string.eCli5001));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Built when the singleton is constructed, so it belongs to the looper of the thread that
     * first calls getInstance. A message with what == 1 puts its String obj into the phone field,
     * which fires the watcher and starts a lookup if the text is a valid 11-digit number.
     */
    Handler PhoneChargeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mEdtxtPhone.setText((String) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };
}
