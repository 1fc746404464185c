/*
 * Lets the user pick a card reader, either one of two audio readers or a Bluetooth reader found by
 * discovery, then opens it, reads its serial number (KSN) and acts according to the screen named
 * in the "intentK" extra. Bluetooth search runs through searchBluetDev, searchBluetoothList, the
 * discovery worker and two receivers, which rebuild the visible list through showDevices. Driver
 * results come back through callBack(int, Object), which stores values and posts numbered messages
 * to handler. handleMessage then drives the next step: getKsn, reqHttpWK, signUpWk, saving to the
 * "device_file" store, returning a result or going home.
 */
package com.albeza.bpaybox.device.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.BBposEMVSwiperDevice;
import com.albeza.bpaybox.device.util.BBposM188Device;
import com.albeza.bpaybox.device.util.ConstantsDevice;
import com.albeza.bpaybox.device.util.DayYuTY63250Device;
import com.albeza.bpaybox.device.util.DeviceControl;
import com.albeza.bpaybox.device.util.ItronI21BDevice;
import com.albeza.bpaybox.device.util.ItronI21Device;
import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.ISubCallback;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.PhoneUtil;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙设备选择页面
 */

public class BluetoothKSNAct extends BaseAct implements View.OnClickListener, AdapterView.OnItemClickListener, ISubCallback {

    /**
     * Main-looper handler used by showDevices to post the adapter refresh, and handed to the
     * search progress dialog helper in searchBluetoothList.
     */
    private Handler _handler = new Handler();
    private BluetoothAdapter _bluetooth;
    /**
     * Request code for the system "enable Bluetooth" prompt; onActivityResult reacts only to this
     * code.
     */
    private static final int REQUEST_ENABLE = 1;
    private static final int REQUEST_DISCOVERABLE = 2;
    /**
     * Every BluetoothDevice reported by ACTION_FOUND, in arrival order, duplicates included;
     * showDevices derives the displayed names from it and onItemClick looks devices up in it by
     * name. Cleared before a new search and in onDestroy.
     */
    private List<BluetoothDevice> _devices = new ArrayList<BluetoothDevice>();
    /**
     * volatile so the polling loop in _discoveryWorker sees the writes made by the
     * discovery-finished receiver and the dialog dismiss listener; it must be false before a
     * search starts or the loop ends at once.
     */
    private volatile boolean _discoveryFinished;

    private RelativeLayout mLayoutAudiocjs, mLayoutAudiocjs2;
    private CheckBox mRbtnCJS, mRbtnCJS2;
    private LinearLayout mAlbezaTeleLayout;
    private Intent mIntent;
    private TextView mTxtBlueT, mTxtNoBlueT, mTxtCJS, mTxtCJS2;
    /**
     * Adapter over the same list instance that showDevices refills in place, so list must only be
     * cleared and refilled, never reassigned, and every change needs notifyDataSetChanged.
     */
    private DeviceBluetooConnhAdapter deviceAdapter;
    // 获取蓝牙列表
    private List<String> list;
    private ListView listView;
    String app_name;
    private TextView titleTv;
    private BaseApplication mBApp;

    private Context mContext;
    /**
     * Launching screen from the "intentK" extra; "RegAct", "MoreAct" and "SmallReceiveDebtAct"
     * select different endings in handleMessage, callBack and onDestroy.
     */
    private String actName = "";
    /**
     * Device-type key chosen by an audio row or by onItemClick; every branch in closeDevice,
     * openDevice, getKsn, signUpWk and callBack compares against it.
     */
    private String deviceName = "";
    /**
     * Set in callBack from the driver result, then sent to the server in reqHttpWK and
     * isHappyNewYear and saved as "device_ksn".
     */
    private String deviceSn = "";// 设备机身码
    /**
     * Sent as "deviceName" by reqHttpWK; onItemClick sets it for every name except the "AC"/"YFB"
     * branch, which keeps whatever value it held before.
     */
    private String deviceNameTwo = "";// 设备名称 请求后台用
    /**
     * Application object that holds the audio-mode flag and whether an audio reader is plugged in;
     * several branches refuse to proceed when isHaveDevice() is false.
     */
    private BaseApplication mBaseApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mContext must be set before initData, which casts it to Activity, and initData must run
        // before getView, which binds the adapter to the list initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_choose_bluetooth_audio_conn_act);

        initHeadLeftAndRight(this, "选择设备", true);

        mContext = this;

