/*
 * Drives a label printer through a native library. Each static native method takes a device
 * handle, and the public instance method of the same name passes the stored handle, records a
 * nonzero return code in errorNo and returns the code, or returns an object or null for queries.
 * LoadLibrary must run before any native call. ConnectPrinter must then succeed, because it sets
 * the handle that every later call uses, and Disconnect sets it back to 0. Text and barcode
 * content is turned into bytes with print_charset through toPrintBytes, and the language given to
 * ConnectPrinter decides whether PrintText sets a printer codepage first.
 */
package com.ralvedex.sdk;

import java.io.UnsupportedEncodingException;

public class LabelPrinter
{

	/**
	 * A new object holds handle 0 until ConnectPrinter succeeds, so native calls made before that
	 * receive 0 as their handle.
	 */
	public LabelPrinter() {
		handle = 0;
		language = 0;
		errorNo = 0;
		
		// Default charset for toPrintBytes until SetPrintCharset replaces it.
		print_charset = "GBK";
	}
	
	
	/**
	 * Tries the library search path by bare name first. On UnsatisfiedLinkError it gets a file
	 * path from JarTool and loads by absolute path; if that second load fails, its error is not
	 * caught and reaches the caller.
	 */
	public static void LoadLibrary(String libName) 
	{
		try {
			System.out.println("System.loadLibrary "+libName);
			System.loadLibrary(libName);
		}
		catch (UnsatisfiedLinkError ull) {
			JarTool jtool = new JarTool();
			String path = jtool.getLibraryNamePath(libName);
			System.out.println("System.load "+path);
	        System.load(path);
		}
	}
	
	/**
	 * With absolutePath true, libName must be a full file path for System.load; otherwise it is a
	 * bare name that System.loadLibrary maps to the platform file name.
	 */
	public static void LoadLibrary(String libName, boolean absolutePath) 
	{
		if (absolutePath)
			System.load(libName);
		else
			System.loadLibrary(libName);
	}
	
	
	/**
	 * Most wrappers write errorNo only when a call fails, so a later success leaves the earlier
	 * code in place; ConnectPrinter and GetPortTimeout overwrite it on every call, including with
	 * 0.
	 */
	public int errorNo;
	/**
	 * Native device handle shared by every wrapper; 0 before a successful ConnectPrinter and after
	 * Disconnect.
	 */
	protected long handle;
	protected int language;
	/**
	 * The native side puts one string into print_list_buffer[0], which the DiscoverPrinter
	 * wrappers split on '@'.
	 */
	protected static native int DiscoverPrinter(int port_type, String[] print_list_buffer, int usb_search_timeout);
	
	/**
	 * On success the new handle comes back in dev[0].
	 */
	protected static native int ConnectPrinter(int port_type, String port_info, int language, long[] dev);
	
	protected static native int DisconnectPrinter(long handle);
	
	protected static native int GetPrinterStatus(long handle, PrinterStatus ps);
	
	protected static native int WritePort(long handle, byte[] buffer, int buffer_len);
	
	protected static native int ReadPort(long handle, byte[] buffer, int[] buffer_len);
	
	protected static native int SetPrinterCodepage(long handle, int codepage);
	
	protected static native int SetPortTimeout(long handle, TimeoutParams param);
	
	protected static native int GetPortTimeout(long handle, TimeoutParams param);
	
	protected static native int GetPrinterInfo(long handle, int item, byte[] value);
	
	protected static native int SetPrintSpeed(long handle, int speed);
	
	protected static native int SetPrintDensity(long handle, int density);
 
	protected static native int SetTearOffset(long handle, int offset);
	
	protected static native int SetPrintMode(long handle, int print_mode, int cutting_distance);
	
	protected static native int SetPrintMethod(long handle, int method);
	
	protected static native int SetLabelOffset(long handle, int hori_offset, int vert_offset);
	
	protected static native int SetPrintDirection(long handle, int direction);
	
	protected static native int SetPaperMode(long handle, int mode);
	
	protected static native int SetColumn(long handle, int column_num, int left_margin);
	
	protected static native int SetLabelSize(long handle, int width, int height);
	
	/**
	 * Takes font name and text as bytes already encoded by the caller, so its output depends on
	 * print_charset.
	 */
	protected static native int PrintText(long handle, int x_coordinate, int y_coordinate, byte[] font_name, byte[] text, int orientation, int h_magnification, int v_magnification, int font_style);
	
