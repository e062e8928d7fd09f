/*
 * Adds a back-press hook to BaseFragment; a subclass returns true to stop the press going further.
 */
package com.zennerel.kedou.base;

/**
 * A page that may take the back press: HandleBackUtil asks the visible one first.
 */
public abstract class BaseBackFragment extends BaseFragment {

    /**
     * @return true when the page consumed the back press
     */
    public boolean onBackPressed() {
        return false;
    }
}
