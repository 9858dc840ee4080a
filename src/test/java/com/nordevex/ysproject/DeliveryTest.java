/*
 * Runs the enterprise driver's delivery screens under Robolectric against a stub server that is
 * restarted from the seed before each test, so dispatch moves made by one test never reach the
 * next. Each test logs in through home(), switches tabs with tab(), taps row buttons with tap(),
 * follows the screens those taps start, and waits on toasts, row texts or dialogs with waitFor.
 * Photos reach the sign, reject and exception screens as a faked picker result. Tests share the
 * Geocoding.PLACES list, the server field and the values the app stores in SPUtils, such as
 * line_id and driverId.
 */
package com.nordevex.ysproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.nordevex.ysproject.bean.HtmlGuijiBean;
import com.nordevex.ysproject.ui.activity.GPSGuijiActivity;
import com.nordevex.ysproject.ui.activity.HomeActivity3;
import com.nordevex.ysproject.ui.activity.JushouActivity;
import com.nordevex.ysproject.ui.activity.MingxiYaopinListActivity;
import com.nordevex.ysproject.ui.activity.MyOrderListActivity3;
import com.nordevex.ysproject.ui.activity.QianshouActivity;
import com.nordevex.ysproject.ui.activity.YichangActivity;
import com.nordevex.ysproject.ui.fragment.NewHome3Fragment;
import com.nordevex.ysproject.utils.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/**
 * The enterprise driver's deliveries (NewHome3Fragment and the screens it opens): dispatches, loading, departure with
 * its route, sign / reject / exception with photos, the goods list, finished deliveries with their GPS track.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeliveryTest.Geocoding.class, qualifiers = "h1200dp")
public class DeliveryTest extends AppTestCase {

    /** The device's geocoding service: every lookup answers with the places a test gives. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        /**
         * One static list serves every test and every lookup; freshServer clears it, so addresses
         * added by one test never answer another test's lookups.
         */
        static final List<Address> PLACES = new ArrayList<>();

        /**
         * Reverse lookups ignore the coordinates and maxResults and answer at once with a copy of
         * PLACES, which is empty unless the test added a place.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return new ArrayList<>(PLACES);
        }

        /** Its answer comes over the network a second later. */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            try {
                // The one-second delay is what navigationGeocodesTheAddressForTheChosenMapApp
                // relies on: a tap that returns within half a second cannot have waited for this
                // answer.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of returning early with an answer.
                throw new AssertionError(e);
            }
            return new ArrayList<>(PLACES);
        }
    }

    /** Every test starts from the seed: the dispatch state machine moves. */
    @Before
    public void freshServer() {
        // Replaces the running server with a fresh one from the seed, because accepting,
        // rejecting, loading and departing all change its dispatch state.
        server.stop();
        server = StubServer.start("stubs/server/seed.json", 0);
        // Points ys.host at the new server's URL so that requests built from that property reach
        // it and not the stopped server.
        System.setProperty("ys.host", server.url());
        Geocoding.PLACES.clear();
    }

    @Test
    public void acceptedDispatchMovesToLoading() {
        NewHome3Fragment home = home(0, "派车单号：PS20240601001");
        tap(home.getView(), "PS20240601001", R.id.item_jiedan);
        // The toast alone is not enough: the list refreshes after the answer, so the test also
        // waits until the row has left 待接单, which the seed leaves empty.
        waitFor(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()) && rows(home).isEmpty());
        tab(home.getView(), 1);
        // 待装货 now holds the accepted dispatch beside PS20240601002, which the seed already had
        // there.
        waitFor(() -> rows(home).contains("派车单号：PS20240601001") && rows(home).contains("派车单号：PS20240601002"));
    }

    @Test
    public void rejectingNeedsAReasonAndTheDispatchLeaves() {
        NewHome3Fragment home = home(0, "派车单号：PS20240601001");
        tap(home.getView(), "PS20240601001", R.id.item_jujue);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty reason must only toast; the dialog stays open for the reason to
        // be typed.
        dialog.findViewById(R.id.tv_juejue_confirm).performClick();
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_juejue_reason)).setText("车辆故障");
        dialog.findViewById(R.id.tv_juejue_confirm).performClick();
        waitFor(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()) && rows(home).isEmpty());
        tab(home.getView(), 1);
        waitFor(() -> rows(home).contains("派车单号：PS20240601002"));
        // The rejected dispatch went nowhere: it is absent from 待装货, which still shows the seed's
        // own dispatch.
        assertFalse(rows(home).contains("派车单号：PS20240601001"));
    }

    @Test
    public void loadedDispatchBringsItsStoresToDelivery() {
        NewHome3Fragment home = home(1, "派车单号：PS20240601002");
        tap(home.getView(), "PS20240601002", R.id.item_zhuangchewancheng);
        waitFor(() -> "装车完成".equals(ShadowToast.getTextOfLatestToast()) && rows(home).isEmpty());
        tab(home.getView(), 2);
        // Finishing the load of PS20240601002 puts its stores, MD0003 and MD0004, on 待配送.
        waitFor(() -> rows(home).contains("MD0003") && rows(home).contains("MD0004"));
    }

    @Test
    public void departureFromTheLocatedAddressShowsThePlannedRoute() throws IOException {
        // Reverse geocoding answers with this place, so the departure point is written as country,
        // area and feature: 中国 + 上海市 + 莘庄工业区春中路100号.
        Geocoding.PLACES.add(place(31.1, 121.3, "上海市", "莘庄工业区春中路100号"));
        LocationManager gps = locationOn();
        NewHome3Fragment home = home(2, "MD0004");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.1);
        here.setLongitude(121.3);
        // The fix uses the same coordinates as the place, so the app's lookup for it gets that
        // address.
        shadowOf(gps).simulateLocation(here);
        // not departed yet: no signing, and the route planned so far is the stores' (token fetched)
        tap(home.getView(), "MD0004", R.id.item_qianshou);
        assertEquals("当前未发车，请发车！", ShadowToast.getTextOfLatestToast());
        WebView web = home.getView().findViewById(R.id.web_view);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String planned = shadowOf(web).getLastLoadedUrl();
        // Before departure the web view already shows a route, but not one for a line id of 0.
        assertFalse(planned, planned.endsWith("line_id=0"));

        View send = home.getView().findViewById(R.id.tv_send_car);
        send.performClick();
        // Waits for both signs of departure: the send button hidden and a new URL loaded in place
        // of the planned one.
        waitFor(() -> send.getVisibility() == View.GONE && !planned.equals(shadowOf(web).getLastLoadedUrl()));
        String route = shadowOf(web).getLastLoadedUrl();
        assertTrue(route, route.startsWith(server.url() + "h5/redirect_to_map.html?token="));
        // The route URL carries the token and ends with the line_id the app stored on departure.
        assertTrue(route.endsWith("&line_id=" + SPUtils.getString("line_id", "")));
        String page = fetch(route);
        // The stub server's page for that route lists the geocoded departure point first, then the
        // stores in order.
        assertTrue(page, page.contains("出发地：中国上海市莘庄工业区春中路100号</li><li>仁和大药房：") && page.contains("益丰药房："));
        // departed: signing opens
        settle();
        tap(home.getView(), "MD0004", R.id.item_qianshou);
        follow(QianshouActivity.class);
    }

    @Test
    public void signingPartLowersTheRemainderAndSigningTheRestFinishesTheStore() throws IOException {
        NewHome3Fragment home = departed();
        QianshouActivity sign = open(home, "MD0004", R.id.item_qianshou, QianshouActivity.class);
        // MD0004 starts with 10 pieces left; signing 4 leaves 6 on the next opening.
        assertEquals("10", text(sign, R.id.tv_syjs));
        submit(sign, "4", "", 2);
        reload(home);
        sign = open(home, "MD0004", R.id.item_qianshou, QianshouActivity.class);
        assertEquals("6", text(sign, R.id.tv_syjs));
        pickPhotos(sign, 1);
        ((EditText) sign.findViewById(R.id.et_num)).setText("7");
        sign.findViewById(R.id.tv_commit).performClick();
        // 7 is more than the 6 left, so the screen refuses with a toast and stays open.
        assertEquals("签收数量不能大于剩余数量", ShadowToast.getTextOfLatestToast());
        ((EditText) sign.findViewById(R.id.et_num)).setText("6");
        sign.findViewById(R.id.tv_commit).performClick();
        // The lambda needs a variable that is never reassigned, and sign was reassigned above.
        QianshouActivity last = sign;
        waitFor(() -> last.isFinishing());

        reload(home);
        // Signing the remaining 6 brings the store to zero, so it leaves 待配送.
        assertFalse(rows(home).contains("MD0004"));
    }

    @Test
    public void rejectingAndReportingAnExceptionUseUpTheStoreLikewise() throws IOException {
        NewHome3Fragment home = departed();
        JushouActivity reject = open(home, "MD0005", R.id.item_jushou, JushouActivity.class);
        submit(reject, "2", "效期过短", 1);
        reload(home);
        YichangActivity exception = open(home, "MD0005", R.id.item_yichang, YichangActivity.class);
        answered(); // the exception types the picker lists
        // After 2 pieces were rejected, MD0005 has 3 left, which the exception then uses up.
        assertEquals("3", text(exception, R.id.tv_syjs));
        ((EditText) exception.findViewById(R.id.et_num)).setText("3");
        ((EditText) exception.findViewById(R.id.et_content)).setText("外箱破损");
        pickPhotos(exception, 1);
        exception.findViewById(R.id.tv_commit).performClick();
        // Count, content and photo are filled, yet without an exception type the screen refuses.
        assertEquals("请选择异常类型", ShadowToast.getTextOfLatestToast());
        exception.findViewById(R.id.tv_type).performClick();
        // Confirming the picker without moving it keeps its first entry, 包装破损.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qd).performClick();
        assertEquals("包装破损", text(exception, R.id.tv_type));
        exception.findViewById(R.id.tv_commit).performClick();
        waitFor(exception::isFinishing);

        reload(home);
        assertFalse(rows(home).contains("MD0005"));
    }

    @Test
    public void aLostConnectionWhileReportingAnExceptionEndsTheLoadingAndKeepsTheReport() throws IOException {
        NewHome3Fragment home = departed();
        YichangActivity exception = open(home, "MD0005", R.id.item_yichang, YichangActivity.class);
        answered(); // the exception types the picker lists
        ((EditText) exception.findViewById(R.id.et_num)).setText("1");
        ((EditText) exception.findViewById(R.id.et_content)).setText("外箱破损");
        exception.findViewById(R.id.tv_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qd).performClick();
        pickPhotos(exception, 1);
        // first the report is lost after its photo went up, then the photo's upload is lost too
        for (String lost : new String[]{"acceptStoreOrder", "file/upload"}) {
            lostConnection(lost);
            exception.findViewById(R.id.tv_commit).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            waitFor(() -> !loading.isShowing());
            // Each failure must close the loading dialog and leave the screen open with what was
            // typed.
            assertFalse(exception.isFinishing());
        }
    }

    @Test
    public void goodsListOfAStore() {
        NewHome3Fragment home = home(2, "MD0004");
        MingxiYaopinListActivity goods = open(home, "MD0004", R.id.item_mingxi, MingxiYaopinListActivity.class);
        // The first drug appears once the list has loaded; the second is then checked without
        // waiting again.
        waitFor(() -> texts(goods.getWindow().getDecorView()).toString().contains("胰岛素注射液"));
        assertTrue(texts(goods.getWindow().getDecorView()).toString().contains("乙肝疫苗"));
    }

    @Test
    public void pickingACarOnTheDeliveryTabKeepsRowsOnTheirOwnStore() {
        NewHome3Fragment home = home(2, "MD0005");
        // Opens the car picker on the 待配送 tab; confirming it keeps its current choice and reloads
        // the rows.
        home.getView().findViewById(R.id.tv_home_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qd).performClick();
        settle();
        tap(home.getView(), "MD0005", R.id.item_mingxi);
        // The row showing MD0005 must still open the goods list of MD0005, not of a store that
        // held its position before the reload.
        assertEquals("MD0005", nextStarted().getStringExtra("storeErpId"));
    }

    @Test
    public void navigationGeocodesTheAddressForTheChosenMapApp() {
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Installing the package makes 高德地图 one of the map apps the dialog offers.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        NewHome3Fragment home = home(1, "派车单号：PS20240601002");
        // an address the geocoder does not know: told, no endless lookup
        tap(home.getView(), "PS20240601002", R.id.item_daohang);
        // With PLACES empty the name lookup finds nothing, and the app says so instead of waiting
        // on.
        waitFor(() -> "未找到该地址的位置".equals(ShadowToast.getTextOfLatestToast()));

        Geocoding.PLACES.add(place(31.11, 121.38, "上海市", "莘庄工业区春中路100号"));
        long tapped = System.nanoTime();
        tap(home.getView(), "PS20240601002", R.id.item_daohang);
        // the screen does not wait for the geocoder's answer
        assertTrue(System.nanoTime() - tapped < 500_000_000L);
        waitFor(() -> dialogTexts().contains("高德地图"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高德地图");
        Intent navigation = nextStarted();
        assertEquals("com.autonavi.minimap", navigation.getPackage());
        String uri = navigation.getData().toString();
        // dlat and dlon are the added place's 31.11 and 121.38.
        assertTrue(uri, uri.contains("dlat=31.11&dlon=121.38&dname=" + Uri.encode("上海市上海市闵行区莘庄工业区春中路100号")));
    }

    /** 我的出库单 opened from the Me tab of the delivery driver's home. */
    MyOrderListActivity3 finishedDeliveries() {
        HomeActivity3 activity = (HomeActivity3) home(0, "派车单号：PS20240601001").getActivity();
        // Opens the Me tab, whose data includes the driverId; the list of finished deliveries
        // needs it, so the test waits for it before the entry is clicked.
        activity.findViewById(R.id.ll_home3).performClick();
        waitFor(() -> !SPUtils.getString("driverId", "").isEmpty());
        settle();
        click(activity.getWindow().getDecorView(), "我的出库单");
        MyOrderListActivity3 history = follow(MyOrderListActivity3.class);
        return history;
    }

    @Test
    public void finishedDeliveriesFilterAndOpenOnTheirTrackAndRecords() {
        MyOrderListActivity3 history = finishedDeliveries();
        View root = history.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("MD0000"));

        // today only: finished two days ago, so nothing
        click(root, "筛选");
        // tv_cz resets the filter to today and tv_qd applies it; MD0000 finished two days ago, so
        // the empty view shows.
        history.findViewById(R.id.tv_cz).performClick();
        history.findViewById(R.id.tv_qd).performClick();
        waitFor(() -> history.findViewById(R.id.ll_nodate).getVisibility() == View.VISIBLE);
        // the last week, this car
        click(root, "筛选");
        history.findViewById(R.id.tv_text1).performClick();
        history.findViewById(R.id.et_tv3).performClick();
        // The car picker's first entry, 沪B20001, is confirmed as the filter's car.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qd).performClick();
        assertEquals("沪B20001", text(history, R.id.et_tv3));
        history.findViewById(R.id.tv_qd).performClick();
        waitFor(() -> texts(root).contains("MD0000"));

        click(root, "MD0000");
        GPSGuijiActivity track = follow(GPSGuijiActivity.class);
        WebView web = track.findViewById(R.id.wv_browser_view);
        // The track page's data arrives through this JavaScript interface, so its registration
        // marks the point at which the data can be read.
        waitFor(() -> shadowOf(web).getJavascriptInterface("myHtmlGuijiBean") != null);
        assertEquals("file:///android_asset/YDGJ.html", shadowOf(web).getLastLoadedUrl());
        JsonArray points = JsonParser.parseString(
                ((HtmlGuijiBean) shadowOf(web).getJavascriptInterface("myHtmlGuijiBean")).getData()).getAsJsonArray();
        // the car's four points between departure and acceptance, BD-09 turned into GCJ-02: [lng, lat]
        assertEquals(4, points.size());
        // Worked example: a BD-09 point at 121.5, 31.25 becomes about 121.4935, 31.244; the 0.0005
        // tolerance covers the gap between the full conversion and these plain offsets.
        assertEquals(121.5 - 0.0065, points.get(0).getAsJsonArray().get(0).getAsDouble(), 0.0005);
        assertEquals(31.25 - 0.006, points.get(0).getAsJsonArray().get(1).getAsDouble(), 0.0005);

        View page = track.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("签收件数：8件") && texts(page).contains("备注：已签收"));
        // One sign record is listed on the first tab; tabs 1 and 2 hold the reject and exception
        // records.
        assertEquals(1, ((RecyclerView) track.findViewById(R.id.recycler)).getAdapter().getItemCount());
        tab(page, 1);
        waitFor(() -> texts(page).contains("拒收件数：1件") && texts(page).contains("拒收原因：效期过短"));
        tab(page, 2);
        waitFor(() -> texts(page).contains("异常类型：包装破损") && texts(page).contains("异常件数：1件"));
    }

    @Test
    public void aPageOfFinishedDeliveriesThatFailedToLoadIsAskedForAgain() {
        MyOrderListActivity3 history = finishedDeliveries();
        View root = history.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("MD0000") && texts(root).contains("MD0006"));
        // one delivery a page
        SmartRefreshLayout layout = history.findViewById(R.id.smartrefresh);
        // With a page size of 1 only the first delivery shows.
        firstPage(history, layout, 1);
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // A load-more that fails must be asked for again, so that in the end both deliveries show.
        loadMoreAfterAFailedOne(layout);
        assertTrue(texts(root).contains("MD0000") && texts(root).contains("MD0006"));
    }

    // ------------------------------------------------------------------ helpers

    /** Logged in with the location service on, the 待配送 tab departed (dispatch PS20240601003). */
    private static NewHome3Fragment departed() {
        NewHome3Fragment home = home(2, "MD0005");
        View send = home.getView().findViewById(R.id.tv_send_car);
        send.performClick();
        // Departure is complete once the button is hidden and the app has stored a line_id, which
        // the route and later screens read.
        waitFor(() -> send.getVisibility() == View.GONE && !SPUtils.getString("line_id", "").isEmpty());
        settle();
        return home;
    }

    private static LocationManager locationOn() {
        // Grants both location permissions and turns on location and the GPS provider, so a
        // simulated GPS fix can reach the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setLocationEnabled(true);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return gps;
    }

    /** Taps the row's button and follows the screen it opens. */
    private static <T extends Activity> T open(NewHome3Fragment home, String rowText, int button, Class<T> screen) {
        tap(home.getView(), rowText, button);
        // The button's tap starts the screen, which follow then brings up and returns.
        return follow(screen);
    }

    /** Fills count, remark and photos of a sign / reject screen, submits, and waits for it to close. */
    private static void submit(Activity screen, String num, String remark, int photos) throws IOException {
        ((EditText) screen.findViewById(R.id.et_num)).setText(num);
        ((EditText) screen.findViewById(R.id.et_content)).setText(remark);
        pickPhotos(screen, photos);
        screen.findViewById(R.id.tv_commit).performClick();
        // The screen closing and the success toast together show that the server accepted the
        // submission.
        waitFor(() -> screen.isFinishing() && "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Back on the home: its 待配送 tab shown again (another tab, then this one). */
    private static void reload(NewHome3Fragment home) {
        // Switching away to 待装货 and back makes 待配送 load its rows again; settle after each switch
        // lets the requests answer.
        tab(home.getView(), 1);
        settle();
        tab(home.getView(), 2);
        settle();
    }

    /** Lets the app's requests of the moment answer. */
    private static void settle() {
        // A fixed 1.5 s pause measured by the clock; it does not detect when the requests finish.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The texts of the home's list rows. */
    private static List<String> rows(NewHome3Fragment home) {
        // Only the rows laid out by the RecyclerView are read.
        return texts(home.getView().findViewById(R.id.recycler));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view showing that text (or its nearest clickable parent). */
    private static void click(View root, String text) {
        // A missing text fails with every text on screen, which shows what was there instead.
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        // Labels often have no listener of their own, so the tap goes to the nearest ancestor that
        // has one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The driver of type 2 logged in, on the home's tab (0 待接单, 1 待装货, 2 待配送) once it shows that text. */
    private static NewHome3Fragment home(int tab, String shown) {
        login("13800000002", false);
        HomeActivity3 activity = follow(HomeActivity3.class);
        NewHome3Fragment home = null;
        // The last NewHome3Fragment found among the activity's fragments is the one used.
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewHome3Fragment) {
                home = (NewHome3Fragment) f;
            }
        }
        View root = home.getView();
        // Tab 0 shows first, so its seeded dispatch marks the home as loaded before another tab is
        // chosen.
        waitFor(() -> texts(root).contains("派车单号：PS20240601001"));
        if (tab > 0) {
            tab(root, tab);
        }
        // Waits on the chosen tab's own text, since switching tabs reloads the list.
        waitFor(() -> texts(root).contains(shown));
        return home;
    }

    /** Taps a tab of the screen's tab_layout1. */
    private static void tab(View root, int position) {
        View v = ((CommonTabLayout) root.findViewById(R.id.tab_layout1)).getTitleView(position);
        // The tab's title view may have no listener of its own, so its nearest ancestor that has
        // one is tapped.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Taps the button of the list row showing that text. */
    private static void tap(View root, String rowText, int button) {
        RecyclerView list = root.findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row whose texts contain rowText gets the tap, so rowText should be unique
            // on screen.
            if (texts(list.getChildAt(i)).toString().contains(rowText)) {
                list.getChildAt(i).findViewById(button).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + rowText + " in " + texts(list));
    }

    private static Address place(double latitude, double longitude, String area, String feature) {
        // Country, area and feature are the parts the departure text shows, in that order;
        // latitude and longitude are what navigation uses.
        Address a = new Address(Locale.CHINA);
        a.setCountryName("中国");
        a.setAdminArea(area);
        a.setFeatureName(feature);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        return a;
    }

    /** Picks that many new photos on the screen's photo grid, as the picker would return them. */
    private static void pickPhotos(Activity screen, int count) throws IOException {
        RecyclerView grid = screen.findViewById(R.id.recycler);
        waitFor(() -> grid.getChildCount() > 0);
        // The grid's last cell is the add-photo cell, and its tap starts the picker.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent picker = nextStarted();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Names made with nanoTime keep each photo a new file, even across several calls in
            // one test.
            File file = new File(screen.getCacheDir(), "photo" + System.nanoTime() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A 4×4 PNG is enough for the screens to show and upload it as a photo.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        // The paths reach the screen as the picker's result under imageList; with a count of 0 the
        // list is empty.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList", paths));
    }

    private static String fetch(String url) throws IOException {
        // Fetches the page synchronously and returns its body as text, so the test can read what
        // the stub server serves for the route.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
