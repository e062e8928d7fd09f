/*
 * Base adapter for the tickable game lists. Subclasses fill rows, and the Class token given to the
 * constructor decides for each row whether it is a game of type T or a heading. Tick state is read
 * and written only through isSelect and setSelect, so it lives in the subclass's beans.
 * setSelectAll, getDelete and getItemViewType all walk rows with the same isInstance test, and
 * leaving edit mode clears every tick before redrawing.
 */
package com.zennerel.kedou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennerel.kedou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists of 我的游戏: a row per game (T: icon, name), a heading for any other row. In edit mode
 * (Show) a tap ticks or unticks a game, then onTick runs.
 */
public abstract class GameTickAdapter<T> extends RecyclerView.Adapter<GameTickAdapter.ViewHolder> {

    /**
     * Class token for runtime checks: T is erased, so isInstance and cast are what separate game
     * rows from heading rows.
     */
    private final Class<T> type;
    /**
     * Mixed rows: instances of type are games and anything else is a heading. Subclasses replace
     * the list wholesale.
     */
    protected List<?> rows = new ArrayList<>();
    private boolean show = false;

    GameTickAdapter(Class<T> type) {
        this.type = type;
    }

    abstract String name(T game);

    abstract String icon(T game);

    abstract boolean isSelect(T game);

    abstract void setSelect(T game, boolean select);

    abstract void onTick();

    /**
     * Called only for non-game rows. Subclasses that have heading rows override it.
     */
    String heading(Object row) {
        return null;
    }

    public void setSelectAll(boolean selected) {
        for (Object row : rows) {
            if (type.isInstance(row)) {
                setSelect(type.cast(row), selected);
            }
        }
        notifyDataSetChanged();
    }

    /****
     * 选中的游戏
     */
    public ArrayList<T> getDelete() {
        ArrayList<T> list = new ArrayList<>();
        for (Object row : rows) {
            if (type.isInstance(row) && isSelect(type.cast(row))) {
                list.add(type.cast(row));
            }
        }
        return list;
    }

    public void Show(boolean show) {
        this.show = show;
        // Turning edit mode off drops all ticks, so getDelete returns an empty list until the user
        // ticks again.
        if (!show) {
            setSelectAll(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is a game row and 0 is a heading. onCreateViewHolder maps them to
        // item_my_game and item_game_collect_group.
        return type.isInstance(rows.get(position)) ? 1 : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0
                ? R.layout.item_game_collect_group : R.layout.item_my_game, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object row = rows.get(position);
        // Heading rows set only tvTime and return before any game view is touched.
        if (!type.isInstance(row)) {
            holder.tvTime.setText(heading(row));
            return;
        }
        T game = type.cast(row);
        holder.tvName.setText(name(game));
        Glide.with(holder.itemView.getContext()).load(icon(game)).into(holder.imgIcon);
        // The tick icon shows only in edit mode, but its image always follows the flag, so it is
        // already right when edit mode turns on.
        holder.imgSelect.setVisibility(show ? View.VISIBLE : View.GONE);
        holder.imgSelect.setBackgroundResource(isSelect(game) ? R.mipmap.my_game_all_s : R.mipmap.my_game_all_n);
        // show is read at tap time, while game is captured at bind time and replaced whenever the
        // holder is rebound.
        holder.itemView.setOnClickListener(view -> {
            if (show) {
                setSelect(game, !isSelect(game));
                // Redraws only this row, then onTick lets the subclass compare the new ticked
                // count.
                notifyItemChanged(holder.getAdapterPosition());
                onTick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Static, so it holds no adapter reference. One holder class serves both layouts, and a view
     * missing from a layout leaves its field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        ImageView imgSelect;
        ImageView imgIcon;
        TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            imgSelect = itemView.findViewById(R.id.img_select);
            imgIcon = itemView.findViewById(R.id.img_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
