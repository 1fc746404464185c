/*
 * Shows a fixed mobile web page in the agreement layout's WebView with a loading dialog over it.
 * onCreate sets the layout and title bar, then calls showContent, which attaches a WebViewClient
 * and calls loadUrl. loadUrl creates and shows the dialog, and the client's onPageFinished
 * dismisses it once the page is done.
 */
package com.albeza.bpaybox.snyg;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.home.cjs.R;

public class SNYGAct extends BaseAct {

	private WebView mWebView;
	private CustomDialogView mDialog;
	private String url = "http://m.suning.com";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_agreement_act);
		onViewToBackAndHome(this, R.string.snyg, false);
		showContent();
	}

	private void showContent() {
		mWebView = (WebView) findViewById(R.id.more_sub_agreement_wvew_content);
		if (mWebView != null) {
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					if (mDialog != null) {
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				}
			});
			loadUrl(url);
		}
	}

	public void loadUrl(String url) {
		if (mWebView != null) {
			mWebView.loadUrl(url);
			// The dialog is assigned after the load is issued, but the page-finished callback is
			// delivered on the main thread after this method returns, so it sees this dialog.
			mDialog = new CustomDialogView(this, true, true, "正在加载中...");
			mDialog.show();
			mWebView.reload();
		}
	}

	public WebView getWebView() {
		return mWebView;
	}

}
