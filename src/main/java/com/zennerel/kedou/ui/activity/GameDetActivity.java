/*
 * A plain-title screen whose single override returns its fixed title.
 */
package com.zennerel.kedou.ui.activity;

public class GameDetActivity extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return "游戏详情";
    }
}
