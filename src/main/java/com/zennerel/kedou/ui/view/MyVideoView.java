/*
 * A VideoView whose measuring ignores the video's aspect ratio and takes the size its parent
 * offers.
 */
package com.zennerel.kedou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 自定义视频播放类
 */

public class MyVideoView extends VideoView {

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // getDefaultSize takes the spec's size for AT_MOST and EXACTLY and the given 0 for
        // UNSPECIFIED, so the view fills its bounds and may stretch the picture.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width,height);

    }

}
