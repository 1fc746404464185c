/*
 * Collects card, identity and phone details for a card payment of an amount taken from the
 * launching intent, asks the server for a verification code for that phone, then submits the
 * payment. Tapping the code button records the phone and creates the order number. Tapping confirm
 * runs the field checks and posts the request only if every check passes, so a code must first be
 * requested for the same phone. The server reply fills trade details into the session activity and
 * opens either a success or a failure screen. The code requester is cancelled when the screen is
 * destroyed.
 */
package com.albeza.bpaybox.receive.debt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.entity.TiXianDetail;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.register.AuthCode;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.Tools;

import java.util.HashMap;

/** 快捷支付 */
public class QuickPaymentAct extends BaseAct implements View.OnClickListener, IActionListener
{
    /**
     * Inputs read by checkWidget and copied into the payment request; mEdtxtValidDate holds the
     * card validity as four digits.
     */
    private EditText             mEdtxtUsername,mEdtxtIdcard,mEdtxtCardNo,mEdtxtCVV2,mEdtxtValidDate;
    /** 手机号和验证码 */
    private EditText             mEdtxtPhoneNo,mEdtxtAuth;
    private TextView             mEdtxtOrderType;
    private EditText             mEdtxtRemarks;
    private TextView             mTxtMoney;
    private Button               mBtnSwip,mBtnAuth,mBtnConfirm;
    /** 临时电话和验证码 */
    private String               mTempPhoneNo = "",mTempAuth = "";
    /**
     * Empty until a code is requested; the same value goes to both the code request and the
     * payment request.
     */
    String                       orderNO      = "";
    /**
     * Replaced in setWidget by the amountK extra and sent unchanged as the payment amount.
     */
    String                       mAmount      = "0";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quickpayment_bankinfo_act);
        onViewStrToBackAndHome(this, "订单支付", false);
        bindWidget();
        setWidget();
    }
    @Override
    public void bindWidget()
    {
        super.bindWidget();
        mTxtMoney = (TextView) findViewById(R.id.quickpayment_confirm_act_txt_amount);
        mEdtxtUsername  = (EditText) findViewById(R.id.quickpayment_bankinfo_txt_username);
        mEdtxtIdcard  = (EditText) findViewById(R.id.quickpayment_bankinfo_txt_idcard);
        mEdtxtCardNo    = (EditText) findViewById(R.id.quickpayment_bankinfo_txt_bankcard);
        mEdtxtCVV2      = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_cvv2);
        mEdtxtPhoneNo   = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_phonenum);
        mEdtxtAuth      = (EditText) findViewById(R.id.quick_edtxt_authcode);
        mEdtxtValidDate = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_amount);
        mEdtxtOrderType = (TextView) findViewById(R.id.quickpayment_edtxt_ordertype);
        mEdtxtRemarks   = (EditText) findViewById(R.id.quickpayment_edtxt_remarks);
        mBtnSwip        = (Button) findViewById(R.id.quick_bankinfo_btn_swip);
        mBtnAuth        = (Button) findViewById(R.id.quick_btn_authcode);
        mBtnConfirm     = (Button) findViewById(R.id.quickpayment_bankinfo_btn_confirm);
    }
    @Override
    public void setWidget()
    {
        super.setWidget();
        // Assumes the launching intent carries extras; the amount is shown and sent as a string,
        // without parsing.
        mAmount = getIntent().getExtras().getString("amountK");
        mTxtMoney.setText("订单支付金额" + mAmount + "元");
        mBtnSwip.setOnClickListener(this);
        mBtnAuth.setOnClickListener(this);
        mEdtxtOrderType.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.quick_btn_authcode:
                //发送验证码
                mTempPhoneNo = mEdtxtPhoneNo.getText().toString().trim();
                // No order number is created and no request is sent unless the phone passes the
                // mobile check.
                if (CardTools.mobile(mTempPhoneNo))
                {
                    // The current trade time followed by three random characters; each code
                    // request replaces it, so the payment carries the number from the latest
                    // request.
                    orderNO = DateTools.getCurrentTradeTime() + Tools.createRandom(3);
                    AuthCode.getInstance(60000L).reqAuthHttp(this, mBtnAuth, orderNO, mAmount,
                            mEdtxtCardNo.getText().toString(), mEdtxtPhoneNo.getText().toString(),
                            "PURCHASE");
                }
                else MyToast.showToast(this, "请输入合法手机号");
                break;
            case R.id.quickpayment_bankinfo_btn_confirm:
                // The request is sent only when checkWidget returns true; otherwise a toast has
                // already explained the problem.
                if (checkWidget())
                {
                    reqQuickPayHttp();
                }
                break;
            case R.id.quickpayment_edtxt_ordertype:
                createOrderTypeChoiceDialog();
                break;
            default:
                break;
        }
    }
    /**
     * Runs the checks in a fixed order, shows a toast for the first one that fails and returns
     * false; it returns true only when every check passes.
     */
    private boolean checkWidget()
    {
        boolean result = false;
        if (TextUtils.isEmpty(mEdtxtUsername.getText().toString()))
        {
            MyToast.showToast(this, "请输入持卡人姓名");
        }
        else if(CardTools.getInstance().checkCard(mEdtxtIdcard.getText().toString()))
        {
            MyToast.showToast(this, "请输入有效身份证号");
        }
        else
          if (!CardTools.isBankCardNo(mEdtxtCardNo.getText().toString()))
        {
            MyToast.showToast(this, "请输入有效银行卡号");
        }
        else if (TextUtils.isEmpty(mEdtxtCVV2.getText().toString()))
        {
            MyToast.showToast(this, "CVV2不能为空");
        }
        else if (mEdtxtCVV2.getText().toString().length() != 3)
        {
            MyToast.showToast(this, "请输入3位CVV2码");
        }
        else
          if (!CardTools.mobile(mEdtxtPhoneNo.getText().toString()))
        {
            MyToast.showToast(this, "请输入有效手机号");
        }
        else if (TextUtils.isEmpty(mEdtxtAuth.getText().toString()))
        {
            MyToast.showToast(this, "验证码不能为空");
        }
        else if (mEdtxtAuth.getText().toString().length() != 6)
        {
            MyToast.showToast(this, "验证码不合法");
        }
        else if (!mTempPhoneNo.equals(mEdtxtPhoneNo.getText().toString().trim()))
        {
            MyToast.showToast(this, "请重新获取验证码");
            mEdtxtAuth.setText("");
        }
        else if (TextUtils.isEmpty(mEdtxtValidDate.getText().toString()))
        {
            MyToast.showToast(this, "有效期不能为空");
        }
        else if (mEdtxtValidDate.getText().toString().length() != 4)
        {
            MyToast.showToast(this, "有效期不合法");
        }
        else if (TextUtils.isEmpty(mEdtxtOrderType.getText().toString()))
        {
            MyToast.showToast(this, "请选择订单类型");
        }
        else result = true;
        return result;
    }
    private void createOrderTypeChoiceDialog()
    {
        // The chosen item's text is written into the order type view, which checkWidget requires
        // to be non-empty and which becomes productName.
        final CharSequence[] questionItems = getResources().getStringArray(
                R.array.quick_ordertype);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(questionItems, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                mEdtxtOrderType.setText(questionItems[which]);
            }
        });
        builder.create();
        builder.show();
    }
    private void reqQuickPayHttp()
    {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // In fast withdrawal mode with no stored TiXianDetail, the fastGetMoney key is left out of
        // the request entirely.
        if (mBApp.isToFastTixian())
        {
            TiXianDetail tx = mBApp.getTx();
            if (tx != null)
            {
                paramMap.put("fastGetMoney", "1");
                paramMap.put("settleId", tx.getSettleId());
            }
        }
        else paramMap.put("fastGetMoney", "0");
        // Each value comes from the form fields already validated by checkWidget, except amount
        // and the session values.
        paramMap.put("amount", mAmount);
        paramMap.put("cardNo", mEdtxtCardNo.getText().toString().trim());
        paramMap.put("cvv2", mEdtxtCVV2.getText().toString().trim());
        paramMap.put("mobileNo", mEdtxtPhoneNo.getText().toString().trim());
        // 有效期输入为MMYY，接口要求YYMM
        paramMap.put("validDate", mEdtxtValidDate.getText().toString().trim().substring(2, 4) +
                                  mEdtxtValidDate.getText().toString().trim().substring(0, 2));
        paramMap.put("isNewCredit", "Yes");
        // merchantNo comes from the logged-in user and deviceNo from the ksnK entry of the session
        // activity.
        paramMap.put("merchantNo", Session.getSession().getUser().getString("merchantNo"));
        // Must be the order number used in the code request, so the server can match the code to
        // this payment.
        paramMap.put("orderNo", orderNO);
        paramMap.put("verifyCode", mEdtxtAuth.getText().toString());
        paramMap.put("bizName", "PURCHASE");
        paramMap.put("deviceNo", Session.getSession().getAct().getString("ksnK"));
        paramMap.put("productName", mEdtxtOrderType.getText().toString().trim());
        paramMap.put("productMark", mEdtxtRemarks.getText().toString().trim());
        paramMap.put("idCred", mEdtxtIdcard.getText().toString());
        paramMap.put("name", mEdtxtUsername.getText().toString());
        // The callback reads the success flag from the reply; transport errors go to onFailure and
        // other exceptions to errHandle.
        Http.sendQuickPayPost("/mer/fastPay1.do", paramMap, this, true, new Action()
        {
            public void execute(AreaContext ctx)
            {
                String strFlag = ctx.getOut().getStrFas("success");
                // On success, TradeFinishAct reads its transaction type, order id, time and amount
                // from the session activity; the amount is taken from the reply, not from mAmount.
                if ("true".equals(strFlag))
                {
                    Session.getSession().getAct().set("transType", "消费");
                    Session.getSession().getAct().set("orderId", orderNO);
                    Session.getSession().getAct().set("transTime", DateTools.getCurrentTradeTime());
                    Session.getSession().getAct().set("amount", ctx.getOut().getStrFas("amount"));
                    startActivity(new Intent(QuickPaymentAct.this, TradeFinishAct.class));
                }
                // Checked separately from true, so a reply whose flag is neither true nor false
                // opens no screen.
                if ("false".equals(strFlag))
                {
                    String errMessage = ctx.getOut().getStrFas("msg");
                    Session.getSession().getAct().set("errMsgK", errMessage);
                    Intent intent = new Intent(QuickPaymentAct.this, TradeFailureFinishAct.class);
                    startActivity(intent);
                }
            }
            // Rethrows the exception only to catch it again, then logs the stack trace and shows
            // the generic client error.
            public void errHandle(Exception e)
            {
                try
                {
                    throw e;
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                    MyToast.showToast(QuickPaymentAct.this, getString(R.string.eCli5001));
                }
            }
            @Override
            public void onFailure(Throwable error, String content)
            {
                // Shows the same generic client error after the parent handler has run.
                super.onFailure(error, content);
                MyToast.showToast(QuickPaymentAct.this, getString(R.string.eCli5001));
            }
        });
    }
    @Override
    public void callback(int flag, Object obj)
    {}
    @Override
    public void callBack(Object obj)
    {
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels the shared code requester obtained with the same argument as in onClick, so it
        // stops working on the destroyed screen's button.
        AuthCode.getInstance(60000L).cancel();
    }
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Only messages with what equal to 6 are handled, and their obj must be a String that
            // replaces the card number field.
            if (msg.what == 6) mEdtxtCardNo.setText((String) msg.obj);
        }
    };
}
