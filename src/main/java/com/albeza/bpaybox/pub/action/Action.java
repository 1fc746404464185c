/*
 * Handles a server reply as a Datagram. Before the subclass's execute runs, it copies the reply's
 * error code and message into the area's error record. setArea and setContext must be called
 * before the response arrives, because onSuccess writes into area and may start activities from
 * context. onFinish closes the progress dialog once the request ends, whatever the outcome.
 */
package com.albeza.bpaybox.pub.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.xml.parse.Datagram;
import com.loopj.android.http.AsyncHttpClient;

/**
 * 服务器请求回调的执行方法
 * 
 */
public abstract class Action extends IPubAction {

	private Context context;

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

	/**
	 * A null response, a parse failure, or an exception thrown by execute all end in errHandle
	 * instead of propagating.
	 */
	@Override
	public void onSuccess(String response) {
		MyLogger.aLog().i("onSuccess 服务器返回的数据" + response);
		 
		try {

			if (response != null) {

				Datagram out = new Datagram(response);
				area.setOut(out);
				area.getErr().setErrCode(out.getErrCode());
				area.getErr().setErrMsg(out.getErrMsg());
				if (area.getErr().isErr()) {

					// A reply with code ePos0001 clears the act and user areas and opens LoginAct
					// over the back stack. The code still falls through to execute below.
					if ("ePos0001".equals(area.getErr().getErrCode())) {

						Session.getSession().getAct().clear();
						Session.getSession().getUser().clear();
						Intent mIntent = new Intent(context, LoginAct.class);

						mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						((Activity) context).startActivity(mIntent);
					}
					// Code 2005 only shows its message and returns, so execute is skipped. Any
					// other error code still reaches execute, which must check area.getErr()
					// itself.
					if ("2005".equals(area.getErr().getErrCode())) {
						MyToast.showMyDialog(context, out.getErrMsg());
						return;
					}

				}

				execute(area);
			} else {
				errHandle(new Exception("响应内容有误!"));
			}
		} catch (Exception e) {
			errHandle(e);
		}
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
