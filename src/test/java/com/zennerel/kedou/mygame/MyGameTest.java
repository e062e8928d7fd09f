/*
 * Drives MyGameActivity and MyGiftActivity under Robolectric against the local API server, whose
 * JSON state the tests both edit and read back through ApiServer.state(). Each test logs in, then
 * opens a tab with openTab. It reaches the page through the fragment's static instance and uses
 * waitFor until the asynchronous load has filled the RecyclerView. It then taps rows and the
 * manage and delete buttons, and checks the views along with what the server or the SQLite game
 * table now holds. row lays out the list before asking for a holder, and stored reads names back
 * from the database.
 */
package com.zennerel.kedou.mygame;

import static com.zennerel.kedou.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.zennerel.kedou.R;
import com.zennerel.kedou.db.DBGame;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.server.ApiServer;
import com.zennerel.kedou.tools.FileTools;
import com.zennerel.kedou.ui.activity.MyGameActivity;
import com.zennerel.kedou.ui.activity.MyGiftActivity;
import com.zennerel.kedou.ui.fragment.MyGameCollectFragment;
import com.zennerel.kedou.ui.fragment.MyGameDownFragment;
import com.zennerel.kedou.ui.fragment.MyGiftExpiredFragment;
import com.zennerel.kedou.ui.fragment.MyGiftHavedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyGameTest {

    /**
     * Both fields are reassigned by every openTab call, so a test must open a tab before it
     * touches manage.
     */
    private MyGameActivity activity;
    private TextView manage;

    @Before
    public void setUp() {
        // The server and the login token are set up before any activity is built, so the first
        // requests an activity makes already go to that server.
        startServer();
        login("test-token-1");
    }

    private void openTab(int tab) {
        // setup() runs the activity through resume, and the click on the tab id switches the pager
        // to that page.
        activity = Robolectric.buildActivity(MyGameActivity.class).setup().get();
        manage = activity.findViewById(R.id.btn_manage);
        click(activity.findViewById(tab));
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition has no holder for a position that has not been laid
        // out, so the list is laid out first; a row off screen would still give a null holder and
        // fail here.
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        return text(row(list, position), R.id.tv_name);
    }

    /**
     * Counts on the server side rather than in the list, so it shows what the delete requests
     * really removed.
     */
    private static int collectCount() {
        return ApiServer.state().getAsJsonArray("collects").size();
    }

    @Test
    public void collectionsListedEditedAndDeleted() {
        openTab(R.id.tv_collect_game);
        View page = MyGameCollectFragment.instance.getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        View delete = page.findViewById(R.id.btn_delete);
        // two days, three games: each day's heading, then its games
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals("2026-12-10", text(row(list, 0), R.id.tv_time));
        assertEquals("星海远征", name(list, 1));
        assertEquals(View.VISIBLE, manage.getVisibility());
        assertEquals(View.GONE, delete.getVisibility());

        // outside edit mode a tap ticks nothing and delete sends nothing
        click(row(list, 1));
        click(manage);
        assertEquals("完成", manage.getText().toString());
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.img_select).getVisibility());
        click(delete);
        assertEquals(3, collectCount());

        // delete of one ticked game: the server drops it, the list reloads, edit mode ends
        click(row(list, 1));
        click(delete);
        // Positions are heading 0, games 1 and 2, heading 3 and game 4, so removing game 1 leaves
        // heading, game, heading, game: 4 rows.
        waitFor(() -> collectCount() == 2 && list.getAdapter().getItemCount() == 4);
        assertEquals("管理", manage.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());
        // record_id "1" is the game that sat at position 1 and was ticked before the delete.
        for (JsonElement e : ApiServer.state().getAsJsonArray("collects")) {
            assertFalse("1".equals(e.getAsJsonObject().get("record_id").getAsString()));
        }

        // select-all then delete of all: the empty view, and no manage button
        click(manage);
        click(page.findViewById(R.id.btn_select_all));
        click(delete);
        TextView noData = page.findViewById(R.id.layout_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, collectCount());
        assertEquals("~ 暂无数据 ~", noData.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, manage.getVisibility());
    }

    @Test
    public void ticksFollowSelectAll() {
        openTab(R.id.tv_collect_game);
        View page = MyGameCollectFragment.instance.getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        click(manage);
        // ticking every game ticks select-all; unticking one unticks it
        View gou = page.findViewById(R.id.img_gou);
        // Positions 0 and 3 are day headings, so 1, 2 and 4 are all three games.
        for (int position : new int[]{1, 2, 4}) click(row(list, position));
        // getCreatedFromResId tells which mipmap the select-all tick was last drawn from:
        // my_game_all_s means all ticked and my_game_all_n means not.
        assertEquals(R.mipmap.my_game_all_s, shadowOf(gou.getBackground()).getCreatedFromResId());
        click(row(list, 2));
        assertEquals(R.mipmap.my_game_all_n, shadowOf(gou.getBackground()).getCreatedFromResId());
        // switching tabs leaves edit mode; the cloud tab has no manage button
        click(activity.findViewById(R.id.tv_yun_game));
        assertEquals(View.GONE, manage.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void downloadsListedRenamedAndDeleted() throws Exception {
        DBGame game = new DBGame();
        game.id = "101";
        game.name = "旧名字";
        game.status = 1;
        // Two rows go into the local game table; only status 1 is expected in the list, while
        // status 3 must still be looked up and renamed.
        SQLiteDbHelper.addGame(game);
        DBGame hidden = new DBGame();
        hidden.id = "102";
        hidden.name = "隐藏";
        hidden.status = 3;
        SQLiteDbHelper.addGame(hidden);
        // An empty file at the game's path lets the test see the delete work through the file
        // disappearing.
        File apk = new File(FileTools.getInstance().getGamePath("101"));
        assertTrue(apk.createNewFile());

        openTab(R.id.tv_down_game);
        View page = MyGameDownFragment.instance.getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // status 3 is not listed; the name comes back from GAME_DETAIL and is stored
        waitFor(() -> list.getAdapter().getItemCount() == 1 && "星海远征".equals(name(list, 0)));
        waitFor(() -> "三国策".equals(stored("102")));
        assertEquals("星海远征", stored("101"));
        assertEquals(View.VISIBLE, manage.getVisibility());

        click(manage);
        click(row(list, 0));
        click(page.findViewById(R.id.btn_delete));
        waitFor(() -> !apk.exists());
        // Once the file is gone, the main looper runs for one more second so that posted UI
        // updates have run before the empty view is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_no_data).getVisibility());
        assertEquals("~ 暂无数据 ~", text(page, R.id.layout_no_data));
        assertEquals(View.GONE, manage.getVisibility());
        assertEquals("管理", manage.getText().toString());
        // The deleted game's row is gone from the table as well as from the screen.
        assertNull(stored("101"));
    }

    @Test
    public void giftTabsFollowTheirTitles() {
        MyGiftActivity gifts = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        ViewPager pager = gifts.findViewById(R.id.view_pager);
        // getItem on the pager's adapter shows which fragment class each position maps to; the tap
        // on the expired title must move the pager to position 1.
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof MyGiftHavedFragment);
        click(gifts.findViewById(R.id.tv_gift_expired));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof MyGiftExpiredFragment);
    }

    /**
     * Returns the stored name of the table row with this id, or null when there is no such row or
     * getAllGame gives null; the tests poll it to see the database writes.
     */
    private static String stored(String id) {
        ArrayList<DBGame> games = SQLiteDbHelper.getAllGame();
        if (games != null) {
            for (DBGame g : games) {
                if (id.equals(g.id)) return g.name;
            }
        }
        return null;
    }
}
