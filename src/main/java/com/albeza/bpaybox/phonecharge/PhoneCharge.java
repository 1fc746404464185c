/*
 * Runs the "charge" tab of the phone top-up screen on views that the hosting Activity has already
 * inflated. A single shared instance binds those views, keeps the chosen amount, and opens the
 * system contact picker. It receives the picked number back through PhoneChargeHandler. On "next"
 * it validates the number, posts mobile number, amount and merchant number to the pricing
 * endpoint, and on success opens PhoneChargeComAct with the returned order details.
 */
package com.albeza.bpaybox.phonecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.JsonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.sqlite.util.DatabaseHelper;
import com.albeza.bpaybox.sqlite.util.PhoneInfo;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.HashMap;

public class PhoneCharge implements View.OnClickListener{
	
	/**
	 * The one shared instance; its view fields are looked up again on every onCreate, so they
	 * always point at the most recently inflated layout.
	 */
	private static PhoneCharge mPhoneCharge;
    private Context mContext;
	private EditText mEdtxtPhone;
	private Button mBtnPhoneRecord;
	private Button mBtn50;
	private Button mBtn100;
	private Button mBtn300;
	private Button mBtn500;
	private Button mBtnNext;
    
    
	
	private String[] mStrAmounts = {"50", "100", "300","500"};
	/**
	 * Amount sent as selectValue; it starts at "50", matching the 50 button, and keeps its value
	 * while the same instance is reused.
	 */
	private String mStrAmount="50";

	private LinearLayout mLayoutAmount;

	private RuntimeExceptionDao<PhoneInfo, Integer> mPhoneInfoDAO;
	/**
	 * Creates the instance lazily on first call, then returns the same object every time, so state
	 * such as mStrAmount survives tab switches.
	 */
	public static PhoneCharge getInstance(){
		if(mPhoneCharge==null){
			mPhoneCharge=new PhoneCharge();
		}
		return mPhoneCharge;
	}


