/*
 * Shows an image above a single button; pressing the button closes the dialog and sends a
 * "takephoto" callback to the listener. The constructor only stores its arguments, and all loading
 * happens in onCreate, which runs when the dialog is first shown. When mPhotoUrl is non-empty, the
 * image is loaded through PhotoProcess.getPhoto. Otherwise a bundled drawable is picked from the
 * add type, the channel flag, the 911 flag and the position.
 */
package com.albeza.bpaybox.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;

public class RegAct911Dialog extends AlertDialog implements View.OnClickListener {

	private ImageView image;

	private Context mContext;
	private Button photoBtn;
	private Resources res;
	private static final String TAG = "RegAct911Dialog";

	private IActionListener mAction;

	private String mPhotoUrl;

	private int mPostion;
	private String mAddType;
	private String mFunction911;

	private String mChannelFlag;
	private Bitmap photoBmp = null;

	/**
	 * This constructor sets no fields. onCreate and onClick have the context, resources, listener
	 * and position they read only when the seven-argument constructor is used.
	 */
	public RegAct911Dialog(Context context) {

		super(context);
	}

	public RegAct911Dialog(Context context, IActionListener action,
			String photoUrl, int postion, String add_type, String function911,
			String channelFlag) {
		super(context);

		mContext = context;
		mAction = action;
		mPhotoUrl = photoUrl;

		mPostion = postion;
		mAddType = add_type;
		mFunction911 = function911;
		mChannelFlag = channelFlag;
		res = context.getResources();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_act_dialog);
		image = (ImageView) findViewById(R.id.photo_dialog_img1);
		photoBtn = (Button) findViewById(R.id.photo_dialog_btn);
		photoBtn.setOnClickListener(this);

		if (!TextUtils.isEmpty(mPhotoUrl)) {
			photoBmp = null;
			try {
				// The width and height are printed before the image is set, so a null result fails
				// at getWidth. The catch then recycles any bitmap it got, shows a toast asking to
				// fetch the image again, and returns without setting the ImageView.
				photoBmp = PhotoProcess.getPhoto(null, mPhotoUrl, 1);
				System.out.println("宽度：" + String.valueOf(photoBmp.getWidth()));
				System.out.println("高度：" + String.valueOf(photoBmp.getHeight()));
			} catch (Exception e) {
				e.printStackTrace();
				if (photoBmp != null && !photoBmp.isRecycled()) {
					photoBmp.recycle();
				}
				photoBmp = null;
				MyToast.showToast(mContext, "获取图片异常，请重新获取图片");
				return;
			}
			image.setImageBitmap(photoBmp);
		} else {
			// sample drawables are picked by resource id offset by position
			if ("1".equals(mAddType)) {
				// Add type "1" maps position 10 to b6 and position 5 to b7. Every other position
				// decodes the resource whose id is the fixed base plus the position, so each such
				// position needs a drawable at that id offset.
				if (mPostion == 10) {
					image.setImageBitmap(BitmapFactory.decodeResource(res,
							R.drawable.b6));
				} else if (mPostion == 5) {
					image.setImageBitmap(BitmapFactory.decodeResource(res,
							R.drawable.b7));
				} else {
					image.setImageBitmap(BitmapFactory.decodeResource(res, (mPostion + 2130837595)));
				}
			} else {

				// With no channelFlag value, 5 shows b6 and 7 shows b7.
				if (TextUtils.isEmpty(mChannelFlag)) {

					if (mPostion == 5) {
						image.setImageBitmap(BitmapFactory.decodeResource(res,
								R.drawable.b6));
					} else if (mPostion == 7) {
						image.setImageBitmap(BitmapFactory.decodeResource(res,
								R.drawable.b7));
					} else {
						image.setImageBitmap(BitmapFactory.decodeResource(res, (mPostion + 2130837595)));
					}

				} else {

					// With a channel flag, function911 "yes" adds b92 for position 10 and b91 for
					// position 9, and keeps b7 for position 5. Without "yes", positions 9 and 5
					// both show b7; for example, position 9 then shows b7 rather than b91.
					if ("yes".equals(mFunction911)) {

						if (mPostion == 10) {
							image.setImageBitmap(BitmapFactory.decodeResource(
									res, R.drawable.b92));
						} else if (mPostion == 9) {
							image.setImageBitmap(BitmapFactory.decodeResource(
									res, R.drawable.b91));
						} else if (mPostion == 5) {
							image.setImageBitmap(BitmapFactory.decodeResource(
									res, R.drawable.b7));
						} else {
							image.setImageBitmap(BitmapFactory.decodeResource(
									res, (mPostion + 2130837595)));
						}

					} else {

						if (mPostion == 9 || mPostion == 5) {
							image.setImageBitmap(BitmapFactory.decodeResource(
									res, R.drawable.b7));
						} else {
							image.setImageBitmap(BitmapFactory.decodeResource(
									res, (mPostion + 2130837595)));
						}

					}

				}

			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.photo_dialog_btn:
				cancel();
				// cancel runs before the listener, so the dialog is already closing when the
				// callback acts. The fixed code 242 and "takephoto" are the only values sent.
				mAction.callback(242, "takephoto");
				break;
		}
	}
}
