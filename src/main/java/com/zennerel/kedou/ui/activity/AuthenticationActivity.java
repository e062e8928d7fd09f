/*
 * A plain-title screen whose only code of its own is its fixed title.
 */
package com.zennerel.kedou.ui.activity;

public class AuthenticationActivity extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return "实名认证";
    }
}
