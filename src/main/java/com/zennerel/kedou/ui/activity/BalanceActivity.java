/*
 * A plain-title screen; a type extra of 1 picks the first title, anything else the second.
 */
package com.zennerel.kedou.ui.activity;

public class BalanceActivity extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return getIntent().getIntExtra("type", 0) == 1 ? "绑定平台币" : "平台币";
    }
}
