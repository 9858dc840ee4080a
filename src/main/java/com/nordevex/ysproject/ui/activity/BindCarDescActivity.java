/*
 * Shows one vehicle's details, which arrive by intent, either as a read-only view or as a step in
 * binding the car to a driver. initView picks the bean by the "type" extra, fills seven setting
 * bars and loads the driving-license image. It then splits the comma-separated photo string into a
 * horizontal list whose items open a full preview. Tapping the next button posts the bind request
 * for this car and driver. On code 200 the page posts a "bdcg" MessageEvent, shows the message and
 * closes.
 */
package com.nordevex.ysproject.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.SettingBar;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.event.MessageEvent;
import com.nordevex.ysproject.http.glide.GlideApp;
import com.nordevex.ysproject.http.request.PostAddDriverCarApi;
import com.nordevex.ysproject.http.response.BindCarListBean;
import com.nordevex.ysproject.http.response.BindCarListBean1;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.ui.adapter.CarPicListAdapter1;
import com.nordevex.ysproject.ui.adapter.MyBindCarListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public final class BindCarDescActivity extends AppActivity {

    /**
     * Photo URLs split from getCarPic. The adapter and its click listener share this list, so a
     * click position indexes it directly.
     */
    private List<String> carpiclist;
    private CarPicListAdapter1 carPicListAdapter;
    private RecyclerView recyclerView1;
    /**
     * Set only when type is "desc"; beans1 is set in every other case. onClick relies on exactly
     * one of the two being non-null.
     */
    private BindCarListBean.DataBean beans;
    private BindCarListBean1.DataBean beans1;
    private String driverid;
    private ImageView iv_image1;
    private TextView tv_next;
    private MyBindCarListAdapter myBindCarListAdapter;//绑定的车辆数据
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.bind_cardesc_activity;
    }

    @Override
    protected void initView() {
        // Used only as the driver id in the bind request.
        driverid = getIntent().getStringExtra("driverid");
        String type = getIntent().getStringExtra("type");
        tv_next = findViewById(R.id.tv_next);

        //判断哪一个页面过来的
        if (type.equals("desc")) {
            tv_next.setVisibility(View.GONE);
            beans = (BindCarListBean.DataBean) getIntent().getSerializableExtra("list");
        } else {
            tv_next.setVisibility(View.VISIBLE);
            beans1 = (BindCarListBean1.DataBean) getIntent().getSerializableExtra("list");
        }
        SettingBar tv_text1 = findViewById(R.id.tv_text1);
        SettingBar tv_text2 = findViewById(R.id.tv_text2);
        SettingBar tv_text3 = findViewById(R.id.tv_text3);
        SettingBar tv_text4 = findViewById(R.id.tv_text4);
        SettingBar tv_text5 = findViewById(R.id.tv_text5);
        SettingBar tv_text6 = findViewById(R.id.tv_text6);
        SettingBar tv_text7 = findViewById(R.id.tv_text7);
        iv_image1 = findViewById(R.id.iv_image1);
        // Both views are routed to onClick, which tells them apart by reference.
        setOnClickListener(iv_image1,tv_next);




        recyclerView1 = findViewById(R.id.recycler);
        if (type.equals("desc")) {
            tv_text1.setRightText(beans.getCarNumber());
            tv_text2.setRightText(beans.getCarDriverCardDate());
            tv_text3.setRightText(beans.getCarTypeName());
            tv_text4.setRightText(beans.getCarConfigName());
            tv_text5.setRightText(beans.getCarModelName());
            // Load is shown with a tonne suffix, for example 10 becomes "10t".
            tv_text6.setRightText(beans.getCarLoad() + "t");
            tv_text7.setRightText(beans.getFleetName());
            GlideApp.with(this)
                    .load(beans.getCarDriverCard())
                    .into(iv_image1);
            carpiclist = new ArrayList<>();
            String cerpic = beans.getCarPic();
            // For example, "a.jpg,b.jpg" gives two items. String.split drops trailing empty
            // strings, so "a.jpg," gives one item, while an empty string gives a single empty
            // item.
            String[] split = cerpic.split(",");
            for (int i = 0; i < split.length; i++) {
                carpiclist.add(split[i]);
            }
        } else {
            tv_text1.setRightText(beans1.getCarNumber());
            tv_text2.setRightText(beans1.getCarDriverCardDate());
            tv_text3.setRightText(beans1.getCarTypeName());
            tv_text4.setRightText(beans1.getCarConfigName());
            tv_text5.setRightText(beans1.getCarModelName());
            tv_text6.setRightText(beans1.getCarLoad() + "t");
            tv_text7.setRightText(beans1.getFleetName());
            GlideApp.with(this)
                    .load(beans1.getCarDriverCard())
                    .into(iv_image1);
            carpiclist = new ArrayList<>();
            String cerpic = beans1.getCarPic();
            String[] split = cerpic.split(",");
            for (int i = 0; i < split.length; i++) {
                carpiclist.add(split[i]);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The photos scroll sideways in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.setLayoutManager(linearLayoutManager);
        carPicListAdapter = new CarPicListAdapter1(getActivity());
        recyclerView1.setAdapter(carPicListAdapter);
        // The adapter receives carpiclist itself, which keeps list positions in step with the
        // clicked item.
        carPicListAdapter.setNewData(carpiclist);
        carPicListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The preview title is cleared before each start.
                ImagePreviewActivity.setTitles("");
                ImagePreviewActivity.start(getActivity(), carpiclist.get(position));
            }
        });

    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if(view == iv_image1){
            ImagePreviewActivity.setTitles("");
            // 行驶证图片取自当前页面实际使用的数据
            String carDriverCard = beans != null ? beans.getCarDriverCard() : beans1.getCarDriverCard();
            ImagePreviewActivity.start(getActivity(),carDriverCard);
        }

        if(view == tv_next){
            // Only reachable when type is not "desc", because the button is hidden otherwise. This
            // is why the request reads beans1.
            postAddDriverCar();
        }
    }




    //具体绑定过程
    private void postAddDriverCar() {
        EasyHttp.post(this)
                .api(new PostAddDriverCarApi()
                        .setCarId(beans1.getCarId()+"")
                        .setDriverId(driverid)
                )
                .request(new HttpCallback<DriverInfoBean>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(DriverInfoBean data) {
                        // A null body counts as a failed request; the page stays open and shows a
                        // toast.
                        if (data == null) {
                            ToastUtils.show("数据请求失败");
                            return;
                        } else if (data.getCode() == 200) {
                            // Subscribers are told of the successful bind before this page
                            // finishes.
                            EventBus.getDefault().post(new MessageEvent("bdcg", null));
                            toast(data.getMsg());
                            finish();
                        } else {
                            // Any code other than 200 shows the server message, and the page stays
                            // open so the user can retry.
                            ToastUtils.show(data.getMsg());
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback handles the failure first.
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }
                });


    }
}
