/*
 * Shows a vehicle's GPS track in a local web page, with a store's sign, reject or exception record
 * and a picture grid below it. initData reads the intent extras and sends two independent
 * requests. The track request converts each point from Baidu coordinates through the AMap
 * converter and joins the points into an array text of [longitude,latitude] pairs. That text is
 * handed to the bundled HTML page through a JavaScript interface. Each tab maps to an operation
 * type whose record fills the text views and picList, which the image adapter shares, while the
 * browser clients drive the progress bar, status layout and title bar.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.action.StatusAction;
import com.nordevex.ysproject.aop.CheckNet;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.bean.GridAlbumBean;
import com.nordevex.ysproject.bean.HtmlGuijiBean;
import com.nordevex.ysproject.http.request.GetGPSListApi;
import com.nordevex.ysproject.http.request.GetStoreOrderRecordListApi;
import com.nordevex.ysproject.http.response.GetGPSListBean;
import com.nordevex.ysproject.http.response.GetStoreOrderRecordListBean;
import com.nordevex.ysproject.ui.adapter.ImgAdapter;
import com.nordevex.ysproject.utils.TabEntity;
import com.nordevex.ysproject.widget.BrowserView;
import com.nordevex.ysproject.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implementing StatusAction lets showLoading, showComplete and showError act on the layout
 * returned by getStatusLayout. OnRefreshListener routes the refresh gesture to reload.
 */
