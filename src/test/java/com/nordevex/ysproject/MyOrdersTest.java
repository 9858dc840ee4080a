/*
 * Exercises the type-1 driver's order and waybill screens reached from 我的. These are the tabbed
 * order list with its paging and filters, an order expanded into its waybills, the waybill detail
 * with its nodes and track map, the waybill list filtered by plate and dates, and a sub-waybill
 * detail opened from HomeOrderListActivity. Each test logs in through home(), opens a screen with
 * open(), and then acts only through visible texts. click finds a text and taps its nearest
 * clickable ancestor, shows and inOrder poll the window's texts, and rows counts the order numbers
 * on screen. Reflection reaches two private members: the activity's pageSize and the refresh
 * layout's load-more listener.
 */
package com.nordevex.ysproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.nordevex.ysproject.http.response.MyOrderListBean1;
import com.nordevex.ysproject.http.response.MyYDOrderListBean;
import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.HomeOrderListActivity;
import com.nordevex.ysproject.ui.activity.MyCKDOrderListActivity;
import com.nordevex.ysproject.ui.activity.MyOrderListActivity;
import com.nordevex.ysproject.ui.activity.OrderDescActivity;
import com.nordevex.ysproject.ui.activity.OrderDescActivity2;
import com.nordevex.ysproject.ui.adapter.MyCKDOrderListAdapter;
import com.nordevex.ysproject.utils.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * My orders (运输中 / 已送达), my waybills (出库单) and the waybill detail with its track map (jobs 30-33).
 * Driver 13800000001 has orders DD…004 and DD…005 on the way (waybills YD1004, YD1005 on 沪A10001) and
 * DD…006 delivered ten days ago (YD1006-1, its track has a point without coordinates).
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends AppTestCase {

    @Test
    public void myOrdersByTabPagesAndFilters() throws Exception {
        MyOrderListActivity orders = open(home(), R.id.tv_wddd, MyOrderListActivity.class);
        shows(orders, "DD20240601004", "DD20240601005");
        // The delivered order DD…006 is absent because the list opens on the 运输中 tab.
        assertFalse(texts(root(orders)).contains("DD20240601006"));

        // one order a page: load-more appends page 2; another tab, or a filter, starts again at page 1
        setField(orders, "pageSize", 1);
        // pages are asked for by the test alone, not by the layout when a short list ends on screen
        ((SmartRefreshLayout) orders.findViewById(R.id.smartrefresh)).setEnableAutoLoadMore(false);
        click(orders, "已送达");
        shows(orders, "DD20240601006");
        click(orders, "运输中");
        // Coming back to a tab starts again at page 1: one row, with the delivered order gone.
        waitFor(() -> rows(orders) == 1 && !texts(root(orders)).contains("DD20240601006"));
        loadMore(orders);
        // Page 2 adds the second order on the way to the first, giving 2 rows.
        waitFor(() -> rows(orders) == 2);
        click(orders, "已送达");
        shows(orders, "DD20240601006");
        click(orders, "运输中");
        // Switching away and back again resets to page 1, so the next load-more starts from page 2
        // once more.
        waitFor(() -> rows(orders) == 1 && !texts(root(orders)).contains("DD20240601006"));
        // a page that failed to load is asked for again
        offline(() -> pull(orders.findViewById(R.id.smartrefresh), true));
        loadMore(orders);
        waitFor(() -> rows(orders) == 2);
        click(orders, "筛选");
        click(orders, "近一周");
        ((EditText) orders.findViewById(R.id.et_tv1)).setText("DD20240601005");
        click(orders, "确定");
        // The week range and the order number together leave only DD20240601005, in a single row.
        waitFor(() -> rows(orders) == 1 && texts(root(orders)).contains("DD20240601005"));

        // the last week holds no delivered order: the empty state
        click(orders, "筛选");
        ((EditText) orders.findViewById(R.id.et_tv1)).setText("");
        // iv_sxgb closes the panel with the number cleared but the week range kept, so the
        // delivered tab then finds nothing in range.
        orders.findViewById(R.id.iv_sxgb).performClick();
        click(orders, "已送达");
        waitFor(() -> orders.findViewById(R.id.ll_nodate).getVisibility() == View.VISIBLE);
        // In the empty state the list itself is hidden, not just left without rows.
        assertEquals(View.GONE, orders.findViewById(R.id.smartrefresh).getVisibility());
    }

    @Test
    public void expandingAnOrderShowsItsWaybillsAndCopyCopiesItsNumber() {
        MyOrderListActivity orders = open(home(), R.id.tv_wddd, MyOrderListActivity.class);
        // Tapping the order's header expands it into its waybills.
        click(orders, "DD20240601004");
        shows(orders, "运单编号:YD1004-1", "运单编号:YD1004-2", "运单编号:YD1004-3");
        // Only the sub-waybill numbers appear, never the parent number YD1004 itself.
        assertFalse(texts(root(orders)).contains("运单编号:YD1004"));

        // The copy button sits in the same header as the order number, so it is reached through
        // the number view's parent.
        View header = (View) find(root(orders), "DD20240601004").getParent();
        header.findViewById(R.id.tv_textfz).performClick();
        ClipboardManager clipboard = (ClipboardManager) orders.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DD20240601004", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWaybillOpensFromMyOrdersAndFromMyWaybills() {
        // a delivered waybill from my orders: goods, nodes newest first, track with start and end
        HomeActivity1 home = home();
        MyOrderListActivity orders = open(home, R.id.tv_wddd, MyOrderListActivity.class);
        click(orders, "已送达");
        click(orders, "DD20240601006");
        click(orders, "运单编号:YD1006-1");
        OrderDescActivity desc = follow(OrderDescActivity.class);
        shows(desc, "运单编号：YD1006-1", "姓名：王五", "电话：13700000001", "收货地址：上海市上海市浦东新区张杨路500号",
                "发货地址：上海市上海市嘉定区安亭镇墨玉路200号", "药品名称：胰岛素注射液", "运单已送达，");
        inOrder(desc, "已送达", "已发车", "已揽件", "已下单");
        AMap map = ((MapView) desc.findViewById(R.id.map)).getMap();
        // The markers are added after the track loads, so the test waits for both of them.
        waitFor(() -> map.getMarkers().size() == 2);
        List<LatLng> track = map.getPolylines().get(0).getPoints();
        // Only two points remain: the track's point without coordinates is left out of the line.
        assertEquals(2, track.size());
        assertEquals(31.220000 - 0.001506, track.get(0).latitude, 1e-9);
        // The end marker sits on the last track point, and the camera is centred on that point.
        assertEquals(track.get(1), map.getMarkers().get(1).getPosition());
        assertEquals(track.get(1), map.getCameraPosition().target);
        click(desc, "温度轨迹");
        // The temperature-track tab shows the current reading and adds no marker to the map.
        shows(desc, "当前温度：4.9°");
        assertEquals(2, map.getMarkers().size());

        // a waybill on the way from my waybills: no goods section, one start marker
        MyCKDOrderListActivity waybills = open(home, R.id.tv_wdckd, MyCKDOrderListActivity.class);
        click(waybills, "YD1004");
        click(waybills, "运单号:YD1004-2");
        OrderDescActivity desc2 = follow(OrderDescActivity.class);
        shows(desc2, "运单编号：YD1004-2");
        inOrder(desc2, "已发车", "已揽件", "已抢单");
        assertEquals(View.GONE, desc2.findViewById(R.id.ll_yplist).getVisibility());
        AMap map2 = ((MapView) desc2.findViewById(R.id.map)).getMap();
        // A waybill still on the way has only a start marker, while its line keeps all six points.
        waitFor(() -> map2.getMarkers().size() == 1);
        assertEquals(6, map2.getPolylines().get(0).getPoints().size());
    }

    @Test
    public void myWaybillsOnTheWayByNumberPlateAndDates() {
        MyCKDOrderListActivity waybills = open(home(), R.id.tv_wdckd, MyCKDOrderListActivity.class);
        // Only waybills on the way are listed here; YD1006 is already delivered.
        shows(waybills, "YD1004", "YD1005");
        assertFalse(texts(root(waybills)).contains("YD1006"));

        click(waybills, "筛选");
        click(waybills, "近一周");
        ((EditText) waybills.findViewById(R.id.et_tv1)).setText("DD20240601005");
        click(waybills, "确定");
        // Filtering by order DD…005 leaves its waybill YD1005 and drops YD1004.
        waitFor(() -> !texts(root(waybills)).contains("YD1004") && texts(root(waybills)).contains("YD1005"));

        // the plate keyboard: 沪 first, then letters and digits
        click(waybills, "筛选");
        ((EditText) waybills.findViewById(R.id.et_tv1)).setText("");
        EditText plate = waybills.findViewById(R.id.et_tv3);
        // The field gets focus before the tap, as a person's tap would give it.
        plate.requestFocus();
        plate.performClick();
        // Each key is a visible text, so click taps the keyboard's own button for it.
        for (String key : new String[]{"沪", "A", "1", "0", "0", "0", "2"}) {
            click(waybills, key);
        }
        assertEquals("沪A10002", plate.getText().toString());
        click(waybills, "确定");
        // 沪A10002 carries none of this driver's waybills, so the empty state shows.
        waitFor(() -> waybills.findViewById(R.id.ll_nodate).getVisibility() == View.VISIBLE);

        // dates from the picker: an end before the start is refused
        click(waybills, "筛选");
        // 重置 clears the earlier number and plate, so only the dates are tested next.
        click(waybills, "重置");
        waybills.findViewById(R.id.tv_text5).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = picker.findViewById(R.id.np_date_year);
        // One year back on the end date puts it before any start date the panel holds.
        year.setValue(year.getValue() - 1);
        picker.findViewById(R.id.tv_qd).performClick();
        click(waybills, "确定");
        assertEquals("请选择正确的起始时间", ShadowToast.getTextOfLatestToast());
        // 近一周 sets a valid range again, and both waybills come back.
        click(waybills, "近一周");
        click(waybills, "确定");
        shows(waybills, "YD1004", "YD1005");
    }

    @Test
    public void aWaybillListedAfterAnEmptyEntryOpensItself() {
        MyCKDOrderListActivity waybills = open(home(), R.id.tv_wdckd, MyCKDOrderListActivity.class);
        shows(waybills, "YD1004");
        // the server's sub-waybill list holds an empty entry before YD1004-2
        MyYDOrderListBean.RowsBean row = new Gson().fromJson("{transOrderId:'YD1004',isdakai:true,"
                + "subTransOrderList:[null,{transOrderId:'YD1004-2'}]}", MyYDOrderListBean.RowsBean.class);
        ((MyCKDOrderListAdapter) ((RecyclerView) waybills.findViewById(R.id.recycler)).getAdapter())
                .setNewData(new ArrayList<>(Collections.singletonList(row)));
        // Drains the intents started so far, so the next nextStarted is the one from the tap.
        while (nextStarted() != null) {
        }
        click(waybills, "运单号:YD1004-2");
        Intent detail = nextStarted();
        // The intent carries the entry that was tapped, not the null before it: its id and its
        // serialized list both name YD1004-2.
        assertEquals("YD1004-2", detail.getStringExtra("id"));
        assertEquals("YD1004-2", ((MyYDOrderListBean.RowsBean.SubTransOrderListBean) detail.getSerializableExtra("list")).getTransOrderId());
    }

    @Test
    public void myWaybillsFilteredWhileShownAndAFailedPageAskedForAgain() {
        MyCKDOrderListActivity waybills = open(home(), R.id.tv_wdckd, MyCKDOrderListActivity.class);
        shows(waybills, "YD1004", "YD1005");
        RecyclerView list = waybills.findViewById(R.id.recycler);
        // 确定 with rows shown: a row tapped before the answer comes does nothing
        click(waybills, "筛选");
        click(waybills, "近一周");
        // 确定 is tapped directly and the row is tapped straight after, before the filtered answer
        // comes back.
        waybills.findViewById(R.id.tv_qd).performClick();
        list.getChildAt(0).findViewById(R.id.tv_text11).performClick();
        // The list still shows both waybills afterwards, so the early tap changed nothing.
        shows(waybills, "YD1004", "YD1005");

        // one waybill a page: a page that failed to load is asked for again
        SmartRefreshLayout layout = waybills.findViewById(R.id.smartrefresh);
        // firstPage and loadMoreAfterAFailedOne come from AppTestCase. After them the adapter
        // holds one waybill, then two.
        firstPage(waybills, layout, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        loadMoreAfterAFailedOne(layout);
        assertEquals(2, list.getAdapter().getItemCount());
        shows(waybills, "YD1004", "YD1005");
    }

    @Test
    public void aSubWaybillOfAnOrderSkipsTrackPointsWithoutCoordinates() {
        // HomeOrderListActivity lists an order's sub-waybills (only the orphan HomeFragment1 fills it)
        ArrayList<MyOrderListBean1.RowsBean.SubTransOrderListBean> list = new ArrayList<>();
        list.add(new Gson().fromJson("{transOrderId:'YD1006-1',transStatus:3,contactPerson:'王五'}",
                MyOrderListBean1.RowsBean.SubTransOrderListBean.class));
        // The screen takes its rows from the list extra, so it can be opened here with one
        // sub-waybill and without HomeFragment1.
        HomeOrderListActivity subs = Robolectric.buildActivity(HomeOrderListActivity.class,
                new Intent().putExtra("list", list)).setup().get();
        // The row is found by the contact name it shows.
        click(subs, "王五");
        OrderDescActivity2 desc = follow(OrderDescActivity2.class);
        AMap map = ((MapView) desc.findViewById(R.id.map)).getMap();
        waitFor(() -> map.getMarkers().size() == 2);
        // Two points here as well, because the track's point without coordinates is dropped on
        // this screen too.
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        shows(desc, "药品名称：胰岛素注射液");
        inOrder(desc, "已送达", "已发车", "已揽件");
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in as the type-1 driver (his car 沪A10001 is picked on the home page) and opens 我的. */
    private static HomeActivity1 home() {
        login("13800000001", false);
        HomeActivity1 home = follow(HomeActivity1.class);
        // Waits until the home page has stored car id 1 before switching to 我的 with ll_home3.
        waitFor(() -> "1".equals(SPUtils.getString("carid", "")));
        home.findViewById(R.id.ll_home3).performClick();
        return home;
    }

    /** Taps the row of 我的 with that id. */
    private static <T extends Activity> T open(HomeActivity1 home, int row, Class<T> screen) {
        // The condition holds at once; the call is made only for the work waitFor does before it
        // checks.
        waitFor(() -> true);
        home.findViewById(row).performClick();
        return follow(screen);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void shows(Activity activity, String... wanted) {
        // Polls until every wanted text is present at the same time. Order and extra texts do not
        // matter.
        waitFor(() -> {
            List<String> texts = texts(root(activity));
            for (String text : wanted) {
                if (!texts.contains(text)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The texts appear in that order. */
    private static void inOrder(Activity activity, String... wanted) {
        // shows runs first, so indexOf finds every text. Each neighbouring pair must then stand in
        // rising order, comparing first occurrences.
        shows(activity, wanted);
        List<String> texts = texts(root(activity));
        for (int i = 1; i < wanted.length; i++) {
            assertTrue(wanted[i - 1] + " before " + wanted[i], texts.indexOf(wanted[i - 1]) < texts.indexOf(wanted[i]));
        }
    }

    /** The order rows shown (their order number views). */
    private static int rows(Activity activity) {
        int count = 0;
        for (String text : texts(root(activity))) {
            // Counts only texts that are DD followed by digits alone, such as DD20240601004. A
            // label with a prefix does not count.
            count += text.matches("DD\\d+") ? 1 : 0;
        }
        return count;
    }

    /** Taps the visible text (or the nearest ancestor that takes taps) as a person would. */
    private static void click(Activity activity, String text) {
        waitFor(() -> find(root(activity), text) != null);
        View view = find(root(activity), text);
        // Climbs from the text to the first view with a click listener. The text must have such an
        // ancestor, or the climb leaves the view tree.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // A further wait after the tap lets its effects show before the caller checks them.
        waitFor(() -> true);
    }

    /** A pull up at the end of the list. */
    private static void loadMore(Activity activity) throws Exception {
        SmartRefreshLayout layout = activity.findViewById(R.id.smartrefresh);
        // Reads SmartRefreshLayout's private load-more listener and calls it, as a pull-up at the
        // end would, with no scroll or animation.
        Field field = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        field.setAccessible(true);
        ((OnLoadMoreListener) field.get(layout)).onLoadMore(layout);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        // getDeclaredField searches only the target's own class, so the field must be declared
        // there and not inherited.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
