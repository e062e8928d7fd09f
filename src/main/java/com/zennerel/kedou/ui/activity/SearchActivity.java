/*
 * Plain title screen named 搜索, with nothing in its content area.
 */
package com.zennerel.kedou.ui.activity;

public class SearchActivity extends PlainTitleActivity {

    @Override
    protected String plainTitle() {
        return "搜索";
    }
}
