/*
 * Holds sticky notes as a map from id to note text, backed by a StickyNotes database table.
 * getInstance builds one local collection on first call and fills it from the table through
 * loadNotesFromFile. getRemoteInstance instead fetches this client's collection over RMI, caches
 * it, and retries after a pause when the call fails. Both database paths pick the full database or
 * the lite connection manager by the same flag, and end the connection with a success or failure
 * code. saveNotesToFile writes only to the table and addNote only to the map; neither touches the
 * other store.
 */
package com.renrator.nms.util;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.javadb.LiteDbConnectionMgr;
import com.renrator.nms.rmi.NmsRmiUtil;

import java.io.File;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;

public class StickyNoteCollection extends HashMap<String, String> implements Serializable {

	/**
	 * Local singleton, created and filled under localLock.
	 */
	private static StickyNoteCollection instanceHash = null;
	private static StickyNoteCollection remoteInstanceHash = null;
	/**
	 * new String gives a lock object distinct from the interned literal. addNote uses this same
	 * static lock for every instance, remote ones included.
	 */
	private static final String localLock = new String("StickyNoteCollection");
	private static Object remoteLock = new Object();
	private static final String NOTES_FILE_NAME = "Notes.ftb";
	private String str_notesFileName;

	private StickyNoteCollection(){}


	/**
	 * instanceHash is assigned before loading, so a failed load is logged and leaves the partly
	 * filled instance cached, and the table is not read again.
	 */
	public static StickyNoteCollection getInstance() {

		synchronized (localLock) {
			if (instanceHash == null) {
				instanceHash = new StickyNoteCollection();
				try{
					instanceHash.loadNotesFromFile();
				}catch(Exception e){
					Debug.error(e);
				}
			}
		}
		return instanceHash;
	}
	
	/**
	 * Tries at most three times. The counter becomes 1, 2, then 3, and only a failure with the
	 * counter above MAX_RETRIES (2) returns a new empty collection, which is not cached.
	 */
	public static StickyNoteCollection getRemoteInstance() {
		StickyNoteCollection instance = null;
		// Cleared on any failure, so the recovery message prints only when a later attempt
		// succeeds.
		boolean showError = true;
		
		synchronized (remoteLock) {
			int numberOfRetries = 0;
			final int MAX_RETRIES = 2;
			do
			{
				numberOfRetries++;
				try {
					// A cached remote collection is reused, so RMI is called only until a non-null
					// result arrives.
					if(remoteInstanceHash == null)
						remoteInstanceHash = NmsRmiUtil.getRmiRemoteObject()
							.getStickyNoteCollection(RenratorUtil.getClientId());
					
					instance = remoteInstanceHash;
					if (instance == null)
						throw new RemoteException("No StickyNoteCollection returned");
					
				}catch (Exception e) {
					Debug.error(e);
					showError = false;
					if (numberOfRetries > MAX_RETRIES) {
						Debug.print("Reattempts for StickyNoteCollection failed. Returning empty collection");
						return new StickyNoteCollection();
					} else {
						Debug.print("Attempting recovery for StickyNoteCollection... ");
						try {
							// One-second pauses after the first two failures, about two seconds in
							// total before giving up.
							Thread.sleep(1000);
						} catch (Exception e1) {
							
						}
					}
				}
			} while (instance == null);

			if(!showError)					
				Debug.print("-********* Successfully recovered the StickyNoteCollection after retry. *********-");

		return instance;
		}
	}

	/**
	 * A null or empty note removes the id instead of storing it.
	 */
	public void addNote(String id, String note) {
		synchronized (localLock) {
			if (note != null && !note.isEmpty()) {
				this.put(id, note);
			}
			else{
				this.remove(id);
			}
		}
	}

