/*
 * Response handler that only logs the raw reply. Its onSuccess never calls execute or errHandle,
 * so a subclass that needs the data has to override onSuccess. onFinish closes the progress dialog
 * set through setDialogView if it is still showing.
 */
package com.albeza.bpaybox.pub.action;

import android.content.Context;

import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.MyLogger;
import com.loopj.android.http.AsyncHttpClient;

public abstract class CommonAction extends IPubAction {

	private Context context;

	/**
	 * This field hides IPubAction's area, and the overridden setArea fills only this one.
	 */
	protected AreaContext area;

	public static AsyncHttpClient client = new AsyncHttpClient();

	private CustomDialogView dialogView;

	@Override
	public void setArea(AreaContext area) {
		this.area = area;
	}

	@Override
	public void setDialogView(CustomDialogView dialogView) {
		this.dialogView = dialogView;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public abstract void execute(AreaContext area);

	@Override
	public abstract void errHandle(Exception e);

	@Override
	public void onSuccess(String response) {

		MyLogger.aLog().i("onSuccess 服务器返回的为json数据" + response);

	}

	@Override
	public void onFinish() {
		super.onFinish();
		MyLogger.aLog().i("执行完成操作的方法");
		if (dialogView != null && dialogView.isShowing()) {
			dialogView.dismiss();
			MyLogger.aLog().i("销毁dialog");
		}
	}
}
