/*
 * Shows one device's recorded readings (two temperature and two humidity values per row) over a
 * time range as a table with frozen columns on the left and scrollable columns on the right, and
 * lets the user edit single readings. initData sets the range and fetches the rows, and each
 * successful fetch replaces the static list and hands it to both adapters. Editing a cell changes
 * that row object in the list and sends the whole row back with a PUT request. Paired scroll
 * listeners keep the two vertical lists and the two horizontal scroll views aligned. The print
 * button passes the column choices and summary values on to DayintouActivity.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.GetCarTrajectoryListByDeviceNoApi;
import com.nordevex.ysproject.http.request.UpdateCarTrajectoryApi;
import com.nordevex.ysproject.http.response.GetCarTrajectoryListByDeviceNoBean;
import com.nordevex.ysproject.http.response.StatusBean;
import com.nordevex.ysproject.ui.adapter.MyHistoryListLeftAdapter;
import com.nordevex.ysproject.ui.adapter.MyHistoryListRightAdapter;
import com.nordevex.ysproject.ui.dialog.DateTimeDialog;
import com.nordevex.ysproject.ui.dialog.InputDialog2;
import com.nordevex.ysproject.utils.L;
import com.nordevex.ysproject.utils.TimeUtils;
import com.nordevex.ysproject.widget.HorizontalScrollViewListener;
import com.nordevex.ysproject.widget.ObservableHorizontalScrollView;
import com.nordevex.ysproject.widget.ObservableHorizontalScrollView2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Also acts as the listener for both ObservableHorizontalScrollView instances, so that their
 * horizontal offsets stay in step through onScrollChanged.
 */
public final class MyHistoryListActivity extends AppActivity implements HorizontalScrollViewListener {


    /**
     * The left and right lists share one data list, so row N in each one describes the same
     * record, and the scroll listeners keep both lists at the same vertical offset.
     */
    private RecyclerView recyclerL;
    private RecyclerView recyclerR;
    /**
     * Column selection flags, all on at start. The header taps toggle them, the right adapter gets
     * their first values in initData, and the print intent sends their current values.
     */
    private boolean tabTitle1 = true,tabTitle2= true,tabTitle3= true,tabTitle4= true;

    /**
     * sc_title and sc_content are linked through onScrollChanged. sc_left is only looked up here
     * and has no listener attached.
     */
    private ObservableHorizontalScrollView sc_title, sc_content;
    private ObservableHorizontalScrollView2 sc_left;

    private MyHistoryListLeftAdapter leftAdapter;
    private MyHistoryListRightAdapter rightAdapter;
    /**
     * Static, so it is shared by every instance of this activity. Both adapters and the edit
     * handlers index into it, so it must be the same object the adapters hold. A fetch reassigns
     * it, and onDestroy clears it.
     */
    public static List<GetCarTrajectoryListByDeviceNoBean.DataBean.TrajectoryListBean> list = new ArrayList<>();

    private ImageView iv_print;
    private LinearLayout ll_sel_time;
    TextView tv_time ;
    private TextView tv_wd_min;
    private TextView tv_wd_avg;
    private TextView tv_wd_max;

    private TextView tv_sd_min;
    private TextView tv_sd_avg;
    private TextView tv_sd_max;
    private TextView tvitem_txt1;
    private TextView tvitem_txt2;
    private TextView tvitem_txt3;
    private TextView tvitem_txt4;

