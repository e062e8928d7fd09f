/*
 * A plain-title screen that contributes only a constant title.
 */
package com.zennerel.kedou.ui.activity;

public class GameBillActivity extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return "游戏账单";
    }
}
