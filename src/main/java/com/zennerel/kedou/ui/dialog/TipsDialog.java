/*
 * Shows a message with a cancel button and one action button. The texts and the listener are
 * stored in the constructor and applied when the dialog is first created.
 */
package com.zennerel.kedou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennerel.kedou.R;

/**
 * A message with a cancel button and one action button. The action button only calls the
 * caller's listener, which decides whether to dismiss.
 */
public class TipsDialog extends Dialog {

    private final View.OnClickListener listener;
    private final String message;
    private final String buttonText;

    /**
     * Nothing is applied to views here; the stored values take effect in onCreate.
     */
    public TipsDialog(Context context, int themeResId, View.OnClickListener listener, String message, String buttonText) {
        super(context, themeResId);
        this.listener = listener;
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        TextView btnOk = findViewById(R.id.btn_ok);
        btnOk.setText(buttonText);
        // The listener receives the button view, not the dialog, so it needs its own reference to
        // the dialog to close it.
        btnOk.setOnClickListener(listener);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }
}
