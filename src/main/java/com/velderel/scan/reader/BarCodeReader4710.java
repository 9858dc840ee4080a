/*
 * Drives a camera-based decoder from the decoder library's BarCodeReader behind IBarCodeReader.
 * The singleton chooses a camera index from the camera count, opens the reader when the ScanConfig
 * toggle is on, and registers itself for decode and error callbacks. startRead remembers the
 * caller's callback, reopens a released reader, sets and logs numeric parameters, and starts a
 * decode. The result then arrives in onDecodeComplete, which unpacks multi-code packets, converts
 * the bytes to text and sends it to the remembered callback or to ScanUtil.sendBarcode. All
 * methods share the static bcr handle, which stopRead releases and sets to null.
 */
package com.velderel.scan.reader;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.velderel.scan.IScanCallBack;
import com.velderel.scan.util.ScanConfig;
import com.velderel.scan.util.ScanUtil;
import com.velderel.util.Logger;
import com.velderel.util.OlcUtil;
import com.zebra.adc.decoder.BarCodeReader;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class BarCodeReader4710 implements BarCodeReader.DecodeCallback, BarCodeReader.ErrorCallback, IBarCodeReader {
    static final String TAG = BarCodeReader4710.class.getName();
    /**
     * open checks this lock first, so a second caller that finds it held gets false at once
     * instead of waiting.
     */
    static final ReentrantLock openLock = new ReentrantLock();
    /**
     * Held for the whole of onDecodeComplete; startRead checks it and declines to start a decode
     * while a result is still being handled.
     */
    static final ReentrantLock decodeLock = new ReentrantLock();

    //Scan
    private static BarCodeReader bcr;
    /**
     * Nothing in this class changes it from 0, so isHandsFree and isAutoAim are false and a
     * successful read always calls stopDecode.
     */
    private int trigMode = 0;
    private int CAMERA_ID = 1;
    IScanCallBack mScanCallBack;
    private Context mContext;

    public static BarCodeReader4710 Instance;

    private BarCodeReader4710(Context context) {
        mContext = context;
        // One camera selects index 0 and more than one selects 1; with no cameras the default of 1
        // stays.
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount == 1) {
            CAMERA_ID = 0;
        } else if (cameraCount > 1) {
            CAMERA_ID = 1;
        }

        Logger.d(TAG, "CAMERA_ID = " + CAMERA_ID);
        // open reads mContext, so it has to run after mContext is assigned above.
        open();
    }

    public static BarCodeReader4710 getInstance(Context context) {
        if (Instance == null) {
            Instance = new BarCodeReader4710(context);
        }
        return Instance;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public List<String> getSymbologies() {
        return null;
    }

    @Override
    public boolean open() {

        boolean isSuccess = false;
        if (openLock.isLocked()) {
            Logger.w(TAG, "Open the action is ongoing. ");
            return false;
        }

        // With the toggle off, nothing is opened, bcr is left as it was and false is returned.
        boolean enabled = ScanConfig.getScanToggleState(mContext);
        if (enabled) {
            try {
                Logger.e(TAG, ("Open SE4710..."));
                /**
                 * Call BarCodeReader.open
                 */
                long s = 0;
                long e = 0;
                // The lock is taken inside the try so that the finally block releases it even when
                // BarCodeReader.open throws.
                openLock.lock();
                s = System.currentTimeMillis();
                // API level 18 and above uses the open overload that also takes the context.
                if (Build.VERSION.SDK_INT >= 18) {
                    bcr = BarCodeReader.open(CAMERA_ID,mContext );
                } else {
                    bcr = BarCodeReader.open(CAMERA_ID);
                }
                // Callbacks are registered only on a non-null reader; a null result leaves
                // isSuccess false.
                if (bcr != null) {
                    bcr.setDecodeCallback(BarCodeReader4710.this);
                    bcr.setErrorCallback(BarCodeReader4710.this);
                    e = System.currentTimeMillis();
                    isSuccess = true;
                    Logger.d(TAG, "Open SE4710 success. time = "+(e-s));
                }
            } catch (Exception e) {
                isSuccess = false;
                Logger.e(TAG, "Open SE4710 Exception:" + e);
            } finally {
                openLock.unlock();
            }
        }

        return isSuccess;
    }

    @Override
    public boolean close() {

        return false;
    }

    @Override
    public void startRead(IScanCallBack scanCallBack) {
        Logger.d(TAG, "scanner SCANNER_ID_SE4710 startDecode");
        // Stored before decoding because the result comes back later through onDecodeComplete,
        // where a null value selects the broadcast path.
        mScanCallBack=scanCallBack;
        // A reader released by stopRead is reopened here; if that open fails as well, startRead
        // does nothing.
        if (bcr == null) {
            open();
        }
        if (bcr != null) {
            if (decodeLock.isLocked()) {
                Logger.e(TAG, "Decoding give up startDecode. ");
                return;
            }

            try {
                /**
                 * Call BarCodeReader.setParameter (parameter 765 off)
                 */
                bcr.setParameter(765, 0);

                /**
                 * Call BarCodeReader.get_num_parameter
                 */
                int val = bcr.getNumParameter(765);
                // -1 is treated as a failed read; either outcome is only logged and does not
                // prevent the decode from starting.
                if (val != -1) {
                    Logger.d(TAG, "Get # 765 = " + val);
                } else {
                    Logger.d(TAG, "Get # 765 FAILED (" + val + ")");
                }
                val = bcr.getNumParameter(298);
                if (val != -1) {
                    Logger.d(TAG, "Get # 298 = " + val);
                } else {
                    Logger.d(TAG, "Get # 298 FAILED (" + val + ")");
                }

                bcr.startDecode();
            } catch (Exception e) {
                Logger.e(TAG, "startDecode excp:" + e);
                // Any setup failure releases the reader through stopRead, so the next startRead
                // opens it again.
                stopRead();
            }
        }
    }

    @Override
    public void stopRead() {
        // Releasing and nulling the shared handle means that stopping also closes the device until
        // open runs again.
        if (bcr != null) {
            /**
             * Call BarCodeReader.release
             */
            bcr.release();
            bcr = null;
            Logger.d(TAG, "SE4710 release()");
        }
    }

    /**
     * Get specify parameter
     *
     * @param propNum
     * @return string
     */
    public static String getStrProperty(int propNum) {
        // Returns the literal "error" when no reader is open; otherwise the reader's property
        // string with surrounding whitespace trimmed.
        String val = "error";
        if (bcr == null) {
            Logger.e(TAG, "getStrProperty bcr is NULL.");
            return val;
        }

        /**
         * Call BarCodeReader.get_str_property
         */
        val = bcr.getStrProperty(propNum).trim();

        return val;
    }


    @Override
    public void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader) {
        // Stays held through delivery until the finally block, so startRead skips new decodes
        // while a result is being sent.
        decodeLock.lock();

        try {
            // Only a positive length produces a result; every other value is just logged.
            if (length > 0) {
                if (isHandsFree() || isAutoAim()) {
                    //Standby mode push scanning, save electricity.
                } else {
                    bcr.stopDecode(); // call stop decode to avoid duplicate scan
                }

                byte[] d99;
                String barcode = "";
                // This symbology is decoded and logged, then the method returns early, so neither
                // the callback nor the broadcast receives it; the finally block still unlocks.
                if (symbology == 105) {
                    try {
                        barcode = new String(data, 0, length, OlcUtil.FindEncoding(data));
                        Logger.d(TAG, "[0x69] barcode : >>>> " + barcode);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String decodeStat = "code type: " + String.valueOf(symbology) + " len: " + String.valueOf(length);
                    return;
                } else if (symbology == 153) {
                    // Multi-code packet: [type][count] then per code two skipped bytes, a length byte and the data
                    int codenum, j, idx, len;
                    int i = 0;
                    j = 0;
                    if (data.length >= 2) {
                        // symbology is replaced by the packet's first byte, so the later code-type
                        // log shows that value rather than 153.
                        symbology = data[0];
                        codenum = data[1];
                        idx = 2;
                        d99 = new byte[data.length];
                        // Example: data {t, 2, x, x, 3, 'A', 'B', 'C', x, x, 1, 'D'} copies 3
                        // bytes and then 1, giving "ABCD" with j = 4. A negative count skips the
                        // loop, and a length byte of 128 or more reads as negative and ends it.
                        for (i = 0; i < codenum; i++) {
                            idx++;
                            idx++;
                            if (idx >= data.length) {
                                break;
                            }
                            len = data[idx];
                            idx++;
                            if (len < 0 || len > data.length - idx || len > d99.length - j) {
                                break;
                            }
                            System.arraycopy(data, idx, d99, j, len);
                            idx += len;
                            j += len;
                        }
                        // The zero is written only when space remains; the String conversion below
                        // uses length j and never reads it.
                        if (j < d99.length) {
                            d99[j] = 0;
                        }
                        data = d99;
                        length = j;
                    }
                }

                try {
                    // For a multi-code packet length is now j, the bytes copied into d99.
                    barcode = new String(data, 0, length, OlcUtil.FindEncoding(data));
                    Logger.d(TAG, "[0x99] barcode : >>>> " + barcode);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String decodeStat = "code type: " + String.valueOf(symbology) + " len: " + String.valueOf(length);
                Logger.d(TAG, "decodeStat : >>>> " + decodeStat);
                // A multi-code packet that yields no bytes still sends an empty string on either
                // path, because no emptiness check is made here.
                if (mScanCallBack!=null){
                    Logger.e(TAG, "Scan third party interface protocol(API) ");
                    mScanCallBack.doScanResult(barcode);
                }else {
                    Logger.e(TAG, "Scan System SE4710");
                    ScanUtil.sendBarcode(mContext, barcode);
                }
            } else if (length == -2) {
                Logger.e(TAG, "decode error");
            } else if (length == -1) {
                Logger.e(TAG, "decode cancelled");
            } else if (length == 0) {
                Logger.e(TAG, "decode timed out");
            } else {
                Logger.e(TAG, "decode failed");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            decodeLock.unlock();
        }
    }

    @Override
    public void onEvent(int event, int info, byte[] data, BarCodeReader reader) {
    }

    @Override
    public void onError(int error, BarCodeReader reader) {
        Logger.e(TAG, "onError code >>> " + error);
    }

    private boolean isHandsFree() {
        return trigMode == 7;
    }

    private boolean isAutoAim() {
        return trigMode == 9;
    }
}
