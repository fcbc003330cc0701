/*
 * Displays one series page inside the app, with a WebView as its whole content.
 */
package com.allavik.app1111.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at series_url in a WebView, titled by series_domain.
 */
public class IPLBPLDetailsActivity extends PushDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("series_domain"));
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link taps loading inside this view instead of handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("series_url"));
    }
}
