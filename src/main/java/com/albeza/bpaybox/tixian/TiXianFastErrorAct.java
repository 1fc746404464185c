/*
 * Shows a dialog-like screen when an instant withdrawal cannot go ahead. The showFlagK extra
 * chooses between offering to open instant withdrawal and offering to raise the limit. Every
 * button returns to the home screen, and the yes button also opens UserCenterAct. The home screen
 * is picked by checking the app name and is reopened with FLAG_ACTIVITY_CLEAR_TOP and isLogin set.
 * callback handles replies for the fastExtraction.do URL, closing this screen on success and
 * showing the server message otherwise.
 */
package com.albeza.bpaybox.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.usercenter.UserCenterAct;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.xml.parse.Datagram;

public class TiXianFastErrorAct extends WalletBaseAct implements View.OnClickListener {

    private Intent mIntent;

    private String showFlag = "";

    /**
     * Callers put one of these two public strings into the showFlagK extra, and setWidget compares
     * the extra against them to pick the text.
     */
    public static String strT0NoAmount = "T0NoAmount";
    // 不满足提现额度
    public static String strT0NoEnoughAmount = "T0NoEnoughAmount";

    ImageButton mIbtnX;
    TextView mTxtShowMsg;
    Button mBtnYes, mBtnNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tixian_fast_error_act);
        bindWidget();
        initData();
        setWidget();
        initListener();
    }

    @Override
    public void bindWidget() {
        mIbtnX = (ImageButton) findViewById(R.id.tixian_fast_pwd_ibtn_x);
        mTxtShowMsg = (TextView) findViewById(R.id.tixian_fast_error_txt_msg);

        mBtnYes = (Button) findViewById(R.id.tixian_fast_error_btn_yes);
        mBtnNo = (Button) findViewById(R.id.tixian_fast_error_btn_no);
    }

    @Override
    public void setWidget() {
        // A missing showFlagK key falls back to "未知跳转", which matches neither flag and so reaches
        // the error text below.
        showFlag = getIntent().getExtras().getString("showFlagK", "未知跳转");
        if (showFlag.equals(strT0NoAmount)) {
            mTxtShowMsg.setText("当前可申请开通立即提现,是否开通");
            mBtnYes.setText("我要开通");
            mBtnNo.setText("暂不开通");
        } else if (showFlag.equals(strT0NoEnoughAmount)) {
            mTxtShowMsg.setText("当前额度不足，是否提升额度");
            mBtnYes.setText("必须的");
            mBtnNo.setText("算了");
        } else {
            // For an unknown flag only the message changes, and the buttons keep the labels from
            // the layout.
            mTxtShowMsg.setText("显示数据异常");
        }

        mIbtnX.setOnClickListener(this);
        mBtnYes.setOnClickListener(this);
        mBtnNo.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tixian_fast_pwd_ibtn_x:
                intentMain();
                break;
            case R.id.tixian_fast_error_btn_yes:
                // The home screen is started first and UserCenterAct second, so the user center
                // sits on top of home and Back from it lands on home.
                intentMain();

                Intent mIntent = new Intent(mContext, UserCenterAct.class);
                startActivity(mIntent);
                break;
            case R.id.tixian_fast_error_btn_no:
                intentMain();
                break;
        }
    }

    private void intentMain() {
        String app_name = getResources().getString(R.string.app_name);
        // The result of checking the app name decides between the two home activities. Both get
        // the same extra and flag.
        if (AllUtill.checkIsHTB(app_name)) {
            Intent mIntent = new Intent(mContext, MainHomeActHTB.class);
            mIntent.putExtra("isLogin", true);
            // With CLEAR_TOP, if this home activity is already in the task, the activities above
            // it, including this one, are closed instead of stacking a second home.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
        } else {
            Intent mIntent = new Intent(mContext, MainHomeAct.class);
            mIntent.putExtra("isLogin", true);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
        }
    }

    @Override
    public void callback(Integer statValue, String url, String str) {
        // Only the fastExtraction.do URL is handled. A status of -1 shows a retry hint and 0
        // parses the reply.
        if (statValue == -1 && url.equals(NetworkConstant.HTTP_SVR + "bag/fastExtraction.do")) {
            DialogUtils.getDialog(TiXianFastErrorAct.this, "网络不给力，请重试");
        } else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR + "bag/fastExtraction.do")) {
            Datagram out = new Datagram(str);
            String sfFlag = out.getNOBody("success");
            String Msg = out.getNOBody("msg");
            // On success this screen closes and the server message is not shown. On failure the
            // msg text appears in a dialog and the screen stays open.
            if (sfFlag.equals("true")) {
                finish();
            } else {
                DialogUtils.getDialog(TiXianFastErrorAct.this, Msg);
            }
        }
    }

    @Override
    public void callbackByte(Integer statValue, String url, byte[] arr) {

    }

    @Override
    public void callbackBigFile(Integer statValue, String url) {

    }

}
