/*
 * Shows the logged-in user's profile. Once the views are bound, it posts a request carrying the
 * user's id, and the success callback fills one block of four labelled rows. Driver fields are
 * used when the driver type is 2, carrier fields when only a carrier record applies, and otherwise
 * the block is hidden. When a driver record is present, its four picture addresses are kept in
 * fields and loaded into four image views. Tapping an image opens a preview of the matching stored
 * address, so the fields link the network callback to the click handler.
 */
package com.nordevex.ysproject.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.SettingBar;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.glide.GlideApp;
import com.nordevex.ysproject.http.request.GetDriveInfoApi;
import com.nordevex.ysproject.http.response.DriverInfoBean;

import okhttp3.Call;

/**
 * 个人中心  司机
 */

public final class UserInfoActivity extends AppActivity {
    /**
     * Heading of the info block; its text is replaced by whichever branch of the response handling
     * runs.
     */
    private TextView tv_tit;
    /**
     * The four rows are shared by both branches, which overwrite both the left label and the right
     * value of every row.
     */
    private SettingBar tv_name1;
    private SettingBar tv_name2;
    private SettingBar tv_name3;
    private SettingBar tv_name4;
    private ImageView iv_image1;
    private ImageView iv_image2;
    private ImageView iv_image3;
    private ImageView iv_image4;
    private LinearLayout ll_view1;
    /**
     * The four picture addresses are written in onSucceed and read in onClick; they stay null
     * until a response containing a driver record arrives.
     */
    private String image1;
    private String image2;
    private String image3;
    private String image4;

    @Override
    protected int getLayoutId() {
        // The layout must contain every id looked up in initView.
        return R.layout.userinfo_activity;
    }

    @Override
    protected void initView() {
        tv_tit = findViewById(R.id.tv_tit);
        tv_name1 = findViewById(R.id.tv_name1);
        tv_name2 = findViewById(R.id.tv_name2);
        tv_name3 = findViewById(R.id.tv_name3);
        tv_name4 = findViewById(R.id.tv_name4);
        iv_image1 = findViewById(R.id.iv_image1);
        iv_image2 = findViewById(R.id.iv_image2);
        iv_image3 = findViewById(R.id.iv_image3);
        iv_image4 = findViewById(R.id.iv_image4);
        ll_view1 = findViewById(R.id.ll_view1);
        // Taps on any of the four images are routed to onClick.
        setOnClickListener(iv_image1, iv_image2, iv_image3, iv_image4);

        // The request is sent only after every view is bound, because the callback writes straight
        // into them.
        getdate();
    }

    @Override
    protected void initData() {


    }

