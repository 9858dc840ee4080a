/*
 * Shows a paged list of delivery orders with a fixed status for the driver passed in through the
 * Intent, plus a slide-in filter panel for date range, order number, store ERP number and vehicle.
 * On start it fetches the driver's vehicles and loads page one of orders only if at least one
 * vehicle comes back; otherwise it offers to open the vehicle binding screen. Pull-to-refresh,
 * load-more and the filter's confirm button each set pageNum and call getListdate, which reads the
 * current filter fields and then replaces or appends rows in the shared list. Every click goes
 * through onClick, which hands it to handleOnClick to drop rapid repeats before performOnClick
 * dispatches on the view. Tapping a row opens the track screen with that order's car, store and
 * time window.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.aop.SingleClickAspect;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.GetCarListByDeliveryApi;
import com.nordevex.ysproject.http.request.GetDeliveryListApi;
import com.nordevex.ysproject.http.response.BindCarListBean;
import com.nordevex.ysproject.http.response.GetDispatchListByCarIdBean3;
import com.nordevex.ysproject.ui.adapter.NewHome3Adapter3;
import com.nordevex.ysproject.ui.dialog.MessageDialog;
import com.nordevex.ysproject.ui.dialog.MyBottomDialog3;
import com.nordevex.ysproject.ui.dialog.MyZDYDateDialog;
import com.nordevex.ysproject.utils.DateIntervalUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.annotation.Annotation;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

public final class MyOrderListActivity3 extends AppActivity {

    private LinearLayout ll_nodate;
    private ImageView iv_sxgb;
    private TextView tv_cz;
    private TextView tv_qd;
    private LinearLayout ll_sx_view;
    /**
     * Preset range buttons: tv_text1 is the last week, tv_text2 the last month and tv_text3 the
     * last half year; the chosen one is highlighted and the other two are reset to black on
     * black5.
     */
    private TextView tv_text1;
    private TextView tv_text2;
    private TextView tv_text3;
    /**
     * tv_text4 and tv_text5 hold the start and end dates as text; the confirm handler copies them
     * into startTime and endTime, and showTimeDilage splits them on '-', so they must keep three
     * '-'-separated parts.
     */
    private TextView tv_text4;
    private TextView tv_text5;

    private EditText et_tv1;//订单编号
    private EditText et_tv2;//门店ERP编号
    private TextView et_tv3;//选择车辆

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView1;

    private NewHome3Adapter3 myOrderListAdapter;

    /**
     * Backing list shared with the adapter: cleared and refilled for page 1, appended to for later
     * pages, and indexed directly by the row click handler.
     */
    private List<GetDispatchListByCarIdBean3.RowsBean> list;
    /**
     * One-based page index: set to 1 by refresh, confirm and the vehicle load, raised by
     * load-more, and lowered again when a request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Page total from the last response, computed by ceiling division of total rows by pageSize;
     * load-more stops asking once pageNum reaches it.
     */
    private int pageCount;
    private String orderStatus = "5";
    private String driverid;//司机id
    private String types;
    /**
     * startTime and endTime stay null until the first confirm and are set to "" by reset;
     * getListdate sends them exactly as stored.
     */
    private String startTime;//开始时间
    private String endTime;//截至时间

    private boolean isdakai = false;
    /**
     * An empty string means no vehicle filter; it holds the id of the vehicle picked in
     * showZDYDialog and is cleared by reset.
     */
    private String carId = "";//车辆信息
    /**
     * The driver's vehicles, filled by postgetcar and shown as the choices in the vehicle picker.
     */
    private List<BindCarListBean.DataBean> beanList;

    @Override
    protected int getLayoutId() {
        return R.layout.my_order_list_activity3;
    }

    @Override
    protected void initView() {

        // driverid is sent with the vehicle request and with every list request.
        driverid = getIntent().getStringExtra("driverid");
        types = getIntent().getStringExtra("type");

        ll_nodate = findViewById(R.id.ll_nodate);
        iv_sxgb = findViewById(R.id.iv_sxgb);
        tv_cz = findViewById(R.id.tv_cz);
        tv_qd = findViewById(R.id.tv_qd);
        ll_sx_view = findViewById(R.id.ll_sx_view);
        tv_text1 = findViewById(R.id.tv_text1);
        tv_text2 = findViewById(R.id.tv_text2);
        tv_text3 = findViewById(R.id.tv_text3);
        tv_text4 = findViewById(R.id.tv_text4);
        tv_text5 = findViewById(R.id.tv_text5);
        // Both date fields start at the current date, so confirm passes its empty-field checks
        // even if the user never picks a date.
        tv_text4.setText(DateIntervalUtils.getCurrentTime());
        tv_text5.setText(DateIntervalUtils.getCurrentTime());
        et_tv1 = findViewById(R.id.et_tv1);
        et_tv2 = findViewById(R.id.et_tv2);
        et_tv3 = findViewById(R.id.et_tv3);
        LinearLayout ll_homeview = findViewById(R.id.ll_homeview);
        // ll_sx_view is registered as well; performOnClick takes no action for it.
        setOnClickListener(iv_sxgb, tv_cz, tv_qd, ll_sx_view, tv_text1, tv_text2, tv_text3, tv_text4, tv_text5, et_tv3);

        smartRefreshLayout = findViewById(R.id.smartrefresh);
        recyclerView1 = findViewById(R.id.recycler);

        //刷新框架
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header is closed after one second whatever the request outcome; pageNum goes
                // back to 1 so the response replaces the list instead of appending.
                refreshLayout.finishRefresh(1000);
                pageNum = 1;
                getListdate();

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // On the last known page no request is sent and pageNum stays the same.
                if (pageNum == pageCount) {
                    return;
                }
                pageNum = pageNum + 1;
                getListdate();

            }
        });

        // This one list instance is handed to the adapter and reused for every later setNewData
        // call.
        list = new ArrayList();
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView1.setLayoutManager(linearLayoutManager);
        myOrderListAdapter = new NewHome3Adapter3(getActivity());
        recyclerView1.setAdapter(myOrderListAdapter);
        myOrderListAdapter.setNewData(list);
        //点击事件
        myOrderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                view.getId();
            }
        });
        myOrderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                //跳转查询轨迹
                Intent intent = new Intent(getContext(), GPSGuijiActivity.class);
                // Concatenating with "" turns each getter result into a String; a null value
                // becomes the text "null".
                intent.putExtra("carid", "" + list.get(position).getCarId());
                intent.putExtra("storeErpId", "" + list.get(position).getStoreErpId());
                intent.putExtra("start", "" + list.get(position).getSendTime());
                intent.putExtra("end", "" + list.get(position).getAcceptTime());
                startActivity(intent);

            }
        });
        //获取车辆信息
        postgetcar();
    }

    @Override
    protected void initData() {

    }

    /**
     * Trims the content and puts it on the system clipboard; a null content throws on trim().
     */
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * Caches the SingleClick annotation found on the first click, so later clicks skip the
     * reflective lookup.
     */
    private static Annotation sOnClickAnnotation;

    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            // Describes this execution of onClick with this activity as target and the clicked
            // view as the only argument; handleOnClick reads that argument to build its tag.
            JoinPoint joinPoint = Factory.makeJP(sOnClickPart, this,
                    this, view);
            SingleClickAspect singleClickAspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = sOnClickAnnotation;
            if (annotation == null) {
                // The annotation's value() is the time window, in milliseconds, used by
                // handleOnClick.
                annotation = MyOrderListActivity3.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                sOnClickAnnotation = annotation;
            }
            handleOnClick(this, view, joinPoint, singleClickAspect, proceedingJoinPoint,
                    (SingleClick) annotation);
        } catch (Throwable throwable) {
            // rethrow lets any Throwable, including checked ones from the reflective lookup, leave
            // onClick without being declared or wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Dispatches on the identity of the clicked view; it runs only for clicks that handleOnClick
     * did not reject as repeats.
     */
    private static final void performOnClick(MyOrderListActivity3 activity, View view, 
            JoinPoint joinPoint) {
        if (view == activity.iv_sxgb) {
            activity.ll_sx_view.setVisibility(View.GONE);

        } else if (view == activity.tv_qd) {
            //开始时间不能为空
            if (TextUtils.isEmpty(activity.tv_text4.getText().toString().trim())) {
                activity.toast("请选择开始时间");
                return;
            }
            //结束时间不能为空
            if (TextUtils.isEmpty(activity.tv_text5.getText().toString().trim())) {
                activity.toast("请选择结束时间");
                return;
            }
            activity.startTime = activity.tv_text4.getText().toString().trim();
            activity.endTime = activity.tv_text5.getText().toString().trim();
            //进行时间判断，开始时间不能大于结束时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dt1 = simpleDateFormat.parse(activity.startTime);
                Date dt2 = simpleDateFormat.parse(activity.endTime);
                if (dt1.getTime() > dt2.getTime()) {
                    activity.toast("请选择正确的起始时间");
                    return;
                }
            } catch (Exception e) {

            }
            // Closes the panel and restarts at page 1 so the filtered result replaces the current
            // rows.
            activity.ll_sx_view.setVisibility(View.GONE);
            activity.pageNum = 1;
            //刷新数据
            activity.getListdate();
        } else if (view == activity.tv_cz) {
            //时间筛选
            activity.tv_text1.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text1.setBackground(activity.getResources().getDrawable(R.color.black5));
            activity.tv_text2.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text2.setBackground(activity.getResources().getDrawable(R.color.black5));
            activity.tv_text3.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text3.setBackground(activity.getResources().getDrawable(R.color.black5));
            activity.tv_text4.setText(DateIntervalUtils.getCurrentTime());
            activity.tv_text5.setText(DateIntervalUtils.getCurrentTime());
            activity.et_tv1.setText("");
            activity.et_tv2.setText("");
            activity.startTime = "";
            activity.endTime = "";
            activity.et_tv3.setText("请选择车辆");
            activity.carId = "";
        } else if (view == activity.ll_sx_view) {
            // 点击筛选面板本身不做处理
        } else if (view == activity.tv_text1) {
            //近一周
            List<String> nearlyWeekDates = DateIntervalUtils.getNearlyWeekDates();
            activity.tv_text4.setText(nearlyWeekDates.get(0));
            activity.tv_text5.setText(nearlyWeekDates.get(nearlyWeekDates.size() - 1));
            activity.tv_text1.setTextColor(activity.getResources().getColor(R.color.Home_color));
            activity.tv_text1.setBackground(activity.getResources().getDrawable(R.drawable.shape_homecolor_yuanjiao_2));
            activity.tv_text2.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text2.setBackground(activity.getResources().getDrawable(R.color.black5));
            activity.tv_text3.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text3.setBackground(activity.getResources().getDrawable(R.color.black5));

        } else if (view == activity.tv_text2) {
            //近一月
            List<String> nearlyMonthDates = DateIntervalUtils.getNearlyMonthDates();
            activity.tv_text4.setText(nearlyMonthDates.get(0));
            activity.tv_text5.setText(nearlyMonthDates.get(nearlyMonthDates.size() - 1));
            activity.tv_text2.setTextColor(activity.getResources().getColor(R.color.Home_color));
            activity.tv_text2.setBackground(activity.getResources().getDrawable(R.drawable.shape_homecolor_yuanjiao_2));
            activity.tv_text1.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text1.setBackground(activity.getResources().getDrawable(R.color.black5));
            activity.tv_text3.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text3.setBackground(activity.getResources().getDrawable(R.color.black5));

        } else if (view == activity.tv_text3) {
            //近半年
            List<String> nearlySixMonthDates = DateIntervalUtils.getNearlySixMonthDates();
            activity.tv_text4.setText(nearlySixMonthDates.get(0));
            activity.tv_text5.setText(nearlySixMonthDates.get(nearlySixMonthDates.size() - 1));
            activity.tv_text3.setTextColor(activity.getResources().getColor(R.color.Home_color));
            activity.tv_text3.setBackground(activity.getResources().getDrawable(R.drawable.shape_homecolor_yuanjiao_2));
            activity.tv_text2.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text2.setBackground(activity.getResources().getDrawable(R.color.black5));
            activity.tv_text1.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text1.setBackground(activity.getResources().getDrawable(R.color.black5));

        } else if (view == activity.tv_text4) {
            //手动选择开始日期
            activity.showTimeDilage("start", activity.tv_text4.getText().toString().trim());
            activity.tv_text1.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text1.setBackground(activity.getResources().getDrawable(R.color.black5));
            activity.tv_text2.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text2.setBackground(activity.getResources().getDrawable(R.color.black5));
            activity.tv_text3.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text3.setBackground(activity.getResources().getDrawable(R.color.black5));

        } else if (view == activity.tv_text5) {
            //手动选择结束日期
            activity.showTimeDilage("end", activity.tv_text5.getText().toString().trim());
            activity.tv_text1.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text1.setBackground(activity.getResources().getDrawable(R.color.black5));
            activity.tv_text2.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text2.setBackground(activity.getResources().getDrawable(R.color.black5));
            activity.tv_text3.setTextColor(activity.getResources().getColor(R.color.black));
            activity.tv_text3.setBackground(activity.getResources().getDrawable(R.color.black5));

        } else if (view == activity.et_tv3) {//选择车辆
            // Opens the vehicle picker built from beanList.
            if (activity.carId != null) {
                activity.showZDYDialog();
            } else {
                activity.et_tv3.setText("请选择车辆");
            }

        }
    }

    @Override
    public void onRightClick(View view) {
        // The title bar's right button opens the filter panel.
        ll_sx_view.setVisibility(View.VISIBLE);
    }

    /**
     * Presets the dialog with the year, month and day taken from the current field text; text
     * without three '-'-separated parts throws when it is indexed.
     */
    private void showTimeDilage(String startorend, String day) {
        String[] strings = day.split("-");
        new MyZDYDateDialog.Builder(this)
                // 设置年份
                .setYear(strings[0])
                // 设置月份
                .setMonth(strings[1])
                // 设置天数
                .setDay(strings[2])
                .setListener(new MyZDYDateDialog.OnListener() {
                    private String days;
                    private String months;

                    @Override
                    public void onSelected(BaseDialog dialog, int year, int month, int day) {
                        // Echoes the picked date as year, month and day joined by the localized
                        // unit words.
                        toast(year + getString(R.string.common_year) + month + getString(R.string.common_month) + day + getString(R.string.common_day));
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        // Zero-padding keeps the yyyy-MM-dd shape the confirm check parses: month
                        // 3 and day 5 become "-03-05", while month 11 stays "11".
                        if (month <= 9) {
                            months = "0" + month;
                        } else {
                            months = "" + month;
                        }
                        if (day <= 9) {
                            days = "0" + day;
                        } else {
                            days = "" + day;
                        }
                        // Only "start" writes the start field; any other value writes the end
                        // field.
                        if (startorend.equals("start")) {
                            tv_text4.setText(year + "-" + months + "-" + days);
                        } else {
                            tv_text5.setText(year + "-" + months + "-" + days);
                        }

                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        toast("取消了");
                        dialog.dismiss();
                    }
                })
                .show();

    }

    //列表数据
    private void getListdate() {
        // Builds one page request from the current filter state: status is fixed to "5", text
        // filters are sent trimmed, and rows are ordered by acceptTime descending.
        EasyHttp.post(this)
                .api(new GetDeliveryListApi()
                                .setPageNum(pageNum)
                                .setPageSize(pageSize)
                                .setStatus("5")//指定状态
                                .setDriverId(driverid)//司机id
                                .setStartDate(startTime)
                                .setEndDate(endTime)
                                .setDispatchId(TextUtils.isEmpty(et_tv1.getText().toString().trim()) ? "" : et_tv1.getText().toString().trim())
                                .setStoreErpId((!TextUtils.isEmpty(et_tv2.getText().toString().trim())) ? et_tv2.getText().toString().trim() : "")
                                .setCarId(carId)
                                .setOrderByColumn("acceptTime")
                                .setIsAsc("desc")


                )
                .request(new HttpCallback<GetDispatchListByCarIdBean3>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(GetDispatchListByCarIdBean3 data) {
                        if (data != null) {
                            // Ceiling division: 25 rows with pageSize 10 give (25 + 9) / 10 = 3
                            // pages, and exactly 20 rows give 2.
                            pageCount = (data.getTotal() + pageSize - 1) / pageSize;
                            if (data.getCode() == 200) {
                                if (data.getRows() != null) {
                                    // An empty page, even one reached by load-more, clears the
                                    // whole list and shows the no-data view.
                                    if (data.getRows().size() == 0) {
                                        list.clear();

                                        myOrderListAdapter.setNewData(list);
                                        smartRefreshLayout.setVisibility(View.GONE);
                                        ll_nodate.setVisibility(View.VISIBLE);

                                    } else {
                                        smartRefreshLayout.setVisibility(View.VISIBLE);
                                        ll_nodate.setVisibility(View.GONE);
                                        // Page 1 replaces the rows; later pages are appended after
                                        // the existing ones.
                                        if (pageNum == 1) {
                                            list.clear();
                                        }
                                        list.addAll(data.getRows());

                                        myOrderListAdapter.setNewData(list);
                                    }

                                }else{
                                    // A null row list shows the no-data view but leaves the list
                                    // contents unchanged.
                                    smartRefreshLayout.setVisibility(View.GONE);
                                    ll_nodate.setVisibility(View.VISIBLE);

                                }

                            } else {
                                // A non-200 code shows the server's message and leaves the list
                                // unchanged.
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Runs the base callback's failure handling before pageNum is adjusted.
                        super.onFail(e);
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (pageNum > 1) {
                            pageNum = pageNum - 1;
                        }
                        postDelayed(() -> {
                        }, 1000);
                    }
                });
    }

    /**
     * Confirm reads the choice by position from beanList instead of from the passed item; the
     * label falls back to the prompt text when the car number is empty, and the new carId takes
     * effect on the next list request.
     */
    private void showZDYDialog() {
        MyBottomDialog3.Builder builder = new MyBottomDialog3.Builder(getContext());
        builder.setList(beanList)
                .setListener(new MyBottomDialog3.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog, int position, BindCarListBean.DataBean t) {
                        et_tv3.setText(TextUtils.isEmpty(beanList.get(position).getCarNumber()) ? "请选择车辆" : beanList.get(position).getCarNumber());
                        carId = "" + beanList.get(position).getCarId();
                        dialog.dismiss();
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
     * beanList is replaced with a new empty list before each request, so vehicles from an earlier
     * call are not kept.
     */
    private void postgetcar() {
        beanList = new ArrayList<>();
        EasyHttp.post(this)
                .api(new GetCarListByDeliveryApi()
                                .setDriverId(driverid)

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
                                if (data.getData().size() > 0) {
                                    beanList.addAll(data.getData());
                                    // The first order list load starts here, so orders appear only
                                    // after the vehicle request succeeds with at least one
                                    // vehicle.
                                    pageNum = 1;
                                    getListdate();
                                } else {
                                    // 没有车辆时提示前往添加
                                    new MessageDialog.Builder(getActivity())
                                            .setMessage("您还未添加车辆，是否前往添加")
                                            // 确定按钮文本
                                            .setConfirm(getString(R.string.common_confirm))
                                            // 取消按钮文本
                                            .setCancel(getString(R.string.common_cancel))
                                            .setListener(new MessageDialog.OnListener() {

                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    // Opens the vehicle binding screen for this driver
                                                    // with type "sj", leaving this screen underneath.
                                                    startActivity(new Intent(getContext(), BindCarListActivity.class)
                                                            .putExtra("driverid", driverid)
                                                            .putExtra("type", "sj")

                                                    );
                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {
                                                }
                                            })
                                            .show();
                                }


                            } else {
                                // Non-200 codes show the server's message and no order list
                                // request is sent.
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

    static {
        // This must run before any click, because onClick reads sOnClickPart.
        initJoinPoints();
    }

    /**
     * Static description of onClick's execution, set once by the static initializer and used to
     * build each click's join point.
     */
    private static JoinPoint.StaticPart sOnClickPart;

    private static void initJoinPoints() {
        // The factory records the source name and class; makeSJP pairs the kind "method-execution"
        // with the onClick(View) signature.
        Factory factory =  new Factory("MyOrderListActivity3.java", MyOrderListActivity3.class);
        
        sOnClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.nordevex.ysproject.ui.activity.MyOrderListActivity3", "android.view.View", "view", "", "void"), 301);
    }

    // 防止快速重复点击：同一目标在 singleClick.value() 毫秒内的重复点击会被忽略
    private static final void handleOnClick(MyOrderListActivity3 myOrderListActivity3, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
        final CodeSignature codeSignature = (CodeSignature) proceedingJoinPoint.getSignature();
        String className = codeSignature.getDeclaringType().getName();
        String methodName = codeSignature.getName();
        StringBuilder stringBuilder = new StringBuilder(className + "." + methodName);
        stringBuilder.append("(");
        Object[] args = proceedingJoinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
                if (i == 0) {
                        stringBuilder.append(args[i]);
                } else {
                        stringBuilder.append(", ");
                        stringBuilder.append(args[i]);
                }
        }
        stringBuilder.append(")");
        String tag = stringBuilder.toString();
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - singleClickAspect.getLastTime() < singleClick.value() && tag.equals(singleClickAspect.getLastTag())) {
                // Sets the tag used by the following Timber log call.
                Timber.tag("SingleClick");
                Timber.i("%s 毫秒内发生快速点击：%s", Long.valueOf(singleClick.value()), tag);
            } else {
                // Only accepted clicks move the window: with value() = 500 and taps on one view at
                // 0, 300 and 600 ms, the 300 ms tap is dropped and the 600 ms tap passes, since
                // 600 − 0 ≥ 500.
                singleClickAspect.setLastTime(currentTimeMillis);
                singleClickAspect.setLastTag(tag);
                performOnClick(myOrderListActivity3, view, proceedingJoinPoint);
            }
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
