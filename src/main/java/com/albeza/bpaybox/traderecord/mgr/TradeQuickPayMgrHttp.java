/*
 * Follows the same request-and-callback flow as TradeMgrHttp, aimed at the fast-pay order list. It
 * reads the session's query settings, posts them to /mer/posOrderListFastPay.do, copies the reply
 * into ctx.getAct() and reports a string code to the IAction kept in the static field listen.
 * Detail lookups go to /mer/posOrderDetail.do with the same field mapping. Because both methods
 * share listen, each reply reaches whichever listener was set most recently, so calls should not
 * overlap.
 */
package com.albeza.bpaybox.traderecord.mgr;

import android.content.Context;
import android.util.Log;

import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.utils.MyLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快捷订单查询的管理类
 */
public class TradeQuickPayMgrHttp {
	private static String TAG ="TradeMgrHttp";
	/**
	 * Set by every call and read by every reply handler.
	 */
	private static IAction listen = null;
	public static final String order_query_success = "OrderQuerySuccess" ;
	/**
	 * Marks a reply whose session totalPage is "0" or empty; this class defines no success2 code.
	 */
	public static final String order_query_fail2 = "OrderQueryFail2" ;
	public static final String order_query_fail = "OrderQueryFail" ;
	public static final String order_detail_success = "OrderDetailSuccess" ;
	public static final String order_detail_fail = "OrderDetailFail" ;
	
	/**
	 * Synchronized on this class only, so a call here and one in TradeMgrHttp can run together,
	 * each class keeping its own listen. The session must already hold startDate, endDate,
	 * mpayStatus and currPage.
	 */
	public synchronized static void getOrderQueryData(final Context mcontext,final IAction event){
		//封装数据 
		MyLogger.aLog().i("getOrderQueryData  订单查询被调用") ;
		listen = event ;
		HashMap<String, String> paramMap = new HashMap<String, String>() ;
		paramMap.put("tradeId", "merPosOrderList") ;
		paramMap.put("startDate", Session.getSession().getAct().getString("startDate")) ;
		paramMap.put("endDate", Session.getSession().getAct().getString("endDate")) ;
		// The session value mpayStatus travels under the request name bizName here, not payStatus.
		paramMap.put("bizName", Session.getSession().getAct().getString("mpayStatus")) ;
		paramMap.put("currPage", Session.getSession().getAct().getString("currPage")) ;

		Log.i("TAG", "startDate=" + Session.getSession().getAct().getString("startDate")
						+ "endDate=" + Session.getSession().getAct().getString("endDate")
						+ "payStatus=" + Session.getSession().getAct().getString("currPage")
						+ "currPage1=" + Session.getSession().getAct().getString("mpayStatus")
						+ "currPage1=" + Session.getSession().getAct().getString("currPage"));

		Boolean isDialogShow = true ;
		// Same page rule as the regular list: currPage "1" keeps the dialog flag true, and "2" or
		// more clears it. A non-numeric or null currPage throws NumberFormatException before
		// sending.
		int currentpage = Integer.parseInt(Session.getSession().getAct().getString("currPage")) ;
		if(currentpage>1){
			isDialogShow = false ;
		}
		/*发送请求*/
		Http.send("/mer/posOrderListFastPay.do", paramMap, mcontext,isDialogShow, new Action(){
			
			@Override
			public void execute(AreaContext ctx) {
				// Header values other than "true" or "false", or no header at all, leave the
				// listener uncalled.
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {
					String currPage = ctx.getOut().get("currPage") ; //当前页
					ctx.getOut().get("pageSize") ; //分页大小
					String totalPage = ctx.getOut().get("totalPage") ; //总页数
					ctx.getOut().get("totalRow") ; //总记录数
					String orderAmount = ctx.getOut().get("orderAmount") ; //订单金额
					String allCount = ctx.getOut().get("allCount") ; //总笔数
					String successCount = ctx.getOut().get("successCount") ; //成功笔数
					String cancelCount = ctx.getOut().get("cancelCount") ; //撤销笔数
					String reversalCount = ctx.getOut().get("reversalCount") ; //冲正笔数
					List<Map<String,String>> TradeInfos = ctx.getOut().getItems() ; //交易结果集
					ctx.getAct().add("currPage", currPage) ;
					ctx.getAct().add("totalPage", totalPage) ;
					ctx.getAct().add("orderAmount", orderAmount) ;
					ctx.getAct().add("allCount", allCount) ;
					ctx.getAct().add("successCount", successCount) ;
					ctx.getAct().add("cancelCount", cancelCount) ;
					ctx.getAct().add("reversalCount", reversalCount) ;
					ctx.getAct().add("TradeInfos", TradeInfos) ;
					// Items are not counted here. A session totalPage of "0" or "" gives
					// order_query_fail2 even if the reply carried rows, and any other value gives
					// order_query_success.
					if(Session.getSession().getAct().getString("totalPage").equals("0")||Session.getSession().getAct().getString("totalPage").equals("")){
						listen.callBackAction(order_query_fail2);
					}else{
						listen.callBackAction(order_query_success) ;
					}
				} else if ("false".equals(ctx.getOut().getHeader("succeed"))){
					String rr = ctx.getOut().getHeader("errMsg");
					// errMsg is shown in a dialog on mcontext before order_query_fail is reported.
					MyToast.showMyDialog(mcontext, rr);
					listen.callBackAction(order_query_fail) ;
				}
			}
			
			@Override
			public void errHandle(Exception e) {
				// The throw-and-catch pair serves only to print the stack trace; the listener then
				// gets order_query_fail, the same code as for a server refusal.
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				listen.callBackAction(order_query_fail) ;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Base handling runs first, then order_query_fail.
				super.onFailure(error, content);
				listen.callBackAction(order_query_fail) ;
			}
		});
	}
	
