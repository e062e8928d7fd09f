/*
 * Draws the animated startup scene with libGDX and Spine: a background, a frog skeleton, a green
 * track bar, a yellow fill cropped to the displayed progress, and a tadpole skeleton riding the
 * fill's right edge. create loads every texture and both skeletons. If any load throws,
 * resourcesReady stays false and render only clears the screen, though it still reports the first
 * frame and progress events. Each frame eases displayedProgress toward targetProgress, advances
 * both animations, draws, and fires each milestone callback once. targetProgress and the
 * immediate-completion flag are volatile because other threads set them while the render loop
 * reads them.
 */
package com.zennerel.kedou.ui.splash;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

public final class StartupSpineRenderer extends ApplicationAdapter {
    public interface Callback {
        void onFirstFrameRendered();

        void onFirstAnimationCycleComplete();

        void onDisplayedHandoffReady();

        void onDisplayedProgressComplete();

        void onRendererFailed(Throwable throwable);
    }

    private static final String TAG = "StartupSpineRenderer";
    private static final String ANIMATION_NAME = "animation";

    private static final String FROG_ATLAS =
            "spine/splash/frog/loading.atlas";
    private static final String FROG_JSON =
            "spine/splash/frog/loading.json";
    private static final String TADPOLE_ATLAS =
            "spine/splash/tadpole/loading.atlas";
    private static final String TADPOLE_JSON =
            "spine/splash/tadpole/loading.json";

    private static final float DESIGN_WIDTH = 1080f;
    private static final float DESIGN_HEIGHT = 1920f;
    private static final float FROG_ROOT_X = 541.5f;
    private static final float FROG_ROOT_Y = 1120.3f;
    private static final float TADPOLE_ROOT_Y = 466.3f;

    private static final float GREEN_BAR_X = 80f;
    private static final float GREEN_BAR_Y = 437f;
    private static final float GREEN_BAR_WIDTH = 920f;
    private static final float GREEN_BAR_HEIGHT = 56f;

    private static final float YELLOW_BAR_X = 88f;
    private static final float YELLOW_BAR_Y = 445f;
    private static final float YELLOW_BAR_WIDTH = 904f;
    private static final float YELLOW_BAR_HEIGHT = 40f;

    /**
     * Caps one step at 0.1 s, so a 2-second stall advances animations and easing by only 0.1 s.
     */
    private static final float MAX_FRAME_DELTA = 0.1f;
    /**
     * Progress at which onDisplayedHandoffReady fires, once both target and displayed progress
     * reach it.
     */
    private static final float HANDOFF_PROGRESS = 0.99f;
    private final Callback callback;

    private OrthographicCamera camera;
    private Viewport viewport;
    private PolygonSpriteBatch batch;
    private SkeletonRenderer skeletonRenderer;

    private Texture background;
    private Texture greenBar;
    private Texture yellowBar;

    private TextureAtlas frogAtlas;
    private Skeleton frogSkeleton;
    private AnimationState frogAnimationState;

    private TextureAtlas tadpoleAtlas;
    private Skeleton tadpoleSkeleton;
    private AnimationState tadpoleAnimationState;

    private volatile float targetProgress;
    private volatile boolean completeProgressImmediately;
    /**
     * Touched only on the render thread. It never decreases and moves only toward targetProgress.
     */
    private float displayedProgress;
    private float animationElapsed;
    /**
     * The longer of the two animation lengths. The first-cycle callback waits for both loops to
     * finish once.
     */
    private float firstCycleDuration;
    private boolean firstFrameNotified;
    private boolean firstCycleNotified;
    private boolean handoffReadyNotified;
    private boolean progressCompleteNotified;
    private boolean resourcesReady;

