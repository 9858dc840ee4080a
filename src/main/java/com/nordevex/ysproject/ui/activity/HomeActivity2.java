/*
 * Hosts the centre home's two pages in a ViewPager and turns scanned codes into box look-ups.
 * Codes arrive from the PDA scanner's broadcast, set up by scanSetting and
 * registerBroadcastMethod, and from the camera scanner through EventBus; both paths end in
 * getBoxInfoFromServer, whose result goes back out as an event. The receiver and the EventBus
 * registration are made in initView and both undone in onDestroy, and back must be pressed twice
 * to leave.
 */
package com.nordevex.ysproject.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.app.AppApplication;
import com.nordevex.ysproject.app.AppFragment;
import com.nordevex.ysproject.bean.SaoYiSaoBean;
import com.nordevex.ysproject.event.MessageEvent;
import com.nordevex.ysproject.http.request.BoxInfoBean;
import com.nordevex.ysproject.http.request.PostBoxInfoApi;
import com.nordevex.ysproject.manager.ActivityManager;
import com.nordevex.ysproject.other.DoubleClickHelper;
import com.nordevex.ysproject.other.PermissionCallback;
import com.nordevex.ysproject.ui.fragment.HomeFragment2;
import com.nordevex.ysproject.ui.fragment.MeFragment2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import okhttp3.Call;

/**
 *    desc   : 中心端首页：配载（HomeFragment2）和我的（MeFragment2）。
 *             扫码（相机 "zxghomesys" 事件或 PDA 扫描头广播）得到的箱子查出运单后，
 *             以 "zxghomelistBean" 事件交给 HomeFragment2。
 */
public final class HomeActivity2 extends AppActivity {

