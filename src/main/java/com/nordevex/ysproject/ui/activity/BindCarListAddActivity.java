/*
 * Runs a form on which a driver registers a new vehicle: plate number through a custom on-screen
 * keyboard, type, driving-licence expiry, model, configuration checkboxes, load, fleet, one
 * licence photo and one to three vehicle photos. On open it fetches the current driver's record to
 * prefill the fleet and loads the configuration dictionary; type and model options come from the
 * same dictionary endpoint when their bars are tapped, and tapping the type bar first checks
 * whether the plate already exists, offering to bind that vehicle instead. The licence photo is
 * uploaded as soon as it is picked, while vehicle photos are compressed and uploaded only on
 * submit, after validation passes; the upload callback that completes the set posts the form, with
 * or without the fleet depending on the "type" extra. Chosen IDs, the licence URL and the
 * comma-joined codes and URLs live in string fields shared by the click handlers and the network
 * callbacks. A "bdcg" message on the EventBus closes the screen.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.SettingBar;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.event.MessageEvent;
import com.nordevex.ysproject.http.glide.GlideApp;
import com.nordevex.ysproject.http.request.GetCarDuiInfoApi;
import com.nordevex.ysproject.http.request.GetCarInfoByCarApi;
import com.nordevex.ysproject.http.request.GetDriveInfoApi;
import com.nordevex.ysproject.http.request.PostCarInfoApi;
import com.nordevex.ysproject.http.request.PostPublicInfoApi;
import com.nordevex.ysproject.http.request.UpdateImageApi;
import com.nordevex.ysproject.http.response.BindCarListBean;
import com.nordevex.ysproject.http.response.BindCarListBean1;
import com.nordevex.ysproject.http.response.CheDuiListBean;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.http.response.PublicCarInfoBean;
import com.nordevex.ysproject.http.response.UpdateImageBean;
import com.nordevex.ysproject.ui.adapter.CarPeiZhiListAdapter;
import com.nordevex.ysproject.ui.adapter.CarPicListAdapter;
import com.nordevex.ysproject.ui.dialog.MessageDialog;
import com.nordevex.ysproject.ui.dialog.MyBottomDialog;
import com.nordevex.ysproject.ui.dialog.MyBottomDialog1;
import com.nordevex.ysproject.ui.dialog.MyBottomDialog2;
import com.nordevex.ysproject.ui.dialog.MyZDYDateDialog;
import com.nordevex.ysproject.utils.SPUtils;
import com.king.keyboard.KingKeyboard;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Overrides getLayoutId, initView and initData from AppActivity; all setup happens in initView,
 * and initData is left empty.
 */
public final class BindCarListAddActivity extends AppActivity {
    /**
     * Submit button; its click validates the form and then starts the vehicle photo uploads.
     */
    private TextView tv_next3;
    /**
     * view3_tv1 is the plate input bound to the custom keyboard, view3_tv5 the load input; both
     * are read trimmed wherever they are used.
     */
    private EditText view3_tv1, view3_tv5;
    /**
     * Picker bars whose right-hand text holds the chosen vehicle type, model and fleet; submit
     * treats an empty right text as not chosen (for the fleet only when type is "sj"). view3_tv3
     * holds the licence expiry date.
     */
    private SettingBar view3_tv2, view3_tv4, view3_tv6;
    SettingBar view3_tv3;
    /**
     * view3_iv1 previews and uploads the driving-licence photo; view3_iv2 is the add-vehicle-photo
     * button, hidden once three photos are held.
     */
    private ImageView view3_iv1, view3_iv2;

    /**
     * Driver ID from the launching intent; sent with the form and passed on to the bind screen
     * when the plate already exists.
     */
    private String driverid;
    /**
     * Custom keyboard attached to the plate field; each picker bar sends it key code -3 before
     * opening its picker.
     */
    private KingKeyboard kingKeyboard;

    private String mAvatarUrl;

    /**
     * Dictionary entries for vehicle type, model and configuration. The type and model lists are
     * replaced by empty lists each time they are fetched; the configuration list is filled once
     * and its isxz flags record the checked boxes.
     */
    private List<PublicCarInfoBean.DataBean> carleixing;
    private List<PublicCarInfoBean.DataBean> carxinhao;
    private List<PublicCarInfoBean.DataBean> carpeizhi;

