/*
 * Two flags decide when lazyLoad and stopLoad run: isInit means the view exists, and isLoad means
 * lazyLoad already ran for that view. Both visibility changes and resumes go through
 * isCanLoadData. It acts only once the view exists and the fragment is resumed, so whichever event
 * arrives last triggers the load.
 */
package com.zennerel.kedou.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Lazy-loading page. Contract for subclasses:
 * <ul>
 * <li>{@link #setContentView()} names the layout; onCreateView inflates it and calls
 * {@link #initView(View)} once with the root (bind views there, no requests).</li>
 * <li>{@link #lazyLoad()} runs once, the first time the page is shown: its view exists and it is
 * visible to the user (a FragmentPagerAdapter page through setUserVisibleHint, any other fragment
 * from its first onResume).</li>
 * <li>{@link #stopLoad()} runs each time a page that has loaded is hidden again.</li>
 * <li>{@link #refreshData()} is public so a host can ask its pages to reload; it does nothing here.</li>
 * </ul>
 */
public abstract class BaseFragment extends Fragment {

    private boolean isInit;
    private boolean isLoad;

    protected abstract int setContentView();

    protected abstract void initView(View view);

    protected void lazyLoad() {
    }

    protected void stopLoad() {
    }

    public void refreshData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setContentView(), container, false);
        initView(view);
        // Set only after initView, so nothing can load before the views are bound.
        isInit = true;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        isCanLoadData();
    }

    private void isCanLoadData() {
        // setUserVisibleHint can arrive before the view exists; returning here defers the load to
        // onResume, which calls back in.
        if (!isInit || !isResumed()) {
            return;
        }
        // Fragments outside a pager keep the default hint of true, so their first onResume loads.
        if (getUserVisibleHint()) {
            if (!isLoad) {
                isLoad = true;
                lazyLoad();
            }
        } else if (isLoad) {
            stopLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both lets a recreated view run lazyLoad again, for example after a pager page
        // is destroyed and rebuilt.
        isInit = false;
        isLoad = false;
    }
}
