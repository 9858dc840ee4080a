/*
 * Plays driver certification (WSUserInfoActivity) and carrier choice through Robolectric as a
 * person would. Outcomes are checked on screen and through the stub server's own API via api and
 * car. Screens are made in three ways that the helpers keep apart. go builds an activity the app
 * started plainly and keeps its controller so resume can replay the lifecycle. open builds one
 * started for a result and keeps the request intent so back can deliver the result to the caller.
 * certification builds WSUserInfoActivity directly with a type extra. Photo picks run through the
 * fake MediaStore provider Gallery, whose static PATHS pick fills before each pick; dialogs are
 * found by their text, newest first.
 */
package com.nordevex.ysproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordevex.ysproject.http.response.LoginBean1;
import com.nordevex.ysproject.manager.PickerLayoutManager;
import com.nordevex.ysproject.ui.activity.BindCarDescActivity;
import com.nordevex.ysproject.ui.activity.HomeActivity1;
import com.nordevex.ysproject.ui.activity.ImageSelectActivity;
import com.nordevex.ysproject.ui.activity.KuaiDiListActivity;
import com.nordevex.ysproject.ui.activity.KuaiDiListAddActivity;
import com.nordevex.ysproject.ui.activity.WSUserInfoActivity;
import com.nordevex.ysproject.utils.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

