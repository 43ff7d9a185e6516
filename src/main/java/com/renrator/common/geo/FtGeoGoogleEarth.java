/*
 * Starts an external globe viewer on a KML file by building a command line and passing it to
 * FtUtilHost.systemCommand. getGeDefaultPath picks the executable location from the host OS; both
 * loadKml and isPresent depend on it. main starts the viewer without a file.
 */
package com.renrator.common.geo;

import com.renrator.common.util.FtUtilHost;

import java.io.File;

public class FtGeoGoogleEarth {

	static String GE_DEFAULT_PATH_IN_WINDOWS = "C:\\Program Files\\Google\\Google Earth\\googleearth.exe";
	
	//-------------------------------------------------------------------------------------------------------------
	//---   METHODS
	//-------------------------------------------------------------------------------------------------------------
	
	public static String getGeDefaultPath ()
	{
		String result = "";
		
		if (FtUtilHost.isOsWindows() == true) {
			result = GE_DEFAULT_PATH_IN_WINDOWS;
		}
		else if (FtUtilHost.isOsLinux() == true) {
			String homeDir = FtUtilHost.getSystemUserHome();
			// On Linux the executable is expected in the bin folder under the user's home; on any
			// other OS the path stays empty.
			result = homeDir + "/bin/googleearth";
		}
		
		return result;
	}
	
	
	//---------------------------------
	// loadKml()
	//---------------------------------
	public static void loadKml (String fileName)	
	{
		String command = "";
		
		if ( FtUtilHost.isOsWindows() == true ) {
			command = getGeDefaultPath() + " " + "\"" + fileName + "\"";  // quote the file name so paths with spaces load
		} 
		else {
			// Outside Windows the file name is appended without quotes.
			command = getGeDefaultPath() + " " + fileName;
		}
		
		System.out.println("#### Start Google Earth command [" + command + "]");
		FtUtilHost.systemCommand(command);	
	}
	
	
	//---------------------------------
	// isPresent()
	//---------------------------------
	public static boolean isPresent ()
	{
		File f = new File (getGeDefaultPath()); 
		// Presence means only that a file exists at the chosen path; nothing is run.
		return f.exists();
	}
	
	//-------------------------------------------------------------------------------------------------------------
	//---  TEST CODE ---
	//-------------------------------------------------------------------------------------------------------------
	public static void TEST_1 ()
	{
		FtUtilHost.systemCommand(getGeDefaultPath());
	}
	
	public static void main(String[] args) 
	{
		TEST_1();
	}
}
