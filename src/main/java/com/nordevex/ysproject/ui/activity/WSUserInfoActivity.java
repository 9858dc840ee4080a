/*
 * Runs a two- or three-step registration form. Driver sign-up starts at step 1 (choose a carrier),
 * then step 2 (driver details and four document photos), then step 3 (vehicle details, a licence
 * photo and up to three car photos); personal sign-up starts at step 2. The field `who` holds the
 * furthest step reached, and the header tabs open only up to it. Each photo is compressed with
 * Luban and uploaded with EasyHttp, and the returned URL is kept in a field that later requests
 * read. The driver record is posted when the user leaves step 2, and the car record is posted once
 * the last car-photo upload returns.
 */
package com.nordevex.ysproject.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import com.nordevex.ysproject.http.glide.GlideApp;
import com.nordevex.ysproject.http.request.GetCarDuiInfoApi;
import com.nordevex.ysproject.http.request.GetCarInfoByCarApi;
import com.nordevex.ysproject.http.request.GetDriveInfoApi;
import com.nordevex.ysproject.http.request.PostCarInfoApi;
import com.nordevex.ysproject.http.request.PostDriveInfoApi;
import com.nordevex.ysproject.http.request.PostPublicInfoApi;
import com.nordevex.ysproject.http.request.UpdateImageApi;
import com.nordevex.ysproject.http.response.CarInfoByCarBean;
import com.nordevex.ysproject.http.response.CheDuiListBean;
import com.nordevex.ysproject.http.response.DriverInfoBean;
import com.nordevex.ysproject.http.response.KuaiDiListBean;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Overrides AppActivity's layout, view-setup and data hooks. All the work starts in initView and
 * onClick; initData is empty.
 */
public final class WSUserInfoActivity extends AppActivity {

    /**
     * Background image that is swapped to show the current step. tv_wsxx1..3 are the step tabs
     * that onClick gates by `who`.
     */
    private ImageView iv_bg;
    private TextView tv_wsxx1;
    private TextView tv_wsxx2;
    private TextView tv_wsxx3;

    /**
     * Step 1 panel. Exactly one of ll_view1, ll_view2 and ll_view3 is made VISIBLE at a time, and
     * the other two are set to GONE.
     */
    private LinearLayout ll_view1;
    private SettingBar view1_tv1;//承运商
    private TextView view1_tv2;//联系人
    private TextView view1_tv3;//职务
    private TextView view1_tv4;//联系电话
    private  TextView tv_next1;

    private LinearLayout ll_view2;
    private EditText view2_tv1;//姓名
    private EditText view2_tv2;//电话
    private ImageView view2_iv1,view2_iv2,view2_iv3,view2_iv4;//view2_iv1身份正面   view2_iv2身份反面   view2_iv3驾驶证   view2_iv4运输证
    private  TextView tv_next2;

    private LinearLayout ll_view3;
    private EditText view3_tv1;//车牌号
    private ImageView view3_iv1;//行驶正面
    private ImageView view3_iv2;//添加车辆照片
    private  TextView tv_next3;
    private RecyclerView view3_recycle;
    private RecyclerView view3_recycle2;
    private SettingBar view3_tv2,view3_tv4,view3_tv6;//view3_tv2车辆类型   view3_tv4车辆型号 view3_tv6车队
    SettingBar view3_tv3;//行驶证有效期
    private EditText view3_tv5;//车辆载重
    private CarPeiZhiListAdapter carPeiZhiListAdapter;//车辆配置

    /**
     * Furthest step unlocked, from 1 to 3. Tab N opens only when who >= N. For example, after
     * tv_next1 sets who to 2, tab 2 responds but tab 3 still ignores taps.
     */
    private int who=1;

    /**
     * Read from the intent extra "type" in initView, where equals is called on it directly, so the
     * starting intent must carry this extra.
     */
    private String type;//"sj"是司机注册 "gr"是个人注册

