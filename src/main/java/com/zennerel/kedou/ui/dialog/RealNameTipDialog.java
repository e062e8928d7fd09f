/*
 * Shows a modal notice with a caller-given title and message and a single OK button. Back-key and
 * outside-touch cancellation are both turned off, so OK is the only way out; it dismisses first
 * and then calls the optional listener.
 */
package com.zennerel.kedou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennerel.kedou.R;

public class RealNameTipDialog extends Dialog {

    private final String title;
    private final String message;
    private final View.OnClickListener listener;

    public RealNameTipDialog(Context context, int themeResId, String title, String message, View.OnClickListener listener) {
        super(context, themeResId);
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_real_name_tip);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_message = findViewById(R.id.tv_message);
        TextView btn_ok = findViewById(R.id.btn_ok);

        tv_title.setText(title);
        tv_message.setText(message);

        // The listener runs after dismiss, receives the OK button view, and may be null.
        btn_ok.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });

        Window window = getWindow();
        if (window != null) {
            // 设置背景为透明，去掉白框
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Full screen width with content height; together with the transparent background, the
            // layout's own shape becomes the visible dialog.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }
}
