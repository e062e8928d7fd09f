/*
 * Clips the image's drawing to a rounded rectangle once a radius has been set; with no radius it
 * draws as a plain ImageView.
 */
package com.zennerel.kedou.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners. The radius is in dp; one of at least half the side
 * draws a circle (the path scales radii that do not fit down).
 */
public class NiceImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int cornerRadiusDp) {
        // Stored in pixels: 8 dp at density 2 gives 16 px. invalidate redraws the view with the
        // new clip.
        cornerRadius = cornerRadiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            path.reset();
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            // The clip is set before super draws, so the image is cut to the path. path and rect
            // are reused so that no objects are allocated on each draw.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
