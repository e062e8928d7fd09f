/*
 * Lists the stored games flat, with no heading rows, so every row is a MyDownBean and its tick
 * lives in the bean's Select flag.
 */
package com.zennerel.kedou.adapter;

import android.app.Activity;

import com.zennerel.kedou.bean.MyDownBean;
import com.zennerel.kedou.ui.fragment.MyGameDownFragment;

import java.util.List;

/**
 * 最近在玩: one row per stored game; ticking the last row selects all. The activity goes unused
 * (it may be null: MyGameDownFragment's field initialiser); rows load icons through their context.
 */
public class GameDownRecyAdapter extends GameTickAdapter<MyDownBean> {

    public GameDownRecyAdapter(Activity activity) {
        super(MyDownBean.class);
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setListData(List<MyDownBean> listData) {
        // Because the list is shared, ticks written into the beans' Select flags stay visible to
        // the caller.
        rows = listData;
        notifyDataSetChanged();
    }

    @Override
    String name(MyDownBean game) {
        return game.getGame_name();
    }

    @Override
    String icon(MyDownBean game) {
        return game.getIcon();
    }

    @Override
    boolean isSelect(MyDownBean game) {
        return game.Select;
    }

    @Override
    void setSelect(MyDownBean game, boolean select) {
        game.Select = select;
    }

    @Override
    void onTick() {
        if (MyGameDownFragment.instance != null) {
            // Every row is a game here, so all are ticked exactly when the ticked count equals
            // rows.size(). For example, 3 of 3 ticked turns select-all on and 2 of 3 turns it off.
            MyGameDownFragment.instance.selectAllDown(getDelete().size() == rows.size());
        }
    }
}