	/**
	 * Unlike PrintText, this takes Java Strings directly, so print_charset has no effect on it.
	 */
	private static native int PrintTrueTypeText(long handle, int x_coordinate, int y_coordinate, String font_name, int bold_value, int italic_value, String text, int orientation, int style);
	
	protected static native int PrintBarcode1D(long handle, int x_coordinate, int y_coordinate, int type, int orientation, byte[] text,int width,int height,int space,int criterion_width);
	
	protected static native int PrintImageFile(long handle, int x_coordinate, int y_coordinate, String img_file_name);
	
	protected static native int PrintImageData(long handle, int x_coordinate, int y_coordinate, byte[] img_data);
	
	protected static native int PrintRectangle(long handle, int top_left_x, int top_left_y,int bottom_right_x, int bottom_right_y, int width);
	
	protected static native int PrintLine(long handle, int x_start, int y_start, int x_end, int y_end, int width);
	
	protected static native int PrintBarcodePDF417(long handle,int x_coordinate, int y_coordinate, int type, byte[] text, int security_level, int width, int height, int rows, int columns);
	
	protected static native int PrintBarcodeQR(long handle,int x_coordinate, int y_coordinate, int type, byte[] text, char ec_level, int cellwidth, int model);
	
	protected static native int PrintBarcodeDatamatrix(long handle,int x_coordinate, int y_coordinate, int type, byte[] text, int matrixmatrix_size,  int matrix_column, int element_width);
	
	protected static native int PrintLabel(long handle, int quantity, int copies);
	
	protected static native int FeedLabel(long handle);
	
	protected static native int CalibrateLabel(long handle);
	
	protected static native int PrintSelfCheckingPage(long handle);
	
	protected static native int SetEnglishFontName(long handle, String font_name, int offset);
	
	protected static native int DownloadImage(long handle, String img_file_name, String img_name_in_printer, int method, int threshold);
	
	protected static native int PrintStoredImage(long handle, int x_coordinate, int y_coordinate, String img_name_in_printer);
	
	protected static native int DownloadImageFile(long handle, String load_path, String recover_path);
	
	protected static native int SetImageBinaryMethod(long handle, int method, int threshold);
	
	/**
	 * Charset name used to encode text for native calls; PrintText also checks it to pick the
	 * codepage when language is 2.
	 */
	protected String print_charset;
	
	/**
	 * A null string gives an empty array. If the charset name is unsupported, the exception is
	 * printed and the platform default charset is used instead. For example, "é" becomes 2 bytes
	 * under UTF-8.
	 */
	protected byte[] toPrintBytes(String s) {
		if(s == null) return "".getBytes();
		
		try {
			return s.getBytes(print_charset);
		}
		catch(UnsupportedEncodingException e) {
			System.out.println(e);
			return s.getBytes();	
		}
	}
	
	/**
	 * The name is not checked here; a bad name only shows up later, when toPrintBytes falls back
	 * to the default charset.
	 */
	public void SetPrintCharset(String s) {
		this.print_charset = s;
	}
	
	/**
	 * Passes a USB search timeout of 0. A native result of "P1@P2@" returns {"P1","P2"}, because
	 * split drops the trailing empty string. Returns null on failure, with the code in errorNo.
	 */
	public String[] DiscoverPrinter(int port_type) {
		String[] s = new String[1] ;
		
		int r = DiscoverPrinter(port_type, s, 0);
		if(r == 0) {
			String[] printerList = s[0].split("@");
			return printerList;
		} else {
			errorNo = r;
			return null;
		}
	}
	
	/**
	 * Same as the one-argument form, but forwards the caller's USB search timeout.
	 */
	public String[] DiscoverPrinter(int port_type, int usb_search_timeout) {
		String[] s = new String[1] ;
		
		int r = DiscoverPrinter(port_type, s, usb_search_timeout);
		if(r == 0) {
			String[] printerList = s[0].split("@");
			return printerList;
		} else {
			errorNo = r;
			return null;
		}
	}
		