    /**
     * Server URLs returned by the uploads; an empty string means that photo is not uploaded yet.
     * In order they hold the ID front, ID back, driving licence, the view2_iv4 document and the
     * vehicle licence. tv_next2 and tv_next3 block on any that are still empty.
     */
    private String imageurl1="",imageurl2="",imageurl3="",imageurl4="",imageurl5="";//上传图片的url
    /**
     * Filled by postdate from the server's driver record. It is sent with both car requests and
     * passed to the bind screen.
     */
    private String driverId;//司机ID
    /**
     * Set from the carrier picker's result. postDriverdate sends it, and getCheDuidate uses it to
     * filter fleets.
     */
    private String cysID="";//承运商id
    /**
     * Dict codes of the checked config items, each followed by a comma. It is rebuilt on every
     * tv_next3 tap, and the car requests drop the last character before sending.
     */
    private String carpz="";
    /**
     * Uploaded car-photo URLs, each followed by a comma, in the order the uploads finish. postfile
     * compares its comma-split count with carpiclist to decide when to submit.
     */
    private String carpic="";
    /**
     * Ids chosen in the type, model and fleet pickers; they stay empty until a picker is
     * confirmed.
     */
    private String leixingid="";//车辆类型id
    private String xinghaoid="";//车辆型号id
    private String cheduiid="";//车队id
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    /**
     * Local path of the most recently chosen image. updateImage loads it into the preview.
     */
    private String mAvatarUrl; //上传图片本地地址
    /**
     * Backing lists for the pickers. The type, model and fleet lists are re-created on each tap,
     * so repeated taps do not stack earlier results. carpeizhi is filled once from the config
     * dictionary.
     */
    private List<PublicCarInfoBean.DataBean> carleixing;//车辆类型
    private List<PublicCarInfoBean.DataBean> carxinhao;//车辆型号
    private List<PublicCarInfoBean.DataBean> carpeizhi;//车辆配置
    private List<CheDuiListBean.RowsBean> carduilist;//车队列表

    CarPicListAdapter carPicListAdapter;
    /**
     * Local paths of chosen car photos. The picker limits in onClick keep it at three or fewer.
     */
    List<String> carpiclist;

    @Override
    protected int getLayoutId() {
        return R.layout.ws_userinfo_activity;
    }

