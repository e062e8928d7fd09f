package com.zennerel.kedou.ui.fragment;

/**
 * 已过期的礼包: a plain page (shows "~ 暂无数据 ~").
 */
public class MyGiftExpiredFragment extends PlainPageFragment {
}
