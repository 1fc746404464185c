/*
 * Base activity for fragment screens. onCreate caches the context and application bean and pushes
 * the activity onto ActMgrs, and onDestroy pops it again, so each push has a matching pop.
 * onViewLeftAndRight sets up the shared header and must be called after setContentView, since it
 * looks up the header views by ID.
 */
package com.albeza.bpaybox.applyedu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albeza.bpaybox.activity.mgr.ActMgrs;
import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.home.cjs.R;

public abstract class BaseFragmentAct extends FragmentActivity {
    public Context mContext;
    public BaseApplication appBean;
    public Button mHomeLeft,mHomeRight;//头部的返回和首页按钮
    public TextView mHometitle;//标题
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        appBean =(BaseApplication) getApplication();
        ActMgrs.getActManager().pushActivity(this);
    }

    //左右点击事件
    public void onViewLeftAndRight(final Activity act, String title, boolean isShow){
        // Replaces the context set in onCreate with the given activity.
        this.mContext = act;
        mHomeLeft = (Button) act.findViewById(R.id.home_head_back);
        mHomeRight = (Button) act.findViewById(R.id.home_head_home);
        mHometitle = (TextView) act.findViewById(R.id.home_head_title);
        // The home button is only ever made visible here and never hidden, so when isShow is false
        // its visibility comes from the layout.
        if(isShow){
            mHomeRight.setVisibility(View.VISIBLE);
        }
        mHometitle.setText(title);
        mHomeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button finishes the activity passed in, which may differ from this one.
                act.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActMgrs.getActManager().popActivity();
    }
}
