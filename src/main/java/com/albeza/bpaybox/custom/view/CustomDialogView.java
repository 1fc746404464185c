/*
 * Shows a progress dialog with an optional animated loading image and an optional message, chosen
 * by the constructor flags. When the image is shown, initView starts an UpdataThread that posts
 * message 1 to mhandler every 10 ms until dismiss sets isStop; each message restarts the loading
 * animation. Callers reach the same handler through getMhandler to change the text (INT_TEXTSHOW),
 * show a failure image and close (INT_DISMISS), or close with a toast (4). dismiss also cancels
 * the network requests tied to the dialog's context.
 */
package com.albeza.bpaybox.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.action.Action;

public class CustomDialogView extends Dialog {
    public static final int INT_TEXTSHOW = 2;

    public static final int INT_DISMISS = 3;

    public CustomDialogView(Context context, boolean isShowPro,
                            boolean isShowText, String dialogMessageStr) {
        super(context, R.style.custom_dialog);
        this.isShowPro = isShowPro;
        this.isShowText = isShowText;
        this.dialogMessageStr = dialogMessageStr;
        this.mContext = context;

    }

    /**
     * Runs on the thread that created the dialog; obj must be a String for messages 2, 3 and 4.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CustomDialogView.this.someAnimation.start();
                    mCusProImg.invalidate();
                    break;
                case INT_TEXTSHOW:
                    CustomDialogView.this.mCusText.setText((String) msg.obj);

                    break;
                // Swaps the loading image for the so_bad drawable and shows the message, then
                // closes, which also stops the polling thread.
                case INT_DISMISS:
                    CustomDialogView.this.mCusProImg
                            .setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.so_bad));
                    CustomDialogView.this.mCusText.setText((String) msg.obj);
                    dismiss();
                    break;
                case 4:
                    dismiss();
                    MyToast.showToast(mContext, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }

        ;
    };
    private AnimationDrawable someAnimation;
    private ImageView mCusProImg;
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
        setContentView(R.layout.cus_dialog);
        initView();

    }


    private void initView() {
        this.mCusProImg = (ImageView) findViewById(R.id.cus_pro);
        this.mCusText = (TextView) findViewById(R.id.cus_text);
        // Loaded even when the image stays hidden, so a message 1 posted from outside still finds
        // an animation to start.
        someAnimation = (AnimationDrawable) mContext.getResources()
                .getDrawable(R.anim.loading);

        if (isShowPro) {
            mCusProImg.setVisibility(View.VISIBLE);
            mCusProImg.setImageDrawable(someAnimation);
            Thread t = new Thread(new UpdataThread());
            t.start();
        } else {
            mCusProImg.setVisibility(View.GONE);
        }

        if (isShowText) {
            mCusText.setVisibility(View.VISIBLE);
            mCusText.setText(dialogMessageStr);
        } else {
            mCusText.setVisibility(View.GONE);
        }
    }


    private class UpdataThread implements Runnable {

        @Override
        public void run() {
            try {
                // Loops until dismiss sets isStop; sleeping 10 ms between posts gives about 100
                // messages a second.
                while (!isStop) {
                    // 在这里休眠一会
                    Thread.sleep(10);
                    mhandler.sendEmptyMessage(1);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public Handler getMhandler() {
        return mhandler;
    }

    /**
     * Replacing the handler also redirects the polling thread, since that thread reads mhandler on
     * each loop.
     */
    public void setMhandler(Handler mhandler) {
        this.mhandler = mhandler;
    }

    // 重载dismiss方法
    public void dismiss() {
        super.dismiss();
        // Setting isStop ends the UpdataThread loop after its current sleep.
        isStop = true;
        Action.client.cancelRequests(this.mContext, true);// 取消该上下文的网络请求
    }
}
