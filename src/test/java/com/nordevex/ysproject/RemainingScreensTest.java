/*
 * Checks the screens outside the main flows, using Robolectric shadows for Bluetooth, the web
 * view, dialogs, toasts and logs, and the fake server for network answers. Tests either create
 * activities directly or follow the intents the app starts. started drains started intents until
 * it finds one of the wanted class, and open builds and sets up that intent with an
 * ActivityController. The controller lets a test later pause, stop and destroy the screen and then
 * check its EventBus registration. countRequests swaps in an HTTP client whose interceptor records
 * every request path in asked. The list is written from the client's threads and read by the test,
 * so it is synchronized. The dialog tests make a second builder between setting up and showing the
 * first one, to show that builders keep their own lists and listeners.
 */
package com.nordevex.ysproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zxing.view.ScanCodeView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyConfig;
import com.nordevex.ysproject.app.AppApplication;
import com.nordevex.ysproject.bean.HtmlBingBean;
import com.nordevex.ysproject.http.response.BindCarListBean;
import com.nordevex.ysproject.http.response.NewAllOrderBean;
import com.nordevex.ysproject.manager.PickerLayoutManager;
import com.nordevex.ysproject.ui.activity.BindCarListAddActivity;
import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.HomeActivity2;
import com.nordevex.ysproject.ui.activity.ImageSelectActivity;
import com.nordevex.ysproject.ui.activity.LoginActivity1;
import com.nordevex.ysproject.ui.activity.MyFeiyongActivity;
import com.nordevex.ysproject.ui.activity.MyQiangDanListActivity;
import com.nordevex.ysproject.ui.activity.MyShenpiActivity;
import com.nordevex.ysproject.ui.activity.MyShenpiListActivity;
import com.nordevex.ysproject.ui.activity.RegisterActivity;
import com.nordevex.ysproject.ui.activity.SaoYiSaoActivity2;
import com.nordevex.ysproject.ui.activity.YongcheActivity;
import com.nordevex.ysproject.ui.bluetooth.BluetoothActivity;
import com.nordevex.ysproject.ui.dialog.MyBottomDialog1;
import com.nordevex.ysproject.ui.dialog.MyBottomDialog2;
import com.nordevex.ysproject.ui.dialog.MyBottomDialog3;
import com.nordevex.ysproject.ui.dialog.MyBottomDialog4;
import com.nordevex.ysproject.ui.dialog.StringListDialog;
import com.nordevex.ysproject.ui.bluetooth.BluetoothMainActivity;
import com.nordevex.ysproject.ui.fragment.HomeFragment1;
import com.nordevex.ysproject.ui.fragment.HomeFragment2;
import com.nordevex.ysproject.ui.fragment.NewHomeFragment;
import com.printf.manager.BluetoothManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

