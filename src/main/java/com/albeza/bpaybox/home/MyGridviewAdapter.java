/*
 * Fills one page of home-screen tiles in a GridView. Each HomeInfo becomes a tile showing its
 * label and a loaded icon. A tap is routed by the label text either to a fixed screen or, for any
 * other label, to a web view given the module URL plus the merchant number. Tiles with an empty
 * label keep their slot but are made invisible and get no click listener. getInstance returns a
 * static instance made by the no-argument constructor, and every two-argument construction
 * overwrites that instance's context.
 */
package com.albeza.bpaybox.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.checkbalance.BalanceQuerySmallAct;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.device.util.SmallDeviceController;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.image.load.ImageLoader;
import com.albeza.bpaybox.layoutadapter.LayoutInformation;
import com.albeza.bpaybox.layoutadapter.MyLayoutAdapter;
import com.albeza.bpaybox.more.info.MoreAct;
import com.albeza.bpaybox.phonecharge.PhoneChargeAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.receive.debt.ReceiveDebtAct;
import com.albeza.bpaybox.traderecord.mgr.TradeMgrAct;
import com.albeza.bpaybox.user.center.UserCenterAct;
import com.albeza.bpaybox.webviews.HtmlWebViewAct;
import com.google.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页GridView子项的适配器
 */
public class MyGridviewAdapter extends BaseAdapter {

    protected Context mContext;

    protected LayoutInflater inflater;

    protected List<HomeInfo> mListData;// 要显示的数据列表

    protected ListView mList;

    /**
     * Only read and written through getLoginFlag and setLoginFlag. No launch path in this adapter
     * checks it.
     */
    private Boolean mLoginFlag = false;

    private String mStrBankAccount;

    public static final String BALANCE = "balance";
    public static final String TENPAYCHARGE = "tenpaycharge";
    public static final String ALIPAYCHARGE = "alipaycharge";
    public static final String CIAP = "caip";
    public static final String TRANSFER = "transfer";
    public static final String CREDIT = "credit";
    public static final String PHONECHARGE = "phonecharge";
    public static final String TRADEQUERY = "tradequery";

    /**
     * Gains one entry each time a new tile view is inflated, and the whole list is passed to
     * MyAdapter again each time.
     */
    private List<LayoutInformation> mListLayout = new ArrayList<LayoutInformation>();
    private MyLayoutAdapter MyAdapter;

    /**
     * Shared instance returned by getInstance. It gets no list or inflater, only the context
     * copied in by the two-argument constructor.
     */
    private static final MyGridviewAdapter myGridviewAdapter = new MyGridviewAdapter();

    public MyGridviewAdapter() {

    }

    public MyGridviewAdapter(Context mcontext, List<HomeInfo> mlist) {
        this.mContext = mcontext;
        this.mListData = mlist;
        myGridviewAdapter.mContext = mcontext;
        inflater = LayoutInflater.from(mcontext);
        if (MyAdapter == null) {
            // MyAdapter is an instance field set only here, so it is always null at this point and
            // every adapter builds its own.
            MyAdapter = new MyLayoutAdapter(mContext, 320.00, 480.00);
        }
    }

    public static MyGridviewAdapter getInstance() {
        return myGridviewAdapter;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the HomeInfo, so callers needing the data must index
        // mListData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 功能：初始化gridview界面
     */
    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder mHolder = null;
        // A recycled view is reused only when it carries a ViewHolder tag. Otherwise a fresh tile
        // is inflated and registered for layout scaling.
        if (convertview != null && convertview.getTag() != null) {
            mHolder = (ViewHolder) convertview.getTag();
        } else {
            convertview = inflater.inflate(R.layout.main_home_item, null);
            mHolder = new ViewHolder();

            mHolder.mLLayoutBg = (RelativeLayout) convertview.findViewById(R.id.main_home_gvew_item_llayout);
            mHolder.mTxtVew = (TextView) convertview.findViewById(R.id.main_home_gvew_item_txtvew_title);
            mHolder.mIVewLogo = (ImageView) convertview.findViewById(R.id.main_home_gvew_item_ivew_bg);
            mListLayout.add(new LayoutInformation(mHolder.mLLayoutBg, -1.00, 90.00, 0.00, 0.00, LayoutInformation.L));
            MyAdapter.setViewLayout(mListLayout);
            convertview.setTag(mHolder);
        }

        // getIconName must not be null. An empty label hides the tile but keeps its slot, so the
        // remaining tiles do not shift position in the grid.
        if (TextUtils.isEmpty(mListData.get(position).getIconName().toString())) {
            mHolder.mLLayoutBg.setVisibility(View.INVISIBLE);
        } else {
            mHolder.mTxtVew.setText(mListData.get(position).getIconName().toString());
            ImageLoader imageLoader = ImageLoader.getInstance(mContext);
            // The icon comes from getAndroidIcon through the shared ImageLoader, with the launcher
            // icon passed as the fallback drawable.
            imageLoader.DisplayImage(mListData.get(position).getAndroidIcon(), mHolder.mIVewLogo, R.drawable.ic_launcher);
            // A new listener is made on every bind and captures this position, so a recycled view
            // opens the item it currently shows.
            mHolder.mLLayoutBg.setOnClickListener(new ItemListener(position));
        }

        return convertview;
    }

