/*
 * Shows the favourites as one flat list. setListData turns each group into its heading row
 * followed by its ListBean rows. The base adapter tells the two kinds apart by class and keeps
 * each tick in the bean's Select flag. After every tick, onTick compares the ticked count with
 * allSize.
 */
package com.zennerel.kedou.adapter;

import android.app.Activity;

import com.zennerel.kedou.bean.GameCollectBean;
import com.zennerel.kedou.ui.fragment.MyGameCollectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: each group's heading followed by its games, one row each; ticking the last game
 * selects all.
 */
public class GameCollectGroupAdapter extends GameTickAdapter<GameCollectBean.ListBean> {

    /**
     * Total number of game rows across all groups, which the caller sets. Headings take rows too,
     * so rows.size() cannot stand in for it.
     */
    private int allSize;

    public GameCollectGroupAdapter(Activity activity) {
        super(GameCollectBean.ListBean.class);
    }

    public void setAllSize(int allSize) {
        this.allSize = allSize;
    }

    public void setListData(List<GameCollectBean> listData) {
        List<Object> list = new ArrayList<>();
        for (GameCollectBean group : listData) {
            // Example: groups A (2 games) and B (1 game) become rows [A, a1, a2, B, b1], five rows
            // for three games.
            list.add(group);
            list.addAll(group.getList());
        }
        rows = list;
        notifyDataSetChanged();
    }

    @Override
    String heading(Object row) {
        return ((GameCollectBean) row).getTime();
    }

    @Override
    String name(GameCollectBean.ListBean game) {
        return game.getGame_name();
    }

    @Override
    String icon(GameCollectBean.ListBean game) {
        return game.getIcon();
    }

    @Override
    boolean isSelect(GameCollectBean.ListBean game) {
        return game.Select;
    }

    @Override
    void setSelect(GameCollectBean.ListBean game, boolean select) {
        game.Select = select;
    }

    @Override
    void onTick() {
        if (MyGameCollectFragment.instance != null) {
            MyGameCollectFragment.instance.selectAllCollect(getDelete().size() == allSize);
        }
    }
}