	/**
	 * Returns an empty string for an unknown id, or for an id mapped to null.
	 */
	public String getNote(String id) {
		Object note = this.get(id);
		if (note == null)
			return new String("");
		else
			return (String) note;
	}
	
	
	/**
	 * Computes the path once and caches it, creating the user directory if it is missing. Within
	 * this class it is used only in the save error message.
	 */
	private String getFileName(){
		if(str_notesFileName == null){
			String notesDir = RenratorUtil.getUserDir();
			File file  = new File(notesDir);
			if(!file.exists()){
				Debug.print("Creating directory "+file.getPath());
				file.mkdir();
			}
			str_notesFileName = notesDir+File.separator+NOTES_FILE_NAME;			
		}
		return str_notesFileName;	
	}

	/**
	 * The delete and insert run on one connection. On success conn is set to null so the catch
	 * does not end it a second time; on failure the code 2 is passed instead of RESULT_SUCCESS.
	 */
	public void saveNotesToFile(String key, String note){
	
		Connection conn = null;
		try{
			if(DbConnectionMgr.isUseDbFlag())
				conn = DbConnectionMgr.beginDbTransaction();
			else	
				conn = LiteDbConnectionMgr.getConnection();
			
			insertNoteToDb(conn,key, note);
			
			if(DbConnectionMgr.isUseDbFlag())
				DbConnectionMgr.endDbTransaction(conn, RESULT_SUCCESS);
			else	
				LiteDbConnectionMgr.releaseConnection(conn, RESULT_SUCCESS);
			conn = null;
		} catch (Exception e) {
				Debug.print("Error saving Notes to "+getFileName()+" : "+e);
				Debug.error(e);
				if(conn != null){
					try {
						if(DbConnectionMgr.isUseDbFlag())
							DbConnectionMgr.endDbTransaction(conn, 2);
						else
							LiteDbConnectionMgr.releaseConnection(conn, 2);
					}catch(Exception e2){}
				}
		}
	}
	
	/**
	 * Deleting first keeps at most one row per key. Both timestamps get the current time, so
	 * createTS is reset on every save.
	 */
	private void insertNoteToDb(Connection conn,String key, String note) throws NmsException {

		String str_sql = "INSERT INTO StickyNotes (keyid, note, updateTS, createTS) values(?,?,?,?)";
		PreparedStatement statement = null;
		try {
			deleteNoteFromDb(conn, key);

			statement = conn.prepareStatement(str_sql);			
			statement.setString(1, key);
			statement.setString(2, note);
			statement.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			statement.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			
			statement.executeUpdate();

		} catch (Exception e) {
			com.renrator.nms.util.Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}finally{
			try {statement.close();}catch(Exception e){}
		}
	}
	
	/**
	 * Errors are wrapped in NmsException so the caller ends the transaction with the failure code.
	 */
	private void deleteNoteFromDb(Connection conn,String key) throws NmsException {
		try {
			PreparedStatement statement = conn.prepareStatement("delete from StickyNotes where keyid = ?");
			statement.setString(1, key);
			statement.executeUpdate();
			statement.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		} 
	}
	

	/**
	 * Code passed when ending a transaction or releasing a connection after success; the failure
	 * paths pass 2.
	 */
	private static final int RESULT_SUCCESS = 1;
	
	/**
	 * Adds rows to the map without clearing it first. Rows go through addNote, so a row with a
	 * null or empty note removes that key.
	 */
	public synchronized void loadNotesFromFile() throws NmsException {
		Statement statement = null;

		try {
			Connection conn = null;
			if(DbConnectionMgr.isUseDbFlag())
				conn = DbConnectionMgr.beginDbTransaction();
			else
				conn = LiteDbConnectionMgr.getConnection();	
			
			statement = conn.createStatement();

			ResultSet resultset = statement.executeQuery("SELECT * FROM StickyNotes");

			while (resultset.next()) {
				this.addNote(resultset.getString("keyid"), resultset.getString("note"));
			}
			if(DbConnectionMgr.isUseDbFlag())
				DbConnectionMgr.endDbTransaction(conn, RESULT_SUCCESS);
			else
				LiteDbConnectionMgr.releaseConnection(conn, RESULT_SUCCESS);
			
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException("Error while fetch Event Log DB Search Filter", e);
		} finally {
			try {
				statement.close();
			} catch (Exception e) {
			}
		}
	}

}
