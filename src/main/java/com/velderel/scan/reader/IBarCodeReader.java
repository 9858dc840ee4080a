package com.velderel.scan.reader;

import android.os.IInterface;
import android.os.RemoteException;

import com.velderel.scan.IScanCallBack;

import java.util.List;

/**
 * desc   : 扫描读头；startRead 读一次码，结果交给回调，回调为空时走系统发送（ScanUtil.sendBarcode）
 */
public interface IBarCodeReader extends IInterface {

    List<String> getSymbologies();

    boolean open();

    void startRead(IScanCallBack scanCallBack) throws RemoteException;

    void stopRead();

    boolean close();
}
