/*
 * Reads bar codes through the native BarCodeJni calls. The private constructor opens the scanner,
 * and getInstance keeps one instance in the public static Instance field. startRead performs one
 * read, turns the returned bytes into text and hands the text either to the caller's IScanCallBack
 * or, when none is given, to ScanUtil.sendBarcode. The other interface methods do no device work
 * and return fixed values.
 */
package com.velderel.scan.reader;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.velderel.scan.BarCodeJni;
import com.velderel.scan.IScanCallBack;
import com.velderel.scan.util.ScanUtil;
import com.velderel.util.Logger;
import com.velderel.util.OlcUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class BarCodeReader3680 implements IBarCodeReader {
    static final String TAG = BarCodeReader3680.class.getName();
    private Context mContext;

    public static BarCodeReader3680 Instance;

    /**
     * The native open runs once, here; its return code is only logged, so an instance is built
     * even when the open reports an error.
     */
    private BarCodeReader3680(Context context) {
        mContext = context;
        int iRet = BarCodeJni.BarScanOpen();
        Logger.e(TAG, "BarCodeJni.BarScanOpen() = " + iRet);
    }

    /**
     * Only the first call's context is kept; later calls ignore their argument and return the
     * existing instance.
     */
    public static BarCodeReader3680 getInstance(Context context) {
        if (Instance == null) {
            Instance = new BarCodeReader3680(context);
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
        return true;
    }

    @Override
    public void startRead(IScanCallBack scanCallBack) {
        Logger.e(TAG, "BarCodeReader3680-------------startRead");
        byte[] scandata = new byte[2048];
        int nLen = 0;
        String scanResult = "";
        nLen = BarCodeJni.BarScanGetData(scandata);   //得到扫描信息 存放进scandata  end否则超时

        Logger.e(TAG, "nLen" + nLen + "----" + OlcUtil.FindEncoding(scandata));
        // A zero or negative length leaves scanResult as "", so a callback still receives an empty
        // string while the system path below sends nothing.
        if (nLen > 0) {
            try {
                // The charset name comes from OlcUtil.FindEncoding applied to the whole buffer,
                // and only the first nLen bytes are decoded.
                scanResult = new String(scandata, 0, nLen,OlcUtil. FindEncoding(scandata));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        try {
            Logger.i(TAG, "N3680doScan result-------->" + scanResult);
            if (scanCallBack != null) {
                // 第三方接口协议(API)
                Logger.e(TAG, "Scan third party interface protocol(API) ");
                scanCallBack.doScanResult(scanResult);
            } else {
                // 系统接口
                Logger.e(TAG, "Scan System N3680");
                if(!"".equals(scanResult)){
                    ScanUtil.sendBarcode(mContext,scanResult);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopRead() {

    }

    @Override
    public boolean close() {
        return false;
    }
}
