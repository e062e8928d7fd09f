/*
 * Binds RankingBean entries to item_ranking rows showing rank, name, type with size, and icon. A
 * tap goes through openGameDet, which is public and static, so it needs no adapter instance. Rank
 * numbers are derived from list positions, not read from the bean.
 */
package com.zennerel.kedou.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennerel.kedou.R;
import com.zennerel.kedou.bean.RankingBean;
import com.zennerel.kedou.tools.GlideUtils;
import com.zennerel.kedou.ui.activity.GameDetActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranking list below the podium: the rows start at rank 4; a tap opens the game's detail screen.
 */
public class RankingRecyAdapter extends RecyclerView.Adapter<RankingRecyAdapter.ViewHolder> {

    /**
     * Context used to start the detail screen.
     */
    private Activity activity;
    private List<RankingBean> listData = new ArrayList<>();

    public RankingRecyAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the caller's list itself. Its first entry must be the fourth-ranked game, since rank
     * numbers come from positions.
     */
    public void setListData(List<RankingBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RankingBean bean = listData.get(position);
        // Rank is position + 4: index 0 shows 4 and index 6 shows 10.
        holder.tvRank.setText(String.valueOf(position + 4));
        holder.tvName.setText(bean.getGame_name());
        // Type and size share one line joined by a middle dot. For example, type RPG and size 1.2G
        // give "RPG · 1.2G".
        holder.tvInfo.setText(bean.getGame_type_name() + " · " + bean.getGame_size());
        Glide.with(holder.itemView.getContext()).load(bean.getIcon()).apply(GlideUtils.getInstance().getApply()).into(holder.imgIcon);
        holder.itemView.setOnClickListener(v -> openGameDet(activity, bean));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /** Opens GameDetActivity for the entry, its id as the String extra "game_id". */
    public static void openGameDet(Activity activity, RankingBean bean) {
        Intent intent = new Intent(activity, GameDetActivity.class);
        // The + "" turns the id into text whatever type getId returns.
        intent.putExtra("game_id", bean.getId() + "");
        activity.startActivity(intent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRank;
        ImageView imgIcon;
        TextView tvName;
        TextView tvInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            imgIcon = itemView.findViewById(R.id.img_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvInfo = itemView.findViewById(R.id.tv_info);
        }
    }
}
