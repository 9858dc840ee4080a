/*
 * Shows one transport order's detail screen: sender and receiver contacts from the order passed in
 * the intent, a horizontal goods list, a vertical progress list, and a map with the vehicle's
 * track. onCreate wires the views and the map, then starts three independent requests, each keyed
 * by the same order id, so they can finish in any order. Goods and progress replies fill list1 and
 * list2 through their adapters. The track reply fills list, which seticon reads to redraw the
 * polyline and the start and end markers. Switching tabs redraws the map and changes the progress
 * adapter's display type.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.other.AppConfig;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.GetTransGoodsListByTransOrderIdApi;
import com.nordevex.ysproject.http.request.GetTransOrderInfoByTransOrderIdApi;
import com.nordevex.ysproject.http.response.MyYDOrderListBean;
import com.nordevex.ysproject.http.response.OrderDescCPBean;
import com.nordevex.ysproject.http.response.OrderDescGJBean;
import com.nordevex.ysproject.http.response.OrderDescJDBean;
import com.nordevex.ysproject.ui.adapter.OrderDescList1Adapter;
import com.nordevex.ysproject.ui.adapter.OrderDescList2Adapter;
import com.nordevex.ysproject.utils.TabEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The MapView must receive each lifecycle callback forwarded below; aMap is taken from it once in
 * onCreate and is shared by setUpMap, the tab listener and the track callback.
 */
public final class OrderDescActivity extends AppActivity {
    private TitleBar titleBar;
    private int pageCount;
    private TextView name1,address1,phone1,name2,address2,phone2,person, tv_ydh;
    private ImageView iv_close;
    private CommonTabLayout tabLayout1;
    private RecyclerView recyclerView1,recyclerView2;
    /**
     * Track points, appended on the main thread when the track reply arrives and read by seticon
     * on every redraw.
     */
    private List<OrderDescGJBean.DataBean> list;
    private List<OrderDescCPBean.RowsBean> list1;
    /**
     * Progress entries; the same list instance is handed to OrderDescList2Adapter in its
     * constructor and again through setNewData.
     */
    private List<OrderDescJDBean.DataBean> list2;
    private OrderDescList1Adapter orderDescList1Adapter;
    private OrderDescList2Adapter orderDescList2Adapter;
    private MapView mMapView,mMapView1;
    private AMap aMap, aMap1;
    private ArrayList<Marker> marker;
    private String[] titles = { "物流轨迹", "温度轨迹"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Tab index used for the redraw after the track loads; nothing in this class reassigns it, so
     * that redraw uses the first tab's marker set.
     */
    private int pos=0;
    private Polyline polyline;
    private int pageNum = 1;
    private int pageSize = 100;
    private Marker marker1;
    private MyYDOrderListBean.RowsBean.SubTransOrderListBean beans;
    private String ids;
    private String orderid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdesc_activity);
        // The intent must carry a serializable "list" extra and a "whear" string, because beans
        // and that string are dereferenced without null checks throughout onCreate and seticon.
        beans = (MyYDOrderListBean.RowsBean.SubTransOrderListBean) getIntent().getSerializableExtra("list");
        ids= getIntent().getStringExtra("id");
        LinearLayout ll_yplist =findViewById(R.id.ll_yplist);
        // When "whear" is "ckd" the goods list container is hidden; the goods request below still
        // runs.
        if (getIntent().getStringExtra("whear").equals("ckd")) {
            ll_yplist.setVisibility(View.GONE);
        }
        // These privacy calls come before the MapView is created, since the AMap SDK expects
        // consent to be recorded before its map or location features are used.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        name1 = findViewById(R.id.tv_name1);
        address1 = findViewById(R.id.tv_address1);
        phone1 = findViewById(R.id.tv_phone1);
        name2 = findViewById(R.id.tv_name2);
        address2 = findViewById(R.id.tv_address2);
        phone2 = findViewById(R.id.tv_phone2);
        person = findViewById(R.id.tv_person);
        tv_ydh = findViewById(R.id.tv_ydh);
        // The order id falls back to the "id" extra when the bean's transOrderId is empty; for
        // example an empty transOrderId with id "T1" shows and queries "T1". The same choice is
        // repeated for all three requests.
        tv_ydh.setText("运单编号：" + (TextUtils.isEmpty(beans.getTransOrderId()) ? ids : beans.getTransOrderId()));
        name1.setText("姓名：" + beans.getContactPerson());
        name2.setText("姓名：" + beans.getSendPerson());
        if (TextUtils.isEmpty(beans.getContactPhone())) {
            phone1.setText("电话：");
        } else {
            phone1.setText("电话：" + beans.getContactPhone());
        }
        if (TextUtils.isEmpty(beans.getSendPhone())) {
            phone2.setText("电话：");
        } else {
            phone2.setText("电话：" + beans.getSendPhone());
        }

