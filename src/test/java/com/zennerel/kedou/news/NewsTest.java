/*
 * Tests the "资讯" page of HomeNewsFragment: its paging, a failing load-more, pull-to-refresh, an
 * empty or failed first load, and row taps. openZiXun attaches the fragment, taps the third
 * indicator title and finds the page's view through the FragmentPagerAdapter tag
 * "android:switcher:<pager id>:<position>". rows, noData and pull all read or touch views on that
 * page. Tests shape the server's "news" value before or between requests; putting a number where
 * the array belongs makes that request fail.
 */
package com.zennerel.kedou.news;

import static com.zennerel.kedou.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zennerel.kedou.R;
import com.zennerel.kedou.server.ApiServer;
import com.zennerel.kedou.ui.activity.WebViewActivity;
import com.zennerel.kedou.ui.fragment.HomeNewsFragment;
import com.zennerel.kedou.ui.fragment.PlainPageFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private FragmentActivity activity;
    private View zixun;

    @Before
    public void setUp() {
        startServer();
    }

    /** Opens the news page and taps its "资讯" tab. */
    private void openZiXun() {
        HomeNewsFragment news = new HomeNewsFragment();
        activity = attach(news).get();
        MagicIndicator indicator = news.getView().findViewById(R.id.magic_indicator);
        ((CommonNavigator) indicator.getNavigator()).getTitleContainer().getChildAt(2).performClick();
        idle();
        int plain = 0;
        for (Fragment page : news.getChildFragmentManager().getFragments()) {
            if (page instanceof PlainPageFragment) plain++;
        }
        // Exactly three PlainPageFragment children must be present once the switch has been
        // processed.
        assertEquals(3, plain);
        // Position 2 in the adapter tag matches the title index tapped above.
        zixun = news.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2").getView();
    }

    private int rows() {
        RecyclerView list = zixun.findViewById(R.id.recycler_view);
        return list.getAdapter().getItemCount();
    }

    private void waitForRows(int count) {
        waitFor(() -> rows() == count);
    }

    private boolean noData() {
        // Both conditions must hold: the empty view shown and the refresh layout hidden.
        return zixun.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE
                && zixun.findViewById(R.id.smartRefresh).getVisibility() == View.GONE;
    }

    /** Drags the refresh layout by dy pixels (positive pulls down) and lets go. */
    private void pull(float dy) {
        View view = zixun.findViewById(R.id.smartRefresh);
        // All events share the downTime t and step 10 ms apart; y moves in five equal steps, for
        // example dy=-300 gives 140, 80, 20, -40, -100 after the press at 200.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 200 + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }

    @Test
    public void pagesLoadMoreAndRefreshAndRowsOpenTheirArticle() {
        JsonArray news = ApiServer.state().getAsJsonArray("news");
        // Adds 22 copies of the first item (i from 10 to 31) with distinct titles; the first
        // request then shows 20 rows and the load-more brings the list to 25.
        for (int i = 10; i < 32; i++) {
            JsonObject item = news.get(0).getAsJsonObject().deepCopy();
            item.addProperty("title", "资讯 " + i);
            news.add(item);
        }
        openZiXun();
        waitForRows(20);

        RecyclerView list = zixun.findViewById(R.id.recycler_view);
        list.scrollToPosition(19);
        // The list must be at its bottom so that the upward drag triggers load-more and not a
        // refresh.
        waitFor(() -> !list.canScrollVertically(1));
        // a failed load-more keeps the list and the next one asks for the same page again
        ApiServer.state().add("news", new JsonPrimitive(0));
        // The toast count before the pull lets the wait detect the new toast that reports the
        // failed load.
        int shown = ShadowToast.shownToastCount();
        pull(-300);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertFalse(noData());
        ApiServer.state().add("news", news);
        pull(-300);
        waitForRows(25);

        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        // At the top, a downward drag refreshes and puts the list back to the first page of 20
        // rows.
        pull(300);
        waitForRows(20);

        // Row 1 must open WebViewActivity with that article's title and a url ending in its detail
        // path with id 2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("三国策跨服争霸赛报名开启", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/mobile/article/detail/id/2"));
    }

    @Test
    public void anEmptyFirstPageShowsNoData() {
        ApiServer.state().add("news", new JsonArray());
        openZiXun();
        waitFor(this::noData);
        assertEquals(0, rows());
    }

    @Test
    public void aFailedRequestShowsNoData() {
        ApiServer.state().add("news", new JsonPrimitive(0));
        openZiXun();
        waitFor(this::noData);
    }
}
