package com.nordevex.ysproject;

import com.nordevex.ysproject.app.AppApplication;
import com.velderel.scan.reader.BarCodeReader4313;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * desc   : The app's Application as the host (Robolectric) runs it. Robolectric turns System.loadLibrary into a
 *          no-op, so the native device stand-ins (stubs/native) that the scanner and label-printer SDKs load are
 *          loaded here first; the scanner SDK's reader and EventBus's default instance are static singletons, reset
 *          so that they serve this run's app and not the screens of an earlier test.
 */
public class TestApplication extends AppApplication {

    @Override
    public void onCreate() {
        Runtime.getRuntime().loadLibrary("OLC_SCAN");
        Runtime.getRuntime().loadLibrary("LabelPrinterSDK");
        BarCodeReader4313.Instance = null;
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
