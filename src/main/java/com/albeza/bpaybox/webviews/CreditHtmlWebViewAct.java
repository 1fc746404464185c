/*
 * Shows a payment web page, whose URL comes in the intent extras, in a WebView with JavaScript and
 * DOM storage turned on, and covers loads with a busy dialog. When the page navigates to a URL
 * carrying an order number, that number and a tn value are cut from the URL into the session's act
 * store, and UnionPay is started with the tn. The payment result comes back through
 * onActivityResult, which shows a toast and then recreates or closes the screen. createDialog and
 * disMissDialog share the one mCustomDialogView field, and a Handler lets progress callbacks
 * dismiss it by message. intentToAct picks the next payment screen from payMethod.
 */
package com.albeza.bpaybox.webviews;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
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
import com.albeza.bpaybox.receive.debt.QuickPaymentAct;
import com.albeza.bpaybox.receive.debt.QuickSwipAct;
import com.albeza.bpaybox.receive.debt.SwipAct;
import com.albeza.bpaybox.unionpay.util.UnionPayAssist;
import com.albeza.bpaybox.utils.DeviceUuidFactory;
import com.albeza.bpaybox.utils.MyLogger;
import com.albeza.bpaybox.utils.PhoneUtil;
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

/***
 * 快捷支付webview
 * 
 */
public class CreditHtmlWebViewAct extends BaseAct {
	// 请求url
	private String mUrl = null;
	// 声明控件
	private WebView mWebView;
	// 声明请求方式
	private HttpPost postRequest;
	// 进度条
	private ProgressDialog pd = null;
	// 自定义dialog
	private CustomDialogView mCustomDialogView;

