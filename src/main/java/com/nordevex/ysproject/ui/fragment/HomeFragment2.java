/*
 * Collects parcel entries that arrive as EventBus messages into a selectable list, lets the user
 * pick a car and a line through launched activities, and posts the selected waybill numbers with
 * the car and line ids to the server. The single list field is the shared state: the adapter
 * renders it, item clicks and the select-all toggle change each entry's selected flag, and the
 * event handler appends to it. The selected count, the select-all flag and the toggle's icon are
 * kept in step by every path that changes selection. Submitting runs onClick's checks, then a
 * confirm dialog, then postDate, which clears everything on success.
 */
package com.nordevex.ysproject.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.nordevex.ysproject.app.TitleBarFragment;
import com.nordevex.ysproject.bean.SaoYiSaoBean;
import com.nordevex.ysproject.bean.TestBean;
import com.nordevex.ysproject.event.MessageEvent;
import com.nordevex.ysproject.http.request.BindCarListApi;
import com.nordevex.ysproject.http.request.PostZXGInfoApi;
import com.nordevex.ysproject.http.response.BindCarListBean;
import com.nordevex.ysproject.http.response.CheDuiListBean;
import com.nordevex.ysproject.http.response.ZXGCarListBean;
import com.nordevex.ysproject.http.response.ZXGLineListBean;
import com.nordevex.ysproject.http.response.ZXGUserInfoBean;
import com.nordevex.ysproject.ui.activity.BindCarListActivity;
import com.nordevex.ysproject.ui.activity.HomeActivity2;
import com.nordevex.ysproject.ui.activity.MyQiangDanListActivity;
import com.nordevex.ysproject.ui.activity.ZXGCarInfoActivity;
import com.nordevex.ysproject.ui.activity.ZXGLineInfoActivity;
import com.nordevex.ysproject.ui.adapter.MyHomeListAdapter2;
import com.nordevex.ysproject.ui.dialog.MessageDialog;
import com.nordevex.ysproject.ui.dialog.MyZDYDialog4;
import com.nordevex.ysproject.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment hosted by HomeActivity2; initView sets up views, the EventBus registration and the
 * result launcher, and all later work is driven by clicks, activity results and events.
 */
public final class HomeFragment2 extends TitleBarFragment<HomeActivity2> {

    private RecyclerView recyclerView1;
    private MyHomeListAdapter2 myHomeListAdapter;
    private TextView tv_xzjg, tv_gjjg, tv_home_left, tv_home_right, tv_post_date;
    private TextView cb_allcheck;
    /**
     * True only while every row is selected; the item click, the select-all toggle and a
     * successful post all rewrite it, and it decides which way the toggle goes next.
     */
    boolean isquanxuan = false;

    private LinearLayout ll_nodate, ll_recycle;

    /**
     * Holds every added entry in arrival order; after each change it is passed to setNewData again
     * so the list redraws.
     */
    private List<SaoYiSaoBean> list ;
    /**
     * Filled by postgetcar with the rows the bound-car request returns.
     */
    private List<BindCarListBean.DataBean> beanList;
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;
    private ZXGUserInfoBean userbean;
    private String types = "";
    /**
     * isAllcheck takes isshtg's value when the object is built (false); later changes to one do
     * not reach the other.
     */
    private Boolean isshtg = false, isAllcheck = isshtg;
    /**
     * carid and linsid stay empty until the car or line picker returns, and onClick refuses to
     * submit while either is empty; orders is rebuilt on each submit press.
     */
    private String carid = "", linsid = "", orders = "";
    private int pageNum = 1, pageSize = 10;

    private String driverId;
    private String carrierId;
    /**
     * Number of selected entries, shown in tv_xzjg.
     */
    private int mrxz = 0;

