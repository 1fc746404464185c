/*
 * Shows a fixed agreement text in a dialog that uses the custom_dialog style. onCreate inflates
 * agreement_dialog, and initView looks up the title, body and button and wires the button to this
 * listener. setWidget then fills in the title, the one_rmb_agreement string resource and the
 * button label. Pressing the button only closes the dialog; nothing is stored.
 */
package com.albeza.bpaybox.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;

public class AgreementDialogOneRMBView extends Dialog implements View.OnClickListener {

    public AgreementDialogOneRMBView(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;

    }

    private AnimationDrawable someAnimation;
    private Button mCusProBtn;
    private TextView mCusText;

    private Context mContext;
    private boolean isShowPro = false;
    private boolean isShowText = false;
    /**
     * 标识退出
     */
    private boolean isStop = false;
    /**
     * 对话框提示内容
     */
    private String dialogMessageStr;
    private TextView mTxtAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_dialog);
        initView();
        // Must run after initView, because it writes into the views that initView looked up.
        setWidget();
    }

    private void initView() {
        this.mCusProBtn = (Button) findViewById(R.id.agreement_btn);
        this.mCusText=(TextView) findViewById(R.id.agree_cus_text);
        this.mTxtAgreement = (TextView) findViewById(R.id.agree_cus_text1);
        this.mCusProBtn.setOnClickListener(this);
    }
    private void setWidget() {
        mCusText.setText("1元保障金服务条款");
        mTxtAgreement.setText(R.string.one_rmb_agreement);
        mCusProBtn.setText("确定");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The button is the only view given this listener, so this is the case that is
            // reached.
            case R.id.agreement_btn:
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