    private void getdate() {
        // The user id is turned into a string by concatenation, so id 15 is sent as "15".
        EasyHttp.post(this)
                .api(new GetDriveInfoApi().setSysUser(userBean().getSysUser().getUserId() + ""))
                .request(new HttpCallback<DriverInfoBean>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(DriverInfoBean data) {
                        // A null body shows a generic toast, and a code other than 200 shows the
                        // server's message. A null data part changes nothing on screen.
                        if (data != null) {
                            if (data.getCode() == 200) {
                                if (data.getData() != null) {
                                    if (data.getData() != null) {
                                        // 司机类型为 2 时显示司机信息，否则显示承运商信息
                                        if (data.getData().getTbDriver() != null && data.getData().getTbDriver().getDriverType() == 2) {
                                            // A driver record of type 2 takes this branch even
                                            // when a carrier record is also present.
                                            ll_view1.setVisibility(View.VISIBLE);
                                            tv_tit.setText("用户信息");
                                            tv_name1.setLeftText("姓名");
                                            tv_name2.setLeftText("电话");
                                            tv_name3.setLeftText("所属车队");
                                            tv_name4.setLeftText("所属企业");
                                            DriverInfoBean.DataBean.TbDriverBean bean = data.getData().getTbDriver();
                                            // Null or empty values become "", so the row shows a
                                            // blank value instead of keeping its earlier text.
                                            tv_name1.setRightText(TextUtils.isEmpty(bean.getDriverName()) ? "" : bean.getDriverName());
                                            tv_name2.setRightText(TextUtils.isEmpty(bean.getDriverPhone()) ? "" : bean.getDriverPhone());
                                            tv_name3.setRightText(TextUtils.isEmpty(bean.getFleetName()) ? "" : bean.getFleetName());
                                            tv_name4.setRightText(TextUtils.isEmpty(bean.getEnterpriseName()) ? "" : bean.getEnterpriseName());

                                        } else if (data.getData().getTbCarrier() != null) {
                                            // This branch runs when the driver record is missing
                                            // or its type is not 2, and a carrier record exists.
                                            // For example, driverType 1 with a carrier present
                                            // shows the carrier details here.
                                            ll_view1.setVisibility(View.VISIBLE);
                                            tv_tit.setText("承运商信息");
                                            tv_name1.setLeftText("承运商名称");
                                            tv_name2.setLeftText("承运商联系人");
                                            tv_name3.setLeftText("职务");
                                            tv_name4.setLeftText("电话");
                                            DriverInfoBean.DataBean.TbCarrierBean bean = data.getData().getTbCarrier();
                                            tv_name1.setRightText(TextUtils.isEmpty(bean.getCarrierName()) ? "" : bean.getCarrierName());
                                            tv_name2.setRightText(TextUtils.isEmpty(bean.getCarrierPerson()) ? "" : bean.getCarrierPerson());
                                            tv_name3.setRightText(TextUtils.isEmpty(bean.getPositionName()) ? "" : bean.getPositionName());
                                            tv_name4.setRightText(TextUtils.isEmpty(bean.getContactPhone()) ? "" : bean.getContactPhone());

                                        }else { ll_view1.setVisibility(View.GONE);}


                                        // Image loading does not depend on which text branch ran.
                                        // A driver record whose type is not 2 still loads its
                                        // pictures while carrier text is shown.
                                        if (data.getData().getTbDriver() != null) {
                                            // Each field matches its image view by index, so the
                                            // preview opens the same address that was loaded into
                                            // the tapped view.
                                            image1 = data.getData().getTbDriver().getIdCardImg();
                                            // This value comes from getIdCard, not from an
                                            // image-named getter, and is used as-is both for
                                            // loading and for preview.
                                            image2 = data.getData().getTbDriver().getIdCard();
                                            image3 = data.getData().getTbDriver().getDriverCard();
                                            image4 = data.getData().getTbDriver().getPracticeCard();

                                            // Glide loads each address in the background and binds
                                            // it to the activity, so a load ends along with the
                                            // activity's lifecycle.
                                            GlideApp.with(getActivity()).load(data.getData().getTbDriver().getIdCardImg()).into(iv_image1);
                                            GlideApp.with(getActivity()).load(data.getData().getTbDriver().getIdCard()).into(iv_image2);
                                            GlideApp.with(getActivity()).load(data.getData().getTbDriver().getDriverCard()).into(iv_image3);
                                            GlideApp.with(getActivity()).load(data.getData().getTbDriver().getPracticeCard()).into(iv_image4);
                                        }

                                    }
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
                        // Failure reporting is left to the base callback.
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }

                });
    }


    @Override
    @SingleClick
    public void onClick(View view) {
        // The clicked view is matched by reference against the four image views. Any other view
        // does nothing.
        if (view == iv_image1) {
            // The title is set through a static call immediately before each start, so every
            // preview opens with an empty title.
            ImagePreviewActivity.setTitles("");
            ImagePreviewActivity.start(getActivity(), image1);
        } else if (view == iv_image2) {
            ImagePreviewActivity.setTitles("");
            ImagePreviewActivity.start(getActivity(), image2);
        } else if (view == iv_image3) {
            ImagePreviewActivity.setTitles("");
            ImagePreviewActivity.start(getActivity(), image3);
        } else if (view == iv_image4) {
            ImagePreviewActivity.setTitles("");
            ImagePreviewActivity.start(getActivity(), image4);
        }
    }

}
