/*
 * Handles the verification step of a withdrawal. It collects the SMS code and submits it with the
 * duplicateTimeStamp passed in by the previous screen. On success it writes the reduced balance
 * back to the user preferences and opens TiXianResultAct. setWidget reads the intent extras and
 * parses the amounts, onClick either requests a code through AuthCode or validates the input and
 * sends the request, and callback parses the Datagram reply. The values parsed in setWidget are
 * the ones subtracted in callback, so setWidget must run before any reply is handled.
 */
package com.albeza.bpaybox.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.ToastShow;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.wallet.util.AuthCode;
import com.albeza.bpaybox.wallet.util.MoneyTools;
import com.albeza.bpaybox.xml.parse.Datagram;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TiXianAuthcodeAct extends WalletBaseAct implements View.OnClickListener {
    EditText mEdtxtAuthcode;
    Button mBtnAuth, mBtnConfirm;
    /**
     * strSettleDays chooses which stored balance is updated after success: "0" updates balance and
     * "1" updates balance1.
     */
    String strRealName, strLoginKey, strMobileNo, strDuplicateTimeStamp, strSettleDays, strAmount, strBalance, strBalancet1, strBankName;
    double dbBalance, dbBalancet1, dbAmount;
    boolean isFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tixian_autch_code_act);

        onViewLeftAndRight(TiXianAuthcodeAct.this, "提现", false);

        bindWidget();
        initData();
        setWidget();
        initListener();
    }

    @Override
    public void bindWidget() {
        mEdtxtAuthcode = (EditText) findViewById(R.id.tixian_edtxt_authcode);
        mBtnAuth = (Button) findViewById(R.id.tixian_btn_authcode);
        mBtnConfirm = (Button) findViewById(R.id.tixian_btn_confirm);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setWidget() {
        strRealName = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "realname");
        strMobileNo = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "mobileNo");
        strLoginKey = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "loginkey");
        isFree = getIntent().getBooleanExtra("isFree", false);
        // The mobile number from the intent replaces the one just read from preferences, so the
        // code request goes to the number the previous screen passed.
        strMobileNo = getIntent().getStringExtra("mobileNo");
        strDuplicateTimeStamp = getIntent().getStringExtra("duplicateTimeStamp");
        strSettleDays = getIntent().getStringExtra("settleDays");
        strAmount = getIntent().getStringExtra("amount");

        strBalance = getIntent().getStringExtra("db_balance0");
        strBalancet1 = getIntent().getStringExtra("db_balance1");
        // If any conversion throws, the remaining ones are skipped and those fields stay at 0.0,
        // which is then the value subtracted from in callback.
        try {
            dbBalance = MoneyTools.string2BigDecimal(strBalance);
            dbBalancet1 = MoneyTools.string2BigDecimal(strBalancet1);
            dbAmount = MoneyTools.string2BigDecimal(strAmount);

        } catch (Exception e) {
            MyLogger.aLog().e("----------转换金额异常----------");
        }

        mBtnAuth.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tixian_btn_authcode:
                // AuthCode sends the code to strMobileNo and is given mBtnAuth, so the request and
                // the button's state are handled there rather than in this class.
                AuthCode.getInstance().reqHttp(this, mCustom, mBtnAuth, strMobileNo, "");
                break;
            case R.id.tixian_btn_confirm:
                if (checkWidget()) {
                    tixianHttp();
                }
                break;

        }
    }

    /**
     * Input is only checked for being non-blank after trimming. The untrimmed text is what
     * tixianHttp sends and hashes.
     */
    private boolean checkWidget() {
        boolean flag = true;
        if (TextUtils.isEmpty(mEdtxtAuthcode.getText().toString().trim())) {
            flag = false;
            ToastShow.showToast(this, "请输入验证码");
        }
        return flag;
    }

    private void tixianHttp() {
        List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("validCode", mEdtxtAuthcode.getText().toString()));
        qparams.add(new BasicNameValuePair("duplicateTimeStamp", strDuplicateTimeStamp));
        // The hmac is the MD5 of the timestamp, the entered code and a fixed suffix, concatenated
        // in that order. The server can only verify it if this order is kept.
        String tempHmac = Md5.encode(strDuplicateTimeStamp + mEdtxtAuthcode.getText().toString() + "YOUR_HMAC_KEY");
        qparams.add(new BasicNameValuePair("hmac", tempHmac));

        // The reply arrives in callback, which matches it by this same URL string, so both must
        // change together.
        sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR + "bag/extraction.do", 2, "玩命加载中...", MyNetwork.GET);
    }

    @Override
    public void callback(Integer statValue, String url, String str) {
        // A status of -1 means the request failed and 0 means a reply was received. Any other
        // status, or another URL, is ignored.
        if (statValue == -1 && url.equals(NetworkConstant.HTTP_SVR + "bag/extraction.do")) {
            DialogUtils.getDialog(TiXianAuthcodeAct.this, "网络不给力，请重试");
        } else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR + "bag/extraction.do")) {
            Datagram out = new Datagram(str);
            String sfFlag = out.getNOBody("success");
            String Msg = out.getNOBody("msg");
            // The timestamp is cleared once any reply is parsed. A second confirm tap then sends
            // an empty duplicateTimeStamp, and the hmac is built over the empty value.
            strDuplicateTimeStamp = "";
            if (sfFlag.equals("true")) {
                if ("0".equals(strSettleDays)) {// 实时结算，修改余额
                    // The result of MoneyTools.sub is formatted with at least one integer digit
                    // and exactly two decimals. For example, a result of 69.5 is stored as "69.50"
                    // and 0.5 as "0.50".
                    SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", TiXianAuthcodeAct.this, "balance",
                            new DecimalFormat("######0.00").format(MoneyTools.sub(dbBalance, dbAmount)) + "");
                } else if ("1".equals(strSettleDays)) {// T+1结算，修改余额
                    SharedPreStorageMgr.getIntance().saveStringValue("share_prefs_user", TiXianAuthcodeAct.this, "balance1",
                            new DecimalFormat("######0.00").format(MoneyTools.sub(dbBalancet1, dbAmount)) + "");
                }

                // When the intent carried isFree, success also marks the shared appBean as
                // experienced.
                if (isFree) {
                    appBean.setExperience(true);
                }
                // The server's msg text is passed on for the result screen to display. This screen
                // is not finished, so Back returns here.
                Intent mIntent = new Intent(this, TiXianResultAct.class);
                mIntent.putExtra("msgK", Msg);
                startActivity(mIntent);

            } else {
                DialogUtils.getDialog(TiXianAuthcodeAct.this, Msg);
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
