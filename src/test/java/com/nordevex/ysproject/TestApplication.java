package com.nordevex.ysproject;

import androidx.core.content.FileProvider;

import com.nordevex.ysproject.app.AppApplication;
import com.velderel.scan.reader.BarCodeReader4313;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * desc   : The app's Application as the host (Robolectric) runs it. Robolectric turns System.loadLibrary into a
 *          no-op, so the native device stand-ins (stubs/native) that the scanner and label-printer SDKs load are
 *          loaded here first. The scanner SDK's reader, EventBus's default instance and FileProvider's cache of
 *          folders are static and outlive a test's app: they are reset so that they serve this run's app (its
 *          folders, its screens) and not an earlier test's.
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
            // With defaultInstance null, EventBus.getDefault() builds a new bus, so subscribers
            // registered by an earlier test's screens no longer receive events.
            bus.set(null, null);
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If a library field is missing or renamed, app start fails here instead of running
            // with stale state.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
