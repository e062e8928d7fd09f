/*
 * A plain-title screen whose only behaviour of its own is its fixed title.
 */
package com.zennerel.kedou.ui.activity;

public class BindPhoneActivity extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return "绑定手机";
    }
}
