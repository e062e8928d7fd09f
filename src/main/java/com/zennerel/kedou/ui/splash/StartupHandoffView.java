/*
 * Plain Android view that stands in for the animated startup scene. It either stretches a supplied
 * snapshot over its whole area, or draws a fallback made of the background and the two
 * progress-bar images read from assets. The fallback uses the same 1080x1920 design space as the
 * renderer, scaled to fit and centred, with y measured up from the bottom. The yellow bar is
 * cropped to the progress fraction. The view recycles its snapshot when it is replaced and
 * recycles every bitmap on detach.
 */
package com.zennerel.kedou.ui.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public final class StartupHandoffView extends View {
    private static final float DESIGN_WIDTH = 1080f;
    private static final float DESIGN_HEIGHT = 1920f;

    private static final float GREEN_BAR_X = 80f;
    private static final float GREEN_BAR_Y = 437f;
    private static final float GREEN_BAR_WIDTH = 920f;
    private static final float GREEN_BAR_HEIGHT = 56f;

    private static final float YELLOW_BAR_X = 88f;
    private static final float YELLOW_BAR_Y = 445f;
    private static final float YELLOW_BAR_WIDTH = 904f;
    private static final float YELLOW_BAR_HEIGHT = 40f;

    private static final int CLEAR_COLOR = Color.rgb(248, 252, 242);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap snapshot;
    private Bitmap background;
    private Bitmap greenBar;
    private Bitmap yellowBar;
    /**
     * Used until a show method sets it; it equals the renderer's handoff threshold of 0.99.
     */
    private float displayedProgress = 0.99f;

    public StartupHandoffView(Context context) {
        this(context, null);
    }

    public StartupHandoffView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartupHandoffView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 248/255, 252/255 and 242/255 are about 0.973, 0.988 and 0.949, the renderer's GL clear
        // colour, so uncovered areas match. The view stays hidden until a show method is called.
        setBackgroundColor(CLEAR_COLOR);
        setVisibility(GONE);
    }

    /**
     * Takes over the frame. A different earlier snapshot is recycled, and progress is clamped to
     * 0..1.
     */
    public void showSnapshot(Bitmap frame, float progress) {
        replaceSnapshot(frame);
        displayedProgress = clamp(progress);
        setVisibility(VISIBLE);
        invalidate();
    }

    public void showFallback(float progress) {
        // Drops any snapshot, so onDraw takes the fallback path. Assets are loaded here rather
        // than on the first draw.
        replaceSnapshot(null);
        displayedProgress = clamp(progress);
        ensureFallbackAssets();
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (snapshot != null) {
            // The snapshot is stretched to the view's full size, with no aspect-ratio correction.
            canvas.drawBitmap(snapshot, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            return;
        }
        drawFallbackScene(canvas);
    }

    private void drawFallbackScene(Canvas canvas) {
        // Also reloads assets that were nulled on detach. A layer whose image failed to decode is
        // skipped.
        ensureFallbackAssets();
        SceneTransform transform = calculateTransform();
        if (background != null) {
            canvas.drawBitmap(
                    background,
                    null,
                    new RectF(
                            transform.left,
                            transform.top,
                            transform.left + DESIGN_WIDTH * transform.scale,
                            transform.top + DESIGN_HEIGHT * transform.scale
                    ),
                    paint
            );
        }
        if (greenBar != null) {
            canvas.drawBitmap(
                    greenBar,
                    null,
                    new RectF(
                            transform.x(GREEN_BAR_X),
                            transform.top(GREEN_BAR_Y, GREEN_BAR_HEIGHT),
                            transform.x(GREEN_BAR_X + GREEN_BAR_WIDTH),
                            transform.top(GREEN_BAR_Y, GREEN_BAR_HEIGHT)
                                    + GREEN_BAR_HEIGHT * transform.scale
                    ),
                    paint
            );
        }
        if (yellowBar != null && displayedProgress > 0f) {
            // Source and destination are cropped by the same fraction, so the image is cut rather
            // than squashed. For example, progress 0.0004 on a 904-pixel image rounds to 0 and is
            // raised to 1 pixel. Progress 0 never reaches this point.
            int visibleWidth = Math.max(
                    1,
                    Math.round(yellowBar.getWidth() * displayedProgress)
            );
            float progressWidth = YELLOW_BAR_WIDTH * displayedProgress;
            canvas.drawBitmap(
                    yellowBar,
                    new Rect(0, 0, visibleWidth, yellowBar.getHeight()),
                    new RectF(
                            transform.x(YELLOW_BAR_X),
                            transform.top(YELLOW_BAR_Y, YELLOW_BAR_HEIGHT),
                            transform.x(YELLOW_BAR_X + progressWidth),
                            transform.top(YELLOW_BAR_Y, YELLOW_BAR_HEIGHT)
                                    + YELLOW_BAR_HEIGHT * transform.scale
                    ),
                    paint
            );
        }
    }

    private SceneTransform calculateTransform() {
        // Uniform fit with centring. A 1080x2400 view gives scale min(1, 1.25) = 1, left 0 and top
        // (2400 - 1920) / 2 = 240.
        float scale = Math.min(getWidth() / DESIGN_WIDTH, getHeight() / DESIGN_HEIGHT);
        float left = (getWidth() - DESIGN_WIDTH * scale) * 0.5f;
        float top = (getHeight() - DESIGN_HEIGHT * scale) * 0.5f;
        return new SceneTransform(scale, left, top);
    }

    private void ensureFallbackAssets() {
        if (background == null) {
            background = loadAsset("spine/splash/background/beijing.png");
        }
        if (greenBar == null) {
            greenBar = loadAsset("spine/splash/background/jdt_lv.png");
        }
        ensureYellowBar();
    }

    private void ensureYellowBar() {
        if (yellowBar == null) {
            yellowBar = loadAsset("spine/splash/background/jdt_huang.png");
        }
    }

    /**
     * Returns null on IOException, or when decodeStream cannot decode the file. Callers treat null
     * as "skip this layer".
     */
    private Bitmap loadAsset(String path) {
        try (InputStream inputStream = getContext().getAssets().open(path)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException ignored) {
            return null;
        }
    }

    private void replaceSnapshot(Bitmap nextSnapshot) {
        // The identity check stops a repeated showSnapshot with the same bitmap from recycling the
        // frame it is about to show.
        if (snapshot != null && snapshot != nextSnapshot && !snapshot.isRecycled()) {
            snapshot.recycle();
        }
        snapshot = nextSnapshot;
    }

    private float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the fields after recycling lets ensureFallbackAssets load fresh bitmaps if the
        // view is drawn again later.
        replaceSnapshot(null);
        recycle(background);
        recycle(greenBar);
        recycle(yellowBar);
        background = null;
        greenBar = null;
        yellowBar = null;
        super.onDetachedFromWindow();
    }

    private void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static final class SceneTransform {
        final float scale;
        final float left;
        final float top;

        SceneTransform(float scale, float left, float top) {
            this.scale = scale;
            this.left = left;
            this.top = top;
        }

        float x(float value) {
            return left + value * scale;
        }

        float top(float value, float height) {
            // Turns a bottom-origin design y into a top-origin canvas y. The green bar (y 437,
            // height 56) starts 1920 - 437 - 56 = 1427 design units from the top, then is scaled
            // and offset.
            return top + (DESIGN_HEIGHT - value - height) * scale;
        }
    }
}