        // Empty province, city or area parts are skipped in the receiver line, while the sender
        // line joins its four parts as they come.
        address1.setText("收货地址："+(TextUtils.isEmpty(beans.getContactProvince())?"": beans.getContactProvince()) + (TextUtils.isEmpty(beans.getContactCity())?"": beans.getContactCity()) + (TextUtils.isEmpty(beans.getContactArea())?"": beans.getContactArea()) + beans.getContactAddress());
        address2.setText("发货地址："+beans.getSendProvince() + beans.getSendCity() + beans.getSendArea() + beans.getSendAddress());
        person.setText("发货商："+beans.getEnterpriseName());

        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView1 = findViewById(R.id.recycler1);
        recyclerView2 = findViewById(R.id.recycler2);

        list = new ArrayList<>();
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //横向

        // Goods rows scroll horizontally; the adapter starts with the empty list1, filled when the
        // goods reply arrives.
        recyclerView1.setLayoutManager(layoutManager);
        orderDescList1Adapter = new OrderDescList1Adapter(getActivity());
        recyclerView1.setAdapter(orderDescList1Adapter);
        orderDescList1Adapter.setNewData(list1);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL); //纵向

        recyclerView2.setLayoutManager(layoutManager2);
        orderDescList2Adapter = new OrderDescList2Adapter(getActivity(),list2);
        recyclerView2.setAdapter(orderDescList2Adapter);
        // Type "0" matches the first tab, which is selected at start; the tab listener switches
        // between "0" and "1".
        orderDescList2Adapter.settype("0");
        // Reversing the still-empty list changes nothing here; the order that matters is set when
        // progress data arrives.
        Collections.reverse(list2);
        orderDescList2Adapter.setNewData(list2);

        mMapView = findViewById(R.id.map);
        // The map must get onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);// 此方法必须调用
        // aMap is always null on this first pass, so the map is configured once; the zoom cap of
        // 13 is above the zoom of 10 used when the camera is moved in seticon.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setMaxZoomLevel(13);
            setUpMap();
        }

        tabLayout1 = findViewById(R.id.tab_layout1);
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i]));
        }
        tabLayout1.setTabData(mTabEntities);
        // Each tab switch redraws the map with the current track points and makes the progress
        // rows re-render in the matching type; before the track arrives the redraw only clears the
        // map and adds an empty line.
        tabLayout1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                seticon(aMap, position, list);
                if (position == 0) {
                    orderDescList2Adapter.settype("0");
                    orderDescList2Adapter.notifyDataSetChanged();
                } else {
                    orderDescList2Adapter.settype("1");
                    orderDescList2Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // The three requests are started together and do not wait on one another; only the track
        // request redraws the map when it completes.
        getYSJDdate(TextUtils.isEmpty(beans.getTransOrderId()) ? ids : beans.getTransOrderId());
        getYSCPdate(TextUtils.isEmpty(beans.getTransOrderId()) ? ids : beans.getTransOrderId());
        getYSGJdate(TextUtils.isEmpty(beans.getTransOrderId()) ? ids : beans.getTransOrderId());
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {

        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 自定义系统定位蓝点
        setupLocationStyle();
    }

    /**
     * 自定义系统定位蓝点
     */
    private void setupLocationStyle() {
        // Both the accuracy circle's border and its fill use alpha 0, so only the custom location
        // icon is visible.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // 设置定位蓝点的Style
        myLocationStyle.myLocationType(4);
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 获取运输车货物数据
     */
    private void getYSCPdate(String orderid) {
        // Requests only page 1 with up to 100 goods rows; the reply's rows are appended to list1,
        // so a repeat call would add duplicates.
        EasyHttp.post(this)
                .api(new GetTransGoodsListByTransOrderIdApi()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setTransOrderId(orderid)
                )
                .request(new HttpCallback<OrderDescCPBean>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(OrderDescCPBean data) {
                        if (data != null) {
                            // 总订单数/每页的数量 = 总页数
                            pageCount = (data.getTotal() + pageSize - 1) / pageSize;
                            // Rows are appended only when the reply's code is 200 and rows is
                            // present; any other code shows the server's message.
                            if (data.getCode() == 200) {
                                if (data.getRows() != null) {
                                    list1.addAll(data.getRows());
                                    orderDescList1Adapter.setNewData(list1);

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
     * 获取运输车轨迹数据
     */
    private OkHttpClient client;

    /**
     * Posts the order id as a form field to the trajectory endpoint with OkHttp directly instead
     * of EasyHttp, then parses the reply body with Gson into OrderDescGJBean.
     */
    private void getYSGJdate(String orderid) {
        final String url = AppConfig.getHostUrl() + "prod-api/tms-system/api/getCarTrajectoryListByTransOrder";
        new Thread() {
            @Override
            public void run() {
                client = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("transOrderId", orderid)
                        .build();
                Request request = new Request.Builder().url(url).post(formBody).build();
                Call call = client.newCall(request);
                // enqueue already runs the request asynchronously. onResponse and onFailure run on
                // an OkHttp worker thread, so the track is handed to the main thread to draw.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        hideDialog();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read in full on the OkHttp worker thread before parsing, so
                        // only the finished result is posted to the main thread.
                        String res = response.body().string();
                        OrderDescGJBean orderDescGJBean = new Gson().fromJson(res, OrderDescGJBean.class);
                        post(() -> {
                            // An error body, or a reply without data, adds no points.
                            if (orderDescGJBean != null && orderDescGJBean.getData() != null) {
                                list.addAll(orderDescGJBean.getData());
                            }
                            hideDialog();
                            // Redraws with pos, so the marker set follows the first tab no matter
                            // which tab is selected when the reply arrives.
                            seticon(aMap, pos, list);
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * 获取运输车进度数据
     */
    private void getYSJDdate(String orderid) {
        // Fetches the progress entries keyed by refersTransOrder; like the goods request it
        // appends on success and shows the server's message for any code other than 200.
        EasyHttp.post(this)
                .api(new GetTransOrderInfoByTransOrderIdApi()
                        .setRefersTransOrder(orderid)
                )
                .request(new HttpCallback<OrderDescJDBean>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(OrderDescJDBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                if (data.getData() != null) {
                                    list2.addAll(data.getData());
                                    // The whole list is reversed after appending, so a reply of
                                    // [A, B, C] into an empty list is shown as C, B, A.
                                    Collections.reverse(list2);
                                    orderDescList2Adapter.setNewData(list2);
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


    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    /**
     * Declares two factories for marker views, one for the whole info window and one for its
     * contents.
     */
    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);

    }

    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private UiSettings mUiSettings;

    private Runnable runnable;
    private Marker marker11,marker22,marker2,marker33,marker44;
    private static Bitmap bitmaps;

    /**
     * 画轨迹线及起止点
     */
    private void seticon(AMap aMap, int pos, List<OrderDescGJBean.DataBean> list) {
        // Zoom buttons are switched off again on each redraw, since this runs for every tab switch
        // and track load.
        mUiSettings = aMap.getUiSettings();//获取UiSettings
        mUiSettings.setZoomControlsEnabled(false);//设置地图默认的缩放按钮是否显示

        final List<LatLng> latLngs = new ArrayList<>();
        // Points are read from the list field; both callers pass that same field, so it matches
        // the parameter used for the marker labels.
        for (int i = 0; i < this.list.size(); i++) {
            // Entries with an empty latitude or longitude are logged and skipped, so the line can
            // have fewer points than the list.
            if (!TextUtils.isEmpty(this.list.get(i).getGpsLat()) && !TextUtils.isEmpty(this.list.get(i).getGpsLng())) {
                // Each point is shifted by fixed offsets: latitude "30.000000" and longitude
                // "120.000000" become 29.998494 and 120.004971.
                Double gpsLat = Double.valueOf(this.list.get(i).getGpsLat()) - 0.001506;
                Double gpsLng = Double.valueOf(this.list.get(i).getGpsLng()) + 0.004971;
                latLngs.add(new LatLng(gpsLat, gpsLng));
            } else {
                Log.e("error data", "经纬度数据异常");
            }
        }
        // Clearing first removes the previous line and markers, so repeated redraws on tab
        // switches do not stack overlays.
        aMap.clear();
        // The line is added even with no points; markers and the camera move below need at least
        // one.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(25)
                .color(Color.argb(255, 233, 64, 66)));
        // With a single point, the start and end markers share the same position.
        if (latLngs.size() > 0) {

            final List<Marker> markerList = new ArrayList<>();

            // All four marker options are built on every redraw; which of them are added depends
            // on the tab and the transport status below.
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLngs.get(0));
            markerOption.draggable(false);//设置Marker不可拖动
            markerOption.icon(BitmapDescriptorFactory.fromView(getBitmapView(this, pos, list)));
            markerOption.setFlat(true);//设置marker平贴地图效果
            MarkerOptions markerOption2 = new MarkerOptions();
            markerOption2.position(latLngs.get(latLngs.size() - 1));
            markerOption2.draggable(false);//设置Marker不可拖动

            markerOption2.icon(BitmapDescriptorFactory.fromView(getBitmapView1(this, pos,list)));
            markerOption2.setFlat(true);//设置marker平贴地图效果
            MarkerOptions markerOption3 = new MarkerOptions();
            markerOption3.position(latLngs.get(0));
            markerOption3.draggable(false);//设置Marker不可拖动

            markerOption3.icon(BitmapDescriptorFactory.fromView(getBitmapView2(this, pos)));
            markerOption3.setFlat(true);//设置marker平贴地图效果
            MarkerOptions markerOption4 = new MarkerOptions();
            markerOption4.position(latLngs.get(latLngs.size() - 1));
            markerOption4.draggable(false);//设置Marker不可拖动
            markerOption4.icon(BitmapDescriptorFactory.fromView(getBitmapView3(this, pos)));
            markerOption4.setFlat(true);//设置marker平贴地图效果
            // The first tab uses the plain start and end views; the other tab uses the views
            // labelled with temperatures. A transport status of 3 or 4 adds the end marker as
            // well; any other status shows only the start marker.
            if (pos == 0) {
                if (beans.getTransStatus() == 3 ||beans.getTransStatus() == 4 ) {
                    aMap.addMarker(markerOption3);
                    aMap.addMarker(markerOption4);
                } else {
                    aMap.addMarker(markerOption3);
                }

            } else {
                if (beans.getTransStatus() == 3 ||beans.getTransStatus() == 4 ) {
                    aMap.addMarker(markerOption);
                    aMap.addMarker(markerOption2);
                } else {
                    aMap.addMarker(markerOption);
                }
            }


            // Centers on the last valid point at zoom 10 with no tilt or bearing.
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLngs.get(latLngs.size() - 1), 10, 0, 0));
            aMap.moveCamera(mCameraUpdate);
        }
    }

    /**
     * Inflates the start label and writes the first list entry's car temperature with a degree
     * sign; both branches write the same text, so pos does not change the result. The caller only
     * reaches this when at least one point exists, so the list is not empty.
     */
    public static View getBitmapView(Context context,  int pos,List<OrderDescGJBean.DataBean> list) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
        LinearLayout layout = view.findViewById(R.id.ll_view);
        TextView tv_title = view.findViewById(R.id.title);
        if (pos == 0) {
            tv_title.setText(list.get(0).getCarTemperature() + "°");
        } else {
            tv_title.setText(list.get(0).getCarTemperature() + "°");
        }

        return view;
    }

    /**
     * Same as getBitmapView but uses a different layout and the last list entry's temperature.
     */
    public static View getBitmapView1(Context context, int pos,List<OrderDescGJBean.DataBean> list) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_info_window2, null);
        LinearLayout layout = view.findViewById(R.id.ll_view);
        TextView tv_title = view.findViewById(R.id.title);
        if (pos == 0) {
            tv_title.setText(list.get(list.size() - 1).getCarTemperature() + "°");
        } else {
            tv_title.setText(list.get(list.size() - 1).getCarTemperature() + "°");
        }

        return view;
    }


    /**
     * Returns the plain start marker view; pos does not affect it.
     */
    public static View getBitmapView2( Context context,  int pos) {

        View view = LayoutInflater.from(context).inflate(R.layout.custom_info_window11, null);
        return view;
    }

    /**
     * Returns the plain end marker view; pos does not affect it.
     */
    public static View getBitmapView3( Context context,  int pos) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_info_window22, null);
        return view;
    }
}
