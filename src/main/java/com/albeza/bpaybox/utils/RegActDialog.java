/*
 * Shows an image above one button that closes the dialog and calls back the listener with
 * "takephoto". Loading happens in onCreate: when mPhotoUrl is non-empty, the image comes from
 * PhotoProcess.getPhoto. Otherwise a bundled drawable is chosen by position alone.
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

public class RegActDialog extends AlertDialog implements View.OnClickListener{

	private ImageView image;

	private Context mContext;
	private Button photoBtn;
	private Resources res;
	private static final String TAG = "RegActDialog";

	private IActionListener mAction;

	private String mPhotoUrl;

	private int mPostion;

	private Bitmap photoBmp = null; 
	
	/**
	 * This constructor leaves the context, listener and resources unset, and onCreate and onClick
	 * read those fields. They are set only by the four-argument form.
	 */
	public RegActDialog(Context context) {

		super(context);
	}

	public RegActDialog(Context context, IActionListener action,
			String photoUrl, int postion) {
		super(context);
		mContext = context;
		mAction = action;
		mPhotoUrl = photoUrl;
		mPostion = postion;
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
				// A null bitmap makes getWidth throw, so the catch handles it like a failed load.
				// It recycles any partial bitmap, shows the retry toast and returns before
				// setImageBitmap.
				photoBmp = PhotoProcess.getPhoto(null, mPhotoUrl,1 );
				System.out.println("宽度：" + String.valueOf(photoBmp.getWidth()));
				System.out.println("高度：" + String.valueOf(photoBmp.getHeight()));
			} catch (Exception e) {
				e.printStackTrace();
				if(photoBmp != null && !photoBmp.isRecycled()){
					photoBmp.recycle();
				}
				photoBmp = null;
				MyToast.showToast(mContext, "获取图片异常，请重新获取图片");
				return;
			}
			image.setImageBitmap(photoBmp);
		} else {

			// Positions 9, 10 and 5 share b7; any other position, e.g. 4, decodes b1 + 4 (b5).
			if (mPostion == 9 || mPostion == 10 || mPostion == 5) {
				// Decoded from bundled resources, so no network or file access is involved on this
				// branch.
				image.setImageBitmap(BitmapFactory.decodeResource(res,
						R.drawable.b7));
			} else {
				// sample drawable picked by resource id offset by position
				image.setImageBitmap(BitmapFactory.decodeResource(res,
						(R.drawable.b1 + mPostion)));
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_dialog_btn:
			cancel();
			// The dialog is cancelled before the listener runs. The listener always receives code
			// 242 with "takephoto".
			mAction.callback(242, "takephoto");
			break;
		}
	}
}
