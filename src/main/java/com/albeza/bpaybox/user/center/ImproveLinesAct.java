/*
 * Collects seven merchant document photos and uploads them. Tapping a picture records its index in
 * mPosition and opens LinesActDialog with that slot's current path. The dialog's callback with
 * flag 241 starts the camera, which writes into the slot's file, and onActivityResult shows a
 * thumbnail and stores the path in mPaths. The commit button sends all seven files in one POST,
 * but only once every slot has a path.
 */
package com.albeza.bpaybox.user.center;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.Constants;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.LinesActDialog;
import com.albeza.bpaybox.utils.PhotoProcess;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 完善商家资料：七项资料照片，点击看示例图或已拍照片后拍照，全部拍好后上传
 */
public class ImproveLinesAct extends BaseAct implements View.OnClickListener, IActionListener {

	private static final int CAMERA_WITH_DATA = 3023; // 照相获取
	private ImageView[] mIvews = new ImageView[7];
	private String[] mPaths = new String[7];
	/**
	 * Read both when the camera starts and when its result arrives, so it must not change in
	 * between; photoFile derives the file from it each time.
	 */
	private int mPosition = 0; // 记录当前点击的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.improve_lines_act);
		onViewToBackAndHome(this, R.string.improve_lines_title, false);
		ViewGroup pics = (ViewGroup) findViewById(R.id.lines_llayout_pics);
		for (int i = 0; i < mIvews.length; i++) {
			// The first seven children of lines_llayout_pics must all be ImageViews, in slot
			// order.
			mIvews[i] = (ImageView) pics.getChildAt(i);
			mIvews[i].setOnClickListener(this);
		}
		findViewById(R.id.lines_btn_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lines_btn_commit) {
			upload();
			return;
		}
		for (int i = 0; i < mIvews.length; i++) {
			if (v == mIvews[i]) {
				mPosition = i;
				new LinesActDialog(this, this, mPaths[i], i).show();
			}
		}
	}

	@Override
	public void callBack(Object obj) {
	}

	@Override
	public void callback(int flag, Object obj) {
		// 241 拍照
		if (flag == 241) {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile()));
			startActivityForResult(i, CAMERA_WITH_DATA);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_WITH_DATA && resultCode == Activity.RESULT_OK) {
			String path = photoFile().getPath();
			try {
				// Mode 2 shrinks the photo so its shorter side stays at least 300 pixels, as
				// PhotoProcess and Bimp compute. The path is kept only when no exception is
				// thrown.
				mIvews[mPosition].setImageBitmap(PhotoProcess.getPhoto(null, path, 2));
				mPaths[mPosition] = path;
			} catch (Exception e) {
				MyToast.showToast(mContext, "获取图片异常，请重新获取图片");
			}
		}
	}

	/** 当前一项的照片文件，拍照写入、取回都用它 */
	private File photoFile() {
		// Each slot keeps one file, lines0.jpg to lines6.jpg, so retaking a photo overwrites the
		// previous one.
		return new File(getExternalFilesDir("userinfos"), "lines" + mPosition + ".jpg");
	}

	/**
	 * 上传资料照片
	 */
	private void upload() {
		RequestParams params = new RequestParams();
		for (int i = 0; i < mPaths.length; i++) {
			if (mPaths[i] == null) {
				MyToast.showToast(mContext, "请拍摄全部资料照片");
				return;
			}
			try {
				// Parts are named file1 to file7, one above the slot index.
				params.put("file" + (i + 1), new File(mPaths[i]));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		Http.sendPost(Constants.IMPROVE_LINES_URL, params, this, true, new Action() {
			@Override
			public void execute(AreaContext ctx) {
				// Success is read from the succeed header being "true"; otherwise the errMsg
				// header is shown in a dialog.
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {
					MyToast.showToast(mContext, "资料提交成功，请等待审核");
					finish();
				} else {
					MyToast.showMyDialog(mContext, ctx.getOut().getHeader("errMsg"));
				}
			}

			@Override
			public void errHandle(Exception e) {
				MyToast.showToast(mContext, getString(R.string.eCli6001));
			}
		});
	}
}
