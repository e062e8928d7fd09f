package com.zennerel.kedou.startup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import com.zennerel.kedou.server.ApiServer;
import com.zennerel.kedou.tools.SharedPreferencesUtils;
import com.zennerel.kedou.ui.activity.SplashActivity;
import com.zennerel.kedou.ui.splash.StartupSpineFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void t() throws Exception {
        ApiServer.start(); ApiServer.reset();
        SharedPreferencesUtils.setPrivacyConsent(RuntimeEnvironment.getApplication(), true);
        SharedPreferencesUtils.setShowGuild(RuntimeEnvironment.getApplication(), false);
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartupSpineFragment f = (StartupSpineFragment) s.getSupportFragmentManager().findFragmentByTag("startup_spine_fragment");
        List<String> ev = Collections.synchronizedList(new ArrayList<>());
        long t0 = System.currentTimeMillis();
        f.setCallback(new StartupSpineFragment.Callback() {
            public void onStartupFirstFrame() { ev.add("first " + (System.currentTimeMillis() - t0)); s.onStartupFirstFrame(); }
            public void onStartupFirstCycleComplete() { ev.add("cycle " + (System.currentTimeMillis() - t0)); s.onStartupFirstCycleComplete(); }
            public void onStartupHandoffReady() { ev.add("handoff"); s.onStartupHandoffReady(); }
            public void onStartupProgressComplete() { ev.add("complete"); s.onStartupProgressComplete(); }
            public void onStartupRendererFailed(Throwable t) { ev.add("failed " + t); s.onStartupRendererFailed(t); }
        });
        for (int i = 0; i < 500 && shadowOf(s).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); Thread.sleep(10);
        }
        System.out.println("EVENTS " + ev + " next " + shadowOf(s).peekNextStartedActivity() + " t=" + (System.currentTimeMillis() - t0));
        System.out.println("THREADS " + Thread.getAllStackTraces().keySet().stream().map(Thread::getName).filter(n -> n.contains("Headless")).count());
    }
}
