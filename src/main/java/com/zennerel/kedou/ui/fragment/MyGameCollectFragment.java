/*
 * Shows the user's collected games as grouped rows and lets the user select rows and delete them.
 * The list is loaded from the MY_COLLECT endpoint, and deletes go by record id through
 * DEL_MY_COLLECT. Loading starts from lazyLoad on first display, repeats on every resume after the
 * first pause, and runs again after each delete request ends. Each successful load posts a
 * have-data or no-data bus event and swaps the list with the empty-state text. Select-all state
 * lives both in isSelectAll and in the check icon, and a click on select-all also passes it to the
 * adapter.
 */
package com.zennerel.kedou.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BusUtils;
import com.zennerel.kedou.R;
import com.zennerel.kedou.adapter.GameCollectGroupAdapter;
import com.zennerel.kedou.base.BaseFragment;
import com.zennerel.kedou.bean.GameCollectBean;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.tools.MCLog;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.ui.activity.MyGameActivity;

import java.util.ArrayList;
import java.util.List;

public class MyGameCollectFragment extends BaseFragment {
    /**
     * Static reference to the latest instance, assigned in initView; nothing in this class clears
     * it.
     */
    public static MyGameCollectFragment instance;
    @BindView(R.id.img_gou)
    ImageView imgGou;
    @BindView(R.id.btn_select_all)
    LinearLayout btnSelectAll;
    @BindView(R.id.btn_delete)
    RelativeLayout btnDelete;

