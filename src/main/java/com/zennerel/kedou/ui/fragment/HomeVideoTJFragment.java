package com.zennerel.kedou.ui.fragment;

/**
 * Recommended video tab, plain.
 */
public class HomeVideoTJFragment extends PlainPageFragment {

    /**
     * Stops the video at this position. The plain page plays none, so there is nothing to stop.
     */
    public void releaseVideo(int position) {
    }
}
