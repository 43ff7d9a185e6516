/*
 * Keeps trusted access point records as NmapInfo values keyed by each BSSID's decimal text, with
 * the TrustedApList table and TrustedAps.xml as its storage. A lazily created local map comes from
 * getInstance, while a separate client copy is fetched from or pushed to the RMI server under
 * remoteLock, with retries. saveHash writes all values to the database when its flag is set and to
 * an XML file in the user's home directory otherwise. loadHash reads from the same source and adds
 * the records to the map.
 */
package com.renrator.nms.ap.store;

import com.renrator.nms.ap.model.NmapInfo;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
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
	 * Cached file path, computed on the first getFileName call for this map.
	 */
	private String TrustedApFileName = null;
	private static final String TRUSTED_AP_FILE_NAME = "TrustedAps.xml"; 
	private TrustedApHash() {
	}

	private static TrustedApHash instance = null;
	/**
	 * Server copy shared by getRemoteInstance and setRemoteInstance; it is reused unless it is
	 * null or a refresh is forced.
	 */
	private static TrustedApHash clientInstance = null;
	private static Object remoteLock = new Object(); 

	public static TrustedApHash getInstance() {
		if (instance == null) {
			instance = new TrustedApHash();
		}
		return instance;
	}

	public static TrustedApHash getRemoteInstance() throws RemoteException {
		return getRemoteInstance(false);
	}

	/**
	 * Each failure is logged and followed by a one-second sleep and another attempt. With
	 * maxRetryCount 2, the attempts run with nRetry 1, 2 and 3, and the third failure returns a
	 * new empty map instead of throwing. A null server reply counts as a failure, and since
	 * clientInstance then stays null, the next attempt fetches again.
	 */
	public static TrustedApHash getRemoteInstance(boolean forceRefresh)
			throws RemoteException {
		TrustedApHash hash = null;
		int maxRetryCount = 2;
		int nRetry = 0;
		long sleepTime = 0;
		synchronized (remoteLock) {
			boolean noRetry = true;
			do {
				try {
					nRetry++;
					long clientId = RenratorUtil.getClientId();
					if (clientInstance == null || forceRefresh) {
						clientInstance = NmsRmiUtil.getRmiRemoteObject()
								.getTrustedApHash(clientId);
					}
					hash = clientInstance;
					if (hash == null) {
						throw new RemoteException("Null trusted ap hash returned");
					}
				} catch (Exception e) {
					ApLogManager.error(e);
					noRetry = false;
					if(nRetry > maxRetryCount){
						ApLogManager.info("Reattempts for trusted ap hash failurd. Returning empty collection");
						return new TrustedApHash();
					}
					else{
						ApLogManager.info("Attempting recovery for trusted ap hash get failure for mesh " );
					}
					try {
						Thread.sleep(1000);
					} catch (Exception e1) {
					}
				}
			} while (hash == null);

			if (!noRetry) {
				ApLogManager
						.info("-********* Successfully recovered the trusted ap hash after retry. *********-");
			}
		}
		return hash;
	}

	/**
	 * Caches hash before the remote call, so clientInstance holds it even when the server never
	 * accepts it. Up to three attempts are made one second apart, and null is returned after the
	 * last failure. With a null hash nothing is sent and the loop ends after one pass, returning
	 * null.
	 */
	public ApResult setRemoteInstance(TrustedApHash hash) throws RemoteException {
		ApResult result = null;

		int maxRetryCount = 2;
		int nRetry = 0;
		long sleepTime = 0;
		synchronized (remoteLock) {
			boolean noRetry = true;
			do {
				try {
					nRetry++;
					long clientId = RenratorUtil.getClientId();
					if (hash != null) {
						clientInstance = hash;
						result = NmsRmiUtil.getRmiRemoteObject()
								.setTrustedApHash(clientId, clientInstance);
						if (result == null) {
							throw new RemoteException("Null trusted ap hash set result");
						}
					}
				} catch (Exception e) {
					ApLogManager.error(e);
					
					noRetry = false;
					
					if(nRetry > maxRetryCount){
						ApLogManager.info("Reattempts for trusted ap hash failurd. Returning empty collection");
						return result;
					}
					else{
						ApLogManager.info("Attempting recovery for trusted ap hash set failure for mesh " );
						
					}
					
					try {
						Thread.sleep(1000);
					} catch (Exception e1) {
					}
				}
			} while (result == null && hash != null);

			if (!noRetry) {
				ApLogManager
						.info("-********* Successfully recovered the trusted ap hash after retry. *********-");
			}
		}
		return result;
	}

	/**
	 * Sets the static field, so from then on getInstance returns the argument.
	 */
	public void setInstance(TrustedApHash instance) {
		this.instance = instance;
	}

	/**
	 * Only the values are stored; the keys come back from the BSSIDs when loading.
	 */
	public void saveHash() {
		NmapInfo ai[] = values().toArray(new NmapInfo[] {});
		
		if(DbConnectionMgr.isUseDbFlag())
		{
			try
			{
				insertTrustedApToDb(ai);
			}
			catch(Exception e)
			{
				ApLogManager.error(e);
			}
		}
		else
			saveToFile(ai);
	}
	
	/**
	 * Overwrites the file with the whole array as a single encoded object; a write failure is
	 * logged, not thrown.
	 */
	public void saveToFile(NmapInfo ai[])
	{
		ApLogManager.info("About to save TrustedApHash...");
		try {
			XMLEncoder e = new XMLEncoder(new FileOutputStream(getFileName()));
			e.writeObject(ai);
			e.close();
			ApLogManager.info("Wrote Trusted AP Nmap Info to file -"
					+ getFileName());
		} catch (IOException ioe) {
			ApLogManager.info("Error saving Trusted AP Nmap info to " + getFileName()
					+ " : " + ioe);
		}
	}

	/**
	 * mkdir makes only the final directory under the home directory, not any missing parents.
	 */
	private String getFileName() {
		if (TrustedApFileName == null) {
			StringBuffer strbufPath = new StringBuffer(System.getProperty("user.home"));
			strbufPath.append(File.separator);
			strbufPath.append(NmsclGuiUtils.getUserDefaultDirectory());
			File TrustedApFileDir = new File(strbufPath.toString());
			if (!TrustedApFileDir.exists()) {
				ApLogManager.info("Creating directory "+ TrustedApFileDir.getPath());
				TrustedApFileDir.mkdir();
			}

			strbufPath.append(File.separator);
			strbufPath.append(TRUSTED_AP_FILE_NAME);

			TrustedApFileName = strbufPath.toString();
		}
		return TrustedApFileName;
	}

	/**
	 * Loaded records are put on top of the map's current entries, so an entry with a duplicate
	 * BSSID ends up holding the loaded value.
	 */
	public void loadHash() {
		ApLogManager.info("About to load TrustedApHash....");
		NmapInfo[] ai = null;
		if(DbConnectionMgr.isUseDbFlag())
		{
			try
			{
				ai = loadTrustedApFromDb();
			}
			catch(Exception e1)
			{
				ApLogManager.error(e1);
			}
		}
		else
			ai = loadFromFile();
		
		if (ai != null) {
			for (int i = 0; i < ai.length; i++) {
				if (ai[i] != null) {
					addNmap(ai[i]);
				}
			}
		}
	}

	/**
	 * Only a missing file is caught; any other exception from decoding or the cast passes up
	 * through loadHash to its caller.
	 */
	private synchronized NmapInfo[] loadFromFile() {
		NmapInfo[] ai = null;
		try {

			XMLDecoder d = new XMLDecoder(new FileInputStream(getFileName()));
			ai = (NmapInfo[]) d.readObject();
			d.close();
			ApLogManager.info("Loaded trustedAP Nmap Info from file - "
					+ getFileName());

		} catch (FileNotFoundException e) {
			ApLogManager.info("Could not load trustedAP Nmap Info from : "
					+ getFileName() + " : using defaults");
		}
		return ai;
	}
	
	private void addNmap(NmapInfo ni) {
		// Appending an empty string gives the BSSID's decimal text, for example 4567 gives "4567".
		put(ni.getBssid() + "", ni);
	}
	
	/**
	 * The first query only counts rows, so the array can be sized before the second query fills
	 * it. On any exception the transaction ends with code 2, and the finally block returns
	 * whatever array exists: null if counting failed, otherwise partly filled with null slots,
	 * which loadHash skips.
	 */
	private NmapInfo[] loadTrustedApFromDb()
	{
		NmapInfo ai[] = null;
		Connection con = null;
    	try
    	{
    		// Get the number of Trusted Aps...
    		con = DbConnectionMgr.beginDbTransaction();
    		PreparedStatement ps = con.prepareStatement("select bssid from TrustedApList",
    				ResultSet.TYPE_SCROLL_INSENSITIVE,
    				ResultSet.CONCUR_READ_ONLY);
    		
    		ResultSet rs = ps.executeQuery();
    		rs.last();
    		// After last(), getRow gives the row count, for example 3 for three rows; zero rows
    		// give an empty array.
    		int nTrusted = rs.getRow();
    		ps.close();
    		ai = new NmapInfo[nTrusted];
    		
    		ps = con.prepareStatement("select bssid, essid, capabilities, channel, reportingApName, date from TrustedApList",
    				ResultSet.TYPE_SCROLL_INSENSITIVE,
    				ResultSet.CONCUR_READ_ONLY);
			rs = ps.executeQuery();
			Timestamp ts;
			Date dt;
			long time =0l;
			int i = 0;
			
			while(rs.next())
			{
				ai[i] = new NmapInfo();
				ai[i].setBssid(rs.getLong("bssid"));
				ai[i].setEssid(rs.getString("essid"));
				ai[i].setCapabilities(rs.getInt("capabilities"));
				ai[i].setChannel(rs.getInt("channel"));
				ai[i].setReportingApName(rs.getString("reportingApName"));
				ts = rs.getTimestamp("date");
				// The timestamp's milliseconds are copied into a plain Date for NmapInfo.
				time = ts.getTime();
				dt = new Date(time);
				ai[i].setDate(dt);
				i++;
			}
			
			DbConnectionMgr.endDbTransaction(con, 1);
    	}
    	catch(Exception e)
    	{
    		ApLogManager.info("Could not load trustedAP Nmap Info from Database : using defaults" + e);
    		try
    		{
    			if(con != null) DbConnectionMgr.endDbTransaction(con, 2);
    		}
    		catch(Exception e1)
    		{
    			ApLogManager.error(e1);
    		}
    	}
    	finally
    	{
    		return ai;
    	}
	}
	
	/**
	 * The delete and the batch of inserts share one transaction. It ends with code 1 when
	 * everything succeeds; after any exception it ends with code 2 and the error is only logged.
	 */
	private void insertTrustedApToDb(NmapInfo ai[])
	{
		Connection con = null;
		try
    	{
			con = DbConnectionMgr.beginDbTransaction();
			
			// Delete the Previous List...
			deleteTrustedApFromDb(con);
			// Insert the new list...
			PreparedStatement ps = con.prepareStatement("insert into TrustedApList (bssid, essid, capabilities, channel, reportingApName, date) values (?, ?, ?, ?, ?, ?)");
	    	for(int i=0; i<ai.length; i++)
	    	{
	    		ps.setLong(1,ai[i].getBssid());
	    		ps.setString(2,ai[i].getEssid());
	    		ps.setInt(3,ai[i].getCapabilities());
	    		ps.setInt(4,ai[i].getChannel());
	    		ps.setString(5,ai[i].getReportingApName());
	    		ps.setTimestamp(6, new Timestamp(ai[i].getDate().getTime()));
	    		ps.addBatch();
	    	}
	    	ps.executeBatch();
			ps.close();
			DbConnectionMgr.endDbTransaction(con, 1);
			
    	}
    	catch(Exception e)
    	{
    		ApLogManager.info("Error saving Trusted AP Nmap info to Database : " + e);
    		try
    		{
    			if(con != null) DbConnectionMgr.endDbTransaction(con, 2);
    		}
    		catch(Exception e1)
    		{
    			ApLogManager.error(e1);
    		}
    	}
	}
	
	/**
	 * Its own failures are logged and swallowed, so the caller carries on with the inserts in the
	 * same transaction.
	 */
	private void deleteTrustedApFromDb(Connection con)
	{
		try
		{
			PreparedStatement ps = con.prepareStatement("delete from TrustedApList");
			ps.executeUpdate();
			ps.close();
		}
		catch(Exception e)
    	{
    		ApLogManager.info("Error deletiing Trusted AP Nmap info from Database : " + e);
    	}
	}
}