    /**
     * Both strings are in "yyyy-MM-dd HH:mm:ss" form when built from the picker. They are sent as
     * the query range and shown in tv_time as "start ~ end".
     */
    String enterDateStart = "";
    String enterDateEnd = "";
    private String carNumber;
    private String deviceNo;
    /**
     * The second-node minimum, average and maximum values. They never appear on screen and are
     * kept only so the print screen can receive them. They stay empty until a fetch succeeds.
     */
    private String wdmin1="",wdavg1="",wdmax1="",sdmin1="",sdavg1="",sdmax1="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_history_list;
    }

    @Override
    protected void initView() {

        recyclerL = findViewById(R.id.recycler_left);
        recyclerR= findViewById(R.id.recycler_right);

        sc_title = findViewById(R.id.sc_title);
        sc_content = findViewById(R.id.sc_content);
        sc_left = findViewById(R.id.sc_left);
        iv_print = findViewById(R.id.iv_print);
        ll_sel_time = findViewById(R.id.ll_sel_time);
        tv_time = findViewById(R.id.tv_time);
        tv_wd_min = findViewById(R.id.tv_wd_min);
        tv_wd_avg = findViewById(R.id.tv_wd_avg);
        tv_wd_max = findViewById(R.id.tv_wd_max);
        tv_sd_min = findViewById(R.id.tv_sd_min);
        tv_sd_avg = findViewById(R.id.tv_sd_avg);
        tv_sd_max = findViewById(R.id.tv_sd_max);
        tvitem_txt1 = findViewById(R.id.tvitem_txt1);
        tvitem_txt2 = findViewById(R.id.tvitem_txt2);
        tvitem_txt3 = findViewById(R.id.tvitem_txt3);
        tvitem_txt4 = findViewById(R.id.tvitem_txt4);

        // Both scroll views report to this activity, and onScrollChanged mirrors the offset of
        // whichever one moved onto the other.
        sc_title.setOnHorizontalScrollViewListener(this);
        sc_content.setOnHorizontalScrollViewListener(this);

        // Passes the vertical delta on to the right list. The state check means only a list the
        // user is actively dragging or flinging forwards its movement. The scrollBy on the other
        // list leaves that list idle, so its own listener does not echo the delta back.
        recyclerL.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When this list is idle, the movement came from the other list's scrollBy call,
                // so it is not passed on again.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE){
                    recyclerR.scrollBy(dx, dy);
                }

            }
        });
        recyclerR.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE){
                    recyclerL.scrollBy(dx, dy);
                }

            }
        });

        // The four header cells toggle the column flags. The actual toggling happens in onClick.
        setOnClickListener(iv_print, ll_sel_time,tvitem_txt1,tvitem_txt2,tvitem_txt3,tvitem_txt4);

    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // When "deviceNo" is missing, getStringExtra returns null. The check further down also
        // rejects the literal string "null".
        deviceNo = intent.getStringExtra("deviceNo");
        carNumber = intent.getStringExtra("carNumber");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerL.setLayoutManager(linearLayoutManager);
        leftAdapter = new MyHistoryListLeftAdapter(this);
        recyclerL.setAdapter(leftAdapter);
        // Both adapters start on the current contents of the static list, which can be empty or
        // left over from earlier. They switch to fresh data only after a fetch succeeds.
        leftAdapter.setNewData(list);


        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerR.setLayoutManager(linearLayoutManager2);
        rightAdapter = new MyHistoryListRightAdapter(this);
        recyclerR.setAdapter(rightAdapter);
        // The adapter receives the flags once, here. Later header toggles change only the fields
        // and the check icons, and do not call these setters again.
        rightAdapter.setTabTitle1(tabTitle1);
        rightAdapter.setTabTitle2(tabTitle2);
        rightAdapter.setTabTitle3(tabTitle3);
        rightAdapter.setTabTitle4(tabTitle4);
        rightAdapter.setNewData(list);
        // Each of the four editable cells opens an input dialog. Confirming writes the text into
        // the visible cell, stores the parsed number in the matching field of list.get(position),
        // and sends the full row to the server.
        rightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()){
                    case R.id.item_txt1:
                        // getViewByPosition returns the cell of a row that currently has a view.
                        // The dialog callback captures this TextView together with the adapter
                        // position.
                        TextView tv = (TextView) adapter.getViewByPosition(recyclerR, position, R.id.item_txt1);
                        new InputDialog2.Builder(MyHistoryListActivity.this)
                                 .setTitle("修改")
                                 .setHint("请输入节点1温度")
                                 .setConfirm(getString(R.string.common_confirm))
                                 .setCancel(getString(R.string.common_cancel))
                                 .setListener(new InputDialog2.OnListener() {
                                     @Override
                                     public void onConfirm(BaseDialog dialog, String content) {
                                         // The cell is updated before parsing. If
                                         // Double.parseDouble cannot parse the text, it throws
                                         // NumberFormatException, and in that case the field and
                                         // the request are not reached.
                                         tv.setText(content);
                                         // The first temperature column maps to carTemperature.
                                         // The second temperature column uses carTemperature1, and
                                         // the humidity columns use carHum and carHum1.
                                         list.get(position).setCarTemperature(Double.parseDouble(content));
                                         // The row object has already been changed at this point,
                                         // so the request carries the new value together with the
                                         // three readings that did not change.
                                         updateCarTrajectory(list.get(position),content);
                                     }

                                     @Override
                                     public void onCancel(BaseDialog dialog) {

                                     }
                                 }).show();

                        break;
                    case R.id.item_txt2:
                        TextView tv2 = (TextView) adapter.getViewByPosition(recyclerR, position, R.id.item_txt2);
                        new InputDialog2.Builder(MyHistoryListActivity.this)
                                 .setTitle("修改")
                                 .setHint("请输入节点2温度")
                                 .setConfirm(getString(R.string.common_confirm))
                                 .setCancel(getString(R.string.common_cancel))
                                 .setListener(new InputDialog2.OnListener() {

                                     @Override
                                     public void onConfirm(BaseDialog dialog, String content) {
                                         tv2.setText(content);
                                         list.get(position).setCarTemperature1(Double.parseDouble(content));
                                         updateCarTrajectory(list.get(position),content);
                                     }

                                     @Override
                                     public void onCancel(BaseDialog dialog) {

                                     }
                                 }).show();
                        break;
                    case R.id.item_txt3:
                        TextView tv3 = (TextView) adapter.getViewByPosition(recyclerR, position, R.id.item_txt3);
                        new InputDialog2.Builder(MyHistoryListActivity.this)
                                 .setTitle("修改")
                                 .setHint("请输入节点1湿度")
                                 .setConfirm(getString(R.string.common_confirm))
                                 .setCancel(getString(R.string.common_cancel))
                                 .setListener(new InputDialog2.OnListener() {

                                     @Override
                                     public void onConfirm(BaseDialog dialog, String content) {
                                         tv3.setText(content);
                                         list.get(position).setCarHum(Double.parseDouble(content));
                                         updateCarTrajectory(list.get(position),content);
                                     }

                                     @Override
                                     public void onCancel(BaseDialog dialog) {

                                     }
                                 }).show();
                        break;
                    case R.id.item_txt4:
                        TextView tv4 = (TextView) adapter.getViewByPosition(recyclerR, position, R.id.item_txt4);
                        new InputDialog2.Builder(MyHistoryListActivity.this)
                                 .setTitle("修改")
                                 .setHint("请输入节点2湿度")
                                 .setConfirm(getString(R.string.common_confirm))
                                 .setCancel(getString(R.string.common_cancel))
                                 .setListener(new InputDialog2.OnListener() {

                                     @Override
                                     public void onConfirm(BaseDialog dialog, String content) {
                                         tv4.setText(content);
                                         list.get(position).setCarHum1(Double.parseDouble(content));
                                         updateCarTrajectory(list.get(position),content);
                                     }

                                     @Override
                                     public void onCancel(BaseDialog dialog) {

                                     }
                                 }).show();
                        break;

                }
            }
        });


        // Default range: the end is the current time and the start is derived from it with
        // TimeUtils.getQianHour24. The same pair is restored when either date picker is cancelled.
        enterDateEnd = TimeUtils.getNowDateTime();
        enterDateStart = TimeUtils.getQianHour24(enterDateEnd);
        tv_time.setText(enterDateStart+" ~ " +enterDateEnd);

        // No request is made when the device number is empty, null or the string "null". The table
        // then keeps whatever the static list already holds.
        if(!TextUtils.isEmpty(deviceNo) && !"null".equals(deviceNo) ){
            getCarTrajectoryListByDeviceNo();
        } else {
            ToastUtils.show("未绑定设备！！！");
        }
    }

    /**
     * Sends all four readings of one row, keyed by carTrajectoryId, as strings. String
     * concatenation turns a double such as 23.5 into "23.5", and 5.0 into "5.0".
     */
    private void updateCarTrajectory(GetCarTrajectoryListByDeviceNoBean.DataBean.TrajectoryListBean trajectory, String editString) {

        EasyHttp.put(this)
                 .api(new UpdateCarTrajectoryApi()
                 .setCarTrajectoryId(""+trajectory.getCarTrajectoryId())
                 .setCarTemperature(""+trajectory.getCarTemperature())
                 .setCarTemperature1(""+trajectory.getCarTemperature1())
                 .setCarHum(""+trajectory.getCarHum())
                 .setCarHum1(""+trajectory.getCarHum1())
                 )
                 .request(new HttpCallback<StatusBean>(this) {

                     @Override
                     public void onStart(Call call) {
                     }

                     @Override
                     public void onEnd(Call call) {
                     }

                     // A code of 200 shows a success toast, and any other code shows the server's
                     // message. Local data is not rolled back on either outcome, so the table
                     // keeps the edited value.
                     @Override
                     public void onSucceed(StatusBean data) {
                         Log.e("updateCarTrajectory ", "onSucceed  : "+new Gson().toJson(data));
                         if(data!=null ){
                             if(data.getCode()==200){
                                 ToastUtils.show("修改成功");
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
                         Log.e("updateCarTrajectory ", "onFail  : "+e.getMessage());
                         postDelayed(() -> {

                         }, 1000);
                     }


                 });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The check icon used for the header cells. It is loaded on every click, whichever view
        // was tapped.
        Drawable drawable1 = getResources().getDrawable(R.mipmap.check_on1);
        /// 这一步必须要做,否则不会显示.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());

        // The three tv_* values sent for the first node are read back from the screen texts, so
        // they hold the last fetched and formatted values, or the layout's text if no fetch has
        // succeeded yet.
        if(view == iv_print){
            Intent intent = new Intent(getContext(), DayintouActivity.class);
            intent.putExtra("tabTitle1", tabTitle1);
            // The columns here are 温度1 温度2 湿度1 湿度2, the report's are 温度1 湿度1 温度2 湿度2.
            intent.putExtra("tabTitle2", tabTitle3);
            intent.putExtra("tabTitle3", tabTitle2);
            intent.putExtra("tabTitle4", tabTitle4);
            intent.putExtra("carNumber", carNumber);
            intent.putExtra("deviceNo", deviceNo);
            intent.putExtra("wdmin", tv_wd_min.getText().toString());
            intent.putExtra("wdavg", tv_wd_avg.getText().toString());
            intent.putExtra("wdmax", tv_wd_max.getText().toString());
            intent.putExtra("sdmin", tv_sd_min.getText().toString());
            intent.putExtra("sdavg", tv_sd_avg.getText().toString());
            intent.putExtra("sdmax", tv_sd_max.getText().toString());
            intent.putExtra("wdmin1", wdmin1);
            intent.putExtra("wdavg1", wdavg1);
            intent.putExtra("wdmax1", wdmax1);
            intent.putExtra("sdmin1", sdmin1);
            intent.putExtra("sdavg1", sdavg1);
            intent.putExtra("sdmax1", sdmax1);
            startActivity(intent);

        } else if (view == ll_sel_time){
            // Two dialogs in sequence. The end-date picker opens only after a start date is
            // picked. Confirming the end date refreshes the label and fetches again, while
            // cancelling either dialog resets the range to the default and does not fetch.
            new DateTimeDialog.Builder(this)
                     .setTitle("请选择开始日期")
                     .setListener(new DateTimeDialog.OnListener() {
                         @Override
                         public void onSelected(BaseDialog dialog, int year, int month, int day, int hour, int minute, int second) {
                             // Every part below 10 is padded with a leading zero. For example,
                             // month 3, day 7, hour 9, minute 5 and second 0 give "-03-07
                             // 09:05:00" after the year.
                             enterDateStart =""+year+"-"+(month>9?""+month:"0"+month)+"-"+(day>9?""+day:"0"+day)+" "+(hour>9?""+hour:"0"+hour)+":"+(minute>9?""+minute:"0"+minute)+":"+(second>9?""+second:"0"+second);

                             // Built from the outer class reference because "this" here is the
                             // anonymous listener.
                             new DateTimeDialog.Builder(MyHistoryListActivity.this)
                                      .setTitle("请选择结束日期")
                                      .setListener(new DateTimeDialog.OnListener() {
                                          @Override
                                          public void onSelected(BaseDialog dialog, int year, int month, int day, int hour, int minute, int second) {
                                              enterDateEnd = ""+year+"-"+(month>9?""+month:"0"+month)+"-"+(day>9?""+day:"0"+day)+" "+(hour>9?""+hour:"0"+hour)+":"+(minute>9?""+minute:"0"+minute)+":"+(second>9?""+second:"0"+second);
                                              tv_time.setText(enterDateStart+" ~ " +enterDateEnd);
                                              // The start may fall after the end.
                                              // getCarTrajectoryListByDeviceNo puts the pair in
                                              // order before sending.
                                              getCarTrajectoryListByDeviceNo();
                                          }

                                          @Override
                                          public void onCancel(BaseDialog dialog) {
                                              // Cancelling the end picker also throws away the
                                              // start that was already chosen, because both fields
                                              // are reset.
                                              enterDateEnd = TimeUtils.getNowDateTime();
                                              enterDateStart = TimeUtils.getQianHour24(enterDateEnd);
                                              tv_time.setText(enterDateStart+" ~ " +enterDateEnd);
                                          }
                                      }).show();


                         }

                         @Override
                         public void onCancel(BaseDialog dialog) {
                             enterDateEnd = TimeUtils.getNowDateTime();
                             enterDateStart = TimeUtils.getQianHour24(enterDateEnd);
                             tv_time.setText(enterDateStart+" ~ " +enterDateEnd);
                         }
                     }).show();


        } else if(view == tvitem_txt1){
            // Each header tap flips its flag and shows the check icon at the right of the cell
            // only while the flag is true.
            tabTitle1=!tabTitle1;
            if(tabTitle1){
                tvitem_txt1.setCompoundDrawables(null, null, drawable1, null);
            } else {
                tvitem_txt1.setCompoundDrawables(null, null, null, null);
            }
        }  else if(view == tvitem_txt2){
            tabTitle2=!tabTitle2;
            if(tabTitle2){
                tvitem_txt2.setCompoundDrawables(null, null, drawable1, null);
            } else {
                tvitem_txt2.setCompoundDrawables(null, null, null, null);
            }

        } else if(view == tvitem_txt3){
            tabTitle3=!tabTitle3;
            if(tabTitle3){
                tvitem_txt3.setCompoundDrawables(null, null, drawable1, null);
            } else {
                tvitem_txt3.setCompoundDrawables(null, null, null, null);
            }
        } else if(view == tvitem_txt4){
            tabTitle4=!tabTitle4;
            if(tabTitle4){
                tvitem_txt4.setCompoundDrawables(null, null, drawable1, null);
            } else {
                tvitem_txt4.setCompoundDrawables(null, null, null, null);
            }
        }

    }
    /**
     * Fetches the rows for deviceNo within the current range, sorted by the "time" column with
     * isAsc set to "desc". On success it fills the first-node summary views, the second-node
     * summary fields and both lists.
     */
    final void getCarTrajectoryListByDeviceNo() {

        // showComplete is called only in onSucceed, so nothing in this method hides the loading
        // state when the request fails.
        showLoading();
        String endDate = TimeUtils.getNowDateTime();
        String startDate = TimeUtils.getQianHour24(endDate);
        // 开始时间晚于结束时间时对调
        if(TimeUtils.isDateOneBigger(enterDateStart,enterDateEnd)){
            startDate= enterDateEnd;
            endDate = enterDateStart ;
        } else {
            startDate= enterDateStart ;
            endDate = enterDateEnd ;
        }
        EasyHttp.post(this)
                 .api(new GetCarTrajectoryListByDeviceNoApi()
                 .setDeviceNo(deviceNo)
                 .setStartDate(""+startDate)
                 .setEndDate(""+endDate)
                 .setIsAsc("desc")
                 .setOrderByColumn("time"))
                 .request(new HttpCallback<GetCarTrajectoryListByDeviceNoBean>(this) {

                     @Override
                     public void onStart(Call call) {
                     }

                     @Override
                     public void onEnd(Call call) {
                     }

                     @Override
                     public void onSucceed(GetCarTrajectoryListByDeviceNoBean data) {
                         // A code other than 200 or a null body ends in a toast. A 200 response
                         // with null data leaves the summaries and lists as they were.
                         showComplete();
                         if(data!=null ){
                             if(data.getCode()==200){
                                if(data.getData()!=null){
                                    // The first-node statistics go straight into the visible
                                    // views, formatted to two decimals by doubleToString.
                                    tv_wd_min.setText(""+doubleToString(data.getData().getMinTemperature()));
                                    tv_wd_avg.setText(""+doubleToString(data.getData().getAvgTemperature()));
                                    tv_wd_max.setText(""+doubleToString(data.getData().getMaxTemperature()));
                                    tv_sd_min.setText(""+doubleToString(data.getData().getMinHum()));
                                    tv_sd_avg.setText(""+doubleToString(data.getData().getAvgHum()));
                                    tv_sd_max.setText(""+doubleToString(data.getData().getMaxHum()));
                                    // The second-node statistics are only stored, for the print
                                    // intent.
                                    wdmin1=""+doubleToString(data.getData().getMinTemperature1());
                                    wdavg1=""+doubleToString(data.getData().getAvgTemperature1());
                                    wdmax1=""+doubleToString(data.getData().getMaxTemperature1());
                                    sdmin1=""+doubleToString(data.getData().getMinHum1());
                                    sdavg1=""+doubleToString(data.getData().getAvgHum1());
                                    sdmax1=""+doubleToString(data.getData().getMaxHum1());
                                    // The clear and add act on the old list object. The following
                                    // assignment replaces the reference with the server's list,
                                    // which both adapters then receive.
                                    if(list!=null && list.size()>0){
                                        list.clear();
                                    }
                                    list.add(new GetCarTrajectoryListByDeviceNoBean.DataBean.TrajectoryListBean());
                                    list=data.getData().getTrajectoryList();
                                    // Both adapters get the same list object, so later edits
                                    // through list.get(position) change the data that both sides
                                    // show.
                                    leftAdapter.setNewData(list);
                                    rightAdapter.setNewData(list);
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
     * double 转 String,保留小数点后两位
     */
    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * Mirrors the x offset between the title and content rows. The scrollTo on the other view
     * reports back here with the same x, and scrolling to the position a view already has does not
     * move it, so the mirroring settles.
     */
    @Override
    public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (scrollView == sc_title) {
            sc_content.scrollTo(x, y);
        } else if (scrollView == sc_content) {
            L.e("ScrollChanged 1111111111111111  x="+x+" , y="+y+" , oldx= "+oldx+" , oldy= "+oldy);
            sc_title.scrollTo(x, y);
        }
    }

    /**
     * The list is static, so clearing it here keeps the next instance from showing this session's
     * rows.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the object currently held by list, which after a fetch is the server's list that
        // both adapters share.
        if(list!=null) list.clear();
    }



}
