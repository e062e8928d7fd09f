/*
 * newInstance stores the title in the arguments, where it survives recreation, and initView puts
 * it into tv_plain.
 */
package com.zennerel.kedou.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennerel.kedou.R;
import com.zennerel.kedou.base.BaseFragment;

/**
 * The plain page a pager adapter supplies for a tab no screen of its own exists for: it shows the
 * tab's title. Made without one (the plain tabs that extend it), it shows "~ 暂无数据 ~".
 */
public class PlainPageFragment extends BaseFragment {

    public static PlainPageFragment newInstance(String title) {
        PlainPageFragment fragment = new PlainPageFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fm_plain;
    }

    @Override
    protected void initView(View view) {
        // Subclasses made through their no-argument constructor have no arguments, so tv_plain
        // keeps the text from its layout.
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.tv_plain)).setText(getArguments().getString("title"));
        }
    }
}
