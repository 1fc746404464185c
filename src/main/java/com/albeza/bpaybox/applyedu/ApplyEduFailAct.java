/*
 * Shows why an uploaded document was rejected, together with a sample of a correct upload, for the
 * document type given by the "mPosition" extra. setWidget first picks the rejection message: for
 * position -2, which is used for a credit-card re-upload, it comes from the intent or a fixed
 * text, and for other positions from the shared stateMap. It then applies the same
 * position-to-image chain as ApplyEduDemoAct. Thumbnail taps open ApplyEduShowDemoAct with mRId,
 * and the photo button returns RESULT_OK with the launching intent.
 */
package com.albeza.bpaybox.applyedu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.wallet.WalletBaseAct;

import java.util.Map;

public class ApplyEduFailAct extends WalletBaseAct implements View.OnClickListener {

	Button mBtnPhoto;
	ImageView mIVPhotoDemo,mIVPhotoDemo2;
	TextView mTvTitle,mTvTitle2,mTvFailMsg;
	int mPosition;
	int mRId;
	Map<String, String> stateMap;
	String titleName = "\u4e30\u5bcc\u8d44\u6599";
	String titleName2 = "\u4e30\u5bcc\u8d44\u6599\u6b63\u786e\u793a\u8303";
	String failMsg = "\u5ba1\u6838\u5931\u8d25\u539f\u56e0\u5185\u5bb9\u7f3a\u5931";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_edu_fail);
		// initData has to run first because setWidget reads both mPosition and stateMap.
		initData();
		bindWidget();
		setWidget();
		onViewLeftAndRight(this, "\u5ba1\u6838\u5931\u8d25", false);
	}	

	@Override
	public void bindWidget() {
		mBtnPhoto = (Button)findViewById(R.id.apply_btn_photo);
		mIVPhotoDemo = (ImageView)findViewById(R.id.apply_edu_iv_demo);
		mIVPhotoDemo2 = (ImageView)findViewById(R.id.apply_edu_iv_demo2);
		mTvTitle = (TextView)findViewById(R.id.apply_edu_title_name);
		mTvTitle2 = (TextView)findViewById(R.id.apply_edu_title_name2);
		mTvFailMsg = (TextView)findViewById(R.id.apply_edu_fail_msg);
	}

	@Override
	public void initData() {
		mPosition = getIntent().getIntExtra("mPosition", 0);
		// Both branches of setWidget read this map, so appBean must already hold a map when this
		// screen opens.
		stateMap = appBean.getT0StateMap();
	}

	@Override
	public void setWidget() {
		// In credit-card mode only the photo button gets a click listener, so neither thumbnail
		// opens the full-size viewer, and no branch of the later position chain matches -2, so the
		// title set here is kept.
		if(mPosition == -2){//信用卡信息重新上传
			mIVPhotoDemo2.setVisibility(View.VISIBLE);
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_creaditcard);
			mIVPhotoDemo2.setBackgroundResource(R.drawable.b92);
			titleName = "\u4fe1\u7528\u5361";

			mBtnPhoto.setText("\u4e0a\u4f20\u62cd\u7167");
			mBtnPhoto.setOnClickListener(this);
			// When basic_data_type is "10", a non-empty "errMsg" extra is shown; an empty or
			// missing extra, or any other state, falls back to the fixed message.
			if("10".equals(stateMap.get("basic_data_type"))){//状态码10时优先显示传入的失败原因
				failMsg = TextUtils.isEmpty(getIntent().getStringExtra("errMsg")) ? "\u4e0a\u4f20\u7684\u56fe\u7247\u4e0d\u662f\u5408\u683c\u7684\u4fe1\u7528\u5361\u4fe1\u606f\u7167\u7247" : getIntent().getStringExtra("errMsg");
			}else{
				failMsg = "\u4e0a\u4f20\u7684\u56fe\u7247\u4e0d\u662f\u5408\u683c\u7684\u4fe1\u7528\u5361\u4fe1\u606f\u7167\u7247";
			}
		}else {
			mIVPhotoDemo2.setVisibility(View.GONE);
			mIVPhotoDemo.setOnClickListener(this);
			mIVPhotoDemo2.setOnClickListener(this);
			mBtnPhoto.setOnClickListener(this);
			// The rejection message is looked up by position, e.g. position 3 reads the key
			// "3_check_opinion"; a missing key shows empty text.
			failMsg = stateMap.get(mPosition + "_check_opinion");
		}
		
		if(mPosition == 0) {//通讯录
			titleName = "\u901a\u8baf\u5f55";
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_addressbook);
			mRId = R.drawable.apply_edu_demo_addressbook_2;
		}else if(mPosition == 1) {//户口本、结婚证
			titleName = "\u6237\u53e3\u672c\u3001\u7ed3\u5a5a\u8bc1";
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_hukou);
			mIVPhotoDemo2.setBackgroundResource(R.drawable.apply_edu_demo_marry);
			// This runs after the else branch has hidden the second thumbnail, so position 1 shows
			// it again and keeps the click listener set there.
			mIVPhotoDemo2.setVisibility(View.VISIBLE);
			mRId = R.drawable.apply_edu_demo_hukou_2;
		}else if(mPosition == 2) {//学历证明
			titleName = "\u5b66\u5386\u8bc1\u660e";
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_education);
			mRId = R.drawable.apply_edu_demo_education_2;
		}else if(mPosition == 3) {//公司股东证明
			titleName = "\u516c\u53f8\u80a1\u4e1c\u8bc1\u660e";
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_gongshang);
			mRId = R.drawable.apply_edu_demo_gongshang_2;
		}else if(mPosition == 4) {//个人完税证明
			titleName = "\u4e2a\u4eba\u5b8c\u7a0e\u8bc1\u660e";
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_rate);
			mRId = R.drawable.apply_edu_demo_rate_2;
		}else if(mPosition == 5) {//信用报告
			titleName = "\u4fe1\u7528\u62a5\u544a";
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_credit);
			mRId = R.drawable.apply_edu_demo_credit_2;
		}else if(mPosition == 6) {//大额存款等
			titleName = "\u5927\u989d\u5b58\u6b3e\u7b49";
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_money);
			mRId = R.drawable.apply_edu_demo_money_2;
		}else if(mPosition == 7) {//车辆证明
			titleName = "\u8f66\u8f86\u8bc1\u660e";
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_car);
			mRId = R.drawable.apply_edu_demo_car_2;
		}else if(mPosition == 8) {//房产证明
			titleName = "\u623f\u4ea7\u8bc1\u660e";
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_house);
			mRId = R.drawable.apply_edu_demo_house_2;
		}else if(mPosition==10){//信用卡详情
			titleName = "\u624b\u6301\u4fe1\u7528\u5361\u3001\u4fe1\u7528\u5361\u6b63\u9762\u7167\u7247";
			// Making the view non-clickable after the listener was attached means a tap on the
			// second image does nothing for position 10, while it stays visible.
			mIVPhotoDemo2.setClickable(false);
			mIVPhotoDemo2.setVisibility(View.VISIBLE);
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_creaditcard);
			mIVPhotoDemo2.setBackgroundResource(R.drawable.b92);
			mRId = R.drawable.apply_edu_demo_creaditcard;
		}else if(mPosition == 11) {//社保或公积金证明
			titleName = "\u793e\u4fdd\u6216\u516c\u79ef\u91d1\u8bc1\u660e";
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_shebao);
			mRId = R.drawable.apply_edu_demo_shebao;
		}else if(mPosition == 12) {//营业执照
			titleName = "\u8425\u4e1a\u6267\u7167";
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_business);
			mRId = R.drawable.apply_edu_demo_business;
		}
		// The second title is the first title plus a fixed suffix, so both headings always name
		// the same document type.
		mTvTitle.setText(titleName);
		mTvTitle2.setText(titleName + "\u6b63\u786e\u793a\u8303");
		mTvFailMsg.setText(failMsg);
	}

	


	@Override
	public void initListener() {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.apply_edu_iv_demo://图片示范
			startShowDemoAct();
			break;
		case R.id.apply_edu_iv_demo2:
			mRId = R.drawable.apply_edu_demo_marry_2;
			startShowDemoAct();
			break;
		case R.id.apply_btn_photo://拍照按钮
			// The launching intent goes back unchanged, so the caller can tell from mPosition
			// which document to capture again.
			setResult(RESULT_OK, getIntent());
			finish();
			break;			
		}
		
	}
	
	private void startShowDemoAct(){
		Intent mIntent = new Intent(this,ApplyEduShowDemoAct.class);
		mIntent.putExtra("mRId",mRId);
		startActivity(mIntent);
	}



	public void saveData() {

	}

	/**
	 * Always returns true; getTxtContent is empty, so nothing is validated.
	 */
	public boolean checkWidget() {
		getTxtContent();
		return true;
	}
	
	private void getTxtContent() {
		
	}

	/**
	 * This screen sends no requests, so the network callbacks are left empty.
	 */
	@Override
	public void callback(Integer statValue, String url, String retVal) {

	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] bt) {

	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {

	}

}
