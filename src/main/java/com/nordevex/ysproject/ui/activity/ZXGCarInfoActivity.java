/*
 * Shows a paged, searchable list of the carrier's cars and hands a tapped car back to the caller.
 * The carrier comes from a user record stored as JSON under ZXGuserbean and parsed with Gson in
 * initView; that record must be there before any request, because getListFromServer reads its
 * carrier id. Typing in the search box, pulling to refresh and returning to the foreground all
 * load page 1, and load-more asks for the next page until pageCount is reached. Every load goes
 * through getListFromServer, whose callback clears list on page 1, appends each page and refreshes
 * the adapter. A tapped row is returned under the key list with result code 912.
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
import com.nordevex.ysproject.http.request.GetZXGCarListApi;
import com.nordevex.ysproject.http.response.MyOrderListBean;
import com.nordevex.ysproject.http.response.ZXGCarListBean;
import com.nordevex.ysproject.http.response.ZXGUserInfoBean;
import com.nordevex.ysproject.ui.adapter.ZXGCarListAdapter;
import com.nordevex.ysproject.utils.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class ZXGCarInfoActivity extends AppActivity {

    private EditText et_title;
    private RecyclerView recyclerView1;
    private SmartRefreshLayout smartRefreshLayout;
    private ZXGUserInfoBean userbean;
    private ZXGCarListAdapter zxgCarListAdapter;
    /**
     * pageNum is the last page asked for and pageCount the page total from the latest reply. Both
     * are shared by the listeners and the request callback.
     */
    private int pageNum = 1, pageSize = 10, pageCount;
    /**
     * All rows loaded so far across pages. Item clicks index into it by position, so it must match
     * what the adapter shows.
     */
    private List<ZXGCarListBean.RowsBean> list;
    private List<MyOrderListBean.RowsBean> list1;

    @Override
    protected int getLayoutId() {
        return R.layout.zxg_carinfo_activity;
    }

    @Override
    protected void initView() {
        // The user record is read once, so later changes to the stored record are not seen while
        // this activity lives.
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
                // This runs on every keystroke, so each change sends its own request with the
                // current text.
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
                // Ends the refresh animation after one second, whatever happens to the request.
                refreshLayout.finishRefresh(1000);
                pageNum = 1;
                getListFromServer(pageNum);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // Load-more stops at the last page. With 25 rows and pageSize 10, pageCount is 3,
                // so nothing more is asked for once page 3 is loaded.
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
        zxgCarListAdapter = new ZXGCarListAdapter(getContext());
        recyclerView1.setAdapter(zxgCarListAdapter);

        zxgCarListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row goes back as a Serializable extra, so the row type must implement
                // Serializable for this cast to hold.
                setResult(912, new Intent().putExtra("list", (Serializable) list.get(position)));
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
        // Sends the page, the page size, the carrier id and the trimmed search text as the car
        // number filter.
        EasyHttp.post(this)
                .api(new GetZXGCarListApi()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setCarrierId(userbean.getCarrierId()+"")
                        .setCarNumber(et_title.getText().toString().trim()))
                .request(new HttpCallback<ZXGCarListBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(ZXGCarListBean data) {
                        if (data != null) {
                            // Ceiling division: a total of 25 gives (25 + 9) / 10 = 3 pages, and a
                            // total of 0 gives 0. It is set before the code check, so a non-200
                            // reply still updates it.
                            pageCount = (data.getTotal() + pageSize - 1) / pageSize;
                            if (data.getCode() == 200) {
                                if (data.getRows() != null) {
                                    // An empty page empties the list and hides the refresh layout.
                                    if (data.getRows().size() == 0) {
                                        list.clear();
                                        zxgCarListAdapter.setNewData(list);
                                        smartRefreshLayout.setVisibility(View.GONE);
                                    } else {
                                        smartRefreshLayout.setVisibility(View.VISIBLE);
                                        // pageNum here is the method parameter, the page this
                                        // request asked for, not the field. That way each reply is
                                        // placed by its own page even if the field has moved on.
                                        if (pageNum == 1) {
                                            list.clear();
                                        }
                                        // Both branches append the page and hand the whole list to
                                        // the adapter.
                                        if (list1 != null && list1.size() > 0) {
                                            list.addAll(data.getRows());
                                            zxgCarListAdapter.setNewData(list);
                                        } else {
                                            list.addAll(data.getRows());
                                            zxgCarListAdapter.setNewData(list);
                                        }
                                    }
                                } else {
                                    // If rows are missing, the layout is hidden but list keeps
                                    // what it held.
                                    smartRefreshLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // Any code other than 200 shows the server's message and leaves
                                // the list as it was.
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The field is reached through ZXGCarInfoActivity.this because the
                        // parameter pageNum shadows it inside this method.
                        super.onFail(e);
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (ZXGCarInfoActivity.this.pageNum > 1) {
                            ZXGCarInfoActivity.this.pageNum--;
                        }
                        postDelayed(() -> {
                        }, 1000);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, from page 1; this is also the first load,
        // because initData does nothing.
        pageNum = 1;
        getListFromServer(pageNum);
    }
}
