/*
 * Client-side singleton map from a CPE serial, written as its decimal string, to an access value,
 * kept alongside a read/write lock that the server grants per CPE. addCpeToAccessCheckList asks
 * the server for the lock over RMI and records "1" only when it is granted, and getAccessForCpe
 * reads that entry back as an int. Removing an entry does not release the server lock;
 * releaseLockForCpe must be called for that.
 */
package com.renrator.nms.cpe.client.util;

import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.util.HashMap;
import java.util.Iterator;

public class CpeAccessCheckList extends HashMap<String, String> implements CpeTlvConstants{
	
	private static CpeAccessCheckList instance = null;
	private static String DEBUG_PRINT = "[GUI]:: CpeAccessCheckList :";
	
	private CpeAccessCheckList(){}
	
	/**
	 * Created on the first call and then shared by every caller.
	 */
	public static CpeAccessCheckList getInstance(){
		
		if(instance == null){
			instance = new CpeAccessCheckList();
		}
		return instance;
	}
	
	/**
	 * Walks all keys for the one equal to the serial's decimal text; returns -1 when the key is
	 * absent or its stored value does not parse as an int.
	 */
	public int getAccessForCpe(int cpeSerialNo){
		
		int access = -1;
		try{
			
			Iterator<String> i = this.keySet().iterator();
			String value;
			String key;
			
			while(i.hasNext()){
				
				key = i.next();
				if(key.equals(""+cpeSerialNo)){
					value = this.get(key);
					access = Integer.parseInt(value);
				}
			}
		}catch(Exception e){
			
			NmsCpeLogManager.info(DEBUG_PRINT + " Error during get CpeSerialNo " + cpeSerialNo);
		}
		return access; 
	}
	
	/**
	 * Returns null for serial -1, and also when the lock call failed with an exception, because
	 * the null result then throws here and is caught.
	 */
	public CpeResult addCpeToAccessCheckList(int cpeSerialNo){
		
		CpeResult cpeResult = null;
		if(cpeSerialNo == -1) return null;
		// Take lock on cpeSerialNo
		// entry into Hashmap
		// handle exceptions.
		try{
			cpeResult = acquireLockForCpe(cpeSerialNo);
			
			if (cpeResult.getReturnStatus()){
				
				NmsCpeLogManager.info(DEBUG_PRINT + " Got a Write lock on CPE Serial " + cpeSerialNo);
				this.put(""+cpeSerialNo, "1");		
			
			}else{
				
				NmsCpeLogManager.info(DEBUG_PRINT + " Failed to get a Write lock on CPE Serial " + cpeSerialNo);
			}
		}catch(Exception e){
			NmsCpeLogManager.info(DEBUG_PRINT + " Access denied on CPE Serial " + cpeSerialNo);
		}
		return cpeResult;
	}
	
	
	public void removeCpeFromAccessCheckList(int cpeSerialNo){
		
		if(cpeSerialNo == -1) return;
		this.remove(""+cpeSerialNo);
	}
	
	/**
	 * Passes this client's id and 1200 to the server unchanged; a remote exception is logged and
	 * yields null, which callers must check.
	 */
	public CpeResult acquireLockForCpe(int cpeSerialNo){
		
		CpeResult cpeResult = null;
		if(cpeSerialNo == -1) return null;
		try{
			cpeResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForCpe(cpeSerialNo, RenratorUtil.getClientId() , 1200);
			
			if (cpeResult.getReturnStatus()){
				
				NmsCpeLogManager.info(DEBUG_PRINT + " Got a Write lock on CPE Serial " + cpeSerialNo);
			
			}else{
				
				NmsCpeLogManager.info(DEBUG_PRINT + " Failed to get a Write lock on CPE Serial " + cpeSerialNo);
			}
		}catch(Exception e){
			
			NmsCpeLogManager.info(DEBUG_PRINT + " Access denied on CPE Serial " + cpeSerialNo);
		}
		
		return cpeResult;
	}
	
	public CpeResult releaseLockForCpe(int cpeSerialNo){
		
		CpeResult cpeResult = null;
		if(cpeSerialNo == -1) return null;
		try{
			cpeResult = NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForCpe(cpeSerialNo, RenratorUtil.getClientId());
			
			if(cpeResult.getReturnStatus()) {
				
				NmsCpeLogManager.info(DEBUG_PRINT + " Released lock on CPE " + cpeSerialNo);

			}else{
				
				NmsCpeLogManager.info(DEBUG_PRINT + " Failed to release lock on CPE Serial " + cpeSerialNo);
			}
		}catch(Exception e ){
			e.printStackTrace();
			NmsCpeLogManager.info(DEBUG_PRINT + " Failed to release lock on CPE Serial " + cpeSerialNo);
		}
		
		return cpeResult;
	}
}
