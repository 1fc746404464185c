/*
 * Checks whether the app needs updating, using version data stored in the session, and shows one
 * of three dialogs depending on the stored download flag. The optional and forced paths send the
 * user on to createPopupLoad, which builds a download dialog for a single package and gives it to
 * AffixDownloadAdapter. Version values live in static fields that are shared between
 * isUpdateVersion and the click listeners it creates. The listeners read those fields only when a
 * button is pressed, so the values must not change between showing a dialog and the user's click.
 */
package com.albeza.bpaybox.version.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.albeza.bpaybox.apk.load.AffixDownloadAdapter;
import com.albeza.bpaybox.apk.load.AffixInfoBean;
import com.albeza.bpaybox.custom.view.CheckUpdateDialog;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;

import java.util.ArrayList;
import java.util.List;

public class VersionUpdate {
	/**
	 * Overwritten on every isUpdateVersion call; a second call before a button is pressed changes
	 * the URL the earlier dialog will use.
	 */
	private static String mVersion,mVerDes,mVerUpdateFlag,mDownloadUrl;
	
	/**
	 * All update logic is static, so this instance carries no state of its own.
	 */
	private static final VersionUpdate intance = new VersionUpdate();
	
	public static VersionUpdate getIntance() {
		return intance;
	}
	
	/**
	 * 根据会话中的版本信息提示是否需要更新
	 * @param context
	 */
	public static void isUpdateVersion(final Context context){
		// Values are re-read from the session each call; when the flag is null the method shows
		// nothing.
		mVersion = Session.getSession().getEnv().get("ver_version");
		mVerDes = Session.getSession().getEnv().get("ver_verDesc");
		mVerUpdateFlag = Session.getSession().getEnv().get("ver_downFlag");
		mDownloadUrl = Session.getSession().getEnv().get("ver_downloadUrl");
		if(mVerUpdateFlag!=null){
			if(mVerUpdateFlag.equals("0")){//不需要更新
				// Matches on the runtime class name, so any class whose name contains LoginAct
				// stays silent when no update exists, while other callers get a confirmation
				// dialog.
				if(context.getClass().toString().contains("LoginAct")){
					return;
				}
				CheckUpdateDialog.Builder  builder=new CheckUpdateDialog.Builder(context);
                builder.setMessage("当前已是最新版本");
                builder.setTitle("温馨提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });				
                builder.create().show();
                
			}if(mVerUpdateFlag.equals("1")){//可选更新
				CheckUpdateDialog.Builder  builder=new CheckUpdateDialog.Builder(context);
                // Description and version are joined by string concatenation, so a missing session
                // value appears as the text null.
                builder.setMessage(mVerDes+",版本"+mVersion);
                builder.setTitle("温馨提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                		createPopupLoad(context,mDownloadUrl);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
			}if(mVerUpdateFlag.equals("2")){//强制更新
				CheckUpdateDialog.Builder  builder=new CheckUpdateDialog.Builder(context);
                builder.setMessage(mVerDes+",版本"+mVersion);
                builder.setTitle("温馨提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                		createPopupLoad(context, mDownloadUrl);
                    }
                });
                Dialog dialog = builder.create();
                // With cancel disabled and no negative button, back and outside taps cannot close
                // this dialog; the only way out is the button that starts the download.
                dialog.setCancelable(false);
                dialog.show();  

			}
			
		}
	}
	
	
	/**
	 * 显示更新页面
	 */
	private static void createPopupLoad(Context ctx,String url) {
		// A null or empty URL ends here with a toast, and no download dialog is built.
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(ctx, "数据异常，请重新登录", Toast.LENGTH_LONG).show();
		}else{
			// The cast requires ctx to be an Activity; any other Context throws
			// ClassCastException.
			View v = ((Activity)ctx).getLayoutInflater().inflate(R.layout.progress_layout, null);
			CheckUpdateDialog.Builder builder=new CheckUpdateDialog.Builder(ctx);
			builder.setTitle("更新程序");
			builder.setContentView(v);
			
			List<AffixInfoBean> listData = new ArrayList<AffixInfoBean>();
			// One bean with a fixed id and file name describes the package; the URL is the only
			// value that changes per call.
			AffixInfoBean aff = new AffixInfoBean();
			aff.setAffixAffiliation("Affiliation");
			aff.setAffixId("1");
			aff.setAffixName("paybox.apk");
			aff.setDownloadUrl(url);
			listData.add(aff);
			
			
			//创建附件下载
			AffixDownloadAdapter affDown = new AffixDownloadAdapter(ctx);
			// This method never calls create on the builder; the builder, content view and list
			// all go to setupViews together.
			affDown.setupViews(builder, v, listData);
		}
	}
}
