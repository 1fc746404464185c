/*
 * Shows a modal message with a cancel button and a confirm button, sized to 85% of the screen
 * width, and reports which button was pressed through an ISubCallback. Callers build it with the
 * callback constructor and call setText before show, because onCreate copies the stored strings
 * into the views. After the dialog closes, the callback receives 65282 for the cancel button or
 * 65281 for the confirm button.
 */
package com.albeza.bpaybox.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.utils.ISubCallback;

/**
 * 提示dialog
 * @ClassName: Simple2btnDialog
 */
public class Simple2btnDialog extends AlertDialog implements View.OnClickListener{
    private static final String TAG = "Simple2btnDialog";
    private Context mContext;
    private Display display;
    private ISubCallback mAction;
    private LinearLayout lLayout_bg;
    private TextView mTxtMsg;
    private Button mBtnOk;
    private Button mBtnCancel;
    String txtMsg;
    String btnMsg;
    String btnMsgCancel;

    /**
     * Keeps the callback that onClick reports to, and the default display whose width onCreate
     * uses to size the layout.
     */
    public Simple2btnDialog(Context context,ISubCallback action) {
        super(context);
        mContext=context;
        mAction = action;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }
    public Simple2btnDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_2btn_dialog);

        lLayout_bg = (LinearLayout) findViewById(R.id.lLayout_bg);
        mTxtMsg = (TextView) findViewById(R.id.txt_msg);
        // Worked width: a 1080-pixel-wide display gives (int)(1080 * 0.85) = 918 pixels, and the
        // height wraps the content.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        mBtnCancel = (Button) findViewById(R.id.cancel_dialog_btn);
        mBtnOk = (Button) findViewById(R.id.t1_dialog_btn);

        mBtnCancel.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);

        // onCreate runs once, so setText has to be called before the first show; later changes to
        // these fields never reach the views.
        mTxtMsg.setText(txtMsg);
        mBtnCancel.setText(btnMsgCancel);
        mBtnOk.setText(btnMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_dialog_btn:
            	// The dialog is cancelled before the callback runs, and both buttons pass an empty
            	// string alongside their code.
            	cancel();
                mAction.callBackStr(
                		65282,"");
                break;
            case R.id.t1_dialog_btn:
            	cancel();
                mAction.callBackStr(
                		65281, "");
                break;
            default:
                break;
        }
    }
    /**
     * The second argument labels the cancel button and the third the confirm button; returning
     * this allows chaining such as setText(msg, cancel, ok).show().
     */
    public Simple2btnDialog setText(String textmsg,String cancelmsg,String btnmsg) {
    	this.txtMsg=textmsg;
    	this.btnMsgCancel=cancelmsg;
    	this.btnMsg=btnmsg;
    	return this;
    }
}
