/*
 * Fetches one page of category-2 entries per request and keeps the accumulated results in
 * listData, which the adapter receives after each non-empty page. lazyLoad builds the list,
 * installs the refresh header, the load-more footer and both listeners, then asks for page 1. A
 * pull resets the page counter to 1, while load-more increments it before requesting.
 * getInformationList takes the page as an argument, so its callbacks test the number that was
 * requested rather than the field, which the listeners may change again before a response arrives.
 */
package com.zennerel.kedou.ui.fragment.homen_information;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennerel.kedou.R;
import com.zennerel.kedou.adapter.NewsRecyAdapter;
import com.zennerel.kedou.base.BaseFragment;
import com.zennerel.kedou.bean.InformationBean;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.http.okgo.request.PostRequest;
import com.zennerel.kedou.tools.MCLog;
import com.zennerel.kedou.tools.MCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the information entries of category 2, twenty per page, with pull-to-refresh and
 * load-more. The no-data text is shown when page 1 comes back empty or fails.
 */
public class IfmZiXunFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.layout_no_data)
    TextView layoutNoData;
    /**
     * Holds every page fetched since the last page-1 response; a page-1 response clears it before
     * adding.
     */
    private List<InformationBean> listData = new ArrayList<>();

    /**
     * Number of the last page requested. It starts at 1, is reset by a pull, is incremented by
     * load-more and is stepped back by one when a later page fails.
     */
    private int page = 1;
    /**
     * Created in lazyLoad, so it is null until the first load.
     */
    private NewsRecyAdapter recyAdapter;

    @Override
    protected int setContentView() {
        return R.layout.fm_information;
    }


    @Override
    protected void initView(View view) {
        // Fills the three @BindView fields from the inflated view; lazyLoad depends on them being
        // set before it runs.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void lazyLoad() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyAdapter = new NewsRecyAdapter(getActivity());
        recyclerView.setAdapter(recyAdapter);
        // Load-more stays enabled; an empty later page does not turn it off.
        smartRefresh.setEnableLoadMore(true);
        smartRefresh.setRefreshHeader(new MaterialHeader(getActivity()));
        smartRefresh.setRefreshFooter(new BallPulseFooter(getActivity()));
        //下拉刷新
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Starting over at page 1 makes the success path clear listData instead of
                // appending to it.
                page = 1;
                getInformationList(page);
            }
        });
        //上拉加载
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter moves before the request. For example, after page 3 has loaded, the
                // next pull-up asks for page 4, and if that fails onError sets the counter back to
                // 3.
                page++;
                getInformationList(page);
            }
        });
        // The first request uses the field, which is still 1 on the first load.
        getInformationList(page);
    }

    /**
     * Posts category 2, the given page and a limit of 20 to the home-information endpoint, tagged
     * with this fragment. The parameter shadows the field, so page inside both callbacks is the
     * requested number.
     */
    private void getInformationList(int page) {
        OkGo.<McResponse<List<InformationBean>>>post(HttpCom.HOME_INFORMATION)
                .tag(this)
                .params("category", 2)
                .params("page", page)
                .params("limit", 20)
                .execute(new JsonCallback<McResponse<List<InformationBean>>>() {
                    @Override
                    public void onSuccess(Response<McResponse<List<InformationBean>>> response) {
                        //成功
                        smartRefresh.finishRefresh();//完成刷新
                        // Both animations are finished because the callback does not know which
                        // gesture started the request.
                        smartRefresh.finishLoadMore();//完成加载
                        List<InformationBean> data = response.body().data;
                        // A page-1 response replaces the list. A later page only appends, so an
                        // empty later page leaves both the list and the counter as they were.
                        if (page == 1) {
                            listData.clear();
                            if (data.size() > 0) {
                                listData.addAll(data);
                                smartRefresh.setVisibility(View.VISIBLE);
                                layoutNoData.setVisibility(View.GONE);
                                // The adapter is handed the same list instance each time, after
                                // the new rows are added.
                                recyAdapter.setListData(listData);
                            } else {
                                smartRefresh.setVisibility(View.GONE);
                                layoutNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (data.size() > 0) {
                                listData.addAll(data);
                                recyAdapter.setListData(listData);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<McResponse<List<InformationBean>>> response) {
                        //失败
                        smartRefresh.finishRefresh();//完成刷新
                        smartRefresh.finishLoadMore();//完成加载
                        // A failed page 1 hides the list and shows the no-data text. A failed
                        // later page keeps the list and steps the counter back to retry that page.
                        if (page == 1) {
                            smartRefresh.setVisibility(View.GONE);
                            layoutNoData.setVisibility(View.VISIBLE);
                        } else {
                            IfmZiXunFragment.this.page = page - 1;
                        }
                        // The log entry and the toast appear only when the response carries an
                        // exception.
                        if (response.getException() != null) {
                            MCLog.e("请求用户信息失败", MCUtils.getErrorString(response));
                            MCUtils.TS(MCUtils.getErrorString(response));
                        }
                    }
                });
    }
}