        initData();
        getView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The auto-config menu is inflated only for the "cjs" and "cjsqyb" app types when appName
        // is none of the I21, M188 or M188 wallet builds; otherwise the screen has no menu.
        if ((appNameType.equals("cjs") || appNameType.equals("cjsqyb")) && AllUtill.isI21Device(appName) == false && AllUtill.isM188Device(appName) == false && AllUtill.isM188DeviceWallet(appName) == false) {
            getMenuInflater().inflate(R.menu.activity_main, menu);
        }
        return true;
    }
    /**
     * Used only at the end of the RegAct audio flow (message 23): asks the server about the stored
     * deviceSn, copies the "succeed" header value into the result intent and the "device_file"
     * store, then finishes with RESULT_OK. On a network failure it toasts and finishes without
     * setting a result.
     */
    protected  void isHappyNewYear(){
        // final so the response callback can fill it after this method has returned.
        final Intent  intent  = new Intent();
        AsyncHttpClient client = new AsyncHttpClient();
        MyLogger.aLog().i("url=" + AbstractHttp.BASE_URL2 + "/auto/isHappyNewYear?sn=" + deviceSn);
        client.get(AbstractHttp.BASE_URL2 + "/auto/isHappyNewYear?sn=" + deviceSn, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject object = new JSONObject(content);
                    JSONObject object2 = object.getJSONObject("header");
                    MyLogger. aLog().i("error:" + object2.getString("error"));
                    String succeed = object2.getString("succeed");
                    intent.putExtra("isHappyNewYear",succeed);
                    SharedPreStorageMgr.getIntance().saveStringValue("device_file", mContext, "isHappyNewYear", succeed);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try so a malformed or incomplete JSON body still returns
                // RESULT_OK, only without the "isHappyNewYear" extra.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            @Override
            public void onFailure(Throwable error) {
                MyLogger.aLog().i("获取isHayNewYear时Filure");
                MyToast.showToast(mContext, "加载失败");
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only menu_auto_config does anything; every path returns true so the selection counts as
        // handled.
        int id = item.getItemId();

        if (id == R.id.menu_auto_config) {
            if (appNameType.equals("cjs") || appNameType.equals("cjsqyb")) {
                // With several device kinds supported, auto-config needs a stored audio type:
                // "bbpos_cjs" runs the swiper auto-config, "itron_I21_DEVICE" only toasts that
                // none is needed, and any other stored value does nothing.
                if (AllUtill.checkIsMoreDevice(appName)) {
                    String devType = SharedPreStorageMgr.getIntance().getStringValue("device_file", mContext, "device_name");
                    // Empty means no audio row was ever chosen, or onItemClick cleared the type
                    // when a Bluetooth reader was picked.
                    if (TextUtils.isEmpty(devType)) {
                        MyToast.showToast(mContext, "请选择超级刷设备");
                    } else {
                        // The plugged-in check applies only in audio mode; Bluetooth mode skips
                        // straight to the type check.
                        if (mBaseApp.isAudio()) {
                            if (mBaseApp.isHaveDevice()) {

                            } else {
                                MyToast.showToast(mContext, "请插入设备");
                                return true;
                            }
                        }
                        if (devType.equals("bbpos_cjs")) {
                            BBposEMVSwiperDevice.getInstance().cjsAutoConfig(mContext);
                        } else if (devType.equals("itron_I21_DEVICE")) {
                            MyToast.showToast(mContext, "当前设备不需要自动配置");
                        }
                    }
                } else {// 没有超级刷设备 选择的是单机自动刷卡器
                    // Single-reader builds always require a plugged-in reader first, then skip
                    // configuration for I21 builds and auto-configure all others.
                    if (mBaseApp.isHaveDevice()) {

                    } else {
                        MyToast.showToast(mContext, "请插入设备");
                        return true;
                    }
                    if (AllUtill.isI21Device(appName)) {
                        MyToast.showToast(mContext, "当前设备不需要自动配置");
                    } else {
                        BBposEMVSwiperDevice.getInstance().cjsAutoConfig(mContext);
                    }
                }
            } else {
                MyToast.showToast(mContext, "当前设备不需要自动配置");
            }

        }

        return true;
    }

    private void initData() {
        // The launching intent must carry extras with an "intentK" string; a missing bundle or
        // value throws here or at the equals call below.
        actName = getIntent().getExtras().getString("intentK");
        mBaseApp = (BaseApplication) ((Activity) mContext).getApplication();
        // 蓝牙获取List
        list = new ArrayList<String>();
        // From "MoreAct" the previously stored type is loaded into deviceName so closeDevice can
        // release that driver before a new reader is chosen; "RegAct" starts with deviceName
        // empty.
        if (actName.equals("MoreAct")) {
            deviceName = SharedPreStorageMgr.getIntance().getStringValue("device_file", this, "device_name");
            closeDevice();
        } else if (actName.equals("RegAct")) {

        }
    }

    private void createDialog() {
        // The answer is stored under "SHOWDIALOGK" as "true" or "false"; getView reads it so the
        // question is asked only while the key is empty, and the refresh button asks again.
        new AlertDialog.Builder(mContext).setTitle("温馨提示").setMessage("您当前机具是否带蓝牙功能").setPositiveButton("有", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreStorageMgr.getIntance().saveStringValue("device_file", BluetoothKSNAct.this, "SHOWDIALOGK", "true");
                _devices.clear();
                list.clear();
                deviceAdapter.notifyDataSetChanged();
                // A finished earlier search leaves the flag true; resetting it keeps the new
                // worker loop running until this search ends.
                _discoveryFinished = false;
                searchBluetDev();
            }
        }).setNegativeButton("没有", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreStorageMgr.getIntance().saveStringValue("device_file", BluetoothKSNAct.this, "SHOWDIALOGK", "false");
            }
        }).create().show();
    }

    private void searchBluetDev() {
        // 蓝牙适配器
        _bluetooth = BluetoothAdapter.getDefaultAdapter();
        // enable() returns before the radio is actually on, so isEnabled() may still be false
        // here; in that case the system prompt is shown and onActivityResult continues the search.
        _bluetooth.enable();
        if (!_bluetooth.isEnabled()) {
            mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(mIntent, REQUEST_ENABLE);
        } else {
            searchBluetoothList();
        }
    }

    // 获取控件
    private void getView() {
        /** 返回 刷新 */
        mHomeRight.setVisibility(View.VISIBLE);
        mHomeRight.setText("刷新");
        mHomeRight.setOnClickListener(this);
        // Binds the two audio rows and the Bluetooth list, marks the stored choice, then decides
        // whether to search for Bluetooth readers and which audio rows to show for this app.
        mTxtCJS = (TextView) findViewById(R.id.device_cjs);
        mTxtCJS2 = (TextView) findViewById(R.id.device_cjs2);
        mRbtnCJS = (CheckBox) findViewById(R.id.device_rbtn_cjs);
        mRbtnCJS2 = (CheckBox) findViewById(R.id.device_rbtn_cjs2);
        mLayoutAudiocjs = (RelativeLayout) findViewById(R.id.device_layout_audio_cjs);
        mLayoutAudiocjs2 = (RelativeLayout) findViewById(R.id.device_layout_audio_cjs2);
        app_name = getResources().getString(R.string.app_name);
/*========蓝牙模块List start====*/
        listView = (ListView) findViewById(R.id.terminal_buy_listview);
        listView.setOnItemClickListener(this);
        // The adapter shares list with showDevices; the list is empty at this point and fills as
        // devices are found.
        deviceAdapter = new DeviceBluetooConnhAdapter(mContext, list);
        listView.setAdapter(deviceAdapter);
/******蓝牙模块 end*****/
        String dWord = getResources().getString(R.string.app_name_zh);
        mTxtCJS.setText(dWord);
        // The second audio row uses the localized app name plus "二代"; tapping either text view,
        // not the checkbox, makes the choice in onClick.
        mTxtCJS2.setText(dWord + "二代");
        mTxtCJS.setOnClickListener(this);
        mTxtCJS2.setOnClickListener(this);


        String deviceType = SharedPreStorageMgr.getIntance().getStringValue("device_file", mContext, "device_name");
        // Check marks mirror the stored type; with neither audio type stored, both boxes are made
        // unclickable so they only display state.
        if (deviceType.equals("bbpos_cjs")) {
            mRbtnCJS.setChecked(true);
            mRbtnCJS2.setChecked(false);
        } else if (deviceType.equals("itron_I21_DEVICE")) {
            mRbtnCJS2.setChecked(true);
            mRbtnCJS.setChecked(false);
        } else {// 没有选择任何机具
            mRbtnCJS.setClickable(false);
            mRbtnCJS2.setClickable(false);
        }

        // M188 wallet builds hide both audio rows and search at once, skipping the "has Bluetooth"
        // question.
        if (AllUtill.isM188DeviceWallet(appName)) {
            mLayoutAudiocjs.setVisibility(View.GONE);
            mLayoutAudiocjs2.setVisibility(View.GONE);
            searchBluetDev();
        } else {
            String isShowDialog = SharedPreStorageMgr.getIntance().getStringValue("device_file", BluetoothKSNAct.this, "SHOWDIALOGK");
            // Empty key means first visit, so ask; "true" searches immediately; "false" does
            // nothing until the refresh button is pressed.
            if (TextUtils.isEmpty(isShowDialog)) {
                createDialog();
            } else {
                if (isShowDialog.equals("true")) {
                    searchBluetDev();
                }
            }

            // Visible audio rows depend on appName: the first group shows only the first row, the
            // second group only the second row, and all other apps show both; the refresh button
            // is visible in every case.
            if ("jyb".equals(appName) || "zszf".equals(appName) || "hkzf".equals(appName) || "cjsxszf".equals(appName)) {
                mLayoutAudiocjs.setVisibility(View.VISIBLE);
                mLayoutAudiocjs2.setVisibility(View.GONE);
                mHomeRight.setVisibility(View.VISIBLE);
            } else if ("cjsayzf".equals(appName) || "cjspfb".equals(appName)) {
                mLayoutAudiocjs.setVisibility(View.GONE);
                mLayoutAudiocjs2.setVisibility(View.VISIBLE);
                mHomeRight.setVisibility(View.VISIBLE);
            } else {
                mLayoutAudiocjs.setVisibility(View.VISIBLE);
                mLayoutAudiocjs2.setVisibility(View.VISIBLE);
                mHomeRight.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // An audio row tap stores its type, moves the check mark, shuts down the small-device
        // controller and switches to audio mode; RegAct then reads the KSN through getAudioKsn,
        // every other flow just closes the screen.
        switch (v.getId()) {
            case R.id.device_cjs:
                SharedPreStorageMgr.getIntance().saveChooseDeviceType("device_file", mContext, "device_name", "bbpos_cjs");
                deviceName = "bbpos_cjs";
                mRbtnCJS.setChecked(true);
                mRbtnCJS2.setChecked(false);
                SmallDeviceController.getInstance().deleteDevice();
                mBaseApp = (BaseApplication) ((Activity) mContext).getApplicationContext();
                mBaseApp.setAudio(true);
                if (actName.equals("RegAct")) {
                    getAudioKsn("bbpos_cjs");
                } else {
                    finish();
                }
                break;
            case R.id.device_cjs2:
                SharedPreStorageMgr.getIntance().saveChooseDeviceType("device_file", mContext, "device_name", "itron_I21_DEVICE");
                deviceName = "itron_I21_DEVICE";
                mRbtnCJS.setChecked(false);
                mRbtnCJS2.setChecked(true);
                SmallDeviceController.getInstance().cjsStopDevice();
                mBaseApp = (BaseApplication) ((Activity) mContext).getApplicationContext();
                mBaseApp.setAudio(true);
                if (actName.equals("RegAct")) {
                    getAudioKsn("itron_I21_DEVICE");
                } else {
                    finish();
                }
                break;
            case R.id.home_head_home:
                // The refresh button asks the Bluetooth question again, and a "yes" clears the
                // lists and restarts discovery.
                createDialog();
                break;
            default:
                break;
        }

    }

    private void getAudioKsn(String devicename) {
        // Refuses with a toast when no audio reader is plugged in. Otherwise it registers this
        // activity as the DeviceControl callback and starts the KSN read; callBack answers
        // ITRON_I21_GET_KSN and BBPOS_CJS_GET_KSN with message 23 carrying the KSN.
        if (mBaseApp.isHaveDevice()) {
            if (devicename.equals("itron_I21_DEVICE")) {
                DeviceControl.getInstance().initDevControl("itron_I21_DEVICE", "正在连接设备...", mContext, this);
                ItronI21Device.getInstance().getKsn(mContext);

            } else if (devicename.equals("bbpos_cjs")) {
                DeviceControl.getInstance().initDevControl("bbpos_cjs", "正在连接设备...", mContext, this);
                BBposEMVSwiperDevice.getInstance().cjsGetKSN(mContext);
            }
        } else {
            MyToast.showToast(mContext, "请插入刷卡器");
        }
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, then the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BluetoothKSNAct.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the RegAct flow closes the opened reader on exit; other flows leave the driver as
        // it is.
        if (actName.equals("RegAct")) {
            closeDevice();
        }
        _devices.clear();
        list.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(" 蓝牙打开后--- " + requestCode);
        System.out.println(" resultCode " + resultCode);
        // Only the enable-Bluetooth request is handled: accepting continues with discovery,
        // declining closes the screen.
        if (REQUEST_ENABLE == requestCode) {
            if (resultCode == RESULT_OK) {
                searchBluetoothList();
            } else {
                finish();
            }
        }
    }

    private void searchBluetoothList() {
        // 注册接收action事件的BroadcastReceiver
        IntentFilter discoveryFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Both receivers are registered before discovery starts so no ACTION_FOUND broadcast is
        // missed; _discoveryReceiver unregisters both, so every search has to register them again
        // here.
        registerReceiver(_discoveryReceiver, discoveryFilter);
        IntentFilter foundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(_foundReceiver, foundFilter);

        // The worker starts discovery and blocks until _discoveryFinished; dismissing the
        // "正在搜索..." dialog cancels a running discovery and sets the flag so that loop ends.
        SamplesUtils.indeterminate(mContext, _handler, "正在搜索...", _discoveryWorker, new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                if (_bluetooth.isDiscovering()) {
                    _bluetooth.cancelDiscovery();
                }
                _discoveryFinished = true;
            }
        }, true);
    }

    /**
     * Starts discovery, then polls the flag every 100 ms until the finished receiver or the
     * dismiss listener sets it; an interrupt is swallowed and polling continues.
     */
    private Runnable _discoveryWorker = new Runnable() {

        @Override
        public void run() {
            _bluetooth.startDiscovery();
            while (!_discoveryFinished) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {

                }
            }
        }
    };

    private BroadcastReceiver _foundReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each ACTION_FOUND adds the device without any check for duplicates, then the whole
            // displayed list is rebuilt from _devices.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            System.out.println("  搜索设备得到设备名称 -------  > " + device.getName());
            _devices.add(device);
            System.out.println("  设备列表大小------  " + _devices.size());
            showDevices();
        }
    };
    private BroadcastReceiver _discoveryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Discovery ended: both receivers are removed, the flag releases the worker loop, and
            // an empty filtered list is reported with a toast.
            unregisterReceiver(_foundReceiver);
            unregisterReceiver(this);
            _discoveryFinished = true;
            if (list.size() == 0) {
                Toast.makeText(mContext, "未搜索到可用的蓝牙设备", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Depends on searchBluetDev having run, as _bluetooth is assigned only there.
     */
    public void onDisableButtonClicked(View view) {
        _bluetooth.disable();
    }

    protected void showDevices() {
        // 将数据添加到字符串集合中
        List<String> tempList = new ArrayList<String>();
        deviceLoop:
        for (int i = 0; i < _devices.size(); i++) {
            BluetoothDevice _d = _devices.get(i);
            // String concatenation turns a null name into "null", which matches none of the
            // filters below unless it contains one of them.
            String d = "" + _d.getName();
            MyLogger.aLog().i("   设备地址:  " + _d.getAddress() + "\n 设备名称name " + _d.getName());
            // Skips a name already kept, so several devices advertising the same name appear once.
            for (String bluename : tempList) {
                if (bluename.equals(d)) {
                    continue deviceLoop;
                }
            }
            if (d.contains("AC")) {// 艾创
                tempList.add(d);
            } else if (d.contains("M188") && !d.contains("LE")) {
                tempList.add(d);
            } else if (d.contains("TY63250")) {
                tempList.add(d);
            }
        }
        // Both branches end with list holding exactly tempList; the clear is needed only when
        // earlier results are present.
        if (list.size() > 0) {
            list.clear();
            list.addAll(tempList);
        } else {
            list.addAll(tempList);
        }
        // The refresh is posted on _handler so it runs on that handler's looper after the list has
        // been replaced.
        _handler.post(new Runnable() {

            @Override
            public void run() {
                deviceAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking a Bluetooth reader clears the stored audio type and turns audio mode off before
        // the new type is chosen.
        SharedPreStorageMgr.getIntance().saveStringValue("device_file", this, "device_name", "");
        mBaseApp.setAudio(false);
        MyLogger.aLog().i("您 选择的蓝牙设备----------  " + _devices.get(position).getName() + "\n设备地址：" + _devices.get(position).getAddress());
        String tempDeviceName = list.get(position).toString();
        // The tapped name is mapped by substring, tested in this order: "YPOS_8"/"MiniPOS",
        // "YPOS_9", "AC"/"YFB", "M188", "TY63250"; the first hit wins, so "ACM188" becomes
        // ITRON_I21B_DEVICE. Names matching none are rejected with a toast.
        if (tempDeviceName.contains("YPOS_8") || tempDeviceName.contains("MiniPOS")) {
            deviceName = "NEWLAND_DEVICE";
            deviceNameTwo = "NEW_LAND_ME30";
        } else if (tempDeviceName.contains("YPOS_9")) {
            deviceName = "NEWLAND_ME31_DEVICE";
            deviceNameTwo = "NEW_LAND_ME31";
        } else if (tempDeviceName.contains("AC") || tempDeviceName.contains("YFB")) {
            deviceName = "ITRON_I21B_DEVICE";
        } else if (tempDeviceName.contains("M188")) {
            deviceName = "BBPOS_DEVICE";
            deviceNameTwo = "M188";
        } else if (tempDeviceName.contains("TY63250")) {
            deviceName = "TY63250";
            deviceNameTwo = "TY63250";

        } else {
            MyToast.showToast(this, "你选择的蓝牙设备无效");
            return;
        }

        // Opens the first device in _devices whose name equals the tapped name: BBPOS_DEVICE needs
        // the BluetoothDevice object, every other type is opened by its address.
        for (BluetoothDevice device : _devices) {
            String tempDeName = device.getName();
            MyLogger.aLog().i("现在匹配的蓝牙设备----------  " + device.getName() + "\n设备地址：" + device.getAddress());
            // Devices with no name, or the literal "null", are skipped so getName().equals cannot
            // be called on null.
            if (!TextUtils.isEmpty(tempDeName) && !tempDeName.equals("null")) {
                if (device.getName().equals(tempDeviceName)) {
                    if (deviceName.equals("BBPOS_DEVICE")) {
                        openDevice(device);
                    } else {
                        openDevice(device.getAddress());
                    }
                    // Only one device is opened per tap, even when several share the name.
                    break;
                }
            }
        }
    }

    private void closeDevice() {
        // Releases the driver that matches deviceName; the types in this first group need no
        // release, and an empty or unknown type does nothing.
        if (deviceName.equals("ITRON_DEVICE_BLUETOOTH") || deviceName.equals("NEWLAND_ME31_DEVICE") || deviceName.equals("NEWLAND_DEVICE") || deviceName.equals("ITRON_DEVICE_OLD")
                || deviceName.equals("DAY_YU_DEVICE")) {
        } else if (deviceName.equals("BBPOS_DEVICE")) {
            BBposM188Device.getInstance().stopConnection();
        } else if (deviceName.equals("ITRON_I21B_DEVICE")) {
            ItronI21BDevice.getInstance().releaseCSwiper();
        } else if (deviceName.equals("itron_I21_DEVICE")) {
            ItronI21Device.getInstance().deleteDevice();
        } else if (deviceName.equals("TY63250")) {
            DayYuTY63250Device.getInstance().closeDevice();
        }
    }

    private void openDevice(String bluetAdd) {
        // Registers this activity for driver callbacks, then only ITRON_I21B_DEVICE and TY63250
        // start connecting; their results come back as ITRON_I21B_OPEN_DEVICE (messages 20/21) and
        // DAY_YU_63250_OPEN_DEVICE (message 19).
        DeviceControl.getInstance().initDevControl(deviceName, "打开设备中...请稍等", this, this);
        if (deviceName.equals("NEWLAND_DEVICE") || deviceName.equals("NEWLAND_ME31_DEVICE") || deviceName.equals("ITRON_DEVICE_BLUETOOTH") || deviceName.equals("DAY_YU_DEVICE")) {
        } else if (deviceName.equals("ITRON_I21B_DEVICE")) {// 艾创
            ItronI21BDevice.getInstance().openDevice(0, bluetAdd, this, this);
        } else if (deviceName.equals("TY63250")) {
            DayYuTY63250Device.getInstance().openDevice(1, bluetAdd, this);
        }
    }

    private void openDevice(BluetoothDevice bluetooth) {
        // Used only for BBPOS_DEVICE: the Bluetooth 4 mode is chosen when the SDK level is above
        // 18, the phone reports FEATURE_BLUETOOTH_LE and the device name contains "LE"; otherwise
        // the classic Bluetooth mode is used.
        DeviceControl.getInstance().initDevControl(deviceName, "打开设备中...请稍等", this, this);
        if (deviceName.equals("BBPOS_DEVICE")) {// bbpos设备
            MyLogger.aLog().i("PhoneUtil.getSDK()=" + PhoneUtil.getSDK() + "" + "getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)="
                    + this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));
            if (PhoneUtil.getSDK() > 18 && this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && bluetooth.getName().contains("LE")) {
                BBposM188Device.getInstance().openDevice(BBposM188Device.COMM_MODE_BLUETOOTH_4, bluetooth, this);
            } else {
                BBposM188Device.getInstance().openDevice(BBposM188Device.COMM_MODE_BLUETOOTH, bluetooth, this);
            }
        }
    }

    private void getKsn() {
        // Requests the KSN from the driver for deviceName after an open succeeded; the value comes
        // back later through callBack. ITRON_DEVICE_BLUETOOTH only stores its type, and the
        // NEWLAND and DAY_YU_DEVICE types do nothing.
        if (deviceName.equals("NEWLAND_DEVICE") || deviceName.equals("NEWLAND_ME31_DEVICE")) {

        } else if (deviceName.equals("ITRON_DEVICE_BLUETOOTH")) {
            SharedPreStorageMgr.getIntance().saveStringValue("device_file", this, "device_name", "ITRON_DEVICE_BLUETOOTH");

        } else if (deviceName.equals("DAY_YU_DEVICE")) {
        } else if (deviceName.equals("BBPOS_DEVICE")) {
            BBposM188Device.getInstance().requestDeviceInfo(0);
        } else if (deviceName.equals("ITRON_I21B_DEVICE")) {// 艾创
            ItronI21BDevice.getInstance().getKsn(mContext);
        } else if (deviceName.equals("TY63250")) {
            DayYuTY63250Device.getInstance().requestDeviceInfo(1);
        }

    }

    @Override
    public void callBack(int obj, Object resObj) {
        // Translates each driver result into a handler message so the following steps run on the
        // handler's looper. Branches are tested in order and the first match wins, and every cast
        // assumes resObj is a String for that code. KSN-carrying codes store deviceSn before
        // posting so the handler can read the field.
        if (obj == ConstantsDevice.NEWLAND_OPEN_DEVICE || obj == ConstantsDevice.NEWLAND_DEVICE_ERROR) {
            if (deviceName.equals("NEWLAND_DEVICE")) {
                // "success" opens continue to getKsn (messages 1 and 5) and anything else shows a
                // failure toast (2 and 6); for any other deviceName the result is dropped.
                if (((String) resObj).equals("success")) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            } else if (deviceName.equals("NEWLAND_ME31_DEVICE")) {
                if (((String) resObj).equals("success")) {
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(6);
                }
            }
        } else if (obj == 0) {// 打开设备
            // A result of "0" means the device opened (message 3); any other value is reported as
            // a failure (message 4).
            if (((String) resObj).equals("0")) {
                handler.sendEmptyMessage(3);// 打开设备成功
            } else {
                handler.sendEmptyMessage(4);// 打开设备失败
            }
        } else if (obj == ConstantsDevice.NEWLAND_GET_KSN) {// 获取Ksn
            deviceSn = ((String) resObj);
            handler.sendEmptyMessage(7);
        } else if (obj == 1) {
            deviceSn = ((String) resObj);
            handler.sendEmptyMessage(8);
        } else if (obj == ConstantsDevice.NEWLAND_SIGN_POS) {// 签到
            handler.sendEmptyMessage(9);
        } else if (obj == ConstantsDevice.DAY_YU_OPEN_DEVICE) {// 加载密钥
            if (((String) resObj).equals("success")) {
                handler.sendEmptyMessage(16);
            } else {
                handler.sendEmptyMessage(2);
            }
        } else if (obj == ConstantsDevice.DAY_YU_GET_KSN) {// 获取机身码
            deviceSn = ((String) resObj);
            handler.sendEmptyMessage(17);
        } else if (obj == ConstantsDevice.DAY_YU_SIGN_POS) {// 签到成功
            handler.sendEmptyMessage(18);
        } else if (obj == ConstantsDevice.BBPOS_M368_OPEN_DEVICE) {
            handler.sendEmptyMessage(19);
        } else if (obj == ConstantsDevice.BBPOS_M368_GET_KSN) {
            // In the RegAct flow this KSN is saved and returned with RESULT_OK right here,
            // skipping the handler; other flows go on to message 17 and the work-key request.
            if (actName.equals("RegAct")) {
                MyLogger.aLog().i("》》》》》》》》m368获取ksn=" + (String) resObj);
                deviceSn = ((String) resObj);
                SharedPreStorageMgr.getIntance().saveStringValue("device_file", this, "device_ksn", deviceSn);
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                deviceSn = ((String) resObj);
                handler.sendEmptyMessage(17);
            }
        } else if (obj == ConstantsDevice.ITRON_I21B_OPEN_DEVICE) {
            if (((String) resObj).equals("0")) {
                MyLogger.aLog().i("打开设备成功");
                handler.sendEmptyMessage(20);// 打开设备成功
            } else {
                MyLogger.aLog().i("打开设备失败");
                handler.sendEmptyMessage(21);// 打开设备失败
            }
        } else if (obj == ConstantsDevice.ITRON_I21B_GET_KSN) {
            deviceSn = ((String) resObj);
            // obtainMessage carries the KSN as msg.obj, while the sendEmptyMessage paths leave obj
            // null, so the log lines in messages 7, 8 and 17 print null and those cases read
            // deviceSn instead.
            handler.sendMessage(handler.obtainMessage(22, deviceSn));
        } else if (obj == ConstantsDevice.ITRON_I21_GET_KSN) {
            deviceSn = ((String) resObj);
            handler.sendMessage(handler.obtainMessage(23, deviceSn));
        } else if (obj == ConstantsDevice.BBPOS_CJS_GET_KSN) {
            deviceSn = ((String) resObj);
            handler.sendMessage(handler.obtainMessage(23, deviceSn));
        } else if (obj == ConstantsDevice.DAY_YU_63250_OPEN_DEVICE) {
            handler.sendEmptyMessage(19);
        } else if (obj == ConstantsDevice.DAY_YU_63250_GET_KSN) {
            if (actName.equals("RegAct")) {
                MyLogger.aLog().i("》》》》》》》》ty63250获取ksn=" + (String) resObj);
                deviceSn = ((String) resObj);
                SharedPreStorageMgr.getIntance().saveStringValue("device_file", this, "device_ksn", deviceSn);
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                deviceSn = ((String) resObj);
                handler.sendEmptyMessage(17);
            }
        } else if (obj == ConstantsDevice.DAY_YU_63250_SIGN_POS) {
            // The sign-up result reuses message 22, the configuration-finished path, with resObj
            // stored as deviceSn.
            deviceSn = ((String) resObj);
            handler.sendMessage(handler.obtainMessage(22, deviceSn));
        }
    }

    private void reqHttpWK() {
        // Posts deviceSn and deviceNameTwo to "/mer/workKey.do". A "true" succeed header either
        // stores keyContent for BBPOS_DEVICE and posts message 18, or hands it to signUpWk;
        // "false" closes the reader and shows the server's errMsg; any other header value does
        // nothing.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("deviceSn", deviceSn);
        paramMap.put("deviceName", deviceNameTwo);
        Http.send("/mer/workKey.do", paramMap, this, true, new Action() {

            @Override
            public void execute(AreaContext ctx) {
                if ("true".equals(ctx.getOut().getHeader("succeed"))) {
                    if (deviceName.equals("BBPOS_DEVICE")) {// bbpos 设备

                        String keyContent = ctx.getOut().get("keyContent");
                        MyLogger.aLog().i("请求获取的M368工作密钥----------> " + keyContent);
                        // BBPOS keys are stored under their own "device_bbpos_file" store, not
                        // "device_file".
                        SharedPreStorageMgr.getIntance().saveStringValue("device_bbpos_file", mContext, "device_m368_key", keyContent);
                        handler.sendEmptyMessage(18);
                    } else {
                        signUpWk(ctx.getOut().get("keyContent"));
                    }
                }
                if ("false".equals(ctx.getOut().getHeader("succeed"))) {
                    closeDevice();
                    MyToast.showToast(BluetoothKSNAct.this, ctx.getOut().getHeader("errMsg"));
                }
            }

            public void errHandle(Exception e) {
                // Both failure paths close the reader through closeDevice and show the same
                // network error toast.
                closeDevice();
                MyToast.showToast(BluetoothKSNAct.this, "请求网络异常");
            }

            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                closeDevice();
                MyToast.showToast(BluetoothKSNAct.this, "请求网络异常");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void signUpWk(String wk) {
        MyLogger.aLog().i("》》》》》》》》注入工作密钥中...");
        // Shows the configuring dialog for every type, but only TY63250 sends a sign-up with
        // deviceSn and the key; its answer arrives as DAY_YU_63250_SIGN_POS and becomes message
        // 22.
        DeviceControl.getInstance().initDevControl(deviceName, "配置设备中...请稍等", this, this);
        if (deviceName.equals("NEWLAND_DEVICE") || deviceName.equals("NEWLAND_ME31_DEVICE")) {
        } else if (deviceName.equals("DAY_YU_DEVICE")) {
        } else if (deviceName.equals("BBPOS_DEVICE")) {
        } else if (deviceName.equals("ITRON_I21B_DEVICE")) {// 艾创
        } else if (deviceName.equals("TY63250")) {
            DayYuTY63250Device.getInstance().requestPosSignUp(0, 1, deviceSn, wk, 3000);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Message codes: 1, 3, 5, 16, 19 and 20 read the KSN; 2, 4, 6 and 21 show open failures; 7
        // and 17 handle a KSN read; 8, 9, 18 and 22 finish configuration; 23 ends the audio flow;
        // 24 asks the Bluetooth question again.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 获取KSN
                    MyLogger.aLog().i("》》》》》》》》获取ME30 ksn");
                    getKsn();
                    break;
                case 2:
                    MyToast.showToast(BluetoothKSNAct.this, "打开设备失败，请重试！");
                    break;
                case 3:
                    MyLogger.aLog().i("》》》》》》》》itron设备打开成功");
                    getKsn();
                    break;
                case 4:
                    MyToast.showToast(BluetoothKSNAct.this, "打开设备失败，请重试！");
                    break;
                case 5:
                    MyLogger.aLog().i("》》》》》》》》获取ME31 ksn成功");
                    getKsn();
                    break;
                case 6:
                    MyToast.showToast(BluetoothKSNAct.this, "打开设备失败，请重试！");
                    break;
                case 7:
                    // RegAct only needs the KSN, saved from deviceSn, returned with RESULT_OK;
                    // MoreAct continues to the work-key request.
                    if (actName.equals("RegAct")) {
                        MyLogger.aLog().i("》》》》》》》》获取ksn=" + (String) msg.obj);
                        SharedPreStorageMgr.getIntance().saveStringValue("device_file", BluetoothKSNAct.this, "device_ksn", deviceSn);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (actName.equals("MoreAct")) {
                        reqHttpWK();
                    }
                    break;
                case 8:
                    if (actName.equals("RegAct")) {
                        MyLogger.aLog().i("》》》》》》》》获取ksn=" + (String) msg.obj);
                        SharedPreStorageMgr.getIntance().saveStringValue("device_file", BluetoothKSNAct.this, "device_ksn", deviceSn);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (actName.equals("MoreAct")) {
                        SharedPreStorageMgr.getIntance().saveStringValue("device_file", BluetoothKSNAct.this, "device_name", deviceName);
                        MyToast.showToast(BluetoothKSNAct.this, "配置设备成功");
                        String AppName = getResources().getString(R.string.app_name);
                        // checkIsHTB picks which home screen to open; FLAG_ACTIVITY_CLEAR_TOP
                        // removes activities above an existing instance of that screen.
                        if (AllUtill.checkIsHTB(AppName)) {
                            mIntent = new Intent(BluetoothKSNAct.this, MainHomeActHTB.class);
                            mIntent.putExtra("isLogin", true);
                        } else {
                            mIntent = new Intent(BluetoothKSNAct.this, MainHomeAct.class);
                            mIntent.putExtra("isLogin", true);
                        }
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);
                    }
                    break;
                case 9: {// 签到成功
                    MyLogger.aLog().i("》》》》》》》》签到成功");
                    SharedPreStorageMgr.getIntance().saveStringValue("device_file", BluetoothKSNAct.this, "device_name", deviceName);
                    MyToast.showToast(BluetoothKSNAct.this, "配置设备成功");
                    String AppName = getResources().getString(R.string.app_name);
                    if (AllUtill.checkIsHTB(AppName)) {
                        mIntent = new Intent(BluetoothKSNAct.this, MainHomeActHTB.class);
                        mIntent.putExtra("isLogin", true);
                    } else {
                        mIntent = new Intent(BluetoothKSNAct.this, MainHomeAct.class);
                        mIntent.putExtra("isLogin", true);
                    }
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);

                    break;
                }

                case 16:
                    MyLogger.aLog().i("》》》》》》》》获取天喻 ksn");
                    getKsn();
                    break;
                case 17:
                    // Like message 7, but the SmallReceiveDebtAct flow also goes on to the
                    // work-key request.
                    if (actName.equals("RegAct")) {
                        MyLogger.aLog().i("》》》》》》》》获取ksn=" + (String) msg.obj);
                        SharedPreStorageMgr.getIntance().saveStringValue("device_file", BluetoothKSNAct.this, "device_ksn", deviceSn);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (actName.equals("MoreAct")) {
                        reqHttpWK();
                    } else if (actName.equals("SmallReceiveDebtAct")) {
                        reqHttpWK();
                    }
                    break;
                case 18: {
                    MyLogger.aLog().i("》》》》》》》》签到成功");
                    SharedPreStorageMgr.getIntance().saveStringValue("device_file", BluetoothKSNAct.this, "device_name", deviceName);
                    MyToast.showToast(BluetoothKSNAct.this, "配置设备成功");
                    String appName = getResources().getString(R.string.app_name);
                    // MoreAct returns to the home screen, dismissing the DeviceControl dialog
                    // first on non-HTB builds; SmallReceiveDebtAct just closes; RegAct only saves
                    // the type and shows the toast.
                    if (actName.equals("MoreAct")) {
                        if (AllUtill.checkIsHTB(appName)) {
                            mIntent = new Intent(BluetoothKSNAct.this, MainHomeActHTB.class);
                            mIntent.putExtra("isLogin", true);
                        } else {
                            DeviceControl.getInstance().setContext(mContext);
                            DeviceControl.getInstance().disMissDialog();
                            mIntent = new Intent(BluetoothKSNAct.this, MainHomeAct.class);
                            mIntent.putExtra("isLogin", true);
                        }
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);
                    } else if (actName.equals("SmallReceiveDebtAct")) {
                        finish();
                    }
                    break;
                }
                case 19:
                    // Both successful opens store a flag in "device_file" and then read the KSN
                    // through getKsn.
                    SharedPreStorageMgr.getIntance().saveBooleanValue("device_file", mContext, "false", true);
                    getKsn();
                    break;
                case 20:// 设备打开成功
                    SharedPreStorageMgr.getIntance().saveBooleanValue("device_file", mContext, "false", true);
                    getKsn();
                    break;
                case 21:// 设备打开失败
                    MyToast.showToast(BluetoothKSNAct.this, "i21B-打开设备失败，请重试！");
                    break;
                case 22:
                    // RegAct returns the KSN with RESULT_OK; MoreAct saves the type and goes home;
                    // SmallReceiveDebtAct saves the type and closes the screen.
                    if (actName.equals("RegAct")) {
                        MyLogger.aLog().i("》》》》》》》》获取ksn=" + (String) msg.obj);
                        SharedPreStorageMgr.getIntance().saveStringValue("device_file", BluetoothKSNAct.this, "device_ksn", deviceSn);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (actName.equals("MoreAct")) {
                        SharedPreStorageMgr.getIntance().saveStringValue("device_file", BluetoothKSNAct.this, "device_name", deviceName);
                        MyToast.showToast(BluetoothKSNAct.this, "配置设备成功");
                        String AppName = getResources().getString(R.string.app_name);
                        if (AllUtill.checkIsHTB(AppName) == false) {
                            mIntent = new Intent(BluetoothKSNAct.this, MainHomeAct.class);
                            mIntent.putExtra("isLogin", true);
                        } else {
                            mIntent = new Intent(BluetoothKSNAct.this, MainHomeActHTB.class);
                            mIntent.putExtra("isLogin", true);
                        }
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);
                    } else if (actName.equals("SmallReceiveDebtAct")) {
                        SharedPreStorageMgr.getIntance().saveStringValue("device_file", BluetoothKSNAct.this, "device_name", deviceName);
                        MyToast.showToast(BluetoothKSNAct.this, "配置设备成功");
                        BluetoothKSNAct.this.finish();
                    }
                    break;
                case 23:
                    MyLogger.aLog().i("ksn=" + (String) msg.obj);
                    // The audio KSN comes from msg.obj; RegAct then calls isHappyNewYear, which
                    // finishes the screen itself once the server answers, while any other flow
                    // closes now.
                    SharedPreStorageMgr.getIntance().saveStringValue("device_file", mContext, "device_ksn", (String) msg.obj);
                    if ("RegAct".equals(actName)) {
                        BluetoothKSNAct.this.isHappyNewYear();
                    } else {
                        BluetoothKSNAct.this.finish();
                    }
                    break;
                case 24:
                    BluetoothKSNAct.this.createDialog();
                    break;
            }
        }
    };


    /**
     * Required callback overrides left empty; device results are handled only through
     * callBack(int, Object).
     */
    @Override
    public void callBack(Object obj) {

    }

    @Override
    public void callback(Integer statValue, String url, String str) {

    }

    @Override
    public void callbackByte(Integer statValue, String url, byte[] arr) {

    }

    @Override
    public void callbackBigFile(Integer statValue, String url) {

    }

    @Override
    public void callBackStr(int flag, String str) {

    }
}
