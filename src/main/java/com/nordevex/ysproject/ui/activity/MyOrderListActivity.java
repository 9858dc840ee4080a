/*
 * Shows one driver's orders as a paged list, fetched by POST and sorted by creation time, newest
 * first. Two tabs pick the order status code that is sent. Pull-to-refresh, load-more and a filter
 * panel all feed the same request, which is built from shared state: the page number, the status,
 * the confirmed date range and the live text of three filter inputs. The filter panel offers
 * date-range shortcuts, date pickers, an order number, a transport order id and a plate number
 * typed on a custom keyboard. The response callback replaces or appends rows in one list that the
 * adapter shares.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.GetMyOrderListApi;
import com.nordevex.ysproject.http.response.MyOrderListBean;
import com.nordevex.ysproject.ui.adapter.MyOrderListAdapter;
import com.nordevex.ysproject.ui.dialog.MyZDYDateDialog;
import com.nordevex.ysproject.utils.DateIntervalUtils;
import com.nordevex.ysproject.utils.TabEntity;
import com.king.keyboard.KingKeyboard;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public final class MyOrderListActivity extends AppActivity {

    private LinearLayout ll_nodate;
    private ImageView iv_sxgb;
    private TextView tv_qd,tv_cz;
    private LinearLayout ll_sx_view;
    private TextView tv_text1,tv_text2,tv_text3,tv_text4,tv_text5;
    private KingKeyboard kingKeyboard;
    private EditText et_tv1,et_tv2,et_tv3;
    /**
     * Set only when the filter is confirmed, or set to "" by reset. They stay null until then, so
     * the first requests send no date range.
     */
    private String startTime;
    private String endTime;

    private String driverid;
    private String types;
    private CommonTabLayout tabLayout1;
    /**
     * The tab position indexes this array, and onTabSelect maps position 0 to status "53" and any
     * other position to "54".
     */
    private String[] titles = {"运输中", "已送达"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private RecyclerView recyclerView1;
    private SmartRefreshLayout smartRefreshLayout;

    private MyOrderListAdapter myOrderListAdapter;
    private List<MyOrderListBean.RowsBean> list;
    /**
     * One-based page number. Tab change, refresh and filter confirm set it back to 1 so the list
     * is replaced. Load-more increments it, and a failed request takes the increment back.
     */
    private int pageNum=1;
    private int pageSize=10;
    /**
     * Set from each successful response by ceiling division. It is 0 until the first response
     * arrives.
     */
    private int pageCount;
    /**
     * Starts as "53" to match the first tab, which the tab layout shows as selected at first.
     */
    private String orderStatus="53";
    private boolean isdakai=false;

    @Override
    protected int getLayoutId() {
        return R.layout.my_order_list_activity;
    }

    @Override
    protected void initView() {
        // driverid is sent with every list request to limit the results to this driver.
        driverid = getIntent().getStringExtra("driverid");
        types = getIntent().getStringExtra("type");

        ll_nodate=findViewById(R.id.ll_nodate);
        iv_sxgb=findViewById(R.id.iv_sxgb);
        tv_cz=findViewById(R.id.tv_cz);
        tv_qd=findViewById(R.id.tv_qd);
        ll_sx_view=findViewById(R.id.ll_sx_view);
        tv_text1=findViewById(R.id.tv_text1);
        tv_text2=findViewById(R.id.tv_text2);
        tv_text3=findViewById(R.id.tv_text3);
        tv_text4=findViewById(R.id.tv_text4);
        tv_text5=findViewById(R.id.tv_text5);
        // Both date fields start on the current date. Confirm rejects empty fields, and the picker
        // splits this text on "-", so it must keep three dash-separated parts.
        tv_text4.setText(DateIntervalUtils.getCurrentTime());
        tv_text5.setText(DateIntervalUtils.getCurrentTime());
        et_tv1=findViewById(R.id.et_tv1);
        et_tv2=findViewById(R.id.et_tv2);
        et_tv3=findViewById(R.id.et_tv3);
        LinearLayout ll_homeview=findViewById(R.id.ll_homeview);

        // The request builder reads et_tv1 to et_tv3, so they must be found before this call.
        // startTime and endTime are still null at this point.
        getListdate(orderStatus);//请求订单列表

        // The keyboard is created with ll_homeview, which it uses as its host view.
        kingKeyboard = new KingKeyboard(getActivity(),ll_homeview);
        //绑定车牌号键盘 (keyboard type 1028)
        kingKeyboard.register(et_tv3, 1028);

        et_tv3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two cases keep the keyboard in step with the field. When the field becomes empty
                // and the keyboard is no longer type 1028, it sends -102. Any insert that replaces
                // nothing (before == 0) while the keyboard is still type 1028 sends -2.
                if (s.length() == 0) {
                    //输入框清空后切回初始键盘类型
                    if (kingKeyboard.getKeyboardType() != 1028) {
                        kingKeyboard.sendKey(-102);
                    }
                }else {
                    if (before == 0 && kingKeyboard.getKeyboardType() == 1028){
                        //输入第一个字符后切换键盘
                        kingKeyboard.sendKey(-2);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Every listed view routes to onClick. ll_sx_view is included so that taps on the open
        // panel are consumed by its empty branch.
        setOnClickListener(iv_sxgb,tv_cz,tv_qd,ll_sx_view,tv_text1,tv_text2,tv_text3,tv_text4,tv_text5);

        tabLayout1=findViewById(R.id.tab_layout1);
        // One TabEntity is added per title, so the tab count follows the titles array.
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i]));
        }
        tabLayout1.setTabData(mTabEntities);
        tabLayout1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position==0){
                    orderStatus="53";
                }else {
                    orderStatus="54";
                }
                // Resetting to page 1 makes the response replace the list for the new status
                // instead of appending to it.
                pageNum=1;
                getListdate(orderStatus);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        smartRefreshLayout=findViewById(R.id.smartrefresh);
        recyclerView1=findViewById(R.id.recycler);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh animation ends after a fixed 1000 ms, whether or not the response
                // has arrived.
                refreshLayout.finishRefresh(1000);
                pageNum=1;
                getListdate(orderStatus);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);//刷新结束
                // Stops paging at the last page. For example, total 25 gives pageCount 3, so once
                // page 3 is loaded this returns without a request.
                if (pageNum==pageCount){
                    return;
                }
                pageNum++;
                getListdate(orderStatus);
            }
        });
        // The same list instance is handed to the adapter here and on every setNewData call. The
        // click handler below indexes it by adapter position.
        list=new ArrayList<>();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView1.setLayoutManager(linearLayoutManager);
        myOrderListAdapter=new MyOrderListAdapter(getActivity());
        recyclerView1.setAdapter(myOrderListAdapter);
        myOrderListAdapter.setNewData(list);
        myOrderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.tv_text11) {
                    // Flips the row's expanded flag and redraws the whole list. The flag lives in
                    // the row bean, so a page-1 reload that clears the list resets it.
                    list.get(position).setIsdakai(!list.get(position).getIsdakai());
                    myOrderListAdapter.notifyDataSetChanged();
                } else if (id == R.id.tv_textfz) {
                    // Copies the row's order number.
                    copy(list.get(position).getOrderSn(),getContext());
                    toast("复制成功");
                }
            }
        });

    }

    //复制文字
    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is trimmed before the text goes on the clipboard.
        cmb.setText(content.trim());
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onRightClick(View view) {
        // The title bar's right action only shows the filter panel. Nothing is requested until the
        // panel is confirmed.
        ll_sx_view.setVisibility(View.VISIBLE);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view==iv_sxgb){
            //关闭键盘
            kingKeyboard.sendKey(-3);
            ll_sx_view.setVisibility(View.GONE);
        }else  if (view==tv_qd){

            // Both date fields must hold text. Otherwise a toast is shown and the panel stays
            // open.
            if (TextUtils.isEmpty(tv_text4.getText().toString().trim())){
                toast("请选择开始时间");
                return;
            }
            if (TextUtils.isEmpty(tv_text5.getText().toString().trim())){
                toast("请选择结束时间");
                return;
            }

            // The date range is captured only here. The three text filters are read again on every
            // request, so a later refresh or tab switch uses whatever they hold by then.
            startTime = tv_text4.getText().toString().trim();
            endTime = tv_text5.getText().toString().trim();
            // 创建一个SimpleDateFormat对象，并指定日期和时间的格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // 将日期字符串解析为Date对象
                Date date1 = sdf.parse(startTime);
                Date date2 = sdf.parse(endTime);
               // A start date after the end date blocks the request. If either string fails to
               // parse, the exception is swallowed and the raw strings are sent unchecked.
               if (date1.getTime()>date2.getTime()){
                   toast("请选择正确的起始时间");
                   return;
               }
            } catch (Exception e) {
                // 日期无法解析时不做校验
            }
            // Closes the panel and reloads from page 1 under the current tab's status with the new
            // filters.
            ll_sx_view.setVisibility(View.GONE);
            pageNum=1;
            getListdate(orderStatus);//请求订单
        }else if (view==tv_cz){
            // Reset restores the three shortcut chips to the unselected style, puts both dates
            // back to today and clears the text filters. It does not request anything, and the
            // cleared startTime and endTime are sent as "" on the next request.
            tv_text1.setTextColor(getResources().getColor(R.color.black));
            tv_text1.setBackground(getResources().getDrawable(R.color.black5));
            tv_text2.setTextColor(getResources().getColor(R.color.black));
            tv_text2.setBackground(getResources().getDrawable(R.color.black5));
            tv_text3.setTextColor(getResources().getColor(R.color.black));
            tv_text3.setBackground(getResources().getDrawable(R.color.black5));

            tv_text4.setText(DateIntervalUtils.getCurrentTime());
            tv_text5.setText(DateIntervalUtils.getCurrentTime());
            et_tv1.setText("");
            et_tv2.setText("");
            et_tv3.setText("");

            startTime = "";
            endTime = "";
        }else if (view==ll_sx_view){
            // 点击筛选面板本身不做处理
        }else if (view==tv_text1){
            // Each shortcut fills the range from the first and last entries of the list
            // DateIntervalUtils returns. It highlights its own chip, greys the other two and sends
            // no request.
            List<String> nearlyWeekDates = DateIntervalUtils.getNearlyWeekDates();
            tv_text4.setText(nearlyWeekDates.get(0));
            tv_text5.setText(nearlyWeekDates.get(nearlyWeekDates.size()-1));

            tv_text1.setTextColor(getResources().getColor(R.color.Home_color));
            tv_text1.setBackground(getResources().getDrawable(R.drawable.shape_homecolor_yuanjiao_2));
            tv_text2.setTextColor(getResources().getColor(R.color.black));
            tv_text2.setBackground(getResources().getDrawable(R.color.black5));
            tv_text3.setTextColor(getResources().getColor(R.color.black));
            tv_text3.setBackground(getResources().getDrawable(R.color.black5));
        }else if (view==tv_text2){
            List<String> nearlyMonthDates = DateIntervalUtils.getNearlyMonthDates();
            tv_text4.setText(nearlyMonthDates.get(0));
            tv_text5.setText(nearlyMonthDates.get(nearlyMonthDates.size()-1));

            tv_text2.setTextColor(getResources().getColor(R.color.Home_color));
            tv_text2.setBackground(getResources().getDrawable(R.drawable.shape_homecolor_yuanjiao_2));
            tv_text1.setTextColor(getResources().getColor(R.color.black));
            tv_text1.setBackground(getResources().getDrawable(R.color.black5));
            tv_text3.setTextColor(getResources().getColor(R.color.black));
            tv_text3.setBackground(getResources().getDrawable(R.color.black5));
        }else if (view==tv_text3){
            List<String> nearlySixMonthDates = DateIntervalUtils.getNearlySixMonthDates();
            tv_text4.setText(nearlySixMonthDates.get(0));
            tv_text5.setText(nearlySixMonthDates.get(nearlySixMonthDates.size()-1));

            tv_text3.setTextColor(getResources().getColor(R.color.Home_color));
            tv_text3.setBackground(getResources().getDrawable(R.drawable.shape_homecolor_yuanjiao_2));
            tv_text2.setTextColor(getResources().getColor(R.color.black));
            tv_text2.setBackground(getResources().getDrawable(R.color.black5));
            tv_text1.setTextColor(getResources().getColor(R.color.black));
            tv_text1.setBackground(getResources().getDrawable(R.color.black5));
        }else if (view==tv_text4){
            // Picking a custom date clears every shortcut highlight, since the range no longer
            // matches a preset.
            showTimeDilage("start",tv_text4.getText().toString().trim());
            tv_text1.setTextColor(getResources().getColor(R.color.black));
            tv_text1.setBackground(getResources().getDrawable(R.color.black5));
            tv_text2.setTextColor(getResources().getColor(R.color.black));
            tv_text2.setBackground(getResources().getDrawable(R.color.black5));
            tv_text3.setTextColor(getResources().getColor(R.color.black));
            tv_text3.setBackground(getResources().getDrawable(R.color.black5));
        }else if (view==tv_text5){
            showTimeDilage("end",tv_text5.getText().toString().trim());
            tv_text1.setTextColor(getResources().getColor(R.color.black));
            tv_text1.setBackground(getResources().getDrawable(R.color.black5));
            tv_text2.setTextColor(getResources().getColor(R.color.black));
            tv_text2.setBackground(getResources().getDrawable(R.color.black5));
            tv_text3.setTextColor(getResources().getColor(R.color.black));
            tv_text3.setBackground(getResources().getDrawable(R.color.black5));
        }
    }

    private void showTimeDilage(String startorend,String date) {
        // Expects "yyyy-MM-dd" text. Text with fewer than two dashes makes the index access below
        // throw ArrayIndexOutOfBoundsException.
        String[] dateParts = date.split("-");
        new MyZDYDateDialog.Builder(this)
                .setYear(dateParts[0])//设置默认的年
                .setMonth(dateParts[1])
                .setDay(dateParts[2])
                .setListener(new MyZDYDateDialog.OnListener() {
                    private String months;
                    private String days;

                    @Override
                    public void onSelected(BaseDialog dialog, int year, int month, int day) {
                        toast(year + getString(R.string.common_year) + month + getString(R.string.common_month) + day + getString(R.string.common_day));
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        // Zero-pads month and day so the written text parses with "yyyy-MM-dd" on
                        // confirm. For example, month 3 and day 12 become "03" and "12".
                        if (month<=9){
                            months = "0" + month;
                        }else {
                            months = month + "";
                        }
                        if (day<=9){
                            days = "0" + day;
                        }else {
                            days = day + "";
                        }
                        // startorend is "start" for tv_text4, and any other value writes tv_text5.
                        if (startorend.equals("start")){
                            tv_text4.setText(year+"-"+months+"-"+days);
                        }else {
                            tv_text5.setText(year+"-"+months+"-"+days);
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

    /**
     * The orderStatus parameter shadows the field of the same name. The request also reads
     * pageNum, pageSize, driverid, startTime and endTime from fields, and the three filter texts
     * straight from the inputs.
     */
    private void getListdate(String orderStatus){
        //请求订单列表
        EasyHttp.post(this)
                .api(new GetMyOrderListApi().setPageNum(pageNum).setPageSize(pageSize).setOrderByColumn("createTime").
                        setIsAsc("desc").setOrderStatus(orderStatus).setDriverId(driverid).setStartDate(startTime)
                        .setEndDate(endTime).setOrderSn(et_tv1.getText().toString().trim()).setTransOrderId(et_tv2.getText().toString().trim())
                        .setCarNumber(et_tv3.getText().toString().trim()))
                .request(new HttpCallback<MyOrderListBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(MyOrderListBean data) {
                        if (data!=null){
                            // Ceiling division of the total by pageSize, done before the code is
                            // checked. For example, total 21 gives (21+9)/10 = 3 pages, and total
                            // 0 gives 0.
                            pageCount= (data.getTotal()+pageSize-1)/pageSize;
                            if (data.getCode()==200){
                                if (data.getRows()!=null){
                                    // Any response with an empty rows list, on whatever page,
                                    // empties the shared list and swaps the list view for the
                                    // no-data view.
                                    if (data.getRows().size()==0){
                                        list.clear();
                                        myOrderListAdapter.setNewData(list);
                                        smartRefreshLayout.setVisibility(View.GONE);
                                        ll_nodate.setVisibility(View.VISIBLE);
                                    }else {
                                        smartRefreshLayout.setVisibility(View.VISIBLE);
                                        ll_nodate.setVisibility(View.GONE);

                                        // Page 1 replaces the rows, and later pages append to
                                        // them.
                                        if (pageNum==1){
                                            list.clear();
                                        }
                                        list.addAll(data.getRows());
                                        myOrderListAdapter.setNewData(list);
                                    }
                                }else {
                                    // Null rows hide the list but leave its contents as they were.
                                    smartRefreshLayout.setVisibility(View.GONE);
                                    ll_nodate.setVisibility(View.VISIBLE);
                                }
                            }else {
                                // A code other than 200 only shows the server's message. The list
                                // and pageCount stay as updated above.
                                ToastUtils.show(data.getMsg());
                            }
                        }else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        postDelayed(() -> {
                        }, 1000);
                    }
                });
    }
}
