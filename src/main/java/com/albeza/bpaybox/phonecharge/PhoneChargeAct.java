/*
 * Hosts the phone top-up screen with three tabs: charge, number management and history. Each tab
 * click swaps mLayoutContent for a freshly inflated layout and hands it to the matching singleton
 * helper's onCreate. The Activity also receives the contact-picker result started by PhoneCharge,
 * gathers that contact's numbers, and returns one cleaned number through PhoneCharge's handler. It
 * builds the date-picker dialog from PhoneHistory's fields, and it clears the session's act map
 * when destroyed.
 */
package com.albeza.bpaybox.phonecharge;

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
 * 手机充值主界面
 *
 */
public class PhoneChargeAct extends BaseAct implements View.OnClickListener {
	
	private Button mBtnCharge; 
	private Button mBtnPhoneManage;
	private Button mBtnHistory;
	private LayoutInflater mInflater;
	private LinearLayout mLayoutContent;
	private View mView;
	/**
	 * Holds the numbers of the contact that was just picked; it is cleared at the start of each
	 * pick and after a choice is made in the dialog.
	 */
	private List<String> mListPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_charge_act);
		onViewStrToBackAndHome(this, "手机充值", false);
		bindWidget();
		setWidget();
		// Opens on the charge tab; this must follow bindWidget, because initPChargeView uses the
		// buttons and container found there.
		initPChargeView();
	}
	@Override
	public void bindWidget() {
		super.bindWidget();
		//导航按钮定义
		mBtnCharge=(Button)findViewById(R.id.phone_charge_btn_charge);
		mBtnPhoneManage=(Button)findViewById(R.id.phone_charge_btn_phoneno_manage);
		mBtnHistory=(Button)findViewById(R.id.phone_charge_btn_history);
		mLayoutContent=(LinearLayout)findViewById(R.id.phone_charge_llayout_content);
	}

	@Override
	public void setWidget() {
		super.setWidget();
		mListPhone=new ArrayList<String>();
		mBtnCharge.setOnClickListener(this);
		mBtnPhoneManage.setOnClickListener(this);
		mBtnHistory.setOnClickListener(this);
	}

	 /**
	  *手机号码充值
	  *
	  */
	public void initPChargeView(){
		mBtnCharge.setBackgroundResource(R.drawable.phone_btn1_selected);
		mBtnPhoneManage.setBackgroundResource(R.drawable.phone_btn2_select);
		mBtnHistory.setBackgroundResource(R.drawable.phone_btn3_select);
		// Removing the old tab first keeps the previous layout's views out of the tree, so the
		// helper's findViewById calls can only resolve to the new ones.
		mLayoutContent.removeAllViews();
		mInflater=LayoutInflater.from(this);
		mView=mInflater.inflate(R.layout.phone_charge_layout, null);
		mLayoutContent.addView(mView);
		PhoneCharge.getInstance().onCreate(this);
	}
	/**
	 * 手机号码管理
	 *
	 */
	public void initPNoManage(){
		mBtnCharge.setBackgroundResource(R.drawable.phone_btn1_select);
		mBtnPhoneManage.setBackgroundResource(R.drawable.phone_btn2_selected);
		mBtnHistory.setBackgroundResource(R.drawable.phone_btn3_select);
		mLayoutContent.removeAllViews();
		mInflater=LayoutInflater.from(this);
		mView=mInflater.inflate(R.layout.phone_manage_layout, null);
		mLayoutContent.addView(mView);
		PhoneManage.getInstance().onCreate(this);
	}
	/**
	 * 充值历史
	 *
	 */
	public void initChargeHistory(){
		mBtnCharge.setBackgroundResource(R.drawable.phone_btn1_select);
		mBtnPhoneManage.setBackgroundResource(R.drawable.phone_btn2_select);
		mBtnHistory.setBackgroundResource(R.drawable.phone_btn3_selected);
		mLayoutContent.removeAllViews();
		mInflater=LayoutInflater.from(this);
		mView=mInflater.inflate(R.layout.phone_history_layout, null);
		mLayoutContent.addView(mView);
		PhoneHistory.getInstance().onCreate(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab button rebuilds its view from scratch, so clicking the active tab again
		// re-inflates it and re-runs the helper's onCreate.
		switch (v.getId()){
		case R.id.phone_charge_btn_charge:
			initPChargeView();
			break;
		case R.id.phone_charge_btn_phoneno_manage:
			initPNoManage();
			break;
		case R.id.phone_charge_btn_history:
			initChargeHistory();
			break;
		}
		}

	 /**
	  * 处理从通讯录选择联系人后的返回结果
      */
	@Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data)
      {
		 // -1 is Activity.RESULT_OK; any other result code skips to the single super call at the
		 // end.
		 switch (resultCode){
		 case -1:
	          switch(requestCode)
	          {
	              // Code 1 is the contact-pick request from PhoneCharge.getPhoneContact; other
	              // codes go straight to super and return.
	              case(1):
	                  if (data!=null)
	                  {
	                      Uri contactData = data.getData();
	                      if(contactData!=null){
	                    	  mListPhone.clear();
	                    	  // Only the first row of the picked contact URI is read, giving that
	                    	  // contact's id and its has-phone flag.
	                    	  Cursor cursor=managedQuery(contactData, null, null, null, null);//cursor遍历
	                    	  String phoneNumber = null;
	                    	  if(cursor.moveToFirst())//移动到位置 检验值
	                          {
	                             String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));//读取key has_phone_number 得到值
	                              String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
	                             
	                              // HAS_PHONE_NUMBER comes back as "1" or "0"; after this mapping,
	                              // parseBoolean is true only for "1".
	                              if(hasPhone.equalsIgnoreCase("1")){
	                                  hasPhone ="true"; // 该联系人有电话
	                              }else{
	                                  hasPhone ="false";
	                              }
	                              if(Boolean.parseBoolean(hasPhone)){
	                                  // Selects every phone row whose CONTACT_ID equals the picked
	                                  // id; all numbers go into mListPhone, and phoneNumber is
	                                  // left holding the last one.
	                                  Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
	                                          ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
	   
	                                  while (phones.moveToNext()){
	                                     phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                                     mListPhone.add(phoneNumber);
	                                  }
	                                  phones.close();
	                                  
	                              }
	                          }
	                    	  
	                    	  // No number found (no phone rows, or an empty cursor) shows the
	                    	  // permission message and returns without calling super.
	                    	  if (TextUtils.isEmpty(phoneNumber)){
	                    		  DialogUtils.getDialog(this, getResources().getString(R.string.phone_no_permission));
	                    		  return;
	                    	  }
	                    	  // With more than one number, for example two, a single-choice dialog
	                    	  // lists both with the first preselected, and the method returns
	                    	  // right after showing it.
	                    	  if(mListPhone.size()>1){
	                    		  	final String[] items = new String[mListPhone.size()];
	                    		  	int checkedItems=0;
	                    		  	for (int i = 0; i < items.length; i++) {
										items[i]=mListPhone.get(i);
									}
	                    		  	new AlertDialog.Builder(this)
	            					.setIcon(android.R.drawable.ic_dialog_info)
	            					.setTitle("请选择要充值的号码")
	            					.setSingleChoiceItems(
	            							items,
	            							checkedItems,
	            							new DialogInterface.OnClickListener() {
	            								@Override
	    										public void onClick(
	    												DialogInterface dialog,
	    												int which) {
	            									// The chosen entry is cleaned with replaceBlank and
	            									// then phoneNumDispose, the same order as the
	            									// single-number path, and is sent as message 1 so
	            									// PhoneCharge fills its input box.
	            									PhoneCharge
	            											.getInstance()
	            											.PhoneChargeHandler
	            											.sendMessage(PhoneCharge
	            													.getInstance().PhoneChargeHandler
	            													.obtainMessage(1,CardTools.phoneNumDispose(CardTools.replaceBlank(items[which]))));
	            									
	            								mListPhone.clear();
	            								dialog.dismiss();
	    									}
	            						}).show();
	            				super.onActivityResult(requestCode, resultCode, data);
	                    		  return;
	            			}
	                    	  //对电话号码进行处理
	            			String telephone = CardTools.replaceBlank(phoneNumber);
	            			String resultPhone = CardTools.phoneNumDispose(telephone);
	                       PhoneCharge.getInstance().PhoneChargeHandler.sendMessage(PhoneCharge.getInstance().PhoneChargeHandler.obtainMessage(1,resultPhone));
	                       super.onActivityResult(requestCode, resultCode, data);
	                	  
	                      }
	                  }
	                // Reached after handling a pick; when data or its URI is null, nothing is
	                // posted and super isn't called.
	                return;
	              default:
	                  super.onActivityResult(requestCode, resultCode, data);
	                  return;
	          }
		 default:
			 break;
		 }
		 super.onActivityResult(requestCode, resultCode, data);
      }
	
	@Override
    protected Dialog onCreateDialog(int id) {

        // Only id 1 builds a dialog, a DatePickerDialog seeded from PhoneHistory's year, month and
        // day, with PhoneHistory's listener receiving the chosen date; other ids return null.
        Dialog dialog = null;

        switch (id) {
        case 1://时间选择器
        	dialog = new DatePickerDialog(this,PhoneHistory.getInstance().mDateSetListener , PhoneHistory.getInstance().mYear, PhoneHistory.getInstance().mMonth, PhoneHistory.getInstance().mDay );
            break;
        default:
            break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {

        // Managed dialogs are created once but prepared before every show, so this resets the
        // picker to PhoneHistory's current date fields each time it opens.
        switch(id) {
            case 1:
                    ((DatePickerDialog)dialog).updateDate(PhoneHistory.getInstance().mYear, PhoneHistory.getInstance().mMonth, PhoneHistory.getInstance().mDay);
                    break;
            default:
                    break;
        }
    }
    
	/**
	 * Message 0 opens the date picker (dialog id 1); every other code is ignored.
	 */
	Handler dateandtimeHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				showDialog(1);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the act map that PhoneCharge.setWidget reads "phoneNoK" from, so a later visit
		// starts without the prefilled number.
		Session.getSession().getAct().clear();
	}
}
