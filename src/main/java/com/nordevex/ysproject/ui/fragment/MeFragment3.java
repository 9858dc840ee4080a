/*
 * Shows the signed-in user's profile page inside HomeActivity3 and routes each tap to a screen, a
 * web form or an avatar upload. initView reads the stored login JSON and binds the views, initData
 * picks the manager or driver card from the user's roles, and onResume fetches the driver record
 * each time the page returns. That fetch stores the driver id in SPUtils, and onClick reads it
 * back on every tap to block driver-only actions until an id exists. Avatar changes go through
 * image selection, the system crop screen and then an upload. Web form entries first fetch a fresh
 * token and pass it with the driver id in the page query.
 */
package com.nordevex.ysproject.ui.fragment;

import android.app.Activity;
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
import com.nordevex.ysproject.ui.activity.HomeActivity3;
import com.nordevex.ysproject.ui.activity.ImageSelectActivity;
import com.nordevex.ysproject.ui.activity.LoginActivity1;
import com.nordevex.ysproject.ui.activity.MyCarListActivity;
import com.nordevex.ysproject.ui.activity.MyMsgListActivity;
import com.nordevex.ysproject.ui.activity.MyOrderListActivity3;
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
 * Profile tab fragment. All clickable views share the one onClick, which tells them apart by
 * reference equality.
 */
public final class MeFragment3 extends TitleBarFragment<HomeActivity3> {

    public static MeFragment3 newInstance() {
        return new MeFragment3();
    }

    private ImageView mAvatarView;
    private LinearLayout mAvatarLayout;
    private String mAvatarUrl;
    /**
     * Parsed from the stored login JSON in initView. Gson returns null when nothing is stored, and
     * the network calls below use userBean() rather than this field.
     */
    private LoginBean1 userbean;
    private TextView tv_name,tv_phone,tv_ysxy,tv_fwtk;
    private SettingBar tv_wddd,tv_wdckd,tv_bdcl,tv_txxx,tv_sblb,tv_tcdl;
    private CardView cv_cheduizhang,cv_siji;
    private LinearLayout ll_yongche,ll_xiujia,ll_feiyong,ll_chedui,ll_shenpi,ll_feiyongtongji;
    //司机
    private LinearLayout ll_yongche_siji,ll_xiujia_siji,ll_feiyong_siji,ll_exit,ll_shenqing;
    private String types = "";
    private Boolean isshtg=false;
    private TestBean testBean,testBeanAlt;
    /**
     * Set only by a successful driver lookup in getdate. The avatar layout tap checks it, so the
     * user info screen stays closed until a driver record has loaded.
     */
    private DriverInfoBean.DataBean.TbDriverBean tbDriver;
    private String driverid;

    @Override
    protected int getLayoutId() {
        return R.layout.me_fragment1;
    }

