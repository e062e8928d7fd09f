/*
 * Renders a grid of menu entries, each with an icon, a label and an optional point marker, and
 * turns a tap on an entry into navigation chosen by its action string. The list and activity are
 * fixed at construction. setShowPoint picks the one action whose entry shows the marker and
 * redraws all rows. On a tap, users with no stored login are sent to the login screen, except for
 * custom links and the service page. Otherwise the tap goes to a web view, to MCUtils.getAuthCode
 * with a URL constant, or to a new activity.
 */
package com.zennerel.kedou.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennerel.kedou.R;
import com.zennerel.kedou.bean.MyGridBean;
import com.zennerel.kedou.channel.ChannelInfoUtils;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.tools.GlideUtils;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.tools.webview.WebViewUtil;
import com.zennerel.kedou.ui.activity.GameBillActivity;
import com.zennerel.kedou.ui.activity.MyGameActivity;
import com.zennerel.kedou.ui.activity.MyGiftActivity;
import com.zennerel.kedou.ui.activity.MyMsgActivity;

import java.util.ArrayList;

public class MyCommonMoreRecyAdapter extends RecyclerView.Adapter<MyCommonMoreRecyAdapter.ViewHolder> {

    private String TAG = "MyCommonMoreRecyAdapter";
    private ArrayList<MyGridBean> listData;
    private Activity activity;


    /**
     * Never null, so onBindViewHolder can call equals on it without a check.
     */
    private String showPointAction = "";

    public MyCommonMoreRecyAdapter(ArrayList<MyGridBean> listData, Activity activity) {
        this.listData = listData;
        this.activity = activity;
    }

    public void setShowPoint(String showPointAction) {
        // Null becomes an empty string to keep showPointAction non-null. All rows are redrawn
        // because the previously marked entry and the newly marked one may be anywhere in the
        // list.
        this.showPointAction = showPointAction == null ? "" : showPointAction;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyGridBean myGridBean = listData.get(position);
        // With no icon URL the local drawable is used. Clearing Glide first cancels any load still
        // pending on this recycled ImageView, which could otherwise finish later and overwrite the
        // drawable.
        if (TextUtils.isEmpty(myGridBean.iconUrl)) {
            //清理图片
            Glide.with(activity).clear(holder.imgIcon);
            holder.imgIcon.setImageDrawable(myGridBean.img);
        } else {
            // The shared request options are cloned before the placeholder and error are added, so
            // the per-item drawable does not change the options other loads use. The local
            // drawable shows while loading and remains if the URL fails.
            Glide.with(activity).load(myGridBean.iconUrl).apply(
                    GlideUtils.getInstance().getApply().clone()
                            .placeholder(myGridBean.img)
                            .error(myGridBean.img)
            ).into(holder.imgIcon);
        }
        holder.tvName.setText(myGridBean.name);

        // The listener is set anew on every bind, so a recycled row acts on the entry it now shows
        // and not on the one it held before.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(myGridBean);
            }
        });

        // For example, after setShowPoint("message") only the entry with action "message" shows
        // the marker. Every other row is set to GONE, which also hides a marker left on a recycled
        // row.
        holder.imgPoint.setVisibility(showPointAction.equals(myGridBean.action) ? View.VISIBLE : View.GONE);
    }

    private void onItemClick(MyGridBean bean) {
        // Only custom_url and service work without a user. Any other action, unknown ones
        // included, opens the login flow when SQLiteDbHelper.getUser() returns null, and the tap
        // does nothing more.
        if (!"custom_url".equals(bean.action) && !"service".equals(bean.action) && SQLiteDbHelper.getUser() == null) {
            CHLLoginManager.getInstance().launcherLogin(activity);
            return;
        }
        // Actions not listed match no case and do nothing.
        switch (bean.action) {
            case "custom_url":
                // A custom entry with an empty URL is ignored without any message.
                if (!TextUtils.isEmpty(bean.url)) {
                    WebViewUtil.openWebView(activity, bean.name, bean.url);
                }
                break;
            case "tplay":
                MCUtils.getAuthCode(activity, HttpCom.TPLAY_URL);
                break;
            case "coupon":
                MCUtils.getAuthCode(activity, HttpCom.COUPON_URL);
                break;
            case "invite":
                MCUtils.getAuthCode(activity, HttpCom.INVITE_URL);
                break;
            case "trumpet":
                MCUtils.getAuthCode(activity, HttpCom.TRUMPET_URL);
                break;
            case "rebate":
                MCUtils.getAuthCode(activity, HttpCom.REBATE_URL);
                break;
            case "feedback":
                MCUtils.getAuthCode(activity, HttpCom.FEEDBACK);
                break;
            case "message":
                activity.startActivity(new Intent(activity, MyMsgActivity.class));
                break;
            case "game_bill":
                activity.startActivity(new Intent(activity, GameBillActivity.class));
                break;
            case "my_game":
                activity.startActivity(new Intent(activity, MyGameActivity.class));
                break;
            case "my_gift":
                activity.startActivity(new Intent(activity, MyGiftActivity.class));
                break;
            case "service":
                // The URL is MY_SERVICE followed by the channel's promote id and fixed path parts.
                // For promote id 12 the suffix is "promote_id/12/is_app/1.html".
                WebViewUtil.openWebView(activity, "", HttpCom.MY_SERVICE + "promote_id/"
                        + ChannelInfoUtils.getInstance().getPromoteId() + "/is_app/1" + ".html");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the current size of the list passed to the constructor, which must not
        // be null.
        return listData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        @BindView(R.id.layout_view)
        LinearLayout layoutView;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.img_point)
        ImageView imgPoint;


        private final View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.view = itemView;
        }
    }
}
