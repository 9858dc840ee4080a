/*
 * Shows the device attached to one of the user's cars and lets the user set its temperature range
 * or open its history. On start, getDialogData fetches the car list and picks a car: the one
 * stored under the "carid" preference, or else the first car in the list. It puts that car's
 * number in the title bar and calls getDeviceInfoByCarIdData, which fills the text fields from the
 * first device returned and records deviceInfoId and deviceNo. Tapping the title opens a car
 * picker that runs the same device load, or offers to add a car when the list is empty. The range
 * and history actions depend on those two fields, and putWarnLine sends a new range for the
 * recorded id.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.action.StatusAction;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.bean.WarnLineBean;
import com.nordevex.ysproject.http.request.GetCarListByUserApi;
import com.nordevex.ysproject.http.request.GetDeviceInfoByCarIdApi;
import com.nordevex.ysproject.http.request.SetDeviceWarnLineApi;
import com.nordevex.ysproject.http.response.GetCarListByUserBean;
import com.nordevex.ysproject.http.response.GetDeviceInfoByCarIdBean;
import com.nordevex.ysproject.http.response.SetDeviceWarnLineBean;
import com.nordevex.ysproject.ui.dialog.InputDoubleDialog;
import com.nordevex.ysproject.ui.dialog.MessageDialog;
import com.nordevex.ysproject.ui.dialog.MyBottomDialog5;
import com.nordevex.ysproject.utils.SPUtils;
import com.nordevex.ysproject.widget.StatusLayout;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;

/**
 * Implements StatusAction by handing back the StatusLayout found in initView.
 */
public final class MyShebeiListActivity extends AppActivity implements StatusAction {
    private StatusLayout mStatusLayout;
    private TextView tv_shebei_bianhao;//设备编号
    private TextView tv_shebei_xinghao;//型号
    private TextView tv_shebei_imei;//IMEI
    private TextView tv_shebei_wendu;//温度℃
    private TextView tv_shebei_shidu;//湿度%
    private TextView tv_shebei_qujian;//区间跨度
    private TextView tv_open_data;//查看历史数据

