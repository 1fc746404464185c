/*
 * Displays sample images for one document type, chosen by the integer "mPosition" extra, which
 * picks the title, one or two thumbnails and the resource id of a full-size sample. Tapping a
 * thumbnail opens ApplyEduShowDemoAct with that resource id as the "mRId" extra. The photo button
 * returns RESULT_OK with the launching intent, so the caller can start the capture. The screen
 * sends no network requests, so its callbacks are empty.
 */
package com.albeza.bpaybox.applyedu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.wallet.WalletBaseAct;

public class ApplyEduDemoAct extends WalletBaseAct  implements View.OnClickListener {

	Button mBtnPhoto;
	ImageView mIVPhotoDemo,mIVPhotoDemo2;
	
	int mPosition;
	int mRId;
	String titleName = "\u4e30\u5bcc\u8d44\u6599";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_edu_demo);
		// initData must run before setWidget so that mPosition is known, and onViewLeftAndRight
		// comes last so that the title picked in setWidget is the one shown.
		initData();
		bindWidget();
		setWidget();
		onViewLeftAndRight(this, titleName, false);
	}	
	
	@Override
	public void bindWidget() {
		mBtnPhoto = (Button)findViewById(R.id.apply_btn_photo);
		mIVPhotoDemo = (ImageView)findViewById(R.id.apply_edu_iv_demo);//示范图片
		mIVPhotoDemo2 = (ImageView)findViewById(R.id.apply_edu_iv_demo2);
	}
	
	@Override
	public void initData() {
		Intent mIntent = getIntent();
		// A missing extra defaults to 0, which selects the first branch of the position chain in
		// setWidget.
		mPosition = mIntent.getIntExtra("mPosition", 0);
	}
	
	@Override
	public void setWidget() {
		mIVPhotoDemo.setOnClickListener(this);
		mIVPhotoDemo2.setOnClickListener(this);
		mBtnPhoto.setOnClickListener(this);
		// Positions 9 and any value outside 0–12 match no branch, so the default title stays, no
		// thumbnail background is set and mRId stays 0.
		if(mPosition == 0) {//通讯录
			titleName = "\u901a\u8baf\u5f55";
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_addressbook);
			mRId = R.drawable.apply_edu_demo_addressbook_2;
		}else if(mPosition == 1) {//户口本、结婚证
			titleName = "\u6237\u53e3\u672c\u3001\u7ed3\u5a5a\u8bc1";
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_hukou);
			mIVPhotoDemo2.setBackgroundResource(R.drawable.apply_edu_demo_marry);
			// Only position 1 makes the second thumbnail visible; for every other position it
			// keeps its layout visibility.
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
		}else if(mPosition==10){
			titleName = "\u624b\u6301\u4fe1\u7528\u5361\u7167\u7247";
			mIVPhotoDemo.setBackgroundResource(R.drawable.apply_edu_demo_creaditcard);
			// Positions 10, 11 and 12 use the same drawable for the thumbnail and the full-size
			// sample.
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
			// The second thumbnail has its own full-size sample, so mRId is overwritten with it
			// before launching the viewer.
			mRId = R.drawable.apply_edu_demo_marry_2;
			startShowDemoAct();
			break;
		case R.id.apply_btn_photo://拍照按钮
			// The launching intent is returned unchanged, so the caller gets back the mPosition it
			// sent.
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
	 * Always returns true; getTxtContent is empty, so nothing is checked.
	 */
	public boolean checkWidget() {
		getTxtContent();
		return true;
	}
	
	private void getTxtContent() {
		
	}

	/**
	 * No requests are sent from this screen, so none of the three network callbacks has any work
	 * to do.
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
