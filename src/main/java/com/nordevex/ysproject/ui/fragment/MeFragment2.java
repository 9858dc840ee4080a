/*
 * Shows the user's own page: the logged-in user is read back from JSON stored under the
 * "ZXGuserbean" key, and their contact name and phone are shown beside a circular avatar. Tapping
 * the avatar opens the image picker and hands the first chosen file to cropImage. That sends the
 * system crop intent, and when the crop succeeds or no crop app exists, updateImage shows the file
 * and uploads it. Tapping exit asks for confirmation, then deletes the stored user and returns to
 * the login screen.
 */
package com.nordevex.ysproject.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.nordevex.ysproject.http.request.PostUserImageApi;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.http.response.ZXGUserInfoBean;
import com.nordevex.ysproject.other.AppConfig;
import com.nordevex.ysproject.ui.activity.HomeActivity2;
import com.nordevex.ysproject.ui.activity.ImageSelectActivity;
import com.nordevex.ysproject.ui.activity.LoginActivity1;
import com.nordevex.ysproject.ui.dialog.MessageDialog;
import com.nordevex.ysproject.utils.ActivityStackManager;
import com.nordevex.ysproject.utils.SPUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

/**
 *    desc   : 我的
 */
public final class MeFragment2 extends TitleBarFragment<HomeActivity2> {
    private String types="";
    private LinearLayout mAvatarLayout;
    private SettingBar tv_tcdl,tv_bdcl,tv_wddd;
    private TextView tv_name;
    private TextView tv_phone;
    private LinearLayout ll_exit;
    private TestBean testBean;
    private TestBean testBeanAlt;
    private String driverid;
    private Boolean isshtg=false;
    private ImageView mAvatarView;
    private ZXGUserInfoBean userbean;
    private String mAvatarUrl;
    @Override
    protected int getLayoutId() {
        return R.layout.me_fragment2;
    }
    @Override
    protected void initView() {
         // initView depends on the login flow having already saved the user as JSON under this
         // key; its contact person and contact phone fill the two text views.
         userbean = new Gson().fromJson(SPUtils.getString("ZXGuserbean", ""), ZXGUserInfoBean.class);
        mAvatarView = findViewById(R.id.iv_person_data_avatar);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        ll_exit = findViewById(R.id.ll_exit);
        tv_name.setText(userbean.getContactPerson());
        tv_phone.setText(userbean.getContactPhone());
        // Only the avatar and the exit row get click handling, and onClick tells them apart by
        // comparing view identity.
        setOnClickListener(mAvatarView, ll_exit);
    }
    @Override
    protected void initData() {
        // The bundled logo is the placeholder avatar, center-cropped and then circle-cropped;
        // updateImage later replaces it using the same two transformations so the shape stays the
        // same.
        GlideApp.with(this).load(R.mipmap.logo1).
                transform(new MultiTransformation(new CenterCrop()
                        , new CircleCrop())).into(mAvatarView);
    }

