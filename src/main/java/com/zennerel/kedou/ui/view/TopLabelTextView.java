/*
 * A tab-style label whose look follows its selected state. When selected it shows the drawable
 * background with bold text at 54pt; when not selected it shows a white background with regular
 * text at 42pt. Sizes are converted with AdaptScreenUtils.pt2Px and set in pixels.
 */
package com.zennerel.kedou.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.zennerel.kedou.R;
import com.zennerel.kedou.tools.ScreenAdaptUtils;

public class TopLabelTextView extends TextView{

    public TopLabelTextView(Context context) {
        super(context);
    }

    public TopLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopLabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call comes first so the new state is recorded before the look is changed to
        // match it.
        super.setSelected(selected);
        if(selected){
            setBackgroundResource(R.drawable.text_bg_lan);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptScreenUtils.pt2Px(54));
            getPaint().setFakeBoldText(true);
        }else{
            setBackgroundColor(Color.WHITE);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptScreenUtils.pt2Px(42));
            getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Every resource lookup through this view's getResources returns the normal resources passed
     * through ScreenAdaptUtils.adapt.
     */
    @Override
    public Resources getResources() {
        return ScreenAdaptUtils.adapt(super.getResources());
    }
}