    /**
     * Replaced by the server's list on each successful load; collectHaveData reports whether it
     * has any groups.
     */
    private List<GameCollectBean> listData = new ArrayList<>();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_no_data)
    TextView layoutNoData;
    private GameCollectGroupAdapter groupAdapter;

    /**
     * Mirrors the check icon: each code path that changes one also sets the other to match.
     */
    private boolean isSelectAll = false;
    /**
     * Stays true until the first onPause, so the first load comes only from lazyLoad and not from
     * onResume.
     */
    private boolean isFirst = true;

    @Override
    protected int setContentView() {
        return R.layout.fm_my_game;
    }

    @Override
    protected void initView(View view) {
        instance = this;
        ButterKnife.bind(this, view);
        BusUtils.register(this);
        // The adapter starts with no data; it receives lists only through setAllSize and
        // setListData on a successful load.
        groupAdapter = new GameCollectGroupAdapter(getActivity());
        recyclerView.setAdapter(groupAdapter);
        layoutNoData.setText("~ 暂无数据 ~");
    }

    @Override
    protected void lazyLoad() {
        getMyCooect();
    }

    @OnClick({R.id.btn_select_all, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_select_all:
                // Flips the flag and the icon together, then passes the new state to the adapter
                // so the rows follow it.
                if (isSelectAll) {
                    isSelectAll = false;
                    imgGou.setBackgroundResource(R.mipmap.my_game_all_n);
                } else {
                    isSelectAll = true;
                    imgGou.setBackgroundResource(R.mipmap.my_game_all_s);
                }
                groupAdapter.setSelectAll(isSelectAll);
                break;
            case R.id.btn_delete:
                Delete();
                break;
        }
    }

    /****
     * 收藏全选
     */
    public void selectAllCollect(boolean selected) {
        // Sets only the icon and the flag; unlike the select-all click it does not call the
        // adapter, so the rows keep their current selection.
        if (selected) {
            imgGou.setBackgroundResource(R.mipmap.my_game_all_s);
            isSelectAll = true;
        } else {
            imgGou.setBackgroundResource(R.mipmap.my_game_all_n);
            isSelectAll = false;
        }
    }

    /****
     * 获取我的收藏
     */
    private void getMyCooect() {
        // Cleared before the request, so collectHaveData returns false until a response arrives.
        // After an error the list stays empty.
        listData.clear();
        OkGo.<McResponse<ArrayList<GameCollectBean>>>post(HttpCom.MY_COLLECT)
                .tag(this)
                .execute(new JsonCallback<McResponse<ArrayList<GameCollectBean>>>() {
                    @Override
                    public void onSuccess(Response<McResponse<ArrayList<GameCollectBean>>> response) {
                        listData = response.body().data;
                        // Counts child entries across all groups and gives that total to the
                        // adapter before the list itself; for example, groups holding 2 and 3
                        // games give 5.
                        int allSize = 0;
                        for (int i = 0; i < listData.size(); i++) {
                            allSize += listData.get(i).getList().size();
                        }
                        MCLog.w("LazyLoadFragment", "收藏的总数量：" + allSize);
                        groupAdapter.setAllSize(allSize);
                        groupAdapter.setListData(listData);
                        // The check counts groups, not entries. On an empty result the delete
                        // button is hidden too, while the other branch leaves it as it was.
                        if (listData.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            layoutNoData.setVisibility(View.GONE);
                            BusUtils.post("MY_COLLECT_HAVE_DATA");
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            layoutNoData.setVisibility(View.VISIBLE);
                            BusUtils.post("MY_COLLECT_NO_DATA");
                            btnDelete.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<McResponse<ArrayList<GameCollectBean>>> response) {
                        // Only errors that carry an exception are logged and shown as a toast; the
                        // views are not touched, so the list and the empty-state text keep their
                        // previous visibility.
                        if (response.getException() != null) {
                            MCLog.e("请求我的收藏数据失败", MCUtils.getErrorString(response));
                            MCUtils.TS(MCUtils.getErrorString(response));
                        }
                    }
                });
    }

    /****
     * 删除
     */
    private void Delete() {
        ArrayList<GameCollectBean.ListBean> list = groupAdapter.getDelete();
        // With nothing selected no request is sent, and the select-all state is left as it is.
        if (list.size() == 0) {
            return;
        }
        // Select-all is reset and BTN_DELETE is posted before the request is sent, so both happen
        // whatever the request's outcome.
        imgGou.setBackgroundResource(R.mipmap.my_game_all_n);
        isSelectAll = false;
        BusUtils.post("BTN_DELETE");
        String ids = "";
        // Joins record ids with commas: ids 7 and 9 give "7,9,", and the substring below drops the
        // last comma to send "7,9". The list is non-empty here, so the string always ends in a
        // comma and the empty check never stops the call.
        for (int i = 0; i < list.size(); i++) {
            ids += list.get(i).getRecord_id() + ",";
        }
        if (!TextUtils.isEmpty(ids)) {
            delMyCooect(ids.substring(0, ids.length() - 1));
        }
    }

    /****
     * 删除我的收藏
     */
    private void delMyCooect(String ids) {
        // Tagged with the fragment, like the loading request.
        OkGo.<McResponse<Object>>post(HttpCom.DEL_MY_COLLECT)
                .tag(this)
                .params("ids", ids)
                .execute(new JsonCallback<McResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<McResponse<Object>> response) {
                        MCUtils.TS("删除成功");
                        // The hosting activity is notified only when its static instance is set.
                        if (MyGameActivity.instace != null) {
                            MyGameActivity.instace.delSucc();
                        }
                        // Both outcomes reload the list, so the rows show what the server now
                        // holds whichever way the request ended.
                        getMyCooect();
                    }

                    @Override
                    public void onError(Response<McResponse<Object>> response) {
                        getMyCooect();
                        if (response.getException() != null) {
                            MCLog.e("删除我的收藏失败", MCUtils.getErrorString(response));
                            MCUtils.TS(MCUtils.getErrorString(response));
                        }
                    }
                });
    }

    /****
     * 显示删除按钮
     */
    public void Show() {
        // Shows the delete bar and passes true to the adapter's Show.
        btnDelete.setVisibility(View.VISIBLE);
        groupAdapter.Show(true);
    }


    public void Hind() {
        // Resets select-all in both the icon and the flag, hides the delete bar, and passes false
        // to the adapter's Show.
        imgGou.setBackgroundResource(R.mipmap.my_game_all_n);
        isSelectAll = false;
        btnDelete.setVisibility(View.GONE);
        groupAdapter.Show(false);
    }

    /****
     * 是否有数据
     */
    public boolean collectHaveData() {
        return listData.size() > 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume after the first pause, for example after returning from another
        // screen; the first resume is skipped because lazyLoad loads at that point.
        if (!isFirst) {
            getMyCooect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isFirst = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView.
        BusUtils.unregister(this);
    }
}
