/*
 * Hosts HomeSealFragment in a FragmentActivity and checks the web pages it shows. For a signed-in
 * user the trade home loads the server's auth-code check URL. The test follows that URL itself to
 * confirm the redirect and the session cookie. Login and logout notices sent through the
 * BusManager listener bus then reload the page or leave it alone. Other tests cover a stale login,
 * a custom page's URL, settings and title, and the order in which back presses are handled. setUp
 * clears the shared bus before every test, and two tests check that the fragment leaves the bus
 * empty.
 */
package com.zennerel.kedou.web;

import static com.zennerel.kedou.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zennerel.kedou.R;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.interfaces.LoginNotice;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.tools.BusManager;
import com.zennerel.kedou.tools.HandleBackUtil;
import com.zennerel.kedou.ui.fragment.HomeSealFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

/** HomeSealFragment: the trade home as the signed-in user, login/logout, a custom page, back. */
@RunWith(RobolectricTestRunner.class)
public class TradePageTest {
    /**
     * Prefix of every trade-home load; the code is appended after it.
     */
    private static final String CHECK = HttpCom.domainUrl + "/mobile/user/check_auth_code/auth_code/";
    /**
     * Kept so that a test can destroy the host afterwards and check that the fragment has left the
     * bus.
     */
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() {
        reset();
        // The bus is reached through getInstance, so it outlives a test; listeners left from an
        // earlier test would otherwise receive this test's notices.
        BusManager.getInstance().getBus().clear();
    }

    private FragmentActivity host(HomeSealFragment page) {
        controller = attach(page);
        return controller.get();
    }

    private static ShadowWebView web(FragmentActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview));
    }

    private static void notifyAll(boolean login) {
        // Loops over a copy, so a listener that registers or unregisters while it is being
        // notified does not change the collection being iterated.
        for (LoginNotice n : new ArrayList<>(BusManager.getInstance().getBus())) {
            if (login) n.LoginNotice(); else n.LogOutNotice();
        }
    }

    @Test
    public void tradeHomeOpensAsTheSignedInUserAndFollowsLogins() throws Exception {
        login("test-token-1");
        FragmentActivity a = host(new HomeSealFragment());
        ShadowWebView web = web(a);
        // The URL is not loaded as soon as the fragment is attached, so the test polls until a
        // load has happened.
        waitFor(() -> web.getLastLoadedUrl() != null);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith(CHECK));

        // the server takes the code and sends the page on to the trade page, which names the user
        // (a browser drops the line breaks Base64.DEFAULT puts into the URL)
        HttpURLConnection check = (HttpURLConnection) new URL(url.replace("\n", "")).openConnection();
        // Redirects are not followed, so that the 302 and its Location and Set-Cookie headers can
        // be read from this first response.
        check.setInstanceFollowRedirects(false);
        assertEquals(302, check.getResponseCode());
        assertEquals(HttpCom.TRADE, check.getHeaderField("Location"));
        URLConnection page = new URL(HttpCom.TRADE).openConnection();
        // Only the name=value part of the cookie is sent back; for example "sid=abc; Path=/"
        // becomes "sid=abc".
        page.setRequestProperty("Cookie", check.getHeaderField("Set-Cookie").split(";")[0]);
        // With \A as the delimiter, next() returns the whole body as one token.
        assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("kedou_test"));

        // a login fetches a new code and reloads the page
        notifyAll(true);
        // A fresh code gives a different URL, so any change to the last loaded URL shows that the
        // login notice reloaded the page.
        waitFor(() -> !url.equals(web.getLastLoadedUrl()));
        assertTrue(web.getLastLoadedUrl().startsWith(CHECK));

        // a logout leaves the page; opening the trade home again without a login asks for one
        SQLiteDbHelper.deleteLoginUser();
        String last = web.getLastLoadedUrl();
        notifyAll(false);
        ((HomeSealFragment) a.getSupportFragmentManager().getFragments().get(0)).reloadTradeHome();
        // With no stored user, reloading starts the login flow instead of loading a page; the test
        // waits until isLogining turns true.
        waitFor(() -> CHLLoginManager.getInstance().isLogining);
        // Neither the logout notice nor the reload without a user loaded a new URL.
        assertEquals(last, web.getLastLoadedUrl());
        assertEquals("登录失效，请重新登录", toast());
        // CHLLoginManager is reached through getInstance, so the login flow is ended here to keep
        // it from carrying into the next test.
        CHLLoginManager.getInstance().exit();

        controller.destroy();
        // Destroying the host must unregister the fragment from the bus.
        assertTrue(BusManager.getInstance().getBus().isEmpty());
    }

    @Test
    public void anUnknownLoginIsDroppedAndLoginOpens() {
        login("stale-token");
        host(new HomeSealFragment());
        // The server does not know this token, so opening the page drops the stored user and
        // starts a login instead.
        waitFor(() -> CHLLoginManager.getInstance().isLogining);
        assertNull(SQLiteDbHelper.getUser());
        CHLLoginManager.getInstance().exit();
    }

    @Test
    public void customPageLoadsItsUrlUnderItsTitle() {
        String url = HttpCom.domainUrl + "/mobile/news/latest_news";
        // The title passed in is empty, yet 最新动态 is expected to appear below for this news URL.
        FragmentActivity a = host(HomeSealFragment.newCustomInstance(url, ""));
        assertEquals(url, web(a).getLastLoadedUrl());
        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // all of them.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE,
                ((WebView) a.findViewById(R.id.webview)).getSettings().getMixedContentMode());
        assertEquals("最新动态", ((TextView) a.findViewById(R.id.tv_native_title)).getText().toString());
        // A custom page does not register for login notices.
        assertTrue(BusManager.getInstance().getBus().isEmpty());
    }

    @Test
    public void backGoesBackInThePageFirst() {
        FragmentActivity a = host(HomeSealFragment.newCustomInstance(HttpCom.domainUrl + "/mobile/a", "A"));
        ShadowWebView web = web(a);
        // The shadow now reports page history without any real navigation having taken place.
        web.setCanGoBack(true);
        // True means the back press was taken on screen; with history, it becomes one goBack on
        // the web view.
        assertTrue(HandleBackUtil.handleBackPress(a));
        assertEquals(1, web.getGoBackInvocations());

        web.setCanGoBack(false);
        assertTrue(HandleBackUtil.handleBackPress(a));
        // Without history the first press only shows the press-again-to-exit toast and does not
        // finish the activity.
        assertEquals("再按一次退出应用", toast());

        // while the app downloads a game, back sends the app home instead
        ActivityManager.RunningServiceInfo download = new ActivityManager.RunningServiceInfo();
        // The back handler is shown a running DownLoadService through the ActivityManager shadow.
        download.service = new ComponentName(a, a.getPackageName() + ".service.DownLoadService");
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(download));
        assertTrue(HandleBackUtil.handleBackPress(a));
        // Instead of warning or finishing, the app starts a CATEGORY_HOME intent, which sends the
        // user to the home screen.
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        a.findViewById(R.id.btn_native_back).performClick();
        // The page's own back button finishes the host directly, with no double-press warning.
        assertTrue(a.isFinishing());
    }
}
