package com.zennerel.kedou.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennerel.kedou.R;
import com.zennerel.kedou.db.DBUser;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.server.ApiServer;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Server, flags and waiting shared by the main-screen and one-tap login tests. */
public final class MainTestSupport {

    /** Fresh server state, logged out, all five tabs on, no menus, no newer version. */
    public static void reset() {
        ApiServer.start();
        ApiServer.reset();
        CHLLoginManager.getInstance().exit();
        SQLiteDbHelper.deleteLoginUser();
        Constant.MAIN_GAME_STATUS = Constant.MAIN_SEAL_STATUS = Constant.MAIN_VIDEO_STATUS = 1;
        Constant.MAIN_MALL_STATUS = Constant.MAIN_MY_STATUS = 1;
        Constant.MAIN_MENU_CONFIG = Constant.APP_MENU_CONFIG = null;
        Constant.QUICK_LOGIN_SHANYAN = "";
        about().addProperty("version", "0");
    }

    /** Puts the tab flags back to their defaults for the tests that follow. */
    public static void restore() {
        Constant.MAIN_GAME_STATUS = Constant.MAIN_MY_STATUS = 1;
        Constant.MAIN_SEAL_STATUS = Constant.MAIN_VIDEO_STATUS = Constant.MAIN_MALL_STATUS = 0;
        Constant.MAIN_MENU_CONFIG = Constant.APP_MENU_CONFIG = null;
    }

    /** Starts MainActivity; Robolectric draws no frame, so the first one is signalled here. */
    public static MainActivity startMain(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        a.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        idle();
        return a;
    }

    public static JsonObject about() {
        return ApiServer.state().getAsJsonObject("about_us");
    }

    /** Stores the seeded user (id 1) with the given token. */
    public static void login(String token) {
        DBUser user = new DBUser();
        user.id = "1";
        user.account = "kedou_test";
        user.token = token;
        SQLiteDbHelper.addUser(user);
    }

    /** Idles the main looper until the condition holds (server answers land there). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and lets the debounce of ButterKnife's listener expire. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_mch_toast)).getText().toString();
    }
}
