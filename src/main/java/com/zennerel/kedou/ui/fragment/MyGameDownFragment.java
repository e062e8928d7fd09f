/*
 * Lists games tracked in the local SQLite store, skipping rows with status 3, and lets the user
 * select and delete them. Loading is synchronous. It runs from lazyLoad on first display, on every
 * resume after the first pause, and one second after each delete through refreshHandler on the
 * main looper. After each load, one GAME_DETAIL request per stored game updates that game's name
 * and icon in both the database and the shown list. Deleting removes database rows at once and
 * deletes installer files on separate threads.
 */
package com.zennerel.kedou.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.FileUtils;
import com.zennerel.kedou.R;
import com.zennerel.kedou.adapter.GameDownRecyAdapter;
import com.zennerel.kedou.base.BaseFragment;
import com.zennerel.kedou.bean.GameDetBean;
import com.zennerel.kedou.bean.MyDownBean;
import com.zennerel.kedou.db.DBGame;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.tools.FileTools;
import com.zennerel.kedou.tools.MCLog;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.ui.activity.MyGameActivity;

import java.util.ArrayList;
import java.util.List;

public class MyGameDownFragment extends BaseFragment {
    /**
     * Static reference to the latest instance, assigned in initView; nothing in this class clears
     * it.
     */
    public static MyGameDownFragment instance;
    @BindView(R.id.img_gou)
    ImageView imgGou;
    @BindView(R.id.btn_select_all)
    LinearLayout btnSelectAll;
    @BindView(R.id.btn_delete)
    RelativeLayout btnDelete;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_no_data)
    TextView layoutNoData;

    private List<MyDownBean> listData = new ArrayList<>();
    /**
     * initView replaces this adapter with one built from the attached activity, and only that one
     * is set on the RecyclerView.
     */
    private GameDownRecyAdapter gameDownRecyAdapter = new GameDownRecyAdapter(getActivity());

    /**
     * Package-private, unlike the other state; it mirrors the check icon.
     */
    boolean isSelectAll = false;
    /**
     * Stays true until the first onPause, so onResume skips the load that lazyLoad already does.
     */
    private boolean isFirst = true;

    @Override
    protected int setContentView() {
        return R.layout.fm_my_game;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        BusUtils.register(this);
        instance = this;
        gameDownRecyAdapter = new GameDownRecyAdapter(getActivity());
        recyclerView.setAdapter(gameDownRecyAdapter);
    }

    @Override
    protected void lazyLoad() {
        getMyDown();
    }

    @OnClick({R.id.btn_select_all, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_select_all:
                // Flips the icon and the flag together, then passes the state to the adapter so
                // every row follows.
                if (isSelectAll) {
                    imgGou.setBackgroundResource(R.mipmap.my_game_all_n);
                    isSelectAll = false;
                } else {
                    imgGou.setBackgroundResource(R.mipmap.my_game_all_s);
                    isSelectAll = true;
                }
                gameDownRecyAdapter.setSelectAll(isSelectAll);
                break;
            case R.id.btn_delete:
                Delete();
                break;
        }
    }

    /***
     * 选中全部
     */
    public void selectAllDown(boolean selected) {
        // Sets only the icon and the flag; the adapter is not called, so the rows keep their
        // selection.
        if (selected) {
            imgGou.setBackgroundResource(R.mipmap.my_game_all_s);
            isSelectAll = true;
        } else {
            imgGou.setBackgroundResource(R.mipmap.my_game_all_n);
            isSelectAll = false;
        }
    }

    private void Delete() {
        try {
            // The whole body sits in a try; any exception is logged under one tag and the delete
            // stops where it failed.
            ArrayList<MyDownBean> list = gameDownRecyAdapter.getDelete();
            if (list.size() == 0) {
                return;
            }
            MCUtils.ShowLoadDialog(getActivity());
            ArrayList<DBGame> games = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Entries without a game id are skipped for both the database delete and the file
                // delete.
                if (!TextUtils.isEmpty(list.get(i).getGame_id())) {
                    DBGame dbGame = new DBGame();
                    dbGame.id = list.get(i).getGame_id();
                    games.add(dbGame);
                    // finalI copies the index because the thread's run method can read only
                    // effectively final locals.
                    int finalI = i;
                    // Each installer file is deleted on its own thread; the result is only logged
                    // and nothing waits for it.
                    new Thread() {
                        @Override
                        public void run() {
                            MCLog.w("准备删除的路径为", FileTools.getInstance().getGamePath(list.get(finalI).getGame_id()));
                            MCLog.w("删除安装包是否成功", "" + FileUtils.delete(FileTools.getInstance().getGamePath(list.get(finalI).getGame_id())));
                        }
                    }.start();
                }
            }
            // All rows are deleted in one call after the loop, and each DBGame carries only its
            // id.
            SQLiteDbHelper.deleteGames(games);
            // The refresh is posted 1000 ms later and does not wait for the file threads to
            // finish.
            refreshHandler.sendEmptyMessageDelayed(1, 1000);
        } catch (Exception e) {
            MCLog.e("删除最近在玩异常", e.toString());
        }
    }

    /**
     * Handles only message 1; it is bound to the main looper, so its view updates run on the UI
     * thread.
     */
    Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (MyGameActivity.instace != null) {
                    MyGameActivity.instace.delSucc();
                }
                // After the delay, resets select-all, posts BTN_DELETE, closes the loading dialog
                // opened in Delete, and reloads.
                imgGou.setBackgroundResource(R.mipmap.my_game_all_n);
                isSelectAll = false;
                BusUtils.post("BTN_DELETE");
                MCUtils.DissLoadDialog();
                getMyDown();
            }
        }
    };

    /****
     * 获取最近在玩数据
     */
    private void getMyDown() {
        // Rebuilds the list from scratch on each call; no network request is made until
        // refreshDisplayNames.
        listData.clear();
        ArrayList<DBGame> gameList = SQLiteDbHelper.getAllGame();
        if (gameList != null && gameList.size() > 0) {
            for (int i = 0; i < gameList.size(); i++) {
                // Rows with status 3 stay in the database but are left out of the list.
                if (gameList.get(i).status != 3) {
                    DBGame dbGame = gameList.get(i);
                    final MyDownBean bean = new MyDownBean();
                    bean.setGame_name(dbGame.name);
                    bean.setIcon(dbGame.icon);
                    bean.setGame_id(dbGame.id);
                    bean.setDownStatus(dbGame.status);
                    listData.add(bean);
                }
            }
        }
        // The adapter gets a list only when it is non-empty; on empty the RecyclerView is hidden
        // instead.
        if (listData.size() > 0) {
            gameDownRecyAdapter.setListData(listData);
            recyclerView.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
            BusUtils.post("MY_DOWN_HAVE_DATA");
        } else {
            recyclerView.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
            BusUtils.post("MY_DOWN_NO_DATA");
        }

        // Runs over gameList, not listData, so status 3 games are refreshed in the database as
        // well.
        refreshDisplayNames(gameList);
    }

    private void refreshDisplayNames(ArrayList<DBGame> gameList) {
        if (gameList == null) return;
        for (final DBGame dbGame : gameList) {
            if (dbGame == null || TextUtils.isEmpty(dbGame.id)) continue;
            // Sends one request per game with a non-empty id; three stored games send three
            // requests, whose answers may arrive in any order.
            OkGo.<McResponse<GameDetBean>>post(HttpCom.GAME_DETAIL)
                    .tag(this)
                    .params("game_id", dbGame.id)
                    .execute(new JsonCallback<McResponse<GameDetBean>>() {
                        @Override
                        public void onSuccess(Response<McResponse<GameDetBean>> response) {
                            // A missing body, missing data or empty name leaves both the database
                            // and the list unchanged.
                            GameDetBean item = response.body() == null ? null : response.body().data;
                            if (item == null || TextUtils.isEmpty(item.getGame_name())) return;

                            // Store the fetched name and icon in the DB
                            dbGame.name = item.getGame_name();
                            dbGame.icon = item.getIcon();
                            SQLiteDbHelper.addGame(dbGame);

                            // Update the matching list items and refresh the adapter
                            for (MyDownBean b : listData) {
                                // Matches by game id, so every bean with that id gets the new name
                                // and icon.
                                if (dbGame.id.equals(b.getGame_id())) {
                                    b.setGame_name(item.getGame_name());
                                    b.setIcon(item.getIcon());
                                }
                            }
                            // Each response refreshes the whole adapter, so n games can redraw the
                            // list n times.
                            if (gameDownRecyAdapter != null) gameDownRecyAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Response<McResponse<GameDetBean>> response) {
                            // Failures are ignored
                        }
                    });
        }
    }

    /****
     * 显示删除按钮
     */
    public void Show() {
        // Shows the delete bar and passes true to the adapter's Show.
        btnDelete.setVisibility(View.VISIBLE);
        gameDownRecyAdapter.Show(true);
    }

    public void Hind() {
        // Resets select-all in both the icon and the flag, hides the delete bar, and passes false
        // to the adapter's Show.
        imgGou.setBackgroundResource(R.mipmap.my_game_all_n);
        isSelectAll = false;
        btnDelete.setVisibility(View.GONE);
        gameDownRecyAdapter.Show(false);
    }

    /****
     * 是否有数据
     */
    public boolean downHaveData() {
        return listData.size() > 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume after the first pause, for example after returning from another
        // screen; the first resume is left to lazyLoad.
        if (!isFirst) {
            getMyDown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isFirst = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView.
        BusUtils.unregister(this);
    }

}
