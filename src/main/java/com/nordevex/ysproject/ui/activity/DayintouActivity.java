/*
 * Collects six report fields typed by the user and forwards them, with values received from the
 * launching screen, to BluetoothMainDXYActivity. initData copies the device and car identifiers,
 * twelve temperature and humidity strings and four tabTitle flags from the incoming Intent into
 * fields. A tap on tv_next checks that the et_qz field is not blank, then builds a new Intent that
 * carries every field plus the trimmed text of each input under fixed keys. initView must run
 * before onClick so that the EditText fields are bound.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.aop.SingleClick;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.ui.bluetooth.BluetoothMainDXYActivity;

import java.text.DecimalFormat;

public final class DayintouActivity extends AppActivity {
    private String carNumber;
    private String deviceNo;
    private  boolean tabTitle1=true  ; //进度表
    private  boolean tabTitle2=true  ; //胎压报警表
    private  boolean tabTitle3=true  ; //温度报警表
    private  boolean tabTitle4=true  ; //车辆里程


    /**
     * Taken from the Intent as they are and forwarded unchanged, so a missing extra stays null and
     * is sent on as null.
     */
    private  String wdmin  ; //温度最小
    private  String wdavg  ; //温度平均
    private  String wdmax  ; //温度最大

    private  String sdmin  ; //湿度最小
    private  String sdavg  ; //湿度平均
    private  String sdmax  ; //湿度最大

    /**
     * A second set of readings with the same meaning, kept apart from the first set under keys
     * that end in "1".
     */
    private  String wdmin1  ; //温度最小
    private  String wdavg1  ; //温度平均
    private  String wdmax1  ; //温度最大

    private  String sdmin1  ; //湿度最小
    private  String sdavg1  ; //湿度平均
    private  String sdmax1  ; //湿度最大

    /**
     * The trimmed text of each input is sent under its id without the underscore, so et_shf
     * becomes "etshf".
     */
    private EditText et_shf;
    private EditText et_jsf;
    private EditText et_hdh;
    private EditText et_qt1;
    private EditText et_qz;
    private EditText et_qt2;

    private TextView  tv_next;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dayintou;
    }

    @Override
    protected void initView() {
        et_shf  = findViewById(R.id.et_shf);
        et_jsf  = findViewById(R.id.et_jsf);
        et_hdh  = findViewById(R.id.et_hdh);
        et_qt1  = findViewById(R.id.et_qt1);
        et_qz  = findViewById(R.id.et_qz);
        et_qt2  = findViewById(R.id.et_qt2);

        tv_next = findViewById(R.id.tv_next);

        // Registers tv_next with this activity's onClick, which is the only view that method acts
        // on.
        setOnClickListener(tv_next);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // May be null or the literal text "null"; it is only cleaned up when the next Intent is
        // built.
        deviceNo = intent.getStringExtra("deviceNo");
        carNumber = intent.getStringExtra("carNumber");

        wdmin  =  intent.getStringExtra("wdmin") ; //温度最小
        wdavg  =  intent.getStringExtra("wdavg") ; //温度平均
        wdmax  =  intent.getStringExtra("wdmax") ; //温度最大

        sdmin  =  intent.getStringExtra("sdmin") ; //湿度最小
        sdavg  =  intent.getStringExtra("sdavg") ; //湿度平均
        sdmax  =  intent.getStringExtra("sdmax") ; //湿度最大

        wdmin1  =  intent.getStringExtra("wdmin1") ; //温度最小
        wdavg1  =  intent.getStringExtra("wdavg1") ; //温度平均
        wdmax1  =  intent.getStringExtra("wdmax1") ; //温度最大

        sdmin1  =  intent.getStringExtra("sdmin1") ; //湿度最小
        sdavg1  =  intent.getStringExtra("sdavg1") ; //湿度平均
        sdmax1  =  intent.getStringExtra("sdmax1") ; //湿度最大

        // The default of true matches the field initialisers, so a missing extra leaves a flag
        // true.
        tabTitle1  =  intent.getBooleanExtra("tabTitle1",true); //进度表
        tabTitle2  =  intent.getBooleanExtra("tabTitle2",true)   ; //胎压报警表
        tabTitle3  =  intent.getBooleanExtra("tabTitle3",true)   ; //温度报警表
        tabTitle4  =  intent.getBooleanExtra("tabTitle4",true)  ; //车辆里程
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Taps on any other view are ignored.
        if (view == tv_next) {
            // Trimming means input made only of spaces counts as empty; a toast is shown and no
            // navigation happens.
            if (TextUtils.isEmpty(et_qz.getText().toString().trim())){
                ToastUtils.show("请输入签章");
                return;
            }
            Intent intent = new Intent(getContext(), BluetoothMainDXYActivity.class);
            intent.putExtra("tabTitle1", tabTitle1);
            intent.putExtra("tabTitle2", tabTitle2);
            intent.putExtra("tabTitle3", tabTitle3);
            intent.putExtra("tabTitle4", tabTitle4);
            intent.putExtra("carNumber", carNumber);
            // null, "" and "null" are all sent as "", while any other value, such as "A12", passes
            // through unchanged.
            intent.putExtra("deviceNo",!TextUtils.isEmpty(deviceNo) &&!"null".equals(deviceNo)? deviceNo:"");

            intent.putExtra("wdmin", wdmin);
            intent.putExtra("wdavg", wdavg );
            intent.putExtra("wdmax", wdmax );

            intent.putExtra("sdmin", sdmin);
            intent.putExtra("sdavg", sdavg );
            intent.putExtra("sdmax", sdmax );

            intent.putExtra("wdmin1", wdmin1);
            intent.putExtra("wdavg1", wdavg1 );
            intent.putExtra("wdmax1", wdmax1 );

            intent.putExtra("sdmin1", sdmin1);
            intent.putExtra("sdavg1", sdavg1 );
            intent.putExtra("sdmax1", sdmax1 );

            // Empty inputs other than et_qz are allowed and are sent as "".
            intent.putExtra("etshf", et_shf.getText().toString().trim());
            intent.putExtra("etjsf", et_jsf.getText().toString().trim());
            intent.putExtra("ethdh", et_hdh.getText().toString().trim());
            intent.putExtra("etqt1", et_qt1.getText().toString().trim());
            intent.putExtra("etqz", et_qz.getText().toString().trim());
            intent.putExtra("etqt2", et_qt2.getText().toString().trim());

            startActivity(intent);
        }
    }


    /**
     * The "0.00" pattern always prints two decimals, so 2.5 becomes "2.50" and 3.14159 becomes
     * "3.14".
     */
    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }
}
