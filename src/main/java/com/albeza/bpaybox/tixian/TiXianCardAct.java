/*
 * Lists the supported banks from appBean.getCardSupports() in a ListView through
 * CardsSupportBaseAdapter. Nothing is requested from the network, so every callback is empty.
 */
package com.albeza.bpaybox.tixian;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.spnadapter.CardsSupportBaseAdapter;
import com.albeza.bpaybox.wallet.WalletBaseAct;

import java.util.ArrayList;

public class TiXianCardAct extends WalletBaseAct implements View.OnClickListener {
    ListView mLvCards;
    ArrayList<String> cardLists;
    CardsSupportBaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tixian_card_act);
        onViewLeftAndRight(this, "支持银行", false);
        bindWidget();
        initData();
        setWidget();
        initListener();
    }

    @Override
    public void bindWidget() {
        mLvCards = (ListView) findViewById(R.id.card_list); 
    }

    @Override
    public void initData() {
        // The list is taken from the shared appBean rather than from the network, so it shows
        // whatever an earlier screen stored there. An empty list gives an empty view.
        cardLists = appBean.getCardSupports();
        adapter = new CardsSupportBaseAdapter(this, cardLists);
        mLvCards.setAdapter(adapter);
        // The rows are only for display, and no item listener is ever set.
        mLvCards.setClickable(false);//不可以点击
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
            default:
                break;
        }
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
