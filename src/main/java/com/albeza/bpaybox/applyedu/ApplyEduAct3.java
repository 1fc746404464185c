/*
 * A fragment screen that lets the user photograph up to three documents and then uploads the first
 * photo to the server as a multipart form. onCreateView runs bindWidget, initData and setWidget in
 * that order; setWidget seeds UrlList with three empty paths, which checkInput and
 * takePhotoPicture index into. Tapping an image stores its slot in mPosition and the view in
 * IvewTemp. The camera is then launched with a file path recorded in UrlList beforehand, and
 * onActivityResult decodes that path back into the stored view. Either upload button checks slot
 * 0, shows a progress dialog and starts uploadThread. Its HTTP callbacks set result and post a
 * code to handler, which reports the outcome on the main thread and closes the host activity on
 * success.
 */
package com.albeza.bpaybox.applyedu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albeza.bpaybox.common.values.NetworkConstant;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.usercenter.UserCenterAct;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.PhotoProcess;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.xml.parse.Datagram;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApplyEduAct3 extends BaseFragment implements View.OnClickListener{
	/**
	 * Dialog entries; only index 0 does anything in createChoiceDialog, the other entry just
	 * closes the dialog.
	 */
	private CharSequence[] items = {"照相","取消"};
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * Only CAMERA_WITH_DATA is matched in onActivityResult; results for other request codes are
	 * ignored.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_WITH_DATA = 3023;
	
	/**
	 * One path per photo slot, indexed by mPosition. setWidget adds an empty entry per slot, so
	 * checkInput's get(0) has something to read.
	 */
	private List<String> UrlList = new ArrayList<String>();
	private int mPosition = 0;
	private Bitmap photoBmp = null;
	
	/**
	 * Set when the upload is started from the "want more" button; on a successful upload the
	 * handler then opens ApplyEduAct4 before finishing the host activity.
	 */
	boolean canGoRich = false;
	
	TextView mEdtxtCreditPhoto,mEdtxtShebaoFile,mEdtxtShebaoPhoto,mEdtxtErrorMsg,mEdtxtWantMore;
	ImageView mIVCreditPhoto,mIVShebaoFile,mIVShebaoPhoto;
	Button mBtnWantEdu,mBtnReturn,mBtnUserCenter,mBtnLast;
	private CustomDialogView mCustomDialogView;
	
	/**
	 * Shared between the upload callbacks and the handler: written before a code-2 message is sent
	 * so the handler can show it as the error text.
	 */
	private String result;
	String strBankName;
	String strLoginKey;
	String strMobileNo;
	String strRealName;
	
	String baseAmount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.apply_edu_act3, null);
		
		bindWidget(view);
		initData();
		setWidget();
		
		return view;
	}
	
	@Override
	public void bindWidget(View view) {
		mEdtxtCreditPhoto = (TextView) view.findViewById(R.id.apply_edu_upload_creditphoto);
		mEdtxtShebaoFile = (TextView) view.findViewById(R.id.apply_edu_upload_shebaofile);
		mEdtxtShebaoPhoto = (TextView) view.findViewById(R.id.apply_edu_upload_shebaophoto);
		mEdtxtErrorMsg = (TextView) view.findViewById(R.id.apply_edu_err_msg);
		mEdtxtWantMore = (TextView) view.findViewById(R.id.apply_edu_tv_wantmore);
		mIVCreditPhoto = (ImageView) view.findViewById(R.id.apply_edu_iv1);
		mIVShebaoFile = (ImageView) view.findViewById(R.id.apply_edu_iv2);
		mIVShebaoPhoto = (ImageView) view.findViewById(R.id.apply_edu_iv3);
		mBtnWantEdu = (Button) view.findViewById(R.id.apply_btn_want_edu);
		mBtnReturn = (Button) view.findViewById(R.id.apply_btn_return);
		mBtnUserCenter = (Button) view.findViewById(R.id.apply_btn_usercenter);
		mBtnLast = (Button) view.findViewById(R.id.apply_btn_last);
	}
	
	@Override
	public void initData() {
		strMobileNo = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", mContext, "mobileNo");
		
		baseAmount = SharedPreStorageMgr.getIntance().getStringValue(
				"share_prefs_user", mContext, "baseamount");
	}

	@Override
	public void setWidget() {
		// baseAmount is read in initData, so this must run after it or the text would show null.
		mEdtxtWantMore.setText("是不是感觉"+baseAmount+"元的提现额度根本不够呢？没事，继续丰富资料点击“我还想要高额度”，资料越丰富，额度越高哦");
		mBtnWantEdu.setOnClickListener(this);
		mBtnLast.setOnClickListener(this);
		mBtnReturn.setOnClickListener(this);
		mIVCreditPhoto.setOnClickListener(this);
		mIVShebaoFile.setOnClickListener(this);
		mIVShebaoPhoto.setOnClickListener(this);
		mBtnUserCenter.setOnClickListener(this);
		
		// Creates one empty path per image slot so later get and set calls at index 0 to 2 never
		// go out of range.
		for(int i=0;i<3;i++)
			UrlList.add("");
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_btn_usercenter:
			((ApplyEduMainAct)mContext).finish();
			break;
		case R.id.apply_btn_last:
			((ApplyEduMainAct)mContext).viewPager.setCurrentItem(0);
			break;
		case R.id.apply_edu_iv1:
			// The tapped view is kept so setTakePhotoPicture knows which slot to show the photo in
			// once the camera returns.
			IvewTemp = (ImageView)v;
			mPosition = 0;
			createChoiceDialog();
			break;
		case R.id.apply_edu_iv2:
			IvewTemp = (ImageView)v;
			mPosition = 1;
			createChoiceDialog();
			break;
		case R.id.apply_edu_iv3:
			IvewTemp = (ImageView)v;
			mPosition = 2;
			createChoiceDialog();
			break;
		case R.id.apply_btn_return:
			if(checkInput()){
				// createDialog returns false while a progress dialog is still showing, so a second
				// tap during an upload does not start another thread.
				if(createDialog("正在上传资料，请稍后...")){
					new uploadThread().start();
				}
			}
			break;
		case R.id.apply_btn_want_edu:
			if(checkInput()){
				if(createDialog("正在上传资料，请稍后...")){
					new uploadThread().start();
					// Set after the thread starts; this is still in time because the success
					// message is handled on the main thread only after this click handler returns.
					canGoRich = true;
				}
			}
			break;
		}
	}
	
	/**
	 * Created on the main thread, so every case here runs on the UI thread even though the
	 * messages come from uploadThread and the HTTP callbacks. Codes: 1 success, 2 error text in
	 * result, 3 unreadable reply, 4 network failure.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
				mEdtxtErrorMsg.setText(result);
				dismissDialog();
				break;
			case 1:
				Toast.makeText(mContext, "上传成功", Toast.LENGTH_LONG).show();
				dismissDialog();
				MyToast.showToast(mContext, "恭喜你提交成功，我们将尽快审核");
				mEdtxtErrorMsg.setText("恭喜你提交成功，我们将尽快审核");
				// Both branches finish the host activity; the only difference is that ApplyEduAct4
				// is started first.
				if(canGoRich){
					startApplyEdu4();
					((ApplyEduMainAct)mContext).finish();
				}else
					((ApplyEduMainAct)mContext).finish();
				break;
			case 3:
				Toast.makeText(mContext, "服务器返回的数据有误", Toast.LENGTH_LONG).show();
				dismissDialog();
				break;
			case 4:
				Toast.makeText(mContext, "网络异常，请求失败", Toast.LENGTH_LONG).show();
				dismissDialog();
				break;
			case 8:
				IvewTemp.setImageBitmap((Bitmap) msg.obj);
					break;
			}
		};
	};
	
	/**
	 * Does its own work off the UI thread, then hands the request to AsyncHttpClient; it reports
	 * back to the UI only through handler messages.
	 */
	class uploadThread extends Thread{
		@Override
		public void run() {
			super.run();
			String url = NetworkConstant.HTTP_SVR
					+ "bag/saveTzeroExtractionFile.do";
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(20*1000);
			// The request starts from baseDataMap and then gets the mobile number and app type
			// added.
			RequestParams params = new RequestParams(baseDataMap);
			params.put("enctype", "multipart/form-data");
			params.put("mobileNo", strMobileNo);
			params.put("appType", getResources().getString(R.string.app_type));
			try {
				// The photo is decoded so its smaller side is no less than 300 pixels. If the file
				// is missing, decodeFile returns null, getBitmapByte returns null, and the
				// ByteArrayInputStream constructor throws. That throw lands in the catch below and
				// reports code 2.
				Bitmap bitmap = decodeFile(UrlList.get(0), 300);
				params.put("file1", new ByteArrayInputStream(getBitmapByte(bitmap)),"image1.png");
			} catch (Exception e) {
				result = "获取图片异常，请重新获取图片";
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
				return;
			}
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					MyLogger.aLog().i("onSuccess content=" + content);
					// The status code is added at the front of the body before the success and msg
					// nodes are read from it.
					result = statusCode + "content=\n" + content;
					try {
						String isSucceed = StringUtil.getNodeText(result, "success");
						String error = StringUtil.getNodeText(result, "msg");
						// Any value other than "true", including a missing node, is treated as a
						// server-side refusal, and the server's msg text becomes the error shown.
						if ("true".equals(isSucceed)) {
							Message msg = handler.obtainMessage();
							msg.what = 1;
							handler.sendMessage(msg);
						}else{
							result = error;
							Message msg = handler.obtainMessage();
							msg.what = 2;
							handler.sendMessage(msg);
						}
						System.out.println("-------------succeed---------");
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = handler.obtainMessage();
						msg.what = 3;
						handler.sendMessage(msg);
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					System.out.println("-------------失败了---------" + content);
					// Kept in result for reference only; the code-4 branch shows a fixed message
					// and does not read it.
					result = error + "\ncontent=\n" + content;
					Message msg = handler.obtainMessage();
					msg.what = 4;
					handler.sendMessage(msg);

				}
			});
		}
	}
	
	/**
	 * Returns null for a null bitmap. Otherwise it encodes the bitmap as JPEG at full quality into
	 * memory; closing a ByteArrayOutputStream has no effect on the bytes returned.
	 */
	public byte[] getBitmapByte(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}
	
	/**
	 * Decodes in two passes: the first reads only the image bounds, and the second decodes with a
	 * power-of-two sample size. Returns null for an empty path or a missing file.
	 */
	private Bitmap decodeFile(String sUrl, int picsize) {
		Bitmap bitmap = null;
		MyLogger.aLog().i("decodeFile path="+sUrl);
		if (!TextUtils.isEmpty(sUrl)) {
			// Decode image size
			try {
				File file = new File(sUrl);
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(new FileInputStream(file), null, o);
				// The new size we want to scale to
				final int REQUIRED_SIZE = picsize;

				// Find the correct scale value. It should be the power of 2.
				int width_tmp = o.outWidth;
				int height_tmp = o.outHeight;
				int scale = 1;
				// The loop follows the smaller side. Example with picsize 300 and a 4000x3000
				// image: the width is clamped to 3000, then halved to 1500, 750 and 375 as scale
				// becomes 2, 4 and 8. It stops there because 375/2 = 187 is below 300, so the
				// image decodes at about 500x375.
				while (true) {
					if (width_tmp > height_tmp)
						width_tmp = height_tmp;
					if (width_tmp / 2 < REQUIRED_SIZE)
						break;
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}

				// Decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();

				o2.inJustDecodeBounds = false;
				o2.inSampleSize = scale;
				o2.inInputShareable = true;
				o2.inPurgeable = true;
				MyLogger.aLog().i("decodeFile scale="+scale);
				bitmap = BitmapFactory.decodeStream(new FileInputStream(file),
						null, o2);

			} catch (FileNotFoundException e) {
			}
		}
		return bitmap;
	}
	
	/**
	 * A new dialog is only made when none is showing; the boolean result tells the caller whether
	 * it may start an upload.
	 */
	private boolean createDialog(String message) {
		boolean created = false;
		if (mCustomDialogView == null || !mCustomDialogView.isShowing()) {
			mCustomDialogView = new CustomDialogView(mContext, true, true,
					message);
			mCustomDialogView.setCanceledOnTouchOutside(false);
			mCustomDialogView.show();
			MyLogger.aLog().i("<<<<<<<<<<<<<<createDialog>>>>>>>>>>>>>>>");
			created = true;
		}
		return created;
	}
	
	private void dismissDialog() {
		if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
			mCustomDialogView.dismiss();
			// Cleared so the next createDialog builds a fresh dialog.
			mCustomDialogView = null;
		}
	}
	
	private boolean checkInput() {
		boolean check = true;
		// Only the first slot is required; slots 1 and 2 are never checked or uploaded.
		if (TextUtils.isEmpty(UrlList.get(0).toString()))// 判断图片是否为空
		{
			MyToast.showToast(mContext, "请上传手持信用卡照片");
			check = false;
		}
		return check;
	}
	
	private void createChoiceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(items, new DialogInterface.OnClickListener(){
	        public void onClick(DialogInterface dialog, int which) {
	        	switch (which) {
				case 0:
					takePhotoPicture();
					break;
					default:
						break;
				}
	        }
	    });
		builder.create();
		builder.show();
	}
	
	private void takePhotoPicture(){
		String status = Environment.getExternalStorageState();
		// Without mounted external storage the camera is not started and the slot's path is left
		// unchanged.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Log.v("TestFile",
					"SD card is not avaiable/writeable right now.");
			Toast.makeText(mContext, "未检测到sdcard", Toast.LENGTH_LONG).show();
			return;
		}

		// The current time in milliseconds gives each capture its own file name, so a retake does
		// not overwrite the earlier file.
		String name = System.currentTimeMillis() + "";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mContext.getExternalFilesDir("userinfos") + "/" + name + ".jpg")));

		// The path is stored before the camera starts because the result intent is not read for
		// it. A cancelled capture leaves this path pointing at a file that may not exist; the
		// upload then fails to decode it and reports code 2.
		UrlList.set(mPosition, mContext.getExternalFilesDir("userinfos") + "/" + name + ".jpg");
		MyLogger.aLog().i("takePhotoPicture path="+mContext.getExternalFilesDir("userinfos") + "/" + name + ".jpg");
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}
	
	ImageView IvewTemp;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so cancelled or failed captures leave the preview unchanged.
		if(resultCode != -1){
			return ;
		}
		
		switch (requestCode) {
		case CAMERA_WITH_DATA:
			setTakePhotoPicture();
			break;
		}
	}
	
	private void setTakePhotoPicture(){
		// mPosition still holds the slot chosen before the camera was launched, which matches the
		// path set in takePhotoPicture.
		String picturePath = UrlList.get(mPosition);
		
		photoBmp = null;
		try {
			photoBmp = PhotoProcess.getPhoto(null,picturePath, 2);
		} catch (Exception e) {
			e.printStackTrace();
			if(photoBmp != null && !photoBmp.isRecycled()){
				photoBmp.recycle();
			}
			photoBmp = null;
			MyToast.showToast(mContext, "获取图片异常，请重新获取图片");
			return;
		}
		
		IvewTemp.setImageBitmap(photoBmp);
	}
	
	private void startApplyEdu4() {
		Intent mIntent = new Intent(mContext, ApplyEduAct4.class);
		startActivity(mIntent);
	}
	
	private void returnUserCenter() {
		Intent mIntent = new Intent(mContext, UserCenterAct.class);
		startActivity(mIntent);
	}
	
	private boolean checkWidget() {
		return true;
	}

	@Override
	public void callback(Integer statValue, String url, String body) {
		String success = "";
		String Msg = "";
		if (statValue == -1
				&& url.equals(NetworkConstant.HTTP_SVR + "bag/cardBin.do")) {
			DialogUtils.getDialog(mContext, "网络不给力，请重试");
		} else if (statValue == 0
				&& url.equals(NetworkConstant.HTTP_SVR + "bag/cardBin.do")) {
			Datagram out = new Datagram(body);
			success = out.getNOBody("success");
			Msg = out.getNOBody("msg");
			if (success.equals("true")) {
				Session.getSession().getAct().set("bankNameK", Msg);
				strBankName = Msg;
			} else {
				DialogUtils.getDialog(mContext, Msg);
			}
		} else if (statValue == -1
				&& url.equals(NetworkConstant.HTTP_SVR
						+ "bag/setExtraction.do")) {
			DialogUtils.getDialog(mContext, "网络不给力，请重试");
		} else if (statValue == 0
				&& url.equals(NetworkConstant.HTTP_SVR
						+ "bag/setExtraction.do")) {
			Datagram out = new Datagram(body);
			success = out.getNOBody("success");
			Msg = out.getNOBody("msg");
			if (success.equals("true")) {
			} else {
				DialogUtils.getDialog(mContext, Msg);
			}
		}
	}

	@Override
	public void callbackByte(Integer statValue, String url, byte[] arr) {
		
	}

	@Override
	public void callbackBigFile(Integer statValue, String url) {
		
	}

}
