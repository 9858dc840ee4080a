/*
 * Drives the centre staff's home screen (HomeActivity2) in Robolectric against the stub server.
 * Parcels go in either by the scanner screen's camera callback or by the PDA's barcode broadcast.
 * Car and line are chosen in picker screens that the home starts for a result, and a confirmed
 * stowage empties the list. The static helpers are the steps: centreHome logs in and waits for the
 * pager's pages; cameraScan and pdaScan feed codes; pick plays a picker through and hands its
 * choice back to the home; rows, text and toast read what the screen shows. post and listener
 * reach past the UI, one to check the server's records and the other to call the refresh layout's
 * drag callbacks directly.
 */
package com.nordevex.ysproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.HomeActivity2;
import com.nordevex.ysproject.ui.activity.LoginActivity1;
import com.nordevex.ysproject.ui.activity.MyPeiZaiListActivity;
import com.nordevex.ysproject.ui.activity.SaoYiSaoActivity;
import com.nordevex.ysproject.ui.activity.ZXGCarInfoActivity;
import com.nordevex.ysproject.ui.activity.ZXGLineInfoActivity;
import com.nordevex.ysproject.utils.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.qrcode.zbar.ZBarView;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Centre staff (中心端): scanning parcels (camera and PDA), choosing car and line, the stowage (配载); the type-1
 * driver of the car then sees the batch; the centre's Me tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CentreStowageTest extends AppTestCase {

    /**
     * Logs in with the centre account and follows the HomeActivity2 that the login starts. tv_name
     * lives on a pager page, so findViewById returns null until the pager has laid its pages out;
     * scans and clicks before that would find no views.
     */
    static HomeActivity2 centreHome() {
        login("13800000006", true);
        HomeActivity2 home = follow(HomeActivity2.class);
        // the pager makes its pages at the first layout
        waitFor(() -> home.findViewById(R.id.tv_name) != null);
        return home;
    }

    /** Opens the scanner with the home's middle button and lets the camera read that text. */
    static void cameraScan(HomeActivity2 home, String text) {
        // The camera permission is granted before the click, so the scanner screen finds it
        // already held. onScanned then hands the text straight to the ZBarView, just as if the
        // camera had read it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.ll_home2).performClick();
        ((ZBarView) follow(SaoYiSaoActivity.class).findViewById(R.id.zbarview)).onScanned(text);
    }

    /** The PDA's scan head broadcasts what it read. */
    static void pdaScan(String text) {
        // No activity is touched: the code goes out as an app-wide broadcast with the PDA's action
        // and BARCODE extra. Whichever receiver is registered at that moment handles it, which is
        // what aClosedHomeNoLongerTakesScans relies on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", text));
    }

    /** The texts of each laid-out row of the screen's list. */
    static List<String> rows(Activity activity) {
        // isShown is checked on every pass, so a hidden recycler (the no-data view showing) gives
        // an empty list. Each row's texts are joined with single spaces, which gives strings like
        // the waybill rows compared below. Only laid-out children are read; the tall screen in
        // @Config keeps every row of these tests laid out.
        RecyclerView list = activity.findViewById(R.id.recycler);
        List<String> out = new ArrayList<>();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            out.add(String.join(" ", texts(list.getChildAt(i))));
        }
        return out;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Follows the picker the home started for a result, searches, taps the only row and hands the choice back. */
    static void pick(HomeActivity2 home, Class<? extends Activity> type, String search, String row) {
        // The one-element array lets the lambda keep the request it found. The component check
        // fails at once if the home started a different screen.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (asked[0] = shadowOf(home).getNextStartedActivityForResult()) != null);
        assertEquals(type.getName(), asked[0].intent.getComponent().getClassName());
        // The picker is built from the very intent the home asked with, so it sees the same
        // extras. Waiting for more than one row makes sure the unfiltered list has loaded before
        // the search narrows it; for example, searching 10005 must leave exactly the row 沪A10005.
        Activity picker = Robolectric.buildActivity(type, asked[0].intent).setup().get();
        waitFor(() -> rows(picker).size() > 1);
        ((EditText) picker.findViewById(R.id.et_title)).setText(search);
        waitFor(() -> rows(picker).equals(Arrays.asList(row)));
        ((RecyclerView) picker.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // The row tap must finish the picker. Its result code and intent are then delivered to the
        // home just as onActivityResult would receive them.
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(asked[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The listener a drag of the list calls (no drag gesture is played here). */
    static Object listener(SmartRefreshLayout layout, String name) throws Exception {
        // The field name has to match SmartRefreshLayout's private field exactly
        // (mLoadMoreListener or mRefreshListener). The caller casts the returned value to the
        // matching listener type.
        Field field = SmartRefreshLayout.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(layout);
    }

    /** A request to the stub server as the app sends it (form body); the reply's text. */
    static String post(String path, String... params) throws Exception {
        // Params come as name, value pairs, read two at a time. The whole reply body is returned
        // as text, so the server's state can be checked without the app.
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        return new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).post(body.build()).build())
                .execute().body().string();
    }

    @Test
    public void scansFromCameraAndPdaEachAppearOnceWithTheirWaybillData() {
        // BX100301 (by camera) and a base64 JSON carrying boxId 5 and transOrder YD1003-2 (by PDA)
        // both resolve to waybills of the same order. The list therefore shows YD1003-1 and then
        // YD1003-2, and tv_gjjg counts 2.
        HomeActivity2 home = centreHome();
        cameraScan(home, "BX100301");
        waitFor(() -> rows(home).size() == 1);
        String code = "{\"boxId\":\"5\",\"transOrder\":\"YD1003-2\"}";
        pdaScan("https://scan-code.example?" + Base64.encodeToString(code.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        waitFor(() -> rows(home).size() == 2);
        assertEquals(Arrays.asList("运单编号：YD1003-1 姓名：马丽 电话：13700000002 地址：江苏省苏州市姑苏区人民路88号",
                "运单编号：YD1003-2 姓名：马丽 电话：13700000002 地址：江苏省苏州市姑苏区人民路88号"), rows(home));
        assertEquals("2", text(home, R.id.tv_gjjg));

        // The same code read again, now by PDA, is refused as already added. A code the server
        // does not know gives the not-found toast. Neither of them adds a third row.
        pdaScan("BX100301");
        waitFor(() -> "当前包裹已添加".equals(toast()));
        cameraScan(home, "BX999999");
        waitFor(() -> "未查询到运单信息".equals(toast()));
        assertEquals(2, rows(home).size());
    }

    @Test
    public void selectedParcelsAreStowedOnTheCarAndLineChosenBySearch() throws Exception {
        // Submit checks run in a fixed order: car first, then line, then at least one selected
        // parcel. Each missing choice gives its own toast, and each pick fixes one of them.
        HomeActivity2 home = centreHome();
        pdaScan("BX100401");
        waitFor(() -> rows(home).size() == 1);
        pdaScan("BX100101");
        waitFor(() -> rows(home).size() == 2);
        View submit = home.findViewById(R.id.tv_post_date);
        submit.performClick();
        assertEquals("请先选择运输车辆", toast());
        home.findViewById(R.id.tv_home_left).performClick();
        pick(home, ZXGCarInfoActivity.class, "10005", "沪A10005");
        submit.performClick();
        assertEquals("请先选择运输路线", toast());
        home.findViewById(R.id.tv_home_right).performClick();
        pick(home, ZXGLineInfoActivity.class, "苏州", "上海-苏州干线");
        submit.performClick();
        assertEquals("请先选择包裹", toast());

        ((RecyclerView) home.findViewById(R.id.recycler)).getChildAt(1).performClick();
        assertEquals("1", text(home, R.id.tv_xzjg));
        home.findViewById(R.id.cb_check).performClick();
        assertEquals("2", text(home, R.id.tv_xzjg));
        submit.performClick();
        // The confirm dialog repeats the chosen car and line; tv_qd sends the stowage.
        assertTrue(dialogTexts().containsAll(Arrays.asList("沪A10005", "上海-苏州干线")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qd).performClick();
        waitFor(() -> "车辆配载成功".equals(toast()));
        // After success the no-data view shows and the scan count is back to 0. The server's
        // record for car 5 lists both waybills in the order they were scanned: YD1004-1 from
        // BX100401, then YD1001-1 from BX100101.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_nodate).getVisibility());
        assertTrue(rows(home).isEmpty());
        assertEquals("0", text(home, R.id.tv_gjjg));
        assertTrue(post("tms-system/api/getCarAllocateRecordListByCarId", "carId", "5", "allocateStatus", "0")
                .contains("\"transOrderIds\":\"YD1004-1,YD1001-1\""));
    }

    @Test
    public void theDriverOfTheCarSeesTheBatchUnderNotDeparted() throws Exception {
        // The stowage record is created directly on the server, so this driver's home can show
        // 沪A10005 without playing the centre's flow first. tv_more then opens the batch list,
        // whose first row must offer 去发车.
        post("tms-system/api/addCarAllocateRecord", "carId", "5", "carrierId", "1", "lineId", "2",
                "stowagePerson", "1", "transOrders", "YD1002-1,");
        login("13800000007", false);
        HomeActivity1 home = follow(HomeActivity1.class);
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("沪A10005"));
        home.findViewById(R.id.tv_more).performClick();
        MyPeiZaiListActivity batches = follow(MyPeiZaiListActivity.class);
        waitFor(() -> rows(batches).toString().contains("线路：上海-杭州干线"));
        assertTrue(rows(batches).get(0).contains("去发车"));
    }

    @Test
    public void meTabShowsTheCentreUserAndLogsOut() {
        // The Me tab shows the logged-in centre user's name and phone. Confirming the exit dialog
        // opens LoginActivity1, removes the stored ZXGuserbean and finishes the home.
        HomeActivity2 home = centreHome();
        home.findViewById(R.id.ll_home3).performClick();
        assertEquals("陈静", text(home, R.id.tv_name));
        assertEquals("13800000006", text(home, R.id.tv_phone));
        home.findViewById(R.id.ll_exit).performClick();
        assertTrue(dialogTexts().contains("是否确定退出"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        follow(LoginActivity1.class);
        assertFalse(SPUtils.contains("ZXGuserbean"));
        assertTrue(home.isFinishing());
    }

    /** Search and pull-to-refresh start again from page 1 (they kept the page reached by loading more). */
    @Test
    public void linePickerSearchAndRefreshStartFromPageOne() throws Exception {
        // The first page shows 10 lines and one load-more brings the total to 12. A search, a
        // cleared search and a refresh after another load-more must each come back with page 1
        // alone (10 rows). If the reached page were kept, the first page would be skipped.
        centreHome();
        ZXGLineInfoActivity picker = Robolectric.buildActivity(ZXGLineInfoActivity.class).setup().get();
        SmartRefreshLayout refresh = picker.findViewById(R.id.smartrefresh);
        waitFor(() -> rows(picker).size() == 10);
        ((OnLoadMoreListener) listener(refresh, "mLoadMoreListener")).onLoadMore(refresh);
        waitFor(() -> rows(picker).size() == 12);
        ((EditText) picker.findViewById(R.id.et_title)).setText("苏州");
        waitFor(() -> rows(picker).equals(Arrays.asList("上海-苏州干线")));
        ((EditText) picker.findViewById(R.id.et_title)).setText("");
        waitFor(() -> rows(picker).size() == 10);
        ((OnLoadMoreListener) listener(refresh, "mLoadMoreListener")).onLoadMore(refresh);
        waitFor(() -> rows(picker).size() == 12);
        ((OnRefreshListener) listener(refresh, "mRefreshListener")).onRefresh(refresh);
        waitFor(() -> rows(picker).size() == 10);
    }

    /** Back on a picker its first page shows again; a page that failed to load is asked for again. */
    @Test
    public void pickersStartAgainFromPageOneOnReturnAndAskForAFailedPageAgain() {
        // Each picker's full first page is read before firstPage sets two rows a page. After a
        // load-more that follows a failed one, the rows must be the first 4 of that list. A pause
        // and resume must then bring back only the first 2.
        centreHome();
        for (Class<? extends Activity> type : Arrays.asList(ZXGLineInfoActivity.class, ZXGCarInfoActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            Activity picker = controller.get();
            answered();
            List<String> all = rows(picker);
            // two a page
            SmartRefreshLayout refresh = picker.findViewById(R.id.smartrefresh);
            firstPage(picker, refresh, 2);
            loadMoreAfterAFailedOne(refresh);
            assertEquals(all.subList(0, 4), rows(picker));
            controller.pause().resume();
            answered();
            assertEquals(all.subList(0, 2), rows(picker));
        }
    }

    /** After a stowage the next batch starts with nothing selected, and select-all selects on the first tap. */
    @Test
    public void afterAStowageTheNextBatchStartsUnselected() {
        // The first stowage selects all with cb_check and then clears the list. A parcel scanned
        // afterwards must show 0 selected, and a single tap of cb_check must make it 1, so
        // select-all starts unset for the new batch.
        HomeActivity2 home = centreHome();
        pdaScan("BX100102");
        waitFor(() -> rows(home).size() == 1);
        home.findViewById(R.id.tv_home_left).performClick();
        pick(home, ZXGCarInfoActivity.class, "10003", "沪A10003");
        home.findViewById(R.id.tv_home_right).performClick();
        pick(home, ZXGLineInfoActivity.class, "无锡", "上海-无锡干线");
        home.findViewById(R.id.cb_check).performClick();
        home.findViewById(R.id.tv_post_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qd).performClick();
        waitFor(() -> "车辆配载成功".equals(toast()));

        pdaScan("BX100201");
        waitFor(() -> rows(home).size() == 1);
        assertEquals("0", text(home, R.id.tv_xzjg));
        home.findViewById(R.id.cb_check).performClick();
        assertEquals("1", text(home, R.id.tv_xzjg));
    }

    /** A closed home's list no longer takes scans: the next home adds the same parcel without "already added". */
    @Test
    public void aClosedHomeNoLongerTakesScans() {
        // The first home is built directly once the login has stored ZXGuserbean. After that home
        // is destroyed, the same code scanned into a new home must be added without the
        // already-added toast. That shows the destroyed home's receiver no longer handles the
        // broadcast.
        login("13800000006", true);
        waitFor(() -> SPUtils.contains("ZXGuserbean"));
        ActivityController<HomeActivity2> first = Robolectric.buildActivity(HomeActivity2.class).setup();
        waitFor(() -> first.get().findViewById(R.id.tv_name) != null);
        pdaScan("BX100501");
        waitFor(() -> rows(first.get()).size() == 1);
        first.pause().stop().destroy();

        HomeActivity2 next = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        waitFor(() -> next.findViewById(R.id.tv_name) != null);
        pdaScan("BX100501");
        waitFor(() -> rows(next).size() == 1);
        assertNotEquals("当前包裹已添加", toast());
    }
}