	/**
	 * The context must be an Activity whose view tree already contains the phone_charge_layout
	 * views, because bindWidget casts it and looks those ids up there.
	 */
	public void onCreate(Context context) {
		mContext=context;
		bindWidget();
		setWidget();
		
	}
	public void bindWidget() {
		 //手机号码输入框
        mEdtxtPhone = (EditText)((Activity)mContext).findViewById(R.id.phone_charge_edtxt_phoneno);
        mBtnPhoneRecord = (Button)((Activity)mContext).findViewById(R.id.phone_charge_btn_phonerecord);
        mBtn50 = (Button)((Activity)mContext).findViewById(R.id.phone_charge_btn_50);
        mBtn100 = (Button)((Activity)mContext).findViewById(R.id.phone_charge_btn_100);
        mBtn300= (Button)((Activity)mContext).findViewById(R.id.phone_charge_btn_300);
        mBtn500 = (Button)((Activity)mContext).findViewById(R.id.phone_charge_btn_500);
        mBtnNext = (Button)((Activity)mContext).findViewById(R.id.phone_charge_btn_next);
		
		mLayoutAmount=(LinearLayout)((Activity)mContext).findViewById(R.id.phone_charge_llayout_amount_content);
	}
	/**
	 * The prefill reads "phoneNoK" from the session's act map, which PhoneChargeAct.onDestroy
	 * clears, so it only lasts while that activity lives.
	 */
	public void setWidget() {
		
        //赋值，如果不为空
        if(!TextUtils.isEmpty(Session.getSession().getAct().getString("phoneNoK"))){
        	mEdtxtPhone.setText(Session.getSession().getAct().getString("phoneNoK"));
        }
        
        mBtnPhoneRecord.setOnClickListener(this);
        mBtn50.setOnClickListener(this);
        mBtn100.setOnClickListener(this);
        mBtn300.setOnClickListener(this);
        mBtn500.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
		}
	//将选中的联系人号码填入输入框
    Handler PhoneChargeHandler = new Handler() {
        // Only what == 1 is acted on; PhoneChargeAct sends it with the cleaned contact number as
        // obj, and any other code is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
            	mEdtxtPhone.setText((String) msg.obj);
                break;
            }
        }
    };
	

	@Override
	public void onClick(View v) {
		// Each amount button stores its value and gives only itself the pressed background, so
		// exactly one amount looks selected after any click.
		switch (v.getId()){
		case R.id.phone_charge_btn_phonerecord:
			//跳转到系统的通讯录
			getPhoneContact();
			break;
		// For example, tapping 300 and then 50 leaves mStrAmount = "50" with only the 50 button
		// highlighted.
		case R.id.phone_charge_btn_50:
			mStrAmount="50";
			mBtn50.setBackgroundResource(R.drawable.phone_charge_amount_press);
			mBtn100.setBackgroundResource(R.drawable.phone_charge_amount);
			mBtn300.setBackgroundResource(R.drawable.phone_charge_amount);
			mBtn500.setBackgroundResource(R.drawable.phone_charge_amount);
			break;
		case R.id.phone_charge_btn_100:
			mStrAmount="100";
			mBtn50.setBackgroundResource(R.drawable.phone_charge_amount);
			mBtn100.setBackgroundResource(R.drawable.phone_charge_amount_press);
			mBtn300.setBackgroundResource(R.drawable.phone_charge_amount);
			mBtn500.setBackgroundResource(R.drawable.phone_charge_amount);
			break;
		case R.id.phone_charge_btn_300:
			mStrAmount="300";
			mBtn50.setBackgroundResource(R.drawable.phone_charge_amount);
			mBtn100.setBackgroundResource(R.drawable.phone_charge_amount);
			mBtn300.setBackgroundResource(R.drawable.phone_charge_amount_press);
			mBtn500.setBackgroundResource(R.drawable.phone_charge_amount);
			break;
		case R.id.phone_charge_btn_500:
			mStrAmount="500";
			mBtn50.setBackgroundResource(R.drawable.phone_charge_amount);
			mBtn100.setBackgroundResource(R.drawable.phone_charge_amount);
			mBtn300.setBackgroundResource(R.drawable.phone_charge_amount);
			mBtn500.setBackgroundResource(R.drawable.phone_charge_amount_press);
			break;
		case R.id.phone_charge_btn_next:
			// The HTTP request is sent only when CardTools.mobile accepts the typed text;
			// otherwise just a toast is shown.
			if(CardTools.mobile(mEdtxtPhone.getText().toString())){
				reqPhoneInfoHttp();
			}else{
				MyToast.showToast(mContext, "请输入正确手机号");
			}
			break;
		}
		
	}
	 /**
     *写入测试数据
     *
     */
    private void setTestData(){
    	// The loop body runs once (i = 0), so it creates a single PhoneInfo with teleno
    	// "13500000000", unless that record already exists.
    	DatabaseHelper dbHelper=new DatabaseHelper(mContext);
    	mPhoneInfoDAO=dbHelper.getPhoneDataDao();//这里获得的是RuntimeExceptionDao，不需要try-catch
    	for (int i = 0; i < 1; i++) {
    		PhoneInfo mPhoneInfo=new PhoneInfo();
    		mPhoneInfo.setTeleno("1350000000"+i);
    		mPhoneInfo.setAddress("广东移动");
    		mPhoneInfoDAO.createIfNotExists(mPhoneInfo);
		}
    }
    
	/**
	 * 打开系统通讯录选择联系人
	 */
	private void getPhoneContact(){
        try
        {
            // Request code 1 is the value that PhoneChargeAct.onActivityResult matches; the picked
            // contact comes back to that Activity, not to this class.
            Intent i = new Intent();
            i.setAction(Intent.ACTION_PICK);
            i.setData(ContactsContract.Contacts.CONTENT_URI);           
           ((Activity)mContext).startActivityForResult(i, 1);
        }catch(Exception e){                
        }
	}
	/**
	* 请求面额的网络请求
	* */
	private void reqPhoneInfoHttp() {
	 // mobile_no is read from the edit box again here rather than reused from the validation step,
	 // and merchantNo comes from the logged-in session user.
	 HashMap<String, String> paramMap = new HashMap<String, String>();
	 paramMap.put("mobile_no", mEdtxtPhone.getText().toString());
	 paramMap.put("selectValue", mStrAmount);
	 paramMap.put("merchantNo", Session.getSession().getUser().get("merchantNo"));
	 
	 Http.send(AbstractHttp.BASE_URL4 +
	 "/kamobile/getMobPrc", paramMap, mContext, true, new JsonAction() {
	
	 @Override
	 public void execute(AreaContext ctx) {
		 // The error text is read before branching but is shown only when succeed is "false".
		 String msg=ctx.getDataOut().getHeader().getErrMsg();
		 MyLogger.aLog().i("ctx.getDataOut().getAmount()="+ctx.getDataOut().getAmount());
		 // succeed is compared as a string: "true" opens the confirm screen, "false" shows the
		 // error dialog, and any other value does neither.
		 if ("true".equals(ctx.getDataOut().getHeader().getSucceed())) {
			 Intent intent=new Intent(mContext, PhoneChargeComAct.class);
			 intent.putExtra("amountK", ctx.getDataOut().getAmount());
			 intent.putExtra("priceK", ctx.getDataOut().getPrice());
			 intent.putExtra("backUrlK", ctx.getDataOut().getBackUrl());
			 intent.putExtra("catNameK", ctx.getDataOut().getCatName());
			 intent.putExtra("mobileK", ctx.getDataOut().getMobile());
			 intent.putExtra("orderNoK", ctx.getDataOut().getOrderNo());
			 intent.putExtra("provinceK", ctx.getDataOut().getProvince());
			 
			 ((Activity)mContext).startActivity(intent);
		 }
		 if ("false".equals(ctx.getDataOut().getHeader().getSucceed())) {
		 MyToast.showMyDialog(mContext, msg);
		 }
		 }
		 @Override
		 public void errHandle(Exception e) {
			 MyToast.showToast(mContext,"解析数据异常");
			 MyLogger.aLog().w("异常信息："+e);
		 }
	 
		 @Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(mContext, mContext.getString(R.string.eCli5001));
			}
		@Override
		public void onFinish() {
			super.onFinish();
		}
	 }); 
	 }
}
