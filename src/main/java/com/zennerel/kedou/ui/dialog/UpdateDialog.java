/*
 * Shows the server's version name and update text from an AboutUsBean. The close button dismisses
 * the dialog.
 */
package com.zennerel.kedou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennerel.kedou.R;
import com.zennerel.kedou.bean.AboutUsBean;

/**
 * New version notice: the server's version and its text, and a close button.
 */
public class UpdateDialog extends Dialog {

    private final AboutUsBean info;

    public UpdateDialog(Context context, int themeResId, AboutUsBean info) {
        super(context, themeResId);
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        TextView tvVersion = findViewById(R.id.tv_version);
        TextView tvContent = findViewById(R.id.tv_content);
        // With version_name "2.1" the line reads 发现新版本 V2.1.
        tvVersion.setText("发现新版本 V" + info.getVersion_name());
        tvContent.setText(info.getUpdate_content());
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        // Set after setContentView so the window spans the full width and wraps its height, rather
        // than taking the theme's default size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
