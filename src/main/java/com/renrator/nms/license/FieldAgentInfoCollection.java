/*
 * Keeps each field agent's licence record and its status tracker in two parallel maps, both keyed
 * by system id. Both maps are persisted together with plain Java serialization to a fixed per-user
 * file. getInstance loads the saved collection on first use or falls back to an empty one, so
 * callers share one object. requestAuth, grantAuth and denyAuth move an agent through request,
 * grant and removal by updating both maps together, and changes reach the file only through
 * saveToFile.
 */
package com.renrator.nms.license;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class FieldAgentInfoCollection implements Serializable{
	
	private HashMap<String, FieldAgentAuthInfo> authInfoCollection = new HashMap<String, FieldAgentAuthInfo>();
	private HashMap<String, FieldAgentStatsInfo> statsInfoCollection = new HashMap<String, FieldAgentStatsInfo>();
	
	public static FieldAgentInfoCollection instance = null;
	
	/**
	 * When the file is missing or cannot be deserialized, readFromFile returns null and a fresh
	 * empty collection is used instead.
	 */
	public static FieldAgentInfoCollection getInstance() {
		
		
		if(instance == null) {
			
			instance = readFromFile();
			if(instance == null) {
				
				instance = new FieldAgentInfoCollection();
			}
		}
		
		return instance;
	}
	
	private static final String agentInfoFileName = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "FieldAgentInfo.lic1";
	
	/**
	 * Clears both maps in memory only; the file keeps the old entries until saveToFile runs.
	 */
	public void initializeAuthList(){
		
		authInfoCollection.clear();
		statsInfoCollection.clear();
	}

	/**
	 * For a known id, the record's expiry moves one month ahead, the tracker becomes ACTIVE and
	 * the record is returned. For an unknown id, empty placeholder entries are added with status
	 * REQUESTED and null is returned, so a first request never yields a record.
	 */
	public FieldAgentAuthInfo requestAuth(String sysId){
		
		FieldAgentAuthInfo authInfo = null;
		
		/**
		 * Check for already existing node
		 */
		if(this.getAuthInfoCollection().containsKey(sysId)){
			
			authInfo = this.getAuthInfoCollection().get(sysId);
			
			Calendar calendar = new GregorianCalendar();
			calendar.add(Calendar.MONTH, 1);
			authInfo.setExpiryDate(calendar.getTime());
			
			this.getStatsInfoCollection().get(sysId).setStateLicenseActive();
			
		}else{
			
			FieldAgentAuthInfo authInfoTemp = new FieldAgentAuthInfo();
			this.getAuthInfoCollection().put(sysId, authInfoTemp);
			FieldAgentStatsInfo statsInfo = new FieldAgentStatsInfo();
			this.getStatsInfoCollection().put(sysId, statsInfo);
			this.getStatsInfoCollection().get(sysId).setStateLicenseRequested();
		}
		return authInfo;
	}
	
	/**
	 * Creates the pair only when the id is unknown, so for a known id numDays and numNodes stay
	 * unchanged. In both cases the tracker moves to GRANTED, which also sets its own expiry 30
	 * days out.
	 */
	public void grantAuth(String sysId,int numDays,int numNodes){
		
		FieldAgentAuthInfo authInfoTemp = null;
		FieldAgentStatsInfo statsInfo = null;
		
		if(this.getAuthInfoCollection().get(sysId) == null){
			
			authInfoTemp = new FieldAgentAuthInfo();
			statsInfo = new FieldAgentStatsInfo();
			authInfoTemp.setNumDays(numDays);
			authInfoTemp.setNumNodes(numNodes);
			authInfoTemp.setSysId(sysId);
			
			this.getAuthInfoCollection().put(sysId, authInfoTemp);
			this.getStatsInfoCollection().put(sysId, statsInfo);
		}
		this.getStatsInfoCollection().get(sysId).setStateLicenseGranted();	
		this.getStatsInfoCollection().get(sysId).setLastGranted(new Date());
	}
	
	/**
	 * Does nothing for an id with no record, so grantAuth must run first.
	 */
	public void grantAuthSerials(String sysId,ArrayList<String> serials){
		
		if(this.getAuthInfoCollection().get(sysId) != null){
			
			this.getAuthInfoCollection().get(sysId).setSerialNumList(serials);
		}		
	}
	/**
	 * The three serial collections are shared with clientInfo1 by reference, not copied.
	 */
	public void grantAuthSerials(String sysId,FieldAgentAuthInfo clientInfo1){
		
		FieldAgentAuthInfo ai = this.getAuthInfoCollection().get(sysId);
		
		if(ai != null){
			
			ai.setSerialNumList(clientInfo1.getSerialNumList());
			ai.setDualRadioSerialNumList(clientInfo1.getDualRadioSerialNumList());
			ai.setNModeSerialNumList(clientInfo1.getNModeSerialNumList());			
		}		
	}
	
	/**
	 * Works on the shared instance from getInstance rather than on this object.
	 */
	public void denyAuth(String sysId){
		
		getInstance().getAuthInfoCollection().remove(sysId);
		getInstance().getStatsInfoCollection().remove(sysId);
	}
	
	public void saveToFile(){
		
		try{
			
			// Serializes this whole object, both maps included, replacing any earlier file;
			// failures are only logged.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(agentInfoFileName));
			out.writeObject(this);
			out.close();
		}catch(Exception e){
			
			Debug.error(e);
		}
	
	}
	
	public static FieldAgentInfoCollection readFromFile(){
		
		FieldAgentInfoCollection agentInfo = null;
		
		try{
			
			File f = new File(agentInfoFileName);
				
			if(f.exists()){

				ObjectInputStream in = new ObjectInputStream(new FileInputStream(agentInfoFileName));
				agentInfo = (FieldAgentInfoCollection)in.readObject();
				in.close();
			}
		}catch(Exception e){
			
			Debug.error(e);
		}
		
		return agentInfo;
	}

	/**
	 * @return the authInfoCollection
	 */
	public HashMap<String, FieldAgentAuthInfo> getAuthInfoCollection() {
		return authInfoCollection;
	}

	/**
	 * Writes to the encrypted client file through the no-argument FieldAgentAuthInfo.saveToFile,
	 * which leaves the record's dates unchanged, unlike the File export.
	 */
	public void importFieldAgentAuthInfo(FieldAgentAuthInfo clientInfo){
		
		 FieldAgentAuthInfo.saveToFile(clientInfo);
	}

	/**
	 * @return the statsInfoCollection
	 */
	public HashMap<String, FieldAgentStatsInfo> getStatsInfoCollection() {
		return statsInfoCollection;
	}
	
	
}
