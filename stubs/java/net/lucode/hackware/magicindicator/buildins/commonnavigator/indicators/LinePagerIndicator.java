// Small working replacement of the tab indicator library (not served): a line along the bottom, lineWidth wide and
// centred under the selected title (MODE_EXACTLY, the one mode the app uses), moving between titles.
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
    private float mLineWidth;
    private float mLineHeight;
    private LinearLayout mTitles;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    /**
     * Ignored in this stub; the library also sizes the line to the title edges or text
     * (MODE_MATCH_EDGE, MODE_WRAP_CONTENT).
     */
    public void setMode(int mode) {
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    /** The line takes the first colour. */
    public void setColors(Integer... colors) {
        // Unlike the library, no colour blending: it mixes successive colours as the page scrolls.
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
        View from = mTitles.getChildAt(mPosition);
        View to = mTitles.getChildAt(Math.min(mPosition + 1, mTitles.getChildCount() - 1));
        float fromX = (from.getLeft() + from.getRight()) / 2f;
        float x = fromX + ((to.getLeft() + to.getRight()) / 2f - fromX) * mOffset;
        canvas.drawRect(x - mLineWidth / 2, getHeight() - mLineHeight, x + mLineWidth / 2, getHeight(), mPaint);
    }
}