    public static HomeFragment2 newInstance() {
        return new HomeFragment2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment2;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // Stored user JSON is parsed once here; postDate reads its carrier id and user id when
        // building the request.
        userbean = new Gson().fromJson(SPUtils.getString("ZXGuserbean", ""), ZXGUserInfoBean.class);
        tv_home_left = findViewById(R.id.tv_home_left);
        tv_home_right = findViewById(R.id.tv_home_right);
        tv_post_date = findViewById(R.id.tv_post_date);
        tv_gjjg = findViewById(R.id.tv_gjjg);
        tv_xzjg = findViewById(R.id.tv_xzjg);
        cb_allcheck = findViewById(R.id.cb_check);

        ll_nodate = findViewById(R.id.ll_nodate);
        ll_recycle = findViewById(R.id.ll_recycle);
        setOnClickListener(tv_home_left, tv_home_right, tv_post_date, cb_allcheck);
        recyclerView1 = findViewById(R.id.recycler);
        list = new ArrayList<>();

        LinearLayoutManager layoutmanager = new LinearLayoutManager(getContext());
        layoutmanager.setOrientation(RecyclerView.VERTICAL);
        recyclerView1.setLayoutManager(layoutmanager);

        myHomeListAdapter = new MyHomeListAdapter2(getContext());
        recyclerView1.setAdapter(myHomeListAdapter);
        // The list starts empty, so the empty-state layout set at the end of initView is what
        // shows first.
        myHomeListAdapter.setNewData(list);

        // Flips the tapped row, then scans all rows: if any row is unselected the toggle shows the
        // off icon, otherwise the on icon. Example: three rows with rows 0 and 2 selected; tapping
        // row 1 leaves no unselected row, so the on icon shows, isquanxuan becomes true and the
        // count becomes 3.
        myHomeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                boolean isqx = false;
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setIsxz(!list.get(i).getIsxz());
                    }
                    if (!list.get(i).getIsxz()) {
                        isqx = true;
                    }
                }
                if (isqx) {
                    Drawable drawable1 = getResources().getDrawable(R.mipmap.check_off1);
                    cb_allcheck.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                    isquanxuan = false;
                } else {
                    Drawable drawable1 = getResources().getDrawable(R.mipmap.check_on1);
                    cb_allcheck.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                    isquanxuan = true;
                }
                myHomeListAdapter.setNewData(list);
                // The count is recomputed from the whole list instead of adjusted by one, so it
                // cannot drift from the rows' flags.
                mrxz = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsxz()) {
                        mrxz++;
                    }
                }
                tv_xzjg.setText("" + mrxz);
            }
        });

        // One launcher serves both pickers; the result code tells which one answered. Code 911
        // carries a line row and 912 a car row, both under the "list" extra; any other code is
        // ignored.
        intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A result with no Intent, for example when the picker is closed without
                        // choosing, leaves the current selection unchanged.
                        if (result.getData() == null) {
                            return;
                        }
                        if (result.getResultCode() == 911) {
                            ZXGLineListBean.RowsBean lineBean = (ZXGLineListBean.RowsBean) result.getData().getSerializableExtra("list");
                            tv_home_right.setText(lineBean.getLineName());
                            // The numeric id is turned into a string by concatenation because the
                            // request builder takes strings.
                            linsid = lineBean.getId() + "";
                        } else if (result.getResultCode() == 912) {
                            ZXGCarListBean.RowsBean carBean = (ZXGCarListBean.RowsBean) result.getData().getSerializableExtra("list");
                            tv_home_left.setText(carBean.getCarNumber());
                            carid = carBean.getCarId() + "";
                        }
                    }
                });

        ll_nodate.setVisibility(View.VISIBLE);
        ll_recycle.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView registers again when the view is made again
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests the cars bound to driverId. On code 200 with rows, it shows the first car's number,
     * or a placeholder text when that number is empty, and keeps all rows in beanList; with no
     * rows it offers to open BindCarListActivity with the driver id and types. Any other code
     * shows the server's message, and a null body shows a failure toast.
     */
    private void postgetcar() {
        // A new list is made before each request, so rows from an earlier call are not kept.
        beanList = new ArrayList<>();
        EasyHttp.post(this)
                .api(new BindCarListApi()
                        .setDriverId(driverId))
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
                                    tv_home_left.setText(TextUtils.isEmpty(data.getData().get(0).getCarNumber()) ? "未绑定车辆" : data.getData().get(0).getCarNumber());
                                    Drawable drawable1 = getResources().getDrawable(R.mipmap.huoche2_icon);
                                    tv_home_left.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                                    beanList.addAll(data.getData());
                                } else {
                                    new MessageDialog.Builder(getActivity())
                                            .setMessage("您还未添加车辆，是否前往添加")
                                            .setConfirm(HomeFragment2.this.getString(R.string.common_confirm))
                                            .setCancel(HomeFragment2.this.getString(R.string.common_cancel))
                                            .setListener(new MessageDialog.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    startActivity(new Intent(getContext(), BindCarListActivity.class)
                                                            .putExtra("driverid", driverId).putExtra("type", types));
                                                }
                                                @Override
                                                public void onCancel(BaseDialog dialog) {

                                                }
                                            }).show();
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
                        postDelayed(()-> {
                        }, 1000);
                    }
                });
    }

    /**
     * Same bound-car request as postgetcar, but used as a gate: if the driver has any car,
     * MyQiangDanListActivity opens; if not, the dialog offers BindCarListActivity. carrierId "0"
     * selects the literal "null" carrier extra and type "gr"; any other carrierId is passed
     * through with type "sj".
     */
    private void postgetcar1() {
        EasyHttp.post(this)
                .api(new BindCarListApi()
                        .setDriverId(driverId))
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
                                    if (carrierId.equals("0")) {
                                        startActivity(new Intent(getContext(), MyQiangDanListActivity.class)
                                                .putExtra("driverid", driverId)
                                                .putExtra("carrierid", "null"));
                                    } else {
                                        startActivity(new Intent(getContext(), MyQiangDanListActivity.class)
                                                .putExtra("driverid", driverId)
                                                .putExtra("carrierid", carrierId));
                                    }
                                } else {
                                    new MessageDialog.Builder(getActivity())
                                            .setMessage("您还未添加车辆，是否前往添加")
                                            .setConfirm(HomeFragment2.this.getString(R.string.common_confirm))
                                            .setCancel(HomeFragment2.this.getString(R.string.common_cancel))
                                            .setListener(new MessageDialog.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    if (carrierId.equals("0")) {
                                                        startActivity(new Intent(getContext(), BindCarListActivity.class)
                                                                .putExtra("driverid", driverId).putExtra("type", "gr"));
                                                    } else {
                                                        startActivity(new Intent(getContext(), BindCarListActivity.class)
                                                                .putExtra("driverid", driverId).putExtra("type", "sj"));
                                                    }
                                                }
                                                @Override
                                                public void onCancel(BaseDialog dialog) {

                                                }
                                            }).show();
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

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both pickers go through intentActivityResultLauncher so their answers reach the
            // callback registered in initView.
            case R.id.tv_home_left:
                Intent intentcar = new Intent(getContext(), ZXGCarInfoActivity.class);
                intentActivityResultLauncher.launch(intentcar);
                break;
            case R.id.tv_home_right:
                Intent intent = new Intent(getContext(), ZXGLineInfoActivity.class);
                intentActivityResultLauncher.launch(intent);
                break;
            case R.id.tv_post_date:
                // Cleared first so selections from an earlier press never carry over, even when a
                // check below returns early.
                orders = "";
                if (TextUtils.isEmpty(carid)) {
                    toast("请先选择运输车辆");
                    return;
                }
                if (TextUtils.isEmpty(linsid)) {
                    toast("请先选择运输路线");
                    return;
                }

                // Joins selected waybill numbers with a comma after each one. Example: selected
                // 101 and 103 give "101,103,"; the trailing comma is removed later by postDate.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsxz()) {
                        orders = orders + list.get(i).getYdbh() + ",";
                    }
                }
                // Guarantees orders ends in a comma before the dialog, since postDate drops the
                // last character and would fail on an empty string.
                if (TextUtils.isEmpty(orders)) {
                    toast("请先选择包裹");
                    return;
                }
                Log.e("TAG", "onClick: " + orders.substring(0, orders.length() - 1));
                showZDYDialog();
                break;
            // Sets every row to the same state and sets the count directly to the list size or 0
            // instead of rescanning.
            case R.id.cb_check:
                //全选
                if (!isquanxuan) {
                    Drawable drawable1 = getResources().getDrawable(R.mipmap.check_on1);
                    cb_allcheck.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsxz(true);
                    }
                    mrxz = list.size();
                    isquanxuan = true;
                    myHomeListAdapter.setNewData(list);
                } else {
                    Drawable drawable1 = getResources().getDrawable(R.mipmap.check_off1);
                    cb_allcheck.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsxz(false);
                    }
                    mrxz = 0;
                    isquanxuan = false;
                    myHomeListAdapter.setNewData(list);
                }
                tv_xzjg.setText(""+mrxz);

                break;
            default:
                break;
        }
    }

    /**
     * Sends the chosen car and line ids, the carrier and user ids from userbean, and the orders
     * string without its last character. The caller must pass a non-empty, comma-terminated
     * string, as onClick ensures; for "101,103," the request carries "101,103".
     */
    private void postDate(String orders) {
        EasyHttp.post(this)
                .api(new PostZXGInfoApi()
                        .setCarId(carid)
                        .setLineId(linsid)
                        .setCarrierId(userbean.getCarrierId()+"")
                        .setStowagePerson(""+userbean.getId())
                        .setTransOrders(orders.substring(0, orders.length() - 1)))
                .request(new HttpCallback<CheDuiListBean>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(CheDuiListBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                toast("车辆配载成功");
                                // After a successful post the batch is finished: the list empties,
                                // the empty-state layout returns, and both counters show 0.
                                list.clear();
                                myHomeListAdapter.setNewData(list);
                                ll_nodate.setVisibility(View.VISIBLE);
                                ll_recycle.setVisibility(View.GONE);
                                // The next batch starts with nothing selected.
                                Drawable drawable1 = getResources().getDrawable(R.mipmap.check_off1);
                                cb_allcheck.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
                                mrxz = 0;
                                isquanxuan = false;
                                tv_xzjg.setText("" + mrxz);
                                tv_gjjg.setText(list.size() + "");
                            } else {
                                // On a non-200 code the list and selection are kept, so the user
                                // can submit again.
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
     * Shows the current car and line labels as the dialog's titles. Confirm posts the orders field
     * as it is when the button is tapped, which is the string the last submit press built.
     */
    private void showZDYDialog() {
        new MyZDYDialog4.Builder(getContext())
                .settitles(tv_home_left.getText().toString().trim(),tv_home_right.getText().toString().trim())
                .setListener(new MyZDYDialog4.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        postDate(orders);
                        dialog.dismiss();
                    }

                    @Override
                    public void onSelected(BaseDialog dialog, int position, TestBean t) {

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Handles only the "zxghomelistBean" message. An entry whose waybill number matches one
     * already in the list gets a toast and changes nothing; otherwise it is appended unselected,
     * the list layout replaces the empty-state layout, and the total count is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessage().equals("zxghomelistBean")) {
            SaoYiSaoBean bean = event.getBean();
            boolean isyou = false;

            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // The scan returns on the first match, so reaching the add below means the
                    // waybill number is new.
                    if (list.get(i).getYdbh().equals(bean.getYdbh())) {
                        toast("当前包裹已添加");
                        return;
                    }
                }
                if (!isyou) {
                    list.add(bean);
                }
            } else {
                list.add(bean);
            }

            myHomeListAdapter.setNewData(list);
            ll_nodate.setVisibility(View.GONE);
            ll_recycle.setVisibility(View.VISIBLE);
            // The subscriber already runs on the main thread, so runOnUiThread runs this update at
            // once rather than queuing it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_gjjg.setText(list.size()+"");
                }
            });
        }
    }
}
