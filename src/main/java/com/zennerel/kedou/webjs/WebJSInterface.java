/*
 * Exposes three script-callable methods, each of which forwards to the callback by posting to the
 * given view.
 */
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
    private final View view;
    private final WebJsCallback callback;

    public WebJSInterface(Activity activity, View view, WebJsCallback callback, boolean isActivity) {
        this.view = view;
        this.callback = callback;
    }

    @JavascriptInterface
    public void webReload() {
        // view.post runs the call on the main thread; if the view is not yet attached, the call
        // waits until it is.
        view.post(callback::webReload);
    }

    @JavascriptInterface
    public void webGoBack() {
        view.post(callback::webGoBack);
    }

    @JavascriptInterface
    public void runJSCode(final String jscode) {
        // The script text is passed on as given; what runs it is up to the callback.
        view.post(() -> callback.runJSCode(jscode));
    }
}
