/*
 * Hosts the libGDX startup renderer inside a fragment and passes its events to one Callback on the
 * main thread. Renderer events are posted to the main handler, where each sets a sticky flag
 * before notifying. setCallback replays every flag already set, so a callback attached late still
 * receives past events. Progress and immediate-completion requests made before the view exists are
 * buffered and applied when onCreateView builds the renderer.
 */
package com.zennerel.kedou.ui.splash;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

public final class StartupSpineFragment extends AndroidFragmentApplication {
    public interface Callback {
        void onStartupFirstFrame();

        void onStartupFirstCycleComplete();

        void onStartupHandoffReady();

        void onStartupProgressComplete();

        void onStartupRendererFailed(Throwable throwable);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private StartupSpineRenderer renderer;
    private Callback callback;
    private float pendingProgress;
    private boolean pendingImmediateCompletion;
    private boolean firstFrame;
    private boolean firstCycleComplete;
    private boolean handoffReady;
    private boolean progressComplete;
    private Throwable rendererError;

    /**
     * Each call replays all recorded events to the new callback: an error first, then the events
     * in the order they normally occur. Passing null only detaches.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
        if (callback == null) return;
        if (rendererError != null) {
            callback.onStartupRendererFailed(rendererError);
        }
        if (firstFrame) {
            callback.onStartupFirstFrame();
        }
        if (firstCycleComplete) {
            callback.onStartupFirstCycleComplete();
        }
        if (handoffReady) {
            callback.onStartupHandoffReady();
        }
        if (progressComplete) {
            callback.onStartupProgressComplete();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        // Sensors are switched off and an 8-bit-per-channel RGBA surface is requested.
        configuration.useAccelerometer = false;
        configuration.useCompass = false;
        configuration.r = 8;
        configuration.g = 8;
        configuration.b = 8;
        configuration.a = 8;

        renderer = new StartupSpineRenderer(new StartupSpineRenderer.Callback() {
            @Override
            public void onFirstFrameRendered() {
                // The renderer calls back from the libGDX render thread, so state and listeners
                // are only touched after the event is posted to the main thread.
                postToMain(() -> {
                    firstFrame = true;
                    if (callback != null) {
                        callback.onStartupFirstFrame();
                    }
                });
            }

            @Override
            public void onFirstAnimationCycleComplete() {
                postToMain(() -> {
                    firstCycleComplete = true;
                    if (callback != null) {
                        callback.onStartupFirstCycleComplete();
                    }
                });
            }

            @Override
            public void onDisplayedHandoffReady() {
                postToMain(() -> {
                    handoffReady = true;
                    if (callback != null) {
                        callback.onStartupHandoffReady();
                    }
                });
            }

            @Override
            public void onDisplayedProgressComplete() {
                postToMain(() -> {
                    progressComplete = true;
                    if (callback != null) {
                        callback.onStartupProgressComplete();
                    }
                });
            }

            @Override
            public void onRendererFailed(Throwable throwable) {
                postToMain(() -> {
                    rendererError = throwable;
                    // A failure also sets the cycle flag, so listeners that wait for the first
                    // cycle still get it, including on replay.
                    firstCycleComplete = true;
                    if (callback != null) {
                        callback.onStartupRendererFailed(throwable);
                    }
                });
            }
        });

        // Applies requests buffered while there was no renderer, such as calls made before the
        // view was created.
        renderer.setProgress(pendingProgress);
        if (pendingImmediateCompletion) {
            renderer.completeProgressImmediately();
        }
        return initializeForView(renderer, configuration);
    }

    public void setProgress(float progress) {
        // Clamped to 0..1 and never decreases. Calls with 0.6 and then 0.4 keep 0.6.
        pendingProgress = Math.max(
                pendingProgress,
                Math.max(0f, Math.min(1f, progress))
        );
        StartupSpineRenderer currentRenderer = renderer;
        if (currentRenderer != null) {
            currentRenderer.setProgress(pendingProgress);
        }
    }

    public void completeProgressImmediately() {
        // Remembered so that a renderer created later also completes at once.
        pendingImmediateCompletion = true;
        StartupSpineRenderer currentRenderer = renderer;
        if (currentRenderer != null) {
            currentRenderer.completeProgressImmediately();
        }
    }

    private void postToMain(Runnable action) {
        mainHandler.post(action);
    }

    @Override
    public void onDestroyView() {
        renderer = null;
        // Drops events that are posted but not yet run, so none arrive after the view is gone.
        // Their flags are then never set.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
