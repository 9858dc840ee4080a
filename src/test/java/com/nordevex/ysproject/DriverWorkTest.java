/*
 * Exercises the type-1 driver's screens end to end against a stub server that is restarted from a
 * seed file before every test. freshProcess resets EventBus's default instance, registers Failures
 * to collect exceptions that subscribers throw, and wraps the app's HTTP client with an
 * interceptor that logs each path into requests and throws while offline is set. After each test,
 * noEventHandlerFailed fails it if any subscriber threw. Tests reach screens through home,
 * grabList and scanner, feed codes by camera (scan) or by the PDA queue file (pda), and read what
 * is shown through shown, dialogTexts and row. count reads the request log to check how often an
 * endpoint was called.
 */
package com.nordevex.ysproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.nordevex.ysproject.app.AppApplication;
import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.HomeNewOrderListActivity;
import com.nordevex.ysproject.ui.activity.MyPeiZaiListActivity;
import com.nordevex.ysproject.ui.activity.MyQiangDanListActivity;
import com.nordevex.ysproject.ui.activity.SaoYiSaoActivity;
import com.nordevex.ysproject.utils.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import stubserver.StubServer;

/**
 * The type-1 driver's work: the stages of his tasks, another car, departure, box pickup by camera and PDA scanner,
 * grabbing orders, stowage batches, navigation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DriverWorkTest extends AppTestCase {

    /** What the app's event handlers threw (EventBus catches it and only logs it). */
    private final Failures failures = new Failures();

    /** Paths of the requests the app made, in order. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** While set, every request fails as without network. */
    private volatile boolean offline;

    @Before
    public void freshProcess() throws Exception {
        // every test starts from the seed, as a new process: no subscriber of an earlier test's screens is left
        server.stop();
        // A new server from the seed, so data changed by an earlier test is gone.
        server = StubServer.start("stubs/server/seed.json", 0);
        // Publishes the new server's address under ys.host.
        System.setProperty("ys.host", server.url());
        // Clearing EventBus's static default instance makes getDefault build a new bus, so
        // subscribers registered by an earlier test's screens get nothing.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Registered on the new bus. EventBus posts a SubscriberExceptionEvent when a subscriber
        // throws, and Failures records it.
        EventBus.getDefault().register(failures);
        EasyConfig config = EasyConfig.getInstance();
        // The client is rebuilt from the current one and reinstalled with the same server and
        // handler, so only this interceptor is added.
        EasyConfig.with(config.getClient().newBuilder().addInterceptor(chain -> {
            requests.add(chain.request().url().encodedPath());
            // Checked after logging, so requests that fail offline still appear in the log.
            if (offline) {
                // An IOException fails the call the way a lost network would.
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        }).build()).setServer(config.getServer()).setHandler(config.getHandler()).into();
    }

    @After
    public void noEventHandlerFailed() {
        // The list of throwables is the failure message, so a failure shows what the handlers
        // threw.
        assertTrue(failures.seen.toString(), failures.seen.isEmpty());
    }

    @Test
    public void tasksOfAStagePageByFourAndARowOpensItsWaybills() {
        HomeActivity1 home = home("13800000007", "东方生物制品");
        RecyclerView rows = home.findViewById(R.id.recycler3);
        // The first page of the stage holds four tasks.
        assertEquals(4, rows.getAdapter().getItemCount());
        ((SmartRefreshLayout) home.findViewById(R.id.smartrefresh)).autoLoadMore();
        // Load-more brings the second page, whose single task is the fifth row.
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        assertTrue(shown(home).contains("中和血液制品"));

        // Row 4 is the task from the second page.
        row(rows, 4).performClick();
        HomeNewOrderListActivity detail = follow(HomeNewOrderListActivity.class);
        waitFor(() -> shown(detail).contains("子单号：YD1105"));
        assertTrue(shown(detail).contains("上海市金山区石化街道卫零路15号"));
        assertTrue(shown(detail).contains("订单数：1    运单数：1"));
    }

    @Test
    public void aFailedLoadMoreOrRefreshEndsItsSpinnerAndTheNextLoadMoreAsksForThatPageAgain() {
        HomeActivity1 home = home("13800000007", "东方生物制品");
        RecyclerView rows = home.findViewById(R.id.recycler3);
        SmartRefreshLayout layout = home.findViewById(R.id.smartrefresh);
        offline = true;
        layout.autoLoadMore();
        // A failed load-more must return the layout to the None state, that is, end its spinner.
        waitFor(() -> layout.getState() == RefreshState.None);
        offline = false;
        layout.autoLoadMore();
        // The next load-more yields the fifth row, so the failure did not move the page counter
        // past the page it missed.
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        offline = true;
        // A refresh that fails must also end its spinner.
        layout.autoRefresh();
        waitFor(() -> layout.getState() == RefreshState.None);
    }

    @Test
    public void pickingAnotherCarReloadsTheHomeForIt() {
        HomeActivity1 home = home("13800000001", "康华医药有限公司");
        tab(home, R.id.ll_desc2, "华东生物制药");
        home.findViewById(R.id.tv_home_left).performClick();
        // The picker is filled asynchronously, so the test waits for the second car's number
        // before scrolling.
        waitFor(() -> dialogTexts().contains("沪A10002"));
        RecyclerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // One row height moves the selection to the second car.
        picker.scrollBy(0, picker.getChildAt(0).getHeight());
        waitFor(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qd).performClick();

        assertEquals("沪A10002", ((TextView) home.findViewById(R.id.tv_home_left)).getText().toString());
        // The picked car's id is stored in shared preferences under carid.
        assertEquals("2", SPUtils.getString("carid", ""));
        // nothing is picked up on the second car yet
        waitFor(() -> home.findViewById(R.id.ll_nodate).getVisibility() == View.VISIBLE);
        // The second stage's row from the first car is gone after the reload.
        assertFalse(shown(home).contains("华东生物制药"));
    }

    @Test
    public void departingMovesTheStagesWaybillsOnAndDeliveringStaysHidden() {
        HomeActivity1 home = home("13800000001", "康华医药有限公司");
        tab(home, R.id.ll_desc3, "仁和大药房");
        // Before departing, the third stage does not hold the second stage's task.
        assertFalse(shown(home).contains("第一人民医院"));
        tab(home, R.id.ll_desc2, "华东生物制药");
        TextView depart = home.findViewById(R.id.tv_fache);
        assertEquals(View.VISIBLE, depart.getVisibility());
        assertEquals("发车", depart.getText().toString());

        // Departing sends the stage's waybills on to the next stage.
        depart.performClick();
        waitFor(() -> "发车成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second stage is empty once the departure is answered.
        waitFor(() -> home.findViewById(R.id.ll_nodate).getVisibility() == View.VISIBLE);
        tab(home, R.id.ll_desc3, "第一人民医院");
        // The third stage now shows the moved task next to the one it already had.
        assertTrue(shown(home).contains("仁和大药房"));
        home.findViewById(R.id.ll_desc4).performClick();
        // The depart button is hidden on the fourth stage.
        assertEquals(View.GONE, depart.getVisibility());
    }

    @Test
    public void boxesArePickedUpByCameraQrCodeAndByThePdaScanner() throws Exception {
        HomeActivity1 home = home("13800000001", "康华医药有限公司");
        // The camera code is the marker address with base64 JSON after '?', naming box 4 and its
        // waybill.
        scan(home, "https://hot-link.cn?" + base64("{\"boxId\":\"4\",\"transOrder\":\"YD1003-1\"}"));
        waitFor(() -> dialogTexts().contains("运单号：YD1003-1"));
        assertTrue(dialogTexts().contains("收货人：马丽"));
        confirmPickup();

        // The PDA code carries its JSON the same way after a different address, and the dialog
        // must show the waybill the payload names.
        pda("https://scan-code.example?" + base64("{\"boxId\":\"5\",\"transOrder\":\"YD1003-2\"}"));
        waitFor(() -> dialogTexts().contains("运单号：YD1003-2"));
        confirmPickup();
        // both boxes of the stage 待揽件 are picked up: the stage is empty, 已揽件 shows them
        waitFor(() -> home.findViewById(R.id.ll_nodate).getVisibility() == View.VISIBLE);
        tab(home, R.id.ll_desc2, "康华医药有限公司");
        // 康华医药有限公司: orders 1003 and 1004, waybills YD1003-1, YD1003-2 and YD1004-1
        List<String> group = texts(row(home.findViewById(R.id.recycler3), 0));
        // The first group row shows the sender with 2 orders and 3 waybills.
        assertTrue(group.toString(), group.contains("康华医药有限公司") && group.contains("2") && group.contains("3"));
    }

    @Test
    public void scansThatCannotBePickedUpAreRefusedAndLeavingTheScannerIsHarmless() throws Exception {
        HomeActivity1 home = home("13800000001", "康华医药有限公司");
        SaoYiSaoActivity scanner = scanner(home);
        // Back from the scanner before any code is read.
        scanner.onBackPressed();
        waitFor(() -> true);
        assertTrue(scanner.isFinishing());
        assertFalse(home.isFinishing());
        // Leaving closed only the scanner: the home stays and no box dialog opened.
        assertTrue(dialogTexts().isEmpty());

        // a code of the marker address without the part after '?' is looked up as the text it is
        scan(home, "https://hot-link.cn/box");
        waitFor(() -> "未查询到运单信息".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialogTexts().isEmpty());
        // Cleared so the next wait sees only a toast raised by the PDA scan.
        ShadowToast.reset();

        // Unknown text from the PDA is refused with the same toast and no dialog.
        pda("NO-SUCH-CODE");
        waitFor(() -> "未查询到运单信息".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialogTexts().isEmpty());

        // a plain waybill number; the waybill was picked up already
        scan(home, "YD1004-1");
        // A plain waybill number is looked up and its dialog still opens.
        waitFor(() -> dialogTexts().contains("运单号：YD1004-1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qd).performClick();
        waitFor(() -> "该运单已揽收".equals(ShadowToast.getTextOfLatestToast()));
        // Refused by the server: the dialog stays open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGrabbedOrdersGoodsAreCollectedByScanningFromTheGrabbedTab() {
        MyQiangDanListActivity orders = grabList();
        RecyclerView rows = orders.findViewById(R.id.recycler);
        // The new-orders tab starts with two orders.
        assertEquals(2, rows.getAdapter().getItemCount());
        row(rows, 1).findViewById(R.id.tv_next).performClick();
        assertTrue(dialogTexts().contains("确定抢单"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        waitFor(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()));
        // The grabbed order leaves the new-orders list.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertFalse(shown(orders).contains("订单编号：DD20240601001"));

        // Tab 1 is the grabbed tab, where the order now appears.
        grabTab(orders, 1, "订单编号：DD20240601001");
        // Camera permission is granted before the scanner opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        row(rows, 0).findViewById(R.id.tv_next).performClick();
        SaoYiSaoActivity scanner = follow(SaoYiSaoActivity.class);
        ((QRCodeView) scanner.findViewById(R.id.zbarview)).onScanned("BX100101");
        // Back right after reading, to check that leaving does not send the code again.
        scanner.onBackPressed();
        waitFor(() -> dialogTexts().contains("运单号：YD1001-1"));
        confirmPickup();
        // the scan was looked up once: leaving the scanner did not send it again
        assertEquals(1, count("getBoxInfoByCode"));
    }

    @Test
    public void theOrderListsStayRightWhenPagingPastTheEndAndGrabbing() {
        MyQiangDanListActivity orders = grabList();
        RecyclerView rows = orders.findViewById(R.id.recycler);
        grabTab(orders, 1, "订单编号：DD20240601003");
        grabTab(orders, 0, "订单编号：DD20240601002");
        ((SmartRefreshLayout) orders.findViewById(R.id.smartrefresh)).autoLoadMore();
        // Four list requests in all: the first load, two tab switches and the load-more.
        waitFor(() -> count("getOrderListByCustomerPerson") == 4);
        waitFor(() -> true);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.smartrefresh).getVisibility());
        // Paging past the end keeps the list shown with its two rows.
        assertEquals(2, rows.getAdapter().getItemCount());

        row(rows, 0).findViewById(R.id.tv_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertFalse(shown(orders).contains("订单编号：DD20240601002"));
        row(rows, 0).findViewById(R.id.tv_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        // Both new orders grabbed, the empty view is shown.
        waitFor(() -> orders.findViewById(R.id.ll_nodate).getVisibility() == View.VISIBLE);

        // grabbed tab, its rows reused: every order still to collect (52) has its scan button, the others none
        grabTab(orders, 1, "订单编号：DD20240601002");
        // Every row of the grabbed tab is checked, so rows rebuilt from recycled views are
        // covered.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            // Orders 001 to 003 are the grabbed ones still to collect.
            boolean toCollect = texts(row).toString().matches(".*订单编号：DD2024060100[123].*");
            // Compared both ways, so a row may neither lack the button nor keep one left by an
            // order it showed before.
            assertEquals(texts(row).toString(), toCollect, row.findViewById(R.id.tv_next).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aFailedPageOfNewOrdersIsAskedForAgainAndAGrabAnsweredOnTheGrabbedTabReloadsThatTab() {
        MyQiangDanListActivity orders = grabList();
        RecyclerView rows = orders.findViewById(R.id.recycler);
        // one new order a page
        SmartRefreshLayout layout = orders.findViewById(R.id.smartrefresh);
        // One new order a page, so each load-more adds exactly one row.
        firstPage(orders, layout, 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        loadMoreAfterAFailedOne(layout);
        // The page that failed once is asked for again and its order is added.
        assertEquals(2, rows.getAdapter().getItemCount());

        // DD…001 grabbed, and the grabbed tab chosen before the grab is answered
        pageSize(orders, 10);
        // Row 1 is order 001 at the larger page size.
        row(rows, 1).findViewById(R.id.tv_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.tab_layout1)).getChildAt(0)).getChildAt(1).performClick();
        // The grab is answered only after the tab switch.
        answered();
        // The answer reloaded the grabbed tab, which now shows 001 and not 002.
        assertTrue(shown(orders).contains("订单编号：DD20240601001"));
        assertFalse(shown(orders).contains("订单编号：DD20240601002"));
    }

    @Test
    public void aStowageBatchDepartsAndMovesToDeparted() {
        HomeActivity1 home = home("13800000001", "康华医药有限公司");
        // The home's more link opens the stowage batches.
        home.findViewById(R.id.tv_more).performClick();
        MyPeiZaiListActivity batches = follow(MyPeiZaiListActivity.class);
        waitFor(() -> shown(batches).contains("线路：上海-苏州干线"));
        // The first tab shows only batches that have not departed.
        assertFalse(shown(batches).contains("线路：上海-杭州干线"));
        RecyclerView rows = batches.findViewById(R.id.recycler);
        // The depart button of the first batch opens a confirmation dialog.
        row(rows, 0).findViewById(R.id.tv_text6).performClick();
        assertTrue(dialogTexts().contains("是否确定发车？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        waitFor(() -> "发车成功".equals(ShadowToast.getTextOfLatestToast()));
        // The departed batch leaves the first tab.
        waitFor(() -> !shown(batches).contains("线路：上海-苏州干线"));

        // The tab layout's first child holds the tab views.
        View tabs = ((ViewGroup) batches.findViewById(R.id.tab_layout1)).getChildAt(0);
        ((ViewGroup) tabs).getChildAt(1).performClick();
        waitFor(() -> shown(batches).contains("线路：上海-苏州干线") && shown(batches).contains("线路：上海-杭州干线"));
        // Departed batches have no depart button.
        assertFalse(shown(batches).contains("去发车"));

        // one a page: a page that failed to load is asked for again
        SmartRefreshLayout layout = batches.findViewById(R.id.smartrefresh);
        firstPage(batches, layout, 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        loadMoreAfterAFailedOne(layout);
        // Both departed batches are shown after the retried page.
        assertTrue(shown(batches).contains("线路：上海-苏州干线") && shown(batches).contains("线路：上海-杭州干线"));
    }

    @Test
    @Config(shadows = DriverWorkTest.AddressFound.class)
    public void navigatingToATaskStartsTheChosenMapAppOrTheMarket() {
        HomeActivity1 home = home("13800000001", "康华医药有限公司");
        // Two map apps are installed; a third is not, so its menu entry must be missing.
        install("com.baidu.BaiduMap");
        install("com.autonavi.minimap");
        RecyclerView rows = home.findViewById(R.id.recycler3);
        View navigate = row(rows, 0).findViewById(R.id.iv_dh);
        // Timed in real nanoseconds around the click.
        long tapped = System.nanoTime();
        navigate.performClick();
        // the screen does not wait for the geocoder's answer
        assertTrue(System.nanoTime() - tapped < 500_000_000L);
        waitFor(() -> dialogTexts().containsAll(Arrays.asList("百度地图", "高德地图")));
        assertFalse(dialogTexts().contains("腾讯地图"));
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list);
        // Row 1 is the second map app in the menu.
        row(menu, 1).performClick();
        Intent map = nextStarted();
        assertEquals("com.autonavi.minimap", map.getPackage());
        assertTrue(map.getDataString(), map.getDataString().startsWith("amapuri://route/plan/"));
        // The destination comes from the shadow geocoder: latitude 31.1, longitude 121.3.
        assertTrue(map.getDataString(), map.getDataString().contains("dlat=31.1&dlon=121.3"));

        // With both map apps gone, a tap sends the driver to the market page instead.
        shadowOf(home.getPackageManager()).removePackage("com.baidu.BaiduMap");
        shadowOf(home.getPackageManager()).removePackage("com.autonavi.minimap");
        row(rows, 0).findViewById(R.id.iv_dh).performClick();
        Intent[] market = new Intent[1];
        // The market intent starts only after the geocoder's delayed answer, so the test waits for
        // it.
        waitFor(() -> (market[0] = nextStarted()) != null);
        assertEquals("market://details?id=com.autonavi.minimap", market[0].getDataString());
    }

    @Test
    public void theTemperatureIsReadOnceAMinuteHoweverOftenTheHomeComesBack() {
        login("13800000001", false);
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = nextStarted()) != null && intent[0].getComponent().getClassName().equals(HomeActivity1.class.getName()));
        ActivityController<HomeActivity1> controller = Robolectric.buildActivity(HomeActivity1.class, intent[0]).setup();
        // One read when the home is set up.
        waitFor(() -> count("getCarLastTrajectoryByCarId") == 1);
        controller.pause().resume();
        controller.pause().resume();
        // Each of the two returns reads once more: 1 + 2 = 3.
        waitFor(() -> count("getCarLastTrajectoryByCarId") == 3);
        // Emptied so only the reads after this point are counted.
        requests.clear();
        // Sixty seconds of main-looper time: one scheduled read is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> count("getCarLastTrajectoryByCarId") >= 1);
        long end = System.currentTimeMillis() + 1000;
        // A second of real time for any extra read to arrive.
        waitFor(() -> System.currentTimeMillis() > end);
        // Exactly one read: the returns did not add more timers.
        assertEquals(1, count("getCarLastTrajectoryByCarId"));

        // once the home is gone, the temperature is no longer read
        controller.pause().stop().destroy();
        // The log is emptied after the home is destroyed.
        requests.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        long later = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > later);
        // No read in the next minute once the home is gone.
        assertEquals(0, count("getCarLastTrajectoryByCarId"));
    }

    // ------------------------------------------------------------------ helpers

    public static class Failures {
        /**
         * Written on the thread that posts the event and read once the test has ended.
         */
        final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void onFailure(SubscriberExceptionEvent event) {
            // The throwable the subscriber threw, wrapped by EventBus.
            seen.add(event.throwable);
        }
    }

    /** The device's geocoder finds every address at one place; its answer comes over the network a second later. */
    @Implements(Geocoder.class)
    public static class AddressFound {
        /**
         * Robolectric runs this in place of Geocoder's listener form of getFromLocationName,
         * ignoring the name and bounds.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, double lowerLeftLatitude, double lowerLeftLongitude,
                double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.CHINA);
            address.setLatitude(31.1);
            address.setLongitude(121.3);
            // The answer comes from another thread a second later, so a caller that blocked on it
            // would stall the click for that long.
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupted sleep fails the thread instead of answering early.
                    throw new AssertionError(e);
                }
                // The listener is called on this background thread, not the main thread.
                listener.onGeocode(Collections.singletonList(address));
            }).start();
        }
    }

    /** Logs the driver in and waits for his home to show the first stage with that row. */
    private static HomeActivity1 home(String phone, String row) {
        login(phone, false);
        HomeActivity1 home = follow(HomeActivity1.class);
        // The home loads its first stage asynchronously, so the test waits for the expected row.
        waitFor(() -> shown(home).contains(row));
        return home;
    }

    private static void tab(HomeActivity1 home, int tab, String row) {
        home.findViewById(tab).performClick();
        // Each stage tab loads its own list, so the test waits for its row.
        waitFor(() -> shown(home).contains(row));
    }

    /** NewHomeFragment's 抢单 button: the new orders are shown. */
    private static MyQiangDanListActivity grabList() {
        HomeActivity1 home = home("13800000001", "康华医药有限公司");
        // The home's right button opens the order grabbing list.
        home.findViewById(R.id.tv_home_right).performClick();
        MyQiangDanListActivity orders = follow(MyQiangDanListActivity.class);
        // Waits for the first new order so later taps find rows.
        waitFor(() -> shown(orders).contains("订单编号：DD20240601001"));
        return orders;
    }

    private static void grabTab(MyQiangDanListActivity orders, int index, String row) {
        ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.tab_layout1)).getChildAt(0)).getChildAt(index).performClick();
        waitFor(() -> shown(orders).contains(row));
    }

    /** The camera scanner from the home's 扫一扫, with the camera allowed; it reads the code. */
    private static void scan(HomeActivity1 home, String code) {
        SaoYiSaoActivity scanner = scanner(home);
        ((QRCodeView) scanner.findViewById(R.id.zbarview)).onScanned(code);
        // Reading a code finishes the scanner at once.
        assertTrue(scanner.isFinishing());
    }

    private static SaoYiSaoActivity scanner(HomeActivity1 home) {
        // Granted first so the scanner opens without asking for the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.ll_home2).performClick();
        return follow(SaoYiSaoActivity.class);
    }

    /** The PDA's scan engine reads the code when its trigger is pressed. */
    private static void pda(String code) throws Exception {
        // The queue file is named by OLC_SCAN_QUEUE, or sits in the temporary directory.
        String env = System.getenv("OLC_SCAN_QUEUE");
        File queue = env != null ? new File(env) : new File(System.getProperty("java.io.tmpdir"), "olc_scan_queue");
        // One code a line; CREATE and APPEND keep codes queued earlier ahead of this one.
        Files.write(queue.toPath(), (code + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                StandardOpenOption.APPEND);
        // The key-down is handed straight to the app's scan manager, as the trigger's press would
        // be.
        AppApplication.mScanManage.scanProcess(new KeyEvent(KeyEvent.ACTION_DOWN, 220));
    }

    /** 确定 on the box dialog: the server assigns the box's waybill to the driver and his car. */
    private static void confirmPickup() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qd).performClick();
        // Waits for the server's answer before checking the dialog.
        waitFor(() -> "揽件成功".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog closes only after a successful pickup.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is set; the shadow package manager then lists the package as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The row view at that adapter position, scrolled into view. */
    private static View row(RecyclerView rows, int position) {
        // The view for a position exists only once it is scrolled in and laid out, so the test
        // waits for its holder.
        rows.scrollToPosition(position);
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String shown(Activity activity) {
        // All text under the window as one string, so tests check content with contains.
        return texts(activity.getWindow().getDecorView()).toString();
    }

    private static String base64(String json) {
        // Standard Base64 with padding over the JSON's UTF-8 bytes.
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private long count(String path) {
        // The interceptor adds from other threads, so the stream holds the list's lock.
        synchronized (requests) {
            return requests.stream().filter(p -> p.endsWith(path)).count();
        }
    }
}
