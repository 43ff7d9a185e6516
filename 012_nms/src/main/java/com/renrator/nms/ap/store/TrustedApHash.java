/*
 * Keeps trusted access point records keyed by each BSSID's decimal text. It holds a process-wide
 * local map and a copy exchanged with a remote object over RMI. saveHash and loadHash move the
 * values as an NmapInfo array to the TrustedApList table or to an XML file under the user's home,
 * picked by DbConnectionMgr.isUseDbFlag() on every call. Remote get and set both lock remoteLock
 * and share the static clientInstance, so a set also changes what a later non-refreshing get
 * returns. loadHash merges into the map and does not clear it.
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

public class TrustedApHash extends HashMap<String, NmapInfo> implements Serializable {
	
	/**
	 * Filled once by getFileName for this instance.
	 */
	private String TrustedApFileName=null;
	private static final String TRUSTED_AP_FILE_NAME = "TrustedAps.xml";
	
	private static TrustedApHash instance=null;
	/**
	 * Client-side cache of the remote map. It is kept until a refresh or setRemoteInstance
	 * replaces it.
	 */
	private static TrustedApHash clientInstance = null;
	private static Object remoteLock = new Object();

	
	private TrustedApHash(){
	}
	
	public static TrustedApHash getInstance(){
		if(null == instance) {
			instance = new TrustedApHash();
		}
		return instance;
	}
	
	public static TrustedApHash getRemoteInstance() throws RemoteException {
		return getRemoteInstance(false);
	}
	
	/**
	 * Makes at most three tries under remoteLock, treating a null reply as a failure and sleeping
	 * one second after each failed try except the last. The last failure returns a fresh empty map
	 * without caching it.
	 */
	public static TrustedApHash getRemoteInstance(boolean refresh)
	   throws RemoteException {
		TrustedApHash result = null;
		int count = 0;
		int RETRY_COUNT = 2;
		long startMillis = 0;
		boolean isFirstRun = true;
		
		synchronized(remoteLock) {
			do {
				count++;
				try {
					long clientId = RenratorUtil.getClientId();
					
					// Without refresh, a cached copy is returned with no remote call. A null reply
					// is cached here too and forces a fetch on the next pass.
					if((null==clientInstance) || refresh){
						clientInstance = 
						   NmsRmiUtil.getRmiRemoteObject().getTrustedApHash(clientId);
					}
					result = clientInstance;					
					if(null == result) {
						throw new RemoteException("Null trusted ap hash returned");
					}
				}
				catch (Exception e) {
					ApLogManager.error(e);
					isFirstRun = false;
					
					//if max attempts reached, return new collection
					if (count > RETRY_COUNT) {
						ApLogManager.info("Reattempts for trusted ap hash failurd. Returning empty collection");
						return new TrustedApHash();
					}
					
					//sleep for 1 second for next retry
					ApLogManager.info("Attempting recovery for trusted ap hash get failure for mesh ");
					try	{
						Thread.sleep(1000);
					} catch (Exception ignore) {}
				} // catch
			} while (result == null); // do

			if(!isFirstRun)	{
				ApLogManager.info("-********* Successfully recovered the trusted ap hash " + 
				   "after retry. *********-");
			}
			return result;
		}
	}
	
	/**
	 * Caches mInstance before calling the server, so the cache holds it even if every push fails.
	 * After three failures it returns null. A null argument skips the call and ends the loop after
	 * one pass with a null result.
	 */
	public ApResult setRemoteInstance(TrustedApHash mInstance)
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
						result = NmsRmiUtil.getRmiRemoteObject().setTrustedApHash(clientId, clientInstance);
						if(null == result) {
							throw new RemoteException("Null trusted ap hash set result");
						}
					}
				}
				catch (Exception e) {
					ApLogManager.error(e);
					isFirstRun = false;
					
					//if max attempts reached, return the current result
					if (count > RETRY_COUNT) {
						ApLogManager.info("Reattempts for trusted ap hash failurd. Returning empty collection");
						return result;
					}
					
					//sleep for 1 second for next retry
					ApLogManager.info("Attempting recovery for trusted ap hash set failure for mesh ");
					try	{
						Thread.sleep(1000);
					} catch (Exception ignore) {}
				} // catch
			} while (result == null && null != mInstance); // do

			if(!isFirstRun) {
				ApLogManager.info("-********* Successfully recovered the trusted ap hash " + 
				   "after retry. *********-");
			}
			return result;
		}
	}
	
	
	/**
	 * Swaps the static singleton. Passing null makes the next getInstance create a new empty map.
	 */
	public void setInstance(TrustedApHash mInstance){
		instance = mInstance;
	}
	
	/**
	 * Writes a snapshot of the current values. Database errors are logged, not rethrown.
	 */
	public void saveHash(){
		NmapInfo[] trustedApArr = values().toArray(new NmapInfo[0]);
		if(DbConnectionMgr.isUseDbFlag()){
			try{
				insertTrustedApToDb(trustedApArr);
			}catch(Exception e){
				ApLogManager.error(e);
			}
		}else{
			saveToFile(trustedApArr);
		}
	}
	
	/**
	 * Writes one XML document holding the whole array, overwriting the file on each save. An
	 * IOException is only logged.
	 */
	public void saveToFile(NmapInfo [] trustedApArr){
		ApLogManager.info("About to save TrustedApHash...");
		try{
			XMLEncoder encoder = new XMLEncoder(new FileOutputStream(getFileName()));

			encoder.writeObject(trustedApArr);
			encoder.close();
			ApLogManager.info("Wrote Trusted AP Nmap Info to file -" + getFileName());
		} catch (IOException e) {
			ApLogManager.info("Error saving Trusted AP Nmap info to " + getFileName() + " : " + e);
		}
	}
	
	/**
	 * The path is built once as user.home/.renrator/TrustedAps.xml. Only the last directory level
	 * is created.
	 */
	private String getFileName(){
		if(null == TrustedApFileName){
			String fileDir = System.getProperty("user.home") + File.separator + ".renrator";
			File rootPath = new File(fileDir);

			if (!rootPath.exists()) {
				ApLogManager.info("Creating directory " + rootPath.getPath());
				rootPath.mkdir();
			}
			TrustedApFileName = fileDir + File.separator + TRUSTED_AP_FILE_NAME;
		}
		return TrustedApFileName;
				
	}
	
	/**
	 * Puts each non-null loaded element into this map, and a later duplicate by BSSID wins. A null
	 * result leaves the map as it was.
	 */
	public void loadHash() {		
		ApLogManager.info("About to load TrustedApHash....");
		NmapInfo[] trustedApArr = null;
		if(DbConnectionMgr.isUseDbFlag()){
			try{
				trustedApArr = loadTrustedApFromDb();
			}catch(Exception e){
				ApLogManager.error(e);
			}
		}else{
			trustedApArr = loadFromFile();
		}
		
		if(null != trustedApArr) {
			for(int i = 0; i < trustedApArr.length; i++) {
				if(null != trustedApArr[i]) {
					addNmap(trustedApArr[i]);
				}
			}
		}
	}
	
	
	/**
	 * Returns null if the file cannot be opened. Only FileNotFoundException is caught, so any
	 * other exception, such as a failed cast of the decoded object, reaches the caller of
	 * loadHash.
	 */
	private synchronized NmapInfo[] loadFromFile() {
		NmapInfo[] trustedApArr = null;
		try {
			XMLDecoder decoder = new XMLDecoder(new FileInputStream(getFileName()));
			trustedApArr = (NmapInfo[]) decoder.readObject();
			decoder.close();
			ApLogManager.info("Loaded trustedAP Nmap Info from file - " + getFileName());
		} catch (FileNotFoundException e) {
			ApLogManager.info("Could not load trustedAP Nmap Info from : " + getFileName() + " : using defaults");			
		}
		return trustedApArr;
	}
	
	/**
	 * Keys by the decimal text of the BSSID, so a BSSID of 4096 is stored under "4096".
	 */
	private void addNmap(NmapInfo nmapInfo) {
		put("" + nmapInfo.getBssid(), nmapInfo);
	}
	
	/**
	 * Counts rows with a scrollable query, using last() then getRow(), which gives 0 for an empty
	 * table. It then sizes the array to that count and fills it from a second query, in result
	 * order. Any exception is logged and whatever was built is returned: null before the array
	 * exists, or an array with null slots that loadHash skips.
	 */
	private  NmapInfo[] loadTrustedApFromDb(){
		Connection con=null;
		NmapInfo[] trustedApArr = null;
		try{
			con = DbConnectionMgr.beginDbTransaction();
			int count =0;
			
			PreparedStatement pstmt = con.prepareStatement("select bssid from TrustedApList" ,ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = pstmt.executeQuery();
			rs.last();
			count = rs.getRow();
			pstmt.close();
			
			trustedApArr = new NmapInfo[count];
			
			int index = 0 ;
			
			PreparedStatement pstmt1 = con.prepareStatement("select bssid, essid, capabilities, "
					+"channel, reportingApName, date from TrustedApList", ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs1 = pstmt1.executeQuery();
		
			while(rs1.next()){
				
				trustedApArr[index] = new NmapInfo();
				trustedApArr[index].setBssid(rs1.getLong("bssid"));
				trustedApArr[index].setEssid(rs1.getString("essid"));
				trustedApArr[index].setCapabilities(rs1.getInt("capabilities"));
				trustedApArr[index].setChannel(rs1.getInt("channel"));
				trustedApArr[index].setReportingApName(rs1.getString("reportingApName"));
				// A null date column throws here and ends loading through the catch below.
				long dateLong = rs1.getTimestamp("date").getTime();
				trustedApArr[index].setDate(new Date(dateLong));
				
				index++;
			}
			DbConnectionMgr.endDbTransaction(con, 1);

		}catch(Exception e){
			ApLogManager.info("Could not load trustedAP Nmap Info from Database : using defaults" + e);
		}catch (Throwable t){
		}	
		return trustedApArr;
	}
	
	/**
	 * Deletes all rows, then batch-inserts every element on the same connection, so after success
	 * the table holds exactly the array. An empty array leaves the table empty.
	 */
	private void insertTrustedApToDb(NmapInfo [] trustedApArr){
		Connection con =null;
		try{
			con= DbConnectionMgr.beginDbTransaction();
			deleteTrustedApFromDb(con);
			PreparedStatement pstmt1 = con.prepareStatement("insert into TrustedApList (bssid, essid,"+
            " capabilities, channel, reportingApName, date) values (?, ?, ?, ?, ?, ?)");
			for(int i=0;i<trustedApArr.length;i++){			
				pstmt1.setLong(1,trustedApArr[i].getBssid());
				pstmt1.setString (2,trustedApArr[i].getEssid());
				pstmt1.setInt(3,trustedApArr[i].getCapabilities());
				pstmt1.setInt(4,trustedApArr[i].getChannel());
				pstmt1.setString(5,trustedApArr[i].getReportingApName());
				// Every element needs a non-null date. A null throws, the batch is never executed,
				// and the catch below logs the error.
				pstmt1.setTimestamp(6,new Timestamp(trustedApArr[i].getDate().getTime()));
				pstmt1.addBatch();
			}
			pstmt1.executeBatch();
			pstmt1.close();
			DbConnectionMgr.endDbTransaction(con, 1);
		}catch(Exception e){
			ApLogManager.info("Error saving Trusted AP Nmap info to Database : " + e);
		}
	}
	
	/**
	 * Uses the caller's connection, so the delete goes through the same transaction calls as the
	 * inserts. Its errors are only logged, and the inserts still run.
	 */
	private void deleteTrustedApFromDb(Connection con){
		try{
			PreparedStatement pstmt = con.prepareStatement("delete from TrustedApList");
			pstmt.executeUpdate();
			pstmt.close();
		}catch(Exception e){
			ApLogManager.info("Error deletiing Trusted AP Nmap info from Database : " + e);
		}
		
	}
}