    public StartupSpineRenderer(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void create() {
        batch = new PolygonSpriteBatch();
        skeletonRenderer = new SkeletonRenderer();
        skeletonRenderer.setPremultipliedAlpha(false);
        camera = new OrthographicCamera();
        // Fixed 1080x1920 world space, letterboxed to keep its aspect ratio on any surface.
        viewport = new FitViewport(DESIGN_WIDTH, DESIGN_HEIGHT, camera);

        try {
            background = loadTexture("spine/splash/background/beijing.png");
            greenBar = loadTexture("spine/splash/background/jdt_lv.png");
            yellowBar = loadTexture("spine/splash/background/jdt_huang.png");

            SpineScene frogScene = loadSpine(FROG_ATLAS, FROG_JSON);
            frogAtlas = frogScene.atlas;
            frogSkeleton = frogScene.skeleton;
            frogAnimationState = frogScene.animationState;

            SpineScene tadpoleScene = loadSpine(TADPOLE_ATLAS, TADPOLE_JSON);
            tadpoleAtlas = tadpoleScene.atlas;
            tadpoleSkeleton = tadpoleScene.skeleton;
            tadpoleAnimationState = tadpoleScene.animationState;

            firstCycleDuration = Math.max(frogScene.duration, tadpoleScene.duration);
            resourcesReady = true;
        } catch (Throwable throwable) {
            Gdx.app.error(TAG, "Failed to load startup Spine resources", throwable);
            // Runs on the render thread. Anything loaded before the failure stays assigned and is
            // released in dispose.
            callback.onRendererFailed(throwable);
        }
    }

    private Texture loadTexture(String path) {
        Texture texture = new Texture(Gdx.files.internal(path));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    private SpineScene loadSpine(String atlasPath, String jsonPath) {
        // The atlas is disposed if any later step throws, because it would not be returned to be
        // released elsewhere.
        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal(atlasPath));
        try {
            SkeletonJson json = new SkeletonJson(atlas);
            SkeletonData data = json.readSkeletonData(Gdx.files.internal(jsonPath));

            Animation animation = data.findAnimation(ANIMATION_NAME);
            if (animation == null) {
                throw new IllegalArgumentException("Animation not found: " + ANIMATION_NAME);
            }

            Skeleton skeleton = new Skeleton(data);
            AnimationStateData animationStateData = new AnimationStateData(data);
            AnimationState animationState = new AnimationState(animationStateData);
            // The animation loops, and one pose is applied now so the skeleton has a valid pose
            // before the first frame.
            animationState.setAnimation(0, animation, true);
            animationState.apply(skeleton);
            skeleton.updateWorldTransform();
            return new SpineScene(atlas, skeleton, animationState, animation.getDuration());
        } catch (RuntimeException exception) {
            atlas.dispose();
            throw exception;
        }
    }

    @Override
    public void resize(int width, int height) {
        // The value 1 guards against zero sizes. The final argument centres the camera on the
        // design area.
        viewport.update(Math.max(1, width), Math.max(1, height), true);
    }

    @Override
    public void render() {
        float deltaTime = Math.min(Gdx.graphics.getDeltaTime(), MAX_FRAME_DELTA);
        // The flag is consumed once, and both progress values jump to 1 with no easing in that
        // frame.
        if (completeProgressImmediately) {
            completeProgressImmediately = false;
            targetProgress = 1f;
            displayedProgress = 1f;
        } else {
            updateDisplayedProgress(deltaTime);
        }

        // glClear respects the scissor test, so it is switched off to clear the whole surface,
        // including the letterbox bars.
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        Gdx.gl.glClearColor(0.973f, 0.988f, 0.949f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        viewport.apply();
        batch.setProjectionMatrix(camera.combined);

        if (resourcesReady) {
            advanceAnimations(deltaTime);
            drawScene();
        }

        // Fires after the first render even when resources failed and nothing but the clear colour
        // was drawn.
        if (!firstFrameNotified) {
            firstFrameNotified = true;
            callback.onFirstFrameRendered();
        }
        if (targetProgress >= HANDOFF_PROGRESS
                && displayedProgress >= HANDOFF_PROGRESS
                && !handoffReadyNotified) {
            handoffReadyNotified = true;
            callback.onDisplayedHandoffReady();
        }
        if (targetProgress >= 1f
                && displayedProgress >= 1f
                && !progressCompleteNotified) {
            progressCompleteNotified = true;
            callback.onDisplayedProgressComplete();
        }
    }

    private void updateDisplayedProgress(float deltaTime) {
        float target = MathUtils.clamp(targetProgress, 0f, 1f);
        if (target <= displayedProgress) {
            return;
        }
        // Frame-rate-independent exponential easing. At 60 fps, dt is about 0.0167, so blend is 1
        // - e^-0.133, about 0.125. From 0 toward 1, the first frame reaches about 0.125. Once the
        // remaining gap is under 0.004 it snaps to the target, so it ends exactly there.
        float blend = 1f - (float) Math.exp(-8f * Math.max(0f, deltaTime));
        displayedProgress += (target - displayedProgress) * blend;
        if (target - displayedProgress < 0.004f) {
            displayedProgress = target;
        }
    }

    private void advanceAnimations(float deltaTime) {
        frogAnimationState.update(deltaTime);
        frogAnimationState.apply(frogSkeleton);
        tadpoleAnimationState.update(deltaTime);
        tadpoleAnimationState.apply(tadpoleSkeleton);

        animationElapsed += deltaTime;
        // Uses the capped deltas, so the animations and this timer measure the same time.
        if (!firstCycleNotified && animationElapsed >= firstCycleDuration) {
            firstCycleNotified = true;
            callback.onFirstAnimationCycleComplete();
        }
    }

    private void drawScene() {
        frogSkeleton.setPosition(FROG_ROOT_X, FROG_ROOT_Y);
        frogSkeleton.updateWorldTransform();
        // The tadpole follows the fill's right edge. Progress 0.5 puts it at 88 + 904 * 0.5 = 540.
        float tadpoleX = YELLOW_BAR_X + YELLOW_BAR_WIDTH * displayedProgress;
        tadpoleSkeleton.setPosition(tadpoleX, TADPOLE_ROOT_Y);
        tadpoleSkeleton.updateWorldTransform();

        batch.setColor(Color.WHITE);
        batch.begin();
        // Draw order sets the layering: background, frog, green track, yellow fill, and the
        // tadpole on top.
        batch.draw(background, 0f, 0f, DESIGN_WIDTH, DESIGN_HEIGHT);
        skeletonRenderer.draw(batch, frogSkeleton);
        batch.draw(greenBar, GREEN_BAR_X, GREEN_BAR_Y, GREEN_BAR_WIDTH, GREEN_BAR_HEIGHT);

        if (displayedProgress > 0f) {
            // The texture's source rectangle is cropped by the same fraction as the drawn width,
            // so the fill is cut off rather than stretched.
            int visibleWidth = Math.max(
                    1,
                    Math.round(yellowBar.getWidth() * displayedProgress)
            );
            float progressWidth = YELLOW_BAR_WIDTH * displayedProgress;
            batch.draw(
                    yellowBar,
                    YELLOW_BAR_X,
                    YELLOW_BAR_Y,
                    progressWidth,
                    YELLOW_BAR_HEIGHT,
                    0,
                    0,
                    visibleWidth,
                    yellowBar.getHeight(),
                    false,
                    false
            );
        }
        skeletonRenderer.draw(batch, tadpoleSkeleton);
        batch.end();
    }

    public void setProgress(float progress) {
        // Clamped and never lowered. It can be called from any thread because targetProgress is
        // volatile.
        targetProgress = Math.max(targetProgress, MathUtils.clamp(progress, 0f, 1f));
    }

    public void completeProgressImmediately() {
        // The next render consumes the flag and snaps displayedProgress to 1.
        targetProgress = 1f;
        completeProgressImmediately = true;
    }

    @Override
    public void dispose() {
        // Every resource is null-checked because create may have stopped partway through loading.
        if (batch != null) {
            batch.dispose();
        }
        if (background != null) {
            background.dispose();
        }
        if (greenBar != null) {
            greenBar.dispose();
        }
        if (yellowBar != null) {
            yellowBar.dispose();
        }
        if (frogAtlas != null) {
            frogAtlas.dispose();
        }
        if (tadpoleAtlas != null) {
            tadpoleAtlas.dispose();
        }
    }

    private static final class SpineScene {
        final TextureAtlas atlas;
        final Skeleton skeleton;
        final AnimationState animationState;
        final float duration;

        SpineScene(
                TextureAtlas atlas,
                Skeleton skeleton,
                AnimationState animationState,
                float duration
        ) {
            this.atlas = atlas;
            this.skeleton = skeleton;
            this.animationState = animationState;
            this.duration = duration;
        }
    }
}
