/*
 * Shows the review progress of submitted basic data as a three-step timeline, filled from the
 * state map held by the application bean. onCreate must call initData before bindWidget, because
 * bindWidget reads stateMap while it sets up the step images and texts. The value under key "-1"
 * selects the display: "1" shows all three steps with a success result, "0" shows only the upload
 * step, and "2" shows all three steps with the reviewer's opinion as the failure reason. Any
 * exception while reading or formatting ends the screen with a toast.
 */
package com.albeza.bpaybox.applyedu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.utils.StringUtil;
import com.albeza.bpaybox.wallet.WalletBaseAct;

import java.util.Date;
import java.util.Map;

public class ApplyEduResultAct extends WalletBaseAct implements View.OnClickListener {
    private LinearLayout mLayoutParentOne;
    private LinearLayout mLayoutParentTwo;
    /**
     * Holds keyed strings from appBean.getT0StateMap(): "-1" is the review state, and
     * "-1_create_time", "-1_check_time" and "-1_check_opinion" are the upload time, the check time
     * and the opinion.
     */
    Map<String, String> stateMap;
    private TextView mTxtDate1;//第一页日期
    private TextView mTxtTime1;//第一页时间
    private TextView mTxtDate3;//第三页日期
    private TextView mTxtTime3;//第三页时间
    private ImageView mIvewOne;
    private ImageView mIvewTwo;
    private ImageView mIvewThree;
    private TextView mTxtResult;//审核结果
    private TextView mTxtFailMsg;//如果失败，失败的信息
    Button mBtnUserCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_edu_result);
        onViewLeftAndRight(this,"查看审核进度",false);
        initData();
        bindWidget();
        setWidget();
        initListener();
    }

    @Override
    public void bindWidget() {
        mLayoutParentOne = (LinearLayout) findViewById(R.id.apply_edu_lay2);
        mLayoutParentTwo = (LinearLayout) findViewById(R.id.apply_edu_lay3);
        mIvewOne = (ImageView) findViewById(R.id.apply_edu_iv1);
        mIvewTwo = (ImageView) findViewById(R.id.apply_edu_iv2);
        mIvewThree = (ImageView) findViewById(R.id.apply_edu_iv3);
        mTxtDate1 = (TextView) findViewById(R.id.apply_edu_lay1_date);
        mTxtTime1 = (TextView) findViewById(R.id.apply_edu_lay1_time);
        mTxtDate3 = (TextView) findViewById(R.id.apply_edu_lay3_date);
        mTxtTime3 = (TextView) findViewById(R.id.apply_edu_lay3_time);
        mTxtResult = (TextView) findViewById(R.id.apply_edu_lay3_result);
        mTxtFailMsg = (TextView) findViewById(R.id.apply_edu_fail_msg);
        mBtnUserCenter = (Button) findViewById(R.id.apply_btn_usercenter);


        // All three step images start hidden, so a state other than "0", "1" or "2" leaves them
        // hidden and leaves the texts as the layout defines them.
        mIvewOne.setVisibility(View.GONE);
        mIvewTwo.setVisibility(View.GONE);
        mIvewThree.setVisibility(View.GONE);

        try {
            String createTime = stateMap.get("-1_create_time");//上传时间
            String checkTime = stateMap.get("-1_check_time");//审核时间
            String checkOpinion = stateMap.get("-1_check_opinion");
            // State "1" parses both timestamps and shows each one split in two: DateToStr with
            // style 2 fills the date view and style 4 fills the time view.
            if ("1".equals(stateMap.get("-1"))) {
                // 审核通过
                Date createDate = StringUtil.StringToDate(createTime);
                Date checkDate = StringUtil.StringToDate(checkTime);
                // Zero weight and zero margins let the third image take only the size of its
                // drawable.
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                layoutParam.setMargins(0, 0, 0, 0);
                mIvewOne.setVisibility(View.VISIBLE);
                mIvewTwo.setVisibility(View.VISIBLE);
                mIvewTwo.setBackgroundResource(R.drawable.apply_edu_result_1);
                mIvewThree.setLayoutParams(layoutParam);
                mIvewThree.setVisibility(View.VISIBLE);
                mIvewThree.setBackgroundResource(R.drawable.apply_edu_result_ok3);
                mTxtDate1.setText(StringUtil.DateToStr(createDate, 2));
                mTxtTime1.setText(StringUtil.DateToStr(createDate, 4));
                mTxtDate3.setText(StringUtil.DateToStr(checkDate, 2));
                mTxtTime3.setText(StringUtil.DateToStr(checkDate, 4));
                mTxtResult.setText("审核成功");
                mTxtFailMsg.setText("恭喜!您的基本资料已经通过审核");
            } else if ("0".equals(stateMap.get("-1"))) {
                // 正在审核
                Date createDate = StringUtil.StringToDate(createTime);
                mIvewOne.setVisibility(View.VISIBLE);
                mIvewTwo.setVisibility(View.VISIBLE);
                mTxtDate1.setText(StringUtil.DateToStr(createDate, 2));
                mTxtTime1.setText(StringUtil.DateToStr(createDate, 4));
                // The check time is not used here, and the third step is made invisible rather
                // than gone, so it still keeps its space in the layout.
                mLayoutParentTwo.setVisibility(View.INVISIBLE);
                mTxtFailMsg.setText("您的基本资料已经成功上传,正在审核中");
            } else if ("2".equals(stateMap.get("-1"))) {
                // 审核失败
                Date createDate = StringUtil.StringToDate(createTime);
                Date checkDate = StringUtil.StringToDate(checkTime);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                layoutParam.setMargins(0, 0, 0, 0);
                mIvewOne.setVisibility(View.VISIBLE);
                mIvewTwo.setVisibility(View.VISIBLE);
                mIvewTwo.setBackgroundResource(R.drawable.apply_edu_result_1);
                mIvewThree.setLayoutParams(layoutParam);
                mIvewThree.setVisibility(View.VISIBLE);
                mIvewThree.setBackgroundResource(R.drawable.apply_edu_result_ok3);
                mTxtDate1.setText(StringUtil.DateToStr(createDate, 2));
                mTxtTime1.setText(StringUtil.DateToStr(createDate, 4));
                mTxtDate3.setText(StringUtil.DateToStr(checkDate, 2));
                mTxtTime3.setText(StringUtil.DateToStr(checkDate, 4));
                mTxtResult.setText("审核失败");
                //失败原因
                mTxtFailMsg.setText("失败原因:" + checkOpinion);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyToast.showToast(mContext, "服务器返回数据有误");
            finish();
        }
    }

    @Override
    public void initData() {
        // Read once at creation, so later changes to the map do not refresh this screen.
        stateMap = appBean.getT0StateMap();
    }

    @Override
    public void setWidget() {
        mBtnUserCenter.setOnClickListener(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The user-center button only closes this screen.
            case R.id.apply_btn_usercenter:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }

    /**
     * The network callbacks required by WalletBaseAct are empty, so any response delivered here is
     * ignored.
     */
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
