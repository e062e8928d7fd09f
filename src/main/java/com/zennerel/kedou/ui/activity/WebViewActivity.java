/*
 * Hosts one WebView inside PlainTitleActivity's content area and loads the "url" extra. It also
 * exposes a JavaScript bridge whose callbacks come back through the WebJsCallback methods at the
 * end of the class. The title bar shows the "title" extra, or the page's title once it loads when
 * that extra is empty. Back first walks the page's history before leaving. Activity results go to
 * WebUploadFileManager, and the WebView is destroyed with the activity.
 */
package com.zennerel.kedou.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennerel.kedou.R;
import com.zennerel.kedou.tools.webview.WebUploadFileManager;
import com.zennerel.kedou.tools.webview.ZpWebChromeClient;
import com.zennerel.kedou.webjs.WebJSInterface;
import com.zennerel.kedou.webjs.WebJsCallback;

/**
 * The app's web screen (WebViewUtil.openWebView): extras "title" and "url". Its WebView takes the
 * trade page's settings; with no title the page's own title shows. Back goes back in the page
 * first.
 */
public class WebViewActivity extends PlainTitleActivity implements WebJsCallback {
    private WebView webview;

    @Override
    protected String plainTitle() {
        // Called by PlainTitleActivity.onCreate and again after every page load. A missing extra
        // gives null, which leaves the bar empty until the page title fills it.
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it inflates act_plain_title, which holds both tv_title and
        // layout_content used below.
        super.onCreate(savedInstanceState);
        final TextView tvTitle = findViewById(R.id.tv_title);
        webview = new WebView(this);
        ((FrameLayout) findViewById(R.id.layout_content)).addView(webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The page reaches the bridge as window.mengchuang. Passing this as the callback is what
        // lets page script trigger webReload, webGoBack and runJSCode.
        webview.addJavascriptInterface(new WebJSInterface(this, webview, this, true), "mengchuang");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page finishes loading. An explicit title extra always wins, and
                // an empty page title never blanks the bar.
                if (TextUtils.isEmpty(plainTitle()) && !TextUtils.isEmpty(view.getTitle())) {
                    tvTitle.setText(view.getTitle());
                }
            }
        });
        webview.setWebChromeClient(new ZpWebChromeClient(this));
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Each back press undoes one page of history. Only when there is none left does it fall
        // through to the activity's normal back.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its request code, after the base class has seen it.
        WebUploadFileManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, while the activity still exists.
        webview.destroy();
        super.onDestroy();
    }

    @Override
    public void webReload() {
        webview.reload();
    }

    @Override
    public void webGoBack() {
        // Goes through onBackPressed, so a page's go-back request also steps through history
        // before closing the screen.
        onBackPressed();
    }

    @Override
    public void runJSCode(String jscode) {
        // The string goes straight to loadUrl, so callers must pass a "javascript:" URL for it to
        // run as script in the current page.
        webview.loadUrl(jscode);
    }
}
