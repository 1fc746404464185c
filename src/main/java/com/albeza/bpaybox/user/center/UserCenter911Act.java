/*
 * Loads the merchant's account-review record from the server and shows an account-centre menu
 * whose entries turn red when the review flagged their fields. onCreate shows a waiting dialog and
 * starts the request in initData, then initView binds the views. The reply arrives in
 * getUserCenter's callback, which fills userMap and errorArray and posts message 1 or 2 to
 * handler, so setData and the error toast run on the thread that built the activity. Tapping an
 * entry opens a detail screen and hands it errorArray and userMap, and the head button logs out
 * through exitLogin.
 */
package com.albeza.bpaybox.user.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.login.LoginAct;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.action.CommonAction;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.IActionListener;
import com.albeza.bpaybox.utils.MyLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名:账户中心
 */
public class UserCenter911Act extends BaseAct implements View.OnClickListener,IActionListener{
    //标记当前类名
    private String TAG = "UserCenter911Act";
    /**
     * Reassigned on every tap in onClick, so it only ever holds the most recent navigation intent.
     */
    private Intent mIntent;//跳转界面Intent
    private Context mContext;
    //声明变量
    private RelativeLayout titleRl;
    private RelativeLayout busRl;
    private RelativeLayout accRl;
    private RelativeLayout pwdRl;

    private TextView busTv;
    private TextView accTv;
    private TextView pwdTv;

