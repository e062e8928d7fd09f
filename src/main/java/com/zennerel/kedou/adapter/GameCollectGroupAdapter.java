package com.zennerel.kedou.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennerel.kedou.R;
import com.zennerel.kedou.bean.GameCollectBean;
import com.zennerel.kedou.ui.fragment.MyGameCollectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: each group's heading followed by its games, one row each. In edit mode (Show) a row
 * tap ticks or unticks it; ticking the last row selects all.
 */
public class GameCollectGroupAdapter extends RecyclerView.Adapter<GameCollectGroupAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Headings (GameCollectBean) and games (ListBean) in display order.
     */
    private List<Object> rows = new ArrayList<>();
    private int allSize;
    private boolean show = false;

    public GameCollectGroupAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setAllSize(int allSize) {
        this.allSize = allSize;
    }

    public void setListData(List<GameCollectBean> listData) {
        rows.clear();
        for (GameCollectBean group : listData) {
            rows.add(group);
            rows.addAll(group.getList());
        }
        notifyDataSetChanged();
    }

    public void isSelectAll(boolean isTrue) {
        for (Object row : rows) {
            if (row instanceof GameCollectBean.ListBean) {
                ((GameCollectBean.ListBean) row).Select = isTrue;
            }
        }
        notifyDataSetChanged();
    }

    /****
     * 选中的收藏
     */
    public ArrayList<GameCollectBean.ListBean> getDelete() {
        ArrayList<GameCollectBean.ListBean> list = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof GameCollectBean.ListBean && ((GameCollectBean.ListBean) row).Select) {
                list.add((GameCollectBean.ListBean) row);
            }
        }
        return list;
    }

    public void Show(boolean show) {
        this.show = show;
        if (!show) {
            isSelectAll(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof GameCollectBean ? 0 : 1;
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
        if (row instanceof GameCollectBean) {
            holder.tvTime.setText(((GameCollectBean) row).getTime());
            return;
        }
        GameCollectBean.ListBean bean = (GameCollectBean.ListBean) row;
        holder.tvName.setText(bean.getGame_name());
        Glide.with(activity).load(bean.getIcon()).into(holder.imgIcon);
        holder.imgSelect.setVisibility(show ? View.VISIBLE : View.GONE);
        holder.imgSelect.setBackgroundResource(bean.Select ? R.mipmap.my_game_all_s : R.mipmap.my_game_all_n);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!show) {
                    return;
                }
                bean.Select = !bean.Select;
                notifyItemChanged(holder.getAdapterPosition());
                if (MyGameCollectFragment.instance != null) {
                    MyGameCollectFragment.instance.selectAllCollect(getDelete().size() == allSize);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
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
