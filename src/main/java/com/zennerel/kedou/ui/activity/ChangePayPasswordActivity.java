/*
 * A plain-title screen; its one override supplies a fixed title string.
 */
package com.zennerel.kedou.ui.activity;

public class ChangePayPasswordActivity extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return "修改支付密码";
    }
}
