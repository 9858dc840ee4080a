/*
 * Loads the signed-in user's driver profile, then the fleets for that driver's enterprise or
 * carrier, lists them, and binds the driver to a fleet when its item_bind child is tapped.
 * initData shows the loading state and calls postdate. When postdate succeeds, it sets driverId,
 * enterpriseId and carrierId and then calls getCheDuidate, which fills the shared list and clears
 * the loading state. bindFleet reads driverId and messageId from those fields and closes the
 * screen when the server answers with code 200.
 */
package com.nordevex.ysproject.ui.activity;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.BindFleetApi;
import com.nordevex.ysproject.http.request.GetCarDuiInfoApi;
import com.nordevex.ysproject.http.request.GetDriveInfoApi;
import com.nordevex.ysproject.http.response.CheDuiListBean;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.http.response.StatusBean;
import com.nordevex.ysproject.ui.adapter.FleetListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class FleetListActivity extends AppActivity {

    private RecyclerView recycler;
    private FleetListAdapter fleetListAdapter;
    private SmartRefreshLayout smartRefresh;

    /**
     * Both ids are null until postdate sets them; after that, one holds the id and the other holds
     * "".
     */
    private String carrierId;
    private String enterpriseId;
    private String messageId;
    /**
     * The same list instance is handed to the adapter, so a click position indexes straight into
     * it.
     */
    List<CheDuiListBean.RowsBean> list = new ArrayList<>();
    /**
     * Stays 0 until postdate succeeds.
     */
    private int driverId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fleet_list;
    }

    @Override
    protected void initView() {
        smartRefresh = findViewById(R.id.smart_refresh);
        recycler = findViewById(R.id.recycler);


    }

    @Override
    protected void initData() {

        // Passed on unchanged to the bind request and may be null if the extra is absent.
        messageId = getIntent().
                getStringExtra("messageId");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);

        fleetListAdapter = new FleetListAdapter(this);
        recycler.setAdapter(fleetListAdapter);
        // The list is still empty here; getCheDuidate fills it later and refreshes the adapter
        // with it.
        fleetListAdapter.setNewData(list);
        fleetListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the item_bind child is handled; the position is used to look up that row's
                // fleet id.
                switch (view.getId()) {
                    case R.id.item_bind:
                        bindFleet(list.get(position).getFleetId());
                        break;
                }
            }
        });

        showLoading();
        postdate();


    }


    private void bindFleet(int fleetId) {
        // Sends a PUT request with the ids as strings, so driverId 15 and fleetId 3 go out as "15"
        // and "3".
        EasyHttp.put(this).api(new BindFleetApi().setMessageId(messageId).setDriverId(driverId + "").setFleet(fleetId + ""))
                .request(new HttpCallback<StatusBean>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(StatusBean result) {
                        // Logs the whole response as JSON.
                        Log.e("updateCarTrajectory ", "onSucceed  : " + new Gson().toJson(result));
                        if (result != null) {
                            // Code 200 shows a success toast and closes this screen; any other
                            // code shows the server's msg, and a null result shows a generic
                            // failure toast.
                            if (result.getCode() == 200) {
                                ToastUtils.show("绑定成功");
                                finish();
                            } else {
                                ToastUtils.show(result.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Log.e("updateCarTrajectory ", "onFail  : " + e.getMessage());
                        postDelayed(() -> {

                        }, 1000);
                    }
                });


    }

    /**
     * 获取登录个人信息
     */
    private void postdate() {
        // The user id comes from the stored login data and is turned into a string before it is
        // sent.
        EasyHttp.post(this).api(new GetDriveInfoApi().setSysUser(userBean().getSysUser().getUserId() + ""))
                .request(new HttpCallback<DriverInfoBean>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(DriverInfoBean result) {
                        if (result != null) {
                            if (result.getCode() == 200) {
                                // getCheDuidate is only reached when the response has code 200 and
                                // non-null data.
                                if (result.getData() != null) {
                                    // Type 2 is treated as an enterprise driver: enterpriseId is
                                    // set and carrierId is left as "". Any other type takes the
                                    // carrier id instead and leaves enterpriseId as "". Without a
                                    // driver or carrier record neither id is set.
                                    if (result.getData() != null
                                            && result.getData().getTbDriver() != null
                                            && result.getData().getTbDriver().getDriverType() == 2) {//企业驾驶员
                                        driverId = result.getData().getTbDriver().getDriverId();
                                        enterpriseId = result.getData().getTbDriver().getEnterpriseId() + "";
                                        carrierId = "";
                                    } else if (result.getData().getTbDriver() != null && result.getData().getTbCarrier() != null) {//司机驾驶员
                                        driverId = result.getData().getTbDriver().getDriverId();
                                        enterpriseId = "";
                                        carrierId = result.getData().getTbCarrier().getCarrierId() + "";
                                    }
                                    // Runs after whichever branch matched; if neither matched, the
                                    // ids keep their earlier values, which are null on the first
                                    // load.
                                    getCheDuidate();
                                }
                            } else {
                                // A non-200 code shows the server message and never loads fleets.
                                ToastUtils.show(result.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Clears the loading state 1000 ms after the failure.
                        postDelayed(() -> {
                            showComplete();
                        }, 1000);
                    }
                });
    }


    private void getCheDuidate() {
        // Sends both ids, and one of them is "" according to the driver type chosen in postdate.
        EasyHttp.post(this).api(new GetCarDuiInfoApi()
                .setCarrierId(carrierId).setEnterpriseId(enterpriseId))
                .request(new HttpCallback<CheDuiListBean>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onSucceed(CheDuiListBean result) {
                // Clears the loading state first, so it is dismissed on every outcome below.
                showComplete();
                if (result != null) {
                    if (result.getCode() == 200) {
                        // Appends the returned rows to the shared list, then setNewData with that
                        // same list redraws the items.
                        list.addAll(result.getRows());
                        fleetListAdapter.setNewData(list);
                    } else {
                        ToastUtils.show(result.getMsg());
                    }
                } else {
                    ToastUtils.show("数据请求失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // On failure, the loading state is cleared after the same 1000 ms delay used in
                // postdate.
                postDelayed(() -> {
                    showComplete();
                }, 1000);
            }
        });
    }

}
