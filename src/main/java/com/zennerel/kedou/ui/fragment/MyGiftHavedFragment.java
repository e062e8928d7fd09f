package com.zennerel.kedou.ui.fragment;

/**
 * 已领取的礼包: a plain page (shows "~ 暂无数据 ~").
 */
public class MyGiftHavedFragment extends PlainPageFragment {
}
