/*
 * Finds a USB printer among attached devices whose vendor ID (and, for one vendor, product ID) is
 * on a fixed list, opens a UsbDeviceConnection to it and moves bytes over bulk transfers on its
 * first interface. openPort chooses connect(int) for a positive handle and connect(String)
 * otherwise; both set des_dev and connection, which read, write and disconnect check first.
 * setTimeout changes the timeouts later transfers use, and closePort goes through disconnect.
 * mActivity is static, so every instance uses the context given to the most recently constructed
 * one.
 */
package com.ralvedex.sdk;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class UsbInterfaceImpl extends Application  {
	/**
	 * Largest chunk, 4096 bytes, that write hands to a single bulkTransfer call.
	 */
	private static final int WRITEBYTEMAX = 0x1000; 
	private static Context mActivity = null;
	public UsbManager mUsbManager ;
	private PendingIntent mPermissionIntent ;
	private boolean mPermissionRequestPending ;
	public  UsbAccessory mAccessory ;
	private String mDecode_type = null;
	private UsbDevice device = null;
	private UsbDevice des_dev = null;
	private UsbDeviceConnection connection = null;
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	private int nIsSplit = 0;
	/**
	 * Timeouts in milliseconds for bulkTransfer writes and reads; setTimeout replaces both.
	 */
	private int nWriteTime = 3000;
	private int nReadTime = 5000;
	
	public UsbInterfaceImpl( Context activity) {
		super();
		mActivity = activity;
		
	} 
	
	/**
	 * Returns 0 when the chosen connect succeeds and -1 when it throws IOException. Only a
	 * positive nHandle goes to connect(int), so a handle of 0 or -1 is treated as a name lookup.
	 */
	public int openPort(int nHandle ,String szName ){
		Log.d ("callBackOpenPrinter",szName );
		try {
			if(0 < nHandle )
			{
				connect(nHandle);
			}
			else
			{
				connect(szName)	;	
			}
			
			
			
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	
	public int sendData(byte[] szData ,int nDataLength){
		int nWriteLength = write(szData , nDataLength) ;
		return nWriteLength;
	}
	
	public int readData(byte[] szData ,int nszDataLen){
		int nReadLength = 0;
		// szData must have room for every byte that arrives, since read copies the received count
		// into it; on this path that is up to 1024.
		if (nszDataLen == 0) {// no length given: read up to 1024 bytes
			nReadLength = read(szData, 1024);
		}else {
			nReadLength = read(szData, nszDataLen);
		}	
		
		return nReadLength;
	}
	
	public int setTimeout(int nWriteTimeout,int nReadTimeout ){
		nWriteTime = nWriteTimeout ;
		nReadTime = nReadTimeout ;
		return 0;
	}
	
	public int closePort(){
		try {
			disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	 /**
	  * Takes the first listed device that passes the checks and opens, then stops; des_dev is
	  * cleared on entry, so a device from an earlier connect never survives a failed one.
	  */
	 public void connect(String szName) throws IOException {
		mUsbManager = (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);
		des_dev = null;
		
		// First character of the Android release string, for example "4" for "4.4" but "1" for
		// "13", so only releases starting with 2, 3 or 4 take the name-free branch below.
		String FirVersion = Build.VERSION.RELEASE.subSequence(0, 1).toString();

		HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

		while (deviceIterator.hasNext()) {
			device = deviceIterator.next();

			if ( (device.getVendorId() == 0x154F && device.getProductId() == 0x1300)
					|| device.getVendorId() == 0x3f0
					|| device.getVendorId() == 0x227D
					|| device.getVendorId() == 0x76c
					|| device.getVendorId() == 0x232b) {
				
				// On those releases, or when szName is "USBCLASS", the first matching device is
				// used; otherwise its product name must equal szName.
				if (FirVersion.equals("4") || FirVersion.equals("3") || FirVersion.equals("2") || szName.equals("USBCLASS"))
				{
				mPermissionIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(
						ACTION_USB_PERMISSION).setPackage(mActivity.getPackageName()), PendingIntent.FLAG_MUTABLE);

				IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					mActivity.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					mActivity.registerReceiver(mUsbReceiver, filter);
				}

				// requestPermission returns at once and its answer reaches mUsbReceiver later,
				// while openDevice runs straight after it.
				mUsbManager.requestPermission(device, mPermissionIntent);
				des_dev = device;
				
				// CONNECT
				connection = mUsbManager.openDevice(device);
				// A null connection ends the search with IOException, so openPort returns -1 even
				// if a later device would have matched.
				if (connection == null) {
					Log.i("Error", new String("usb connection is null"));
					throw new IOException();
				}
				break;
				}
				else
				{
					String currName = device.getProductName();
					if(szName.equals(currName))
					{
						mPermissionIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(
								ACTION_USB_PERMISSION).setPackage(mActivity.getPackageName()), PendingIntent.FLAG_MUTABLE);

						IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
							mActivity.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
						} else {
							mActivity.registerReceiver(mUsbReceiver, filter);
						}

						mUsbManager.requestPermission(device, mPermissionIntent);
						des_dev = device;
						
						// CONNECT
						connection = mUsbManager.openDevice(device);
						if (connection == null) {
							Log.i("Error", new String("usb connection is null"));
							throw new IOException();
						}
						break;
					}
					
				}

			}else{
					// The check below reads des_dev, which only a device that was opened sets.
					device = null;
			}
		}	
		

		// Reached with des_dev null when the device list is empty or no device passed the checks.
		if (des_dev == null) {
			Log.i("Error", new String("no usb device found"));
			throw new IOException();
		}

	}
	 
	 /**
	  * Probes each matching device by opening it, reading an ID from its raw descriptors and
	  * closing it again, then reopens the matched one after the loop. -1 skips the probe and takes
	  * the first matching device.
	  */
	 public void connect(int nDeviceId) throws IOException {

		// Discover connected usb devices 
		mUsbManager = (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);
		des_dev = null;
		HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

		while (deviceIterator.hasNext()) {
			device = deviceIterator.next();
			// Only supported vendors/products are considered
			if ((device.getVendorId() == 0x154F && device.getProductId() == 0x1300)
			      || device.getVendorId() == 0x3f0
			      || device.getVendorId() == 0x227D
			      || device.getVendorId() == 0x76c
			      || device.getVendorId() == 0x232b) {
				// On this path no permission request is made and no receiver registered before the
				// device is opened below.
				if(-1 == nDeviceId){//not cared
					des_dev = device;
					break;
				}

				// Apply for authorization
				mPermissionIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(
						ACTION_USB_PERMISSION).setPackage(mActivity.getPackageName()), PendingIntent.FLAG_MUTABLE);

				IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					mActivity.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					mActivity.registerReceiver(mUsbReceiver, filter);
				}
				
				mUsbManager.requestPermission(device, mPermissionIntent);
				
				// CONNECT
				connection = mUsbManager.openDevice(device);
				if (connection == null) {
					Log.i("Error", new String("no usb device found"));
					throw new IOException();
				}
				
				// Device id taken from bytes 12 and 13 of the raw descriptor
				byte[] descriptors = connection.getRawDescriptors();
				int low = descriptors[12]&0xff;
				int high = descriptors[13];
			    // Little-endian: 0x34 at byte 12 and 0x12 at byte 13 give 0x34 + 0x12*0x100 =
			    // 0x1234. Byte 13 is not masked, so a value of 0x80 or more makes the high part
			    // negative.
			    int nID = low+ high*0x100;
			    if(nDeviceId == nID || nDeviceId == -1){
			    	connection.close();
			    	connection = null;
			    	des_dev = device;
			    	break;
			    }else{
			    	connection.close();
			    	connection = null;
			    }
			}
		} //while end

		if (des_dev == null) {
			Log.i("Error", new String("no usb device found"));
			throw new IOException();
		}
		
		// CONNECT
		connection = mUsbManager.openDevice(des_dev);
		if (connection == null) {
			Log.i("Error", new String("usb connection is null"));
			throw new IOException();
		}
	}
	
	/**
	 * Returns the byte count copied into data, or 0 when not connected, when data is null or when
	 * both transfer attempts fail.
	 */
	public int read(byte[] data, int dataLen) {
		if (null == data || null == des_dev || null == connection)
			return 0;
		int readLen = 0;

		// find the interface for usb operator
		UsbInterface intf = des_dev.getInterface(0);
		UsbEndpoint endpoint = null;
		// Get IN
		int nEndpointCount = intf.getEndpointCount();
		for (int index = 0; index < nEndpointCount; index++) {
			if (intf.getEndpoint(index).getDirection() == UsbConstants.USB_DIR_IN) {
				endpoint = intf.getEndpoint(index);
				break;
			}
		}

		connection.claimInterface(intf, true);

		byte[] temp_buf = new byte[dataLen];

		readLen = connection.bulkTransfer(endpoint, temp_buf, dataLen, nReadTime);
		// One retry when the first transfer returns 0 or a negative error, so a silent device can
		// block for about twice nReadTime.
		if(readLen <= 0){
			readLen = connection.bulkTransfer(endpoint, temp_buf, dataLen, nReadTime);
		}
		if (readLen > 0) {
			// Only the received bytes are copied; the rest of data keeps its previous contents.
			System.arraycopy(temp_buf, 0, data, 0, readLen);
		} else {
			Log.i("read", new String("read fail"));
			return 0;
		}

		return readLen;
	}
	
	/**
	 * Returns -1 when not connected or data is null; otherwise the result of the last
	 * bulkTransfer, which for a split write counts only the final chunk.
	 */
	public int write(byte[] data, int dataLen) {
		if (null == des_dev  || null == connection || null == data){
			return -1;
		}
		
		int writeLen = 0;

		// find the interface for usb operator
		UsbInterface intf = des_dev.getInterface(0);
		
		UsbEndpoint endpoint = intf.getEndpoint(0);

		connection.claimInterface(intf, true);

		byte[] des_buf = new byte[dataLen];
		Arrays.fill(des_buf, (byte) 0);
		
		// A dataLen above data.length makes arraycopy throw IndexOutOfBoundsException.
		System.arraycopy(data, 0, des_buf, 0, dataLen);

		// send in chunks of at most WRITEBYTEMAX bytes
		if (des_buf.length > WRITEBYTEMAX) {			

			byte[] temp_buf = new byte[WRITEBYTEMAX];
			Arrays.fill(temp_buf, (byte) 0);
			
			int mode_len = des_buf.length / WRITEBYTEMAX;
			// For 10000 bytes: mode_len gives 2 full chunks of 4096, then res_len 1808 goes in the
			// last transfer, whose result of up to 1808 is what write returns.
			int res_len = des_buf.length % WRITEBYTEMAX;

			for (int count = 0; count < mode_len; count++) {
				System.arraycopy(des_buf, (count * WRITEBYTEMAX), temp_buf, 0, WRITEBYTEMAX);
				writeLen = connection.bulkTransfer(endpoint, temp_buf, WRITEBYTEMAX, nWriteTime);
			}

			if (res_len != 0) {
				// The remainder overwrites the start of temp_buf; bytes past res_len are left from
				// the previous chunk but are not sent, as only res_len is passed.
				for (int res_count = 0; res_count < res_len; res_count++) {
					temp_buf[res_count] = des_buf[mode_len * WRITEBYTEMAX + res_count];
				}
				writeLen = connection.bulkTransfer(endpoint, temp_buf, res_len, nWriteTime);
			}
			
			

		} else {
			writeLen = connection.bulkTransfer(endpoint, des_buf, dataLen, nWriteTime);			
			
		}
		return writeLen;
	} 
	
	/**
	 * Does nothing when no connection is open. connection is nulled before unregisterReceiver, so
	 * if that call throws, a later call returns quietly; any exception is logged and rethrown as
	 * IOException, which closePort reports as -1.
	 */
	public void disconnect() throws IOException {

		try {
			Context activity = mActivity;

			// close interface
			if (connection != null) {
				connection.close();
				connection = null;
				activity.unregisterReceiver(mUsbReceiver);
			}
		} catch (Exception ex) {
			Log.i("Error", new String("usb disconnect Io Error!"));
			throw new IOException();
		}

	}
	
	
	/**
	 * Registered by connect for the permission action only; on that broadcast it overwrites the
	 * shared device field with the intent's extra and clears mPermissionRequestPending.
	 */
	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_USB_PERMISSION.equals(action)) {
				synchronized (this) {
					device = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);

					intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
					mPermissionRequestPending = false;
				}
			} else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
				UsbAccessory accessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
				if (accessory != null && accessory.equals(mAccessory)) {
				}
			}
		}
	};
	
	
	/**
	 * Uppercase hex with two digits per byte for the first length bytes, length clamped to the
	 * array size: {0x0A, (byte) 0xFF} gives "0AFF". A negative length makes the StringBuffer
	 * constructor throw.
	 */
	public static String bytesToHexString(byte[] bArray, int length) {
	    if (bArray.length < length) {
	      length = bArray.length;
	    }
	    StringBuffer sb = new StringBuffer(length);
	    for (int i = 0; i < length; i++) {
	      String sTemp = Integer.toHexString(0xFF & bArray[i]);
	      if (sTemp.length() < 2) {
	        sb.append(0);
	      }
	      sb.append(sTemp.toUpperCase());
	    }
	    return sb.toString();
	  } 
	
	
}
