/*
 * Tests HomeMyFragment hosted in a plain FragmentActivity. It covers placeholders and a login
 * prompt while logged out, profile, balances, card and grid entries when logged in, the message
 * dot, and logout when a refresh finds the token gone. setUp starts the server, clears the
 * login-in-progress flag and turns on the VIP, card and balance sections through Constant.
 * tearDown turns them off again, since those fields are static and would outlive the test. Grid
 * cells are found by their text after the RecyclerView is laid out by hand.
 */
package com.zennerel.kedou.my;

import static com.zennerel.kedou.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zennerel.kedou.R;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.server.ApiServer;
import com.zennerel.kedou.tools.BusManager;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.ui.activity.MyGameActivity;
import com.zennerel.kedou.ui.activity.RegisterPhoneActivity;
import com.zennerel.kedou.ui.fragment.HomeMyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The "my" tab: both login states, the grids' actions, the message dot, a failed refresh. */
@RunWith(RobolectricTestRunner.class)
public class HomeMyTest {

    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;

    @Before
    public void setUp() {
        startServer();
        CHLLoginManager.getInstance().isLogining = false;
        Constant.VIP_STATUS = Constant.MCCARD_STATUS = Constant.MY_BALANCE_STATUS = 1;
    }

    @After
    public void tearDown() {
        drain();
        Constant.VIP_STATUS = Constant.MCCARD_STATUS = Constant.MY_BALANCE_STATUS = 0;
    }

    private void open() {
        controller = attach(new HomeMyFragment());
        host = controller.get();
    }

    /** The grid cell whose name is the given text. */
    private View cell(int grid, String name) {
        RecyclerView rv = host.findViewById(grid);
        // Measures to a fixed width of 1080 with unbounded height, then lays out, so the cells are
        // bound as children before the search below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            if (name.equals(text(c, R.id.tv_name))) return c;
        }
        // Failing with the name shows which cell was missing.
        throw new AssertionError("no cell " + name);
    }

    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void loggedOutShowsPlaceholdersAndAsksForLogin() {
        open();
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_nologin).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.layout_logined).getVisibility());
        assertEquals("0.00", text(host, R.id.tv_ptb_balance));
        assertEquals("VIP0", text(host, R.id.tv_vip_leve));
        assertEquals("立即开通>>", text(host, R.id.btn_open));

        // Logged out, a grid entry starts no activity and begins one-tap login instead.
        cell(R.id.recy_view_common, "我的游戏").performClick();
        assertNull(next());
        assertTrue(CHLLoginManager.getInstance().isLogining);

        host.findViewById(R.id.btn_register).performClick();
        // The register button starts its activity only later, so the test peeks until an intent is
        // queued before taking it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(RegisterPhoneActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loggedInFillsProfileAndOpensGridPages() {
        login("test-token-1");
        open();
        // The nickname shows only after the profile request answered, so the other fields are
        // filled too.
        waitFor(() -> "测试玩家".equals(text(host, R.id.tv_nickname)));
        assertEquals("账号：kedou_test", text(host, R.id.tv_account));
        assertEquals("绑定手机：13800000001", text(host, R.id.tv_phone));
        assertEquals("100.00", text(host, R.id.tv_ptb_balance));
        assertEquals("20.00", text(host, R.id.tv_bindPTB_balance));
        assertEquals("350", text(host, R.id.tv_point));
        assertEquals("V2", text(host, R.id.tv_vip_live));
        assertEquals("去续费>>", text(host, R.id.btn_open));
        assertEquals("有效期至：2027-01-01", text(host, R.id.tv_card_msg));
        assertEquals("(17天)", text(host, R.id.tv_card_Time));
        // tip_status 1: the message entry carries the dot, the others do not
        assertEquals(View.VISIBLE, cell(R.id.recy_view_common_wanjia, "消息中心").findViewById(R.id.img_point).getVisibility());
        assertEquals(View.GONE, cell(R.id.recy_view_common_wanjia, "代金券").findViewById(R.id.img_point).getVisibility());

        cell(R.id.recy_view_common, "我的游戏").performClick();
        assertEquals(MyGameActivity.class.getName(), next().getComponent().getClassName());

        // a web entry goes through the auth code to the page
        cell(R.id.recy_view_common_wanjia, "代金券").performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Bundle extras = next().getExtras();
        boolean authUrl = false;
        // The auth URL is passed under some extra key; all extras are scanned rather than relying
        // on one name.
        for (String k : extras.keySet()) {
            authUrl |= String.valueOf(extras.get(k)).contains("/mobile/user/check_auth_code/auth_code/");
        }
        assertTrue(authUrl);
        // the load dialog shown for the request is gone once the server has answered
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void failedRefreshLogsOutAndTellsListeners() {
        login("test-token-1");
        open();
        waitFor(() -> "测试玩家".equals(text(host, R.id.tv_nickname)));
        // told[0] turns true when the logout notice reaches listeners.
        boolean[] told = logoutHeard();
        // Dropping the token on the server makes the next refresh fail; pausing and resuming the
        // fragment's host triggers that refresh.
        ApiServer.state().getAsJsonObject("tokens").remove("test-token-1");
        controller.pause().resume();
        waitFor(() -> told[0]);
        assertNull(SQLiteDbHelper.getUser());
        // Clears the bus so listeners registered here do not carry into other tests.
        BusManager.getInstance().getBus().clear();
    }
}
