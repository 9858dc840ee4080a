/*
 * Shows a ZXing-based scan view whose listener, set up in initView, only logs each decoded code's
 * text; the activity returns no result and sends no event, and initData does nothing.
 */
package com.nordevex.ysproject.ui.activity;

import static android.service.controls.ControlsProviderService.TAG;

import android.util.Log;

import com.android.zxing.view.ScanCodeView;
import com.google.zxing.Result;
import com.nordevex.ysproject.R;
import com.nordevex.ysproject.app.AppActivity;

public final class SaoYiSaoActivity2 extends AppActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.saoyisao_activity2;
    }

    @Override
    protected void initView() {
        ScanCodeView scanCodeView = findViewById(R.id.scan_code);
        scanCodeView.setOnScanCodeListener(new ScanCodeView.OnScanCodeListener() {

            @Override
            public void onScanCodeSucceed(Result rawResult) {
                // The listener receives the ZXing Result object; only its text is read here.
                String result = rawResult.getText();
                Log.e(TAG, "onScanCodeSucceed: "+result );
            }

            // Scan failures are dropped without a message.
            @Override
            public void onScanCodeFailed(Exception e) {

            }
        });
    }

    @Override
    protected void initData() {



    }

}
