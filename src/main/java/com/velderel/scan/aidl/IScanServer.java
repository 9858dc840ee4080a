package com.velderel.scan.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.velderel.scan.IScanCallBack;

import java.util.List;

/**
 * desc   : 扫描服务接口（AIDL 形式）；ScanServer 继承 Stub 在本进程内实现，ScanManager 通过它转发调用
 */
public interface IScanServer extends IInterface {

    ScannerInfo initScanner() throws RemoteException;

    boolean scanProcess(KeyEvent event) throws RemoteException;

    void startRead(IScanCallBack callBack) throws RemoteException;

    void startReadBroadcast() throws RemoteException;

    void setScanResume(boolean state) throws RemoteException;

    List<String> getSymbologies() throws RemoteException;

    void setScanSwitchLeft(boolean state) throws RemoteException;

    void setScanSwitchRight(boolean state) throws RemoteException;

    void setScanSwitchMiddle(boolean state) throws RemoteException;

    void setScanOperatingMode(int mode) throws RemoteException;

    void setScanSound(boolean state) throws RemoteException;

    void setScanVibrate(boolean state) throws RemoteException;

    void setBarcodeReceiveModel(int model) throws RemoteException;

    void setScanDelay(float delay) throws RemoteException;

    void setBarcodeSeparator(int separator) throws RemoteException;

    void setBarcodePrefixState(boolean state) throws RemoteException;

    void setBarcodePrefix(String prefix) throws RemoteException;

    void setBarcodeSuffixState(boolean state) throws RemoteException;

    void setBarcodeSuffix(String suffix) throws RemoteException;

    int getScannerInfo(byte[] data) throws RemoteException;

    int enableScanType(String type, boolean state) throws RemoteException;

    int setTimeout(int time) throws RemoteException;

    int setLight(int value) throws RemoteException;

    int UpgradeStm32(byte[] data, int length) throws RemoteException;

    int OpenPsam() throws RemoteException;

    int ClosePsam() throws RemoteException;

    int SetBaudPsam(byte baud) throws RemoteException;

    String GetPsamVersion() throws RemoteException;

    int PowerOnPsam1(int baud, byte[] atr, int[] atrLen) throws RemoteException;

    int PowerOffPsam1() throws RemoteException;

    int PowerOnPsam2(int baud, byte[] atr, int[] atrLen) throws RemoteException;

    int PowerOffPsam2() throws RemoteException;

    int SendCommandPsam1(byte[] cmd, int cmdLen, byte[] rsp, int[] rspLen) throws RemoteException;

    int SendCommandPsam2(byte[] cmd, int cmdLen, byte[] rsp, int[] rspLen) throws RemoteException;

    /**
     * 服务端基类：本进程内直接调用，asBinder 返回自身
     */
    abstract class Stub extends Binder implements IScanServer {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
