/*
 * Shows one transport order's detail screen: header text from an order bean passed in the intent,
 * a horizontal goods list, a vertical list of order info entries, and an AMap map with the
 * vehicle's track. onCreate fills the header and starts three requests keyed by the same order id:
 * goods, order info and track. It then sets up the lists, map and tabs. Each response appends into
 * its own list field and refreshes the matching view. The two tabs both call seticon to redraw the
 * track with a different marker style, and they switch the info adapter's type between "0" and
 * "1". The MapView gets the activity's lifecycle calls forwarded to it.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.other.AppConfig;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.GetTransGoodsListByTransOrderIdApi;
import com.nordevex.ysproject.http.request.GetTransOrderInfoByTransOrderIdApi;
import com.nordevex.ysproject.http.response.MyOrderListBean1;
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
 * Builds its screen in onCreate with setContentView, not through the base class hooks below, which
 * are empty or return 0.
 */
public final class OrderDescActivity2 extends AppActivity {

    private CommonTabLayout tabLayout1;
    private ImageView iv_close;
    /**
     * Tab order matters: the tab position is passed to seticon as pos, where 0 selects the plain
     * start/end markers and any other value selects the temperature markers.
     */
    private String[] titles = {"物流轨迹", "温度轨迹"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private MapView mMapView, mMapView1;
    /**
     * Reassigned on every seticon call from the map it is given.
     */
    private UiSettings mUiSettings;//定义一个UiSettings对象
    private AMap aMap, aMap1;
    /**
     * Track points from getYSGJdate; seticon reads them on every redraw.
     */
    private List<OrderDescGJBean.DataBean> list;
    /**
     * Goods rows appended by getYSCPdate; the goods adapter is handed this same list.
     */
    private List<OrderDescCPBean.RowsBean> list1;
    /**
     * Order info entries appended by getYSJDdate; the info adapter is built around this same list
     * object.
     */
    private List<OrderDescJDBean.DataBean> list2;
    private RecyclerView recyclerView1, recyclerView2;
    private OrderDescList1Adapter orderDescList1Adapter;
    private OrderDescList2Adapter orderDescList2Adapter;
    private TextView name1, name2, address1, address2, phone1, phone2, person, tv_ydh;
    /**
     * Fallback order id from the "id" extra, used wherever the bean's transOrderId is empty.
     */
    private String ids;
    /**
     * Order from the "list" extra; supplies the header fields and the transStatus that decides
     * whether an end marker is drawn.
     */
    private MyOrderListBean1.RowsBean.SubTransOrderListBean beans;

    /**
     * Holds the polyline from the latest seticon call; aMap.clear() removes it from the map before
     * the next one is added.
     */
    private Polyline polyline;
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private Marker marker1;
    private Marker marker11;
    private Marker marker2;
    private Marker marker22;
    private Marker marker33;
    private Marker marker44;
    /**
     * Passed to seticon when the track arrives, so the first drawing uses the style of tab 0,
     * which is selected first.
     */
    private int pos = 0;
    /**
     * Sent with the goods request; one page of up to 100 rows is fetched.
     */
    private int pageNum = 1;
    private int pageSize = 100;
    /**
     * Set from the goods response as the ceiling of total over pageSize.
     */
    private int pageCount;
    private Runnable runnable;
    public static final okhttp3.MediaType JSON
            = okhttp3.MediaType.get("application/json; charset=utf-8");
    /**
     * A new client is created for each track request and stored here.
     */
    private OkHttpClient client;

    private String orderid;

    private static Bitmap bitmaps;
    private TitleBar titleBar;
    private ArrayList<Marker> marker;

    @Override
    protected int getLayoutId() {
        // Returns 0 because onCreate sets the layout itself.
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly, so every findViewById below depends on
        // orderdesc_activity.
        setContentView(R.layout.orderdesc_activity);

        // The intent must carry this bean; the header code below dereferences it without a null
        // check.
        beans = (MyOrderListBean1.RowsBean.SubTransOrderListBean) getIntent().getSerializableExtra("list");
        ids = getIntent().getStringExtra("id");

        LinearLayout ll_yplist = findViewById(R.id.ll_yplist);
        // The "whear" extra must also be present, since equals is called on it; the value "ckd"
        // hides the goods list container.
        String btn = getIntent().getStringExtra("whear");
        if (btn.equals("ckd")) {
            ll_yplist.setVisibility(View.GONE);
        }

        // Records privacy consent with the AMap SDK, which checks it before location features run,
        // so these calls come before the map and its location layer are set up below.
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

        // Shows the bean's transOrderId, or the "id" extra when that is empty; the three requests
        // below use the same choice.
        tv_ydh.setText("运单编号：" +
                (TextUtils.isEmpty(beans.getTransOrderId())
                        ? ids : beans.getTransOrderId()));
        name1.setText("姓名：" + beans.getContactPerson());
        name2.setText("姓名：" + beans.getSendPerson());
        // A null or empty contact phone leaves only the label, the same result the TextUtils
        // checks give for the other fields.
        if (beans.getContactPhone() == null || beans.getContactPhone().equals("")) {
            phone1.setText("电话：");
        } else {
            phone1.setText("电话：" + beans.getContactPhone());
        }

        phone2.setText("电话：" +
                (TextUtils.isEmpty(beans.getSendPhone())
                        ? "" : beans.getSendPhone()));
        address1.setText("收货地址：" +
                (!TextUtils.isEmpty(beans.getContactAddress())
                        ? beans.getContactAddress() : ""));
        // The four address parts are joined with no separator between them.
        address2.setText("发货地址：" + beans.getSendProvince() + beans.getSendCity() + beans.getSendArea() + beans.getSendAddress());
        person.setText("发货商：" + beans.getEnterpriseName());

        //获取运输订单信息
        getYSJDdate(TextUtils.isEmpty(beans.getTransOrderId())
                ? ids
                : beans.getTransOrderId());
        //获取运输货品
        getYSCPdate(TextUtils.isEmpty(beans.getTransOrderId())
                ? ids
                : beans.getTransOrderId());
        //获取运输轨迹
        getYSGJdate(TextUtils.isEmpty(beans.getTransOrderId())
                ? ids
                : beans.getTransOrderId());


        // The close icon ends the activity.
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //列表
        recyclerView1 = findViewById(R.id.recycler1);
        recyclerView2 = findViewById(R.id.recycler2);
        // The adapters keep these list objects, so the request callbacks append to them and then
        // refresh the views.
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        // Goods cards scroll sideways.
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.setLayoutManager(linearLayoutManager1);
        orderDescList1Adapter = new OrderDescList1Adapter(getActivity());
        recyclerView1.setAdapter(orderDescList1Adapter);
        orderDescList1Adapter.setNewData(list1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(linearLayoutManager);
        orderDescList2Adapter = new OrderDescList2Adapter(getActivity(), list2);
        recyclerView2.setAdapter(orderDescList2Adapter);
        // Type "0" matches tab 0, which is shown first; the tab listener switches it.
        orderDescList2Adapter.settype("0");
        // The list is still empty here, so this reverse changes nothing; the info callback
        // reverses again after it adds data.
        Collections.reverse(list2);
        orderDescList2Adapter.setNewData(list2);


        mMapView = findViewById(R.id.map);
        // The MapView needs onCreate before getMap, and the matching onResume, onPause, onDestroy
        // and onSaveInstanceState calls below.
        mMapView.onCreate(savedInstanceState);

        // The map is fetched and configured only once per activity instance.
        if (aMap == null) {
            aMap = mMapView.getMap();

                    /*设置最大缩放级别*/
            aMap.setMaxZoomLevel(13);

            setUpMap();
        }

        tabLayout1 = findViewById(R.id.tab_layout1);
        // One tab per title, in order, so a tab's position equals its title index.
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i]));
        }
        tabLayout1.setTabData(mTabEntities);
        tabLayout1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Redraws the whole track with the new tab position, which swaps the marker icons.
                seticon(aMap, position, list);

                // The info rows are rebound with the new type so they reflect the chosen tab.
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
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map's state along with the activity's own state.
        mMapView.onSaveInstanceState(outState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded so the map starts and stops rendering with the screen.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map when the activity is destroyed.
        mMapView.onDestroy();
    }

    /**
     * Declares the shape of an info-window callback: one method returns a whole window view for a
     * marker, the other only its contents.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /**
     * Turns on the location button and location layer, then applies the custom blue-dot style.
     */
    private void setUpMap() {
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//显示默认的定位按钮
        aMap.setMyLocationEnabled(true);//可触发定位并显示定位层
        setupLocationStyle();
    }

    /**
     * 设置自定义定位蓝点
     **/
    private void setupLocationStyle() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.navi_map_gps_locked));

        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));

        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationType(4);

        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 货品列表
     */
    private void getYSCPdate(String orderid) {
        // Requests page pageNum, which is 1, of up to pageSize, which is 100, goods rows for the
        // order; the success handler runs with the parsed bean.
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
                        if (data == null) {
                            ToastUtils.show("数据请求失败");
                        } else {
                            // Ceiling division, e.g. total 250 with pageSize 100 gives (250 + 99)
                            // / 100 = 3 pages.
                            pageCount = (data.getTotal() + pageSize - 1) / pageSize;
                            // Code 200 means success; any other code toasts the server's message
                            // and adds nothing.
                            if (data.getCode() == 200) {
                                if (data.getRows() != null) {
                                    // Appends rather than replaces, so the list only holds one
                                    // response because this runs once from onCreate.
                                    list1.addAll(data.getRows());
                                    orderDescList1Adapter.setNewData(list1);
                                }
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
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
     * 运输轨迹
     */
    private void getYSGJdate(String orderid) {
        // The track is fetched with a plain OkHttp form POST carrying one field, transOrderId,
        // outside EasyHttp. enqueue is itself asynchronous, so the response callback runs on an
        // OkHttp worker thread and hands the track to the UI thread to draw.
        String url = AppConfig.getHostUrl() + "prod-api/tms-system/api/getCarTrajectoryListByTransOrder";

        new Thread() {
            @Override
            public void run() {
                // A fresh client per call, kept in the field.
                client = new OkHttpClient();
                // 添加POST请求的参数
                FormBody formBody = new FormBody.Builder()
                        .add("transOrderId", orderid)
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();
                //执行请求
                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure the dialog is hidden and the map keeps what it
                        // already shows.
                        hideDialog();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read and parsed on the OkHttp thread; only the list change
                        // and the drawing go through post to the UI thread, because the map and
                        // the list are used there.
                        String res = response.body().string();
                        OrderDescGJBean orderDescGJBean = new Gson().fromJson(res, OrderDescGJBean.class);
                        post(() -> {
                            // An error body, or a reply without data, adds no points.
                            if (orderDescGJBean != null && orderDescGJBean.getData() != null) {
                                list.addAll(orderDescGJBean.getData());
                            }
                            hideDialog();
                            // Draws with pos, which keeps the initial tab 0 style even if the user
                            // switched tabs before the reply arrived.
                            seticon(aMap, pos, list);
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * 运输订单
     */
    private void getYSJDdate(String orderid) {
        // Order info is requested with the same id sent as refersTransOrder.
        EasyHttp.post(this)
                .api(new GetTransOrderInfoByTransOrderIdApi().setRefersTransOrder(orderid))
                .request(new HttpCallback<OrderDescJDBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(OrderDescJDBean data) {
                        if (data == null) {
                            ToastUtils.show("数据请求失败");
                        } else {
                            if (data.getCode() == 200) {
                                if (data.getData() != null) {
                                    // New entries are appended, then the whole list is reversed in
                                    // place, so [a, b, c] from the response is shown as [c, b, a].
                                    list2.addAll(data.getData());
                                    Collections.reverse(list2);
                                    orderDescList2Adapter.setNewData(list2);
                                }
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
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

    //轨迹
    private void seticon(AMap aMap, int pos, List<OrderDescGJBean.DataBean> list) {

        // Zoom buttons are hidden again on every redraw, using the map passed in.
        mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        // 隐藏放大缩小按钮
        mUiSettings.setZoomControlsEnabled(false);

        // 轨迹点，经纬度加固定偏移量
        List<LatLng> latLngs = new ArrayList<>();
        // Builds the drawable points in list order; each stored latitude and longitude must be
        // numeric text, or Double.valueOf throws.
        for (int i = 0; i < list.size(); i++) {
            // Each point is shifted by a fixed offset before drawing. For example, lat 30.000000
            // becomes 29.998494, and lng 120.000000 becomes 120.004971. Points without a
            // latitude or longitude are skipped.
            if (TextUtils.isEmpty(list.get(i).getGpsLat()) || TextUtils.isEmpty(list.get(i).getGpsLng())) {
                continue;
            }
            Double aDouble = Double.valueOf(list.get(i).getGpsLat()) - 0.001506;
            Double aDouble1 = Double.valueOf(list.get(i).getGpsLng()) + 0.004971;
            latLngs.add(new LatLng(aDouble, aDouble1));
        }
        // Removes the polyline and markers from the previous call so tab switches do not stack
        // overlays.
        aMap.clear();
        // One opaque red line, 25 wide, through all kept points; with no points the branch below
        // adds no markers and does not move the camera.
        polyline = aMap.addPolyline(new PolylineOptions().
                addAll(latLngs).width(25).color(Color.argb(255, 233, 64, 66)));

        // Markers need at least one point; with a single point the start and end markers share
        // that position.
        if (latLngs.size() > 0) {
            List<Marker> markerList = new ArrayList<>();
            //起点
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLngs.get(0));
            markerOption.draggable(false);
            // The temperature start icon shows entry 0 of the raw list, which is the first drawn
            // point only if that entry had coordinates.
            markerOption.icon(BitmapDescriptorFactory.fromView(getBitmapView(this, pos, list)));
            markerOption.setFlat(true);

            MarkerOptions markerOption1 = new MarkerOptions();
            markerOption1.position(latLngs.get(latLngs.size() - 1));
            markerOption1.draggable(false);
            // The temperature end icon likewise reads the raw list's last entry.
            markerOption1.icon(BitmapDescriptorFactory.fromView(getBitmapView1(this, pos, list)));
            markerOption1.setFlat(true);

            //起点
            MarkerOptions MarkerOptions2 = new MarkerOptions();
            MarkerOptions2.position(latLngs.get(0));
            MarkerOptions2.draggable(false);
            MarkerOptions2.icon(BitmapDescriptorFactory.fromView(getBitmapView2(this, pos)));
            MarkerOptions2.setFlat(true);

            //终点
            MarkerOptions MarkerOptions3 = new MarkerOptions();
            MarkerOptions3.position(latLngs.get(latLngs.size() - 1));
            MarkerOptions3.draggable(false);
            MarkerOptions3.icon(BitmapDescriptorFactory.fromView(getBitmapView3(this, pos)));
            MarkerOptions3.setFlat(true);

            // Tab 0 uses the plain icons, other tabs the temperature icons; transStatus 3 or 4
            // adds the end marker, otherwise only the start is shown. For example, tab 1 with
            // status 4 adds both temperature markers.
            if (pos == 0) {
                if (beans.getTransStatus() == 3 || beans.getTransStatus() == 4) {
                    aMap.addMarker(MarkerOptions2);
                    aMap.addMarker(MarkerOptions3);
                } else {
                    aMap.addMarker(MarkerOptions2);
                }
            } else {
                if (beans.getTransStatus() == 3 || beans.getTransStatus() == 4) {
                    aMap.addMarker(markerOption);
                    aMap.addMarker(markerOption1);
                } else {
                    aMap.addMarker(markerOption);
                }
            }

            // Centres on the last kept point at zoom 10 with no tilt or bearing, so the view opens
            // on the latest position.
            LatLng latLng = latLngs.get(latLngs.size() - 1);
            CameraPosition mCameraPosition = new CameraPosition(latLng, 10, 0, 0);
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(mCameraPosition);
            //地图移动到最新点
            aMap.moveCamera(mCameraUpdate);
        }
    }

    /**
     * Inflates the start bubble and writes the first entry's car temperature followed by a degree
     * sign; the list must not be empty.
     */
    public static View getBitmapView(Context context, int pos, List<OrderDescGJBean.DataBean> list) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_view);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setText(list.get(0).getCarTemperature() + "°");
        return view;
    }

    /**
     * Same bubble style from a second layout, showing the last entry's temperature.
     */
    public static View getBitmapView1(Context context, int pos, List<OrderDescGJBean.DataBean> list) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_info_window2, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_view);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setText(list.get(list.size() - 1).getCarTemperature() + "°");
        return view;
    }

    /**
     * Inflates the fixed start icon layout; no data is written into it.
     */
    public static View getBitmapView2(Context context, int pos) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_info_window11, null);
        return view;
    }

    /**
     * Inflates the fixed end icon layout; no data is written into it.
     */
    public static View getBitmapView3(Context context, int pos) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_info_window22, null);
        return view;
    }
}
