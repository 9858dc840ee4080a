package com.velderel.scan;

import android.os.RemoteException;

/**
 * desc   : 扫描结果回调（第三方接口方式），由扫描服务在读到条码后调用
 */
public interface IScanCallBack {

    void doScanResult(String result) throws RemoteException;
}