    /**
     * No arguments are passed; everything the fragment shows comes from SPUtils in initView.
     */
    public static MeFragment2 newInstance() {
        return new MeFragment2();
    }
    @Override
    public void onResume() {
        // Nothing is refreshed here, so name and phone reflect the stored user only as it was when
        // initView ran.
        super.onResume();
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mAvatarView) {
            // 头像设置
            ImageSelectActivity.start(getAttachActivity(), (data -> cropImage(new File(data.get(0)))));
        }else if (view==ll_exit){
            new MessageDialog.Builder(getActivity())
                    .setMessage("是否确定退出")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            toast("确定了");
                            // Removing the stored user means no later screen can read the old
                            // login back from SPUtils.
                            SPUtils.remove("ZXGuserbean");
                            // Login is started before the stack is cleared, so the app still has a
                            // screen to show once the other activities finish.
                            startActivity(LoginActivity1.class);
                            ActivityStackManager.getInstance().finishAllActivities(LoginActivity1.class);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            toast("取消了");
                        }
                    })
                    .show();
        }
    }

    /**
     * 裁剪图片
     */
    private void cropImage(File sourceFile) {
        // 跳转到图片裁剪页
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri sourceUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sourceUri = FileProvider.getUriForFile(getContext(), AppConfig.getPackageName() + ".provider", sourceFile);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            sourceUri = Uri.fromFile(sourceFile);
        }
        // The name is split at its last dot and a time stamp is inserted, so "a.b.jpg" cropped at
        // 14:30:05 becomes "a.b_crop_143005.jpg". A name with no dot gets the stamp at its end, so
        // the crop never takes the picture's own name.
        File cropFile = new File(sourceFile.getParent(), sourceFile.getName()
                .replaceFirst("^(.+?)(\\.[^.]+)?$", "$1_crop_" + new SimpleDateFormat("HHmmss", Locale.getDefault())
                        .format(new Date()) + "$2"));
        // A crop made twice in the same second would produce the same name, so any old file is
        // removed first.
        if (cropFile.exists()) {
            cropFile.delete();
        }

        // 设置数据和类型
        intent.setDataAndType(sourceUri, "image/*");
        // 发送裁剪信号
        intent.putExtra("crop", String.valueOf(true));
        // 设置裁剪比例
        if (Build.MANUFACTURER.toUpperCase().contains("HUAWEI")) {
            // 华为设备单独设置比例
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            // 设置成 1:1 来进行一个裁剪
            intent.putExtra("aspectX", 1);
            // Devices not matched as HUAWEI get a square 1:1 crop.
            intent.putExtra("aspectY", 1);
        }
        // 黑边使用系统进行填充
        intent.putExtra("scale", true);
        // 是否缩放裁剪图片
        intent.putExtra("scaleUpIfNeeded", true);
        // 设置图片输出 Uri
        intent.putExtra("return-data", false);
        // With return-data false the result carries no bitmap; the crop app writes the image to
        // cropFile, and the result handler reads that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        // 设置图片输出格式
        intent.putExtra("outputFormat", getImageFormat(sourceFile).toString());

        // If no activity can handle the crop action, the picture is used uncropped and uploaded as
        // it is.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, (resultCode, data) -> {
                // A cancelled crop leaves the avatar and server untouched.
                if (resultCode == Activity.RESULT_OK) {
                    // 提交服务器
                    updateImage(cropFile, true);
                }
            });
        } else {
            updateImage(sourceFile, false);
        }
    }

    private void updateImage(File file, boolean crop) {
        // The local path is shown right away, before the upload answers, and the view is not reset
        // if the upload later fails.
        mAvatarUrl = file.getPath();
        GlideApp.with(getActivity())
                .load(mAvatarUrl)
                .transform(new MultiTransformation(new CenterCrop()
                        // 设置圆形
                        , new CircleCrop()))
                .into(mAvatarView);
        postUserimage(file);
    }
    /**
     * 返回文件对应的图片格式
     */
    private Bitmap.CompressFormat getImageFormat(File file) {
        // Lowercasing lets ".PNG" and ".WebP" match; ".jpeg", ".gif" or no extension all fall
        // through to JPEG.
        String lowerName = file.getName().toLowerCase();
        if (lowerName.endsWith(".png")) {
            // PNG 格式
            return Bitmap.CompressFormat.PNG;
        } else if (lowerName.endsWith(".webp")) {
            // WEBP 格式
            return Bitmap.CompressFormat.WEBP;
        } else {
            // 默认知道 JPEG 格式就好
            return Bitmap.CompressFormat.JPEG;
        }
    }

    private void postUserimage(File file) {
        // The file is sent with the user id turned into a string by appending it to an empty
        // string.
        EasyHttp.post(this)
                .api(new PostUserImageApi().setAvatarfile(file).setUserId(userBean().getSysUser().getUserId()+""))
                .request(new HttpCallback<DriverInfoBean>(this){
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(DriverInfoBean data) {
                        // A null body shows a fixed failure text, a body with code 200 shows its
                        // message via the fragment's toast, and any other code shows its message
                        // through ToastUtils.
                        if(data!=null) {
                            if (data.getCode() == 200) {
                                toast(data.getMsg());
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        }else{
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
