/*
 * Keeps rogue access point records as NmapInfo values keyed by the decimal text of each BSSID, and
 * moves them between memory, local storage and the RMI server. getInstance gives a lazily created
 * local map, while getRemoteInstance and setRemoteInstance share a cached client copy under
 * remoteLock and retry failed remote calls. saveHash and loadHash use the RogueApList table when
 * the database flag is set and an XML file under the user's home directory otherwise. Loading
 * merges into the current contents rather than replacing them.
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

public class RogueApHash extends HashMap<String, NmapInfo> implements Serializable {

	/**
	 * Full XML file path, built once per map by getFileName and then reused.
	 */
	private String rogueApFileName = null;
	
	private static final String ROGUE_AP_FILE_NAME = "RogueAps.xml"; 
	private RogueApHash() {
		
	}

	private static RogueApHash instance = null;
	/**
	 * Last map fetched from or sent to the server; getRemoteInstance reuses it unless a refresh is
	 * forced or it is still null.
	 */
	private static RogueApHash clientInstance = null;
	private static Object remoteLock = new Object(); 

	public static RogueApHash getInstance() {
		if (instance == null) {
			instance = new RogueApHash();
		}
		return instance;
	}

	/**
	 * Writes the static field through an instance, so every later getInstance call returns the
	 * given map.
	 */
	public void setInstance(RogueApHash instance) {
		this.instance = instance;
	}

	public static RogueApHash getRemoteInstance() throws RemoteException {
		return getRemoteInstance(false);
	}

	/**
	 * On a failed or null fetch it logs, sleeps one second and retries. nRetry becomes 1, 2 and
	 * then 3, and once it exceeds maxRetryCount of 2 the third failure returns a new empty map
	 * instead of throwing, so there are at most three attempts. A null fetch leaves clientInstance
	 * null, so each retry asks the server again even without forceRefresh.
	 */
	public static RogueApHash getRemoteInstance(boolean forceRefresh)
			throws RemoteException {
		RogueApHash hash = null;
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
						clientInstance = NmsRmiUtil.getRmiRemoteObject().getRogueApHash(clientId);
					}
					hash = clientInstance;
					if (hash == null) {
						throw new RemoteException("Null rogue ap hash returned");
					}
				} catch (Exception e) {
					ApLogManager.error(e);
					noRetry = false;
					if (nRetry > maxRetryCount) {
						ApLogManager.info("Reattempts for trusted ap hash failurd. Returning empty collection");
						return new RogueApHash();
					}
					ApLogManager.info("Attempting recovery for rogue ap hash get failure for mesh "
							                );
					try {
						Thread.sleep(1000);
					} catch (Exception e1) {
					}
				}
			} while (hash == null);

			if (!noRetry) {
				ApLogManager
						.info("-********* Successfully recovered the rogue ap hash after retry. *********-");
			}
		}
		return hash;
	}

	/**
	 * hash becomes clientInstance before it is sent, so the cached copy changes even if every send
	 * fails. Failures retry like the get, and after the third failure the method returns null. A
	 * null hash skips the remote call and ends the loop after one pass, returning null at once.
	 */
	public ApResult setRemoteInstance(RogueApHash hash) throws RemoteException {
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
						result  = NmsRmiUtil.getRmiRemoteObject().setRogueApHash(clientId, clientInstance);
						if (result == null) {
							throw new RemoteException("Null rogue ap hash set result");
						}
					}
				} catch (Exception e) {
					ApLogManager.error(e);
					
					noRetry = false;
					
					if(nRetry > maxRetryCount){
						ApLogManager.info("Reattempts for rogue ap hash failurd. Returning empty collection");
						return result;
					}
					else{
						ApLogManager.info("Attempting recovery for rogue ap hash set failure for mesh " );
						
					}
					
					try {
						Thread.sleep(1000);
					} catch (Exception e1) {
					}
				}
			} while (result == null && hash != null);

			if (!noRetry) {
				ApLogManager
						.info("-********* Successfully recovered the rogue ap hash after retry. *********-");
			}
		}
		return result;
	}

	/**
	 * The path is home directory, separator, default user directory, separator, file name; mkdir
	 * creates only the last directory level.
	 */
	private String getFileName() {
		if (rogueApFileName == null) {
			StringBuffer strbufPath = new StringBuffer(System.getProperty("user.home"));
			strbufPath.append(File.separator);
			strbufPath.append(NmsclGuiUtils.getUserDefaultDirectory());
			File rogueApFileDir = new File(strbufPath.toString());
			if (!rogueApFileDir.exists()) {
				ApLogManager.info("Creating directory "	+ rogueApFileDir.getPath());
				rogueApFileDir.mkdir();
			}

			strbufPath.append(File.separator);
			strbufPath.append(ROGUE_AP_FILE_NAME);

			rogueApFileName = strbufPath.toString();
		}
		return rogueApFileName;
	}

	/**
	 * Keys are not saved; loading rebuilds them from each BSSID, so a snapshot of the values is
	 * enough.
	 */
	public void saveHash() {
		NmapInfo ai[] = values().toArray(new NmapInfo[] {});
		
		if(DbConnectionMgr.isUseDbFlag())
		{
			try
			{
				insertRogueApToDb(ai);
			}
			catch(Exception e)
			{
				ApLogManager.error(e);
			}
		}
		else
		{
			saveToFile(ai);
		}
		
	}
	
	/**
	 * Writes the array as one XML object, replacing any earlier file; an IOException is only
	 * logged.
	 */
	public void saveToFile(NmapInfo ai[])
	{
		ApLogManager.info("About to save RogueApHash...");
		try {
			XMLEncoder e = new XMLEncoder(new FileOutputStream(getFileName()));
			e.writeObject(ai);
			e.close();
			ApLogManager.info("Wrote Rogue AP Nmap Info to file -"
					+ getFileName());
		} catch (IOException ioe) {
			ApLogManager.info("Error saving Rogue AP Nmap info to " + getFileName()
					+ " : " + ioe);
		}
	}

	/**
	 * A loaded BSSID already in the map replaces the existing value, other entries stay, and null
	 * slots are skipped.
	 */
	public void loadHash() {
		ApLogManager.info("About to load RogueApHash....");
		NmapInfo[] ai = null;
		if(DbConnectionMgr.isUseDbFlag())
		{
			try
			{
				ai = loadRogueApFromDb();
			}
			catch(Exception e1)
			{
				ApLogManager.error(e1);
			}
		}
		else
		{
			ai = loadFromFile();
		}
		
		if (ai != null) {
			for (int i = 0; i < ai.length; i++) {
				if (ai[i] != null) {
					addNmap(ai[i]);
				}
			}
		}
	}

	/**
	 * Returns null when the file is missing or unreadable, which loadHash treats as nothing to
	 * add.
	 */
	private synchronized NmapInfo[] loadFromFile() {
		NmapInfo[] ai = null;
		try {

			XMLDecoder d = new XMLDecoder(new FileInputStream(getFileName()));
			ai = (NmapInfo[]) d.readObject();
			d.close();
			ApLogManager.info("Loaded RogueAp Nmap Info from file - "
					+ getFileName());

		} catch (FileNotFoundException e) {
			ApLogManager.info("Could not access RogueAp file : "
					+ getFileName() + " : using defaults");
		} catch (Exception e) {
			ApLogManager.info("Could not load RogueAp Nmap Info from : "
					+ getFileName() + " : using defaults");

		}
		return ai;
	}

	private void addNmap(NmapInfo ni) {
		// The long BSSID 123, for example, becomes the key "123".
		put(ni.getBssid() + "", ni);
	}
	
	/**
	 * Counts the rows with one query, sizes the array, then fills it from a second query. Any
	 * exception ends the transaction with code 2, and the finally block returns the array as it
	 * stands: null if sizing had not happened, otherwise with unfilled slots left null for
	 * loadHash to skip.
	 */
	private NmapInfo[] loadRogueApFromDb()
	{
		NmapInfo ai[] = null;
		Connection con = null;
    	try
    	{
    		// Get the number of Rogue Aps...
    		con = DbConnectionMgr.beginDbTransaction();
    		PreparedStatement ps = con.prepareStatement("select bssid from RogueApList",
    				ResultSet.TYPE_SCROLL_INSENSITIVE,
    				ResultSet.CONCUR_READ_ONLY);
    		
    		ResultSet rs = ps.executeQuery();
    		// getRow on the last row gives the row count, for example 5 for five rows; an empty
    		// table gives 0 and a zero-length array.
    		rs.last();
    		int nRogue = rs.getRow();
    		ps.close();
    		ai = new NmapInfo[nRogue];
    		
    		ps = con.prepareStatement("select bssid, essid, capabilities, channel, reportingApName, date from RogueApList",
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
				time = ts.getTime();
				dt = new Date(time);
				ai[i].setDate(dt);
				i++;
			}
			
			DbConnectionMgr.endDbTransaction(con, 1);
    	}
    	catch(Exception e)
    	{
    		ApLogManager.info("Could not load RogueAp Nmap Info from Database : using defaults" + e);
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
	 * Deletes the old rows and batch-inserts all entries in one transaction. The transaction ends
	 * with code 1 on success, or with code 2 after any exception, which is only logged rather than
	 * thrown.
	 */
	private void insertRogueApToDb(NmapInfo ai[])
	{
		Connection con = null;
		
		try
    	{

			con = DbConnectionMgr.beginDbTransaction();
			// Delete the Previous List...
			deleteRogueApFromDb(con);
			// Insert the new list...
			PreparedStatement ps = con.prepareStatement("insert into RogueApList (bssid, essid, capabilities, channel, reportingApName, date) values (?, ?, ?, ?, ?, ?)");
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
    		ApLogManager.info("Error saving Rogue AP Nmap info to Database : " + e);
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
	 * Runs on the caller's connection, inside the same transaction; its errors are only logged, so
	 * the inserts still follow.
	 */
	private void deleteRogueApFromDb(Connection con)
	{
		try
		{
			PreparedStatement ps = con.prepareStatement("delete from RogueApList");
			ps.executeUpdate();
			ps.close();
		}
		catch(Exception e)
    	{
    		ApLogManager.info("Error deletiing Rogue AP Nmap info from Database : " + e);
    	}
	}
	
}
