/*
 * Checks MainActivity's bottom bar and pager as Constant flags and menu lists shape them, tab
 * switching, the real-name and age check before the trade tab, the version check from the about
 * answer, recreation, and exiting with back. open() empties QUICK_LOGIN_SHANYAN and waits for both
 * the pager adapter and a new flag value, so every test starts after the startup answers arrived.
 * Helpers read the current page from the adapter and a tab's text color, which shows whether it is
 * selected.
 */
package com.zennerel.kedou.main;

import static com.zennerel.kedou.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.view.View;
import android.widget.LinearLayout;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zennerel.kedou.R;
import com.zennerel.kedou.adapter.pager.MainPagerAdapter;
import com.zennerel.kedou.bean.AppGameTypeBean;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.server.ApiServer;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.ui.activity.GameDetActivity;
import com.zennerel.kedou.ui.activity.MainActivity;
import com.zennerel.kedou.ui.dialog.RealNameTipDialog;
import com.zennerel.kedou.ui.dialog.UpdateDialog;
import com.zennerel.kedou.ui.fragment.*;
import com.zennerel.kedou.ui.view.NoSlidePager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

import java.util.Calendar;
import java.util.List;

/** The main screen: bar and pages, each tab, the trade check, the update check, back. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private static final int LAN = 0xFF1E88E5; // R.color.lan, a tab's selected text
    private MainActivity a;

    @Before
    public void setUp() {
        reset();
    }

    @After
    public void tearDown() {
        restore();
    }

    private void open(Intent intent) {
        // Emptying the flag lets the wait below see a value set by this launch rather than one
        // left by an earlier open.
        Constant.QUICK_LOGIN_SHANYAN = "";
        a = startMain(intent);
        waitFor(() -> pager().getAdapter() != null && !Constant.QUICK_LOGIN_SHANYAN.isEmpty());
    }

    private NoSlidePager pager() {
        return a.findViewById(R.id.pager_NoSlide);
    }

    private MainPagerAdapter adapter() {
        return (MainPagerAdapter) pager().getAdapter();
    }

    private Fragment page() {
        // getItem at the current index gives the fragment on screen; the tests identify it with
        // instanceof.
        return adapter().getItem(pager().getCurrentItem());
    }

    private int color(int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    /**
     * The test JSON uses unquoted keys and single quotes, which Gson's fromJson accepts.
     */
    private static List<AppGameTypeBean.MenuBean> menus(String json) {
        return new Gson().fromJson(json, new TypeToken<List<AppGameTypeBean.MenuBean>>() {}.getType());
    }

    @Test
    public void flagsAndMenusShapeBarAndPages() {
        // With video off its button is hidden, the pager has 4 pages and game, the first tab, is
        // selected.
        Constant.MAIN_VIDEO_STATUS = 0;
        open(null);
        assertEquals(View.GONE, a.findViewById(R.id.btn_video).getVisibility());
        assertEquals(4, adapter().getCount());
        assertEquals(LAN, color(R.id.tv_game));

        // The menu orders the bar and pages; "mall_trade" is the trade tab; a custom entry adds both.
        Constant.MAIN_MALL_STATUS = 0;
        // Menu order is my, trade, game; video has status 0 and is left out. The custom top-level
        // entry adds a fourth button, so the bar has 4 children.
        Constant.MAIN_MENU_CONFIG = menus("[{action:my,status:1,sort:1},{action:mall_trade,status:1,sort:2},"
                + "{action:game,status:1,sort:3},{action:video,status:0,sort:4}]");
        Constant.APP_MENU_CONFIG = menus("[{action:custom_url,name:'游戏资讯',url:'mobile/news',status:1,sort:1},"
                + "{action:custom_url,name:'攻略',url:'x',parent:game,status:1,sort:2}]");
        open(null);
        LinearLayout bar = a.findViewById(R.id.layout_bottom);
        assertEquals(4, bar.getChildCount());
        assertSame(a.findViewById(R.id.btn_my), bar.getChildAt(0));
        assertSame(a.findViewById(R.id.btn_seal), bar.getChildAt(1));
        assertSame(a.findViewById(R.id.btn_game), bar.getChildAt(2));
        // sort 1 puts my first, so it is the tab selected on open.
        assertEquals(LAN, color(R.id.tv_my));
        assertEquals(4, adapter().getCount());
        // The custom entry's page is also a HomeSealFragment at index 3, while the trade page
        // stays at index 1.
        assertEquals(1, adapter().getPageIndex(MainPagerAdapter.TYPE_SEAL));
        bar.getChildAt(3).performClick();
        assertEquals(3, pager().getCurrentItem());
        assertTrue(page() instanceof HomeSealFragment);
    }

    @Test
    public void eachTabSelectsItsPage() {
        login("test-token-1");
        open(null);
        // The video tab sets IS_CHECK_VIDEO and darkens the bar; moving to mall clears the flag
        // again.
        tap(a, R.id.btn_video);
        assertTrue(page() instanceof HomeVideoFragment);
        assertTrue(Constant.IS_CHECK_VIDEO);
        assertEquals(Color.parseColor("#18181d"), ((ColorDrawable) a.findViewById(R.id.layout_bottom).getBackground()).getColor());
        tap(a, R.id.btn_mall);
        assertTrue(page() instanceof HomeMallFragment);
        assertFalse(Constant.IS_CHECK_VIDEO);
        tap(a, R.id.btn_my);
        assertTrue(page() instanceof HomeMyFragment);
        tap(a, R.id.btn_game);
        assertTrue(page() instanceof HomeGameFragment);
        assertEquals(LAN, color(R.id.tv_game));
    }

    @Test
    public void tradeNeedsARealNamedAdult() {
        login("test-token-1");
        open(null);
        JsonObject user = user();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Each row is name, id card, expected dialog title and the page expected after OK. Year
        // offsets make someone 30 years old pass and 10 years old fail whatever the current year.
        // The 14-digit id gets the same refusal as the minor, and an empty name asks for real-name
        // authentication.
        String[][] cases = {
                {"张三", "110101" + (year - 30) + "01011234", "交易服务提示", "trade"},
                {"张三", "110101" + (year - 10) + "01011234", "服务限制提示", "game"},
                {"张三", "11010119900101", "服务限制提示", "game"},
                {"", "110101199001011234", "实名认证提示", "game"}};
        for (String[] c : cases) {
            user.addProperty("real_name", c[0]);
            user.addProperty("idcard", c[1]);
            // Going to the my tab first leaves the trade tab, so each seal tap runs the check
            // again; the dialog noted before lets the wait spot the new one.
            tap(a, R.id.btn_my);
            Dialog before = ShadowDialog.getLatestDialog();
            tap(a, R.id.btn_seal);
            waitFor(() -> ShadowDialog.getLatestDialog() != before);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof RealNameTipDialog);
            assertEquals(c[2], ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
            d.findViewById(R.id.btn_ok).performClick();
            assertFalse(d.isShowing());
            // After OK an adult stays on the trade page, and every refusal sends the pager back to
            // the game page; the id card is the failure message.
            assertTrue(c[1], "trade".equals(c[3]) ? page() instanceof HomeSealFragment : page() instanceof HomeGameFragment);
        }
    }

    @Test
    public void expiredLoginOnTradeCheckLogsInAgain() {
        // With an expired token the trade check is refused, a toast is shown and one-tap login
        // replaces the user with id 2 and a new token.
        login("expired");
        open(null);
        // Init must be done before the tap, or the login that follows the refusal could not run.
        waitFor(() -> CHLLoginManager.getInstance().isInitRes());
        tap(a, R.id.btn_seal);
        waitFor(() -> SQLiteDbHelper.getUser() != null && !"expired".equals(SQLiteDbHelper.getUser().token));
        assertEquals("登录状态已失效，请重新登录", toast());
        assertEquals("2", SQLiteDbHelper.getUser().id);
    }

    @Test
    public void updateCheck() {
        // Version 99 shows UpdateDialog, 0 shows no dialog, and the non-numeric v2 gets the
        // format-error toast.
        about().addProperty("version", "99");
        open(null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof UpdateDialog);
        assertEquals("发现新版本 V1.0", ((TextView) d.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("修复已知问题", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        d.findViewById(R.id.btn_close).performClick();
        assertFalse(d.isShowing());

        about().addProperty("version", "0");
        open(new Intent().putExtra("game_id", 7));
        // Version 0 raised no dialog, so the latest is still the closed one; the int game_id extra
        // is passed on to GameDetActivity as a string.
        assertSame(d, ShadowDialog.getLatestDialog());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GameDetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("game_id"));

        about().addProperty("version", "v2");
        open(null);
        assertEquals("后台设置app版本号格式错误", toast());

        // an answer without settings leaves the screen as it is
        ApiServer.state().remove("about_us");
        a = startMain(null);
        // Gives the answer 500 ms to arrive; the activity must still be alive afterwards.
        idle(500);
        assertFalse(a.isFinishing());
    }

    @Test
    public void aRecreatedMainStillReloadsTheTradeHome() {
        login("test-token-1");
        // The first instance is drawn once and let settle before recreate; the new instance gets
        // its own draw before the test waits for its pager.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        idle();
        c.recreate();
        a = c.get();
        a.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        waitFor(() -> pager().getAdapter() != null);
        // Page 1 is the trade page; the URL it loads first is kept to compare with the reload
        // after the check passes.
        pager().setCurrentItem(1);
        idle();
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webview));
        waitFor(() -> web.getLastLoadedUrl() != null);
        String first = web.getLastLoadedUrl();
        tap(a, R.id.btn_seal);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameTipDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> !first.equals(web.getLastLoadedUrl()));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        open(null);
        // The first back only toasts; the second, straight after, kills the process.
        a.onBackPressed();
        assertEquals("再按一次退出应用", toast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        a.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
