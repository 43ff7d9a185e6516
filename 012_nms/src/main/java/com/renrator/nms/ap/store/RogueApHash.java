/*
 * Keeps rogue access point records keyed by the decimal text of each BSSID. It holds a
 * process-wide local map plus a cached copy fetched from, and pushed to, a remote object over RMI.
 * loadHash and saveHash move the map's values as an NmapInfo array either to the RogueApList table
 * or to an XML file under the user's home directory, chosen by DbConnectionMgr.isUseDbFlag() at
 * each call. The remote get and set share remoteLock and the static clientInstance, so a set also
 * changes what a later non-refreshing get returns. loadHash only adds or overwrites entries; it
 * does not clear the map first.
 */
package com.renrator.nms.ap.store;

import com.renrator.nms.ap.model.NmapInfo;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

public class RogueApHash extends HashMap<String, NmapInfo> implements Serializable {
	
	
	/**
	 * Filled lazily by getFileName. It is per instance, so each map instance builds and logs the
	 * path on its own first use.
	 */
	private String rogueApFileName=null;
	private static final String ROGUE_AP_FILE_NAME = "RogueAps.xml";
	
	/**
	 * Local singleton, created lazily by getInstance and replaceable through setInstance.
	 */
	private static RogueApHash instance=null;
	
	/**
	 * Client-side cache of the remote map. getRemoteInstance reuses it until refresh is true, and
	 * setRemoteInstance replaces it.
	 */
	private static RogueApHash clientInstance = null;
	/**
	 * Both remote methods lock on this, so only one retry loop per class runs at a time.
	 */
	private static Object remoteLock = new Object();

	
	private RogueApHash(){
	}
	
	public static RogueApHash getInstance(){
		if(null == instance) {
			instance = new RogueApHash();
		}
		return instance;
	}
	
	/**
	 * Instance method that swaps the static singleton. Passing null makes the next getInstance
	 * build a fresh empty map.
	 */
	public void setInstance(RogueApHash mInstance) {
		instance = mInstance;
	}
	
	public static RogueApHash getRemoteInstance() throws RemoteException {
		return getRemoteInstance(false);
	}
	
	/**
	 * Retries on any exception or null reply. count is 1 on the first pass and the failure branch
	 * gives up when it exceeds RETRY_COUNT, so there are at most three attempts, with a one second
	 * sleep after each of the first two failures. After the third failure it returns a new empty
	 * map that is not stored in clientInstance, so the next call asks the server again.
	 */
	public static RogueApHash getRemoteInstance(boolean refresh)
	   throws RemoteException {
		RogueApHash result = null;
		int count = 0;
		int RETRY_COUNT = 2;
		long startMillis = 0;
		boolean isFirstRun = true;
		
		synchronized(remoteLock) {
			do {
				count++;
				try {
					long clientId = RenratorUtil.getClientId();
					
					// With refresh false, a cached copy skips the remote call entirely. A null
					// reply is cached here and makes the next pass fetch again.
					if((null==clientInstance) || refresh) {
						clientInstance = 
						   NmsRmiUtil.getRmiRemoteObject().getRogueApHash(clientId);
					}
					result = clientInstance;					
					if(null == result) {
						throw new RemoteException("Null rogue ap hash returned");
					}
				}
				catch (Exception e) {
					ApLogManager.error(e);
					// Records that some attempt failed, which triggers the recovery log line once
					// a later attempt succeeds.
					isFirstRun = false;
					
					//if max attempts reached, return new collection
					if (count > RETRY_COUNT) {
						ApLogManager.info("Reattempts for trusted ap hash failurd. Returning empty collection");
						return new RogueApHash();
					}
					
					//sleep for 1 second for next retry
					ApLogManager.info("Attempting recovery for rogue ap hash get failure for mesh ");
					try	{
						Thread.sleep(1000);
					} catch (Exception ignore) {}
				} // catch
			} while (result == null); // do

			if(!isFirstRun) {
				ApLogManager.info("-********* Successfully recovered the rogue ap hash " + 
				   "after retry. *********-");
			}
			return result;
		}
	}
	
