/*
 * Drives the Me tab of each role. It covers the driver's message list and a fleet bound from an
 * invitation in it, the paging of messages, the fleet list's loading dialog after a lost
 * connection, the profile screen with its carrier details and certificate photo preview, and
 * avatar uploads. Helpers taken from CertificationTest do the taps, the hand-offs between
 * activities, the picture files and the direct API calls. meTab, myMessages and profile are
 * package-visible and static, so other tests can reach the same screens. The h2000dp qualifier
 * gives a tall screen, so more of each page is laid out at once.
 */
package com.nordevex.ysproject;

import static com.nordevex.ysproject.CertificationTest.api;
import static com.nordevex.ysproject.CertificationTest.click;
import static com.nordevex.ysproject.CertificationTest.fetch;
import static com.nordevex.ysproject.CertificationTest.go;
import static com.nordevex.ysproject.CertificationTest.jpeg;
import static com.nordevex.ysproject.CertificationTest.pick;
import static com.nordevex.ysproject.CertificationTest.resume;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.nordevex.ysproject.ui.activity.FleetListActivity;
import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.HomeActivity2;
import com.nordevex.ysproject.ui.activity.HomeActivity3;
import com.nordevex.ysproject.ui.activity.ImagePreviewActivity;
import com.nordevex.ysproject.ui.activity.MyMsgListActivity;
import com.nordevex.ysproject.ui.activity.UserInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * The Me tab: messages and fleet invitations, the profile with its certificate photos, the avatar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProfileTest extends AppTestCase {

    /** Logs in a type-1 driver and opens the Me tab. */
    static HomeActivity1 meTab(String phone) {
        login(phone, false);
        HomeActivity1 home = go(HomeActivity1.class);
        // ll_home3 switches the home screen to its Me tab.
        home.findViewById(R.id.ll_home3).performClick();
        return home;
    }

    /** 我的消息 opened from the driver's Me tab, once his two messages have come. */
    static MyMsgListActivity myMessages() {
        HomeActivity1 home = meTab("13800000001");
        click(home.findViewById(R.id.tv_txxx));
        MyMsgListActivity messages = go(MyMsgListActivity.class);
        RecyclerView rows = messages.findViewById(R.id.recycler);
        // Waits until both messages are laid out as rows, because the tests read them by child
        // index.
        waitFor(() -> rows.getChildCount() == 2);
        return messages;
    }

    @Test
    public void readMyMessagesAndJoinAFleetFromAnInvitation() {
        MyMsgListActivity messages = myMessages();
        RecyclerView rows = messages.findViewById(R.id.recycler);
        assertEquals(Arrays.asList("顺达冷链物流邀请您加入二车队", "您的司机认证已审核通过"),
                Arrays.asList(text(rows, 0, R.id.item_content), text(rows, 1, R.id.item_content)));
        // Only the invitation row shows a bind button.
        assertFalse(rows.getChildAt(1).findViewById(R.id.item_bind).isShown());

        // Binding from the invitation first opens the fleet list, where the fleet is chosen.
        click(rows.getChildAt(0).findViewById(R.id.item_bind));
        FleetListActivity fleets = go(FleetListActivity.class);
        RecyclerView fleetRows = fleets.findViewById(R.id.recycler);
        waitFor(() -> fleetRows.getChildCount() == 2);
        assertEquals("二车队", text(fleetRows, 1, R.id.item_name));
        click(fleetRows.getChildAt(1).findViewById(R.id.item_bind));
        // The fleet list closes itself once the binding succeeds.
        waitFor(fleets::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        resume(messages);
        // Resumed, the message list loads again, and the invitation no longer offers its button.
        waitFor(() -> rows.getChildCount() == 2 && !rows.getChildAt(0).findViewById(R.id.item_bind).isShown());
        // The server's own driver record now names 二车队, so the binding reached the server and not
        // just the screen.
        assertEquals("二车队", api("tms-system/api/getDriverInfo", "sysUser", "1").getAsJsonObject("data")
                .getAsJsonObject("tbDriver").get("fleetName").getAsString());
    }

    @Test
    public void aPageOfMessagesThatFailedToLoadIsAskedForAgain() {
        MyMsgListActivity messages = myMessages();
        RecyclerView rows = messages.findViewById(R.id.recycler);
        SmartRefreshLayout layout = messages.findViewById(R.id.smart_refresh);
        // With one message a page, the first page holds one row. After a failed load-more is asked
        // for again, both messages show in the order seen before.
        firstPage(messages, layout, 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        loadMoreAfterAFailedOne(layout);
        assertEquals(Arrays.asList("顺达冷链物流邀请您加入二车队", "您的司机认证已审核通过"),
                Arrays.asList(text(rows, 0, R.id.item_content), text(rows, 1, R.id.item_content)));
    }

    @Test
    public void aLostConnectionOnTheFleetListEndsItsLoading() {
        meTab("13800000001");
        answered();
        // The failure is set before the fleet list is built, so its first request fails while the
        // loading dialog is up.
        lostConnection("getFleetList");
        FleetListActivity fleets = Robolectric.buildActivity(FleetListActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The dialog must close after the failure, while the screen itself stays open.
        waitFor(() -> !loading.isShowing());
        assertFalse(fleets.isFinishing());
    }

    @Test
    public void myProfileShowsMyCarrierAndCertificatePhotos() {
        HomeActivity1 home = meTab("13800000001");
        UserInfoActivity info = profile(home, "张伟");
        // The carrier details arrive after the screen opens, so the test waits for the carrier
        // name first.
        waitFor(() -> texts(info.getWindow().getDecorView()).contains("顺达冷链物流"));
        List<String> shown = texts(info.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("承运商信息", "李明", "经理", "13900000001")));
        click(info.findViewById(R.id.iv_image1));
        ImagePreviewActivity preview = go(ImagePreviewActivity.class);
        // The preview is handed exactly one address: the front ID picture on the test server.
        assertEquals(Arrays.asList(server.url() + "files/idcard-front.png"),
                preview.getIntent().getStringArrayListExtra("imageList"));
        ViewPager2 pager = preview.findViewById(R.id.vp_image_preview_pager);
        // ViewPager2's first child is its own RecyclerView. Its first page must hold an ImageView
        // with a picture set.
        waitFor(() -> pager.getChildCount() > 0 && shows(((RecyclerView) pager.getChildAt(0)).getChildAt(0)));
    }

    @Test
    public void anEnterpriseDriversProfileShowsHisOwnDetails() {
        login("13800000002", false);
        HomeActivity3 home = go(HomeActivity3.class);
        home.findViewById(R.id.ll_home3).performClick();
        UserInfoActivity info = profile(home, "李强");
        waitFor(() -> texts(info.getWindow().getDecorView()).contains("康华配送车队"));
        List<String> shown = texts(info.getWindow().getDecorView());
        // An enterprise driver sees 用户信息 with his company and fleet, where a type-1 driver sees
        // 承运商信息.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("用户信息", "李强", "13800000002", "康华医药有限公司")));
    }

    @Test
    public void changeMyAvatarTheNewPictureIsUploadedAndShows() throws Exception {
        HomeActivity1 home = meTab("13800000001");
        ImageView avatar = home.findViewById(R.id.iv_person_data_avatar);
        waitFor(() -> avatar.getDrawable() != null);
        // The old drawable is kept so the new picture can be told from it by identity.
        Drawable logo = avatar.getDrawable();
        click(avatar);
        String photo = jpeg("me.jpg", 40, 40);
        pick(home, photo);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> avatar.getDrawable() != null && avatar.getDrawable() != logo);

        // A code is asked for and then used with registerApi, whose answer gives the user's stored
        // avatar address.
        api("system/api/sendMsg", "phone", "13800000001");
        String url = api("system/api/registerApi", "phonenumber", "13800000001", "authCode", server.smsCode("13800000001"),
                "roleIds", "3").getAsJsonObject("data").getAsJsonObject("sysUser").get("avatar").getAsString();
        // The file fetched from that address must equal the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(photo)), fetch(new Request.Builder().url(url)));
    }

    @Test
    public void aPictureWithoutExtensionIsKeptWhenEachMeTabMakesItTheAvatar() {
        // One picture for each home screen in turn, each named without an extension.
        avatarFrom(meTab("13800000001"), "avatar1");
        login("13800000002", false);
        HomeActivity3 home3 = go(HomeActivity3.class);
        home3.findViewById(R.id.ll_home3).performClick();
        avatarFrom(home3, "avatar3");
        login("13800000006", true);
        HomeActivity2 home2 = go(HomeActivity2.class);
        home2.findViewById(R.id.ll_home3).performClick();
        avatarFrom(home2, "avatar2");
    }

    /** Picks that picture for the avatar: it is uploaded, and the picture itself is still there. */
    private static void avatarFrom(Activity home, String name) {
        ImageView avatar = home.findViewById(R.id.iv_person_data_avatar);
        waitFor(avatar::isShown);
        click(avatar);
        String photo = jpeg(name, 40, 40);
        // Toasts are cleared first, so a 上传成功 left over from an earlier upload cannot satisfy the
        // wait.
        ShadowToast.reset();
        pick(home, photo);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The picked file must still be on disk after the upload.
        assertTrue(new File(photo).isFile());
    }

    /** Once the Me tab shows the driver's name, taps the avatar row: the profile opens. */
    static UserInfoActivity profile(Activity home, String name) {
        // The name shows once the user's data has loaded; the tap is made only then.
        waitFor(() -> name.equals(((TextView) home.findViewById(R.id.tv_name)).getText().toString()));
        click(home.findViewById(R.id.fl_person_data_avatar));
        return go(UserInfoActivity.class);
    }

    static boolean shows(View view) {
        // True only for an ImageView that has a picture set.
        return view instanceof ImageView && ((ImageView) view).getDrawable() != null;
    }

    static String text(RecyclerView rows, int row, int id) {
        // Reads a text from a row by child index, so the row must already be laid out.
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

}
