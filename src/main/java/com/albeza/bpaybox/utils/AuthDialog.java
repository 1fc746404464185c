/*
 * Shows a dialog that asks the user to authorise a bank card, with the bank name and a masked card
 * number, at 85% of the screen width. The close icon and the cancel button dismiss it and report
 * codes 3 and 2 to the caller's ISubCallback. The start button dismisses it and opens QuickAuthAct
 * for a result, passing the card number and bank name. The four-argument constructor must be used,
 * since only it sets the context, callback, card fields and display that onCreate and onClick
 * read.
 */
package com.albeza.bpaybox.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.receive.debt.QuickAuthAct;
import com.albeza.bpaybox.receive.debt.SmallReceiveDebtAct;

public class AuthDialog extends AlertDialog implements View.OnClickListener{
    private static final String TAG = AuthDialog.class.getSimpleName();

    private Context 		mContext = null;
    private ImageView		mVewX;	//关闭
    private Button 			btn_ok; //确定
    private Button 			btn_cancel; //取消
    private LinearLayout	lLayout_bg;
    private TextView		mTxtCardInfo;
    private Display 		display;
    private Resources 		res;
    private Intent 			mIntent;
    private Bitmap 			photoBmp = null;
    private ISubCallback 	mAction;

    private String cardno;
    private String bankname;

    public AuthDialog(Context context) {
        super(context);
    }
    public AuthDialog(Context context, ISubCallback action, String cardno, String bankname) {
        super(context);
        mContext = context;
        mAction = action;

        this.cardno = cardno;
        this.bankname = bankname;

        // The default display is read here because onCreate sizes the dialog from its width.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_dialog);

        lLayout_bg = (LinearLayout) findViewById(R.id.lLayout_bg);
        mVewX = (ImageView) findViewById(R.id.auth_x);
        mTxtCardInfo = (TextView) findViewById(R.id.auth_card);

        btn_ok = (Button) findViewById(R.id.start_dialog_btn);
        btn_cancel = (Button) findViewById(R.id.cancel_dialog_btn);

        // Width is 85% of the display width, truncated to int, so a 1080 px display gives 918 px;
        // height wraps content.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        mVewX.setOnClickListener(this);
        mTxtCardInfo.setText(bankname + "\n" + "\n" + "卡号:" + CardTools.hideCardNumWithStar(cardno));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auth_x:
                // Dismissal comes first, then the close is reported with code 3 and an empty
                // string.
                this.cancel();
                mAction.callBackStr(3, "");
                break;
            case R.id.start_dialog_btn:
                this.cancel();
                // This path makes no callback. The outcome returns to the host Activity's
                // onActivityResult under AUTH_REQUESTCODE, and the cast requires the context to be
                // an Activity.
                mIntent = new Intent(mContext, QuickAuthAct.class);
                mIntent.putExtra("cardno",cardno );
                mIntent.putExtra("bankname",bankname);
                ((Activity)mContext).startActivityForResult(mIntent, SmallReceiveDebtAct.AUTH_REQUESTCODE);
                break;
            case R.id.cancel_dialog_btn:
                this.cancel();
                // 取消
                mAction.callBackStr(2, "");
                break;
            default:
                break;
        }
    }
}
