/*
 * Shows one image with either a photo button or a confirm button, built from a photo string and a
 * position passed to the four-argument constructor. In onCreate, a string longer than five
 * characters is loaded as a bitmap through PhotoProcess.getPhoto. A shorter, empty or null string
 * instead shows a bundled drawable picked by position. If loading fails, it shows a toast and
 * leaves the image empty. The photo button cancels the dialog and calls the listener with 241 and
 * "takephoto", while the confirm button only cancels it.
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

public class LinesActDialog extends AlertDialog implements android.view.View.OnClickListener {

	private static final String TAG = "LinesActDialog";

	/**
	 * 上下文对象
	 */
	private Context mContext;

	/**
	 * 监听器
	 */
	private IActionListener mAction;

	/**
	 * 图片名称
	 */
	private String mPhotoUrl;
	/**
	 * 第几个图片弹窗
	 */
	private int mPostion;
	private Bitmap photoBmp = null;
	private ImageView image;
	private Button photoBtn, confirmBtn;
	private Resources res;

	/**
	 * Resources are cached here from the context because onCreate decodes drawables through res.
	 */
	public LinesActDialog(Context context, IActionListener action, String photoUrl, int postion) {
		super(context);
		this.mContext = context;
		this.mAction = action;
		this.mPhotoUrl = photoUrl;
		this.mPostion = postion;
		this.res = context.getResources();
	}

	public LinesActDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_act_dialog);
		image = (ImageView) findViewById(R.id.photo_dialog_img1);
		photoBtn = (Button) findViewById(R.id.photo_dialog_btn);
		confirmBtn = (Button) findViewById(R.id.confirm_dialog_btn);
		photoBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		if ("2".equals(mPhotoUrl) && "0".equals(mPhotoUrl)) {
			if ("1".equals(mPhotoUrl)) {
				image.setImageBitmap(BitmapFactory.decodeResource(res, R.drawable.lines_ok));
				photoBtn.setVisibility(View.GONE);
				confirmBtn.setVisibility(View.VISIBLE);
			} else {
				photoBtn.setVisibility(View.VISIBLE);
				confirmBtn.setVisibility(View.GONE);
				photoBmp = null;
				try {
					photoBmp = PhotoProcess.getPhoto(null, mPhotoUrl, 01);
					System.out.println("宽度：" + String.valueOf(photoBmp.getWidth()));
					System.out.println("高度：" + String.valueOf(photoBmp.getHeight()));
				} catch (Exception e) {
					e.printStackTrace();
					if (photoBmp != null) {
						if (!photoBmp.isRecycled()) {
							photoBmp.recycle(); // 回收图片所占的内存
						}
					}
					photoBmp = null;
					MyToast.showToast(mContext, "获取图片异常，请重新获取图片");
					return;
				}
				image.setImageBitmap(photoBmp);
			}
		} else {
			// TextUtils.isEmpty covers both null and "", so the length test never sees null. For
			// example, "" or "12345" go to the drawable branch, while a six-character string loads
			// a photo.
			if (!TextUtils.isEmpty(mPhotoUrl) && mPhotoUrl.length() > 5) {
				photoBtn.setVisibility(View.VISIBLE);
				confirmBtn.setVisibility(View.GONE);
				photoBmp = null;
				try {
					// 01 is an octal literal whose value is 1.
					photoBmp = PhotoProcess.getPhoto(null, mPhotoUrl, 01);
					// If getPhoto returns null, getWidth throws NullPointerException. The catch
					// then shows the toast and returns before setImageBitmap, so the image view
					// keeps no bitmap.
					System.out.println("宽度：" + String.valueOf(photoBmp.getWidth()));
					System.out.println("高度：" + String.valueOf(photoBmp.getHeight()));
				} catch (Exception e) {
					e.printStackTrace();
					if (photoBmp != null) {
						if (!photoBmp.isRecycled()) {
							photoBmp.recycle(); // 回收图片所占的内存
						}
					}
					photoBmp = null;
					MyToast.showToast(mContext, "获取图片异常，请重新获取图片");
					return;
				}
				image.setImageBitmap(photoBmp);
			} else {
				photoBtn.setVisibility(View.VISIBLE);
				confirmBtn.setVisibility(View.GONE);
				// 按弹窗位置取对应的示例图资源
				image.setImageBitmap(BitmapFactory.decodeResource(res, 2130837721 + mPostion));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photo_dialog_btn:
			cancel();
			// The dialog is cancelled before the listener runs, so it is already closing when the
			// listener reacts.
			mAction.callback(241, "takephoto");
			break;
		case R.id.confirm_dialog_btn:
			cancel();
			break;
		default:
			break;

		}
	}
}
