// Small working replacement of the tab indicator library (not served): a line along the bottom under the selected
// title (MODE_EXACTLY: lineWidth wide and centred on it, otherwise as wide as the title), moving between titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode;
    private float mLineWidth;
    private float mLineHeight;
    private LinearLayout mTitles;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    /** The line takes the first colour. */
    public void setColors(Integer... colors) {
        mPaint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(LinearLayout titleContainer) {
        mTitles = titleContainer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || mTitles.getChildCount() == 0) return;
        int last = mTitles.getChildCount() - 1;
        View from = mTitles.getChildAt(Math.max(0, Math.min(mPosition, last)));
        View to = mTitles.getChildAt(Math.max(0, Math.min(mPosition + 1, last)));
        float left = edge(from, -1) + (edge(to, -1) - edge(from, -1)) * mOffset;
        float right = edge(from, 1) + (edge(to, 1) - edge(from, 1)) * mOffset;
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }

    private float edge(View title, int side) {
        if (mMode == MODE_EXACTLY) return (title.getLeft() + title.getRight()) / 2f + side * mLineWidth / 2f;
        return side < 0 ? title.getLeft() : title.getRight();
    }
}
