// Small working replacement of the tab indicator library (not served): what a navigator does for MagicIndicator.
package net.lucode.hackware.magicindicator.abs;

/**
 * The library's interface also declares detach, data-set-changed and scroll-state callbacks.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
