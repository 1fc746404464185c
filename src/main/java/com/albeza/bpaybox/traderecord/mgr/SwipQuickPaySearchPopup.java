/*
 * Shows a full-screen drop-down menu under a title bar that switches the trade record list between
 * the card-swipe view and the quick-pay view. A caller takes the shared instance from getInstance
 * and calls initPopContent with an Activity, the id of the anchor view and the title TextView.
 * That call builds the window, wires the touch, click and dismiss handlers, ticks the row matching
 * the flag saved under function_twoK, and shows the window. While the menu is open the title shows
 * an up arrow; the dismiss listener clears the window field and puts the down arrow back. Choosing
 * a row finishes the current Activity and starts the chosen one with transitions suppressed.
 */
package com.albeza.bpaybox.traderecord.mgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albeza.bpaybox.catchexception.BaseApplication;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.net.MyNetwork;
import com.albeza.bpaybox.utils.SharedPreStorageMgr;

public class SwipQuickPaySearchPopup {

    ImageView mIvewSwiper, mIvewQuickPay;
    RelativeLayout mRlayoutSwiper, mRlayoutQuickPay;
    Context mcontext;

    PopupWindow mSearchPopupWindow;
    TextView mTxtTitle;
    /**
     * Single shared instance; each initPopContent call overwrites the context, title and window
     * fields, so it holds only the most recent popup's state.
     */
    static SwipQuickPaySearchPopup mSearchPopup = null;

    // Quick_Pay flag message
    public static String QUICKPAY_FLAG = "quick";
    /**
     * Values that setIvewBg matches against the function_twoK preference to choose which row gets
     * the tick.
     */
    public static String SWIPER_FLAG = "swiper";

    // QuickPay Business Code
    public static final String QB_ALL = "1"; // 全部状态
    public static final String QB_PAY = "2"; // 已付款
    public static final String QB_GET = "3"; // 已到账

    // get mobile
    String strMobileNo;

    public BaseApplication appBean;
    public MyNetwork mCustom;

    String strTitle;

    public static SwipQuickPaySearchPopup getInstance() {
        if (mSearchPopup == null) {
            mSearchPopup = new SwipQuickPaySearchPopup();
        }
        return mSearchPopup;
    }

    /**
     * ctx must be an Activity, because it is cast to one for the application object, the anchor
     * lookup and the later finish and startActivity calls. resources is the id of a view in that
     * Activity under which the window drops down, and the returned window is already showing.
     */
    public PopupWindow initPopContent(Context ctx, int resources, TextView text) {
        mcontext = ctx;
        mTxtTitle = text;
        appBean = (BaseApplication) ((Activity) ctx).getApplication();
        mCustom = new MyNetwork(appBean, ctx);

        strMobileNo = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_user", ctx, "mobileNo");

        View linearlayout = LayoutInflater.from(ctx).inflate(R.layout.trade_mgr_title_layout, null);
        mIvewSwiper = (ImageView) linearlayout.findViewById(R.id.trade_record_title_ivew_recharge);
        mIvewQuickPay = (ImageView) linearlayout.findViewById(R.id.trade_record_title_ivew_tixian);

        mRlayoutSwiper = (RelativeLayout) linearlayout.findViewById(R.id.trade_record_title_rlayout_all);
        mRlayoutQuickPay = (RelativeLayout) linearlayout.findViewById(R.id.trade_record_title_rlayout_pay);

        mSearchPopupWindow = new PopupWindow(linearlayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

        Drawable drawable = ctx.getResources().getDrawable(R.drawable.title_up);
        text.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // setListener registers the dismiss listener on mSearchPopupWindow, so it must run after
        // the window is constructed.
        dispathEvent(linearlayout);

        setListener();
        setIvewBg();

        mSearchPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mSearchPopupWindow.showAsDropDown(((Activity) ctx).findViewById(resources));
        return mSearchPopupWindow;
    }

    private void setIvewBg() {
        String itemFlag = SharedPreStorageMgr.getIntance().getStringValue("share_prefs_flag", mcontext, "function_twoK");
        // An empty stored flag falls back to the swiper row, so nothing saved still shows a tick;
        // any value other than swiper or quick ticks neither row.
        if (itemFlag.equals(SWIPER_FLAG) || TextUtils.isEmpty(itemFlag)) {
            mIvewSwiper.setBackgroundResource(R.drawable.gou_bg);
        } else if (itemFlag.equals(QUICKPAY_FLAG)) {
            mIvewQuickPay.setBackgroundResource(R.drawable.gou_bg);
        }
    }

    private void setListener() {

        mRlayoutSwiper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopWindow();
                Intent intent = new Intent(mcontext, TradeMgrAct.class);
                ((Activity) mcontext).overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                ((Activity) mcontext).finish();
                ((Activity) mcontext).overridePendingTransition(0, 0);
                ((Activity) mcontext).startActivity(intent);
            }
        });

        mRlayoutQuickPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
                Intent intent = new Intent(mcontext, TradeQuickPayMgrAct.class);
                ((Activity) mcontext).overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                ((Activity) mcontext).finish();
                ((Activity) mcontext).overridePendingTransition(0, 0);
                ((Activity) mcontext).startActivity(intent);

            }
        });
        mSearchPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Runs for dismissPopWindow and for closes driven by the framework, so the title
                // arrow is restored however the popup goes away.
                mSearchPopupWindow = null;
                resetTextBg();
            }
        });
    }

    private void dispathEvent(View view) {
        // Touches that no child row consumes reach this listener, so tapping outside the rows in
        // the full-screen window closes it; returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopWindow();
                return false;
            }
        });
    }

    private void dismissPopWindow() {
        // dismiss triggers the onDismiss listener, which also nulls the field and resets the title
        // arrow.
        mSearchPopupWindow.dismiss();
        mSearchPopupWindow = null;
    }

    private void resetTextBg() {
        Drawable drawable = mcontext.getResources().getDrawable(R.drawable.title_down);
        mTxtTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
