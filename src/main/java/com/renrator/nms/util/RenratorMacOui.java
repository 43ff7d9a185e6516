/*
 * Maps the first three octets of a MAC address to a vendor name that is read from a text resource
 * on the classpath. getInstance creates one shared instance lazily, and its constructor loads the
 * whole resource into a map before any lookup. getVendorName then only reads that map. Keys are
 * the first eight characters of a line with '-' turned into ':', so lookups use the "00:12:0E"
 * form.
 */
package com.renrator.nms.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class RenratorMacOui
{

	////////////////////////////////////////////////////////////////////////////////////////////
	public static String OUI_FILE = "/files/renrator_oui.txt";
	
	////////////////////////////////////////////////////////////////////////////////////////////
	public static RenratorMacOui instance = null;
	public static String objLock = new String("objLock");
	
	////////////////////////////////////////////////////////////////////////////////////////////
	private HashMap<String,String> ouiHash = new HashMap<String,String>();

	////////////////////////////////////////////////////////////////////////////////////////////
	public RenratorMacOui()
	{
		init();
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	private void loadFile()
	{
		String loggingPrefix = "RenratorMacOui::loadFile: ";
		//
		// read OUI file one line at a time
		//
		try
		{
			String fName = OUI_FILE;
			BufferedReader br;
			Class c = RenratorMacOui.class;
			// If the resource is absent, is is null and the reader constructor throws. The catch
			// logs this and the map stays empty.
			InputStream is = c.getResourceAsStream(fName);
			InputStreamReader isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			String line = br.readLine();
			while(line != null)
			{
				//
				// split the line into its 2 parts: oui,vendor
				//
				String oui = line.substring(0,8);
				// The OUI should fill columns 0 to 7 and the vendor should start at column 11. A
				// shorter line throws, which ends loading but keeps the entries already read.
				String vendorName = line.substring(11);
				//
				// make key in a way so we can do efficient lookup
				//
				String ouiKey = oui.replace('-',':');
				String vnd = vendorName.replace('"',' ');
				ouiHash.put(ouiKey,vnd);
				line = br.readLine();
			}
			br.close();
		}
		catch(Exception e)
		{
			Debug.error(e);
		}

	}

	////////////////////////////////////////////////////////////////////////////////////////////
	private void init()
	{
		loadFile();
	}
	////////////////////////////////////////////////////////////////////////////////////////////
	public void dump()
	{
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	public String getVendorName(String oui)
	{
		String ret = null;
		if(oui == null)
		{
			return(ret);						
		}	
		if(oui.length() < 8)
		{
			return(ret);
		}
		// Only the first eight characters are used, in upper case, so a full address such as
		// "00:12:0E:AA:BB:CC" looks up "00:12:0E". An unknown prefix gives null.
		String ouiKey = oui.substring(0,8).toUpperCase();
		try
		{
			ret = ouiHash.get(ouiKey);
		}
		catch(Exception e)
		{
			Debug.error(e);			
		}
		return(ret);
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	public static RenratorMacOui getInstance()
	{
		synchronized(objLock)
		{
			if(instance == null)
			{
				// The resource is loaded here, once, while objLock is held.
				instance = new RenratorMacOui();
			}
		}
		return(instance);
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	public static void main(String arg[])
	{
		String oui;
		String vendor;
		String ethName;
		oui = "00:12:0E".substring(0,8);
		ethName = "00:12:0E:AA:BB:CC";
		vendor =  RenratorMacOui.getInstance().getVendorName(ethName);
		System.out.println("OUI[" + oui + "] => Vendor[" + vendor + "]");
		}
}
