/*
 * Binds InformationBean entries to item_news rows: title and date go in as text, and the picture
 * is loaded by Glide with the shared GlideUtils options. The activity given at construction is
 * kept for the click handler, which hands the entry's title and url to WebViewUtil.openWebView.
 * The list starts empty, so getItemCount is 0 until setListData supplies data.
 */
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
import com.zennerel.kedou.bean.InformationBean;
import com.zennerel.kedou.tools.GlideUtils;
import com.zennerel.kedou.tools.webview.WebViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表: one row per entry (picture, title, date); a tap opens its article in the web screen.
 */
public class NewsRecyAdapter extends RecyclerView.Adapter<NewsRecyAdapter.ViewHolder> {

    /**
     * Context for opening the web screen. Row images load through each row's own context instead.
     */
    private Activity activity;
    private List<InformationBean> listData = new ArrayList<>();

    public NewsRecyAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setListData(List<InformationBean> listData) {
        // Count and rows follow the new list at once, and notifyDataSetChanged redraws every row.
        this.listData = listData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InformationBean bean = listData.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvTime.setText(bean.getTime());
        Glide.with(holder.itemView.getContext()).load(bean.getImg()).apply(GlideUtils.getInstance().getApply()).into(holder.imgIcon);
        // bean is captured per bind, so a recycled row opens whichever entry it was last bound to.
        holder.itemView.setOnClickListener(v -> WebViewUtil.openWebView(activity, bean.getTitle(), bean.getUrl()));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView tvTitle;
        TextView tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
