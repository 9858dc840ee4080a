/*
 * Shows a paged list of the carrier's lines, filtered by line name, and returns the tapped line to
 * the caller with result code 911 under the key list. The carrier id comes from the ZXGuserbean
 * JSON parsed in initView. Search text changes, pull-to-refresh and each resume reload page 1,
 * while load-more requests the next page. All of these call getListFromServer, whose callback
 * rebuilds list, cleared on page 1 and appended otherwise, and pushes it to the adapter. pageNum
 * and pageCount are shared between those listeners and the callback.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.GetZXGLineListApi;
import com.nordevex.ysproject.http.response.ZXGLineListBean;
import com.nordevex.ysproject.http.response.ZXGUserInfoBean;
import com.nordevex.ysproject.ui.adapter.ZXGLineListAdapter;
import com.nordevex.ysproject.utils.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class ZXGLineInfoActivity extends AppActivity {

    private EditText et_title;
    private RecyclerView recyclerView1;
    private SmartRefreshLayout smartRefreshLayout;
    private ZXGUserInfoBean userbean;
    private ZXGLineListAdapter zxgLineListAdapter;
    /**
     * pageNum tracks the page last requested; pageCount is recomputed from each reply's total and
     * caps load-more.
     */
    private int pageNum = 1, pageSize = 10, pageCount;
    /**
     * Rows from every loaded page in order; a click position is looked up here, so it must mirror
     * the adapter's data.
     */
    private List<ZXGLineListBean.RowsBean> list;

    @Override
    protected int getLayoutId() {
        return R.layout.zxg_lineinfo_activity;
    }

    @Override
    protected void initView() {
        setTitle("选择线路");
        // The carrier id read from this record is sent with every request, so the record must be
        // stored before this screen opens.
        userbean = new Gson().fromJson(SPUtils.getString("ZXGuserbean", ""), ZXGUserInfoBean.class);
        smartRefreshLayout = findViewById(R.id.smartrefresh);
        et_title = findViewById(R.id.et_title);
        recyclerView1 = findViewById(R.id.recycler);

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new search starts again from page 1.
                pageNum = 1;
                // Each character typed or deleted fires a separate request for the current name.
                getListFromServer(pageNum);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //下拉刷新、上拉加载回调
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The animation ends after one second regardless of the request's outcome.
                refreshLayout.finishRefresh(1000);
                pageNum = 1;
                getListFromServer(pageNum);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // Once the last page is loaded, further pulls do nothing. For example, 12 rows at
                // pageSize 10 give pageCount 2, so page 2 is the last asked for.
                if (pageNum == pageCount) {
                    return;
                }
                pageNum++;
                getListFromServer(pageNum);
            }
        });
        list = new ArrayList<>();
        //列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(layoutManager);
        zxgLineListAdapter = new ZXGLineListAdapter(getContext());
        recyclerView1.setAdapter(zxgLineListAdapter);

        zxgLineListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is sent back as a Serializable extra, so the row type has to implement
                // Serializable for this cast to succeed.
                setResult(911, new Intent().putExtra("list", (Serializable) list.get(position)));
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * 获取列表
     */
    private void getListFromServer(int pageNum) {
        // The trimmed search text is sent as the line name filter along with the paging values and
        // carrier id.
        EasyHttp.post(this)
                .api(new GetZXGLineListApi()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setCarrierId(userbean.getCarrierId()+"")
                        .setLineName(et_title.getText().toString().trim()))
                .request(new HttpCallback<ZXGLineListBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(ZXGLineListBean data) {
                        if (data != null) {
                            // Rounds up: a total of 12 gives (12 + 9) / 10 = 2 pages. This runs
                            // before the code check, so any reply that parses sets it.
                            pageCount = (data.getTotal() + pageSize - 1) / pageSize;
                            if (data.getCode() == 200) {
                                if (data.getRows() != null) {
                                    // A reply with no rows clears the list and hides the refresh
                                    // layout.
                                    if (data.getRows().size() == 0) {
                                        list.clear();
                                        zxgLineListAdapter.setNewData(list);
                                        smartRefreshLayout.setVisibility(View.GONE);
                                    } else {
                                        smartRefreshLayout.setVisibility(View.VISIBLE);
                                        // This is the parameter, the page asked for, which shadows
                                        // the field, so only a page-1 reply starts the list over.
                                        if (pageNum == 1) {
                                            list.clear();
                                        }
                                        // After a page-1 clear the list is empty and the else
                                        // branch runs. Either way the page is appended and the
                                        // full list resubmitted.
                                        if (list != null && list.size() > 0) {
                                            list.addAll(data.getRows());
                                            zxgLineListAdapter.setNewData(list);
                                        } else {
                                            list.addAll(data.getRows());
                                            zxgLineListAdapter.setNewData(list);
                                        }
                                    }
                                } else {
                                    // Missing rows hide the layout without touching list.
                                    smartRefreshLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // A code other than 200 shows the server's message; list is not
                                // changed.
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Reaching the field needs ZXGLineInfoActivity.this, because the pageNum
                        // parameter hides it here.
                        super.onFail(e);
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (ZXGLineInfoActivity.this.pageNum > 1) {
                            ZXGLineInfoActivity.this.pageNum--;
                        }
                        postDelayed(() -> {
                        }, 1000);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume; this is also the first load, since initData is empty.
        pageNum = 1;
        getListFromServer(pageNum);
    }
}
