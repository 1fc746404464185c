/*
 * Refund screen for an existing order. It shows the amount from the session's current order, lets
 * the user read a card through SmallDeviceController and enter a PIN on a custom keyboard, and
 * then submits an order-cancel request. Card reads and request results come back as messages on
 * one handler: what 1 carries the card number, which is shown masked, and what 2 opens the result
 * screen. onCreate hands this Activity to the controller before any swipe can start, and onDestroy
 * stops the device for cjs builds. The build type read from app_name_type selects between the cjs
 * reader calls and the default ones.
 */
package com.albeza.bpaybox.traderecord.mgr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.keyboard.KeyBoard;
import com.albeza.bpaybox.newrsa.EncRSA;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.receive.debt.SwipTradeFinishAct;
import com.albeza.bpaybox.utils.AllInputJudge;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

import java.util.HashMap;

/**
 * 退款页面
 *
 */
public class TradeBackOutAct extends BaseAct {

    private TextView mTxtMoneyName, mTxtMoney, mEdPassword;
    private Button mBtnTryAgainSwipping, mBtnStepNext;
    private Context mContext;
    private TextView mTxtvewBankAccount;
    private String tradeMoney;
    private String appName;

    /**
     * Passed to the controller both for reading the card and for sending the request; case 1
     * expects msg.obj to be the raw card number String, and other codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String tempCardNo = (String) msg.obj;
                    mTxtvewBankAccount.setText(CardTools.hideCardNumWithStar(tempCardNo));
                    break;
                case 2:
                    // 跳转结果页面
                    Intent intent = new Intent(TradeBackOutAct.this, SwipTradeFinishAct.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_backout_small_act);
        mContext = this;
        // The amount sent in the request comes from the moneyK extra, while the on-screen amount
        // comes from the session record, so the two can differ if the caller passes another value.
        tradeMoney = getIntent().getStringExtra("moneyK");
        SmallDeviceController.getInstance().setDeviceContext(this);

        onViewToBackAndHome(this, R.string.trade_backout_title, false);
        bindWidget();
        setListener();
        appName = getResources().getString(R.string.app_name_type);
        // For cjs builds the retry button is relabelled to cover both swiping and inserting a
        // card.
        if (appName.equals("cjs")) {
            mBtnTryAgainSwipping.setText("刷卡/插卡");
            MyLogger.aLog().e("-------cjs cjsInitDev");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is
        // present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Auto-config runs only when a cjs reader is in use and the controller reports a device
        // present; with no device it shows the insert-device toast and returns false. For the
        // yxbao app the chosen device type decides: yxb does nothing here, and cjs follows the
        // same path as a cjs build.
        if (item.getItemId() == R.id.menu_auto_config) {
            if (appName.equals("cjs")) {
                if (SmallDeviceController.getInstance().deviceFlag) {
                    SmallDeviceController.getInstance().cjsAutoConfig(mContext);
                } else {
                    MyToast.showToast(this, "请插入设备");
                    return false;
                }
            } else if (mContext.getResources().getString(R.string.app_name).equals("yxbao")) {
                String appType = SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device", mContext, "choose_device");
                if ("yxb".equals(appType)) {

                } else if ("cjs".equals(appType)) {
                    if (SmallDeviceController.getInstance().deviceFlag) {
                        SmallDeviceController.getInstance().cjsAutoConfig(mContext);
                    } else {
                        MyToast.showToast(this, "请插入设备");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void bindWidget() {
        super.bindWidget();
        mTxtMoneyName = (TextView) findViewById(R.id.trade_backout_small_act_txt_name);
        mTxtMoney = (TextView) findViewById(R.id.trade_backout_small_act_txt_money);
        mTxtvewBankAccount = (TextView) findViewById(R.id.balance_please_card);
        mEdPassword = (TextView) findViewById(R.id.balance_password);
        mBtnTryAgainSwipping = (Button) findViewById(R.id.balance_retry_img);
        mBtnStepNext = (Button) findViewById(R.id.trade_backout_small_act_btn_nextstep);

        mTxtMoneyName.setText("退款金额:");
        mTxtMoney.setText(Session.getSession().getAct().getString("amount") + "元");

    }

    private void setListener() {

        mBtnTryAgainSwipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swippiingCard(TradeBackOutAct.this, handler);
            }
        });
        mBtnStepNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = mEdPassword.getText().toString();
                String encAfterPass = null;

                // A true result from the input check ends the click without sending anything, so
                // input the check rejects never reaches encryption.
                if (AllInputJudge.getInstance().swipCardJudge(TradeBackOutAct.this, mTxtvewBankAccount.getText().toString(), pass)) {
                    return;
                }
                // If encryption throws, only the stack trace is printed and encAfterPass stays
                // null; the request below is still built and sent with that null value.
                try {
                    encAfterPass = EncRSA.EncPass(pass);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The endpoint and result Activity are set on the controller before its parameter
                // map is fetched and filled. requestHttp is not given the map, so these entries
                // reach the request only through the controller's own state.
                SmallDeviceController.getInstance().setHttpUrl("/mer/merOrderCancel.do", SwipTradeFinishAct.class);
                HashMap<String, String> params = SmallDeviceController.getInstance().getParamMap();
                params.put("tradeId", "merOrderCancel");

                params.put("amount", tradeMoney);
                params.put("cardPwd", encAfterPass);
                params.put("remark", Session.getSession().getAct().getString("transType"));
                params.put("orderId", Session.getSession().getAct().getString("orderId"));

                // The last argument is the encrypted PIN followed directly by the amount; for
                // example, cipher text C and amount 100 give C100.
                SmallDeviceController.getInstance().requestHttp(TradeBackOutAct.this, handler, encAfterPass + tradeMoney);

            }
        });

        mEdPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens KeyBoard bound to the PIN field with an empty initial value.
                KeyBoard.createKeyBoard(TradeBackOutAct.this, mEdPassword, "");
            }
        });
    }

    public void swippiingCard(Context ctx, Handler handler) {
        // Both reader paths receive the shared handler, whose case 1 is where the card number is
        // expected to arrive.
        if (appName.equals("cjs")) {
            SmallDeviceController.getInstance().cjsSwiperCard(ctx, handler);
            MyLogger.aLog().e("-------cjs cjsInitDev");
        } else {
            SmallDeviceController.getInstance().swippingCard(ctx, handler);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only cjs builds stop the reader here; for other builds no stop call is made when this
        // screen closes.
        if (appName.equals("cjs")) {
            SmallDeviceController.getInstance().cjsStopDevice();
            MyLogger.aLog().e("-------cjs cjsStopDevice");
        }
    }
}
