/*
 * Uploads a signature bitmap as a PNG to the sign upload path and acts on the reply only when
 * signWhat is 1. On success it shows a toast, lowers the session's signFailCount by one without
 * going below zero, and opens the home activity chosen by app name. An explicit failure shows the
 * errMsg header in a dialog. For any other signWhat the reply is ignored, and errors are only
 * logged.
 */
package com.albeza.bpaybox.electronic.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.MyLogger;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

public class ElectronicHttp {
	private static String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/test.png";

	public static void UpLoad(final Context context, Bitmap bitmap,
			String orderid, final int signWhat) throws FileNotFoundException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG ignores the quality hint, so 70 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
		byte[] bytearray = baos.toByteArray();
		RequestParams params = new RequestParams();
		params.put("signPic", new ByteArrayInputStream(bytearray), orderid
				+ ".png");
		Http.sendPost("/mer/signUpload.do", params, context, false,
				new Action() {
					@Override
					public void execute(AreaContext ctx) {
						if (signWhat == 1) {
							if ("true".equals(ctx.getOut().getHeader(
									"succeed"))) {
								Toast.makeText(context, "签名成功", Toast.LENGTH_SHORT).show();
								try {
									// Worked count: a stored "3" becomes 2, and "0" becomes -1 and
									// is clamped to 0. A missing or non-numeric value throws
									// inside the try, so nothing is written.
									String signFailCount = Session.getSession().getUser().get("signFailCount");
									Integer nowFailCount = Integer.parseInt(signFailCount) - 1;
									if(nowFailCount < 0) {
										nowFailCount = 0;
									}
									ctx.getUser().add("signFailCount", nowFailCount + "");
								}catch(Exception e) {}
								
								String app_name=context.getResources().getString(R.string.app_name);
								// Both branches start the chosen home activity with isLogin=true
								// and FLAG_ACTIVITY_CLEAR_TOP. The context must be an Activity,
								// because it is cast to call startActivity.
								if(AllUtill.checkIsHTB(app_name)){
									Intent mIntent = new Intent(context, MainHomeActHTB.class);
									mIntent.putExtra("isLogin", true);
									mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									((Activity) context).startActivity(mIntent);
								}else{
								Intent mIntent = new Intent(context, MainHomeAct.class);
								mIntent.putExtra("isLogin", true);
								mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								((Activity) context).startActivity(mIntent);
								}
							} else if ("false".equals(ctx.getOut().getHeader(
									"succeed"))) {
								String errMessage = ctx.getOut().getHeader(
										"errMsg");
								MyToast.showMyDialog(context, errMessage);
							}
						}

					}

					@Override
					public void errHandle(Exception error) {
						// The retry toast appears only for signWhat 1, while the error is logged
						// in every case.
						if (signWhat == 1) {
							MyToast.showToast(context, "签名上传失败，请重试");
						}
						MyLogger.aLog().i("error=" + error);
					}
				});
	}

}
