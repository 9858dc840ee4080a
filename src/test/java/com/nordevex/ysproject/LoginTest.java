/*
 * Drives the login screen for each kind of account and checks where each one ends up: which home
 * screen a role is sent to, what is stored in SPUtils, the toast shown on a refusal, and that the
 * commit button comes back after a failure. login is called with true only for the centre-staff
 * number 13800000006. login, follow, waitFor, texts and the fake server come from AppTestCase. The
 * last two tests build the login screen directly, so they can type a code or a number of their
 * own.
 */
package com.nordevex.ysproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.HomeActivity2;
import com.nordevex.ysproject.ui.activity.HomeActivity3;
import com.nordevex.ysproject.ui.activity.LoginActivity1;
import com.nordevex.ysproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * SMS code and login of every role.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestCase {

    @Test
    public void driverOfType1LogsInToHomeActivity1() {
        login("13800000001", false);
        HomeActivity1 home = follow(HomeActivity1.class);
        assertTrue(SPUtils.contains("userbean"));
        assertEquals("1", SPUtils.getString("driverId", ""));
        // The plate is looked for anywhere in the window's texts, because it arrives after the
        // screen opens.
        waitFor(() -> texts(home.getWindow().getDecorView()).toString().contains("沪A10001"));
        // the car's last temperature reading, on a bar centred on 50
        waitFor(() -> "4.3".equals(((TextView) home.findViewById(R.id.tv_wendu)).getText().toString()));
        // 4.3 above the centre of 50 puts the bar at 54. The bar is read only after the label
        // shows 4.3, so the reading has arrived by then.
        assertEquals(54, ((ProgressBar) home.findViewById(R.id.progress_wendu)).getProgress());
    }

    @Test
    public void approvedDriverOfType2LogsInToHomeActivity3() {
        // A type-2 driver whose profile is approved goes to HomeActivity3, not to HomeActivity1 as
        // a type-1 driver does.
        login("13800000002", false);
        HomeActivity3 home = follow(HomeActivity3.class);
        // the car and its dispatch notes waiting to be taken
        waitFor(() -> texts(home.getWindow().getDecorView()).containsAll(
                Arrays.asList("沪B20001", "车辆温度：4.1℃", "派车单号：PS20240601001")));
    }

    @Test
    public void pendingDriverOfType2IsRefusedAndNothingIsStored() {
        LoginActivity1 login = login("13800000003", false);
        // The refusal is visible only as the latest toast, so waitFor polls it until the login
        // answer has been handled.
        waitFor(() -> "审核未通过，请联系管理员".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the user bean nor the driver profile is kept when the login is refused.
        assertFalse(SPUtils.contains("userbean"));
        assertFalse(SPUtils.contains("driverInfoBean"));
        assertFalse(login.isFinishing());
        // the button is reset, so another login can be tried
        TextView commit = login.findViewById(R.id.btn_login_commit);
        waitFor(commit::isEnabled);
        assertEquals("登录", commit.getText().toString());
    }

    @Test
    public void aDriverWhoseProfileDoesNotLoadCanLogInAgain() {
        // Set up before login, so the failure is already in place when the profile is asked for.
        lostConnection("getDriverInfo");
        LoginActivity1 login = login("13800000001", false);
        TextView commit = login.findViewById(R.id.btn_login_commit);
        // the failure is shown on the button, which then takes another login
        waitFor(() -> "失败".equals(commit.getText().toString()));
        waitFor(commit::isEnabled);
        assertEquals("登录", commit.getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void centreStaffLogsInToHomeActivity2() {
        login("13800000006", true);
        HomeActivity2 home = follow(HomeActivity2.class);
        // Centre staff are stored under ZXGuserbean rather than userbean.
        assertTrue(SPUtils.contains("ZXGuserbean"));
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(Arrays.asList("确认配载", "陈静", "13800000006")));
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() {
        // Built directly rather than through login, so the code typed is one the server never
        // sent.
        LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_yzm)).setText("000000x");
        login.findViewById(R.id.cb_check).performClick();
        login.findViewById(R.id.btn_login_commit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.contains("userbean"));
        // No activity was started, so the user stays on the login screen.
        assertNull(nextStarted());
    }

    @Test
    public void aWrongPhoneNumberSendsNoCode() {
        LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("1380000");
        // 1380000 has only seven digits, so tapping send-code must stop at the phone check.
        login.findViewById(R.id.tv_login_yzm).performClick();
        // The condition already holds, so this call is made only for the work waitFor does before
        // it checks.
        waitFor(() -> true);
        assertEquals(login.getString(R.string.common_phone_input_error), ShadowToast.getTextOfLatestToast());
        // The fake server holds no code for that number, so no send-code request reached it.
        assertNull(server.smsCode("1380000"));
    }
}
