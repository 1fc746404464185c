/*
 * Fills the limit-explanation screen with text items chosen from the logged-in user's session data
 * and the application bean. bindWidget must run before setWidget because setWidget writes to the
 * views it finds. setWidget picks one of four wordings, for the function911 flag, for an older
 * merchant with or without T0, and for a newer merchant. Each branch clears the second line of
 * items one and two.
 */
package com.albeza.bpaybox.applyedu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.wallet.WalletBaseAct;

public class ApplyEduWarmAct extends WalletBaseAct implements View.OnClickListener {
    TextView txt_one1,txt_one2,txt_two1,txt_two2,txt_three1,txt_three2;
    LinearLayout layout_three;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_edu_warm);
        bindWidget();
        setWidget();
        onViewLeftAndRight(this,"额度说明",false);
    }

    @Override
    public void bindWidget() {
        txt_one1= (TextView) this.findViewById(R.id.applay_warn_txt_one1);
        txt_one2= (TextView) this.findViewById(R.id.applay_warn_txt_one2);
        txt_two1= (TextView) this.findViewById(R.id.applay_warn_txt_two1);
        txt_two2= (TextView) this.findViewById(R.id.applay_warn_txt_two2);
        txt_three1= (TextView) this.findViewById(R.id.applay_warn_txt_three1);
        txt_three2= (TextView) this.findViewById(R.id.applay_warn_txt_three2);
        layout_three= (LinearLayout) this.findViewById(R.id.applay_warn_layout_three);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setWidget() {
        // When the session flag function911 equals "yes", the first two items get their own texts
        // and the third item's layout is hidden. The method then returns before the creation-time
        // check, and a null flag simply fails the equals test.
        String upgradesToV911= Session.getSession().getUser().getString("function911");
        if(("yes").equals(upgradesToV911)){
            txt_one1.setText("①签署用户协议即时开通，立享20000元/天的额度");
            txt_one2.setText("");
            txt_two1.setText("②提现额度根据信用积分自动增加,最高可提现至60000元/天");
            txt_two2.setText("");
            layout_three.setVisibility(View.GONE);
            return;
        }
        String str = Session.getSession().getUser().getString("posMerchantCreateTime");
        try {
            long posMerchantCreateTime = Long.parseLong(str);
            // Merchants created before this fixed cutoff from DateTools.getLongTime get the older
            // wording. The T0 flag from appBean then decides between requiring any one submitted
            // item or the credit-card photos.
            long compare = DateTools.getLongTime(2015, 9, 20, 20, 0, 0);
            if (posMerchantCreateTime < compare) {
                if (appBean.isTzero()) {
                    txt_one1.setText("①任意提交一项资料，审核通过，即开通T0提现功能，额度20000元/天");
                    txt_one2.setText("");
                    txt_two1.setText("②提现额度根据信用积分自动增加,最高可提现至60000元/天");
                    txt_two2.setText("");
                } else {
                    txt_one1.setText("①提交手持信用卡、信用卡正面，审核通过，即开通T0提现功能，额度20000元/天");
                    txt_one2.setText("");
                    txt_two1.setText("②提现额度根据信用积分自动增加,最高可提现至60000元/天");
                    txt_two2.setText("");
                }
            } else {
                txt_one1.setText("①提交手持信用卡、信用卡正面，审核通过即开通T0提现功能，额度20000元/天");
                txt_one2.setText("");
                txt_two1.setText("②提现额度根据信用积分自动增加,最高可提现至60000元/天");
                txt_two2.setText("");
            }
        }catch (Exception e){

        }
    }


    @Override
    public void initListener() {

    }

    // 绑定的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    //跳转到示范界面
    private void startShowDemoAct(){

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
