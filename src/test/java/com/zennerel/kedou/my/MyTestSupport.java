package com.zennerel.kedou.my;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zennerel.kedou.db.DBUser;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.server.ApiServer;

import java.util.function.BooleanSupplier;

/** Server, seeded user and main-looper waiting shared by the "my" tests. */
final class MyTestSupport {

    static void startServer() {
        ApiServer.start();
        ApiServer.reset();
        CHLLoginManager.getInstance().isLogining = false;
    }

    /**
     * Runs what the test left queued (ButterKnife re-enables clicks after a debounced one) and ends
     * a login attempt with its load dialog while that dialog's window still lives.
     */
    static void drain() {
        shadowOf(Looper.getMainLooper()).idle();
        CHLLoginManager.getInstance().exit();
    }

    /** Stores the user the server seeds (id 1, token test-token-1). */
    static void login() {
        DBUser user = new DBUser();
        user.id = "1";
        user.account = "kedou_test";
        user.token = "test-token-1";
        SQLiteDbHelper.addUser(user);
    }

    /** Idles the main looper until the condition holds (server answers land there). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static com.google.gson.JsonObject user() {
        return ApiServer.state().getAsJsonObject("users").getAsJsonObject("1");
    }
}
