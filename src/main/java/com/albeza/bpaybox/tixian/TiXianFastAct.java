/*
 * Runs a fast same-day (T+0) withdrawal screen for an amount handed in by the caller under the
 * extra "amountK". onCreate binds views, restores the saved choice between two withdrawal options,
 * then posts a login request. The login reply, handled in callback, stores account data and fee
 * settings in shared preferences, fills the card list and runs calAmount to cap the amount at the
 * remaining daily limit and work out the fee. The user can then pick a card through
 * BankInfoDialogView, which reports back through callback with -99, send the fast withdrawal, or
 * confirm an option and return RESULT_OK. The limits, duplicate timestamp, settle id and isTzero
 * come from the login reply, so they are only usable once that reply has arrived.
 */
package com.albeza.bpaybox.tixian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.activity.mgr.ActMgrs;
import com.albeza.bpaybox.applyedu.ApplyEduAgreementAct;
import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.BankInfoDialogView;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.Md5;
import com.albeza.bpaybox.entity.EntityParseUtil;
import com.albeza.bpaybox.entity.SettleAccount;
import com.albeza.bpaybox.entity.TiXianDetail;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.view.ProgressView;
import com.albeza.bpaybox.wallet.WalletBaseAct;
import com.albeza.bpaybox.wallet.util.MoneyTools;
import com.albeza.bpaybox.xml.parse.Datagram;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * mContext, appBean and sendRequest are inherited members; every network reply and the card
 * dialog's selection arrive through the single callback method below.
 */
public class TiXianFastAct extends WalletBaseAct implements View.OnClickListener {

    ProgressView mProgressView;
    ImageButton mIbtnClose;
    TextView mTxtCanTixanAmount, mTxtTixianAmount, mTxtBankName, mTxtHint;
    LinearLayout mLayoutBankInfo, mLayoutTxt1, mLayoutTxt2;
    private BankInfoDialogView mBankInfoDialogView;
    private ArrayList<SettleAccount> cardLists;
    /**
     * The requested amount exactly as received; it is sent and signed unchanged, while dbAmount
     * may be lowered to the remaining limit.
     */
    private String strAmount;

    Button mBtnTiXian, mBtnNoTKS, mBtnGo;
    /**
     * Settle id of the chosen card: the first card from the login reply by default, replaced when
     * the user picks another card in the dialog.
     */
    private String strBankSettleId;
    String strLoginKey, strMobileNo, strRealName, strBankName;

