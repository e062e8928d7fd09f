// Small working replacement of the tab indicator library (not served): a title told when it is (de)selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The library's interface also has onEnter and onLeave, called with a progress fraction while
 * pages scroll.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
