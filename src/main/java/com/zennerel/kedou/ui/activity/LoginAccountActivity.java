/*
 * A plain-title login screen that keeps a static reference to its live instance, so outside code
 * can close it.
 */
package com.zennerel.kedou.ui.activity;

import android.os.Bundle;

/**
 * Account login screen, plain. instance lets one-tap login close it once the user is stored.
 */
public class LoginAccountActivity extends PlainTitleActivity {

    public static LoginAccountActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected String plainTitle() {
        return "账号登录";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so an older screen's destroy never wipes a newer
        // screen's reference.
        if (instance == this) {
            instance = null;
        }
    }
}
