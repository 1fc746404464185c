/*
 * Hosts the data top-up screen in one LinearLayout container. The container's content is swapped
 * between the top-up, number management and history layouts. Each layout is inflated fresh and
 * then handed to a singleton controller (PhoneFlow, PhoneFlowManage or PhoneFlowHistory) through
 * onCreate(this). A picked contact comes back through onActivityResult, which sends the chosen
 * number to PhoneFlow's PhoneChargeHandler. The history date picker opens via dateandtimeHandler
 * and takes its date from PhoneFlowHistory's fields.
 */
package com.albeza.bpaybox.phoneflow;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.CardTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量充值显示界面
 */
public class PhoneFlowAct extends BaseAct implements View.OnClickListener{
	private Button mBtnHistory;	//充值记录按钮
	private Button mBtnPhoneManage;	//手机号管理按钮
	private Button mBtnCharge;	//充值按钮
	/**
	 * Collects every number of the picked contact before one is chosen and sent.
	 */
	private List<String> mListPhone = new ArrayList<String>();	//选择电话列表   
	
	private LayoutInflater mInflater;    
	private View mView;
	private LinearLayout mLayoutContent; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_flow_act);
		initHeadLeftAndRight(this, "流量充值", true);
		this.bindWidget();
		setWidget();
		initPChargeView();
	}
	
	@Override
	public void bindWidget() {
		super.bindWidget();	
		mLayoutContent = (LinearLayout) findViewById(R.id.phone_charge_llayout_content);
	}
	
	@Override
	public void setWidget(){
		super.setWidget();
		mHomeRight.setBackgroundResource(R.drawable.btn_nav_pos_selector);
		mHomeRight.setPadding(15, 3, 15, 3);
		mHomeRight.setTextColor(0xffffffff);
		mHomeRight.setText("账单");
		mHomeRight.setOnClickListener(this);
		
	}
	
	/**
	 * 填充流量充值界面信息
	 */
	public void initPChargeView(){
		// Removing all children first keeps exactly one sub-layout in the container. The
		// controller's onCreate runs only after the new view is attached.
		mLayoutContent.removeAllViews();
		mInflater = LayoutInflater.from(this);
		mView = mInflater.inflate(R.layout.phone_flow_layout, null);
		mLayoutContent.addView(mView);
		PhoneFlow.getInstance().onCreate(this);
	}
	
	

		
	
	
	/**
	 * 填充手机号管理布局界面信息
	 */
	public void initPNoManage(){	
		// Marks the second tab as selected and the other two as unselected before loading the
		// management layout.
		mBtnCharge.setBackgroundResource(R.drawable.phone_btn1_select);
		mBtnPhoneManage.setBackgroundResource(R.drawable.phone_btn2_selected);													
		mBtnHistory.setBackgroundResource(R.drawable.phone_btn3_select);

		mLayoutContent.removeAllViews();
		mInflater = LayoutInflater.from(this);
		mView = mInflater.inflate(R.layout.phone_manage_layout, null);
		mLayoutContent.addView(mView);
		PhoneFlowManage.getInstance().onCreate(this);
	}
	
	/**
	 * 填充充值历史布局界面信息
	 */
	public void initChargeHistory(){
		mLayoutContent.removeAllViews();
		mInflater = LayoutInflater.from(this);
		mView = mInflater.inflate(R.layout.phone_history_layout, null);
		mLayoutContent.addView(mView);
		PhoneFlowHistory.getInstance().onCreate(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clicks on home_head_home load the history layout; other ids are ignored.
		case R.id.home_head_home:
			initChargeHistory();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri;
		String phoneNumber = null;
		
		// Only RESULT_OK with requestCode 1 is handled. Every other combination breaks out of both
		// switches and reaches super below. A requestCode 1 result with no data or no Uri returns
		// without calling super.
		switch (resultCode) {
		case android.app.Activity.RESULT_OK:
			switch(requestCode){
			case 1:
				if(data != null){
					uri = data.getData();
					if(uri != null){
						// managedQuery ties this cursor to the activity, so it is not closed here,
						// unlike the phones cursor below.
						Cursor cursor = managedQuery(uri, null, null, null, null); 	//创建游标
						if(cursor.moveToFirst()){	
			                String hasPhone = cursor.getString(cursor
			                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
			                String id = cursor.getString(cursor
			                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
			                
			                // HAS_PHONE_NUMBER is read as a string, so the parseBoolean test is
			                // true only for "1", ignoring case.
			                if (hasPhone.equalsIgnoreCase("1")) {
			                    hasPhone = "true";
			                } else {
			                    hasPhone = "false";
			                }
			                if (Boolean.parseBoolean(hasPhone)) {
			                    Cursor phones = getContentResolver()
			                            .query(
			                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
			                                    null,
			                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
			                                            + " = ?", new String[] { id }, null);
			                    // Each phone row of the contact is added to the list. phoneNumber
			                    // keeps the last number read, which tells whether any number was
			                    // found and is the value sent when there is only one.
			                    while (phones.moveToNext()) {
			                        phoneNumber = phones
			                                .getString(phones
			                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));			                        
			                        mListPhone.add(phoneNumber);
			                    }
			                    phones.close(); // 关闭游标	                    
			                }
						}

						// An empty number means the contact had no phone rows or HAS_PHONE_NUMBER
						// was not "1".
						if(TextUtils.isEmpty(phoneNumber))
						{
							DialogUtils.getDialog(PhoneFlowAct.this, getResources().getString( R.string.phone_no_permission));
							return;
						}
						else
						{
							// With two or more numbers the user chooses in a dialog. For two
							// numbers, items holds both in query order and index 0 is preselected.
							// The choice is stripped of blanks, passed through phoneNumDispose and
							// sent as what 1 to PhoneChargeHandler.
							if (mListPhone.size() > 1) {
								int selected = 0;
								final CharSequence[] items = new CharSequence[mListPhone.size()];
								for (int i = 0, length = mListPhone.size(); i < length; i++) {
									items[i] = mListPhone.get(i);
								}

								new AlertDialog.Builder(this)
										.setIcon(android.R.drawable.ic_dialog_info)
										.setTitle("请选择要充值的号码")
										.setSingleChoiceItems(items, selected,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int which) {
														
														PhoneFlow.getInstance().PhoneChargeHandler.sendMessage
														(PhoneFlow.getInstance().PhoneChargeHandler.obtainMessage(1,
																CardTools.phoneNumDispose(CardTools.replaceBlank((String) items[which]))));
														
														mListPhone.clear();
														dialog.dismiss();
													}
												}).show();
								super.onActivityResult(requestCode, resultCode, data);
								return;
							} else {
								// A single number skips the dialog but gets the same blank removal
								// and phoneNumDispose before being sent.
								String telephone = CardTools.replaceBlank(phoneNumber);
								String resultPhone = CardTools.phoneNumDispose(telephone);
								mListPhone.clear();
								PhoneFlow.getInstance().PhoneChargeHandler.sendMessage
									(PhoneFlow.getInstance().PhoneChargeHandler.obtainMessage(1, resultPhone));
								super.onActivityResult(requestCode, resultCode, data);
								return;
							}
						}
					}
				}
				return;
			default:
				break;
			}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) { 
        case 1:
            // Dialog id 1 is a date picker that reports to PhoneFlowHistory's listener and starts
            // at its stored year, month and day.
            return new DatePickerDialog(this, PhoneFlowHistory.getInstance().mDateSetListener, PhoneFlowHistory.getInstance().mYear, 
            		PhoneFlowHistory.getInstance().mMonth, PhoneFlowHistory.getInstance().mDay); 
        } 
        return null; 
	}
	
	
	@Override 
	protected void onPrepareDialog(int id, Dialog dialog) { 
	    switch (id) { 
	    case 1: 
	        ((DatePickerDialog) dialog).updateDate(PhoneFlowHistory.getInstance().mYear, 
	        		PhoneFlowHistory.getInstance().mMonth, PhoneFlowHistory.getInstance().mDay);
	        break; 
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared Session act map, which screens such as QRShowAct fill with transType,
		// orderId, transTime and amount.
		Session.getSession().getAct().clear();
	}	
	
	//显示日期选择对话框
	Handler dateandtimeHandler = new Handler() {
        public void handleMessage(Message msg) {
            // what 0 opens date dialog 1, so any code holding this Handler can request the picker.
            switch(msg.what) {
                case 0:
                    showDialog(1);
                    break;
            }
        }
    };
}
