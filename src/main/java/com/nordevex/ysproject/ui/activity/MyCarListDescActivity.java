/*
 * Shows one driver's name, phone and cars, and lets the user unbind a car from that driver.
 * initData reads the tapped driver row and a driverId from the intent, fills the two text views,
 * wires the list and calls getCarList. getCarList fetches up to 1000 cars for the row's driver in
 * one request and replaces the shared list. Tapping a row's unbind view calls jiebang with that
 * row's carId, and a 200 answer reloads the list, so the cars shown match the server after each
 * unbind.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.CarListApi;
import com.nordevex.ysproject.http.request.UnboundCarApi;
import com.nordevex.ysproject.http.response.CarListBean;
import com.nordevex.ysproject.http.response.DriverListBean;
import com.nordevex.ysproject.http.response.StatusBean;
import com.nordevex.ysproject.ui.adapter.MyCarListDescAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @desc :司机车辆详情
 */
public final class MyCarListDescActivity extends AppActivity {

    private RecyclerView recycler;
    private MyCarListDescAdapter carListAdapter; // Adapter


    /**
     * Shared with the adapter; child-click positions index into it to find the carId.
     */
    List<CarListBean.RowsBean> list = new ArrayList<>();

    /**
     * Set from the intent; getCarList and jiebang both take the driver id from this row.
     */
    private DriverListBean.RowsBean carInfo;

    private TextView tv_txt1;//司机姓名
    private TextView tv_txt2;//手机号

    private ImageView iv_look1;
    private ImageView iv_look2;
    private ImageView iv_look3;

    /**
     * Read from the intent, and 0 when the extra is absent.
     */
    private int driverId;//司机Id

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_car_list_desc;
    }

    @Override
    protected void initView() {
        recycler = findViewById(R.id.recycler);
        tv_txt1 = findViewById(R.id.tv_txt1);
        tv_txt2 = findViewById(R.id.tv_txt2);
        iv_look1 = findViewById(R.id.iv_look1);
        iv_look2 = findViewById(R.id.iv_look2);
        iv_look3 = findViewById(R.id.iv_look3);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Null when no "carInfo" extra was sent; the two text views then keep their layout text.
        carInfo = (DriverListBean.RowsBean) intent.getSerializableExtra("carInfo");
        driverId = intent.getIntExtra("driverId", 0);
        if (carInfo != null) {
            //司机信息
            tv_txt1.setText("司机姓名:" + carInfo.getDriverName());
            tv_txt2.setText("手机号码:" + carInfo.getDriverPhone());
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        carListAdapter = new MyCarListDescAdapter(this);
        recycler.setAdapter(carListAdapter);
        // The adapter gets the empty list now, and getCarList fills it later.
        carListAdapter.setNewData(list);

        carListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the unbind view reacts; other child clicks are ignored.
                if (view.getId() == R.id.item_jiebang) { //解绑
                    int carId = list.get(position).getCarId();
                    // The loading dialog opened here is closed by showComplete when the unbind
                    // request answers or fails.
                    showLoading();
                    jiebang(carId);
                }
            }
        });

        getCarList();
    }



    //获取车辆列表
    private void getCarList() {

        // A single page of up to 1000 cars, newest by createTime first; there is no paging here.
        EasyHttp.get(this)
                .api(new CarListApi()
                        .setDriverId(carInfo.getDriverId())
                        .setPageNum(1)
                        .setPageSize(1000)
                        .setOrderByColumn("createTime")
                        .setIsAsc("desc"))
                .request(new HttpCallback<CarListBean>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(CarListBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                // The answer replaces the old rows, so a reload after an unbind
                                // shows no duplicates.
                                if (list != null && list.size() > 0) {
                                    list.clear();
                                }
                                if (data.getRows() != null) {
                                    List<CarListBean.RowsBean> rowsBeans = data.getRows();
                                    if (list == null) {
                                        list = new ArrayList<>();
                                    }
                                    list.addAll(rowsBeans);
                                    carListAdapter.setNewData(list);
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

    //解绑车辆
    private void jiebang(int carId) {

        // Asks the server to detach the given car from this row's driver.
        EasyHttp.post(this)
                .api(new UnboundCarApi()
                        .setDriverId(carInfo.getDriverId())
                        .setCarId(carId))
                .request(new HttpCallback<StatusBean>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(StatusBean data) {
                        // Closes the loading dialog before the answer is checked, whatever the
                        // code.
                        showComplete();
                        if (data != null) {
                            if (data.getCode() == 200) {
                                ToastUtils.show(data.getMsg());
                                // Reloads the list so the unbound car disappears.
                                getCarList();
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
                            // On a failure the loading dialog closes one second later.
                            showComplete();
                        }, 1000);
                    }
                });

    }


}
