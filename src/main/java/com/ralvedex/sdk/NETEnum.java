package com.ralvedex.sdk;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class NETEnum {

	public static final int SEARCHTIMEOUT = 8000 ;		//局域网打印机搜索超时
	protected Socket mSocket=null;
	/**
	 * Caps the entries read by each searchPort pass and the total count that NetsearchDevice
	 * returns.
	 */
	public  static final int printer_num_max=20;
	
	/**
	 * Entries are appended with += to whatever deviceName[0] already holds, so the caller sets it
	 * first, for example to an empty string.
	 */
	public int NetsearchDevice(String[] deviceName)
	{
		int prt_num1=0,prt_num2=0,prt_num=0;
		boolean flag=false;
		Map<String, String> mapLocal = new HashMap<String, String>();
		SearchPortInfo[] temp_port_info1,temp_port_info2;
		temp_port_info1= new SearchPortInfo[printer_num_max];//局域网打印机
		temp_port_info2= new SearchPortInfo[printer_num_max];
        for (int i = 0; i < printer_num_max; i++)
        {
        	temp_port_info1[i] = new SearchPortInfo();
        	temp_port_info2[i] = new SearchPortInfo();
        }
		// Both passes fill their own array of 20 slots, so pass-two entries are kept apart until
		// they are merged.
		prt_num1=searchPort(temp_port_info1,printer_num_max,1);//获取同路由器的局域网打印机
        prt_num2=searchPort(temp_port_info2,printer_num_max,2);//获取其他路由器局域网打印机
        prt_num=prt_num1;
        
        for (int i = 0; i < prt_num; i++)
        {
        	mapLocal.put(temp_port_info1[i].GetIPAddress(), temp_port_info1[i].GetPrtName());
        	deviceName[0] += temp_port_info1[i].GetPrtName() +"|"+
        					temp_port_info1[i].GetIPAddress()	+	"@";							
         }	
        // When pass one alone reaches the cap, pass-two results are not merged.
        if(prt_num>=printer_num_max)
        	return prt_num;
       
        for (int i = 0; i < prt_num2; i++)
        {
       	   flag = false;
       	   // only the printers found by the first search are filled in temp_port_info1
       	   for(int k = 0; k < prt_num1; k++)
           { 
       		   String macAddress =temp_port_info1[k].GetMACAddress();
        	   // A pass-one entry with a null MAC never matches, so it cannot hide a pass-two
        	   // entry.
        	   flag = macAddress != null && macAddress.equals(temp_port_info2[i].GetMACAddress());
        	   if (flag)
               break;
           }
        	if(flag==false)
        	{
        		// Example: pass one finds MACs A and B, pass two finds B and C; only C is added,
        		// giving a count of 3.
        		prt_num++;
        		mapLocal.put(temp_port_info2[i].GetIPAddress(), temp_port_info2[i].GetPrtName());
        		deviceName[0] += temp_port_info2[i].GetPrtName() +"|"+
                		temp_port_info2[i].GetIPAddress()	+	"@";	
        		if(prt_num>=printer_num_max)
                	return prt_num;
        	}
         }	
        return prt_num; 
	}
		
	
	/**
	 * synchronized, so calls on the same NETEnum object run one at a time. Returns 0 if the socket
	 * cannot be created, the send fails, the timeout cannot be set, or netSegmentSupp is neither 1
	 * nor 2.
	 */
	private synchronized int searchPort(SearchPortInfo[] port_info,int printer_num_max,int netSegmentSupp)
	{
		DatagramSocket sendSocket;
		int prt_num=0;
		boolean flag=false;

			try
			{
				sendSocket = new DatagramSocket();
			}
			catch (SocketException e3)
			{
				e3.printStackTrace();
				return 0;
			}

			String mes;
			if (netSegmentSupp == 1)
				mes = new String("BG");
			else if (netSegmentSupp == 2)
				mes = new String("B[]G");
			else 
				return 0;
			
			byte[] buf = mes.getBytes();
			int port = 3000;
			InetAddress ip = null;
			String ip_str = "255.255.255.255";
			try
			{
					ip = InetAddress.getByName(ip_str);
			}
			catch (UnknownHostException e2)
			{
					e2.printStackTrace();
			}
						DatagramPacket sendPacket = new DatagramPacket(buf, buf.length, ip, port);

			try
			{
				sendSocket.send(sendPacket);
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
				return 0;
			}

			byte[] getBuf = new byte[1024];
			DatagramPacket getPacket = new DatagramPacket(getBuf, getBuf.length);
			    try
			    {
				// Each receive waits at most 3000 ms. The timeout throws SocketTimeoutException,
				// an IOException, which the catch below turns into the normal end of the loop.
				sendSocket.setSoTimeout(3000);
			    } catch (SocketException e)
                {
                    e.printStackTrace();
                   
                    return 0;
                }
			do
			{
				try
				{
					sendSocket.receive(getPacket);
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
					break;
				}
				if (getPacket.getLength() == 0)
					break;
				String backMes = new String(getBuf, 0, getPacket.getLength());
				int Ipos_bg, i;
				char[] temp_mes = backMes.toCharArray();
				if(backMes.length()<1)
					break;
				
				// The raw reply is stored first. A field whose label is missing, or that has no
				// ';' after it, stays unset (null on a fresh entry).
				port_info[prt_num].SetAllinfo(backMes);
				//get ipaddress;
				Ipos_bg = backMes.indexOf("IP:");
				// Scans from the label to the next ';'. indexOf returns -1 when the label is
				// absent, which skips the loop. Example: "IP:abc;" stores "abc".
				for (i = Ipos_bg; Ipos_bg >= 0 && i < temp_mes.length; i++)
				{
						if (temp_mes[i] == ';')
						{
							port_info[prt_num].SetIPAddress(backMes.substring(Ipos_bg + "IP:".length(), i));
								
							break;
						}
				}	
			    //get printername;
				Ipos_bg = backMes.indexOf("DEVICENAME:");
				for (i = Ipos_bg; Ipos_bg >= 0 && i < temp_mes.length; i++)
				{
						if (temp_mes[i] == ';')
						{
							port_info[prt_num].SetPrtName(backMes.substring(Ipos_bg + "DEVICENAME:".length(), i));
								break;
						}
				}
				
			    //get mac address;
				Ipos_bg = backMes.indexOf("MAC:");
				for (i = Ipos_bg; Ipos_bg >= 0 && i < temp_mes.length; i++)
				{
						if (temp_mes[i] == ';')
						{
							port_info[prt_num].SetMACAddress(backMes.substring(Ipos_bg + "MAC:".length(), i));
								break;
						}
				}	
				prt_num++;
				// The pass stops when the array is full, even if more replies are waiting.
				if(prt_num>=printer_num_max)
					break;
				// stop once a reply repeats an already seen MAC address
				for(i=0;i<prt_num-1;i++)
				{
					String macAddress =port_info[i].GetMACAddress();
        		   flag = macAddress != null && macAddress.equals(port_info[prt_num-1].GetMACAddress());
        		   if(flag) break;
				}
			}while(flag==false);
				
		
		// Closed on every path that reaches the end of the loop.
		sendSocket.close();
		return prt_num;
	}
	
	
	
}
