/*
 * Robolectric tests for the smaller core pieces: the single-user and game tables of
 * SQLiteDbHelper, the consent check in BaseApplication.onCreate, BusUtils delivery, GlideUtils
 * defaults, the MCUtils masking helpers, the auth-code redirect URL and the lazy loading of
 * BaseBackFragment pages in a ViewPager. setUp starts and reseeds the ApiServer, which the
 * auth-code test talks to. The Page fragment counts its load, stop and back callbacks, so the
 * pager test can check exactly when each one fired.
 */
package com.zennerel.kedou.core;

import static com.zennerel.kedou.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BusUtils;
import com.zennerel.kedou.R;
import com.zennerel.kedou.base.BaseActivity;
import com.zennerel.kedou.base.BaseApplication;
import com.zennerel.kedou.base.BaseBackFragment;
import com.zennerel.kedou.db.DBGame;
import com.zennerel.kedou.db.DBUser;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.server.ApiServer;
import com.zennerel.kedou.tools.GlideUtils;
import com.zennerel.kedou.tools.HandleBackUtil;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.tools.SharedPreferencesUtils;
import com.zennerel.kedou.ui.activity.MyGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Before
    public void setUp() {
        startServer();
    }

    /**
     * The account is built from the id, so the test can see which of two added users was kept.
     */
    private static DBUser user(String id, String token) {
        DBUser user = new DBUser();
        user.id = id;
        user.account = "acc" + id;
        user.token = token;
        return user;
    }

    private static DBGame game(String id, String name, int status) {
        DBGame game = new DBGame();
        game.id = id;
        game.name = name;
        game.status = status;
        return game;
    }

    @Test
    public void oneUserIsKeptUntilLogout() {
        // Relies on no user being stored when the test starts.
        assertNull(SQLiteDbHelper.getUser());
        // Two adds and then one read: only the second user comes back, so adding a user replaces
        // the earlier one instead of keeping both.
        SQLiteDbHelper.addUser(user("1", "t1"));
        SQLiteDbHelper.addUser(user("2", "t2"));
        DBUser stored = SQLiteDbHelper.getUser();
        assertEquals("2", stored.id);
        assertEquals("acc2", stored.account);
        assertEquals("t2", stored.token);
        SQLiteDbHelper.deleteLoginUser();
        assertNull(SQLiteDbHelper.getUser());
    }

    @Test
    public void gamesAreReplacedByIdAndDeletedById() {
        SQLiteDbHelper.addGame(game("7", "old", 0));
        SQLiteDbHelper.addGame(game("8", "other", 1));
        // Adding id 7 again overwrites the first row: the count stays at 2 and the name and status
        // are the new ones.
        SQLiteDbHelper.addGame(game("7", "new", 3));
        ArrayList<DBGame> all = SQLiteDbHelper.getAllGame();
        assertEquals(2, all.size());
        // The test does not assume any row order from getAllGame.
        DBGame seven = "7".equals(all.get(0).id) ? all.get(0) : all.get(1);
        assertEquals("new", seven.name);
        assertEquals(3, seven.status);

        ArrayList<DBGame> gone = new ArrayList<>();
        // Only the id is set for deletion; name null and status 0 show that the other fields don't
        // decide which row goes.
        gone.add(game("7", null, 0));
        SQLiteDbHelper.deleteGames(gone);
        all = SQLiteDbHelper.getAllGame();
        assertEquals(1, all.size());
        assertEquals("8", all.get(0).id);
    }

    @Test
    public void storedConsentStartsTheDependentSdkAtLaunch() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // onCreate is called directly with isAgree forced to false: with no stored consent it
        // stays false, and after setPrivacyConsent(true) the second onCreate sets it to true.
        CHLLoginManager.getInstance().isAgree = false;
        app.onCreate();
        assertFalse(CHLLoginManager.getInstance().isAgree);
        SharedPreferencesUtils.setPrivacyConsent(app, true);
        app.onCreate();
        assertTrue(CHLLoginManager.getInstance().isAgree);
    }

    @Test
    public void busReachesTheRegisteredReceivers() {
        MyGameActivity activity = Robolectric.buildActivity(MyGameActivity.class).setup().get();
        TextView manage = activity.findViewById(R.id.btn_manage);
        // The click turns the manage label to its editing text. Posting "BTN_DELETE" then switches
        // it back at once, with no idle, so BusUtils delivers to the registered activity
        // synchronously.
        manage.performClick();
        assertEquals("完成", manage.getText().toString());
        BusUtils.post("BTN_DELETE");
        assertEquals("管理", manage.getText().toString());
    }

    @Test
    public void ownImageOptionsLeaveTheSharedOnes() {
        // The error drawable passed to getApply(int) is used in the returned options, while the
        // no-argument getApply still has error_img_bg as its placeholder.
        assertEquals(R.mipmap.my_img_head, GlideUtils.getInstance().getApply(R.mipmap.my_img_head).getErrorId());
        assertEquals(R.drawable.error_img_bg, GlideUtils.getInstance().getApply().getPlaceholderId());
    }

    @Test
    public void masksKeepOnlyTheEnds() {
        // Eleven digits keep the first 3 and the last 4 with four stars between them; a 5-digit
        // value is too short and comes back unchanged.
        assertEquals("138****0001", MCUtils.hiddenPhone("13800000001"));
        assertEquals("12345", MCUtils.hiddenPhone("12345"));
        // The local part keeps up to three characters and then "****" ("tester" gives "tes", "ab"
        // gives "a"), and the domain stays whole.
        assertEquals("tes****@example.com", MCUtils.hiddenMail("tester@example.com"));
        assertEquals("a****@x.cn", MCUtils.hiddenMail("ab@x.cn"));
        // A name keeps its first character and puts one star for each other character: three
        // characters give one plus two stars.
        assertEquals("张**", MCUtils.hiddenName("张三丰"));
        // An 18-character ID keeps 4 characters at each end with 10 stars between: 4 + 10 + 4 =
        // 18. Null or empty input gives an empty string.
        assertEquals("1101**********123X", MCUtils.hiddenIdCard("11010119900101123X"));
        assertEquals("", MCUtils.hiddenPhone(null));
        assertEquals("", MCUtils.hiddenName(""));
    }

    @Test
    public void authCodeOpensTheCheckPageThatRedirects() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // logged out: the server refuses, the reason is shown and no page opens
        MCUtils.getAuthCode(activity, HttpCom.MALL_TASK_URL);
        // Logged out, the request fails on the server, so the test waits for the toast and then
        // checks that no activity was started.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With a stored token the server issues a code, and an activity is started with a url
        // extra.
        SQLiteDbHelper.addUser(user("1", "test-token-1"));
        MCUtils.getAuthCode(activity, HttpCom.MALL_TASK_URL);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        // The url is the prefix, then Base64 of the code, then
        // "/request_source/app/redirect_url/", then Base64 of the target. Splitting on that middle
        // part gives the two encoded pieces.
        String prefix = HttpCom.domainUrl + "/mobile/user/check_auth_code/auth_code/";
        assertTrue(url, url.startsWith(prefix));
        String[] parts = url.substring(prefix.length()).split("/request_source/app/redirect_url/");
        String code = new String(Base64.decode(parts[0], Base64.DEFAULT));
        // The decoded code is a key in the server's auth_codes, and its value is user id 1.
        assertEquals("1", ApiServer.state().getAsJsonObject("auth_codes").get(code).getAsString());
        assertEquals(HttpCom.MALL_TASK_URL, new String(Base64.decode(parts[1], Base64.DEFAULT)));
    }

    /**
     * A bare page that counts its callbacks. Returning true from onBackPressed marks the back
     * press as handled.
     */
    public static class Page extends BaseBackFragment {
        int loads;
        int stops;
        int backs;

        @Override
        protected int setContentView() {
            return R.layout.fm_plain;
        }

        @Override
        protected void initView(View view) {
        }

        @Override
        protected void lazyLoad() {
            loads++;
        }

        @Override
        protected void stopLoad() {
            stops++;
        }

        @Override
        public boolean onBackPressed() {
            backs++;
            return true;
        }
    }

    @Test
    public void pagesLoadOnceWhenShownAndOnlyTheVisibleOneTakesBack() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final Page[] pages = {new Page(), new Page()};
        // FragmentPagerAdapter needs the pager to have an id, which generateViewId supplies.
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // After idling, both pages exist, but only the visible page 0 has loaded; page 1 was
        // created and not loaded.
        idle();
        assertEquals(1, pages[0].loads);
        assertEquals(0, pages[1].loads);
        // The back press reaches only the visible page: page 0 counts it and page 1 does not.
        assertTrue(HandleBackUtil.handleBackPress(activity));
        assertEquals(1, pages[0].backs);
        assertEquals(0, pages[1].backs);

        // Going 1, 0, 1 makes page 0 stop twice but never load again, and page 1 loads once
        // although it is shown twice.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(1, false);
        idle();
        assertEquals(1, pages[0].loads);
        assertEquals(2, pages[0].stops);
        assertEquals(1, pages[1].loads);
        // Now page 1 is visible, so only its back counter goes up.
        assertTrue(HandleBackUtil.handleBackPress(activity));
        assertEquals(1, pages[0].backs);
        assertEquals(1, pages[1].backs);
    }
}
