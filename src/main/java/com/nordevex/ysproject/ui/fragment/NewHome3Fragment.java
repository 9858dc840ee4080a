/*
 * Drives a driver's home screen. It fetches the driver record, loads the bound cars, lists
 * dispatch orders for the chosen car under three tabs, polls the car's temperature and humidity
 * each minute, and shows a route map in an embedded WebView. After login and approval, onResume
 * calls getdate, which calls postgetcar. postgetcar sets carId, then starts the tab's list
 * request, one immediate reading and the polling runnable. The fields carId, driverId, tabselect
 * and list1 are shared across the requests and click handlers, and several values are mirrored in
 * SPUtils keys. Map pages come from addLine, which posts a fresh line, or planLine, which reuses a
 * stored "line_id".
 */
package com.nordevex.ysproject.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.action.StatusAction;
import com.nordevex.ysproject.aop.Permissions;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppApplication;
import com.nordevex.ysproject.app.TitleBarFragment;
import com.nordevex.ysproject.bean.TestBean;
import com.nordevex.ysproject.http.AddLineBean;
import com.nordevex.ysproject.http.request.AddLineApi;
import com.nordevex.ysproject.http.request.BindCarListApi;
import com.nordevex.ysproject.http.request.GetCarLastTrajectoryByCarIdApi;
import com.nordevex.ysproject.http.request.GetDispatchListByCarIdApi;
import com.nordevex.ysproject.http.request.GetDriveInfoApi;
import com.nordevex.ysproject.http.request.GetTokenApi;
import com.nordevex.ysproject.http.request.SendCarApi;
import com.nordevex.ysproject.http.request.TakeCompleteApi;
import com.nordevex.ysproject.http.request.TakeOrdersApi;
import com.nordevex.ysproject.http.request.UpdateApkApi;
import com.nordevex.ysproject.http.request.WaitDeliveryListApi;
import com.nordevex.ysproject.http.response.AddLineBean2;
import com.nordevex.ysproject.http.response.BindCarListBean;
import com.nordevex.ysproject.http.response.CarWenShiDuBean;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.http.response.GetDispatchListByCarIdBean;
import com.nordevex.ysproject.http.response.StatusBean;
import com.nordevex.ysproject.http.response.UpdateApkBean;
import com.nordevex.ysproject.other.AppConfig;
import com.nordevex.ysproject.ui.activity.BindCarListActivity;
import com.nordevex.ysproject.ui.activity.HomeActivity3;
import com.nordevex.ysproject.ui.activity.JushouActivity;
import com.nordevex.ysproject.ui.activity.LoginActivity1;
import com.nordevex.ysproject.ui.activity.MingxiYaopinListActivity;
import com.nordevex.ysproject.ui.activity.MyHistoryListActivity;
import com.nordevex.ysproject.ui.activity.QianshouActivity;
import com.nordevex.ysproject.ui.activity.YichangActivity;
import com.nordevex.ysproject.ui.adapter.NewHome3Adapter;
import com.nordevex.ysproject.ui.adapter.NewHome3Adapter2;
import com.nordevex.ysproject.ui.dialog.JuejueDialog;
import com.nordevex.ysproject.ui.dialog.MenuDialog;
import com.nordevex.ysproject.ui.dialog.MessageDialog;
import com.nordevex.ysproject.ui.dialog.MyBottomDialog3;
import com.nordevex.ysproject.ui.dialog.MyUpdateDialog;
import com.nordevex.ysproject.ui.dialog.MyZDYDialog3;
import com.nordevex.ysproject.utils.ActivityStackManager;
import com.nordevex.ysproject.utils.MapUtil;
import com.nordevex.ysproject.utils.SPUtils;
import com.nordevex.ysproject.utils.TabEntity;
import com.nordevex.ysproject.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * The StatusAction helpers called here, showLayout and showComplete, act on whatever
 * getStatusLayout returns, so mStatusLayout must be bound in initView before any request callback
 * can reach them.
 */
public final class NewHome3Fragment extends TitleBarFragment<HomeActivity3> implements StatusAction {

    /**
     * Shows the route map page. It is reloaded by addLine, by planLine and by the empty branch of
     * getHomeListdata2, each time with fresh clients, and it is torn down in onDestroy.
     */
    private WebView mWebView;

    private StatusLayout mStatusLayout;
    /**
     * tv_home_left shows the chosen car number and opens the car picker. tv_send_car is made
     * visible only by getHomeListdata2, when the first row has no send time, and every tab switch
     * or refresh hides it again.
     */
    private TextView tv_home_left, tv_home_wendu, tv_home_shidu, tv_send_car;
    private LinearLayout ll_history_data;
    private CommonTabLayout tabLayout1;

    private RecyclerView recyclerView1;

    /**
     * Tab index doubles as request status. Indexes 0 and 1 go to GetDispatchListByCarIdApi with
     * status "0" or "1" and use adapter1. Index 2 goes to WaitDeliveryListApi with status "3"
     * (index plus one) and uses adapter2.
     */
    private String[] titles = {"待接单", "待装货", "待配送"};
    /**
     * Filled in initView in title order, so tab position i always matches titles[i] and the index
     * arithmetic in the listeners.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private NewHome3Adapter adapter1;
    private NewHome3Adapter2 adapter2;
    /**
     * Parsed in onResume from the stored driver JSON. Only its check status is read, to decide
     * whether getdate runs.
     */
    private DriverInfoBean driverInfos;


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. It
     * carries only the polling runnable, and onDestroy clears every callback on it.
     */
    Handler handler = new Handler();
    /**
     * Holds the single polling task. postgetcar cancels the previous one before creating and
     * scheduling a new one, so repeated resumes do not stack timers.
     */
    private Runnable runnable;
    /**
     * Poll interval in milliseconds: 60 * 1000 = 60000, one reading per minute after the first
     * immediate one.
     */
    private int TIME = 60 * 1000;
    /**
     * Current tab, 0 to 2, starting at 0. The list loaders, the refresh listener, the car picker
     * and addLine all read it to pick the endpoint, adapter and address fields.
     */
    private int tabselect = 0;

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * driverId is set by getdate. carId, carNumber and deviceNo are set by postgetcar or the car
     * picker and mirrored under "carid", "carnumber" and "deviceNo". An empty carId blocks every
     * list request.
     */
    private String driverId, carId, carNumber, deviceNo;
    /**
     * Bound cars from the last postgetcar. It is replaced by an empty list when each request
     * starts, so the picker shows nothing until the response arrives.
     */
    private List<BindCarListBean.DataBean> beanList;
    /**
     * Kept so each map load can switch the cache mode to LOAD_NO_CACHE right after calling
     * loadUrl.
     */
    private WebSettings settings;

