/*
 * Shows the "me" tab, with an avatar, the driver's name and phone, a card that depends on the
 * user's role, and menu rows, and routes each click to a screen, web form, dialog or upload. When
 * the user is logged in, each onResume fetches the driver record into tbDriver and the header;
 * tbDriver then enables the user-info entry. Most menu actions first check the stored "driverId"
 * and stop with a toast when it is empty or "0". Web form actions go through getRefreshToken,
 * which gets a fresh token before opening the page. Tapping the avatar runs image selection, then
 * cropImage, then updateImage, then postUserimage.
 */
package com.nordevex.ysproject.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.SettingBar;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.TitleBarFragment;
import com.nordevex.ysproject.bean.TestBean;
import com.nordevex.ysproject.http.glide.GlideApp;
import com.nordevex.ysproject.http.request.GetDriveInfoApi;
import com.nordevex.ysproject.http.request.PostUserImageApi;
import com.nordevex.ysproject.http.request.RefreshTokenApi;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.http.response.LoginBean1;
import com.nordevex.ysproject.http.response.RefreshTokenBean;
import com.nordevex.ysproject.other.AppConfig;
import com.nordevex.ysproject.ui.activity.BindCarListActivity;
import com.nordevex.ysproject.ui.activity.BrowserActivity;
import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.ImageSelectActivity;
import com.nordevex.ysproject.ui.activity.LoginActivity1;
import com.nordevex.ysproject.ui.activity.MyCKDOrderListActivity;
import com.nordevex.ysproject.ui.activity.MyCarListActivity;
import com.nordevex.ysproject.ui.activity.MyMsgListActivity;
import com.nordevex.ysproject.ui.activity.MyOrderListActivity;
import com.nordevex.ysproject.ui.activity.MyShebeiListActivity;
import com.nordevex.ysproject.ui.activity.UserInfoActivity;
import com.nordevex.ysproject.ui.dialog.MessageDialog;
import com.nordevex.ysproject.utils.ActivityStackManager;
import com.nordevex.ysproject.utils.SPUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

/**
 *    我的Fragment
 */
public final class MeFragment1 extends TitleBarFragment<HomeActivity1> {

    /**
     * Circular avatar; a click starts image selection and cropping, and updateImage replaces its
     * picture with the chosen file.
     */
    private ImageView mAvatarView;
    /**
     * A click opens UserInfoActivity only after getdate has set tbDriver.
     */
    private LinearLayout mAvatarLayout;
    /**
     * Path of the image last shown in the avatar, set by updateImage.
     */
    private String mAvatarUrl;

    private TextView tv_name, tv_phone;
    /**
     * Menu rows; tv_sblb is shown only to users holding the "driver_manager" role (see initData).
     */
    private SettingBar tv_wddd, tv_wdckd, tv_bdcl, tv_tcdl, tv_sblb, tv_txxx;
    private TextView tv_ysxy, tv_fwtk;

    /**
     * Parsed once in initView from stored JSON; the methods below read the user through userBean()
     * instead of this field.
     */
    private LoginBean1 userbean;
    /**
     * Entries on the fleet-leader card (cv_cheduizhang).
     */
    private LinearLayout ll_yongche, ll_xiujia, ll_feiyong, ll_chedui, ll_shenpi,ll_feiyongtongji;
    /**
     * Entries on the driver card (cv_siji); some reuse the same web form types as the leader card.
     */
    private LinearLayout ll_yongche_siji, ll_xiujia_siji, ll_feiyong_siji, ll_shenqing;
    /**
     * Exactly one of the two cards is visible after initData for a logged-in user.
     */
    private CardView cv_siji, cv_cheduizhang;
    /**
     * Null until getdate receives a driver record; it gates the mAvatarLayout click.
     */
    private DriverInfoBean.DataBean.TbDriverBean tbDriver;

