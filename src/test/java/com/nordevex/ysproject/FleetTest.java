/*
 * Drives the app end to end under Robolectric to check the fleet leader's driver list, a driver's
 * car list with unbinding, paged loading after a failed page, and the web forms opened from the Me
 * tab. Every scenario starts with login and follow from AppTestCase, then taps views and polls
 * with waitFor until the asynchronous replies have landed, so assertions only read settled
 * screens. me and fleetDrivers build the starting screens the tests share. forms compares each
 * started browser intent's url, title and token with the token stored at login.
 */
package com.nordevex.ysproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordevex.ysproject.ui.activity.BrowserActivity;
import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.HomeActivity3;
import com.nordevex.ysproject.ui.activity.MyCarListActivity;
import com.nordevex.ysproject.ui.activity.MyCarListDescActivity;
import com.nordevex.ysproject.utils.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The fleet leader's drivers and their cars (job 37); the Me tab's web forms with a refreshed token (job 38).
 */
@RunWith(RobolectricTestRunner.class)
public class FleetTest extends AppTestCase {

    /** Logs in and opens the Me tab of the home that the login leads to. */
    static Activity me(String phone, Class<? extends Activity> type) {
        login(phone, false);
        Activity home = follow(type);
        // Tapping the tab does not show it at once; waiting until the log-out row tv_tcdl is shown
        // marks the Me tab as ready, so callers can tap its entries straight away.
        home.findViewById(R.id.ll_home3).performClick();
        waitFor(() -> home.findViewById(R.id.tv_tcdl).isShown());
        return home;
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Returns null when that position has no laid-out holder, so callers only ask for rows
        // already counted among the list's children.
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The fleet leader's drivers, opened from his Me tab, once the three have come. */
    static MyCarListActivity fleetDrivers() {
        Activity home = me("13800000004", HomeActivity1.class);
        home.findViewById(R.id.ll_chedui).performClick();
        MyCarListActivity drivers = follow(MyCarListActivity.class);
        RecyclerView list = drivers.findViewById(R.id.recycler);
        // Waiting on the child count rather than the adapter count means the three rows are laid
        // out, which row() needs to find their holders.
        waitFor(() -> list.getChildCount() == 3);
        return drivers;
    }

    @Test
    public void fleetLeaderSeesHisDriversADriversCarsAndUnbindsOne() {
        MyCarListActivity drivers = fleetDrivers();
        RecyclerView list = drivers.findViewById(R.id.recycler);
        // texts flattens each row's label and value in order, so three drivers give twelve
        // strings.
        assertEquals("[司机姓名：, 张伟, 手机号码：, 13800000001, 司机姓名：, 赵刚, 手机号码：, 13800000004, 司机姓名：, 孙磊, 手机号码：, 13800000007]",
                texts(list).toString());

        row(list, 0).itemView.performClick();
        MyCarListDescActivity cars = follow(MyCarListDescActivity.class);
        RecyclerView carList = cars.findViewById(R.id.recycler);
        waitFor(() -> carList.getChildCount() == 2);
        // The car page's header repeats the tapped driver's name and number, showing that the
        // first row's driver was passed on.
        assertTrue(texts(cars.getWindow().getDecorView()).containsAll(Arrays.asList("司机姓名:张伟", "手机号码:13800000001")));
        assertEquals("沪A10002", texts(row(carList, 1).itemView).get(0));
        // Unbinding the second car must both toast success and shrink the adapter to one; the row
        // left is the other car, which proves the tapped one was the one removed.
        row(carList, 1).itemView.findViewById(R.id.item_jiebang).performClick();
        waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()) && carList.getAdapter().getItemCount() == 1);
        assertEquals("沪A10001", texts(row(carList, 0).itemView).get(0));
    }

    @Test
    public void aPageOfDriversThatFailedToLoadIsAskedForAgain() {
        MyCarListActivity drivers = fleetDrivers();
        RecyclerView list = drivers.findViewById(R.id.recycler);
        SmartRefreshLayout layout = drivers.findViewById(R.id.smart_refresh);
        // After a first page holding one driver, loadMoreAfterAFailedOne must end with exactly the
        // first two drivers, each listed once.
        firstPage(drivers, layout, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        loadMoreAfterAFailedOne(layout);
        assertEquals("[司机姓名：, 张伟, 手机号码：, 13800000001, 司机姓名：, 赵刚, 手机号码：, 13800000004]", texts(list).toString());
    }

    @Test
    public void aLostConnectionWhileUnbindingEndsTheLoadingAndKeepsTheCar() {
        RecyclerView list = fleetDrivers().findViewById(R.id.recycler);
        row(list, 0).itemView.performClick();
        RecyclerView carList = follow(MyCarListDescActivity.class).findViewById(R.id.recycler);
        waitFor(() -> carList.getChildCount() > 0);
        // The count is taken before the connection is cut, so the final check proves that the
        // failed unbind removed nothing.
        int cars = carList.getAdapter().getItemCount();
        lostConnection("UnboundCar");
        row(carList, 0).itemView.findViewById(R.id.item_jiebang).performClick();
        // The loading dialog must be up right after the tap and gone once the failure arrives; a
        // dialog left showing would keep blocking the screen.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
        assertEquals(cars, carList.getAdapter().getItemCount());
    }

    /** Taps each entry and checks the form page it opens: its address, title, driver and a fresh token. */
    static void forms(Activity home, int[] entries, String[] expected, String driverId) {
        // The login's token is read from the stored userbean JSON before any tap, so every page's
        // token can be compared with it.
        String loginToken = JsonParser.parseString(SPUtils.getString("userbean", "")).getAsJsonObject().get("token").getAsString();
        Set<String> tokens = new HashSet<>();
        for (int k = 0; k < entries.length; k++) {
            home.findViewById(entries[k]).performClick();
            Intent[] page = new Intent[1];
            // A one-element array lets the lambda keep the intent it polled, so the same intent is
            // then checked below.
            waitFor(() -> (page[0] = nextStarted()) != null);
            assertEquals(BrowserActivity.class.getName(), page[0].getComponent().getClassName());
            String url = page[0].getStringExtra("url");
            // expected holds pairs: index 2k is the url prefix up to and including '&token=', and
            // 2k+1 is the page title; for k = 1 that is expected[2] and expected[3].
            assertTrue(url, url.startsWith(expected[2 * k]) && url.endsWith("&driverId=" + driverId));
            assertEquals(expected[2 * k + 1], page[0].getStringExtra("title"));
            // The token lies between '&token=' (7 characters, hence + 7) and '&driverId='; it must
            // differ from the login token and from every earlier page's, since each tap fetches a
            // new one, and the length check rejects an empty or short value.
            String token = url.substring(url.indexOf("&token=") + 7, url.indexOf("&driverId="));
            assertNotEquals(loginToken, token);
            assertTrue("a new token each time", tokens.add(token) && token.length() > 8);
        }
    }

    @Test
    public void eachWebFormOpensFromTheMeTabWithARefreshedToken() {
        String form = "https://forms.example/#/index?formName=";
        // The list page carries an empty formName, so its prefix ends right at '&token='.
        String list = "https://forms.example/#/?formName=&token=";
        // The fleet leader's entries expect driverId 4 and the driver's below expect 1; each role
        // has its own view ids for the same forms.
        forms(me("13800000004", HomeActivity1.class), new int[]{R.id.ll_yongche, R.id.ll_xiujia, R.id.ll_feiyong, R.id.ll_shenpi},
                new String[]{form + "用车申请&token=", "用车申请", form + "请假申请&token=", "请假申请",
                        form + "费用申请&token=", "费用申请", list, "我的审批"}, "4");
        forms(me("13800000001", HomeActivity1.class), new int[]{R.id.ll_yongche_siji, R.id.ll_xiujia_siji, R.id.ll_feiyong_siji, R.id.ll_shenqing},
                new String[]{form + "用车申请&token=", "用车申请", form + "请假申请&token=", "请假申请",
                        form + "费用申请&token=", "费用申请", list, "申请记录"}, "1");
        // the enterprise driver's Me tab (MeFragment3)
        forms(me("13800000002", HomeActivity3.class), new int[]{R.id.ll_yongche_siji, R.id.ll_shenqing},
                new String[]{form + "用车申请&token=", "用车申请", list, "申请记录"}, "2");
    }

    @Test
    public void aFormWithAnExpiredTokenShowsTheServersMessageAndOpensNothing() {
        Activity home = me("13800000001", HomeActivity1.class);
        JsonObject user = JsonParser.parseString(SPUtils.getString("userbean", "")).getAsJsonObject();
        // Replacing the stored token makes the form's token request fail; the server's message
        // must be toasted and no browser page started.
        user.addProperty("token", "expired");
        SPUtils.putString("userbean", user.toString());
        home.findViewById(R.id.ll_yongche_siji).performClick();
        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }
}
