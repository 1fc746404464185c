/*
 * Shows a one-button message dialog at 85% of the screen width and, after closing, reports the
 * press through an ISubCallback with code 65281. The callback constructor captures the display
 * that onCreate uses for sizing. setText must be called before the first show, because onCreate
 * copies the stored message and button label into the views only once.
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
 * @ClassName: SimpleDialog
 */
public class SimpleDialog extends AlertDialog implements View.OnClickListener{
    private static final String TAG = "AuthDialog";
    private Context mContext;
    private Display display;
    private ISubCallback mAction;
    private LinearLayout lLayout_bg;
    private TextView mTxtMsg;
    private Button mBtnOk;
    String txtMsg;
    String btnMsg;

    /**
     * Holds the callback that the button reports to, and the default display whose width sizes the
     * background layout in onCreate.
     */
    public SimpleDialog(Context context,ISubCallback action) {
        super(context);
        mContext=context;
        mAction = action;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }
    public SimpleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_dialog);

        lLayout_bg = (LinearLayout) findViewById(R.id.lLayout_bg);
        mTxtMsg = (TextView) findViewById(R.id.txt_msg);
        // Worked width: a 720-pixel-wide display gives (int)(720 * 0.85) = 612 pixels for the
        // background layout, with the height wrapping the content.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        mBtnOk = (Button) findViewById(R.id.start_dialog_btn);
        mBtnOk.setOnClickListener(this);
        // These fields are read only here, so text set after the dialog is first created is not
        // shown.
        mTxtMsg.setText(txtMsg);
        mBtnOk.setText(btnMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_dialog_btn:
            	// The dialog is cancelled before notifying, so it is already dismissing when the
            	// callback runs; the string argument is always empty.
            	cancel();
                mAction.callBackStr(
                		65281, "");
                break;
            default:
                break;
        }
    }
    /**
     * Stores the message and the button label and returns this, so the call can be chained before
     * show.
     */
    public SimpleDialog setText(String textmsg,String btnmsg) {
    	this.txtMsg=textmsg;
    	this.btnMsg=btnmsg;
    	return this;
    }
}
