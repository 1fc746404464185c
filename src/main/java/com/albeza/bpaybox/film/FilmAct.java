/*
 * Shows one fixed web page in a WebView with a loading dialog. showContent runs from onCreate,
 * installs a WebViewClient whose onPageFinished closes the dialog, and then calls loadUrl, which
 * starts loading and opens that dialog.
 */
package com.albeza.bpaybox.film;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albeza.bpaybox.base.act.BaseAct;
import com.albeza.bpaybox.custom.view.CustomDialogView;
import com.albeza.bpaybox.home.cjs.R;

public class FilmAct extends BaseAct {
    private WebView mWebView;
    private String url = "http://m.maizuo.com/";
    private CustomDialogView mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_agreement_act);

        onViewToBackAndHome(this, R.string.mzw, false);
        // 展示内容
        showContent();
    }

    private void showContent() {
        mWebView = (WebView) findViewById(R.id.more_sub_agreement_wvew_content);
        // If the layout has no view with this id, nothing is loaded and no dialog appears.
        if (mWebView != null) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // onPageFinished can run more than once for a load, so the dialog is closed
                    // only while it is still showing.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            loadUrl(url);
        }

    }

    public void loadUrl(String url) {

        if (mWebView != null) {
            mWebView.loadUrl(url);
            // Each call creates a new dialog and replaces the field, so onPageFinished only closes
            // the newest one.
            mDialog = new CustomDialogView(this, true, true, "正在加载中...");
            mDialog.show();
            mWebView.reload();
        }
    }

    public WebView getWebView() {
        return mWebView;
    }
}
