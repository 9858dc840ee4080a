/** Stand-in for the Zebra scan engine (com.zebra.adc.decoder.BarCodeReader, camera-based SE4710), a device library no registry serves: startDecode() delivers the next code queued with queue(String) through DecodeCallback, or a time-out (length 0) when none is queued. */
package com.zebra.adc.decoder;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class BarCodeReader {

    private static final LinkedList<byte[]> QUEUE = new LinkedList<>();

    private final Map<Integer, Integer> mParameters = new HashMap<>();
    private DecodeCallback mDecodeCallback;
    private ErrorCallback mErrorCallback;

    /** For a host or a test: the code the engine reads at the next startDecode(). */
    public static synchronized void queue(String code) {
        QUEUE.add(code.getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized byte[] next() {
        return QUEUE.poll();
    }

    public static BarCodeReader open(int cameraId) {
        return new BarCodeReader();
    }

    public static BarCodeReader open(int cameraId, Context context) {
        return new BarCodeReader();
    }

    public void setDecodeCallback(DecodeCallback callback) {
        mDecodeCallback = callback;
    }

    public void setErrorCallback(ErrorCallback callback) {
        mErrorCallback = callback;
    }

    public void setParameter(int num, int value) {
        mParameters.put(num, value);
    }

    /** -1 for a parameter never set. */
    public int getNumParameter(int num) {
        Integer value = mParameters.get(num);
        return value == null ? -1 : value;
    }

    public String getStrProperty(int num) {
        // This always returns an empty string, whatever num is, while the engine returns the
        // requested property string.
        return "";
    }

    /**
     * The callback runs at once on the calling thread, before startDecode returns; the engine
     * decodes asynchronously and calls back later through its event handling.
     */
    public void startDecode() {
        if (mDecodeCallback == null) {
            return;
        }
        byte[] data = next();
        if (data == null) {
            mDecodeCallback.onDecodeComplete(0, 0, new byte[0], this);
        } else {
            mDecodeCallback.onDecodeComplete(0, data.length, data, this);
        }
    }

    /**
     * This does nothing, because a decode has already finished when startDecode returns; the
     * engine uses this call to cancel a decode in progress.
     */
    public void stopDecode() {
    }

    public void release() {
        mDecodeCallback = null;
        mErrorCallback = null;
    }

    public interface DecodeCallback {

        void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader);

        void onEvent(int event, int info, byte[] data, BarCodeReader reader);
    }

    public interface ErrorCallback {

        void onError(int error, BarCodeReader reader);
    }
}