    public static NewHome3Fragment newInstance() {
        return new NewHome3Fragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newhome3_fragment;
    }

    @Override
    protected void initView() {

        // Only views, settings and listeners are set up here; no request is sent until initData
        // and onResume run. Scroll bars are hidden because the map page is shown full size in the
        // layout.
        mWebView = findViewById(R.id.web_view);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        settings = mWebView.getSettings();
        // These settings apply to every page later loaded into mWebView. JavaScript, popup
        // windows, DOM storage and geolocation are all enabled for the map page.
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setSavePassword(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        //开启DOM缓存
        settings.setDomStorageEnabled(true);

        // setMixedContentMode exists only from API 21, so older devices skip the call and keep
        // their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Runs before the other views are bound. It touches only AppApplication fields and may
        // show a dialog, so the order is safe. Any start address it captures is what sendCar later
        // posts.
        address();


        mStatusLayout = findViewById(R.id.hl_status_hint);
        tv_home_left = findViewById(R.id.tv_home_left);

        tv_home_wendu = findViewById(R.id.tv_home_wendu);
        tv_home_shidu = findViewById(R.id.tv_home_shidu);
        tv_send_car = findViewById(R.id.tv_send_car);
        ll_history_data = findViewById(R.id.ll_history_data);
        tabLayout1 = findViewById(R.id.tab_layout1);
        // One TabEntity per title, added in order, so tabLayout1 positions line up with titles.
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i]));
        }
        tabLayout1.setTabData(mTabEntities);

        recyclerView1 = findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(layoutManager);
        // Both adapters are created once. The RecyclerView swaps between them by tab, and each is
        // handed list1 when attached and again when its list request succeeds.
        adapter1 = new NewHome3Adapter(getActivity());
        adapter2 = new NewHome3Adapter2(getActivity());

        tabLayout1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabselect = position;
                // list1 is cleared in place before the new adapter receives it, so the list starts
                // empty until the new request answers.
                if (list1 != null) list1.clear();

                // Without a chosen car no request is made. The empty-state layout appears even if
                // rows were shown before.
                if (TextUtils.isEmpty(carId)) {
                    showLayout(ContextCompat.getDrawable(getActivity(), R.mipmap.wushuju), "暂无订单", null);
                } else {
                    // Positions 0 and 1 go to adapter1 and getHomeListdata; position 2 goes to
                    // adapter2 and getHomeListdata2. The send button is hidden in both branches,
                    // and only getHomeListdata2 can show it again.
                    if (position < 2) {
                        tv_send_car.setVisibility(View.GONE);
                        recyclerView1.setAdapter(adapter1);
                        adapter1.setTabselect(tabselect);
                        adapter1.setNewData(list1);
                        getHomeListdata();
                    } else {
                        tv_send_car.setVisibility(View.GONE);
                        recyclerView1.setAdapter(adapter2);
                        adapter2.setTabselect(tabselect);
                        adapter2.setNewData(list1);
                        getHomeListdata2();
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


        smartRefreshLayout = findViewById(R.id.smartrefresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the pull indicator after a fixed 1000 ms, whether or not the list request
                // has answered.
                refreshLayout.finishRefresh(1000);
                tv_send_car.setVisibility(View.GONE);
                if (TextUtils.isEmpty(carId)) {
                    showLayout(ContextCompat.getDrawable(getActivity(), R.mipmap.wushuju), "暂无订单", null);
                } else {
                    if (tabselect < 2) {
                        getHomeListdata();
                    } else {
                        getHomeListdata2();
                    }
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Nothing is paged. Load-more only closes its indicator after 1000 ms, because
                // each list request returns the whole list.
                refreshLayout.finishLoadMore(1000);
            }
        });


        // All three views route to onClick, which branches on the view id.
        setOnClickListener(ll_history_data, tv_home_left, tv_send_car);

        adapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes list1, the list this adapter was last given, so list1 must not
                // have been swapped for a shorter list between display and click.
                GetDispatchListByCarIdBean.DataBean item = list1.get(position);
                switch (view.getId()) {
                    case R.id.item_jiedan:
                        // Status 1 accepts the order with an empty reason. takeorders reloads the
                        // tab 0 or 1 list on success.
                        takeorders(item.getDispatchId(), 1, "");
                        break;
                    case R.id.item_jujue:
                        // The dialog is given the dispatch id as text and returns it with the
                        // typed reason. Confirming calls takeorders with status 2, so a rejection
                        // always carries the user's reason.
                        new JuejueDialog.Builder(getActivity())
                                .setTitle("确定要拒绝该派车单？")
                                // 确定按钮文本
                                .setConfirm("确认")
                                .setCancel(getString(R.string.common_cancel))
                                .setDanhao("" + item.getDispatchId())
                                .setListener(new JuejueDialog.OnListener() {

                                    @Override
                                    public void onConfirm(BaseDialog dialog, String id, String bz) {
                                        takeorders(id, 2, bz);
                                    }
                                })
                                .show();


                        break;
                    case R.id.item_zhuangchewancheng:
                        // Reports loading as complete for this dispatch. On success
                        // zhuangchewancheng reloads the list through getHomeListdata.
                        zhuangchewancheng(item.getDispatchId());

                        break;

                    case R.id.item_daohang://待装货-导航
                        // Navigates to the pickup address, built by joining province, city, area
                        // and street with no separators. For example "A", "B", "C", "D" becomes
                        // "ABCD", which is then geocoded.
                        daohang(item.getSendProvince() + item.getSendCity() + item.getSendArea() + item.getSendAddress());
                        break;
                }
            }
        });

        // Item buttons on tab 2. Every action except the detail view first requires the row to
        // have a send time.
        adapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent;
                GetDispatchListByCarIdBean.DataBean item = list1.get(position);
                switch (view.getId()) {

                    case R.id.item_qianshou://签收
                        // An empty send time means the car has not departed. The user gets a toast
                        // and nothing opens. The same check guards navigation, exception and
                        // rejection below.
                        if (TextUtils.isEmpty(list1.get(position).getSendTime())) {
                            ToastUtils.show("当前未发车，请发车！");
                            return;
                        }

                        intent = new Intent(getContext(), QianshouActivity.class);
                        // putExtra accepts the row only because DataBean is Serializable or
                        // Parcelable, so the receiving activity gets its own copy.
                        intent.putExtra("item", item);
                        startActivity(intent);
                        break;

                    case R.id.item_daohang://配送中-导航
                        if (TextUtils.isEmpty(list1.get(position).getSendTime())) {
                            ToastUtils.show("当前未发车，请发车！");
                            return;
                        }
                        // Tab 2 navigates to the delivery address fields, not the pickup fields
                        // used by adapter1.
                        daohang(item.getContactProvince() + item.getContactCity() + item.getContactArea() + item.getContactAddress());
                        break;


                    case R.id.item_yichang://配送异常
                        if (TextUtils.isEmpty(list1.get(position).getSendTime())) {
                            ToastUtils.show("当前未发车，请发车！");
                            return;
                        }
                        intent = new Intent(getContext(), YichangActivity.class);
                        intent.putExtra("item", item);
                        startActivity(intent);
                        break;

                    case R.id.item_jushou://配送中-拒收
                        if (TextUtils.isEmpty(list1.get(position).getSendTime())) {
                            ToastUtils.show("当前未发车，请发车！");
                            return;
                        }
                        intent = new Intent(getContext(), JushouActivity.class);
                        intent.putExtra("item", item);
                        startActivity(intent);
                        break;


                    case R.id.item_mingxi:
                        intent = new Intent(getContext(), MingxiYaopinListActivity.class);
                        // The detail screen is keyed only by storeErpId and is opened even before
                        // departure.
                        intent.putExtra("storeErpId", item.getStoreErpId());
                        startActivity(intent);
                        break;
                }
            }
        });


    }

    @Override
    protected void initData() {
        // 线路规划的 token，addLine/planLine 从 "uldtoken" 读取
        getToken();
        // Update check: a GET with type "APP". onStart and onEnd are empty, so nothing on screen
        // shows progress, and a failure only reaches the base handler.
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
                        if (data == null) return;
                        if (data.getCode() == 200 && data.getData() != null) {

                            String versionCode = data.getData().getVersionCode();
                            // versionCode must be a decimal integer string. Integer.parseInt
                            // throws on anything else, including null, and the dialog is then
                            // never shown.
                            int yun_version = Integer.parseInt(versionCode);
                            getBBH(yun_version, data.getData());

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });

    }

    private void getBBH(int yun_version, UpdateApkBean.DataBean data) {
        // 远程的版本
        if (yun_version > AppConfig.getVersionCode()) {
            new MyUpdateDialog.Builder(getContext())
                    // 版本名
                    .setVersionName("发现新版本V" + data.getVersionName())
                    // 是否强制更新
                    .setForceUpdate(false)
                    .setCanceledOnTouchOutside(false)
                    // 更新日志
                    .setUpdateLog("修复Bug\n优化用户体验")
                    // 下载 url
                    .setDownloadUrl("" + data.getDownloadUrl())
                    .show();
        }
    }


    @Override
    public void onResume() {
        // The WebView and its timers resume before super.onResume, undoing what onPause did in the
        // opposite order.
        mWebView.onResume();
        mWebView.resumeTimers();
        super.onResume();

        // On every resume of a logged-in driver whose stored check status reads as approved, the
        // whole chain re-runs: getdate, then postgetcar, then the list, a reading and a fresh
        // polling task.
        if (isLogin()) {
            // The raw JSON string is only logged. driverInfos comes from driverInfoBean(), and its
            // check status gates getdate.
            String driverInfoBean = SPUtils.getString("driverInfoBean", "");
            Log.e("EasyHttp---driverInfo", "onSucceed: " + driverInfoBean);
            driverInfos = driverInfoBean();
            if (driverInfos.getData() != null && driverInfos.getData().getTbDriver() != null) {
                String checkStatusName = driverInfos.getData().getTbDriver().getCheckStatusName();
                if (checkStatusName.equals("审核通过")) {
                    Log.e("EasyHttp---driverInfo", "审核通过 ");
                    getdate();
                }
            }
        }

    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_history_data:
                Intent intent = new Intent(getContext(), MyHistoryListActivity.class);
                // The history screen receives the current deviceNo and carNumber. The "" prefix
                // turns a null car number into text.
                intent.putExtra("deviceNo", deviceNo);
                intent.putExtra("carNumber", "" + carNumber);
                startActivity(intent);

                break;

            case R.id.tv_home_left:
                // The picker opens only once postgetcar or an earlier pick has set carId.
                // Otherwise the label is reset to its no-car text.
                if (carId != null) {
                    showZDYDialog();
                } else {
                    tv_home_left.setText("未绑定车辆");
                }
                break;

            case R.id.tv_send_car:
                // Joins the dispatch ids of every row in list1 with commas. For example, ids 5, 8
                // and 9 give "5,8,9", and an empty list gives "". The result is posted with the
                // start address captured by address().
                String dispatchIds = "";
                for (int i = 0; i < list1.size(); i++) {
                    if (i == 0) {
                        dispatchIds = dispatchIds + list1.get(i).getDispatchId();
                    } else {
                        dispatchIds = dispatchIds + "," + list1.get(i).getDispatchId();
                    }
                }
                showLoading();
                sendCar(dispatchIds, AppApplication.startAddress);
                break;
        }
    }

    /**
     * Posts the dispatch ids and start address. On code 200 the response data is cast to String as
     * the new line id. The server must send it as a string, or the cast throws inside the
     * callback.
     */
    private void sendCar(String dispatchIds, String startAddress) {
        Log.e("sendCar", "dispatchIds  = " + dispatchIds);
        Log.e("sendCar", "startAddress  = " + startAddress);
        EasyHttp.post(this)
                .api(new SendCarApi()
                        .setDispatchIds(dispatchIds)
                        .setIpAddress(startAddress))
                .request(new HttpCallback<StatusBean>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(StatusBean data) {
                        // Called on every success response. It follows the showLoading call made
                        // in onClick before this request.
                        showComplete();
                        Log.e("sendCar", "sendCar  = " + new Gson().toJson(data));
                        if (data != null) {
                            if (data.getCode() == 200) {
                                String lineId = (String) data.getData();
                                // Storing the id first matters. getHomeListdata2, called below,
                                // reads "line_id" and calls planLine with it instead of posting a
                                // new line with addLine.
                                SPUtils.putString("line_id", TextUtils.isEmpty(lineId) ? "" : lineId);

                                tv_send_car.setVisibility(View.GONE);
                                // Loads the map for the new line at once. The list reload below
                                // loads it again if the first row now has a send time.
                                planLine(lineId);
                                getHomeListdata2();
                            } else {
                                ToastUtils.show(data.getMsg());
                            }

                        } else {
                            ToastUtils.show("发车规划失败");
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

    private void getdate() {

        // Asks for the driver record of the logged-in user. userBean() must already hold a user,
        // which the isLogin check in onResume is expected to ensure.
        EasyHttp.post(this)
                .api(new GetDriveInfoApi()
                        .setSysUser("" + userBean().getSysUser().getUserId()))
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
                                    Gson gson = new Gson();
                                    String json = gson.toJson(data);

                                    // The full response is stored as JSON under "driverInfoBean".
                                    // onResume parses it next time to decide whether this request
                                    // runs at all.
                                    SPUtils.putString("driverInfoBean", json);

                                    driverId = "" + data.getData().getTbDriver().getDriverId();
                                    SPUtils.putString("driverId", driverId);

                                    // A pending check shows an info dialog. Only its cancel
                                    // callback goes on to postgetcar, and confirm does nothing.
                                    // Approved drivers go straight to postgetcar, and any other
                                    // status stops here without loading cars.
                                    if (data.getData().getTbDriver().getCheckStatusName().equals("待审核")) {
                                        new MyZDYDialog3.Builder(getContext())
                                                // 点击外部是否消失
                                                .setCanceledOnTouchOutside(true)
                                                .setpicBG(getDrawable(R.mipmap.shz_icon))
                                                .setListener(new MyZDYDialog3.OnListener() {
                                                    @Override
                                                    public void onSelected(BaseDialog dialog, int type, TestBean t) {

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


                                    } else if (data.getData().getTbDriver().getCheckStatusName().equals("审核通过")) {
                                        postgetcar();

                                    }
                                } else {
                                    // Code 200 with no data means the driver no longer exists. Six
                                    // stored keys are removed, the login screen opens, and every
                                    // other activity is finished.
                                    ToastUtils.show(TextUtils.isEmpty(data.getMsg()) ? "司机信息不存在！" : data.getMsg());
                                    SPUtils.remove("userbean");
                                    SPUtils.remove("carid");
                                    SPUtils.remove("carnumber");
                                    SPUtils.remove("driverInfoBean");
                                    SPUtils.remove("driverId");
                                    SPUtils.remove("deviceNo");
                                    startActivity(LoginActivity1.class);
                                    ActivityStackManager.getInstance().finishAllActivities(LoginActivity1.class);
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

    private void postgetcar() {
        // Replaced before the request, so the picker shows an empty list until the response fills
        // it. A failed request leaves it empty.
        beanList = new ArrayList<>();
        EasyHttp.post(this)
                .api(new BindCarListApi().setDriverId(driverId))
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
                                // A non-empty list is required; getData() must not be null here,
                                // or size() throws.
                                int size = data.getData().size();
                                if (size > 0) {

                                    // A stored car id wins over the server's first car, so a car
                                    // picked earlier survives later resumes. For example, with
                                    // nothing stored and cars 17 and 23, carId becomes "17"; with
                                    // "23" stored, it stays "23".
                                    carId = SPUtils.getString("carid", "");
                                    if (TextUtils.isEmpty(carId)) {
                                        carId = data.getData().get(0).getCarId() + "";
                                        SPUtils.putString("carid", carId);
                                    }
                                    Log.e("carid", "carid: " + carId);
                                    SPUtils.putString("carid", carId);

                                    // The same rule applies to the number. A stored number is
                                    // shown as is. Otherwise the first car's number is shown, or
                                    // the no-car text if it is empty, and stored.
                                    carNumber = SPUtils.getString("carnumber", "");
                                    if (TextUtils.isEmpty(carNumber)) {
                                        tv_home_left.setText(TextUtils.isEmpty(data.getData().get(0).getCarNumber()) ? "未绑定车辆" : data.getData().get(0).getCarNumber());
                                        SPUtils.putString("carnumber", TextUtils.isEmpty(data.getData().get(0).getCarNumber()) ? "" : data.getData().get(0).getCarNumber());
                                        carNumber = SPUtils.getString("carnumber", "");
                                    } else {
                                        tv_home_left.setText(carNumber);
                                    }
                                    Log.e("carNumber", "carNumber: " + carNumber);
                                    // deviceNo also prefers the stored value, else the first car's
                                    // device number. The "" concatenation turns a null into text
                                    // for the field while the stored key gets an empty string.
                                    deviceNo = SPUtils.getString("deviceNo", "");
                                    if (TextUtils.isEmpty(deviceNo)) {
                                        SPUtils.putString("deviceNo", TextUtils.isEmpty(data.getData().get(0).getCarDeviceNumberNo()) ? "" : data.getData().get(0).getCarDeviceNumberNo());
                                        deviceNo = data.getData().get(0).getCarDeviceNumberNo() + "";
                                    }
                                    Log.e("deviceNo", "deviceNo: " + deviceNo);
                                    Drawable check_on = getResources().getDrawable(R.mipmap.huoche2_icon);
                                    tv_home_left.setCompoundDrawablesWithIntrinsicBounds(check_on, null, null, null);

                                    beanList.addAll(data.getData());

                                    // carId is non-empty here, since the branch above always fills
                                    // it, so the current tab's list loads and its adapter is
                                    // attached before the first temperature reading is requested.
                                    if (!TextUtils.isEmpty(carId)) {
                                        if (tabselect < 2) {
                                            tv_send_car.setVisibility(View.GONE);
                                            recyclerView1.setAdapter(adapter1);
                                            adapter1.setTabselect(tabselect);
                                            adapter1.setNewData(list1);
                                            getHomeListdata();
                                        } else {
                                            tv_send_car.setVisibility(View.GONE);
                                            recyclerView1.setAdapter(adapter2);
                                            adapter2.setTabselect(tabselect);
                                            adapter2.setNewData(list1);
                                            getHomeListdata2();
                                        }

                                        getCarLastTrajectoryByCarId(carId);

                                        // 只保留一个定时刷新温湿度的任务
                                        if (runnable != null) {
                                            handler.removeCallbacks(runnable);
                                        }
                                        // Each run reads the carId field at that moment, requests
                                        // a reading, then schedules itself again, so readings keep
                                        // coming every TIME ms until onDestroy. If the call
                                        // throws, postDelayed is skipped and polling stops until
                                        // postgetcar runs again.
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
                                        handler.postDelayed(runnable, TIME);

                                    }
                                } else {
                                    // No bound car: the label and empty state are set, and the
                                    // dialog can open the bind screen with this driverId and type
                                    // "sj".
                                    tv_home_left.setText("未绑定车辆");
                                    showLayout(ContextCompat.getDrawable(getActivity(), R.mipmap.wushuju), "暂无订单", null);
                                    //添加车辆
                                    new MessageDialog.Builder(getActivity())
                                            .setMessage("您还未添加车辆，是否前往添加")
                                            // 确定按钮文本
                                            .setConfirm(getString(R.string.common_confirm))
                                            .setCancel(getString(R.string.common_cancel))
                                            .setListener(new MessageDialog.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    startActivity(new Intent(getContext(), BindCarListActivity.class).putExtra("driverid", driverId).putExtra("type", "sj"));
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

    private void getCarLastTrajectoryByCarId(String carId) {
        // Posts the car id for its latest reading. Each poll ends in one of these branches, so a
        // non-200 code or a null response toasts again on every poll.
        EasyHttp.post(this)
                .api(new GetCarLastTrajectoryByCarIdApi()
                        .setCarId(carId))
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

                                    // Values are shown as returned, with units added. For example,
                                    // 4.5 and 60 become the temperature label with "4.5℃" and the
                                    // humidity label with "60%". A null field shows as "null".
                                    tv_home_wendu.setText("车辆温度：" + data.getData().getCarTemperature() + "℃");
                                    tv_home_shidu.setText("车辆湿度：" + data.getData().getCarHum() + "%");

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

    private void showZDYDialog() {


        // The picker lists beanList as loaded by the last postgetcar. If that request failed, the
        // list is empty.
        new MyBottomDialog3.Builder(getContext())
                .setList(beanList)
                .setListener(new MyBottomDialog3.OnListener() {


                    @Override
                    public void onConfirm(BaseDialog dialog, int position, BindCarListBean.DataBean t) {

                        // position indexes beanList, the same list handed to the dialog. The label
                        // falls back to the no-car text when the chosen car has no number.
                        tv_home_left.setText(TextUtils.isEmpty(beanList.get(position).getCarNumber()) ? "未绑定车辆" : beanList.get(position).getCarNumber());
                        Drawable check_on = getResources().getDrawable(R.mipmap.huoche2_icon);
                        tv_home_left.setCompoundDrawablesWithIntrinsicBounds(check_on, null, null, null);
                        carId = "" + beanList.get(position).getCarId();
                        carNumber = "" + beanList.get(position).getCarNumber();
                        deviceNo = "" + beanList.get(position).getCarDeviceNumberNo();
                        // Writing the three keys is what makes the choice stick. postgetcar
                        // prefers stored values, so the next resume keeps this car instead of the
                        // first one in the server list.
                        SPUtils.putString("carid", carId);
                        SPUtils.putString("carnumber", carNumber);
                        SPUtils.putString("deviceNo", deviceNo);

                        //切换车后,重新获取车辆温湿度
                        dialog.dismiss();
                        getCarLastTrajectoryByCarId(carId);
                        // After a car switch, only the temperature reading and the current tab's
                        // list are requested. The polling loop picks up the new carId on its own.
                        if (tabselect < 2) {
                            getHomeListdata();
                        } else {
                            getHomeListdata2();
                        }

                    }

                    @Override
                    public void onSelected(BaseDialog dialog, int position, BindCarListBean.DataBean t) {

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Rows currently shown. Each successful list response replaces it with a new list object,
     * while a tab switch clears it in place. Item clicks and the send-car id join read it.
     */
    List<GetDispatchListByCarIdBean.DataBean> list1 = new ArrayList<>();

    private void getHomeListdata() {
        // Status is the tab index, "0" or "1". This method always feeds adapter1, so it is used
        // only from tabs 0 and 1 and after accept, reject or loading-complete actions.
        EasyHttp.post(this)
                .api(new GetDispatchListByCarIdApi()
                        .setCarId(carId)
                        .setDriverId(driverId)
                        .setStatus("" + tabselect))
                .request(new HttpCallback<GetDispatchListByCarIdBean>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(GetDispatchListByCarIdBean data) {
                        if (data != null) {

                            if (data.getCode() == 200) {
                                if (data.getData() != null) {

                                    list1 = data.getData();
                                    adapter1.setNewData(list1);

                                    //智能未规划线路(待接单，待装货)
                                    addLine(list1);

                                    if (list1.size() == 0) {
                                        showLayout(ContextCompat.getDrawable(getActivity(), R.mipmap.wushuju), "暂无订单", null);
                                    } else {
                                        mStatusLayout.hide();
                                    }

                                } else {
                                    showLayout(ContextCompat.getDrawable(getActivity(), R.mipmap.wushuju), "暂无订单", null);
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

    private void getHomeListdata2() {
        // Status is the tab index plus one. For example, tab 2 sends "3". sendCar also calls this
        // after departure, while the tab 2 button that triggered it is in view.
        EasyHttp.post(this)
                .api(new WaitDeliveryListApi()
                        .setCarId(carId)
                        .setDriverId(driverId)
                        .setStatus("" + (tabselect + 1)))
                .request(new HttpCallback<GetDispatchListByCarIdBean>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(GetDispatchListByCarIdBean data) {
                        if (data != null) {

                            if (data.getCode() == 200) {
                                if (data.getData() != null) {

                                    list1 = data.getData();
                                    adapter2.setNewData(list1);

                                    // 设置线路
                                    if (list1.size() == 0) {
                                        SPUtils.putString("line_id", "");

                                        String uldtoken = SPUtils.getString("uldtoken", "");

                                        String map = AppConfig.getLineHostUrl() + "h5/redirect_to_map.html?token="
                                                + uldtoken + "&line_id=0";
                                        mWebView.setWebViewClient(new MyWebViewClient());
                                        mWebView.setWebChromeClient(new MyWebChromeClient());
                                        mWebView.loadUrl(map + "");
                                        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

                                        showLayout(ContextCompat.getDrawable(getActivity(), R.mipmap.wushuju), "暂无订单", null);
                                    } else {
                                        mStatusLayout.hide();
                                        // Only the first row's send time is checked. Without one,
                                        // the stored line is dropped and the send button appears.
                                        // With one, the button stays hidden and any stored line is
                                        // kept.
                                        if (TextUtils.isEmpty(list1.get(0).getSendTime())) {
                                            SPUtils.putString("line_id", "");
                                            tv_send_car.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_send_car.setVisibility(View.GONE);
                                        }
                                    }
                                    //智能规划路线
                                    String line_id = SPUtils.getString("line_id", "");
                                    if (TextUtils.isEmpty(line_id)) {
                                        addLine(list1);
                                    } else {
                                        planLine(line_id);
                                    }

                                } else {
                                    showLayout(ContextCompat.getDrawable(getActivity(), R.mipmap.wushuju), "暂无订单", null);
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

    private void takeorders(String dispatchId, int status, String bz) {
        // status 1 accepts and 2 rejects, and bz is sent as the reason ("" for accepts). The ""
        // prefix turns a null reason into text.
        EasyHttp.post(this)
                .api(new TakeOrdersApi()
                        .setDispatchId(dispatchId)
                        .setStatus("" + status)
                        .setReason("" + bz))
                .request(new HttpCallback<StatusBean>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(StatusBean data) {
                        if (data != null) {

                            if (data.getCode() == 200) {
                                //1:接单 2：拒绝
                                if (status == 1) {
                                    ToastUtils.show("接单成功");
                                } else if (status == 2) {
                                    ToastUtils.show("已拒绝");
                                }
                                // Only the tab 0 or 1 list is reloaded, matching the adapter1
                                // buttons that call this.
                                getHomeListdata();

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

    public Address getGeoPointBystr(String strAddress) {
        Address address_temp = null;
        if (null != strAddress) {
            // Locale.CHINA sets the language of the returned Address fields. getFromLocationName
            // is a blocking lookup, which is why daohang calls this off the main thread.
            Geocoder gc = new Geocoder(this.getContext(), Locale.CHINA);
            List<Address> locationList = new ArrayList<>();
            try {
                // No match returns null. An IOException ends the method and returns null too.
                locationList = gc.getFromLocationName(strAddress, 1);
                if (!locationList.isEmpty()) {
                    // Only the first of at most one result is used. The coordinates are printed to
                    // standard output, and the Address itself is returned.
                    address_temp = locationList.get(0);
                    double Latitude = address_temp.getLatitude();
                    double Longitude = address_temp.getLongitude();
                    System.out.println("经度：" + Longitude);
                    System.out.println("纬度：" + Latitude);
                }
            } catch (IOException E) {
                E.printStackTrace();
            }
        }
        return address_temp;
    }

    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;


    /**
     * Annotated for both location permissions. Updates start only when system location is on and
     * AppApplication.isAddress is false. With location off, a dialog offers the system location
     * settings instead.
     */
    @Permissions(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void address() {
        if (isLocationEnabled()) {
            if (!AppApplication.isAddress) {
                SmartLocation.with(getContext()).location().start(new OnLocationUpdatedListener() {
                    @Override
                    public void onLocationUpdated(Location location) {
                        try {
                            // Each update is reverse-geocoded to one address. Country, admin area
                            // and feature name are joined with no separators into
                            // AppApplication.startAddress, which onClick later passes to sendCar.
                            Geocoder mGeocoder = new Geocoder(getContext());

                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            List<Address> addresses = mGeocoder.getFromLocation(
                                    latitude,
                                    longitude, 1);
                            // If geocoding fails or returns no address, get(0) or the lookup
                            // throws. The catch below swallows it, and startAddress keeps its
                            // previous value.
                            AppApplication.startAddress = addresses.get(0).getCountryName() + addresses.get(0).getAdminArea() + addresses.get(0).getFeatureName();
                            Log.e("startAddress", "startAddress  = " + AppApplication.startAddress);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }


                    }
                });

            }
        } else {

            //提示打开定位服务
            new MessageDialog.Builder(getActivity())
                    .setTitle("打开位置信息")
                    .setMessage("路线规划完整功能需要打开位置信息功能，是否开启？")
                    // 确定按钮文本
                    .setConfirm("是")
                    .setCancel("否")
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            openLocation(getActivity());
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            ToastUtils.show("未开启位置信息，发车规划功能无法完整使用");
                        }
                    })
                    .show();
        }

    }

    // 打开定位信息
    public static void openLocation(Context context) {
        // Opens the system location settings screen. The context must be non-null, so callers pass
        // getActivity() while the fragment is attached.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;
        // From API 19, LOCATION_MODE is read and any mode other than OFF counts as enabled, while
        // a missing setting counts as disabled. Older devices count location as on when the
        // allowed-providers string is non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * A new instance is set before every map load, so no per-page state carries over between
     * loads.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // 判断当前的网页链接是否是主域名的地址
            if (request.isForMainFrame()) {
                String errorUrl = request.getUrl().toString();
                String errorDescription = error.getDescription().toString();
                int errorCode = error.getErrorCode();
                onReceivedError(view, errorCode, errorDescription, errorUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Called each time any page in the WebView finishes, after the list callback that
            // started the load has already set the status layout.
            showComplete();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // From API 24 WebView calls this overload. Delegating keeps one navigation rule for
            // both signatures.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true always means WebView never navigates by itself. Http and https links
            // are reloaded explicitly in mWebView, and any other scheme, or a URL with no scheme,
            // is dropped without feedback.
            final String scheme = Uri.parse(url).getScheme();
            if (scheme != null) {
                final String schemeLowerCase = scheme.toLowerCase();
                if ("http".equalsIgnoreCase(schemeLowerCase) || "https".equalsIgnoreCase(schemeLowerCase)) { // 处理 HTTPS 和 HTTP
                    mWebView.loadUrl(url);
                }
            }
            return true;
        }


    }

    @Override
    public void onPause() {
        mWebView.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one. onResume's resumeTimers turns them back on.
        mWebView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops the polling runnable and anything else queued on this handler, so no reading is
        // requested after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);

        // The WebView is detached from its parent first, then cleared: history, loading, blank
        // page, clients and child views are all released before destroy, and only then is super
        // called.
        mWebView.clearHistory();
        mWebView.stopLoading();
        mWebView.loadUrl("about:blank");
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * WebChromeClient 的实现类
     */
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * 标题改变监听
         *
         * @param title 标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A null title leaves the current title bar text unchanged.
            if (title != null) {
                setTitle(title);
            }
        }

        /**
         * 进度改变监听
         *
         * @param newProgress 进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

    private void zhuangchewancheng(String dispatchId) {

        // Posts the dispatch id to mark loading complete. Success reloads the tab 0 or 1 list so
        // the row moves out of the pending-loading tab.
        EasyHttp.post(this)
                .api(new TakeCompleteApi()
                        .setDispatchId(dispatchId))
                .request(new HttpCallback<StatusBean>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(StatusBean data) {
                        if (data != null) {

                            if (data.getCode() == 200) {
                                ToastUtils.show("装车完成");
                                getHomeListdata();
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
     * Geocoding runs before the menu is shown, so the chosen app receives fixed coordinates plus
     * the original address text. The lookup may wait on the network, so it runs off the main
     * thread and the menu is shown back on it.
     */
    private void daohang(String address) {

        new Thread(() -> {
        Address geoPointBystr = getGeoPointBystr(address);
        postDelayed(() -> {
        // No geocoding match, or a failed lookup, ends here with a toast. No menu is shown and no
        // app is opened.
        if (geoPointBystr == null) {
            ToastUtils.show("未找到该地址的位置");
            return;
        }
        double latitude = geoPointBystr.getLatitude();
        double longitude = geoPointBystr.getLongitude();


        // The menu lists only the installed map apps, out of three, in a fixed order, so menu
        // positions shift with what is installed. The handler therefore matches entries by label
        // text.
        List<String> data = new ArrayList<>();
        boolean baiduMapInstalled = MapUtil.isBaiduMapInstalled(getContext());
        if (baiduMapInstalled)
            data.add("百度地图");

        boolean gdMapInstalled = MapUtil.isGdMapInstalled(getContext());
        if (gdMapInstalled)
            data.add("高德地图");

        boolean tencentMapInstalled = MapUtil.isTencentMapInstalled(getContext());
        if (tencentMapInstalled)
            data.add("腾讯地图");

        // With none of the three installed, an app market page for one map package opens instead
        // of the menu.
        if (!baiduMapInstalled && !gdMapInstalled && !tencentMapInstalled) {

            MapUtil.openApplicationMarket(getActivity(), "com.autonavi.minimap");
        } else {
            new MenuDialog.Builder(getActivity())
                    .setList(data)
                    .setListener(new MenuDialog.OnListener<String>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, String string) {

                            if ("百度地图".equals(string)) {
                                // Installation is checked again when an entry is picked, and a
                                // toast replaces the launch if the app is gone. Each launch gets
                                // 0.0, 0.0 and null as start values, plus the geocoded point and
                                // the original address text as destination.
                                if (MapUtil.isBaiduMapInstalled(getContext())) {
                                    MapUtil.openBaiDuNavi(getActivity(), 0.0, 0.0, null, latitude, longitude, address);
                                } else {
                                    Toast.makeText(getActivity(), "尚未安装百度地图", Toast.LENGTH_SHORT).show();
                                }
                            } else if ("高德地图".equals(string)) {
                                if (MapUtil.isGdMapInstalled(getContext())) {
                                    MapUtil.openGaoDeNavi(getActivity(), 0.0, 0.0, null, latitude, longitude, address);
                                } else {
                                    Toast.makeText(getActivity(), "尚未安装高德地图", Toast.LENGTH_SHORT).show();
                                }
                            } else if ("腾讯地图".equals(string)) {
                                if (MapUtil.isTencentMapInstalled(getContext())) {
                                    MapUtil.openTencentMap(getActivity(), 0.0, 0.0, null, latitude, longitude, address);
                                } else {
                                    Toast.makeText(getActivity(), "尚未安装腾讯地图", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }

                    })
                    .show();
        }
        }, 0);
        }).start();

    }


    private void getToken() {
        // Fetches the token once per initData and stores it as "uldtoken". addLine and planLine
        // read it at call time, so a map built before this answers uses the stored empty default
        // or an earlier stored token.
        EasyHttp.get(this)
                .api(new GetTokenApi())
                .request(new HttpCallback<StatusBean>(this) {
                    @Override
                    public void onSucceed(StatusBean result) {
                        // The response data is cast to String; the server must send the token as a
                        // string. A null data field stores null under "uldtoken".
                        String data = (String) result.getData();

                        SPUtils.putString("uldtoken", data);

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    private void addLine(List<GetDispatchListByCarIdBean.DataBean> list) {
        AddLineBean addLineBean = new AddLineBean();
        // Time and line name each call currentTimeMillis separately, so the two digit strings can
        // differ by a few milliseconds. The line name is the contact name followed by those
        // digits.
        addLineBean.setTime(System.currentTimeMillis() + "");
        String uldtoken = SPUtils.getString("uldtoken", "");
        addLineBean.setToken(uldtoken);
        String contactName = "tester";
        addLineBean.setName(contactName);
        addLineBean.setMobile("13800000000");

        addLineBean.setLine_name(contactName + System.currentTimeMillis());

        List<AddLineBean.PositionDataBean> positionDataList = new ArrayList<>();
        AddLineBean.PositionDataBean bean;
        // One stop per row. Tabs 0 and 1 use the enterprise name and pickup address, and tab 2
        // uses the customer name and delivery address, each address joined with no separators. An
        // empty list posts a line with no stops.
        for (int i = 0; i < list.size(); i++) {
            bean = new AddLineBean.PositionDataBean();

            if (tabselect < 2) {
                bean.setAddress_name(list.get(i).getEnterpriseName() + "");
                bean.setPosition(list.get(i).getSendProvince() + list.get(i).getSendCity() + list.get(i).getSendArea() + list.get(i).getSendAddress());
            } else {
                bean.setAddress_name(list.get(i).getCustomerName() + "");
                bean.setPosition(list.get(i).getContactProvince() + list.get(i).getContactCity() + list.get(i).getContactArea() + list.get(i).getContactAddress());
            }

            // Every stop gets the same fixed contact name, manager and mobile as the line itself.
            bean.setName(contactName);
            bean.setManage(contactName);
            bean.setMobile("13800000000");
            positionDataList.add(bean);

        }

        addLineBean.setPosition_data(positionDataList);

        Gson gson = new Gson();
        String json = gson.toJson(addLineBean);
        Log.e("add_line", "add_line  = " + json);


        // The JSON is posted as a raw body to the line server, not the default host. A failure
        // leaves the WebView on whatever page it last showed.
        EasyHttp.post(this)
                .server(AppConfig.getLineHostUrl())
                .api(new AddLineApi())
                .body(json)
                .request(new HttpCallback<AddLineBean2>(this) {

                    @Override
                    public void onSucceed(AddLineBean2 result) {
                        Log.e("add_line", "未规划id  = " + result.getId());

                        // The returned id is used only for this URL and is never written to
                        // "line_id". The next getHomeListdata2 with an empty "line_id" therefore
                        // posts another line.
                        String line_id = result.getId();
                        // Uses the token read before the request, not a re-read. An empty id
                        // becomes "0", so the URL is always complete.
                        String map = AppConfig.getLineHostUrl() + "h5/redirect_to_map.html?token="
                                + uldtoken + "&line_id=" + (TextUtils.isEmpty(line_id) ? "0" : line_id);
                        mWebView.setWebViewClient(new MyWebViewClient());
                        mWebView.setWebChromeClient(new MyWebChromeClient());
                        mWebView.loadUrl(map + "");
                        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });

    }

    private void planLine(String line_id) {

        // Sends no request; it only rebuilds the map URL from the stored token and the given id.
        Log.e("plan_line", "已规划  = " + line_id);

        String uldtoken = SPUtils.getString("uldtoken", "");
        // An empty id becomes "0". For example, id "42" gives redirect_to_map.html?token=<stored
        // token>&line_id=42 on the line host.
        String map = AppConfig.getLineHostUrl() + "h5/redirect_to_map.html?token="
                + uldtoken + "&line_id=" + (TextUtils.isEmpty(line_id) ? "0" : line_id);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.loadUrl(map + "");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


    }


}
