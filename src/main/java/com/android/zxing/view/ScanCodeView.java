/*
 * A FrameLayout that holds one ZXReader for its whole life and a single listener slot. Each
 * decodeFrame call hands the reader whatever listener is set at that moment.
 */
package com.android.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.zxing.coder.ZXReader;
import com.google.zxing.Result;

/**
 * Scan view that opens no camera itself. Frames come in through decodeFrame (as a camera
 * preview callback would hand them) and are decoded with ZXing core; the result reaches the
 * OnScanCodeListener on the main thread.
 */
public class ScanCodeView extends FrameLayout {

    private final ZXReader mReader = new ZXReader();
    /**
     * Null until setOnScanCodeListener is called; a later call replaces it for frames decoded
     * afterwards.
     */
    private OnScanCodeListener mListener;

    public ScanCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScanCodeListener(OnScanCodeListener listener) {
        mListener = listener;
    }

    /**
     * 识别一帧预览画面（YUV，前 width*height 字节为亮度）
     */
    public void decodeFrame(byte[] data, int width, int height) {
        // Decoding blocks the calling thread; only the listener callback is moved to the main
        // thread by ZXReader.
        mReader.read(data, width, height, mListener);
    }

    public interface OnScanCodeListener {

        /**
         * Receives the ZXing Result for a frame in which a code was found.
         */
        void onScanCodeSucceed(Result rawResult);

        void onScanCodeFailed(Exception e);
    }
}
