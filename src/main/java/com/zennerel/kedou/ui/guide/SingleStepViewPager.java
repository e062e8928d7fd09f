/*
 * Clamps a ViewPager's scrolling during each touch gesture to within one page of the page where
 * the gesture started. ACTION_DOWN, seen through either touch path, records the start page and
 * turns the limit on; UP or CANCEL turns it off only after the superclass has handled that event.
 * Every scrollTo made while the limit is on is clamped; once it is off, settling and programmatic
 * scrolls pass through unchanged.
 */
package com.zennerel.kedou.ui.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Limits a drag to the pages next to the page where the gesture started.
 */
public class SingleStepViewPager extends ViewPager {

    private int gestureStartPage;
    private boolean limitUserScroll;

    public SingleStepViewPager(Context context) {
        super(context);
    }

    public SingleStepViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        beginGesture(event);
        boolean intercepted = super.onInterceptTouchEvent(event);
        // Runs after dispatch so that the UP or CANCEL event's own scrolling is still clamped.
        finishGestureAfterDispatch(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        beginGesture(event);
        boolean handled = super.onTouchEvent(event);
        finishGestureAfterDispatch(event);
        return handled;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (limitUserScroll) {
            int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            PagerAdapter adapter = getAdapter();
            // Without a laid-out width or a non-empty adapter, no clamping is done.
            if (pageWidth > 0 && adapter != null && adapter.getCount() > 0) {
                int lastPage = adapter.getCount() - 1;
                // Example: page width 1000, three pages, start page 1 allows pages 0–2 and a range
                // of 1 to 1999; from page 0 the range is 0 to 999, with no margin on the side that
                // has no neighbour.
                int firstAllowed = Math.max(0, gestureStartPage - 1);
                int lastAllowed = Math.min(lastPage, gestureStartPage + 1);
                int minScroll = firstAllowed * pageWidth;
                int maxScroll = lastAllowed * pageWidth;
                if (firstAllowed < gestureStartPage) {
                    // Stop one pixel short of a neighbouring page's exact offset.
                    minScroll++;
                }
                if (lastAllowed > gestureStartPage) {
                    maxScroll--;
                }
                x = Math.max(minScroll, Math.min(x, maxScroll));
            }
        }
        super.scrollTo(x, y);
    }

    private void beginGesture(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestureStartPage = getCurrentItem();
            limitUserScroll = true;
        }
    }

    private void finishGestureAfterDispatch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            limitUserScroll = false;
        }
    }
}
