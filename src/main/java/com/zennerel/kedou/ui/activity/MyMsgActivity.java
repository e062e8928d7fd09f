/*
 * Plain title screen named 我的消息, with nothing in its content area.
 */
package com.zennerel.kedou.ui.activity;

public class MyMsgActivity extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return "我的消息";
    }
}
