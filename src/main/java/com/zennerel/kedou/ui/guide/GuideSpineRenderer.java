/*
 * Draws a three-page guide with libGDX and Spine, loading each page's atlas and skeleton in
 * create, from an online directory when one is given and from bundled files otherwise. Setters
 * write the active page, the scroll pair, the pause flag and the safe insets into volatile fields
 * that render reads each frame. render advances only the active page's animation, then draws
 * either one page across the whole width or two neighbours side by side, each clipped by a scissor
 * and shifted by the scroll offset. Each page draws a cover-scaled background, then its skeleton
 * twice: every slot but the text slot at one scale, then the text slot alone at another.
 */
package com.zennerel.kedou.ui.guide;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;

/**
 * Renders the three-page guide with Spine.
 * While scrolling, a scissor splits the GL surface between the two neighbouring pages.
 */
public class GuideSpineRenderer extends ApplicationAdapter {

    private static final String TAG = "GuideSpineRenderer";

    private static final int PAGE_COUNT = 3;
    private static final String SCALED_TEXT_SLOT = "KD_txt_01";
    private static final String BACKGROUND_SLOT = "KD_img_beijing";
    private static final String BACKGROUND_REGION = "KD_img_beijing";
    private static final float MAX_FRAME_DELTA = 0.1f;

    /**
     * Each row is one page: atlas path, skeleton JSON path, and the animation name played for it;
     * the row index is the page index.
     */
    private static final String[][] PAGE_FILES = {
        {
            "spine/guide/part1/Part1.atlas",
            "spine/guide/part1/Part1.json",
            "Part1"
        },
        {
            "spine/guide/part2/Part2.atlas",
            "spine/guide/part2/Part2.json",
            "Part2"
        },
        {
            "spine/guide/part3/Part3.atlas",
            "spine/guide/part3/Part3.json",
            "Part3"
        }
    };

    /**
     * An entry stays null when its page failed to load; drawPage then skips it, so nothing is
     * drawn for that page.
     */
    private final PageScene[] scenes = new PageScene[PAGE_COUNT];
    private final String onlineGuideRoot;
    private final Callback callback;

    private PolygonSpriteBatch batch;
    private SkeletonRenderer skeletonRenderer;
    private OrthographicCamera camera;

    /**
     * Volatile so that values written on another thread are seen by the render loop; the plain
     * fields below are touched only from the render callbacks.
     */
    private volatile int activePage;
    private volatile int scrollPosition;
    private volatile float scrollOffset;
    private volatile boolean transitionPaused;
    private volatile int insetLeft;
    private volatile int insetTop;
    private volatile int insetRight;
    private volatile int insetBottom;
    private int screenWidth;
    private int screenHeight;
    /**
     * successfulFrameDrawn marks the first frame in which a page was drawn; firstFrameNotified
     * keeps the callback to a single call.
     */
    private boolean firstFrameNotified;
    private boolean successfulFrameDrawn;

    public GuideSpineRenderer(String onlineGuideRoot, Callback callback) {
        this.onlineGuideRoot = onlineGuideRoot;
        this.callback = callback;
    }

    @Override
    public void create() {
        batch = new PolygonSpriteBatch();
        skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(false);

        camera = new OrthographicCamera();
        // A 1x1 projection until resize supplies the real surface size.
        camera.setToOrtho(false, 1f, 1f);

        for (int i = 0; i < PAGE_COUNT; i++) {
            // A page that fails from every source is logged and left null, so the remaining pages
            // still load.
            try {
                scenes[i] = loadPage(i);
            } catch (RuntimeException e) {
                Gdx.app.error(TAG, "Failed to load guide page " + (i + 1), e);
            }
        }
    }

    private PageScene loadPage(int pageIndex) {
        // A null or empty root skips the online attempt. Example: root R and page index 1 give
        // R/part2/Part2.atlas and R/part2/Part2.json, reusing the bundled file names.
        if (onlineGuideRoot != null && !onlineGuideRoot.isEmpty()) {
            String pageDirectoryName = "part" + (pageIndex + 1);
            FileHandle onlineAtlas = Gdx.files.absolute(onlineGuideRoot
                + "/" + pageDirectoryName + "/" + PAGE_FILES[pageIndex][0].substring(PAGE_FILES[pageIndex][0].lastIndexOf('/') + 1));
            FileHandle onlineSkeleton = Gdx.files.absolute(onlineGuideRoot
                + "/" + pageDirectoryName + "/" + PAGE_FILES[pageIndex][1].substring(PAGE_FILES[pageIndex][1].lastIndexOf('/') + 1));
            try {
                return PageScene.load(onlineAtlas, onlineSkeleton, PAGE_FILES[pageIndex][2]);
            } catch (RuntimeException e) {
                Gdx.app.error(TAG, "Online guide page failed, using bundled page " + (pageIndex + 1), e);
            }
        }
        return PageScene.load(Gdx.files.internal(PAGE_FILES[pageIndex][0]),
            Gdx.files.internal(PAGE_FILES[pageIndex][1]),
            PAGE_FILES[pageIndex][2]);
    }

