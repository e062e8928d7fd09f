/*
 * Runs the startup screen: a Spine animation plays in StartupSpineFragment while a chain of POST
 * requests loads platform flags, agreement texts, ad data and home data. The chain runs
 * getGameType, then getAgreement, then showTips with an optional privacy dialog, then loadAD, then
 * loadData, and each step raises the on-screen progress. When both the first animation loop and
 * the home data are done, handler message 1 picks the guide, ad or main screen. That launch is
 * held in pendingFinalTransition and runs only after a handoff: the renderer surface is copied
 * onto StartupHandoffView, progress is finished behind that cover, a final frame is captured, and
 * the fragment is removed. One-shot boolean flags guard every step, and main-thread timeouts fall
 * back to plain images when the renderer or a pixel copy does not answer.
 */
package com.zennerel.kedou.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.QbSdk;
import com.zennerel.kedou.R;
import com.zennerel.kedou.base.BaseApplication;
import com.zennerel.kedou.bean.AdvBean;
import com.zennerel.kedou.bean.AppGameTypeBean;
import com.zennerel.kedou.bean.HomeDataBean;
import com.zennerel.kedou.bean.registerAgreementBean;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.http.okgo.request.PostRequest;
import com.zennerel.kedou.third.ThirdUtils;
import com.zennerel.kedou.tools.AppStatus;
import com.zennerel.kedou.tools.AppStatusManager;
import com.zennerel.kedou.tools.BarUtils;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.tools.GlideUtils;
import com.zennerel.kedou.tools.HandleBackUtil;
import com.zennerel.kedou.tools.MCLog;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.tools.ScreenAdaptUtils;
import com.zennerel.kedou.tools.SharedPreferencesUtils;
import com.zennerel.kedou.ui.dialog.PrivacyAgreeDialog;
import com.zennerel.kedou.ui.guide.GuideResourceManager;
import com.zennerel.kedou.ui.splash.StartupFrameStore;
import com.zennerel.kedou.ui.splash.StartupHandoffView;
import com.zennerel.kedou.ui.splash.StartupSpineFragment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends FragmentActivity
        implements AndroidFragmentApplication.Callbacks, StartupSpineFragment.Callback,
        GuideResourceManager.ProgressListener {

    private String TAG = "SplashActivity";
    /**
     * 广告数据
     */
    private AdvBean adData;
    /**
     * Key used for both the AdActivity and the WelcomeGuideActivity intents.
     */
    public static final String EXTRA_AD_DATA = "addata";
    /**
     * Added to the guide intent only when GuideResourceManager reports a non-empty directory.
     */
    public static final String EXTRA_GUIDE_RESOURCE_DIR = "guide_resource_dir";
    /**
     * Set to null by destroyStartupRendererBeforeFinish and by onDestroy, so every use checks for
     * null first.
     */
    private StartupSpineFragment startupSpineFragment;

    private static final String STARTUP_SPINE_FRAGMENT_TAG = "startup_spine_fragment";
    /**
     * Applies to both PixelCopy requests: the handoff snapshot and the final frame.
     */
    private static final long STARTUP_CAPTURE_TIMEOUT_MS = 300L;
    /**
     * How long completeStartup waits for onStartupHandoffReady before forcing the handoff.
     */
    private static final long STARTUP_HANDOFF_TIMEOUT_MS = 500L;
    /**
     * How long the renderer gets, after completeProgressImmediately, to report completion before
     * the final frame is shown without a capture.
     */
    private static final long STARTUP_FINAL_RENDER_TIMEOUT_MS = 800L;
    /**
     * Progress set when completion starts and drawn on the handoff cover. The final frame uses 1
     * instead.
     */
    private static final float STARTUP_HANDOFF_PROGRESS = 0.99F;

    /**
     * View drawn over the renderer that shows either a snapshot or a fallback image during the
     * handoff.
     */
    private StartupHandoffView splashHandoff;
    /**
     * Hides the animation until its first frame arrives, then fades out.
     */
    private View splashCover;

    /**
     * Read once in onCreate. It selects the lower first-install progress values and decides
     * whether a final frame is put into StartupFrameStore.
     */
    private boolean firstInstall;
    /**
     * Both this flag and dataReady must be true before tryScheduleTransition posts message 1.
     */
    private boolean firstAnimationCycleFinished;
    private boolean dataReady;
    /**
     * Ensures message 1 is posted at most once.
     */
    private boolean transitionScheduled;
    private boolean splashAnimationRevealed;

    /**
     * Set by the renderer callbacks. completeStartup reads it to decide whether to start the
     * handoff at once or wait for the timeout.
     */
    private boolean startupHandoffReady;
    /**
     * Becomes true once the handoff cover is committed. After that, onStartupProgressComplete
     * means final-frame capture instead of handoff start.
     */
    private boolean startupHandoffCoverReady;
    private boolean startupHandoffStarted;
    /**
     * Together with startupFinalFrameReady, this keeps the final capture and the final frame to
     * one run each.
     */
    private boolean startupFinalFrameCaptureStarted;
    private boolean startupFinalFrameReady;
    /**
     * Guide progress is only drawn once this is true. Before that, download progress and
     * completion are only recorded.
     */
    private boolean guideStageVisible;
    private boolean guidePreparationFinished;
    /**
     * Only ever grows, because onDownloadProgress keeps the maximum of the values reported so far.
     */
    private float guideDownloadFraction;
    /**
     * Non-null means completion has been requested. completeStartup ignores later requests while
     * it is set, and it is cleared when it runs or when the activity is destroyed.
     */
    private Runnable pendingFinalTransition;

    /**
     * Kept as fields so removeCallbacks can cancel these exact instances.
     */
    private final Runnable startupHandoffTimeout = this::beginStartupHandoff;
    private final Runnable startupCaptureTimeout = () -> showStartupHandoffCover(null);
    /**
     * Two separate runnables call showFinalStartupFrame(null). captureFinalStartupFrame can then
     * cancel the render timeout while its own capture timeout stays pending.
     */
    private final Runnable startupFinalRenderTimeout = () -> showFinalStartupFrame(null);
    private final Runnable startupFinalCaptureTimeout = () -> showFinalStartupFrame(null);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        configureSystemSplashExitAnimation();
        super.onCreate(savedInstanceState);
        // An instance that is not its task's root finishes before any layout, renderer or request
        // is set up. The cleanup in onDestroy copes with the null fields this leaves.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        setContentView(R.layout.act_splash_spine);
        BarUtils.setTranslucentStatus2(this);

        // True while the guide has not been shown yet. The whole class treats this as a first
        // install.
        firstInstall = SharedPreferencesUtils.getShowGuild(this);
        initSplashAnimation();
        // Guide resources start preparing alongside the request chain. Their progress arrives in
        // onDownloadProgress and onPreparationFinished.
        if (firstInstall) {
            GuideResourceManager.setProgressListener(this);
            GuideResourceManager.prepare(this);
        }

        // First step of the request chain. Every later request is started from the callback of the
        // one before it.
        getGameType();//获取app游戏类型

        // Copies the saved danmu preference into both global flags.
        if (SharedPreferencesUtils.getDanmu(this)) {
            Constant.IS_SHOW_DANMU = true;
        } else {
            Constant.IS_SHOW_DANMU = false;
        }
        Constant.IS_SHOW_DANMU_A = Constant.IS_SHOW_DANMU;
    }

    /**
     * Does nothing below API 31. Otherwise it sets the system SplashScreen exit listener through
     * reflection and a dynamic Proxy, so the system splash view fades to alpha 0 over 250 ms and
     * is then removed. Any reflection error is logged, and the listener stays unset.
     */
    private void configureSystemSplashExitAnimation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        try {
            Object splashScreen = Activity.class.getMethod("getSplashScreen").invoke(this);
            Class<?> listenerType = Class.forName(
                    "android.window.SplashScreen$OnExitAnimationListener");
            Object listener = Proxy.newProxyInstance(SplashActivity.class.getClassLoader(),
                    new Class<?>[]{listenerType}, (proxy, method, args) -> {
                        // The proxy answers every method call. Only the exit callback with a
                        // single View argument acts; all other calls return null.
                        if ("onSplashScreenExit".equals(method.getName())
                                && args != null
                                && args.length == 1
                                && args[0] instanceof View) {
                            View splashView = (View) args[0];
                            splashView.animate()
                                    .alpha(0F)
                                    .setDuration(250L)
                                    .withEndAction(() -> removeSystemSplash(splashView))
                                    .start();
                        }
                        return null;
                    });
            splashScreen.getClass()
                    .getMethod("setOnExitAnimationListener", listenerType)
                    .invoke(splashScreen, listener);
        } catch (Throwable t) {
            MCLog.e(TAG, "System splash fade setup failed: " + t.getMessage());
        }
    }

    /**
     * Calls remove() on the system splash view by reflection. Errors are only logged.
     */
    private void removeSystemSplash(Object splashView) {
        try {
            splashView.getClass().getMethod("remove").invoke(splashView);
        } catch (Throwable t) {
            MCLog.e(TAG, "System splash removal failed: " + t.getMessage());
        }
    }

    /**
     * Finds the cover and handoff views and attaches the renderer fragment. A fragment already
     * registered under the tag gets this activity as its callback again instead of being replaced.
     * commitNow attaches a new fragment synchronously, so the 0.01 progress update reaches it.
     */
    private void initSplashAnimation() {
        splashCover = findViewById(R.id.splash_cover);
        splashHandoff = findViewById(R.id.splash_handoff);
        startupSpineFragment = (StartupSpineFragment) getSupportFragmentManager()
                .findFragmentByTag(STARTUP_SPINE_FRAGMENT_TAG);
        if (startupSpineFragment == null) {
            startupSpineFragment = new StartupSpineFragment();
            startupSpineFragment.setCallback(this);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.splash_spine_container, startupSpineFragment,
                            STARTUP_SPINE_FRAGMENT_TAG)
                    .commitNow();
        } else {
            startupSpineFragment.setCallback(this);
        }
        updateStartupProgress(0.01F);
    }

    /**
     * Runs at most once. The view is kept in a local variable because onDestroy clears
     * splashCover, and the end action still needs the view to hide it.
     */
    private void revealSplashAnimation() {
        if (splashAnimationRevealed || splashCover == null) {
            return;
        }
        splashAnimationRevealed = true;
        View cover = splashCover;
        cover.animate()
                .alpha(0F)
                .setDuration(350L)
                .withEndAction(() -> cover.setVisibility(View.GONE))
                .start();
    }

    /**
     * overridePendingTransition has to follow startActivity to replace that launch's animation.
     */
    private void startActivityWithSplashFade(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
    }

    /**
     * Idempotent, so renderer failure and normal cycle completion can both call it.
     */
    private void markFirstAnimationCycleFinished() {
        if (firstAnimationCycleFinished) {
            return;
        }
        firstAnimationCycleFinished = true;
        tryScheduleTransition();
    }

    /**
     * Needs no guard of its own, because transitionScheduled stops a second schedule.
     */
    private void markDataReady() {
        dataReady = true;
        tryScheduleTransition();
    }

    private void tryScheduleTransition() {
        // Move on only once the first animation loop has played and the data is loaded.
        if (!firstAnimationCycleFinished
                || !dataReady
                || transitionScheduled
                || isFinishing()
                || isDestroyed()) {
            return;
        }
        transitionScheduled = true;
        // handleMessage ignores msg.what. The 200 ms delay is the only gap between meeting both
        // conditions and routing.
        handler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * Example: the agreement stage shows 0.35 normally but 0.25 on first install. The lower values
     * leave room for the guide stage, which runs from 0.70 to 0.95.
     */
    private float stageProgress(float normal, float firstInstallValue) {
        return firstInstall ? firstInstallValue : normal;
    }

    /**
     * Does nothing once the fragment has been removed, so late request callbacks cannot touch the
     * renderer.
     */
    private void updateStartupProgress(float value) {
        if (startupSpineFragment != null) {
            startupSpineFragment.setProgress(value);
        }
    }

    /**
     * The first request wins. It stores the launch and shows 0.99 progress, then starts the
     * handoff at once if the renderer is ready. Otherwise the handoff waits up to 500 ms for
     * onStartupHandoffReady.
     */
    private void completeStartup(Runnable transition) {
        if (pendingFinalTransition != null || isFinishing() || isDestroyed()) {
            return;
        }
        pendingFinalTransition = transition;
        updateStartupProgress(STARTUP_HANDOFF_PROGRESS);
        if (startupHandoffReady) {
            beginStartupHandoff();
        } else {
            // Start the handoff anyway if the renderer never reports ready.
            handler.postDelayed(startupHandoffTimeout, STARTUP_HANDOFF_TIMEOUT_MS);
        }
    }

    @Override
    public void onStartupFirstFrame() {
        updateStartupProgress(0.05F);
        revealSplashAnimation();
    }

    @Override
    public void onStartupFirstCycleComplete() {
        markFirstAnimationCycleFinished();
    }

    /**
     * If completion has not been requested yet, only the flag is set, and completeStartup reads it
     * later.
     */
    @Override
    public void onStartupHandoffReady() {
        startupHandoffReady = true;
        if (pendingFinalTransition != null) {
            beginStartupHandoff();
        }
    }

    /**
     * This callback has two meanings. Once the cover is showing, it answers
     * completeProgressImmediately and triggers the final capture. Before that, it counts as
     * handoff-ready, and beginStartupHandoff returns if nothing is pending yet.
     */
    @Override
    public void onStartupProgressComplete() {
        if (startupHandoffCoverReady) {
            captureFinalStartupFrame();
            return;
        }
        startupHandoffReady = true;
        beginStartupHandoff();
    }

    /**
     * Takes the place of the callbacks a working renderer would send. It reveals the view, counts
     * the first cycle as done so routing can still happen, and marks the handoff ready. If the
     * cover already shows, it goes straight to a final frame with no capture.
     */
    @Override
    public void onStartupRendererFailed(Throwable throwable) {
        MCLog.e(TAG, "Startup Spine renderer failed: " + throwable.getMessage());
        revealSplashAnimation();
        markFirstAnimationCycleFinished();
        startupHandoffReady = true;
        if (startupHandoffCoverReady) {
            showFinalStartupFrame(null);
        } else if (pendingFinalTransition != null) {
            beginStartupHandoff();
        }
    }

    /**
     * Runs at most once, and only after a final transition is pending. The timeout is cancelled
     * here because this method can also be reached directly from renderer callbacks.
     */
    private void beginStartupHandoff() {
        if (startupHandoffStarted || pendingFinalTransition == null
                || isFinishing() || isDestroyed()) {
            return;
        }
        startupHandoffStarted = true;
        handler.removeCallbacks(startupHandoffTimeout);

        View fragmentView = startupSpineFragment == null ? null : startupSpineFragment.getView();
        SurfaceView surfaceView = findSurfaceView(fragmentView);
        // A PixelCopy of a SurfaceView needs API 24, and a zero-sized surface cannot back a
        // bitmap. Either case moves to the fallback cover.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || surfaceView == null
                || surfaceView.getWidth() <= 0 || surfaceView.getHeight() <= 0) {
            showStartupHandoffCover(null);
            return;
        }

        try {
            Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(),
                    surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
            // The timeout is posted before the copy starts. Whichever of the two reaches
            // showStartupHandoffCover first wins, and the later call finds the flag set and
            // recycles its bitmap. Results arrive on handler, which runs on the main thread.
            handler.postDelayed(startupCaptureTimeout, STARTUP_CAPTURE_TIMEOUT_MS);
            PixelCopy.request(surfaceView, bitmap, result -> {
                if (result == PixelCopy.SUCCESS) {
                    showStartupHandoffCover(bitmap);
                } else {
                    bitmap.recycle();
                    showStartupHandoffCover(null);
                }
            }, handler);
        } catch (Throwable throwable) {
            MCLog.e(TAG, "Startup frame capture failed: " + throwable.getMessage());
            showStartupHandoffCover(null);
        }
    }

    /**
     * Commits the cover once. A late call, or one after finishing, only recycles the bitmap it was
     * given.
     */
    private void showStartupHandoffCover(@Nullable Bitmap bitmap) {
        if (startupHandoffCoverReady || isFinishing() || isDestroyed()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return;
        }
        startupHandoffCoverReady = true;
        handler.removeCallbacks(startupCaptureTimeout);
        // Without a handoff view, the renderer is removed and the transition runs without any
        // cover.
        if (splashHandoff == null) {
            destroyStartupRendererBeforeFinish();
            return;
        }

        if (bitmap != null) {
            splashHandoff.showSnapshot(bitmap, STARTUP_HANDOFF_PROGRESS);
        } else {
            splashHandoff.showFallback(STARTUP_HANDOFF_PROGRESS);
        }
        // The renderer is only asked to finish after the cover has drawn, so its jump to full
        // progress stays hidden behind the cover.
        runAfterNextDraw(splashHandoff, this::finishStartupProgressBehindCover);
    }

    /**
     * The renderer should answer with onStartupProgressComplete, which leads to
     * captureFinalStartupFrame. If it does not answer within 800 ms, the final frame is shown
     * without a capture.
     */
    private void finishStartupProgressBehindCover() {
        if (startupSpineFragment == null) {
            showFinalStartupFrame(null);
            return;
        }
        // Fall back to the final frame if the renderer does not finish in time.
        handler.postDelayed(startupFinalRenderTimeout, STARTUP_FINAL_RENDER_TIMEOUT_MS);
        startupSpineFragment.completeProgressImmediately();
    }

    /**
     * Same capture pattern as beginStartupHandoff. It is guarded so it runs once and is skipped if
     * the final frame was already shown by a timeout.
     */
    private void captureFinalStartupFrame() {
        if (startupFinalFrameCaptureStarted || startupFinalFrameReady
                || isFinishing() || isDestroyed()) {
            return;
        }
        startupFinalFrameCaptureStarted = true;
        // The renderer has answered, so its render timeout is no longer needed.
        handler.removeCallbacks(startupFinalRenderTimeout);

        View fragmentView = startupSpineFragment == null ? null : startupSpineFragment.getView();
        SurfaceView surfaceView = findSurfaceView(fragmentView);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || surfaceView == null
                || surfaceView.getWidth() <= 0 || surfaceView.getHeight() <= 0) {
            showFinalStartupFrame(null);
            return;
        }

        try {
            Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(),
                    surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
            handler.postDelayed(startupFinalCaptureTimeout, STARTUP_CAPTURE_TIMEOUT_MS);
            PixelCopy.request(surfaceView, bitmap, result -> {
                if (result == PixelCopy.SUCCESS) {
                    showFinalStartupFrame(bitmap);
                } else {
                    bitmap.recycle();
                    showFinalStartupFrame(null);
                }
            }, handler);
        } catch (Throwable throwable) {
            MCLog.e(TAG, "Final startup frame capture failed: " + throwable.getMessage());
            showFinalStartupFrame(null);
        }
    }

    /**
     * Runs once and cancels both final timeouts. On first install, a copy of the captured frame
     * goes to StartupFrameStore. The handoff view shows the capture at full progress; without a
     * capture, it shows a fallback only on first install, and otherwise keeps the earlier
     * snapshot.
     */
    private void showFinalStartupFrame(@Nullable Bitmap bitmap) {
        if (startupFinalFrameReady || isFinishing() || isDestroyed()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return;
        }
        startupFinalFrameReady = true;
        handler.removeCallbacks(startupFinalRenderTimeout);
        handler.removeCallbacks(startupFinalCaptureTimeout);

        if (bitmap != null && firstInstall) {
            StartupFrameStore.putCopy(bitmap);
        }
        if (bitmap != null && splashHandoff != null) {
            splashHandoff.showSnapshot(bitmap, 1F);
        } else if (splashHandoff != null && firstInstall) {
            splashHandoff.showFallback(1F);
        }

        // On first install without a capture, whatever is on screen is drawn into the store
        // instead. With a handoff view, that waits until it has drawn the fallback.
        boolean needFallback = bitmap == null && firstInstall;
        if (splashHandoff == null) {
            if (needFallback) {
                storeFallbackStartupFrame(getWindow().getDecorView());
            }
            destroyStartupRendererBeforeFinish();
        } else {
            runAfterNextDraw(splashHandoff, () -> {
                if (needFallback) {
                    storeFallbackStartupFrame(splashHandoff);
                }
                destroyStartupRendererBeforeFinish();
            });
        }
    }

    /**
     * Draws the view into a software bitmap and stores a copy of it. The bitmap is recycled in
     * finally whether storing worked or not, and zero-sized views are skipped.
     */
    private void storeFallbackStartupFrame(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            StartupFrameStore.putCopy(bitmap);
        } catch (Throwable throwable) {
            MCLog.e(TAG, "Startup fallback capture failed: " + throwable.getMessage());
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * The field is cleared first, so later progress updates and handoff steps find no fragment.
     * The callback is detached before removal. commitNowAllowingStateLoss removes the fragment
     * synchronously even after the state has been saved.
     */
    private void destroyStartupRendererBeforeFinish() {
        StartupSpineFragment fragment = startupSpineFragment;
        startupSpineFragment = null;
        if (fragment != null) {
            fragment.setCallback(null);
            try {
                if (fragment.isAdded()) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .remove(fragment)
                            .commitNowAllowingStateLoss();
                }
            } catch (Throwable throwable) {
                MCLog.e(TAG, "Startup Spine cleanup failed: " + throwable.getMessage());
            }
        }
        // Run the transition only after the next draw following the renderer's removal.
        if (splashHandoff == null) {
            runPendingFinalTransition();
        } else {
            // Forces a new frame so the draw callback fires even if nothing else has changed.
            splashHandoff.invalidate();
            runAfterNextDraw(splashHandoff, this::runPendingFinalTransition);
        }
    }

    /**
     * Reads the transition and clears it, so it runs at most once, and never on a finishing or
     * destroyed activity.
     */
    private void runPendingFinalTransition() {
        Runnable transition = pendingFinalTransition;
        pendingFinalTransition = null;
        if (transition != null && !isFinishing() && !isDestroyed()) {
            transition.run();
        }
    }

    /**
     * Runs the callback after the view's next draw pass. A one-shot pre-draw listener removes
     * itself and posts the callback, so the callback runs after the current traversal. Returning
     * true lets the draw go ahead. If the observer is no longer alive, the callback is simply
     * posted.
     */
    private void runAfterNextDraw(@NonNull View view, @NonNull Runnable callback) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (!observer.isAlive()) {
            view.post(callback);
            return;
        }
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The observer is fetched again because the one captured at registration may no
                // longer be alive.
                ViewTreeObserver current = view.getViewTreeObserver();
                if (current.isAlive()) {
                    current.removeOnPreDrawListener(this);
                }
                view.post(callback);
                return true;
            }
        });
        // Schedules a draw pass so the listener actually fires.
        view.invalidate();
    }

    /**
     * Depth-first search that returns the first SurfaceView in child order. A null view yields
     * null because instanceof fails.
     */
    private SurfaceView findSurfaceView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView surfaceView = findSurfaceView(group.getChildAt(i));
                if (surfaceView != null) {
                    return surfaceView;
                }
            }
        }
        return null;
    }

    /**
     * Example: a fraction of 0.5 shows 0.70 + 0.22 × 0.5 = 0.81. A fraction of 1 shows 0.92, which
     * stays below the 0.95 used for finished preparation.
     */
    @Override
    public void onDownloadProgress(float fraction) {
        guideDownloadFraction = Math.max(guideDownloadFraction, fraction);
        if (guideStageVisible) {
            updateStartupProgress(0.70F + 0.22F * guideDownloadFraction);
        }
    }

    @Override
    public void onPreparationFinished() {
        guidePreparationFinished = true;
        if (guideStageVisible) {
            updateStartupProgress(0.95F);
        }
    }

    /**
     * Replays any download progress and completion that arrived before the guide stage became
     * visible. Each call can only raise the value.
     */
    private void showGuideProgressStage() {
        guideStageVisible = true;
        updateStartupProgress(0.70F);
        if (guideDownloadFraction > 0F) {
            updateStartupProgress(0.70F + 0.22F * guideDownloadFraction);
        }
        if (guidePreparationFinished) {
            updateStartupProgress(0.95F);
        }
    }

    /**
     * Called through AndroidFragmentApplication.Callbacks. It closes the splash.
     */
    @Override
    public void exit() {
        finish();
    }

    /**
     * There are three paths. With stored consent, third-party config runs and the chain continues.
     * With empty agreement titles, a toast is shown and the chain continues without recording
     * consent or calling ThirdUtils.config. Otherwise the chain pauses until the user presses a
     * dialog button.
     */
    private void showTips() {
        if (SharedPreferencesUtils.hasPrivacyConsent(this)) {
            ThirdUtils.config();
            loadAD();
            return;
        }
        if (TextUtils.isEmpty(Constant.AGREEMENT_TITLE) || TextUtils.isEmpty(Constant.YINSI_TITLE)) {
            MCUtils.TS("注册协议或隐私政策内容为空");
            loadAD();
            return;
        }
        new PrivacyAgreeDialog.Builder()
                .setAgreeClick(agreeClick)
                .setCancelClick(disagreeClick)
                .show(this, getFragmentManager());
    }

    /**
     * Records consent and starts the SDKs that depend on it before the ad request. The progress
     * value matches what getAgreement already set.
     */
    private final View.OnClickListener agreeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPreferencesUtils.setPrivacyConsent(SplashActivity.this, true);
            ((BaseApplication) getApplication()).initPrivacyDependentSdk();
            ThirdUtils.config();
            updateStartupProgress(stageProgress(0.35F, 0.25F));
            loadAD();
        }
    };

    /**
     * Stops queued messages and timeouts, this activity's requests and guide preparation.
     * finishAffinity then closes every activity in the task.
     */
    private final View.OnClickListener disagreeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handler.removeCallbacksAndMessages(null);
            OkGo.getInstance().cancelTag(SplashActivity.this);
            GuideResourceManager.cancel();
            finishAffinity();
        }
    };

    /**
     * 获取购买App游戏类型
     */
    private void getGameType() {
        // Copies the server's feature flags into Constant, then lets the menu lists override some
        // of them. Both the success and the error path continue to getAgreement, so a failure only
        // leaves the previous Constant values in place.
        OkGo.<McResponse<AppGameTypeBean>>post(HttpCom.GAME_TYPE)
                .tag(this)
                .execute(new JsonCallback<McResponse<AppGameTypeBean>>() {
                    @Override
                    public void onSuccess(Response<McResponse<AppGameTypeBean>> response) {
                        AppGameTypeBean gameTypeBean = response.body().data;
                        Constant.GAMET_TYPE = gameTypeBean.getModelX();
                        Constant.MAIN_GAME_STATUS = gameTypeBean.getGame_show();
                        Constant.GAME_SY_STATUS = gameTypeBean.getSy_show();
                        Constant.GAME_H5_STATUS = gameTypeBean.getH5_show();
                        Constant.MAIN_MY_STATUS = gameTypeBean.getMy_show();
                        Constant.CHOOSE_GAME_TYPE = gameTypeBean.getDefault_show_sy_h5();
                        Constant.MUST_UPDATA = gameTypeBean.getForced_update();
                        Constant.HOME_DISCOUNT_STATUS = gameTypeBean.getDiscount_show();
                        Constant.HOME_SERVER_STATUS = gameTypeBean.getServer_show();
                        Constant.HOME_RANKING_STATUS = gameTypeBean.getRank_show();
                        Constant.HOME_CLASS_STATUS = gameTypeBean.getCategory_show();
                        Constant.HOME_RECOMMEND_STATUS = gameTypeBean.getRecommend_show();
                        Constant.HOME_GIFT_STATUS = gameTypeBean.getGift_show();
                        Constant.MAIN_VIDEO_STATUS = gameTypeBean.getVideo_show();
                        Constant.MAIN_SEAL_STATUS = gameTypeBean.getTrade_show();
                        Constant.MAIN_MALL_STATUS = gameTypeBean.getZhuanjin();
                        Constant.REAL_REGISTER = gameTypeBean.getReal_register();
                        Constant.MCCARD_STATUS = gameTypeBean.getMcard_status();
                        Constant.VIP_STATUS = gameTypeBean.getVip_status();
                        Constant.MY_BALANCE_STATUS = gameTypeBean.getMy_balance_status();
                        Constant.MY_CENTER_CONFIG = gameTypeBean.getMy_center();
                        Constant.MAIN_MENU_CONFIG = gameTypeBean.getMain_menu();
                        Constant.GAME_MENU_CONFIG = gameTypeBean.getGame_menu();
                        Constant.APP_MENU_CONFIG = gameTypeBean.getApp_menu();
                        applyDynamicMenuConfig(gameTypeBean);

                        // 1为单手游平台，2为单H5平台，3为手游H5双平台
                        switch (Constant.GAMET_TYPE) {
                            case 1:
                                MCLog.w(TAG, "当前为单手游平台");
                                Constant.CHANGE_GAME_TYPE = 1;
                                break;
                            case 2:
                                MCLog.w(TAG, "当前为单H5平台");
                                Constant.CHANGE_GAME_TYPE = 2;
                                break;
                            case 3:
                                if (Constant.CHOOSE_GAME_TYPE == 2) {
                                    MCLog.w(TAG, "当前为手游H5双平台，默认定位H5游戏");
                                    Constant.CHANGE_GAME_TYPE = 2;
                                } else {
                                    MCLog.w(TAG, "当前为手游H5双平台，默认定位手游");
                                    Constant.CHANGE_GAME_TYPE = 1;
                                }
                                break;
                        }
                        updateStartupProgress(stageProgress(0.2F, 0.15F));
                        getAgreement();

                    }

                    @Override
                    public void onError(Response<McResponse<AppGameTypeBean>> response) {
                        updateStartupProgress(stageProgress(0.2F, 0.15F));
                        getAgreement();
                        if (response.getException() != null) {
                            MCLog.e("获取购买App游戏类型失败", MCUtils.getErrorString(response));
                        }
                    }
                });
    }

    /**
     * A menu list overrides flags only when its raw list is non-empty. Emptiness is tested on the
     * raw list, but matching runs on what enabledSorted returns. Each flag then becomes 1 if any
     * alias matches and 0 otherwise. Example: a main menu holding only "video" sets
     * MAIN_VIDEO_STATUS to 1 and MAIN_MY_STATUS to 0, even if my_show was 1.
     */
    private void applyDynamicMenuConfig(AppGameTypeBean bean) {
        List<AppGameTypeBean.MenuBean> main = AppGameTypeBean.enabledSorted(bean.getMain_menu());
        if (bean.getMain_menu() != null && !bean.getMain_menu().isEmpty()) {
            Constant.MAIN_GAME_STATUS = hasAction(main, "game", "games", "游戏") ? 1 : 0;
            Constant.MAIN_SEAL_STATUS = hasAction(main, "trade", "seal", "mall_trade", "交易") ? 1 : 0;
            Constant.MAIN_VIDEO_STATUS = hasAction(main, "video", "视频") ? 1 : 0;
            Constant.MAIN_MALL_STATUS = hasAction(main, "mall", "money", "zhuanjin", "赚金") ? 1 : 0;
            Constant.MAIN_MY_STATUS = hasAction(main, "my", "mine", "我的") ? 1 : 0;
        }
        List<AppGameTypeBean.MenuBean> game = AppGameTypeBean.enabledSorted(bean.getGame_menu());
        if (bean.getGame_menu() != null && !bean.getGame_menu().isEmpty()) {
            Constant.HOME_RECOMMEND_STATUS =
                    hasAction(game, Constant.TAG_TJ, "recommend", "tuijian", "推荐") ? 1 : 0;
            Constant.HOME_CLASS_STATUS =
                    hasAction(game, Constant.TAG_FL, "class", "category", "classification", "分类") ? 1 : 0;
            Constant.HOME_DISCOUNT_STATUS =
                    hasAction(game, Constant.TAG_ZK, "discount", "zhekou", "折扣") ? 1 : 0;
            Constant.HOME_SERVER_STATUS =
                    hasAction(game, Constant.TAG_QF, "server", "service", "kaifu", "开服") ? 1 : 0;
            Constant.HOME_RANKING_STATUS =
                    hasAction(game, Constant.TAG_PH, "ranking", "rank", "paihang", "排行") ? 1 : 0;
            Constant.HOME_GIFT_STATUS =
                    hasAction(game, Constant.TAG_LB, "gift", "libao", "礼包") ? 1 : 0;
        }
    }


    /**
     * Compares each menu action, ignoring case, with every alias. Null actions are skipped, the
     * first match returns true, and an empty list returns false.
     */
    private boolean hasAction(List<AppGameTypeBean.MenuBean> menus, String... actions) {
        for (AppGameTypeBean.MenuBean menu : menus) {
            String key = menu.getAction();
            if (key == null) {
                continue;
            }
            for (String action : actions) {
                if (action.equalsIgnoreCase(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On success, both titles are wrapped in 《》 and the privacy check follows. On error, the
     * dialog is skipped and the chain goes straight to loadAD.
     */
    private void getAgreement() {
        OkGo.<McResponse<registerAgreementBean>>post(HttpCom.AGREEMENT)
                .tag(this)
                .execute(new JsonCallback<McResponse<registerAgreementBean>>() {
                    @Override
                    public void onSuccess(Response<McResponse<registerAgreementBean>> response) {
                        registerAgreementBean agreementBean = response.body().data;
                        Constant.AGREEMENT_TITLE = "《" + agreementBean.getPost_title() + "》";
                        Constant.AGREEMENT_URL = agreementBean.getUrl();
                        Constant.YINSI_TITLE = "《" + agreementBean.getPrivacy_title() + "》";
                        Constant.YINSI_URL = agreementBean.getPrivacy_url();
                        updateStartupProgress(stageProgress(0.35F, 0.25F));
                        showTips();
                    }

                    @Override
                    public void onError(Response<McResponse<registerAgreementBean>> response) {
                        updateStartupProgress(stageProgress(0.35F, 0.25F));
                        loadAD();
                        if (response.getException() != null) {
                            MCLog.e("查询隐私政策协议地址失败", MCUtils.getErrorString(response));
                        }
                    }
                });
    }

    /**
     * Starts X5 kernel initialisation, whose callbacks only log, and then the ad request. Both
     * outcomes continue to loadData, and only success keeps the ad data and preloads its image.
     */
    private void loadAD() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean initialized) {
                // x5内核初始化完成的回调
                MCLog.e("app", "x5內核初始化状态：" + initialized);

            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

        OkGo.<McResponse<AdvBean>>post(HttpCom.GET_AD_PAGER)
                .tag(this)
                .execute(new JsonCallback<McResponse<AdvBean>>() {
                    @Override
                    public void onSuccess(Response<McResponse<AdvBean>> response) {
                        adData = response.body().data;
                        preloadAdImage();
                        updateStartupProgress(stageProgress(0.55F, 0.4F));
                        loadData();
                    }

                    @Override
                    public void onError(Response<McResponse<AdvBean>> response) {
                        updateStartupProgress(stageProgress(0.55F, 0.4F));
                        if (response.getException() != null) {
                            MCLog.e("获取活动页失败", MCUtils.getErrorString(response));
                        }
                        loadData();
                    }
                });
    }

    /**
     * The ad's data string is loaded as an image through Glide. The application context ties the
     * preload to the app, not to this activity.
     */
    private void preloadAdImage() {
        if (adData == null || TextUtils.isEmpty(adData.getData())) {
            return;
        }
        Glide.with(getApplicationContext())
                .load(adData.getData())
                .apply(GlideUtils.getInstance().getApply())
                .preload();
    }

    /**
     * Only success stores the home data and calls markDataReady. The error path logs and shows a
     * toast.
     */
    private void loadData() {
        OkGo.<McResponse<HomeDataBean>>post(HttpCom.HOME_DATA)
                .tag(this)
                .execute(new JsonCallback<McResponse<HomeDataBean>>() {
                    @Override
                    public void onSuccess(Response<McResponse<HomeDataBean>> response) {
                        Constant.homeData = response.body().data;
                        updateStartupProgress(stageProgress(0.9F, 0.65F));
                        markDataReady();
                    }

                    @Override
                    public void onError(Response<McResponse<HomeDataBean>> response) {
                        if (response.getException() != null) {
                            MCLog.e("首页数据", MCUtils.getErrorString(response));
                        }
                        MCUtils.TS("网络异常，请稍候再试");
                    }
                });
    }

    /**
     * Both outcomes enter the guide stage. On error, the guide opens without the image list.
     */
    private void getGuide() {
        OkGo.<McResponse<ArrayList<String>>>post(HttpCom.GET_GUIDE)
                .tag(this)
                .execute(new JsonCallback<McResponse<ArrayList<String>>>() {
                    @Override
                    public void onSuccess(Response<McResponse<ArrayList<String>>> response) {
                        ArrayList<String> listImages = response.body().data;
                        showGuideProgressStage();
                        openWelcomeGuide(listImages);
                    }

                    @Override
                    public void onError(Response<McResponse<ArrayList<String>>> response) {
                        if (response.getException() != null) {
                            MCLog.e("获取引导页失败", MCUtils.getErrorString(response));
                        }
                        showGuideProgressStage();
                        openWelcomeGuide(null);
                    }
                });
    }

    /**
     * The intent is built inside the GuideResourceManager.whenReady callback, using the directory
     * it provides. The callback checks first whether the activity is finishing or destroyed.
     * Progress jumps to 0.95, and the launch is handed to completeStartup.
     */
    private void openWelcomeGuide(@Nullable ArrayList<String> listImages) {
        GuideResourceManager.whenReady(resourceDir -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            guidePreparationFinished = true;
            updateStartupProgress(0.95F);
            Intent intent = new Intent(SplashActivity.this, WelcomeGuideActivity.class);
            if (listImages != null) {
                intent.putExtra("list_guide", listImages);
            }
            intent.putExtra(EXTRA_AD_DATA, adData);
            if (!TextUtils.isEmpty(resourceDir)) {
                intent.putExtra(EXTRA_GUIDE_RESOURCE_DIR, resourceDir);
            }
            completeStartup(() -> {
                startActivity(intent);
                finish();
            });
        });
    }

    @Override
    public Resources getResources() {
        // Every resource lookup in this activity goes through ScreenAdaptUtils.adapt.
        return ScreenAdaptUtils.adapt(super.getResources());
    }

    @Override
    public void onBackPressed() {
        // Lets HandleBackUtil consume the press first.
        if (!HandleBackUtil.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    /**
     * Runs on the main looper. It carries message 1, every timeout and the PixelCopy results, so
     * onDestroy can clear all of them at once.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Reads the guide flag again instead of using firstInstall. The guide wins first.
            // Otherwise, missing home data, missing ad data or an empty ad data string leads to
            // MainActivity, and anything else leads to AdActivity.
            AppStatusManager.getInstance().setAppStatus(AppStatus.STATUS_NORMAL);
            // 判断是否是第一次进入，如果是进入引导界面
            if (SharedPreferencesUtils.getShowGuild(SplashActivity.this)) {
                getGuide();
            } else {
                updateStartupProgress(0.95F);
                if (Constant.homeData == null || adData == null
                        || TextUtils.isEmpty(adData.getData())) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    completeStartup(() -> {
                        startActivityWithSplashFade(intent);
                        finish();
                    });
                } else {
                    Intent intent = new Intent(SplashActivity.this, AdActivity.class);
                    intent.putExtra(EXTRA_AD_DATA, adData);
                    completeStartup(() -> {
                        startActivityWithSplashFade(intent);
                        finish();
                    });
                }
            }
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes message 1, every pending timeout and every pending request so none of them
        // runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
        GuideResourceManager.clearProgressListener(this);
        // With this cleared, any draw callback still queued on the views finds nothing to run.
        pendingFinalTransition = null;
        if (startupSpineFragment != null) {
            startupSpineFragment.setCallback(null);
            startupSpineFragment = null;
        }
        if (splashCover != null) {
            splashCover.animate().cancel();
            splashCover = null;
        }
        splashHandoff = null;
        super.onDestroy();
    }
}
