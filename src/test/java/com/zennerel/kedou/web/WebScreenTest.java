/*
 * Opens WebViewActivity the way the app does, through WebViewUtil from a plain host activity, and
 * checks what the screen does with its web view. open captures the intent that WebViewUtil starts
 * and builds the activity from it, so the title and URL arrive as the real extras do. webView
 * finds the web view by its position in the content frame. The tests cover the loaded URL, the
 * title and settings, back through page history, the script bridge named mengchuang, and the file
 * chooser's round trip through an activity result.
 */
package com.zennerel.kedou.web;

import static com.zennerel.kedou.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zennerel.kedou.R;
import com.zennerel.kedou.tools.webview.WebViewUtil;
import com.zennerel.kedou.ui.activity.WebViewActivity;
import com.zennerel.kedou.webjs.WebJSInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The app's web screen: opened by WebViewUtil, back in the page first, the page's script bridge and file chooser. */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    private WebViewActivity open(String title, String url) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewUtil.openWebView(host, title, url);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Checks that WebViewUtil targets this screen before the same intent is used to build it.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity a) {
        // The web view is taken as the content frame's first child, by position and not by id.
        return (WebView) ((FrameLayout) a.findViewById(R.id.layout_content)).getChildAt(0);
    }

    @Test
    public void opensUrlUnderTitleAndGoesBackInThePageFirst() {
        WebViewActivity a = open("客服", "http://127.0.0.1:8787/mobile/service.html");
        WebView web = webView(a);
        ShadowWebView sw = shadowOf(web);
        assertEquals("http://127.0.0.1:8787/mobile/service.html", sw.getLastLoadedUrl());
        assertEquals("客服", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());

        sw.setCanGoBack(true);
        // With history, the title bar's back button goes back in the page and keeps the screen
        // open.
        a.findViewById(R.id.btn_back).performClick();
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(a.isFinishing());
        sw.setCanGoBack(false);
        // Without history, back finishes the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageScriptReachesTheScreen() {
        WebViewActivity a = open("t", "http://127.0.0.1:8787/p.html");
        ShadowWebView sw = shadowOf(webView(a));
        // Takes the bridge object under the name the page's script uses and calls it as the page
        // would.
        WebJSInterface bridge = (WebJSInterface) sw.getJavascriptInterface("mengchuang");
        bridge.runJSCode("javascript:done()");
        bridge.webReload();
        // The checks come after idle, so any work the bridge posted to the main thread has already
        // run.
        idle();
        // runJSCode hands its string to the web view as the URL to load.
        assertEquals("javascript:done()", sw.getLastLoadedUrl());
        assertEquals(1, sw.getReloadInvocations());
        bridge.webGoBack();
        idle();
        // The shadow reports no history here, so webGoBack closes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void fileChooserHandsThePickedFileBackToThePage() {
        WebViewActivity a = open("t", "http://127.0.0.1:8787/p.html");
        WebView web = webView(a);
        // A one-element holder lets the lambda store the chooser's answer, since a captured local
        // must be effectively final.
        Uri[][] got = new Uri[1][];
        // Returning true means the screen took the request and will answer the callback later.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got[0] = v, null));
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, req.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/1");
        // Delivers the pick to the activity's result handling for the request just started,
        // matched by its intent.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, got[0]);

        // a cancelled pick answers null, so the page's input is free again
        got[0] = new Uri[0];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got[0] = v, null);
        req = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }
}
