/*
 * Runs a driver's home screen inside HomeActivity1. On resume it loads the logged-in user's driver
 * record through getdate, which decides between a certification prompt, a review dialog or loading
 * the bound cars through postgetcar. postgetcar picks the current car, preferring the id, number
 * and device number cached in SPUtils over the server's first car, and then starts the paged order
 * list (getHomeListdate) and a one-minute temperature poll. Tabs, the car picker, pull gestures,
 * host callbacks and EventBus messages all feed the same loaders: they first change the shared
 * fields carId, driverId, type, allocatestatus and pageNum, which each request reads at call time.
 * postgetcar runs only from getdate's success path, after driverId has been set.
 */
package com.nordevex.ysproject.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.nordevex.ysproject.event.HomeMessageClick;
import com.nordevex.ysproject.event.MessageEvent;
import com.nordevex.ysproject.event.StateChangeListener;
import com.nordevex.ysproject.http.request.BindCarListApi;
import com.nordevex.ysproject.http.request.GetCarLastTrajectoryByCarIdApi;
import com.nordevex.ysproject.http.request.GetDriveInfoApi;
import com.nordevex.ysproject.http.request.GetHomeOrderList2Api;
import com.nordevex.ysproject.http.request.GetNewHomeOrderListApi;
import com.nordevex.ysproject.http.request.PostSendCarApi;
import com.nordevex.ysproject.http.request.UpdateApkApi;
import com.nordevex.ysproject.http.response.BindCarListBean;
import com.nordevex.ysproject.http.response.CarWenShiDuBean;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.http.response.HomeNewOrderListBean;
import com.nordevex.ysproject.http.response.HomeOrderList2Bean;
import com.nordevex.ysproject.http.response.LoginBean1;
import com.nordevex.ysproject.http.response.MyOrderListBean1;
import com.nordevex.ysproject.http.response.UpdateApkBean;
import com.nordevex.ysproject.other.AppConfig;
import com.nordevex.ysproject.other.PermissionCallback;
import com.nordevex.ysproject.ui.activity.BindCarListActivity;
import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.HomeNewOrderListActivity;
import com.nordevex.ysproject.ui.activity.HomeOrderListActivity;
import com.nordevex.ysproject.ui.activity.MyHistoryListActivity;
import com.nordevex.ysproject.ui.activity.MyPeiZaiListActivity;
import com.nordevex.ysproject.ui.activity.MyQiangDanListActivity;
import com.nordevex.ysproject.ui.activity.WSUserInfoActivity;
import com.nordevex.ysproject.ui.adapter.MyHomeList1Adapter;
import com.nordevex.ysproject.ui.adapter.MyHomeList2Adapter;
import com.nordevex.ysproject.ui.adapter.MyNewHomeListAdapter;
import com.nordevex.ysproject.ui.dialog.MenuDialog;
import com.nordevex.ysproject.ui.dialog.MessageDialog;
import com.nordevex.ysproject.ui.dialog.MyBottomDialog3;
import com.nordevex.ysproject.ui.dialog.MyUpdateDialog;
import com.nordevex.ysproject.ui.dialog.MyZDYDialog2;
import com.nordevex.ysproject.ui.dialog.MyZDYDialog3;
import com.nordevex.ysproject.utils.MapUtil;
import com.nordevex.ysproject.utils.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosted by HomeActivity1, since getAttachActivity is typed to it, and registered in initView as
 * that activity's StateChangeListener. onAttach also requires the host to implement
 * HomeMessageClick, which is told the tab index on each tab tap.
 */
public final class NewHomeFragment extends TitleBarFragment<HomeActivity1> implements StateChangeListener{

    /**
     * recyclerView1 shows list through MyHomeList1Adapter, recyclerView2 shows list2 through
     * MyHomeList2Adapter, and recyclerView3 shows the paged order list list3 through
     * MyNewHomeListAdapter.
     */
    private RecyclerView recyclerView1,recyclerView2,recyclerView3;


    /**
     * getHomeListdate shows ll_nodate and smartRefreshLayout as opposites: an empty or missing
     * page shows ll_nodate and hides the refresh layout, and a non-empty page does the reverse.
     * ll_desc1 to ll_desc4 are the four tabs handled in onClick.
     */
    private LinearLayout ll_history_data,ll_nodate,ll_recycle1,ll_recycle2,ll_desc1,ll_desc2,ll_desc3,ll_desc4;


    /**
     * Tab labels. The selected tab's label turns black and the other three take the moren_text
     * colour.
     */
    private TextView tv_desc1,tv_desc2,tv_desc3,tv_desc4;
    /**
     * Markers under the tab labels. Only the selected tab's marker is VISIBLE; the others are
     * INVISIBLE rather than GONE, so the row keeps its layout.
     */
    private TextView tv_desc11,tv_desc22,tv_desc33,tv_desc44;
    private TextView tv_more;
    private TextView tv_home_left,tv_home_right;
    /**
     * tv_wendu shows the temperature as received, and progress_wendu shows a position derived from
     * it in getCarLastTrajectoryByCarId.
     */
    private TextView tv_wendu;
    private ProgressBar progress_wendu;
    /**
     * These are the list objects handed to the adapters with setNewData. The loaders clear and
     * fill them in place and then notify the adapter, so reassigning a field after initView would
     * leave its adapter showing the old object.
     */
    private List<MyOrderListBean1.RowsBean> list;
    private List<HomeOrderList2Bean.RowsBean> list2;
    private List<HomeNewOrderListBean.RowsBean> list3;

    private MyHomeList1Adapter myHomeList1Adapter;
    private MyHomeList2Adapter myHomeList2Adapter;
    private MyNewHomeListAdapter myNewHomeListAdapter;
    /**
     * Cached driver record read in onResume. It only decides whether getdate is called there.
     */
    private DriverInfoBean driverInfos;


    /**
     * 1-based page index shared by the refresh, load-more, tab, event and car paths.
     * Pull-to-refresh, the tab clicks and postgetcar set it back to 1 before loading.
     */
    private int pageNum = 1;
    /**
     * Rows per page, and also the divisor when pageCount is derived. The list2 loaders request
     * this many rows but keep at most three of them.
     */
    private int pageSize = 4;