    @Override
    protected void initView() {
        // Reads whatever login JSON is stored at the moment the view is built. A later login does
        // not update this field unless the view is rebuilt.
        userbean=new Gson().fromJson(SPUtils.getString("userbean",""), LoginBean1.class);
        mAvatarView = findViewById(R.id.iv_person_data_avatar);
        mAvatarLayout = findViewById(R.id.fl_person_data_avatar);
        tv_name=findViewById(R.id.tv_name);
        tv_phone=findViewById(R.id.tv_phone);
        tv_wddd=findViewById(R.id.tv_wddd);
        tv_wdckd=findViewById(R.id.tv_wdckd);
        tv_bdcl=findViewById(R.id.tv_bdcl);
        tv_txxx=findViewById(R.id.tv_txxx);
        tv_sblb=findViewById(R.id.tv_sblb);
        tv_tcdl=findViewById(R.id.tv_tcdl);
        tv_ysxy=findViewById(R.id.tv_ysxy);
        tv_fwtk=findViewById(R.id.tv_fwtk);
        ll_yongche=findViewById(R.id.ll_yongche);
        ll_xiujia=findViewById(R.id.ll_xiujia);
        ll_feiyong=findViewById(R.id.ll_feiyong);
        ll_chedui=findViewById(R.id.ll_chedui);
        ll_shenpi=findViewById(R.id.ll_shenpi);
        ll_feiyongtongji=findViewById(R.id.ll_feiyongtongji);
        ll_yongche_siji=findViewById(R.id.ll_yongche_siji);
        ll_xiujia_siji=findViewById(R.id.ll_xiujia_siji);
        ll_feiyong_siji=findViewById(R.id.ll_feiyong_siji);
        ll_shenqing=findViewById(R.id.ll_shenqing);
        cv_cheduizhang=findViewById(R.id.cv_cheduizhang);
        cv_siji=findViewById(R.id.cv_siji);
        // Hidden from the start, while still registered below. The visible order entry is
        // tv_wdckd, which opens the same order list screen.
        tv_wddd.setVisibility(View.GONE);

        // Registers this fragment as the listener for every interactive view. A view missing from
        // this list never reaches onClick.
        setOnClickListener(tv_wddd,tv_wdckd,tv_bdcl,tv_txxx,tv_sblb,tv_tcdl,mAvatarView,mAvatarLayout,tv_ysxy,tv_fwtk,
                ll_yongche,ll_xiujia,ll_feiyong,ll_chedui,ll_shenpi,ll_feiyongtongji,ll_yongche_siji,ll_xiujia_siji,ll_feiyong_siji,ll_shenqing);



    }
    /**
     * Fetches the driver record for the current user id. onResume calls it only when isLogin() is
     * true, because the request reads userBean().getSysUser() without a null check.
     */
    private void getdate() {
        EasyHttp.post(MeFragment3.this)
                .api(new GetDriveInfoApi()
                        .setSysUser(""+userBean().getSysUser().getUserId()))
                .request(new HttpCallback<DriverInfoBean>(MeFragment3.this) {

                    @Override
                    public void onStart(Call call) {


                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(DriverInfoBean data) {
                        // Three outcomes. Code 200 with a driver record stores the driver and
                        // fills the header. Code 200 without one ends the session and returns to
                        // login. Any other code only shows the message and keeps the session.
                        if (data!=null){
                            if (data.getCode()==200){
                                if (data.getData()!=null&&data.getData().getTbDriver()!=null){
                                    // Caches the whole response as JSON along with the driver id
                                    // as a string. onClick treats an empty id or "0" as not yet
                                    // certified.
                                    String  nameStr= new Gson().toJson(data);
                                    SPUtils.putString("driverInfoBean",nameStr);
                                    String  name1= ""+data.getData().getTbDriver().getDriverId();
                                    SPUtils.putString("driverId",name1);
                                    tbDriver=data.getData().getTbDriver();



                                    // Prefixing with an empty string turns a null name or phone
                                    // into visible text instead of throwing.
                                    tv_name.setText(""+data.getData().getTbDriver().getDriverName());
                                    tv_phone.setText(""+data.getData().getTbDriver().getDriverPhone());


                                }else{
                                    // Falls back to a fixed message when the server sends an empty
                                    // msg.
                                    ToastUtils.show((TextUtils.isEmpty(data.getMsg())) ? "司机信息不存在！" : data.getMsg());
                                    // Removes the same six keys as the logout confirm handler, so
                                    // both paths leave identical stored state.
                                    SPUtils.remove("userbean");
                                    SPUtils.remove("carid");
                                    SPUtils.remove("carnumber");
                                    SPUtils.remove("driverInfoBean");
                                    SPUtils.remove("driverId");
                                    SPUtils.remove("deviceNo");
                                    // Login starts before the stack is cleared, so the login page
                                    // is the one activity left running.
                                    startActivity(LoginActivity1.class);
                                    // 销毁除登录页之外的所有界面
                                    ActivityStackManager.getInstance().finishAllActivities(LoginActivity1.class);
                                }
                            }else {
                                ToastUtils.show(data.getMsg());
                            }
                        }else {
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



        // Loads the default logo as the avatar. CenterCrop first fills a square, then CircleCrop
        // cuts the circle, so non-square images are not squashed.
        GlideApp.with(MeFragment3.this)
                .load(R.mipmap.logo1)
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(mAvatarView);

        // The layout choice is made once per initData call. A role change during the session shows
        // up only when the view is rebuilt.
        if (isLogin()){
            boolean isDriver=false;
            if (userBean().getSysUser().getRoles()!=null){
                for (int i=0;i<userBean().getSysUser().getRoles().size();i++){
                    // Calling equals on the constant avoids a null receiver, and a null key
                    // becomes the string "null", which never matches. The loop does not break, so
                    // any match among the roles is enough: roles [driver, driver_manager] give
                    // true.
                    if ("driver_manager".equals(""+userBean().getSysUser().getRoles().get(i).getRoleKey())){
                        isDriver=true;
                    }
                }
            }
            // Managers get the device list entry and the manager card. Every other user gets the
            // driver card, and the device entry is removed from the layout.
            if (isDriver){
                tv_sblb.setVisibility(View.VISIBLE);
                cv_cheduizhang.setVisibility(View.VISIBLE);
                cv_siji.setVisibility(View.GONE);
            }else{
                tv_sblb.setVisibility(View.GONE);
                cv_cheduizhang.setVisibility(View.GONE);
                cv_siji.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so the name, phone and stored driver id reflect changes made
        // on other screens.
        if (isLogin()){
            getdate();
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        String driverid = "";


        // Read fresh on each tap rather than from the field, so the gates below follow the most
        // recent successful getdate.
        driverid=SPUtils.getString("driverId","");

        // Opens the image picker. The callback takes the first selected path and sends it to the
        // crop flow.
        if (view == mAvatarView) {
            ImageSelectActivity.start(getAttachActivity(), data -> cropImage(
                    new File(data.get(0))));
            return;
        }
        // Does nothing until getdate has loaded a driver record.
        if (view==mAvatarLayout){
            if (tbDriver!=null){
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                startActivity(intent);
            }
            return;
        }
        if (view==tv_tcdl) {
            // Session data is cleared only on confirm. Cancel leaves everything as it was.
            new MessageDialog.Builder(getActivity())
                    // 标题可以不用填写
                    .setMessage("是否确定退出")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            //退出清楚
                            SPUtils.remove("userbean");
                            SPUtils.remove("carid");
                            SPUtils.remove("carnumber");
                            SPUtils.remove("driverInfoBean");
                            SPUtils.remove("driverId");
                            SPUtils.remove("deviceNo");
                            startActivity(LoginActivity1.class);
                            // 销毁除登录页之外的所有界面
                            ActivityStackManager.getInstance().finishAllActivities(LoginActivity1.class);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .show();
            return;
        }
        if (view==tv_wddd){
            // Same gate as the other driver-only entries: an empty id or "0" shows a toast and
            // stops. For example, a stored id of "0" blocks the tap, and "17" lets it through.
            if (TextUtils.isEmpty(driverid)||"0".equals(driverid)){
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            // The driverid extra is read again from SPUtils and is the same value just checked.
            Intent intent = new Intent(getContext(), MyOrderListActivity3.class);
            intent.putExtra("driverid",SPUtils.getString("driverId",""));
            intent.putExtra("type","sj");
            startActivity(intent);
            return;
        }
        // Opens the same order list with the same extras as tv_wddd.
        if (view==tv_wdckd){
            if (TextUtils.isEmpty(driverid)||"0".equals(driverid)){
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            Intent intent = new Intent(getContext(), MyOrderListActivity3.class);
            intent.putExtra("driverid",SPUtils.getString("driverId",""));
            intent.putExtra("type","sj");
            startActivity(intent);
            return;
        }
        if (view==tv_bdcl){
            if (TextUtils.isEmpty(driverid)||"0".equals(driverid)){
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            Intent intent = new Intent(getContext(), BindCarListActivity.class);
            intent.putExtra("driverid",SPUtils.getString("driverId",""));
            intent.putExtra("type","sj");
            startActivity(intent);
            return;
        }
        // Message list and device list need no driver id, so these two entries skip the gate.
        if (view==tv_txxx){
            Intent intent = new Intent(getContext(), MyMsgListActivity.class);
            startActivity(intent);
            return;
        }
        if (view==tv_sblb){
            Intent intent = new Intent(getContext(), MyShebeiListActivity.class);
            startActivity(intent);
            return;
        }
        // The two text links open fixed pages in the in-app browser, with no token and no driver
        // id.
        if (view==tv_ysxy){
            BrowserActivity.start(getContext(), "http://www.company.example/?pages_16/");
            return;
        }
        if (view==tv_fwtk){
            BrowserActivity.start(getContext(), "http://www.company.example/?pages_15/");
            return;
        }
        if (view==ll_yongche){
            if (TextUtils.isEmpty(driverid)||"0".equals(driverid)){
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            // Type codes 1 to 5 choose the form page in getRefreshToken. Manager and driver cards
            // reuse codes 1 to 3 for the same forms.
            getRefreshToken(1,driverid);
            return;
        }
        if (view==ll_xiujia){
            if (TextUtils.isEmpty(driverid)||"0".equals(driverid)){
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            getRefreshToken(2,driverid);
            return;
        }
        if (view==ll_feiyong){
            if (TextUtils.isEmpty(driverid)||"0".equals(driverid)){
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            getRefreshToken(3,driverid);
            return;
        }
        if (view==ll_chedui){
            if (TextUtils.isEmpty(driverid)||"0".equals(driverid)){
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            // Goes straight to the car list with no token request and no extras.
            Intent intent = new Intent(getContext(), MyCarListActivity.class);
            startActivity(intent);
            return;
        }
        if (view==ll_shenpi){
            if (TextUtils.isEmpty(driverid)||"0".equals(driverid)){
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            // Code 4 exists only on the manager card, and code 5 only on the driver card.
            getRefreshToken(4,driverid);
            return;
        }
        if (view==ll_feiyongtongji){
            if (TextUtils.isEmpty(driverid)||"0".equals(driverid)){
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            ToastUtils.show("功能开发中");
            return;
        }
        //司机
        if (view==ll_yongche_siji){
            // Driver-card entries below repeat the manager-card gates. Only ll_shenqing adds a new
            // target.
            if (TextUtils.isEmpty(driverid)||"0".equals(driverid)){
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            getRefreshToken(1,driverid);
            return;
        }
        if (view==ll_xiujia_siji){
            if (TextUtils.isEmpty(driverid)||"0".equals(driverid)){
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            getRefreshToken(2,driverid);
            return;
        }
        if (view==ll_feiyong_siji){
            if (TextUtils.isEmpty(driverid)||"0".equals(driverid)){
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            getRefreshToken(3,driverid);
            return;
        }
        if (view==ll_shenqing){
            if (TextUtils.isEmpty(driverid)||"0".equals(driverid)){
                ToastUtils.show("您还未认证司机信息，暂时无法查看");
                return;
            }
            getRefreshToken(5,driverid);
            return;
        }

    }

    /**
     * 裁剪头像
     */
    private void cropImage(File sourceFile) {
        // 裁剪头像
        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        // 设置数据和类型
        Uri sourceUri;
        if(Build.VERSION.SDK_INT >= 24){ // android 7.0
            sourceUri = FileProvider.getUriForFile(getContext(), AppConfig.getPackageName() + ".provider", sourceFile);
            // 授予临时读写权限
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Below API 24 a plain file Uri is accepted by other apps.
            sourceUri = Uri.fromFile(sourceFile);
        }

        // 创建一个新的文件
        File cropFile = new File(sourceFile.getParent(), sourceFile.getName().replaceFirst("^(.+?)(\\.[^.]+)?$",
                "$1_crop_" + new SimpleDateFormat("HHmmss", Locale.getDefault()).format(new Date()) + "$2"));
        // The cropped copy sits next to the source: "a.jpg" at 14:03:07 becomes
        // "a_crop_140307.jpg", and "a" with no extension becomes "a_crop_140307". A leftover file
        // from the same second is deleted first.
        if (cropFile.exists()) {
            cropFile.delete();
        }

        // The crop app reads the source through this Uri. The grant flags added earlier let it
        // open the content Uri.
        cropIntent.setDataAndType(sourceUri, "image/*");
        // 是否支持剪裁并生成新的路径返回
        cropIntent.putExtra("crop", String.valueOf(true));
        // One device maker gets its own aspect values, and all other devices ask for a 1:1 crop.
        if (Build.MANUFACTURER.toUpperCase().contains("HUAWEI")) {
            // 裁剪后输出图片的尺寸（华为）
            cropIntent.putExtra("aspectX", 9998);
            cropIntent.putExtra("aspectY", 9999);
        } else {
            // 裁剪后输出图片的尺寸
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
        }
        // 是否保留比例
        cropIntent.putExtra("scale", true);
        // 设置可缩放
        cropIntent.putExtra("scaleUpIfNeeded", true);
        // false 表示裁剪完成后不需要在 Intent 的 data 字段中返回图片
        // 剪裁后数据返回到Uri中
        cropIntent.putExtra("return-data", false);
        // The crop result is written straight to cropFile, and return-data false keeps the bitmap
        // out of the result Intent.
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        // The format string is the CompressFormat enum name, for example "PNG" for a .png source.
        cropIntent.putExtra("outputFormat", getImageFormat(sourceFile).toString());

        // Without any crop activity on the device, the source image is shown and uploaded
        // uncropped.
        if (cropIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(cropIntent, (resultCode, data) -> {
                // Only RESULT_OK continues. A cancelled crop leaves the avatar and server
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    updateImage(cropFile, true);
                }
            });
        } else {
            updateImage(sourceFile, false);
        }
    }

    /**
     * 更新头像
     */
    private void updateImage(File file, boolean isdelete) {
        // The local file is shown at once, before the upload finishes. A failed upload does not
        // switch the view back.
        mAvatarUrl = file.getPath();
        GlideApp.with(getActivity())
                .load(mAvatarUrl)
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(mAvatarView);
        postUserimage(file);

    }

    /**
     * Chooses the format from the lowercased extension: "A.PNG" gives PNG, ".webp" gives WEBP, and
     * anything else, including .jpg or no extension, gives JPEG.
     */
    private Bitmap.CompressFormat getImageFormat(File file) {
        String fileName = file.getName().toLowerCase();
        if (fileName.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        } else if (fileName.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        } else {
            return Bitmap.CompressFormat.JPEG;
        }
    }


    /**
     * Sends the image file with the user id. The reply is parsed as DriverInfoBean, but only its
     * message is shown.
     */
    private void postUserimage(File file) {
        EasyHttp.post(MeFragment3.this)
                .api(new PostUserImageApi()
                        .setAvatarfile(file)
                        .setUserId(""+userBean().getSysUser().getUserId()))
                .request(new HttpCallback<DriverInfoBean>(MeFragment3.this) {

                    @Override
                    public void onStart(Call call) {


                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(DriverInfoBean data) {
                        if (data!=null){
                            if (data.getCode()==200){
                                toast(data.getMsg());
                            }else {
                                ToastUtils.show(data.getMsg());
                            }
                        }else {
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
     * 是否开启沉浸式
     */
    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the superclass value: true becomes false and false becomes true.
        return super.isStatusBarEnabled() ? false : true;
    }
    /**
     * Fetches a fresh token before every form page opens, so the web page always receives the
     * current token. Both token and user id come from userBean() and are prefixed with an empty
     * string.
     */
    private void getRefreshToken(int type,String driverid) {
        EasyHttp.post(MeFragment3.this)
                .api(new RefreshTokenApi()
                        .setToken(""+userBean().getToken())
                        .setUserid(""+userBean().getSysUser().getUserId()))
                .request(new HttpCallback<RefreshTokenBean>(MeFragment3.this) {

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
                                // On code 200 the data object is used without a null check. A type
                                // outside 1 to 5 gets the token and opens nothing.
                                String  name= data.getData().getToken();
                                if (type==1){
                                    BrowserActivity.start(getContext(), "https://forms.example/#/index?formName=用车申请&token="+name+"&driverId="+driverid,"用车申请");
                                }else if(type==2){
                                    BrowserActivity.start(getContext(), "https://forms.example/#/index?formName=请假申请&token="+name+"&driverId="+driverid,"请假申请");
                                }else if(type==3){
                                    BrowserActivity.start(getContext(), "https://forms.example/#/index?formName=费用申请&token="+name+"&driverId="+driverid,"费用申请");
                                }else if(type==4){
                                    // Codes 4 and 5 open the same page with an empty formName and
                                    // differ only in the title passed to the browser.
                                    BrowserActivity.start(getContext(), "https://forms.example/#/?formName=&token="+name+"&driverId="+driverid,"我的审批");
                                }else if(type==5){
                                    BrowserActivity.start(getContext(), "https://forms.example/#/?formName=&token="+name+"&driverId="+driverid,"申请记录");

                                }



                            } else {

                                // A non-200 code shows the server message, and no page is opened.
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
