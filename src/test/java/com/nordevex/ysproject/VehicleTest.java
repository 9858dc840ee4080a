/*
 * Drives the My vehicles screens end to end under Robolectric: myVehicles logs a driver in and
 * opens the list from the Me tab, and each test goes from that list to the add or details screen
 * and back. Each step that waits on the network goes through waitFor. Results are read back from
 * toasts, from the list rows after resume(list) reloads them, and from the saved car record. The
 * phone number picks an account whose known plates the first wait checks. The tall h2000dp screen
 * lets the recycler lay out every row, so getChildAt and texts reach them all.
 */
package com.nordevex.ysproject;

import static com.nordevex.ysproject.CertificationTest.car;
import static com.nordevex.ysproject.CertificationTest.click;
import static com.nordevex.ysproject.CertificationTest.dialogText;
import static com.nordevex.ysproject.CertificationTest.fillVehicle;
import static com.nordevex.ysproject.CertificationTest.go;
import static com.nordevex.ysproject.CertificationTest.jpeg;
import static com.nordevex.ysproject.CertificationTest.resume;
import static com.nordevex.ysproject.CertificationTest.typePlate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;

import com.google.gson.JsonObject;
import com.nordevex.ysproject.ui.activity.BindCarDescActivity;
import com.nordevex.ysproject.ui.activity.BindCarListActivity;
import com.nordevex.ysproject.ui.activity.BindCarListAddActivity;
import com.nordevex.ysproject.ui.activity.HomeActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * My vehicles (Me tab → 绑定车辆): register a new one, bind one whose plate is known, view and unbind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VehicleTest extends AppTestCase {

    /** Logs in a type-1 driver and opens 绑定车辆 on the Me tab. */
    static BindCarListActivity myVehicles(String phone) {
        login(phone, false);
        HomeActivity1 home = go(HomeActivity1.class);
        home.findViewById(R.id.ll_home3).performClick();
        click(home.findViewById(R.id.tv_bdcl));
        return go(BindCarListActivity.class);
    }

    static List<String> rows(BindCarListActivity list) {
        return texts(list.findViewById(R.id.recycler));
    }

    /** The network as it is for a big photo: its upload answers a second after the small ones'. */
    static void slowBigUploads() {
        EasyConfig app = EasyConfig.getInstance();
        // Rebuilds the HTTP client with the delay but keeps the current server and handler, so
        // only upload timing changes for the rest of the test.
        EasyConfig.with(app.getClient().newBuilder().addInterceptor(chain -> {
            // Only upload bodies over 20000 bytes wait. With big.jpg, small1.jpg and small2.jpg
            // picked in that order, the big one's answer comes last even though it was picked
            // first.
            if (chain.request().url().encodedPath().endsWith("file/upload") && chain.request().body().contentLength() > 20000) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interceptor may only throw IOException, so an interrupted sleep surfaces
                    // as InterruptedIOException.
                    throw new java.io.InterruptedIOException();
                }
            }
            return chain.proceed(chain.request());
        }).build()).setServer(app.getServer()).setHandler(app.getHandler()).into();
    }

    @Test
    public void registerANewVehicleItShowsInMyVehicles() {
        BindCarListActivity list = myVehicles("13800000007");
        // The first load must have arrived before leaving, so the later check sees the reloaded
        // rows.
        waitFor(() -> rows(list).contains("沪A10005"));
        list.findViewById(R.id.tv_next).performClick();
        BindCarListAddActivity add = go(BindCarListAddActivity.class);
        // Fleet choices load asynchronously, and the saved car is checked later for 一车队.
        waitFor(() -> texts(add.findViewById(R.id.view3_tv6)).contains("一车队"));
        // Installed before the photos are picked, so all three uploads pass through the delay.
        slowBigUploads();
        fillVehicle(add, "沪D60001", false, jpeg("big.jpg", 200, 150), jpeg("small1.jpg", 40, 30), jpeg("small2.jpg", 40, 30));
        RecyclerView photos = add.findViewById(R.id.view3_recycle2);
        waitFor(() -> photos.getChildCount() == 3);
        // Deletes the third photo, small2.jpg, while the big one's upload still answers last. Two
        // of the three remain, which the carPic count below checks.
        click(photos.getChildAt(2).findViewById(R.id.iv_del));
        waitFor(() -> photos.getChildCount() == 2);
        add.findViewById(R.id.tv_next3).performClick();
        waitFor(add::isFinishing);
        assertEquals("车辆添加成功", ShadowToast.getTextOfLatestToast());

        // The new plate appears only once the list reloads on coming back.
        resume(list);
        waitFor(() -> rows(list).contains("沪D60001"));
        JsonObject car = car("5", "沪D60001");
        assertEquals("冷藏车", car.get("carTypeName").getAsString());
        assertEquals("6.8米", car.get("carModelName").getAsString());
        assertEquals("温度计、GPS", car.get("carConfigName").getAsString());
        assertEquals("一车队", car.get("fleetName").getAsString());
        // carPic is comma-joined, so the two remaining pictures split into two entries.
        assertEquals(2, car.get("carPic").getAsString().split(",").length);
    }

    @Test
    public void aKnownPlateOpensItsDetailsWhereBindingAddsItToMyVehicles() {
        BindCarListActivity list = myVehicles("13800000004");
        waitFor(() -> rows(list).contains("沪A10003"));
        list.findViewById(R.id.tv_next).performClick();
        BindCarListAddActivity add = go(BindCarListAddActivity.class);
        // 沪A10002 is already bound by driver 13800000001 in the last test, so the lookup offers
        // 去绑定 instead of a new registration.
        typePlate(add, "沪A10002");
        add.findViewById(R.id.view3_tv2).performClick();
        click(dialogText("去绑定"));
        BindCarDescActivity desc = go(BindCarDescActivity.class);
        assertTrue(texts(desc.getWindow().getDecorView()).containsAll(Arrays.asList("沪A10002", "保温车", "8t")));
        click(desc.findViewById(R.id.tv_next));
        // Binding from the details screen also closes the add screen beneath it.
        waitFor(add::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        resume(list);
        waitFor(() -> rows(list).containsAll(Arrays.asList("沪A10003", "沪A10002")));
    }

    @Test
    public void viewAVehicleThenUnbindItAndItLeavesTheList() {
        BindCarListActivity list = myVehicles("13800000001");
        waitFor(() -> rows(list).containsAll(Arrays.asList("沪A10001", "沪A10002")));
        RecyclerView rows = list.findViewById(R.id.recycler);
        click(rows.getChildAt(0));
        BindCarDescActivity desc = go(BindCarDescActivity.class);
        List<String> shown = texts(desc.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("沪A10001", "4.2米", "温度计、GPS、制冷机组", "5t")));
        // For a vehicle that is already bound, the details screen hides tv_next, the bind button
        // the previous test clicks.
        assertFalse(desc.findViewById(R.id.tv_next).isShown());

        // Unbinding starts from the row's delete button on the list, not from the details screen.
        click(rows.getChildAt(0).findViewById(R.id.tv_del));
        dialogText("是否解绑当前车辆");
        click(dialogText("确定"));
        waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row leaves only once the list refreshes after the toast, hence a second wait. The
        // other plate must stay.
        waitFor(() -> !rows(list).contains("沪A10001"));
        assertTrue(rows(list).contains("沪A10002"));
    }
}
