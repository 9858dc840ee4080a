/*
 * Pairs one decode outcome with the listener it is meant for, so a single message object carries
 * both from the decoding thread to the main-thread handler.
 */
package com.android.zxing.coder;

import com.android.zxing.view.ScanCodeView;
import com.google.zxing.Result;

/**
 * 描述:一次识别的结果与要通知的监听，交给 ReaderHandler
 */
public class ReaderBody {

    /**
     * Stored as passed; it is null when ScanCodeView had no listener set when the frame was
     * decoded.
     */
    private final ScanCodeView.OnScanCodeListener mListener;
    private final Result mResult;

    public ReaderBody(ScanCodeView.OnScanCodeListener listener, Result result) {
        mListener = listener;
        mResult = result;
    }

    public ScanCodeView.OnScanCodeListener listener() {
        return mListener;
    }

    /**
     * 识别失败时为 null
     */
    public Result result() {
        return mResult;
    }
}
