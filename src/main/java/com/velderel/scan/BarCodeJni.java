/*
 * Declares the barcode scanner, two numbered PSAM channels and an STM32 upgrade as static native
 * methods whose bodies come from a native library, which the static block loads when the class
 * initializes.
 */
package com.velderel.scan;

public class BarCodeJni {
	static {
		// If loading fails, class initialization throws, and no native method here can be used.
		System.loadLibrary("OLC_SCAN");
	}
	public static native int init_native();

	public static native int BarScanOpen();

	public static native int BarScanClose();

	public static native String BarScanGet();

	public static native int BarScanTypeEnable(String codeType, int enable);

	public static native int BarScanSetSelectTime(int time);

	public static native int BarScanSetLight(int value);

	public static native int BarScanGetData(byte[] data);

	public static native int BarScanGetScannerInfo(byte[] info);

	public static native String psam_getversion();

	public static native int psam_open();

	public static native int psam_close();

	public static native int psam_setBaud(byte baud);

	/**
	 * Apart from the int result, pout and the nout array are the only way this call can hand data
	 * back.
	 */
	public static native int psam_powerOn1(int nBaud, byte[] pout, int[] nout);

	public static native int psam_powerOn2(int nBaud, byte[] pout, int[] nout);

	public static native int psam_powerOff1();

	public static native int psam_powerOff2();

	public static native int psam_sendCommand1(byte[] pin, int nin, byte[] pout, int[] nout);

	public static native int psam_sendCommand2(byte[] pin, int nin, byte[] pout, int[] nout);
	//stm32升级
	public static native int stm32_upgrade(byte[] data, int length);

}