	/**
	 * Reused by intentToAct for the pos and fastPay targets; the comma case builds its own local
	 * intent instead.
	 */
	private Intent mIntent;
	//定义界面传过来的参数
	private String funtionName;
	/**
	 * Extra "functionPayMethod"; intentToAct chooses the follow-up screen by it, so it must be
	 * non-null when that runs.
	 */
	private String payMethod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_act);
		// All three extras are read from getExtras(), so the starting intent must carry a bundle.
		mUrl = getIntent().getExtras().getString("functionUrl");
		MyLogger.aLog().i("shouldOverrideUrlLoading=" + mUrl);
		funtionName = getIntent().getExtras().getString("functionName");
		payMethod = getIntent().getExtras().getString("functionPayMethod");
		onViewStrToBackAndHome(CreditHtmlWebViewAct.this, funtionName, false);
		// initView must run before showContent and setListener, since both dereference mWebView.
		initView();
		showContent();
		setListener();
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.more_sub_agreement_wvew_content);
	}
	
	private void showContent() {
		WebSettings mWebSettings = mWebView.getSettings();
		// 启用支持Javascript
		mWebSettings.setJavaScriptEnabled(true);
		// 启用支持javascript弹框
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setDatabaseEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		// The settings calls above already use mWebView, so this check only guards the listener
		// and load setup.
		if (mWebView != null) {
			// 添加事件监听
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					// Closes any busy dialog once a page finishes, including the one opened by
					// loadUrl or shouldOverrideUrlLoading.
					disMissDialog();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					MyLogger.aLog().i("shouldOverrideUrlLoading=" + url);
					// Every navigation puts up the busy dialog; createDialog does not stack a
					// second one if one is already showing.
					createDialog();
					// The tn passed on is the value getOrderNo has just stored in the session, so
					// the parse must succeed first; when it returns false nothing is started.
					if (url.contains("orderNo") && getOrderNo(url)) {
						UnionPayAssist.getInstance().startUnionPay(CreditHtmlWebViewAct.this,Session.getSession().getAct().getString("tn"));
					}
					// Returns the default decision, so the WebView still loads the URL itself even
					// after UnionPay is started.
					return super.shouldOverrideUrlLoading(view, url);
				}
			});
			// 添加windows弹框事件监听
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
					// Shows the page's alert text natively; the dialog cannot be cancelled, so
					// JsResult is always confirmed through the OK button, which unblocks the page
					// script.
					new AlertDialog.Builder(CreditHtmlWebViewAct.this)
							.setTitle("提示")
							.setMessage(message)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											result.confirm();
										}
									}).setCancelable(false).create().show();
					return true;
				}
			});
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					// Both checks test exact values, so the dialog opens only when progress
					// reports exactly 10, and dismissal happens only when it reports exactly 100.
					if (newProgress == 10) {
						createDialog();
					}
					if (newProgress == 100) {
						// Message what=1 makes the handler dismiss the busy dialog on the UI
						// thread.
						handler.sendMessage(handler.obtainMessage(1, ""));
					}
				}
			});
			mWebView.setDownloadListener(new MyWebViewDownLoadListener());
			MyLogger.aLog().i("mUrl=" + mUrl);
			// 引入网页
			loadUrl(mUrl);
		}
	}

	// 返回按钮监听
	private void setListener() {
		mHomeback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title back button walks back through page history first and closes the
				// screen only when no history remains.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * 截取返回url得到orderNo String tn
	 * 
	 * @param url
	 */
	private boolean getOrderNo(String url) {
		// Example: "a?orderNo=123%7C%7Ctn=456" becomes "a?orderNo=123||tn=456"; the first "=" and
		// first "|" bracket "123" as the order number, and the text after the next "=" in
		// "||tn=456" gives tn "456".
		String tempUrl = url;
		if (url.contains("=")) {
			if (url.contains("%7C%7C")) {
				tempUrl = url.replace("%7C%7C", "||");
			}
			// Both searches use the first occurrence in the whole URL, so any earlier parameter
			// with "=" would shift what is taken as the order number.
			int intTemp = tempUrl.indexOf("=");
			int intTemp2 = tempUrl.indexOf("|");
			// Covers a URL with no "|" (indexOf gives -1) or a "|" before the first "=", so
			// substring is never given a reversed range.
			if (intTemp2 <= intTemp) {
				return false;
			}
			String strOrderNo = tempUrl.substring(intTemp + 1, intTemp2);
			String strUrl = tempUrl.substring(intTemp2);
			int intTempUrl = strUrl.indexOf("=");
			// If no "=" follows the pipe, indexOf gives -1 and tn becomes the whole remainder,
			// pipes included.
			String strUrlTemp = strUrl.substring(intTempUrl + 1);
			MyLogger.aLog().i("strOrderNo=" + strOrderNo);
			MyLogger.aLog().i("strUrlTemp=" + strUrlTemp);
			Session.getSession().getAct().set("orderNo", strOrderNo);
			Session.getSession().getAct().set("tn", strUrlTemp);
			return true;
		}
		return false;
	}

	/**
	 * 加载指定的url
	 * 
	 * @param url
	 */
	public void loadUrl(String url) {
		if (mWebView != null) {
			mWebView.loadUrl(url);
			// The dialog opens after the load starts and the page is then reloaded; onPageFinished
			// or progress 100 dismisses it.
			createDialog();
			mWebView.reload();
		}
	}
	/**
	 * 调orderNo用订单查询接口，返回transAmount，orderNo，transType
	 */
	private void reqHttp() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("orderNo", Session.getSession().getAct().getString("orderNo"));
		Http.send("/mer/module/find.do", paramMap,CreditHtmlWebViewAct.this, true,
				new Action() {
					@Override
					public void execute(AreaContext ctx) {
						Session.getSession().getAct().set("orderNo", ctx.getOut().get("orderNo"));
						Session.getSession().getAct().set("transAmount", ctx.getOut().get("transAmount"));
						Session.getSession().getAct().set("transType", ctx.getOut().get("transType"));
						intentToAct();
					}
					@Override
					public void errHandle(Exception e) {
						MyToast.showToast(CreditHtmlWebViewAct.this, getResources().getString(R.string.eCli6001));
					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						MyToast.showToast(CreditHtmlWebViewAct.this, getResources().getString(R.string.eCli5005));
					}
				});
	}

	private void reHttp() throws Exception {
		// 创建HttpClient对象
		DefaultHttpClient client = new DefaultHttpClient();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		BasicNameValuePair orderNo = new BasicNameValuePair("orderNo",
				Session.getSession().getAct().getString("orderNo"));
		BasicNameValuePair mbsc_phoneOS = new BasicNameValuePair(
				"mbsc_phoneOS", "0");
		BasicNameValuePair mbsc_clientVersion = new BasicNameValuePair(
				"mbsc_clientVersion", getString(R.string.client_version_name));
		BasicNameValuePair loginMobile = new BasicNameValuePair("loginMobile",
				Session.getSession().getUser().getString("posMobile"));
		// 获取设备号
		BasicNameValuePair mobileNo = new BasicNameValuePair("mobileNo",
				new DeviceUuidFactory(CreditHtmlWebViewAct.this).getDeviceUuid()
						.toString());
		BasicNameValuePair divNo = new BasicNameValuePair("divNo",
				Session.getSession().getUser().getString("ksn"));
		BasicNameValuePair terminalNo = new BasicNameValuePair("terminalNo",
				Session.getSession().getUser().getString("terminalNo"));
		BasicNameValuePair merchantNo = new BasicNameValuePair("merchantNo",
				Session.getSession().getUser().getString("merchantNo"));
		BasicNameValuePair posName = new BasicNameValuePair("posName",
				Session.getSession().getUser().getString("posName"));

		list.add(orderNo);
		list.add(mbsc_phoneOS);
		list.add(mbsc_clientVersion);
		list.add(loginMobile);
		list.add(mobileNo);
		list.add(divNo);
		list.add(terminalNo);
		list.add(merchantNo);
		list.add(posName);
		UrlEncodedFormEntity entity = null;
		entity = new UrlEncodedFormEntity(list, "UTF-8"); // 请求实体
		HttpPost post = new HttpPost(AbstractHttp.BASE_URL + "/mer/module/find.do");
		post.setEntity(entity);
		HttpResponse response = client.execute(post);
		if (response.getStatusLine().getStatusCode() == 200) {
			// 得到服务器响应的内容
			InputStream in = response.getEntity().getContent();
			String str = readString(in);
			Toast.makeText(CreditHtmlWebViewAct.this, str, Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(CreditHtmlWebViewAct.this, "POST提交失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 创建线程
	Thread thread = new Thread() {
		@Override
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
	// 发送消息到UI线程处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 获得服务器响应的内容
				// what=1 is sent on progress 100 and only clears the dialog; obj is ignored.
				disMissDialog();
				break;
			case 2:
				// what=2 carries an error text in obj, shown as a toast after the dialog is
				// cleared.
				disMissDialog();
				Toast.makeText(CreditHtmlWebViewAct.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/***
	 * 请求服务类接口
	 * 
	 * @throws Exception
	 */
	private void getHttp() throws Exception {
		// 创建httpclient对象
		DefaultHttpClient client = new DefaultHttpClient();
		// 拼接请求地址
		StringBuilder buf = new StringBuilder(AbstractHttp.BASE_URL
				+ "/mer/module/find.do");
		buf.append("?");
		buf.append("orderNo="+ Session.getSession().getAct().getString("orderNo"));
		// 创建httpget
		HttpGet get = new HttpGet(buf.toString());
		// 设置参数
		HttpParams params = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		get.setParams(params);
		// 发送请求
		HttpResponse response = client.execute(get);
		if (response.getStatusLine().getStatusCode() == 200) {
			// 得到服务器响应的内容
			InputStream in = response.getEntity().getContent();
			String str = readString(in);
			parseXml(str);
			handler.sendMessage(handler.obtainMessage(1, str));
			MyLogger.aLog().i("get 返回报文：" + str);
		} else {
			handler.sendMessage(handler.obtainMessage(2, "网络请求失败"));
		}
	}

	protected String readString(InputStream in) throws Exception {
		byte[] data = new byte[1024];
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		while (true) {
			int length = in.read(data);
			if (length == -1) {
				break;
			}
			bout.write(data, 0, length);
		}
		return new String(bout.toByteArray(), "UTF-8");
	}

	/***
	 * 解析xml文件
	 * 
	 * @param xml
	 */
	private void parseXml(String xml) {
		Datagram out = new Datagram(xml);
		if (out.getSucceed()) {
			Session.getSession().getAct().set("orderNo", out.get("orderNo"));
			Session.getSession().getAct().set("transAmount", out.get("transAmount"));
			Session.getSession().getAct().set("transType", out.get("transType"));
			intentToAct();
		} else {
			String tempErrMsg = out.getErrMsg();
			handler.sendMessage(handler.obtainMessage(2, tempErrMsg));
		}
	}

	/*** 创建dialog ***/
	private boolean createDialog() {
		// Returns true when a dialog was already showing and false when a new one had to be
		// created and shown.
		boolean isShowing = true;
		if (mCustomDialogView == null || !mCustomDialogView.isShowing()) {
			// A new dialog is built each time, because disMissDialog drops the old reference after
			// dismissing.
			mCustomDialogView = new CustomDialogView(CreditHtmlWebViewAct.this, true, true, "玩命加载中...");
			mCustomDialogView.show();
			isShowing = false;
		}
		return isShowing;
	}

	/*** 取消dialog ***/
	private void disMissDialog() {
		if (mCustomDialogView != null && mCustomDialogView.isShowing()) {
			mCustomDialogView.dismiss();
			// Nulling the field lets the next createDialog see no dialog and build a fresh one.
			mCustomDialogView = null;
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {
			// Downloads are not saved in the WebView; the URL is handed to whichever app handles
			// ACTION_VIEW for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	/**
	 * 预跳转页面
	 */
	private void intentToAct() {
		// The comma test comes first, so a list such as "pos,fastPay" opens QuickSwipAct; exactly
		// "pos" opens SwipAct, exactly "fastPay" opens QuickPaymentAct, and any other value opens
		// nothing.
		if (payMethod.contains(",")) {
			Intent intent = new Intent(CreditHtmlWebViewAct.this,
					QuickSwipAct.class);
			startActivity(intent);
		} else if (payMethod.equals("pos")) {
			mIntent = new Intent(CreditHtmlWebViewAct.this, SwipAct.class);
			startActivity(mIntent);
		} else if (payMethod.equals("fastPay")) {
			mIntent = new Intent(CreditHtmlWebViewAct.this,
					QuickPaymentAct.class);
			startActivity(mIntent);
		}
		// This screen closes in every branch, even when no next screen was started.
		finish();
	}

	public WebView getWebView() {
		return mWebView;
	}

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent
	 data) {
		// A missing result intent is treated as a failed payment, and the page is rebuilt so the
		// user can try again.
		if (data == null) {
			MyToast.showToast(CreditHtmlWebViewAct.this, "支付失败");
			recreate();
		} else {
			// pay_result is matched case-insensitively; a value other than success, fail or cancel
			// shows no toast but still reaches the recreate-or-finish step.
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				MyToast.showToast(CreditHtmlWebViewAct.this, "支付成功");
			} else if (str.equalsIgnoreCase("fail")) {
				MyToast.showToast(CreditHtmlWebViewAct.this, "交易失败");
			} else if (str.equalsIgnoreCase("cancel")) {
				MyToast.showToast(CreditHtmlWebViewAct.this, "用户取消了支付");
			}
			MyLogger.aLog().i("系统 api level" + PhoneUtil.getSDK());
			// recreate() needs API level 11 or above; on older systems the screen is closed
			// instead.
			if (PhoneUtil.getSDK() > 10) {
				// 3.0以下android不支持
				recreate();
			} else {
				finish();
				MyLogger.aLog().i("手机系统版本过低，不支持recreate功能");
			}
		}
	 }

	/**
	 * 监听点击 物理返回键 将已打开的activity关闭
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back with page history is consumed here and moves the WebView back one page.
			if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back without history closes the screen; false is still returned, as it is for
				// every other key, so the key is not marked as handled.
				finish();
			}
		}
		return false;
	}

	@Override
	public void recreate() {
		super.recreate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
