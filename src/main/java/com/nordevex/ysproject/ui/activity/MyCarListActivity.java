/*
 * Shows the drivers of the signed-in user's fleet in a pull-to-refresh, paged list and opens a
 * driver's detail screen on tap. initData wires the list and the refresh and load-more listeners,
 * then getFleet looks up the user's driver record. Only when that answers with a nonzero fleet
 * does getCarList fetch the first page, so fleet and driverId are filled before the first list
 * request. getCarList reads the shared pageNum field: page 1 replaces the contents of list and
 * later pages append to it, and the adapter is handed that same list each time.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.action.StatusAction;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.DriverListApi;
import com.nordevex.ysproject.http.request.GetDriveInfoApi;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.http.response.DriverListBean;
import com.nordevex.ysproject.ui.adapter.MyCarListAdapter;
import com.nordevex.ysproject.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @desc :车队司机列表
 */
public final class MyCarListActivity extends AppActivity implements StatusAction {

    /**
     * Returned by getStatusLayout, so the showLayout and hide calls from StatusAction act on this
     * view.
     */
    private StatusLayout mStatusLayout;
    /**
     * Starts at 1, reset to 1 by pull-to-refresh and raised by one on each load-more (lowered
     * again when it fails); with pageSize 20, page 3 asks for rows 41 to 60.
     */
    private int pageNum = 1;//上拉加载时页数
    /**
     * Fixed number of rows asked for per request, used with pageNum to pick the slice.
     */
    private int pageSize = 20;

    private RecyclerView recycler;
    private SmartRefreshLayout smartRefresh;

    /**
     * The one list the adapter shows; item taps index it by position, so it must stay in step with
     * what the adapter displays.
     */
    List<DriverListBean.RowsBean> list = new ArrayList<>();
    private MyCarListAdapter carListAdapter;

    private int driverId;//司机Id
    /**
     * Stays 0 until getFleet answers; a fleet of 0 shows the empty hint and no list request is
     * made.
     */
    private int fleet;//车队Id

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_car_list;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_status_hint);
        smartRefresh = findViewById(R.id.smart_refresh);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {

        // A vertical linear list; the adapter is set before any data arrives.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        carListAdapter = new MyCarListAdapter(this);
        recycler.setAdapter(carListAdapter);
        // Gives the adapter the empty list now, so later setNewData calls pass it the same list
        // after getCarList has filled it.
        carListAdapter.setNewData(list);
        carListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), MyCarListDescActivity.class);
                // The tapped row travels as a Serializable extra that MyCarListDescActivity casts
                // back to DriverListBean.RowsBean; the driverId sent is the signed-in user's, not
                // the tapped row's.
                intent.putExtra("carInfo", list.get(position));
                intent.putExtra("driverId", driverId);
                startActivity(intent);
            }
        });


        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes after a fixed second, not when the request answers.
                refreshLayout.finishRefresh(1000);

                /**
                 * 刷新从第一页开始
                 */
                pageNum = 1;
                // After pages 1 to 3 (60 rows) are loaded, a refresh asks for page 1 again, and
                // the answer clears the list and refills it with rows 1 to 20.
                getCarList();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // Raised before the request, so pageNum 1 becomes 2 and the call asks for rows 21
                // to 40.
                pageNum++;
                getCarList();
            }
        });
        // Starts the chain: the fleet lookup must finish before any list request has a fleet id.
        getFleet();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * 获取司机车队以及司机Id
     */
    private void getFleet() {

        // The user id is sent as a string built by appending it to an empty string.
        EasyHttp.post(this)
                .api(new GetDriveInfoApi().setSysUser(userBean().getSysUser().getUserId() + ""))
                .request(new HttpCallback<DriverInfoBean>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(DriverInfoBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                if (data.getData() != null) {
                                    // Both ids come from the driver record inside the answer.
                                    driverId = data.getData().getTbDriver().getDriverId();
                                    fleet = data.getData().getTbDriver().getFleet();
                                    if (fleet == 0) {
                                        // A driver with no fleet gets the empty hint in place of a
                                        // list.
                                        showLayout(ContextCompat.getDrawable(getActivity(), R.drawable.status_order_ic), "暂无数据", null);
                                    } else {
                                        getCarList();
                                    }
                                }
                            } else {
                                // On a code other than 200 the server's message is shown and no
                                // list is loaded.
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }
                });

    }

    //获取车队司机列表
    private void getCarList() {

        // Asks for one page of the fleet's drivers, newest by createTime first.
        EasyHttp.get(this)
                .api(new DriverListApi()
                        .setFleet(fleet)
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setOrderByColumn("createTime")
                        .setIsAsc("desc"))
                .request(new HttpCallback<DriverListBean>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(DriverListBean data) {
                        // Hidden on every answer, so an empty hint from before is cleared; the
                        // page-1 path may show it again.
                        mStatusLayout.hide();
                        if (data != null) {
                            if (data.getCode() == 200) {
                                // Page 1 replaces the list, and any later page appends to it.
                                if (pageNum == 1) {
                                    if (list != null && list.size() > 0) {
                                        list.clear();
                                    }
                                    if (data.getRows() != null) {
                                        List<DriverListBean.RowsBean> rowsBeans = data.getRows();
                                        if (list == null) {
                                            list = new ArrayList<>();
                                        }
                                        list.addAll(rowsBeans);
                                        carListAdapter.setNewData(list);
                                    } else {
                                        // A first page whose rows are null shows the empty hint,
                                        // and the list stays cleared.
                                        showLayout(ContextCompat.getDrawable(getActivity(), R.drawable.status_order_ic), "暂无数据", null);
                                    }

                                } else {
                                    // A later page with null rows adds nothing, and pageNum stays
                                    // at the page it asked for.
                                    if (data.getRows() != null) {
                                        List<DriverListBean.RowsBean> rowsBeans = data.getRows();
                                        list.addAll(rowsBeans);
                                        carListAdapter.setNewData(list);
                                    }
                                }

                            } else {
                                ToastUtils.show(data.getMsg());
                                // A refused load-more gives its page back too.
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                            }
                        } else {
                            // No answer body at all gives a generic failure toast and leaves
                            // pageNum unchanged.
                            ToastUtils.show("数据请求失败");
                        }


                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        postDelayed(() -> {
                        }, 1000);
                    }
                });

    }


}
