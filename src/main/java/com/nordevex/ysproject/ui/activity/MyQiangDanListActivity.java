/*
 * Shows two paged order lists in one RecyclerView, picked by tab: tab 0 loads orders with status
 * "51", and tab 1 loads orders filtered by the driver id from the launching intent. Tab switches,
 * pull-to-refresh and load-more all go through getListFromServer or getListFromServer1, which
 * share pageNum, list and the adapter; tabpos decides which one runs. On tab 0 a row button asks
 * for confirmation and posts GetQiangDanApi, then reloads. On tab 1 it asks for the camera
 * permission and opens SaoYiSaoActivity. A "qdsys" EventBus message then fetches box info, shows
 * it in a dialog, and on confirm posts PostAddBoxInfoApi with the car id kept in SPUtils.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.bean.TestBean;
import com.nordevex.ysproject.event.MessageEvent;
import com.nordevex.ysproject.http.request.BoxInfoBean;
import com.nordevex.ysproject.http.request.GetAllNewOrderListApi;
import com.nordevex.ysproject.http.request.GetQiangDanApi;
import com.nordevex.ysproject.http.request.PostAddBoxInfoApi;
import com.nordevex.ysproject.http.request.PostBoxInfoApi;
import com.nordevex.ysproject.http.response.BindCarListBean;
import com.nordevex.ysproject.http.response.NewAllOrderBean;
import com.nordevex.ysproject.other.PermissionCallback;
import com.nordevex.ysproject.ui.adapter.MyQiangDanListAdapter;
import com.nordevex.ysproject.ui.dialog.MessageDialog;
import com.nordevex.ysproject.ui.dialog.MyZDYDialog1;
import com.nordevex.ysproject.utils.SPUtils;
import com.nordevex.ysproject.utils.TabEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MyQiangDanListActivity extends AppActivity {

    private LinearLayout ll_nodate;
    private ImageView iv_sxgb;
    private TextView tv_qd, tv_cz;
    private String driverid;
    private String types;
    /**
     * Array order fixes the tab indexes: 0 is the new-order list and 1 is the list filtered by
     * driver, matching the branches on tabpos.
     */
    private String[] titles = {"新订单", "已抢订单"};
    private CommonTabLayout tabLayout1;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView1;
    /**
     * Rows of whichever tab is showing; both loaders clear it on page 1 and append on later pages,
     * and the child-click handler indexes it by adapter position.
     */
    private List<NewAllOrderBean.RowsBean> list;
    private MyQiangDanListAdapter myQiangDanListAdapter;
    /**
     * One-based page counter shared by both tabs; load-more raises it before the request and the
     * loaders lower it again when a page fails or comes back empty.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Tab index kept as a string, "0" or "1", so that refresh, load-more, row clicks and the grab
     * callback all pick the loader for the tab now shown.
     */
    private String tabpos = "0";
    private String carrierid;
    private String carid;

    @Override
    @SingleClick
    public void onClick(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_qiangdan_list_activity;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while this screen exists.
        EventBus.getDefault().register(this);
        driverid = getIntent().getStringExtra("driverid");

        types = getIntent().getStringExtra("type");
        carrierid = getIntent().getStringExtra("carrierid");
        ll_nodate = findViewById(R.id.ll_nodate);
        // The first load starts before the views, list and adapter below are assigned. Its
        // callback runs on the main thread only after initView has returned, and by then those
        // fields are set.
        getListFromServer(pageNum);
        tabLayout1 = findViewById(R.id.tab_layout1);
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i]));
        }

        tabLayout1.setTabData(mTabEntities);
        // Selecting a tab restarts at page 1, so the other tab's rows are replaced rather than
        // appended to.
        tabLayout1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabpos = position + "";
                pageNum = 1;
                if (position == 0) {
                    getListFromServer(pageNum);
                } else {
                    getListFromServer1(pageNum);
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        smartRefreshLayout = findViewById(R.id.smartrefresh);
        recyclerView1 = findViewById(R.id.recycler);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Ends the refresh animation after 1000 ms whatever the request's outcome, so the
                // spinner never waits on the network.
                refreshLayout.finishRefresh(1000);
                pageNum = 1;
                if (tabpos.equals("0")) {
                    getListFromServer(pageNum);
                } else {
                    getListFromServer1(pageNum);
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // Raised before the request so that the loader asks for the next page; for
                // example, with page 2 shown, a pull asks for page 3.
                pageNum++;
                if (tabpos.equals("0")) {
                    getListFromServer(pageNum);
                } else {
                    getListFromServer1(pageNum);
                }
            }
        });
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(linearLayoutManager1);
        myQiangDanListAdapter = new MyQiangDanListAdapter(getActivity());
        recyclerView1.setAdapter(myQiangDanListAdapter);
        // Only the tv_next child is handled, and what it does depends on the tab shown when it is
        // tapped.
        myQiangDanListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_next:
                        if (tabpos.equals("0")) {
                            new MessageDialog.Builder(getActivity()).setMessage("确定抢单")
                                    .setConfirm(getString(R.string.common_confirm))
                                    .setCancel(getString(R.string.common_cancel))
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            // The position comes from the adapter, and list holds
                                            // the same rows in the same order because the adapter
                                            // is handed the whole list on each load.
                                            postqiangdan(carrierid, list.get(position).getOrderId());
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {

                                        }
                                    })
                                    .show();
                        } else {
                            // The scanner is opened only when the camera permission is granted; on
                            // denial a toast asks the user to grant it, and nothing else happens.
                            XXPermissions.with(getActivity())
                                    .permission("android.permission.CAMERA")
                                    .request(new PermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            if (all) {
                                                // The "qdsys" type tag is the same string that
                                                // onMessageEvent checks, so this scan is routed back
                                                // to getBoxInfoFromServer.
                                                startActivity(new Intent(getContext(), SaoYiSaoActivity.class).putExtra("type", "qdsys"));
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            super.onDenied(permissions, never);
                                            toast("请先获取权限");
                                        }
                                    });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends the driver id from the intent, the order id as a string and the carrier id. A code of
     * 200 toasts the server message and reloads; any other code toasts the message without
     * reloading.
     */
    private void postqiangdan(String carrierid, int orderId) {
        EasyHttp.post(this)
                .api(new GetQiangDanApi().setDriverId(driverid)
                        .setOrderId(orderId + "").setCarrierId(carrierid))
                .request(new HttpCallback<NewAllOrderBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(NewAllOrderBean data) {
                        // A null body and a non-200 code are both reported only by a toast, and
                        // the list is left as it was.
                        if (data != null) {
                            //200是成功，其他是失败
                            if (data.getCode() == 200) {
                                toast(data.getMsg());
                                // Reloads the shown tab from its first page: the grabbed order no
                                // longer shows among the new orders, or shows among the grabbed
                                // ones if the user has since switched tabs.
                                pageNum = 1;
                                if (tabpos.equals("0")) {
                                    getListFromServer(pageNum);
                                } else {
                                    getListFromServer1(pageNum);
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
                        postDelayed(() -> {
                        }, 1000);

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * The page actually requested comes from the pageNum field, not the page argument. Rows are
     * sorted by createTime descending and limited to status "51", pageSize at a time.
     */
    private void getListFromServer(int page) {
        EasyHttp.post(this)
                .api(
                        new GetAllNewOrderListApi()
                                .setPageNum(pageNum)
                                .setPageSize(pageSize)
                                .setOrderByColumn("createTime")
                                .setIsAsc("desc")
                                .setOrderStatus("51")

                )
                .request(new HttpCallback<NewAllOrderBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(NewAllOrderBean data) {
                        if (data != null) {
                            //200是成功，其他是失败
                            if (data.getCode() == 200) {
                                // A null row list and an empty first page are treated the same way:
                                // the list is hidden and the empty-state view is shown. An empty
                                // later page adds nothing, keeps the rows and gives its page back.
                                if (data.getRows() != null) {
                                    if (data.getRows().size() == 0 && pageNum == 1) {
                                        smartRefreshLayout.setVisibility(View.GONE);
                                        ll_nodate.setVisibility(View.VISIBLE);
                                    } else {
                                        // A non-empty page, or an empty page past the first, keeps
                                        // the list visible and hides the empty-state view.
                                        smartRefreshLayout.setVisibility(View.VISIBLE);
                                        ll_nodate.setVisibility(View.GONE);
                                        if (pageNum == 1) {
                                            // Page 1 replaces the rows, which also drops rows left
                                            // over from the other tab.
                                            list.clear();
                                        }
                                        list.addAll(data.getRows());
                                        // Passes the tab index to the adapter before rebinding, so
                                        // it knows which list these rows belong to.
                                        myQiangDanListAdapter.setPos("0");
                                        myQiangDanListAdapter.setNewData(list);
                                        // For example, a load-more to page 3 that returns no rows
                                        // leaves pageNum at 2, so the next pull asks for page 3
                                        // again.
                                        if (data.getRows().size() == 0) {
                                            pageNum--;
                                        }
                                    }
                                } else {
                                    smartRefreshLayout.setVisibility(View.GONE);
                                    ll_nodate.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A non-200 code leaves pageNum, the list and the views unchanged,
                                // so a failed load-more still counts its page as loaded.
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
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        postDelayed(() -> {
                        }, 1000);

                    }
                });
    }


    /**
     * Same paging and sorting as getListFromServer, but filtered by driverid with no status
     * filter, and it marks the adapter with tab "1".
     */
    private void getListFromServer1(int page) {
        EasyHttp.post(this)
                .api(
                        new GetAllNewOrderListApi()
                                .setPageNum(pageNum)
                                .setPageSize(pageSize)
                                .setOrderByColumn("createTime")
                                .setIsAsc("desc")
                                .setDriverId(driverid)
                )
                .request(new HttpCallback<NewAllOrderBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(NewAllOrderBean data) {
                        if (data != null) {
                            //200是成功，其他是失败
                            if (data.getCode() == 200) {
                                // Null rows or an empty first page show the empty-state view.
                                // Otherwise page 1 replaces the rows, later pages append, and an
                                // empty later page lowers pageNum again.
                                if (data.getRows() != null) {
                                    if (data.getRows().size() == 0 && pageNum == 1) {
                                        smartRefreshLayout.setVisibility(View.GONE);
                                        ll_nodate.setVisibility(View.VISIBLE);
                                    } else {
                                        smartRefreshLayout.setVisibility(View.VISIBLE);
                                        ll_nodate.setVisibility(View.GONE);
                                        if (pageNum == 1) {
                                            list.clear();
                                        }
                                        list.addAll(data.getRows());
                                        // Tab index for the adapter, paired with the "0" that the
                                        // new-order loader sets.
                                        myQiangDanListAdapter.setPos("1");
                                        myQiangDanListAdapter.setNewData(list);
                                        if (data.getRows().size() == 0) {
                                            pageNum--;
                                        }
                                    }
                                } else {
                                    smartRefreshLayout.setVisibility(View.GONE);
                                    ll_nodate.setVisibility(View.VISIBLE);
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
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        postDelayed(() -> {
                        }, 1000);

                    }
                });
    }

    /**
     * Delivered on the main thread, so the request and dialog below can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events carrying the tag that the scanner was launched with are handled; the event's
        // bean supplies the box id and transport order. Other messages are ignored.
        if (event.getMessage().equals("qdsys")) {
            getBoxInfoFromServer(event.getBean().getBoxId(), event.getBean().getTransOrder());
        }
    }

    /**
     * Looks up the scanned box for a transport order. On success its data is shown in
     * MyZDYDialog1, and confirming there chains into postlanjian with the same order id.
     */
    private void getBoxInfoFromServer(String boxId, String orderid) {
        EasyHttp.post(this)
                .api(
                        new PostBoxInfoApi()
                                .setBoxId(boxId)
                                .setTransOrder(orderid)
                )
                .request(new HttpCallback<BoxInfoBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(BoxInfoBean data) {
                        if (data != null) {
                            //200是成功，其他是失败
                            if (data.getCode() == 200) {
                                // The dialog stays open after confirm; postlanjian dismisses it
                                // only when the binding succeeds, so a failed post can be retried
                                // from the same dialog.
                                new MyZDYDialog1.Builder(getContext())
                                        .setListDate(data.getData())
                                        .setListener(new MyZDYDialog1.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                // Reads the car id saved in SPUtils on each confirm,
                                                // defaulting to an empty string when none is stored,
                                                // and this local value is the one sent, not the
                                                // carid field.
                                                String carid = SPUtils.getString("carid", "");
                                                postlanjian(carid, dialog, orderid);
                                            }

                                            @Override
                                            public void onSelected(BaseDialog dialog, int postion, TestBean testBean) {

                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                // Falls back to a fixed retry message when a non-200 response
                                // carries no message text.
                                if (data.getMsg() == null) {
                                    ToastUtils.show("扫描失败，请重试");
                                } else {
                                    ToastUtils.show(data.getMsg());
                                }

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


    /**
     * Posts the car id, the driver id from the intent and the transport order id. The dialog
     * passed in is dismissed only on code 200; other codes and null bodies toast and leave it
     * open.
     */
    private void postlanjian(String carid, BaseDialog baseDialog, String orderid) {
        EasyHttp.post(this)
                .api(
                        new PostAddBoxInfoApi()
                                .setCarId(carid)
                                .setDriverId(driverid)
                                .setTransOrderId(orderid)

                )
                .request(new HttpCallback<BindCarListBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(BindCarListBean data) {
                        if (data != null) {
                            //200是成功，其他是失败
                            if (data.getCode() == 200) {
                                // The activity's toast method shows the success message here,
                                // while failure paths use ToastUtils directly.
                                toast(data.getMsg());
                                baseDialog.dismiss();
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
                        postDelayed(() -> {
                        }, 1000);

                    }
                });
    }
}
