/*
 * Checks what the home screens do across a relaunch, on a newer app version and when logging out.
 * Each test logs in with a phone number whose account leads to HomeActivity1, 2 or 3 and follows
 * the activity that is started. shown polls Robolectric's shown dialogs for one whose views
 * contain a text, and confirmLogout opens the Me tab, waits until its requests are done, then
 * answers the log-out question; the tests then check which stored preference keys are gone.
 */
package com.nordevex.ysproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.hjq.http.EasyConfig;
import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.HomeActivity2;
import com.nordevex.ysproject.ui.activity.HomeActivity3;
import com.nordevex.ysproject.ui.activity.LoginActivity1;
import com.nordevex.ysproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Relaunch while logged in, the update prompt on the drivers' homes, logging out from the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestCase {

    @Test
    public void relaunchWhileLoggedInOpensTheHomeOfTheStoredLogin() {
        // Marks the first run as done, so a relaunch skips the agreement and guide.
        LaunchTest.notFirstRun();
        login("13800000006", true);
        follow(HomeActivity2.class);
        // Each relaunch must land on the home of the stored login.
        LaunchTest.launch();
        follow(HomeActivity2.class);
        // a driver's login goes before the centre's; the driver's type picks the home
        login("13800000001", false);
        follow(HomeActivity1.class);
        LaunchTest.launch();
        HomeActivity1 home = follow(HomeActivity1.class);
        // The relaunched driver's home must show his car, so the stored driver is really read, not
        // only the home chosen.
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("沪A10001"));
        login("13800000002", false);
        follow(HomeActivity3.class);
        LaunchTest.launch();
        follow(HomeActivity3.class);
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedOnTheDriversHomesAndGoesToTheInstaller() throws Exception {
        login("13800000002", false);
        follow(HomeActivity3.class);
        Dialog update3 = shown("发现新版本V1.6");
        update3.findViewById(R.id.tv_update_close).performClick();
        // Closing the prompt hides it.
        assertFalse(update3.isShowing());

        login("13800000001", false);
        follow(HomeActivity1.class);
        shown("发现新版本V1.6").findViewById(R.id.tv_update_update).performClick();
        Intent[] install = new Intent[1];
        // The download runs in the background, so the installer intent is polled for.
        waitFor(() -> (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // the provider's uri names the file downloaded into the app's folder
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                install[0].getData().getLastPathSegment());
        // The file named by the uri's last segment must hold exactly the bytes the server sent, so
        // the download finished into the app's downloads folder.
        assertEquals("stand-in APK of version 1.6 served by the stub server",
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void loggingOutFromTheMeTabOfEachHomeReturnsToLoginWithTheStoredLoginGone() {
        login("13800000001", false);
        HomeActivity1 home1 = follow(HomeActivity1.class);
        // Waiting for carid means the home has stored the driver's car before logging out, so the
        // clearing below is tested on a full login.
        waitFor(() -> SPUtils.contains("carid"));
        // cancelling keeps the login
        confirmLogout(home1, R.id.tv_tcdl, R.id.tv_message_cancel);
        assertTrue(SPUtils.contains("userbean"));
        // Cancelling starts no screen.
        assertNull(nextStarted());
        confirmLogout(home1, R.id.tv_tcdl, R.id.tv_message_confirm);
        follow(LoginActivity1.class);
        assertTrue(home1.isFinishing());
        // Every key a driver login stores must be gone, so the next login starts empty.
        for (String key : new String[]{"userbean", "driverInfoBean", "driverId", "carid", "carnumber", "deviceNo"}) {
            assertFalse(key, SPUtils.contains(key));
        }

        login("13800000002", false);
        HomeActivity3 home3 = follow(HomeActivity3.class);
        confirmLogout(home3, R.id.tv_tcdl, R.id.tv_message_confirm);
        follow(LoginActivity1.class);
        assertTrue(home3.isFinishing());
        assertFalse("userbean", SPUtils.contains("userbean"));
        assertFalse("driverInfoBean", SPUtils.contains("driverInfoBean"));

        login("13800000006", true);
        HomeActivity2 home2 = follow(HomeActivity2.class);
        confirmLogout(home2, R.id.ll_exit, R.id.tv_message_confirm);
        follow(LoginActivity1.class);
        assertTrue(home2.isFinishing());
        // The centre login is kept under its own key, ZXGuserbean.
        assertFalse(SPUtils.contains("ZXGuserbean"));
    }

    /** Waits for a dialog showing that text. */
    private static Dialog shown(String text) {
        // A one-element array carries the match out of the lambda; when several showing dialogs
        // match, the last one listed wins.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the Me tab, taps its log-out row and answers the question with the button given. */
    private static void confirmLogout(Activity home, int exit, int answer) {
        home.findViewById(R.id.ll_home3).performClick();
        waitFor(() -> home.findViewById(exit).isShown());
        // the Me tab has loaded (it reads the driver again when it shows; a reply after the logout would store it)
        waitFor(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        home.findViewById(exit).performClick();
        // The question dialog is found by its text, and the button id chooses confirm or cancel.
        shown("是否确定退出").findViewById(answer).performClick();
    }
}
