/*
 * Hosts the driver's main screen. It is a two-page ViewPager (home and "me") switched by custom
 * bottom tabs, plus one action button whose job follows the type last reported through typeClick.
 * Scans arrive either from a hardware scanner broadcast caught by myBroastcast or from a
 * "sjhomesys" MessageEvent, and both end in getBoxInfoFromServer, whose dialog confirms a pickup
 * through postlanjian. The action button runs getlist, which joins order ids and passes them to
 * sendcar or songda, and each success posts a MessageEvent so subscribers can refresh. Requests
 * read "carid" and "driverId" from SPUtils; getdate stores the driver id after login.
 */
package com.nordevex.ysproject.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.base.BaseDialog;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hjq.umeng.UmengClient;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.app.AppApplication;
import com.nordevex.ysproject.app.AppFragment;
import com.nordevex.ysproject.bean.SaoYiSaoBean;
import com.nordevex.ysproject.bean.TestBean;
import com.nordevex.ysproject.event.HomeMessageClick;
import com.nordevex.ysproject.event.MessageEvent;
import com.nordevex.ysproject.event.StateChangeListener;
import com.nordevex.ysproject.http.request.BoxInfoBean;
import com.nordevex.ysproject.http.request.GetDriveInfoApi;
import com.nordevex.ysproject.http.request.GetOrderListInfoApi;
import com.nordevex.ysproject.http.request.PostAddBoxInfoApi;
import com.nordevex.ysproject.http.request.PostBoxInfoApi;
import com.nordevex.ysproject.http.request.PostSendCarApi1;
import com.nordevex.ysproject.http.request.PostSongDaApi;
import com.nordevex.ysproject.http.response.BindCarListBean;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.http.response.HomeNewOrderBean;
import com.nordevex.ysproject.http.response.LoginBean1;
import com.nordevex.ysproject.http.response.SongDaBean;
import com.nordevex.ysproject.manager.ActivityManager;
import com.nordevex.ysproject.other.AppConfig;
import com.nordevex.ysproject.other.DoubleClickHelper;
import com.nordevex.ysproject.other.PermissionCallback;
import com.nordevex.ysproject.ui.dialog.MyZDYDialog1;
import com.nordevex.ysproject.ui.fragment.HomeFragment1;
import com.nordevex.ysproject.ui.fragment.MeFragment1;
import com.nordevex.ysproject.ui.fragment.NewHomeFragment;
import com.nordevex.ysproject.utils.SPUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HomeActivity1 extends AppActivity implements HomeMessageClick {

    private ViewPager mViewPager;
    private BottomNavigationView mBottomNavigationView;
    private TextView tvHomeSy,tvHomeMe,tv_fache;
    private ImageView ivHomeSy,ivHomeMe;
    /**
     * Type last passed to typeClick: "0" keeps tv_fache hidden, "1" or "2" show it as a dispatch
     * button, and anything else marks delivery. The starting "0" leaves the button hidden until a
     * fragment reports a type.
     */
    private String types = "0";
    /**
     * Comma-joined order ids built by getlist, each followed by a comma, for example "11,12," for
     * ids 11 and 12.
     */
    private String facheid = "";
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    private LoginBean1 userbean;

    public static void start(Context context) {
        start(context, HomeFragment1.class);
    }

    /**
     * The fragment class travels as a Serializable extra under "index". initData and onNewIntent
     * read it to choose the home page variant and the page to show.
     */
    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity1.class);
        intent.putExtra("index", fragmentClass);
        // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK makes
        // Android throw, so the flag is only added in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView() {
        // Umeng is only initialised when the application-wide umclient switch is on; the crash
        // reporter is always started.
        if(AppApplication.umclient){
            UmengClient.init(getApplication());
        }
        //注册异常捕捉
        CrashReport.initCrashReport(getApplication(), AppConfig.getBuglyId(), AppConfig.isDebug());
        // The scanner is switched to broadcast output before the receiver is registered, so every
        // hardware scan reaches myBroastcast.
        scanSetting();
        registerBroadcastMethod();
        // Paired with the unregister in onDestroy; onMessageEvent only gets events while this
        // activity is registered.
        EventBus.getDefault().register(this);
        mViewPager = findViewById(R.id.vp_home_pager);

        LinearLayout ll_home1 = findViewById(R.id.ll_home1);
        LinearLayout ll_home2 = findViewById(R.id.ll_home2);
        LinearLayout ll_home3 = findViewById(R.id.ll_home3);
        ivHomeSy = findViewById(R.id.iv_home_sy);
        tvHomeSy = findViewById(R.id.tv_home_sy);
        ivHomeMe = findViewById(R.id.iv_home_me);
        tvHomeMe = findViewById(R.id.tv_home_me);
        tv_fache = findViewById(R.id.tv_fache);
        // Hidden at start because types is "0"; typeClick and the home tab make it visible again.
        tv_fache.setVisibility(View.GONE);
        tv_fache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator is only closed in getlist's onSucceed or onFail, so every
                // click must lead to one getlist request. The type's value becomes the allocate
                // status: "1" and "2" are sent as they are, and every other type sends "3".
                showLoading();
                if(types.equals("1")){//发车
                    getlist("1");
                }else if(types.equals("2")){
                    getlist("2");
                }else{//送达
                    getlist("3");
                }
            }
        });
        ll_home1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivHomeSy.setBackground(getDrawable(R.mipmap.home_on));
                ivHomeMe.setBackground(getDrawable(R.mipmap.wode_off));
                tvHomeSy.setTextColor(getResources().getColor(R.color.Home_color));
                tvHomeMe.setTextColor(getResources().getColor(R.color.moren_text));
                mViewPager.setCurrentItem(0);
                // The "me" tab always hides the button, so returning to home shows it again only
                // for the dispatch types "1" and "2".
                if("1".equals(types) || "2".equals(types)){
                    tv_fache.setVisibility(View.VISIBLE);
                }
            }
        });
        ll_home2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera permission must be fully granted before the scan screen opens. A
                // partial grant (all == false) does nothing, and a denial shows a hint.
                XXPermissions.with(HomeActivity1.this.getActivity())
                        .permission("android.permission.CAMERA")
                        .request(new PermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    // The "sjhome" type extra is passed to the scan screen; this
                                    // activity itself handles scan results that come back as
                                    // "sjhomesys" MessageEvents.
                                    startActivity(new Intent(getContext(), SaoYiSaoActivity.class).putExtra("type", "sjhome"));
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                super.onDenied(permissions, never);
                                toast("请先获取权限");
                            }
                        });
            }
        });
        ll_home3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivHomeSy.setBackground(getDrawable(R.mipmap.home_off));
                ivHomeMe.setBackground(getDrawable(R.mipmap.wode_on));
                tvHomeSy.setTextColor(getResources().getColor(R.color.moren_text));
                tvHomeMe.setTextColor(getResources().getColor(R.color.Home_color));
                mViewPager.setCurrentItem(1);
                tv_fache.setVisibility(View.GONE);
            }
        });
        // Driver info is fetched only for a logged-in user, because getdate reads the user id from
        // the stored login record.
        if(isLogin()){
             userbean = new Gson().fromJson(SPUtils.getString("userbean",""), LoginBean1.class);
            getdate();
        }
    }

    //获取订单列表
    private void getlist(String status) {
        // "driverId" is written by getdate; before that request finishes, the query goes out with
        // an empty driver id.
        EasyHttp.post(this)
                .api(new GetOrderListInfoApi()
                        .setCarId(SPUtils.getString("carid",""))
                        .setDriverId(SPUtils.getString("driverId",""))
                        .setAllocateStatus(status)
                )
                .request(new HttpCallback<HomeNewOrderBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HomeNewOrderBean data) {
                        // Runs first so the loading shown by the button click closes on every
                        // success path, including error codes.
                        showComplete();
                        if (data != null) {
                            if (data.getCode()==200 ) {
                                // Cleared before joining so ids from an earlier click are never
                                // sent again.
                                facheid = "";
                                if(data.getData()!=null){
                                    if(data.getData().getTransOrderIdList()!=null){
                                        // An empty id list sends nothing and shows no message;
                                        // only a missing list or missing data counts as malformed.
                                        if(data.getData().getTransOrderIdList().size()>=1){
                                            for (int i = 0; i < data.getData().getTransOrderIdList().size(); i++) {
                                                facheid += data.getData().getTransOrderIdList().get(i)+",";
                                            }
                                            // The choice depends on the current types, not on the
                                            // status that was requested. Type "3" posts delivery;
                                            // every other type, including unknown ones that
                                            // requested status "3", posts a car dispatch.
                                            if(types.equals("3")){//送达
                                                songda(facheid);
                                            }else{
                                                sendcar(facheid);
                                            }
                                        }
                                    }else{
                                        ToastUtils.show("数据异常");
                                    }
                                }else{
                                    ToastUtils.show("数据异常");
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
                        // Closes the loading on failure as well, so the screen does not stay
                        // blocked.
                        showComplete();
                        postDelayed(() -> {

                        }, 1000);
                    }
                });
    }

    //送达
    private void songda(String facheid) {
        // Confirms delivery for the comma-joined ids with accept type "1". On success a
        // "fachechange" event with an empty SaoYiSaoBean tells subscribers to refresh.
        EasyHttp.post(this)
                .api(new PostSongDaApi()
                .setAcceptType("1")
                .setTransOrders(""+facheid))
                .request(new HttpCallback<SongDaBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(SongDaBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                toast(data.getMsg());
                                SaoYiSaoBean saoYiSaoBean = new SaoYiSaoBean();
                                EventBus.getDefault().post(new MessageEvent("fachechange",saoYiSaoBean));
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
     * Dispatches the car for the comma-joined order ids. Only the code and message of the
     * DriverInfoBean reply are read, and success posts the same "fachechange" refresh event as
     * songda.
     */
    private void sendcar(String facheid) {
        EasyHttp.post(this)
                .api(new PostSendCarApi1()
                .setTransOrders(""+facheid))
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
                                SaoYiSaoBean saoYiSaoBean = new SaoYiSaoBean();
                                EventBus.getDefault().post(new MessageEvent("fachechange",saoYiSaoBean));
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


    /***
     * 扫描头设置
     */
    private void scanSetting() {
        // 设置扫描轨迹开关：左键
        AppApplication.mScanManage.setScanSwitchLeft(true);
        // 设置扫描轨迹开关：右键
        AppApplication.mScanManage.setScanSwitchRight(true);
        // 设置扫描头功能：2 来自广播
        // 设置成广播接收数据，需要自己去注册广播
        int scan_set_mode = 2;
        // Mode 2 means scan results are only delivered as broadcasts, which
        // registerBroadcastMethod then listens for.
        AppApplication.mScanManage.setBarcodeReceiveModel(scan_set_mode);

    }


    private void registerBroadcastMethod() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.barcode.sendBroadcast");
        // The scanner service is another app: from Android 14 on such a receiver must say it is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroastcast, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(myBroastcast, intentFilter);
        }
    }

    /**
     * Handles each hardware scan. A barcode containing the scan-code address prefix has a Base64
     * JSON SaoYiSaoBean after its "?", which gives the box id and order. Any other barcode is sent
     * unchanged as the order id with an empty box id, and a missing BARCODE extra also takes this
     * branch.
     */
    private final BroadcastReceiver myBroastcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("onReceive", "onReceive: 执行了1" );
            // 获取广播中的值
            String barcode = intent.getStringExtra("BARCODE");
            Log.e("onReceive", "onReceive: "+barcode );
            if(barcode != null && barcode.contains("https://scan-code.example")){
                // Only the text after the first "?" is decoded. With no "?" the array has a single
                // element, so the scan is rejected before parts[1] is read.
                String[] parts =barcode.split("\\?");
                if (parts.length < 2) {
                    ToastUtils.show("扫描失败，请重试");
                    return;
                }
                SaoYiSaoBean saoYiSaoBean;
                try {
                    String json = new String(Base64.decode(parts[1].getBytes(), Base64.DEFAULT));
                    saoYiSaoBean = new Gson().fromJson(json,SaoYiSaoBean.class)   ;
                } catch (IllegalArgumentException | JsonParseException e) {
                    ToastUtils.show("扫描失败，请重试");
                    return;
                }
                // Gson returns null for empty JSON text, so a payload that decodes to nothing is
                // rejected here.
                if (saoYiSaoBean == null) {
                    ToastUtils.show("扫描失败，请重试");
                    return;
                }
                // A missing box id is replaced by an empty string, so the lookup goes by order
                // alone.
                if(saoYiSaoBean.getBoxId()!=null){
                    getBoxInfoFromServer(saoYiSaoBean.getBoxId(),saoYiSaoBean.getTransOrder());
                }else{
                    getBoxInfoFromServer("",saoYiSaoBean.getTransOrder());
                }
            }else{
                getBoxInfoFromServer("",barcode);
            }
        }
    };

    /**
     * 发送广播，软件控制扫描
     */
    private void sendBroadcastMethod() {
        // Asks the scanner service to start a scan from software; results come back through the
        // "com.barcode.sendBroadcast" action that myBroastcast receives.
        Intent intent = new Intent();
        intent.setAction("com.barcode.sendBroadcastScan");
        sendBroadcast(intent);
    }
    @Override
    protected void initData() {
        // Page 0 is always a home fragment and page 1 is always MeFragment1; onNewIntent and the
        // tab clicks rely on this order.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // start(Context) names the older home HomeFragment1: it then takes the home page's place
        mPagerAdapter.addFragment(HomeFragment1.class.equals(getSerializable("index"))
                ? HomeFragment1.newInstance() : NewHomeFragment.newInstance());
        mPagerAdapter.addFragment(MeFragment1.newInstance());

        mViewPager.setAdapter(mPagerAdapter);

        // Reuses the new-intent logic on first launch so the page named by "index" is selected.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getFragmentIndex returns -1 when the stored class is not one of the two pages, and the
        // current page is then kept. For example, MeFragment1 gives index 1, and the home class
        // that start(Context) passes gives 0.
        int index = mPagerAdapter.getFragmentIndex((Class<? extends AppFragment<?>>)
                getSerializable("index"));
        if (index == -1) {
            return;
        }
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the exit hint; a second press that DoubleClickHelper counts
        // as a double click sends the task to the background.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            // 提示用户再按一次返回桌面
            toast(R.string.home_exit_hint);
            return;
        }
        // 移动到后台
        moveTaskToBack(false);
        // The 300 ms delay lets the move to the background happen before every activity is
        // finished.
        postDelayed(() -> {
            // 销毁掉所有的界面
            ActivityManager.getInstance().finishAllActivities();
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initView; the receiver and the EventBus subscription
        // would otherwise outlive the activity.
        unregisterReceiver(myBroastcast);
        EventBus.getDefault().unregister(this);
        // Detaches the adapter from the pager when the activity goes away.
        mViewPager.setAdapter(null);
    }


    //接收扫一扫事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only "sjhomesys" is handled here. It switches to the home tab, matching the home tab
        // click, then looks up the scanned box the same way a hardware scan does, with an empty
        // box id when none is given.
        if(messageEvent.getMessage().equals("sjhomesys")){
            ivHomeSy.setBackground(getDrawable(R.mipmap.home_on));
            ivHomeMe.setBackground(getDrawable(R.mipmap.wode_off));
            tvHomeSy.setTextColor(getResources().getColor(R.color.Home_color));
            tvHomeMe.setTextColor(getResources().getColor(R.color.moren_text));
            mViewPager.setCurrentItem(0);
            if(messageEvent.getBean().getBoxId()!=null){
                getBoxInfoFromServer(messageEvent.getBean().getBoxId(),messageEvent.getBean().getTransOrder());
            }else{
                getBoxInfoFromServer("",messageEvent.getBean().getTransOrder());
            }
        }
    }

    //锁箱箱信息获取
    private void getBoxInfoFromServer(String boxid,String orderid) {
            // Looks up the box and order. On code 200 it opens MyZDYDialog1 listing the returned
            // data, and confirming calls postlanjian with the stored car id and the same order id.
            // On other codes the server message is shown, with a generic scan failure text when
            // that message is null.
            EasyHttp.post(this)
                    .api(new PostBoxInfoApi()
                            .setBoxId(boxid)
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
                                if (data.getCode() == 200) {
                                    new MyZDYDialog1.Builder(getContext())
                                            .setListDate(data.getData())
                                            .setListener(new MyZDYDialog1.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    String carid = SPUtils.getString("carid","");
                                                    postlanjian(carid,dialog,orderid);
                                                }

                                                @Override
                                                public void onSelected(BaseDialog dialog, int position, TestBean bean) {

                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {
                                                    // Cancel only closes the dialog; no pickup request
                                                    // is sent.
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                } else {
                                    if(data.getMsg()==null){
                                        ToastUtils.show("扫描失败，请重试");
                                    }else{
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

    //揽件
    private void postlanjian(String carid, BaseDialog dialog, String orderid) {
        // Uses the driver id saved by getdate, so a pickup confirmed before that request finishes
        // is sent with an empty driver id.
        String driverid = SPUtils.getString("driverId","");
        EasyHttp.post(this)
                .api(new PostAddBoxInfoApi()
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
                            if (data.getCode() == 200) {
                                toast(data.getMsg());
                                // The dialog closes only on success; after an error code it stays
                                // open so the user can confirm again.
                                dialog.dismiss();
                                SaoYiSaoBean saoYiSaoBean = new SaoYiSaoBean();
                                // Posts a "change" event with an empty bean so subscribers reload
                                // their lists after the pickup.
                                EventBus.getDefault().post(new MessageEvent("change",saoYiSaoBean));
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
    private StateChangeListener stateChangeListener;

    public void setOnChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }


    /**
     * Fetches the driver record for the logged-in user. On code 200 with data, it stores the whole
     * response as JSON under "driverInfoBean" and the driver id under "driverId", which getlist
     * and postlanjian later read.
     */
    private void getdate() {
        EasyHttp.post(this)
                .api(new GetDriveInfoApi()
                        .setSysUser(""+userBean().getSysUser().getUserId())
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
                        if (data != null) {
                            if (data.getCode()==200 ) {
                                if(data.getData() !=null){
                                    if(data.getData()!=null){
                                        String informationBean = new Gson().toJson(data);
                                        SPUtils.putString("driverInfoBean",informationBean);
                                        SPUtils.putString("driverId",""+data.getData().getTbDriver().getDriverId());
                                    }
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





    @Override
    public void typeClick(String type) {
        this.types = type;
        if("0".equals(type)){
            tv_fache.setVisibility(View.GONE);
        }else if("1".equals(type) || "2".equals(type)){
            tv_fache.setText("发车");
            tv_fache.setVisibility(View.VISIBLE);
        }else{
            tv_fache.setText("送达");
            tv_fache.setVisibility(View.GONE);
        }
    }
}
