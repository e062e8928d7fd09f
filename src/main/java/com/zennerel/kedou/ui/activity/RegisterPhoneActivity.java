/*
 * Plain title screen named 手机注册, with nothing in its content area.
 */
package com.zennerel.kedou.ui.activity;

public class RegisterPhoneActivity extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return "手机注册";
    }
}
