/*
 * A plain-title screen defined only by the fixed title it returns.
 */
package com.zennerel.kedou.ui.activity;

public class ChangePasswordActivity extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return "修改密码";
    }
}
