/*
 * Shows the review failure reason passed in the launching Intent's "examination" extra, and closes
 * when its button is tapped.
 */
package com.albeza.bpaybox.user.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.home.cjs.R;

/**
 * 失败原因 --显示审核未通过的原因
 * 
 */
public class UserCenterFailure911Act extends BaseAct implements View.OnClickListener {
	private String TAG = "UserCenterFailure911Act";
	private Intent mIntent;
	private Context mContext;
	private Button failureBtn;
	private TextView failureTv;
	private String mExamination;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_failure_911_act);
		mContext = this;
		initHeadLeftAndRight(this, "失败原因", false);
		initData();
		initView();
	}

	private void initData() {
		mExamination = getIntent().getStringExtra("examination");
	}

	private void initView() {
		
		failureBtn = (Button) findViewById(R.id.user_failure_btn);
		failureTv = (TextView) findViewById(R.id.user_failure_tv);
		
		failureBtn.setOnClickListener(this);
		
		// If the extra is absent or empty, the TextView keeps whatever text the layout gives it.
		if(!TextUtils.isEmpty(mExamination)){
			failureTv.setText(mExamination);
		}

	}
		

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	     case R.id.user_failure_btn:
	    	 // Finishing returns to the previous screen without passing any result back.
	    	 finish();
			break;

	}

}
}
