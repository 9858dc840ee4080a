/*
 * Holds the parsed fields of one network discovery reply: the raw text, printer name, IP and MAC.
 * Each field stays null until its setter runs.
 */
package com.ralvedex.sdk;

public class SearchPortInfo {
	private String Allinfo;
	private String Prt_name;
	private String IP_address;
	private String MAC_address;
	
	public void SetAllinfo(String all_info) 
	{
		this.Allinfo=all_info;	
	}
	public void SetPrtName(String prt_name) 
	{
		this.Prt_name=prt_name;	
	}
	public void SetIPAddress(String ip_add)
	{
		this.IP_address=ip_add;	
	}
	public void SetMACAddress(String mac_add)
	{
		this.MAC_address=mac_add;	
	}
	public String GetAllinfo() 
	 {
		return Allinfo;
	 }
	public String GetPrtName() 
	 {
		return Prt_name;
	 }
    public String GetIPAddress() 
    {
	  return IP_address;	
    }
    public String GetMACAddress()
    {
    	return MAC_address;
    }
}
