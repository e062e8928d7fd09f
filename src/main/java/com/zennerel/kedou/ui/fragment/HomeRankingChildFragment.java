/*
 * Loads one ranking tab. lazyLoad, a pull-down and either game-type bus event all call getRanking,
 * which posts the tab index from the arguments together with the current game type. Success and
 * failure both end in showRanking, failure with an empty list, so the refresh always stops and
 * stale entries never stay on screen. listData holds the last list shown, so a podium click can
 * pick the entry for its place. Views are bound and the bus registered in initView, and the bus is
 * released in onDestroy.
 */
package com.zennerel.kedou.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BusUtils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennerel.kedou.R;
import com.zennerel.kedou.adapter.RankingRecyAdapter;
import com.zennerel.kedou.base.BaseFragment;
import com.zennerel.kedou.bean.RankingBean;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.tools.GlideUtils;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.ui.view.NiceImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单子页面: the ranking of one tab (type = tab index 0..3) for the current game type. The first
 * three stand on the podium, the rest fill the list; pull down reloads; an empty ranking or a failed
 * request shows the no-data text.
 */
public class HomeRankingChildFragment extends BaseFragment {

    @BindView(R.id.img_hg_one)
    ImageView imgHgOne;
    @BindView(R.id.img_hg_two)
    ImageView imgHgTwo;
    @BindView(R.id.img_hg_three)
    ImageView imgHgThree;
    @BindView(R.id.img_icon_one)
    NiceImageView imgIconOne;
    @BindView(R.id.img_icon_two)
    NiceImageView imgIconTwo;
    @BindView(R.id.img_icon_three)
    NiceImageView imgIconThree;
    @BindView(R.id.img_one)
    ImageView imgOne;
    @BindView(R.id.img_two)
    ImageView imgTwo;
    @BindView(R.id.img_three)
    ImageView imgThree;
    @BindView(R.id.tv_name_one)
    TextView tvNameOne;
    @BindView(R.id.tv_name_two)
    TextView tvNameTwo;
    @BindView(R.id.tv_name_three)
    TextView tvNameThree;
    @BindView(R.id.btn_down_one)
    TextView btnDownOne;
    @BindView(R.id.btn_down_two)
    TextView btnDownTwo;
    @BindView(R.id.btn_down_three)
    TextView btnDownThree;
    @BindView(R.id.ll_layout_top_one)
    LinearLayout llLayoutTopOne;
    @BindView(R.id.ll_layout_top_two)
    LinearLayout llLayoutTopTwo;
    @BindView(R.id.ll_layout_top_three)
    LinearLayout llLayoutTopThree;
    @BindView(R.id.recy_game)
    RecyclerView recyGame;
    @BindView(R.id.SmartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * The last list passed to showRanking. The list adapter is handed data.subList, which is a
     * view of this list, not a copy.
     */
    private List<RankingBean> listData = new ArrayList<>();
    private RankingRecyAdapter recyAdapter;

    /**
     * The tab index is kept in the arguments, so it survives the fragment being recreated;
     * getRanking reads it on every request.
     */
    public static HomeRankingChildFragment newInstance(int type) {
        HomeRankingChildFragment fragment = new HomeRankingChildFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fm_home_ranking_child;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // Registered here and released in onDestroy; a game-type event arriving in between reloads
        // this tab.
        BusUtils.register(this);
        recyGame.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyAdapter = new RankingRecyAdapter(getActivity());
        recyGame.setAdapter(recyAdapter);
        smartRefresh.setRefreshHeader(new MaterialHeader(getActivity()));
        // A pull-down reloads the same tab and game type, and the request callbacks end the
        // refresh.
        smartRefresh.setOnRefreshListener(refreshLayout -> getRanking());
    }

    @Override
    protected void lazyLoad() {
        // The first load happens here rather than in initView; when lazyLoad is called is up to
        // BaseFragment.
        getRanking();
    }

    private void getRanking() {
        // Constant.CHANGE_GAME_TYPE is read when the request is sent, so a reload after a
        // game-type switch asks for the new type. The tab index is sent as text, for example tab 2
        // as "2".
        OkGo.<McResponse<List<RankingBean>>>post(HttpCom.RANKING_LIST)
                .tag(this)
                .params("type", getArguments().getInt("type") + "")
                .params("game_type", Constant.CHANGE_GAME_TYPE)
                .execute(new JsonCallback<McResponse<List<RankingBean>>>() {
                    @Override
                    public void onSuccess(Response<McResponse<List<RankingBean>>> response) {
                        // The refresh is finished on both paths, so a pull-down never leaves the
                        // header spinning.
                        smartRefresh.finishRefresh();
                        showRanking(response.body().data);
                    }

                    @Override
                    public void onError(Response<McResponse<List<RankingBean>>> response) {
                        smartRefresh.finishRefresh();
                        // An empty list hides the podium, clears the list and shows the no-data
                        // text, replacing whatever the last load showed.
                        showRanking(new ArrayList<>());
                        if (response.getException() != null) {
                            MCUtils.TS(MCUtils.getErrorString(response));
                        }
                    }
                });
    }

    /** Places the first three on the podium (an empty place is hidden) and the rest in the list. */
    private void showRanking(List<RankingBean> data) {
        listData = data;
        tvNoData.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        LinearLayout[] tops = {llLayoutTopOne, llLayoutTopTwo, llLayoutTopThree};
        TextView[] names = {tvNameOne, tvNameTwo, tvNameThree};
        NiceImageView[] icons = {imgIconOne, imgIconTwo, imgIconThree};
        for (int i = 0; i < 3; i++) {
            // INVISIBLE rather than GONE keeps an empty place's space, so the other places stay
            // where they are. With two entries, places one and two show and place three is hidden.
            tops[i].setVisibility(i < data.size() ? View.VISIBLE : View.INVISIBLE);
            if (i < data.size()) {
                names[i].setText(data.get(i).getGame_name());
                Glide.with(this).load(data.get(i).getIcon()).apply(GlideUtils.getInstance().getApply()).into(icons[i]);
            }
        }
        // Entries from index 3 onward go to the list. With five entries the list gets the fourth
        // and fifth; with three or fewer it gets an empty list.
        recyAdapter.setListData(data.size() > 3 ? data.subList(3, data.size()) : new ArrayList<>());
    }

    @OnClick({R.id.ll_layout_top_one, R.id.ll_layout_top_two, R.id.ll_layout_top_three})
    void onViewClicked(View view) {
        // A place is made visible only when listData has an entry at that index, and listData is
        // set in the same call, so each case indexes an entry that the podium is showing.
        switch (view.getId()) {
            case R.id.ll_layout_top_one:
                RankingRecyAdapter.openGameDet(getActivity(), listData.get(0));
                break;
            case R.id.ll_layout_top_two:
                RankingRecyAdapter.openGameDet(getActivity(), listData.get(1));
                break;
            case R.id.ll_layout_top_three:
                RankingRecyAdapter.openGameDet(getActivity(), listData.get(2));
                break;
        }
    }

    /** A game type switch reloads the ranking for the new type. */
    @BusUtils.Bus(tag = "TOP_PH_SY")
    public void topSY() {
        getRanking();
    }

    @BusUtils.Bus(tag = "TOP_PH_H5")
    public void topH5() {
        getRanking();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }
}
