/*
 * Shows messages to the user in three ways: a plain long Toast with the given text, a modal
 * AlertDialog with a fixed title and one confirm button, and a short centered Toast built from a
 * custom layout whose image depends on a boolean. All methods are static and need a Context that
 * can inflate views and show windows. The custom toast stores its views in static fields that
 * every call overwrites.
 */
package com.albeza.bpaybox.custom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albeza.bpaybox.home.cjs.R;

public class MyToast {

	/**
	 * These static view references are reassigned on every showDevToast call, so between calls
	 * they point only at the views of the most recent toast.
	 */
	private static ImageView mSucceedImg;
	private static ImageView mBadImg;
	private static ImageView mInsertDevImg;
	private static TextView mShowText;
	private static ImageView mNoInsertDevImg;
	
	public static void showToast( Context cxt, String str )
	{
		Toast.makeText(cxt, str, Toast.LENGTH_LONG).show();
	}
	
	public static void showMyDialog(Context context, String msg) {

		// 创建对话框建造者
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// 获取参数建造者中的创建对话框方法
		builder.create();
		
		// The confirm listener does nothing on its own; an AlertDialog button dismisses the dialog
		// when clicked, so tapping it just closes the dialog.
		builder.setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	public static void showDevToast(Context context,String msg, boolean isInsert) {
		
		View toastRoot = LayoutInflater.from(context).inflate(R.layout.succeed_toast_layout,null);
		
		mSucceedImg = (ImageView) toastRoot.findViewById(R.id.succees_img);
		 mBadImg =(ImageView) toastRoot.findViewById(R.id.succees_img);
		 mInsertDevImg = (ImageView) toastRoot.findViewById(R.id.dev_insert);
		 mNoInsertDevImg = (ImageView) toastRoot.findViewById(R.id.dev_no);
		 mShowText  = (TextView) toastRoot.findViewById(R.id.text);
		 
		 // When isInsert is true the dev_insert image is shown, and when it is false dev_no is
		 // shown; the other images are hidden and the text is set in both branches.
		 if(isInsert){
			 mSucceedImg.setVisibility(View.GONE);
			 mBadImg.setVisibility(View.GONE);
			 mInsertDevImg.setVisibility(View.VISIBLE);
			 mNoInsertDevImg.setVisibility(View.GONE);
			 mShowText.setText(msg);
		 }else{
			 mSucceedImg.setVisibility(View.GONE);
			 mBadImg.setVisibility(View.GONE);
			 mInsertDevImg.setVisibility(View.GONE);
			 mNoInsertDevImg.setVisibility(View.VISIBLE);
			 mShowText.setText(msg);
		 }
		
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		
		toast.setView(toastRoot);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
	}		
	
		
	
}
