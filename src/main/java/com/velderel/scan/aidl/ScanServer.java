/*
 * Implements the scanner's Binder service: it probes the attached scan engine through native
 * BarCodeJni calls, keeps one shared reader chosen from the engine name, and turns scan-key events
 * into reads. Key events pass through scanProcess, which checks the per-key switch and the
 * configured operating mode, then posts one of three Runnables (single shot, self-repeating
 * toggle, repeat while held) onto Handlers; each Runnable holds the shared static lock around
 * doScan. Client setting calls become Messages that MainHandler applies to ScanConfig on the
 * Looper thread that built this object. PSAM and STM32 calls forward to native code, after a
 * length check where a buffer and length are given.
 */
package com.velderel.scan.aidl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.velderel.scan.BarCodeJni;
import com.velderel.scan.IScanCallBack;
import com.velderel.scan.reader.BarCodeReader3680;
import com.velderel.scan.reader.BarCodeReader4313;
import com.velderel.scan.reader.IBarCodeReader;
import com.velderel.scan.symbology.N36XXSymbologiesSettings;
import com.velderel.scan.symbology.N431XSymbologiesSettings;
import com.velderel.scan.symbology.SE2100SymbologiesSettings;
import com.velderel.scan.util.ScanConfig;
import com.velderel.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ScanServer extends IScanServer.Stub
{
	private Context mContext;
	
	static final String TAG = ScanServer.class.getName();

	/**
	 * Static, so every ScanServer instance shares one reader; it stays null until initReader
	 * matches a known engine prefix, which is why startRead and doScan retry initialization before
	 * using it.
	 */
	private static IBarCodeReader reader;
	private ScannerInfo scannerInfo=null;
	
	/**
	 * True while auto-continuous scanning is on; flipped by each fresh key press in mode 1 and
	 * read by autoScan to decide whether to post itself again.
	 */
	private static boolean IS_CONTINUE_SCANING = false;
	/**
	 * Static lock held for the whole of each doScan pass; doScanNormal drops a press while it is
	 * held, and the auto and manual loops wait on it, so reads never overlap.
	 */
	private static ReentrantLock scanLock = new ReentrantLock();
	private static boolean slowing = false;
	/**
	 * Whether the scan key is held in manual mode; manualScan posts itself again only while this
	 * stays true.
	 */
	private static boolean scanKeyDown;

	/**
	 * Separate Handlers let each scan style remove its own pending Runnable without cancelling the
	 * others; they are built in the constructor, so the Runnables run on that thread's Looper.
	 */
	private Handler normalHandler = null;
	private Handler autoHandler = null;
	private Handler manualHandler = null;
	
	/**
	 * mContext is set before initReader because the reader factories take it; native setup and
	 * open run before the engine is probed.
	 */
	public ScanServer(Context context) {
		BarCodeJni.init_native();
		BarCodeJni.BarScanOpen(); 
		this.mContext = context;
		Logger.d(TAG,"ScanServer ---- Build method");
		initReader();
		
		normalHandler = new Handler();
		autoHandler = new Handler();
		manualHandler = new Handler();
	}

	private void initReader(){
		// Up to 1024 bytes of engine description are turned into a string; only its start is
		// tested below, so matching uses startsWith.
		byte buff[] = new byte[1024];
		BarCodeJni.BarScanGetScannerInfo(buff);	
		String codeType = new String(buff);
		// Cached statically so getScannerInfo can reuse the last name without another native call.
		sCurrentScannerName = codeType;
		Logger.e(TAG, "ScanServer----initReader-------" + sCurrentScannerName);
		// An engine matching neither prefix, or a getInstance that throws, leaves reader as it
		// was, which is null on first use.
		if (sCurrentScannerName.startsWith("N4313")) {
			try{
				reader = BarCodeReader4313.getInstance(mContext);
			}catch(Exception e) {
				Logger.d(TAG,"initScanner open N4313 failed");
			}
		} else if (sCurrentScannerName.startsWith("N3680")) {
			// 在初始化的时就把读头初始化执行了						
			try{
				reader = BarCodeReader3680.getInstance(mContext);
			}catch(Exception e) {
				Logger.d(TAG,"initScanner open N3680 failed");
			}
		}
	}
	
	@Override
    public ScannerInfo initScanner() throws RemoteException {
		initReader();	
		return new ScannerInfo();
	}
	
	/**
	 * Decodes the first length bytes as GB2312; if that charset is unavailable the exception is
	 * printed and an empty string is returned.
	 */
	public String onShowData(byte[] datas, int length) {  
		StringBuffer out = new StringBuffer();
		try {
			out.append(new String(datas,0,length,"GB2312"));					
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		return  out.toString();
	}
	
	@Override
	public boolean scanProcess(KeyEvent event) throws RemoteException {
		// A fresh ScannerInfo holds only default values, so these log lines show those defaults,
		// not data from the engine.
		scannerInfo = new ScannerInfo();
		Logger.e(TAG, "getScannerName----" + scannerInfo.getScannerStatus());
		Logger.e(TAG, "getScannerName----" + scannerInfo.getScannerName());
		Logger.e(TAG, "getScannerID----" + scannerInfo.getScannerID());

		int keycode = event.getKeyCode();
		// Each of these three key codes returns false when its switch in ScanConfig is off, e.g.
		// key code 220 with the left switch off; any other key code skips these checks.
		if (keycode == 137 && !ScanConfig.getScanSwitchMiddle(mContext))
			return false;
		if (keycode == 220 && !ScanConfig.getScanSwitchLeft(mContext))
			return false;
		if (keycode == 221 && !ScanConfig.getScanSwitchRight(mContext))
			return false;
		
		// Mode 0 reads once per press, 1 toggles a repeating loop, 2 repeats while the key is
		// held; any other value does nothing but still returns true.
		int mode = ScanConfig.getScanOperatingMode(mContext);
		switch (mode) {
		case 0:
			doScanNormal(event);
			break;
		case 1:
			doScanContinueAuto(event);
			break;
		case 2:
			doScanContinueManual(event);
			break;
		}
		return true;
	}
	
	@Override
	public void startRead(IScanCallBack scanCallBack)throws RemoteException{
		if (reader == null) {
			initReader();
			if(reader == null)
			{
				Logger.e(TAG, "startRead reader is NULL");
				return;
			}
		}
		reader.startRead(scanCallBack);
	}

	@Override
	public void startReadBroadcast() throws RemoteException {
		normalHandler.post(normalScan);
	}
	
	@Override
	public void setScanResume(boolean state) throws RemoteException {
		if(IS_CONTINUE_SCANING){
			if(state)
				autoHandler.post(autoScan);
			else
				autoHandler.removeCallbacks(autoScan);
		}
	}
    @Override
    public List<String> getSymbologies() throws RemoteException {
    	if(reader==null) {
    		Logger.e(TAG, "getSymbologies reader is NULL");
    		return new ArrayList<String>();
    	}
		return reader.getSymbologies();
    }
    
   	private void doScanNormal(KeyEvent event){
    	// A held lock means a read is in progress; this press is dropped, not queued.
    	if (scanLock.isLocked()){
    		Logger.i(TAG, "normalScan mLock  locked return-------->");
    		return ;
    	}		
		boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
		int repeat = event.getRepeatCount();
		// Only the first ACTION_DOWN of a press starts a read; auto-repeat events (repeat > 0) and
		// key-up are ignored.
		if (down && 0 == repeat) {
			normalHandler.post(normalScan);
		}
	}
		
	Runnable normalScan = new Runnable() {
		@Override
		public void run() {
			Logger.i(TAG, "normalScan mLock  locked-------->");
			// Unlocking in finally keeps an exception in doScan from leaving the lock held, which
			// would make doScanNormal drop every later press.
			scanLock.lock();
			try {
				doScan();
			} finally {
				Logger.i(TAG, "normalScan mLock  unlocked-------->");
				scanLock.unlock();
			}
		}
	};
	
	private void doScanContinueAuto(KeyEvent event) {
		int repeat = event.getRepeatCount();
    	boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
    	// Each fresh press flips the loop: the first sets the flag and posts autoScan, the next
    	// clears it and removes any pending run.
    	if(down && 0 == repeat) {
    		if(!IS_CONTINUE_SCANING) {	
    			IS_CONTINUE_SCANING = true;
    			autoHandler.post(autoScan);
    		}
    		else
    		{	
    			IS_CONTINUE_SCANING = false;
    			autoHandler.removeCallbacks(autoScan);
    		}
    	}
    }
	
	Runnable autoScan = new Runnable() {
		@Override
		public void run() {
        	// Checked first so a loop switched off by a key press stops at its next pass.
        	if (!IS_CONTINUE_SCANING) {
        		IS_CONTINUE_SCANING = false;
        		autoHandler.removeCallbacks(autoScan);
        		return;
        	}
        	
			int mode ;
	   		mode = ScanConfig.getScanOperatingMode(mContext) ;
	   		// Ends the loop if the operating mode was changed away from 1 while it ran.
	   		if(mode != 1) {
        		IS_CONTINUE_SCANING = false;
        		autoHandler.removeCallbacks(autoScan);
        		return ;
	   		}

	   		boolean left = ScanConfig.getScanSwitchLeft(mContext);
			boolean right = ScanConfig.getScanSwitchRight(mContext);
			boolean middle = ScanConfig.getScanSwitchMiddle(mContext);
			// Also ends the loop when all three scan switches have been turned off.
			if(!left && !right && !middle){
        		IS_CONTINUE_SCANING = false;
        		autoHandler.removeCallbacks(autoScan);
        		return ;
			}
			
			Logger.i(TAG, "autoScan mLock  locked-------->");
			scanLock.lock();
			try{
				// Exceptions from doScan are logged and swallowed so the loop keeps going.
				doScan();
				
				} catch(Exception e) {
					Logger.i(TAG, "autoScan mLock  catch-------->");
				} finally {
					Logger.i(TAG, "autoScan mLock  unlocked-------->");
					scanLock.unlock();

					// Re-posting itself after ScanConfig.getDelayMillis while the flag is set is
					// what makes the scan continuous.
					if(IS_CONTINUE_SCANING)
						autoHandler.postDelayed(autoScan,ScanConfig.getDelayMillis(mContext));			
					else {
						IS_CONTINUE_SCANING = false;
						autoHandler.removeCallbacks(autoScan);
					}
				}			
		}
	};
	
	private  void doScanContinueManual(KeyEvent event) {
		int repeat = event.getRepeatCount();
		event.getMetaState();
        event.getFlags();
        // Key-down sets this true; key-up sets it false and removes any pending pass, which ends
        // the repeat.
        scanKeyDown = (event.getAction() == KeyEvent.ACTION_DOWN);
        event.isCanceled();
        if(scanKeyDown) {
        	// Only the first down event posts; manualScan supplies its own repeats, so auto-repeat
        	// events are not used.
        	if(repeat < 1)
        		manualHandler.post(manualScan);       	
        } else
        	manualHandler.removeCallbacks(manualScan);
	}

	Runnable manualScan =new  Runnable(){
		@Override
		public void run() {
			// Same exit checks as autoScan: a released key, a mode other than 2, or all switches
			// off end the loop.
			if (!scanKeyDown){
				 manualHandler.removeCallbacks(manualScan);
			    return;
			}

		   int mode ;
	   		mode = ScanConfig.getScanOperatingMode(mContext) ;
	   		if(mode != 2) {
				 manualHandler.removeCallbacks(manualScan);
	   			return ;
	   		}

	   		boolean left = ScanConfig.getScanSwitchLeft(mContext);
			boolean right = ScanConfig.getScanSwitchRight(mContext);
			boolean middle = ScanConfig.getScanSwitchMiddle(mContext);
   						
			if(!left && !right && !middle){
				manualHandler.removeCallbacks(manualScan);
				return;
			}

			scanLock.lock();
			try{
				doScan();

			} finally {
				scanLock.unlock();
				// Re-posts only while the key is still held; a key-up during the read stops the
				// loop after this pass.
				if(scanKeyDown) {
					manualHandler.postDelayed(manualScan,ScanConfig.getDelayMillis(mContext));
				}
			}
		}
		
	};
	
	/**
	 * Shared body of the three Runnables, whose callers hold scanLock; it retries initReader when
	 * no reader exists and passes a null callback, unlike the Binder startRead, which forwards the
	 * client's.
	 */
	private   void doScan(){
		Logger.e(TAG, "doScan() running");
		if (reader == null) {
			initReader();
			if(reader == null)
			{
				Logger.e(TAG, "doScan() reader is NULL!");
				return;
			}
		}
		try {
			reader.startRead(null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setScanSwitchLeft(boolean state) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = state;
		mHandler.sendMessage(msg);
	}
	@Override
	public void setScanSwitchRight(boolean state) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = state;
		mHandler.sendMessage(msg);
	}
	@Override
	public void setScanOperatingMode(int state) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = state;
		mHandler.sendMessage(msg);
	}
	@Override
	public void setScanSound(boolean state) {
		Message msg = new Message();
		msg.what = 3;
		msg.obj = state;
		mHandler.sendMessage(msg);
	}
	@Override
	public void setScanVibrate(boolean state) {
		Message msg = new Message();
		msg.what = 4;
		msg.obj = state;
		mHandler.sendMessage(msg);
	}
	@Override
	public void setBarcodeReceiveModel(int state) {
		Message msg = new Message();
		msg.what = 5;
		msg.obj = state;
		mHandler.sendMessage(msg);
	}
	@Override
	public void setScanDelay(float delay) {
		Message msg = new Message();
		msg.what = 6;
		msg.obj = delay;
		mHandler.sendMessage(msg);
	}
	@Override
	public void setBarcodeSeparator(int state) {
		Message msg = new Message();
		msg.what = 7;
		msg.obj = state;
		mHandler.sendMessage(msg);
	}
	@Override
	public void setBarcodePrefixState(boolean state) {
		Message msg = new Message();
		msg.what = 8;
		msg.obj = state;
		mHandler.sendMessage(msg);
	}
	@Override
	public void setBarcodePrefix(String prefix) {
		Message msg = new Message();
		msg.what = 9;
		msg.obj = prefix;
		mHandler.sendMessage(msg);
	}
	@Override
	public void setBarcodeSuffixState(boolean state) {
		Message msg = new Message();
		msg.what = 10;
		msg.obj = state;
		mHandler.sendMessage(msg);
	}
	@Override
	public void setBarcodeSuffix(String suffix) {
		Message msg = new Message();
		msg.what = 11;
		msg.obj = suffix;
		mHandler.sendMessage(msg);
	}
	@Override
	public void setScanSwitchMiddle(boolean state) {
		Message msg = new Message();
		msg.what = 12;
		msg.obj = state;
		mHandler.sendMessage(msg);
	}
	
	@Override
	public int getScannerInfo(byte[] data) {
		int i = 0;
		Logger.i(TAG, "getScannerInfo sCurrentScannerName="  + sCurrentScannerName);
		//判断sCurrentScannerName是否不定长字符串（5A5A）如果是，就是需要调jni方法取值，否则就是字符串
		if (!TextUtils.isEmpty(sCurrentScannerName) && !sCurrentScannerName.startsWith("5A5A")) {
			System.arraycopy(sCurrentScannerName.getBytes(), 0, data, 0, 10);
		} else {
			initReader();
			Logger.i(TAG, "getScannerInfo  BarCodeJni sCurrentScannerName="  + sCurrentScannerName);
			i = BarCodeJni.BarScanGetScannerInfo(data);
		}
		return i;
	}
	
	@Override
	public int enableScanType(String type, boolean state) {
		int r = -1;
		if(state)
			r = BarCodeJni.BarScanTypeEnable(type, 1);
		else
			r = BarCodeJni.BarScanTypeEnable(type, 0);
		if(r==0) {
			Message msg = new Message();
			Object[] objs = new Object[]{type,state};
			msg.what = 14;
			msg.obj = objs;
			mHandler.sendMessage(msg);
		}
		return r;
	}

	@Override
	public int setTimeout(int value) {
		int result = -1;
		result = BarCodeJni.BarScanSetSelectTime(value);
		
		if(result == 0) {
			Message msg = new Message();
			msg.what = 15;
			msg.arg1 = value;
			mHandler.sendMessage(msg);
		}
		
		return result;
	}
	
	@Override
	public int setLight(int value) {
		Message msg = new Message();
		msg.what = 16;
		msg.arg1 = value;
		mHandler.sendMessage(msg);
		return BarCodeJni.BarScanSetLight(value); 
	}
	
	/**
	 * Built at field initialization, so it binds to the Looper of the thread constructing
	 * ScanServer.
	 */
	private Handler mHandler = new MainHandler();
	
	private class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Boolean state = (Boolean) msg.obj;
				ScanConfig.setScanSwitchLeft(mContext, state);
			}
			else if (msg.what == 1) {
				Boolean state = (Boolean) msg.obj;
				ScanConfig.setScanSwitchRight(mContext, state);
			}
			else if(msg.what == 2) {
				Integer state = (Integer) msg.obj;
				ScanConfig.setScanOperatingMode(mContext, state);
			}
			else if(msg.what == 3) {
				Boolean state = (Boolean) msg.obj;
				ScanConfig.setScanSound(mContext, state);
			}
			else if(msg.what == 4) {
				Boolean state = (Boolean) msg.obj;
				ScanConfig.setScanVibrate(mContext, state);
			}
			else if(msg.what == 5) {
				Integer state = (Integer) msg.obj;
				ScanConfig.setBarcodeReceiveModel(mContext, state);
			}
			else if(msg.what == 6) {
				Float delay = (Float) msg.obj;
				ScanConfig.setScanDelay(mContext, delay);
			}
			else if(msg.what == 7) {
				Integer state = (Integer) msg.obj;
				ScanConfig.setBarcodeSeparator(mContext, state);
			}
			else if(msg.what == 8) {
				Boolean state = (Boolean) msg.obj;
				ScanConfig.setBarcodePrefixState(mContext, state);
			}
			else if(msg.what == 9) {
				String prefix = (String) msg.obj;
				ScanConfig.setBarcodePrefix(mContext, prefix);
			}
			else if(msg.what == 10) {
				Boolean state = (Boolean) msg.obj;
				ScanConfig.setBarcodeSuffixState(mContext, state);
			}
			else if(msg.what == 11) {
				String suffix = (String) msg.obj;
				ScanConfig.setBarcodeSuffix(mContext, suffix);
			} 
			else if (msg.what == 12) {
				Boolean state = (Boolean) msg.obj;
				ScanConfig.setScanSwitchMiddle(mContext, state);
			}
			else if (msg.what == 14) {
				Object[] objs = (Object[]) msg.obj;
				String type = (String) objs[0];
				boolean state = (Boolean) objs[1];
				
				// The 10-byte engine name picks which per-engine settings class records the
				// change; a name matching none of the three prefixes records nothing and logs
				// result=false.
				byte[] scandata=new byte[10];
				ScanServer.this.getScannerInfo(scandata);
				String scanType = new String(scandata);
				boolean result = false;
				if (!TextUtils.isEmpty(scanType)) {
					if(scanType.startsWith("N36")){
						result = N36XXSymbologiesSettings.changeCodeTypeState(mContext, type, state);
					}else if (scanType.startsWith("N431")) {
						result = N431XSymbologiesSettings.changeCodeTypeState(mContext, type, state);
					}else if (scanType.startsWith("SE2100")) {
						result = SE2100SymbologiesSettings.changeCodeTypeState(mContext, type, state);
					}
				}
				Logger.i(TAG, "BarScanTypeEnable scanType="+scanType+" codeType="+ type
						+" enableValue="+ state+ " result="+result);
			}
			else if(msg.what == 15) {
				int value = msg.arg1;
				int r= BarCodeJni.BarScanSetSelectTime(value);
				Logger.i(TAG, "BarScanSetSelectTime value " + value + "  result="+r);
			}
			else if(msg.what == 16) {
				int value = msg.arg1;
				int r = BarCodeJni.BarScanSetLight(value);
				Logger.i(TAG, "BarScanSetLight value " + value + "  result="+r);
			}
		}
	}
	
    /**
     * Engine description from the last initReader call; empty until the first probe.
     */
    static String sCurrentScannerName = "";

	//升级stm32程序
	@Override
	public int UpgradeStm32(byte[] upgradebuff, int upgradebufflen)
			throws RemoteException {
		// Null buffers and lengths outside 0 to the buffer length are rejected with -1 before
		// reaching native code.
		if (!isValidLength(upgradebuff, upgradebufflen)) {
			Logger.e(TAG, "UpgradeStm32 invalid length " + upgradebufflen);
			return -1;
		}
		return BarCodeJni.stm32_upgrade(upgradebuff, upgradebufflen);
	}

	/**
	 * Example: an 8-byte buffer accepts len 0 to 8 and rejects -1 or 9.
	 */
	private static boolean isValidLength(byte[] buff, int len) {
		return buff != null && len >= 0 && len <= buff.length;
	}
	
	//PSAM
	
	@Override
	public int OpenPsam() throws RemoteException {
		return BarCodeJni.psam_open();
	}

	@Override
	public int ClosePsam() throws RemoteException {
		return BarCodeJni.psam_close();
	}

	@Override
	public int SetBaudPsam(byte nbaud) throws RemoteException {
		return BarCodeJni.psam_setBaud(nbaud);
	}

	@Override
	public String GetPsamVersion() throws RemoteException {
		return BarCodeJni.psam_getversion();
	}

	//psam1
	@Override
	public int PowerOnPsam1(int nbaud, byte[] Atr, int[] AtrLen)
			throws RemoteException {
		return BarCodeJni.psam_powerOn1(nbaud, Atr, AtrLen);
	}

	@Override
	public int PowerOffPsam1() throws RemoteException {
		return BarCodeJni.psam_powerOff1();
	}

	//psam2
	@Override
	public int PowerOnPsam2(int nbaud, byte[] Atr, int[] AtrLen)
			throws RemoteException {
		return BarCodeJni.psam_powerOn2(nbaud, Atr, AtrLen);
	}

	@Override
	public int PowerOffPsam2() throws RemoteException {
		return BarCodeJni.psam_powerOff2();
	}
	
	//send command
	@Override
	public int SendCommandPsam1(byte[] Cmd, int CmdLen, byte[] cRsp, int[] cRespLen)
			throws RemoteException {
		// Only the command buffer is checked; cRsp and cRespLen go to native code as given.
		if (!isValidLength(Cmd, CmdLen)) {
			Logger.e(TAG, "SendCommandPsam1 invalid length " + CmdLen);
			return -1;
		}
		return BarCodeJni.psam_sendCommand1(Cmd, CmdLen, cRsp, cRespLen);
	}

	@Override
	public int SendCommandPsam2(byte[] Cmd, int CmdLen, byte[] cRsp, int[] cRespLen)
			throws RemoteException {
		if (!isValidLength(Cmd, CmdLen)) {
			Logger.e(TAG, "SendCommandPsam2 invalid length " + CmdLen);
			return -1;
		}
		return BarCodeJni.psam_sendCommand2(Cmd, CmdLen, cRsp, cRespLen);
	}
}
