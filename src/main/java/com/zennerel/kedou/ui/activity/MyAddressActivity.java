/*
 * Returns 收货地址 from plainTitle, the only thing it adds to PlainTitleActivity.
 */
package com.zennerel.kedou.ui.activity;

public class MyAddressActivity extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return "收货地址";
    }
}
