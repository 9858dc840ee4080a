/*
 * Drives the device-list screen and the home temperature card through Robolectric, against the
 * app's real HTTP client. devices() logs in and walks from the home's Me tab to the device list.
 * pick() and range() act on the most recently created dialog, so each must follow the click that
 * opens a picker or a range dialog. requests() wraps the shared EasyConfig client with a logging
 * interceptor, and count() and settle() read that log to count polls and to wait until the app
 * goes quiet. The tests check the shown device fields, alarm-range validation and storage,
 * switching cars in the title-bar picker, a failed device load, and one temperature poll per
 * minute.
 */
package com.nordevex.ysproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.MyShebeiListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Devices and temperatures: a car's device and its alarm range (job 36), the home screen's temperature card (job 21).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest extends AppTestCase {

    /** Logs in, opens the Me tab and its 设备列表 entry. */
    static MyShebeiListActivity devices(String phone) {
        login(phone, false);
        HomeActivity1 home = follow(HomeActivity1.class);
        home.findViewById(R.id.ll_home3).performClick();
        // The Me tab's content appears only after the tab click is handled, so the entry is
        // clicked once it is visible.
        waitFor(() -> home.findViewById(R.id.tv_sblb).isShown());
        home.findViewById(R.id.tv_sblb).performClick();
        return follow(MyShebeiListActivity.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        // Robolectric keeps the last dialog created even after it is dismissed, so callers check
        // isShowing where that matters.
        return ShadowDialog.getLatestDialog();
    }

    /** Scrolls the shown picker dialog to that row and confirms it. */
    static void pick(int row) {
        RecyclerView list = dialog().findViewById(R.id.recycler);
        // The row height is read from the first child, so at least one row must be laid out before
        // scrolling.
        waitFor(() -> list.getChildCount() > 0);
        // Scrolls by whole rows so the picker's selection lands on that index, assuming every row
        // is as tall as the first. For example, row 3 with 120-pixel rows scrolls 360 pixels.
        list.scrollBy(0, row * list.getChildAt(0).getHeight());
        // Confirms whichever row the scroll left selected.
        dialog().findViewById(R.id.tv_qd).performClick();
    }

    /** Types a range into the alarm-range dialog and confirms it. */
    static void range(String min, String max) {
        ((EditText) dialog().findViewById(R.id.et_input_min)).setText(min);
        ((EditText) dialog().findViewById(R.id.et_input_max)).setText(max);
        // The dialog checks the input itself; a refused entry shows a toast and keeps the dialog
        // open.
        dialog().findViewById(R.id.tv_input_confirm).performClick();
    }

    @Test
    public void fleetLeaderSeesTheCarsDeviceAndSetsItsAlarmRange() {
        MyShebeiListActivity devices = devices("13800000004");
        // The list loads asynchronously, so the test waits for the device number before reading
        // any field.
        waitFor(() -> "DEV004".equals(text(devices, R.id.tv_shebei_bianhao)));
        // All five fields are compared as one list, so a failure shows them all; the last is the
        // prompt shown while no range is set.
        assertEquals("[温湿度记录仪, 860000000000004, 6.3, 56.0, 请设置温度区间]", Arrays.asList(text(devices, R.id.tv_shebei_xinghao),
                text(devices, R.id.tv_shebei_imei), text(devices, R.id.tv_shebei_wendu), text(devices, R.id.tv_shebei_shidu),
                text(devices, R.id.tv_shebei_qujian)).toString());

        devices.findViewById(R.id.tv_shebei_qujian).performClick();
        range("-2", "6.5");
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row shows the range as typed, minimum and maximum joined by a dash.
        assertEquals("-2-6.5", text(devices, R.id.tv_shebei_qujian));
        // the server keeps it: the screen opened again shows the stored range
        MyShebeiListActivity again = Robolectric.buildActivity(MyShebeiListActivity.class).setup().get();
        // A new activity loads the range from the server, which answers with two decimals, so -2
        // and 6.5 come back as -2.00 and 6.50.
        waitFor(() -> "-2.00-6.50".equals(text(again, R.id.tv_shebei_qujian)));
    }

    @Test
    public void anEmptyFieldOrAMinimumAboveTheMaximumIsRefusedAndNothingIsStored() {
        MyShebeiListActivity devices = devices("13800000004");
        waitFor(() -> "DEV004".equals(text(devices, R.id.tv_shebei_bianhao)));
        // Kept so the stored range can be compared after the refused attempts.
        String before = text(devices, R.id.tv_shebei_qujian);
        devices.findViewById(R.id.tv_shebei_qujian).performClick();
        // Each row is minimum, maximum, and the toast expected for it.
        String[][] refused = {{"", "8", "请输入最小值"}, {"2", "", "请输入最大值"}, {"9", "8.5", "最小值不能大于最大值"}};
        for (String[] r : refused) {
            range(r[0], r[1]);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
            // The dialog stays open after each refusal, so the next row is typed into the same
            // dialog.
            assertTrue(dialog().isShowing());
        }
        dialog().findViewById(R.id.tv_input_cancel).performClick();
        assertFalse(dialog().isShowing());
        MyShebeiListActivity again = Robolectric.buildActivity(MyShebeiListActivity.class).setup().get();
        waitFor(() -> "DEV004".equals(text(again, R.id.tv_shebei_bianhao)));
        // A fresh load still shows the old range: no refused input reached the server.
        assertEquals(before, text(again, R.id.tv_shebei_qujian));
    }

    @Test
    public void theCarPickerShowsEachCarsDeviceAndACarWithoutOneOffersNothing() {
        MyShebeiListActivity devices = devices("13800000004");
        waitFor(() -> "DEV004".equals(text(devices, R.id.tv_shebei_bianhao)));
        // the fleet's cars: 沪A10003 (his own), 沪A10001, 沪A10002, 沪A10005
        ((ViewGroup) devices.getTitleBar()).getChildAt(2).performClick();
        waitFor(() -> ((RecyclerView) dialog().findViewById(R.id.recycler)).getChildCount() > 0);
        // The picker lists all four cars of the fleet, counted from the adapter rather than the
        // laid-out rows.
        assertEquals(4, ((RecyclerView) dialog().findViewById(R.id.recycler)).getAdapter().getItemCount());
        // Row 1 is the second car of the picker's order.
        pick(1);
        waitFor(() -> "DEV001".equals(text(devices, R.id.tv_shebei_bianhao)));
        // The picked car's number is shown as the title bar's right text.
        assertEquals("沪A10001", devices.getRightTitle().toString());
        assertEquals("4.3 2.00-8.00", text(devices, R.id.tv_shebei_wendu) + " " + text(devices, R.id.tv_shebei_qujian));
        devices.findViewById(R.id.tv_open_data).performClick();
        Intent history = nextStarted();
        // The started class name is cut to its last segment, so the check does not depend on the
        // package.
        assertEquals("MyHistoryListActivity DEV001 沪A10001", history.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + " " + history.getStringExtra("deviceNo") + " " + history.getStringExtra("carNumber"));

        ((ViewGroup) devices.getTitleBar()).getChildAt(2).performClick();
        pick(3);
        // An empty device number marks a car without a device.
        waitFor(() -> text(devices, R.id.tv_shebei_bianhao).isEmpty());
        assertEquals("", text(devices, R.id.tv_shebei_qujian));
        devices.findViewById(R.id.tv_open_data).performClick();
        assertEquals("未绑定设备", ShadowToast.getTextOfLatestToast());
        devices.findViewById(R.id.tv_shebei_qujian).performClick();
        assertEquals("未绑定设备", ShadowToast.getTextOfLatestToast());
        // Neither refused action started a screen.
        assertEquals(null, nextStarted());
    }

    @Test
    public void aCarWhoseDeviceCouldNotBeLoadedOffersNothingOfTheCarBefore() {
        MyShebeiListActivity devices = devices("13800000004");
        waitFor(() -> "DEV004".equals(text(devices, R.id.tv_shebei_bianhao)));
        // The car is picked while every request fails, so its device is never loaded.
        offline(() -> {
            ((ViewGroup) devices.getTitleBar()).getChildAt(2).performClick();
            pick(1);
        });
        // The title still switches to the picked car.
        assertEquals("沪A10001", devices.getRightTitle().toString());
        devices.findViewById(R.id.tv_open_data).performClick();
        // The device of the car shown before is not offered for the new car: its history is
        // refused like a car without a device.
        assertEquals("未绑定设备", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
        devices.findViewById(R.id.tv_shebei_qujian).performClick();
        assertEquals("未绑定设备", ShadowToast.getTextOfLatestToast());
    }

    /** Every request path the app sends from now on (an interceptor on the app's HTTP client). */
    static List<String> requests() {
        // The interceptor adds from the HTTP client's threads while the test reads on its own, so
        // the list is synchronized.
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        EasyConfig config = EasyConfig.getInstance();
        // The current client is copied with one more interceptor and reinstalled with the same
        // server and handler, so only the logging differs.
        EasyConfig.with(config.getClient().newBuilder().addInterceptor(chain -> {
            log.add(chain.request().url().encodedPath());
            // The request goes on unchanged; the interceptor only records its path.
            return chain.proceed(chain.request());
        }).build()).setServer(config.getServer()).setHandler(config.getHandler()).into();
        return log;
    }

    static int count(List<String> log, String path) {
        // Streaming over a synchronized list must hold its lock, or a concurrent add can break the
        // iteration.
        synchronized (log) {
            // Matches by path ending, so any prefix before the endpoint name is ignored.
            return (int) log.stream().filter(p -> p.endsWith(path)).count();
        }
    }

    /** Runs the app until it has sent no request for a second. */
    static void settle(List<String> log) {
        // last[0] is the log size last seen, starting at -1 so the first check records the time;
        // last[1] is when the size last changed. An array because the lambda needs an effectively
        // final variable.
        long[] last = {-1, 0};
        waitFor(() -> {
            if (log.size() != last[0]) {
                last[0] = log.size();
                last[1] = System.currentTimeMillis();
            }
            // True once the log has not grown for over 1000 ms; for example, a last request at
            // t=5000 lets this pass after t=6000.
            return System.currentTimeMillis() - last[1] > 1000;
        });
    }

    @Test
    public void homeTemperatureCardPollsTheCurrentCarsLastReadingOnePollAtATime() {
        // Installed before login so every request of the session is logged.
        List<String> log = requests();
        login("13800000001", false);
        Intent[] found = new Intent[1];
        // Takes started intents until the home's, keeping it in the array for use outside the
        // lambda.
        waitFor(() -> (found[0] = nextStarted()) != null && found[0].getComponent().getClassName().equals(HomeActivity1.class.getName()));
        // The home is built with the intent the login started, so it gets whatever that intent
        // carries.
        ActivityController<HomeActivity1> home = Robolectric.buildActivity(HomeActivity1.class, found[0]).setup();
        TextView card = home.get().findViewById(R.id.tv_wendu);
        waitFor(() -> "4.3".equals(card.getText().toString()));

        // the driver switches to his other car 沪A10002, leaves the app twice and comes back
        home.get().findViewById(R.id.tv_home_left).performClick();
        pick(1);
        waitFor(() -> "5.6".equals(card.getText().toString()));
        // Two full leave-and-return cycles, each a chance for the screen to start another polling
        // loop.
        home.pause().stop().restart().start().resume();
        home.pause().stop().restart().start().resume();
        // Waits out the requests from the returns, so the per-minute count starts from a quiet
        // log.
        settle(log);
        for (int minute = 1; minute <= 2; minute++) {
            int before = count(log, "getCarLastTrajectoryByCarId");
            // Advances the main looper's clock by 60 seconds, running whatever was posted for that
            // span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            settle(log);
            // Exactly one new poll per minute: the restarts added no second poll loop.
            assertEquals("polls in minute " + minute, before + 1, count(log, "getCarLastTrajectoryByCarId"));
            assertEquals("5.6", card.getText().toString());
        }
    }
}