    /**
     * Taken from the login reply and echoed in the fast withdrawal request and in the confirmed
     * details.
     */
    private String strDuplicateTimeStamp;
    private String strDayExtractionMaxAmount;//日最高提现金额
    private String strExtractionMoney;//已使用提现金额
    /**
     * dbBalance is the daily limit minus the used amount, clamped at zero.
     */
    double dbAmount, dbTotalAmount, dbUsedAmount, dbBalance;//本次提现金额，额度，已使用额度,剩余额度
    /**
     * Set by calAmount when the requested amount exceeds the remaining limit; it later picks the
     * partial-withdrawal result screen.
     */
    private boolean isNeedHintDialog = false;//是否需要判断超出额度提示。
    /**
     * dbCharget0 acts as a floor on the percentage fee, and dbFixedFee is added on top of it.
     */
    double dbFee = 0, dbCharget0 = 0, dbTempGetAmount = 0, dbTempFee = 0, dbFixedFee = 0;//费率,最低手续费,可提金额,计算的手续费,固定手续费.
    /**
     * Becomes true only when the login reply's isTzero is "1"; it decides whether the go button
     * confirms directly or shows the agreement first.
     */
    boolean isTzero;
    ImageView mIvewBankLogo;
    /**
     * 0 highlights the second option (blue background), 1 highlights the first; persisted under
     * "tixian_fast_which" when the go button is pressed.
     */
    int goWhich = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tixian_fast_act);
        bindWidget();
        initData();
        setWidget();
        initListener();
        // Must come last: its reply runs calAmount, which reads strAmount set in setWidget and the
        // views bound above.
        getNetDataHttp();
    }

    @Override
    public void bindWidget() {
        mProgressView = (ProgressView) findViewById(R.id.tixian_fast_progress);
        mIbtnClose = (ImageButton) findViewById(R.id.tixian_fast_ibtn_close);
        mTxtTixianAmount = (TextView) findViewById(R.id.tixian_fast_tixian_amount);
        mTxtCanTixanAmount = (TextView) findViewById(R.id.tixian_fast_can_tixian_amount);
        mLayoutBankInfo = (LinearLayout) findViewById(R.id.tixian_fast_layout_bankinfo);
        mLayoutTxt1 = (LinearLayout) findViewById(R.id.tixian_fast_txt_lay1);
        mLayoutTxt2 = (LinearLayout) findViewById(R.id.tixian_fast_txt_lay2);
        mTxtBankName = (TextView) findViewById(R.id.tixian_fast_tixian_txt_bankname);
        mIvewBankLogo = (ImageView) findViewById(R.id.tixian_fast_tixian_ivew_banklogo);
        mTxtHint = (TextView) findViewById(R.id.tixian_fast_tixian_txt_hint_warn);
        mBtnTiXian = (Button) findViewById(R.id.tixian_fast_tixian_btn_tixian);
        mBtnNoTKS = (Button) findViewById(R.id.tixian_fast_tixian_btn_no);
        mBtnGo = (Button) findViewById(R.id.tixian_fast_tixian_btn_go);
    }

    @Override
    public void setWidget() {
        String temAmountIntent;
        strRealName = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "realname");
        strMobileNo = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "mobileNo");
        strLoginKey = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", this, "loginkey");
        // The caller must start this screen with extras, or getExtras() returns null and this line
        // throws.
        temAmountIntent = getIntent().getExtras().getString("amountK");
        strAmount = temAmountIntent;
        mProgressView.setProgress(0);
        // Placeholder until the login reply lets calAmount fill in the real remaining limit.
        mProgressView.setText("当前剩余提现额度：--元");
        // INVISIBLE rather than GONE keeps the hint's space in the layout; calAmount shows it only
        // when the amount had to be capped.
        mTxtHint.setVisibility(TextView.INVISIBLE);
        mIbtnClose.setOnClickListener(this);
        mLayoutBankInfo.setOnClickListener(this);
        mBtnTiXian.setOnClickListener(this);
        mBtnNoTKS.setOnClickListener(this);
        mBtnGo.setOnClickListener(this);
        mLayoutTxt1.setOnClickListener(this);
        mLayoutTxt2.setOnClickListener(this);
    }

    @Override
    public void initData() {
        cardLists = new ArrayList<SettleAccount>();
        // With nothing stored this is 0, so the second option starts highlighted; values other
        // than 0 or 1 leave the layout's default backgrounds.
        goWhich = SharedPreStorageMgr.getIntance().getIntegerValue("albezaLogin", this, "tixian_fast_which", 0);
        if (goWhich == 0) {
            mLayoutTxt1.setBackgroundResource(R.drawable.tixian_fast_txt_white);
            mLayoutTxt2.setBackgroundResource(R.drawable.tixian_fast_txt_blue);
        } else if (goWhich == 1) {
            mLayoutTxt1.setBackgroundResource(R.drawable.tixian_fast_txt_blue);
            mLayoutTxt2.setBackgroundResource(R.drawable.tixian_fast_txt_white);
        }


    }

    @Override
    public void initListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tixian_fast_ibtn_close:
                finish();
                break;
            case R.id.tixian_fast_layout_bankinfo:
                // The bank label text doubles as the no-card marker; it must match exactly the
                // text set when the login reply has no cards.
                if (mTxtBankName.getText().toString().trim().equals("没有提现银行卡")) {
                    MyToast.showToast(mContext, "请到钱包账户中心添加银行卡");
                } else {
                    // This activity is passed as the listener, so the chosen card comes back
                    // through callback with status -99 and the list position as the response.
                    mBankInfoDialogView = new BankInfoDialogView(mContext, cardLists, this);
                    mBankInfoDialogView.setCanceledOnTouchOutside(false);
                    mBankInfoDialogView.show();
                }
                break;
            case R.id.tixian_fast_txt_lay1:
                // Tapping the option that is already highlighted does nothing; only a switch flips
                // goWhich.
                if (goWhich == 0) {
                    mLayoutTxt1.setBackgroundResource(R.drawable.tixian_fast_txt_blue);
                    mLayoutTxt2.setBackgroundResource(R.drawable.tixian_fast_txt_white);
                    goWhich = 1;
                }
                break;
            case R.id.tixian_fast_txt_lay2:
                if (goWhich == 1) {
                    mLayoutTxt1.setBackgroundResource(R.drawable.tixian_fast_txt_white);
                    mLayoutTxt2.setBackgroundResource(R.drawable.tixian_fast_txt_blue);
                    goWhich = 0;
                }
                break;
            case R.id.tixian_fast_tixian_btn_go://确认所选的提现方式

                // The option is saved only here, so switching options and then closing does not
                // change the stored choice.
                SharedPreStorageMgr.getIntance().saveIntegerValue("albezaLogin", this, "tixian_fast_which", goWhich);
                if (goWhich == 0) {
                    // -1 is RESULT_OK; the original intent is returned as the result data.
                    setResult(-1, getIntent());
                    finish();
                } else if (goWhich == 1) {
                    // Non-T+0 users are sent to the agreement screen instead of confirming
                    // directly.
                    if (isTzero) {
                        if (mTxtBankName.getText().toString().trim().equals("没有提现银行卡")) {
                            MyToast.showToast(mContext, "请到钱包账户中心添加银行卡");
                        } else {
                            Intent intent = new Intent(mContext, TiXianFastPwdAct.class);
                            intent.putExtra("bankIdK", strBankSettleId);
                            intent.putExtra("duplicateTimeStampK", strDuplicateTimeStamp);
                            intent.putExtra("amountK", dbAmount + "");
                            intent.putExtra("canGetAmountK", dbTempGetAmount + "");
                            intent.putExtra("needShowDialogK", isNeedHintDialog);
                            // 保存要快速提现的T+0银行卡号和提现金额
                            TiXianDetail tx = new TiXianDetail();
                            // The amount stored is the possibly capped dbAmount; the details are
                            // kept on the shared appBean with the toFastTixian flag set.
                            tx.setAmount(dbAmount + "");
                            tx.setSettleId(strBankSettleId);
                            tx.setDuplicateTimeStamp(strDuplicateTimeStamp);
                            tx.setNeedHintDialog(isNeedHintDialog);
                            appBean.setTx(tx);
                            appBean.setToFastTixian(true);
                        }
                        // Reached with or without a card, so the caller gets RESULT_OK even after
                        // the no-card toast.
                        setResult(-1, getIntent());
                        finish();
                    } else {
                        showAgreement();
                    }
                }
                break;
            case R.id.tixian_fast_tixian_btn_tixian://快速提现
                if (mTxtBankName.getText().toString().trim().equals("没有提现银行卡")) {
                    MyToast.showToast(mContext, "请到钱包账户中心添加银行卡");
                } else {
                    getFastTiXianPayHttp();
                }
                break;
            case R.id.tixian_fast_tixian_btn_no://不提现
                intentMain();
                break;
            default:
                break;
        }
    }


    private void showAgreement() {
        Intent mIntent = new Intent(mContext, ApplyEduAgreementAct.class);
        mIntent.putExtra("flagFromWhere", "fromFastAct");
        // Request code 890 is matched in onActivityResult to reload the account after the
        // agreement.
        startActivityForResult(mIntent, 890);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 890:
                    // Re-running the login request refreshes isTzero, limits and cards once the
                    // agreement screen reports success.
                    getNetDataHttp();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Re-posts the session's stored login mobile and password to the login endpoint to fetch
     * balances, limits, fees and cards; request code 1 with no loading text, and the reply is
     * routed by URL in callback.
     */
    private void getNetDataHttp() {
        String mobileNo = Session.getSession().getUser().get("LoginMobile");
        String loginPwd = Session.getSession().getUser().get("LoginPwd");
        List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("mobileNo", mobileNo));
        qparams.add(new BasicNameValuePair("loginPwd", loginPwd));
        sendRequest(qparams, this, this, NetworkConstant.HTTP_SVR + "bag/login.do", 1, "", MyNetwork.POST);
    }

    /**
     * Posts the fast withdrawal for the selected card using the stored mobile number and login
     * key; request code 2 shows a loading message, and callback handles the reply by URL.
     */
    private void getFastTiXianPayHttp() {
        String mobileNo = Session.getSession().getUser().get("LoginMobile");
        Session.getSession().getUser().get("LoginPwd");
        // 获取应用类型
        String appType = getResources().getString(R.string.app_type);
        String temHamac;
        // The signature is the MD5 of the session mobile, the requested amount, the app type and
        // an appended key string, joined with no separators; the server presumably checks it
        // against the same fields.
        temHamac = Md5.encode(mobileNo + strAmount
                + appType + "YOUR_HMAC_KEY");
        List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        String encAfterPass = null;
        qparams.add(new BasicNameValuePair("mobileNo", strMobileNo));
        qparams.add(new BasicNameValuePair("loginKey", strLoginKey));
        // The uncapped requested amount is sent, matching the value inside the signature.
        qparams.add(new BasicNameValuePair("amount", strAmount + ""));
        qparams.add(new BasicNameValuePair("hmac", temHamac));
        qparams.add(new BasicNameValuePair("settleId", strBankSettleId));
        qparams.add(new BasicNameValuePair("payPassword", encAfterPass));
        qparams.add(new BasicNameValuePair("duplicateTimeStamp", strDuplicateTimeStamp));
        sendRequest(qparams, this, mContext, NetworkConstant.HTTP_SVR + "bag/fastExtraction.do", 2, "玩命加载中...", MyNetwork.POST);
    }

    /**
     * Returns to the home screen variant chosen by app name; FLAG_ACTIVITY_CLEAR_TOP finishes
     * activities above an existing home instance, and "isLogin" is passed as true.
     */
    private void intentMain() {
        String app_name = getResources().getString(R.string.app_name);
        if (AllUtill.checkIsHTB(app_name)) {
            Intent mIntent = new Intent(mContext, MainHomeActHTB.class);
            mIntent.putExtra("isLogin", true);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
        } else {
            Intent mIntent = new Intent(mContext, MainHomeAct.class);
            mIntent.putExtra("isLogin", true);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
        }
    }

    /**
     * 计算提现金额
     */
    private void calAmount() {
        // Reads the fee settings saved from the login reply, so it must run after they are stored.
        // Example: limit 5000, used 4200 gives balance 800; a 1000 request is capped to 800 with
        // the hint shown; at rate 0.5, minimum 2 and fixed fee 2 the fee is 800*0.5/100=4, plus 2
        // gives 6, so 794 can be received.
        dbFee = MoneyTools.string2Double(SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", mContext, "fee"));
        dbCharget0 = MoneyTools.string2Double(SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", mContext, "charget0"));
        dbFixedFee = MoneyTools.string2Double(SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", mContext, "fixed_fee"));
        dbAmount = MoneyTools.string2BigDecimal(strAmount);
        dbUsedAmount = MoneyTools.string2BigDecimal(strExtractionMoney);
        dbTotalAmount = MoneyTools.string2BigDecimal(strDayExtractionMaxAmount);
        dbBalance = MoneyTools.sub(dbTotalAmount, dbUsedAmount);
        // Used above the limit would otherwise give a negative balance, a negative capped amount
        // and a negative progress value.
        if (dbBalance < 0) {
            dbBalance = 0;
        }
        // An amount equal to the balance is still allowed in full without the hint.
        if (dbAmount <= dbBalance) {
            isNeedHintDialog = false;
        } else {
            isNeedHintDialog = true;
            dbAmount = dbBalance;
            mTxtHint.setVisibility(TextView.VISIBLE);
            mTxtHint.setText("注:提现余额剩余为" + dbBalance + "元，本次可提现" + dbBalance + "元，剩余部分于T+1的方式结算到您的结算账户");
        }

        // 提现手续费
        dbTempFee = calT0Fee(dbAmount, dbFee, dbCharget0, dbFixedFee);
        dbTempGetAmount = MoneyTools.sub(dbAmount, dbTempFee);// 余额-手续费
        // A fee larger than the capped amount, such as a zero balance with a minimum fee, would
        // otherwise show a negative receivable amount.
        if (dbTempGetAmount < 0) {
            dbTempGetAmount = 0;
        }
        // The first figure shows the original request, not the capped dbAmount; only the
        // receivable figure reflects the cap and fee.
        mTxtTixianAmount.setText(new DecimalFormat("######0.00").format(MoneyTools.string2Double(strAmount)) + "元");
        mTxtCanTixanAmount.setText(new DecimalFormat("######0.00").format(dbTempGetAmount) + "元");
        // Percent of the daily limit still left, truncated to int; with a limit of 0 the balance
        // is also 0, so 0/0 is NaN and the cast gives 0.
        mProgressView.setProgress((int) ((dbBalance / dbTotalAmount) * 100));
        mProgressView.setText("当前剩余提现额度:" + dbBalance + "元");
    }

    /**
     * 计算T+0手续费
     *
     * @param amount    金额
     * @param fee       费率
     * @param minamount 最低手续费
     * @param fixedFee  固定手续费
     */
    private double calT0Fee(double amount, double fee, double minamount, double fixedFee) {
        double dbTempFee;

        // The percentage is taken from the fields dbAmount and dbFee, which calAmount has just set
        // to the same values it passes in; 800 at 0.5 gives 4.
        dbTempFee = MoneyTools.string2BigDecimal(dbAmount * dbFee / 100 + "");// dblAmount*dblFee/100
        // The minimum applies when the percentage fee is at or below it; with 100 at 0.5 the 0.5
        // fee becomes a minimum of 2.
        if (dbTempFee <= minamount) {
            dbTempFee = minamount;
        }
        // The fixed fee is added after the minimum is applied, so with minimum 2 and fixed fee 2
        // the smallest total fee is 4.
        dbTempFee = dbTempFee + fixedFee;
        MyLogger.aLog().i("金额amount=" + amount + "\n费率fee=" + fee + "\n最小金额minamount="
                + "\n固定手续费dbTempFee=" + fixedFee + minamount + "\n计算手续费dbTempFee=" + dbTempFee);
        return dbTempFee;
    }

    // 银行卡列表选择及网络请求的回调
    @Override
    public void callback(Integer statValue, String url, String response) {
        // -99 is not a network status: the card dialog sends it with the chosen list position as
        // the response text.
        if (statValue == -99) {
            int temPosition = Integer.parseInt(response);
            String bankName = cardLists.get(temPosition).getBankName();
            String bankNo = cardLists.get(temPosition).getAccountNo();
            strBankSettleId = cardLists.get(temPosition).getId();
            // Only the last four characters of the account number are shown, so account numbers
            // shorter than four characters would throw here.
            String textMsg = bankName + "(" + bankNo.substring(bankNo.length() - 4) + ")储蓄卡";
            mTxtBankName.setText(textMsg);
            mIvewBankLogo.setBackgroundResource(BankInfoDialogView.getIconId(bankName));
        } else if (statValue == -1 && url.equals(NetworkConstant.HTTP_SVR + "bag/login.do")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("提示");
            builder.setMessage("网络异常，请重试");
            builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getNetDataHttp();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // When "bagPrepare" is "0", cancelling ends the whole app: the session is
                    // cleared, all tracked activities are popped and the process is killed;
                    // otherwise the user goes home.
                    if (Session.getSession().getUser().getString("bagPrepare").equals("0")) {
                        finish();
                        Session.getSession().clearAll();
                        System.out.println("推出系统，销毁");
                        ActMgrs.getActManager().popAllActivity();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } else {
                        intentMain();
                    }
                    dialog.cancel();
                }
            });
            builder.setCancelable(false).show();
        } else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR + "bag/login.do")) {

            Datagram datagram = new Datagram(response);
            String sfFlag1 = datagram.getNOBody("success");
            String errMsg = datagram.getNOBody("msg");
            // Any value other than the text "true" counts as failure and sends the user home with
            // the server message.
            if (sfFlag1.equals("true")) {

                SharedPreStorageMgr
                        .getIntance()
                        .saveStringValue("share_prefs_user", this,
                                "balance", datagram.getNOBody("balance"));
                SharedPreStorageMgr
                        .getIntance()
                        .saveStringValue("share_prefs_user", this,
                                "balance1", datagram.getNOBody("balance1"));
                SharedPreStorageMgr
                        .getIntance()
                        .saveStringValue("share_prefs_user", this,
                                "mobileNo", datagram.getNOBody("mobileNo"));
                SharedPreStorageMgr
                        .getIntance()
                        .saveStringValue("share_prefs_user", this,
                                "charget1", datagram.getNOBody("toneCountFee"));
                SharedPreStorageMgr
                        .getIntance()
                        .saveStringValue("share_prefs_user", this,
                                "lastlogintime", datagram.getNOBody("lastLoginTime"));
                SharedPreStorageMgr
                        .getIntance()
                        .saveStringValue("share_prefs_user", this,
                                "loginkey", datagram.getNOBody("loginKey"));
                SharedPreStorageMgr
                        .getIntance()
                        .saveStringValue("share_prefs_user", this,
                                "realname", datagram.getNOBody("realName"));
                SharedPreStorageMgr
                        .getIntance()
                        .saveStringValue("share_prefs_user", this,
                                "settleaccountname", datagram.getNOBody("settleAccountName"));
                SharedPreStorageMgr
                        .getIntance()
                        .saveStringValue("share_prefs_user", this,
                                "settleaccountno", datagram.getNOBody("settleAccountNo"));
                SharedPreStorageMgr
                        .getIntance()
                        .saveStringValue("share_prefs_user", this,
                                "dayExtractionMaxAmount", datagram.getNOBody("dayExtractionMaxAmount"));
                // 存所有交易可使用的红包的余额
                SharedPreStorageMgr
                        .getIntance()
                        .saveStringValue("share_prefs_user", this,
                                "redbalance", datagram.getNOBody("redBalance"));
                SharedPreStorageMgr
                        .getIntance()
                        .saveStringValue("share_prefs_user", this,
                                "notice", datagram.getNOBody("notice"));
                SharedPreStorageMgr
                        .getIntance()
                        .saveStringValue("share_prefs_user", this,
                                "baseamount", datagram.getNOBody("basicDateAmount"));
                SharedPreStorageMgr
                        .getIntance()
                        .saveStringValue("share_prefs_user", this,
                                "isAuth", datagram.getNOBody("isAuth"));


                // 保存二开的费率和手续费
                String mapStr = StringUtil.getNodeText(response, "paramsMap");

                // Each entry element inside paramsMap becomes one key and value in the map.
                Map<String, String> map = StringUtil.getAllMap(mapStr, "<entry>(.+?)</entry>");
                if (map != null) {
                    // Only when all three custom values are non-empty are they used; otherwise the
                    // general fee and tzeroFee are saved and fixed_fee is left at whatever was
                    // stored before.
                    if (!TextUtils.isEmpty(map.get("extractionRate"))
                            && !TextUtils.isEmpty(map.get("fixedFee"))
                            && !TextUtils.isEmpty(map.get("extractionMinFee"))) {//如果有二开费率就用二开的费率
                        SharedPreStorageMgr
                                .getIntance()
                                .saveStringValue("share_prefs_user", this,
                                        "fixed_fee", map.get("fixedFee"));
                        SharedPreStorageMgr
                                .getIntance()
                                .saveStringValue("share_prefs_user", this,
                                        "fee", map.get("extractionRate"));
                        SharedPreStorageMgr
                                .getIntance()
                                .saveStringValue("share_prefs_user", this,
                                        "charget0", map.get("extractionMinFee"));
                    } else {//如果没有二开的费率就用清分的费率
                        SharedPreStorageMgr
                                .getIntance()
                                .saveStringValue("share_prefs_user", this,
                                        "fee", datagram.getNOBody("fee"));
                        SharedPreStorageMgr
                                .getIntance()
                                .saveStringValue("share_prefs_user", this,
                                        "charget0", datagram.getNOBody("tzeroFee"));
                    }
                    // experienceAmount is stored only when the map could be parsed, even if it is
                    // empty.
                    SharedPreStorageMgr
                            .getIntance()
                            .saveStringValue("share_prefs_user", this,
                                    "experienceAmount", map.get("experienceAmount"));
                }

                datagram.getNOBody("payPassword");
                datagram.getItemsItem("menuList/item");

                String tZero = datagram.getNOBody("isTzero");//是否是T+0的用户 0否 1是
                String isExperience = datagram.getNOBody("isExperience");//是否体验版用户0否1是


                // Values other than "0" or "1" leave appBean's flags unchanged.
                if ("0".equals(tZero)) {
                    appBean.setTzero(false);
                } else if ("1".equals(tZero)) {
                    appBean.setTzero(true);
                    isTzero = true;
                }
                if ("0".equals(isExperience)) {
                    appBean.setExperience(false);
                } else if ("1".equals(isExperience)) {
                    appBean.setExperience(true);
                }


                // 结算账户
                ArrayList<SettleAccount> saLists = EntityParseUtil.getSettleAccount(datagram.getItemsItem("list"));

                // These three fields, and the fee settings stored above, must be in place before
                // calAmount runs on the next line.
                strDayExtractionMaxAmount = datagram.getNOBody("dayExtractionMaxAmount");// 日最高提现金额
                strExtractionMoney = datagram.getNOBody("extractionMoney");// 已使用提现金额
                strDuplicateTimeStamp = datagram.getNOBody("duplicateTimeStamp");// 防重验证参数
                calAmount();

                // The first card becomes the default selection; the full list is kept both here
                // for the dialog and on appBean.
                if (saLists != null && !saLists.isEmpty()) {

                    cardLists.addAll(saLists);
                    appBean.setCardLists(saLists);// 保存列表
                    appBean.setSaveCard(true);// 已经保存

                    String bankName = saLists.get(0).getBankName();
                    String bankNo = saLists.get(0).getAccountNo();
                    strBankSettleId = saLists.get(0).getId();
                    String textMsg = bankName + "(" + bankNo.substring(bankNo.length() - 4) + ")储蓄卡";

                    mTxtBankName.setText(textMsg);
                    mIvewBankLogo.setBackgroundResource(BankInfoDialogView.getIconId(bankName));
                } else {
                    // This text is the marker that the click handlers check before allowing a
                    // withdrawal or opening the card dialog.
                    mTxtBankName.setText("没有提现银行卡");
                }
            } else {
                MyToast.showToast(this, errMsg);
                intentMain();
            }

        } else if (statValue == -1 && url.equals(NetworkConstant.HTTP_SVR + "bag/fastExtraction.do")) {
            // Network failure on withdrawal only shows a dialog; the user stays on the screen and
            // can press the button again.
            DialogUtils.getDialog(this, "网络不给力，请重试");
        } else if (statValue == 0 && url.equals(NetworkConstant.HTTP_SVR + "bag/fastExtraction.do")) {
            Datagram datagram = new Datagram(response);
            String sfFlag = datagram.getNOBody("success");
            String Msg = datagram.getNOBody("msg");
            if (sfFlag.equals("true")) {
                // A capped withdrawal goes to the error screen with the not-enough-T+0-amount
                // flag, since only part was paid and the hint says the rest settles by T+1.
                if (isNeedHintDialog) {
                    Intent intent = new Intent(mContext, TiXianFastErrorAct.class);
                    intent.putExtra("showFlagK", TiXianFastErrorAct.strT0NoEnoughAmount);
                    startActivity(intent);
                    finish();
                } else {
                    intentMain();
                    MyToast.showToast(mContext, "提现成功");
                }
            } else {
                // A server rejection shows the returned message and keeps the screen open.
                DialogUtils.getDialog(this, Msg);
            }
        } else {
            // Any other status or URL pairing ends up with this generic error dialog.
            DialogUtils.getDialog(this, "网络异常");
        }
    }

    @Override
    public void callbackByte(Integer statValue, String url, byte[] response) {

    }

    @Override
    public void callbackBigFile(Integer statValue, String url) {

    }

}
