/*
 * Shared helpers for the Robolectric tests: they start and reseed the in-process ApiServer, put
 * the static Constant flags and the stored login into known states, host activities and fragments,
 * and drive the main looper. Server answers arrive as tasks on the main looper, so waitFor keeps
 * idling it, with short real sleeps or clock steps, until a condition holds or 15 seconds pass.
 * The click helpers idle after each click so queued work runs before the next assertion. reset
 * gives the logged-out, all-tabs state, and restore then sets the tab flags the later tests rely
 * on.
 */
package com.zennerel.kedou;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.zennerel.kedou.db.DBUser;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.interfaces.LoginNotice;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.server.ApiServer;
import com.zennerel.kedou.tools.BusManager;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Server, waiting on the main looper and the small steps the tests share. */
public final class TestSupport {

    /** Starts the server replacement and reseeds its state. */
    public static void startServer() {
        // setUp methods call this before every test, so start runs again and again, and reset
        // afterwards reseeds the state that earlier tests changed, such as sms_codes or
        // reservations.
        ApiServer.start();
        ApiServer.reset();
    }

    /** Fresh server state, logged out, all five tabs on, no menus, no newer version. */
    public static void reset() {
        startServer();
        // The login attempt is ended before the stored user is deleted, so no attempt in progress
        // survives the logout.
        CHLLoginManager.getInstance().exit();
        SQLiteDbHelper.deleteLoginUser();
        // Chained assignment sets every listed flag to the same value, 1.
        Constant.MAIN_GAME_STATUS = Constant.MAIN_SEAL_STATUS = Constant.MAIN_VIDEO_STATUS = 1;
        Constant.MAIN_MALL_STATUS = Constant.MAIN_MY_STATUS = 1;
        Constant.MAIN_MENU_CONFIG = Constant.APP_MENU_CONFIG = null;
        Constant.QUICK_LOGIN_SHANYAN = "";
        about().addProperty("version", "0");
    }

    /** Puts the tab flags back to their defaults for the tests that follow. */
    public static void restore() {
        // Unlike reset, only the game and my tabs stay on here; seal, video and mall are switched
        // off.
        Constant.MAIN_GAME_STATUS = Constant.MAIN_MY_STATUS = 1;
        Constant.MAIN_SEAL_STATUS = Constant.MAIN_VIDEO_STATUS = Constant.MAIN_MALL_STATUS = 0;
        Constant.MAIN_MENU_CONFIG = Constant.APP_MENU_CONFIG = null;
    }

    /** Starts MainActivity; Robolectric draws no frame, so the first one is signalled here. */
    public static MainActivity startMain(Intent intent) {
        // setup() takes the activity through create, start and resume in one call.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Listeners that wait for the first draw run here, and idle() then runs whatever they
        // posted.
        a.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        idle();
        return a;
    }

    /** Adds the fragment to a new FragmentActivity and runs what that queued. */
    public static ActivityController<FragmentActivity> attach(Fragment fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment synchronously, so its view exists before the controller is
        // returned.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return controller;
    }

    /**
     * The about_us object of the server state, where reset writes version "0".
     */
    public static JsonObject about() {
        return ApiServer.state().getAsJsonObject("about_us");
    }

    /** The seeded user (id 1) in the server's state. */
    public static JsonObject user() {
        // Users in the server state are keyed by their id as a string, so the seeded user sits
        // under "1".
        return ApiServer.state().getAsJsonObject("users").getAsJsonObject("1");
    }

    /** Stores the seeded user (id 1) with the given token. */
    public static void login(String token) {
        // CoreTest shows that getUser returns the latest added user, so this replaces any earlier
        // login as the one read back.
        DBUser user = new DBUser();
        user.id = "1";
        user.account = "kedou_test";
        user.token = token;
        SQLiteDbHelper.addUser(user);
    }

    /**
     * Runs what the test left queued (ButterKnife re-enables clicks after a debounced one) and ends
     * a login attempt with its load dialog while that dialog's window still lives.
     */
    public static void drain() {
        idle();
        CHLLoginManager.getInstance().exit();
    }

    /** Listens for the logout notice: [0] turns true when it comes. */
    public static boolean[] logoutHeard() {
        // An array is used so the anonymous listener can set a flag that the test reads after the
        // notice arrives.
        boolean[] told = new boolean[1];
        BusManager.getInstance().addBus(new LoginNotice() {
            public void LoginNotice() {
            }

            public void LogOutNotice() {
                told[0] = true;
            }
        });
        return told;
    }

    /** Idles the main looper until the condition holds (server answers land there). */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(0, condition);
    }

    /** The same, with clock > 0 running the looper's clock on by clock ms a round in real time (renderers, delays). */
    public static void waitFor(long clock, BooleanSupplier condition) {
        // The deadline is measured in wall-clock time. A condition that already holds returns at
        // once, with no idling.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // With a clock value the looper time moves forward (see idle(long)). Without one, only
            // due tasks run, and a 20 ms real sleep gives the server time to answer.
            if (clock > 0) {
                idle(clock);
            } else {
                idle();
                sleep(20);
            }
        }
    }

    public static void idle() {
        // Runs every task that is due now on the main looper and does not move its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper with its clock for ms, in real time. */
    public static void idle(long ms) {
        // The clock moves in 10 ms steps and each step also sleeps 10 ms, so ms is rounded up to a
        // multiple of ten: 25 gives steps at i=0, 10 and 20, which is 30 ms of looper time.
        for (long i = 0; i < ms; i += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt is turned into an unchecked exception, so a waiting test fails instead
            // of going on early.
            throw new RuntimeException(e);
        }
    }

    /** Clicks (a listener must take it) and lets ButterKnife's debounce reset. */
    public static void click(View view) {
        // performClick returns false when no click listener is set, so the assert fails on a view
        // that ignores clicks.
        assertTrue(view.performClick());
        idle();
    }

    /** Clicks and lets the debounce of ButterKnife's listener expire. */
    public static void tap(Activity activity, int id) {
        // Unlike click, the performClick result is not checked, so a view with no listener passes
        // silently.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Measures and lays the view out on a 1080x1920 screen. */
    public static void layOut(View view) {
        // EXACTLY specs force the 1080x1920 size whatever the layout params say. The layout pass
        // afterwards is what makes a RecyclerView create its rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    public static String text(View root, int id) {
        // Throws if the id is not found under root or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest MCHToast. */
    public static String toast() {
        // Needs a toast with a custom view that contains tv_mch_toast; a toast using the plain
        // system view would not have it.
        return text(ShadowToast.getLatestToast().getView(), R.id.tv_mch_toast);
    }
}
