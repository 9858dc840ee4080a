/*
 * Shows a paged list of orders for the driver id it was launched with, in a pull-to-refresh list
 * with a filter panel for order number, transport order id, plate number and a date range. Every
 * fetch goes through getListdate. It reads the three text boxes at call time and the dates last
 * confirmed into startTime and endTime, then replaces or appends rows in the shared list the
 * adapter displays. Refresh and confirm reset pageNum to 1 before fetching, load-more raises it,
 * and a refused or failed response lowers it again. The plate box is bound to a custom keyboard
 * whose layout is switched as text appears or is cleared.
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
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.GetMyYDOrderListApi;
import com.nordevex.ysproject.http.response.MyYDOrderListBean;
import com.nordevex.ysproject.ui.adapter.MyCKDOrderListAdapter;
import com.nordevex.ysproject.ui.dialog.MyZDYDateDialog;
import com.nordevex.ysproject.utils.DateIntervalUtils;
import com.nordevex.ysproject.utils.SPUtils;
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

public final class MyCKDOrderListActivity extends AppActivity{

    private SmartRefreshLayout smartRefreshLayout;
    private CommonTabLayout tabLayout1;
    private RecyclerView recyclerView1;

    /**
     * Rows shown by the adapter. Refresh and confirm replace its contents, load-more appends to
     * it, and item clicks index into it by adapter position, so it must stay in step with what the
     * adapter shows.
     */
    private List<MyYDOrderListBean.RowsBean> list;

    private MyCKDOrderListAdapter ckdOrderListAdapter;

    private String[] titles = {"运输中", "已送达"};

    private String startTime;
    private String endTime;
    private EditText et_tv1;
    private EditText et_tv2;
    private EditText et_tv3;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    //筛选view
    private LinearLayout ll_sx_view;
    private ImageView iv_sxgb;
    private TextView tv_cz, tv_qd;
    private TextView tv_text1,tv_text2,tv_text3,tv_text4,tv_text5;

    /**
     * pageNum is the page the next request asks for, starting at 1. pageSize is sent with every
     * request and is also used to work out pageCount.
     */
    private int pageNum=1,pageSize=10;
    /**
     * Number of pages, rounded up from the total in each successful response. Load-more stops once
     * pageNum reaches it.
     */
    private int pageCount;

    private String types;

    /**
     * Status filter sent on every request. Nothing in this class changes it.
     */
    private String orderStatus="53";

    /**
     * Read from the launching intent in initView and sent unchanged with every request. It is null
     * if the extra is absent.
     */
    private String driverid;

    private LinearLayout ll_nodate;

    /**
     * Custom keyboard attached to the plate-number box. onClick sends it a key when the filter
     * panel closes.
     */
    private KingKeyboard kingKeyboard;

    @Override
    protected int getLayoutId() {
        return R.layout.my_ckdorder_list_activity;
    }

    @Override
    protected void initView() {
        // The extras are read before the first fetch below, which sends driverid.
        driverid=getIntent().getStringExtra("driverid");
        types=getIntent().getStringExtra("type");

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
        // Both date boxes start with DateIntervalUtils.getCurrentTime() text, so showTimeDilage
        // always has a value to split. startTime and endTime stay null until the filter is
        // confirmed, so the first fetch sends no date range.
        tv_text4.setText(DateIntervalUtils.getCurrentTime());
        tv_text5.setText(DateIntervalUtils.getCurrentTime());
        et_tv1=findViewById(R.id.et_tv1);
        et_tv2=findViewById(R.id.et_tv2);
        et_tv3=findViewById(R.id.et_tv3);
        // Container handed to KingKeyboard. The first fetch comes next and runs after every text
        // box is found, because getListdate reads them.
        LinearLayout ll_homeview=findViewById(R.id.ll_homeview);
        //获取数据
        getListdate(orderStatus);

        kingKeyboard = new KingKeyboard(getActivity(), ll_homeview);
        // Binds the plate-number box to keyboard type 1028. The watcher below compares against
        // this same type.
        kingKeyboard.register(et_tv3, 1028);

        et_tv3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the box becomes empty while a keyboard type other than 1028 is showing, key
                // -102 is sent to switch layouts.
                if (s.length() == 0) {
                    //若没有内容且不是1028类型键盘
                    if (kingKeyboard.getKeyboardType() != 1028) {
                        kingKeyboard.sendKey(-102);//切换键盘
                    }
                } else {
                    //若有内容且是1028类型键盘
                    if (before == 0 && kingKeyboard.getKeyboardType() == 1028) {
                        // Fires only on a pure insertion (before is 0, so nothing was replaced)
                        // while type 1028 is showing. Edits that replace existing text do not send
                        // -2.
                        kingKeyboard.sendKey(-2);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Registers the close icon, the reset and confirm buttons, the panel itself, the three
        // preset-range chips and both date boxes with onClick. Giving the panel a listener makes
        // it clickable, so taps on its background are consumed instead of reaching the list behind
        // it.
        setOnClickListener(iv_sxgb,tv_cz,tv_qd,ll_sx_view,tv_text1,tv_text2,tv_text3,tv_text4,tv_text5);

        smartRefreshLayout = findViewById(R.id.smartrefresh);
        recyclerView1 = findViewById(R.id.recycler);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner closes after one second whatever the request does. pageNum goes back
                // to 1 so the response replaces the list instead of appending.
                refreshLayout.finishRefresh(1000);
                pageNum=1;
                //获取数据
                getListdate(orderStatus);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // Example: a total of 23 gives pageCount 3, so once page 3 is loaded, further
                // pulls return here without a request.
                if (pageNum==pageCount){
                    return;
                }
                pageNum++;
                //获取数据
                getListdate(orderStatus);

            }
        });

        // This same list object is handed to the adapter and filled by each response.
        list= new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(linearLayoutManager);

        ckdOrderListAdapter=new MyCKDOrderListAdapter(getActivity());
        recyclerView1.setAdapter(ckdOrderListAdapter);

        ckdOrderListAdapter.setNewData(list);

        ckdOrderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_text11:
                        //展开/收起
                        list.get(position).setIsdakai(!list.get(position).getIsdakai());
                        // Redraws every row so the toggled row expands or collapses.
                        ckdOrderListAdapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_textfz:
                        // Copies the transport order id of the tapped row. It must be non-null
                        // because copy trims it.
                        copy(list.get(position).getTransOrderId(),getContext());
                        toast("复制成功");
                        break;
                }
            }
        });

    }

    /**
     * Puts the trimmed text on the system clipboard through the plain-text setter. content must be
     * non-null since trim is called on it.
     */
    public static void copy(String content,Context context){
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * The title-bar right button only opens the filter panel; nothing is fetched until confirm.
     */
    @Override
    public void onRightClick(View view) {
        //右侧按钮监听
        ll_sx_view.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        //关闭筛选view
        if (view == iv_sxgb) {
            // Sends key -3 to the custom keyboard, then hides the panel without fetching. Text-box
            // edits still reach the next refresh or load-more, while the date range changes only
            // on confirm.
            kingKeyboard.sendKey(-3);
            ll_sx_view.setVisibility(View.GONE);
        } else if (view == tv_qd) {

            //确定按钮
            if (TextUtils.isEmpty(tv_text4.getText().toString().trim())){
                toast("请选择开始时间");
                return;
            }
            if (TextUtils.isEmpty(tv_text5.getText().toString().trim())){
                toast("请选择结束时间");
                return;
            }

            // The dates are taken from the boxes only here. Every later request, refreshes
            // included, reuses them until reset or the next confirm.
            startTime=tv_text4.getText().toString().trim();
            endTime=tv_text5.getText().toString().trim();

            // Both boxes hold year-month-day text. A start after the end stops here with a toast,
            // and the panel stays open.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date beginDate;
            Date endDate;
            try {
                beginDate = formatter.parse(startTime);
                endDate = formatter.parse(endTime);
                if (beginDate.getTime()>endDate.getTime()){
                    toast("请选择正确的起始时间");
                    return;
                }

            } catch (Exception e) {
            }

            ll_sx_view.setVisibility(View.GONE);
            // Old rows are cleared and redrawn before the request so earlier results do not show
            // while it runs. pageNum 1 makes the response replace rather than append.
            list.clear();
            ckdOrderListAdapter.notifyDataSetChanged();
            pageNum=1;
            //获取数据
            getListdate(orderStatus);

        } else if (view == tv_cz) {
            // Reset unhighlights all three chips, puts both date boxes back to the current date
            // text, and empties the text boxes and stored dates, but fetches nothing. The cleared
            // text boxes take effect on the next refresh or load-more, and the stored dates are
            // then sent as empty strings.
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
            startTime="";
            endTime="";
        }else if (view==ll_sx_view){
            //点击筛选view本身不做处理

        } else if (view == tv_text1) {//最近一周
            // Each chip fills the date boxes from the first and last entries of the list
            // DateIntervalUtils returns, highlights itself and resets the other two. The range is
            // applied only when confirm is pressed.
            List<String> nearlyWeekDates = DateIntervalUtils.getNearlyWeekDates();
            tv_text4.setText(nearlyWeekDates.get(0));
            tv_text5.setText(nearlyWeekDates.get(nearlyWeekDates.size()-1));

            tv_text1.setTextColor(getResources().getColor(R.color.Home_color));
            tv_text1.setBackground(getResources().getDrawable(R.drawable.shape_homecolor_yuanjiao_2));
            tv_text2.setTextColor(getResources().getColor(R.color.black));
            tv_text2.setBackground(getResources().getDrawable(R.color.black5));
            tv_text3.setTextColor(getResources().getColor(R.color.black));
            tv_text3.setBackground(getResources().getDrawable(R.color.black5));
        } else if (view == tv_text2) {//最近一个月
            // Same pattern as the week chip, using the month range and highlighting the second
            // chip.
            List<String> nearlyMonthDates = DateIntervalUtils.getNearlyMonthDates();
            tv_text4.setText(nearlyMonthDates.get(0));
            tv_text5.setText(nearlyMonthDates.get(nearlyMonthDates.size()-1));

            tv_text2.setTextColor(getResources().getColor(R.color.Home_color));
            tv_text2.setBackground(getResources().getDrawable(R.drawable.shape_homecolor_yuanjiao_2));
            tv_text1.setTextColor(getResources().getColor(R.color.black));
            tv_text1.setBackground(getResources().getDrawable(R.color.black5));
            tv_text3.setTextColor(getResources().getColor(R.color.black));
            tv_text3.setBackground(getResources().getDrawable(R.color.black5));
        } else if (view == tv_text3) {//最近六个月
            List<String> nearlySixMonthDates = DateIntervalUtils.getNearlySixMonthDates();
            tv_text4.setText(nearlySixMonthDates.get(0));
            tv_text5.setText(nearlySixMonthDates.get(nearlySixMonthDates.size()-1));

            tv_text3.setTextColor(getResources().getColor(R.color.Home_color));
            tv_text3.setBackground(getResources().getDrawable(R.drawable.shape_homecolor_yuanjiao_2));
            tv_text2.setTextColor(getResources().getColor(R.color.black));
            tv_text2.setBackground(getResources().getDrawable(R.color.black5));
            tv_text1.setTextColor(getResources().getColor(R.color.black));
            tv_text1.setBackground(getResources().getDrawable(R.color.black5));
        } else if (view == tv_text4) {
            // Opens the picker at the date now in the start box. Choosing a date by hand clears
            // all chip highlights, because the range may no longer match a preset.
            showTimeDilage("start",tv_text4.getText().toString().trim());
            tv_text1.setTextColor(getResources().getColor(R.color.black));
            tv_text1.setBackground(getResources().getDrawable(R.color.black5));
            tv_text2.setTextColor(getResources().getColor(R.color.black));
            tv_text2.setBackground(getResources().getDrawable(R.color.black5));
            tv_text3.setTextColor(getResources().getColor(R.color.black));
            tv_text3.setBackground(getResources().getDrawable(R.color.black5));
            //日历选择时间、、
        } else if (view == tv_text5) {
            // Same for the end box; the picker writes its result back into tv_text5.
            showTimeDilage("end",tv_text5.getText().toString().trim());
            tv_text1.setTextColor(getResources().getColor(R.color.black));
            tv_text1.setBackground(getResources().getDrawable(R.color.black5));
            tv_text2.setTextColor(getResources().getColor(R.color.black));
            tv_text2.setBackground(getResources().getDrawable(R.color.black5));
            tv_text3.setTextColor(getResources().getColor(R.color.black));
            tv_text3.setBackground(getResources().getDrawable(R.color.black5));
        }
    }

    /**
     * Splits dates on "-" and needs at least three parts, so the box text must be year-month-day.
     * startorend picks which box the chosen date is written back into.
     */
    private void showTimeDilage(String startorend,String dates) {
        String[] split = dates.split("-");
        new MyZDYDateDialog.Builder(this)
                .setYear(split[0])
                .setMonth(split[1])
                .setDay(split[2])
                .setListener(new MyZDYDateDialog.OnListener() {
                    private String days;
                    private String months;

                    @Override
                    public void onSelected(BaseDialog dialog, int year, int month, int day) {
                        toast(year + getString(R.string.common_year) + month + getString(R.string.common_month) + day + getString(R.string.common_day));

                        Calendar dateTimeCalendar = Calendar.getInstance();
                        dateTimeCalendar.set(Calendar.YEAR, year);
                        dateTimeCalendar.set(Calendar.MONTH, month-1);
                        dateTimeCalendar.set(Calendar.DAY_OF_MONTH, day);

                        // Month and day are zero-padded to two digits so the text matches the
                        // yyyy-MM-dd pattern confirm parses. For example, month 3 becomes "03" and
                        // day 12 stays "12".
                        if (month<=9){
                            months="0"+month;
                        }else {
                            months=month+"";
                        }

                        if (day<=9){
                            days="0"+day;
                        }else {
                            days=day+"";
                        }
                        // Any value other than "start" writes to the end box.
                        if (startorend.equals("start")){
                            tv_text4.setText(year + "-" + months + "-" + days );
                        }else {
                            tv_text5.setText(year + "-" + months + "-" + days );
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

    //获取数据
    private void getListdate(String types){
        // Builds one query from current state: pageNum and pageSize, newest createTime first, the
        // status passed in, the three text boxes read at call time, the confirmed dates, the
        // intent's driver id, and the car id saved under "carid" (an empty string if none).
        EasyHttp.post(this).api(new GetMyYDOrderListApi()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .setOrderByColumn("createTime")
                .setIsAsc("desc")
                .setOrderStatus(types)
                .setOrderSn(et_tv1.getText().toString().trim())
                .setCarNumber(et_tv3.getText().toString().trim())
                .setStartDate(startTime)
                .setEndDate(endTime)
                .setTransOrderId(et_tv2.getText().toString().trim())
                .setDriverId(driverid)
                .setCarId(SPUtils.getString("carid",""))
        )
                .request(new HttpCallback<MyYDOrderListBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(MyYDOrderListBean data) {
                        if (data!=null){
                            // Rounded-up division: a total of 23 with pageSize 10 gives (23 + 9) /
                            // 10 = 3, and a total of 20 gives 2. It is set before the code check,
                            // so a refused response still updates it.
                            pageCount=(data.getTotal()+pageSize-1)/pageSize;
                            if (data.getCode()==200){
                                if (data.getRows()!=null){
                                    // An empty page clears the whole list and swaps to the empty
                                    // view, even when it came from a load-more.
                                    if (data.getRows().size()==0){//没有数据
                                        list.clear();
                                        ckdOrderListAdapter.setNewData(list);
                                        smartRefreshLayout.setVisibility(View.GONE);
                                        ll_nodate.setVisibility(View.VISIBLE);
                                    }else {//有数据
                                        smartRefreshLayout.setVisibility(View.VISIBLE);
                                        ll_nodate.setVisibility(View.GONE);
                                        // Page 1 replaces the rows and later pages append to them;
                                        // setNewData then hands the adapter this same list again.
                                        if (pageNum == 1) {
                                            list.clear();
                                        }
                                        list.addAll(data.getRows());
                                        ckdOrderListAdapter.setNewData(list);
                                    }

                                }else {//没有数据
                                    // Null rows show the empty view but leave the list as it was.
                                    smartRefreshLayout.setVisibility(View.GONE);
                                    ll_nodate.setVisibility(View.VISIBLE);
                                }
                            }else {//异常返回和数据
                                ToastUtils.show(data.getMsg());
                                // A refused load-more gives its page back too.
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                            }
                        }else {//数据请求失败
                            // pageNum is left as it is on this branch.
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback runs first. Refreshes and confirms already ask for
                        // page 1, so only a load-more is rolled back here.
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