    /**
     * Fleet options filled by getCheDuidate and shown by showZDYDialog2.
     */
    private List<CheDuiListBean.RowsBean> carduilist;
    private List<BindCarListBean.DataBean> bindcarlist;
    /**
     * view3_recycle is the two-column grid of configuration checkboxes, view3_recycle2 the
     * horizontal strip of picked vehicle photos.
     */
    private RecyclerView view3_recycle, view3_recycle2;
    private CarPeiZhiListAdapter carPeiZhiListAdapter;
    CarPicListAdapter carPicListAdapter;

    private String imageurl5 = "";  //行驶证

    private String cysID = "";  //承运商ID
    /**
     * Rebuilt on each submit as the dictCode of every checked entry, each followed by a comma;
     * codes 2 and 5 give "2,5,", and the trailing comma is cut off when posting.
     */
    private String carpz = "";  //车辆配置
    /**
     * Uploaded vehicle photo URLs, each followed by a comma; cleared on submit and grown by
     * postfile2 until its entry count equals the photo count.
     */
    private String carpic = "";  //车辆图片
    /**
     * leixingid and xinghaoid hold, as text, the dictCode of the confirmed type and model.
     */
    private String leixingid = ""; //车辆类型ID
    private String xinghaoid = ""; //车型号ID
    /**
     * Fleet ID: prefilled from the driver record by postdate, replaced when a fleet is picked from
     * the list, and sent only by postCarData.
     */
    private String cheduiid = ""; //车队ID
    private String carinfo = "";

    /**
     * Value of the "type" intent extra: "gr" hides the fleet bar and submits without a fleet, "sj"
     * makes the fleet required, and any other value shows the bar without requiring it.
     */
    private String types;

    /**
     * Filled by postdate from the driver record. A non-empty fleetName fixes the fleet so its bar
     * does nothing; enterpriseId and carrierId scope the fleet list request.
     */
    private String fleetName;
    private String enterpriseId; // 企业ID
    private String carrierId;  // 承运商ID

    @Override
    protected int getLayoutId() {
        return R.layout.bind_carlist_add_activity;
    }

