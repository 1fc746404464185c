/*
 * Drives the forgotten-login-password screen. The user enters a phone number and ID card number,
 * picks a security question from a dialog and types the answer. checkInput validates these inputs
 * and copies them into fields, and confirmListener posts those fields to the server. The screen
 * closes on a "true" succeed header and shows the server's errMsg on "false". A contact row dials
 * the support number directly.
 */
package com.albeza.bpaybox.user.center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.CardTools;

import java.util.HashMap;

/**
 * 忘记登录密码页
 */
public class ForgetPwdAct extends BaseAct{
	
	private TextView mTxtTel;
	private LinearLayout mAlbezaTeleLayout;
	private EditText mEdtxtPhone;
	private EditText mEdtxtIcard;
	private LinearLayout mLayoutConfirm;
	private LinearLayout mLayoutUp;
	private TextView mTxtMibaoQuestion;
	private EditText mEtxtMibaoAnswer;
	private String phoneNo;
	private String strPhoneNo;
	private String strIcard;
	private String strMibaoQ;
	private String strMibaoA;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forget_pwd_act);
		onViewToBackAndHome(this, R.string.forget_pwd_title, false);
		initView();
		setInitView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mTxtTel = (TextView) this.findViewById(R.id.forget_pwd_txt_tel);
		mAlbezaTeleLayout = (LinearLayout) this.findViewById(R.id.albeza_tele_layout);
		mEdtxtPhone = (EditText) this.findViewById(R.id.forget_edtxt_phone);
		mEdtxtIcard = (EditText) this.findViewById(R.id.forget_edtxt_idcard);
		mLayoutConfirm = (LinearLayout) this.findViewById(R.id.forget_layout_confirm);
		mLayoutUp = (LinearLayout) this.findViewById(R.id.forget_pwd_llayout_up_content);
		mTxtMibaoQuestion = (TextView) this.findViewById(R.id.for_edtxt_mibao_question);
		mEtxtMibaoAnswer = (EditText) this.findViewById(R.id.for_edtxt_mibao_answer);
		
		this.getResources().getString(R.string.app_name);
		mTxtTel.setText(R.string.lib_telephone);
		// Keeps the same resource string that mTxtTel displays, so the number dialled matches the
		// number shown.
		phoneNo = this.getResources().getString(R.string.lib_telephone);
       
		mAlbezaTeleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call at once instead of opening the dialer, which on
				// Android needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneNo));
            	startActivity(intent);
			}
		});
		
		mTxtMibaoQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createMibaoQChoiceDialog();
			}
		});
	}
	
	private void createMibaoQChoiceDialog(){
		// The tapped item's text is copied into mTxtMibaoQuestion, and checkInput later reads the
		// question back from that view.
		final CharSequence[] questionItems = this.getResources().getStringArray(R.array.mibao_questions);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ForgetPwdAct.this);
		builder.setItems(questionItems, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        mTxtMibaoQuestion.setText(questionItems[which]);
		    }
		});
		builder.create();
		builder.show();
	}

	/**
	 * 初始化控件值
	 */
	private void setInitView() {

	}

	/**
	 * 检验输入
	 * @return
	 */
	private boolean checkInput(){
		// Stops at the first failing check, in this order: phone, ID, question, answer. It shows
		// one toast and returns false. Phone and ID are taken untrimmed, while question and answer
		// are trimmed, so an answer of only spaces counts as empty.
		boolean check = false;
		strPhoneNo = mEdtxtPhone.getText().toString();
		strIcard = mEdtxtIcard.getText().toString();
		strMibaoQ = mTxtMibaoQuestion.getText().toString().trim();
		strMibaoA = mEtxtMibaoAnswer.getText().toString().trim();
		if (!CardTools.mobile(strPhoneNo)) {
			MyToast.showToast(ForgetPwdAct.this, "请输入正确的手机号");
		}else if (CardTools.getInstance().checkCard(strIcard)) {
			MyToast.showToast(ForgetPwdAct.this, "请输入正确的身份证号");
		}else if(TextUtils.isEmpty(strMibaoQ)){
			MyToast.showToast(ForgetPwdAct.this, "请选择密保问题");
		}else if(TextUtils.isEmpty(strMibaoA)){
			MyToast.showToast(ForgetPwdAct.this, "请输入密保答案");
		}
		else {
			check = true;
		}
		return check;
	}
	
	/**
	 * 找回密码按钮监听
	 */
	public void confirmListener(View v){
		// Sends only after checkInput has passed, and reads the str* fields that checkInput just
		// filled.
		if (checkInput()) {
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("id_card_no", strIcard);
			paramMap.put("mobile", strPhoneNo);
			paramMap.put("question", strMibaoQ);
			paramMap.put("answer", strMibaoA);
			
			Http.send("/mer/pub/forgetPwd.do", paramMap, ForgetPwdAct.this, true, new Action() {
				
				@Override
				public void execute(AreaContext ctx) {//成功
					// The succeed header is compared as a string. "true" shows a toast and
					// finishes the activity, "false" shows errMsg in a dialog, and any other value
					// or a missing header does nothing.
					if ("true".equals(ctx.getOut().getHeader("succeed"))) {
						MyToast.showToast(ForgetPwdAct.this, "密码已发送至您的手机，请注意查收！");
						ForgetPwdAct.this.finish();
					}
					if ("false".equals(ctx.getOut().getHeader("succeed"))) {
						String errMessage = ctx.getOut().getHeader("errMsg");
						MyToast.showMyDialog(ForgetPwdAct.this, errMessage);
					}
				}
				
				@Override
				public void errHandle(Exception e) {}
				
				@Override
				public void onFailure(Throwable error, String content) {
					// Network failures show the generic eCli5001 message and leave the screen
					// open.
					super.onFailure(error, content);
					MyToast.showToast(ForgetPwdAct.this, getString(R.string.eCli5001));
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}
	}
	
}