    private ViewPager mViewPager;
    private TextView tvHomeSy, tvHomeMe;
    private ImageView ivHomeSy, ivHomeMe;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    /**
     * Opens this screen on the page whose fragment class is given; from a non-Activity context
     * NEW_TASK is added, as Android needs it there.
     */
    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity2.class);
        intent.putExtra("index", fragmentClass);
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
        // Scanner setup and both registrations come before the views are found, so codes can be
        // handled as soon as the screen exists; onDestroy undoes the registrations.
        scanSetting();
        registerBroadcastMethod();
        EventBus.getDefault().register(this);
        mViewPager = findViewById(R.id.vp_home_pager);

        LinearLayout ll_home1 = findViewById(R.id.ll_home1);
        LinearLayout ll_home2 = findViewById(R.id.ll_home2);
        LinearLayout ll_home3 = findViewById(R.id.ll_home3);
        ivHomeSy = findViewById(R.id.iv_home_sy);
        tvHomeSy = findViewById(R.id.tv_home_sy);
        ivHomeMe = findViewById(R.id.iv_home_me);
        tvHomeMe = findViewById(R.id.tv_home_me);
        // The centre staff have no departure button.
        findViewById(R.id.tv_fache).setVisibility(View.GONE);

        ll_home1.setOnClickListener(v -> selectPage(0));
        // The scan button asks for the camera permission first; the scanner opens only when all
        // requested permissions are granted, and a denial shows the base class's toast and then a
        // second one.
        ll_home2.setOnClickListener(v -> XXPermissions.with(getActivity())
                .permission("android.permission.CAMERA")
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // Any type other than the driver ones makes the scanner post "zxghomesys".
                            startActivity(new Intent(getContext(), SaoYiSaoActivity.class).putExtra("type", "zxghome"));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        super.onDenied(permissions, never);
                        toast("请先获取权限");
                    }
                }));
        ll_home3.setOnClickListener(v -> selectPage(1));
    }

    @Override
    protected void initData() {
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(HomeFragment2.newInstance());
        mPagerAdapter.addFragment(MeFragment2.newInstance());
        mViewPager.setAdapter(mPagerAdapter);

        // Runs the same index handling as a later intent, so a first start with an index extra
        // opens that page.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        @SuppressWarnings("unchecked")
        int index = mPagerAdapter.getFragmentIndex((Class<? extends AppFragment<?>>) getSerializable("index"));
        // -1 means no page matches, and the current page is then kept.
        if (index == -1) {
            return;
        }
        selectPage(index);
    }

    /**
     * Shows page 0 (首页) or 1 (我的) and colours the bottom bar to match.
     */
    private void selectPage(int index) {
        // Only index 0 is tested, so any other index draws 我的 as active: index 1 sets home_off and
        // wode_on.
        ivHomeSy.setBackground(getDrawable(index == 0 ? R.mipmap.home_on : R.mipmap.home_off));
        ivHomeMe.setBackground(getDrawable(index == 0 ? R.mipmap.wode_off : R.mipmap.wode_on));
        tvHomeSy.setTextColor(getResources().getColor(index == 0 ? R.color.Home_color : R.color.moren_text));
        tvHomeMe.setTextColor(getResources().getColor(index == 0 ? R.color.moren_text : R.color.Home_color));
        mViewPager.setCurrentItem(index);
    }

    /***
     * 扫描头设置：扫描结果以广播发出
     */
    private void scanSetting() {
        AppApplication.mScanManage.setScanSwitchLeft(true);
        AppApplication.mScanManage.setScanSwitchRight(true);
        AppApplication.mScanManage.setBarcodeReceiveModel(2);
    }

    private void registerBroadcastMethod() {
        IntentFilter intentFilter = new IntentFilter();
        // Must match the action the scanner sends; the code itself arrives in the BARCODE extra.
        intentFilter.addAction("com.barcode.sendBroadcast");
        // The scanner service is another app, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The overload with an export flag exists only from API 33, which is why the version
            // is checked.
            registerReceiver(myBroastcast, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(myBroastcast, intentFilter);
        }
    }

    /**
     * PDA scanner: a code with the marker URL carries Base64 JSON {boxId, transOrder} after the
     * '?'; any other text is taken as the waybill number.
     */
    private final BroadcastReceiver myBroastcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String barcode = intent.getStringExtra("BARCODE");
            if (barcode == null) {
                return;
            }
            if (barcode.contains("https://scan-code.example")) {
                // split takes a regex, so the '?' is escaped; a code with no '?' yields one part
                // and is rejected below, and text after a second '?' lands in parts[2] and is
                // ignored.
                String[] parts = barcode.split("\\?");
                if (parts.length < 2) {
                    ToastUtils.show("扫描失败，请重试");
                    return;
                }
                SaoYiSaoBean saoYiSaoBean;
                try {
                    // Base64.decode throws IllegalArgumentException on bad input and Gson throws
                    // JsonParseException on bad JSON; both end in the same failure toast.
                    String json = new String(Base64.decode(parts[1].getBytes(), Base64.DEFAULT));
                    saoYiSaoBean = new Gson().fromJson(json, SaoYiSaoBean.class);
                } catch (IllegalArgumentException | JsonParseException e) {
                    ToastUtils.show("扫描失败，请重试");
                    return;
                }
                // Gson returns null for empty JSON text, which this check catches.
                if (saoYiSaoBean == null) {
                    ToastUtils.show("扫描失败，请重试");
                    return;
                }
                // A missing boxId is sent as an empty string, while transOrder is passed as it is
                // and may be null.
                getBoxInfoFromServer(saoYiSaoBean.getBoxId() != null ? saoYiSaoBean.getBoxId() : "", saoYiSaoBean.getTransOrder());
            } else {
                // Any other code is sent as the waybill number with an empty box id.
                getBoxInfoFromServer("", barcode);
            }
        }
    };

    /**
     * 接收相机扫一扫事件；离开扫码页而未扫到时事件不带结果，忽略
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only zxghomesys events that carry a bean are handled; page 0 is selected first because
        // that is where the result is shown.
        if ("zxghomesys".equals(messageEvent.getMessage()) && messageEvent.getBean() != null) {
            selectPage(0);
            SaoYiSaoBean bean = messageEvent.getBean();
            getBoxInfoFromServer(bean.getBoxId() != null ? bean.getBoxId() : "", bean.getTransOrder());
        }
    }

    /**
     * 查询箱子所属运单，成功后把运单号、收货人、电话、地址交给配载列表
     */
    private void getBoxInfoFromServer(String boxid, String orderid) {
        // onStart and onEnd are overridden as empty, replacing whatever the base callback does at
        // those points.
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
                            // Success needs code 200 and non-null data; the waybill id is copied
                            // into both transOrder and ydbh, and the box id from the request is
                            // kept.
                            if (data.getCode() == 200 && data.getData() != null) {
                                BoxInfoBean.DataBean dataBean = data.getData();
                                SaoYiSaoBean saoYiSaoBean = new SaoYiSaoBean();
                                saoYiSaoBean.setBoxId(boxid);
                                saoYiSaoBean.setTransOrder(dataBean.getTransOrderId());
                                saoYiSaoBean.setYdbh(dataBean.getTransOrderId());
                                saoYiSaoBean.setXm(dataBean.getContactPerson());
                                saoYiSaoBean.setDh(dataBean.getContactPhone());
                                saoYiSaoBean.setDz(dataBean.getContactAddress());
                                EventBus.getDefault().post(new MessageEvent("zxghomelistBean", saoYiSaoBean));
                            } else if (data.getMsg() == null) {
                                // Without a server message a generic toast is shown; otherwise msg
                                // is shown as sent.
                                ToastUtils.show("扫描失败，请重试");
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
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The first press only records its time and shows a hint; a second press within
        // DoubleClickHelper's interval continues. That helper's time is shared, so a recent call
        // to it elsewhere also counts.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            // 提示用户再按一次返回桌面
            toast(R.string.home_exit_hint);
            return;
        }
        // 移动到后台
        moveTaskToBack(false);
        // Finishing waits 300 ms after moveTaskToBack, so the task reaches the background before
        // every tracked activity, this one included, is finished.
        postDelayed(() -> {
            // 销毁掉所有的界面
            ActivityManager.getInstance().finishAllActivities();
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from initView; the adapter is then detached from the pager.
        unregisterReceiver(myBroastcast);
        EventBus.getDefault().unregister(this);
        mViewPager.setAdapter(null);
    }
}