    /**
     * Wires the form: registers for events, starts the driver lookup, binds the keyboard to the
     * plate field, hooks the clicks, loads configuration options and builds both lists. The "type"
     * extra is compared with equals at the end, so it is expected to be present.
     */
    @Override
    protected void initView() {
        // Registered first and unregistered in onDestroy, so a "bdcg" message can close this
        // screen at any point in its life.
        EventBus.getDefault().register(this);
        // Asynchronous; when the driver record arrives it fills fleetName, enterpriseId or
        // carrierId, cheduiid and the fleet bar text.
        postdate();
        driverid = getIntent().getStringExtra("driverid");
        types = getIntent().getStringExtra("type");

        view3_tv1 = findViewById(R.id.view3_tv1);
        LinearLayout ll_homeview = findViewById(R.id.ll_homeview);

        kingKeyboard = new KingKeyboard(getActivity(), ll_homeview);
        // Registers the plate field with keyboard type 1028; the text watcher below checks against
        // the same code.
        kingKeyboard.register(view3_tv1, 1028);

        view3_tv1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Switches the keyboard by key code: when the field becomes empty and the keyboard is
            // not type 1028 it sends -102; when text is inserted without replacing any (before ==
            // 0) while type 1028 is active it sends -2.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {//没有输入的时候
                    if (kingKeyboard.getKeyboardType() != 1028) {
                        kingKeyboard.sendKey(-102);
                    }
                } else {
                    if (before == 0 && kingKeyboard.getKeyboardType() == 1028) {
                        kingKeyboard.sendKey(-2);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        view3_tv2 = findViewById(R.id.view3_tv2);
        view3_tv3 = findViewById(R.id.view3_tv3);
        view3_tv4 = findViewById(R.id.view3_tv4);
        view3_tv5 = findViewById(R.id.view3_tv5);
        view3_tv6 = findViewById(R.id.view3_tv6);

        view3_iv1 = findViewById(R.id.view3_iv1);
        view3_iv2 = findViewById(R.id.view3_iv2);

        view3_recycle = findViewById(R.id.view3_recycle);
        view3_recycle2 = findViewById(R.id.view3_recycle2);

        tv_next3 = findViewById(R.id.tv_next3);
        setOnClickListener(tv_next3, view3_tv2, view3_tv3, view3_tv4, view3_tv6, view3_iv1, view3_iv2);


        // Loads the configuration dictionary; the sys_car_config branch of getAlldate appends to
        // carpeizhi and refreshes carPeiZhiListAdapter, both of which are created below.
        getAlldate("sys_car_config");

        carpeizhi = new ArrayList<>();

        // Two columns, scrolling vertically, for the configuration checkboxes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // 设置布局管理器
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        view3_recycle.setLayoutManager(gridLayoutManager);
        // 设置适配器
        carPeiZhiListAdapter = new CarPeiZhiListAdapter(getActivity());
        view3_recycle.setAdapter(carPeiZhiListAdapter);


        carPeiZhiListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the checkbox at the tapped position and copies its state into that entry's
                // isxz flag; submit builds carpz from these flags, not from the views. The loop
                // acts only when i equals position, so at most that one entry changes.
                final CheckBox cb_check = (CheckBox) adapter.getViewByPosition(
                        view3_recycle, position, R.id.cb_check);

                for (int i = 0; i < carpeizhi.size(); i++) {
                    if (position == i) {
                        if (cb_check.isChecked()) {
                            carpeizhi.get(position).setIsxz(true);
                        } else {
                            carpeizhi.get(position).setIsxz(false);
                        }
                    }
                }
            }
        });


        // Created here although declared further down; the photo add and delete handlers and the
        // submit checks all read it.
        carpiclist = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // 设置布局管理器
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        view3_recycle2.setLayoutManager(linearLayoutManager);
        // 设置适配器
        carPicListAdapter = new CarPicListAdapter(getActivity());
        view3_recycle2.setAdapter(carPicListAdapter);


        carPicListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The item's only reported child is iv_del: a tap on it removes the photo at that
                // position. Removing a photo brings the count below 3, so the add button is shown
                // again.
                view3_iv2.setVisibility(View.VISIBLE);
                carpiclist.remove(position);
                carPicListAdapter.setNewData(carpiclist);
            }
        });

        bindcarlist = new ArrayList<>();


        // Only "gr" hides the fleet bar; every other type shows it.
        if(types.equals("gr")){
            view3_tv6.setVisibility(View.GONE);
        }else{
            view3_tv6.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Validation runs top to bottom and stops at the first missing item with a toast. Only
        // when every check passes are the photos uploaded, and the form itself is posted from the
        // upload callbacks.
        if (view == tv_next3) {

            if (TextUtils.isEmpty(view3_tv1.getText().toString().trim())) {
                toast("请先填写车牌号");
                return;
            }

            // From the first submit tap on, leaving the plate field also runs the plate lookup;
            // each tap sets the listener again, replacing the previous one.
            view3_tv1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b) {
                         //此处为失去焦点时的处理内容

                        getCarinfoByCar();

                    }
                }
            });


            if (TextUtils.isEmpty(view3_tv2.getRightText().toString().trim())) {
                toast("请先选择车辆类型");
                return;
            }

            if (TextUtils.isEmpty(view3_tv3.getRightText().toString().trim())) {
                toast("请先选择行驶证有效期");
                return;
            }
            if (TextUtils.isEmpty(view3_tv4.getRightText().toString().trim())) {
                toast("请先选择车辆型号");
                return;
            }

            // Rebuilds carpz from the entries whose isxz flag is set; pzxz stays false when
            // nothing is checked, which stops the submit here.
            boolean pzxz = false;
            carpz = "";
            for (int i = 0; i < carpeizhi.size(); i++) {
                if (carpeizhi.get(i).getIsxz()) {
                    pzxz = true;
                    carpz += carpeizhi.get(i).getDictCode() + ",";
                }
            }
            if (!pzxz) {
                toast("请先选择车辆配置");
                return;
            }

            if (TextUtils.isEmpty(view3_tv5.getText().toString().trim())) {
                toast("请先填写车辆载重");
                return;
            }





            // The fleet is required only for type "sj"; for "gr" the bar is hidden and the check
            // is skipped.
            if (types.equals("sj") &&TextUtils.isEmpty(view3_tv6.getRightText().toString().trim())) {
                toast("请先选择所属车队");
                return;
            }


            // imageurl5 is set only after the licence photo upload succeeds, so a preview without
            // a finished upload still stops the submit here.
            if (TextUtils.isEmpty(imageurl5)) {
                toast("请完整上传行驶证照片");
                return;
            }

            // At least one vehicle photo is needed; the picker logic below caps the count at
            // three.
            if (carpiclist.size() < 1) {
                toast("请完整上传车辆照片");
                return;
            }

            // Cleared so that URLs from an earlier submit are not counted; postfile2 refills it as
            // uploads finish.
            carpic = "";
            for (int i = 0; i < carpiclist.size(); i++) {
                // One compress-and-upload per photo.
                updateImage2(new File(carpiclist.get(i)), false, view, i);
            }

        }

        // Type bar: the typed plate is checked against the server first, and getCarinfoByCar opens
        // the type picker only when no vehicle with that plate is found.
        if (view == view3_tv2) {
            kingKeyboard.sendKey(-3);

            getCarinfoByCar();

        }

        // Licence expiry picker; the chosen date is written into the bar as text.
        if (view == view3_tv3) {
            kingKeyboard.sendKey(-3);
            new MyZDYDateDialog.Builder(this)
                    .setListener(new MyZDYDateDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, int year, int month, int day) {
                            Calendar date = Calendar.getInstance();
                            date.set(Calendar.YEAR, year);
                            date.set(Calendar.MONTH, month - 1);
                            date.set(Calendar.DAY_OF_MONTH, day);
                            // Month is taken as 1-based (Calendar gets month - 1); the text is
                            // year-month-day without zero padding and is posted as written.
                            view3_tv3.setRightText(year + "-" + (month) + "-" + day);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        // Refetches model options on every tap; the list is replaced right after the request is
        // sent so the success handler does not append to older options.
        if (view == view3_tv4) {
            kingKeyboard.sendKey(-3);
            getAlldate("sys_car_model");
            carxinhao = new ArrayList<>();
        }

        // When postdate supplied a fleet name the fleet is fixed and the tap does nothing;
        // otherwise fleet options are fetched into a fresh list and shown. The return skips the
        // photo checks below.
        if (view == view3_tv6) {
            // 单独选择车队
            if (TextUtils.isEmpty(fleetName)) {
                getCheDuidate();
                carduilist = new ArrayList<>();
            }
            return;
        }


        // Opens the picker and uploads the first chosen image as the driving-licence photo.
        if (view == view3_iv1) {
            ImageSelectActivity.start(this, data -> {
                // 取出第一张选中的图片
                updateImage(new File(data.get(0)), false, view);
            });
        }

        if (view == view3_iv2) {

            // Lets the picker select only as many photos as are still free: 0 held allows 3, 1
            // allows 2, 2 allows 1; each result is appended and the strip refreshed. With 3 held
            // the tap only hides the button.
            if (carpiclist.size() == 3) {//3张不可在加了默认时0张
                view3_iv2.setVisibility(View.GONE);
            } else if (carpiclist.size() == 2) {//2张只能在选1张
                ImageSelectActivity.start(this, 1, new ImageSelectActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        carpiclist.addAll(data);
                        carPicListAdapter.setNewData(carpiclist);
                    }
                });
            } else if (carpiclist.size() == 1) {//1张只能再选2张
                ImageSelectActivity.start(this, 2, new ImageSelectActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        carpiclist.addAll(data);
                        carPicListAdapter.setNewData(carpiclist);
                    }
                });
            } else {//0张可以在选3张
                ImageSelectActivity.start(this, 3, new ImageSelectActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        carpiclist.addAll(data);
                        carPicListAdapter.setNewData(carpiclist);
                    }
                });
            }


        }


    }

    /**
     * Looks up the typed plate on the server. A code of 200 with a data body means the vehicle
     * exists and the user is offered to bind it; 200 without data means the plate is free and the
     * type picker follows; any other code is shown as a toast.
     */
    final void getCarinfoByCar() {
        EasyHttp.post(this)
                .api(new GetCarInfoByCarApi().setCarNumber(view3_tv1.getText().toString().trim()))
                .request(new HttpCallback<BindCarListBean1>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(BindCarListBean1 data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                // Confirming opens BindCarDescActivity in "bind" mode with the
                                // found vehicle and the driver ID; cancelling leaves the form as
                                // it is.
                                if (data.getData() != null) {
                                    new MessageDialog.Builder(getActivity())
                                            .setMessage("该车牌号已存在，请前往绑定")
                                            .setConfirm("去绑定")
                                            .setCancel("暂不绑定")
                                            .setListener(new MessageDialog.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    startActivity(new Intent(getContext(), BindCarDescActivity.class)
                                                            .putExtra("driverid", driverid)
                                                            .putExtra("type", "bind")
                                                            .putExtra("list", data.getData())
                                                    );
                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {

                                                }
                                            })
                                            .show();
                                } else {
                                    // 隐藏软键盘
                                    SPUtils.closeSoftKeyboard(view3_tv1);
                                    // Loads vehicle types into a fresh list; the sys_car_type
                                    // branch of getAlldate then opens the type picker.
                                    getAlldate("sys_car_type");
                                    carleixing = new ArrayList<>();
                                }
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }
                });
    }


    /**
     * Sends the full form including the fleet ID. carpz and carpic must be non-empty and
     * comma-terminated, since substring cuts their last character and throws on an empty string;
     * the submit path guarantees both. On code 200 the screen closes.
     */
    private void postCarData() {
        EasyHttp.post(this)
                .api(new PostCarInfoApi()
                        .setDriverId(driverid)
                        .setCarNumber(view3_tv1.getText().toString().trim())
                        .setCarType(leixingid)
                        .setCarDriverCardDate(view3_tv3.getRightText().toString().trim())
                        .setCaConfig(carpz.substring(0, carpz.length() - 1))
                        .setCarModel(xinghaoid)
                        .setCarLoad(view3_tv5.getText().toString().trim())
                        .setFleet(cheduiid)
                        .setCarDriverCard(imageurl5)
                        .setCarPic(carpic.substring(0, carpic.length() - 1))
                )
                .request(new HttpCallback<CheDuiListBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(CheDuiListBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                toast("车辆添加成功");
                                finish();
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }
                });
    }

    /**
     * Same request as postCarData but without setFleet; used for type "gr".
     */
    private void postCarData1() {
        EasyHttp.post(this)
                .api(new PostCarInfoApi()
                        .setDriverId(driverid)
                        .setCarNumber(view3_tv1.getText().toString().trim())
                        .setCarType(leixingid)
                        .setCarDriverCardDate(view3_tv3.getRightText().toString().trim())
                        .setCaConfig(carpz.substring(0, carpz.length() - 1))
                        .setCarModel(xinghaoid)
                        .setCarLoad(view3_tv5.getText().toString().trim())
                        .setCarDriverCard(imageurl5)
                        .setCarPic(carpic.substring(0, carpic.length() - 1))
                )
                .request(new HttpCallback<CheDuiListBean>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(CheDuiListBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                toast("车辆添加成功");
                                finish();
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }
                });
    }


    /**
     * Fetches fleets scoped by carrierId and enterpriseId as set by postdate, where one is empty
     * and the other holds the ID, by driver type. carduilist is expected to exist when the
     * response arrives.
     */
    private void getCheDuidate() {
        EasyHttp.post(this)
                .api(new GetCarDuiInfoApi().setCarrierId(carrierId).setEnterpriseId(enterpriseId))
                .request(new HttpCallback<CheDuiListBean>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(CheDuiListBean data) {

                        if (data != null) {
                            if (data.getCode() == 200) {
                                // Appends to the list created by the fleet bar click, then opens
                                // the fleet picker.
                                carduilist.addAll(data.getRows());
                                showZDYDialog2();
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }
                });
    }


    /**
     * Fetches one dictionary by type and routes the result by dictType into the list it belongs
     * to, which must already exist; results for sys_driver_type are ignored. Non-200 codes and an
     * empty body are shown as toasts.
     */
    private void getAlldate(String dictType) {
        EasyHttp.post(this)
                .api(new PostPublicInfoApi()

                        .setDictType(dictType)
                )
                .request(new HttpCallback<PublicCarInfoBean>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(PublicCarInfoBean data) {

                        if (data != null) {
                            if (data.getCode() == 200) {
                                if (dictType.equals("sys_car_type")) {
                                    carleixing.addAll(data.getData());
                                    showZDYDialog();
                                } else if (dictType.equals("sys_car_model")) {
                                    carxinhao.addAll(data.getData());
                                    showZDYDialog1();
                                } else if (dictType.equals("sys_car_config")) {
                                    carpeizhi.addAll(data.getData());
                                    carPeiZhiListAdapter.setNewData(carpeizhi);
                                } else if (dictType.equals("sys_driver_type")) {
                                }

                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }
                });
    }


    /**
     * Loads the logged-in user's driver record by user ID and copies the fleet details into the
     * form.
     */
    private void postdate() {
        EasyHttp.post(this)
                .api(new GetDriveInfoApi().setSysUser("" + userBean().getSysUser().getUserId()))
                .request(new HttpCallback<DriverInfoBean>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(DriverInfoBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                if (data.getData() != null) {
                                    if (data.getData() != null && data.getData().getTbDriver() != null) {
                                        // Driver type 2 scopes fleets by enterprise and clears
                                        // carrierId; any other type scopes them by the carrier
                                        // from tbCarrier and clears enterpriseId. Both branches
                                        // show the driver's fleet name and take its fleet ID as
                                        // cheduiid.
                                        if (data.getData().getTbDriver().getDriverType() == 2) {

                                            fleetName = data.getData().getTbDriver().getFleetName();

                                            enterpriseId = data.getData().getTbDriver().getEnterpriseId() + "";
                                            carrierId = "";
                                            view3_tv6.setRightText(fleetName);
                                            cheduiid = data.getData().getTbDriver().getFleet() + "";

                                        } else {
                                            fleetName = data.getData().getTbDriver().getFleetName();

                                            enterpriseId = "";
                                            carrierId = data.getData().getTbCarrier().getCarrierId() + "";
                                            view3_tv6.setRightText(fleetName);
                                            cheduiid = data.getData().getTbDriver().getFleet() + "";
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        postDelayed(() -> {
                        }, 1000);
                    }
                });
    }


    /**
     * Vehicle type picker over carleixing; on confirm, the entry at the confirmed position sets
     * the type bar text and leixingid, then the dialog closes.
     */
    private void showZDYDialog() {

        new MyBottomDialog.Builder(getContext())
                .setList(carleixing)
                .setListener(new MyBottomDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, int position, PublicCarInfoBean.DataBean t) {
                        for (int i = 0; i < carleixing.size(); i++) {
                            view3_tv2.setRightText(carleixing.get(position).getDictLabel());
                            leixingid = carleixing.get(position).getDictCode() + "";
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onSelected(BaseDialog dialog, int position, PublicCarInfoBean.DataBean t) {

                    }


                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Vehicle model picker over carxinhao; the entry at the confirmed position is applied only
     * when some entry has its isxz flag set, otherwise confirm leaves the bar and the dialog as
     * they are.
     */
    private void showZDYDialog1() {

        new MyBottomDialog1.Builder(getContext())
                .setList(carxinhao)
                .setListener(new MyBottomDialog1.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog, int position) {
                        for (int i = 0; i < carxinhao.size(); i++) {
                            if (carxinhao.get(i).getIsxz()) {
                                view3_tv4.setRightText(carxinhao.get(position).getDictLabel());
                                xinghaoid = carxinhao.get(position).getDictCode() + "";
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onSelected(BaseDialog dialog, int position, PublicCarInfoBean.DataBean t) {

                    }


                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Fleet picker over carduilist; on confirm, the entry at the confirmed position sets the fleet
     * bar text and cheduiid, then the dialog closes.
     */
    private void showZDYDialog2() {

        new MyBottomDialog2.Builder(getContext())
                .setList(carduilist)
                .setListener(new MyBottomDialog2.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog, int position) {
                        for (int i = 0; i < carduilist.size(); i++) {
                            view3_tv6.setRightText(carduilist.get(position).getFleetName());
                            cheduiid = carduilist.get(position).getFleetId() + "";
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onSelected(BaseDialog dialog, int position, CheDuiListBean.RowsBean t) {

                    }


                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Previews and uploads the driving-licence photo: the original file is shown in view3_iv1,
     * compressed with Luban, and postfile stores the URL the server returns.
     */
    private void updateImage(File file, boolean deletedFile, View view) {

        mAvatarUrl = file.getPath();
        if (view == view3_iv1) {
            GlideApp.with(getActivity()).load(mAvatarUrl).into(view3_iv1);

        }


        // Files of 100 KB or less are left uncompressed, as Luban's ignoreBy is in KB; compressed
        // copies are written to the directory from getPath.
        Luban.with(this)
                .load(file.getPath())
                // 忽略不压缩图片的大小
                .ignoreBy(100)
                // 设置压缩后文件存储位置
                .setTargetDir(getPath())
                // 设置是否过滤 gif 图片
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // GIFs and empty paths fail the predicate, so Luban does not compress
                        // them.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                // 设置回调监听
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        postfile(file, deletedFile, view);
                    }

                    // A compression error is swallowed: no upload runs for this file.
                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }


    /**
     * Builds the Luban output directory under external storage and creates it if needed; the same
     * path is returned whether or not mkdirs made it, since mkdirs returns false when the
     * directory already exists.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    /**
     * Uploads one file and routes the returned URL by the tapped view: the licence view replaces
     * imageurl5, the add-photo view appends to carpic.
     */
    private void postfile(File file, boolean deletedFile, View view) {
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setImage(file))
                .request(new HttpCallback<UpdateImageBean>(this) {


                    @Override
                    public void onSucceed(UpdateImageBean data) {
                        if (view == view3_iv1) {
                            imageurl5 = data.getData().getUrl();
                        } else if (view == view3_iv2) {
                            carpic = carpic + data.getData().getUrl() + ",";
                        }
                        // deletedFile is false in every call shown, so the compressed file is
                        // kept.
                        if (deletedFile) {
                            file.delete();

                        }
                    }

                });
    }

    /**
     * Local paths of the picked vehicle photos, 0 to 3; submit uploads one file per entry, and
     * postfile2 compares its URL count against this list's size.
     */
    List<String> carpiclist;

    /**
     * Compresses one vehicle photo with the same Luban settings as updateImage and hands the
     * result to postfile2; nothing is previewed here.
     */
    private void updateImage2(File file, boolean deletedFile, View view, int pos) {

        mAvatarUrl = file.getPath();


        Luban.with(this)
                .load(file.getPath())
                // 忽略不压缩图片的大小
                .ignoreBy(100)
                // 设置压缩后文件存储位置
                .setTargetDir(getPath())
                // 设置是否过滤 gif 图片
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                // 设置回调监听
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        postfile2(file, pos, view);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }

    private void postfile2(File file, int position, View view) {
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setImage(file))
                .request(new HttpCallback<UpdateImageBean>(this) {
                    @Override
                    public void onSucceed(UpdateImageBean data) {
                        // URLs are appended in the order the uploads finish, which can differ from
                        // carpiclist order. With three photos, after two callbacks carpic is
                        // "u1,u2," and split gives 2 because Java drops trailing empty strings, so
                        // nothing is sent; the third callback brings the count to 3.
                        carpic = carpic + data.getData().getUrl() + ",";
                        // Only the upload callback that completes the set (carpic then holds one
                        // comma-terminated URL per photo) sends the form. "gr" goes to
                        // postCarData1, which sends no fleet; any other type goes to postCarData.
                        if (carpic.split(",").length == carpiclist.size()) {
                            if(types.equals("gr")){
                                postCarData1();
                            }else{
                                postCarData();
                            }
                        }
                    }
                });
    }


    /**
     * Maps the file extension, ignoring case, to a Bitmap format: ".png" gives PNG, ".webp" gives
     * WEBP, and anything else gives JPEG.
     */
    private Bitmap.CompressFormat getImageFormat(File file) {
        String lowerCaseName = file.getName().toLowerCase();
        if (lowerCaseName.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        } else if (lowerCaseName.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }


    /**
     * Delivered on the main thread; it can finish the activity while this screen is registered,
     * from initView to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {


        // Only the "bdcg" message closes the screen; every other message is ignored.
        if (event.getMessage().equals("bdcg")) {

            finish();
        }
    }

}
