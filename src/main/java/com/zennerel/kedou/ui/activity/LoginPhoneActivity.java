/*
 * A plain-title login screen that keeps a static reference to its live instance, so outside code
 * can finish it.
 */
package com.zennerel.kedou.ui.activity;

import android.os.Bundle;

/**
 * Phone login screen, plain. instance lets one-tap login close it once the user is stored.
 */
public class LoginPhoneActivity extends PlainTitleActivity {

    public static LoginPhoneActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected String plainTitle() {
        return "手机号登录";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points here, so a newer screen's reference survives an older
        // screen's destroy.
        if (instance == this) {
            instance = null;
        }
    }
}
