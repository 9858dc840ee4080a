/*
 * Runs on the given Looper and turns scan messages into listener callbacks: OK passes the body's
 * result to onScanCodeSucceed, NOT_FOUND passes an Exception carrying ZXReader.MSG_EXCEPTION to
 * onScanCodeFailed, and any other code does nothing.
 */
package com.android.zxing.coder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 描述:调用zxing 的输出 Handler
 */
public class ReaderHandler extends Handler {

    public final static int OK = 200;
    public final static int NOT_FOUND = 404;

    public ReaderHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // obj is cast to ReaderBody before what is checked, so every message sent here must carry
        // one.
        ReaderBody body = (ReaderBody) msg.obj;
        switch (msg.what) {
            case OK:
                if (body.listener() != null) {
                    body.listener().onScanCodeSucceed(body.result());
                }
                break;
            case NOT_FOUND:
                if (body.listener() != null) {
                    body.listener().onScanCodeFailed(new Exception(ZXReader.MSG_EXCEPTION));
                }
                break;
        }
    }
}
