/*
 * Checks the temperature and humidity history table, correcting a reading and choosing a time
 * range, and the report that is filled in, previewed and printed over Bluetooth. Tests reach the
 * history from a driver's home, read the six summary figures with figures, edit a cell through the
 * input dialog and set a range by driving the date-time dialog twice. The print flow fills the
 * report form and previews the text on the print screen; printerReady, choosePrinter and
 * giveResult play the system's part, as the chooser is started for a result, built by hand from
 * the captured intent, and its result handed back. PrinterInstance.getPrinted records what was
 * sent, so tests compare its size before and after.
 */
package com.nordevex.ysproject;

import static com.nordevex.ysproject.DeviceTest.dialog;
import static com.nordevex.ysproject.DeviceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordevex.ysproject.ui.activity.DayintouActivity;
import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.HomeActivity3;
import com.nordevex.ysproject.ui.activity.MyHistoryListActivity;
import com.nordevex.ysproject.ui.bluetooth.BluetoothDXYActivity;
import com.nordevex.ysproject.ui.bluetooth.BluetoothMainDXYActivity;
import com.printer.sdk.PrinterInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Collections;

/**
 * Temperature / humidity history with corrections (job 34) and the printed report (job 35).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryPrintTest extends AppTestCase {

    static String figures(Activity a) {
        // Joins minimum, average and maximum of temperature, then of humidity, e.g. "3.50 3.80
        // 4.10 / 59.00 60.00 61.00", so one assertion covers all six.
        return text(a, R.id.tv_wd_min) + " " + text(a, R.id.tv_wd_avg) + " " + text(a, R.id.tv_wd_max) + " / "
                + text(a, R.id.tv_sd_min) + " " + text(a, R.id.tv_sd_avg) + " " + text(a, R.id.tv_sd_max);
    }

    /** Sets the shown date-time dialog to that many minutes before now and confirms it. */
    static void pickTime(int minutesAgo) {
        // Subtracting minutes through Calendar lets the date roll back across midnight or a
        // month's end; the month gets + 1 because Calendar counts from zero while the picker shows
        // 1 to 12.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, -minutesAgo);
        int[] ids = {R.id.np_date_year, R.id.np_date_month, R.id.np_date_day, R.id.np_time_hour, R.id.np_time_minute, R.id.np_time_second};
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        for (int k = 0; k < ids.length; k++) {
            ((NumberPicker) dialog().findViewById(ids[k])).setValue(values[k]);
        }
        dialog().findViewById(R.id.tv_qd).performClick();
    }

    static TextView cell(MyHistoryListActivity history, int row, int id) {
        RecyclerView right = history.findViewById(R.id.recycler_right);
        // Cells live in the right-hand table; the row must already be laid out, or
        // findViewHolderForAdapterPosition returns null.
        return right.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void historyOfTheLastDayAndOfARangeWithACorrectedReading() {
        // the enterprise driver's car 沪B20001, device DEV003, from his home screen
        login("13800000002", false);
        HomeActivity3 home = follow(HomeActivity3.class);
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("沪B20001"));
        home.findViewById(R.id.ll_history_data).performClick();
        MyHistoryListActivity history = follow(MyHistoryListActivity.class);
        // The car number travels to the history page as an intent extra.
        assertEquals("沪B20001", history.getIntent().getStringExtra("carNumber"));
        RecyclerView right = history.findViewById(R.id.recycler_right);
        // the last 24 hours: 3 of DEV003's 7 readings
        waitFor(() -> right.getAdapter().getItemCount() == 3);
        assertEquals("3.50 3.80 4.10 / 59.00 60.00 61.00", figures(history));
        assertEquals("4.10", cell(history, 0, R.id.item_txt1).getText().toString());
        // the header follows the table when it is scrolled sideways
        history.findViewById(R.id.sc_content).scrollTo(80, 0);
        assertEquals(80, history.findViewById(R.id.sc_title).getScrollX());

        // the reading of 90 minutes ago, node 1 temperature: 3.8 -> 9.5
        cell(history, 1, R.id.item_txt1).performClick();
        ((EditText) dialog().findViewById(R.id.et_input_message)).setText("9.5");
        // The cell is only read after the success toast, so it shows the corrected value.
        dialog().findViewById(R.id.tv_input_confirm).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9.5", cell(history, 1, R.id.item_txt1).getText().toString());

        // range 120 .. 30 minutes ago: the corrected reading alone, as the server now has it
        history.findViewById(R.id.ll_sel_time).performClick();
        // The range dialog is shown twice: the first pick sets the start, 120 minutes ago, and the
        // second, in a new dialog, the end, 30 minutes ago.
        pickTime(120);
        pickTime(30);
        waitFor(() -> right.getAdapter().getItemCount() == 1);
        // With a single reading in range, minimum, average and maximum all equal it, each with two
        // decimals.
        assertEquals("9.50 9.50 9.50 / 60.00 60.00 60.00", figures(history));
        // After the range reload the cell shows two decimals, unlike the "9.5" typed earlier.
        waitFor(() -> "9.50".equals(cell(history, 0, R.id.item_txt1).getText().toString()));
    }

    /** The printer's Bluetooth as the person finds it: on, location on, one bonded printer. */
    static void printerReady(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Robolectric's shadows let the adapter report itself enabled with a bonded device and no
        // hardware; location is switched on because the print screen checks it before scanning, as
        // the last test shows.
        shadowOf(adapter).setEnabled(true);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        BluetoothDevice printer = adapter.getRemoteDevice(address);
        shadowOf(printer).setName("BT-Printer");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // The bonded set is given to the adapter as well as the device's bond state, since the
        // chooser's bonded list is read from the adapter.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
    }

    /** Taps 连接 on the print screen and returns the printer-choice screen it starts for a result. */
    static ActivityController<BluetoothDXYActivity> choosePrinter(BluetoothMainDXYActivity print, Intent[] started) {
        print.findViewById(R.id.tv_next).performClick();
        // The intent is kept in started[0] because giveResult needs that same request intent to
        // deliver the result.
        started[0] = shadowOf(print).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothDXYActivity.class.getName(), started[0].getComponent().getClassName());
        // Robolectric does not run started activities, so the chooser is built and set up from the
        // captured intent.
        return Robolectric.buildActivity(BluetoothDXYActivity.class, started[0]).setup();
    }

    /** Hands the choice screen's result back to the print screen, as the system does when it finishes. */
    static void giveResult(BluetoothMainDXYActivity print, Intent started, Activity chooser) {
        // The result code and data the chooser set reach the print screen's onActivityResult,
        // matched to the request by that intent.
        shadowOf(print).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void reportIsFilledInPreviewedAndPrintedOnAChosenPrinter() {
        // driver 13800000001, car 沪A10001 with device DEV001, opens the history from the home screen
        login("13800000001", false);
        HomeActivity1 home = follow(HomeActivity1.class);
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("沪A10001"));
        home.findViewById(R.id.ll_history_data).performClick();
        MyHistoryListActivity history = follow(MyHistoryListActivity.class);
        // A non-empty minimum means the readings have loaded before the column is toggled and the
        // report opened.
        waitFor(() -> !text(history, R.id.tv_wd_min).isEmpty());
        // the 温度2 column is left out of the report
        history.findViewById(R.id.tvitem_txt2).performClick();
        history.findViewById(R.id.iv_print).performClick();
        DayintouActivity form = follow(DayintouActivity.class);
        int[] ids = {R.id.et_shf, R.id.et_jsf, R.id.et_hdh, R.id.et_qt1, R.id.et_qt2};
        String[] values = {"康华医药", "仁济医院", "HD-001", "冷藏", "无"};
        for (int k = 0; k < ids.length; k++) {
            ((EditText) form.findViewById(ids[k])).setText(values[k]);
        }
        // the seal is required
        form.findViewById(R.id.tv_next).performClick();
        // Without a seal the tap toasts and starts nothing.
        assertEquals("请输入签章", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        ((EditText) form.findViewById(R.id.et_qz)).setText(" 张伟 ");
        form.findViewById(R.id.tv_next).performClick();
        BluetoothMainDXYActivity print = follow(BluetoothMainDXYActivity.class);
        // The preview in et_input is the report text: its header lists the form fields, and the
        // temperature 2 column is absent from the table although its statistics still close the
        // report.
        String report = text(print, R.id.et_input);
        assertTrue(report, report.startsWith("      记录报告\n<<---------------->>\n送货方：康华医药\n接货方：仁济医院\n货单号：HD-001\n"
                + "其它信息：冷藏\n\n<<---------------->>\n\n设备号：DEV001\n\n日期  温度1(℃)  湿度1(%)  湿度2(%)\n"));
        assertTrue(report, report.contains("  4.3  60.0  57.0\n"));
        // Six records; temperature 1 ranges 4.00 to 4.90 with average 4.35, and humidity 1 ranges
        // 55.00 to 60.00 with average 57.50.
        assertTrue(report, report.endsWith("总记录数6条\n沪A10001温度1(℃)最小值：4.00\n沪A10001温度1(℃)平均值：4.35\n"
                + "沪A10001温度1(℃)最大值：4.90\n沪A10001湿度1(%)最小值：55.00\n沪A10001湿度1(%)平均值：57.50\n"
                + "沪A10001湿度1(%)最大值：60.00\n沪A10001温度2(℃)最小值：4.50\n沪A10001温度2(℃)平均值：4.70\n"
                + "沪A10001温度2(℃)最大值：4.90\n沪A10001湿度2(%)最小值：52.00\n沪A10001湿度2(%)平均值：54.50\n"
                + "沪A10001湿度2(%)最大值：57.00\n----------------\n签章：张伟\n其它信息：无\n"));

        printerReady("00:11:22:33:44:55");
        Intent[] started = new Intent[1];
        BluetoothDXYActivity chooser = choosePrinter(print, started).get();
        RecyclerView bonded = chooser.findViewById(R.id.recyclers);
        assertEquals("[设备名:BT-Printer, 地址:00:11:22:33:44:55]", texts(bonded).toString());
        bonded.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the bonded printer finishes the chooser with its result; once giveResult passes
        // that back, the print screen connects and toasts success.
        assertTrue(chooser.isFinishing());
        giveResult(print, started[0], chooser);
        waitFor(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));

        int before = PrinterInstance.getPrinted().size();
        print.findViewById(R.id.tv_next2).performClick();
        // Printing sends three items, and the middle one must be the previewed report unchanged.
        waitFor(() -> PrinterInstance.getPrinted().size() == before + 3);
        assertEquals(report, PrinterInstance.getPrinted().get(before + 1));
    }

    static BluetoothDevice found(BluetoothDXYActivity chooser, String address, int deviceClass, int type) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // substring(15) keeps the last two characters of a 17-character address, so an address
        // ending "01" is named P-01.
        shadowOf(device).setName("P-" + address.substring(15));
        // BluetoothClass has no public constructor taking the class value, so it is made by
        // reflection.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, deviceClass)));
        shadowOf(device).setType(type);
        // ACTION_FOUND is what discovery delivers to the chooser's receiver; the always-true
        // waitFor lets queued work run before the caller reads the list.
        chooser.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        waitFor(() -> true);
        return device;
    }

    @Test
    public void printerSetupNeedsBluetoothAndLocationPairsAFoundPrinterAndSurvivesACancelledChoice() {
        // Bluetooth is not yet enabled here, so the first tap meets the first missing condition.
        BluetoothMainDXYActivity print = Robolectric.buildActivity(BluetoothMainDXYActivity.class).setup().get();
        // Bluetooth off: asks to switch it on
        print.findViewById(R.id.tv_next).performClick();
        assertEquals("连接设备需要打开蓝牙开关", ShadowToast.getTextOfLatestToast());
        // Each missing condition both toasts and starts the matching system request.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, nextStarted().getAction());
        // Bluetooth on, location off: asks for the location service
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        print.findViewById(R.id.tv_next).performClick();
        assertEquals("蓝牙扫描需要开启定位服务", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());

        // the choice left with back: nothing connected, nothing printed (ref/jobs.md section 5 item 25)
        printerReady("00:11:22:33:44:55");
        Intent[] started = new Intent[1];
        ActivityController<BluetoothDXYActivity> chooser = choosePrinter(print, started);
        // Back leaves the chooser with no choice; running it down to destroy and handing its
        // result back makes the print screen see a cancelled choice, after which printing only
        // toasts that no printer is connected and sends nothing.
        chooser.get().onBackPressed();
        chooser.pause().stop().destroy();
        giveResult(print, started[0], chooser.get());
        int before = PrinterInstance.getPrinted().size();
        print.findViewById(R.id.tv_next2).performClick();
        assertEquals("打印机未连接!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, PrinterInstance.getPrinted().size());

        // discovery lists classic imaging / uncategorised devices only; a found printer is paired, then connected
        BluetoothDXYActivity scan = choosePrinter(print, started).get();
        // Of the four devices only the first (class 0x0680, classic) and the last (class 0x1F00,
        // dual) are listed; the second is LE only and the third has class 0x0404.
        BluetoothDevice printer = found(scan, "AA:BB:CC:DD:EE:01", 0x0680, BluetoothDevice.DEVICE_TYPE_CLASSIC);
        found(scan, "AA:BB:CC:DD:EE:02", 0x0680, BluetoothDevice.DEVICE_TYPE_LE);
        found(scan, "AA:BB:CC:DD:EE:03", 0x0404, BluetoothDevice.DEVICE_TYPE_CLASSIC);
        found(scan, "AA:BB:CC:DD:EE:04", 0x1F00, BluetoothDevice.DEVICE_TYPE_DUAL);
        RecyclerView list = scan.findViewById(R.id.recycler);
        assertEquals("[设备名:P-01, 地址:AA:BB:CC:DD:EE:01, 设备名:P-04, 地址:AA:BB:CC:DD:EE:04]", texts(list).toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        giveResult(print, started[0], scan);
        // The chosen printer is not yet bonded, so the print screen waits for the bond-state
        // broadcast reporting BOND_BONDED before connecting.
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        print.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        waitFor(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
        print.findViewById(R.id.tv_next2).performClick();
        waitFor(() -> PrinterInstance.getPrinted().size() == before + 3);
    }
}
