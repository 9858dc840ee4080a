package com.nordevex.ysproject;

import com.nordevex.ysproject.app.AppApplication;
import com.velderel.scan.reader.BarCodeReader4313;

/**
 * desc   : The app's Application as the host (Robolectric) runs it. Robolectric turns System.loadLibrary into a
 *          no-op, so the native device stand-ins (stubs/native) that the scanner and label-printer SDKs load are
 *          loaded here first; the scanner SDK's reader is a static singleton, reset so that it serves this run's app.
 */
public class TestApplication extends AppApplication {

    @Override
    public void onCreate() {
        Runtime.getRuntime().loadLibrary("OLC_SCAN");
        Runtime.getRuntime().loadLibrary("LabelPrinterSDK");
        BarCodeReader4313.Instance = null;
        super.onCreate();
    }
}
