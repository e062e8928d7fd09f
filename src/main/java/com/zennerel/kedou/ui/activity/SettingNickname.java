/*
 * Plain title screen named 修改昵称, with nothing in its content area.
 */
package com.zennerel.kedou.ui.activity;

public class SettingNickname extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return "修改昵称";
    }
}
