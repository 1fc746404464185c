/*
 * Shows the service agreement text, and when an account was passed in, a footer with a consent
 * checkbox and a next button. The account and password come from the launching intent's accK and
 * pwdK extras. bindWidget must run before setWidget, which uses the views it finds. Pressing next
 * without the box ticked shows a toast; with it ticked the user goes either to password change or
 * to electronic signing.
 */
package com.albeza.bpaybox.agreement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.electronic.signature.EleSignatureAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.user.center.UpdateUserPwdAct;
import com.albeza.bpaybox.utils.AllUtill;

public class AgreementAct extends BaseAct implements View.OnClickListener {

    private String strAcc;

    private String strPwd;

    private String strMerchantNo;

    private LinearLayout mLlayoutFooter;

    private CheckBox mCbox;

    private Button mBtn;

    private TextView mTxtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.agreement_act);
	onViewStrToBackAndHome(this, "服务协议", false);
	// getExtras is used without a null check, so the launching intent must carry extras.
	strAcc = getIntent().getExtras().getString("accK");
	strPwd = getIntent().getExtras().getString("pwdK");
	bindWidget();
	setWidget();
    }

    @Override
    public void bindWidget() {
	super.bindWidget();
	mLlayoutFooter = (LinearLayout) findViewById(R.id.agreement_footer_llayout);
	mTxtContent = (TextView) findViewById(R.id.agreement_txt_content);
	mCbox = (CheckBox) findViewById(R.id.agreement_cbox_);
	mBtn = (Button) findViewById(R.id.agreement_next_step);
    }

    @Override
    public void setWidget() {
	super.setWidget();
	// An empty or missing account hides the footer, which leaves the agreement text readable but
	// with no way to continue.
	if (TextUtils.isEmpty(strAcc)) {
	    mLlayoutFooter.setVisibility(View.GONE);
	}
	mTxtContent.setText(R.string.yfb_agreement);
	mBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.agreement_next_step:
	    // 协议是否选中
	    if (mCbox.isChecked()) {
		// If the password extra equals the fixed literal and the account is not the one excluded
		// literal, the user must change the password first; otherwise signing follows.
		if (strPwd.equals("888888") && !strAcc.equals("15888888888")) {
		    // 密码是否是888888
		    mIntent = new Intent(this, UpdateUserPwdAct.class);
		    startActivity(mIntent);
		} else {
		    String app_name = getResources().getString(R.string.app_name);

		    // Both branches of the app name check open the same signing screen, and both get the
		    // isLogin flag below.
		    if (AllUtill.checkIsHTB(app_name)) {
			// 合通宝签约
			mIntent = new Intent(this, EleSignatureAct.class);
		    } else {
			mIntent = new Intent(this, EleSignatureAct.class);
		    }
		    mIntent.putExtra("isLogin", true);
		    startActivity(mIntent);
		}
	    } else {
		MyToast.showToast(this, "请同意本服务条款");
	    }
	    break;

	default:
	    break;
	}
    }

}