    /**
     * carId and driverId are sent with every order-list request. carId, carNumber and deviceNo
     * mirror the SPUtils keys carid, carnumber and deviceNo; postgetcar prefers those keys over
     * the server's first car, and showZDYDialog overwrites them. carrierId is kept as text, so a
     * carrier id of 0 is compared as the string "0".
     */
    private String carId,deviceNo,carNumber,carrierId,driverId;
    /**
     * Logged-in user parsed from the cached userbean JSON in initView. getdate takes the user id
     * from its sysUser.
     */
    private LoginBean1 userbean;

    /**
     * Becomes true only when getdate sees the status 审核通过. It gates the tv_home_right and tv_more
     * actions in onClick.
     */
    private Boolean isshtg=false;
    /**
     * Set in getdate to gr when the driver's carrierId is 0 and to sj otherwise. postgetcar passes
     * it as the type extra when it sends the user to bind a car.
     */
    private String types = "";

    /**
     * Cars from the latest postgetcar call. showZDYDialog lists them and reads the chosen entry
     * back by position, so the dialog's order must match this list's order.
     */
    private List<BindCarListBean.DataBean> beanList;
    /**
     * Host activity cast in onAttach. The tab clicks send it "0" to "3".
     */
    private HomeMessageClick listener;

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page count for the current total, recomputed on each successful list load. Load-more stops
     * requesting once pageNum equals it.
     */
    private int pageCount;

    public static NewHomeFragment newInstance() {
        return new NewHomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newhome_fragment;
    }

