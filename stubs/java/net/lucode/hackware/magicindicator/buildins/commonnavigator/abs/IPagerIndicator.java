// Small working replacement of the tab indicator library (not served): an indicator that follows the titles
// laid out in the navigator's title container.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.widget.LinearLayout;

public interface IPagerIndicator {
    /**
     * Takes the title container here; the library passes a list of PositionData measured from the
     * titles.
     */
    void onPositionDataProvide(LinearLayout titleContainer);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
