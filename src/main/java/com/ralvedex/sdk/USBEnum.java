/*
 * Lists attached Android USB devices through UsbManager and keeps those whose vendor id is in a
 * fixed list. It builds '@'-terminated entries in deviceName[0] and returns how many it added. For
 * product id 5455 it registers mUsbReceiver for the permission broadcast, requests permission,
 * opens the device and appends a number read from its raw descriptors. For three other product ids
 * it appends the product name. The device field is written both by the enumeration loop and by the
 * receiver.
 */
package com.ralvedex.sdk;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

public class USBEnum {
	private Context mContext;
	private UsbDevice device=null;
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	private boolean mPermissionRequestPending;
	public UsbAccessory mAccessory;
	public USBEnum(Context context)
	{
		mContext=context;
	}

	/**
	 * Counts attached devices whose vendor id is in the fixed list and appends '@'-terminated
	 * entries to deviceName[0]. On Android major versions 2 to 4, the loop stops at the first
	 * match without counting it, so the result is 0.
	 */
	public int USBClassDevice(String[] deviceName)
	{   
		int device_num=0;
		// Resets the output, so results never mix with an earlier call's contents.
		deviceName[0]="";
	    UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
	    // Only the first character of the release string is kept: "4.1.1" gives "4", and "12"
	    // gives "1", which falls into the other-versions branch.
	    String FirVersion=(String) Build.VERSION.RELEASE.subSequence(0, 1);//获取系统版本号第一个号 ex : 4.1.1
	    HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

        while (deviceIterator.hasNext()) 
        { 
        	device = deviceIterator.next();
        	if((device.getVendorId() == 5455)||(device.getVendorId() == 1008)||(device.getVendorId() == 8829)||(device.getVendorId() == 1900)||(device.getVendorId() == 9003))
        	{
        		 if(FirVersion.equals("4")||FirVersion.equals("3")||FirVersion.equals("2"))//android system 4,3,2
        	     {
        		     
        	    	 break;
        	     }
        		 else //other android versions
        		 {       
        		    	 if(device.getProductId() == 5455)
        		    	 {
        		    		 // setPackage limits the permission broadcast to this app, and
        		    		 // FLAG_MUTABLE lets the system add the permission extras to the
        		    		 // intent.
        		    		 PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName()), PendingIntent.FLAG_MUTABLE); 
          		    		 IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION); 
          		    		 // From API 33, registering for a non-system broadcast needs an export
          		    		 // flag; RECEIVER_NOT_EXPORTED keeps the receiver app-internal.
          		    		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          		    		 	mContext.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
          		    		 } else {
          		    		 	mContext.registerReceiver(mUsbReceiver, filter);
          		    		 }
          		    		 // requestPermission returns at once, and openDevice gives null while
          		    		 // permission is not yet held; such a device is logged and skipped
          		    		 // without being counted.
          		    		 mUsbManager.requestPermission(device, mPermissionIntent);
          		    		 UsbDeviceConnection connection = mUsbManager.openDevice(device);	
          		    		 if(connection==null)
          		    		 {
          		    			 Log.i("Error", new String("no usb device found"));
          		    			 continue;
          		    		 }  		    		          		    		
          		    		 byte[] descriptors=connection.getRawDescriptors();//获取设备描述信息数组
          	    		     // The low byte is masked to 0 to 255 and byte 13 is the high byte.
          	    		     // For example, bytes 16 and 2 give 16 + 2*256 = 528, which is
          	    		     // appended as "528@".
          	    		     int nID=(descriptors[12]&0xff)+descriptors[13]*256;
          	    		     deviceName[0]+=nID+"@";
          	    		     device_num++;
          	    		     connection.close();

        		    	 }
        		    	 else if((device.getProductId()==4864)||(device.getProductId()==45833)||(device.getProductId()==45832))
        		    	 {
        		    		  // These product ids are listed by name with no permission request.
        		    		  deviceName[0]+=device.getProductName()+"@";
                    	      device_num++;
        		    	 }
        		 }
        	}
        }		
        if(deviceName[0].contains("USBAPI"))
        	   mContext.unregisterReceiver(mUsbReceiver);
		return device_num;
	}
	
	/**
	 * On the permission action, the receiver stores the intent's parcelable extra into the shared
	 * device field and clears mPermissionRequestPending, under a lock on the receiver. On
	 * accessory detach, it compares the detached accessory with mAccessory.
	 */
	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_USB_PERMISSION.equals(action)) {
				synchronized (this) {
					device = intent
							 .getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
					intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,
							false);
					
					mPermissionRequestPending = false;
					
				}
			
			} else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) { 
				UsbAccessory accessory = intent
						.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
				if (accessory != null) {
					accessory.equals(mAccessory);
				}
			}
		}
	};
	

}