    @Override
    protected void initView() {
        // This registration pairs with the unregister in onDestroyView. EventBus throws if the
        // same subscriber registers twice, so the two calls must stay balanced across view
        // re-creation.
        EventBus.getDefault().register(this);

        HomeActivity1 homeActivity1 = getAttachActivity();
        // After this call the host can invoke StateChange, which re-runs getdate.
        homeActivity1.setOnChangeListener(this);

        // getdate dereferences userbean.getSysUser(), so this screen depends on the login flow
        // having stored userbean first.
        userbean = new Gson().fromJson(SPUtils.getString("userbean", ""), LoginBean1.class);

        tv_home_left = findViewById(R.id.tv_home_left);
        tv_home_right = findViewById(R.id.tv_home_right);
        ll_nodate = findViewById(R.id.ll_nodate);
        ll_history_data = findViewById(R.id.ll_history_data);
        ll_recycle1 = findViewById(R.id.ll_recycle1);
        ll_recycle2 = findViewById(R.id.ll_recycle2);
        tv_more = findViewById(R.id.tv_more);

        tv_wendu = findViewById(R.id.tv_wendu);
        progress_wendu = findViewById(R.id.progress_wendu);

        ll_desc1 = findViewById(R.id.ll_desc1);
        tv_desc1 = findViewById(R.id.tv_desc1);
        tv_desc11 = findViewById(R.id.tv_desc11);

        ll_desc2 = findViewById(R.id.ll_desc2);
        tv_desc2 = findViewById(R.id.tv_desc2);
        tv_desc22 = findViewById(R.id.tv_desc22);

        ll_desc3 = findViewById(R.id.ll_desc3);
        tv_desc3 = findViewById(R.id.tv_desc3);
        tv_desc33 = findViewById(R.id.tv_desc33);

        ll_desc4 = findViewById(R.id.ll_desc4);
        tv_desc4 = findViewById(R.id.tv_desc4);
        tv_desc44 = findViewById(R.id.tv_desc44);

        // All eight views share onClick, which picks the action by view id.
        setOnClickListener(ll_history_data,tv_home_left,tv_home_right,tv_more,ll_desc1,ll_desc2,ll_desc3,ll_desc4);

        recyclerView1 = findViewById(R.id.recycler1);
        recyclerView2 = findViewById(R.id.recycler2);
        recyclerView3 = findViewById(R.id.recycler3);

        smartRefreshLayout = findViewById(R.id.smartrefresh);
        // Pull-to-refresh restarts at page 1. getHomeListdate replaces list3 when page 1 arrives
        // and closes the refresh header.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getHomeListdate(refreshLayout);

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no pages left, no request is made and the footer closes after 1000 ms.
                // Example: a total of 9 rows at pageSize 4 gives pageCount 3, so once page 3 is
                // shown the next pull only closes the footer.
                if(pageNum == pageCount)
                {
                    refreshLayout.finishLoadMore(1000);
                }else{
                    // The page is advanced before the request; a failed load-more steps it back in
                    // getHomeListdate's onFail.
                    pageNum++;
                    getHomeListdate(refreshLayout);
                }

            }
        });

        list = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        // Each RecyclerView needs its own LayoutManager instance, so three are created.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(layoutManager);
        myHomeList1Adapter = new MyHomeList1Adapter(getContext());
        recyclerView1.setAdapter(myHomeList1Adapter);
        // The adapter holds this same list object, so later changes to list appear only after the
        // adapter is notified.
        myHomeList1Adapter.setNewData(list);

        myHomeList1Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), HomeOrderListActivity.class);
                // Opens the tapped row's sub-orders. The list is cast to Serializable for the
                // extra, so the cast fails at runtime unless the returned List implementation is
                // serializable.
                intent.putExtra("list",(Serializable) list.get(position).getSubTransOrderList());
                startActivity(intent);
            }
        });
        myHomeList1Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId())
                {
                    case R.id.tv_text5:
                        // ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE
                        // runtime permission. The permission is requested first, and the call
                        // starts only when all requested permissions are granted.
                        XXPermissions.with(getActivity()).permission(Manifest.permission.CALL_PHONE)
                                .request(new PermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        if (all) {
                                            // The phone number comes from the row at the tapped
                                            // position, read when the grant arrives.
                                            Intent intent = new Intent(Intent.ACTION_CALL,
                                                    Uri.parse("tel:" + list.get(position).getContactPhone()));
                                            startActivity(intent);
                                        }

                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        // Every denial, including one flagged never, ends with a
                                        // toast only.
                                        super.onDenied(permissions, never);
                                        toast("请先获取权限");
                                    }
                                });
                        break;
                }
            }
        });

        // Second list, filled by getHomeListdate2 and getHomeListdate3.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(layoutManager2);
        myHomeList2Adapter = new MyHomeList2Adapter(getContext());
        recyclerView2.setAdapter(myHomeList2Adapter);
        myHomeList2Adapter.setNewData(list2);
        myHomeList2Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_text6:
                        // Confirmation before sending the car for this row. The dialog instance is
                        // passed on to sendCar, which closes it only on a 200 reply.
                        new MessageDialog.Builder(getActivity())
                                .setMessage("是否确定发车？")
                                // 确定按钮文本
                                .setConfirm(getString(R.string.common_confirm))
                                .setCancel(getString(R.string.common_cancel))
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        // position comes from the tap that opened the dialog, so
                                        // list2 is read at that index when the user confirms.
                                        sendCar(list2.get(position).getId(),driverId,dialog);
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        // Cancelling only shows a toast.
                                        toast("取消了");
                                    }
                                })
                                .show();
                        break;

                }
            }
        });

        // Third list, the paged order list driven by the tabs.
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getContext());
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView3.setLayoutManager(layoutManager3);
        // The adapter starts with the current type field, which is "1" when the fragment is
        // created. onClick updates it through setType on each tab change.
        myNewHomeListAdapter = new MyNewHomeListAdapter(getContext(),type);
        recyclerView3.setAdapter(myNewHomeListAdapter);
        myNewHomeListAdapter.setNewData(list3);
        myNewHomeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a tap that arrives while list3 is empty.
                if(list3.size()>=1)
                {
                    Intent intent = new Intent(getContext(), HomeNewOrderListActivity.class);
                    // The detail screen gets the current tab's type and allocate status together
                    // with the tapped row.
                    intent.putExtra("type",type);
                    intent.putExtra("allocateStatus",allocatestatus);
                    intent.putExtra("list",list3.get(position));
                    startActivity(intent);
                }

            }
        });
        myNewHomeListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_dh:
                        // Tabs with type "1" navigate to the enterprise address and tabs with type
                        // "2" to the customer address. Appending "" turns a null address into the
                        // text null, so the lookup still runs with that text.
                        if (type.equals("1")) {
                            address = list3.get(position).getEnterpriseAddress() + "";
                        }else{
                            address = list3.get(position).getCustomerAddress() + "";
                        }

                        // getGeoPointBystr returns null for a null string, for no match and after
                        // an IOException; in those cases no menu opens. The lookup may wait on the
                        // network, so it runs off the main thread and the menu opens back on it.
                        new Thread(() -> {
                        // Blocking geocoder lookup, done on the worker thread.
                        Address address_temp = getGeoPointBystr(address);
                        postDelayed(() -> {
                        // 地址无法解析时不进行导航
                        if (address_temp == null) {
                            return;
                        }
                        // The coordinates are kept as effectively final locals so the menu
                        // listener below can capture them.
                        double latitude  = address_temp.getLatitude();
                        double longitude = address_temp.getLongitude();

                        // Entries appear in the order the apps are checked. onSelected matches on
                        // these exact texts, so a label changed here must also change there.
                        List<String> data = new ArrayList<>();
                        boolean baiduMapInstalled = MapUtil.isBaiduMapInstalled(getContext());
                        if (baiduMapInstalled){data.add("百度地图");}
                        boolean gdMapInstalled = MapUtil.isGdMapInstalled(getContext());
                        if (gdMapInstalled){data.add("高德地图");}
                        boolean tencentMapInstalled = MapUtil.isTencentMapInstalled(getContext());
                        if (tencentMapInstalled){data.add("腾讯地图");}

                        // If none of the three apps is installed, no menu is shown and the app
                        // market is opened for the given package name instead.
                        if(baiduMapInstalled ||
                                gdMapInstalled || tencentMapInstalled){
                            // The menu shows only the installed apps; the tapped entry's text
                            // decides which navigation call runs.
                            new MenuDialog.Builder(getActivity())
                                    .setList(data)
                                    .setListener(new MenuDialog.OnListener<String>() {

                                        @Override
                                        public void onSelected(BaseDialog dialog, int position, String string) {
                                            // Each branch checks installation again, because the
                                            // app can be removed while the menu is open. The
                                            // destination name passed is the address field as read
                                            // at selection time, which a later tap on another row
                                            // may already have replaced.
                                            if ("百度地图".equals(string)) {
                                                //检查手机是否安装百度地图，若有安装才调用相应方法
                                                if(MapUtil.isBaiduMapInstalled(getContext())) {
                                                    //这里的四组坐标，第一组是起点经纬度，没有的话传0即可，第二组是起点名称，没有的话传null，第三组是终点经纬度，第四组是终点名称
                                                    MapUtil.openBaiDuNavi(getActivity(), 0, 0, null, latitude, longitude, address);
                                                } else {
                                                    // The toast is shown only if the app vanished
                                                    // between building the menu and the choice.
                                                    Toast.makeText(getActivity(), "尚未安装百度地图", Toast.LENGTH_SHORT).show();
                                                }
                                            } else if ("高德地图".equals(string)) {
                                                //检查手机是否安装高德地图，若有安装才调用相应方法
                                                if(MapUtil.isGdMapInstalled(getContext())){
                                                    //这里的四组坐标，第一组是起点经纬度，没有的话传0即可，第二组是起点名称，没有的话传null，第三组是终点经纬度，第四组是终点名称
                                                    MapUtil.openGaoDeNavi(getActivity(), 0, 0, null, latitude, longitude, address);
                                                }else{
                                                    Toast.makeText(getActivity(), "尚未安装高德地图", Toast.LENGTH_SHORT).show();
                                                }
                                            } else if ("腾讯地图".equals(string)) {
                                                //检查手机是否安装腾讯地图，若有安装才调用相应方法
                                                if(MapUtil.isTencentMapInstalled(getContext())){
                                                    //这里的四组坐标，第一组是起点经纬度，没有的话传0即可，第二组是起点名称，没有的话传null，第三组是终点经纬度，第四组是终点名称
                                                    MapUtil.openTencentMap(getActivity(), 0, 0, null, latitude, longitude, address);
                                                }else{
                                                    Toast.makeText(getActivity(), "尚未安装腾讯地图", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {

                                        }
                                    })
                                    .show();
                        }else{
                            MapUtil.openApplicationMarket(getActivity(), "com.autonavi.minimap");
                        }
                        }, 0);
                        }).start();
                        break;
                }
            }
        });

    }


    /**
     * Navigation address of the last tapped row. The lookup thread and the map menu both read this
     * field rather than a local copy.
     */
    private String address;
    /**
     * Posts a send-car request with the order id as text and the given driver id. On a 200 reply
     * the server message is shown and the confirmation dialog closes. Any other code shows the
     * message and leaves the dialog open, so the user can confirm again or cancel.
     */
    private void sendCar(int id,String driverId,BaseDialog dialog) {
        EasyHttp.post(this)
                .api(new PostSendCarApi()
                        .setId(id+"")
                        .setDriverId(driverId)
                )
                .request(new HttpCallback<DriverInfoBean>(this) {
                    @Override
                    public void onStart(Call call) {


                    }


                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(DriverInfoBean data) {
                        // A null body or a non-200 code keeps the dialog open.
                        if (data != null ) {
                            if(data.getCode()==200)
                            {
                                toast(data.getMsg());
                                dialog.dismiss();
                            }else{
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

        EasyHttp.get(this)
                .api(new UpdateApkApi().setType("APP"))
                .request(new HttpCallback<UpdateApkBean>(this) {
                    @Override
                    public void onStart(Call call) {


                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(UpdateApkBean data) {
                        if (data != null && data.getCode() == 200) {

                            if (data.getData() != null) {
                                // The parsed number is compared with the installed build in
                                // getBBH.
                                int version= Integer.parseInt(data.getData().getVersionCode());
                                getBBH(version,data.getData());

                            }


                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });

    }

    /**
     * Shows the update dialog only when the server version is strictly greater than
     * AppConfig.getVersionCode(); an equal or older version shows nothing. Example: server 12
     * against local 11 shows the dialog, and 11 against 11 does not. The update is optional, and a
     * tap outside does not close the dialog. The log text is fixed, and appending "" to the
     * download URL turns null into the text null.
     */
    private void getBBH(int version, UpdateApkBean.DataBean dataBean) {
        // 版本比较
        if (version > AppConfig.getVersionCode()) {
            new MyUpdateDialog.Builder( getContext())
                    // 版本名
                    .setVersionName("发现新版本V"+dataBean.getVersionName())
                    // 是否强制更新
                    .setForceUpdate(false)
                    // 设置点击空白区域是否能够取消
                    .setCanceledOnTouchOutside(false)
                    // 更新日志
                    .setUpdateLog("修复Bug\n优化用户体验")
                    // 下载链接
                    .setDownloadUrl(dataBean.getDownloadUrl()+"")
                    .show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Driver data loads for a logged-in user whose cached driver info has the status "审核通过",
        // and for one with no cached driver record, so that getdate offers the certification
        // (no record) or shows that it is under review (待审核).
        if(isLogin())
        {
            // The raw cached string is read only for the log line. The decision below uses
            // driverInfoBean().
            String driverInfo = SPUtils.getString("driverInfoBean","");
            Log.e("EasyHttp---driverInfo", "onSucceed: "+driverInfo );
            driverInfos = driverInfoBean();
            if(driverInfos.getData()!=null&&driverInfos.getData().getTbDriver()!=null){
                // A cached record with any other status skips getdate on resume; StateChange and
                // the change event can still run it.
                if(driverInfos.getData().getTbDriver().getCheckStatusName().equals("审核通过")){
                    Log.e("EasyHttp---driverInfo", "审核通过 " );
                    getdate();
                }
            }else {
                getdate();
            }

            if(!TextUtils.isEmpty(carId)){

            }
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. It runs the temperature polling task.
     */
    Handler handler = new Handler();
    /**
     * Current polling task, kept so postgetcar can remove the previous one before queuing a new
     * one and onDestroyView can clear it.
     */
    private Runnable runnable;
    /**
     * Polling interval in milliseconds: 60 × 1000 = 60000, one minute.
     */
    private int TIME = 60 * 1000; // 循环间隔时间

    /**
     * Reads the car's latest temperature for carid, shows it as text and sets progress_wendu with
     * 50 as the zero point. Non-200 replies show the server message.
     */
    private void getCarLastTrajectoryByCarId(String carid) {
        EasyHttp.post(this)
                .api(new GetCarLastTrajectoryByCarIdApi()
                        .setCarId(carid)
                )
                .request(new HttpCallback<CarWenShiDuBean>(this) {
                    @Override
                    public void onStart(Call call) {


                    }


                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(CarWenShiDuBean data) {
                        if (data != null ) {
                            if(data.getCode()==200)
                            {
                                if(data.getData()!=null)
                                {
                                    // The text shows the full value, while the bar uses the value
                                    // cast to int, which drops the fraction toward zero.
                                    tv_wendu.setText(data.getData().getCarTemperature()+"");
                                    int wendu = (int) data.getData().getCarTemperature();
                                    // Both branches give wendu + 50. Example: -8.3 shows "-8.3"
                                    // and casts to -8; stripping the sign gives "8", and 50 - 8 =
                                    // 42. 12.7 casts to 12 and gives 62. A value between -1 and 0,
                                    // such as -0.5, still takes this branch, casts to 0 and gives
                                    // 50.
                                    if(tv_wendu.getText().toString().trim().contains("-"))
                                    {
                                        String wend1 = wendu+"";
                                        String wend2 = wend1.replace("-", "");
                                        progress_wendu.setProgress(50-Integer.valueOf(wend2));
                                    }else{
                                        progress_wendu.setProgress(wendu+50);
                                    }
                                }else{
                                    // With no data, fixed values are shown: the text 15.0 and bar
                                    // position 50.
                                    tv_wendu.setText("15.0");
                                    progress_wendu.setProgress(50);
                                }
                            }else{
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
     * Loads the driver record for the logged-in user and branches on it. No record offers the two
     * certification paths. 待审核 shows the review dialog, and cancelling that dialog continues to
     * postgetcar. 审核通过 marks the driver approved and goes straight to postgetcar. Any other status
     * text only stores the ids.
     */
    private void getdate() {
        EasyHttp.post(this)
                .api(new GetDriveInfoApi()
                        .setSysUser(userbean.getSysUser().getUserId() + "")
                )
                .request(new HttpCallback<DriverInfoBean>(this) {
                    @Override
                    public void onStart(Call call) {


                    }


                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(DriverInfoBean data) {
                        if (data != null ) {
                            if(data.getCode()==200)
                            {
                                if(data.getData()!=null)
                                {
                                    // driverId is stored before the status branches, so later
                                    // requests in this class use the driver from the latest reply.
                                    // It is also saved under the SPUtils key driverId.
                                    driverId = data.getData().getTbDriver().getDriverId()+"";
                                    SPUtils.putString("driverId",driverId);
                                    // A carrier id of 0 becomes the text "0", which postgetcar1
                                    // treats as no carrier.
                                    carrierId = data.getData().getTbCarrier().getCarrierId()+"";
                                    if(data.getData().getTbDriver().getCheckStatusName().equals("待审核")){
                                        // A driver whose carrierId is 0 gets types gr and any
                                        // other gets sj. The approved branch below repeats the
                                        // same rule.
                                        if(data.getData().getTbDriver().getCarrierId()==0)
                                        {
                                            types = "gr";
                                        }else{
                                            types = "sj";
                                        }

                                        // Only the cancel callback continues, closing the dialog
                                        // and loading the cars. Confirm and selection leave the
                                        // dialog as it is.
                                        new MyZDYDialog3.Builder(getContext())
                                                .setCanceledOnTouchOutside(true)
                                                .setpicBG(getDrawable(R.mipmap.shz_icon))
                                                .setListener(new MyZDYDialog3.OnListener() {
                                                    @Override
                                                    public void onSelected(BaseDialog dialog, int position, TestBean data) {

                                                    }

                                                    @Override
                                                    public void onConfirm(BaseDialog dialog) {

                                                    }

                                                    @Override
                                                    public void onCancel(BaseDialog dialog) {
                                                        dialog.dismiss();
                                                        postgetcar();

                                                    }
                                                })
                                                .show();
                                    }else if(data.getData().getTbDriver().getCheckStatusName().equals("审核通过")){
                                        // This flag unlocks tv_home_right and tv_more in onClick.
                                        isshtg = true;
                                        if(data.getData().getTbDriver().getCarrierId()==0)
                                        {
                                            types = "gr";
                                        }else{
                                            types = "sj";
                                        }
                                        postgetcar();
                                    }

                                }else{

                                    // No driver record yet. Confirm opens certification with type
                                    // sj and cancel with type gr; both open WSUserInfoActivity and
                                    // differ only in that extra.
                                    new MyZDYDialog2.Builder(getContext())
                                            .setCanceledOnTouchOutside(true)
                                            .setListener(new MyZDYDialog2.OnListener() {
                                                @Override
                                                public void onSelected(BaseDialog dialog, int position, TestBean data) {

                                                }

                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    Intent intent = new Intent(getContext(), WSUserInfoActivity.class);
                                                    intent.putExtra("type","sj");
                                                    getContext().startActivity(intent);
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {
                                                    Intent intent = new Intent(getContext(), WSUserInfoActivity.class);
                                                    intent.putExtra("type","gr");
                                                    getContext().startActivity(intent);
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }else{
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
     * Loads the driver's bound cars, restores or picks the current car, and starts the order list
     * and the temperature polling for it. An empty list offers BindCarListActivity instead.
     */
    private void postgetcar() {
        // Replaced before the request, so the car picker shows an empty list until a non-empty
        // reply arrives.
        beanList = new ArrayList<>();
        EasyHttp.post(this)
                .api(new BindCarListApi()


                        .setDriverId(driverId)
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
                        if (data != null ) {
                            if(data.getCode()==200)
                            {
                                // The size of the data list decides between using a car and
                                // prompting to bind one.
                                if(data.getData().size()>0)
                                {
                                    // A car id cached in SPUtils wins over the server list, so the
                                    // car chosen in showZDYDialog survives restarts. The first car
                                    // is used only when no id is cached.
                                    carId = SPUtils.getString("carid","");
                                    if(TextUtils.isEmpty(carId))
                                    {
                                        carId = data.getData().get(0).getCarId() + "";
                                        SPUtils.putString("carid" , carId);
                                        Log.e("carid", "onSucceed  carid: "+carId );
                                    }
                                    SPUtils.putString("carid" , carId);
                                    // The label follows the same rule: cached text first,
                                    // otherwise the first car's number. If that number is empty,
                                    // 未绑定车辆 is shown and an empty string is stored.
                                    carNumber = SPUtils.getString("carnumber","");
                                    if(TextUtils.isEmpty(carNumber)) {
                                        tv_home_left.setText(TextUtils.isEmpty(data.getData().get(0).getCarNumber())?"未绑定车辆":data.getData().get(0).getCarNumber());
                                        SPUtils.putString("carnumber", TextUtils.isEmpty(data.getData().get(0).getCarNumber())?"":
                                                data.getData().get(0).getCarNumber());
                                        carNumber = SPUtils.getString("carnumber","");
                                    }else{
                                        tv_home_left.setText(carNumber);
                                    }
                                    Log.e("carNumber", "onSucceed: "+carNumber );
                                    // deviceNo is cached the same way. When the first car's number
                                    // is null, an empty string is stored, but appending "" puts
                                    // the text null into the field.
                                    deviceNo = SPUtils.getString("deviceNo","");
                                    if(TextUtils.isEmpty(deviceNo)){
                                        SPUtils.putString("deviceNo",
                                                TextUtils.isEmpty( data.getData().get(0).getCarDeviceNumberNo())?"" :
                                                        data.getData().get(0).getCarDeviceNumberNo());
                                        deviceNo = data.getData().get(0).getCarDeviceNumberNo()+"";
                                    }
                                    Log.e("deviceNo", "deviceNo: "+deviceNo );
                                    // The car icon is set to the left of the label once a car is
                                    // known.
                                    Drawable huoyun = getResources().getDrawable(R.mipmap.huoche2_icon);
                                    tv_home_left.setCompoundDrawablesWithIntrinsicBounds(huoyun, null, null, null);
                                    // beanList keeps the server order, which is the order the
                                    // picker shows.
                                    beanList.addAll(data.getData());

                                    // The list restarts at page 1 for this car, and the
                                    // temperature is read at once before polling begins.
                                    if(!TextUtils.isEmpty(carId)) {
                                        pageNum = 1;
                                        getHomeListdate(null);
                                        getCarLastTrajectoryByCarId(carId);


                                        // The runnable reposts itself, so the temperature is
                                        // re-read every TIME milliseconds while it stays queued on
                                        // handler. It reads the carId field, so it follows
                                        // whatever car is current at each run. Only one such
                                        // runnable is kept queued.
                                        if (runnable != null) {
                                            handler.removeCallbacks(runnable);
                                        }
                                        runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    getCarLastTrajectoryByCarId(carId);
                                                    // The next run is queued only after the read call
                                                    // returns without throwing; an exception here ends
                                                    // the polling until postgetcar runs again.
                                                    handler.postDelayed(this, TIME);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        };
                                        // The first polled run waits TIME, because a read was
                                        // already started just above.
                                        handler.postDelayed(runnable, TIME);


                                    }

                                }else{
                                    // No bound car: the label is cleared, and confirming opens
                                    // BindCarListActivity with the driver id and the gr or sj type
                                    // from getdate.
                                    tv_home_left.setText("");
                                    new MessageDialog.Builder(getActivity())
                                            .setMessage("您还未添加车辆，是否前往添加")
                                            // 确定按钮文本
                                            .setConfirm(getString(R.string.common_confirm))
                                            .setCancel(getString(R.string.common_cancel))
                                            .setListener(new MessageDialog.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                        startActivity(new Intent(getContext(), BindCarListActivity.class)
                                                                .putExtra("driverid", driverId)
                                                                .putExtra("type",types));
                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {
                                                }
                                            })
                                            .show();
                                }

                            }else{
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
     * Fetches the bound cars again for the tv_home_right action. With at least one car it opens
     * MyQiangDanListActivity; otherwise it offers to bind one.
     */
    private void postgetcar1() {

        EasyHttp.post(this)
                .api(new BindCarListApi()


                        .setDriverId(driverId)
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
                        if (data != null ) {
                            if(data.getCode()==200)
                            {
                                if(data.getData().size()>0)
                                {
                                    // carrierId is set in getdate before isshtg can become true,
                                    // and onClick calls this method only when isshtg is true. The
                                    // carrier id "0" is sent as the text null; any other id is
                                    // sent as it is.
                                    if(carrierId.equals("0"))
                                    {
                                        startActivity(new Intent(getContext(), MyQiangDanListActivity.class)
                                                .putExtra("driverid", driverId)
                                                .putExtra("carrierid", "null"));

                                    }else {

                                        startActivity(new Intent(getContext(), MyQiangDanListActivity.class)
                                                .putExtra("driverid", driverId)
                                                .putExtra("carrierid", carrierId));
                                    }
                                }else{
                                    new MessageDialog.Builder(getActivity())
                                            .setMessage("您还未添加车辆，是否前往添加")
                                            // 确定按钮文本
                                            .setConfirm(getString(R.string.common_confirm))
                                            .setCancel(getString(R.string.common_cancel))
                                            .setListener(new MessageDialog.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    // gr or sj is derived here from carrierId directly,
                                                    // using the same rule that sets types in getdate.
                                                    if(carrierId.equals("0")) {
                                                        startActivity(new Intent(getContext(), BindCarListActivity.class).putExtra("driverid", driverId).putExtra("type","gr"));
                                                    }else{
                                                        startActivity(new Intent(getContext(), BindCarListActivity.class).putExtra("driverid", driverId).putExtra("type","sj"));
                                                    }
                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {
                                                }
                                            })
                                            .show();
                                }
                            }else{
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
     * Returns the opposite of the base class setting.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    /**
     * Tab state sent with each order-list request. type is "1" for tabs 1 and 2 and "2" for tabs 3
     * and 4; allocatestatus is "0" to "3", one value per tab. Both fields start on tab 1.
     */
    private String type = "1";
    private String allocatestatus = "0";
    @SingleClick
    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.tv_home_left:

                // carId stays null until postgetcar picks a car, so the car picker is offered only
                // after that.
                if(carId!=null) {
                    showZDYDialog();
                }else{
                    tv_home_left.setText("未绑定车辆");

                }
                break;
            case R.id.tv_home_right:
                // Requires the approved status from getdate; otherwise a toast asks for
                // certification.
                if(isshtg){
                    postgetcar1();
                }else{
                    toast("请先完成认证信息");
                }
                break;
            case R.id.ll_history_data:
                // Passes the current device number and car number. Appending "" turns a null car
                // number into the text null.
                Intent intent = new Intent(getContext(), MyHistoryListActivity.class);
                intent.putExtra("deviceNo",deviceNo);
                intent.putExtra("carNumber",carNumber+"");
                startActivity(intent);
                break;
            case R.id.tv_more:
                if(isshtg) {
                    // Requires approval and sends the current driver and car ids.
                    startActivity(new Intent(getContext(), MyPeiZaiListActivity.class).putExtra("driverid", driverId).putExtra("carid", carId));
                }else{
                    toast("请先完成认证信息");
                }
                break;
            case R.id.ll_desc1:
                // Each tab sets its status and type, restarts at page 1, tells the host its index,
                // updates the adapter's type, highlights itself and reloads. The four cases differ
                // only in these values.
                allocatestatus = "0";
                type = "1";
                pageNum = 1;
                // listener is set in onAttach, so it is present while the fragment is attached.
                listener.typeClick("0");
                myNewHomeListAdapter.setType(type);
                tv_desc1.setTextColor(getColor(R.color.black));
                tv_desc2.setTextColor(getColor(R.color.moren_text));
                tv_desc3.setTextColor(getColor(R.color.moren_text));
                tv_desc4.setTextColor(getColor(R.color.moren_text));
                tv_desc11.setVisibility(View.VISIBLE);
                tv_desc22.setVisibility(View.INVISIBLE);
                tv_desc33.setVisibility(View.INVISIBLE);
                tv_desc44.setVisibility(View.INVISIBLE);
                getHomeListdate(null);
                break;
            case R.id.ll_desc2:
                // Tab 2: status "1", type "1".
                allocatestatus = "1";
                type = "1";
                pageNum = 1;
                listener.typeClick("1");
                myNewHomeListAdapter.setType(type);
                tv_desc2.setTextColor(getColor(R.color.black));
                tv_desc1.setTextColor(getColor(R.color.moren_text));
                tv_desc3.setTextColor(getColor(R.color.moren_text));
                tv_desc4.setTextColor(getColor(R.color.moren_text));
                tv_desc22.setVisibility(View.VISIBLE);
                tv_desc11.setVisibility(View.INVISIBLE);
                tv_desc33.setVisibility(View.INVISIBLE);
                tv_desc44.setVisibility(View.INVISIBLE);
                getHomeListdate(null);
                break;
            case R.id.ll_desc3:
                // Tab 3: status "2", type "2".
                allocatestatus = "2";
                type = "2";
                pageNum = 1;
                listener.typeClick("2");
                myNewHomeListAdapter.setType(type);
                tv_desc3.setTextColor(getColor(R.color.black));
                tv_desc2.setTextColor(getColor(R.color.moren_text));
                tv_desc1.setTextColor(getColor(R.color.moren_text));
                tv_desc4.setTextColor(getColor(R.color.moren_text));
                tv_desc33.setVisibility(View.VISIBLE);
                tv_desc22.setVisibility(View.INVISIBLE);
                tv_desc11.setVisibility(View.INVISIBLE);
                tv_desc44.setVisibility(View.INVISIBLE);
                getHomeListdate(null);
                break;
            case R.id.ll_desc4:
                // Tab 4: status "3", type "2".
                allocatestatus = "3";
                type = "2";
                pageNum = 1;
                listener.typeClick("3");
                myNewHomeListAdapter.setType(type);
                tv_desc4.setTextColor(getColor(R.color.black));
                tv_desc2.setTextColor(getColor(R.color.moren_text));
                tv_desc3.setTextColor(getColor(R.color.moren_text));
                tv_desc1.setTextColor(getColor(R.color.moren_text));
                tv_desc44.setVisibility(View.VISIBLE);
                tv_desc22.setVisibility(View.INVISIBLE);
                tv_desc33.setVisibility(View.INVISIBLE);
                tv_desc11.setVisibility(View.INVISIBLE);
                getHomeListdate(null);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement HomeMessageClick fails at attach time, not at the first
        // tab tap; the cast error is rethrown with a message for developers.
        try {
            listener = (HomeMessageClick) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity必须实现IOnMessageClick接口");
        }
    }


    /**
     * Lets the user switch between the cars in beanList. On confirm, the chosen car's id, number
     * and device number replace the fields and the SPUtils keys, so postgetcar restores that car
     * next time. The temperature is then read at once and the list reloaded. The car number is
     * stored with "" appended, so a null number is saved as the text null.
     */
    private void showZDYDialog() {
        // 自定义dialog
        new MyBottomDialog3.Builder(getContext())
                .setList(beanList)
                .setListener(new MyBottomDialog3.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, BindCarListBean.DataBean data) {

                    }

                    @Override
                    public void onConfirm(BaseDialog dialog, int position, BindCarListBean.DataBean t) {
                        // The chosen entry is read from beanList by the dialog's position.
                        tv_home_left.setText(TextUtils.isEmpty(beanList.get(position).getCarNumber())?"未绑定车辆":beanList.get(position).getCarNumber());
                        Drawable huoyun = getResources().getDrawable(R.mipmap.huoche2_icon);
                        tv_home_left.setCompoundDrawablesWithIntrinsicBounds(huoyun, null, null, null);

                        carId = beanList.get(position).getCarId() + "";
                        carNumber = beanList.get(position).getCarNumber() + "";
                        deviceNo = beanList.get(position).getCarDeviceNumberNo() + "";
                        SPUtils.putString("deviceNo",deviceNo);
                        SPUtils.putString("carid" , carId);
                        SPUtils.putString("carnumber", carNumber);
                        dialog.dismiss();
                        // Reads the new car's temperature at once instead of waiting for the next
                        // poll.
                        getCarLastTrajectoryByCarId(carId);
                        getHomeListdate(null);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Cancelling only closes the picker.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 首页列表（new）
     */

    private void getHomeListdate(RefreshLayout refreshLayout) {
        // showLoading is balanced by showComplete in both onSucceed and onFail.
        showLoading();
        // Sends the shared page, driver, car and tab fields as they are at call time.
        EasyHttp.post(this)
                .api(new GetNewHomeOrderListApi()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setDriverId(driverId)
                        .setCarId(carId)
                        .setAllocateStatus(allocatestatus)
                        .setType(type)
                )
                .request(new HttpCallback<HomeNewOrderListBean>(this) {
                    @Override
                    public void onStart(Call call) {


                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HomeNewOrderListBean data) {
                        showComplete();
                        // The gesture is closed only when a pull started this load; calls with
                        // null, from tabs, events and car changes, only update the list. pageNum
                        // above 1 means a load-more.
                        if(refreshLayout != null) {
                            if(pageNum > 1) {
                                refreshLayout.finishLoadMore(0);
                            }else {
                                refreshLayout.finishRefresh(0);
                            }
                        }
                        // Ceiling division. Example: a total of 9 with pageSize 4 gives (9 + 3) /
                        // 4 = 3 pages, a total of 8 gives 11 / 4 = 2, and a total of 0 gives 0.
                        pageCount = (data.getTotal() + pageSize -1 )/ pageSize;
                        if (data != null) {
                            if (data.getCode() == 200) {
                                if(data.getRows()!=null)
                                {
                                    // An empty page clears the list and shows the no-data view, on
                                    // a load-more page as well.
                                    if(data.getRows().size()==0)
                                    {
                                        list3.clear();
                                        myNewHomeListAdapter.notifyDataSetChanged();
                                        ll_nodate.setVisibility(View.VISIBLE);
                                        smartRefreshLayout.setVisibility(View.GONE);
                                    }else{
                                        smartRefreshLayout.setVisibility(View.VISIBLE);
                                        ll_nodate.setVisibility(View.GONE);
                                        // Page 1 replaces the list, and later pages append to it.
                                        if(pageNum==1)
                                        {
                                            list3.clear();
                                        }
                                        list3.addAll(data.getRows());
                                        myNewHomeListAdapter.notifyDataSetChanged();
                                    }

                                }else{
                                    // Missing rows show the no-data view but leave list3 as it
                                    // was.
                                    ll_nodate.setVisibility(View.VISIBLE);
                                    smartRefreshLayout.setVisibility(View.GONE);
                                }
                            }else {
                                // Non-200 codes show the server message and leave the list
                                // unchanged.
                                ToastUtils.show(""+data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        // The gesture is finished as on success; a failed load-more gives its
                        // page back, so the next one asks for it again.
                        if(refreshLayout != null) {
                            if(pageNum > 1) {
                                pageNum--;
                                refreshLayout.finishLoadMore(false);
                            }else {
                                refreshLayout.finishRefresh(false);
                            }
                        }
                        postDelayed(() -> {


                        }, 1000);
                    }
                });

    }

    /**
     * Loads orders with allocate status "0", newest createTime first, into list2 and keeps at most
     * the first three rows. Empty or missing rows hide ll_recycle2 and show the no-data view.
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
                        .setAllocateStatus("0")
                )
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
                                if(data.getRows()!=null)
                                {
                                    if(data.getRows().size()==0)
                                    {
                                        ll_recycle2.setVisibility(View.GONE);
                                        ll_nodate.setVisibility(View.VISIBLE);
                                    }else{
                                        ll_recycle2.setVisibility(View.VISIBLE);
                                        ll_nodate.setVisibility(View.GONE);
                                        // Both branches below also clear list2, so on any page it
                                        // ends up holding at most this reply's first three rows.
                                        if(pageNum==1)
                                        {
                                            list2.clear();
                                        }
                                        if(data.getRows().size()>3)
                                        {
                                            list2.clear();
                                            list2.add(data.getRows().get(0));
                                            list2.add(data.getRows().get(1));
                                            list2.add(data.getRows().get(2));
                                        }else{
                                            list2.clear();
                                            list2.addAll(data.getRows());
                                        }
                                        // setNewData receives the same list object the adapter
                                        // already holds, which makes it redraw.
                                        myHomeList2Adapter.setNewData(list2);
                                    }

                                }else{
                                    ll_recycle2.setVisibility(View.GONE);
                                    ll_nodate.setVisibility(View.VISIBLE);
                                }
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

    /**
     * Same request and row handling as getHomeListdate2. When rows are missing, it shows both
     * ll_recycle2 and ll_nodate.
     */
    private void getHomeListdate3() {
        EasyHttp.post(this)
                .api(new GetHomeOrderList2Api()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setOrderByColumn("createTime")
                        .setIsAsc("desc")
                        .setDriverId(driverId)
                        .setCarId(carId)
                        .setAllocateStatus("0")
                )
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
                                if(data.getRows()!=null)
                                {
                                    if(data.getRows().size()==0)
                                    {
                                        ll_recycle2.setVisibility(View.GONE);
                                        ll_nodate.setVisibility(View.VISIBLE);
                                    }else{
                                        ll_recycle2.setVisibility(View.VISIBLE);
                                        ll_nodate.setVisibility(View.GONE);
                                        if(pageNum==1)
                                        {
                                            list2.clear();
                                        }
                                        if(data.getRows().size()>3)
                                        {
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

                                }else{
                                    ll_recycle2.setVisibility(View.VISIBLE);
                                    ll_nodate.setVisibility(View.VISIBLE);
                                }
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

    /**
     * 状态为 change 时重新获取司机信息
     */
    @Override
    public void StateChange(String state) {
        // Any other state text is ignored. state must not be null, because equals is called on it.
        if(state.equals("change")){

            getdate();
        }
    }



    /**
     * 收到 change 时重新获取司机信息，收到 fachechange 时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.e("event", "onMessageEvent: enent执行了" );
        // The two message texts are checked independently, and a message matching neither does
        // nothing. getMessage() must not be null.
        if(event.getMessage().equals("change"))
        {
            getdate();
        }
        if(event.getMessage().equals("fachechange"))
        {
            // Reloads with the current pageNum and tab fields and has no gesture to close.
            getHomeListdate(null);
        }


    }
    /**
     *
     * 输入地址，返回地址经纬度
     */


    public Address getGeoPointBystr(String str){

        // Returns the first geocoder match for str, or null. Callers get the same null whether str
        // is null, nothing matches, or the lookup fails.
        Address address_temp = null;
        if (str != null) {
            //通过地址名查询对应的位置信息
            Geocoder gc = new Geocoder(getContext(), Locale.CHINA);
            // The geocoder uses Locale.CHINA, which sets the language of the returned address
            // fields. Only one result is requested.
            try {
                List<android.location.Address> addressList = gc.getFromLocationName(str, 1);

                if (addressList == null || addressList.isEmpty()) return null;
                android.location.Address address = addressList.get(0);
                address_temp = address;
                double Latitude = address.getLatitude();
                double Longitude = address.getLongitude();
                System.out.println("经度：" + Latitude);
                System.out.println("纬度：" + Longitude);

            }catch(IOException e) {
                e.printStackTrace();
            }
        }

        return address_temp;
    }

}