    private String types = "";
    private String driverid;
    private TestBean testBean, testBeanAlt;
    private Boolean isshtg = false;
    public static MeFragment1 newInstance() {
        return new MeFragment1();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_fragment1;
    }

    @Override
    protected void initView() {
        // If nothing is stored, the default "" is parsed, which Gson turns into null instead of
        // throwing.
        userbean = new Gson().fromJson(SPUtils.getString("userbean", ""), LoginBean1.class);
        mAvatarView = findViewById(R.id.iv_person_data_avatar);
        mAvatarLayout = findViewById(R.id.fl_person_data_avatar);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_wddd = findViewById(R.id.tv_wddd);
        tv_wdckd = findViewById(R.id.tv_wdckd);
        tv_bdcl = findViewById(R.id.tv_bdcl);
        tv_tcdl = findViewById(R.id.tv_tcdl);
        tv_sblb = findViewById(R.id.tv_sblb);
        tv_txxx = findViewById(R.id.tv_txxx);


        tv_ysxy = findViewById(R.id.tv_ysxy);
        tv_fwtk = findViewById(R.id.tv_fwtk);

        ll_yongche = findViewById(R.id.ll_yongche);
        ll_xiujia = findViewById(R.id.ll_xiujia);
        ll_feiyong = findViewById(R.id.ll_feiyong);
        ll_chedui = findViewById(R.id.ll_chedui);
        ll_shenpi = findViewById(R.id.ll_shenpi);

        ll_feiyongtongji = findViewById(R.id.ll_feiyongtongji);

        ll_yongche_siji = findViewById(R.id.ll_yongche_siji);
        ll_xiujia_siji = findViewById(R.id.ll_xiujia_siji);
        ll_feiyong_siji = findViewById(R.id.ll_feiyong_siji);
        ll_shenqing = findViewById(R.id.ll_shenqing);

        cv_cheduizhang = findViewById(R.id.cv_cheduizhang);
        cv_siji = findViewById(R.id.cv_siji);


        // Every view listed here is dispatched by identity in onClick, so a new clickable view
        // must be added both here and there.
        setOnClickListener(tv_wddd, tv_wdckd, tv_bdcl, tv_tcdl, tv_txxx, tv_sblb,
                mAvatarView, mAvatarLayout, tv_ysxy, tv_fwtk,
                ll_yongche, ll_xiujia, ll_feiyong, ll_chedui, ll_shenpi,  ll_shenpi,
                ll_feiyongtongji, ll_yongche_siji, ll_xiujia_siji, ll_feiyong_siji, ll_shenqing);
    }

