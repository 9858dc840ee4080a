/*
 * Runs a driver's home screen: it reads the stored login and driver records, asks the server for
 * the driver's profile and review state, then loads the bound cars and, for the selected car, two
 * order lists and a temperature reading that refreshes on a timer. Control runs from onResume
 * (when the stored status is "审核通过") into getdate, then postgetcar, which picks the first bound
 * car and calls getHomeListdate2, getCarLastTrajectoryByCarId and getHomeListdate; the car picker
 * dialog repeats those three calls for another car. The calls share the fields driverId, carId and
 * carrierId, so car and order requests only run after getdate has filled driverId. isshtg gates
 * the top buttons until review has passed. A host-activity callback and a main-thread EventBus
 * message carrying "change" both rerun getdate, and the one-minute Handler loop stops when the
 * view is destroyed.
 */
package com.nordevex.ysproject.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.TitleBarFragment;
import com.nordevex.ysproject.bean.TestBean;
import com.nordevex.ysproject.event.MessageEvent;
import com.nordevex.ysproject.event.StateChangeListener;
import com.nordevex.ysproject.http.request.BindCarListApi;
import com.nordevex.ysproject.http.request.GetCarLastTrajectoryByCarIdApi;
import com.nordevex.ysproject.http.request.GetDriveInfoApi;
import com.nordevex.ysproject.http.request.GetHomeOrderList2Api;
import com.nordevex.ysproject.http.request.GetHomeOrderListApi;
import com.nordevex.ysproject.http.request.PostSendCarApi;
import com.nordevex.ysproject.http.response.BindCarListBean;
import com.nordevex.ysproject.http.response.CarWenShiDuBean;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.http.response.HomeOrderList2Bean;
import com.nordevex.ysproject.http.response.LoginBean1;
import com.nordevex.ysproject.http.response.MyOrderListBean1;
import com.nordevex.ysproject.other.PermissionCallback;
import com.nordevex.ysproject.ui.activity.BindCarListActivity;
import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.HomeOrderListActivity;
import com.nordevex.ysproject.ui.activity.MyPeiZaiListActivity;
import com.nordevex.ysproject.ui.activity.MyQiangDanListActivity;
import com.nordevex.ysproject.ui.activity.WSUserInfoActivity;
import com.nordevex.ysproject.ui.adapter.MyHomeList1Adapter;
import com.nordevex.ysproject.ui.adapter.MyHomeList2Adapter;
import com.nordevex.ysproject.ui.dialog.MessageDialog;
import com.nordevex.ysproject.ui.dialog.MyBottomDialog3;
import com.nordevex.ysproject.ui.dialog.MyZDYDialog2;
import com.nordevex.ysproject.ui.dialog.MyZDYDialog3;
import com.nordevex.ysproject.utils.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements StateChangeListener so the host activity can push a "change" state into this
 * fragment, which then reloads the driver data through getdate.
 */
public final class HomeFragment1 extends TitleBarFragment<HomeActivity1> implements StateChangeListener{

    /**
     * Login record parsed from the "userbean" preference in initView; getdate reads its sysUser id
     * for the request, so initView must run before getdate.
     */
    private LoginBean1 userbean;

    private TextView tv_home_left, tv_home_right,tv_more;
    private RecyclerView recyclerView1;
    private MyHomeList1Adapter myHomeList1Adapter;
    /**
     * Rows behind myHomeList1Adapter; the click handlers index into it by adapter position, so it
     * must stay in step with what the adapter shows.
     */
    private List<MyOrderListBean1.RowsBean> list;
    private TextView tv_wendu;
    private LinearLayout ll_nodate, ll_recycle1;
    /**
     * Paging values sent with both order-list requests. pageNum is only set here, so each load
     * asks for the first page of ten rows.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Filled by getdate from the server profile and also written to the "driverId" preference;
     * every car and order request below sends it.
     */
    private String driverId;
    /**
     * Id of the selected car as a string. postgetcar sets it to the first bound car, and the
     * picker dialog replaces it. It stays null until one of them succeeds, which is what onClick
     * and onResume test.
     */
    private String carId;
    /**
     * Bound cars from the last postgetcar call, shown by the picker dialog. postgetcar replaces it
     * with an empty list before the request, so the picker sees no cars until the response
     * arrives.
     */
    private List<BindCarListBean.DataBean> beanList;
    /**
     * Driver record parsed from the "driverInfoBean" preference on each resume; only its review
     * status name is read.
     */
    private DriverInfoBean driverInfos;
    /**
     * Set true only by getdate when the status is "审核通过", and it gates the right button and the
     * "more" link. Since carrierId is assigned earlier in that same success path, a true value
     * means carrierId is already set.
     */
    private Boolean isshtg = false;
    /**
     * Carrier id as text from getdate. postgetcar1 treats the text "0" as no carrier and sends
     * "null" or picks type "gr" in that case.
     */
    private String carrierId;
    /**
     * Either "gr" or "sj", chosen by getdate from whether the driver's carrierId is 0. postgetcar
     * forwards it to BindCarListActivity.
     */
    private String types = "";
    private ProgressBar progress_wendu;

