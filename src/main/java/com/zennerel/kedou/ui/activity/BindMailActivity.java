/*
 * A plain-title screen that adds nothing but its fixed title text.
 */
package com.zennerel.kedou.ui.activity;

public class BindMailActivity extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return "绑定邮箱";
    }
}
