/*
 * Walks the fragment tree depth first from the activity's support FragmentManager. Children of a
 * visible fragment are asked before the fragment itself, and the first onBackPressed that returns
 * true stops the walk.
 */
package com.zennerel.kedou.tools;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zennerel.kedou.base.BaseBackFragment;

/**
 * Hands the back press to the visible page: the deepest visible BaseBackFragment is asked first.
 * Pages of a pager that are off screen are not visible to the user and are skipped.
 */
public class HandleBackUtil {

    /**
     * @return true when a page consumed the back press
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            // A fragment that fails either check is skipped together with all its children.
            if (f.isVisible() && f.getUserVisibleHint()) {
                if (handleBackPress(f.getChildFragmentManager())) {
                    return true;
                }
                if (f instanceof BaseBackFragment && ((BaseBackFragment) f).onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }
}