    private int TIME = 60000;// 更新的频率是每分钟一次。
    private RecyclerView recyclerView2;
    private LinearLayout ll_recycle2;
    private MyHomeList2Adapter myHomeList2Adapter;
    /**
     * Rows behind myHomeList2Adapter. getHomeListdate2 caps it at three, and the send-car handler
     * indexes into it by position.
     */
    private List<HomeOrderList2Bean.RowsBean> list2;
    /**
     * Handler created with the no-argument constructor, so it posts to the looper of the thread
     * that builds the fragment. onDestroyView clears every callback on it.
     */
    Handler handler = new Handler();
    /**
     * Current polling task. postgetcar keeps the reference so it can cancel the previous chain
     * before starting a new one.
     */
    private Runnable runnable;

    public static HomeFragment1 newInstance() {
        return new HomeFragment1();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment1;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so onMessageEvent only receives events
        // while the view exists.
        EventBus.getDefault().register(this);
        HomeActivity1 homeActivity1 = getAttachActivity();
        // Lets HomeActivity1 call StateChange on this fragment.
        homeActivity1.setOnChangeListener(this);
        Gson gson = new Gson();
        // The stored JSON is parsed once per view. getdate later reads getSysUser().getUserId()
        // from this object.
        userbean = gson.fromJson(SPUtils.getString("userbean", ""), LoginBean1.class);
        tv_home_left = findViewById(R.id.tv_home_left);
        tv_home_right = findViewById(R.id.tv_home_right);
        ll_nodate = findViewById(R.id.ll_nodate);
        ll_recycle1 = findViewById(R.id.ll_recycle1);
        ll_recycle2 = findViewById(R.id.ll_recycle2);
        tv_more = findViewById(R.id.tv_more);
        tv_wendu = findViewById(R.id.tv_wendu);
        progress_wendu = findViewById(R.id.progress_wendu);

        setOnClickListener(tv_home_left, tv_home_right,tv_more);


        recyclerView1 = findViewById(R.id.recycler1);

        recyclerView2 = findViewById(R.id.recycler2);

        list = new ArrayList<>();

        list2 = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView1.setLayoutManager(layoutManager);
        myHomeList1Adapter = new MyHomeList1Adapter(getContext());
        recyclerView1.setAdapter(myHomeList1Adapter);
        // Starts the adapter on the empty list; getHomeListdate fills the same list and passes it
        // in again after each load.
        myHomeList1Adapter.setNewData(list);

        myHomeList1Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                Intent intent = new Intent(getContext(), HomeOrderListActivity.class);
                // Hands the tapped row's sub-order list to HomeOrderListActivity as an extra. The
                // cast succeeds only when the list object returned at runtime implements
                // Serializable.
                intent.putExtra("list", (Serializable) list.get(position).getSubTransOrderList());
                startActivity(intent);
            }
        });

        myHomeList1Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the tv_text5 child view starts a call. CALL_PHONE is requested at runtime
                // first because ACTION_CALL dials without user confirmation and needs that
                // permission.
                if (view.getId()==R.id.tv_text5){
                    XXPermissions.with(getActivity())
                            .permission(Manifest.permission.CALL_PHONE)
                            .request(new PermissionCallback() {

                                /**
                                 * 是否授权成功
                                 * @param granted               是否全部授权成功
                                 */
                                @Override
                                public void onGranted(List<String> permissions, boolean granted) {
                                    if (granted){
                                        // Dials the contact phone of the row at the captured
                                        // position, once the permission is granted.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(position).getContactPhone()));
                                        startActivity(intent);
                                    }
                                }

                                /**
                                 * 是否授权失败
                                 */
                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    super.onDenied(permissions, doNotAskAgain);
                                    toast("请先获取权限");
                                }
                            });

                }
            }
        });

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(RecyclerView.VERTICAL);

        recyclerView2.setLayoutManager(layoutManager2);
        myHomeList2Adapter = new MyHomeList2Adapter(getContext());
        recyclerView2.setAdapter(myHomeList2Adapter);
        myHomeList2Adapter.setNewData(list2);

        myHomeList2Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only tv_text6 asks for confirmation. On confirm, the dialog is passed into
                // sendCar so it closes only after the server accepts the request.
                if (view.getId()==R.id.tv_text6){
                    new MessageDialog.Builder(getActivity())
                            .setMessage("是否确定发车？")
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // Sends the row's numeric id together with the driverId that
                                    // getdate loaded.
                                    sendCar(list2.get(position).getId(), driverId, dialog);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    toast("取消了");
                                }
                            })
                            .show();
                }
            }
        });

    }

    //发车
    private void sendCar(int id, String driverId, BaseDialog dialog) {
        // Posts the row id (turned into text with id+"") and the driver id. The reply is read as
        // DriverInfoBean, but only its code and msg are used.
        EasyHttp.post(this)
                .api(new PostSendCarApi()
                        .setId(id+"")
                        .setDriverId(driverId))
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
                            // On code 200 the dialog is closed and the waiting list is reloaded so
                            // the sent row can drop out. Any other code leaves the dialog open and
                            // shows the server message.
                            if (data.getCode() == 200) {
                                toast(data.getMsg());
                                dialog.dismiss();

                                getHomeListdate2();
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
    public void onDestroyView() {
        super.onDestroyView();
        // initView registers again when the view is made again
        EventBus.getDefault().unregister(this);
        // The temperature polling stops with the view; getdate starts it again on resume.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of whatever the base class reports for status bar handling.
        return !super.isStatusBarEnabled();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_home_left:
                // The car picker needs a selected car, which postgetcar provides. Before that,
                // tapping only relabels the button.
                if (carId != null) {
                    showZDYDialog();
                } else {
                    tv_home_left.setText("未绑定车辆");
                }
                break;
            case R.id.tv_home_right:
                // Both this branch and tv_more require a passed review. postgetcar1 also relies on
                // carrierId, which getdate sets before it sets isshtg.
                if (isshtg) {
                    postgetcar1();

                } else {
                    toast("请先完成认证信息");
                }
                break;
            case R.id.tv_more:
                if (isshtg) {
                    // Opens MyPeiZaiListActivity with the current driver and selected car ids;
                    // carId may still be null if no car has loaded.
                    startActivity(new Intent(getContext(), MyPeiZaiListActivity.class).putExtra("driverid", driverId).putExtra("carid",carId));
                } else {
                    toast("请先完成认证信息");
                }
                break;

        }
    }

    /**
     * Shows the bound cars from beanList in a bottom dialog; confirming a row switches the
     * selected car.
     */
    private void showZDYDialog() {

        new MyBottomDialog3.Builder(getContext())
                .setList(beanList)
                .setListener(new MyBottomDialog3.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, int position, BindCarListBean.DataBean dataBean) {


                            // Reads the row from beanList by position rather than using the
                            // dataBean argument. An empty car number shows "未绑定车辆".
                            tv_home_left.setText(TextUtils.isEmpty(beanList.get(position).getCarNumber()) ? "未绑定车辆" : beanList.get(position).getCarNumber());
                            Drawable drawable = getResources().getDrawable(R.mipmap.huoche2_icon);
                            tv_home_left.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            // Replaces the selected car and stores it under "carid". The polling
                            // runnable reads this field on every tick, so the timer follows the
                            // new car without being restarted.
                            carId = beanList.get(position).getCarId() + "";
                            SPUtils.putString("carid", carId);
                            dialog.dismiss();
                            // Reloads both order lists and the temperature for the new car, the
                            // same three calls postgetcar makes.
                            getHomeListdate2();
                            getCarLastTrajectoryByCarId(carId);
                            getHomeListdate();
                    }

                    @Override
                    public void onSelected(BaseDialog dialog, int position, BindCarListBean.DataBean dataBean) {

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // isLogin comes from the base class. Only logged-in users load anything here.
        if (isLogin()) {

            Gson gson = new Gson();
            driverInfos = gson.fromJson(SPUtils.getString("driverInfoBean", ""), DriverInfoBean.class);
            // getdate runs only when the stored driver status is already "审核通过". That request in
            // turn loads the cars and starts the timer.
            if (driverInfos.getData().getTbDriver().getCheckStatusName().equals("审核通过")) {
                getdate();

            }

            // On the first resume carId is still null, so this reload only happens on later
            // resumes once a car is selected.
            if (!TextUtils.isEmpty(carId)) {
                getHomeListdate2();
            }


        }
    }

    /**
     * Fetches the latest trajectory record of a car and shows its temperature as text and on
     * progress_wendu. This is called once when a car is chosen and again on every timer tick.
     */
    private void getCarLastTrajectoryByCarId(String carid) {

        EasyHttp.post(this)
                .api(new GetCarLastTrajectoryByCarIdApi()
                        .setCarId(carid))
                .request(new HttpCallback<CarWenShiDuBean>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(CarWenShiDuBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                if (data.getData() != null) {


                                    tv_wendu.setText(data.getData().getCarTemperature() + "");

                                    // The cast to int drops the fraction toward zero, which is why
                                    // the sign check below reads the text instead.
                                    int wendu = (int) (data.getData().getCarTemperature());

                                    // The sign comes from the displayed text, not from the
                                    // truncated int. A reading between 0 and -1 truncates to 0 but
                                    // still takes this branch. Example: -12.7 shows "-12.7",
                                    // wendu = -12, num = "12", progress 50 - 12 = 38.
                                    if (tv_wendu.getText().toString().trim().contains("-")) {
                                        String s = wendu + "";
                                        // 温度在 0 与 -1 之间时取整后不带负号
                                        String num = s.startsWith("-") ? s.substring(1, s.length()) : s;
                                        progress_wendu.setProgress(50 - Integer.valueOf(num));
                                    } else {
                                        // Zero or above maps upward from the middle value 50, for
                                        // example 23.4 gives wendu 23 and progress 73.
                                        progress_wendu.setProgress(50 + wendu);
                                    }


                                } else {
                                    // With no record the display falls back to "0.0" and the bar's
                                    // middle value 50.
                                    tv_wendu.setText("0.0");
                                    progress_wendu.setProgress(50);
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

    /**
     * Loads the driver profile for the logged-in user and branches on its review status. Every
     * success path that reaches postgetcar goes through here first, because that call needs
     * driverId.
     */
    private void getdate() {
        EasyHttp.post(this)
                .api(new GetDriveInfoApi()
                        .setSysUser("" + userbean.getSysUser().getUserId()))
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

                                    // driverId and carrierId are stored before the status branches
                                    // so that postgetcar, postgetcar1 and the order requests can
                                    // use them.
                                    driverId = data.getData().getTbDriver().getDriverId() + "";
                                    SPUtils.putString("driverId", driverId);
                                    carrierId = data.getData().getTbCarrier().getCarrierId() + "";
                                    // The "待审核" branch leaves isshtg false, so the right button
                                    // and the "more" link stay blocked. Cars only load after this
                                    // dialog is cancelled.
                                    if (data.getData().getTbDriver().getCheckStatusName().equals("待审核")) {
                                        if (data.getData().getTbDriver().getCarrierId() == 0) {
                                            types = "gr";
                                        } else {
                                            types = "sj";
                                        }
                                        new MyZDYDialog3.Builder(getContext())
                                                .setCanceledOnTouchOutside(true)
                                                .setpicBG(getDrawable(R.mipmap.shz_icon))
                                                .setListener(new MyZDYDialog3.OnListener() {
                                                    @Override
                                                    public void onConfirm(BaseDialog dialog) {



                                                    }

                                                    @Override
                                                    public void onSelected(BaseDialog dialog, int position, TestBean typeProfession) {

                                                    }

                                                    @Override
                                                    public void onCancel(BaseDialog dialog) {
                                                        dialog.dismiss();
                                                        // Dismissing the review dialog still loads the bound
                                                        // cars, so a driver under review sees the car and
                                                        // order area.
                                                        postgetcar();
                                                    }
                                                })
                                                .show();
                                    } else if (data.getData().getTbDriver().getCheckStatusName().equals("审核通过")) {
                                        // On "审核通过" the gate opens and cars load straight away.
                                        // Any other status name matches neither branch, and
                                        // nothing further loads.
                                        isshtg = true;
                                        if (data.getData().getTbDriver().getCarrierId() == 0) {
                                            types = "gr";
                                        } else {
                                            types = "sj";
                                        }
                                        postgetcar();
                                    }
                                } else {
                                    // With no profile data, a dialog offers two ways into
                                    // WSUserInfoActivity: confirm passes type "sj" and cancel
                                    // passes type "gr".
                                    new MyZDYDialog2.Builder(getContext()).setCanceledOnTouchOutside(true)
                                            .setListener(new MyZDYDialog2.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    Intent intent = new Intent(getContext(), WSUserInfoActivity.class);
                                                    intent.putExtra("type", "sj");
                                                    getContext().startActivity(intent);
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onSelected(BaseDialog dialog, int position, TestBean typeProfession) {

                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {
                                                    Intent intent = new Intent(getContext(), WSUserInfoActivity.class);
                                                    intent.putExtra("type", "gr");
                                                    getContext().startActivity(intent);
                                                    dialog.dismiss();

                                                }
                                            }).show();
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

    /**
     * Loads the cars bound to driverId. It selects the first one, refreshes everything that
     * depends on it, and restarts the polling timer; with no cars it offers the binding screen.
     */
    private void postgetcar() {
        beanList = new ArrayList<>();
        EasyHttp.post(this)
                .api(new BindCarListApi()
                        .setDriverId(driverId))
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
                                if (data.getData().size() > 0) {
                                    // Each successful call selects the first car again, so a
                                    // choice made in the picker is replaced when getdate runs
                                    // again.
                                    carId = data.getData().get(0).getCarId() + "";
                                    tv_home_left.setText(TextUtils.isEmpty(data.getData().get(0).getCarNumber()) ? "未绑定车辆" : data.getData().get(0).getCarNumber());
                                    Drawable drawable = getResources().getDrawable(R.mipmap.huoche2_icon);
                                    tv_home_left.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                                    // Fills the list that was emptied at the start of this call,
                                    // giving the picker its rows.
                                    beanList.addAll(data.getData());
                                    SPUtils.putString("carid", carId);
                                    if (!TextUtils.isEmpty(carId)) {
                                        getHomeListdate2();
                                        getCarLastTrajectoryByCarId(carId);
                                        // 停掉上一轮的定时刷新，避免重复轮询
                                        if (runnable != null) {
                                            handler.removeCallbacks(runnable);
                                        }
                                        // The task fetches the reading for the current carId, then
                                        // reposts itself every TIME ms, so one chain runs until it
                                        // is removed here or in onDestroyView.
                                        runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    getCarLastTrajectoryByCarId(carId);
                                                    handler.postDelayed(this, TIME);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };

                                        // The first tick waits a full TIME, because the call above
                                        // has just fetched the reading.
                                        handler.postDelayed(runnable, TIME);
                                    }
                                    getHomeListdate();
                                } else {
                                    new MessageDialog.Builder(getActivity())
                                            .setMessage("您还未添加车辆，是否前往添加")
                                            // 确定按钮文本
                                            .setConfirm(getString(R.string.common_confirm))
                                            .setCancel(getString(R.string.common_cancel))
                                            .setListener(new MessageDialog.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {

                                                    // Offers BindCarListActivity with driverId and the
                                                    // types value that getdate chose.
                                                    startActivity(new Intent(getContext(), BindCarListActivity.class).putExtra("driverid", driverId).putExtra("type",types));

                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {
                                                }
                                            })
                                            .show();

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

    /**
     * Reached from the right button. It uses the same car request as postgetcar but changes no
     * state; it only decides whether to open MyQiangDanListActivity or offer to bind a car first.
     */
    private void postgetcar1() {
        EasyHttp.post(this)
                .api(new BindCarListApi()
                        .setDriverId(driverId))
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
                                if (data.getData().size() > 0) {

                                    // carrierId "0" is sent on as the text "null", otherwise the
                                    // carrier id itself, for example "15" stays "15".
                                    if (carrierId.equals("0")){
                                        startActivity(new Intent(getContext(), MyQiangDanListActivity.class).putExtra("driverid",driverId).putExtra("carrierid","null"));
                                    }else{
                                        startActivity(new Intent(getContext(), MyQiangDanListActivity.class).putExtra("driverid",driverId).putExtra("carrierid",carrierId));
                                    }

                                } else {
                                    new MessageDialog.Builder(getActivity())
                                            .setMessage("您还未添加车辆，是否前往添加")
                                            // 确定按钮文本
                                            .setConfirm(getString(R.string.common_confirm))
                                            .setCancel(getString(R.string.common_cancel))
                                            .setListener(new MessageDialog.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {

                                                    // Chooses the binding type from carrierId directly,
                                                    // giving the same "gr"/"sj" split that getdate
                                                    // stores in types.
                                                    if (carrierId.equals("0")){
                                                        startActivity(new Intent(getContext(), BindCarListActivity.class).putExtra("driverid",driverId).putExtra("type", "gr"));
                                                    }else{
                                                        startActivity(new Intent(getContext(), BindCarListActivity.class).putExtra("driverid",driverId).putExtra("type", "sj"));
                                                    }

                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {

                                                }
                                            })
                                            .show();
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

    /**
     * Loads the first page of orders for the driver and selected car, newest createTime first,
     * into list.
     */
    private void getHomeListdate() {
        EasyHttp.post(this)
                .api(new GetHomeOrderListApi()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setOrderByColumn("createTime")
                        .setIsAsc("desc")
                        .setDriverId(driverId)
                        .setCarId(carId))
                .request(new HttpCallback<MyOrderListBean1>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(MyOrderListBean1 data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                if (data.getRows() != null) {
                                    // An empty page hides the list and shows ll_nodate. That view
                                    // is shared with getHomeListdate2, so its final visibility
                                    // follows whichever of the two responses is handled last.
                                    if (data.getRows().size() == 0) {
                                        ll_recycle1.setVisibility(View.GONE);
                                        ll_nodate.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_recycle1.setVisibility(View.VISIBLE);
                                        ll_nodate.setVisibility(View.GONE);
                                        // Clearing on page 1 makes a reload replace the rows
                                        // instead of appending to them.
                                        if (pageNum == 1) {
                                            list.clear();
                                        }
                                        list.addAll(data.getRows());

                                        myHomeList1Adapter.setNewData(list);
                                    }
                                } else {
                                    ll_recycle1.setVisibility(View.VISIBLE);
                                    ll_nodate.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.show(data.getMsg() + "");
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
     * Loads orders sent with allocateStatus "0" for the driver and selected car. Only up to the
     * first three rows are shown.
     */
    private void getHomeListdate2() {
        EasyHttp.post(this)
                .api(new GetHomeOrderList2Api()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setOrderByColumn("createTime")
                        .setIsAsc("desc")
                        .setDriverId(driverId)
                        .setCarId(carId)
                        .setAllocateStatus("0"))
                .request(new HttpCallback<HomeOrderList2Bean>(this) {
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
                                if (data.getRows() != null) {
                                    if (data.getRows().size() == 0) {
                                        ll_recycle2.setVisibility(View.GONE);
                                        ll_nodate.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_recycle2.setVisibility(View.VISIBLE);
                                        ll_nodate.setVisibility(View.GONE);
                                        if (pageNum == 1) {
                                            list2.clear();
                                        }
                                        // Larger results are cut to the first three rows; for
                                        // example 5 rows give rows 0 to 2, while 2 rows are shown
                                        // as they are. Both branches clear list2 first.
                                        if (data.getRows().size()>3){
                                            list2.clear();
                                            list2.add(data.getRows().get(0));
                                            list2.add(data.getRows().get(1));
                                            list2.add(data.getRows().get(2));
                                        }else{
                                            list2.clear();
                                            list2.addAll(data.getRows());
                                        }


                                        myHomeList2Adapter.setNewData(list2);
                                    }
                                } else {
                                    ll_recycle2.setVisibility(View.VISIBLE);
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
                        postDelayed(() -> {


                        }, 1000);
                    }
                });
    }

    @Override
    public void StateChange(String state) {
        // Only the state "change" triggers a reload; any other value is ignored.
        if (state.equals("change")){
            getdate();
        }
    }
    /**
     * Runs on the main thread, so getdate and the dialogs it may show start from the UI thread.
     * Like StateChange, it reacts only to the message "change".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        Log.e("event", "onMessageEvent: enent执行了" );
        if (event.getMessage().equals("change")){
            getdate();
        }
    }
}
