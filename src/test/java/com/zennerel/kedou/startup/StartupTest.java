/*
 * Tests the launch path from SplashActivity through the privacy consent dialog and
 * WelcomeGuideActivity (with the guide zip downloaded and unpacked) to AdActivity and
 * MainActivity. It also covers later launches, disagreeing, a splash closed early, failing home
 * data, the menu switches and a bad zip. Tests preset the consent and guide flags through
 * SharedPreferencesUtils, edit ApiServer.state(), or take over one server path with serve. start
 * records each controller, and tearDown destroys them and removes every taken-over path, so the
 * next test gets the default answers again. nextStarted and waitForDialog poll with waitFor until
 * the splash has acted.
 */
package com.zennerel.kedou.startup;

import static com.zennerel.kedou.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zennerel.kedou.R;
import com.zennerel.kedou.bean.AdvBean;
import com.zennerel.kedou.bean.AppGameTypeBean;
import com.zennerel.kedou.server.ApiServer;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.tools.SharedPreferencesUtils;
import com.zennerel.kedou.ui.activity.AdActivity;
import com.zennerel.kedou.ui.activity.MainActivity;
import com.zennerel.kedou.ui.activity.SplashActivity;
import com.zennerel.kedou.ui.activity.WebViewActivity;
import com.zennerel.kedou.ui.activity.WelcomeGuideActivity;
import com.zennerel.kedou.ui.guide.GuideResourceManager;
import com.zennerel.kedou.ui.guide.GuideSpineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The launch chain against the server replacement, with the real renderers on the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The server path the guide zip is fetched from; two tests answer it themselves.
     */
    private static final String GUIDE_ZIP = "/upload/site/guide.zip";
    /**
     * Filled by start and emptied of life in tearDown; served holds the paths serve took over.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<String> served = new ArrayList<>();

    @Before
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setUp() throws Exception {
        startServer();
        // Guide preparation runs once per process; each test starts it afresh.
        Field state = GuideResourceManager.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(null, Enum.valueOf((Class) state.getType(), "IDLE"));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        for (String path : served) {
            // Removing the path lets the server's usual handler answer it again in later tests.
            server().removeContext(path);
        }
    }

    @Test
    public void firstInstallAsksConsentThenShowsThePreparedGuideThenAdThenMain() {
        // Launched as the manifest declares the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = start(SplashActivity.class, launch);
        DialogFragment dialog = waitForDialog(splash);
        TextView msg = dialog.getView().findViewById(R.id.tv_msg);
        // The message carries two clickable titles; the second (index 1) must open the privacy
        // article.
        ClickableSpan[] titles = ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class);
        assertEquals(2, titles.length);
        titles[1].onClick(msg);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/mobile/article/privacy"));

        // Agreeing must store consent, finish the splash and start the guide with three entries
        // and an unpacked resource dir.
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        assertTrue(SharedPreferencesUtils.hasPrivacyConsent(context));
        Intent guide = nextStarted(splash, WelcomeGuideActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(3, guide.getStringArrayListExtra("list_guide").size());
        File root = new File(guide.getStringExtra(SplashActivity.EXTRA_GUIDE_RESOURCE_DIR));
        // A non-empty part3/Part3.atlas shows the zip was really unpacked under that dir.
        assertTrue(new File(root, "part3/Part3.atlas").length() > 0);

        WelcomeGuideActivity welcome = start(WelcomeGuideActivity.class, guide);
        assertGuideDrawn(welcome);
        ViewPager pager = welcome.findViewById(R.id.guide_pager);
        View button = welcome.findViewById(R.id.btn_start);
        assertEquals(View.GONE, button.getVisibility());
        // The start button stays hidden until the last page; index 2 is the last of three pages,
        // and false skips the scroll animation.
        pager.setCurrentItem(2, false);
        button.performClick();
        // After the start tap the guide flag is false, so later launches skip the guide.
        assertFalse(SharedPreferencesUtils.getShowGuild(context));
        Intent ad = nextStarted(welcome, AdActivity.class);

        AdActivity adActivity = start(AdActivity.class, ad);
        adActivity.findViewById(R.id.btn_skip).performClick();
        nextStarted(adActivity, MainActivity.class);
    }

    @Test
    public void laterLaunchGoesToTheAdOrWithoutOneToMain() {
        // With consent stored and the guide off, the splash must go straight to the ad without
        // showing the dialog.
        consentGiven(false);
        SplashActivity splash = start(SplashActivity.class, null);
        Intent ad = nextStarted(splash, AdActivity.class);
        assertNull(splash.getFragmentManager().findFragmentByTag(Constant.FRAGMENT_TAG));
        AdvBean bean = (AdvBean) ad.getSerializableExtra(SplashActivity.EXTRA_AD_DATA);
        assertTrue(bean.getData().endsWith("/upload/img/ad.png"));

        // An empty ad data string makes the next splash skip the ad and start MainActivity.
        ApiServer.state().getAsJsonObject("ad").addProperty("data", "");
        nextStarted(start(SplashActivity.class, null), MainActivity.class);
    }

    @Test
    public void disagreeCancelsEverythingAndClosesTheApp() {
        CountDownLatch download = new CountDownLatch(1);
        // The zip is held back (off the server's one thread) until the user has disagreed.
        serve(GUIDE_ZIP, exchange -> new Thread(() -> {
            try {
                download.await(5, TimeUnit.SECONDS);
                exchange.sendResponseHeaders(404, -1);
            } catch (Exception ignored) {
            }
            exchange.close();
        }).start());
        SplashActivity splash = start(SplashActivity.class, null);
        waitForDialog(splash).getView().findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SharedPreferencesUtils.hasPrivacyConsent(context));
        String[] guideRoot = {"pending"};
        // The "pending" value tells no callback apart from a null result; null means the cancelled
        // preparation reported no guide dir.
        GuideResourceManager.whenReady(result -> guideRoot[0] = result);
        waitFor(10, () -> guideRoot[0] == null);
        // The held zip answer is only released after the cancel, and after a further second the
        // finished splash must still have started nothing.
        download.countDown();
        idle(1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSplashClosedWhileItsRequestRunsTakesNoAnswer() {
        // The latch is released only after destroy; the late answer carries model 7, so GAMET_TYPE
        // staying off 7 shows the reply was ignored.
        CountDownLatch closed = new CountDownLatch(1);
        // The app type is answered only once the splash has gone.
        serve("/app/site/game_type", exchange -> new Thread(() -> {
            try {
                closed.await(5, TimeUnit.SECONDS);
                byte[] body = "{\"code\":200,\"msg\":\"\",\"data\":{\"model\":7}}".getBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception ignored) {
            }
            exchange.close();
        }).start());
        // The splash is built, resumed and destroyed at once, before its request can be answered.
        Robolectric.buildActivity(SplashActivity.class).setup().destroy();
        closed.countDown();
        idle(1000);
        assertNotEquals(7, Constant.GAMET_TYPE);
    }

    @Test
    public void failingHomeDataKeepsTheSplashWithAToast() {
        consentGiven(false);
        // A string where the home data object belongs makes that request fail.
        ApiServer.state().addProperty("home_data", "not a home data object");
        SplashActivity splash = start(SplashActivity.class, null);
        waitFor(10, () -> ShadowToast.getLatestToast() != null);
        assertEquals("网络异常，请稍候再试", toast());
        // Even after two more seconds the splash has started nothing and is not finishing, so the
        // user stays on it.
        idle(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void menuConfigOverridesTheSwitches() {
        Gson gson = new Gson();
        // Worked example: the null entry and the status 0 entry are dropped, and a (sort 1) comes
        // before b (sort 3); a null list gives an empty result.
        List<AppGameTypeBean.MenuBean> menus = gson.fromJson("[{\"action\":\"b\",\"status\":1,\"sort\":3},null,"
                        + "{\"action\":\"off\",\"status\":0,\"sort\":0},{\"action\":\"a\",\"status\":1,\"sort\":1}]",
                new TypeToken<List<AppGameTypeBean.MenuBean>>() {}.getType());
        List<AppGameTypeBean.MenuBean> sorted = AppGameTypeBean.enabledSorted(menus);
        assertEquals(2, sorted.size());
        assertEquals("a", sorted.get(0).getAction());
        assertEquals("b", sorted.get(1).getAction());
        assertTrue(AppGameTypeBean.enabledSorted(null).isEmpty());

        JsonObject type = ApiServer.state().getAsJsonObject("game_type");
        // game is off, mall_trade and MY are on, and video is absent; the game menu lists only 排行.
        // That gives game 0, seal 1, video 0, my 1, ranking 1, and recommend and gift 0.
        type.add("main_menu", JsonParser.parseString("[{\"action\":\"game\",\"status\":0},"
                + "{\"action\":\"mall_trade\",\"status\":1},{\"action\":\"MY\",\"status\":1}]"));
        type.add("game_menu", JsonParser.parseString("[{\"action\":\"排行\",\"status\":1}]"));
        consentGiven(false);
        nextStarted(start(SplashActivity.class, null), AdActivity.class);
        assertEquals(0, Constant.MAIN_GAME_STATUS);
        assertEquals(1, Constant.MAIN_SEAL_STATUS);
        assertEquals(0, Constant.MAIN_VIDEO_STATUS);
        assertEquals(1, Constant.MAIN_MY_STATUS);
        assertEquals(1, Constant.HOME_RANKING_STATUS);
        assertEquals(0, Constant.HOME_RECOMMEND_STATUS);
        assertEquals(0, Constant.HOME_GIFT_STATUS);

        // An empty main_menu makes the next splash set game and video back to 1, so an empty list
        // overrides nothing.
        type.add("main_menu", new JsonArray());
        nextStarted(start(SplashActivity.class, null), AdActivity.class);
        assertEquals(1, Constant.MAIN_GAME_STATUS);
        assertEquals(1, Constant.MAIN_VIDEO_STATUS);
    }

    @Test
    public void badGuideZipFallsBackToTheBundledGuide() {
        // Consent is stored and the guide is on, so the splash goes to the guide; the body served
        // below is not a zip.
        consentGiven(true);
        serve(GUIDE_ZIP, exchange -> {
            byte[] body = "not a zip".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        Intent guide = nextStarted(start(SplashActivity.class, null), WelcomeGuideActivity.class);
        // No resource dir is passed and nothing is left under spine/guide in the cache, yet the
        // guide still draws, from the bundled files.
        assertNull(guide.getStringExtra(SplashActivity.EXTRA_GUIDE_RESOURCE_DIR));
        assertFalse(new File(context.getCacheDir(), "spine/guide").exists());
        assertGuideDrawn(start(WelcomeGuideActivity.class, guide));
    }

    /** Answers the path with the handler instead of the server, for this test. */
    private void serve(String path, HttpHandler handler) {
        // createContext refuses a path that already has a context of its own, so every served path
        // is recorded for removal in tearDown.
        server().createContext(path, handler);
        served.add(path);
    }

    private static HttpServer server() {
        // The running HttpServer is shared through this system property under the key
        // "kedou.apiserver".
        return (HttpServer) System.getProperties().get("kedou.apiserver");
    }

    /**
     * Stored consent skips the dialog; showGuide picks the guide or the ad as the splash's next
     * screen.
     */
    private void consentGiven(boolean showGuide) {
        SharedPreferencesUtils.setPrivacyConsent(context, true);
        SharedPreferencesUtils.setShowGuild(context, showGuide);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static DialogFragment waitForDialog(Activity activity) {
        waitFor(10, () -> activity.getFragmentManager().findFragmentByTag(Constant.FRAGMENT_TAG) != null);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(Constant.FRAGMENT_TAG);
    }

    private static Intent nextStarted(Activity activity, Class<?> type) {
        // peek waits without taking the intent; getNextStartedActivity then takes it, so a later
        // call sees the start after it.
        waitFor(10, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The cover went with a frame the guide renderer drew (its callback replays that frame). */
    private static void assertGuideDrawn(WelcomeGuideActivity welcome) {
        // The cover must be gone first; setCallback replays the frame already drawn, so drawn[0]
        // is only true if a frame was really drawn.
        waitFor(10, () -> welcome.findViewById(R.id.guide_cover).getVisibility() == View.GONE);
        boolean[] drawn = {false};
        ((GuideSpineFragment) welcome.getSupportFragmentManager()
                .findFragmentByTag("guide_spine_fragment")).setCallback(() -> drawn[0] = true);
        assertTrue(drawn[0]);
    }
}
