package com.zennerel.kedou.ui.fragment;

/**
 * Second video tab, plain.
 */
public class HomeVideoDZFragment extends PlainPageFragment {
}
