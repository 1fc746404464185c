/*
 * Shows two agreements, the payment agreement and the merchant agreement, in a sectioned list,
 * along with accept and decline buttons. A separate title layout is handed to the list view
 * together with the indexer. onCreate reads the extras, then binds views, fills the list and wires
 * listeners in that order, because initData needs the list and title views found by bindWidget.
 * Accepting routes to password change or to electronic signing, and declining closes the screen.
 */
package com.albeza.bpaybox.agreement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.electronic.signature.EleSignatureAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.user.center.UpdateUserPwdAct;
import com.albeza.bpaybox.utils.AllUtill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAgreementAct extends BaseAct implements View.OnClickListener {

    RelativeLayout mRlayoutTitle;

    TextView mTxtTitle;

    private AgreementListView mAgreementListView;

    private AgreementAdapter mAgreementAdapter;

    private SortIndexer indexer;

    private String strAcc;

    private String strFunction;

    private String strPwd;

    private String strMerchantNo;

    List<Map<String, String>> agreementList = new ArrayList<Map<String, String>>();

    private Button mBtnAccept;

    private Button mBtnNoAccept;

    private TextView mTxtContent;

    LinearLayout mLayoutFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.agreement_new_act);
	onViewStrToBackAndHome(this, "服务协议", false);
	strAcc = getIntent().getExtras().getString("accK");
	// Defaults apply when these keys are missing, so strPwd is never null in the accept check,
	// while a missing accK still leaves strAcc null.
	strPwd = getIntent().getExtras().getString("pwdK", "default");
	strFunction = getIntent().getExtras().getString("functionK", "default");
	bindWidget();
	initData();
	setWidget();
    }

    @Override
    public void bindWidget() {
	super.bindWidget();
	mAgreementListView = (AgreementListView) findViewById(R.id.agreement_lv);

	mRlayoutTitle = (RelativeLayout) findViewById(R.id.agreement_rlayout_title_parent);
	mLayoutFooter = (LinearLayout) findViewById(R.id.agreement_footer_llayout);
	mTxtTitle = (TextView) findViewById(R.id.agreement_title_txt);

	mBtnAccept = (Button) findViewById(R.id.agreement_next_accept);
	mBtnNoAccept = (Button) findViewById(R.id.agreement_next_no_accept);
    }

    private void initData() {
	// 易付宝协议
	Map<String, String> mMapOne = new HashMap<String, String>();
	mMapOne.put("title", getResources().getString(R.string.yfb_agreement_title));
	mMapOne.put("msg", getResources().getString(R.string.yfb_agreement));

	// 深银商协议
	Map<String, String> mMapTwo = new HashMap<String, String>();
	mMapTwo.put("title", getResources().getString(R.string.agreement_shenyinshang_title));
	// The merchant agreement text is a format string filled with a merchant name and the fixed
	// rate 0.5%. With no account a generic merchant label is used; otherwise the name is the
	// session user's posName.
	mMapTwo.put(
		"msg",
		getResources().getString(R.string.agreement_shenyinshang,
			TextUtils.isEmpty(strAcc) ? "移动支付服务特约商户" : Session.getSession().getUser().getString("posName"), "0.5%"));

	// Insertion order is display order. The two titles differ, so the indexer makes two sections
	// of one row each.
	agreementList.add(mMapOne);
	agreementList.add(mMapTwo);

	// The indexer reads titles only once, in its constructor, so it must be built after the list
	// is filled.
	indexer = new SortIndexer(agreementList);

	mAgreementAdapter = new AgreementAdapter(mContext, R.layout.agreement_list_item_layout, agreementList);
	mAgreementAdapter.setIndexer(indexer);

	// The list view and the adapter share one indexer, so the header and the rows agree on section
	// starts.
	mAgreementListView.setTitleLayout(mRlayoutTitle, mTxtTitle, indexer);

	mAgreementListView.setAdapter(mAgreementAdapter);
    }

    @Override
    public void setWidget() {
	super.setWidget();
	// Without an account the footer holding both buttons is hidden, so the screen only displays
	// the agreements.
	if (TextUtils.isEmpty(strAcc)) {
	    mLayoutFooter.setVisibility(View.GONE);
	}
	mBtnAccept.setOnClickListener(this);
	mBtnNoAccept.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.agreement_next_accept:
	    // strAcc is dereferenced here. That holds up because an empty account hides the buttons
	    // that lead to this branch.
	    if (strPwd.equals("888888") && !strAcc.equals("15888888888")) {
		// 密码是否是888888
		mIntent = new Intent(this, UpdateUserPwdAct.class);
		startActivity(mIntent);
	    } else {
		String app_name = getResources().getString(R.string.app_name);

		if (AllUtill.checkIsHTB(app_name)) {
		    // 合通宝签约
		    mIntent = new Intent(this, EleSignatureAct.class);
		} else {
		    mIntent = new Intent(this, EleSignatureAct.class);
		}
		// Only the signing path marks the application as logged in; the password change path
		// leaves that flag untouched.
		mBApp.setHasLogin(true);
		mIntent.putExtra("isLogin", true);
		startActivity(mIntent);
	    }
	    break;
	case R.id.agreement_next_no_accept:
	    finish();
	    break;
	default:
	    break;
	}
    }

}
