/*
 * Routes a page's file inputs to the shared WebUploadFileManager, which launches the picker from
 * the activity given here; that activity must forward its onActivityResult to the manager.
 */
package com.zennerel.kedou.tools.webview;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the app's pages: a page's file input opens the picker through
 * WebUploadFileManager, and the host activity hands the result back to it.
 */
public class ZpWebChromeClient extends WebChromeClient {
    private final Activity activity;

    public ZpWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning the manager's true claims the chooser, so the WebView waits for the callback.
        return WebUploadFileManager.getInstance().openFileChooser(activity, filePathCallback, fileChooserParams);
    }
}
