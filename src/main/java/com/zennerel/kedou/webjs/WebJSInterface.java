package com.zennerel.kedou.webjs;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

/**
 * Added to a WebView as "mengchuang": window.mengchuang.webReload(), .webGoBack() and
 * .runJSCode(js) reach the host's WebJsCallback on the main thread (the script calls in on a
 * thread of the WebView's own).
 */
public class WebJSInterface {
    private final Activity activity;
    private final View view;
    private final WebJsCallback callback;
    /** true when the page has a screen of its own: going back from the page is the screen's back. */
    private final boolean isActivity;

    public WebJSInterface(Activity activity, View view, WebJsCallback callback, boolean isActivity) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
        this.isActivity = isActivity;
    }

    @JavascriptInterface
    public void webReload() {
        view.post(callback::webReload);
    }

    @JavascriptInterface
    public void webGoBack() {
        view.post(() -> {
            if (isActivity) {
                activity.onBackPressed();
            } else {
                callback.webGoBack();
            }
        });
    }

    @JavascriptInterface
    public void runJSCode(final String jscode) {
        view.post(() -> callback.runJSCode(jscode));
    }
}
