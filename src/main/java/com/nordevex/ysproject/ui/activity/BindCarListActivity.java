/*
 * Shows the vehicles bound to the driver whose id arrives in the "driverid" extra, and lets the
 * user add, view or unbind them. initView reads the "driverid" and "type" extras and wires the add
 * button, the refresh layout and the adapter. The list is fetched from BindCarListApi in initView
 * and again in every onResume while driverid is non-empty, so returning from the add or detail
 * screen reloads it. One ArrayList is shared with the adapter: getListFromServer refills it, and
 * postjiebangcar unbinds the tapped row's car and then refetches when the server answers with code
 * 200.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.BindCarListApi;
import com.nordevex.ysproject.http.request.PostUnboundCarApi;
import com.nordevex.ysproject.http.response.BindCarListBean;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.ui.adapter.MyBindCarListAdapter;
import com.nordevex.ysproject.ui.dialog.MessageDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class BindCarListActivity extends AppActivity {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView1;
    private MyBindCarListAdapter myBindCarListAdapter;

    /**
     * Only this field, never the parameter of getListFromServer, is read in the success callback.
     * Nothing shown changes it from 1, so each successful load clears the list and replaces it.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * An empty or null driverid means the driver is not yet certified: the add button only shows a
     * toast, and no list request is made.
     */
    private String driverid,types;
    /**
     * This is the same instance the adapter shows. The click handlers and postjiebangcar index
     * into it by adapter position, so it must stay in step with the adapter's rows.
     */
    private List<BindCarListBean.DataBean> list;

    @Override
    protected int getLayoutId() {
        return R.layout.bind_carlist_activity;
    }

    @Override
    protected void initView() {
        driverid = getIntent().getStringExtra("driverid");
        types = getIntent().getStringExtra("type");
        TextView tv_next=findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen gets both extras, so a new car is bound to the same driver with
                // the same type.
                if (!TextUtils.isEmpty(driverid)) {
                    startActivity(new Intent(getContext(), BindCarListAddActivity.class).putExtra("driverid", driverid).putExtra("type",types));
                }else {
                    toast("请先完成司机认证");
                }

            }
        });
        smartRefreshLayout = findViewById(R.id.smartrefresh);
        recyclerView1 = findViewById(R.id.recycler);
        if (!TextUtils.isEmpty(driverid)) {
            getListFromServer(pageNum);
        }

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pulling down only closes the indicator after 1000 ms. Reloads come from onResume
                // and from a successful unbind.
                refreshLayout.finishRefresh(1000);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
            }
        });

         list = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(layoutManager);
        // The adapter receives the same "type" extra that is forwarded to the add screen.
        myBindCarListAdapter = new MyBindCarListAdapter(getActivity(),types);
        recyclerView1.setAdapter(myBindCarListAdapter);
        // The adapter is given the shared list, so later changes to list show up after each
        // setNewData call.
        myBindCarListAdapter.setNewData(list);
        myBindCarListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's bean is cast to Serializable and sent as the "list" extra, with type
                // "desc" for the detail screen.
                startActivity(new Intent(getContext(), BindCarDescActivity.class).putExtra("type","desc").putExtra("list",(Serializable) list.get(position)));
            }
        });
        myBindCarListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_del:
                        // Unbinding needs confirmation. Cancel does nothing, and confirm passes
                        // the row position captured when the child view was tapped.
                        new MessageDialog.Builder(getActivity())
                                .setMessage("是否解绑当前车辆")
                                .setConfirm(getString(R.string.common_confirm))
                                .setCancel(getString(R.string.common_cancel))
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        postjiebangcar(position);

                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {

                                    }
                                })
                                .show();

                        break;
                    case R.id.tv_text1:
                        // The preview title is set through a static setter before start, and the
                        // row's driving-licence image reference is passed as the image to open.
                        ImagePreviewActivity.setTitles("车辆行驶证");
                        ImagePreviewActivity.start(getActivity(), list.get(position).getCarDriverCard());
                        break;
                    // Taps on text2 through text7 fall through to the same detail screen that a
                    // row tap opens.
                    case R.id.tv_text2:
                    case R.id.tv_text3:
                    case R.id.tv_text4:
                    case R.id.tv_text5:
                    case R.id.tv_text6:
                    case R.id.tv_text7:
                        startActivity(new Intent(getContext(), BindCarDescActivity.class).putExtra("type","desc").putExtra("list",(Serializable) list.get(position)));

                        break;
                    default:
                        break;
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(driverid)) {
            getListFromServer(pageNum);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * 获取 车辆 解绑
     */
    private void postjiebangcar(int position) {
        // The car id is concatenated with an empty string so the request always gets a String. A
        // missing driverid is sent as an empty string. Only code 200 counts as success: the server
        // message is toasted and the list is refetched. Any other code shows the server message,
        // and a null body shows a generic failure toast.
        EasyHttp.post(this)
                .api(new PostUnboundCarApi()//
                        .setCarId(list.get(position).getCarId() + "")
                        .setDriverId(!TextUtils.isEmpty(driverid) ? driverid : ""))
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
                                toast(data.getMsg());
                                getListFromServer(pageNum);//刷新更新列表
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
                        postDelayed(() -> {}, 1000);
                    }
                });
    }
    /**
     * 获取 车辆 绑定 列表
     */
    private void getListFromServer(int pageNum) {
        // The request carries only the driver id. The pageNum parameter is not sent and is not
        // read inside the method.
        EasyHttp.post(this)
                .api(new BindCarListApi()//
                        .setDriverId(TextUtils.isEmpty(driverid) ?"":driverid))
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
                            if (data.getCode() == 200) {
                                // With the field at 1, an earlier result is discarded before the
                                // new data is added, so repeated calls from onResume do not
                                // duplicate rows.
                                if (BindCarListActivity.this.pageNum == 1) {
                                    list.clear();
                                }
                                list.addAll(data.getData());
                                // The same list instance is set again so the adapter redraws with
                                // the new contents.
                                myBindCarListAdapter.setNewData(list);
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
                        postDelayed(() -> {}, 1000);
                    }
                });
    }

}
