/*
 * Wraps an Android Toast whose view is inflated from a custom layout, with the message shown in
 * that layout's TextView. makeText builds it through the private constructor, then show or
 * setGravity act on the held Toast.
 */
package com.zennerel.kedou.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerel.kedou.R;

/**
 * 自定义Toast
 */
public class MCHToast {
    private Toast mToast;
    private TextView textView;

    private MCHToast(Context context, CharSequence text, int showType) {

        // With a null parent, the root's own layout_ attributes are not applied.
        View root = LayoutInflater.from(context).inflate(R.layout.util_mch_toast, null);

        textView = root.findViewById(R.id.tv_mch_toast);
        textView.setText(text);
        mToast = new Toast(context);
        mToast.setDuration(showType);
        mToast.setView(root);

    }

    public static MCHToast makeText(Context context, CharSequence text, int showType) {

        return new MCHToast(context, text, showType);
    }


    public  void show() {
        if (mToast!=null){

            // Gravity is reset to centered on every show, so a position set earlier through
            // setGravity is replaced.
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }

    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (mToast!=null){
            mToast.setGravity(gravity, xOffset, yOffset);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
