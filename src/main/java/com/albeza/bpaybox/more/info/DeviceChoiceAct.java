/*
 * Lets the user choose between two reader generations, "cjs" and "cjs2", and stores the choice in
 * the "choose_device" preferences. setWidget labels both options from the app name and ticks the
 * box that matches the stored type. Only the text labels accept taps. Picking one saves it,
 * updates the boxes, calls SmallDeviceController and closes the screen, and the save button only
 * closes it.
 */
package com.albeza.bpaybox.more.info;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

public class DeviceChoiceAct extends BaseAct  implements View.OnClickListener{
	
	private TextView mTxtCJS, mTxtCJS2;
	private CheckBox mRbtnCJS, mRbtnCJS2;
	private LinearLayout mAlbezaTeleLayout;
	private Button mBtnSave;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_choose_act);
		initHeadLeftAndRight(this, "设备选择", false);
		
		bindWidget();
		setWidget();
	}
	
	@Override
	public void bindWidget() {
		super.bindWidget();
		
		mTxtCJS = (TextView) findViewById(R.id.device_cjs);
		mTxtCJS2 = (TextView) findViewById(R.id.device_cjs2);
		
		mRbtnCJS = (CheckBox) findViewById(R.id.device_rbtn_cjs);
		mRbtnCJS2 = (CheckBox) findViewById(R.id.device_rbtn_cjs2);
		mBtnSave = (Button) findViewById(R.id.device_btn_save);
	}
	
	@Override
	public void setWidget() {
		super.setWidget();
		
		// Both labels come from the app name, and the second one gets the suffix "二代".
		String appName = getResources().getString(R.string.app_name_zh);
		mTxtCJS.setText(appName);
		mTxtCJS2.setText(appName+"二代");
		
		mTxtCJS.setOnClickListener(this);
		mTxtCJS2.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
		
		// If the stored value is neither "cjs" nor "cjs2", neither branch runs and the boxes keep
		// their layout state.
		String deviceType = SharedPreStorageMgr.getIntance().getChooseDeviceType("choose_device", mContext, "choose_device");
		if(deviceType.equals("cjs")) {
			mRbtnCJS.setChecked(true);
			mRbtnCJS2.setChecked(false);
		} else if(deviceType.equals("cjs2")) {
			mRbtnCJS2.setChecked(true);
			mRbtnCJS.setChecked(false);
		}
		// The boxes only display the choice, so a selection can only be made by tapping a label.
		mRbtnCJS.setClickable(false);
		mRbtnCJS2.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_cjs:
			SharedPreStorageMgr.getIntance().saveChooseDeviceType("choose_device", this, "choose_device", "cjs");
			mRbtnCJS.setChecked(true);
			mRbtnCJS2.setChecked(false);
			
			// Choosing "cjs" calls deleteDevice on the controller before the screen closes.
			SmallDeviceController.getInstance().deleteDevice();
			finish();
			break;
			
		case R.id.device_cjs2:
			SharedPreStorageMgr.getIntance().saveChooseDeviceType("choose_device", this, "choose_device", "cjs2");
			mRbtnCJS.setChecked(false);
			mRbtnCJS2.setChecked(true);
			
			// Choosing "cjs2" calls cjsStopDevice instead, and saves the new type first just as
			// the other branch does.
			SmallDeviceController.getInstance().cjsStopDevice();
			finish();
			break;
			
		case R.id.device_btn_save:
			// Choices are already saved when a label is tapped, so this button only closes the
			// screen.
			finish();
			break;
		default:
			break;
		}
		
	}

}
