/*
 * Handles a server reply as JSON. Non-empty replies of one or two characters are wrapped in a
 * Group without parsing, and longer ones are parsed into a Group by fastjson. Either way the Group
 * is stored as the area's data-out and handed to execute. onFinish closes the dialog. When no
 * data-out was stored, it either cancels the context's requests or shows a network warning.
 */
package com.albeza.bpaybox.pub.action;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.json.parse.Group;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.MyLogger;
import com.loopj.android.http.AsyncHttpClient;

/**
 * 服务器请求回调的执行方法
 * 
 */
@SuppressWarnings("all")
public abstract class JsonAction extends IPubAction {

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

	@Override
	public void onSuccess(String response) {
		System.out.println("onSuccess 服务器返回的为json数据" + response);

		// A reply of length one or two skips fastjson and is kept as the Group's success value. An
		// exception thrown by execute on these two paths is not caught here.
		if (!TextUtils.isEmpty(response) && response.length() == 1) {
			Group group = new Group();
			group.setSuccess(response);
			area.setDataOut(group);
			execute(area);
			return;

		}
		if (!TextUtils.isEmpty(response) && response.length() == 2) {
			Group group = new Group();
			group.setSuccess(response);
			area.setDataOut(group);
			execute(area);
			return;
		}

		// A null reply, a parse failure, or an exception from execute ends in errHandle, and no
		// data-out is stored if parsing failed.
		try {

			if (response != null) {
				Group group = JSON.parseObject(response, Group.class);
				area.setDataOut(group);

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

		// A null data-out means onSuccess never stored a Group, for example after a failed request
		// or a parse error. area and context must both be set, or this check throws.
		if (area.getDataOut() == null) {
			// 自定义的网络请求全中断!
			if (context.getClass().toString().contains("WelcomAct")) {
				client.cancelRequests(context, true);
				
				
			}else {
				MyToast.showMyDialog(context, "网络不给力");
			}
		}
	}
}