	/**
	 * errorNo is set to r even on success, which clears any earlier code. The handle changes only
	 * when r is 0, but language is stored in every case.
	 */
	public int ConnectPrinter(int port_type, String port_info, int language) {
		long[] dev = new long[1];
		int r = ConnectPrinter(port_type, port_info, language, dev);

			errorNo = r;
			if (r == 0) {
				System.out.println("dev  " + dev[0]);
				handle = dev[0];
			}
			this.language = language;
			System.out.println("ConnectPrinter" + "  " + r +" handle "+handle);
			return r;

	}
	
	/**
	 * The handle is reset to 0 even when the native disconnect fails, so later calls never reuse
	 * it.
	 */
	public int Disconnect() {
		int r = DisconnectPrinter(handle);
		if(r != 0) {
			errorNo = r;
		}
		handle = 0;
		return r;
	}
	
	
	/**
	 * Returns null on failure. PrinterStatus is an inner class, so the instance is created against
	 * this printer.
	 */
	public PrinterStatus GetStatus() {
		PrinterStatus ps = new PrinterStatus();
		int r = GetPrinterStatus(handle, ps);
		if(r != 0) {
			errorNo = r;
			return null;
		}
		return ps;
	}
	
	
	/**
	 * The value named offset reaches the native call as its buffer_len argument.
	 */
	public int WritePort(byte[] data, int offset)
	{
		int r = WritePort(handle, data, offset);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	
	public int ReadPort(byte[] buffer, int[] buffer_len)
	{
		int r = ReadPort(handle, buffer, buffer_len);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int SetPortTimeout(TimeoutParams param)
	{
		int r = SetPortTimeout(handle, param);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	/**
	 * A fresh TimeoutParams is filled by the native call and returned only when r is 0; errorNo
	 * takes r in every case.
	 */
	public TimeoutParams GetPortTimeout()
	{
		TimeoutParams param = new TimeoutParams();
		int r = GetPortTimeout(handle, param);
		errorNo = r;
		if(r != 0)
		{
			return null;
		}
		return param;
	}
	
	public int GetPrinterInfo(int item, byte[] value)
	{
		int r = GetPrinterInfo(handle, item, value);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int SetPrintSpeed(int speed) {
		int r = SetPrintSpeed(handle, speed);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	
	public int SetPrintDensity(int density)
	{
		int r = SetPrintDensity(handle, density);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
 
	public int SetTearOffset(int offset)
	{
		int r = SetTearOffset(handle, offset);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int SetPrintMode(int print_mode, int cutting_distance)
	{
		int r = SetPrintMode(handle, print_mode, cutting_distance);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int SetPrintMethod(int method)
	{
		int r = SetPrintMethod(handle, method);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int SetLabelOffset(int hori_offset, int vert_offset)
	{
		int r = SetLabelOffset(handle, hori_offset, vert_offset);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int SetPrintDirection(int direction)
	{
		int r = SetPrintDirection(handle, direction);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int SetPaperMode(int mode)
	{
		int r = SetPaperMode(handle, mode);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	
	public int SetColumn(int column_num, int left_margin)
	{
		int r = SetColumn(handle, column_num, left_margin);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int SetLabelSize(int width, int height)
	{
		int r = SetLabelSize(handle, width, height);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	/**
	 * When language is 2, the codepage is set before every text call: 28 if print_charset equals
	 * "UTF-8" ignoring case (so "utf-8" also gives 28), and 26 otherwise. The result of
	 * SetPrinterCodepage is ignored.
	 */
	public int PrintText(int x_coordinate, int y_coordinate, String font_name, String text, int orientation, int h_magnification, int v_magnification, int font_style)
	{
		// language 2 needs the printer codepage to match the charset used for the text bytes
		if(language == 2) {
			if(this.print_charset.equalsIgnoreCase("UTF-8")) 
				SetPrinterCodepage(handle, 28);
			else
				SetPrinterCodepage(handle, 26);
			
		}
		// Font name and text are both encoded with print_charset, so a null text is sent as an
		// empty array.
		int r = PrintText(handle, x_coordinate, y_coordinate, toPrintBytes(font_name), toPrintBytes(text), orientation, h_magnification, v_magnification, font_style);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	public int PrintTrueTypeText(int x_coordinate, int y_coordinate, String font_name, int bold_value, int italic_value, String text, int orientation, int style)
	{
		int r = PrintTrueTypeText(handle, x_coordinate, y_coordinate, font_name, bold_value, italic_value, text, orientation, style);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int PrintBarcode1D(int x_coordinate, int y_coordinate, int type, int orientation, String text,int width,int height,int space,int criterion_width)
	{
		// Text goes through toPrintBytes, so barcode content bytes follow print_charset.
		int r = PrintBarcode1D(handle, x_coordinate, y_coordinate, type, orientation, toPrintBytes(text),width,height,space,criterion_width);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int PrintImageFile(int x_coordinate, int y_coordinate, String img_file_name)
	{
		int r = PrintImageFile(handle, x_coordinate, y_coordinate, img_file_name);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int PrintImageData(int x_coordinate, int y_coordinate, byte[] img_data)
	{
		int r = PrintImageData(handle, x_coordinate, y_coordinate, img_data);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	

	public int PrintRectangle(int top_left_x, int top_left_y, int bottom_right_x, int bottom_right_y, int width) 
	{
		int r = PrintRectangle(handle, top_left_x,top_left_y,  bottom_right_x, bottom_right_y, width); 
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int PrintLine(int x_start, int y_start, int x_end, int y_end, int width) 
	{
		int r = PrintLine(handle,x_start, y_start, x_end, y_end, width);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
		   
	public int PrintBarcodePDF417(int x_coordinate, int y_coordinate, int type, String text, int security_level, int width, int height, int rows, int columns)
	{
		
		int r = PrintBarcodePDF417(handle, x_coordinate, y_coordinate, type, toPrintBytes(text), security_level, width, height, rows, columns);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int PrintBarcodeQR(int x_coordinate, int y_coordinate, int type, String text, char ec_level, int cellwidth, int model)
	{
		// ec_level is passed through as a char without checking.
		int r = PrintBarcodeQR(handle, x_coordinate, y_coordinate, type, toPrintBytes(text), ec_level, cellwidth,  model);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int PrintBarcodeDatamatrix(int x_coordinate, int y_coordinate, int type, String text, int matrix_height,  int matrix_width, int element_width)
	{
		// matrix_height and matrix_width fill the native parameters matrixmatrix_size and
		// matrix_column, in that order.
		int r = PrintBarcodeDatamatrix(handle, x_coordinate, y_coordinate, type,  toPrintBytes(text), matrix_height,  matrix_width, element_width);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int PrintLabel(int quantity, int copies)
	{
		int r = PrintLabel(handle, quantity, copies);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int FeedLabel()
	{
		int r = FeedLabel(handle);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int CalibrateLabel()
	{
		int r = CalibrateLabel(handle);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int PrintSelfCheckingPage()
	{
		int r = PrintSelfCheckingPage(handle);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int SetEnglishFontName(String font_name, int offset) 
	{
		int r = SetEnglishFontName(handle,font_name, offset);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int DownloadImage(String img_file_name, String img_name_in_printer, int method, int threshold)
	{
		int r = DownloadImage(handle, img_file_name, img_name_in_printer, method, threshold);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int PrintStoredImage(int x_coordinate, int y_coordinate, String img_name_in_printer)
	{
		int r = PrintStoredImage(handle, x_coordinate, y_coordinate, img_name_in_printer);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int DownloadImageFile(String load_path, String recover_path)
	{
		int r = DownloadImageFile(handle, load_path, recover_path);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	public int SetImageBinaryMethod(int method, int threshold)
	{
		int r = SetImageBinaryMethod(handle, method, threshold);
		if(r != 0) {
			errorNo = r;
		}
		return r;
	}
	
	/**
	 * Non-static inner class, so outside code creates one with printer.new TimeoutParams().
	 * SetPortTimeout reads the caller's instance, and GetPortTimeout fills a new one.
	 */
	public class TimeoutParams 
	{
		public int write_timeout;
		public int read_timeout;
		public int wait_time_after_read;
		public int wait_time_after_write;
	}
	
	/**
	 * Filled by the native GetPrinterStatus; each field is an int flag set by native code.
	 */
	public class PrinterStatus
	{
		public int is_ready_to_print;
		public int is_paused;
		public int is_paper_out;
		public int is_ribbon_out;
		public int is_head_opened;
		public int is_cutter_error;
		public int is_printer_busy;
		public int is_head_too_hot;
	}
	
}
