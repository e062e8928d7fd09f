/*
 * Plain title screen named 解绑邮箱, with nothing in its content area.
 */
package com.zennerel.kedou.ui.activity;

public class UnBindMailActivity extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return "解绑邮箱";
    }
}