    @Override
    public void resize(int width, int height) {
        // Floored at 1 so a zero-sized surface still gives a valid projection and the size check
        // in render passes afterwards.
        screenWidth = Math.max(1, width);
        screenHeight = Math.max(1, height);
        camera.setToOrtho(false, screenWidth, screenHeight);
        camera.update();
    }

    @Override
    public void render() {
        // glClear honours the scissor test, so the test is switched off first to clear the whole
        // surface white.
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Covers a render that arrives before any resize call.
        if (screenWidth <= 0 || screenHeight <= 0) {
            resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
        Gdx.gl.glViewport(0, 0, screenWidth, screenHeight);
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        GuideLayoutMetrics.Metrics metrics = GuideLayoutMetrics.calculate(
            screenWidth,
            screenHeight,
            insetLeft,
            insetTop,
            insetRight,
            insetBottom
        );
        // Only the active page animates; the other pages hold whatever pose they last reached, and
        // pausing freezes the active one in place.
        int stablePage = clampPage(activePage);
        if (!transitionPaused && scenes[stablePage] != null) {
            // Capped so that a long stall advances the animation by at most 0.1 s in one frame.
            float delta = Math.min(Gdx.graphics.getDeltaTime(), MAX_FRAME_DELTA);
            scenes[stablePage].advance(delta);
        }

        int leftPage;
        float offset;
        // Read as one pair, the way setScrollPosition writes them.
        synchronized (this) {
            leftPage = clampPage(scrollPosition);
            offset = clamp01(scrollOffset);
        }
        // A near-zero offset, or the last page, which has no right neighbour, draws a single
        // full-width page.
        if (offset <= 0.0001f || leftPage == PAGE_COUNT - 1) {
            if (drawPage(leftPage, 0, 0, screenWidth, metrics)) {
                notifyAfterPresentedFrame();
            }
            return;
        }

        // Example: width 1000 and offset 0.25 give leftWidth 750; the left page is shifted by -250
        // and clipped to x 0–750, and the right page is shifted to 750 and clipped to 750–1000.
        int leftWidth = Math.max(0, Math.min(screenWidth, Math.round(screenWidth * (1f - offset))));
        boolean drewLeft = drawPage(leftPage, -screenWidth * offset, 0, leftWidth, metrics);
        boolean drewRight = drawPage(leftPage + 1, screenWidth * (1f - offset), leftWidth,
            screenWidth - leftWidth, metrics);
        // The frame counts as presented if either half drew, so one missing page does not hold
        // back the callback.
        if (drewLeft || drewRight) {
            notifyAfterPresentedFrame();
        }
    }

    private boolean drawPage(int pageIndex, float backgroundTranslateX, int scissorX, int scissorWidth,
                             GuideLayoutMetrics.Metrics metrics) {
        // Returns false, drawing nothing, for an out-of-range index, a page that failed to load,
        // or an empty strip.
        if (pageIndex < 0 || pageIndex >= PAGE_COUNT
            || scenes[pageIndex] == null || scissorWidth <= 0) {
            return false;
        }
        PageScene scene = scenes[pageIndex];
        // Cleared before every draw because advance reapplies the animation; the background comes
        // only from drawCoverBackground, so the skeleton must not draw it too.
        scene.backgroundSlot.setAttachment(null);

        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        // The scissor spans the full height and only the given horizontal strip; the draws below
        // go background, then body, then text, so the text ends up on top.
        Gdx.gl.glScissor(scissorX, 0, scissorWidth, screenHeight);

        batch.begin();
        drawCoverBackground(scene.backgroundRegion, backgroundTranslateX);
        drawUnscaledContent(scene, backgroundTranslateX, metrics);
        drawScaledText(scene, backgroundTranslateX, metrics);
        batch.end();

        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        return true;
    }

    private void notifyAfterPresentedFrame() {
        // The first successful frame only sets a flag; the callback fires on the second successful
        // frame and then never again.
        if (!successfulFrameDrawn) {
            successfulFrameDrawn = true;
            return;
        }
        if (!firstFrameNotified) {
            firstFrameNotified = true;
            callback.onFirstFrameRendered();
        }
    }

    private void drawUnscaledContent(PageScene scene, float backgroundTranslateX,
                                     GuideLayoutMetrics.Metrics metrics) {
        // Alphas are saved first so hiding the text slot lasts only for this draw;
        // restoreSlotAlphas puts back the animated values.
        scene.captureSlotAlphas();
        for (int i = 0; i < scene.skeleton.getSlots().size; i++) {
            Slot slot = scene.skeleton.getSlots().get(i);
            if (scene.scaledTextSlots[i]) {
                slot.getColor().a = 0f;
            }
        }
        // The same skeleton is drawn twice per page: here at baseScale, then in drawScaledText at
        // foregroundScale, both centred on the metrics' centre moved by the page's shift.
        applySkeletonTransform(scene, backgroundTranslateX, metrics.baseScale, metrics);
        skeletonRenderer.draw(batch, scene.skeleton);
        scene.restoreSlotAlphas();
    }

    private void drawScaledText(PageScene scene, float backgroundTranslateX,
                                GuideLayoutMetrics.Metrics metrics) {
        scene.captureSlotAlphas();
        for (int i = 0; i < scene.skeleton.getSlots().size; i++) {
            // The inverse of the mask in drawUnscaledContent: everything except the text slot is
            // hidden, so only the text is drawn at the foreground scale.
            if (!scene.scaledTextSlots[i]) {
                scene.skeleton.getSlots().get(i).getColor().a = 0f;
            }
        }
        applySkeletonTransform(scene, backgroundTranslateX, metrics.foregroundScale, metrics);
        skeletonRenderer.draw(batch, scene.skeleton);
        scene.restoreSlotAlphas();
    }

    private void applySkeletonTransform(PageScene scene, float backgroundTranslateX, float scale,
                                        GuideLayoutMetrics.Metrics metrics) {
        scene.skeleton.setScale(scale, scale);
        scene.skeleton.setPosition(metrics.centerX + backgroundTranslateX, metrics.centerY);
        // Must follow setScale and setPosition, or the draw would use the bone positions from the
        // previous pass.
        scene.skeleton.updateWorldTransform();
    }

    private void drawCoverBackground(TextureAtlas.AtlasRegion region, float translateX) {
        // The larger ratio makes the region cover the whole screen and crop the other axis.
        // Example: a 500x1000 region on a 1000x1000 screen gives scale 2, size 1000x2000 and y
        // -500, so a quarter of the height falls off each edge.
        float scale = Math.max((float) screenWidth / region.getRegionWidth(),
            (float) screenHeight / region.getRegionHeight());
        float width = region.getRegionWidth() * scale;
        float height = region.getRegionHeight() * scale;
        float x = translateX + (screenWidth - width) * 0.5f;
        float y = (screenHeight - height) * 0.5f;
        batch.draw(region, x, y, width, height);
    }

    public void setActivePage(int pageIndex) {
        activePage = clampPage(pageIndex);
    }

    /**
     * Synchronized with the paired read in render so that a frame never mixes a new position with
     * an old offset.
     */
    public synchronized void setScrollPosition(int position, float offset) {
        scrollPosition = clampPage(position);
        scrollOffset = clamp01(offset);
    }

    public void setTransitionPaused(boolean paused) {
        transitionPaused = paused;
    }

    public void setSafeInsets(int left, int top, int right, int bottom) {
        // Negative insets are treated as zero.
        insetLeft = Math.max(0, left);
        insetTop = Math.max(0, top);
        insetRight = Math.max(0, right);
        insetBottom = Math.max(0, bottom);
    }

    @Override
    public void dispose() {
        // batch is null if create never ran.
        if (batch != null) {
            batch.dispose();
        }
        for (PageScene scene : scenes) {
            if (scene != null) {
                scene.dispose();
            }
        }
    }

    private static int clampPage(int pageIndex) {
        return Math.max(0, Math.min(PAGE_COUNT - 1, pageIndex));
    }

    private static float clamp01(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    /**
     * Holds one loaded page: its atlas, skeleton, animation state and play progress, plus scratch
     * storage for slot alphas. The animation plays once without looping and then stays on its last
     * frame.
     */
    private static final class PageScene {
        final TextureAtlas atlas;
        final TextureAtlas.AtlasRegion backgroundRegion;
        final Slot backgroundSlot;
        final Skeleton skeleton;
        final AnimationState animationState;
        final float duration;
        /**
         * Indexed like the skeleton's slot list; filled by captureSlotAlphas and read back by
         * restoreSlotAlphas.
         */
        final float[] slotAlphas;
        final boolean[] scaledTextSlots;
        /**
         * playTime is clamped to duration; completed stops further advances once it is reached.
         */
        float playTime;
        boolean completed;

        private PageScene(TextureAtlas atlas,
                          TextureAtlas.AtlasRegion backgroundRegion,
                          Slot backgroundSlot,
                          Skeleton skeleton,
                          AnimationState animationState,
                          float duration,
                          boolean[] scaledTextSlots) {
            this.atlas = atlas;
            this.backgroundRegion = backgroundRegion;
            this.backgroundSlot = backgroundSlot;
            this.skeleton = skeleton;
            this.animationState = animationState;
            this.duration = duration;
            this.slotAlphas = new float[skeleton.getSlots().size];
            this.scaledTextSlots = scaledTextSlots;
        }

        static PageScene load(FileHandle atlasFile, FileHandle skeletonFile, String animationName) {
            // The atlas is made first and belongs to the scene on success; the catch below
            // disposes it when any later step fails, then rethrows.
            TextureAtlas atlas = new TextureAtlas(atlasFile);
            try {
                SkeletonData skeletonData = new SkeletonJson(atlas).readSkeletonData(skeletonFile);
                Animation animation = skeletonData.findAnimation(animationName);
                if (animation == null) {
                    throw new IllegalArgumentException("Animation not found: " + animationName);
                }

                Skeleton skeleton = new Skeleton(skeletonData);
                TextureAtlas.AtlasRegion backgroundRegion = atlas.findRegion(BACKGROUND_REGION);
                Slot backgroundSlot = skeleton.findSlot(BACKGROUND_SLOT);
                if (backgroundRegion == null || backgroundSlot == null) {
                    throw new IllegalArgumentException("Guide background is missing: " + BACKGROUND_SLOT);
                }
                boolean[] scaledTextSlots = resolveScaledTextSlot(skeleton);
                backgroundSlot.setAttachment(null);

                AnimationState animationState = new AnimationState(new AnimationStateData(skeletonData));
                animationState.setAnimation(0, animation, false);
                animationState.apply(skeleton);
                // Cleared again after the first apply, since applying the animation can set the
                // slot's attachment; the skeleton now holds the animation's starting pose before
                // any advance.
                backgroundSlot.setAttachment(null);
                skeleton.updateWorldTransform();
                return new PageScene(atlas, backgroundRegion, backgroundSlot, skeleton,
                    animationState, animation.getDuration(), scaledTextSlots);
            } catch (RuntimeException e) {
                atlas.dispose();
                throw e;
            }
        }

        void advance(float delta) {
            if (completed || duration <= 0f) {
                return;
            }
            // Negative deltas count as zero and time stops at duration. Example: duration 2,
            // playTime 1.95 and delta 0.1 give 2.0, which sets completed.
            playTime = Math.min(duration, playTime + Math.max(0f, delta));
            AnimationState.TrackEntry entry = animationState.getCurrent(0);
            if (entry != null) {
                // The track time is set directly instead of updating the state, so the pose
                // follows playTime exactly.
                entry.setTrackTime(playTime);
            }
            animationState.apply(skeleton);
            completed = playTime >= duration;
        }

        void captureSlotAlphas() {
            for (int i = 0; i < skeleton.getSlots().size; i++) {
                slotAlphas[i] = skeleton.getSlots().get(i).getColor().a;
            }
        }

        void restoreSlotAlphas() {
            for (int i = 0; i < skeleton.getSlots().size; i++) {
                skeleton.getSlots().get(i).getColor().a = slotAlphas[i];
            }
        }

        void dispose() {
            atlas.dispose();
        }

        private static boolean[] resolveScaledTextSlot(Skeleton skeleton) {
            boolean[] result = new boolean[skeleton.getSlots().size];
            // Builds a mask with a single true at the text slot's index; a skeleton without that
            // slot is rejected, which makes load fail.
            Slot textSlot = skeleton.findSlot(SCALED_TEXT_SLOT);
            if (textSlot == null) {
                throw new IllegalArgumentException("Guide text attachment is missing: " + SCALED_TEXT_SLOT);
            }
            for (int i = 0; i < skeleton.getSlots().size; i++) {
                if (skeleton.getSlots().get(i) == textSlot) {
                    result[i] = true;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * onFirstFrameRendered is called at most once, from within render.
     */
    public interface Callback {
        void onFirstFrameRendered();
    }
}
