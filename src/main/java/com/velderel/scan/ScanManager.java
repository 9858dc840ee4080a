/*
 * Client-side wrapper that forwards scanner, PSAM and STM32 upgrade requests to the remote scan
 * service held in mServer. Each forwarding method catches RemoteException, prints the stack trace
 * and returns a fallback instead of throwing: -1 for int results, false for booleans, an empty
 * string for the PSAM version, and the previous scannerInfo for initScanner. Settings are written
 * through the service but read back in this process through ScanConfig, using the Context the
 * caller passes in. initScanner is the only method that updates a field.
 */
package com.velderel.scan;

import android.content.Context;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.velderel.scan.aidl.ScannerInfo;
import com.velderel.scan.reader.IBarCodeReader;
import com.velderel.scan.util.ScanConfig;
import com.velderel.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ScanManager {
    /**
     * Uses the fully qualified class name, so every log line from this class carries the package
     * path as its tag.
     */
    static final String TAG = ScanManager.class.getName();
    public static final int LIGHT_BRIGHTNESS_CLOSE = 0;    //灯常灭
    public static final int LIGHT_BRIGHTNESS_OPEN = 1;    //灯常亮
    Context mContext;
    /**
     * Binder proxy to the scan service, assigned only in the constructor; every forwarding method
     * calls through it.
     */
    com.velderel.scan.aidl.IScanServer mServer;
    /**
     * Starts as a fresh ScannerInfo so that initScanner still returns an object when the remote
     * call fails before anything is stored.
     */
    public ScannerInfo scannerInfo = new ScannerInfo();
    public IBarCodeReader reader = null;

    /**
     * Only stores the two references; nothing is sent to the service until one of the methods
     * below is called.
     */
    public ScanManager(Context context, com.velderel.scan.aidl.IScanServer server) {
        mContext = context;
        mServer = server;
    }

    /**
     * method:initScanner
     */
    public ScannerInfo initScanner() {
        try {
        	// A RemoteException skips this assignment and leaves scannerInfo as it was, so a
        	// failed call returns the initial object or the result of an earlier successful call.
        	scannerInfo = mServer.initScanner();
            Logger.e(TAG, "ScanManager initScanner method");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return scannerInfo;
    }

    /**
     * method:scanProcess
     * param :  @param event
     * param :  @return
     * description:将按键事件交给扫描服务处理
     */

    public boolean scanProcess(KeyEvent event) {
        // Stays false if the service cannot be reached, and the caller cannot tell that apart from
        // the service declining the key event.
        boolean flag = false;
        try {
            flag = mServer.scanProcess(event);
            Logger.e(TAG, "xyz_scanProcess" + flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * method:startRead
     * param :  @param cb
     * description:设置回调
     */
    public void startRead(IScanCallBack cb) {
        try {
            // The callback is handed to the service, which decides when to invoke it. A failure
            // here is only printed, so the caller gets no sign that registration did not happen.
            mServer.startRead(cb);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void startReadBroadcast() {
        try {
            // Uses the same failure handling as startRead: a RemoteException is printed and
            // swallowed, with no return value to report it.
            mServer.startReadBroadcast();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * method:setScanResume
     * param :  @param flag
     * description:将恢复扫描标记交给扫描服务
     */
    public void setScanResume(boolean flag) {
        try {
            mServer.setScanResume(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public String getScannerInfo() {
        return "";
    }

    public List<Integer> getScanKey() {
        List<Integer> keys = new ArrayList<Integer>();
        return keys;
    }

    public void enable(boolean flag) {
        Logger.e(TAG, "abc---enable=" + flag);

    }

    public void enableScanKey(int keys, boolean flag) {

    }

    public int getBarcodeCount() {
        return 0;
    }

    public void scanResume(boolean flag) {

    }

    public int getStatus() {
        return 0;
    }

    /**
     * 获取当前扫码状态
     */
    public boolean getScanToggleState(Context context) {
        // Reads from ScanConfig in this process rather than from the service, while the matching
        // setter goes through mServer, so the two agree only if the service stores the value where
        // ScanConfig reads it. The other getters below that take a Context split reads and writes
        // the same way.
        return ScanConfig.getScanToggleState(context);
    }

    /**
     * 获取左键
     */
    public boolean getScanSwitchLeft(Context context) {
        return ScanConfig.getScanSwitchLeft(context);
    }

    /**
     * 设置左键
     */
    public void setScanSwitchLeft(boolean flag) {
        try {
            // Like the other void setters, this prints a RemoteException and drops it, so the
            // caller cannot learn that the change was not applied.
            mServer.setScanSwitchLeft(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取右键
     */
    public boolean getScanSwitchRight(Context context) {
        return ScanConfig.getScanSwitchRight(context);
    }

    /**
     * 设置右键
     */
    public void setScanSwitchRight(boolean flag) {
        try {
            mServer.setScanSwitchRight(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取触发模式
     */
    public int getScanOperatingMode(Context context) {
        return ScanConfig.getScanOperatingMode(context);
    }

    /**
     * 设置触发模式
     */
    public void setScanOperatingMode(int cmdKey) {
        try {
            // This class does no range check on cmdKey; the int goes to the service as given.
            mServer.setScanOperatingMode(cmdKey);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取接收模式
     */
    public int getBarcodeReceiveModel(Context context) {
        return ScanConfig.getBarcodeReceiveModel(context);
    }

    /**
     * 设置接收模式
     */
    public void setBarcodeReceiveModel(int cmdKey) {
        try {
            mServer.setBarcodeReceiveModel(cmdKey);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取提示音
     */
    public boolean getScanSound(Context context) {
        return ScanConfig.getScanSound(context);
    }

    /**
     * 设置提示音
     */
    public void setScanSound(boolean flag) {
        try {
            mServer.setScanSound(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取振动提醒
     */
    public boolean getScanVibrate(Context context) {
        return ScanConfig.getScanVibrate(context);
    }

    /**
     * 设置振动提醒
     */
    public void setScanVibrate(boolean flag) {
        try {
            mServer.setScanVibrate(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取扫码延时
     */
    public float getScanDelay(Context context) {
        return ScanConfig.getScanDelay(context);
    }

    /**
     * 设置扫码延时
     */
    public void setScanDelay(float delay) {
        try {
            mServer.setScanDelay(delay);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取间隔符
     */
    public int getBarcodeSeparator(Context context) {
        return ScanConfig.getBarcodeSeparator(context);
    }

    /**
     * 设置间隔符
     */
    public void setBarcodeSeparator(int cmdKey) {
        try {
            mServer.setBarcodeSeparator(cmdKey);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取前缀
     */
    public boolean getBarcodePrefixState(Context context) {
        return ScanConfig.getBarcodePrefixState(context);
    }

    /**
     * 设置前缀
     */
    public void setBarcodePrefixState(boolean flag) {
        try {
            mServer.setBarcodePrefixState(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取前缀
     */
    public String getBarcodePrefix(Context context) {
        return ScanConfig.getBarcodePrefix(context);
    }

    /**
     * 设置前缀内容名字
     */
    public void setBarcodePrefix(String str) {
        try {
            mServer.setBarcodePrefix(str);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取后缀
     */
    public boolean getBarcodeSuffixState(Context context) {
        return ScanConfig.getBarcodeSuffixState(context);
    }

    /**
     * 设置后缀
     */
    public void setBarcodeSuffixState(boolean flag) {
        try {
            mServer.setBarcodeSuffixState(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取后缀
     */
    public String getBarcodeSuffix(Context context) {
        return ScanConfig.getBarcodeSuffix(context);
    }

    /**
     * 设置后缀内容名字
     */
    public void setBarcodeSuffix(String str) {
        try {
            mServer.setBarcodeSuffix(str);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取中间键
     */
    public boolean getScanSwitchMiddle(Context context) {
        return ScanConfig.getScanSwitchMiddle(context);
    }

    /**
     * 设置中间键
     */
    public void setScanSwitchMiddle(boolean flag) {
        try {
            mServer.setScanSwitchMiddle(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * method:getScannerInfo
     * param :  byte[] scandata
     * description: 获取扫码相关信息
     */
    public int getScannerInfo(byte[] scandata) {
        // -1 is the fallback when the service cannot be reached; any other value is the service's
        // own result, passed through unchanged.
        int ret = -1;
        try {
        	// scandata is copied across the process boundary, so whether the caller sees it filled
        	// in depends on the direction the service interface declares for it.
        	ret =  mServer.getScannerInfo(scandata);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * method:enableScanType
     * param :  String type, boolean val
     * description: 设置条码类型
     */
    public int enableScanType(String type, boolean val) {
    	int ret = -1;
    	try {
    		ret =  mServer.enableScanType(type, val);
    	} catch (RemoteException e) {
    		e.printStackTrace();
    	}
    	return ret;
    }

    /**
     * method:setTimeout
     * param :  int
     * description: 设置解码时间
     */
    public int setTimeout(int time) {
    	int ret = -1;
    	try {
    		// time is forwarded unchanged, with no unit conversion or range check in this class.
    		ret =  mServer.setTimeout(time);
    	} catch (RemoteException e) {
    		e.printStackTrace();
    	}
    	return ret;
    }

    /**
     * method:setLight
     * param :  int
     * description:设置扫描灯
     */
    public int setLight(int onOff) {
    	int ret = -1;
    	try {
    		// onOff is forwarded unchanged; this class does not map it to LIGHT_BRIGHTNESS_CLOSE
    		// or LIGHT_BRIGHTNESS_OPEN.
    		ret =  mServer.setLight(onOff);
    	} catch (RemoteException e) {
    		e.printStackTrace();
    	}
    	return ret;
    }

    //stm32升级
    public int stm32_upgrade(byte[] outMsg, int msgLen) {
		int ret = -1;
		try {
			// msgLen is sent separately and is not checked against outMsg.length here.
			ret = mServer.UpgradeStm32(outMsg, msgLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
    }

    //PSAM打开
    public int psam_open() {
		int ret = -1;
		try {
			// Returns the service's result, or -1 when the remote call throws; this class keeps no
			// flag recording whether PSAM is open.
			ret = mServer.OpenPsam();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
    }

    //PSAM关闭
    public int psam_close() {
		int ret = -1;
		try {
			ret = mServer.ClosePsam();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
    }

    //获取PSAM版本号
    public String psam_getversion() {
		// An empty string is the fallback, so a failed call cannot be told apart from a service
		// that reports an empty version.
		String ret = "";
		try {
			ret = mServer.GetPsamVersion();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
    }

    //PSAM1上电
    public int psam_powerOn1(int nBaud, byte[] outmsg, int[] outlen) {
		int ret = -1;
		try {
			// Because AIDL copies arrays between processes, outmsg and outlen carry the power-on
			// reply back only if the service interface marks them out or inout; ret is -1 when the
			// call itself fails.
			ret = mServer.PowerOnPsam1(nBaud, outmsg, outlen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
    }

    //PSAM2上电
    public int psam_powerOn2(int nBaud, byte[] outmsg, int[] outlen) {
		int ret = -1;
		try {
			// Same as psam_powerOn1, but for the second PSAM channel, reached through a separate
			// service method.
			ret = mServer.PowerOnPsam2(nBaud, outmsg, outlen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
    }

    //PSAM1掉电
    public int psam_powerOff1() {
		int ret = -1;
		try {
			ret = mServer.PowerOffPsam1();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
    }

    //PSAM2掉电
    public int psam_powerOff2() {
		int ret = -1;
		try {
			ret = mServer.PowerOffPsam2();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
    }

    //PSAM1发送命令
    public int psam_sendCommand1(byte[] inmsg, int msgLen, byte[] outmsg, int[] outlen) {
		int ret = -1;
		try {
			// inmsg is sent with msgLen as a separate count that is not checked against
			// inmsg.length here; the reply comes back through outmsg and outlen under the same
			// AIDL copy rules as psam_powerOn1.
			ret = mServer.SendCommandPsam1(inmsg, msgLen, outmsg, outlen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
    }

    //PSAM2发送命令
    public int psam_sendCommand2(byte[] inmsg, int msgLen, byte[] outmsg, int[] outlen) {
		int ret = -1;
		try {
			// Mirrors psam_sendCommand1 for the second channel, with the same -1 fallback.
			ret = mServer.SendCommandPsam2(inmsg, msgLen, outmsg, outlen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
    }
}
