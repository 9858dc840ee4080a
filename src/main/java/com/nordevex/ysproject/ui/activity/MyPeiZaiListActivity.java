/*
 * Shows a paged list of the driver's load orders for one car, split into two tabs by departure
 * status, and lets the driver confirm a departure for a row. initView reads the driver and car ids
 * from the intent and fires the first request. It then wires up the tabs, pull-to-refresh,
 * load-more and the row button. Each of these triggers adjusts the shared pageNum field, and the
 * tabs also set status, before calling getListFromServer. A successful page 1 replaces the shared
 * list, later pages append to it, and pageCount is recomputed from the total. A confirmed
 * departure posts the order and driver ids, then reloads page 1.
 */
package com.nordevex.ysproject.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.GetHomeOrderList2Api;
import com.nordevex.ysproject.http.request.PostSendCarApi;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.http.response.HomeOrderList2Bean;
import com.nordevex.ysproject.ui.adapter.MyHomeList2Adapter;
import com.nordevex.ysproject.ui.adapter.MyQiangDanListAdapter;
import com.nordevex.ysproject.ui.dialog.MessageDialog;
import com.nordevex.ysproject.utils.TabEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的配载列表
 */
public final class MyPeiZaiListActivity extends AppActivity{

    private CommonTabLayout tabLayout1;
    private TextView tv_qd;
    /**
     * Read from the intent in initView and sent with every list request; driverid is also sent
     * with each departure request.
     */
    private String driverid;
    private String carid;
    private String carrierid;

    /**
     * Tab titles meaning "not departed" and "departed"; index 0 maps to status "0" and index 1 to
     * status "1".
     */
    private String[] titles = { "未发车", "已发车"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView2;
    private LinearLayout ll_nodate;
    private MyQiangDanListAdapter myQiangDanListAdapter;
    /**
     * Current page, starting at 1; a refresh, a tab switch or a successful departure resets it,
     * and load-more increments it.
     */
    private int pageNum = 1;
    /**
     * Number of pages for the current tab, recomputed on each successful response from its total
     * and pageSize.
     */
    private int pageCount;
    private int pageSize = 10;
    private String tabpos="0";

    /**
     * Backing rows for the adapter; it is cleared on page 1 and appended to on later pages, then
     * passed to setNewData again after each load.
     */
    private List<HomeOrderList2Bean.RowsBean> list;
    private MyHomeList2Adapter myHomeList2Adapter;
    /**
     * Departure status sent as the allocate status of each list request and passed to the adapter;
     * it holds "0" or "1".
     */
    private String status="0";

    private ImageView iv_sxgb;
    private TextView tv_cz;
    private String types;

    @Override
    protected int getLayoutId() {
        return R.layout.my_peizai_list_activity;
    }

    @Override
    protected void initView() {
        driverid = getIntent().getStringExtra("driverid");
        carid = getIntent().getStringExtra("carid");
        ll_nodate = findViewById(R.id.ll_nodate);


        // This first request uses the default page 1 and status "0", which match the first tab
        // being selected.
        getListFromServer(pageNum,status);

        tabLayout1 = findViewById(R.id.tab_layout1);
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i]));
        }
        tabLayout1.setTabData(mTabEntities);

        tabLayout1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabpos=position+"";
                // 切换标签时从第一页重新加载
                pageNum = 1;
                // Any position other than 0 is treated as the second tab, status "1".
                if (position==0){
                    status="0";
                    getListFromServer(pageNum,status);
                }else {
                    status="1";
                    getListFromServer(pageNum,status);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        smartRefreshLayout = findViewById(R.id.smartrefresh);
        recyclerView2 = findViewById(R.id.recycler);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is closed after a fixed delay, whether or not the request
                // has returned by then.
                refreshLayout.finishRefresh(1000);
                pageNum = 1;
                getListFromServer(pageNum,status);
            }

        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // Stops at the last known page. For example, a total of 25 gives pageCount 3, so
                // after page 3 no further request is sent.
                if (pageNum == pageCount) {
                    return;
                }
                pageNum += 1;
                getListFromServer(pageNum,status);
            }
        });
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(linearLayoutManager);
        myHomeList2Adapter = new MyHomeList2Adapter(getContext());
        recyclerView2.setAdapter(myHomeList2Adapter);
        myHomeList2Adapter.setNewData(list);
        myHomeList2Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the row child with id tv_text6 opens the departure confirmation; other
                // child clicks are ignored.
                if (view.getId() == R.id.tv_text6) {
                    MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
                    builder.setMessage("是否确定发车？");
                    builder.setConfirm(getString(R.string.common_confirm));
                    builder.setCancel(getString(R.string.common_cancel));
                    builder.setListener(new MessageDialog.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Uses the position captured when the row was clicked to pick the
                            // order id from the shared list.
                            sendCar(list.get(position).getId(),driverid,dialog);

                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            toast("取消了");
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * All setup and the first request happen in initView, so nothing is left to do here.
     */
    @Override
    protected void initData() {

    }

    /**
     * 发车
     */
    private void sendCar(int orderId,String driverId,BaseDialog dialog) {
        // The integer order id is sent as a string, together with the driver id read from the
        // intent.
        EasyHttp.post(this).api(new PostSendCarApi()
                .setId(orderId+"")
                .setDriverId(driverId)
        ).request(new HttpCallback<DriverInfoBean>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onSucceed(DriverInfoBean data) {
                if (data != null) {
                    // Only code 200 counts as success; any other code shows the server message and
                    // leaves the dialog open.
                    if (data.getCode()==200){
                        toast(data.getMsg());
                        dialog.dismiss();
                        // The list is reloaded once the departure has been recorded.
                        pageNum = 1;
                        getListFromServer(pageNum,status);
                    }else {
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


    private void getListFromServer(int pageNum ,String status) {
        // The page number is read from the field pageNum; each caller passes that same field's
        // value, while the status parameter drives both the request and the adapter flag.
        EasyHttp.post(this).api(new GetHomeOrderList2Api()
                .setPageNum(this.pageNum)
                .setPageSize(pageSize)
                .setOrderByColumn("createTime")
                .setIsAsc("desc")
                .setDriverId(driverid)
                .setCarId(carid)//车id
                .setAllocateStatus(status)//发车状态

        ).request(new HttpCallback<HomeOrderList2Bean>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onSucceed(HomeOrderList2Bean data) {
                if (data != null) {
                    if (data.getCode() == 200) {
                        // Ceiling division gives the page count. For example, total 25 with
                        // pageSize 10 gives (25 + 9) / 10 = 3, and a total of 0 gives 0.
                        pageCount = (data.getTotal() + pageSize - 1) / pageSize;
                        if (data.getRows() != null) {
                            // Page 1 replaces the current rows, so a refresh or tab switch does
                            // not keep rows from the previous status.
                            if (MyPeiZaiListActivity.this.pageNum==1){
                                list.clear();
                            }
                            list.addAll(data.getRows());

                            // The adapter is given the status these rows were loaded for before
                            // the data is reset.
                            myHomeList2Adapter.setIsfache(status);
                            myHomeList2Adapter.setNewData(list);
                        } else {
                            // A code-200 response with no rows shows the server message, and the
                            // current list is left unchanged.
                            ToastUtils.show(data.getMsg());
                        }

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
                if (MyPeiZaiListActivity.this.pageNum > 1) {
                    MyPeiZaiListActivity.this.pageNum -= 1;
                }
                postDelayed(() -> {

                }, 1000);
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
    }
}
