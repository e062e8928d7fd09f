// Small working replacement of the refresh layout library (not served under this package): hosts its one content
// view; pulling down while the content is at its top fires the refresh listener, pulling up while it is at its end
// (load-more enabled) fires the load-more listener; the content stays moved aside with the header or footer shown
// until finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private final int mTouchSlop;
    private final int mTrigger;
    private View mContent;
    private View mHeader;
    private View mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore;
    private int mState;
    private int mDrag;
    private float mDownY;

    /**
     * Unlike the library's constructor, this one reads none of the srl attributes from the layout
     * XML; only the setters change behaviour.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first inflated child becomes the content, whereas the library also takes header
        // and footer children from the XML.
        mContent = getChildAt(0);
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setRefreshHeader(RefreshHeader header) {
        mHeader = replace(mHeader, header.getView(), Gravity.TOP);
    }

    public void setRefreshFooter(RefreshFooter footer) {
        mFooter = replace(mFooter, footer.getView(), Gravity.BOTTOM);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Returns void and resets at once, with no delay or animation; the library's version returns
     * the layout for chaining.
     */
    public void finishRefresh() {
        if (mState == REFRESHING) finish();
    }

    public void finishLoadMore() {
        if (mState == LOADING) finish();
    }

    private void finish() {
        mState = IDLE;
        moveContent(0);
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) removeView(old);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, mTrigger, gravity));
        return view;
    }

    private void moveContent(float offset) {
        if (mContent != null) mContent.setTranslationY(offset);
        if (mHeader != null) mHeader.setVisibility(offset > 0 ? VISIBLE : GONE);
        if (mFooter != null) mFooter.setVisibility(offset < 0 ? VISIBLE : GONE);
    }

    private boolean canScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }

    /** Records the press; on a move past the touch slop decides whether this layout takes the drag. */
    private boolean startDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDrag = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == IDLE) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && !canScroll(-1)) mDrag = 1;
            else if (dy < -mTouchSlop && mEnableLoadMore && !canScroll(1)) mDrag = -1;
        }
        return mDrag != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startDrag(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDrag == 0 && !startDrag(ev)) return true;
        int action = ev.getActionMasked();
        float dy = ev.getY() - mDownY;
        if (action == MotionEvent.ACTION_MOVE) {
            // Unlike the library, the pull is capped at twice the trigger height; at a density of
            // 2 the trigger is 120 px, so the pull stops at 240 px.
            moveContent(mDrag > 0 ? Math.min(Math.max(dy, 0), 2 * mTrigger) : Math.max(Math.min(dy, 0), -2 * mTrigger));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int drag = mDrag;
            mDrag = 0;
            if (action == MotionEvent.ACTION_CANCEL || dy * drag < mTrigger) {
                moveContent(0);
            } else if (drag > 0) {
                mState = REFRESHING;
                moveContent(mTrigger);
                if (mRefreshListener != null) mRefreshListener.onRefresh(this);
            } else {
                mState = LOADING;
                moveContent(-mTrigger);
                if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }
}
