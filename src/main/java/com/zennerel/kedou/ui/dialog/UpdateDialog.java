package com.zennerel.kedou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
        // The name is optional; the versionCode stands in for it.
        String version = TextUtils.isEmpty(info.getVersion_name()) ? info.getVersion() : info.getVersion_name();
        tvVersion.setText("发现新版本 V" + version);
        tvContent.setText(info.getUpdate_content());
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }
}