	/**
	 * Sends tradeid as orderId with the dialog flag fixed to true, and replaces listen like the
	 * list query does.
	 */
	public synchronized static void getOrderDetailData(final Context mcontext,final IAction event,String tradeid){
		//封装数据 
		MyLogger.aLog().i("getOrderQueryData  订单详情被调用") ;
		listen = event ;
		HashMap<String, String> paramMap = new HashMap<String, String>() ;
		paramMap.put("tradeId", "posOrderDetail") ;
		paramMap.put("orderId", tradeid) ;
		
		/*发送请求*/
		Http.send("/mer/posOrderDetail.do", paramMap, mcontext,true, new Action(){
			@Override
			public void execute(AreaContext ctx) {
				if ("true".equals(ctx.getOut().getHeader("succeed"))) {
					String orderid = ctx.getOut().get("orderId") ;
					String amount = ctx.getOut().get("amount") ;
					String transTime = ctx.getOut().get("transTime") ;
					String transType = ctx.getOut().get("transType") ;
					// payCardNo and userName are renamed to cardNo and partnerName in
					// ctx.getAct(), so readers must use those keys.
					String cardNo = ctx.getOut().get("payCardNo") ;
					String transVariableNo = ctx.getOut().get("transVariableNo") ;
					String payStatus = ctx.getOut().get("payStatus") ;
					ctx.getOut().get("pay_time") ;
					String transDesc = ctx.getOut().get("transDesc") ;
					String partnerName = ctx.getOut().get("userName");
					String userId = ctx.getOut().get("userId") ;
					String terminalNo = ctx.getOut().get("terminalNo") ;
					String bjournal = ctx.getOut().get("bjournal") ;
					String product_no = ctx.getOut().get("product_no") ;
					String allowCancel = ctx.getOut().get("allowCancel") ;
					ctx.getAct().add("orderId", orderid) ;
					ctx.getAct().add("amount", amount) ;
					ctx.getAct().add("transTime", transTime) ;
					ctx.getAct().add("transType", transType) ;
					ctx.getAct().add("cardNo", cardNo) ;
					ctx.getAct().add("transVariableNo", transVariableNo) ;
					ctx.getAct().add("payStatus", payStatus) ;
					ctx.getAct().add("transDesc", transDesc) ;
					ctx.getAct().add("partnerName", partnerName) ;
					ctx.getAct().add("userId", userId) ;
					ctx.getAct().add("terminalNo", terminalNo) ;
					ctx.getAct().add("bjournal", bjournal) ;
					ctx.getAct().add("product_no", product_no) ;
					ctx.getAct().add("allowCancel", allowCancel) ;
					listen.callBackAction(order_detail_success) ;
				} else if ("false".equals(ctx.getOut().getHeader("succeed"))){
					String rr = ctx.getOut().getHeader("errMsg");
					MyToast.showMyDialog(mcontext, rr);
					listen.callBackAction(order_detail_fail) ;
				}
			}
			
			@Override
			public void errHandle(Exception e) {
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}
	
}