    /**
     * Binds the views, prefills the phone, attaches the plate keyboard and picks the starting step
     * from `type`. It then registers the carrier-picker launcher, starts the config and
     * driver-info requests, and sets up the config grid and the photo strip. The launcher is
     * registered here because AndroidX requires registration before the activity is started.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        tv_wsxx1=findViewById(R.id.tv_wsxx1);
        tv_wsxx2=findViewById(R.id.tv_wsxx2);
        tv_wsxx3=findViewById(R.id.tv_wsxx3);
        ll_view1=findViewById(R.id.ll_view1);
        ll_view2=findViewById(R.id.ll_view2);
        ll_view3=findViewById(R.id.ll_view3);
        iv_bg=findViewById(R.id.iv_bg);
        view1_tv1=findViewById(R.id.view1_tv1);
        view1_tv2=findViewById(R.id.view1_tv2);
        view1_tv3=findViewById(R.id.view1_tv3);
        view1_tv4=findViewById(R.id.view1_tv4);
        tv_next1=findViewById(R.id.tv_next1);

        view2_tv1=findViewById(R.id.view2_tv1);
        view2_tv2=findViewById(R.id.view2_tv2);

        view2_iv1=findViewById(R.id.view2_iv1);
        view2_iv2=findViewById(R.id.view2_iv2);
        view2_iv3=findViewById(R.id.view2_iv3);
        view2_iv4=findViewById(R.id.view2_iv4);
        tv_next2=findViewById(R.id.tv_next2);

        view3_tv1=findViewById(R.id.view3_tv1);

        // Prefills the phone from the logged-in account. postdate may later overwrite it with the
        // phone stored on the driver record.
        view2_tv2.setText(""+userBean().getSysUser().getPhonenumber());


        LinearLayout ll_homeview = findViewById(R.id.ll_homeview);
        // The custom keyboard is attached to the root layout and registered only on the plate
        // field, using the type code that the watcher below compares against.
        KingKeyboard kingKeyboard = new KingKeyboard(getActivity(), ll_homeview);
        kingKeyboard.register(view3_tv1, 1028); // 给车牌号输入框注册自定义键盘

        view3_tv1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // When the field becomes empty and the keyboard is not on its registered type, a
                // key code is sent to it. When text is inserted without replacing anything (before
                // == 0) while the registered type is showing, a different key code is sent.
                if (charSequence.length() == 0) {
                    if (kingKeyboard.getKeyboardType() != 1028) {
                        kingKeyboard.sendKey(-102);

                    }
                } else if (before == 0) {
                    if (kingKeyboard.getKeyboardType() == 1028) {
                        kingKeyboard.sendKey(-2);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        view3_tv2=findViewById(R.id.view3_tv2);
        view3_tv3=findViewById(R.id.view3_tv3);
        view3_tv4=findViewById(R.id.view3_tv4);
        view3_tv5=findViewById(R.id.view3_tv5);
        view3_tv6=findViewById(R.id.view3_tv6);
        view3_iv1=findViewById(R.id.view3_iv1);
        view3_iv2=findViewById(R.id.view3_iv2);
        view3_recycle=findViewById(R.id.view3_recycle);
        view3_recycle2=findViewById(R.id.view3_recycle2);
        tv_next3=findViewById(R.id.tv_next3);

        setOnClickListener(tv_wsxx1,tv_wsxx2,tv_wsxx3
                ,view1_tv1,tv_next1,tv_next2,tv_next3
                ,view2_iv1,view2_iv2
                ,view2_iv3,view2_iv4
                ,view3_tv2,view3_tv3,view3_tv4,view3_tv6
                ,view3_iv1,view3_iv2);


        type=getIntent().getStringExtra("type");

        // Personal sign-up skips step 1, so `who` starts at 2 and tab 1 is disabled. The fleet row
        // is hidden because postCarData1 sends no fleet.
        if (type.equals("gr")){//个人注册
            who=2;
            tv_wsxx1.setEnabled(false);
            ll_view1.setVisibility(View.GONE);
            ll_view2.setVisibility(View.VISIBLE);
            ll_view3.setVisibility(View.GONE);
            view3_tv6.setVisibility(View.GONE);
            iv_bg.setBackground(getDrawable(R.mipmap.wsxx2));
        }else {//司机注册
            tv_wsxx1.setEnabled(true);
            ll_view1.setVisibility(View.VISIBLE);
            ll_view2.setVisibility(View.GONE);
            ll_view3.setVisibility(View.GONE);
            view3_tv6.setVisibility(View.VISIBLE);
            iv_bg.setBackground(getDrawable(R.mipmap.wsxx1));
        }


        //注册Launcher
        intentActivityResultLauncher =  registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Acts only on a RESULT_OK result that carries an Intent. It expects
                        // KuaiDiListActivity to return a serializable carrier row under "list",
                        // then fills the step 1 fields and cysID from it.
                        if(result.getData() != null) {
                            // 这里是有数据回传
                            if(result.getResultCode() == Activity.RESULT_OK) {
                                // 这里是处理回传成功的逻辑
                                KuaiDiListBean.RowsBean list=(KuaiDiListBean.RowsBean)result.getData().getSerializableExtra("list");
                                view1_tv1.setRightText(""+list.getCarrierName());
                                view1_tv2.setText(""+list.getCarrierPerson());
                                view1_tv3.setText(""+list.getPositionName());
                                view1_tv4.setText(""+list.getContactPhone());
                                cysID=""+list.getCarrierId();
                            }
                        }
                    }
                });

        // Loads the config dictionary once; the response fills carpeizhi and the grid. The list is
        // created right after this call, before any response is handled.
        getAlldate("sys_car_config");
        // Looks up any existing driver record for this user, to prefill step 2 and obtain
        // driverId.
        postdate();

        carpeizhi=new ArrayList<>();
        // The config items are shown in a two-column vertical grid.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(),2);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view3_recycle.setLayoutManager(mLayoutManager);
        carPeiZhiListAdapter=new CarPeiZhiListAdapter(getActivity());
        view3_recycle.setAdapter(carPeiZhiListAdapter);
        carPeiZhiListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the checkbox state into the tapped item's isxz flag. tv_next3 later reads
                // these flags to build carpz. The loop only acts where i equals position, so its
                // effect is the same as setting that one item directly.
                CheckBox cb_check=(CheckBox)adapter.getViewByPosition(view3_recycle, position, R.id.cb_check);
                for (int i=0;i<carpeizhi.size();i++){
                    if (position==i){
                        if (cb_check.isChecked()){
                            carpeizhi.get(position).setIsxz(true);
                        }else {
                            carpeizhi.get(position).setIsxz(false);
                        }

                    }
                }
            }
        });

        carpiclist=new ArrayList<>();
        // The car photos are shown in a horizontal strip backed by carpiclist.
        LinearLayoutManager mLayoutManager2 =  new LinearLayoutManager(getActivity());
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        view3_recycle2.setLayoutManager(mLayoutManager2);
        carPicListAdapter=new CarPicListAdapter(getActivity());
        view3_recycle2.setAdapter(carPicListAdapter);
        carPicListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // iv_del is the only child the adapter reports: a tap on it removes the path at that
                // position and shows the add button again, since there is now a free slot.
                view3_iv2.setVisibility(View.VISIBLE);
                carpiclist.remove(position);
                carPicListAdapter.setNewData(carpiclist);
            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * The `if` blocks below are independent, and each checks whether the tapped view is its own.
     * Validation failures show a toast and return before any later block runs.
     */
    @SingleClick
    @Override
    public void onClick(View view) {

        // Tabs switch panels only up to the furthest unlocked step. With who == 2, tapping tab 3
        // does nothing.
        if (view==tv_wsxx1 && who>=1){
            ll_view1.setVisibility(View.VISIBLE);
            ll_view2.setVisibility(View.GONE);
            ll_view3.setVisibility(View.GONE);
            iv_bg.setBackground(getDrawable(R.mipmap.wsxx11));
        }
        if (view==tv_wsxx2 && who>=2){
            ll_view1.setVisibility(View.GONE);
            ll_view2.setVisibility(View.VISIBLE);
            ll_view3.setVisibility(View.GONE);
            iv_bg.setBackground(getDrawable(R.mipmap.wsxx22));
        }
        if (view==tv_wsxx3 && who>=3){
            ll_view1.setVisibility(View.GONE);
            ll_view2.setVisibility(View.GONE);
            ll_view3.setVisibility(View.VISIBLE);
            iv_bg.setBackground(getDrawable(R.mipmap.wsxx33));
        }

        // Opens the carrier list; the result arrives in the launcher callback registered in
        // initView.
        if(view==view1_tv1){
            Intent intent=new Intent(WSUserInfoActivity.this,KuaiDiListActivity.class);
            intentActivityResultLauncher.launch(intent);
        }


        // Step 1 needs only a chosen carrier, which is checked through the name shown on the
        // settings bar.
        if(view==tv_next1){
            if (TextUtils.isEmpty(view1_tv1.getRightText())){
                toast("请先选择承运商");
                return;
            }
            ll_view1.setVisibility(View.GONE);
            ll_view2.setVisibility(View.VISIBLE);
            ll_view3.setVisibility(View.GONE);
            iv_bg.setBackground(getDrawable(R.mipmap.wsxx22));
            who=2;
        }

        // Step 2 requires a name, a phone and all four document URLs, checked in that order. The
        // panel switches to step 3 and who becomes 3 before postDriverdate is even sent, so the
        // switch does not wait for the request's outcome.
        if(view==tv_next2){
            if (TextUtils.isEmpty(view2_tv1.getText().toString().trim())){
                toast("请先填写司机姓名");
                return;
            }
            if (TextUtils.isEmpty(view2_tv2.getText().toString().trim())){
                toast("请先填写司机电话");
                return;
            }
            if (TextUtils.isEmpty(imageurl1)){
                toast("请完整上传身份证照片");
                return;
            }
            if (TextUtils.isEmpty(imageurl2)){
                toast("请完整上传身份证照片");
                return;
            }
            if (TextUtils.isEmpty(imageurl3)){
                toast("请完整上传驾驶证照片");
                return;
            }
            if (TextUtils.isEmpty(imageurl4)){
                toast("请完整上传资格证照片");
                return;
            }
            ll_view1.setVisibility(View.GONE);
            ll_view2.setVisibility(View.GONE);
            ll_view3.setVisibility(View.VISIBLE);
            iv_bg.setBackground(getDrawable(R.mipmap.wsxx33));
            who=3;
            // Posts the driver. On success that request calls postdate again to reload driverId,
            // which both car requests send.
            postDriverdate();
        }

        // Step 3 validation runs in this order: plate, type, licence expiry, model, at least one
        // config item, load, fleet (for "sj" only), licence photo, then at least one car photo.
        if(view==tv_next3){
            if (TextUtils.isEmpty(view3_tv1.getText().toString().trim())){
                toast("请先填写车牌号");
                return;
            }

            // A focus listener is installed each time this button is tapped. Once it is installed,
            // leaving the plate field runs the plate lookup.
            view3_tv1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus){//失去焦点
                        getCarinfoByCar();
                    }
                }
            });

            if (TextUtils.isEmpty(view3_tv2.getRightText().toString().trim())){
                toast("请先选择车辆类型");
                return;
            }
            if (TextUtils.isEmpty(view3_tv3.getRightText().toString().trim())){
                toast("请先选择行驶证有效期");
                return;
            }
            if (TextUtils.isEmpty(view3_tv4.getRightText().toString().trim())){
                toast("请先选择车辆型号");
                return;
            }
            // Builds carpz from the checked items. For example, if the items with codes 1 and 3
            // are checked, carpz becomes "1,3," and the request sends "1,3".
            boolean pzxz=false;
            carpz="";
            for (int i=0;i<carpeizhi.size();i++){
                if (carpeizhi.get(i).getIsxz()){
                    pzxz=true;
                    carpz=carpz+carpeizhi.get(i).getDictCode()+",";
                }
            }
            if (!pzxz){
                toast("请先选择车辆配置");
                return;
            }
            if (TextUtils.isEmpty(view3_tv5.getText().toString().trim())){
                toast("请先填写车辆载重");
                return;
            }
            // The fleet is mandatory only for "sj"; personal sign-up hides the fleet row and never
            // sends a fleet.
            if (type.equals("sj")){
                if (TextUtils.isEmpty(view3_tv6.getRightText().toString().trim())){
                    toast("请先选择所属车队");
                    return;
                }
            }

            if (TextUtils.isEmpty(imageurl5)){
                toast("请完整上传行驶证照片");
                return;
            }
            if (carpiclist.size()<1){
                toast("请完整上传车辆照片");
                return;
            }
            // Reset before the uploads start. Each successful upload appends to carpic, and the
            // upload that completes the set triggers the car submission.
            carpic="";
            // Starts one compress-then-upload chain per path. The chains complete independently,
            // so carpic collects URLs in the order they finish, not in list order.
            for (int i=0;i<carpiclist.size();i++){
                updateImage2(new File(carpiclist.get(i)), false,view,i);
            }

        }

        // Each document picker uses only the first returned path. The tapped view is passed along
        // so updateImage and postfile2 know which preview and URL field it belongs to.
        if(view==view2_iv1){//view2_iv1身份正面
            ImageSelectActivity.start(this, new ImageSelectActivity.OnPhotoSelectListener() {

                @Override
                public void onSelected(List<String> data) {
                    updateImage(new File(data.get(0)),false,view);
                }
            });
        }
        if(view==view2_iv2){//view2_iv2身份反面
            ImageSelectActivity.start(this, new ImageSelectActivity.OnPhotoSelectListener() {

                @Override
                public void onSelected(List<String> data) {
                    updateImage(new File(data.get(0)),false,view);
                }
            });
        }
        if(view==view2_iv3){//view2_iv3驾驶证
            ImageSelectActivity.start(this, new ImageSelectActivity.OnPhotoSelectListener() {

                @Override
                public void onSelected(List<String> data) {
                    updateImage(new File(data.get(0)),false,view);
                }
            });
        }
        if(view==view2_iv4){//view2_iv4运输证
            ImageSelectActivity.start(this, new ImageSelectActivity.OnPhotoSelectListener() {

                @Override
                public void onSelected(List<String> data) {
                    updateImage(new File(data.get(0)),false,view);
                }
            });
        }

        // Tapping the type row runs the plate lookup first. Only if the plate is not already
        // registered does it load the car types and open their picker.
        if(view==view3_tv2){//view3_tv2车辆类型
            getCarinfoByCar();
        }

        // Loads the model dictionary; getAlldate opens the model picker once the response arrives.
        if(view==view3_tv4){//view3_tv4车辆型号
            getAlldate("sys_car_model");
            carxinhao=new ArrayList<>();
        }

        // The dialog's month is treated as 1-based, since Calendar gets month-1. The row text is
        // built as year-month-day without zero padding and is sent unchanged as the licence
        // expiry.
        if(view==view3_tv3){//view3_tv3行驶证有效期
            new MyZDYDateDialog.Builder(this)
                    .setListener(new MyZDYDateDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, int year, int month, int day) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month-1);
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            view3_tv3.setRightText(year + "-" + month + "-" + day);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        // Fetches the fleets of the chosen carrier (cysID); the fleet picker opens when they
        // arrive.
        if(view==view3_tv6){//view3_tv6所属车队
            getCheDuidate();
            carduilist=new ArrayList<>();
        }


        // The vehicle licence photo takes the same path as the document photos, and its URL ends
        // up in imageurl5.
        if (view==view3_iv1){//view3_iv1行驶证照片
            ImageSelectActivity.start(this, new ImageSelectActivity.OnPhotoSelectListener() {

                @Override
                public void onSelected(List<String> data) {
                    updateImage(new File(data.get(0)),false,view);
                }
            });
        }

        if (view==view3_iv2){//view3_iv2照片
            // The picker's limit is whatever room is left out of three. For example, with one
            // photo already chosen the picker allows two more. At three photos the add button is
            // hidden and no picker opens.
            if (carpiclist.size()==3){//满了
                view3_iv2.setVisibility(View.GONE);
            }else if (carpiclist.size()==2){//还剩一张
                ImageSelectActivity.start(this,1, new ImageSelectActivity.OnPhotoSelectListener() {

                    @Override
                    public void onSelected(List<String> data) {
                        carpiclist.addAll(data);
                        carPicListAdapter.setNewData(carpiclist);

                    }
                });
            }else if (carpiclist.size()==1){//还剩二张
                ImageSelectActivity.start(this,2, new ImageSelectActivity.OnPhotoSelectListener() {

                    @Override
                    public void onSelected(List<String> data) {
                        carpiclist.addAll(data);
                        carPicListAdapter.setNewData(carpiclist);
                    }
                });
            }else{//还剩三张
                ImageSelectActivity.start(this,3, new ImageSelectActivity.OnPhotoSelectListener() {

                    @Override
                    public void onSelected(List<String> data) {
                        carpiclist.addAll(data);
                        carPicListAdapter.setNewData(carpiclist);
                    }
                });
            }

        }
    }


    //根据车牌号查车辆信息
    final void getCarinfoByCar() {
        // Asks the server for a car with this plate. A 200 response with data means the plate is
        // already registered, and the user is offered the bind screen. A 200 response without data
        // closes the keyboard and loads the car-type picker. Any other code shows the server's
        // message, and a null body shows a generic failure toast.
        EasyHttp.post(this)
                .api(new GetCarInfoByCarApi()
                        .setCarNumber(view3_tv1.getText().toString().trim())
                )
                .request(new HttpCallback<CarInfoByCarBean>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                    @Override
                    public void onSucceed(CarInfoByCarBean data) {
                        if(data != null){
                            if (data.getCode() == 200) {
                                if(data.getData() !=null){
                                    new MessageDialog.Builder(getActivity())
                                            .setMessage("该车牌号已存在，请前往绑定")
                                            .setConfirm("去绑定")
                                            .setCancel("暂不绑定")
                                            .setListener(new MessageDialog.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    // The car record is passed as a Serializable cast,
                                                    // so it must implement Serializable or the cast
                                                    // throws. driverId is whatever postdate last stored.
                                                    startActivity(new Intent(getContext(), BindCarDescActivity.class)
                                                            .putExtra("driverid",driverId)
                                                            .putExtra("type","bind")
                                                            .putExtra("list",(Serializable) data.getData())
                                                    );
                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {
                                                }
                                            })
                                            .show();
                                }else{
                                    SPUtils.closeSoftKeyboard(view3_tv1);

                                    getAlldate("sys_car_type");
                                    carleixing=new ArrayList<>();
                                }


                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        }else{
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
     * Submits the car for driver sign-up, including the fleet id. Both substring calls drop a
     * trailing comma. carpz is non-empty because of the tv_next3 check, and carpic is non-empty
     * because this runs only after at least one upload appended a URL. A 200 response closes the
     * activity.
     */
    private  void postCarData(){
        //添加车辆（司机注册）
        EasyHttp.post(this)
                .api(new PostCarInfoApi()
                        .setDriverId(driverId)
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
                        if(data != null){
                            if (data.getCode() == 200) {
                                toast("车辆添加成功");
                                finish();
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        }else{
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
     * Same request as postCarData but without a fleet, used for personal sign-up.
     */
    private  void postCarData1(){
        //添加车辆（个人注册）
        EasyHttp.post(this)
                .api(new PostCarInfoApi()
                        .setDriverId(driverId)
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
                        if(data != null){
                            if (data.getCode() == 200) {
                                toast("车辆添加成功");
                                finish();
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        }else{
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
     * Lists the fleets for the chosen carrier with an empty enterprise id, adds the rows to the
     * fresh carduilist and opens the fleet picker.
     */
    private  void getCheDuidate(){
        EasyHttp.post(this)
                .api(new GetCarDuiInfoApi()
                        .setCarrierId(cysID)
                        .setEnterpriseId("")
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
                        if(data != null){
                            if (data.getCode() == 200) {
                                carduilist.addAll(data.getRows());
                                showZDYDialog2();
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        }else{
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
     * One request routine for every dictionary type; dictType decides where a 200 response goes.
     * Car types and models fill their lists and open a picker, the config list feeds the grid, and
     * "sys_driver_type" is accepted but does nothing.
     */
    private  void getAlldate(String dictType){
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
                        if(data != null){
                            if (data.getCode() == 200) {
                                if(dictType.equals("sys_car_type")){
                                    carleixing.addAll(data.getData());
                                    showZDYDialog();
                                }else if(dictType.equals("sys_car_model")){
                                    carxinhao.addAll(data.getData());
                                    showZDYDialog1();
                                }else if(dictType.equals("sys_car_config")){
                                    carpeizhi.addAll(data.getData());
                                    carPeiZhiListAdapter.setNewData(carpeizhi);
                                }else if(dictType.equals("sys_driver_type")){

                                }




                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        }else{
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
     * 自定义dialog
     */
    private void showZDYDialog() {
        // Shows the car-type sheet over carleixing. The confirmed position indexes that same list
        // to set the row label and leixingid.
        new MyBottomDialog.Builder(getContext())
                // 设置列表---下划线
                .setList(carleixing)
                .setListener(new MyBottomDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, int position, PublicCarInfoBean.DataBean t) {
                        for (int i=0;i<carleixing.size();i++){
                                view3_tv2.setRightText(carleixing.get(position).getDictLabel());
                                leixingid=""+carleixing.get(position).getDictCode();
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
     * 自定义dialog1
     */
    private void showZDYDialog1() {
        // Shows the model sheet. A confirm applies the entry at index `integer` only if some item
        // in carxinhao has its isxz flag set; otherwise the dialog stays open and xinghaoid keeps
        // its old value.
        new MyBottomDialog1.Builder(getContext())
                // 设置列表---下划线
                .setList(carxinhao)
                .setListener(new MyBottomDialog1.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, int integer) {
                        for (int i=0;i<carxinhao.size();i++){
                            if (carxinhao.get(i).getIsxz()){
                                view3_tv4.setRightText(carxinhao.get(integer).getDictLabel());
                                xinghaoid=""+carxinhao.get(integer).getDictCode();
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onSelected(BaseDialog dialog, int integer, PublicCarInfoBean.DataBean t) {
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 自定义dialog2
     */
    private void showZDYDialog2() {
        // Shows the fleet sheet. Confirming sets the fleet row's name and cheduiid from carduilist
        // at the chosen index.
        new MyBottomDialog2.Builder(getContext())
                // 设置列表---下划线
                .setList(carduilist)
                .setListener(new MyBottomDialog2.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, int integer) {
                        for (int i=0;i<carduilist.size();i++){
                            view3_tv6.setRightText(carduilist.get(integer).getFleetName());
                            cheduiid=""+carduilist.get(integer).getFleetId();
                            dialog.dismiss();

                        }
                    }

                    @Override
                    public void onSelected(BaseDialog dialog, int integer, CheDuiListBean.RowsBean t) {
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Sends the driver record: user id, carrier, name, phone and the four uploaded URLs. Driving
     * licence goes to driverCard, the view2_iv4 document to practiceCard, ID front to idCardImg
     * and ID back to idCard. A 200 response refreshes driverId through postdate.
     */
    private  void postDriverdate(){
        //添加司机
        EasyHttp.post(this)
                .api(new PostDriveInfoApi()
                        .setSysUser(""+userBean().getSysUser().getUserId())
                        .setCarrierId(cysID)
                        .setDriverName(view2_tv1.getText().toString().trim())
                        .setDriverPhone(view2_tv2.getText().toString().trim())
                        .setDriverCard(imageurl3)
                        .setPracticeCard(imageurl4)
                        .setIdCardImg(imageurl1)
                        .setIdCard(imageurl2)
                )
                .request(new HttpCallback<DriverInfoBean>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                    @Override
                    public void onSucceed(DriverInfoBean data) {
                        if(data != null){
                            if (data.getCode() == 200) {
                                postdate();

                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        }else{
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
     * Fetches the driver record for the logged-in user. When one exists, it fills the name and
     * phone (empty strings when those are blank) and stores driverId. It runs at startup and again
     * after a successful driver post.
     */
    private  void postdate(){
        //查询司机信息
        EasyHttp.post(this)
                .api(new GetDriveInfoApi()
                        .setSysUser(""+userBean().getSysUser().getUserId())
                )
                .request(new HttpCallback<DriverInfoBean>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                    @Override
                    public void onSucceed(DriverInfoBean data) {
                        if(data != null){
                            if (data.getCode() == 200) {
                                if(data.getData() !=null){
                                    view2_tv1.setText(TextUtils.isEmpty(data.getData().getTbDriver().getDriverName()) ? "" :data.getData().getTbDriver().getDriverName());
                                    view2_tv2.setText(TextUtils.isEmpty(data.getData().getTbDriver().getDriverPhone()) ? "" :data.getData().getTbDriver().getDriverPhone());
                                    driverId=""+data.getData().getTbDriver().getDriverId();
                                }
                            } else {
                                ToastUtils.show(data.getMsg());
                            }
                        }else{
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
     * Shows the chosen local file in the tapped preview right away, then compresses a copy and
     * uploads it through postfile2. The `view` argument identifies which slot the result belongs
     * to.
     */
    private void updateImage(File file, boolean deleteFile, View view) {


        mAvatarUrl = file.getPath();

        if(view==view2_iv1){//view2_iv1身份正面
            GlideApp.with(getActivity())
                    .load(mAvatarUrl)
                    .into(view2_iv1);
        }else if(view==view2_iv2){//view2_iv2身份反面
            GlideApp.with(getActivity())
                    .load(mAvatarUrl)
                    .into(view2_iv2);
        }else if(view==view2_iv3){//view2_iv3驾驶证
            GlideApp.with(getActivity())
                    .load(mAvatarUrl)
                    .into(view2_iv3);
        }else if(view==view2_iv4){//view2_iv4运输证
            GlideApp.with(getActivity())
                    .load(mAvatarUrl)
                    .into(view2_iv4);
        }else if(view==view3_iv1){//view3_iv1行驶证照片
            GlideApp.with(getActivity())
                    .load(mAvatarUrl)
                    .into(view3_iv1);
        }


        // Luban leaves files under 100 KB uncompressed. The filter keeps GIFs and empty paths out
        // of compression. If compression fails nothing is uploaded, so that slot's URL stays empty
        // and the step's validation keeps blocking.
        Luban.with(this)
                .load(file.getPath())
                .ignoreBy(100)
                .setTargetDir(getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        if (TextUtils.isEmpty(path)) {
                            return false;
                        }
                        return !(path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        postfile2(file, deleteFile, view);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }

    /**
     * Stores the returned URL in the field matching the tapped view. A view3_iv2 upload appends to
     * carpic instead. Every caller shown passes deleteFile as false, so the compressed file is
     * kept.
     */
    private void postfile2(File file, boolean deleteFile, View view) {
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setImage(file)
                )
                .request(new HttpCallback<UpdateImageBean>(this) {

                    @Override
                    public void onSucceed(UpdateImageBean data) {

                        if(view==view2_iv1){//view2_iv1身份正面
                            imageurl1=data.getData().getUrl();
                        }else if(view==view2_iv2){//view2_iv2身份反面
                            imageurl2=data.getData().getUrl();
                        }else if(view==view2_iv3){//view2_iv3驾驶证
                            imageurl3=data.getData().getUrl();
                        }else if(view==view2_iv4){//view2_iv4运输证
                            imageurl4=data.getData().getUrl();
                        }else if(view==view3_iv1){//view3_iv1行驶证照片
                            imageurl5=data.getData().getUrl();
                        }else if (view==view3_iv2){//view3_iv2照片
                            carpic=carpic+data.getData().getUrl()+",";
                        }

                        if (deleteFile) {
                            file.delete();
                        }
                    }
                });
    }



    /**
     * Compresses and uploads one car photo.
     */
    private void updateImage2(File file, boolean deleteFile, View view,int pos) {


        // Unlike updateImage, there is no preview here, because the strip adapter already shows
        // the local path. Compression uses the same settings, and success hands the file to
        // postfile with its index.
        mAvatarUrl = file.getPath();



        Luban.with(this)
                .load(file.getPath())
                .ignoreBy(100)
                .setTargetDir(getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        if (TextUtils.isEmpty(path)) {
                            return false;
                        }
                        return !(path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        postfile(file, pos);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }

    /**
     * Uploads one compressed car photo. Each success adds its URL to carpic, and the upload that
     * brings the URL count up to the number of chosen photos sends the car request.
     */
    private void postfile(File file,int pos) {
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setImage(file)
                )
                .request(new HttpCallback<UpdateImageBean>(this) {

                    @Override
                    public void onSucceed(UpdateImageBean data) {
                        // Example with two photos: after the first success carpic is "u1," and
                        // split gives 1; after the second it is "u1,u2," and split gives 2.
                        // String.split drops the trailing empty string, so the count equals
                        // carpiclist.size() and the car is posted.
                        carpic=carpic+data.getData().getUrl()+",";

                        // Submits when every photo's upload has returned (carpic then holds as many
                        // URLs as carpiclist has paths), choosing the call by registration type.
                        if (carpic.split(",").length==carpiclist.size()){

                            if (type.equals("gr")){
                                postCarData1();
                            }else {
                                postCarData();
                            }
                        }
                    }



                });
    }





    /**
     * Luban's output directory is a "Luban/image/" folder under external storage. mkdirs creates
     * it when missing, and both branches return the same path whether or not it was created.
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
     * Picks a Bitmap format from the file extension, ignoring case: ".png" gives PNG, ".webp"
     * gives WEBP, and anything else falls back to JPEG. For example, "Photo.PNG" maps to PNG.
     */
    private Bitmap.CompressFormat getImageFormat(File file) {
        String fileName = file.getName().toLowerCase();
        if (fileName.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        }
        if (fileName.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }


}