	/**
	 * Caches mInstance before calling the server, so a later getRemoteInstance without refresh
	 * returns it even if every push fails. It retries like getRemoteInstance and, after three
	 * failures, returns the still-null result. With a null argument the body makes no call and the
	 * loop condition ends the loop after one pass, returning null.
	 */
	public ApResult setRemoteInstance(RogueApHash mInstance)
	   throws RemoteException{
		ApResult result = null;
		int count = 0;
		int RETRY_COUNT = 2;
		long startMillis = 0;
		boolean isFirstRun = true;
		
		synchronized(remoteLock) {
			do {
				count++;
				try {
					long clientId = RenratorUtil.getClientId();
					
					if(null != mInstance) {
						clientInstance = mInstance;
						result = NmsRmiUtil.getRmiRemoteObject().setRogueApHash(clientId, 
						   clientInstance);
						if(null == result) {
							throw new RemoteException("Null rogue ap hash set result");
						}
					}
				}
				catch (Exception e) {
					ApLogManager.error(e);
					isFirstRun = false;
					
					//if max attempts reached, return the current result
					if (count > RETRY_COUNT) {
						ApLogManager.info("Reattempts for rogue ap hash failurd. Returning empty collection");
						return result;
					}
					
					//sleep for 1 second for next retry
					ApLogManager.info("Attempting recovery for rogue ap hash set failure for mesh ");
					try	{
						Thread.sleep(1000);
					} catch (Exception ignore) {}
				} // catch
			} while (result == null && null != mInstance); // do

			if(!isFirstRun) {
				ApLogManager.info("-********* Successfully recovered the rogue ap hash " + 
				   "after retry. *********-");
			}
			return result;
		}
	}
	
	/**
	 * The path is built once as user.home/.renrator/RogueAps.xml. mkdir creates only the last
	 * directory level, and its result is not checked.
	 */
	private String getFileName(){
		if(null == rogueApFileName){
			String fileDir = System.getProperty("user.home") + File.separator + ".renrator";
			File rootPath = new File(fileDir);

			if (!rootPath.exists()) {
				ApLogManager.info("Creating directory " + rootPath.getPath());
				rootPath.mkdir();
			}
			rogueApFileName = fileDir + File.separator + ROGUE_AP_FILE_NAME;
		}
		return rogueApFileName;
				
	}
	/**
	 * Takes a snapshot of the current values, then writes it to the database when the flag is set,
	 * otherwise to the XML file. Database errors are logged, not rethrown.
	 */
	public void saveHash() {
		NmapInfo[] rogueApArr = values().toArray(new NmapInfo[0]);
		if(DbConnectionMgr.isUseDbFlag()){
			try{
				insertRogueApToDb(rogueApArr);
			}catch(Exception e){
				ApLogManager.error(e);
			}
		}else{
			saveToFile(rogueApArr);
		}
		
	}
	
	/**
	 * Writes the whole array as one XML document, replacing the previous file content. An
	 * IOException, including a directory that could not be opened, is only logged.
	 */
	public void saveToFile(NmapInfo [] rogueApArr){
		ApLogManager.info("About to save RogueApHash...");
		try{
			XMLEncoder encoder = new XMLEncoder(new FileOutputStream(getFileName()));
		
			encoder.writeObject(rogueApArr);
			encoder.close();
			ApLogManager.info("Wrote Rogue AP Nmap Info to file -" + getFileName());
			
		} catch (IOException e) {
			ApLogManager.info("Error saving Rogue AP Nmap info to " + getFileName() + " : " + e);
		}
	}
	/**
	 * Adds each non-null loaded element to this map, and a later element with the same BSSID text
	 * overwrites an earlier one. If loading yields null, the map is left unchanged.
	 */
	public void loadHash() {		
		ApLogManager.info("About to load RogueApHash....");
		NmapInfo[] rogueApArr = null;
		if(DbConnectionMgr.isUseDbFlag()){
			try{
				rogueApArr = loadRogueApFromDb();
			}catch(Exception e){
				ApLogManager.error(e);
			}
		}else{
			rogueApArr = loadFromFile();
		}
		
		if(null != rogueApArr) {
			for(int i = 0; i < rogueApArr.length; i++) {
				if(null != rogueApArr[i]) {
					addNmap(rogueApArr[i]);
				}
			}
		}
	}
	
	
	/**
	 * Returns null when the file is missing or decoding fails for any reason, so loadHash keeps
	 * the current entries. The method is synchronized on this map.
	 */
	private synchronized NmapInfo[] loadFromFile() {
		NmapInfo[] rogueApArr = null;
		try {
			XMLDecoder decoder = new XMLDecoder(new FileInputStream(getFileName()));
			rogueApArr = (NmapInfo[]) decoder.readObject();
			decoder.close();
			ApLogManager.info("Loaded RogueAp Nmap Info from file - " + getFileName());
		} catch (FileNotFoundException e) {
			ApLogManager.info("Could not access RogueAp file : " + getFileName() + " : using defaults");
		} catch(Exception e) {
			ApLogManager.info("Could not load RogueAp Nmap Info from : " + getFileName() + " : using defaults");			
		}
		return rogueApArr;
	}
	
