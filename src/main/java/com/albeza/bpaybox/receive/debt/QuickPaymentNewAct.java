/*
 * Runs a card-payment screen for an order. On creation it reads the amount from the launching
 * intent, hides the form and asks the server for the order's details, showing the form only when
 * that request succeeds. The user requests an SMS code, can scan the card number with card.io, and
 * photographs an ID card and a bank card held in hand; the two file paths go into UrlList slots 0
 * and 1. Confirm runs checkWidget, then UpLoad, which posts both photos and, on success, passes
 * the form values, order details and server attachment name to QuickPaymentResultAct.
 */
package com.albeza.bpaybox.receive.debt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.DialogUtils;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.register.AuthCode;
import com.albeza.bpaybox.utils.CardTools;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.PhotoProcess;
import com.albeza.bpaybox.utils.Tools;
import com.loopj.android.http.RequestParams;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单支付界面
 */
public class QuickPaymentNewAct extends BaseAct implements View.OnClickListener,
        IActionListener {
	/**
	 * Hidden in setWidget until reqOrderInfoHttp gets a successful reply, so the form cannot be
	 * used before the order details are known.
	 */
	private LinearLayout mLayoutParent;
	private TextView mTxtMoney, mTxtAddress, mTxtAirAddress, mTxtTime,
			mTxtSeatType, mTxtSupportCard, mTxtPicReq;
	private ImageView mIvewBankcardHand, mIvewIDcardHand;
	private Button mBtnAuth, mBtnConfirm, mBtnQRC;
	private EditText mEdtxtCardNo, mEdtxtUsername, mEdtxtIdcard, mEdtxtCVV2,
			mEdtxtPhoneNo, mEdtxtAuth, mEdtxtValidDate;
	/**
	 * mTempPhoneNo holds the number that the last code request went to; checkWidget compares it
	 * with the current field to detect a changed number.
	 */
	private String mTempPhoneNo = "", mTempAuth = "";
	private static final int MY_SCAN_REQUEST_CODE = 100; // arbitrary int
	/**
	 * orderNO is built on each code request and later forwarded to the result screen; the other
	 * strings are filled from the order-info response, and city, flytime and airId are forwarded
	 * too.
	 */
	String orderNO = "",airport,flytime,plane,seat,city,airId;
	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	String mAmount = "0";
	/**
	 * One slot per required photo: index 0 holds the hand-held ID card photo and index 1 the
	 * hand-held bank card photo. An empty string means that photo is still missing.
	 */
	private List<String> UrlList = new ArrayList<String>();
	/**
	 * Set together with IvewTemp before the photo dialog opens, so the later activity result knows
	 * which slot and preview to fill.
	 */
	private int mPosition = 0;// 判断选择的是第几项
	private Bitmap photoBmp = null;// 压缩后图片的
	private ImageView IvewTemp;// 页面上图片的控件
	private Uri photoUri;
	private String mCameraPath = "";// 照相输出文件路径
	/**
	 * Dialog entries whose indexes match the cases in createChoiceDialog: 0 starts the camera and
	 * 1 does nothing.
	 */
	private CharSequence[] items = { "照相", "取消" };
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickpayment_bankinfo_new_act);
		onViewStrToBackAndHome(this, "订单支付", false);
		// Views must be bound before setWidget attaches listeners, and setWidget must read mAmount
		// before reqOrderInfoHttp sends it.
		bindWidget();
		setWidget();
		reqOrderInfoHttp();
	}

	@Override
	public void bindWidget() {
		super.bindWidget();
		mTxtMoney = (TextView) findViewById(R.id.quickpay_txt_air_money);
		mTxtAddress = (TextView) findViewById(R.id.quickpay_txt_from_to_address);
		mTxtAirAddress = (TextView) findViewById(R.id.quickpay_txt_address);
		mTxtTime = (TextView) findViewById(R.id.quickpay_txt_air_time);
		mTxtSeatType = (TextView) findViewById(R.id.quickpay_txt_air_seat_type);
		mTxtSupportCard = (TextView) findViewById(R.id.quickpayment_confirm_act_txt_bankhint);
		mTxtPicReq = (TextView) findViewById(R.id.quickpayment_confirm_act_txt_detailhint);
		mEdtxtUsername = (EditText) findViewById(R.id.quickpayment_bankinfo_txt_username);
		mEdtxtIdcard = (EditText) findViewById(R.id.quickpayment_bankinfo_txt_idcard);
		mEdtxtCardNo = (EditText) findViewById(R.id.quickpayment_bankinfo_txt_bankcard);
		mEdtxtCVV2 = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_cvv2);
		mEdtxtPhoneNo = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_phonenum);
		mEdtxtAuth = (EditText) findViewById(R.id.quick_edtxt_authcode);
		mEdtxtValidDate = (EditText) findViewById(R.id.quickpayment_bankinfo_edtxt_amount);
		mIvewIDcardHand = (ImageView) findViewById(R.id.quickpayment_image_ivew_id);
		mIvewBankcardHand = (ImageView) findViewById(R.id.quickpayment_image_ivew_bank);
		mBtnAuth = (Button) findViewById(R.id.quick_btn_authcode);
		mBtnConfirm = (Button) findViewById(R.id.quickpayment_bankinfo_btn_confirm);
		mBtnQRC = (Button) findViewById(R.id.quick_bankinfo_btn_qrc);
		mLayoutParent = (LinearLayout) findViewById(R.id.quickpayment_llayout_parent);
	}

	@Override
	public void setWidget() {
		super.setWidget();
		// The amount comes only from the launching intent's "amountK" extra. It is shown here,
		// sent with the order-info request and the code request, and forwarded to the result
		// screen.
		mAmount = getIntent().getExtras().getString("amountK");
		mTxtMoney.setText("订单总金额：" + mAmount + "元");
		mLayoutParent.setVisibility(View.INVISIBLE);
		mBtnAuth.setOnClickListener(this);
		mBtnQRC.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		mTxtSupportCard.setOnClickListener(this);
		mTxtPicReq.setOnClickListener(this);
		mIvewIDcardHand.setOnClickListener(this);
		mIvewBankcardHand.setOnClickListener(this);
		// Seeds both slots with empty strings so that UrlList.set(mPosition, ...) has an index to
		// replace and checkWidget's isEmpty tests mean "not yet taken".
		for (int i = 0; i < 2; i++) {
			UrlList.add("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quick_btn_authcode:// 获取验证码
			mTempPhoneNo = mEdtxtPhoneNo.getText().toString().trim();
			if (CardTools.mobile(mTempPhoneNo)) {
				// A new order number is made on every code request from the current trade time
				// plus three characters from Tools.createRandom, so a second request replaces the
				// number sent with the first.
				orderNO = String.valueOf(DateTools.getCurrentTradeTime())
						+ Tools.createRandom(3);
				// The card number and phone are read straight from the fields at this moment. The
				// AuthCode instance obtained with the same 60000L argument is the one cancelled in
				// onDestroy.
				AuthCode.getInstance(60000L).reqAuthHttp(this, mBtnAuth,
						orderNO, mAmount, mEdtxtCardNo.getText().toString(),
						mEdtxtPhoneNo.getText().toString(), "PURCHASE");
			} else {
				MyToast.showToast(this, "请输入合法手机号");
			}
			break;
		case R.id.quickpayment_bankinfo_btn_confirm:
			// The upload starts only when every field and both photos pass validation; a
			// FileNotFoundException from UpLoad is only printed.
			if (checkWidget()) {
				try {
					UpLoad();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		case R.id.quickpayment_edtxt_ordertype:
			createOrderTypeChoiceDialog();
			break;
		case R.id.quickpayment_confirm_act_txt_bankhint:
			DialogUtils.getDialog(this, getResources().getString(
					R.string.support_the_credit_card));
			break;
		case R.id.quick_bankinfo_btn_qrc:
			// Asks card.io for the card number alone: expiry, CVV and postal code are not
			// required, and manual entry is suppressed. The result arrives in onActivityResult
			// under MY_SCAN_REQUEST_CODE.
			Intent scanIntent = new Intent(this, CardIOActivity.class);
			scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
			scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
			scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
			scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
            scanIntent.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);
			startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
			break;
		case R.id.quickpayment_confirm_act_txt_detailhint:
			DialogUtils
					.getDialog(
							this,
							"1.持卡人五官可见；\n2.证件正面全部信息需清晰无遮挡；\n3.请勿进行任何软件处理；\n4.支持jpg/jpeg/bmp格式，最大不超过10M");
			break;
		case R.id.quickpayment_image_ivew_id:// 选择的手持身份证
			// The tapped view becomes the preview target and slot 0 is chosen before the dialog
			// opens, because the camera result reads both fields.
			IvewTemp = (ImageView) v;
			mPosition = 0;
			createChoiceDialog();
			break;
		case R.id.quickpayment_image_ivew_bank:// 选择的手持银行卡
			IvewTemp = (ImageView) v;
			mPosition = 1;
			createChoiceDialog();
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one toast is shown. If
	 * the phone field no longer matches the number the code was requested for, the code field is
	 * cleared so a fresh code must be requested.
	 */
	private boolean checkWidget() {
		boolean result = true;
		if (TextUtils.isEmpty(mEdtxtUsername.getText().toString())) {
			MyToast.showToast(this, "请输入持卡人姓名");
			result = false;
		} else if (CardTools.getInstance().checkCard(
				mEdtxtIdcard.getText().toString())) {
			MyToast.showToast(this, "请输入有效身份证号");
			result = false;
		} else if (!CardTools.isBankCardNo(mEdtxtCardNo.getText().toString().trim())) {
			MyToast.showToast(this, "请输入有效银行卡号");
			result = false;
		} else if (TextUtils.isEmpty(mEdtxtCVV2.getText().toString())) {
			MyToast.showToast(this, "CVV2不能为空");
			result = false;
		} else if (mEdtxtCVV2.getText().toString().length() != 3) {
			MyToast.showToast(this, "请输入3位CVV2码");
			result = false;
		} else if (!CardTools.mobile(mEdtxtPhoneNo.getText().toString())) {
			MyToast.showToast(this, "请输入有效手机号");
			result = false;
		} else if (TextUtils.isEmpty(mEdtxtAuth.getText().toString())) {
			MyToast.showToast(this, "验证码不能为空");
			result = false;
		} else if (mEdtxtAuth.getText().toString().length() != 6) {
			MyToast.showToast(this, "验证码不合法");
			result = false;
		} else if (!mTempPhoneNo.equals(mEdtxtPhoneNo.getText().toString()
				.trim())) {
			MyToast.showToast(this, "请重新获取验证码");
			mEdtxtAuth.setText("");
			result = false;
		} else if (TextUtils.isEmpty(mEdtxtValidDate.getText().toString())) {
			MyToast.showToast(this, "有效期不能为空");
			result = false;
		} else if (mEdtxtValidDate.getText().toString().length() != 4) {
			MyToast.showToast(this, "有效期不合法");
			result = false;
		} else if (TextUtils.isEmpty(UrlList.get(0))) {
			MyToast.showToast(this, "请上传个人手持身份证相片");
			result = false;
		} else if (TextUtils.isEmpty(UrlList.get(1))) {
			MyToast.showToast(this, "请上传个人手持银行卡相片");
			result = false;
		}
		return result;
	}

	private void createOrderTypeChoiceDialog() {
		CharSequence[] questionItems = getResources().getStringArray(
				R.array.quick_ordertype);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(questionItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * 弹出照片设置框
	 */
	private void createChoiceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Only choice 0 starts the camera; choice 1, or dismissing the dialog, leaves the slot and
		// preview unchanged.
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: // 照相
					takePhotoPicture();
					break;
				case 1: // 取消
					// 取消了照相
					break;
				}
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * 调用照相机取景器
	 */
	private void takePhotoPicture() {
		String storageState = Environment.getExternalStorageState();
		// The camera is started only when external storage is mounted; otherwise a toast is shown
		// and no path is recorded.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			// Using the current time in milliseconds as the file name gives each capture its own
			// file under the app's "userinfos" external directory.
			String tempImageName = System.currentTimeMillis() + "";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					this.getExternalFilesDir("userinfos") + "/" + tempImageName
							+ ".jpg")));
			// The path is kept before the camera starts. The camera writes the file through
			// EXTRA_OUTPUT, and setTakePhotoPicture reads it back from mCameraPath rather than from
			// the result intent, storing it in UrlList only once a picture was taken.
			mCameraPath =
					this.getExternalFilesDir("userinfos") + "/" + tempImageName
							+ ".jpg";
			MyLogger.aLog().i(
					"takePhotoPicture path="
							+ this.getExternalFilesDir("userinfos") + "/"
							+ tempImageName + ".jpg");
			this.startActivityForResult(intent, CAMERA_WITH_DATA);
		} else {
			Log.v("TestFile", "SD card is not avaiable/writeable right now.");
			Toast.makeText(this, "未检测到sdcard", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 从相册中获取图片
	 */
	private void getPictureFromPhone() {
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.setType("image/*");
		startActivityForResult(getAlbum, PHOTO_PICKED_WITH_DATA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLogger.aLog().i("requestCode=" + requestCode);
		MyLogger.aLog().i("resultCode=" + resultCode);
		 // Results go on only for RESULT_OK or the other listed code; any other result, such as a
		 // cancelled camera, leaves all state unchanged.
		 if (resultCode == Activity.RESULT_OK || resultCode == 13274384 )
		 {
		String resultStr;
		switch (requestCode) {
		case CAMERA_WITH_DATA:
			setTakePhotoPicture();
			break;
		case PHOTO_PICKED_WITH_DATA:// 从相册中获取图片
			if (data == null) {
				Toast.makeText(QuickPaymentNewAct.this, "选择图片文件出错", 1)
						.show();
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(QuickPaymentNewAct.this, "选择图片文件出错", 1)
						.show();
				return;
			}
			setPhotoImage(data);
			break;
		case MY_SCAN_REQUEST_CODE:
			MyLogger.aLog().i("MY_SCAN_REQUEST_CODE");
			resultStr ="";
			// The card number is followed by a newline and any optional expiry, CVV-length or
			// postal-code lines, and the whole string replaces the card field's text. If the scan
			// fails, the failure text is written into the card field instead.
			if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
				CreditCard scanResult = data
						.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

				resultStr +=scanResult.cardNumber
						+ "\n";

				if (scanResult.isExpiryValid()) {
					resultStr += "Expiration Date: " + scanResult.expiryMonth + "/"
							+ scanResult.expiryYear + "\n";
				}

				if (scanResult.cvv != null) {
					resultStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
				}

				if (scanResult.postalCode != null) {
					resultStr += "Postal Code: " + scanResult.postalCode + "\n";
				}
			} else {
				resultStr += "扫描失败";
			}
			mEdtxtCardNo.setText(resultStr);
			break;
		}

		 }
	}

	/**
	 * 给照相机设置相片
	 */
	private void setTakePhotoPicture() {
		// The path comes from the field that takePhotoPicture filled before the camera started.
		String picturePath = mCameraPath;
		photoBmp = null;
		try {
			// Decoding uses the saved path. If it throws, the bitmap is released, a toast asks for
			// a new picture, and neither UrlList nor the preview changes.
			photoBmp = PhotoProcess.getPhoto(null, picturePath,SELECT_PIC_BY_PICK_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
			if (photoBmp != null && !photoBmp.isRecycled()) {
				photoBmp.recycle();
			}
			photoBmp = null;
			MyToast.showToast(this, "获取图片异常，请重新获取图片");
			return;
		}
		UrlList.set(mPosition, picturePath);
		IvewTemp.setImageBitmap(photoBmp);
	}

	/**
	 * 给从相册获取的文件设置相片
	 * 
	 * @param data
	 */
	private void setPhotoImage(Intent data) {
		// The picked content URI is turned into a file path through the MediaStore DATA column of
		// the first row. The path is stored in the chosen slot before decoding, so the slot is
		// filled even when the decode that follows fails.
		photoUri = data.getData();
		try {
			String picturePath = "";
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(photoUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			picturePath = cursor.getString(column_index);
			MyLogger.aLog().i("setPhotoImage path=" + picturePath);
			UrlList.set(mPosition, picturePath);
			photoBmp = null;
			try {
				photoBmp = PhotoProcess.getPhoto(null, picturePath,SELECT_PIC_BY_PICK_PHOTO);
			} catch (Exception e) {
				e.printStackTrace();
				if (photoBmp != null && !photoBmp.isRecycled()) {
					photoBmp.recycle();
				}
				photoBmp = null;
				MyToast.showToast(this, "获取图片异常，请重新获取图片");
				return;
			}
			IvewTemp.setImageBitmap(photoBmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the path is empty or the file cannot be opened; otherwise returns the
	 * image downsampled by a power of two, chosen from the shorter side.
	 */
	private Bitmap decodeFile(String path, int picsize) {
		Bitmap bitmap = null;
		MyLogger.aLog().i("decodeFile path=" + path);
		if (!TextUtils.isEmpty(path)) {
			try {
				// Decode image size
				File f = new File(path);
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				// This first pass reads only the image dimensions into o, without allocating
				// pixels.
				BitmapFactory.decodeStream(new FileInputStream(f), null, o);

				// The new size we want to scale to
				final int REQUIRED_SIZE = picsize;

				// Find the correct scale value. It should be the power of 2.
				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				int scale = 1;
				// The loop halves the shorter side until halving again would drop it below
				// picsize. Example with 1200x1600 and picsize 300: 1200/2=600 passes, giving scale
				// 2; 600/2=300 passes, giving scale 4; 300/2=150 stops, so the image decodes at
				// about 300x400. A 1600x1200 image first takes width 1200 and also ends at scale
				// 4.
				while (true) {
					// 以较短的一边为准
					if (width_tmp > height_tmp) {
						width_tmp = height_tmp;
					}
					if (width_tmp / 2 < REQUIRED_SIZE) {
						break;
					}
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
				MyLogger.aLog().i("decodeFile scale=" + scale);
				// The second pass opens a new stream, because the first one has already been read
				// through for the bounds.
				bitmap = BitmapFactory.decodeStream(new FileInputStream(f),
						null, o2);
			} catch (FileNotFoundException e) {
			}
		}

		return bitmap;
	}

	/**
	 * Re-encodes the bitmap as JPEG at quality 100 and returns the bytes; a null bitmap gives
	 * null.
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

	public void UpLoad() throws FileNotFoundException {
		RequestParams params = new RequestParams();
		// Each photo is read from its path, downsampled with a target of 300, re-encoded and sent
		// as a stream part named "file1" or "file2" with the file names shown.
		params.put("file1", new ByteArrayInputStream(
				getBitmapByte(decodeFile(UrlList.get(0), 300))), "a1.png");
		params.put("file2", new ByteArrayInputStream(
				getBitmapByte(decodeFile(UrlList.get(1), 300))), "a2.png");
		Http.sendPost("/mer/fastPicUpload.do", params, this, true, new Action() {
			@Override
			public void execute(AreaContext ctx) {
				// A reply header "succeed" of "true" opens the result screen. "false" shows the
				// server's errMsg header in a dialog, and any other value does nothing.
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {
					mIntent = new Intent(QuickPaymentNewAct.this,
							QuickPaymentResultAct.class);
					mIntent.putExtra("amountK", mAmount);
					mIntent.putExtra("cardK",
							mEdtxtCardNo.getText().toString().trim());
					mIntent.putExtra("cvv2K",
							mEdtxtCVV2.getText().toString().trim());
					mIntent.putExtra("mobileNoK",
							mEdtxtPhoneNo.getText().toString().trim());
					// Swaps the two 2-character halves of the trimmed expiry text, for example
					// "1225" becomes "2512".
					mIntent.putExtra(
							"validDateK",
							mEdtxtValidDate.getText().toString().trim()
									.substring(2, 4)
									+ mEdtxtValidDate.getText().toString()
											.trim().substring(0, 2));
					mIntent.putExtra("orderNoK", orderNO);
					mIntent.putExtra("verifyCodeK", mEdtxtAuth.getText()
							.toString());
					mIntent.putExtra("idCredK", mEdtxtIdcard.getText()
							.toString());
					mIntent.putExtra("nameK", mEdtxtUsername.getText()
							.toString());
					// The "attachment" value from the upload reply tells the result screen which
					// uploaded pictures belong to this payment.
					mIntent.putExtra("picNameK", ctx.getOut().get("attachment"));
					mIntent.putExtra("addressK", city);
					// Combines tomorrow's date from DateTools.getDayDate(1) with the flight time
					// from the order-info reply.
					mIntent.putExtra("dateK", DateTools.getDayDate(1)+" "+flytime);
					mIntent.putExtra("airIdK", airId);
					startActivity(mIntent);
				} else if ("false".equals(ctx.getOut().getHeader(
						"succeed"))) {
					String errMessage = ctx.getOut().getHeader("errMsg");
					MyToast.showMyDialog(QuickPaymentNewAct.this, errMessage);
				}
			}

			@Override
			public void errHandle(Exception e) {
				MyToast.showToast(QuickPaymentNewAct.this, "信息上传失败，请重试");
				MyLogger.aLog().i("error=" + e);
			}
		});
	}

	@Override
	public void callback(int flag, Object obj) {
	}

	@Override
	public void callBack(Object obj) {
	}
	private void reqOrderInfoHttp() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("amount", mAmount);
		// The amount posted here is the one read from the intent in setWidget.
		Http.send("/mer/module/getFastOrder.do", paramMap, this, true, new Action() {
			@Override
			public void execute(AreaContext ctx) {
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {//成功
					// Only a successful reply makes the form visible; the stored city, flytime and
					// airId are later forwarded by UpLoad.
					mLayoutParent.setVisibility(View.VISIBLE);
					airport = ctx.getOut().get("airport");
					city = ctx.getOut().get("city");
					flytime = ctx.getOut().get("flytime");
					plane = ctx.getOut().get("plane");
					seat = ctx.getOut().get("seat");
					airId = ctx.getOut().get("orderId");
					mTxtAddress.setText(city+"\n"+DateTools.getDayDate(1)+plane);
					mTxtAirAddress.setText(airport);
					mTxtTime.setText(flytime);
					mTxtSeatType.setText(seat);
				} 
				if ("false".equals(ctx.getOut().getHeader(
						"succeed"))) {
					String errMessage = ctx.getOut().getErrMsg();
					DialogUtils.getDialog(QuickPaymentNewAct.this, errMessage);
				}
				
			}

			@Override
			public void errHandle(Exception e) {
					// Shows a generic dialog; the exception is then rethrown only to be caught at
					// once and printed, so it does not go further up.
					try {
						DialogUtils.getDialog(QuickPaymentNewAct.this, "数据异常");
						throw e;
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showToast(QuickPaymentNewAct.this, getString(R.string.eCli5001));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the AuthCode instance obtained with the same 60000L argument used when the code
		// was requested.
		AuthCode.getInstance(60000L).cancel();
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A message with what 6 writes its string object into the card number field.
			switch (msg.what) {
			case 6:
				mEdtxtCardNo.setText((String) msg.obj);
				break;
			}
		}
	};
}
