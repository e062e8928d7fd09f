/*
 * Holds at most one copied startup frame so it can be handed from one screen to another. putCopy
 * stores a private ARGB_8888 copy, recycles any earlier one, and schedules an expiry on the main
 * thread five seconds later. take gives the frame to the caller and empties the slot. A generation
 * counter, raised by every store, take and expiry, lets a delayed expiry act only when nothing has
 * happened since it was scheduled.
 */
package com.zennerel.kedou.ui.splash;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public final class StartupFrameStore {
    private static final long EXPIRE_MS = 5000L;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static Bitmap pendingFrame;
    /**
     * Each change to pendingFrame raises this, so older pending expiries see a mismatch and do
     * nothing.
     */
    private static long generation;

    private StartupFrameStore() {
    }

    public static void putCopy(Bitmap source) {
        if (source == null) {
            return;
        }
        Bitmap copy;
        try {
            // If copying throws, the call returns and the stored frame stays as it was.
            copy = source.copy(Bitmap.Config.ARGB_8888, false);
        } catch (Throwable ignored) {
            return;
        }

        long currentGeneration;
        synchronized (StartupFrameStore.class) {
            recycle(pendingFrame);
            pendingFrame = copy;
            currentGeneration = ++generation;
        }
        MAIN_HANDLER.postDelayed(() -> clearIfCurrent(currentGeneration), EXPIRE_MS);
    }

    public static synchronized Bitmap take() {
        Bitmap frame = pendingFrame;
        pendingFrame = null;
        // Raising the generation cancels the pending expiry, so the taken frame is never recycled
        // here.
        ++generation;
        return frame;
    }

    private static synchronized void clearIfCurrent(long expectedGeneration) {
        if (expectedGeneration != generation) {
            return;
        }
        recycle(pendingFrame);
        pendingFrame = null;
        ++generation;
    }

    private static void recycle(Bitmap frame) {
        if (frame != null && !frame.isRecycled()) {
            frame.recycle();
        }
    }
}