/**
 * Registration, the label printer, the PDA and camera scanners, the expense / approval / car-use screens and the
 * older driver home (HomeFragment1); then the rules and error paths of those screens and of the list dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest extends AppTestCase {

    /**
     * The test application, used for permissions, broadcasts, settings and assets.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** Paths of the requests the app sent, once counting is on. */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void grant() {
        // Granted before every test, so no location, Bluetooth, camera or image permission prompt
        // stops a screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void registeringFromTheLoginScreenWritesPhoneAndCodeBack() {
        LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        ((ViewGroup) login.getTitleBar()).getChildAt(2).performClick();
        // The intent is kept so that the result can be delivered for this same request.
        Intent asked = started(RegisterActivity.class);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, asked).setup().get();
        ((EditText) register.findViewById(R.id.et_register_phone)).setText("13900000009");
        register.findViewById(R.id.cv_register_countdown).performClick();
        // A code exists only once the server has handled the send-code request.
        waitFor(() -> server.smsCode("13900000009") != null);
        ((EditText) register.findViewById(R.id.et_register_code)).setText(server.smsCode("13900000009"));
        register.findViewById(R.id.cb_register_agree).performClick();
        register.findViewById(R.id.btn_register_commit).performClick();
        assertTrue(register.isFinishing());
        // The result is handed to the login screen by hand, and the login screen fills its phone
        // and code fields from it.
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.et_login_phone)).getText().toString());
        assertEquals(server.smsCode("13900000009"), ((EditText) login.findViewById(R.id.et_login_yzm)).getText().toString());
    }

    @Test
    public void labelPrinterListsBondedPrintersFindsOneByBleScanPairsAndPrintsTheTest() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is on, one printer is bonded, and the location mode is set to high accuracy
        // before the screens check it.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("BP-LZ");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);

        Robolectric.buildActivity(BluetoothMainActivity.class).setup().get().findViewById(R.id.tv_next).performClick();
        BluetoothActivity screen = follow(BluetoothActivity.class);
        RecyclerView bonded = screen.findViewById(R.id.recyclers);
        // The bonded list shows exactly the name row and the address row of the one printer.
        waitFor(() -> texts(bonded).equals(Arrays.asList("设备名:BP-LZ", "地址:00:11:22:33:44:55")));

        screen.findViewById(R.id.tv_saomiao).performClick();
        // Every registered BLE scan callback gets one result carrying the printer, as if it were
        // found in range.
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(printer, null, -50, 0));
        }
        RecyclerView found = screen.findViewById(R.id.recycler);
        waitFor(() -> found.getChildCount() == 1);
        // Tapping the found row starts pairing with it.
        found.getChildAt(0).performClick();

        // the system asks for the PIN while pairing: the manifest's receiver answers it
        app.sendOrderedBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer), null);
        waitFor(() -> shadowOf(printer).getPin() != null);
        assertArrayEquals("0000".getBytes(), shadowOf(printer).getPin());
        // another device asking to pair keeps the system's prompt: no PIN is given for it
        BluetoothDevice stranger = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        app.sendOrderedBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, stranger), null);
        waitFor(() -> true);
        assertNull(shadowOf(stranger).getPin());

        // The bytes already written are counted first, so only what this tap sends is decoded.
        int before = BluetoothManager.getInstance(app).getWritten().length;
        bonded.getChildAt(0).performClick();
        byte[] written = BluetoothManager.getInstance(app).getWritten();
        // The new tail is decoded as GBK and must read 打印测试.
        assertEquals("打印测试", new String(written, before, written.length - before, "GBK"));

        // a new scan leaves no old row to tap before its first results come
        screen.findViewById(R.id.tv_saomiao).performClick();
        // The found list is emptied as soon as the new scan starts.
        assertEquals(0, found.getAdapter().getItemCount());
    }

    @Test
    public void aPdaScanReachesTheDriverHomeAsTheScannerSdkDeliversIt() throws Exception {
        login("13800000001", false);
        follow(HomeActivity1.class);
        // The line in olc_scan_queue is what the scanner SDK hands over when it processes the key
        // event below.
        Files.write(new File(System.getProperty("java.io.tmpdir"), "olc_scan_queue").toPath(),
                "BX100301\n".getBytes(StandardCharsets.UTF_8));
        AppApplication.mScanManage.scanProcess(new KeyEvent(KeyEvent.ACTION_DOWN, 220));
        waitFor(() -> dialogTexts().contains("运单号：YD1003-1")); // the box's waybill, to confirm the pickup
    }

    @Test
    public void aCodeDecodedFromACameraFrameReachesTheTestScannersListener() throws Exception {
        SaoYiSaoActivity2 screen = Robolectric.buildActivity(SaoYiSaoActivity2.class).setup().get();
        BitMatrix qr = new QRCodeWriter().encode("https://scan-code.example?test", BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[200 * 200];
        for (int i = 0; i < frame.length; i++) {
            // Each byte is one luminance value, 0 for a set module and 255 otherwise, row by row.
            // Index i is column i % 200 of row i / 200, so i = 201 is column 1 of row 1.
            frame[i] = (byte) (qr.get(i % 200, i / 200) ? 0 : 255);
        }
        ((ScanCodeView) screen.findViewById(R.id.scan_code)).decodeFrame(frame, 200, 200);
        // The listener reports success only as an error-level log line, so the logs are searched
        // for the decoded text.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.ERROR
                && l.msg.equals("onScanCodeSucceed: https://scan-code.example?test")));
    }

    @Test
    public void expenseApprovalAndCarUseScreens() throws Exception {
        // expense report: the pie page reads its slices from the bridge
        WebView web = Robolectric.buildActivity(MyFeiyongActivity.class).setup().get().findViewById(R.id.web_viewb);
        // The pie page is a local asset, and its slices come from the myHtmlBingBean bridge: seven
        // of them.
        assertEquals("file:///android_asset/htmlbingpie.html", shadowOf(web).getLastLoadedUrl());
        HtmlBingBean bridge = (HtmlBingBean) shadowOf(web).getJavascriptInterface("myHtmlBingBean");
        assertEquals(7, JsonParser.parseString(bridge.getData()).getAsJsonArray().size());
        // The asset is read whole, using the \A delimiter, to prove that it calls the bridge by
        // that same name.
        try (Scanner page = new Scanner(app.getAssets().open("htmlbingpie.html"), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("window.myHtmlBingBean.getData()"));
        }

        // approvals: a kind, then its list under three tabs
        Robolectric.buildActivity(MyShenpiActivity.class).setup().get().findViewById(R.id.shenpi_yongche).performClick();
        MyShenpiListActivity list = follow(MyShenpiListActivity.class);
        List<String> shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("用车申请", "审批中", "审批通过", "审批拒绝")));
        // Seven approvals are shown on the first tab.
        assertEquals(7, ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // pulled up at its end, the list stays in view
        pull(list.findViewById(R.id.smart_refresh), true);
        waitFor(() -> true);
        // A load-more past the end must not switch the list to its empty text.
        assertFalse(texts(list.getWindow().getDecorView()).contains("暂无数据"));

        // car use: at most 180 characters, counted; at most 9 photos
        YongcheActivity form = Robolectric.buildActivity(YongcheActivity.class).setup().get();
        EditText content = form.findViewById(R.id.et_content);
        content.setText(new String(new char[180]).replace('\0', '车'));
        content.setSelection(180);
        // 180 characters fill the box. One more, inserted at the end, is refused with the toast,
        // and the count stays at 180.
        content.getText().insert(180, "车"); // typed at the end
        assertEquals(180, content.length());
        assertEquals("最多可以输入180个字", ShadowToast.getTextOfLatestToast());
        assertEquals("180", ((TextView) form.findViewById(R.id.tv_content_num)).getText().toString());
        RecyclerView grid = form.findViewById(R.id.recycler);
        // The photo grid starts with only the add cell.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        Intent pick = started(ImageSelectActivity.class);
        // Nine photos may be picked at once, as none has been picked yet.
        assertEquals(9, pick.getIntExtra("amount", 0));
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            photos.add("/sdcard/DCIM/car" + i + ".jpg");
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList", photos));
        assertEquals(9, grid.getAdapter().getItemCount()); // no add cell left
    }

    @Test
    public void theOlderDriverHomeOpensAndLoadsLikeTheNewOne() {
        login("13800000001", false);
        // The intent started by login is drained first, so the next start found is the one from
        // HomeActivity1.start.
        started(HomeActivity1.class);
        HomeActivity1.start(app);
        HomeActivity1 home = follow(HomeActivity1.class);
        // The older home shows HomeFragment1, and that fragment is visible.
        assertTrue(fragment(home, HomeFragment1.class).isVisible());
        View page = fragment(home, HomeFragment1.class).getView();
        // current car, its temperature, the car's stowage batch and its waybills
        waitFor(() -> texts(page).containsAll(Arrays.asList("沪A10001", "4.3", "配载编号：1", "运单编号：YD1004")));
    }

    // ------------------------------------------------------------------ rules and error paths of these screens

    @Test
    public void olderHomeCarSwitchAsksOnceAndHomePagesStopWithTheirScreen() {
        login("13800000001", false);
        // Two homes are built: the new one from login and the older one from start. Their
        // controllers keep both alive.
        ActivityController<HomeActivity1> newHome = open(HomeActivity1.class, started(HomeActivity1.class));
        HomeActivity1.start(app);
        ActivityController<HomeActivity1> oldHome = open(HomeActivity1.class, started(HomeActivity1.class));
        HomeFragment1 page = fragment(oldHome.get(), HomeFragment1.class);
        TextView car = page.getView().findViewById(R.id.tv_home_left);
        waitFor(() -> "沪A10001".equals(car.getText().toString()));
        // Counting starts only after the page has loaded, and asked is cleared, so only requests
        // from the car switch count.
        countRequests();
        waitFor(() -> true);
        asked.clear();
        car.performClick();
        // tv_qd confirms the car in the switch dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qd).performClick();
        // The order-list request shows the switch has been handled. Exactly one temperature read
        // may follow it.
        waitFor(() -> asked.stream().filter(p -> p.endsWith("getTransOrderListByParam")).count() >= 1);
        waitFor(() -> true);
        assertEquals(1, asked.stream().filter(p -> p.endsWith("getCarLastTrajectoryByCarId")).count());

        NewHomeFragment newPage = fragment(newHome.get(), NewHomeFragment.class);
        newHome.pause().stop().destroy();
        oldHome.pause().stop().destroy();
        // Destroyed home pages must no longer be registered with EventBus.
        assertFalse(EventBus.getDefault().isRegistered(newPage));
        assertFalse(EventBus.getDefault().isRegistered(page));
        // nor do they go on reading the temperature
        asked.clear();
        // A minute of main-looper time plus a second of wall-clock time passes, and no temperature
        // request may come from either stopped page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        long later = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(0, asked.stream().filter(p -> p.endsWith("getCarLastTrajectoryByCarId")).count());
    }

    @Test
    public void grabbedOrdersShowScanButtonOnReusedRowsAndScreensUnsubscribe() {
        login("13800000001", false);
        started(HomeActivity1.class);
        ActivityController<MyQiangDanListActivity> grab = open(MyQiangDanListActivity.class,
                new Intent(app, MyQiangDanListActivity.class).putExtra("driverid", "1").putExtra("carrierid", "1"));
        // The tab strip's first child holds the tab views, and the second tab is picked by index.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) grab.get().findViewById(R.id.tab_layout1)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        RecyclerView rows = grab.get().findViewById(R.id.recycler);
        // Orders on the way show a scan button.
        waitFor(() -> texts(rows).contains("扫描揽货"));
        // the list reloads with other orders: the row that showed an order on the way now shows a grabbed one
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<NewAllOrderBean.RowsBean, ?> adapter = (BaseQuickAdapter<NewAllOrderBean.RowsBean, ?>) rows.getAdapter();
        adapter.setNewData(new ArrayList<>(Collections.singletonList(order("DD1", 53))));
        waitFor(() -> rows.getChildCount() == 1 && texts(rows).contains("订单编号：DD1"));
        // The one row is reused: bound with status 53 it shows no scan button, and bound with 52
        // it shows the button again. The button must therefore be set on every bind.
        assertFalse(texts(rows).contains("扫描揽货"));
        adapter.setNewData(new ArrayList<>(Collections.singletonList(order("DD2", 52))));
        waitFor(() -> rows.getChildCount() == 1 && texts(rows).contains("订单编号：DD2"));
        assertTrue(texts(rows).contains("扫描揽货"));

        // Opened only to check that it leaves EventBus when destroyed.
        ActivityController<BindCarListAddActivity> add = open(BindCarListAddActivity.class,
                new Intent(app, BindCarListAddActivity.class).putExtra("driverid", "1").putExtra("type", "sj"));
        grab.pause().stop().destroy();
        add.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(grab.get()));
        assertFalse(EventBus.getDefault().isRegistered(add.get()));
    }

    @Test
    public void centreStaffChangesTheAvatarAndTheHomePageUnsubscribes() throws Exception {
        login("13800000006", true);
        ActivityController<HomeActivity2> home = open(HomeActivity2.class, started(HomeActivity2.class));
        home.get().findViewById(R.id.iv_person_data_avatar).performClick();
        Intent pick = started(ImageSelectActivity.class);
        File photo = new File(app.getCacheDir(), "me.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The path is returned as ImageSelectActivity's result, and the upload starts from it.
        shadowOf(home.get()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("imageList", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // The fragment is taken before destroy, to check its registration afterwards.
        HomeFragment2 page = fragment(home.get(), HomeFragment2.class);
        home.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(page));
    }

    @Test
    public void listDialogsShowPlainTextsAndEachBuilderKeepsItsOwnListAndListener() {
        LoginActivity1 host = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        // texts given to the bean dialogs are shown; a second builder made meanwhile takes nothing of the first's
        MyBottomDialog1.Builder one = new MyBottomDialog1.Builder(host);
        new MyBottomDialog1.Builder(host).setList("其它");
        shows(one.setList("冷藏车", "冷冻车").show(), "冷藏车");
        MyBottomDialog2.Builder two = new MyBottomDialog2.Builder(host);
        new MyBottomDialog2.Builder(host).setList("其它");
        // MyBottomDialog2 takes a string resource and shows it as text.
        shows(two.setList(R.string.app_name).show(), host.getString(R.string.app_name));
        MyBottomDialog3.Builder three = new MyBottomDialog3.Builder(host);
        new MyBottomDialog3.Builder(host).setList("其它");
        shows(three.setList("沪A10001", "沪A10002").show(), "沪A10001");
        List<String> picked = new ArrayList<>();
        // Both callbacks record the position together with the plate, so the list tells which rows
        // were reported.
        three.setListener(new MyBottomDialog3.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog, int position, BindCarListBean.DataBean car) {
                picked.add(position + car.getCarNumber());
            }

            @Override
            public void onSelected(BaseDialog dialog, int position, BindCarListBean.DataBean car) {
                picked.add(position + car.getCarNumber());
            }
        });
        // the picker turned to the second row, nothing tapped: both calls name that row
        confirmSecond(three.show());
        // One 确定 makes both calls, and each names row 1.
        assertEquals(Arrays.asList("1沪A10002", "1沪A10002"), picked);
        MyBottomDialog4.Builder four = new MyBottomDialog4.Builder(host);
        new MyBottomDialog4.Builder(host).setList("其它");
        shows(four.setList("司机", "队长").show(), "司机");

        List<String> confirmed = new ArrayList<>();
        StringListDialog.OnListener listener = new StringListDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog, int position, String text) {
                confirmed.add(position + text);
            }

            @Override
            public void onSelected(BaseDialog dialog, int position, String text) {
                confirmed.add(position + text);
            }
        };
        StringListDialog.Builder types = new StringListDialog.Builder(host).setList("包装破损", "数量短少").setListener(listener);
        // This builder shares the listener but not the list, so only the first builder's rows may
        // be reported.
        new StringListDialog.Builder(host).setList("其它").setListener(listener);
        BaseDialog dialog = types.show();
        confirmSecond(dialog);
        assertEquals(Arrays.asList("1数量短少", "1数量短少"), confirmed);
        // 确定 also closes the dialog.
        assertFalse(dialog.isShowing());
        // 取消 closes it too
        types.show();
        dialog.findViewById(R.id.tv_qx).performClick();
        assertFalse(dialog.isShowing());
    }

    // ------------------------------------------------------------------ helpers

    /** Waits for the app to start an activity of that class and returns its intent (without creating it). */
    private static Intent started(Class<? extends Activity> type) {
        // A one-slot array carries the match out of the lambda, which cannot assign a local
        // variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = nextStarted()) != null) {
                // Intents of other classes are consumed and dropped, and an intent without a
                // component never matches.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and the visible step, so views can be
        // tapped at once.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static <F extends Fragment> F fragment(FragmentActivity host, Class<F> type) {
        // Searches only the top-level fragments of the support manager; if none is of that type,
        // the test fails.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + host);
    }

    /** The dialog, laid out, shows that text and nothing of another builder's list; then it is closed. */
    private static void shows(BaseDialog dialog, String text) {
        // Gives the dialog's layout a turn before its texts are read, then dismisses it so the
        // next dialog checked is a new one.
        waitFor(() -> true);
        List<String> shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(text));
        assertFalse(shown.contains("其它"));
        dialog.dismiss();
    }

    /** Turns the dialog's picker to its second row, then 确定. */
    private static void confirmSecond(BaseDialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.recycler);
        // The scroll alone turns the picker, so the test waits until PickerLayoutManager reports
        // row 1 before tapping 确定.
        list.scrollToPosition(1);
        waitFor(() -> ((PickerLayoutManager) list.getLayoutManager()).getPickedPosition() == 1);
        dialog.findViewById(R.id.tv_qd).performClick();
    }

    private static NewAllOrderBean.RowsBean order(String orderSn, int orderStatus) {
        // orderSn is written into the JSON unquoted, and Gson's lenient reading takes DD1 as a
        // string.
        return new Gson().fromJson("{orderSn:" + orderSn + ",orderStatus:" + orderStatus + "}", NewAllOrderBean.RowsBean.class);
    }

    /** From now on, the path of every request the app sends is added to asked. */
    private void countRequests() {
        EasyConfig config = EasyConfig.getInstance();
        // A new client is built from the current one plus the interceptor. The server and handler
        // are carried over, so only the client changes.
        EasyConfig.with(config.getClient().newBuilder().addInterceptor(chain -> {
            // The path is recorded, and the request then goes on unchanged.
            asked.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build()).setServer(config.getServer()).setHandler(config.getHandler()).into();
    }
}
