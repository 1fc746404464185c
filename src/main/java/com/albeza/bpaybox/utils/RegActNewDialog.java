/*
 * Shows, above a button, the bitmap held at the given position in the shared
 * Bimp.tempSelectBitmap. Pressing the button closes the dialog and sends the same fixed
 * "takephoto" callback to the listener.
 */
package com.albeza.bpaybox.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.albeza.bpaybox.home.cjs.R;

public class RegActNewDialog extends AlertDialog implements View.OnClickListener {

	private ImageView image;

	private Context mContext;
	private Button photoBtn;
	private Resources res;
	private static final String TAG = "RegActDialog";

	private IActionListener mAction;

	private String mPhotoUrl;

	private int mPostion;

	private Bitmap photoBmp = null;

	public RegActNewDialog(Context context) {

		super(context);
	}

	public RegActNewDialog(Context context, IActionListener action,
			int postion) {
		super(context);
		mContext = context;
		mAction = action;
		mPostion = postion;
		res = context.getResources();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_act_dialog);
		image = (ImageView) findViewById(R.id.photo_dialog_img1);
		photoBtn = (Button) findViewById(R.id.photo_dialog_btn);
		photoBtn.setOnClickListener(this);

		// The image is read when onCreate runs on first show, not at construction. That entry must
		// therefore already be present and hold its bitmap by the time show() is called.
		image.setImageBitmap(Bimp.tempSelectBitmap.get(mPostion).getBitmap());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_dialog_btn:
			// cancel comes first so the dialog is dismissed before the listener reacts to code 242
			// and "takephoto".
			cancel();
			mAction.callback(242, "takephoto");
			break;
		}
	}
}
