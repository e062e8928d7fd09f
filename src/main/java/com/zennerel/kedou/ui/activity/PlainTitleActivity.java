/*
 * Fills the shared act_plain_title layout and writes the subclass's plainTitle into its title bar.
 * Back in the bar runs the activity's own back handling.
 */
package com.zennerel.kedou.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zennerel.kedou.R;
import com.zennerel.kedou.base.BaseActivity;

/**
 * The plain screens: a title bar (back, title) over an empty content area (layout_content).
 */
public abstract class PlainTitleActivity extends BaseActivity {

    /**
     * Read once in onCreate to fill the title bar. A null result leaves the title empty.
     */
    protected abstract String plainTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plain_title);
        ((TextView) findViewById(R.id.tv_title)).setText(plainTitle());
        // Calls onBackPressed rather than finish, so a subclass that overrides back handling also
        // controls the title-bar button.
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
    }
}
