/*
 * Splash screen that waits two seconds on a worker thread, then shows the agreement dialog on the
 * very first launch or routes to a home or login screen. Consent is stored in the
 * "IS_SHOW_PRIVACY" flag through SPUtils. The map SDK reads that flag in initView, and the push
 * SDK starts in initData or from the dialog's agree button only once the flag is true. First-run
 * state is kept separately in the "share" preferences file, so the dialog appears once even if the
 * user declines.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.MapsInitializer;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.utils.SPUtils;
import com.king.app.dialog.AppDialog;

/**
 * @desc 启动页
 */
public final class SplashActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initView() {

        // The map SDK is always told the privacy notice was shown and included; agreement follows
        // the stored flag on the next line.
        MapsInitializer.updatePrivacyShow(this, true, true);
        // The map SDK is told of consent only once the user agreed (the agree button in clickBtn).
        MapsInitializer.updatePrivacyAgree(this, SPUtils.getBoolean("IS_SHOW_PRIVACY", false));
    }

    @Override
    protected void initData() {
        // Returning users who agreed earlier get the push SDK started here; on a first run it
        // starts only from the agree button.
        boolean is_show = SPUtils.getBoolean("IS_SHOW_PRIVACY", false);
        if (is_show) {
            JCollectionAuth.setAuth(this, true);
            JPushInterface.setDebugMode(true);
            JPushInterface.init(getApplication());
        }

        //这里判断是调到引导页还是登陆页还是主页
        new Thread() {
            @Override
            public void run() {
                try {
                    // The sleep blocks only this worker thread. The dialog branch posts to the UI
                    // thread because it inflates views.
                    sleep(2000);
                    Log.e("run", "run: 延时执行了");
                    SharedPreferences preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
                    // A missing key defaults to true, so a fresh install takes the first-run
                    // branch.
                    boolean isFirstRun = preferences.getBoolean("isFirstRun", true);
                    SharedPreferences.Editor editor = preferences.edit();
                    if (isFirstRun) {
                        //第一次运行
                        editor.putBoolean("isFirstRun", false);
                        // The flag is cleared before the dialog opens, whatever the user then
                        // picks, so the next launch goes straight to routing.
                        editor.commit();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clickBtn();
                            }
                        });
                    } else {
                        // The routing order is: logged in with driver type 2 goes to
                        // HomeActivity3, any other login goes to HomeActivity1, isLogin1 goes to
                        // HomeActivity2, and all else goes to LoginActivity1. The null checks let
                        // missing driver data fall back to HomeActivity1.
                        if (isLogin()) {
                            if (driverInfoBean() != null && driverInfoBean().getData() != null
                                    && driverInfoBean().getData().getTbDriver() != null &&
                                    driverInfoBean().getData().getTbDriver().getDriverType() == 2) {
                                startActivityFinish(HomeActivity3.class);
                            } else {
                                startActivityFinish(HomeActivity1.class);
                            }
                        } else if (isLogin1()) {
                            startActivityFinish(HomeActivity2.class);
                        } else {
                            startActivityFinish(LoginActivity1.class);
                        }
                        finish();
                    }
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, nothing navigates and the splash stays on
                    // screen.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // 隐藏状态栏和导航栏
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    /**
     * When the launcher sends MAIN/LAUNCHER to a task that already holds activities, the splash
     * finishes at once and skips super.initActivity. The user then returns to the existing task
     * instead of running the splash flow again.
     */
    @Override
    protected void initActivity() {
        // 如果当前 Activity 不是任务栈中的第一个 Activity
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    if (Intent.ACTION_MAIN.equals(intent.getAction())){
                        finish();
                        return;
                    }
                }
            }
        }
        super.initActivity();
    }

    @Deprecated
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds and shows the agreement dialog: tv_center holds the text with two tappable ranges,
     * tv_qr accepts and tv_qx declines.
     */
    private void clickBtn() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_xieyi, null);
        TextView tv_qr = view.findViewById(R.id.tv_qr);
        TextView tv_qx = view.findViewById(R.id.tv_qx);
        TextView tv_center = view.findViewById(R.id.tv_center);


        //富文本类型

        String text1 = "   为了加强对您个人信息的保护，根据国家相关法律法规,《";
        String text2 = "用户协议";
        String text3 = "》和《";
        String text4 = "隐私政策";
        String text5 = "》请您在使用前详细阅读了解。";
        String text6 = "\n   若您同意上述用户协议和隐私保护协议,请点击同意并开始使用本产品和服务，我们将严格按照政策内容使用和保护您的个人信息";
        String text = text1 + text2 + text3 + text4 + text5 + text6 + "！";

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // Offsets come from the lengths of the text pieces, so editing any piece shifts the ranges
        // with it. Because text2 has 4 characters, the first span runs from separateIndex1 to
        // separateIndex1 + 4.
        int separateIndex1 = text1.length();
        int separateIndex2 = (text1 + text2).length();
        int separateIndex3 = (text1 + text2 + text3).length();
        int separateIndex4 = (text1 + text2 + text3 + text4).length();
        builder.setSpan(new firstClick(), separateIndex1, separateIndex2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        builder.setSpan(new secondClick(), separateIndex3, separateIndex4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the spans would render but taps would not reach their
        // onClick.
        tv_center.setMovementMethod(LinkMovementMethod.getInstance());
        tv_center.setTextSize(16);
        tv_center.setText(builder);


        //同意
        tv_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Agreeing saves consent first, then performs the same map and push start-up that
                // initData does on later launches.
                SPUtils.putBoolean("IS_SHOW_PRIVACY", true);
                MapsInitializer.updatePrivacyAgree(SplashActivity.this, true);
                JCollectionAuth.setAuth(SplashActivity.this, true);
                JPushInterface.setDebugMode(true);
                JPushInterface.init(getApplication());

                startActivityFinish(GuideActivity.class);


                AppDialog.INSTANCE.dismissDialog();
            }
        });

        //不同意
        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Declining makes no SDK calls and leaves the consent flag false, yet still
                // continues to the guide screen.
                startActivityFinish(GuideActivity.class);
                AppDialog.INSTANCE.dismissDialog();
            }
        });

        //Dialog
        AppDialog.INSTANCE.showDialog(this, view);
    }

    /**
     * Opens the user agreement page in BrowserActivity when the first range is tapped.
     */
    private class firstClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            BrowserActivity.start(SplashActivity.this, "http://www.agreement.example/?pages_16/");
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set; super.updateDrawState is not called, so the span adds no
            // underline.
            ds.setColor(getContext().getResources().getColor(R.color.Home_color));
        }
    }

    /**
     * Same as firstClick, but for the privacy policy range.
     */
    private class secondClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            BrowserActivity.start(SplashActivity.this, "http://www.agreement.example/?pages_15/");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getContext().getResources().getColor(R.color.Home_color));
        }
    }
}
