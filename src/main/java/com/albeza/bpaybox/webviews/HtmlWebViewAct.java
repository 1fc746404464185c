/*
 * Shows the web page named in the launching intent inside a WebView, with a loading dialog, back
 * and close buttons, and scripts, storage and location turned on. When a link the page opens
 * carries an order number, getOrderNo stores it and a second link in the shared Session. A
 * background thread then fetches that order from the server, and parseXml copies the returned
 * order fields into the Session before intentToAct opens the payment screen chosen by the intent's
 * pay method and finishes this activity. Results and errors come back to the UI thread through a
 * Handler that closes the dialog and shows toasts. Page callbacks, loadUrl and the handler all
 * share one dialog field, so createDialog and disMissDialog keep at most one dialog open.
 */
package com.albeza.bpaybox.webviews;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.custom.view.MyToast;
import com.albeza.bpaybox.home.cjs.R;
import com.albeza.bpaybox.http.AbstractHttp;
import com.albeza.bpaybox.http.Http;
import com.albeza.bpaybox.pub.Session;
import com.albeza.bpaybox.pub.action.Action;
import com.albeza.bpaybox.pub.map.AreaContext;
import com.albeza.bpaybox.receive.debt.QuickPaymentPhoneCarAct;
import com.albeza.bpaybox.receive.debt.QuickSwipAct;
import com.albeza.bpaybox.receive.debt.SwipAct;
import com.albeza.bpaybox.utils.DeviceUuidFactory;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.xml.parse.Datagram;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HtmlWebViewAct extends BaseAct{
	
	private WebView mWebView;
	/**
	 * Starting URL from the "functionUrl" extra. The handler also checks it to decide whether to
	 * show its one-time notice.
	 */
	private String mUrl = null;

	/**
	 * The loading dialog, or null once disMissDialog has closed it.
	 */
	private CustomDialogView mCustomDialogView;
	
	private Intent mIntent;
	private HttpPost  postRequest;
	private ProgressDialog pd = null;
	private String funtionName;
	
	/**
	 * Set after the notice toast has been shown once, so later progress-complete messages do not
	 * show it again.
	 */
	boolean isShowMsg = false;
	/**
	 * Taken from the "functionPayMethod" extra: a comma means several methods, otherwise "pos" or
	 * "fastPay". intentToAct calls methods on it, so it must not be null by then.
	 */
	private String payMethod;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_act);
		// The extras bundle and "functionUrl" must be present, because mUrl.contains below is
		// called on the value without a null check.
		mUrl = this.getIntent().getExtras().getString("functionUrl");
		MyLogger.aLog().i("shouldOverrideUrlLoading="+mUrl);
		funtionName = this.getIntent().getExtras().getString("functionName");
		payMethod = this.getIntent().getExtras().getString("functionPayMethod");
		// For the three listed hosts the title bar is built with true and for every other URL with
		// false. What that flag changes is decided in BaseAct.
		if (mUrl.contains("niiwoo.com") || mUrl.contains("mupay.cn")
				|| mUrl.contains("guangguang.net")) {
			onViewStrToBackAndHome(HtmlWebViewAct.this, funtionName, true);
		}else {
			onViewStrToBackAndHome(HtmlWebViewAct.this, funtionName, false);
		}
		// This order matters: showContent needs the WebView that initView finds, and setListener
		// uses the mHomeback and mHomehome views prepared by onViewStrToBackAndHome.
		initView();
		showContent();
		setListener();
	}
 
	private void initView(){
		mWebView = (WebView)findViewById(R.id.more_sub_agreement_wvew_content);
	}
	private void showContent(){
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		mWebSettings.setDatabaseEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		// Location permission data is kept in an app-private "database" directory.
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        mWebSettings.setGeolocationDatabasePath(dir); 
        mWebSettings.setGeolocationEnabled(true); 
        mWebSettings.setDomStorageEnabled(true); 
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); 
        mWebSettings.setUseWideViewPort(true); 
		
		if(mWebView != null){
			// Closes the dialog when a page finishes. On every link the page follows, it opens the
			// dialog and, for order links, starts the order lookup thread.
			mWebView.setWebViewClient(new WebViewClient(){
				
				@Override
				public void onPageFinished(WebView view, String url) {
					disMissDialog();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					MyLogger.aLog().i("shouldOverrideUrlLoading="+url);
					createDialog();
					// getOrderNo runs only for URLs containing "orderNo", and it returns true only
					// after storing both values in the Session.
					if(url.contains("orderNo") && getOrderNo(url)){
						new Thread(thread).start();
					}
					// The default returns false, so the WebView still loads the link itself even
					// while the order lookup runs.
					return super.shouldOverrideUrlLoading(view, url);
				}
				
			});
			
			
			
			mWebView.setWebChromeClient(new WebChromeClient(){

				@Override
				public boolean onJsAlert(WebView view, String url,
						String message, final JsResult result) {
					new AlertDialog.Builder(HtmlWebViewAct.this)
					.setTitle("提示")
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							}).setCancelable(false).create().show();

					return true;
				}
				
			});
			// At exactly 10 percent this opens the dialog. At 100 it posts message 1 so the
			// handler closes it, and for one listed host shows a notice.
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
				    super.onProgressChanged(view, newProgress);
				       //newProgress就是加载百分比
					if(newProgress == 10){
						createDialog();
					}
				      if(newProgress==100){
				    	  handler.sendMessage(handler.obtainMessage(1, ""));
				    	  
				      }

				}

				
				@Override
				public void onReceivedIcon(WebView view, Bitmap icon) {
					super.onReceivedIcon(view, icon);
				}

				@Override
				public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissions.Callback callback) {  
					    //第二个参数为同意定位权限，第三个为不让内核记住
					    callback.invoke(origin, true, false);  
					    super.onGeolocationPermissionsShowPrompt(origin, callback); 
					
			    } 
			});
			
			// Downloads are not saved here. Each download URL is handed to another app instead.
			mWebView.setDownloadListener(new MyWebViewDownLoadListener()); 
			MyLogger.aLog().i("mUrl="+mUrl);
			loadUrl(mUrl);
		}
	}
	
	private void setListener() {
		// The back button steps back through the page history and finishes only when there is no
		// earlier page.
		mHomeback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}else{
					HtmlWebViewAct.this.finish();
				}
			}
		});
		mHomehome.setText("关闭");
		mHomehome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HtmlWebViewAct.this.finish();
			}
		});
	}

	/**
	 * Example: for "x?orderNo=123|mczUrl=y", the first '=' and the '|' after it give order "123".
	 * The rest, "|mczUrl=y", cut after its own first '=', gives "y". Without a '|' after the first
	 * '=', nothing is stored and the method returns false. If the part after '|' has no '=', the
	 * whole part, '|' included, is stored.
	 */
	private boolean getOrderNo(String url){
    	
    	if(url.contains("=") && url.indexOf("|") > url.indexOf("=")){
    		int intTemp = url.indexOf("=");
    		int intTemp2 = url.indexOf("|");
        	String strOrderNo = url.substring(intTemp+1,intTemp2);
        	String strUrl = url.substring(intTemp2);
        	int intTempUrl = strUrl.indexOf("=");
        	 String strUrlTemp = strUrl.substring(intTempUrl+1);
        	 MyLogger.aLog().i("strOrderNo="+strOrderNo);
        	 MyLogger.aLog().i("strUrlTemp="+strUrlTemp);
        	Session.getSession().getAct().set("orderNo", strOrderNo);
        	Session.getSession().getAct().set("mczUrl", strUrlTemp);
        	return true;
    	}
    	return false;
    }
	/**
	 * Starts loading and then shows the dialog. onPageFinished or 100 percent progress closes it
	 * later.
	 */
	public void loadUrl(String url){
		if(mWebView != null){
			mWebView.loadUrl(url);
			createDialog();
		}
	}

	/**
	 * Asks the app's Http layer for the stored order number. On success it copies the order
	 * number, amount and type into the Session and opens the payment screen; failures show
	 * resource-string toasts.
	 */
	private void reqHttp(){

		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("orderNo", Session.getSession().getAct().getString("orderNo"));
		Http.send("/mer/module/find.do", paramMap, this, true, new Action() {

			public void execute(AreaContext ctx) {
				Session.getSession().getAct().set("orderNo", ctx.getOut().get("orderNo"));
				Session.getSession().getAct().set("transAmount", ctx.getOut().get("transAmount"));
				Session.getSession().getAct().set("transType", ctx.getOut().get("transType"));
					intentToAct();

			}
			
			@Override
			public void errHandle(Exception e) {
				MyToast.showToast(HtmlWebViewAct.this,
							HtmlWebViewAct.this.getResources().getString(R.string.eCli6001));
			}

			public void onFailure(Throwable error, String content) {

				super.onFailure(error, content);
				MyToast.showToast(HtmlWebViewAct.this,
						HtmlWebViewAct.this.getResources().getString(R.string.eCli5005));

			}
		});
		
	}
	
	/**
	 * Posts the order number together with the user's terminal and merchant fields and a device id
	 * as a UTF-8 form. It then shows the raw response, or a failure text, as a toast.
	 */
	private void reHttp() throws Exception{
		DefaultHttpClient client = new DefaultHttpClient();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		
		BasicNameValuePair pair0 = new BasicNameValuePair("orderNo", Session.getSession().getAct().getString("orderNo"));
		BasicNameValuePair pair1 = new BasicNameValuePair("mbsc_phoneOS", "0");
		BasicNameValuePair pair2 = new BasicNameValuePair("mbsc_clientVersion", getString(R.string.client_version_name));
		BasicNameValuePair pair3 = new BasicNameValuePair("loginMobile", Session.getSession().getUser().getString("posMobile"));
		BasicNameValuePair pair4 = new BasicNameValuePair("mobileNo", new DeviceUuidFactory(HtmlWebViewAct.this).getDeviceUuid().toString());
		BasicNameValuePair pair5 = new BasicNameValuePair("divNo", Session.getSession().getUser().getString("ksn"));
		BasicNameValuePair pair6 = new BasicNameValuePair("terminalNo", Session.getSession().getUser().getString("terminalNo"));
		BasicNameValuePair pair7 = new BasicNameValuePair("merchantNo", Session.getSession().getUser().getString("merchantNo"));
		BasicNameValuePair pair8 = new BasicNameValuePair("posName", Session.getSession().getUser().getString("posName"));
		list.add(pair0);
		list.add(pair1);
		list.add(pair2);
		list.add(pair3);
		list.add(pair4);
		list.add(pair5);
		list.add(pair6);
		list.add(pair7);
		list.add(pair8);
		
		UrlEncodedFormEntity  entity = new UrlEncodedFormEntity(list, "UTF-8");
		
		HttpPost post = new HttpPost(AbstractHttp.BASE_URL+"/mer/module/find.do");
		post.setEntity(entity);
		HttpResponse response = client.execute(post);
		if(response.getStatusLine().getStatusCode()==200){
			InputStream in = response.getEntity().getContent();
			
			String str = readString(in);
			Toast.makeText(HtmlWebViewAct.this, str, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(HtmlWebViewAct.this, "POST提交失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Runs getHttp off the UI thread. Any exception becomes handler message 2 with a
	 * network-failure text.
	 */
	Thread thread = new Thread(){
		public void run() {
			super.run();
			try {
				getHttp();
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(2, "网络请求失败"));
			}
		}
	};
	
	@SuppressWarnings({ "deprecation" })
	private void getHttp() throws Exception{
		DefaultHttpClient client = new DefaultHttpClient();
		// The order number is appended to the query as it is stored in the Session.
		StringBuilder buf = new StringBuilder((AbstractHttp.BASE_URL+"/mer/module/find.do"));
		buf.append("?");
		buf.append("orderNo="+Session.getSession().getAct().getString("orderNo"));
		
		HttpGet get = new HttpGet(buf.toString());
		HttpParams params = new BasicHttpParams();
		// Allows 10 seconds to connect and 30 seconds to wait for data.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		get.setParams(params);
		HttpResponse response = client.execute(get);
		if(response.getStatusLine().getStatusCode()==200){
			InputStream in = response.getEntity().getContent();
			String str = readString(in);
			// parseXml runs before message 1 is posted, so the Session is updated and the payment
			// screen is requested before the dialog closes.
			parseXml(str);
			handler.sendMessage(handler.obtainMessage(1, str));
			MyLogger.aLog().i("get 返回报文："+str);
		}else{
			handler.sendMessage(handler.obtainMessage(2, "网络请求失败"));
		}
	}
	
	/**
	 * Reads 1024-byte chunks until read returns -1 and decodes only at the end. This way a UTF-8
	 * character split across two chunks still decodes correctly.
	 */
	protected String readString(InputStream in) throws Exception {
		byte [] data = new byte [1024];
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		while(true){
			int length = in.read(data);
			if(length==-1){
				break;
			}
			bout.write(data, 0, length);
		}
		return new String(bout.toByteArray(), "UTF-8");
	}
	
	private void parseXml(String xml){
		Datagram out = new Datagram(xml);
		// On success it copies the three order fields and moves on to payment. Otherwise it sends
		// the server's error text to the handler as message 2.
		if(out.getSucceed()) {
			Session.getSession().getAct().set("orderNo", out.get("orderNo"));
			Session.getSession().getAct().set("transAmount", out.get("transAmount"));
			Session.getSession().getAct().set("transType", out.get("transType"));
				intentToAct();

		} else {
			String tempErrMsg = out.getErrMsg();
			handler.sendMessage(handler.obtainMessage(2, tempErrMsg));
		}
	}
	
	/**
	 * What 1 closes the dialog and may show the notice. What 2 closes the dialog and shows
	 * msg.obj, which must be a String, as a toast.
	 */
	Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			
			case 1:

				disMissDialog();
				if(mUrl.contains("guangguang.net")){
					if(isShowMsg == false){
						isShowMsg = true;
						MyToast.showToast(mContext, "暂时只支持建行信用卡申请，申请地区仅限深圳");
					}
				}

				break;
		
			case 2:
				disMissDialog();
				Toast.makeText(HtmlWebViewAct.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
				
			}
		};
		
	};
	
	/**
	 * Returns true and does nothing when a dialog is already showing. Otherwise it creates and
	 * shows a new one and returns false.
	 */
	private boolean createDialog(){
		boolean mReturn = true;
		if(mCustomDialogView == null || !mCustomDialogView.isShowing()){
			mCustomDialogView = new CustomDialogView(this, true, true, "玩命加载中...");
			mCustomDialogView.show();
			mReturn = false;
		}
		return mReturn;
	}
	private void disMissDialog(){
		if(mCustomDialogView != null && mCustomDialogView.isShowing()){
			mCustomDialogView.dismiss();
			// Clearing the field makes the next createDialog build a new dialog instead of reusing
			// a closed one.
			mCustomDialogView = null;
		}
	}

	/**
	 * 根据支付方式跳转到对应的收款界面
	 */
	private void intentToAct() {
		// Example: "pos,fastPay" opens QuickSwipAct, "pos" opens SwipAct, and "fastPay" opens
		// QuickPaymentPhoneCarAct with the stored amount and order number as extras. Any other
		// value opens nothing.
		if(payMethod.contains(",")){//多种支付方式
			Intent intent = new Intent(HtmlWebViewAct.this, QuickSwipAct.class);
			startActivity(intent);
		}else if(payMethod.equals("pos")){//仅仅刷卡
			mIntent = new Intent(HtmlWebViewAct.this,SwipAct.class);
			startActivity(mIntent);
		}else if(payMethod.equals("fastPay")){//快捷
			mIntent = new Intent(mContext,QuickPaymentPhoneCarAct.class);
			mIntent.putExtra("amountK", Session.getSession().getAct().getString("transAmount"));
			mIntent.putExtra("phoneNo", Session.getSession().getAct().getString("orderNo"));
			startActivity(mIntent);
		}
		// Runs for every pay method, so going back from the payment screen does not return to this
		// page.
		finish();
	}
	
	public WebView getWebView() {
		return mWebView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back either steps through page history, which consumes the key, or finishes the
		// activity. Every other key returns false and keeps its default handling.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			
			// startActivity throws ActivityNotFoundException if no installed app can view this
			// URI.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			
		}

		}
	
}
