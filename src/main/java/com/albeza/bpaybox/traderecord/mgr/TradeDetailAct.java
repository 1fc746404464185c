/*
 * Order detail screen that fills its labels from the session's current order record and offers
 * merchant cancel and reprint. onCreate binds the views, then setText copies fields such as
 * amount, status, masked card number and time into the labels, and then the buttons are wired. The
 * cancel button becomes visible only when allowCancel is true. Pressing it asks for a supervisor
 * password and checks it against the session user's codeWord; on a match it opens the signature
 * screen with the amount under moneyK and intentK set to back. Reprint simply opens
 * SwipTradeFinishAct.
 */
package com.albeza.bpaybox.traderecord.mgr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.device.util.StringChange;
import com.albeza.bpaybox.electronic.signature.ElectronicSignatureAct;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.receive.debt.SwipTradeFinishAct;
import com.albeza.bpaybox.utils.MoneyTools;

/**
 * 订单页面
 */
public class TradeDetailAct extends BaseAct {
    private static String TAG = "TradeDetailAct";

    private TextView txtShangHuName;// 商户名称
    private TextView txtShangHuId;// 商户id
    private TextView txtDeviceId;// 设备机身号
    private TextView txtOrderId;// 商户订单号
    private TextView txtCardNub;// 卡号
    private TextView txtTradeType;// 消费类型
    private TextView txtOrderState;// 订单状态
    private TextView txtTradeQueryId;// 交易查询号

    private TextView txtTradeTime;// 交易时间
    private TextView txtShouQuanId;// 授权码
    private TextView txtTradeMoney;// 交易金额

    // 按钮部分
    private Button btnTradeCancel;// 商户撤销
    private Button btnTradePrintOrderAgain;// 重打订单

    private LinearLayout llayoutTradeQueryId;
    private LinearLayout llayoutTradeDeviceId;

    /**
     * Amount and status are cached from the session record in setText, and money feeds the amount
     * label.
     */
    private String money;
    private String payStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_mgr_order_act);

        onViewToBackAndHome(this, R.string.trade_tradeshouju_title, true);
        bindWidget();
        setText();
        setListener();

    }

    @Override
    public void bindWidget() {
        txtShangHuName = (TextView) findViewById(R.id.trade_mgr_order_txt_shanghuname);
        txtShangHuId = (TextView) findViewById(R.id.trade_mgr_order_txt_shanghu_order_id);
        txtDeviceId = (TextView) findViewById(R.id.trade_mgr_order_txt_device_id);
        txtOrderId = (TextView) findViewById(R.id.trade_mgr_order_txt_order_id);
        txtCardNub = (TextView) findViewById(R.id.trade_mgr_order_txt_cardnum);
        txtTradeType = (TextView) findViewById(R.id.trade_mgr_order_txt_xiaofei_type);
        txtOrderState = (TextView) findViewById(R.id.trade_mgr_order_txt_order_state);
        txtTradeQueryId = (TextView) findViewById(R.id.trade_mgr_order_txt_tradequery_id);

        txtTradeTime = (TextView) findViewById(R.id.trade_mgr_order_txt_trade_time);
        txtShouQuanId = (TextView) findViewById(R.id.trade_mgr_order_txt_shouquan_id);
        txtTradeMoney = (TextView) findViewById(R.id.trade_mgr_order_txt_trade_money);

        // 按钮部分
        btnTradeCancel = (Button) findViewById(R.id.trade_mgr_order_btn_trade_chexiao);
        btnTradePrintOrderAgain = (Button) findViewById(R.id.trade_mgr_order_btn_print_order_again);

        // Only the exact string true shows the button; any other value leaves the visibility set
        // in the layout.
        if (Session.getSession().getAct().getString("allowCancel").equals("true")) {
            btnTradeCancel.setVisibility(View.VISIBLE);
        }

        if (Session.getSession().getAct().getString("payStatus").contains("成功")) {

        } else if (Session.getSession().getAct().getString("payStatus").contains("撤销")) {
        }
    }

    private void setListener() {
        btnTradeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 密码验证
                createPassDialog();
            }
        });

        // Reprint opens the result screen directly, with no password check.
        btnTradePrintOrderAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TradeDetailAct.this, SwipTradeFinishAct.class));
            }
        });
    }

    public void swippiingCard(Context ctx, String money, String md5) {

    }

    // 设置text文字
    private void setText() {
        money = Session.getSession().getAct().getString("amount");
        payStatus = Session.getSession().getAct().getString("payStatus");
        txtShangHuName.setText(Session.getSession().getAct().getString("partnerName"));
        txtShangHuId.setText(Session.getSession().getAct().getString("userId"));
        // Copies userId into the session record under posMid, so later reads of that key in this
        // session see this order's merchant id.
        Session.getSession().getAct().add("posMid", Session.getSession().getAct().getString("userId"));
        txtDeviceId.setText(Session.getSession().getAct().getString("terminalNo"));
        txtOrderId.setText(Session.getSession().getAct().getString("orderId"));

        txtCardNub.setText(StringChange.hideCardNumWithStar(Session.getSession().getAct().getString("cardNo")));

        // The type label is always set to consumption, whatever the order record contains.
        txtTradeType.setText("消费");
        txtOrderState.setText(Session.getSession().getAct().getString("payStatus"));
        // The query-number label shows orderId, the same value as the order-number label.
        txtTradeQueryId.setText(Session.getSession().getAct().getString("orderId"));
        txtTradeTime.setText(Session.getSession().getAct().getString("transTime"));

        // The authorization-code label shows the product_no field.
        txtShouQuanId.setText(Session.getSession().getAct().getString("product_no"));
        // The amount passes through changeY2F and then back through changeF2Y before display,
        // instead of being shown as stored.
        txtTradeMoney.setText(MoneyTools.changeF2Y(MoneyTools.changeY2F(money)));
    }

    // 创建密码确定框
    private void createPassDialog() {
        // The typed text is compared exactly against codeWord. On a mismatch only a toast appears,
        // and because AlertDialog buttons close the dialog by default, the user must tap cancel
        // again to retry.
        final EditText edtxt = new EditText(this);
        new AlertDialog.Builder(this).setTitle("请输入主管密码").setIcon(android.R.drawable.ic_dialog_info).setView(edtxt).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String cordword = Session.getSession().getUser().getString("codeWord");
                if (cordword.equals(edtxt.getText().toString())) {
                    Intent intent = new Intent(TradeDetailAct.this, ElectronicSignatureAct.class);
                    intent.putExtra("moneyK", Session.getSession().getAct().getString("amount"));
                    intent.putExtra("intentK", "back");
                    startActivity(intent);
                } else {
                    Toast.makeText(TradeDetailAct.this, "密码错误，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
}