    /**
     * Cars from the last successful list request, and null until then. onRightClick uses it to
     * choose between the picker and the add-car prompt, and the picker shows it as it is.
     */
    private List<GetCarListByUserBean.DataBean> carList;
    /**
     * Zero means no device of the car in the title is loaded. Both click actions refuse to go on
     * while it is zero. It is reset to zero when another car is picked, until that car's device has
     * loaded, and when a car has an empty device list.
     */
    private int deviceInfoId;//设备主键
    /**
     * Device number passed to the history screen. It keeps its last value when another car is
     * picked, but the history action checks deviceInfoId first, so the old value is not sent while
     * that is zero.
     */
    private String deviceNo = "";//设备号

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_shebei_list;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_status_hint);
        tv_shebei_bianhao = findViewById(R.id.tv_shebei_bianhao);
        tv_shebei_xinghao = findViewById(R.id.tv_shebei_xinghao);
        tv_shebei_imei = findViewById(R.id.tv_shebei_imei);
        tv_shebei_wendu = findViewById(R.id.tv_shebei_wendu);
        tv_shebei_shidu = findViewById(R.id.tv_shebei_shidu);
        tv_shebei_qujian = findViewById(R.id.tv_shebei_qujian);
        tv_open_data = findViewById(R.id.tv_open_data);
        // Only these two fields respond to taps here; a tap on the title bar arrives through
        // onRightClick instead.
        setOnClickListener(tv_shebei_qujian, tv_open_data);
    }

    @Override
    protected void initData() {
        // The device request is chained from the car list's success callback, so if the list
        // request does not succeed, deviceInfoId stays zero and both actions stay blocked.
        getDialogData();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_open_data: {
                if (deviceInfoId == 0) {
                    ToastUtils.show("未绑定设备");
                    return;
                }
                Intent intent = new Intent(getContext(), MyHistoryListActivity.class);
                // The car number is read back from the title bar rather than from carList, so it
                // is the picked car, the stored car number, or the placeholder shown for a car
                // without a number.
                intent.putExtra("deviceNo", deviceNo);
                intent.putExtra("carNumber", "" + getRightTitle());
                startActivity(intent);
            }
            break;
            case R.id.tv_shebei_qujian: {
                //设置区间
                if (deviceInfoId == 0) {
                    ToastUtils.show("未绑定设备");
                    return;
                }
                // The dialog returns min and max as strings. They are parsed to doubles for the
                // request body but passed on unchanged for the display after success.
                new InputDoubleDialog.Builder(this)
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        // 设置 null 表示不显示取消按钮
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new InputDoubleDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String min, String max) {
                                //修改设备温度区间
                                WarnLineBean warnLineBean = new WarnLineBean();
                                // Example: entering 2 and 8.5 gives a WarnLineBean with min 2.0
                                // and max 8.5, which putWarnLine serialises to JSON with Gson.
                                warnLineBean.setMin(Double.parseDouble(min));
                                warnLineBean.setMax(Double.parseDouble(max));
                                putWarnLine(min, max, warnLineBean);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        }).show();
            }
            break;
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Formats with exactly two decimals, using the default locale's symbols; for example, 5
     * becomes 5.00 and 3.456 becomes 3.46. It is used only for ranges read back from the server.
     */
    public static String doubleToString(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    private void getDeviceInfoByCarIdData(String carId) {

        // An empty id sends no request and changes nothing. If this follows a car pick,
        // deviceInfoId stays zero.
        if (TextUtils.isEmpty(carId)) {
            return;
        }
        EasyHttp.post(this)
                .api(new GetDeviceInfoByCarIdApi()
                        .setCarId("" + carId)
                )
                .request(new HttpCallback<GetDeviceInfoByCarIdBean>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(GetDeviceInfoByCarIdBean data) {
                        if (data != null) {
                            // With a code other than 200, only the server message is shown, and
                            // the fields and deviceInfoId keep their previous values.
                            if (data.getCode() == 200) {
                                if (data.getData() != null && data.getData().size() > 0) {
                                    // Only the first device in the list is shown; any further
                                    // devices for the car are ignored.
                                    GetDeviceInfoByCarIdBean.DataBean dataBean = data.getData().get(0);
                                    tv_shebei_bianhao.setText("" + (TextUtils.isEmpty(dataBean.getDeviceNo()) ? "" : dataBean.getDeviceNo()));
                                    tv_shebei_xinghao.setText("" + (TextUtils.isEmpty(dataBean.getDeviceType()) ? "" : dataBean.getDeviceType()));
                                    tv_shebei_imei.setText("" + (TextUtils.isEmpty(dataBean.getDeviceImei()) ? "" : dataBean.getDeviceImei()));
                                    // A null reading shows as 0.0, because concatenation prints
                                    // the double, while a reading of 21.5 shows as 21.5.
                                    tv_shebei_wendu.setText("" + (dataBean.getTemperature() == null ? 0d : dataBean.getTemperature()));
                                    tv_shebei_shidu.setText("" + (dataBean.getHumidity() == null ? 0d : dataBean.getHumidity()));
                                    // These two assignments are what enable the range and history
                                    // actions for this car.
                                    deviceInfoId = dataBean.getId();
                                    deviceNo = dataBean.getDeviceNo();

                                    // warnLine arrives as a JSON string; for example, min 2 and
                                    // max 8 show as 2.00-8.00. With no range set, a prompt text is
                                    // shown, and the field can still be tapped to set one.
                                    if (!TextUtils.isEmpty(dataBean.getWarnLine())) {
                                        WarnLineBean warnLineBean = new Gson().fromJson(dataBean.getWarnLine(), WarnLineBean.class);
                                        tv_shebei_qujian.setText(doubleToString(warnLineBean.getMin()) + "-" + doubleToString(warnLineBean.getMax()));
                                    } else {
                                        tv_shebei_qujian.setText("请设置温度区间");
                                    }
                                } else {
                                    // A car with no device clears every field and sets the id back
                                    // to zero, which blocks both actions.
                                    deviceInfoId = 0;
                                    tv_shebei_bianhao.setText("");
                                    tv_shebei_xinghao.setText("");
                                    tv_shebei_imei.setText("");
                                    tv_shebei_wendu.setText("");
                                    tv_shebei_shidu.setText("");
                                    tv_shebei_qujian.setText("");
                                }
                            } else {
                                //如果有错，弹窗提示
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            //如果有错，弹窗提示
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
     * Sends the range with PUT for the deviceInfoId current at the time of the call, with the bean
     * written as a JSON string. min and max are the user's text and are used only for the display
     * on success.
     */
    final void putWarnLine(String min, String max, WarnLineBean warnLineBean) {
        EasyHttp.put(this)
                .api(new SetDeviceWarnLineApi()
                        .setId("" + deviceInfoId)
                        .setWarnLine(new Gson().toJson(warnLineBean))
                )
                .request(new HttpCallback<SetDeviceWarnLineBean>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(SetDeviceWarnLineBean data) {
                        Log.e("DeviceInfoByCarId ", "onSucceed  : " + new Gson().toJson(data));
                        if (data != null) {
                            if (data.getCode() == 200) {

                                // Shows the typed text rather than a formatted value, so 2 and 8.5
                                // appear as 2-8.5 here but as 2.00-8.50 after the next device
                                // load.
                                tv_shebei_qujian.setText(min + "-" + max);
                                ToastUtils.show("设置成功");
                            } else {
                                //如果有错，弹窗提示
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            //如果有错，弹窗提示
                            ToastUtils.show("数据请求失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Log.e("DeviceInfoByCarId ", "onFail  : " + e.getMessage());
                        postDelayed(() -> {

                        }, 1000);
                    }
                });
    }

    @Override
    public void onRightClick(View view) {
        // A list that is empty or not yet loaded takes the add-car path, so tapping the title
        // before the list request returns also prompts the user to add a car.
        if (carList != null && carList.size() > 0) {
            showCarDialog();
        } else {
            new MessageDialog.Builder(getActivity())
                    .setMessage("您还未添加车辆，是否前往添加")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Opens the car binding screen for the current driver, using the id
                            // from driverInfoBean(), with type "sj".
                            startActivity(new Intent(getContext(), BindCarListActivity.class)
                                    .putExtra("driverid", ""+driverInfoBean().getData().getTbDriver().getDriverId())
                                    .putExtra("type", "sj"));
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .show();
        }
    }

    /**
     * 获取车辆列表
     */
    private void getDialogData() {
        // cdz becomes true if any role key equals driver_manager, and the request then asks for
        // type 1; otherwise it asks for type 2. A null role list also gives type 2.
        boolean cdz = false;
        if (userBean().getSysUser().getRoles() != null)
        for (int i = 0;i<userBean().getSysUser().getRoles().size();i++){
            if ("driver_manager".equals(""+userBean().getSysUser().getRoles().get(i).getRoleKey())){
                cdz =true;
            }
        }
        EasyHttp.post(this)
                .api(new GetCarListByUserApi()
                                .setDriverId("" + driverInfoBean().getData().getTbDriver().getDriverId())
                                .setType(cdz?"1":"2")
                )
                .request(new HttpCallback<GetCarListByUserBean>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(GetCarListByUserBean data) {
                        if (data != null) {
                            if (data.getCode() == 200) {
                                // A null list leaves carList unset and loads no device.
                                if (data.getData() != null) {
                                    carList = data.getData();
                                    // A car stored in preferences takes priority, even when the
                                    // returned list is empty or lacks it. Its stored number
                                    // becomes the title, with a placeholder when that number is
                                    // empty.
                                    if (SPUtils.contains("carid")) {
                                        String carId = SPUtils.getString("carid", "");
                                        String carnumber = SPUtils.getString("carnumber", "");
                                        setRightTitle(TextUtils.isEmpty(carnumber) ? "未知" : carnumber);
                                        getDeviceInfoByCarIdData(carId);
                                    } else {
                                        // Without a stored car, the first car in the list is
                                        // loaded. An empty list leaves the title and fields
                                        // untouched.
                                        if (carList != null && carList.size() > 0) {
                                            setRightTitle(TextUtils.isEmpty(carList.get(0).getCarNumber()) ? "未绑定车辆" : carList.get(0).getCarNumber());
                                            String carId = "" + carList.get(0).getCarId();
                                            getDeviceInfoByCarIdData(carId);
                                        }
                                    }

                                }
                            } else {
                                //如果有错，弹窗提示
                                ToastUtils.show(data.getMsg());
                            }
                        } else {
                            //如果有错，弹窗提示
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
     * 选择车辆
     */
    private void showCarDialog() {
        // Offers the cars from carList. Only confirming a choice acts; onSelected does nothing.
        new MyBottomDialog5.Builder(getContext())
                // 数据列表
                .setList(carList)
                // 监听器
                .setListener(new MyBottomDialog5.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog, int position, GetCarListByUserBean.DataBean t) {
                        setRightTitle("" + t.getCarNumber());
                        // Zeroed before the request so the actions stay blocked until the new
                        // car's device arrives. The previous car's fields stay on screen until
                        // then.
                        deviceInfoId = 0;
                        String carId = "" + t.getCarId();
                        getDeviceInfoByCarIdData(carId);
                        dialog.dismiss();
                    }

                    @Override
                    public void onSelected(BaseDialog dialog, int position, GetCarListByUserBean.DataBean t) {

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
