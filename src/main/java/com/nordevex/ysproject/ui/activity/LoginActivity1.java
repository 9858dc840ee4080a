/*
 * Runs a phone-number login with an SMS code for two roles, chosen by tapping one of two tabs.
 * Taps go to one click handler, which checks the phone length, the code field and the consent
 * checkbox, then posts a login request for the selected role. The central-side path stores the
 * user JSON and opens its home screen. The driver path stores the user JSON, then fetches driver
 * details and picks a home screen from the driver type and review status. Ticking consent for the
 * first time starts the push SDK, whose registration ID is sent with the driver login.
 */
package com.nordevex.ysproject.ui.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.MapsInitializer;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.hjq.umeng.UmengClient;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SubmitButton;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.DebugLog;
import com.nordevex.ysproject.aop.Permissions;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.app.AppApplication;
import com.nordevex.ysproject.http.model.HttpData;
import com.nordevex.ysproject.http.request.GetCodeApi;
import com.nordevex.ysproject.http.request.GetDriveInfoApi;
import com.nordevex.ysproject.http.request.LoginApi1;
import com.nordevex.ysproject.http.request.LoginApi2;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.http.response.LoginBean1;
import com.nordevex.ysproject.http.response.ZXGUserInfoBean;
import com.nordevex.ysproject.other.AppConfig;
import com.nordevex.ysproject.other.KeyboardWatcher;
import com.nordevex.ysproject.ui.fragment.HomeFragment2;
import com.nordevex.ysproject.ui.fragment.NewHome3Fragment;
import com.nordevex.ysproject.ui.fragment.NewHomeFragment;
import com.nordevex.ysproject.utils.SPUtils;
import com.tencent.bugly.crashreport.CrashReport;

import okhttp3.Call;

/**
 * Handles soft-keyboard open and close events by sliding the body and logo, and handles the IME
 * "done" action by routing it through the login button's click logic.
 */
