/*
 * Caches the latest configuration and diagnostics objects reported for each access point in one
 * lazily created shared instance, keyed by the serial number written as a decimal string. Every
 * static accessor is synchronized on the class, so reads and writes of both maps never overlap,
 * and each accessor creates the instance on first use.
 */
package com.renrator.nms.nt.mgr.tlv;

import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApExceptionStrings;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

import java.io.IOException;
import java.util.HashMap;

public class NtMgrApDataCollection implements ApTlvConstants, ApExceptionStrings{

	
	// key => Serial number as string
	private HashMap <String, ApSysConfig> apConfigCache;	
	// key => Serial number as string
	private HashMap <String, ApSysDiagnostics> apDiagCache;
	
	public static NtMgrApDataCollection instance = null;
	
	private NtMgrApDataCollection(){
		apConfigCache = new HashMap <String, ApSysConfig> ();
		apDiagCache = new HashMap <String, ApSysDiagnostics>();
	}
	
	/**
	 * Creates the instance on the first call; the class lock keeps two concurrent first callers
	 * from building two instances.
	 */
	public static synchronized NtMgrApDataCollection getInstance(){
		if(instance == null){
			instance = new NtMgrApDataCollection();
		}
		return instance;
	}
	
	public static synchronized ApSysConfig getApSysConfigFromCache(int serialNo) throws IOException, ApException{

		
		NtMgrLogManager.fine("getApSysConfigFromCache: " + serialNo );
		// Serial 1234 looks up the key "1234"; a serial never stored returns null.
		return getInstance().apConfigCache.get(""+serialNo);

	}
	
	public static synchronized ApSysDiagnostics getApSysDiagnostics(int serialNo){
		NtMgrLogManager.fine("getApSysConfigFromCache: " +serialNo );
		return getInstance().apDiagCache.get(""+serialNo);

	}
	
	public static synchronized void setApSysConfigToCache(int serialNo, ApSysConfig apSysConfig){
		
		NtMgrLogManager.fine("setApSysConfigFromCache: " +serialNo );
		// A later put for the same serial replaces the earlier entry.
		getInstance().apConfigCache.put(""+serialNo, apSysConfig);
	}
	
	
	public static synchronized void setApSysDiagnostics(int serialNo, ApSysDiagnostics diagnostics ){
		
		NtMgrLogManager.fine("setApSysConfigFromCache: " +serialNo );
		getInstance().apDiagCache.put(""+serialNo, diagnostics);
	}
}
