/*
 * Follows the app from a launcher start through the privacy agreement dialog, the guide pages and
 * the login screen. launch builds SplashActivity with the MAIN and LAUNCHER intent, and
 * notFirstRun writes the isFirstRun flag that decides whether the agreement comes first, so a test
 * can start either as a first run or as a later one. Agreeing is stored as IS_SHOW_PRIVACY, and
 * only then does push registration have an id.
 */
package com.nordevex.ysproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.nordevex.ysproject.ui.activity.BrowserActivity;
import com.nordevex.ysproject.ui.activity.GuideActivity;
import com.nordevex.ysproject.ui.activity.LoginActivity1;
import com.nordevex.ysproject.ui.activity.SplashActivity;
import com.nordevex.ysproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * Launch → agreement → guide → login.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestCase {

    static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // setup() runs create, start and resume, so the splash begins its flow at once.
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    static void notFirstRun() {
        // commit rather than apply writes the flag before the next launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstRun", false).commit();
    }

    @Test
    public void firstLaunchShowsTheAgreementOnceAndAgreeingStartsPushAndGuide() {
        SplashActivity splash = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView center = ShadowDialog.getLatestDialog().findViewById(R.id.tv_center);
        // The agreement text carries two clickable spans, each opening the browser on a different
        // page.
        ClickableSpan[] links = ((Spanned) center.getText()).getSpans(0, center.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(center);
        assertEquals("http://www.agreement.example/?pages_16/", follow(BrowserActivity.class).getIntent().getStringExtra("url"));
        links[1].onClick(center);
        assertEquals("http://www.agreement.example/?pages_15/", follow(BrowserActivity.class).getIntent().getStringExtra("url"));

        // No push registration id before consent; accepting stores consent and gives push an id.
        assertEquals("", JPushInterface.getRegistrationID(splash));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qr).performClick();
        assertTrue(SPUtils.getBoolean("IS_SHOW_PRIVACY", false));
        assertFalse(JPushInterface.getRegistrationID(splash).isEmpty());
        follow(GuideActivity.class);
        // The splash finishes once it has handed over to the guide.
        assertTrue(splash.isFinishing());

        // the dialog shows once: the next launch goes straight on
        ShadowDialog.reset();
        launch();
        follow(LoginActivity1.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningOpensTheGuideWithoutConsent() {
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qx).performClick();
        follow(GuideActivity.class);
        // Declining still leads to the guide but stores no consent and leaves push without an id.
        assertFalse(SPUtils.getBoolean("IS_SHOW_PRIVACY", false));
        assertEquals("", JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theGuideShowsItsPagesAndLeadsToLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager2 pager = guide.findViewById(R.id.vp_guide_pager);
        assertEquals(3, pager.getAdapter().getItemCount());
        // Jumps to the last of the three pages without animation, then waits for its complete
        // button to show.
        pager.setCurrentItem(2, false);
        waitFor(() -> guide.findViewById(R.id.btn_guide_complete).isShown());
        guide.findViewById(R.id.btn_guide_complete).performClick();
        follow(LoginActivity1.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterLaunchWithNobodyLoggedInOpensLogin() {
        notFirstRun();
        launch();
        Activity login = follow(LoginActivity1.class);
        // No agreement dialog on a later launch.
        assertNull(ShadowDialog.getLatestDialog());
        List<String> texts = texts(login.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("司机") && texts.contains("中心端"));
        assertTrue(login.findViewById(R.id.et_login_phone).isShown());
        assertTrue(login.findViewById(R.id.et_login_yzm).isShown());
        assertTrue(login.findViewById(R.id.tv_login_yzm).isShown());
        assertTrue(login.findViewById(R.id.btn_login_commit).isShown());
    }
}
