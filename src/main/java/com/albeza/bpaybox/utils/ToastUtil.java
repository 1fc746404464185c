/*
 * Shows a custom-layout toast whose icon and text depend on a type code, and throttles repeats.
 * Static curType remembers the last type shown. Static showToast blocks repeats of that type until
 * a Handler resets it after DELAY. The Handler binds to the calling thread, so calls need a Looper
 * thread such as the main thread.
 */
package com.albeza.bpaybox.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albeza.bpaybox.home.cjs.R;

public class ToastUtil {
	public static final int BACK_EXCEPTION = 1;
	public static final int CACHE_DELETE = 2;
	public static final int NET_EXCEPTION = 3;
	public static final int DATE_EXCEPTION = 4;
	public static final int PERMISSION_EXCEPTION = 5;
	public static final int DATE_OUTSIZE_EXCEPTION = 6;
	public static final int DATE_DOWNLOAD_EXCEPTION = 7;
	public static final int MUST_KEWORDS = 8;
	private static final long DELAY = 2500L;
	private static boolean showToast = true;
	private static int curType = 0;

	/**
	 * Types without a case keep the layout's text with a cleared background; both branches of the
	 * duration check pick LENGTH_SHORT.
	 */
	public static void makeToast(final Context ct, final int type, final int duration)
	{
		final Handler hand = new Handler();
		Toast toast = new Toast(ct);
		View view = LayoutInflater.from(ct).inflate(R.layout.toast_layout, null);
		ImageView iv = (ImageView) view.findViewById(R.id.toast_imageview);
		TextView tv = (TextView) view.findViewById(R.id.toast_textview);
		iv.setBackgroundDrawable(new BitmapDrawable());
		switch (type){
		case BACK_EXCEPTION:
			iv.setBackgroundResource(R.drawable.btn_account_normal);
			tv.setText("后台数据异常");
			break;
		case CACHE_DELETE:
			iv.setBackgroundResource(R.drawable.btn_account_normal);
			tv.setText("清理缓存成功");
			break;
		case NET_EXCEPTION:
			iv.setBackgroundResource(R.drawable.btn_account_normal);
			tv.setText("");
			break;
			case DATE_EXCEPTION:
				iv.setBackgroundResource(R.drawable.btn_account_normal);
				tv.setText("");
				break;
		}
		toast.setView(view);
		toast.setDuration(duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
		// A new type shows at once; the same type again shows only if none was shown in the last
		// 2500 ms.
		if(curType != type){
			toast.show();
			curType = type;
		}else{
			if(showToast){
				toast.show();
				showToast = false;
				hand.postDelayed(new Runnable(){
					@Override
					public void run() {
						showToast = true;
					}
				}, DELAY);
			}
		}
	}
}
