/*
 * Collects a phone number and an SMS code, with a consent checkbox, and hands both back to the
 * caller; it does not create the account itself. start() prefills the fields with the login
 * screen's values and maps the result to the listener. Tapping the countdown view sends a code
 * through sendMsg. Commit checks the input and finishes with RESULT_OK, carrying the "phone" and
 * "code" extras.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.view.CountdownView;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.http.request.GetCodeApi;
import com.nordevex.ysproject.http.response.DriverInfoBean;

import okhttp3.Call;

/**
 *    desc   : 注册：手机号 + 短信验证码 + 同意协议，完成后把手机号和验证码交回登录页。
 *             账号由登录页的登录请求（system/api/registerApi，手机号不存在时注册）建立。
 */
public final class RegisterActivity extends AppActivity {

    private static final String INTENT_KEY_PHONE = "phone";
    private static final String INTENT_KEY_CODE = "code";

    public static void start(BaseActivity activity, String phone, String code, OnRegisterListener listener) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(INTENT_KEY_PHONE, phone);
        intent.putExtra(INTENT_KEY_CODE, code);
        // An OK result with data calls onSucceed with the two extras. Any other outcome, such as
        // pressing back, calls onCancel.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK && data != null) {
                listener.onSucceed(data.getStringExtra(INTENT_KEY_PHONE), data.getStringExtra(INTENT_KEY_CODE));
            } else {
                listener.onCancel();
            }
        });
    }

    private EditText mPhoneView;
    private EditText mCodeView;
    private CountdownView mCountdownView;
    private CheckBox mAgreeView;
    private View mCommitView;

    @Override
    protected int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    protected void initView() {
        mPhoneView = findViewById(R.id.et_register_phone);
        mCodeView = findViewById(R.id.et_register_code);
        mCountdownView = findViewById(R.id.cv_register_countdown);
        mAgreeView = findViewById(R.id.cb_register_agree);
        mCommitView = findViewById(R.id.btn_register_commit);
        // Both views share one onClick, which SingleClick guards against repeated taps.
        setOnClickListener(mCountdownView, mCommitView);
    }

    @Override
    protected void initData() {
        // 自动填充登录页已输入的手机号和验证码
        mPhoneView.setText(getString(INTENT_KEY_PHONE));
        mCodeView.setText(getString(INTENT_KEY_CODE));
    }

    /**
     * The checks run in order: phone length, then code, then consent, as on the login screen.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        // The phone is read and trimmed once for both buttons. Only its length is checked here:
        // any 11 characters pass.
        String phone = mPhoneView.getText().toString().trim();
        if (view == mCountdownView) {
            if (phone.length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            // The countdown does not start on the tap; sendMsg starts it only after the server
            // answers 200.
            sendMsg(phone);
        } else if (view == mCommitView) {
            if (phone.length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            String code = mCodeView.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                toast("请先填写验证码");
                return;
            }
            if (!mAgreeView.isChecked()) {
                toast("请先同意隐私政策及服务协议");
                return;
            }
            // The keyboard is hidden before finishing so it doesn't stay over the returning
            // screen.
            hideKeyboard(getCurrentFocus());
            // The returned phone and code are the trimmed values.
            setResult(RESULT_OK, new Intent()
                    .putExtra(INTENT_KEY_PHONE, phone)
                    .putExtra(INTENT_KEY_CODE, code));
            finish();
        }
    }

    /**
     * 发送验证码：服务器回复 200 后开始倒计时
     */
    private void sendMsg(String phone) {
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
                            if (data.getCode() == 200) {
                                // The concatenation turns a null message into the text "null"
                                // instead of passing null to toast.
                                toast("" + data.getMsg());
                                // The countdown starts only here, so a failed send leaves the
                                // button ready for another try.
                                mCountdownView.start();
                            } else {
                                ToastUtils.show(data.getMsg() + "");
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }
                });
    }

    /**
     * 注册监听
     */
    public interface OnRegisterListener {

        /**
         * 注册信息填写完成：手机号和验证码
         */
        void onSucceed(String phone, String code);

        /**
         * 取消注册
         */
        default void onCancel() {}
    }
}
