/*
 * Base for the server response handlers, built on AsyncHttpResponseHandler. It adds setters for
 * the request's area, progress dialog and context, and declares execute for results and errHandle
 * for failures. Its own onSuccess does nothing. Subclasses override the setters and keep their own
 * fields of the same names.
 */
package com.albeza.bpaybox.pub.action;

import android.content.Context;

import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 服务器请求回调的基类
 * 
 */
public abstract class IPubAction extends AsyncHttpResponseHandler {

	/**
	 * Subclasses override setContext, so this field is only filled for a subclass that calls
	 * through to this setter.
	 */
	private Context context;

	protected AreaContext area;

	public static AsyncHttpClient client = new AsyncHttpClient();

	private CustomDialogView dialogView;

	public void setArea(AreaContext area) {
		this.area = area;
	}

	public void setDialogView(CustomDialogView dialogView) {
		this.dialogView = dialogView;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public abstract void execute(AreaContext area);

	public abstract void errHandle(Exception e);

	@Override
	public void onSuccess(String response) {

	}

	@Override
	public void onFinish() {
		super.onFinish();

	}
}
