/*
 * Shows an expense report screen with a five-period tab bar, a pie chart drawn by a local HTML
 * page inside a web view, an expandable list, and a filter panel for picking a start and end date.
 * initView binds every view and must run before initData, which fills the chart and list and wires
 * the refresh callbacks. Date fields are edited through a picker dialog that writes yyyy-MM-dd
 * text back into them, and the confirm button checks that text before copying it into startTime
 * and endTime. The web page's finish or error callbacks switch the StatusLayout between content
 * and error states.
 */
package com.nordevex.ysproject.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.base.BaseDialog;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.action.StatusAction;
import com.nordevex.ysproject.aop.CheckNet;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.bean.HtmlBingBean;
import com.nordevex.ysproject.ui.adapter.BaobiaoFeiyongAdapter;
import com.nordevex.ysproject.ui.dialog.MyZDYDateDialog;
import com.nordevex.ysproject.utils.DateIntervalUtils;
import com.nordevex.ysproject.utils.TabEntity;
import com.nordevex.ysproject.widget.BrowserView;
import com.nordevex.ysproject.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class MyFeiyongActivity extends AppActivity  implements StatusAction {

    private CommonTabLayout tabLayout1;
    private BrowserView mBrowserView;
    /**
     * Tab labels, one tab each, in this order, so a tab position maps to an index of this array.
     */
    private String[] titles = {"年", "季度", "月", "周", "日"};
    /**
     * Filled in initView from titles; a second initView call would append the five entries again.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ImageView iv_sxgb;
    private TextView tv_text4,tv_text5,tv_cz,tv_qd;
    /**
     * Written only by the confirm button (the checked field texts) and the reset button (empty
     * strings).
     */
    private String startTime,endTime;
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView recycler;
    private LinearLayout ll_sx_view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_feiyong;
    }

    @Override
    protected void initView() {
        tabLayout1 = findViewById(R.id.tab_layout1);
        // Builds one TabEntity per title before setTabData, so the tab layout shows five tabs.
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity( titles[i]));
        }
        tabLayout1.setTabData(mTabEntities);
        tabLayout1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });



        mBrowserView = findViewById(R.id.web_viewb);
        ll_sx_view = findViewById(R.id.ll_sx_view);
        iv_sxgb = findViewById(R.id.iv_sxgb);
        tv_text4 =  findViewById(R.id.tv_text4);
        tv_text5 =  findViewById(R.id.tv_text5);
        tv_cz =  findViewById(R.id.tv_cz);
        tv_qd =  findViewById(R.id.tv_qd);


        // Both date fields start with the same text, so confirming without changes passes the
        // start-not-after-end check.
        tv_text4.setText(      DateIntervalUtils.getCurrentTime());
        tv_text5.setText(      DateIntervalUtils.getCurrentTime());

        mStatusLayout = findViewById(R.id.hl_status_hint);
        smartRefresh = findViewById(R.id.smart_refresh);
        recycler = findViewById(R.id.recycler);


        // Routes taps on these five views to onClick, where they are told apart by reference.
        setOnClickListener(iv_sxgb,tv_cz,tv_qd,tv_text4,tv_text5);
        mBrowserView.setLifecycleOwner(this);
    }

    @Override
    protected void initData() {
        // Builds a JSON array of seven objects where entry k has value k+1 and name "数据k", e.g.
        // k=0 gives {"value":1,"name":"数据0"} and k=1 is prefixed with a comma; the result is
        // wrapped in brackets and passed to the chart page.
        String pieData = "";
        for (int k = 0; k <7; k++) {
            if (k == 0) {
                pieData += "{\"value\":" +(k + 1) + ",\"name\":"+"\"数据" + k + "\"}";
            } else {
                pieData += ",{\"value\":" +(k + 1) + ",\"name\":"+"\"数据" + k + "\"}";
            }
        }
        pieData = "[" + pieData + "]";
        setEchart(pieData);



        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        BaobiaoFeiyongAdapter feiyongAdapter = new BaobiaoFeiyongAdapter(MyFeiyongActivity.this);
        recycler.setAdapter(feiyongAdapter);

        // The adapter receives twelve identical entries, so the list shows twelve rows.
        List<String> stringList = new ArrayList<>();
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        stringList.add("1");
        feiyongAdapter.setNewData(stringList);
        feiyongAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped row's arrow icon and nested list so the toggle below can act
                // on that row only.
                ImageView item_updn = (ImageView) adapter.getViewByPosition(recycler, position, R.id.item_updn);
                RecyclerView item_recycler = (RecyclerView) adapter.getViewByPosition(recycler, position, R.id.item_recycler);
                if (view.getId() == R.id.ll_open) {
                    // Flips the nested list between VISIBLE and GONE and swaps the arrow icon to
                    // match; a list in any other visibility state is left as it is.
                    if (item_recycler.getVisibility()== View.VISIBLE){
                        item_updn.setImageResource(R.mipmap.baobiao_bom);
                        item_recycler.setVisibility(View.GONE);
                    }else  if (item_recycler.getVisibility()== View.GONE){
                        item_updn.setImageResource(R.mipmap.baobiao_shang);
                        item_recycler.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // No data is fetched here; the refresh indicator simply closes after a 1000 ms
                // delay.
                refreshLayout.finishRefresh(1000);

            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // Loading more swaps the status layout to an empty hint with no retry listener,
                // replacing the list content.
                showLayout(ContextCompat.getDrawable(getActivity(), R.drawable.status_order_ic), "暂无数据", null);
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        // The title bar's right action opens the filter panel; iv_sxgb, the confirm button and the
        // reset button close it.
        ll_sx_view.setVisibility(View.VISIBLE);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == iv_sxgb) {
            ll_sx_view.setVisibility(View.GONE);
        } else  if (v == tv_qd) {
            // Both fields must be non-empty after trimming, or a toast names the missing one and
            // the panel stays open.
            if(TextUtils.isEmpty(tv_text4.getText().toString().trim())) {
                toast("请选择开始时间");
                return;
            }
            if(TextUtils.isEmpty(tv_text5.getText().toString().trim())) {
                toast("请选择结束时间");
                return;
            }
            startTime =  tv_text4.getText().toString().trim();
            endTime =  tv_text5.getText().toString().trim();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date d1 = sdf.parse(startTime);
                Date d2 = sdf.parse(endTime);
                // The start date may equal the end date; only a start strictly later than the end
                // is rejected. If either text does not parse as yyyy-MM-dd, this check is skipped
                // and the panel still closes.
                if (d1.getTime() > d2.getTime()){
                    toast("请选择正确的起始时间");
                    return;
                }
            }catch (Exception e){}
            ll_sx_view.setVisibility(View.GONE);
        } else  if (v == tv_cz) {
            // Reset puts both fields back to the current time and clears the stored range instead
            // of keeping the last confirmed values.
            tv_text4.setText(      DateIntervalUtils.getCurrentTime());
            tv_text5.setText(      DateIntervalUtils.getCurrentTime());
            startTime="";
            endTime="";
            ll_sx_view.setVisibility(View.GONE);
        } else  if (v == tv_text4) {
            // The tag "start" or "end" tells the dialog callback which field to write back.
            showTimeDilage("start",tv_text4.getText().toString().trim());
        } else  if (v == tv_text5) {
            showTimeDilage("end",tv_text5.getText().toString().trim());
        }
    }

    private void showTimeDilage( String startorend, String date) {
         // Expects the field text to have at least three dash-separated parts (year, month, day);
         // fewer parts make split[1] or split[2] throw.
         String[] split = date.split("-");
        new MyZDYDateDialog.Builder(this)
                .setYear( split[0])
                .setMonth( split[1])
                .setDay( split[2])
                .setListener(new MyZDYDateDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int year, int month, int day) {
                        toast(year + getString(R.string.common_year) + month + getString(R.string.common_month) + day + getString(R.string.common_day));
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        // Calendar months count from zero, so the picker's 1-based month is
                        // lowered by one.
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        String months;
                        String days;
                        // Pads one-digit values with a leading zero, e.g. month 3 becomes "03"
                        // while 11 stays "11", so the written text matches the yyyy-MM-dd pattern
                        // parsed on confirm.
                        if (month <=9){
                            months ="0"+month;
                        }else {
                            months =month+"";
                        }
                        if (day <=9){
                            days ="0"+day;
                        }else {
                            days =day+"";
                        }
                        // Any tag other than "start" writes to the end-date field.
                        if (startorend.equals("start")){
                            tv_text4.setText(year+"-"+months+"-"+days);
                        }else {
                            tv_text5.setText(year+"-"+months+"-"+days);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }



    private void setEchart(String pieData) {
        String url2 = "file:///android_asset/htmlbingpie.html";
        // Both clients are set before loadUrl so the page's finish and error callbacks reach this
        // activity's status handling.
        mBrowserView.setBrowserViewClient(new MyBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mBrowserView));
        mBrowserView.loadUrl(url2);
        // The chart page reads its data through this JavaScript bridge
        HtmlBingBean htmlBingBean = new HtmlBingBean(this, pieData);
        mBrowserView.addJavascriptInterface(htmlBingBean, "myHtmlBingBean");

    }

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies StatusAction with the layout bound in initView, which the showLayout,
        // showComplete and showError calls act on.
        return mStatusLayout;
    }

    private class MyBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A finished page load switches the status layout back to showing the content.
            showComplete();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error view is shown through post rather than directly inside the callback, and
            // its retry tap calls reload.
            post(() -> {
                showError(v -> reload());
            });
        }
    }

    @CheckNet
    private void reload() {
        // Reloads whatever page the browser view currently holds, which is the local chart page.
        mBrowserView.reload();
    }


    private class MyBrowserChromeClient extends BrowserView.BrowserChromeClient {

        /**
         * Passes the browser view to the base chrome client; the overrides below leave progress,
         * icon and title events unhandled.
         */
        private MyBrowserChromeClient(BrowserView view) {
            super(view);
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }
}
