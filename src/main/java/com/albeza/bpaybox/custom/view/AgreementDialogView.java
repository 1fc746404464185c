/*
 * Shows an agreement dialog whose confirm button stays disabled for a ten-second countdown.
 * initView finds the views, sets this dialog as the button's click listener and starts
 * MyCDownTimer. Each tick of the timer relabels and locks the button, and its finish unlocks it.
 * Once clicked, onClick records in shared preferences that the current user accepted, keyed by
 * that user's posName, and closes the dialog.
 */
package com.albeza.bpaybox.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

public class AgreementDialogView extends Dialog implements View.OnClickListener {

    public AgreementDialogView(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;

    }

    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Message 2 must carry a String in obj, which replaces the title text.
            switch (msg.what) {
                case 1:
                    AgreementDialogView.this.someAnimation.start();
                    break;
                case 2:
                    AgreementDialogView.this.mCusText.setText((String) msg.obj);
                    break;
                default:
                    break;
            }
        }

        ;
    };
    private AnimationDrawable someAnimation;
    private Button mCusProBtn;
    private TextView mCusText;

    private Context mContext;
    private boolean isShowPro = false;
    private boolean isShowText = false;
    /**
     * 标识退出
     */
    private boolean isStop = false;
    /**
     * 对话框提示内容
     */
    private String dialogMessageStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_dialog);
        initView();
    }


    private void initView() {
        this.mCusProBtn = (Button) findViewById(R.id.agreement_btn);
        this.mCusText=(TextView) findViewById(R.id.agree_cus_text);
        this.mCusProBtn.setOnClickListener(this);
        // Ten seconds in total with a tick each second; the button cannot be pressed until
        // onFinish runs.
        new MyCDownTimer(10*1000, 1000).start();

    }

    /**
     * 倒计时器，继承CountDownTimer
     */
    private class MyCDownTimer extends CountDownTimer {
        //2个参数的构造函数
        //第一个参数表示总时间,第二个时间表示间隔时间
        public MyCDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the normal background and makes the button pressable again, ending the lock
            // that each tick set.
            mCusProBtn.setBackgroundResource(R.drawable.btn_gray_selector);
            mCusProBtn.setClickable(true);
            mCusProBtn.setText("同  意");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mCusProBtn.setBackgroundResource(R.color.gray2);
            mCusProBtn.setClickable(false);
            // Shows whole seconds left, floored: at 9400 ms remaining, 9400 / 1000 gives 9, so the
            // label reads the agree text followed by (9S).
            mCusProBtn.setText("同  意" + "(" + millisUntilFinished / 1000 + "S)");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agreement_btn:
                // Stores true under lb_agreement for the logged-in user's posName, so Session must
                // hold a user with that field by the time the button is clicked.
                SharedPreStorageMgr.getIntance().saveBooleanValue(
                        "lb_agreement", mContext, Session.getSession()
                                .getUser().getString("posName"), true);
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
