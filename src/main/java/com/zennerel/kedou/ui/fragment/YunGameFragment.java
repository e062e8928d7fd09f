package com.zennerel.kedou.ui.fragment;

/**
 * 云游戏: a plain page (shows "~ 暂无数据 ~").
 */
public class YunGameFragment extends PlainPageFragment {
}
