/*
 * Hosts the libGDX view that draws the Spine guide, creating a GuideSpineRenderer for each view
 * and passing it the optional unpacked asset directory from its arguments. Page, scroll,
 * transition and inset settings may arrive before or after the view exists. Each setter stores the
 * value and forwards it only when a renderer is present, and onCreateView replays the stored
 * values into each new renderer. The renderer's first-frame signal is moved to the main thread,
 * recorded and passed on to the callback; a callback set afterwards is told at once if the frame
 * has already been drawn.
 */
package com.zennerel.kedou.ui.guide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

public class GuideSpineFragment extends AndroidFragmentApplication {
    public interface Callback {
        void onGuideFirstFrame();
    }

    private static final String ARG_ONLINE_GUIDE_ROOT = "online_guide_root";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GuideSpineRenderer renderer;

    private Callback callback;

    /**
     * Set on the main thread when the current view's renderer reports its first frame, and cleared
     * in onDestroyView.
     */
    private boolean firstFrameRendered;

    /**
     * The pending values default to page 0, no scroll, not paused and zero insets.
     */
    private int pendingActivePage = 0;

    private int pendingScrollPosition = 0;

    private float pendingScrollOffset = 0f;

    private boolean pendingTransitionPaused = false;

    private int pendingInsetLeft;

    private int pendingInsetTop;

    private int pendingInsetRight;

    private int pendingInsetBottom;

    /**
     * The root travels in the fragment arguments; a null root is stored as null.
     */
    public static GuideSpineFragment newInstance(String onlineGuideRoot) {
        GuideSpineFragment fragment = new GuideSpineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ONLINE_GUIDE_ROOT, onlineGuideRoot);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null callback stops further notices. A new callback is told immediately if the current
     * view has already drawn.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
        if (callback != null && firstFrameRendered) {
            callback.onGuideFirstFrame();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses 8 bits for each of red, green, blue and alpha, with the accelerometer and compass
        // turned off.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        config.r = 8;
        config.g = 8;
        config.b = 8;
        config.a = 8;

        Bundle args = getArguments();
        String onlineGuideRoot = args == null ? null : args.getString(ARG_ONLINE_GUIDE_ROOT);
        // The renderer's notice is posted to the main handler, so firstFrameRendered and the
        // callback are touched only on the main thread.
        renderer = new GuideSpineRenderer(onlineGuideRoot, () -> mainHandler.post(() -> {
            firstFrameRendered = true;
            Callback guideCallback = callback;
            if (guideCallback != null) {
                guideCallback.onGuideFirstFrame();
            }
        }));
        // Replays the stored settings so the new renderer starts from the latest values.
        renderer.setActivePage(pendingActivePage);
        renderer.setScrollPosition(pendingScrollPosition, pendingScrollOffset);
        renderer.setTransitionPaused(pendingTransitionPaused);
        renderer.setSafeInsets(
                pendingInsetLeft, pendingInsetTop, pendingInsetRight, pendingInsetBottom);
        // libGDX builds the drawing view around the renderer using this configuration.
        return initializeForView(renderer, config);
    }

    // Values are kept so that a renderer created later starts from them.
    public void setActivePage(int page) {
        pendingActivePage = page;
        if (renderer != null) {
            renderer.setActivePage(page);
        }
    }

    public void setScrollPosition(int position, float offset) {
        pendingScrollPosition = position;
        pendingScrollOffset = offset;
        if (renderer != null) {
            renderer.setScrollPosition(position, offset);
        }
    }

    public void setTransitionPaused(boolean paused) {
        pendingTransitionPaused = paused;
        if (renderer != null) {
            renderer.setTransitionPaused(paused);
        }
    }

    public void setSafeInsets(int left, int top, int right, int bottom) {
        pendingInsetLeft = left;
        pendingInsetTop = top;
        pendingInsetRight = right;
        pendingInsetBottom = bottom;
        if (renderer != null) {
            renderer.setSafeInsets(left, top, right, bottom);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending posts are removed, so a first-frame post queued before destruction does not
        // reach the callback, and the next view's renderer reports its own first frame. Setters
        // called after this only update the pending values.
        renderer = null;
        firstFrameRendered = false;
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