/**
 * Driver certification (WSUserInfoActivity) and carriers; the helpers the driver-profile tests share: photo picks,
 * screens that answer a caller, dialogs, the plate keyboard and a vehicle form.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest extends AppTestCase {

    @Test
    public void carrierDriverCertifiesWithANewVehicleAndTheHomeShowsItUnderReview() {
        // A carrier driver picks a carrier by search, gives a name and the four identity photos,
        // then adds a new vehicle with a fleet and two car photos. Finishing step 3 closes the
        // screen with the added toast.
        HomeActivity1 home = homeOfNewUser("13800000005");
        click(dialogText("承运商司机"));
        WSUserInfoActivity ws = go(WSUserInfoActivity.class);
        ws.findViewById(R.id.view1_tv1).performClick();
        KuaiDiListActivity carriers = open(ws, KuaiDiListActivity.class);
        waitFor(() -> texts(carriers.findViewById(R.id.recycler)).size() == 2);
        ((EditText) carriers.findViewById(R.id.et_title)).setText("顺达");
        waitFor(() -> texts(carriers.findViewById(R.id.recycler)).equals(Arrays.asList("顺达冷链物流")));
        tapRow(carriers.findViewById(R.id.recycler), 0);
        back(ws, carriers);
        ws.findViewById(R.id.tv_next1).performClick();
        ((EditText) ws.findViewById(R.id.view2_tv1)).setText("刘洋");
        assertEquals("13800000005", ((EditText) ws.findViewById(R.id.view2_tv2)).getText().toString());
        identityPhotos(ws);
        // the big car photo's upload answers after the small one's: the car is sent with both
        VehicleTest.slowBigUploads();
        fillVehicle(ws, "沪C50001", true, jpeg("big.jpg", 200, 150), jpeg("car1.jpg", 40, 30));
        ws.findViewById(R.id.tv_next3).performClick();
        waitFor(ws::isFinishing);
        assertEquals("车辆添加成功", ShadowToast.getTextOfLatestToast());

        // resume replays pause and resume on the controller that go kept, so the home's onResume
        // runs again and the under-review dialog appears.
        resume(home);
        dialogText("资料审核中，请耐心等待");
        JsonObject driver = api("tms-system/api/getDriverInfo", "sysUser", "5").getAsJsonObject("data");
        // The server record must show the pending review, the carrier chosen, and the car with the
        // fleet picked in fillVehicle, model 6.8米, the first two configs joined with 、, and two
        // comma-separated photo paths.
        assertEquals("待审核", driver.getAsJsonObject("tbDriver").get("checkStatusName").getAsString());
        assertEquals("顺达冷链物流", driver.getAsJsonObject("tbCarrier").get("carrierName").getAsString());
        JsonObject car = car(driver.getAsJsonObject("tbDriver").get("driverId").getAsString(), "沪C50001");
        assertEquals("二车队", car.get("fleetName").getAsString());
        assertEquals("6.8米", car.get("carModelName").getAsString());
        assertEquals("温度计、GPS", car.get("carConfigName").getAsString());
        assertEquals(2, car.get("carPic").getAsString().split(",").length);
    }

    @Test
    public void personalDriverCertifiesAndBindsAVehicleWhosePlateIsKnown() {
        // For 个人司机 the carrier step and the fleet field are both hidden. A plate that already
        // exists brings up a bind offer instead of the type list. BindCarDescActivity shows the
        // existing car's details, and binding finishes it with a toast.
        HomeActivity1 home = homeOfNewUser("13800000095");
        click(dialogText("个人司机"));
        WSUserInfoActivity ws = go(WSUserInfoActivity.class);
        assertFalse(ws.findViewById(R.id.ll_view1).isShown());
        ((EditText) ws.findViewById(R.id.view2_tv1)).setText("周敏");
        identityPhotos(ws);
        assertFalse(ws.findViewById(R.id.view3_tv6).isShown());
        typePlate(ws, "沪A10005");
        ws.findViewById(R.id.view3_tv2).performClick();
        dialogText("该车牌号已存在，请前往绑定");
        click(dialogText("去绑定"));
        BindCarDescActivity desc = go(BindCarDescActivity.class);
        List<String> shown = texts(desc.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("沪A10005", "厢式货车", "6.8米", "GPS", "6t", "一车队")));
        click(desc.findViewById(R.id.tv_next));
        waitFor(desc::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        ws.onBackPressed();

        // The record for this driver keeps carrierId 0 and the typed name, and the bound car shows
        // up in the driver's car list.
        resume(home);
        dialogText("资料审核中，请耐心等待");
        JsonObject driver = api("tms-system/api/getDriverInfo", "sysUser", userId())
                .getAsJsonObject("data").getAsJsonObject("tbDriver");
        assertEquals("待审核", driver.get("checkStatusName").getAsString());
        assertEquals(0, driver.get("carrierId").getAsInt());
        assertEquals("周敏", driver.get("driverName").getAsString());
        assertTrue(car(driver.get("driverId").getAsString(), "沪A10005") != null);
    }

    @Test
    public void aMissingCarrierFieldOrPhotoIsRefusedWithTheCodesMessage() {
        // A screen built with sj cannot leave step 1 without a carrier, and step 2 stays hidden.
        WSUserInfoActivity sj = certification("13800000096", "sj");
        sj.findViewById(R.id.tv_next1).performClick();
        assertEquals("请先选择承运商", ShadowToast.getTextOfLatestToast());
        assertFalse(sj.findViewById(R.id.ll_view2).isShown());

        // A null phone skips the login, so this screen belongs to the user logged in just above.
        WSUserInfoActivity gr = certification(null, "gr");
        gr.findViewById(R.id.tv_next2).performClick();
        assertEquals("请先填写司机姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) gr.findViewById(R.id.view2_tv1)).setText("刘洋");
        identityPhotos(gr, 3);
        // With only three of the four photos, next is tapped on every pass until the
        // missing-qualification toast shows, and step 3 stays hidden.
        waitFor(() -> {
            gr.findViewById(R.id.tv_next2).performClick();
            return "请完整上传资格证照片".equals(ShadowToast.getTextOfLatestToast());
        });
        assertFalse(gr.findViewById(R.id.ll_view3).isShown());
        // data is JSON null, so none of the refusals left a driver record on the server.
        assertTrue(api("tms-system/api/getDriverInfo", "sysUser", userId()).get("data").isJsonNull());
    }

    @Test
    public void findACarrierByNameAndAddOneWithAPosition() {
        // The stub lists two carriers, and the search narrows them to one. The first add tries a
        // seven-digit phone, 1390000, which is refused in the app; the second sends a full number
        // and finishes with a toast.
        WSUserInfoActivity ws = certification("13800000097", "sj");
        ws.findViewById(R.id.view1_tv1).performClick();
        KuaiDiListActivity carriers = open(ws, KuaiDiListActivity.class);
        RecyclerView rows = carriers.findViewById(R.id.recycler);
        waitFor(() -> texts(rows).size() == 2);
        ((EditText) carriers.findViewById(R.id.et_title)).setText("安运");
        waitFor(() -> texts(rows).equals(Arrays.asList("安运医药物流")));

        click(find(carriers.getWindow().getDecorView(), "添加"));
        KuaiDiListAddActivity add = go(KuaiDiListAddActivity.class);
        addCarrier(add, "调度员", "1390000");
        assertEquals("请填写正确的联系电话", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_text4)).setText("13900000009");
        add.findViewById(R.id.tv_next).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // the same name again: the server's refusal is shown and the screen stays (ref/jobs.md section 5, item 33)
        KuaiDiListAddActivity again = Robolectric.buildActivity(KuaiDiListAddActivity.class).setup().get();
        addCarrier(again, "经理", "13900000009");
        waitFor(() -> "承运商已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        ((EditText) carriers.findViewById(R.id.et_title)).setText("恒温");
        waitFor(() -> texts(rows).equals(Arrays.asList("恒温速运")));
        tapRow(rows, 0);
        back(ws, carriers);
        List<String> shown = texts(ws.findViewById(R.id.ll_view1));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("恒温速运", "吴刚", "调度员", "13900000009")));
    }

    /** Back from adding a carrier the list's first page shows again; a page that failed to load is asked for again. */
    @Test
    public void carriersStartAgainFromPageOneOnReturnAndAskForAFailedPageAgain() {
        // Same check as the pickers in CentreStowageTest, but with one row a page. After a
        // load-more that follows a failed one, the list holds rows 1 and 2; pause and resume bring
        // back row 1 alone.
        ActivityController<KuaiDiListActivity> controller = Robolectric.buildActivity(KuaiDiListActivity.class).setup();
        RecyclerView rows = controller.get().findViewById(R.id.recycler);
        answered();
        List<String> all = texts(rows);
        // one a page
        SmartRefreshLayout refresh = controller.get().findViewById(R.id.smartrefresh);
        firstPage(controller.get(), refresh, 1);
        loadMoreAfterAFailedOne(refresh);
        assertEquals(all.subList(0, 2), texts(rows));
        controller.pause().resume();
        answered();
        assertEquals(all.subList(0, 1), texts(rows));
    }

    /** The certification screen of a new user (logged in when a phone is given), of that type. */
    static WSUserInfoActivity certification(String phone, String type) {
        // For a new phone the login is refused with the driver-not-found toast. Waiting for that
        // toast makes sure the login has finished before the screen is built.
        if (phone != null) {
            login(phone, false);
            waitFor(() -> "司机信息不存在！".equals(ShadowToast.getTextOfLatestToast()));
        }
        return Robolectric.buildActivity(WSUserInfoActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    /** Fills the add-carrier form and sends it. */
    static void addCarrier(KuaiDiListAddActivity add, String position, String phone) {
        ((EditText) add.findViewById(R.id.et_text1)).setText("恒温速运");
        ((EditText) add.findViewById(R.id.et_text2)).setText("吴刚");
        // et_text3 opens a position picker instead of taking typed text. choose picks the item,
        // and the field must then show it.
        add.findViewById(R.id.et_text3).performClick();
        choose(position);
        assertEquals(position, ((TextView) add.findViewById(R.id.et_text3)).getText().toString());
        ((EditText) add.findViewById(R.id.et_text4)).setText(phone);
        // The caller reads the outcome from the toast or from isFinishing.
        add.findViewById(R.id.tv_next).performClick();
    }

    /** The logged-in user's id (new users get one at their first login). */
    static String userId() {
        // userbean must already be stored by a login. The id is joined with an empty string to
        // become the form value that api sends.
        return new Gson().fromJson(SPUtils.getString("userbean", ""), LoginBean1.class).getSysUser().getUserId() + "";
    }

    // ------------------------------------------------------------------ helpers shared by the driver-profile tests

    /** Logs in a user without a driver record (refused), then starts the app again: the home asks for certification. */
    static HomeActivity1 homeOfNewUser(String phone) {
        // The refused login still leaves the new user stored; userId relies on that later. The
        // launch is then played as a later run, the app starts HomeActivity1, and go builds it.
        login(phone, false);
        waitFor(() -> "司机信息不存在！".equals(ShadowToast.getTextOfLatestToast()));
        LaunchTest.notFirstRun();
        LaunchTest.launch();
        return go(HomeActivity1.class);
    }

    /** The first n identity photos of step 2 (ID front, back, driving licence, qualification). */
    static void identityPhotos(WSUserInfoActivity ws, int n) {
        // n takes that many of the four photo views in order, from 0 to 4. Each pick gets its own
        // 40 by 30 file, id0.jpg, id1.jpg and so on.
        int[] views = {R.id.view2_iv1, R.id.view2_iv2, R.id.view2_iv3, R.id.view2_iv4};
        for (int i = 0; i < n; i++) {
            ws.findViewById(views[i]).performClick();
            pick(ws, jpeg("id" + i + ".jpg", 40, 30));
        }
    }

    /**
     * All four identity photos, then next: step 3 opens once all four uploads have returned, and the driver record it
     * posts comes back with the driver's id before the person goes on.
     */
    static void identityPhotos(WSUserInfoActivity ws) {
        // Next is tapped on every pass until step 3 shows, because it opens only once all four
        // uploads have returned.
        identityPhotos(ws, 4);
        waitFor(() -> {
            ws.findViewById(R.id.tv_next2).performClick();
            return ws.findViewById(R.id.ll_view3).isShown();
        });
        // No view shows when the posted driver record has answered, so the private driverId is
        // read by reflection. The field name must match WSUserInfoActivity's own field.
        waitFor(() -> {
            Field driverId = WSUserInfoActivity.class.getDeclaredField("driverId");
            driverId.setAccessible(true);
            return driverId.get(ws) != null;
        });
    }

    /**
     * Fills the vehicle form (WSUserInfoActivity step 3 or BindCarListAddActivity) as a person would: plate on the
     * plate keyboard, type 冷藏车, today's licence date, model 6.8米, configs 温度计 and GPS, load 5, fleet 一车队 when
     * asked, the licence photo and the car photos.
     */
    static void fillVehicle(Activity a, String plate, boolean fleet, String... photos) {
        // The plate is typed first, because it decides whether view3_tv2 opens the type list or
        // the bind offer.
        typePlate(a, plate);
        a.findViewById(R.id.view3_tv2).performClick();
        choose("冷藏车"); // the type list opens only when the plate is not known yet
        // view3_tv3 opens a date dialog, and its 确定 keeps the preselected date.
        a.findViewById(R.id.view3_tv3).performClick();
        click(dialogText("确定"));
        a.findViewById(R.id.view3_tv4).performClick();
        choose("6.8米");
        RecyclerView configs = a.findViewById(R.id.view3_recycle);
        // Config rows arrive asynchronously. The adapter must hold all 4 items, and the 4 children
        // are checked again before each of the first two check boxes is tapped.
        waitFor(() -> configs.getAdapter().getItemCount() == 4);
        for (int i = 0; i < 2; i++) {
            waitFor(() -> configs.getChildCount() == 4);
            click(configs.getChildAt(i).findViewById(R.id.cb_check));
        }
        ((EditText) a.findViewById(R.id.view3_tv5)).setText("5");
        // Personal drivers have no fleet field (view3_tv6 is hidden for them), so the fleet is
        // picked only when asked.
        if (fleet) {
            a.findViewById(R.id.view3_tv6).performClick();
            choose("二车队");
        }
        a.findViewById(R.id.view3_iv1).performClick();
        pick(a, jpeg("licence.jpg", 40, 30));
        a.findViewById(R.id.view3_iv2).performClick();
        // photos may hold several paths; pick taps each and then confirms.
        pick(a, photos);
    }

    /** Types the plate on the plate keyboard: provinces first, then letters and digits. */
    static void typePlate(Activity a, String plate) {
        // Clicking the plate field adds the keyboard as the last child of ll_homeview. Each
        // character is found by its key's text and tapped, so 沪A10005 takes seven taps. The plate
        // may only use characters the keyboard shows.
        a.findViewById(R.id.view3_tv1).performClick();
        ViewGroup keys = a.findViewById(R.id.ll_homeview);
        View keyboard = keys.getChildAt(keys.getChildCount() - 1);
        for (char c : plate.toCharArray()) {
            click(find(keyboard, String.valueOf(c)));
        }
        assertEquals(plate, ((EditText) a.findViewById(R.id.view3_tv1)).getText().toString());
    }

    /** The car of that plate among the driver's cars, as the server lists them. */
    static JsonObject car(String driverId, String plate) {
        // Plates compare exactly, and null comes back when none of the driver's cars has that
        // plate.
        for (JsonElement e : api("tms-system/api/getCarListByDriver", "driverId", driverId).getAsJsonArray("data")) {
            if (plate.equals(e.getAsJsonObject().get("carNumber").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A real JPEG in the app's pictures folder, as the camera leaves one; noisy, so a big one stays big. */
    static String jpeg(String name, int width, int height) {
        // The file is written to the app's external pictures folder, so the Gallery provider can
        // give out its path.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        int[] pixels = new int[width * height];
        // Seeding the random source with the name's hash gives the same picture for the same name.
        Random random = new Random(name.hashCode());
        for (int i = 0; i < pixels.length; i++) {
            // 0xFF000000 forces full opacity, and nextInt(0x1000000) gives any 24-bit colour. Such
            // noise hardly compresses, so a 200 by 150 photo stays much larger than a 40 by 30
            // one, which slowBigUploads depends on.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            // A failed write becomes an AssertionError, so the test stops at once.
            throw new AssertionError(e);
        }
        return file.getPath();
    }

    /** The device's gallery as ImageSelectActivity reads it (MediaStore): the pictures of the current pick. */
    public static final class Gallery extends ContentProvider {
        /**
         * PATHS is static so that pick can set the pictures before the picker queries the
         * provider.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has a single DATA column with one row per path. The projection, selection
            // and sort are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (String path : PATHS) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * Only query is used; the other operations do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Answers the photo picker the caller has just opened: the gallery holds these pictures, the user taps each
     * (and 确定 when several may be chosen), and the picker's result goes back to the caller.
     */
    static void pick(Activity caller, String... paths) {
        // PATHS is cleared first so pictures from an earlier pick do not show. Registering the
        // provider under MediaStore.AUTHORITY makes the picker's queries land in Gallery.
        // READ_MEDIA_IMAGES is granted so the picker may read them.
        Gallery.PATHS.clear();
        Collections.addAll(Gallery.PATHS, paths);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ImageSelectActivity picker = open(caller, ImageSelectActivity.class);
        RecyclerView grid = picker.findViewById(R.id.rv_image_select_list);
        for (int i = 0; i < paths.length; i++) {
            tapRow(grid, i);
        }
        // A single-choice picker finishes on the tap; a multi-choice one waits for 确定.
        if (!picker.isFinishing()) {
            click(find(picker.getWindow().getDecorView(), "确定"));
        }
        back(caller, picker);
    }

    /**
     * Controllers of the activities go made, so resume can replay their lifecycle.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();
    /**
     * The request intent of each activity open made. back removes the entry and delivers the
     * result against that intent.
     */
    private static final Map<Activity, Intent> REQUESTS = new HashMap<>();

    /** Waits for the app to start an activity of that type, and creates it as the system would. */
    static <T extends Activity> T go(Class<T> type) {
        // Started intents are read from nextStarted until one of the wanted class shows up.
        Intent intent = started(type, AppTestCase::nextStarted);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Waits for the caller to start an activity of that type for a result, and creates it. */
    static <T extends Activity> T open(Activity caller, Class<T> type) {
        // Here the source is the caller's next for-result request, and a null request ends a pass.
        Intent intent = started(type, () -> {
            ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
            return request == null ? null : request.intent;
        });
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        REQUESTS.put(activity, intent);
        return activity;
    }

    /**
     * Each pass drains next until it returns null or a match is found. Intents of other classes
     * taken along the way are dropped, and anything after the match is left for the next call.
     */
    private static Intent started(Class<?> type, Supplier<Intent> next) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent intent = next.get(); intent != null && found[0] == null; intent = next.get()) {
                found[0] = intent.getComponent().getClassName().equals(type.getName()) ? intent : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Once the opened activity has finished, its result goes back to the caller. */
    static void back(Activity caller, Activity done) {
        // receiveResult needs the same intent that started the activity, so the result is matched
        // to the caller's request.
        waitFor(done::isFinishing);
        shadowOf(caller).receiveResult(REQUESTS.remove(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The user comes back to an activity made by go(..). */
    static void resume(Activity activity) {
        // A NullPointerException follows for any activity that go did not make.
        CONTROLLERS.get(activity).pause().resume();
    }

    static void tapRow(RecyclerView list, int position) {
        // Waits until that adapter position has a view holder, meaning the row has been bound and
        // laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static void click(View view) {
        // performClick also fires on a hidden view, so the isShown check keeps a hidden control
        // from passing as pressed.
        assertTrue(view.isShown());
        view.performClick();
        waitFor(() -> true);
    }

    /** Waits for a showing dialog with that text; the newest dialog first. */
    static TextView dialogText(String text) {
        // Only dialogs that are still showing are searched, from the last shown backwards. A
        // dismissed dialog with the same text is therefore skipped.
        TextView[] found = new TextView[1];
        waitFor(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
                if (dialogs.get(i).isShowing()) {
                    found[0] = find(dialogs.get(i).getWindow().getDecorView(), text);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** In the newest bottom dialog: brings that item to the picker's middle (or taps it in a grid), then 确定. */
    static void choose(String item) {
        // Climbs from the text view to the row that is a direct child of a RecyclerView.
        View row = dialogText(item);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        int position = list.getChildAdapterPosition(row);
        // On a PickerLayoutManager wheel the picked item is the one in the middle. Scrolling to it
        // and waiting for getPickedPosition takes the place of a tap, while grids are tapped.
        // Either way, the newest dialog's 确定 confirms.
        if (list.getLayoutManager() instanceof PickerLayoutManager) {
            PickerLayoutManager picker = (PickerLayoutManager) list.getLayoutManager();
            list.scrollToPosition(position);
            waitFor(() -> picker.getPickedPosition() == position);
        } else {
            click(row);
        }
        click(dialogText("确定"));
    }

    /** A request to the stub server as the test's own look at its state (form fields given as name, value...). */
    static JsonObject api(String path, String... form) {
        // Form fields come as name, value pairs. The reply must be a JSON object, parsed from its
        // UTF-8 bytes.
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        byte[] reply = fetch(new Request.Builder().url(server.url() + path).post(body.build()));
        return JsonParser.parseString(new String(reply, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static byte[] fetch(Request.Builder request) {
        try {
            // An IOException becomes an AssertionError, so callers need no throws clause.
            return new OkHttpClient().newCall(request.build()).execute().body().bytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
