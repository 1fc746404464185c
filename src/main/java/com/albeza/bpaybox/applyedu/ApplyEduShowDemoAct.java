/*
 * Displays one example image whose drawable resource ID arrives in the intent extra "mRId", and
 * tapping the image closes the screen. initData must run before setWidget so the ID is known when
 * the background is set.
 */
package com.albeza.bpaybox.applyedu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.wallet.WalletBaseAct;

public class ApplyEduShowDemoAct extends WalletBaseAct implements View.OnClickListener {
    ImageView mIVPhotoDemo;
    int mRId;
    String titleName = "丰富资料";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_edu_show_demo);
        initData();
        bindWidget();
        setWidget();

    }




    @Override
    public void bindWidget() {
        mIVPhotoDemo = (ImageView)findViewById(R.id.apply_edu_iv_demo);

    }

    @Override
    public void initData() {
        // 0 is the default when the extra is missing, and setWidget treats 0 as no image to show.
        mRId = getIntent().getIntExtra("mRId",0);

    }

    @Override
    public void setWidget() {
        mIVPhotoDemo.setOnClickListener(this);

        if(mRId != 0){
            // The resource is applied as the view's background, not as its image source.
            mIVPhotoDemo.setBackgroundResource(mRId);
        }
    }


    @Override
    public void initListener() {

    }

    // 绑定的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_edu_iv_demo:
                finish();
                break;

            default:
                break;
        }
    }

    public void saveData(){
    }

    /**
     * getTxtContent does nothing, so this returns true in every case.
     */
    public boolean checkWidget(){
        getTxtContent();

        return true;
    }

    private void getTxtContent(){
    }

    @Override
    public void callback(Integer statValue, String url, String content) {

    }

    @Override
    public void callbackByte(Integer statValue, String url, byte[] content) {

    }

    @Override
    public void callbackBigFile(Integer statValue, String bigFileUrl) {

    }
}
