package com.nordevex.ysproject.ui.activity;

import static android.content.ContentValues.TAG;

import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.gson.Gson;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;
import com.nordevex.ysproject.bean.SaoYiSaoBean;
import com.nordevex.ysproject.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Scanner screen that turns each decoded code into a SaoYiSaoBean and posts it on EventBus. The
 * "type" extra picks the event tag.
 */
public final class SaoYiSaoActivity extends AppActivity implements QRCodeView.Delegate {

    private QRCodeView mQRCodeView;
    private String type;
    private SaoYiSaoBean saoYiSaoBean;
    private String carid;

    @Override
    protected int getLayoutId() {
        return R.layout.saoyisao_activity;
    }

    @Override
    protected void initView() {
        mQRCodeView = findViewById(R.id.zbarview);
        mQRCodeView.setDelegate(this);
        // Read once here. Any value other than "sjhome", "qdsys" or "homelanhuo" falls through to
        // the "zxghomesys" tag.
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        Log.e(TAG, "onScanQRCodeSuccess: "+result );

        if (result != null && result.contains("https://hot-link.cn")) {
            // Only codes containing the marker URL take this path. The text after the first '?' is
            // read as Base64 (DEFAULT flags), which decodes to JSON for the bean. A code without
            // that part, or whose part is not Base64 of a JSON object, is kept whole as transOrder,
            // as any other text is.
            try {
                String substring = result.split("\\?")[1];
                byte[] bytes = substring.getBytes();
                String json = new String(Base64.decode(bytes, Base64.DEFAULT));

                // 将参数二转换为实体类
                SaoYiSaoBean parsedBean = new Gson().fromJson(json, SaoYiSaoBean.class);
                Log.e(TAG, "onScanQRCodeSuccess: "+parsedBean.getBoxId()+"-------"+parsedBean.getTransOrder() );
                // A fresh bean is built so that only boxId and transOrder are carried over from the
                // parsed JSON.
                saoYiSaoBean = new SaoYiSaoBean();
                saoYiSaoBean.setBoxId(parsedBean.getBoxId());
                saoYiSaoBean.setTransOrder(parsedBean.getTransOrder());
            } catch (RuntimeException e) {
                saoYiSaoBean = new SaoYiSaoBean();
                saoYiSaoBean.setTransOrder(result);
            }
        }else {
            // Any other scanned text is kept whole as transOrder, and boxId stays unset.
            saoYiSaoBean = new SaoYiSaoBean();
            saoYiSaoBean.setTransOrder(result);
        }


        // Recognition is restarted so the screens that stay open can take further scans.
        mQRCodeView.startSpot();
        // "sjhome" and the default tag close after one scan. "qdsys" and "homelanhuo" stay open
        // and post once per scan.
        if (type.equals("sjhome")) {
            EventBus.getDefault().post(new MessageEvent("sjhomesys", saoYiSaoBean));
            finish();
        }else if (type.equals("qdsys")){
            EventBus.getDefault().post(new MessageEvent("qdsys", saoYiSaoBean));
        }else if (type.equals("homelanhuo")){
            EventBus.getDefault().post(new MessageEvent("homelanhuo", saoYiSaoBean));
        }else {
            EventBus.getDefault().post(new MessageEvent("zxghomesys", saoYiSaoBean));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every scan was posted when it was read, so leaving posts nothing more (the title-bar back
        // button comes here too).
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        toast("错误");
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();// 打开后置摄像头开始预览，但是并未开始识别
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot(); // 开始识别
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // 200 ms buzz confirms a successful scan.
        vibrator.vibrate(200);
    }
}
