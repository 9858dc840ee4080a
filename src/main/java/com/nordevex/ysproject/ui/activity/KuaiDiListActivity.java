/*
 * Shows a paged, searchable list of carriers and returns the tapped row to the caller. Typing in
 * et_title, pull-to-refresh and every onResume reset to page 1 and reload. Load-more asks for the
 * next page until pageCount is reached. getListFromServer posts the page, the page size and the
 * trimmed search text. On success it clears the shared list when the activity's pageNum is 1, then
 * appends the rows.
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
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.KuaiDiListApi;
import com.nordevex.ysproject.http.response.KuaiDiListBean;
import com.nordevex.ysproject.ui.adapter.MyKuaiDiListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 快递公司列表
 */
public final class KuaiDiListActivity extends AppActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private EditText et_title;
    private RecyclerView recyclerView1;
    /**
     * The current page, starting at 1. Callbacks read this field, not the request parameter.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Last page number, derived from the server total on each successful response.
     */
    private int pageCount;

    @Override
    protected int getLayoutId() {
        return R.layout.xz_cheduilist_activity;
    }

    @Override
    public void onRightClick(View v) {
        // The add screen is started without waiting for a result. The list still refreshes on
        // return because onResume reloads page 1.
        startActivity(KuaiDiListAddActivity.class);
    }

    @Override
    protected void initView() {
        smartRefreshLayout = findViewById(R.id.smartrefresh);
        et_title = findViewById(R.id.et_title);
        recyclerView1 = findViewById(R.id.recycler);
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the text restarts from page 1 with the new filter.
                pageNum = 1;
                getListFromServer(pageNum);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed after a fixed one-second delay, not when the
                // request finishes.
                refreshLayout.finishRefresh(1000);
                pageNum = 1;
                getListFromServer(pageNum);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // Paging stops at the last page. For example, a total of 23 with page size 10
                // gives pageCount 3, so on page 3 nothing is requested.
                if (pageNum == pageCount) {
                    return;
                }
                pageNum++;
                getListFromServer(pageNum);
            }
        });
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(linearLayoutManager);
        myKuaiDiListAdapter = new MyKuaiDiListAdapter(getActivity());
        recyclerView1.setAdapter(myKuaiDiListAdapter);
        myKuaiDiListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row goes back under the "list" extra as a Serializable with
                // RESULT_OK.
                setResult(RESULT_OK, new Intent()
                        .putExtra("list", (Serializable) list.get(position))
                );
                finish();
            }
        });
    }

    private List<KuaiDiListBean.RowsBean> list;
    private MyKuaiDiListAdapter myKuaiDiListAdapter;

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, so this is the initial load as well as the reload
        // after returning from another screen.
        pageNum = 1;
        getListFromServer(pageNum);
    }

    /**
     * The parameter shadows the field. The request uses the parameter, while the callback checks
     * the field to decide whether to replace or append.
     */
    private void getListFromServer(int pageNum) {
        EasyHttp.post(this).api(new KuaiDiListApi()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .setCarrierName(et_title.getText().toString().trim())
        ).request(new HttpCallback<KuaiDiListBean>(this) {

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onSucceed(KuaiDiListBean data) {
                if (data != null) {
                    // Ceiling division: total 23 gives (23 + 9) / 10 = 3, and total 0 gives 0.
                    // This runs before the code check.
                    pageCount = (data.getTotal() + pageSize - 1) / pageSize;
                    if (data.getCode() == 200) {
                        // Page 1 replaces the shown rows, and later pages append to them.
                        if (KuaiDiListActivity.this.pageNum == 1) {
                            list.clear();
                        }
                        list.addAll(data.getRows());
                        myKuaiDiListAdapter.setNewData(list);
                    } else {
                        ToastUtils.show(data.getMsg());
                    }
                } else {
                    ToastUtils.show("数据请求失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed load-more gives its page back, so the next one asks for it again.
                if (KuaiDiListActivity.this.pageNum > 1) {
                    KuaiDiListActivity.this.pageNum--;
                }
                postDelayed(() -> {

                }, 1000);
            }
        });
    }
}
