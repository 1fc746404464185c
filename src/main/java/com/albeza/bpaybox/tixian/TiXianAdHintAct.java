/*
 * Shows a guide screen whose two buttons both store a guide marker in the "new_guide" preferences,
 * then open LoginAct and close this screen. The extras tell LoginAct that this screen sent the
 * user and which action was picked ("openT0" or "addMore"). Both listeners are attached inline in
 * bindWidget, so the other lifecycle hooks and the network callbacks do nothing.
 */
package com.albeza.bpaybox.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.utils.DateTools;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;
import com.albeza.bpaybox.wallet.WalletBaseAct;

public class TiXianAdHintAct extends WalletBaseAct implements View.OnClickListener {

    TextView mTxtMsg;
    Button mStartBtOpen, mStartBtAdd;

    /**
     * The four setup calls run in a fixed order: widgets are looked up first, because the
     * listeners attached in bindWidget need the buttons to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newguide_item06);
        bindWidget();
        initData();
        setWidget();
        initListener();
    }

    @Override
    public void bindWidget() {
        mStartBtOpen = (Button) findViewById(R.id.start_btn_open_t0);
        mStartBtAdd = (Button) findViewById(R.id.start_btn_add_more);

        mStartBtOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "1" followed by the value DateTools.getDayDate(-7) returns under
                // "newguideDateK". The same value is written whichever button is pressed.
                SharedPreStorageMgr.getIntance().saveStringValue("new_guide", mContext, "newguideDateK", "1" + DateTools.getDayDate(-7));
                Intent mIntent = new Intent(mContext, LoginAct.class);
                // LoginAct reads these two extras. "intentK" names the screen the user came from
                // and "functionK" names the action, so both must match the keys LoginAct expects.
                mIntent.putExtra("intentK", "TiXianAdHintAct");
                mIntent.putExtra("functionK", "openT0");
                startActivity(mIntent);
                // Finishing here keeps the guide off the back stack, so Back from the login screen
                // does not return to it.
                finish();
            }
        });

        mStartBtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the same marker as the open button, so either choice leaves the same
                // stored value.
                SharedPreStorageMgr.getIntance().saveStringValue("new_guide", mContext, "newguideDateK", "1" + DateTools.getDayDate(-7));
                Intent mIntent = new Intent(mContext, LoginAct.class);
                mIntent.putExtra("intentK", "TiXianAdHintAct");
                mIntent.putExtra("functionK", "addMore");
                startActivity(mIntent);
                finish();
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void setWidget() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Passes every key straight to the base class, so Back behaves as in any other wallet screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void callback(Integer statValue, String url, String str) {

    }

    @Override
    public void callbackByte(Integer statValue, String url, byte[] arr) {

    }

    @Override
    public void callbackBigFile(Integer statValue, String url) {

    }

}
