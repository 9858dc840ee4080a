/*
 * Decodes one YUV camera frame with ZXing core and posts the outcome, found or not found, as a
 * ReaderBody message to a handler on the main looper. Decoding runs on the caller's thread, and
 * only the notification moves to the main thread. One MultiFormatReader is reused for every call
 * and reset after each attempt.
 */
package com.android.zxing.coder;

import android.os.Looper;

import com.android.zxing.view.ScanCodeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 描述:用 zxing 识别一帧画面，结果经 ReaderHandler 在主线程通知监听
 */
public class ZXReader {

    public final static String MSG_EXCEPTION = "未识别到条码";

    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Bound to the main looper, so messages sent from any thread are handled on the main thread.
     */
    private final ReaderHandler mHandler = new ReaderHandler(Looper.getMainLooper());

    /**
     * @param data   相机预览帧（NV21 等 YUV 格式，前 width*height 字节为亮度）
     */
    public void read(byte[] data, int width, int height, ScanCodeView.OnScanCodeListener listener) {
        // The crop is the whole frame with no mirroring; for a 640x480 frame, the first 307200
        // bytes are read as luminance.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)));
        try {
            Result result = mReader.decode(bitmap);
            mHandler.obtainMessage(ReaderHandler.OK, new ReaderBody(listener, result)).sendToTarget();
        } catch (NotFoundException e) {
            mHandler.obtainMessage(ReaderHandler.NOT_FOUND, new ReaderBody(listener, null)).sendToTarget();
        } finally {
            // Runs after success and failure alike, so the shared reader starts from the same
            // state for the next frame.
            mReader.reset();
        }
    }
}