    private Button exitLoginBtn;
    /**
     * Only one waiting dialog is kept: createDialog replaces it only when it is absent or hidden,
     * and dismissDialog nulls it after closing.
     */
    private CustomDialogView mCustomDialogView;      // 等待提示框
    /**
     * Server error text from the failed-header branch of getUserCenter, shown by handler message
     * 2.
     */
    private String result;
    /**
     * Field names the review flagged, split from the comma-separated failed_item; stays null until
     * a success reply carries a non-empty list, and setData and both detail screens read it.
     */
    private String[] errorArray = null;
    /**
     * Created empty in initData before the request starts, so it is never null when onClick passes
     * it on; after a successful reply it holds every key getUserCenter writes, with "" for absent
     * attachments.
     */
    private Map<String, String> userMap = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_911_act);
        // 设置上下文
        mContext = this;

        // 调用初始化Head
        initHeadLeftAndRight(this, "账户中心", true);

        // 调用初始化数据
        initData();

        // 调用初始化View
        initView();
    }

    /**
     * 方法名称：initData
     * 功能说明：初始化数据
     * 返回类型：void
     */
    private void initData() {
        // The map must exist before getUserCenter runs, since its callback writes into it and
        // onClick may read it before any reply arrives.
        userMap = new HashMap<String,String>();
        // The dialog is shown before the request so that the callback's dismissDialog has
        // something to close.
        createDialog("正在请求...");
        getUserCenter();
    }

    /**
     * 方法名称：initView
     * 功能说明：初始化界面
     * 返回类型：void
     */
    private void initView() {
        // The shared head's home button is reused here as the logout button.
        exitLoginBtn = (Button) findViewById(R.id.home_head_home);
        exitLoginBtn.setText("退出");
        titleRl = (RelativeLayout) findViewById(R.id.user_center_911_rl01);
        // The review-failure entry starts hidden; setData shows it once errorArray holds items.
        titleRl.setVisibility(View.GONE);
        busRl = (RelativeLayout) findViewById(R.id.user_center_911_rl02);
        accRl = (RelativeLayout) findViewById(R.id.user_center_911_rl03);
        pwdRl = (RelativeLayout) findViewById(R.id.user_center_911_rl04);
        busTv = (TextView) findViewById(R.id.user_center_911_tv02);
        accTv = (TextView) findViewById(R.id.user_center_911_tv03);
        pwdTv = (TextView) findViewById(R.id.user_center_911_tv04);

        exitLoginBtn.setOnClickListener(this);
        titleRl.setOnClickListener(this);
        busRl.setOnClickListener(this);
        accRl.setOnClickListener(this);
        pwdRl.setOnClickListener(this);

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * views are touched there even if the reply is parsed elsewhere.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 means the record was stored in userMap and errorArray; what 2 means the
            // server refused and result holds its message.
            switch (msg.what){
                case 1:
                    setData();
                    break;
                case 2:
                    Toast.makeText(mContext,result,Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    /**
     * 方法名称：setData
     * 功能说明：改变textcolor
     * 返回类型：void
     */
    private void setData() {
        // Visibility follows errorArray alone; for example failed_item "city,bank_name" gives two
        // items, shows the failure entry and, in the loop below, turns busTv red for city and
        // accTv red for bank_name.
        if (errorArray==null || errorArray.length==0){
            titleRl.setVisibility(View.GONE);
        }else {
            titleRl.setVisibility(View.VISIBLE);
        }
        if (errorArray!=null && errorArray.length>0){
            // Colours are only ever set to red here and never reset, so a text stays red once any
            // matching item has been seen.
            for (String item : errorArray) {
                //商家信息
                if ("merchant_name".equals(item)) {
                    busTv.setTextColor(Color.RED);
                }
                if ("province".equals(item)) {
                    busTv.setTextColor(Color.RED);
                }
                if ("city".equals(item)) {
                    busTv.setTextColor(Color.RED);
                }
                if ("address".equals(item)) {
                    busTv.setTextColor(Color.RED);
                }
                if ("merchant_type".equals(item)) {
                    busTv.setTextColor(Color.RED);
                }
                if ("terminal_no".equals(item)) {
                    busTv.setTextColor(Color.RED);
                }
                //结算信息
                if ("account_name".equals(item)) {
                    accTv.setTextColor(Color.RED);
                }
                if ("id_card_no".equals(item)) {
                    accTv.setTextColor(Color.RED);
                }
                if ("account_no".equals(item)) {
                    accTv.setTextColor(Color.RED);
                }
                if ("account_province".equals(item)) {
                    accTv.setTextColor(Color.RED);
                }
                if ("account_city".equals(item)) {
                    accTv.setTextColor(Color.RED);
                }
                if ("bank_name".equals(item)) {
                    accTv.setTextColor(Color.RED);
                }

                 //附件信息
                if (userMap.get("attachments0").contains(item)) {
                    accTv.setTextColor(Color.RED);
                }
                if (userMap.get("attachments1").contains(item)) {
                    accTv.setTextColor(Color.RED);
                }
                if (userMap.get("attachments2").contains(item)) {
                    accTv.setTextColor(Color.RED);
                }
                if (userMap.get("attachments3").contains(item)) {
                    accTv.setTextColor(Color.RED);
                }
                if (userMap.get("attachments4").contains(item)) {
                    accTv.setTextColor(Color.RED);
                }
                if (userMap.get("attachments5").contains(item)) {
                    accTv.setTextColor(Color.RED);
                }
                if (userMap.get("attachments6").contains(item)) {
                    accTv.setTextColor(Color.RED);
                }
                if (userMap.get("attachments7").contains(item)) {
                    accTv.setTextColor(Color.RED);
                }
            }
        }
    }


    /**
     * 方法名称：onClick
     * 功能说明：监听按钮
     * 参数说明：[v]
     * 返回类型：void
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_head_home:
                // 响应退出登录
                exitLogin();
                break;
            case R.id.user_center_911_rl01:
                // Tapped before a reply, examination is null here and the two detail screens below
                // receive an empty userMap and a null errorArray.
                mIntent = new Intent(mContext,UserCenterFailure911Act.class);
                mIntent.putExtra("examination",userMap.get("examination"));
                mContext.startActivity(mIntent);
                break;
            case R.id.user_center_911_rl02:
                mIntent = new Intent(mContext, UserCenterBus911Act.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("errorArray", errorArray);
                // The cast holds because userMap is always a HashMap, which is Serializable.
                bundle.putSerializable("userMap", (Serializable) userMap);
                mIntent.putExtras(bundle);
                mContext.startActivity(mIntent);
                break;
            case R.id.user_center_911_rl03:
                mIntent = new Intent(mContext,UserCenterAcc911Act.class);
                Bundle bundle2 = new Bundle();
                bundle2.putStringArray("errorArray", errorArray);
                bundle2.putSerializable("userMap", (Serializable) userMap);
                mIntent.putExtras(bundle2);
                mContext.startActivity(mIntent);
                break;
            case R.id.user_center_911_rl04:
                mIntent = new Intent(mContext,UpdateUserPwdAct.class);
                // The password screen needs no data from this screen.
                startActivity(mIntent);
                break;

            default:
                break;
        }
    }

    /**
     * 方法名称：getUserCenter
     * 功能说明：得到个人中心 数据
     * 返回类型：void
     */
    private void getUserCenter() {
        // The request is keyed by the login mobile and merchant number held in the session user.
        String url = AbstractHttp.BASE_URL2+"/auto/accountClient";
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("mobile",Session.getSession().getUser().getString("LoginMobile"));
        paramMap.put("merchant_no", Session.getSession().getUser().getString("merchantNo") );
        Http.send(url, paramMap, mContext,true, new CommonAction() {

            @Override
            public void execute(AreaContext ctx) {
                // execute, errHandle, onSuccess and onFailure each close the waiting dialog, so
                // whichever path ends the request removes it.
                dismissDialog();
            }

            @Override
            public void errHandle(Exception e) {
                dismissDialog();
            }

            @Override
            public void onSuccess(String s) {
                // The dialog is closed before parsing, so a parse error below cannot leave it on
                // screen.
                dismissDialog();
                try {
                    //得到result  head
                    JSONObject jObject = new JSONObject(s);
                    // The header value is read as text and parsed again as its own object.
                    String header = jObject.getString("header");
                    JSONObject hd = new JSONObject(header);
                    System.out.println("测试地址返回json--->"+hd.optString("succeed"));
                    //HTTP 是否成功
                    if("true".equals(hd.get("succeed"))){
                        String body = jObject.getString("body");
                        JSONObject bd = new JSONObject(body);
                        System.out.println("body-->merchant_name ---> " +bd.get("merchant_name").toString());
                        String failed_item = null;
                        // In org.json, get throws JSONException for a missing key instead of
                        // returning null; that jumps to the catch below, so userMap is not filled
                        // and no message is posted.
                        if(bd.get("failed_item") == null){
                            failed_item = null;
                        }else{
                            failed_item = bd.get("failed_item").toString();
                        }
                        if (!TextUtils.isEmpty(failed_item)){
                            // For example "city,bank_name" splits into two items; an empty
                            // failed_item skips this block and leaves errorArray unchanged.
                            String[] items = failed_item.split(",");
                            for(int i = 0 ;i<items.length;i++){
                                System.out.println("items" + items[i]);
                            }
                            errorArray = items;
                        }
                        // 审核意见
                        String examination = "";
                        //商家信息
                        String merchant_name = "";
                        String province = "";
                        String city = "";
                        String address = "";
                        String merchant_type = "";
                        String terminal_no ="";
                        //结算信息
                        String account_name = "";
                        String id_card_no = "";
                        String account_no = "";
                        String account_province = "";
                        String account_city = "";
                        String bank_name = "";
                        //附件
                        String attachments0 = "";
                        String attachments1 = "";
                        String attachments2 = "";
                        String attachments3 = "";
                        String attachments4 = "";
                        String attachments5 = "";
                        String attachments6 = "";
                        String attachments7 = "";

                        // Every value starts as "" above, so each of the 21 keys put below gets a
                        // non-null value; examination_opinions is stored under the shorter key
                        // examination, which onClick forwards to UserCenterFailure911Act.
                        if(bd.get("examination_opinions") != null){
                            examination = bd.get("examination_opinions").toString();
                        }

                        if(bd.get("merchant_name") != null){
                            merchant_name= bd.get("merchant_name").toString();
                        }
                        if(bd.get("province") != null){
                            province= bd.get("province").toString();
                        }
                        if(bd.get("city") != null){
                            city= bd.get("city").toString();
                        }
                        if(bd.get("address") != null){
                            address = bd.get("address").toString();
                        }
                        if(bd.get("merchant_type") != null){
                            merchant_type= bd.get("merchant_type").toString();
                        }
                        if(bd.get("terminal_no") != null){
                            terminal_no= bd.get("terminal_no").toString();
                        }
                        if(bd.get("account_name") != null){
                            account_name= bd.get("account_name").toString();
                        }

                        if(bd.get("id_card_no") != null){
                            id_card_no= bd.get("id_card_no").toString();
                        }

                        if(bd.get("account_no") != null){
                            account_no= bd.get("account_no").toString();
                        }
                        if(bd.get("account_province") != null){
                            account_province= bd.get("account_province").toString();
                        }

                        if(bd.get("account_city") != null){
                            account_city= bd.get("account_city").toString();
                        }
                        if(bd.get("bank_name") != null){
                            bank_name= bd.get("bank_name").toString();
                        }
                        // Attachment keys are first looked for in the serialized body text, so an
                        // attachment the body lacks keeps its "" default instead of reaching get;
                        // unlike the fields above they are optional.
                        if(bd.toString().contains("attachments0")){
                            if(bd.get("attachments0") != null){
                                attachments0= bd.get("attachments0").toString();
                            }
                        }
                        if(bd.toString().contains("attachments1")){
                            if(bd.get("attachments1") != null){
                                attachments1= bd.get("attachments1").toString();
                            }
                        }
                        if(bd.toString().contains("attachments2")) {
                            if(bd.get("attachments2") != null){
                                attachments2= bd.get("attachments2").toString();
                            }
                        }
                        if(bd.toString().contains("attachments3")) {
                            if(bd.get("attachments3") != null){
                                attachments3= bd.get("attachments3").toString();
                            }
                        }
                        if(bd.toString().contains("attachments4")) {
                            if(bd.get("attachments4") != null){
                                attachments4= bd.get("attachments4").toString();
                            }
                        }
                        if(bd.toString().contains("attachments5")) {
                            if(bd.get("attachments5") != null){
                                attachments5= bd.get("attachments5").toString();
                            }
                        }
                        if(bd.toString().contains("attachments6")) {
                            if(bd.get("attachments6") != null){
                                attachments6= bd.get("attachments6").toString();
                            }
                        }
                        if(bd.toString().contains("attachments7")) {
                            if(bd.get("attachments7") != null){
                                attachments7= bd.get("attachments7").toString();
                            }
                        }
                        // The map must be complete before message 1 is sent, because setData reads
                        // all eight attachment keys.
                        userMap.put("examination", examination);
                        userMap.put("merchant_name", merchant_name);
                        userMap.put("province", province);
                        userMap.put("city", city);
                        userMap.put("bank_name", bank_name );
                        userMap.put("address", address );
                        userMap.put("merchant_type", merchant_type );
                        userMap.put("terminal_no", terminal_no );
                        userMap.put("account_name", account_name );
                        userMap.put("id_card_no", id_card_no );
                        userMap.put("account_no", account_no );
                        userMap.put("account_province", account_province );
                        userMap.put("account_city", account_city );
                        userMap.put("attachments0", attachments0 );
                        userMap.put("attachments1", attachments1 );
                        userMap.put("attachments2", attachments2 );
                        userMap.put("attachments3", attachments3 );
                        userMap.put("attachments4", attachments4 );
                        userMap.put("attachments5", attachments5 );
                        userMap.put("attachments6", attachments6 );
                        userMap.put("attachments7", attachments7 );

                        // Posting the message moves the view update off this callback and onto the
                        // handler's thread.
                        handler.sendEmptyMessage(1);

                    }else{
                        // On a refused header the server's errMsg goes to result and message 2
                        // shows it in a long toast.
                        result = hd.get("errMsg").toString();
                        handler.sendEmptyMessage(2);
                    }

                } catch (JSONException e) {
                    // Parse errors are only printed; the dialog is already closed and the screen
                    // keeps its earlier state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Transport failures show the fixed eCli5001 string rather than any server text.
                MyToast.showToast(mContext, getString(R.string.eCli5001));
                dismissDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * 方法名称：createDialog
     * 功能说明：等待提示框
     * 返回类型：boolean
     */
    private boolean createDialog(String msg) {
        // Creates a dialog only when none exists or the current one is hidden, so a second call
        // while one shows returns false and keeps the first.
        boolean isCreate = false;
        if (mCustomDialogView == null || !mCustomDialogView.isShowing()) {
            mCustomDialogView = new CustomDialogView(this, true, true, msg);
            // 设置点击屏幕Dialog不消失
            mCustomDialogView.setCanceledOnTouchOutside(false);
            mCustomDialogView.show();
            MyLogger.aLog().i("<<<<<<<<<<<<<<createDialog>>>>>>>>>>>>>>>");
            isCreate = true;
        }

        return isCreate;
    }

    /**
     * 方法名称：dismissDialog
     * 功能说明：等待提示框
     * 返回类型：void
     */
    private void dismissDialog() {
        // Nulling the field after dismiss lets the next createDialog build a new dialog; when
        // nothing is showing this does nothing, so several callbacks may call it safely in turn.
        if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
            mCustomDialogView.dismiss();
            mCustomDialogView = null;
        }
    }

    /**
     * 方法名：exitLogin
     * 功能描述：退出登录
     */
    private void exitLogin() {
        // Logout is a separate request to a relative path, identified by tradeId sendUserLogout.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("tradeId", "sendUserLogout");
        Http.send("/mer/user/merLogoutUser.do", paramMap, this, true, new Action() {
            @Override
            public void execute(AreaContext ctx) {
                // Only a succeed header of "true" clears the session's act and user data and
                // returns to LoginAct.
                if ("true".equals(ctx.getOut().getHeader("succeed"))) {
                    Session.getSession().getAct().clear();
                    Session.getSession().getUser().clear();
                    Intent mIntent = new Intent(mContext, LoginAct.class);
                    // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing LoginAct in the
                    // task, so the user cannot go back into this screen.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    if ("false".equals(ctx.getOut().getHeader("succeed"))) {
                        String errMessage = ctx.getOut().getHeader("errMsg");
                        MyToast.showMyDialog(UserCenter911Act.this, errMessage);
                    }
                }
            }

            @Override
            public void errHandle(Exception e) {
                // Logout errors are only printed; the session stays intact and the user remains on
                // this screen.
                try {
                    throw e;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void callBack(Object data) {

    }

    @Override
    public void callback(int position, Object data) {

    }
}
