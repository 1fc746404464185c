/*
 * Base for fragments hosted in ApplyEduMainAct: onCreate caches the activity as context, along
 * with the application bean and the activity's baseDataMap. Subclasses supply the widget, data and
 * listener hooks.
 */
package com.albeza.bpaybox.applyedu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.common.imp.ICallbackListener;

import java.util.Map;

public abstract class BaseFragment extends Fragment implements ICallbackListener {
    public Context mContext;
    public BaseApplication appBean;
    public Map<String, String> baseDataMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
        // This cast throws ClassCastException if a subclass is attached to any activity other than
        // ApplyEduMainAct.
        appBean =(BaseApplication) ((ApplyEduMainAct)mContext).getApplication();
        // This is the same map instance as the activity's, so a write from one fragment is seen by
        // the others.
        baseDataMap = ((ApplyEduMainAct)mContext).baseDataMap;
    }



    public abstract void bindWidget(View v);


    public abstract void initData();


    public abstract void setWidget();


    public abstract void initListener();



}