	/**
	 * Uses the BSSID as decimal text for the key, so a BSSID of 255 is stored under "255" and two
	 * records with the same BSSID keep only the later one.
	 */
	private void addNmap(NmapInfo nmapInfo) {
		put("" + nmapInfo.getBssid(), nmapInfo);
	}
	
	/**
	 * Reads the table twice on one connection from beginDbTransaction. First, a scrollable query
	 * counts rows by moving to the last one, which gives 0 for an empty table. Then a second query
	 * fills an array of that size in result order. On an exception the message is logged and
	 * whatever was built is returned: null before the array exists, or an array whose unfilled
	 * slots are null, which loadHash skips.
	 */
	private NmapInfo[] loadRogueApFromDb(){
		Connection con=null;
		NmapInfo[] rogueApArr = null;
		try{
			con = DbConnectionMgr.beginDbTransaction();
			int count=0;
			
			PreparedStatement pstmt = con.prepareStatement("select bssid from RogueApList" ,ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = pstmt.executeQuery();
			rs.last();
			count = rs.getRow();
			pstmt.close();
			
			rogueApArr = new NmapInfo[ count ];
			
			PreparedStatement pstmt1 = con.prepareStatement("select bssid, essid, capabilities, "
					+"channel, reportingApName, date from RogueApList", ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs1 = pstmt1.executeQuery();
		
			int index = 0;
			while(rs1.next()){
					
				rogueApArr[index] = new NmapInfo();
				rogueApArr[index].setBssid(rs1.getLong("bssid"));
				rogueApArr[index].setEssid(rs1.getString("essid"));
				rogueApArr[index].setCapabilities(rs1.getInt("capabilities"));
				rogueApArr[index].setChannel(rs1.getInt("channel"));
				rogueApArr[index].setReportingApName(rs1.getString("reportingApName"));
				// Converts the timestamp to a java.util.Date through its millisecond value. A null
				// date column throws here and ends loading through the catch below.
				long dateLong = rs1.getTimestamp("date").getTime();
				rogueApArr[index].setDate(new Date(dateLong));
				index++;
				
			}
			DbConnectionMgr.endDbTransaction(con, 1);

		}catch(Exception e){
			ApLogManager.info("Could not load RogueAp Nmap Info from Database : using defaults" + e);
		}catch (Throwable t){
		}	
		return rogueApArr;
	}
	
	/**
	 * On one connection, deletes every row and then inserts the array as a single batch, so after
	 * success the table holds exactly the array's records. A failed delete is only logged, and the
	 * inserts still run.
	 */
	private void insertRogueApToDb(NmapInfo [] rogueApArr){
		Connection con =null;
		try{
			con= DbConnectionMgr.beginDbTransaction();
			deleteRogueApFromDb(con);
			PreparedStatement pstmt1 = con.prepareStatement("insert into RogueApList (bssid, essid,"+
            " capabilities, channel, reportingApName, date) values (?, ?, ?, ?, ?, ?)");
			for(int i=0;i<rogueApArr.length;i++){
				pstmt1.setLong(1,rogueApArr[i].getBssid());
				pstmt1.setString(2,rogueApArr[i].getEssid());
				pstmt1.setInt(3,rogueApArr[i].getCapabilities());
				pstmt1.setInt(4,rogueApArr[i].getChannel());
				pstmt1.setString(5,rogueApArr[i].getReportingApName());
				// Each element needs a non-null date. Otherwise this throws and the outer catch
				// logs the error.
				pstmt1.setTimestamp(6,new Timestamp(rogueApArr[i].getDate().getTime()));
				pstmt1.addBatch();
			}
			pstmt1.executeBatch();
			pstmt1.close();
			DbConnectionMgr.endDbTransaction(con, 1);
		}catch(Exception e){
			ApLogManager.info("Error saving Rogue AP Nmap info to Database : " + e);
		}
	}
	
	/**
	 * Runs on the caller's connection, so the delete shares the inserts' connection and
	 * transaction calls.
	 */
	private void deleteRogueApFromDb(Connection con){
		try{
			PreparedStatement pstmt = con.prepareStatement("delete from RogueApList");
			pstmt.executeUpdate();
			pstmt.close();
			
		}catch(Exception e){
			ApLogManager.info("Error deletiing Rogue AP Nmap info from Database : " + e);
		}
		
	}
}
