/*
 * Maps a 1080x1920 design onto a real screen. The background is scaled to cover the whole screen
 * and is centred, so it may overflow one axis, while the foreground is scaled to fit inside the
 * area left after the system insets. calculate clamps the insets, derives both scales and the
 * centre of the safe area, and returns them in an immutable Metrics. getButtonRect then turns the
 * design-space button into screen pixels using the background's scale and offsets.
 */
package com.zennerel.kedou.ui.guide;

import android.graphics.Rect;

/** Shared cover layout metrics for the background and the Spine foreground. */
public final class GuideLayoutMetrics {
    public static final float DESIGN_WIDTH = 1080f;
    public static final float DESIGN_HEIGHT = 1920f;

    /** Keeps the scaled foreground comfortably inside the fullscreen animation safe area. */
    public static final float FOREGROUND_SAFE_FACTOR = 0.90f;

    // Button size in 1080x1920 design space.
    private static final float BUTTON_WIDTH = 357f;
    private static final float BUTTON_HEIGHT = 102f;
    private static final float BUTTON_BOTTOM = 83f;

    private GuideLayoutMetrics() {
    }

    /**
     * Returns the layout for a screen of the given size and insets. Any int is accepted, because
     * sizes and insets are clamped before use.
     */
    public static Metrics calculate(
            int screenWidth, int screenHeight,
            int insetLeft, int insetTop, int insetRight, int insetBottom) {
        // Sizes of zero or less become 1, so every later width and height stays positive.
        int safeScreenWidth = Math.max(1, screenWidth);
        int safeScreenHeight = Math.max(1, screenHeight);
        // Each inset is clamped to the space still left minus one, left and top first. For
        // example, width 100 with left 80 and right 50 gives right 19 and a safe width of 1.
        int left = clampInset(insetLeft, safeScreenWidth - 1);
        int top = clampInset(insetTop, safeScreenHeight - 1);
        int right = clampInset(insetRight, safeScreenWidth - left - 1);
        int bottom = clampInset(insetBottom, safeScreenHeight - top - 1);
        float safeWidth = Math.max(1, safeScreenWidth - left - right);
        float safeHeight = Math.max(1, safeScreenHeight - top - bottom);
        // Fit: the smaller ratio keeps the whole design inside the safe area. For a 1080x2400
        // screen with 100 top and 100 bottom, this is min(1.0, 2200/1920 ≈ 1.146) = 1.0.
        float baseScale = Math.min(safeWidth / DESIGN_WIDTH, safeHeight / DESIGN_HEIGHT);
        // Cover: the larger ratio fills the screen. For 1080x2400 this is max(1.0, 1.25) = 1.25,
        // which gives a 1350x2400 background.
        float backgroundScale = Math.max(safeScreenWidth / DESIGN_WIDTH, safeScreenHeight / DESIGN_HEIGHT);
        // The offsets centre the overflow, so they are zero or negative. In the example above,
        // left is (1080 − 1350) / 2 = −135 and top is 0.
        float backgroundLeft = (safeScreenWidth - DESIGN_WIDTH * backgroundScale) * 0.5f;
        float backgroundTop = (safeScreenHeight - DESIGN_HEIGHT * backgroundScale) * 0.5f;
        // centerY is measured from the bottom edge
        return new Metrics(
                safeScreenWidth,
                safeScreenHeight,
                baseScale,
                baseScale * FOREGROUND_SAFE_FACTOR,
                backgroundScale,
                backgroundLeft,
                backgroundTop,
                left + safeWidth * 0.5f,
                bottom + safeHeight * 0.5f);
    }

    /**
     * Limits an inset to 0..maxInset and treats a negative bound as 0.
     */
    private static int clampInset(int inset, int maxInset) {
        return Math.max(0, Math.min(Math.max(0, maxInset), inset));
    }

    public static final class Metrics {
        public final int screenWidth;
        public final int screenHeight;
        public final float baseScale;
        public final float foregroundScale;
        public final float backgroundScale;
        public final float backgroundLeft;
        public final float backgroundTop;
        public final float centerX;
        public final float centerY;

        private Metrics(
                int screenWidth, int screenHeight, float baseScale, float foregroundScale,
                float backgroundScale, float backgroundLeft, float backgroundTop,
                float centerX, float centerY) {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.baseScale = baseScale;
            this.foregroundScale = foregroundScale;
            this.backgroundScale = backgroundScale;
            this.backgroundLeft = backgroundLeft;
            this.backgroundTop = backgroundTop;
            this.centerX = centerX;
            this.centerY = centerY;
        }

        /**
         * Places the button at design point (361.5, 1735) through the background transform; 361.5
         * is (1080 − 357) / 2 and 1735 is 1920 − 102 − 83. With scale 1.25 and left −135, this
         * gives width 446, height 128, left round(316.875) = 317 and top round(2168.75) = 2169.
         */
        public Rect getButtonRect() {
            int width = Math.max(1, Math.round(BUTTON_WIDTH * backgroundScale));
            int height = Math.max(1, Math.round(BUTTON_HEIGHT * backgroundScale));
            int left = Math.round(backgroundLeft + 361.5f * backgroundScale);
            int top = Math.round(backgroundTop + 1735f * backgroundScale);
            // The rectangle is moved onto the screen without resizing. If it is wider or taller
            // than the screen, that edge is pinned to 0.
            left = Math.max(0, Math.min(screenWidth - width, left));
            top = Math.max(0, Math.min(screenHeight - height, top));
            return new Rect(left, top, left + width, top + height);
        }
    }
}
