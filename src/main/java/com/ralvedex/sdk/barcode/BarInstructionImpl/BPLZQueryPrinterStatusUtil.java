/*
 * Sends the "^ee" query over a DeviceConnect, reads one reply ending in CR LF, and turns the
 * two-digit status code before that ending into isReadyFlag and the flags of a BarPrintQuery. Each
 * is-method reports one flag; when isQueryAllOneTime is false it queries the printer first,
 * otherwise it reads whatever the last getPrinterStatus call left, so the caller must make that
 * call before asking. Each reply selects one switch case; only code 7 sets two flags.
 */
package com.ralvedex.sdk.barcode.BarInstructionImpl;

import com.ralvedex.sdk.connect.IConnect.DeviceConnect;

import java.io.IOException;

public class BPLZQueryPrinterStatusUtil {
	private DeviceConnect mConnect = null;
	private boolean isReadyFlag = false;
	private boolean isQueryAllOneTime = false;
	private BarPrintQuery statusFlags = new BarPrintQuery();
	
	public BPLZQueryPrinterStatusUtil(DeviceConnect connect, boolean isQueryAllOneTime)
	{
		this.mConnect =connect;
		this.isQueryAllOneTime = isQueryAllOneTime;
	}
	
	public int getPrinterStatus() throws IOException, InterruptedException
	{
		// The query ends with CR LF, the same terminator readDataToString is told to stop at
		// below.
		String strCmd = new String("^ee\r\n");
		mConnect.write(strCmd);
		
		byte[] buf = new byte [256];
		String strStop = "\r\n";
		int readBytes = mConnect.readDataToString(buf, strStop);

		if(readBytes > 0)
		{
			String receivedStr = new String(buf);
			// Takes the two characters before the final CR LF: a 10-byte reply ending "07\r\n"
			// yields "07", i.e. code 7. A reply shorter than 4 bytes makes substring throw, and
			// non-digits make Integer.valueOf throw NumberFormatException.
			String strStatusCode = receivedStr.substring(readBytes - 4, readBytes - 2);
			int statusCode = Integer.valueOf(strStatusCode);
			
			// Flags are cleared before each decode, so nothing carries over from an earlier reply.
			statusFlags.init();
			isReadyFlag = false;
			
			switch(statusCode)
			{
			case 0:           //load flag, cutter flag, static label flag, peeler flag is 0
				isReadyFlag = true;
				break;
			case 7:           //paper issue or ribbon issue, stop print
				statusFlags.PaperOutFlag = 1;
				statusFlags.RibbonFlag = 1;
				break;
			case 12:			  // pause
				statusFlags.PauseFlag = 1;
				break;
			case 11:		// printhead latch open
				statusFlags.PrintHeadPutUp = 1;
				break;	
			case 50:		// formats in receive buffer
				statusFlags.NumberOfFormats = 1;
				break;		
			case 81:		// waiting for take label
				statusFlags.LabelWaitFlag = 1;
				break;	
			default:
				// Any code not listed above sets Unused, which hasOtherError reports.
				statusFlags.Unused = 1;
				break;
			}
		}
		else
		{
			// With no reply every flag reads as cleared; the is-methods ignore the 1 returned here
			// and so report false.
			statusFlags.init();
			isReadyFlag = false;
			return 1;
		}
		return 0;
	}
	
	public Boolean isReadyToPrint() throws IOException, InterruptedException{
		if(!isQueryAllOneTime)
		{
			getPrinterStatus();
		}
		
		if(true == isReadyFlag)
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	public Boolean isPaused() throws IOException, InterruptedException
	{
		if(!isQueryAllOneTime)
		{
			getPrinterStatus();
		}
		
		if(1 == statusFlags.PauseFlag)
			{
			return true;
			}
		else
		{
			return false;
		}
	}
	
	public Boolean isPaperOut() throws IOException, InterruptedException
	{
		if(!isQueryAllOneTime)
		{
			getPrinterStatus();
		}
		
		if(1 == statusFlags.PaperOutFlag)
			{
			return true;
			}
		else
		{
			return false;
		}
	}
	
	/**
	 * Returns false without querying the printer.
	 */
	public Boolean isPaperNearOut(){
		return false;
	}
	
	public Boolean isHeadTooHot() throws IOException, InterruptedException
	{
		if(!isQueryAllOneTime)
		{
			getPrinterStatus();
		}
		
		if(1 == statusFlags.OverTemperatureRange)
			{
			return true;
			}
		else
		{
			return false;
		}
	}
	
	public Boolean isHeadOpened() throws IOException, InterruptedException
	{
		if(!isQueryAllOneTime)
		{
			getPrinterStatus();
		}
		
		if(1 == statusFlags.PrintHeadPutUp )
			{
			return true;
			}
		else
		{
			return false;
		}
	}

	public Boolean isReceiveBufferFull() throws IOException, InterruptedException
	{
		if(!isQueryAllOneTime)
		{
			getPrinterStatus();
		}
		
		if(1 == statusFlags.BufferFull)
			{
			return true;
			}
		else
		{
			return false;
		}
	}
	
	public Boolean isRibbonOut() throws IOException, InterruptedException
	{
		if(!isQueryAllOneTime)
		{
			getPrinterStatus();
		}
		
		if(1 == statusFlags.RibbonFlag)
			{
			return true;
			}
		else
		{
			return false;
		}
	}
	
	public Boolean isRibbonNearOut(){
		return false;
	}
	
	public Boolean isCutterError() throws IOException, InterruptedException
	{
		if(!isQueryAllOneTime)
		{
			getPrinterStatus();
		}
		
		// Reports LabelWaitFlag, which only code 81 sets.
		if(1 == statusFlags.LabelWaitFlag)
			{
			return true;
			}
		else
		{
			return false;
		}
	}
	
	public Boolean isPrinterBusy() throws IOException, InterruptedException{
		if(!isQueryAllOneTime)
		{
			getPrinterStatus();
		}
		
		// NumberOfFormats is set to 1 only by code 50.
		if(0 != statusFlags.NumberOfFormats)
		{
		    return true;
		}
		else
		{
			return false;
		}
	
	}
	public Boolean hasOtherError() throws IOException, InterruptedException
	{
		if(!isQueryAllOneTime)
		{
			getPrinterStatus();
		}
		
		if(1 == statusFlags.Unused)
			{
			return true;
			}
		else
		{
			return false;
		}
	}
}
