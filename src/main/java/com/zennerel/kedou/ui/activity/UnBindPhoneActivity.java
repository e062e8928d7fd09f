/*
 * Plain title screen named 解绑手机, with nothing in its content area.
 */
package com.zennerel.kedou.ui.activity;

public class UnBindPhoneActivity extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return "解绑手机";
    }
}
