/*
 * Creates a WebView in code as the whole screen and loads the address in the "target" extra once,
 * on creation.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.webkit.WebView;

import base.BaseActivity;

/** Shows the page named by the "target" extra. */
public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("target"));
    }
}
