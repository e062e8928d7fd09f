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
import com.zennerel.kedou.bean.MyDownBean;
import com.zennerel.kedou.ui.fragment.MyGameDownFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近在玩: one row per stored game. In edit mode (Show) a row tap ticks or unticks it; ticking the
 * last row selects all. The activity may be null (MyGameDownFragment's field initialiser), so
 * rows load their icons through their own context.
 */
public class GameDownRecyAdapter extends RecyclerView.Adapter<GameDownRecyAdapter.ViewHolder> {

    private Activity activity;
    private List<MyDownBean> listData = new ArrayList<>();
    private boolean show = false;

    public GameDownRecyAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setListData(List<MyDownBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void isSelectAll(boolean isTrue) {
        for (MyDownBean bean : listData) {
            bean.Select = isTrue;
        }
        notifyDataSetChanged();
    }

    /****
     * 选中的游戏
     */
    public ArrayList<MyDownBean> getDelete() {
        ArrayList<MyDownBean> list = new ArrayList<>();
        for (MyDownBean bean : listData) {
            if (bean.Select) {
                list.add(bean);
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

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_game,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyDownBean bean = listData.get(position);
        holder.tvName.setText(bean.getGame_name());
        Glide.with(holder.itemView.getContext()).load(bean.getIcon()).into(holder.imgIcon);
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
                if (MyGameDownFragment.instance != null) {
                    MyGameDownFragment.instance.selectAllDown(getDelete().size() == listData.size());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSelect;
        ImageView imgIcon;
        TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgSelect = itemView.findViewById(R.id.img_select);
            imgIcon = itemView.findViewById(R.id.img_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
