// Small working replacement of the tab indicator library (not served): on a page selection it selects the title
// at once and moves the indicator line to it with the given interpolator and duration.
package net.lucode.hackware.magicindicator;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class FragmentContainerHelper {
    private final MagicIndicator mMagicIndicator;
    private ValueAnimator mScrollAnimator;
    private int mLastSelectedIndex;
    /**
     * Unset, the duration stays 0 and the interpolator null, so the line jumps at once; the
     * library defaults to 150 ms, accelerate-decelerate.
     */
    private int mDuration;
    private Interpolator mInterpolator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicator = magicIndicator;
    }

    public void handlePageSelected(int selectedIndex) {
        if (selectedIndex == mLastSelectedIndex) return;
        if (mScrollAnimator != null) mScrollAnimator.cancel();
        mMagicIndicator.onPageSelected(selectedIndex);
        mScrollAnimator = ValueAnimator.ofFloat(mLastSelectedIndex, selectedIndex);
        mScrollAnimator.setDuration(mDuration);
        mScrollAnimator.setInterpolator(mInterpolator);
        mScrollAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            int position = (int) Math.floor(value);
            mMagicIndicator.onPageScrolled(position, value - position, 0);
        });
        mScrollAnimator.start();
        mLastSelectedIndex = selectedIndex;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }
}
