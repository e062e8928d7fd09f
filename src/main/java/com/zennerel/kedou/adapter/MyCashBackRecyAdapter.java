/*
 * Shows a list of cashback records in a RecyclerView. setData swaps in a list and redraws every
 * row. onCreateViewHolder inflates one row layout per holder, and onBindViewHolder copies a
 * record's game name, amount and time into that row. The list starts as null, so nothing is shown
 * until setData is called.
 */
package com.zennerel.kedou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennerel.kedou.R;
import com.zennerel.kedou.bean.FanLiBean;

import java.util.List;

public class MyCashBackRecyAdapter extends RecyclerView.Adapter<MyCashBackRecyAdapter.SYViewHolder> {

    private FragmentActivity activity;
    private List<FanLiBean.DataBean> fanLiBeans;

    public MyCashBackRecyAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public SYViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_cashback,
                parent, false);
        return new SYViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SYViewHolder holder, int position) {
        FanLiBean.DataBean fanLiBean = fanLiBeans.get(position);
        holder.tvName.setText(fanLiBean.getGame_name());
        // Appending an empty string turns the amount into its string form whatever its type, so
        // setText always receives text.
        holder.tvMoney.setText(fanLiBean.getRatio_amount()+"");
        holder.tvTime.setText(fanLiBean.getCreate_time());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never asked for a position
        // before setData has supplied a list.
        return fanLiBeans == null ? 0 : fanLiBeans.size();
    }

    public void setData(List<FanLiBean.DataBean> fanLiBeans) {
        // The list is stored as given. Later changes the caller makes to it are only drawn after
        // another notify call.
        this.fanLiBeans = fanLiBeans;
        notifyDataSetChanged();
    }

    public class SYViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;

        private final View view;

        public SYViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.view = itemView;
        }
    }

}
