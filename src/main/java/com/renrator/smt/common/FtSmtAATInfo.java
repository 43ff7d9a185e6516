package com.renrator.smt.common;

/**
 * Provides data for an AAT on/off request from SmtSourceWindow (SourceSite-side window)
 * @see Related classes:<UL>
 * <li>SmtSourceWindow (allows user to turn AAT on or off)
 * <li>SmtTargetWindow (displays a image indicating whether a SmtSourceWindow has AAT turned on)
 * <li>FtSmtAATInfo ("value object" which records user's on/off selection of AAT from SmtSourceWindow; used for recording state and broadcasting to SmtTargetWindow objects)
 * </UL>
 *
 */
public class FtSmtAATInfo extends FtSmtSelectInfo {
	
	// When true (means user has selected "Enable" for AAT
	private boolean enableFlag;
	
/**
 * Constructor
 * @param enableIfSet  true if AAT is to be enabled
 * @param ip  IP address of end node (SM node) 
 * @param serial  serial number of end node (SM node) 
 * @param radio  radio select on end node (SM node)
 */
public FtSmtAATInfo(boolean enableIfSet, String ip,
							  String serial, int radio) {
	// ip, serial and radio go to FtSmtSelectInfo; this class adds only the on/off choice, which
	// stays changeable through setEnableFlag.
	super(ip, serial, radio);
	
	enableFlag = enableIfSet;
}

public boolean getEnableFlag() {
	return enableFlag;
}

public void setEnableFlag(boolean truth) {
	enableFlag = truth;
}

}