    //获取司机 信息
    private void getdate() {
        // The request is sent with the stored user id. On code 200 with a driver record, tbDriver
        // and the header fields are replaced. Other codes show the server message, and a null
        // body shows a generic failure toast.
        EasyHttp.post(this)
                .api(new GetDriveInfoApi()
                        .setSysUser("" + userBean().getSysUser().getUserId()))
                .request(new HttpCallback<DriverInfoBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(DriverInfoBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                if (data.getData() != null) {
                                    if (data.getData().getTbDriver() != null) {
                                        // Kept so later clicks on mAvatarLayout can open the user
                                        // info screen; the + "" turns a null name or phone into
                                        // the text "null" rather than failing.
                                        tbDriver = data.getData().getTbDriver();
                                        tv_name.setText(data.getData().getTbDriver().getDriverName() + "");
                                        tv_phone.setText(data.getData().getTbDriver().getDriverPhone() + "");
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
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }
                });
    }

    @Override
    protected void initData() {

        // A bundled logo is drawn first, center-cropped then circle-cropped; updateImage later
        // uses the same transform so a picked photo keeps the round shape.
        GlideApp.with(this)
                .load(R.mipmap.logo1)
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(mAvatarView);

        // When not logged in, no visibility is changed, so both cards and tv_sblb keep their
        // layout defaults.
        if (isLogin()) {
            boolean cdz = false;
            if (userBean().getSysUser().getRoles() != null) {
                // The loop does not stop on a match and never resets cdz, so the result is true if
                // any role has the key "driver_manager".
                for (int i = 0; i < userBean().getSysUser().getRoles().size(); i++) {
                    // Appending "" makes a null role key the string "null", so a missing key
                    // simply fails to match.
                    if ("driver_manager".equals(userBean().getSysUser().getRoles().get(i).getRoleKey() + "")) {
                        cdz = true;
                    }
                }
            }
            // Leaders get the device list row and the leader card; everyone else gets the driver
            // card.
            if (cdz) {
                tv_sblb.setVisibility(View.VISIBLE);
                cv_cheduizhang.setVisibility(View.VISIBLE);
                cv_siji.setVisibility(View.GONE);
            } else {
                tv_sblb.setVisibility(View.GONE);
                cv_cheduizhang.setVisibility(View.GONE);
                cv_siji.setVisibility(View.VISIBLE);
            }

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLogin()) {
            // Runs on every resume, not just once, so the header shows edits made in other screens
            // after the user returns.
            getdate();
        }
    }


    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Read from storage on every click, so a value saved or cleared elsewhere takes effect at
        // once. The guards below treat both empty and "0" as a driver who is not yet certified.
        String driverid = SPUtils.getString("driverId", "");
        if (view == mAvatarView) {
            // 裁剪头像
            ImageSelectActivity.start(getAttachActivity(), data -> {
                // Only the first selected path is cropped.
                cropImage(new File(data.get(0)));
            });
        } else if (view == mAvatarLayout) {
            // Does nothing until driver info has loaded.
            if (tbDriver != null) {
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                startActivity(intent);
            }
        } else if (view == tv_sblb) {
            Intent intent = new Intent(getContext(), MyShebeiListActivity.class);
            startActivity(intent);
        } else if (view == tv_tcdl) {
            // Asks for confirmation before logging out; cancel closes the dialog and keeps all
            // stored data.
            new MessageDialog.Builder(getActivity())
                    .setMessage("是否确定退出")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Clears the stored user, car, driver and device keys, so
                            // isLogin-based checks and the driverId guards no longer pass. The
                            // login screen is then started, and finishAllActivities is called with
                            // the login class.
                            SPUtils.remove("userbean");
                            SPUtils.remove("carid");
                            SPUtils.remove("carnumber");
                            SPUtils.remove("driverInfoBean");
                            SPUtils.remove("driverId");
                            SPUtils.remove("deviceNo");
                            startActivity(LoginActivity1.class);
                            ActivityStackManager.getInstance().finishAllActivities(LoginActivity1.class);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        } else if (view == tv_wddd) {
            if (TextUtils.isEmpty(driverid) || "0".equals(driverid)) {
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            Intent intent = new Intent(getContext(), MyOrderListActivity.class);
            // Re-reads the same "driverId" key, so the extra equals the value that passed the
            // guard; "sj" is passed as the screen type.
            intent.putExtra("driverid", SPUtils.getString("driverId", ""));
            intent.putExtra("type", "sj");
            startActivity(intent);
        } else if (view == tv_wdckd) {
            if (TextUtils.isEmpty(driverid) || "0".equals(driverid)) {
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            Intent intent = new Intent(getContext(), MyCKDOrderListActivity.class);
            intent.putExtra("driverid", SPUtils.getString("driverId", ""));
            intent.putExtra("type", "sj");
            startActivity(intent);
        } else if (view == tv_txxx) {
            Intent intent = new Intent(getContext(), MyMsgListActivity.class);
            startActivity(intent);
        } else if (view == tv_bdcl) {
            if (TextUtils.isEmpty(driverid) || "0".equals(driverid)) {
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            Intent intent = new Intent(getContext(), BindCarListActivity.class);
            intent.putExtra("driverid", SPUtils.getString("driverId", ""));
            intent.putExtra("type", "sj");
            startActivity(intent);
        } else if (view == tv_ysxy) {
            // Both agreement rows open fixed pages in the in-app BrowserActivity, with no login
            // check.
            BrowserActivity.start(getContext(), "http://www.portal.example/?pages_16/");
        } else if (view == tv_fwtk) {
            BrowserActivity.start(getContext(), "http://www.portal.example/?pages_15/");
        } else if (view == ll_yongche) { //用车管理 申请
            if (TextUtils.isEmpty(driverid) || "0".equals(driverid)) {
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            // Type codes for getRefreshToken: 1 vehicle use request, 2 leave request, 3 expense
            // request, 4 approvals, 5 request history. Leader and driver rows share codes 1 to 3.
            getRefreshToken(1,driverid);
        } else if (view == ll_xiujia) { //休假管理 申请
            if (TextUtils.isEmpty(driverid) || "0".equals(driverid)) {
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            getRefreshToken(2,driverid);
        } else if (view == ll_feiyong) { //费用管理 申请
            if (TextUtils.isEmpty(driverid) || "0".equals(driverid)) {
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            getRefreshToken(3,driverid);
        } else if (view == ll_chedui) { //车队长管辖车辆（车队长）
            if (TextUtils.isEmpty(driverid) || "0".equals(driverid)) {
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            // Requires a certified driver id, but passes no extras.
            Intent intent = new Intent(getContext(), MyCarListActivity.class);
            startActivity(intent);
        } else if (view == ll_shenpi) { //申批（车队长）
            if (TextUtils.isEmpty(driverid) || "0".equals(driverid)) {
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            getRefreshToken(4,driverid);
        } else if (view == ll_feiyongtongji) { //费用统计
            if (TextUtils.isEmpty(driverid) || "0".equals(driverid)) {
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            ToastUtils.show("功能开发中");
        } else if (view == ll_yongche_siji) { //用车管理 申请（司机）
            if (TextUtils.isEmpty(driverid) || "0".equals(driverid)) {
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            getRefreshToken(1,driverid);
        } else if (view == ll_xiujia_siji) { //休假管理 申请（司机）
            if (TextUtils.isEmpty(driverid) || "0".equals(driverid)) {
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            getRefreshToken(2,driverid);

        } else if (view == ll_feiyong_siji) { //费用管理 申请（司机）
            if (TextUtils.isEmpty(driverid) || "0".equals(driverid)) {
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            getRefreshToken(3,driverid);
        } else if (view == ll_shenqing) { //申请历史记录  申请（司机）
            if (TextUtils.isEmpty(driverid) || "0".equals(driverid)) {
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            // Type 5 is reached only from the driver card.
            getRefreshToken(5,driverid);
        }
    }

    /**
     * 裁剪图片方法实现
     */
    private void cropImage(File sourceFile) {
        // Uses the system crop action; not every device has a handler for it, and that case is
        // handled further down by the resolveActivity check.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri sourceUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sourceUri = FileProvider.getUriForFile(getContext(), AppConfig.getPackageName() + ".provider", sourceFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            sourceUri = Uri.fromFile(sourceFile);
        }
        // The extension is the part after the last dot, so only the final extension is kept after
        // the suffix. For example, "a.b.png" cropped at 14:05:09 becomes "a.b_crop_140509.png" in
        // the same folder as the source; a name without extension gets the suffix at its end.
        File outputFile = new File(sourceFile.getParent(), sourceFile.getName().replaceFirst("^(.+?)(\\.[^.]+)?$", "$1_crop_" + new SimpleDateFormat("HHmmss", Locale.getDefault()).format(new Date()) + "$2"));
        // Removes a file left by an earlier crop with the same name, which happens when the same
        // source is cropped twice within one second.
        if (outputFile.exists()) {
            outputFile.delete();
        }
        intent.setDataAndType(sourceUri, "image/*");
        // The crop extra is sent as the string "true".
        intent.putExtra("crop", String.valueOf(true));
        // 设置裁剪区域的宽度和高度
        if (Build.MANUFACTURER.toUpperCase().contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // With return-data false the crop app does not return a bitmap in the result intent; it
        // writes the image to the EXTRA_OUTPUT location.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        // The CompressFormat name becomes the output format, for example "PNG" for a .png source.
        intent.putExtra("outputFormat", getImageFormat(sourceFile).toString());
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Only RESULT_OK shows and uploads the cropped file; cancelling leaves the avatar and
            // server image unchanged.
            startActivityForResult(intent, (resultCode, data) -> {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    updateImage(outputFile, true);
                }
            });
        } else {
            // With no crop handler, the picked file is shown and uploaded uncropped.
            updateImage(sourceFile, false);
        }
    }


    /**
     * 根据图片的路径加载图片
     *
     */
    private void updateImage(File file, boolean delete) {
        // Loads from the local file path, so the new picture appears before and regardless of the
        // upload result.
        mAvatarUrl = file.getPath();
        GlideApp.with(getActivity())
                .load(mAvatarUrl)
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(mAvatarView);

        // Upload starts right after the local display; a failed upload does not revert the shown
        // avatar.
        postUserimage(file);
    }

    /**
     * 根据图片文件获取对应图片类型
     *
     */
    private Bitmap.CompressFormat getImageFormat(File file) {
        // Lowercased first, so "A.PNG" maps to PNG; ".jpg", any other extension or none maps to
        // JPEG.
        String name = file.getName().toLowerCase();
        if (name.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        } else if (name.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        } else {
            return Bitmap.CompressFormat.JPEG;
        }
    }

    /**
     * 上传头像
     */
    private void postUserimage(File file) {
        // 提交到服务器
        EasyHttp.post(this)
                .api(new PostUserImageApi()
                        .setAvatarfile(file)
                        .setUserId("" + userBean().getSysUser().getUserId()))
                .request(new HttpCallback<DriverInfoBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    // Only the code and message of the response are used; on 200 the server
                    // message is shown as confirmation.
                    @Override
                    public void onSucceed(DriverInfoBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                toast(data.getMsg());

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
     * Posts the current token and user id and reads a new token from the response. That token and
     * the driver id are joined into a form page URL chosen by type, and the page opens in
     * BrowserActivity with a title. For example, type 2 opens the leave request form titled
     * "请假申请". Types 4 and 5 use the same page with an empty form name and differ only in title;
     * any type other than 1 to 5 opens nothing.
     */
    private void getRefreshToken(int type,String driverid) {
        EasyHttp.post(this)
                .api(new RefreshTokenApi()
                        .setToken("" + userBean().getToken())
                        .setUserid("" + userBean().getSysUser().getUserId()))
                .request(new HttpCallback<RefreshTokenBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(RefreshTokenBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                // The token is used only in the URLs built below; nothing here
                                // stores it.
                                String token = data.getData().getToken();
                                if (type == 1){
                                    BrowserActivity.start(getContext(), "https://forms.example/#/index?formName=用车申请&token="
                                            + token + "&driverId=" + driverid,"用车申请");
                                }else if (type == 2){
                                    BrowserActivity.start(getContext(), "https://forms.example/#/index?formName=请假申请&token="
                                            + token + "&driverId=" + driverid,"请假申请");
                                }else if (type == 3){
                                    BrowserActivity.start(getContext(), "https://forms.example/#/index?formName=费用申请&token="
                                            + token + "&driverId=" + driverid,"费用申请");
                                }else if (type == 4){
                                    BrowserActivity.start(getContext(), "https://forms.example/#/?formName=&token="
                                            + token + "&driverId=" + driverid,"我的审批");
                                }else if (type == 5){
                                    BrowserActivity.start(getContext(), "https://forms.example/#/?formName=&token="
                                            + token + "&driverId=" + driverid,"申请记录");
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

}
