/*
 * Process-wide startup. onCreate hands the application context to MCUtils and utilcode and
 * registers the event-bus receivers. It starts the privacy-dependent parts only when consent is
 * already stored. initPrivacyDependentSdk is public so it can also run when consent is given
 * later; it sets the login manager's agree flag before ThirdUtils.config runs.
 */
package com.zennerel.kedou.base;

import android.app.Application;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.Utils;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.third.ThirdUtils;
import com.zennerel.kedou.tools.MCLog;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.tools.SharedPreferencesUtils;

import java.lang.reflect.Method;

public class BaseApplication extends Application {

    /**
     * The @BusUtils.Bus receivers (tag, class, method), registered as BusUtils' build plugin would.
     */
    private static final String[][] BUSES = {
            {"TOP_SY", "ui.fragment.HomeGameFragment", "topSY"},
            {"TOP_H5", "ui.fragment.HomeGameFragment", "topH5"},
            {"TOP_SY", "ui.fragment.HomeRackingFragment", "topSY"},
            {"TOP_H5", "ui.fragment.HomeRackingFragment", "topH5"},
            {"TOP_PH_SY", "ui.fragment.HomeRankingChildFragment", "topSY"},
            {"TOP_PH_H5", "ui.fragment.HomeRankingChildFragment", "topH5"},
            {"TOP_SY", "ui.view.HomeTopTtitleView", "topSY"},
            {"TOP_H5", "ui.view.HomeTopTtitleView", "topH5"},
            {"VIDEO_TJ_N", "ui.fragment.HomeVideoFragment", "videoTjN"},
            {"MY_COLLECT_HAVE_DATA", "ui.activity.MyGameActivity", "collectHaveData"},
            {"MY_COLLECT_NO_DATA", "ui.activity.MyGameActivity", "collectNoData"},
            {"MY_DOWN_HAVE_DATA", "ui.activity.MyGameActivity", "downHaveData"},
            {"MY_DOWN_NO_DATA", "ui.activity.MyGameActivity", "downNoData"},
            {"BTN_DELETE", "ui.activity.MyGameActivity", "btnDelete"},
    };
    /**
     * Set before the reflection work, so a failed registration is not retried in this process.
     */
    private static boolean busRegistered;

    @Override
    public void onCreate() {
        super.onCreate();
        MCUtils.con = getApplicationContext();
        // utilcode must be initialised before BusUtils or its other utilities are used, so this
        // comes before registerBuses.
        Utils.init(this);
        registerBuses();
        // SplashActivity starts these only when consent is given in its dialog; with consent
        // already stored they start here.
        if (SharedPreferencesUtils.hasPrivacyConsent(this)) {
            initPrivacyDependentSdk();
        }
    }

    /**
     * Starts what may run only after the user agreed to the privacy policy.
     */
    public void initPrivacyDependentSdk() {
        CHLLoginManager.getInstance().isAgree = true;
        ThirdUtils.config();
    }

    /**
     * Once per process: BusUtils keeps its table in a static instance.
     */
    private static synchronized void registerBuses() {
        if (busRegistered) {
            return;
        }
        busRegistered = true;
        try {
            // The eight parameter types must match the method exactly. Otherwise
            // NoSuchMethodException goes to the catch and nothing is registered.
            Method register = BusUtils.class.getDeclaredMethod("registerBus4Test", String.class, String.class,
                    String.class, String.class, String.class, boolean.class, String.class, int.class);
            // setAccessible lets invoke reach the method even when it is not public.
            register.setAccessible(true);
            for (String[] bus : BUSES) {
                // A null target works only for a static method. Each class name is completed with
                // the app package, so ui.activity.MyGameActivity becomes
                // com.zennerel.kedou.ui.activity.MyGameActivity. Every receiver is registered with
                // empty parameter type and name, not sticky, POSTING mode and priority 0.
                register.invoke(null, bus[0], "com.zennerel.kedou." + bus[1], bus[2], "", "", false, "POSTING", 0);
            }
        } catch (Exception e) {
            // An exception ends the loop at the failing row: rows already registered stay, later
            // rows are skipped, and the error is only logged.
            MCLog.e("BaseApplication", "BusUtils registration failed: " + e);
        }
    }
}
