/*
 * Runs the Spine guide fragment behind a three-page SingleStepViewPager. The pager's scroll,
 * selection and scroll state are forwarded to the fragment, so the pager only drives the
 * animation. The splash's last frame, taken from StartupFrameStore, covers the screen until the
 * fragment reports its first frame. If that report does not come within the timeout, the cover is
 * removed and the pages switch to the server's images instead. The start button is placed by
 * GuideLayoutMetrics on every size change and appears only on the last page.
 */
package com.zennerel.kedou.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.bumptech.glide.Glide;
import com.zennerel.kedou.R;
import com.zennerel.kedou.bean.AdvBean;
import com.zennerel.kedou.tools.SharedPreferencesUtils;
import com.zennerel.kedou.ui.guide.GuideLayoutMetrics;
import com.zennerel.kedou.ui.guide.GuideSpineFragment;
import com.zennerel.kedou.ui.guide.SingleStepViewPager;
import com.zennerel.kedou.ui.splash.StartupFrameStore;

import java.util.ArrayList;

/**
 * 引导页: the Spine guide under a pager of its three pages. The splash's last frame covers it until
 * the guide's first frame; the start button on the last page clears the guide flag and goes on to
 * the ad or the main screen.
 */
public class WelcomeGuideActivity extends FragmentActivity
        implements AndroidFragmentApplication.Callbacks, GuideSpineFragment.Callback {

    /**
     * Fixes the pager's size, the length of pages, and the last-page test for the start button.
     * Extra entries in list_guide are ignored, and with fewer entries the later pages stay empty.
     */
    private static final int PAGE_COUNT = 3;
    private static final String GUIDE_SPINE_FRAGMENT_TAG = "guide_spine_fragment";
    /**
     * A guide whose pages all fail to load never reports a first frame. After this the cover goes
     * and the server's guide images (list_guide), if any, fill the pages instead.
     */
    private static final long GUIDE_COVER_TIMEOUT_MS = 1500L;

    /**
     * Runs only the cover timeout. onDestroy clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView[] pages = new ImageView[PAGE_COUNT];
    /**
     * Kept as one instance so onGuideFirstFrame can remove exactly the callback that was posted.
     */
    private final Runnable coverTimeout = this::showImageGuide;
    private GuideSpineFragment guideSpineFragment;
    private ImageView guideCover;
    /**
     * Owned by this activity once taken from StartupFrameStore. hideCover recycles it and drops
     * the reference.
     */
    private Bitmap coverFrame;
    private View btnStart;
    private AdvBean adData;
    private ArrayList<String> listGuide;
    /**
     * Becomes true only through the timeout and never goes back to false. Until then
     * loadGuideImage does nothing and the pages stay transparent over the Spine guide.
     */
    private boolean imageGuide;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome_guide);
        adData = (AdvBean) getIntent().getSerializableExtra(SplashActivity.EXTRA_AD_DATA);
        listGuide = getIntent().getStringArrayListExtra("list_guide");
        guideCover = findViewById(R.id.guide_cover);
        btnStart = findViewById(R.id.btn_start);
        // When no frame is stored, the cover stays visible without an image until the first frame
        // or the timeout hides it.
        coverFrame = StartupFrameStore.take();
        if (coverFrame != null) {
            guideCover.setImageBitmap(coverFrame);
        }

        // After a recreation the fragment manager has already restored the fragment under this
        // tag, so a new one is created only on a first start. commitNow attaches it at once
        // instead of later.
        guideSpineFragment = (GuideSpineFragment) getSupportFragmentManager()
                .findFragmentByTag(GUIDE_SPINE_FRAGMENT_TAG);
        if (guideSpineFragment == null) {
            guideSpineFragment = GuideSpineFragment.newInstance(
                    getIntent().getStringExtra(SplashActivity.EXTRA_GUIDE_RESOURCE_DIR));
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.guide_spine_container, guideSpineFragment, GUIDE_SPINE_FRAGMENT_TAG)
                    .commitNow();
        }
        // Set on every onCreate, because a restored fragment still holds no callback.
        guideSpineFragment.setCallback(this);
        // Started after the fragment exists. If onGuideFirstFrame comes first, the timeout is
        // removed and never fires.
        handler.postDelayed(coverTimeout, GUIDE_COVER_TIMEOUT_MS);

        SingleStepViewPager pager = findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_COUNT;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView page = new ImageView(container.getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Pages are kept by position so showImageGuide can reach pages the pager has
                // already created. Pages created after the timeout load their image right here.
                pages[position] = page;
                loadGuideImage(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                // The slot is cleared so later image loads skip a page that is no longer attached.
                pages[position] = null;
            }
        });
        // The renderer follows the pager: the split while scrolling, the settled page animating.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset is the fraction of the way to the next page. For example,
                // position 0 with offset 0.25 is a quarter of the way from page 0 to page 1.
                guideSpineFragment.setScrollPosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                guideSpineFragment.setActivePage(position);
                // With three pages, only index 2 shows the button.
                btnStart.setVisibility(position == PAGE_COUNT - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The fragment's transition is paused while the pager is dragging or settling, and
                // resumes once it is idle.
                guideSpineFragment.setTransitionPaused(state != ViewPager.SCROLL_STATE_IDLE);
            }
        });
        findViewById(R.id.guide_root).addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    // Only a change in width or height moves the button, for example the first
                    // layout or a rotation. A shift in position alone is ignored.
                    if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                        placeStartButton(right - left, bottom - top);
                    }
                });
        btnStart.setOnClickListener(v -> startApp());
    }

    /** The button sits where the guide art draws it, in the background's cover transform. */
    private void placeStartButton(int width, int height) {
        // The rect is computed from the root's full size with zero insets and used directly as
        // margins inside the root.
        Rect rect = GuideLayoutMetrics.calculate(width, height, 0, 0, 0, 0).getButtonRect();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        // Posted so the new layout params are applied after the layout pass that called the
        // listener, not during it.
        btnStart.post(() -> btnStart.setLayoutParams(params));
    }

    @Override
    public void onGuideFirstFrame() {
        // Removing the timeout first means the image guide can never replace a Spine guide that is
        // already drawing.
        handler.removeCallbacks(coverTimeout);
        hideCover();
    }

    private void showImageGuide() {
        // Runs only when the timeout fires. Each page already created gets its image at once.
        hideCover();
        imageGuide = true;
        for (int i = 0; i < PAGE_COUNT; i++) {
            loadGuideImage(i);
        }
    }

    private void loadGuideImage(int position) {
        // All four must hold: image mode is on, the page exists, a list was passed, and the list
        // has an entry at this index.
        if (imageGuide && pages[position] != null && listGuide != null
                && position < listGuide.size()) {
            Glide.with(this).load(listGuide.get(position)).into(pages[position]);
        }
    }

    private void hideCover() {
        guideCover.setVisibility(View.GONE);
        // The image is removed before recycling, so the ImageView never draws a recycled bitmap.
        guideCover.setImageDrawable(null);
        if (coverFrame != null) {
            coverFrame.recycle();
            coverFrame = null;
        }
    }

    /** The guide shows once: its flag is cleared before leaving. */
    private void startApp() {
        // Cleared before leaving, so the flag is already off when the next screen starts.
        SharedPreferencesUtils.setShowGuild(this, false);
        Intent intent;
        // Goes to AdActivity only when there is ad data with a non-empty getData(); otherwise it
        // goes straight to MainActivity.
        if (adData != null && !TextUtils.isEmpty(adData.getData())) {
            intent = new Intent(this, AdActivity.class);
            intent.putExtra(SplashActivity.EXTRA_AD_DATA, adData);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending timeout so showImageGuide cannot run after destroy, and unhooks the
        // fragment from this activity.
        handler.removeCallbacksAndMessages(null);
        guideSpineFragment.setCallback(null);
        super.onDestroy();
    }
}
