/*
 * Collects a handwritten signature on an ElectronWriteName view sized to the screen. When the
 * header's done button is pressed, the view is snapshotted, written to storage on a background
 * thread and uploaded as the agreement signature. The clear button swaps in a fresh drawing view.
 * A successful upload records an "agreement" flag for the user's posName in shared preferences and
 * opens the home activity chosen by app name; failures show dialogs. The static activity field,
 * set in onCreate, lets the static upload callback start and finish this screen.
 */
package com.albeza.bpaybox.electronic.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.MainHomeAct;
import com.albeza.bpaybox.home.MainHomeActHTB;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.storage.util.SDcardStorageUtil;
import com.albeza.bpaybox.utils.AllUtill;
import com.albeza.bpaybox.utils.Constants;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

public class EleSignatureAct extends BaseAct implements View.OnClickListener {

	private int screenWidth;
	private int screenHeight;
	private ElectronWriteName drawname = null;// 手写签名画纸
	private LinearLayout WriteUserName = null; // 签名画布
	private Button mClearSignatureBt;
	/**
	 * Static so that the static UpLoad callback can reach the screen; it refers to the most
	 * recently created instance.
	 */
	private static Activity activity = null;
	/**
	 * Static intent for the home screen, built inside the upload callback.
	 */
	private static Intent mIntent;
	private String fileName = null;
	private File SCREEN_SHOTS_LOCATION;// 截图的文件路径
	private String strMerchantNo;
	String tempOrderId;
	Intent intent = null;
	long orderIdKeyBefore = 0L;
	long orderIdKeyAfter = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the drawing view and bindWidget, since both go through this field.
		activity = this;
		setContentView(R.layout.ele_signature_act);
		initHeadLeftAndRight(this, "请签名同意协议", true);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// The drawing view takes the full display width and height.
		drawname = new ElectronWriteName(activity, screenWidth, screenHeight);
		bindWidget();
		setWidget();
	}

	@Override
	public void bindWidget() {
		WriteUserName = (LinearLayout) activity
				.findViewById(R.id.write_user_name_space);
		mClearSignatureBt = (Button) activity
				.findViewById(R.id.clear_signature);
	}

	@Override
	public void setWidget() {
		// Reads merchantNoK, which requires the starting intent to carry extras, because
		// getExtras() is otherwise null.
		strMerchantNo = getIntent().getExtras().getString("merchantNoK");
		WriteUserName.addView(drawname);

		mHomeRight.setTextColor(Color.WHITE);
		mHomeRight.setPadding(5, 5, 5, 5);
		mHomeRight.setText(" 完  成 ");
		mHomeRight.setBackgroundResource(R.drawable.btn_nav_pos_selector);
		// Turns the header's right button into the done button and routes its clicks to onClick,
		// alongside the clear button.
		mHomeRight.setOnClickListener(this);
		mClearSignatureBt.setOnClickListener(this);

	}

	/**
	 * Picks the signature directory: the Constants.SIGNATURE path when external storage is
	 * mounted, otherwise the app cache directory. It creates the directory if it is absent.
	 */
	public void FileCache() {
		// 创建缓存文件
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 设置缓存文件为SD卡上
			SCREEN_SHOTS_LOCATION = new File(Constants.SIGNATURE);// 存用户签名地址
		} else {
			SCREEN_SHOTS_LOCATION = getCacheDir();
		}

		if (!SCREEN_SHOTS_LOCATION.exists()) {
			SCREEN_SHOTS_LOCATION.mkdirs();
		}
	}

	public void takeScreenShot(final View view) throws Exception {

		// 获取当前的view的图片
		view.setDrawingCacheEnabled(true);
		// Building the drawing cache turns the strokes currently on the view into the bitmap used
		// for both the local save and the upload.
		view.buildDrawingCache();
		final Bitmap bitmap = view.getDrawingCache();
		// The current time in milliseconds becomes the local PNG file name.
		tempOrderId = System.currentTimeMillis() + "";
		// The local save runs on its own thread while the upload starts immediately with the same
		// bitmap.
		new Thread() {
			@Override
			public void run() {
				SDcardStorageUtil.storeInSD(bitmap, "signature", tempOrderId
						+ ".png");// 存储本地sd卡
			}
		}.start();
		// The upload name is the merchant number, then _XY_, then the current trade time from
		// DateTools; UpLoad appends .png.
		UpLoad(this, bitmap, Session.getSession().getUser()
				.getString("merchantNo")
				+ "_XY_"
				+ DateTools.getCurrentTradeTime());// 上传到服务器
	}

	/**
	 * Clearing works by discarding the drawing view and adding a new one of the same size, which
	 * drops every stroke.
	 */
	private void invalidateLayoout() {
		if (drawname != null) {
			drawname = null;
			WriteUserName.removeAllViews();
			drawname = new ElectronWriteName(activity, screenWidth, screenHeight);
			WriteUserName.addView(drawname);
			WriteUserName.invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clear_signature) {
			invalidateLayoout();
			// Resets the signed state on the new view, so the done button needs fresh strokes
			// before it captures anything.
			drawname.setSignature(false);

		}
		if (v.getId() == R.id.home_head_home) {
			try {
				// Only a view that reports a signature is captured; otherwise a toast asks the
				// user to sign.
				if (drawname.isSignature()) {
					takeScreenShot(drawname);
				} else {
					MyToast.showToast(this, "请签名");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void UpLoad(final Context context, Bitmap bitmap,
			String orderid) throws FileNotFoundException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 70 does not change the bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
		byte[] bytearray = baos.toByteArray();
		RequestParams params = new RequestParams();
		// The bytes are sent as the multipart field signPic, with the given name plus .png as the
		// file name.
		params.put("signPic", new ByteArrayInputStream(bytearray), orderid
				+ ".png");
		Http.sendPost("/mer/agreementSignUpload.do", params, context, true,
				new Action() {
					@Override
					public void execute(AreaContext ctx) {
						// The succeed header decides the outcome: "true" saves the agreement flag
						// and moves to the home screen, "false" shows errMsg, and any other value
						// does nothing.
						if ("true".equals(ctx.getOut().getHeader(
								"succeed"))) {
							// The flag is keyed by the user's posName, so each POS name keeps its
							// own agreement state.
							SharedPreStorageMgr
									.getIntance()
									.saveBooleanValue(
											"agreement",
											activity,
											Session.getSession()
													.getUser()
													.getString(
															"posName"),
											true);
							String app_name=context.getResources().getString(R.string.app_name);
							if(AllUtill.checkIsHTB(app_name)){
								mIntent = new Intent(activity, MainHomeActHTB.class);
							}else{
								mIntent = new Intent(activity, MainHomeAct.class);
							}
							mIntent.putExtra("isLogin", true);
							activity.startActivity(mIntent);
							// Finishing removes the signature screen, so back navigation from home
							// does not return to it.
							activity.finish();
						}else if("false".equals(ctx.getOut().getHeader( "succeed"))){
							String errMessage = ctx.getOut().getHeader(
									"errMsg");
							
							DialogUtils.getDialog(context,errMessage);
						}
						
					}
					@Override
					public void errHandle(Exception error) {
						MyLogger.aLog().i("errHandle=" + error);
						DialogUtils.getDialog(activity,"签名上传失败，请重试");
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						DialogUtils.getDialog(activity,"请求地址异常");
					}
					
				});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		drawname.recyBitp();
	}
}
