/*
 * Collects feedback text and a contact entry, checks them, and posts them to the server. When the
 * button is pressed, the two fields are read and passed to AllInputJudge.adviceJudge, and only
 * when it returns true is a request with tradeId merAdvice sent to /mer/user/merAdvice.do. The
 * Action callback then branches on the response header succeed: true goes back to the home screen,
 * and false shows the server's errMsg in a dialog.
 */
package com.albeza.bpaybox.more.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.AllInputJudge;

import java.util.HashMap;

/**
 * @Description:用户意见反馈界面
 */
public class UserAdviceFeedbackAct extends BaseAct{
	
	private EditText mUserAdviceEdit,mUserContactEdit;
	private Button mComfireAdviceBt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.user_advice_feedback_act);
	    onViewToBackAndHome(this, R.string.idea_advance,true);  //设置标题栏
	    initView();		
	}

	private void initView() {
		
		mUserAdviceEdit = (EditText) findViewById(R.id.user_advice);
		mUserContactEdit = (EditText) findViewById(R.id.user_contact);
		mComfireAdviceBt = (Button) findViewById(R.id.advice_commit);
		
		mComfireAdviceBt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				String advice = mUserAdviceEdit.getText().toString();
				String contact = mUserContactEdit.getText().toString();
				
				// On false no request is sent and this method shows nothing itself.
				boolean flag = AllInputJudge.getInstance().adviceJudge(UserAdviceFeedbackAct.this, advice,contact);
				if(flag){
					final HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("tradeId", "merAdvice");
					paramMap.put("adviceMsg", advice);
					paramMap.put("linkNo", contact);
					Http.send("/mer/user/merAdvice.do", paramMap, UserAdviceFeedbackAct.this, true, new Action() {
						@Override
						public void execute(AreaContext album) {
							// A succeed header that is neither "true" nor "false", or is missing,
							// matches neither branch, so the form simply stays open.
							if("true".equals(album.getOut().getHeader("succeed"))){
								MyToast.showToast(UserAdviceFeedbackAct.this,getString(R.string.thank_advice));
								Intent mIntent = new Intent(mContext, MainHomeAct.class);
								mIntent.putExtra("isLogin", true);
								// If MainHomeAct is already on the back stack, the activities
								// above it, including this form, are finished, so Back cannot
								// return to the submitted feedback.
								mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mIntent);  //提交成功直接回到首页
							}
							
						    if("false".equals(album.getOut().getHeader("succeed"))){
						    	String errMessage = album.getOut().getHeader("errMsg");
						    	MyToast.showMyDialog(UserAdviceFeedbackAct.this, errMessage);
							}
						}						
						@Override
						public void errHandle(Exception e){
							try { 
								// The exception is rethrown and caught at once only so its stack
								// trace is printed; the user gets no message on this path.
								throw e;
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
						@Override
						public void onFailure(Throwable error, String content) {
							// Keeps the base Action failure handling, then adds a toast showing
							// the eCli5001 string.
							super.onFailure(error, content);
							MyToast.showToast(UserAdviceFeedbackAct.this,getString(R.string.eCli5001));
						}
					});
				}
			}
		});
	}

}