    /**
     *  功能列表页面点击事件
     */
    private class ItemListener implements View.OnClickListener {
        int mPosition;
        private Intent mIntent;

        public ItemListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {

            // Routing matches the exact label text, so any label not listed here falls through to
            // the web-view branch.
            if (mListData.get(mPosition).getIconName().equals("收款")) {

                mIntent = new Intent(mContext, ReceiveDebtAct.class);
                mIntent.putExtra("intentK", "swiper");
                mContext.startActivity(mIntent);

            } else if (mListData.get(mPosition).getIconName().equals("余额查询")) {
                // Balance query opens only while the small device is connected. Otherwise a toast
                // asks the user to insert the device.
                if (SmallDeviceController.getInstance().isDeviceFlag()) {
                    mIntent = new Intent(mContext, BalanceQuerySmallAct.class);
                    mContext.startActivity(mIntent);
                } else {
                    MyToast.showDevToast(mContext, "请插入设备", false);
                }

            } else if (mListData.get(mPosition).getIconName().equals("交易管理")) {

                mIntent = new Intent(mContext, TradeMgrAct.class);
                mContext.startActivity(mIntent);

            } else if (mListData.get(mPosition).getIconName().equals("二维码支付")) {

                mIntent = new Intent(mContext, CaptureActivity.class);
                mContext.startActivity(mIntent);

            } else if (mListData.get(mPosition).getIconName().equals("账户中心")) {

                mIntent = new Intent(mContext, UserCenterAct.class);
                mContext.startActivity(mIntent);

            } else if (mListData.get(mPosition).getIconName().equals("更多")) {

                mIntent = new Intent(mContext, MoreAct.class);
                mContext.startActivity(mIntent);

            } else if (mListData.get(mPosition).getIconName().equals("手机充值")) {

                mIntent = new Intent(mContext, PhoneChargeAct.class);
                mContext.startActivity(mIntent);

            } else {


                mIntent = new Intent(mContext, HtmlWebViewAct.class);
                mIntent.putExtra("functionName", mListData.get(mPosition).getIconName());
                mIntent.putExtra("functionUrl", mListData.get(mPosition).getMoudleUrl());
                // This second put replaces the first one under the same key, so only the URL with
                // merchantNo reaches the web view. For example, "?id=5" becomes
                // "?id=5&merchantNo=M001", which assumes the module URL already has a query
                // string.
                mIntent.putExtra("functionUrl", mListData.get(mPosition).getMoudleUrl() + "&merchantNo=" + Session.getSession().getUser().getString("merchantNo"));
                mIntent.putExtra("functionPayMethod", mListData.get(mPosition).getPayMethod());
                mContext.startActivity(mIntent);

            }
        }
    }

    public boolean getLoginFlag() {
        return mLoginFlag;
    }

    public void setLoginFlag(boolean LoginFlag) {
        mLoginFlag = LoginFlag;
    }

    /**
     * ViewHolder
     */
    private class ViewHolder {
        RelativeLayout mLLayoutBg;
        Button mBtnBg;
        TextView mTxtVew;
        ImageView mIVewLogo;
    }

    public void getKsn() {

    }

    public void swipingCard() {
        Log.i("TAG", "swipingCard be used");

    }

}
