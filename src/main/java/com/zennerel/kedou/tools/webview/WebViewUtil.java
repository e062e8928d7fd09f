/*
 * Starts the web screen from any context, passing the title and url as extras.
 */
package com.zennerel.kedou.tools.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zennerel.kedou.ui.activity.WebViewActivity;

public class WebViewUtil {

    /**
     * Opens url in the app's web screen. An empty title lets the page's own title show.
     */
    public static void openWebView(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            // A non-activity context, such as the application, has no task to join, so the
            // activity needs a new task or startActivity fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