public final class GPSGuijiActivity extends AppActivity
        implements StatusAction, OnRefreshListener {

    private StatusLayout mStatusLayout;
    private ProgressBar mProgressBar;
    private SmartRefreshLayout mRefreshLayout;
    private BrowserView mBrowserView;
    private CommonTabLayout tabLayout1;

    private RecyclerView recycler;
    private ImageView iv_icon;
    private TextView tv_txt1,tv_txt2,tv_txt3,tv_txt4;

    /**
     * The order of these titles fixes the operation types: tab index i is sent as operType i + 1,
     * so 签收 is 1, 拒收 is 2 and 异常 is 3.
     */
    private String[] titles = {"签收信息", "拒收信息", "异常信息"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Starts at 1 to match tab 0, which is the tab requested when the screen opens.
     */
    private int operType = 1; // 1-签收 2-拒收 3-异常

    /**
     * The same list instance is given to the adapter and read by the click handler, so it is
     * cleared and refilled in place rather than replaced.
     */
    List<GridAlbumBean> picList = new ArrayList<GridAlbumBean>();
    private ImgAdapter adapter;

    /**
     * Kept in a field because each tab switch requests records for the same store again.
     */
    private String storeErpId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gps_guiji;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);
        recycler = findViewById(R.id.recycler);
        // 绑定生命周期
        mBrowserView.setLifecycleOwner(this);
        mRefreshLayout.setOnRefreshListener(this);
        // Both pull gestures are switched off here, so the refresh listener registered just above
        // has no gesture to respond to while these settings hold.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        tabLayout1 = findViewById(R.id.tab_layout1);
        iv_icon = findViewById(R.id.iv_icon);
        tv_txt1 = findViewById(R.id.tv_txt1);
        tv_txt2 = findViewById(R.id.tv_txt2);
        tv_txt3 = findViewById(R.id.tv_txt3);
        tv_txt4 = findViewById(R.id.tv_txt4);
    }

    @Override
    protected void initData() {
        // The loading state is cleared by showComplete, which is called on either request's
        // success or when the page finishes loading.
        showLoading();
        mBrowserView.setBrowserViewClient(new MyBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mBrowserView));
        final Intent intent = getIntent();
        // Any of these extras may be absent; getGuiji prefixes each with an empty string, so a
        // null extra is sent as the text "null".
        String carid = intent.getStringExtra("carid");
        storeErpId = intent.getStringExtra("storeErpId");
        String start = intent.getStringExtra("start");
        String end = intent.getStringExtra("end");
        getGuiji(carid,start,end);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(layoutManager);
        adapter = new ImgAdapter(this);
        recycler.setAdapter(adapter);
        adapter.setNewData(picList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes picList directly, which holds only while picList is the
                // list the adapter displays.
                String shareUrl = picList.get(position).getFile();
                ImagePreviewActivity.setTitles("");
                ImagePreviewActivity.start(GPSGuijiActivity.this.getActivity(), shareUrl);
            }
        });

        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i]));
        }
        /** 默认选中第0个 */
        tabLayout1.setTabData(mTabEntities);
        tabLayout1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab positions 0 to 2 become types 1 to 3; for example, tapping 异常信息 at position
                // 2 requests type 3.
                operType = position + 1;
                getStoreOrderRecordList(storeErpId, operType);

            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Loads the default tab's records without waiting for a tab tap.
        getStoreOrderRecordList(storeErpId, operType);
    }
    // 签收数据信息
    private void getStoreOrderRecordList(String storeErpId, int operType){
        EasyHttp.post(this)
                .api(new GetStoreOrderRecordListApi()
                        .setStoreErpId(storeErpId)
                        .setOperType(operType))
                .request(new HttpCallback<GetStoreOrderRecordListBean>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(GetStoreOrderRecordListBean data) {
                        showComplete();
                        // Only the first record in the returned list is shown; any further records
                        // are ignored.
                        if (data != null){
                            if (data.getCode() == 200){
                                // This operType is the method parameter captured by the callback,
                                // not the field, so the layout follows the tab that sent this
                                // request.
                                if (operType == 1){
                                    iv_icon.setImageResource(R.mipmap.gj_qs_icon);
                                    tv_txt1.setText("签收信息");
                                    // The type line is used only for exceptions, so it is hidden
                                    // for the sign and reject tabs.
                                    tv_txt3.setVisibility(View.GONE);
                                    if (data.getData() != null && data.getData().size() >0){
                                        tv_txt2.setText("签收件数：" + data.getData().get(0).getNum() + "件");
                                        // A null or empty remark leaves the label with nothing
                                        // after it.
                                        tv_txt4.setText("备注：" + (!TextUtils.isEmpty(data.getData().get(0).getRemark()) ? data.getData().get(0).getRemark() : ""));
                                    }else {
                                        tv_txt2.setText("签收件数：" + 0 + "件");
                                        tv_txt4.setText("备注：");
                                    }
                                }
                                else if (operType == 2){
                                    iv_icon.setImageResource(R.mipmap.gj_js_icon);
                                    tv_txt1.setText("拒收信息");
                                    tv_txt3.setVisibility(View.GONE);
                                    if (data.getData() != null && data.getData().size() >0){
                                        tv_txt2.setText("拒收件数：" + data.getData().get(0).getNum() + "件");
                                        tv_txt4.setText("拒收原因：" + (!TextUtils.isEmpty(data.getData().get(0).getRemark()) ? data.getData().get(0).getRemark() : ""));
                                    }else {
                                        tv_txt2.setText("拒收件数：" + 0 + "件");
                                        tv_txt4.setText("拒收原因：");
                                    }
                                }
                                else if (operType == 3){
                                    iv_icon.setImageResource(R.mipmap.gj_yc_icon);
                                    tv_txt1.setText("异常信息");
                                    tv_txt3.setVisibility(View.VISIBLE);
                                    if (data.getData() != null && data.getData().size() >0){
                                        tv_txt2.setText("异常件数：" + data.getData().get(0).getNum() + "件");
                                        tv_txt3.setText("异常类型：" + data.getData().get(0).getOperMode());
                                        tv_txt4.setText("异常备注：" + (!TextUtils.isEmpty(data.getData().get(0).getRemark()) ? data.getData().get(0).getRemark() : ""));
                                    }else {
                                        tv_txt2.setText("异常件数：" + 0 + "件");
                                        tv_txt3.setText("异常类型：");
                                        tv_txt4.setText("异常备注：");
                                    }
                                }
                                // 逗号分割数组
                                if (data.getData() != null && data.getData().size() >0){
                                    // Picture addresses arrive as one comma-separated string; for
                                    // example, "a.jpg,b.jpg" gives two grid items.
                                    String[] completePic = data.getData().get(0).getInfo().split(",");
                                    // picList is cleared before it is refilled, so pictures from
                                    // the previous tab neither pile up nor stay on a tab that has
                                    // none.
                                    picList.clear();
                                    // Splitting an empty string on commas still yields one empty
                                    // element, so this length check keeps an empty picture out of
                                    // the grid.
                                    if (data.getData().get(0).getInfo().length() > 0) {
                                        for (int i = 0; i < completePic.length; i++) {
                                            picList.add(new GridAlbumBean(completePic[i], false));
                                        }
                                    }
                                    adapter.setNewData(picList);
                                }else {
                                    // With no record, the grid is emptied so the previous tab's
                                    // pictures do not stay on screen.
                                    picList.clear();
                                    adapter.setNewData(picList);
                                }
                            }
                            else {
                                // On a non-200 code, only the server message is shown, and the
                                // views keep whatever the last successful request put there.
                                ToastUtils.show(data.getMsg());
                            }
                        }else{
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
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 转发事件给 WebView
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

      /*
       * WebView 客户端辅助类
       */
    private class MyBrowserViewClient extends BrowserView.BrowserViewClient {

        /**
         * The error view's retry action calls reload, which reloads the current page in the
         * browser view.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 显示错误提示
            post(() -> {
                // 切换到错误状态
                showError(view1 -> reload());
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 显示加载进度
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 隐藏加载进度
            mProgressBar.setVisibility(View.GONE);

            // 停止刷新布局
            mRefreshLayout.finishRefresh();

            // 切换到完成状态
            showComplete();
        }
    }

    /**
     *  WebView 浏览器辅助类
     */
    private class MyBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private MyBrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 获取网页标题设置到标题栏
            if (title != null) {
                // A null title leaves the title bar unchanged.
                setTitle(title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (icon != null) {
                // 设置图标到标题栏右边
                setRightIcon(new BitmapDrawable(getResources(), icon));
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 更新网页加载进度
            mProgressBar.setProgress(newProgress);
        }
    }

    /**
     *  刷新当前网页
     */
    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reload();
    }

    private void getGuiji(String carid,String start,String end){
        EasyHttp.post(this)
                .api(new GetGPSListApi().
                        setCarId(""+carid)
                        .setStartTime(""+start)
                        .setEndTime(""+end))
                .request(new HttpCallback<GetGPSListBean>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(GetGPSListBean data) {
                        showComplete();
                        // Logs the whole response as JSON.
                        Log.e("getGuiji","getGuiji  = " + new Gson().toJson(data));
                        if (data != null){
                            if (data.getCode() == 200){
                                // When the data list is null, nothing is loaded and no message is
                                // shown, so the web page stays empty.
                                if (data.getData() != null){
                                    List<GetGPSListBean.DataBean> beanList = data.getData();
                                    String track = "";
                                    // Builds the pairs with longitude first. For two points the
                                    // loop gives "[lng0,lat0],[lng1,lat1]", and the wrapping below
                                    // gives "[[lng0,lat0],[lng1,lat1]]". An empty list gives "[]".
                                    for (int i = 0 ; i < beanList.size(); i++){
                                        // Each raw latitude and longitude must be a numeric
                                        // string, because jiupian parses them with Double.valueOf.
                                        LatLng converted = jiupian(beanList.get(i).getGpsLat(),beanList.get(i).getGpsLng());
                                        if (i == 0){
                                            track = track +"["+converted.longitude+","+converted.latitude+"]";
                                        }else {
                                            track = track +",["+converted.longitude+","+converted.latitude+"]";
                                        }
                                    }
                                    webSatrtLoad("["+track+"]");

                                }

                            }else {
                                ToastUtils.show(""+data.getMsg());
                            }
                        }else{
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

    private void webSatrtLoad(String location) {
        Log.e("webSatrtLoad","webSatrtLoad  = "+location);
        // The page is loaded from the app's assets folder, not from the network.
        String url = "file:///android_asset/YDGJ.html";
        mBrowserView.loadUrl(url);
        HtmlGuijiBean htmlGuijiBean = new HtmlGuijiBean(this, location);
        // Page script reaches the track text through the name myHtmlGuijiBean, so this name must
        // match the one used in YDGJ.html.
        mBrowserView.addJavascriptInterface(htmlGuijiBean, "myHtmlGuijiBean");
    }
    /**
     * 将百度经纬度转换成高德
     */
    private LatLng jiupian(String lat, String lng) {
        // AMap's LatLng takes latitude first, which matches the parameter order callers use:
        // getGpsLat, then getGpsLng.
        LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        CoordinateConverter converter = new CoordinateConverter(getContext());
        // Declares the input as Baidu coordinates; convert then returns the point in the
        // coordinate system that AMap maps use.
        converter.from(CoordinateConverter.CoordType.BAIDU);
        // sourceLatLng待转换坐标
        converter.coord(latLng);
        // A new converter is created for each point, so converting a track of n points creates n
        // converters.
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }
}
