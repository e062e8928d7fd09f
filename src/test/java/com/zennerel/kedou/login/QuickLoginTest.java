/*
 * Exercises one-tap login started from the main screen. It covers a successful login that stores
 * the account the server creates, cancel and other-login on the auth page, the feature switched
 * off, and a server failure. Each test resets shared state first and restores it after. open()
 * waits until the update check fills Constant.QUICK_LOGIN_SHANYAN and, when it is "1", until
 * CHLLoginManager has finished init. Auth-page taps are simulated by calling the click listener
 * held by the PhoneNumberAuthHelper singleton.
 */
package com.zennerel.kedou.login;

import static com.zennerel.kedou.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.zennerel.kedou.R;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.server.ApiServer;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.ui.activity.LoginPhoneActivity;
import com.zennerel.kedou.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** One-tap login from the main screen through the SDK stand-in and the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {

    private MainActivity a;

    @Before
    public void setUp() {
        reset();
    }

    @After
    public void tearDown() {
        restore();
    }

    /** Opens the main screen and waits for the update check to set one-tap login up. */
    private void open() {
        a = startMain(null);
        waitFor(() -> !Constant.QUICK_LOGIN_SHANYAN.isEmpty());
        // The second wait matters only when the flag is "1"; any other value ends it at once,
        // since one-tap login is not set up then.
        waitFor(() -> !"1".equals(Constant.QUICK_LOGIN_SHANYAN) || CHLLoginManager.getInstance().isInitRes());
    }

    /** A tap on the (absent) auth page: the SDK reports it to the page's click listener. */
    private void authPageClick(String code) throws Exception {
        // Reads the private static instance and its uiClickListener by reflection, then reports
        // the given code as a click on the auth page with empty JSON.
        Field instance = PhoneNumberAuthHelper.class.getDeclaredField("instance");
        Field listener = PhoneNumberAuthHelper.class.getDeclaredField("uiClickListener");
        instance.setAccessible(true);
        listener.setAccessible(true);
        ((AuthUIControlClickListener) listener.get(instance.get(null))).onClick(code, a, "{}");
    }

    private String started() {
        // Returns the class name of the next started activity, or null; each call takes that
        // intent off the queue.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loginFromLoggedOutTradeTabStoresUserAndReloadsIt() {
        // With the game, video, mall and my flags all at 0 the test taps nothing; the login below
        // is started by the trade home itself.
        Constant.MAIN_GAME_STATUS = Constant.MAIN_VIDEO_STATUS = Constant.MAIN_MALL_STATUS = Constant.MAIN_MY_STATUS = 0;
        // A phone-login screen is opened first so the test can check that a successful one-tap
        // login finishes it.
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        open();
        // The trade home asks for an auth code, is refused while logged out and starts one-tap login.
        waitFor(() -> SQLiteDbHelper.getUser() != null);
        // The server created user 2 for this login; its account must be the one stored locally.
        JsonObject created = ApiServer.state().getAsJsonObject("users").getAsJsonObject("2");
        assertEquals(created.get("account").getAsString(), SQLiteDbHelper.getUser().account);
        assertEquals("2", SQLiteDbHelper.getUser().id);
        WebView web = a.findViewById(R.id.webview);
        // After login the trade page's web view reloads through the auth-code check URL.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("/mobile/user/check_auth_code/"));
        assertTrue(phone.isFinishing());
        assertFalse(CHLLoginManager.getInstance().isLogining);
        // No other activity was started, so the flow stays on the main screen.
        assertNull(started());
    }

    @Test
    public void cancelOnTheAuthPageEndsQuietly() throws Exception {
        open();
        a.findViewById(R.id.btn_mall).performClick(); // the stand-in's answers wait in the looper
        // The tap has started login; the flag stays true until the auth page reports back.
        assertTrue(CHLLoginManager.getInstance().isLogining);
        authPageClick("700000");
        idle(); // the token the stand-in sends next reaches no one
        assertFalse(CHLLoginManager.getInstance().isLogining);
        assertNull(SQLiteDbHelper.getUser());
        assertNull(started());
    }

    @Test
    public void otherLoginFallsBackToPhoneLogin() throws Exception {
        open();
        a.findViewById(R.id.btn_mall).performClick();
        authPageClick("700001");
        // This code opens phone login at once and clears the flag; running the looper afterwards
        // shows that no late token stores a user.
        assertEquals(LoginPhoneActivity.class.getName(), started());
        assertFalse(CHLLoginManager.getInstance().isLogining);
        idle();
        assertNull(SQLiteDbHelper.getUser());
    }

    @Test
    public void disabledOneTapGoesToPhoneLogin() {
        // With the about answer's switch at 0, the mall tap skips one-tap login entirely.
        about().addProperty("one_click_login_switch", "0");
        open();
        tap(a, R.id.btn_mall);
        assertEquals(LoginPhoneActivity.class.getName(), started());
    }

    @Test
    public void serverErrorToastsAndFallsBack() {
        open();
        ApiServer.state().remove("next_user_id"); // the server fails while creating the account
        // Counted before the tap so the wait only sees a toast caused by this failure.
        int toasts = ShadowToast.shownToastCount();
        tap(a, R.id.btn_mall);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(LoginPhoneActivity.class.getName(), started());
        assertNull(SQLiteDbHelper.getUser());
    }
}
