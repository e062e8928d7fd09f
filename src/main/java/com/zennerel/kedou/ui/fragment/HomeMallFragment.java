package com.zennerel.kedou.ui.fragment;

/**
 * Mall tab, plain.
 */
public class HomeMallFragment extends PlainPageFragment {
}
