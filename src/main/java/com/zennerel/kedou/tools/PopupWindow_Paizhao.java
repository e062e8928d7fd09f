/*
 * Builds the bottom menu for choosing a photo source: both source items forward their clicks to
 * the caller's one listener, which has to tell them apart by view id, while cancel only dismisses
 * the window.
 */
package com.zennerel.kedou.tools;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zennerel.kedou.R;

/**
 * The avatar menu at the bottom of the screen: take a photo (mch_paizhao) or pick one from the
 * album (mch_xiangce) call the listener; cancel or a touch outside closes it.
 */
public class PopupWindow_Paizhao extends PopupWindow {

    public PopupWindow_Paizhao(Activity activity, View.OnClickListener itemsOnClick) {
        // Inflated with a null parent, at full width and content height; the final true makes the
        // window focusable, so it takes key events such as back.
        super(activity.getLayoutInflater().inflate(R.layout.pop_paizhao, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.mch_paizhao).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.mch_xiangce).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.mch_cancel).setOnClickListener(v -> dismiss());
        setOutsideTouchable(true);
        // Pairs with setOutsideTouchable: the background lets a touch outside close the window,
        // and transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