public final class LoginActivity1 extends AppActivity
        implements KeyboardWatcher.SoftKeyboardStateListener, TextView.OnEditorActionListener {
    /**
     * Tapping it requests an SMS code; its countdown is started only after the server accepts the
     * request.
     */
    private CountdownView tv_login_yzm;
    private EditText et_login_yzm;
    private TextView tv_zxg, tv_sj;
    private TextView tv_zxgtext, tv_sjtext;
    private TextView tv_fwtk, tv_ysxy;

    /**
     * Selects which login request the main button sends: false runs loginsj with role "3", true
     * runs loginzxg with role "2". It starts false and is changed only by the two tab taps in
     * onClick.
     */
    private boolean who = false;//false为司机  true 为中心端
    private EditText mPhoneView;
    private SubmitButton mCommitView;
    private SubmitButton mCommitView1;
    private CheckBox cb_check;
    private LinearLayout ll_sj, ll_zxg;

    private ViewGroup mBodyLayout;
    private View mOtherView;
    private View mQQView;
    private View mWeChatView;
    private ImageView mLogoView;
    /**
     * Logo scale while the keyboard is open; onSoftKeyboardOpened shrinks the logo from 1.0 to
     * this, and onSoftKeyboardClosed grows it back.
     */
    private final float mLogoScale = 0.8F;
    /**
     * Duration passed to setDuration for every keyboard slide and logo animation in this class.
     */
    private final int mAnimTime = 300;
    private View mForgetView;
    /**
     * Push registration ID, sent as the alias ID with the driver login; it may still be empty if
     * the push SDK has not produced one yet.
     */
    String registrationID;

    @DebugLog
    public static void start(Context context, String phone, String password) {
        // Puts the phone and password into the intent as extras named "phone" and "password".
        Intent intent = new Intent(context, LoginActivity1.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity1;
    }

    /**
     * Requests READ_PHONE_STATE through the project's permission annotation before the views are
     * set up.
     */
    @Permissions(Manifest.permission.READ_PHONE_STATE)
    @Override
    protected void initView() {
        mCommitView = findViewById(R.id.btn_login_commit);
        mCommitView1 = findViewById(R.id.btn_login_commit1);
        mPhoneView = findViewById(R.id.et_login_phone);
        et_login_yzm = findViewById(R.id.et_login_yzm);
        tv_login_yzm = findViewById(R.id.tv_login_yzm);
        cb_check = findViewById(R.id.cb_check);
        ll_sj = findViewById(R.id.ll_sj);
        ll_zxg = findViewById(R.id.ll_zxg);
        tv_sj = findViewById(R.id.tv_sj);
        tv_zxg = findViewById(R.id.tv_zxg);

        tv_zxgtext = findViewById(R.id.tv_zxgtext);
        tv_sjtext = findViewById(R.id.tv_sjtext);
        tv_ysxy = findViewById(R.id.tv_ysxy);
        tv_fwtk = findViewById(R.id.tv_fwtk);

        //友盟初始化
        if (AppApplication.umclient) {
            UmengClient.init(getApplication());
        }
        //bug更新sdk初始化
        CrashReport.initCrashReport(getApplication(), AppConfig.getBuglyId(), AppConfig.isDebug());

        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Runs only on the first tick, while the stored privacy flag is still false. After
                // that, rechecking does nothing, and unchecking never clears the flag or undoes
                // the setup.
                if (isChecked && (!SPUtils.getBoolean("IS_SHOW_PRIVACY", false))) {
                    SPUtils.putBoolean("IS_SHOW_PRIVACY", true);
                    // Map, push-collection and push init happen only after the user agrees, so
                    // none of them runs before consent is recorded.
                    MapsInitializer.updatePrivacyAgree(LoginActivity1.this, true);

                    JCollectionAuth.setAuth(LoginActivity1.this, true);
                    JPushInterface.setDebugMode(true);
                    JPushInterface.init(getApplication());

                    //获取极光推送的CregistrationID
                    registrationID = JPushInterface.getRegistrationID(getApplicationContext());
                }
            }
        });

        // Every view listed here is sent to onClick, which tells them apart by comparing
        // references.
        setOnClickListener(mCommitView, mCommitView1, tv_login_yzm, ll_sj, ll_zxg, tv_ysxy, tv_fwtk);
        // Read here as well as in the consent listener; the driver login reads it again when it
        // is sent, because the push SDK gives the ID some time after init.
        registrationID = JPushInterface.getRegistrationID(getApplicationContext());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRightClick(View view) {
        // Passes the current phone and code to the registration screen. When it returns, the
        // callback writes the new values back, focuses the code field and puts the cursor after
        // the last character.
        RegisterActivity.start(this, mPhoneView.getText().toString(), et_login_yzm.getText().toString(),
                (phone, password) -> {
                    mPhoneView.setText(phone);
                    et_login_yzm.setText(password);
                    et_login_yzm.requestFocus();
                    et_login_yzm.setSelection(et_login_yzm.getText().length());
                });
    }

    /**
     * The click-guard annotation filters rapid repeated taps before this handler runs.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        // The checks run in order and the first failure returns. A 10-digit number gets the shake,
        // an error state and a toast; a valid number with a blank code gets only a toast; an
        // unticked consent box gets a toast and an error state.
        if (v == mCommitView) {
            Log.e("EasyHttp", "registrationID: " + registrationID);
            // 验证手机号是否合法
            if (mPhoneView.getText().toString().length() != 11) {
                // 晃动动画
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                // Shows the button's error state; the 3000 is the value this class passes to
                // showError every time.
                mCommitView.showError(3000);
                toast(R.string.common_phone_input_error);
                return;
            }
            if (TextUtils.isEmpty(et_login_yzm.getText().toString().trim())) {
                toast("请先填写验证码");
                return;
            }
            if (!cb_check.isChecked()) {
                toast("请先同意隐私政策及服务协议");
                mCommitView.showError(3000);
                return;
            }
            hideKeyboard(getCurrentFocus());
            // Login needs all three checks to pass. The keyboard is hidden first, then the request
            // for the selected role is sent.
            if (who == true) {
                loginzxg();
            } else {
                loginsj();
            }
        } else if (v == mCommitView1) {

            // Same three checks as the main button, against mCommitView1; when they pass, this
            // branch hides the keyboard and sends no request.
            if (mPhoneView.getText().toString().length() != 11) {
                // 晃动动画
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                mCommitView1.showError(3000);
                toast(R.string.common_phone_input_error);
                return;
            }
            if (TextUtils.isEmpty(et_login_yzm.getText().toString().trim())) {
                toast("请先填写验证码");
                return;
            }
            if (!cb_check.isChecked()) {
                toast("请先同意隐私政策及服务协议");
                mCommitView1.showError(3000);
                return;
            }
            hideKeyboard(getCurrentFocus());
        } else if (v == tv_login_yzm) {
            //发送验证码
            if (!SPUtils.isMobile(mPhoneView.getText().toString())) {
                toast(R.string.common_phone_input_error);
                return;
            }
            if (mPhoneView.getText().toString().length() != 11) {
                // 晃动动画
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            sendMsg(mPhoneView.getText().toString());

        } else if (v == ll_sj) {
            // The driver tab turns its own label black, greys the other one and shows only its own
            // indicator. The central-side tab below does the reverse.
            tv_sjtext.setTextColor(getResources().getColor(R.color.black));
            tv_zxgtext.setTextColor(getResources().getColor(R.color.moren_text));
            tv_sj.setVisibility(View.VISIBLE);
            tv_zxg.setVisibility(View.GONE);
            who = false;
        } else if (v == ll_zxg) {
            tv_zxgtext.setTextColor(getResources().getColor(R.color.black));
            tv_sjtext.setTextColor(getResources().getColor(R.color.moren_text));
            tv_sj.setVisibility(View.GONE);
            tv_zxg.setVisibility(View.VISIBLE);
            who = true;

        } else if (v == tv_ysxy) {
            //隐私协议
            BrowserActivity.start(LoginActivity1.this, "http://www.company.example/?pages_16/");

        } else if (v == tv_fwtk) {
            // Opens the service-terms page in the in-app browser, in the same way as the privacy
            // link above.
            BrowserActivity.start(LoginActivity1.this, "http://www.company.example/?pages_15/");
        }

    }

    /**
     * 中心端登录
     */
    private void loginzxg() {
        // Sends the phone, role "2" and the typed code. The button shows progress as soon as the
        // request starts.
        EasyHttp.post(this)
                .api(new LoginApi2().setPhonenumber(mPhoneView.getText().toString()).setRoleIds("2").setAuthCode(et_login_yzm.getText().toString()))
                .request(new HttpCallback<HttpData<ZXGUserInfoBean>>(this) {
                    @Override
                    public void onStart(Call call) {

                        mCommitView.showProgress();
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ZXGUserInfoBean> data) {
                        // Code 200 means success: the response data is saved as JSON under
                        // "ZXGuserbean", and the two nested 100 ms delays show success and then,
                        // about 200 ms after the response, open the home screen and finish this
                        // activity. Other codes show the server message.
                        if (data != null) {
                            if (data.getCode() == 200) {
                                Gson gson = new Gson();
                                String userbean = gson.toJson(data.getData());
                                SPUtils.putString("ZXGuserbean", userbean);
                                postDelayed(() -> {
                                    mCommitView.showSucceed();
                                    postDelayed(() -> {
                                        HomeActivity2.start(getContext(), HomeFragment2.class);
                                        finish();
                                    }, 100);
                                }, 100);

                            } else {
                                mCommitView.showError(3000);
                                ToastUtils.show(data.getMessage());
                            }
                        } else {
                            ToastUtils.show("登录失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The parent callback handles the failure first; the button's error state
                        // follows after a 1000 ms delay.
                        super.onFail(e);
                        postDelayed(() -> mCommitView.showError(3000), 1000);
                    }
                });

    }

    /**
     * 司机登录
     */
    private void loginsj() {
        // Reads the registration ID again just before sending, so a value that arrived after
        // initView is still used.
        registrationID = JPushInterface.getRegistrationID(getApplicationContext());
        Log.e("EasyHttp", "registrationID: " + registrationID);
        EasyHttp.post(this)
                .api(new LoginApi1().setPhonenumber(mPhoneView.getText().toString()).setRoleIds("3").setAuthCode(et_login_yzm.getText().toString())
                        .setAliasId(registrationID))
                .request(new HttpCallback<HttpData<LoginBean1>>(this) {
                    @Override
                    public void onStart(Call call) {

                        mCommitView.showProgress();
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<LoginBean1> data) {
                        if (data != null) {
                            // On code 200 the user data is saved as JSON under "userbean". The
                            // button's success state and the navigation are left to getdate, which
                            // is called with the user ID turned into a string.
                            if (data.getCode() == 200) {
                                Gson gson = new Gson();
                                String userbean = gson.toJson(data.getData());
                                Log.e("EasyHttp---userinfo", "onSucceed: " + userbean);
                                SPUtils.putString("userbean", userbean);
                                getdate(data.getData().getSysUser().getUserId() + "");
                            } else {
                                mCommitView.showError(3000);
                                ToastUtils.show(data.getMessage());
                            }
                        } else {
                            ToastUtils.show("登录失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // As in the central-side login, the error state is shown 1000 ms after the
                        // parent callback runs.
                        postDelayed(() -> mCommitView.showError(3000), 1000);
                    }
                });

    }

    private void sendMsg(String phone) {
        // The code response is read into DriverInfoBean, and only its code and msg fields are used
        // here.
        EasyHttp.post(this)
                .api(new GetCodeApi().setPhone(phone))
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
                            // The countdown starts only on code 200, so if the server rejects the
                            // request the user can tap again at once.
                            if (data.getCode() == 200) {
                                toast("" + data.getMsg());
                                tv_login_yzm.start();
                            } else {
                                ToastUtils.show(data.getMsg() + "");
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
     * {@link KeyboardWatcher.SoftKeyboardStateListener}
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // 执行位移动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBodyLayout,
                "translationY", 0, -mCommitView.getHeight());
        animator.setDuration(mAnimTime);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        // 使用属性动画要注意，使用旧的 View.startAnimation(Animation) 是不能改变坐标的
        // 因为 Animation 只是做了一个动画的播放效果，而实际的 View 并没有改变
        // 所以后续对 View 进行 Touch 事件的处理，需要重写 dispatchTouchEvent 来实现

        // 缩小 Logo
        mLogoView.setPivotX(mLogoView.getWidth() / 2f);
        mLogoView.setPivotY(mLogoView.getHeight());

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator logoScaleX = ObjectAnimator.ofFloat(mLogoView, "scaleX", 1.0f, mLogoScale);
        ObjectAnimator logoScaleY = ObjectAnimator.ofFloat(mLogoView, "scaleY", 1.0f, mLogoScale);
        ObjectAnimator logoTranslationY = ObjectAnimator.ofFloat(mLogoView,
                "translationY", 0, -mCommitView.getHeight());
        // The three logo animators play together on one set, so the move and both scale axes end
        // at the same moment.
        set.play(logoTranslationY).with(logoScaleX).with(logoScaleY);
        set.setDuration(mAnimTime);
        set.start();
    }

    @Override
    public void onSoftKeyboardClosed() {
        // 执行位移动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBodyLayout,
                "translationY", mBodyLayout.getTranslationY(), 0);
        animator.setDuration(mAnimTime);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        // A logo offset of exactly 0 means it was never moved up, so scaling it back from 0.8
        // would make it jump; the method returns first.
        if (mLogoView.getTranslationY() == 0) {
            return;
        }

        // 放大 Logo
        mLogoView.setPivotX(mLogoView.getWidth() / 2f);
        mLogoView.setPivotY(mLogoView.getHeight());

        // Reverses the open animation: the logo grows from 0.8 back to 1.0 and moves from its
        // current offset back to 0.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator logoScaleX = ObjectAnimator.ofFloat(mLogoView, "scaleX", mLogoScale, 1.0f);
        ObjectAnimator logoScaleY = ObjectAnimator.ofFloat(mLogoView, "scaleY", mLogoScale, 1.0f);
        ObjectAnimator logoTranslationY = ObjectAnimator.ofFloat(mLogoView,
                "translationY", mLogoView.getTranslationY(), 0);
        set.play(logoTranslationY).with(logoScaleX).with(logoScaleY);
        set.setDuration(mAnimTime);
        set.start();
    }

    /**
     * 获取司机个人信息
     */
    private void getdate(String userid) {
        // Fetches the driver record for the logged-in user ID; this is the second step of driver
        // login and runs only after loginsj has stored "userbean".
        EasyHttp.post(this)
                .api(new GetDriveInfoApi().setSysUser("" + userid))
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
                                //请求成功
                                if (data.getData() != null) {
                                    DriverInfoBean.DataBean driverInfoBean = data.getData();
                                    Gson gson = new Gson();
                                    String driverInfoJson = gson.toJson(data);
                                    Log.e("EasyHttp---driverInfo", "onSucceed: " + driverInfoJson);
                                    SPUtils.putString("driverInfoBean", driverInfoJson);
                                    if (driverInfoBean.getTbDriver() != null) {
                                        SPUtils.putString("driverId", driverInfoBean.getTbDriver().getDriverId() + "");
                                    }
                                    // Two nested 1000 ms delays: success shows about 1 s after the
                                    // response, and the route is chosen about 2 s after it.
                                    postDelayed(() -> {
                                        mCommitView.showSucceed();
                                        postDelayed(() -> {
                                            // Type 2 goes on only if the check status name equals
                                            // the fixed approved label. Otherwise the stored
                                            // "userbean", "driverInfoBean" and "driverId" are
                                            // removed, so the user is left logged out.
                                            if (driverInfoBean.getTbDriver() != null && driverInfoBean.getTbDriver().getDriverType() == 2) {
                                                if (driverInfoBean.getTbDriver().getCheckStatusName().equals("审核通过")) {
                                                    HomeActivity3.start(getContext(), NewHome3Fragment.class);
                                                    finish();
                                                } else {
                                                    mCommitView.showError(3000);
                                                    ToastUtils.show("审核未通过，请联系管理员");
                                                    SPUtils.remove("userbean");
                                                    SPUtils.remove("driverInfoBean");
                                                    SPUtils.remove("driverId");
                                                }
                                            } else if (driverInfoBean.getTbDriver() != null && driverInfoBean.getTbDriver().getDriverType() == 1) {
                                                HomeActivity1.start(getContext(), NewHomeFragment.class);
                                                finish();
                                            } else {
                                                mCommitView.showError(3000);
                                                ToastUtils.show("账号异常！");
                                            }
                                        }, 1000);
                                    }, 1000);
                                } else {
                                    // Code 200 with no data means no driver record exists for this
                                    // user.
                                    mCommitView.showError(3000);
                                    ToastUtils.show("司机信息不存在！");
                                }
                            } else {
                                mCommitView.showError(3000);
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The error state is shown 1000 ms after the parent callback handles the
                        // failure.
                        postDelayed(() -> mCommitView.showError(3000), 1000);
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME "done" key acts as a login tap only while the commit button is enabled. Going
        // through onClick means the same phone, code and consent checks apply. Returning true
        // consumes the key event; otherwise the editor handles it as usual.
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitView.isEnabled()) {
            // 模拟点击登录按钮
            onClick(mCommitView);
            return true;
        }
        return false;
    }
}
